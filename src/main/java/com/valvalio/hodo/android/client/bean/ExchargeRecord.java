/*
 * Plain holder for one user top-up row: phone number, time, amount, result state and message, all
 * as strings.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 用户充值记录（data.exchargeRecord 的一项）
 */
public class ExchargeRecord {
	private String phoneNum;
	// 充值时间 yyyyMMddHHmmss
	private String chargeTime;
	private String chargeMoney;
	// 状态：1成功 2失败（失败原因见msg）
	private String state;
	/**
	 * state is a string, so compare it against "1" or "2" as text; msg carries the reason only for
	 * the failure state.
	 */
	private String msg;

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

	public String getChargeMoney() {
		return chargeMoney;
	}

	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
