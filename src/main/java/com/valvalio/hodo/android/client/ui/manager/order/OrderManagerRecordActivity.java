/*
 * Shows the acceptance records matching the query that OrderManagerActivity sends as intent
 * extras. onCreate reads those extras and starts loadData only when HDApplication.userInfo has a
 * non-empty operator id. loadData runs OrderRecordSvcImpl.getOrderRecord in the background through
 * EveAsyncTask and shows the loading container meanwhile. It then fills the ListView from the
 * "orderRecord" data, or shows a toast when that data is empty.
 */
package com.valvalio.hodo.android.client.ui.manager.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.OrderRecord;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.manager.adapter.OrderRecordAdapter;
import com.valvalio.hodo.android.client.ui.manager.order.svc.OrderRecordSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.List;

/**
 * 
 * <p>
 * Description: 受理记录查询
 * </p>
 */
public class OrderManagerRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private List<OrderRecord> list;
	private OrderRecordAdapter adapter;
	private SharePreferenceConstans constans;
	private String phoneNum;
	private int orderType;
	private String startTime;
	private String endTime;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_managerecord);
		phoneNum = this.getIntent().getStringExtra("phoneNum");
		// Defaults to 0 when the extra is absent, which matches the form's initial orderType.
		orderType = this.getIntent().getIntExtra("orderType", 0);
		startTime = this.getIntent().getStringExtra("startTime");
		endTime = this.getIntent().getStringExtra("endTime");
		CommonTitleView titileView = (CommonTitleView) findViewById(R.id.title);
		titileView.setTitle("受理记录查询");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// Hidden at first; onPreExecute shows it, and onPostExecute hides it again.
		findViewById(R.id.loading_container).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.list);
		constans = new SharePreferenceConstans(getApplicationContext());
		if (null != HDApplication.userInfo
				&& !TextUtils.isEmpty(HDApplication.userInfo.getOpId())) {
			// The op id sent comes from SharePreferenceConstans, even though the check above tests
			// userInfo's op id; serviceNum is the user's code.
			loadData(constans.getOpId(), HDApplication.userInfo.getCode());
		}

	}

	private void loadData(final String opId, final String serviceNum) {
		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				OrderRecordSvcImpl loader = new OrderRecordSvcImpl();
				HDJsonBean bean = loader.getOrderRecord(opId, serviceNum,
						phoneNum, orderType, startTime, endTime);
				return bean;
			}

			@Override
			protected void onPreExecute() {
				findViewById(R.id.loading_container).setVisibility(
						View.VISIBLE);
			}

			@Override
			protected void onPostExecute(Object result) {
				findViewById(R.id.loading_container).setVisibility(View.GONE);
				// handleJson is from BaseActivity; when it returns null, the loading view has
				// already been hidden and nothing else changes.
				HDJsonBean jsonBean = handleJson((HDJsonBean) result);
				if (jsonBean != null) {
					list = jsonBean.dataToObjectList("orderRecord",
							OrderRecord.class);
					if (list.size() > 0) {
						// The first non-empty result creates the adapter and binds it to the list;
						// if an adapter already exists, the records are appended instead of
						// replacing the old ones.
						if (adapter == null) {
							adapter = new OrderRecordAdapter(
									OrderManagerRecordActivity.this, list);
							listView.setAdapter(adapter);
						} else {
							adapter.appendData(list);
						}
					} else {
						ToastMessage.showMsg(OrderManagerRecordActivity.this,
								"无业务受理记录");
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		}
	}
}
