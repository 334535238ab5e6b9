/*
 * Wraps registration and agent-account requests as synchronous form POSTs, with one NetConstans
 * endpoint per method. Every method copies its String arguments into a new HashMap under fixed
 * keys and posts it through a new DataLoader with an empty third argument. It then returns the
 * parsed HDJsonBean. Nothing is cached or shared between calls, so any ordering between steps is
 * left to callers.
 */
package com.valvalio.hodo.android.client.ui.login.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class RegisterSvcImpl {
	/**
	 * Posts to check_code_url, not the endpoint used by ForgetSvcImpl.
	 */
	public HDJsonBean sendCheckCode (String phoneNum) throws HttpException {
		String actionClass = NetConstans.check_code_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * The "code" value is the one sent by sendCheckCode above, for the same phoneNum.
	 */
	public HDJsonBean register (String phoneNum,String code,String password) throws HttpException {
		// A null argument is stored in the HashMap as a null value, and how it is then sent is up
		// to DataLoader.
		String actionClass = NetConstans.aiagen_register_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		map.put("code",code);
		map.put("password",password);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * 证件号码校验是否能注册
	 */
	public HDJsonBean idcheck (String code) throws HttpException {
		// Only the document number is sent, under the generic key code.
		String actionClass = NetConstans.idCheck;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * 变更联系人手机号码
	 */
	public HDJsonBean modifyInformation (String msgCode,String phoneNum) throws HttpException {
		String actionClass = NetConstans.modifyInformation;
		HashMap<String, String> map = new HashMap<String, String>();
		// The verification value goes under msgCode here, whereas register and passwordUpdate send
		// theirs under code.
		map.put("msgCode", msgCode);
		map.put("phoneNum", phoneNum);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * Map keys are case-sensitive, so newpassword here and newPassword in ForgetSvcImpl are
	 * distinct fields.
	 */
	public HDJsonBean passwordUpdate (String code,String name,String paper,String newpassword) throws HttpException {
		String actionClass = NetConstans.passwordUpdate;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("name", name);
		map.put("paper", paper);
		map.put("newpassword", newpassword);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}

	/**
	 * All ten parameters are Strings put straight into the map. Swapping two arguments at a call
	 * site still compiles and sends the values under the wrong keys. The three picture fields also
	 * travel as plain strings.
	 */
	public HDJsonBean agentInfoForApp(String userName,String cardNo,String billId,String unitName,String unitAddress,String email,String facePic,String backPic,String handPic,String agentId) throws HttpException {
		String actionClass = NetConstans.agentInfoForApp;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("cardNo", cardNo);
		map.put("billId",billId);
		map.put("unitName",unitName);
		map.put("unitAddress",unitAddress);
		map.put("email",email);
		map.put("facePic",facePic);
		map.put("backPic",backPic);
		map.put("handPic",handPic);
		map.put("agentId",agentId);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * The amount is forwarded as the caller's String with no parsing or range check, so "50" is
	 * posted exactly as "50".
	 */
	public HDJsonBean agentRechargeForApp(String money,String rechargePhone,String rechargeOrderId,String agentId) throws HttpException {
		String actionClass = NetConstans.agentRechargeForApp;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("money", money);
		map.put("rechargePhone", rechargePhone);
		map.put("rechargeOrderId",rechargeOrderId);
		map.put("agentId",agentId);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
}
