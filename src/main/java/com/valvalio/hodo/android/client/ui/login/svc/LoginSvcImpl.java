/*
 * Posts credentials for two login variants and a password change, each as a synchronous form POST
 * whose JSON reply comes back as an HDJsonBean. HttpException is not caught here. The methods
 * share no state, so their call order does not matter to this class.
 */
package com.valvalio.hodo.android.client.ui.login.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class LoginSvcImpl {
	public HDJsonBean login (String username,String password) throws HttpException {
		String actionClass = NetConstans.login_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", username);
		map.put("password",password);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	/**
	 * Same flow as login, but it goes to loginForApp_url and uses the keys loginNum and loginPass
	 * instead of userName and password.
	 */
	public HDJsonBean loginForApp (String loginNum,String loginPass) throws HttpException {
		String actionClass = NetConstans.loginForApp_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginNum", loginNum);
		map.put("loginPass",loginPass);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}

	/**
	 * Here the account is identified by the phone number under phoneNum, not under userName as in
	 * login.
	 */
	public HDJsonBean change (String phone,String oldPwd,String newPwd) throws HttpException {
		String actionClass = NetConstans.changePassword;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phone);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json =  data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
}
