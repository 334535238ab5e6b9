/*
 * Reuses the payment flow of AgentPayInterface and swaps only its two result hooks, so a finished
 * payment opens the account-opening success or failure screen instead of the parent's screens.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.content.Context;

import com.valvalio.hodo.android.client.ui.handle.open.activity.OpenFail;
import com.valvalio.hodo.android.client.ui.handle.open.activity.OpenSuccess;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.AgentPayInterface;

/**
 * 开户订单支付：与AgentPayInterface相同地发起支付，结果打开开户成功或失败页面
 */
public class PayInterface extends AgentPayInterface {

	public PayInterface(Context context) {
		super(context);
	}

	@Override
	protected Class<?> successScreen() {
		return OpenSuccess.class;
	}

	@Override
	protected Class<?> failScreen() {
		return OpenFail.class;
	}
}
