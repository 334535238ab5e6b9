/*
 * Shows the failed-recharge screen that AgentPayInterface opens. It sets the agent recharge title,
 * lets the left title area close the screen, and posts a delayed task on the main thread that
 * finishes it after 2000 ms if the user has not left earlier.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class AgentRechargeFail extends BaseActivity implements android.view.View.OnClickListener {

	private ImageView image;
	private TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_recharge_fail);
		CommonTitleView titleView=(CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("代理商账户充值");
		
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// 两秒后自动关闭
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
				
			}
		}, 2000);

	}

	/**
	 * Only the title back area is handled; tapping it closes the screen at once.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_linear:
			finish();
			break;
		}
		
	}
}
