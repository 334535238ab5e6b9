/*
 * Shows the phone number and amount handed in by the previous screen, and on confirm sends a
 * transfer request in the background with the logged-in user's name. The reply goes through
 * handleJson, and its returnJson field picks the success or failure screen. Both screens get the
 * same phone and amount, and the failure screen also gets the server message. The back area in the
 * title closes the screen.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.recharge.svc.RechargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

/**
 * 资金转移：从代理商账户扣款，给用户充值。需要 RechargeActivity 传来的 rechargePhone 和 rechargePrice
 */
public class CapitalTransferActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read once in onCreate and reused by the background request and by the result intents.
	 */
	private String rechargePhone,rechargePrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_transfer);
		CommonTitleView titleview = (CommonTitleView) this.findViewById(R.id.title);
		titleview.setTitle("资金转移");
		this.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_left_linear).setOnClickListener(this);
		this.findViewById(R.id.confirm).setOnClickListener(this);

		// getExtras() is dereferenced directly, so this screen must be started with both extras in
		// its Intent.
		rechargePhone=getIntent().getExtras().getString("rechargePhone");
		rechargePrice=getIntent().getExtras().getString("rechargePrice");
		((TextView) findViewById(R.id.recharge_phone_No)).setText(rechargePhone);
		((TextView) findViewById(R.id.cardPrice)).setText(rechargePrice);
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

		default:
			break;
		}
	}

	/** 从代理商账户转出充值金额，成功打开 RechargeSuccess，失败打开 RechargeFail */
	private void loadData() {
		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				// 金额以分为单位发送："50" 为 "5000"
				return new RechargeSvcImpl().reChargePrice(rechargePhone, HDApplication.userInfo.getUsername(), rechargePrice+"00");
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				// A null result, or a null from handleJson, leaves the screen as it is, with only
				// the progress dialog closed.
				if (result != null) {
					HDJsonBean hdjb = handleJson((HDJsonBean) result);
					if (hdjb != null) {
						String returnJson = (String) hdjb.dataToString("returnJson");
						Intent intent = new Intent();
						intent.putExtra("rechargePhone", rechargePhone);
						intent.putExtra("rechargePrice", rechargePrice);
						if ("true".equals(returnJson)) {
							intent.setClass(CapitalTransferActivity.this, RechargeSuccess.class);
							startActivity(intent);
						} else if ("false".equals(returnJson)) {
							intent.setClass(CapitalTransferActivity.this, RechargeFail.class);
							intent.putExtra("msg", (String) hdjb.dataToString("msg"));
							startActivity(intent);
						}
					}
				}
			}

		}.execute();
	}
}
