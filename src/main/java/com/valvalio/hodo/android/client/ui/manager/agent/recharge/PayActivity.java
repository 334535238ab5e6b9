/*
 * Runs a two-step payment. On confirm, a background task asks the server for a trade number for
 * the given phone and amount. An AgentPayInterface built around that number then starts the
 * payment and opens a result screen from its callback. The description extra decides the result
 * screens, and also whether a paid agent-ledger recharge is followed by a second background
 * request that credits the agent account. The three extras are read once in onCreate and shared by
 * both tasks.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeFail;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeSuccess;
import com.valvalio.hodo.android.client.ui.login.svc.RegisterSvcImpl;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.svc.AgentRechargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

/**
 * 在线支付：显示充值号码、金额和说明（rechargePhone、rechargePrice、rechargeDesc），
 * 确认后向服务器取支付单号（TradeSn），再由 AgentPayInterface 调起支付插件并打开结果页
 * （话费充值打开用户充值的结果页）。
 * 代理商账本充值支付成功后，通知服务器给代理商账户入账。
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	/** MPaySelectActivity 传来的代理商账本充值说明 */
	private static final String AGENT_RECHARGE_DESC = "代理商账本充值";
	/** RechargeActivity 传来的话费充值说明 */
	private static final String USER_RECHARGE_DESC = "话费充值";

	/**
	 * Each may be null when the starting Intent lacks that extra; the description is compared only
	 * with equals called on the constant side.
	 */
	private String rechargePhone, rechargePrice, rechargeDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("支付");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);

		rechargePhone = getIntent().getStringExtra("rechargePhone");
		rechargePrice = getIntent().getStringExtra("rechargePrice");
		rechargeDesc = getIntent().getStringExtra("rechargeDesc");
		((TextView) findViewById(R.id.recharge_phone_No)).setText(rechargePhone);
		((TextView) findViewById(R.id.cardPrice)).setText(rechargePrice);
		((TextView) findViewById(R.id.recharge_desc)).setText(rechargeDesc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.confirm:
			loadData();
			break;
		}
	}

	/** 取支付单号，再按支付单号发起支付 */
	private void loadData() {
		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				return new AgentRechargeSvcImpl().reChargePrice("dls", HDApplication.userInfo.getOpId(),
						HDApplication.userInfo.getOrgId(), rechargePhone, rechargePrice);
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result != null) {
					HDJsonBean bean = handleJson((HDJsonBean) result);
					if (bean != null) {
						// Final so the anonymous payment interface can use the same trade number
						// when it credits the agent account.
						final String tradeSn = (String) bean.dataToString("TradeSn");
						new AgentPayInterface(PayActivity.this) {
							@Override
							public void callBack(Object obj) {
								// 支付成功的代理商账本充值：通知服务器入账
								if ("success".equalsIgnoreCase((String) obj) && AGENT_RECHARGE_DESC.equals(rechargeDesc)) {
									agentRecharge(tradeSn);
								}
								super.callBack(obj);
							}

							@Override
							protected Class<?> successScreen() {
								// Phone-bill top-ups reuse the user recharge result screens. Every
								// other description, including the agent one, keeps the parent's
								// screens.
								return USER_RECHARGE_DESC.equals(rechargeDesc) ? RechargeSuccess.class : super.successScreen();
							}

							@Override
							protected Class<?> failScreen() {
								return USER_RECHARGE_DESC.equals(rechargeDesc) ? RechargeFail.class : super.failScreen();
							}
						}.startPay(tradeSn);
					}
				}
			}

		}.execute();
	}

	/** 代理商账户入账（按已支付的支付单号） */
	private void agentRecharge(final String tradeSn) {
		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				// Sends the amount unchanged, together with the agent id and the paid trade
				// number, so the credit matches the payment just made.
				return new RegisterSvcImpl().agentRechargeForApp(rechargePrice, rechargePhone, tradeSn,
						HDApplication.userInfo.getAgentId());
			}

			// Left empty, so the credit request shows no progress dialog; its result only passes
			// through handleJson and nothing else follows.
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Object result) {
				handleJson((HDJsonBean) result);
			}

		}.execute();
	}
}
