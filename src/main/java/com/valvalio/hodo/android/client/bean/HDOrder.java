/*
 * Holds the first segment of the order reply: a success flag, the order number as a string in
 * data, and an error message.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 生成订单的结果（getorder_url返回文本的第一段）：data为订单号
 */
public class HDOrder {
	private boolean success;
	private String data;
	private String errMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
