/*
 * Plain holder for one agent top-up row with phone number, time and amount, all kept as strings,
 * so parsing the time or summing amounts is left to the caller.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 代理商账户充值记录（data.exchargeRecord 的一项）
 */
public class AgentExchargeRecord {
	private String phoneNum;
	// 充值时间 yyyyMMddHHmmss
	private String chargeTime;
	private String chargeMoney;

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
}
