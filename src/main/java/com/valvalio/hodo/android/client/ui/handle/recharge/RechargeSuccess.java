/*
 * Shows a successful or pending top-up: the amount extra is shown with the 元 suffix, the phone
 * extra as given, and an optional "resultHint" replaces the result text's hint. The back title
 * area closes the screen.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class RechargeSuccess extends BaseActivity implements View.OnClickListener {
	private TextView resultText,recharge_money_t,recharge_phone_t;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargesuccess);
		resultText=(TextView)findViewById(R.id.resultText);
		recharge_money_t=(TextView)findViewById(R.id.recharge_money_t);
		recharge_phone_t=(TextView)findViewById(R.id.recharge_phone_t);

		// The suffix is appended to the raw extra, so "10" shows as "10元".
		recharge_money_t.setText(this.getIntent().getExtras().getString("rechargePrice")+"元");
		recharge_phone_t.setText(this.getIntent().getExtras().getString("rechargePhone"));

		String resultHint=this.getIntent().getExtras().getString("resultHint");
		// A missing or empty hint leaves the hint from the layout in place; a hint appears only
		// while resultText has no text of its own.
		if(resultHint!=null&&!"".equals(resultHint))
			resultText.setHint(resultHint);
		CommonTitleView titleview = (CommonTitleView) this
				.findViewById(R.id.title);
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
