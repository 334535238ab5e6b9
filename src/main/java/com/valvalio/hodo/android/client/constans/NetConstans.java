/*
 * Builds every server endpoint address the client uses as static string constants. Each one joins
 * a base host, the scan segment and a service path. The hosts come from server(), which lets the
 * hodo.server system property replace whatever default host a constant names. All values are
 * computed once, in textual order, when the class is first initialized. So the base fields must
 * stay declared above the constants that read them, and the property must be set before the class
 * loads.
 */
package com.valvalio.hodo.android.client.constans;

/**
 * 网络接口
 */

public class NetConstans {
	/**
	 * Built straight from server() rather than from remoteURL, so it keeps its own default host
	 * and path. When hodo.server is set, it points at the same host as every other constant.
	 */
	public final static String check_crm_custom_url = server("http://10.1.193.110:8082/", "ca-ys/exService/order/verifyUserCert");	

	public static boolean test = false;

	/**
	 * remoteURL and remoteURL1 are public and not final, but the constants below copy their values
	 * at class initialization. Assigning a new base later changes none of the strings already
	 * built.
	 */
	public static String remoteURL = server("http://203.0.113.71/", "");
	/**
	 * Base for getorder_url only. Its order-admin/ path stays appended even when hodo.server
	 * replaces the host.
	 */
	public static String remoteURL1 = server("http://203.0.113.70:8081/", "order-admin/");
	/**
	 * Inserted between remoteURL and the path of nearly every constant. getorder_url and
	 * check_crm_custom_url do not use it.
	 */
	static String scan = "";

	/**
	 * 服务器地址：设置了系统属性hodo.server时（如本机的替代服务器）用它代替默认主机
	 */
	static String server(String defaultHost, String path) {
		// System.getProperty falls back to defaultHost only when hodo.server is unset. For
		// example, with it unset, server(h, "order-admin/") gives h followed by order-admin/. With
		// hodo.server set to H/, it gives H/order-admin/. Nothing is inserted between the two
		// parts, so the property value must end with its own slash.
		return System.getProperty("hodo.server", defaultHost) + path;
	}

	// 登陆的url
	public final static String login_url = remoteURL + scan + "outinterfaces/aizt/login/LoginAction/agentLogin.do";
	public final static String loginForApp_url = remoteURL + scan + "busicenter/agent/AgentLoginAction/agentLoginForApp.action";

	// 登出的url
	public final static String loginout_url = remoteURL + scan + "outinterfaces/aizt/logout/LogoutAction/agantLogout.do";

	// 换卡验证的url(密码)
	public final static String fillcard_url = remoteURL + scan + "outinterfaces/aizt/replaceNum/action/ReplaceNumAction/iCardValidate.do";

	// 换卡验证的url(随机数)
	public final static String fillcardrandom_url = remoteURL + scan + "outinterfaces/aizt/replaceNum/action/ReplaceNumAction/randomValidateSend.do";

	// 随机数校验url
	public final static String fillcardrandomcheck_url = remoteURL + scan + "outinterfaces/aizt/replaceNum/action/ReplaceNumAction/randomValidate.do";

	// 激活url
	public final static String activation_url = remoteURL + scan + "outinterfaces/aiagent/activatecard/action/ActivateCardAction/activate.do";

	// 查询号码url
	public final static String queryNum_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/queryPhones.action";

	// 开户的页面
	public final static String package_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/queryPlanInnets.action";

	// 开户后的页面
	public final static String openaccount_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/expectOpen.action";

	// 开户页面ptc保存
	public final static String ptcsave_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/agentsFileUpload.do";

	// 开户页面cardNo_faceimg保存
	public final static String cardNo_url = remoteURL + scan + "/busicenter/netIn/action/InNetAction/agentFileUploads.action";

	// 查询ocr-url
	public final static String ocr_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/cardNoPics.do";

	// 保存客户 --url
	public final static String save_pic = remoteURL + scan + "/busicenter/netIn/action/InNetAction/agentFileUpload.action";

	// 焦点图 --url
	public final static String getFocusImg_url = remoteURL + scan + "outinterfaces/aiagent/pic/PicAction/getSwitchPics.do";
	
	/**
	 * The .action and .do suffixes differ from one endpoint to the next and are part of each path.
	 * Keep them exactly as written when adding or editing a constant.
	 */
	public final static String orderRecord_url=remoteURL+scan+"outinterfaces/aiagent/busiRecord/action/BusiRecordAction/queryBusiRecord.action";
	
