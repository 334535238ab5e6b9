/*
 * Describes one phone number with its level, monthly spending, online time, prepay value, region
 * and a selection flag. All values except id and isChecked are strings stored unchecked. The class
 * is Serializable without a serialVersionUID, so field changes alter its derived serialization id.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    //id
    private int id;
    //号码
    private String phoneNum;
    //级别
    private String goodLevel;
    //月消费
    private String mothlySpending;
    //上网时间
    private String onlineTime;
    //是否是预存
    private String beforeHand;
    //是否被选中
    private boolean isChecked;

    /**
     * Capitalised field name; setRegionId can assign it without this. because the parameter name
     * differs in case.
     */
    private String RegionId;

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getGoodLevel() {
        return goodLevel;
    }

    public void setGoodLevel(String goodLevel) {
        this.goodLevel = goodLevel;
    }

    public String getMothlySpending() {
        return mothlySpending;
    }

    public void setMothlySpending(String mothlySpending) {
        this.mothlySpending = mothlySpending;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getBeforeHand() {
        return beforeHand;
    }

    public void setBeforeHand(String beforeHand) {
        this.beforeHand = beforeHand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The accessors are named setChecked and isChecked while the field is isChecked, so JavaBeans
     * introspection sees a property called checked.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        return "PhoneInfo{" +
                "id=" + id +
                ", phoneNum='" + phoneNum + '\'' +
                ", goodLevel='" + goodLevel + '\'' +
                ", mothlySpending='" + mothlySpending + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", beforeHand='" + beforeHand + '\'' +
                ", isChecked=" + isChecked +
                ",RegionId=" + RegionId +
                '}';
    }
}
