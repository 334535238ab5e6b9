/*
 * Two blocking server calls. One posts an empty parameter map to the focus-image URL; the other
 * hands a password change straight to LoginSvcImpl.change with the same three arguments. Each
 * returns the parsed HDJsonBean and lets an HttpException reach the caller.
 */
package com.valvalio.hodo.android.client.ui.manager.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.hodo.android.client.ui.login.svc.LoginSvcImpl;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

/**
 * 首页焦点图和修改密码
 */
public class FocusSvcImpl {
	public HDJsonBean getFocusImg() throws HttpException {
		String actionClass = NetConstans.getFocusImg_url;
		HashMap<String, String> map = new HashMap<String, String>();
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, map, "", HDJsonBean.class);
	}

	/**
	 * 修改密码，与LoginSvcImpl.change是同一个接口
	 */
	public HDJsonBean resertPassword(String username, String oldPassword, String newPassword) throws HttpException {
		return new LoginSvcImpl().change(username, oldPassword, newPassword);
	}
}
