package com.valvalio.hodo.android.client.ui.login;

/**注册信息*/
class ReInfo {
	/**注册状态*/
	public String status;
	/**注册信息提示*/
	public String errMsg;
}
