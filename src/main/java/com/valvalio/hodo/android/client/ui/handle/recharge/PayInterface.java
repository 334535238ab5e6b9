package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.hodo.android.client.ui.handle.open.activity.OpenFail;
import com.valvalio.hodo.android.client.ui.handle.open.activity.OpenSuccess;
import com.evvetia.android.app.merchant.IActionCallBack;
import com.evvetia.android.app.merchant.YSPayAssist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户订单支付：按支付单号通过YSPayAssist发起支付，在callBack中打开开户成功或失败页面
 */
public class PayInterface implements IActionCallBack {

	private Context context;

	public PayInterface(Context context) {
		this.context = context;
	}

	public void startPay(String tn) {
		YSPayAssist.getInstance().startPay(context, PayInterface.this, setOrderInfo(tn),
				"EvveTiaPlugin.apk");
	}

	/**
	 * 支付插件的订单参数，TradeSn为支付单号；测试环境加GoTest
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
		return jsonObj.toString();
	}

	@Override
	public void callBack(Object obj) {
		// success、fail打开结果页面，cancel只提示，其他文字原样提示
		String string = (String) obj;
		String str;
		if (string.equalsIgnoreCase("success")) {
			str = "支付成功";
			context.startActivity(new Intent(context, OpenSuccess.class));
		} else if (string.equalsIgnoreCase("fail")) {
			str = "支付失败，您可以重试操作";
			context.startActivity(new Intent(context, OpenFail.class));
		} else if (string.equalsIgnoreCase("cancel")) {
			str = "您取消了支付";
		} else {
			str = string;
		}
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
