/*
 * Stores the operator's login data and the customer details gathered for an account in one private
 * SharedPreferences file named users, through paired string getters and setters plus two boolean
 * login flags. The constructor opens the file and a single editor that every setter reuses. Each
 * setter puts one key and commits at once, so the value is written before the setter returns.
 * Getters return an empty string, or true for the two flags, when a key was never written.
 * Instances in one process share the same underlying store, so a value set through one instance is
 * seen through any other.
 */
package com.valvalio.hodo.android.client.constans;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceConstans {

	/**
	 * One editor is kept for the life of the instance. Each setter commits right after its put, so
	 * edits never pile up across calls.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	/**
	 * A new instance always has both fields null, so this branch always runs. A null context fails
	 * here with an exception instead of leaving the fields unset.
	 */
	public SharePreferenceConstans(Context context) {
		if (this.sharedPreferences == null) {
			// MODE_PRIVATE limits the file to this app. A reader that opens a different file name
			// sees none of these values.
			this.sharedPreferences = context.getSharedPreferences("users", Context.MODE_PRIVATE);
			this.editor = this.sharedPreferences.edit();
		}
	}

	/**
	 * 保存工号
	 * 
	 * @param opId
	 */
	public void setOpid(String opId) {
		if (this.editor != null) {
			this.editor.putString("opId", opId);
		}
		// commit writes synchronously and returns a boolean for success, which is ignored here.
		editor.commit();
	}

	/**
	 * 获取工号
	 */
	public String getOpId() {

		if (this.sharedPreferences != null) {
			// Returns "" when opId was never stored or was cleared by storing null. The null
			// return below is reachable only if the constructor left no preferences, which it
			// never does.
			return this.sharedPreferences.getString("opId", "");
		}
		return null;
	}

	/**
	 * 保存工号归属代理商
	 * 
	 * @param orgId
	 */
	public void setOrgid(String orgId) {
		if (this.editor != null) {
			this.editor.putString("orgId", orgId);
		}
		editor.commit();
	}

	/**
	 * 获取工号归属的代理商
	 */
	public String getOrgId() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("orgId", "");
		}
		return null;
	}

	/**
	 * 保存用户名
	 * 
	 * @param value
	 */
	public void setLoginName(String value) {
		if (this.editor != null) {
			this.editor.putString("loginname", value);
		}
		editor.commit();
	}

	/**
	 * 获取用户名
	 */
	public String getLoginName() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("loginname", "");
		}
		return null;
	}

	/**
	 * 保存密码
	 * 
	 * @param value
	 */
	public void setLoginPassword(String value) {
		if (this.editor != null) {
			this.editor.putString("password", value);
		}
		editor.commit();
	}

	/**
	 * 获取密码
	 */
	public String getLoginPassword() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("password", "");
		}
		return null;
	}

	/**
	 * 保存代理商ID（销售渠道ID）
	 * 
	 * @param value
	 */
	public void setAgentId(String value) {
		if (this.editor != null) {
			this.editor.putString("agentId", value);
		}
		editor.commit();
	}

	/**
	 * 获取代理商ID（销售渠道ID）
	 */
	public String getAgentId() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("agentId", "");
		}
		return null;
	}

	/**
	 * 保存code随机数(激活结果返回ID或者code)
	 * 
	 * @param value
	 */
	public void setCode(String value) {
		if (this.editor != null) {
			this.editor.putString("code", value);
		}
		editor.commit();
	}

	/**
	 * 获取code随机数
	 */
	public String getCode() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("code", "");
		}
		return null;
	}

	/**
	 * 金额缴费用
	 * 
	 * @param value
	 */
	public void setAmount(String value) {
		// No numeric check is made, so any string, including an empty one, is stored and later
		// returned unchanged.
		if (this.editor != null) {
			this.editor.putString("amount", value);
		}
		editor.commit();
	}

	/**
	 * 金额缴费用
	 */
	public String getAmount() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("amount", "");
		}
		return null;
	}

	/**
	 * 保存渠道ID
	 * 
	 * @param value
	 */
	public void setSales_channel_id(String value) {
		if (this.editor != null) {
			// The key starts with a capital S and must match getSales_channel_id exactly, because
			// preference keys are case sensitive.
			this.editor.putString("Sales_channel_id", value);
		}
		editor.commit();
	}

	/**
	 * 获取姓名
	 */
	public String getName() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("name", "");
		}
		return null;
	}

	/**
	 * 保存姓名
	 * 
	 * @param value
	 */
	public void setName(String value) {
		if (this.editor != null) {
			this.editor.putString("name", value);
		}
		editor.commit();
	}

	/**
	 * 获取身份证号码
	 */
	public String getPaper() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("paper", "");
		}
		return null;
	}

	/**
	 * 保存身份证号码
	 * 
	 * @param value
	 */
	public void setPaper(String value) {
		if (this.editor != null) {
			this.editor.putString("paper", value);
		}
		editor.commit();
	}

	/**
	 * 获取居住地址
	 */
	public String getNet_name() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("net_name", "");
		}
		return null;
	}

	/**
	 * 保存居住地址
	 * 
	 * @param value
	 */
	public void setNet_name(String value) {
		if (this.editor != null) {
			this.editor.putString("net_name", value);
		}
		editor.commit();
	}

	/**
	 * 获取单位名称
	 */
	public String getUnit_name() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("unit_name", "");
		}
		return null;
	}

	/**
	 * 保存单位名称
	 * 
	 * @param value
	 */
	public void setUnit_name(String value) {
		if (this.editor != null) {
			this.editor.putString("unit_name", value);
		}
		editor.commit();
	}

	/**
	 * 获取单位地址
	 */
	public String getUnit_address() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("unit_address", "");
		}
		return null;
	}

	/**
	 * 保存单位地址
	 * 
	 * @param value
	 */
	public void setUnit_address(String value) {
		if (this.editor != null) {
			this.editor.putString("unit_address", value);
		}
		editor.commit();
	}

	/**
	 * 获取渠道ID
	 */
	public String getSales_channel_id() {
		if (this.sharedPreferences != null) {
			// Same capitalised key as setSales_channel_id.
			return this.sharedPreferences.getString("Sales_channel_id", "");
		}
		return null;
	}

	/**
	 * 保存bill_id用于传给fillcard页面使用---code
	 * 
	 * @param value
	 */
	public void setBill_id(String value) {
		if (this.editor != null) {
			this.editor.putString("bill_id", value);
		}
		editor.commit();
	}

	/**
	 * 获取bill_id
	 */
	public String getBill_id() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("bill_id", "");
		}
		return null;
	}

	/**
	 * 保存E_maill
	 * 
	 * @param value
	 */
	public void setE_maill(String value) {
		if (this.editor != null) {
			this.editor.putString("e_maill", value);
		}
		editor.commit();
	}

	/**
	 * 获取E_maill
	 */
	public String getE_maill() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("e_maill", "");
		}
		return null;
	}

	/**
	 * 保存front_pic_1 身份证照片正面路径
	 * 
	 * @param value
	 */
	public void setFront_pic_1(String value) {
		if (this.editor != null) {
			this.editor.putString("front_pic_1", value);
		}
		editor.commit();
	}

	/**
	 * 获取front_pic_1 身份证照片正面路径
	 */
	public String getFront_pic_1() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("front_pic_1", "");
		}
		return null;
	}

	/**
	 * 保存"back_pic_1"身份证照片反面路径
	 * 
	 * @param value
	 */
	public void setBack_pic_1(String value) {
		if (this.editor != null) {
			this.editor.putString("back_pic_1", value);
		}
		editor.commit();
	}

	/**
	 * 获取"back_pic_1"身份证照片反面路径
	 */
	public String getBack_pic_1() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("back_pic_1", "");
		}
		return null;
	}

	/**
	 * 保存join_pic_1 手持证件保存客户端
	 * 
	 * @param value
	 */
	public void setJoin_pic_1(String value) {
		if (this.editor != null) {
			this.editor.putString("join_pic_1", value);
		}
		editor.commit();
	}

	/**
	 * 获取join_pic_1 手持证件保存客户端
	 */
	public String getJoin_pic_1() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("join_pic_1", "");
		}
		return null;
	}

	/**
	 * 保存state
	 * 
	 * @param value
	 */
	public void setState(String value) {
		if (this.editor != null) {
			this.editor.putString("state", value);
		}
		editor.commit();
	}

	/**
	 * 获取state
	 */
	public String getState() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("state", "");
		}
		return null;
	}

	/**
	 * 保存one_level_agent 代理商标识
	 * 
	 * @param value
	 */
	public void setOne_level_agent(String value) {
		if (this.editor != null) {
			this.editor.putString("one_level_agent", value);
		}
		editor.commit();
	}

	/**
	 * 获取one_level_agent 代理商标识
	 */
	public String getOne_level_agent() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("one_level_agent", "");
		}
		return null;
	}

	/**
	 * 保存createdate 开户时间（拍照时间）
	 * 
	 * @param value
	 */
	public void setCreatedate(String value) {
		if (this.editor != null) {
			// The text is kept as given. No date parsing or formatting happens in this class.
			this.editor.putString("createdate", value);
		}
		editor.commit();
	}

	/**
	 * 获取createdate 开户时间（拍照时间）
	 */
	public String getCreatedate() {
		if (this.sharedPreferences != null) {
			return this.sharedPreferences.getString("createdate", "");
		}
		return null;
	}

	/**
	 * 用户进入应用是否自动登录的设置
	 * 
	 * @param isAutoLogin
	 */
	public void putAutoLogin(boolean isAutoLogin) {
		if (this.editor != null) {
			// Stored as a boolean. Reading this key through getString would throw
			// ClassCastException.
			this.editor.putBoolean("autologin", isAutoLogin);
		}
		editor.commit();
	}

	/**
	 * 用户进入应用是否自动登录的设置
	 */
	public boolean getAutoLogin() {
		if (this.sharedPreferences != null) {
			// Defaults to true, so a fresh install behaves as if automatic login were on until
			// putAutoLogin(false) is committed.
			return this.sharedPreferences.getBoolean("autologin", true);
		}
		return true;
	}

	/**
	 * 用户进入应用是否提醒用户登录的设置
	 * 
	 * @param hasLoginName
	 */
	public void putAutoLoginName(boolean hasLoginName) {
		if (this.editor != null) {
			this.editor.putBoolean("autologinname", hasLoginName);
		}
		editor.commit();
	}

	/**
	 * 用户进入应用是否提醒用户登录的设置
	 */
	public boolean getAutoLoginName() {
		if (this.sharedPreferences != null) {
			// Also defaults to true when the key was never written.
			return this.sharedPreferences.getBoolean("autologinname", true);
		}
		return true;
	}

	/**
	 * 判断是已经有登录数据
	 */
	public void putRemindLoginName(String RemindLoginName) {
		if (this.editor != null) {
			this.editor.putString("remindloginname", RemindLoginName);
		}
		editor.commit();
	}

	/**
	 * 用户进入应用是否判断是已经有登录数据
	 */
	public String getRemindLoginName() {
		if (this.sharedPreferences != null) {
			// Returns "" until putRemindLoginName stores a value. Storing null removes the key
			// again.
			return this.sharedPreferences.getString("remindloginname", "");
		}
		return null;
	}

	/**
	 * Passing null to putString removes the key, so afterwards getLoginName and getLoginPassword
	 * return "". Only these two keys are cleared: opId, orgId, the customer fields and both
	 * boolean flags keep their values. Each setter commits on its own, so clearing takes two
	 * separate writes.
	 */
	public void ClearUserInfo() {

		setLoginName(null);
		setLoginPassword(null);
	}

}
