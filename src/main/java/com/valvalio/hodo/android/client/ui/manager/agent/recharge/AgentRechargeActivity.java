/*
 * Lets an agent pick a fixed recharge amount for their own account and moves on to the
 * payment-method screen. The phone field is filled with the logged-in user's name and disabled,
 * and a grid of six prices keeps exactly one checked item, whose price is held in payment. Confirm
 * validates the field with CommonTools.isYsNumber and, on a result of 1, passes phone and amount
 * to MPaySelectActivity. loadData holds another path that asks the recharge service for a trade
 * number and starts the plugin payment through AgentPayInterface.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.Price;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.adapter.AgentGridViewAdapter;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.svc.AgentRechargeSvcImpl;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.ArrayList;
import java.util.List;

public class AgentRechargeActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private EditText edit;
    private AgentGridViewAdapter adapter;
    private List<Price> list;
    private Button button;
    private String phonenum;
    /**
     * Selected amount as text; it starts as the first price, "20", and changes with each grid tap.
     */
    private String payment;

    /**
     * 初始化ui
     */
    private void initView() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitle("代理商账户充值");

        findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_linear).setOnClickListener(this);
        edit = (EditText) findViewById(R.id.phone_edit);
        // 设置编辑框初始值为当前用户名
        edit.setText(HDApplication.userInfo.getUsername());
        edit.setEnabled(false);
        gridView = (GridView) findViewById(R.id.grid);
        adapter = new AgentGridViewAdapter(this);
        list = new ArrayList<Price>();
        // The list is filled before the height call, which works from the grid's children.
        setListData();
        // 设置GridView高度
        CommonTools.setViewHeightBasedOnChildren(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every item and marks the tapped one, leaving a single checked item;
                // tapping position 3, for example, checks "100" and sets payment to "100".
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isChecked = false;
                    list.get(position).isChecked = true;
                }
                payment = list.get(position).price;
                adapter.notifyDataSetChanged();
            }
        });
        button = (Button) findViewById(R.id.confirm);
        button.setOnClickListener(this);
    }

    /**
     * Sets the adapter, fills the six fixed prices, checks the first and makes it the default
     * payment, then hands the list to the adapter so the grid draws it.
     */
    public void setListData() {
        gridView.setAdapter(adapter);
        list.add(new Price("20", false));
        list.add(new Price("30", false));
        list.add(new Price("50", false));
        list.add(new Price("100", false));
        list.add(new Price("300", false));
        list.add(new Price("500", false));
        if (list != null && list.size() > 0) {
            list.get(0).isChecked = true;
        }
         payment=list.get(0).getPrice();
        adapter.setData(list);
    }

    private void loadData() {
        // Runs the price request off the main thread with a progress dialog around it. It sends
        // the fixed type "dls", the user's operator and organisation ids, the phone field and the
        // selected amount.
        new EveAsyncTask(null) {

            @Override
            protected Object doInBackground() throws HttpException {
                return new AgentRechargeSvcImpl().reChargePrice("dls", HDApplication.userInfo.getOpId(),
                		HDApplication.userInfo.getOrgId(), edit.getText().toString().trim(), payment);
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog();
                // Only a non-null result that handleJson accepts yields a TradeSn, which then
                // starts the plugin payment; otherwise nothing further happens after the dialog
                // closes.
                if (result != null) {
                    HDJsonBean bean = handleJson((HDJsonBean) result);
                    if (bean != null) {
                        String pay = (String) bean.dataToString("TradeSn");
                        AgentPayInterface payInterface = new AgentPayInterface(
                                AgentRechargeActivity.this);
                        payInterface.startPay(pay);
                    }
                }
            }

        }.execute();

    }

    @Override
    public void onClick(View v) {
       switch(v.getId()){
       case R.id.title_left_linear:
    	   finish();
    	   break;
       case R.id.confirm:
    	   // isYsNumber results: 1 continues to the method screen, while 0 and -1 show the
    	   // phone-number error. An empty field is checked only after the 1 case fails.
    	   if(CommonTools.isYsNumber(edit.getText().toString().trim())==1){
				Intent intent = new Intent();
				intent.setClass(this, MPaySelectActivity.class);
				intent.putExtra("phone", edit.getText().toString().trim());
				intent.putExtra("amount", payment);
				startActivity(intent);
			}else if(TextUtils.isEmpty(edit.getText().toString().trim())){
				ToastMessage.showMsg(this, "请输入手机号码");
			}else if (CommonTools.isYsNumber(edit.getText().toString().trim())==0) {
				ToastMessage.showMsg(this, R.string.phonenum_error);
			}else if (CommonTools.isYsNumber(edit.getText().toString().trim())==-1) {
				ToastMessage.showMsg(this, R.string.phonenum_error);
			}
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_recharge);
        initView();
    }

}
