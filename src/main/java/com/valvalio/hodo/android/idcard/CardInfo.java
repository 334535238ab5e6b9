/*
 * Holds one ID card's read result: the front-side text fields as strings plus front and back
 * photos as bitmaps. Nothing here checks, converts or links the values, so the getters return
 * exactly what was set and any field may be null until a setter runs. The getters and setters are
 * the whole API; nothing ties one field to another, such as cardNum to birthDay.
 */
package com.valvalio.hodo.android.idcard;

import android.graphics.Bitmap;

/**
 * 一张身份证的识别结果：正面各项文字、正面和背面照片
 */
public class CardInfo {
	// 姓名
	private String name;
	// 性别
	private String sex;
	// 民族
	private String folk;
	// 出生年月日
	private String birthDay;
	// 地址
	private String address;
	// 身份证号
	private String cardNum;
	// 正面照片
	private Bitmap cardPositiveBitmap;
	// 背面照片
	private Bitmap cardNagetiveBitmap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFolk() {
		return folk;
	}

	public void setFolk(String folk) {
		this.folk = folk;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public Bitmap getCardPositiveBitmap() {
		return cardPositiveBitmap;
	}

	public void setCardPositiveBitmap(Bitmap cardPositiveBitmap) {
		this.cardPositiveBitmap = cardPositiveBitmap;
	}

	public Bitmap getCardNagetiveBitmap() {
		return cardNagetiveBitmap;
	}

	public void setCardNagetiveBitmap(Bitmap cardNagetiveBitmap) {
		this.cardNagetiveBitmap = cardNagetiveBitmap;
	}
}
