/*
 * Shows a failed top-up: the extras "rechargePrice", "rechargePhone" and "msg" fill the amount,
 * number and reason views, and the back title area closes the screen. It only displays values and
 * sends nothing to the server.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class RechargeFail extends BaseActivity implements View.OnClickListener {
	private TextView textview,recharge_money_f,recharge_phone_f;
	private ImageView image;
	private TextView failed_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_fail);
		CommonTitleView titleview = (CommonTitleView) this
				.findViewById(R.id.title);
		recharge_money_f=(TextView)findViewById(R.id.recharge_money_f);
		recharge_phone_f=(TextView)findViewById(R.id.recharge_phone_f);
		// Expects the launching intent to carry extras; getExtras returns null otherwise.
		recharge_money_f.setText(this.getIntent().getExtras().getString("rechargePrice"));
		recharge_phone_f.setText(this.getIntent().getExtras().getString("rechargePhone"));
		failed_reason=(TextView)findViewById(R.id.failed_reason);
		// The reason shown is whatever the sender put under "msg"; RechargeCardActivity passes the
		// server's message there.
		failed_reason.setText(this.getIntent().getExtras().getString("msg"));
		titleview.setTitle("充值");
		this.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_left_linear).setOnClickListener(this);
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
