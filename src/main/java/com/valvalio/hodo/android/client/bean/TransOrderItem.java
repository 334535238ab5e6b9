/*
 * Carries one line of an order as a Serializable bean: item identity and pricing, the innet user
 * and certificate fields, the phoneno type, level, province and city fields, SIM details, four
 * detail fees, two spare strings, and service and CRM codes. Every accessor reads or writes its
 * field directly with no validation or derivation. Numeric fields use wrapper types, so any field
 * can be null. toString is the only method with logic, and it concatenates all 41 fields.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TransOrderItem implements Serializable{
	/**
	 * Fixed at 1L so Java serialization accepts streams written before compatible field additions;
	 * changing it makes every earlier stream fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Ids and counts use Long and Integer rather than primitives, so null means not set; unboxing
	 * one, as in long id = getOrderId(), throws NullPointerException when it is null.
	 */
	private Long orderItemId;
	private Long orderId;
	private Integer itemType;
	private String itemCode;
	private String itemName;
	private String itemDesc;
	private String itemPicUrl;
	private String itemDtlUrl;
	/**
	 * Money values are BigDecimal, whose equals also compares scale: new
	 * BigDecimal("10.0").equals(new BigDecimal("10.00")) is false while compareTo returns 0, so
	 * compare prices with compareTo.
	 */
	private BigDecimal itemOriPrice;
	private BigDecimal itemActPrice;
	private BigDecimal itemDisctFee;
	/**
	 * An Integer count; arithmetic such as getOrderNums() * 2 unboxes it and throws on null.
	 */
	private Integer orderNums;
	/**
	 * Stored as given; nothing here derives it from itemActPrice, itemDisctFee or orderNums, so it
	 * keeps its value when those change.
	 */
	private BigDecimal priceSubtotal;
	private String innetUserName;
	/**
	 * innetCertType is an Integer code with no mapping in this class.
	 */
	private Integer innetCertType;
	private String innetCertNo;
	private String innetCertAddress;
	/**
	 * A mutable Date shared by reference: the getter returns and the setter keeps the caller's
	 * instance, so calling setTime on either side changes this item.
	 */
	private Date innetCertExpdate;
	private String mktcasePhone;
	private String innetCertCopyfile;
	private String innetUserPhone;
	private String innetUserEmail;
	/**
	 * The phoneno fields keep province and city both as Long ids and as name strings, and nothing
	 * here keeps each id and its name in step.
	 */
	private  Integer phonenoType;
	private  Long phonenoLiangLevel;
	private  String phonenoInnetReq;
	private Long phonenoProvId;
	private Long phonenoCityId;
	private String phonenoCityName;
	private String phonenoProvName;
	/**
	 * simCardType is an Integer code while simCardNo is a String; nothing here relates them.
	 */
	private Integer simCardType;
	/**
	 * dtlFee1 to dtlFee4 are independent amounts, declared in two pairs and each null until set;
	 * no total across them is kept.
	 */
	private BigDecimal dtlFee1;
	private BigDecimal dtlFee2;
	private Integer openFlag;
	private String phonenoLiangSrvcode;
	/**
	 * bakStr01 and bakStr02 are plain strings passed through unchanged.
	 */
	private String bakStr01;
	private String bakStr02;
	private BigDecimal dtlFee3;
	private BigDecimal dtlFee4;
	/**
	 * These three are declared last but have the first accessors below; toString still prints them
	 * at the end.
	 */
	private String simCardNo;
	private String srvCodeStr;
	private String crmOrderNo;
	
	public String getCrmOrderNo() {
		return crmOrderNo;
	}

	public void setCrmOrderNo(String crmOrderNo) {
		this.crmOrderNo = crmOrderNo;
	}

	public String getSrvCodeStr() {
		return srvCodeStr;
	}

	public void setSrvCodeStr(String srvCodeStr) {
		this.srvCodeStr = srvCodeStr;
	}

	public String getSimCardNo() {
		return simCardNo;
	}

	public void setSimCardNo(String simCardNo) {
		this.simCardNo = simCardNo;
	}

	public Long getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(Long orderItemId) {
		this.orderItemId = orderItemId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemPicUrl() {
		return itemPicUrl;
	}

	public void setItemPicUrl(String itemPicUrl) {
		this.itemPicUrl = itemPicUrl;
	}

	public String getItemDtlUrl() {
		return itemDtlUrl;
	}

	public void setItemDtlUrl(String itemDtlUrl) {
		this.itemDtlUrl = itemDtlUrl;
	}

	public BigDecimal getItemOriPrice() {
		return itemOriPrice;
	}

	public void setItemOriPrice(BigDecimal itemOriPrice) {
		this.itemOriPrice = itemOriPrice;
	}

	public BigDecimal getItemActPrice() {
		return itemActPrice;
	}

	public void setItemActPrice(BigDecimal itemActPrice) {
		this.itemActPrice = itemActPrice;
	}

	public BigDecimal getItemDisctFee() {
		return itemDisctFee;
	}

	public void setItemDisctFee(BigDecimal itemDisctFee) {
		this.itemDisctFee = itemDisctFee;
	}

	public Integer getOrderNums() {
		return orderNums;
	}

	public void setOrderNums(Integer orderNums) {
		this.orderNums = orderNums;
	}

	public BigDecimal getPriceSubtotal() {
		return priceSubtotal;
	}

	public void setPriceSubtotal(BigDecimal priceSubtotal) {
		this.priceSubtotal = priceSubtotal;
	}

	public String getInnetUserName() {
		return innetUserName;
	}

	public void setInnetUserName(String innetUserName) {
		this.innetUserName = innetUserName;
	}

	public Integer getInnetCertType() {
		return innetCertType;
	}

	public void setInnetCertType(Integer innetCertType) {
		this.innetCertType = innetCertType;
	}

	public String getInnetCertNo() {
		return innetCertNo;
	}

	public void setInnetCertNo(String innetCertNo) {
		this.innetCertNo = innetCertNo;
	}

	public String getInnetCertAddress() {
		return innetCertAddress;
	}

	public void setInnetCertAddress(String innetCertAddress) {
		this.innetCertAddress = innetCertAddress;
	}

	public Date getInnetCertExpdate() {
		return innetCertExpdate;
	}

	/**
	 * Keeps the argument itself; passing null clears the date, and toString then prints
	 * innetCertExpdate=null.
	 */
	public void setInnetCertExpdate(Date innetCertExpdate) {
		this.innetCertExpdate = innetCertExpdate;
	}

	public String getMktcasePhone() {
		return mktcasePhone;
	}

	public void setMktcasePhone(String mktcasePhone) {
		this.mktcasePhone = mktcasePhone;
	}

	public String getInnetCertCopyfile() {
		return innetCertCopyfile;
	}

	public void setInnetCertCopyfile(String innetCertCopyfile) {
		this.innetCertCopyfile = innetCertCopyfile;
	}

	public String getInnetUserPhone() {
		return innetUserPhone;
	}

	public void setInnetUserPhone(String innetUserPhone) {
		this.innetUserPhone = innetUserPhone;
	}

	public String getInnetUserEmail() {
		return innetUserEmail;
	}

	public void setInnetUserEmail(String innetUserEmail) {
		this.innetUserEmail = innetUserEmail;
	}

	public Integer getPhonenoType() {
		return phonenoType;
	}

	public void setPhonenoType(Integer phonenoType) {
		this.phonenoType = phonenoType;
	}

	public Long getPhonenoLiangLevel() {
		return phonenoLiangLevel;
	}

	public void setPhonenoLiangLevel(Long phonenoLiangLevel) {
		this.phonenoLiangLevel = phonenoLiangLevel;
	}

	public String getPhonenoInnetReq() {
		return phonenoInnetReq;
	}

	public void setPhonenoInnetReq(String phonenoInnetReq) {
		this.phonenoInnetReq = phonenoInnetReq;
	}

	public Long getPhonenoProvId() {
		return phonenoProvId;
	}

	public void setPhonenoProvId(Long phonenoProvId) {
		this.phonenoProvId = phonenoProvId;
	}

	public Long getPhonenoCityId() {
		return phonenoCityId;
	}

	public void setPhonenoCityId(Long phonenoCityId) {
		this.phonenoCityId = phonenoCityId;
	}



	public String getPhonenoCityName() {
		return phonenoCityName;
	}

	public void setPhonenoCityName(String phonenoCityName) {
		this.phonenoCityName = phonenoCityName;
	}

	public String getPhonenoProvName() {
		return phonenoProvName;
	}

	public void setPhonenoProvName(String phonenoProvName) {
		this.phonenoProvName = phonenoProvName;
	}

	public Integer getSimCardType() {
		return simCardType;
	}

	public void setSimCardType(Integer simCardType) {
		this.simCardType = simCardType;
	}

	public BigDecimal getDtlFee1() {
		return dtlFee1;
	}

	public void setDtlFee1(BigDecimal dtlFee1) {
		this.dtlFee1 = dtlFee1;
	}

	public BigDecimal getDtlFee2() {
		return dtlFee2;
	}

	public void setDtlFee2(BigDecimal dtlFee2) {
		this.dtlFee2 = dtlFee2;
	}

	public Integer getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(Integer openFlag) {
		this.openFlag = openFlag;
	}

	public String getPhonenoLiangSrvcode() {
		return phonenoLiangSrvcode;
	}

	public void setPhonenoLiangSrvcode(String phonenoLiangSrvcode) {
		this.phonenoLiangSrvcode = phonenoLiangSrvcode;
	}

	public String getBakStr01() {
		return bakStr01;
	}

	public void setBakStr01(String bakStr01) {
		this.bakStr01 = bakStr01;
	}

	public String getBakStr02() {
		return bakStr02;
	}

	public void setBakStr02(String bakStr02) {
		this.bakStr02 = bakStr02;
	}

	public BigDecimal getDtlFee3() {
		return dtlFee3;
	}

	public void setDtlFee3(BigDecimal dtlFee3) {
		this.dtlFee3 = dtlFee3;
	}

	public BigDecimal getDtlFee4() {
		return dtlFee4;
	}

	public void setDtlFee4(BigDecimal dtlFee4) {
		this.dtlFee4 = dtlFee4;
	}

	@Override
	public String toString() {
		// Prints all 41 fields in a fixed order. String values are single-quoted, so a null one
		// prints as 'null', while BigDecimal and Date values use their own toString, and the Date
		// uses the JVM's default time zone. The output includes innetCertNo, innetCertAddress,
		// innetUserPhone and innetUserEmail verbatim, so any log line built from it carries those
		// values.
		return "TransOrderItem{" +
				"orderItemId=" + orderItemId +
				", orderId=" + orderId +
				", itemType=" + itemType +
				", itemCode='" + itemCode + '\'' +
				", itemName='" + itemName + '\'' +
				", itemDesc='" + itemDesc + '\'' +
				", itemPicUrl='" + itemPicUrl + '\'' +
				", itemDtlUrl='" + itemDtlUrl + '\'' +
				", itemOriPrice=" + itemOriPrice +
				", itemActPrice=" + itemActPrice +
				", itemDisctFee=" + itemDisctFee +
				", orderNums=" + orderNums +
				", priceSubtotal=" + priceSubtotal +
				", innetUserName='" + innetUserName + '\'' +
				", innetCertType=" + innetCertType +
				", innetCertNo='" + innetCertNo + '\'' +
				", innetCertAddress='" + innetCertAddress + '\'' +
				", innetCertExpdate=" + innetCertExpdate +
				", mktcasePhone='" + mktcasePhone + '\'' +
				", innetCertCopyfile='" + innetCertCopyfile + '\'' +
				", innetUserPhone='" + innetUserPhone + '\'' +
				", innetUserEmail='" + innetUserEmail + '\'' +
				", phonenoType=" + phonenoType +
				", phonenoLiangLevel=" + phonenoLiangLevel +
				", phonenoInnetReq='" + phonenoInnetReq + '\'' +
				", phonenoProvId=" + phonenoProvId +
				", phonenoCityId=" + phonenoCityId +
				", phonenoCityName='" + phonenoCityName + '\'' +
				", phonenoProvName='" + phonenoProvName + '\'' +
				", simCardType=" + simCardType +
				", dtlFee1=" + dtlFee1 +
				", dtlFee2=" + dtlFee2 +
				", dtlFee3=" + dtlFee3 +
				", dtlFee4=" + dtlFee4 +
				", openFlag=" + openFlag +
				", phonenoLiangSrvcode='" + phonenoLiangSrvcode + '\'' +
				", bakStr01='" + bakStr01 + '\'' +
				", bakStr02='" + bakStr02 + '\'' +
				", simCardNo='" + simCardNo + '\'' +
				", srvCodeStr='" + srvCodeStr + '\'' +
				", crmOrderNo='" + crmOrderNo + '\'' +
				'}';
	}
}
