/*
 * Sends two requests to the server through DataLoader.doPost. Each builds a parameter map for a
 * fixed URL from NetConstans and returns the parsed HDJsonBean, or passes on HttpException.
 * getUpdate posts the app code so the server can answer with its newest version details. loginOut
 * posts an empty map.
 */
package com.valvalio.hodo.android.client.ui.more.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class UpdateSvcImpl {
	
	public HDJsonBean getUpdate(String appCode) throws HttpException {
		String actionClass = NetConstans.update_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appCode", appCode);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		// The same empty third argument is passed in both methods here.
		HDJsonBean json = data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
	
	
	public HDJsonBean loginOut() throws HttpException {
		String actionClass = NetConstans.loginout_url;
		HashMap<String, String> map = new HashMap<String, String>();
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json = data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}

}
