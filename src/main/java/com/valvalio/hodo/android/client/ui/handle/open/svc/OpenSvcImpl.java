/*
 * Stateless client for the number-opening requests: each method builds a fresh parameter map and
 * posts it through a new DataLoader. Most calls post form fields and parse the reply into
 * HDJsonBean. The order and ID-card calls post three signed parameters and return the raw reply
 * text, which the caller splits on ";". The photo upload posts a file instead of fields.
 */
package com.valvalio.hodo.android.client.ui.handle.open.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 选号开户：查询号码、套餐、预占、SIM卡校验、上传照片、开户、生成订单、身份证校验
 */
public class OpenSvcImpl {

	/**
	 * Shared path for the form posts that expect an HDJsonBean reply; an HttpException from
	 * DataLoader reaches the caller unchanged.
	 */
	private HDJsonBean post(String actionClass, HashMap<String, String> map) throws HttpException {
		return new DataLoader<HDJsonBean>().doPost(actionClass, map, "", HDJsonBean.class);
	}

	/**
	 * 查询可开户的号码
	 * 
	 * @param type 号码类型（标签序号+1）
	 */
	public HDJsonBean queryNum(String phoneNum, int type, String pageNo, String pageSize) throws HttpException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		// Every value is sent as a string, so numbers are converted here.
		map.put("type", String.valueOf(type));
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		// Paging values are passed through as given; the page size is not checked here.
		return post(NetConstans.queryNum_url, map);
	}

	/**
	 * 预占号码
	 * 
	 * @param campOnTime 预占时长（分钟）
	 */
	public HDJsonBean preoccupy(String phoneNum, String campOnTime, String doneCode, String certType, String certNo)
			throws HttpException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		map.put("campOnTime", campOnTime);
		map.put("doneCode", doneCode);
		map.put("certType", certType);
		map.put("certNo", certNo);
		return post(NetConstans.preoccupy_url, map);
	}

	/**
	 * 号码的套餐、预存话费和ICCID
	 */
	public HDJsonBean packageinfo(String phoneNum) throws HttpException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		return post(NetConstans.package_url, map);
	}

	/**
	 * SIM卡校验
	 */
	public HDJsonBean getSimCardCheck(String regionId, String simCardNo) throws HttpException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("regionId", regionId);
		map.put("simCardNo", simCardNo);
		return post(NetConstans.simCheck_url, map);
	}

	/**
	 * 上传照片，返回data.picUrl
	 */
	public HDJsonBean getImgload(File file) throws HttpException {
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("img", file);
		// The file is keyed "img" in the files map and no form fields are sent.
		return new DataLoader<HDJsonBean>().doPost(NetConstans.opencardimg_url, "", files,
				new HashMap<String, String>(), "", HDJsonBean.class);
	}

	/**
	 * 生成订单，返回原始文本（以";"分隔，第一段是HDOrder）
	 */
	public String getOrder(String busiParams, String pubInfo, String signInfo) throws HttpException {
		// Returns the reply text as-is; splitting on ";" and parsing the first part as HDOrder is
		// left to the caller.
		return new DataLoader<String>().doPostString(NetConstans.getorder_url, "",
				signedParams(busiParams, pubInfo, signInfo), "");
	}

	/**
	 * 身份证信息校验，返回原始文本（以";"分隔，第一段是HDIdCard）
	 */
	public String checkCrmIdCard(String busiParams, String pubInfo, String signInfo) throws HttpException {
		return new DataLoader<String>().doPostString(NetConstans.check_crm_custom_url, "",
				signedParams(busiParams, pubInfo, signInfo), "");
	}

	private LinkedHashMap<String, String> signedParams(String busiParams, String pubInfo, String signInfo) {
		// LinkedHashMap keeps busiParams, pubInfo and signInfo in this insertion order whenever
		// the map is iterated, unlike the HashMap used by the other calls.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("busiParams", busiParams);
		map.put("pubInfo", pubInfo);
		map.put("signInfo", signInfo);
		return map;
	}

	/**
	 * 开户
	 * 
	 * @param fee 预存话费（分）
	 */
	public HDJsonBean openUser(String regionId, String custName, String gender, String certType, String certNo,
			String certAddress, String phoneNum, String regionName, String contactPhone, String iccid, String fee,
			String photo) throws HttpException {
		// A null argument is stored as a null map value; what is sent for it depends on
		// DataLoader.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("regionId", regionId);
		map.put("custName", custName);
		map.put("gender", gender);
		map.put("certType", certType);
		map.put("certNo", certNo);
		map.put("certAddress", certAddress);
		map.put("phoneNum", phoneNum);
		map.put("regionName", regionName);
		map.put("contactPhone", contactPhone);
		map.put("iccid", iccid);
		map.put("fee", fee);
		map.put("photo", photo);
		return post(NetConstans.openaccount_url, map);
	}
}
