package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvalio.hodo.android.client.constans.NetConstans;
import com.evvetia.android.app.merchant.IActionCallBack;
import com.evvetia.android.app.merchant.YSPayAssist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a payment through YSPayAssist and receives the plugin's result in callBack. The given
 * context is used for toasts and for opening the result screens.
 */
public class AgentPayInterface implements IActionCallBack {

	private Context context;

	public AgentPayInterface(Context context) {
		this.context = context;

	}

	public void startPay(String tn) {
		YSPayAssist.getInstance().startPay(context, AgentPayInterface.this, setOrderInfo(tn),
				"EvveTiaPlugin.apk");
	}

	/**
	 * Builds the JSON order string for the plugin, with tn as TradeSn. GoTest is added only when
	 * NetConstans.test is set. A JSONException is only printed, so the string may lack the later
	 * fields.
	 */
	private String setOrderInfo(String tn) {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("TradeSn", tn);
			jsonObj.put("TranType", "311");
			jsonObj.put("PayMethod", "all");

			if (NetConstans.test) {
				jsonObj.put("GoTest", "Y");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String info = jsonObj.toString();
		return info;
	}

	@Override
	public void callBack(Object obj) {
		// The result is matched case-insensitively. success and fail also open a result screen,
		// which gets the paying screen's extras (fail adds its text as msg); cancel only shows a
		// toast, and any other text is shown as it is.
		String string = (String) obj;
		String str;
		if (string.equalsIgnoreCase("success")) {
			str = "支付成功";
			context.startActivity(new Intent(context, successScreen()).putExtras(((Activity) context).getIntent()));
		} else if (string.equalsIgnoreCase("fail")) {
			str = "支付失败，您可以重试操作";
			context.startActivity(new Intent(context, failScreen()).putExtras(((Activity) context).getIntent())
					.putExtra("msg", str));
		} else if (string.equalsIgnoreCase("cancel")) {
			str = "您取消了支付";
		} else {
			str = string;
		}
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/** 支付成功后打开的页面 */
	protected Class<?> successScreen() {
		return AgentRechargeSuccess.class;
	}

	/** 支付失败后打开的页面 */
	protected Class<?> failScreen() {
		return AgentRechargeFail.class;
	}
}
