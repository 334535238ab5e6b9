/*
 * Shows recharge records for the phone number and date range passed in as intent extras. If a user
 * is logged in with a non-empty code, onCreate starts one EveAsyncTask that fetches the records
 * through ExchargeSvcImpl in the background, with a loading view shown meanwhile. The result goes
 * through handleJson. A non-null bean is unpacked from its exchargeRecord data into a list for
 * ExchargeRecordAdapter, and an empty list brings up a toast saying there are no records.
 */
package com.valvalio.hodo.android.client.ui.manager.excharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.ExchargeRecord;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.manager.adapter.ExchargeRecordAdapter;
import com.valvalio.hodo.android.client.ui.manager.excharge.svc.ExchargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.List;

public class ExchargeRecordDetailActivity extends BaseActivity implements View.OnClickListener {

        private String phoneNum;

        private String startTime;

        private String endTime;

        private List<ExchargeRecord> list;
        
        private ExchargeRecordAdapter adapter;

        private SharePreferenceConstans constans;
        
        private ListView listView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.excharge_record_detail);
            // phoneNum stays null when the extra is absent or empty, and is passed to the service
            // as null.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("phoneNum"))) //手机号
                phoneNum = getIntent().getStringExtra("phoneNum");
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            CommonTitleView title_layout = (CommonTitleView) findViewById(R.id.title);
            title_layout.setTitle("充值记录查询");
            findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.title_left_linear).setOnClickListener(this);
            // Hidden at the start; the task's onPreExecute shows it and onPostExecute hides it
            // again.
            findViewById(R.id.loading_container).setVisibility(View.GONE);
            constans = new SharePreferenceConstans(getApplicationContext());
            listView = (ListView) findViewById(R.id.list);
            // Without userInfo or its code, no request is made and the list stays empty.
            if(HDApplication.userInfo != null && !TextUtils.isEmpty(HDApplication.userInfo.getCode())){
                loadData(HDApplication.userInfo.getOpId(), HDApplication.userInfo.getCode());
            }
        }
        
        private void loadData(final String opId, final String serviceNum) {
            new EveAsyncTask(null) {
                @Override
                protected Object doInBackground() throws HttpException {
                    // The stored one_level_agent value is parsed as an integer and lowered by one
                    // before sending, so a stored "3" is sent as "2"; a value that is not a number
                    // makes parseInt throw.
                    String level = constans.getOne_level_agent();
                    int levelint = Integer.parseInt(level);
                    levelint = levelint - 1;
                    String level_agent = String.valueOf(levelint);
                    // opId is read again from userInfo here, serviceNum is the user's code, and
                    // constans.getCode() supplies a separate code from constans.
                    HDJsonBean jsonBean = new ExchargeSvcImpl().getExchargeRecord(HDApplication.userInfo.getOpId(), serviceNum, phoneNum, startTime, endTime, constans.getCode(),level_agent);
                    return jsonBean;
                }
                @Override
                protected void onPreExecute() {
                    findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Object result) {
                    findViewById(R.id.loading_container).setVisibility(View.GONE);
                    // Only a bean that handleJson returns non-null is unpacked; otherwise nothing
                    // more happens after the loading view is hidden.
                    HDJsonBean jsonBean = handleJson((HDJsonBean) result);
                    if(jsonBean != null){
                        list = jsonBean.dataToObjectList("exchargeRecord", ExchargeRecord.class);
                        if(list.size() > 0){
                            // The first non-empty result creates and attaches the adapter; any
                            // later result is appended to it rather than replacing the rows.
                            if (adapter == null) {
                                adapter = new ExchargeRecordAdapter(ExchargeRecordDetailActivity.this, list);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.appendData(list);
                            }
                        }else{
                            ToastMessage.showMsg(ExchargeRecordDetailActivity.this, "无充值记录");
                        }
                    }
                }
            }.execute();
        }
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_left_linear:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }
