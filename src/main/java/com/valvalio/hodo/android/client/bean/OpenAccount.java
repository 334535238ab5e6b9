/*
 * Carries an opening summary between screens as a Parcelable: eleven string fields written to and
 * read from the parcel in one fixed order. The no-argument constructor plus setters build it on
 * the sending side, and CREATOR rebuilds it from the parcel on the receiving side.
 */
package com.valvalio.hodo.android.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开户信息摘要，由确认信息页传给支付页显示
 */
public class OpenAccount implements Parcelable {
	// 号码
	private String phoneNum;
	// SIM卡标识
	private String sim;
	// 套餐名称
	private String packageType;
	// 上网流量
	private String buildFlow;
	// 语音
	private String buildSpeech;
	// 短信
	private String shortMessage;
	// 证件类型
	private String cardType;
	// 证件号码
	private String cardNum;
	// 用户名称
	private String username;
	// 证件地址
	private String cardAddress;
	// 联系电话
	private String phone;

	/**
	 * Needed alongside the private parcel constructor so callers can create an empty object and
	 * fill it with setters.
	 */
	public OpenAccount() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them; a parcel has no field
	 * names, so swapping two lines would silently put, say, the card number into the user name.
	 */
	private OpenAccount(Parcel in) {
		phoneNum = in.readString();
		sim = in.readString();
		packageType = in.readString();
		buildFlow = in.readString();
		buildSpeech = in.readString();
		shortMessage = in.readString();
		cardType = in.readString();
		cardNum = in.readString();
		username = in.readString();
		cardAddress = in.readString();
		phone = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written and read back as null, so unset fields survive the trip.
		dest.writeString(phoneNum);
		dest.writeString(sim);
		dest.writeString(packageType);
		dest.writeString(buildFlow);
		dest.writeString(buildSpeech);
		dest.writeString(shortMessage);
		dest.writeString(cardType);
		dest.writeString(cardNum);
		dest.writeString(username);
		dest.writeString(cardAddress);
		dest.writeString(phone);
	}

	@Override
	public int describeContents() {
		// 0 because the object holds no file descriptors.
		return 0;
	}

	/**
	 * The framework finds this field by name to rebuild the object, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<OpenAccount> CREATOR = new Parcelable.Creator<OpenAccount>() {
		@Override
		public OpenAccount createFromParcel(Parcel in) {
			return new OpenAccount(in);
		}

		@Override
		public OpenAccount[] newArray(int size) {
			// Used when unparcelling arrays; the elements stay null until filled.
			return new OpenAccount[size];
		}
	};

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getBuildFlow() {
		return buildFlow;
	}

	public void setBuildFlow(String buildFlow) {
		this.buildFlow = buildFlow;
	}

	public String getBuildSpeech() {
		return buildSpeech;
	}

	public void setBuildSpeech(String buildSpeech) {
		this.buildSpeech = buildSpeech;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCardAddress() {
		return cardAddress;
	}

	public void setCardAddress(String cardAddress) {
		this.cardAddress = cardAddress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
