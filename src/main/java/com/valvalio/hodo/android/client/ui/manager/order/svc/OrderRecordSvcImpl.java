/*
 * Turns the record query into form parameters, posts them with DataLoader.doPost to
 * NetConstans.orderRecord_url, and returns the parsed HDJsonBean. An HttpException from the post
 * reaches the caller, here the background task.
 */
package com.valvalio.hodo.android.client.ui.manager.order.svc;

import android.text.TextUtils;
import android.util.Log;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class OrderRecordSvcImpl {
	/**
	 * 
	 * @Description: 获取受理记录
	 */
	public HDJsonBean getOrderRecord(String opId, String serviceNum,
			String phoneNum, int orderType, String startTime, String endTime)
			throws HttpException {
		String actionClass = NetConstans.orderRecord_url;
		HashMap<String, String> map = new HashMap<String, String>();
		// phoneNum is left out when null or empty, while the other five keys are always added even
		// if their values are null.
		if (!TextUtils.isEmpty(phoneNum)) {
			map.put("phoneNum", phoneNum);
		}
		map.put("opId", opId);
		map.put("serviceNum", serviceNum);
		// The id is sent as decimal text, so 3 becomes "3".
		map.put("orderType", String.valueOf(orderType));
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		Log.e("phoneNum", " phoneNum:" + phoneNum + " opId:" + opId
				+ " orderType:" + orderType + " startTime:" + startTime
				+ " endTime:" + endTime);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		HDJsonBean json = data
				.doPost(actionClass, map, "", HDJsonBean.class);
		return json;
	}
}
