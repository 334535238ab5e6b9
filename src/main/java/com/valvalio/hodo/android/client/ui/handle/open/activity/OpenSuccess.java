/*
 * Shows the recharge success page, then after 2000 ms brings HDActivity forward with CLEAR_TOP and
 * closes itself. Going back instead, by key or title arrow, cancels that timer and returns to
 * OpenAccountActivity.
 */
package com.valvalio.hodo.android.client.ui.handle.open.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.ui.handle.open.OpenAccountActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class OpenSuccess extends BaseActivity implements View.OnClickListener {

	private TextView textview;
	private ImageView image;
	/**
	 * Kept as a field so onBackPressed can clear the pending run on this same handler.
	 * removeCallbacksAndMessages(null) drops every callback it holds.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargesuccess);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("充值");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			    // CLEAR_TOP finishes the activities above an existing HDActivity in the task, so
			    // the recharge screens leave the back stack.
			    startActivity(new Intent(OpenSuccess.this, HDActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			    finish();
			}
		}, 2000);
		
	}
	
	
	

	/**
	 * The title back arrow also ends up here through onClick. It brings OpenAccountActivity
	 * forward with CLEAR_TOP before this page finishes, and the pending return to HDActivity is
	 * dropped.
	 */
	@Override
	public void onBackPressed() {
		handler.removeCallbacksAndMessages(null);
		 startActivity(new Intent(this, OpenAccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        super.onBackPressed();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			onBackPressed();
			break;

		}
	}
}
