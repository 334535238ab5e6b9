/*
 * Shared constants grouped in nested interfaces. They cover authentication photo names and type
 * codes, payment and hold-time values, and a broadcast action. There are also key names and fixed
 * values for account-opening orders, stored user-data keys and order status codes with display
 * text. The rest are activity request and result codes, number status and type codes, check names
 * and the update app code. Every field is implicitly public static final. The primitive and String
 * values are compile-time constants copied into callers, so changing one needs callers recompiled;
 * the BigDecimal values are not.
 */
package com.valvalio.hodo.android.client.util;

import java.math.BigDecimal;

public interface Constant {

	interface AuthentionType {
		String filename_position = "open_position.jpg";

		String filename_handle = "open_handle.jpg";

		String filename_nagetive = "open_nagetive.jpg";
		int IDCARD = 1;

		int HUCard = 2;

		/**
		 * IDCARD and IDCARD_CHECK_3 share 1, and HUCard and IDCARD_CHECK_2 share 2, so one int
		 * cannot tell these groups apart.
		 */
		int IDCARD_CHECK_3 = 1;

		int IDCARD_CHECK_2 = 2;

		int IDCARD_CHECK_1 = 3;

		int MANGCard = 4;

		int NUMBER = 9;

		int PHONENUM = 10;
		
		int SIM = 11;

		int EMAIL = 12;

		String CHANNELTYE = "dls";
	}

	interface PhonePay {
		String PAYMETHOD = "all";

		String TRANTYPE = "311";

		String OPEN_PAYSEC = "1";

		String PHONE_PAYSEC = "2";

	}

	interface Preoccupy {
		/**
		 * Held as strings, so callers pass them as text rather than numbers.
		 */
		String CAMPONTIME_1 = "5";

		String CAMPONTIME_2 = "20";

		String CAMPONTIME_3 = "30";
	}

	interface NoticeAction {
		/**
		 * A receiver must register for exactly this action string to get these broadcasts.
		 */
		String NOTICE_RECEIVER = "com.palmhall.notice";

	}

	/*
	 * 开户订单类型内容
	 */
	interface openOrder {
		/** 传给后台的数据的key */
		String partenerCode = "partenerCode";

		/**
		 * Each plain string above orderItemList equals its own field name; the _result fields and
		 * the values below are the fixed contents.
		 */
		String partenerKey = "partenerKey";

		String pubInfo = "pubInfo";

		String sign = "sign";

		String partenerCode_result = "YOUR_PARTNER_CODE";

		String partenerKey_result = "YOUR_PARTNER_KEY";

		String signType = "signType";

		String orderType = "orderType";

		String signInfo = "signInfo";

		String busiParams = "busiParams";

		String orderItemList = "orderItemList";

		// ********************************************
		String signType_result = "MD5";// 固定值MD5

		/**
		 * A fixed 401, which also happens to equal OnActivityResult.ORDER_TYPE_REQUEST.
		 */
		int orderType_result = 401;// 固定值 401

		/** 订单来源标识 */
		int orderChannel_result = 7;

		int openFlag_result = 0;// 开户订单

		int payType_result = 5;// 付费方式

		int simCardType = 4;// 号卡类型

		int innetCertType = 1;// 证件类型

		int payorderFlag_result = 0; // 是否前置预占费用

		int payState_result = 1;// 支付状态 1：已支付

		int dealItemNums_result = 1;// 商品个数

		// *******************************************

		long phonenoCityId = 110; // 号码地市ID

		int phonenoType = 0; // 号码分类

		int buyNums_result = 1;// 购买数量

		/**
		 * Five pipe-separated parts, the last three empty.
		 */
		String srvCodeStr = "1|1|||";

		int itemType_result = 5;// 订单商品类型

		/** orderLgstcFee: 快递费 */
		BigDecimal orderLgstcFee_result = BigDecimal.valueOf(0);

		/** orderOffsetFee1: 第一偏移费用 */
		BigDecimal orderOffsetFee1_result = BigDecimal.valueOf(0);

		/** itemDisctFee: 商品折扣费用 */
		BigDecimal itemDisctFee_result = BigDecimal.valueOf(0);

		int orderItemNums_result = 0;// 商品数

		/**
		 * Same value as openFlag_result.
		 */
		int openFlag = 0;
	}

	interface UserShared {
		/* 用户信息保存的文件名 */

		String USER = "users";

		/* zh登录名 */
		String REMIND_LOGIN_NAME = "code";

		/**
		 * REMIND_LOGIN_NAME uses "code", the same string as UserShare2.CODE, so both refer to one
		 * key wherever they share storage.
		 */
		String LOGIN_NAME = "loginname";
		/* 登录密码 */
		String LOGIN_PWD = "password";
		/* 自动登录 */
		String AUTO_LOGIN = "autologin";

		/* 自登 */
		String AUTO_LOGIN_NAME = "autologinname";
		/* 正面照 */
		String FRONT_PIC_1 = "front_pic_1";
		/* 背面照 */
		String BACK_PIC_1 = "back_pic_1";

