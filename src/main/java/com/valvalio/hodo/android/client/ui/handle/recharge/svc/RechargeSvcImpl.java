package com.valvalio.hodo.android.client.ui.handle.recharge.svc;

import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

/**
 * Each call builds a flat map of string fields and posts it through DataLoader. The parsed reply
 * is returned directly, and an HttpException reaches the caller.
 */
public class RechargeSvcImpl {
	
	/**
	 * 陪充卡充值
	 * @param cardNo 卡号
	 * @param cardPwd 密码
	 * @param cardValue 充值金额
	 * @param mobile 用户手机
	 * @param type 类型
	 */
	public HDJsonBean rechargeCard(String cardNo, String cardPwd, String cardValue, String mobile, String type) throws HttpException{
		String actionClass = NetConstans.recharge_card;
		HashMap<String, String> map = new HashMap<String, String>(); 
		// HashMap accepts null values, so null arguments are passed on unchanged to doPost.
		map.put("cardNo", cardNo);
		map.put("cardPwd", cardPwd);
		map.put("cardValue", cardValue);
		map.put("mobile", mobile);
		map.put("type", type);
		// Every card recharge sends the same fixed channel value.
		map.put("channel", "2");
		// Sends the agent's number from the static HDApplication.userInfo, which must be set
		// before this is called or the call throws.
		map.put("agentPhone", HDApplication.userInfo.getUsername());
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, map,"",HDJsonBean.class);
	}
	
	/**
	 * 代理商充值
	 * @param personnelPhone 人员手机
	 * @param aiagentPhone 代理商手机
	 * @param rechargeMoney 充值金额
	 */
	public HDJsonBean reChargePrice(String personnelPhone, String aiagentPhone, String rechargeMoney) throws HttpException {
		String actionClass = NetConstans.aiagen_recharge;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("personnelPhone", personnelPhone);
		map.put("rechargeMoney", rechargeMoney);
		map.put("aiagentPhone", aiagentPhone);
		DataLoader<HDJsonBean> data= new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, map, "", HDJsonBean.class);
	}
	
	/**
	 * 请求开通充值
	 * @param orderId 订单ID
	 * @param channelType 渠道类型
	 * @param opId 操作员ID
	 * @param orgId 组织ID
	 */
	public HDJsonBean openCharge(String orderId, String channelType, String opId, String orgId) throws HttpException{
		String actionClass = NetConstans.recharge_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channelType", channelType);
		map.put("orderId", orderId);
		map.put("opId", opId);
		map.put("orgId", orgId);
		// Every open-recharge request sends the same fixed paySrcType.
		map.put("paySrcType", "1");
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, map, "", HDJsonBean.class);
	}
	
	/**
	 * 查询充值手机号的用户名
	 * @param phoneNum 充值手机号
	 */
	public HDJsonBean getPhoneUserName(String phoneNum) throws HttpException{
		String actionClass = NetConstans.getusername_url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rechargePhone", phoneNum);
		DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
		return data.doPost(actionClass, map, "", HDJsonBean.class);
	}

}
