/*
 * Sends the two requests of a phone-based password reset. One posts only the phone number; the
 * other posts the number, a code and a new password. Each call is synchronous, builds a fresh form
 * map and DataLoader, and returns the server's reply parsed into an HDJsonBean, letting
 * HttpException propagate.
 */
package com.valvalio.hodo.android.client.ui.login.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class ForgetSvcImpl {
	public HDJsonBean forgetShortMessage (String phoneNum) throws HttpException {
		String actionClass = NetConstans.forgetShortMessage_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * The new password goes under the key newPassword with a capital P, which differs from the
	 * all-lower-case key used by passwordUpdate in RegisterSvcImpl.
	 */
	public HDJsonBean resetPassword (String phoneNum,String code,String newPassword) throws HttpException {
		String actionClass = NetConstans.resetPassword_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		map.put("code",code);
		map.put("newPassword",newPassword);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}

}
