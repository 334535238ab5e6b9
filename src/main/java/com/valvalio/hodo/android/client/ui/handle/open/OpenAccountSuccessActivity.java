/*
 * Shows the result of a finished account opening: the prepaid fee followed by the yuan sign, the
 * phone number and the order number, all read from the launching Intent's extras. doClick opens
 * RechargeActivity and doClick2 opens HDActivity, while the title bar's left area closes this
 * screen.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class OpenAccountSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView open_order_id;// 订单流水号

	private TextView prepayFee_open;

	private TextView open_account_phone;// 号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opensuccess);
		((CommonTitleView) findViewById(R.id.title)).setTitle("开户成功");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		prepayFee_open = (TextView) this.findViewById(R.id.prepayFee_open);
		open_account_phone = (TextView) this
				.findViewById(R.id.open_account_phone);
		open_order_id = (TextView) this.findViewById(R.id.open_order_id);
		// The Intent must carry extras or this throws. A missing "prepayFee" shows as "null元",
		// because string concatenation prints the null.
		prepayFee_open.setText(this.getIntent().getExtras()
				.getString("prepayFee") + "元");
		open_account_phone.setText(this.getIntent().getExtras()
				.getString("phoneNum"));
		open_order_id.setText(this.getIntent().getExtras().getString("orderId"));
	}

	public void doClick(View source) {
		Intent intent = new Intent();
		intent.setClass(OpenAccountSuccessActivity.this,
				RechargeActivity.class);
		// This screen is not finished here, so it stays on the back stack below the recharge
		// screen, and the same holds for doClick2.
		startActivity(intent);

	}

	public void doClick2(View source) {
		Intent intent1 = new Intent();
		intent1.setClass(OpenAccountSuccessActivity.this, HDActivity.class);
		startActivity(intent1);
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
