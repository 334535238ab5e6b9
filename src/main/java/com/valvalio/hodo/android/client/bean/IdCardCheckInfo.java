/*
 * Request body for the ID-card check: certificate number and user name as strings, order channel
 * and certificate type as ints, so the two ints serialize as JSON numbers and are 0 when never
 * set.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 身份证校验请求参数（fastjson序列化）
 */
public class IdCardCheckInfo {
	private String certNo;
	private int orderChannel;
	private int certType;
	private String userName;

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public int getOrderChannel() {
		return orderChannel;
	}

	public void setOrderChannel(int orderChannel) {
		this.orderChannel = orderChannel;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
