/*
 * Builds the JSON strings that order-center requests carry besides their business data. One holds
 * a fixed partner code and sign type; the other holds a sign made by taking the MD5 of the
 * business text joined with the partner key. Both methods are stateless.
 */
package com.valvalio.hodo.android.client.ui.handle.open.util;

import com.valvalio.hodo.android.client.util.Constant;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 订单中心接口的公共参数和签名
 */
public class OrderUtil {

	/**
	 * 公共参数：合作方编码和签名方式
	 */
	public static String getPubInfo() {
		JSONObject pubInfo = new JSONObject();
		pubInfo.put(Constant.openOrder.partenerCode, Constant.openOrder.partenerCode_result);
		pubInfo.put(Constant.openOrder.signType, Constant.openOrder.signType_result);
		return pubInfo.toJSONString();
	}

	/**
	 * 签名：业务参数拼上合作方密钥后取MD5（小写十六进制）
	 */
	public static String getSignInfo(String busiParams) {
		JSONObject signInfo = new JSONObject();
		// The sign covers the exact busiParams text, so reordered keys or extra spaces give a
		// different sign.
		signInfo.put(Constant.openOrder.sign, md5(busiParams + Constant.openOrder.partenerKey_result));
		return signInfo.toJSONString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255 and %02x pads to two digits, so byte 5 becomes 05 and the
				// 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
