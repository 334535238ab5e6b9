/*
 * Holds one subscriber line's details as a mutable bean: owner name, number, card and package
 * data, buildflow and buildspeech, and five further number fields. Each getter returns the field
 * as last set and each setter overwrites it with no checks, so every String field is null and
 * cardType is 0 until assigned. It implements Serializable without a serialVersionUID, so the
 * runtime derives one from the class shape, and adding, removing or retyping a field makes earlier
 * serialized forms unreadable.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

public class Account implements Serializable {
    //姓名
    private String userName;
    //号码
    private String phoneNum;
    //卡类型
    private int cardType;
    //卡类型名字
    private String cardTypeName;
    //卡序号
    private String cardNum;
    //套餐类型
    private String packageType;

    /**
     * buildflow and buildspeech are plain strings passed through unchanged; no format is enforced
     * here.
     */
    private String buildflow;
    private String buildspeech;
    //号码状态
    private String phoneStatus;
    //号码显示
    private String phoneDisplay;
    //预存话费提醒
    private String phoneWarm;
    //呼叫转移
    private String callTransfer;
    //国际漫游
    private String interRoaming;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Returns 0 for an Account whose card type was never set, since a primitive int cannot be
     * null.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getBuildflow() {
        return buildflow;
    }

    public void setBuildflow(String buildflow) {
        this.buildflow = buildflow;
    }

    public String getBuildspeech() {
        return buildspeech;
    }

    public void setBuildspeech(String buildspeech) {
        this.buildspeech = buildspeech;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public String getPhoneDisplay() {
        return phoneDisplay;
    }

    public void setPhoneDisplay(String phoneDisplay) {
        this.phoneDisplay = phoneDisplay;
    }

    public String getPhoneWarm() {
        return phoneWarm;
    }

    public void setPhoneWarm(String phoneWarm) {
        this.phoneWarm = phoneWarm;
    }

    public String getCallTransfer() {
        return callTransfer;
    }

    public void setCallTransfer(String callTransfer) {
        this.callTransfer = callTransfer;
    }

    public String getInterRoaming() {
        return interRoaming;
    }

    public void setInterRoaming(String interRoaming) {
        this.interRoaming = interRoaming;
    }
}
