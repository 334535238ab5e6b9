/*
 * Logged-in agent record of twenty-one string fields, Serializable so the whole object can be
 * stored or passed in an Intent. Some fields have setters but no getters, so they can be filled
 * yet not read back through accessors; Java serialization still carries them because it writes
 * fields, not properties.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

/**
 * 登录的代理商信息
 */
public class UserInfo implements Serializable {
	private String agentId;
	private String code;
	/**
	 * Kept as a string like every other field, so any numeric use needs parsing by the caller.
	 */
	private String amount;
	/**
	 * The underscores are kept in the setter names too, so bean property names such as bill_id and
	 * front_pic_1 match the field names.
	 */
	private String bill_id;
	private String front_pic_1;
	private String createdate;
	private String unit_name;
	private String unit_address;
	private String net_name;
	private String paper;
	private String e_maill;
	private String name;
	private String back_pic_1;
	private String join_pic_1;
	private String opId;
	private String orgId;
	private String one_level_agent;
	private String username;
	private String regionId;
	private String channelNo;
	/**
	 * Only a string; no format is set or checked here.
	 */
	private String currentDate;

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * amount, bill_id, createdate, unit_name, unit_address, net_name, paper and e_maill have
	 * setters only.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public String getFront_pic_1() {
		return front_pic_1;
	}

	public void setFront_pic_1(String front_pic_1) {
		this.front_pic_1 = front_pic_1;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public void setUnit_address(String unit_address) {
		this.unit_address = unit_address;
	}

	public void setNet_name(String net_name) {
		this.net_name = net_name;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public void setE_maill(String e_maill) {
		this.e_maill = e_maill;
	}

	/**
	 * name and username are separate fields with their own accessors.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBack_pic_1() {
		return back_pic_1;
	}

	public void setBack_pic_1(String back_pic_1) {
		this.back_pic_1 = back_pic_1;
	}

	public String getJoin_pic_1() {
		return join_pic_1;
	}

	public void setJoin_pic_1(String join_pic_1) {
		this.join_pic_1 = join_pic_1;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOne_level_agent() {
		return one_level_agent;
	}

	public void setOne_level_agent(String one_level_agent) {
		this.one_level_agent = one_level_agent;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
}
