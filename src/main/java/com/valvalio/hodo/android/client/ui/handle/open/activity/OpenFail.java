/*
 * Shows the recharge failure page titled 充值 and closes it after 2000 ms, or sooner when the back
 * arrow is tapped.
 */
package com.valvalio.hodo.android.client.ui.handle.open.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class OpenFail extends BaseActivity implements View.OnClickListener {

	private TextView textview;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_fail);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("充值");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);

		// A Handler created on the main thread runs finish there two seconds later, with no user
		// action needed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 2000);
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
