/*
 * Sends the card-completion requests to the server. Each method copies its arguments into a map
 * under the server's field names and posts them with a new DataLoader to a fixed URL from
 * NetConstans. The JSON reply is parsed into HDJsonBean. The methods share no state, and an
 * HttpException reaches the caller. The fragment calls fillcardrandom to request a code, then
 * fillcardrandomCheck to verify it.
 */
package com.valvalio.hodo.android.client.ui.handle.fillcard.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

/**
 * <pre>
 * Module: FillcardSvcImpl (补全卡接口类)
 * 
 * </pre>
 */
public class FillcardSvcImpl {
	//补全卡接口
	public HDJsonBean fillcard(String phonenum,String idcard) throws HttpException {
		String url = NetConstans.fillcard_url;
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("phoneNum",phonenum);
		postParams.put("idCard", idcard);
		DataLoader<HDJsonBean> loader = new DataLoader<HDJsonBean>();
		return loader.doPost(url, postParams, "",HDJsonBean.class);
	}
	//补全卡 随机码号码获取
	public HDJsonBean fillcardrandom(String phonenum) throws HttpException {
		String url = NetConstans.fillcardrandom_url;
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("phoneNum",phonenum);
		DataLoader<HDJsonBean> loader = new DataLoader<HDJsonBean>();
		return loader.doPost(url, postParams, "",HDJsonBean.class);
	}
	//补全卡 短信随机码验证
	public HDJsonBean fillcardrandomCheck(String phonenum,String changeCode) throws HttpException {
		String url = NetConstans.fillcardrandomcheck_url;
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("phoneNum",phonenum);
		// The code the user typed is sent as "changeCode".
		postParams.put("changeCode", changeCode);
		DataLoader<HDJsonBean> loader = new DataLoader<HDJsonBean>();
		return loader.doPost(url, postParams, "",HDJsonBean.class);
	}
	//补卡申请
	public HDJsonBean activation(String channeltype,String opId,String orgId,String phonenum,String iccid) throws HttpException {
		String url = NetConstans.activation_url;
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("channelType",channeltype);
		postParams.put("opId", opId);
		postParams.put("orgId", orgId);
		postParams.put("phoneNum", phonenum);
		// The iccid argument is sent under the field name "simCard".
		postParams.put("simCard", iccid);
		DataLoader<HDJsonBean> loader = new DataLoader<HDJsonBean>();
		return loader.doPost(url, postParams, "",HDJsonBean.class);
	}


}