		String JOIN_PIC_1 = "join_pic_1";
		/* 机构 id */
		String ORGID = "orgId";
		/* 员工id */
		String OPID = "opId";

	}

	interface UserShare2 {
		/**
		 * 省份
		 */
		String STATE = "state";

		/**
		 * 销售渠道编码
		 */
		String SALES_CHANNEL_ID = "Sales_channel_id";

		/**
		 * 渠道代理商编码
		 */
		String AGENTID = "agentId";

		/**
		 * 账单ID
		 */
		String BILL_ID = "bill_id";

		/**
		 * 一级代理商
		 */
		String ONE_LEVEL_AGENT = "one_level_agent";
		/**
		 * 单位名称
		 */
		String UNIT_NAME = "unit_name";
		/**
		 * 单位地址
		 */
		String UNIT_ADDRESS = "unit_address";

		/**
		 * 姓名
		 */
		String NAME = "name";

		/**
		 * 网络网格名称
		 */
		String NET_NAME = "net_name";

		String CODE = "code";

		String PAPER = "paper";

		String AMOUNT = "amount";

		String CREATEDATE = "createdate";

		/**
		 * The spelling "e_maill" is the stored key itself; callers must match it exactly.
		 */
		String E_MAILL = "e_maill";

	}

	// 酬金查询
	// 酬金查询返回结果状态
	interface OrderManagerRecoderInter {
		/**
		 * Codes are strings and not contiguous (1, 7, 9, 10, 11), so a lookup has to compare each
		 * with equals rather than use a range.
		 */
		String BUILD = "1";// 创建

		String BUILD_RESULT = "创建";

		String DELECTE = "7";// 强制删除

		String DELECTE_RESULT = "强制删除";

		String FAILED = "9";// 失败

		String FAILED_RESULT = "失败";

		String BACK = "10";// 撤单

		String BACK_RESULT = "撤单";

		String SUCCESS = "11";// 竣工

		String SUCCESS_RESULT = "竣工";

	}

	/*
	 * activity结果回调接口
	 */
	interface OnActivityResult {

		/* 号码相关 */

		/** 检查号码可用状态 */
		int NUM_STATUS_REQUEST = 100;

		/** 检查号码类型 */
		int NUM_TYPE_REQUEST = 101;

		/** 获取手机号 */
		int PHONE_NUM_REQUEST = 102;

		/** 获取手机号结果 */
		int NUM_INFO_RESULT = 103;

		/* 订单相关 */
		int ORDER_TYPE_REQUEST = 401;

		/**
		 * All request and result codes in this interface are distinct, so one onActivityResult can
		 * switch on them without clashes.
		 */
		int ORDER_RESULT_REQUEST = 402;

		int ORDER_RESULT = 301;

		/* 开户订单相关 */
		/* 开户类型：本地客户 */
		int TYPE_LOCAL_REQUEST_CODE = 201;

		/** 本地客户 -照片 */
		int LOCAL_RESULT = 997;

		/* 开户类型：全国漫游 */
		int TYPE_NATIONAL_REQUEST_CODE = 205;

		/** 全国漫游 -照片 */
		int NATIONAL_RESULT = 998;

		/** 正在办理界面编辑 */
		int EDITRESULT = 996;

		// 入网信息
		int cardType_request = 210;

		int cardNum_request = 211;

		int username_request = 212;

		int card_address_request = 213;

		int phone_request = 214;

		int email_request = 215;
		
		int sim_request = 216;

	}

	/**
	 * 号码版块相关内容
	 */
	interface NumManager {
		/**
		 * 号码状态1:待售,2:已售
		 */
		String NUMSTATUS_SALEING = "1";

		/**
		 * Number status and type codes are strings that both start at "1", so they only make sense
		 * with the field they belong to.
		 */
		String NUMSTATUS_SALED = "2";

		/**
		 * 号码类型1:普通,2:靓号
		 */
		String NUMBERTYPE_COMMON = "1";
		String NUMBERTYPE_PRETTY = "2";
	}

	/**
	 * 检查接口段码，
	 */
	interface Check {
		/**
		 * 激活
		 */
		String ACTIVATION = "activation";
		/**
		 * Plain string names, compared as text by whatever uses them.
		 */
		String USERINFO = "userinfocheck";
	}

	interface RandomPhoneNum {
		/**
		 * 获取10个随机号
		 */
		int count = 10;
	}

	/**
	 * 用户包相关信息
	 */
	interface PackageType {
		/**
		 * Two distinct string keys, local and national.
		 */
		String LOCALTITLE = "localTitle";

		String NATIONALTITLE = "nationalTitle";

	}

	/**
	 * 更新渠道编号
	 *
	 */
	interface Update {
		/**
		 * Sent as appCode by UpdateSvcImpl.getUpdate when LoadingActivity checks for a newer
		 * version.
		 */
		String APPCODE = "HDAGENT";
	}

}
