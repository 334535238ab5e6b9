/*
 * Plain holder for one accepted-business row: phone number, time, business type name and status,
 * all as strings.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 受理记录（data.orderRecord 的一项）
 */
public class OrderRecord {
	private String phoneNum;
	// 受理时间 yyyyMMddHHmmss
	private String chargeTime;
	// 业务类型名称
	private String orderType;
	// 状态：11竣工 9失败 10撤单 1创建 7强制删除
	private String status;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Status is returned as the raw code string, so compare it against "11", "9" and the other
	 * codes as text.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
