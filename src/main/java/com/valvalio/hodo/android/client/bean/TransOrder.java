/*
 * Order bean that fastjson turns into the busiParams text for the order request. Counts and codes
 * are boxed Integers and fees are BigDecimal, so any field never set stays null rather than 0, and
 * fastjson leaves null fields out of its output by default. Items are added through the list
 * returned by getOrderItemList, since there is no setter for it.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开户订单（fastjson序列化后作为getorder_url的busiParams）
 */
public class TransOrder implements Serializable {
	/**
	 * Fixed version id, so Java serialization does not derive one from the class shape; adding a
	 * field then keeps older streams readable.
	 */
	private static final long serialVersionUID = 1L;

	// 订单类型
	private Integer orderType;
	// 订单来源
	private Integer orderChannel;
	// 付费方式
	private Integer payType;
	// 支付状态
	private Integer payState;
	// 是否前置预占费用
	private Integer payorderFlag;
	// 商品数
	private Integer orderItemNums;
	// 商品个数
	private Integer dealItemNums;
	/**
	 * BigDecimal keeps amounts exact; build values from strings, since new BigDecimal(0.1) carries
	 * the binary error of the double.
	 */
	private BigDecimal orderOriFee;
	private BigDecimal orderDealFee;
	// 快递费
	private BigDecimal orderLgstcFee;
	// 第一偏移费用
	private BigDecimal orderOffsetFee1;
	// 实收金额
	private BigDecimal orderActFee;
	// 开户订单
	private Integer openFlag;
	// 订单商品
	private List<TransOrderItem> orderItemList = new ArrayList<TransOrderItem>();

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getOrderChannel() {
		return orderChannel;
	}

	public void setOrderChannel(Integer orderChannel) {
		this.orderChannel = orderChannel;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getPayState() {
		return payState;
	}

	public void setPayState(Integer payState) {
		this.payState = payState;
	}

	public Integer getPayorderFlag() {
		return payorderFlag;
	}

	public void setPayorderFlag(Integer payorderFlag) {
		this.payorderFlag = payorderFlag;
	}

	public Integer getOrderItemNums() {
		return orderItemNums;
	}

	public void setOrderItemNums(Integer orderItemNums) {
		this.orderItemNums = orderItemNums;
	}

	public Integer getDealItemNums() {
		return dealItemNums;
	}

	public void setDealItemNums(Integer dealItemNums) {
		this.dealItemNums = dealItemNums;
	}

	public BigDecimal getOrderOriFee() {
		return orderOriFee;
	}

	public void setOrderOriFee(BigDecimal orderOriFee) {
		this.orderOriFee = orderOriFee;
	}

	public BigDecimal getOrderDealFee() {
		return orderDealFee;
	}

	public void setOrderDealFee(BigDecimal orderDealFee) {
		this.orderDealFee = orderDealFee;
	}

	public BigDecimal getOrderLgstcFee() {
		return orderLgstcFee;
	}

	public void setOrderLgstcFee(BigDecimal orderLgstcFee) {
		this.orderLgstcFee = orderLgstcFee;
	}

	public BigDecimal getOrderOffsetFee1() {
		return orderOffsetFee1;
	}

	public void setOrderOffsetFee1(BigDecimal orderOffsetFee1) {
		this.orderOffsetFee1 = orderOffsetFee1;
	}

	public BigDecimal getOrderActFee() {
		return orderActFee;
	}

	public void setOrderActFee(BigDecimal orderActFee) {
		this.orderActFee = orderActFee;
	}

	public Integer getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(Integer openFlag) {
		this.openFlag = openFlag;
	}

	/**
	 * Returns the live list, created empty with the object, so it is never null; adding to it
	 * changes this order, and with no items it serializes as an empty array.
	 */
	public List<TransOrderItem> getOrderItemList() {
		return orderItemList;
	}
}
