/*
 * Posts a user name and a start and end date to the agent account-recharge record URL and returns
 * the parsed HDJsonBean. Nothing is cached, and an HttpException from DataLoader reaches the
 * caller.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.excharge.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class AgentExchargeSvcImpl {
	/**
	 * 
	 * @Description: 获取代理商账户充值记录（时间格式 yyyyMMdd）
	 */
	public HDJsonBean getAgentExchargeRecord(String userName, String startTime, String endTime)
			throws HttpException {
		String actionClass = NetConstans.agentExchargeRecord_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		// doPost returns the parsed bean directly, so the request runs synchronously and the call
		// belongs on a background thread.
		HDJsonBean json = data.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
}
