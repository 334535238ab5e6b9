/*
 * Carries one payment order for an order: payer identity fields, payment type codes, three
 * amounts, a state code with its timestamp, and a service code and name. Every accessor reads or
 * writes its field directly. Wrapper types are used throughout, so any value, numeric or not, may
 * be null. With no toString override, printing one shows only the class name and identity hash
 * code.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TransPayOrder implements Serializable {
	/**
	 * Fixed at 1L, so compatible field additions keep earlier serialized forms readable; changing
	 * the value makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * payorderId and orderId are separate Long ids; nothing here checks that either is set, and
	 * unboxing a null one throws NullPointerException.
	 */
	private Long payorderId;
	private Long orderId;
	private Integer paySrcType;	
	private Long userId;
	private String userName;
	private String userNickname;
	private String loginName;
	private String userPhoneno;
	private String payorderCode;
	private Integer payorderType;	
	private String payorderUsername;	
	private Integer payType;
	private Integer payDtlType;
	/**
	 * orderActFee, orderPayedFee and payFee are stored independently with no relation enforced
	 * between them. BigDecimal.equals also counts scale, so 5.0 and 5.00 differ there; compare
	 * amounts with compareTo.
	 */
	private BigDecimal orderActFee;
	private BigDecimal orderPayedFee;
	private BigDecimal payFee;
	private String payDesc;
	/**
	 * payorderState is an Integer code with no meanings defined here; payorderStateTime is kept
	 * separately and is not updated when the state is set.
	 */
	private Integer payorderState;
	private Date payorderStateTime;	
	private String srvCode;
	private String srvName;
	public Long getPayorderId() {
		return payorderId;
	}
	public void setPayorderId(Long payorderId) {
		this.payorderId = payorderId;
	}
	public Long getOrderId() {
		return orderId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public Integer getPaySrcType() {
		return paySrcType;
	}
	public void setPaySrcType(Integer paySrcType) {
		this.paySrcType = paySrcType;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserNickname() {
		return userNickname;
	}
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getUserPhoneno() {
		return userPhoneno;
	}
	public void setUserPhoneno(String userPhoneno) {
		this.userPhoneno = userPhoneno;
	}
	public String getPayorderCode() {
		return payorderCode;
	}
	public void setPayorderCode(String payorderCode) {
		this.payorderCode = payorderCode;
	}
	public Integer getPayorderType() {
		return payorderType;
	}
	public void setPayorderType(Integer payorderType) {
		this.payorderType = payorderType;
	}
	public String getPayorderUsername() {
		return payorderUsername;
	}
	public void setPayorderUsername(String payorderUsername) {
		this.payorderUsername = payorderUsername;
	}
	public Integer getPayType() {
		return payType;
	}
	public void setPayType(Integer payType) {
		this.payType = payType;
	}
	public Integer getPayDtlType() {
		return payDtlType;
	}
	public void setPayDtlType(Integer payDtlType) {
		this.payDtlType = payDtlType;
	}
	public BigDecimal getOrderActFee() {
		return orderActFee;
	}
	public void setOrderActFee(BigDecimal orderActFee) {
		this.orderActFee = orderActFee;
	}
	public BigDecimal getOrderPayedFee() {
		return orderPayedFee;
	}
	public void setOrderPayedFee(BigDecimal orderPayedFee) {
		this.orderPayedFee = orderPayedFee;
	}
	public BigDecimal getPayFee() {
		return payFee;
	}
	public void setPayFee(BigDecimal payFee) {
		this.payFee = payFee;
	}
	public String getPayDesc() {
		return payDesc;
	}
	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}
	public Integer getPayorderState() {
		return payorderState;
	}
	public void setPayorderState(Integer payorderState) {
		this.payorderState = payorderState;
	}
	/**
	 * Returns the stored Date itself, so a caller's setTime on it changes this order's timestamp.
	 */
	public Date getPayorderStateTime() {
		return payorderStateTime;
	}
	public void setPayorderStateTime(Date payorderStateTime) {
		this.payorderStateTime = payorderStateTime;
	}
	public String getSrvCode() {
		return srvCode;
	}
	public void setSrvCode(String srvCode) {
		this.srvCode = srvCode;
	}
	public String getSrvName() {
		return srvName;
	}
	public void setSrvName(String srvName) {
		this.srvName = srvName;
	}
	
}
