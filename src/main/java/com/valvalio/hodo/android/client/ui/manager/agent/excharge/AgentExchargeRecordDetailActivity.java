/*
 * Loads and lists an agent's recharge records for the date range passed in the Intent. onCreate
 * reads the "startTime" and "endTime" extras, then calls loadData only when a user name is
 * available. loadData runs the service query on an EveAsyncTask. Its onPostExecute hides the
 * loading panel, passes the result through handleJson, and either fills a new adapter or appends
 * to the existing one. An empty record list shows a toast instead.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.excharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.AgentExchargeRecord;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.manager.agent.excharge.adapter.AgentExchargeRecordAdapter;
import com.valvalio.hodo.android.client.ui.manager.agent.excharge.svc.AgentExchargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.List;

public class AgentExchargeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	private String startTime;
	private String endTime;
	private List<AgentExchargeRecord> list;
	private ListView listView;
	private AgentExchargeRecordAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_excharge_record_detail);
		// A missing or empty extra leaves the field null, and that null is sent to the service
		// unchanged.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("startTime"))) {
			startTime = getIntent().getStringExtra("startTime");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("endTime"))) {
			endTime = getIntent().getStringExtra("endTime");
		}
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("代理商账户充值记录查询");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// The loading panel stays hidden until a request starts; onPreExecute shows it and
		// onPostExecute hides it again.
		findViewById(R.id.loading_container).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.list);
		// Without a logged-in user name no request is made, so the list stays empty and no toast
		// appears.
		if (HDApplication.userInfo != null && !TextUtils.isEmpty(HDApplication.userInfo.getUsername())) {
			loadData(HDApplication.userInfo.getUsername());
		}

	}

	private void loadData(final String userName) {
		EveAsyncTask task = new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				// A new service object is made for each load. startTime and endTime are read when
				// the background work runs.
				AgentExchargeSvcImpl svcImpl = new AgentExchargeSvcImpl();
				HDJsonBean jsonBean = svcImpl.getAgentExchargeRecord(userName, startTime, endTime);
				return jsonBean;
			}

			@Override
			protected void onPreExecute() {
				findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(Object result) {
				findViewById(R.id.loading_container).setVisibility(View.GONE);
				// When handleJson returns null, nothing further happens and the list is left as it
				// was.
				HDJsonBean bean = handleJson((HDJsonBean) result);
				if (bean != null) {
					// The records are read from the "exchargeRecord" entry of the response data.
					list = bean.dataToObjectList("exchargeRecord", AgentExchargeRecord.class);
					if (list.size() > 0) {
						// The first non-empty result creates the adapter and attaches it to the
						// ListView. Any later result is appended to that adapter rather than
						// replacing its rows.
						if (adapter == null) {
							adapter = new AgentExchargeRecordAdapter(AgentExchargeRecordDetailActivity.this, list);
							listView.setAdapter(adapter);
						} else {
							adapter.appendData(list);
						}
					} else {
						ToastMessage.showMsg(AgentExchargeRecordDetailActivity.this, "无充值记录");
					}
				}
			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		default:
			break;
		}

	}

}
