/*
 * Holds the first segment of the ID-card check reply: a success flag, an integer result code in
 * data, and an error message.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 身份证校验结果（check_crm_custom_url返回文本的第一段）：data=3通过，=2身份证号码和姓名不匹配，=1库中没有此身份证号码
 */
public class HDIdCard {
	private boolean success;
	private int data;
	private String errMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
