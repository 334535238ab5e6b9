/*
 * Fetches account details for a phone number by posting a single "phoneNum" parameter to
 * NetConstans.account_url and returning the parsed HDJsonBean; a new DataLoader is built per call,
 * so calls share no state and HttpException reaches the caller.
 */
package com.valvalio.hodo.android.client.ui.handle.userinfo.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

/**
 * 个人信息 service 实现
 */
public class UserinfoSvcImpl {

	/**
	 * 获取个人账户信息
	 * @param phonenum
	 * @return
	 * @throws HttpException
	 */
	public HDJsonBean getAccount(String phonenum) throws HttpException {
		String actionClass = NetConstans.account_url;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phonenum);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, params, "",
				HDJsonBean.class);

	}
}