	// 网厅用户缴费记录 --url
	public final static String exchargeRecord_url=remoteURL+scan+"outinterfaces/aiagent/payFeeHistory/action/PayFeeHistoryAction/queryPayFeeHistory.action";
	
	// 代理商缴费记录 --url
	public final static String agentExchargeRecord_url=remoteURL+scan+"outinterfaces/aiagent/payFeeHistory/action/PayFeeHistoryAction/queryAgentPayFeeHistory.do";

	
	public final static String update_url= remoteURL+scan+"outinterfaces/aiagent/version/VersionAction/latest.do";
	
	/**
	 * recharge_url and agent_recharge_url resolve to the same string, so both names reach one
	 * endpoint.
	 */
	public final static String recharge_url= remoteURL+scan+"outinterfaces/aizt/mobilePayOnline/action/MobilePayOnlineAction/mobilePay.do";
	
	public final static String agent_recharge_url= remoteURL+scan+"outinterfaces/aizt/mobilePayOnline/action/MobilePayOnlineAction/mobilePay.do";
	
	public final static String account_url = remoteURL + scan + "outinterfaces/aiagent/personInfo/action/PersonInfoAction/queryPersonInfo.do";
	
	//APP生成订单
	public final static String getorder_url =  remoteURL1+"exService/order/add";
	
	// 预留号码接口
	public final static String preoccupy_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/preoccupy.do";
	
	// 身份证上传图片
	public final static String opencardimg_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/uploadImage.do";
	
	// 忘记密码--获取短信验证码
	public final static String forgetShortMessage_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/uploadImage.do";
	
	// 忘记密码--重置密码
	public final static String resetPassword_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/uploadImage.do";
	
	// 校验信息
	public final static String simCheck_url = remoteURL + scan + "outinterfaces/aiagent/openaccount/action/OpenAccountAction/verifyInfo.do";
	/**
	 * NUM_MANAGER and resertPassword_url hold identical strings.
	 */
	public final static String NUM_MANAGER = remoteURL + scan + "outinterfaces/aiagent/phonemanage/action/PhoneNumberManageAction/list.do";
	
	// 忘记密码--重置密码
	public final static String resertPassword_url = remoteURL + scan + "outinterfaces/aiagent/phonemanage/action/PhoneNumberManageAction/list.do";
	
	// 获取用户名--url
	public final static String getusername_url = remoteURL + scan + "outinterfaces/aiagent/recharge/Action/AccountRechargeAction/init.action";
	
	// 冲话费--url
	public final static String aiagen_recharge=remoteURL+scan+"outinterfaces/aiagent/recharge/Action/AccountRechargeAction/recharge.do";
	
	// 卡充值--url
	public final static String recharge_card=remoteURL+scan+"outinterfaces/aiagent/recharge/Action/AccountRechargeAction/rechargeCard.action";
	
	// 卡充值记录--url
	public final static String recharge_card_record=remoteURL+scan+"outinterfaces/aiagent/recharge/Action/AccountRechargeAction/queryRechargeCard.do";
	
	// 自己注册请求接口 --url
	public final static String aiagen_register_url = remoteURL + scan + "outinterfaces/aiagent/register/action/RegisterAction/register.do";
	
	// 获取验证码 --url
	public final static String check_code_url = remoteURL + scan + "outinterfaces/aizt/replaceNum/action/ReplaceNumAction/random.do";
	
	/**
	 * This constant and those below drop the _url suffix, but they are built the same way from
	 * remoteURL and scan.
	 */
	public final static String changePassword = remoteURL + scan + "outinterfaces/aiagent/password/action/PasswordAction/updatePassword.action";
	
	public final static String idCheck = remoteURL + scan + "/busicenter/agent/AgentPasswordFindAction/checkUserInforApp.action";
	
	public final static String modifyInformation = remoteURL + scan + "/busicenter/agent/AgentPasswordFindAction/sendCode.action";
	
	public final static String passwordUpdate = remoteURL + scan + "/busicenter/agent/AgentPasswordFindAction/passwordUpdates.action";
	
	public final static String agentInfoForApp = remoteURL + scan + "/busicenter/agent/AgentDatasAction/agentInfoForApp.action";
	
	public final static String agentRechargeForApp = remoteURL + scan + "/busicenter/agent/AgentDatasAction/agentRechargeForApp.action";
}
