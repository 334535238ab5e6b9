/*
 * Describes one phone number by its status and type, with all three fields as unchecked strings
 * that are null until set.
 */
package com.valvalio.hodo.android.client.bean;

public class NumInfo {
    //状态
    private String numStatus;
    //号码类型
    private String numType;

    private String phoneNum;

    public String getNumStatus() {
        return numStatus;
    }

    public void setNumStatus(String numStatus) {
        this.numStatus = numStatus;
    }

    public String getNumType() {
        return numType;
    }

    public void setNumType(String numType) {
        this.numType = numType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and cannot be told
        // apart from the text null.
        return "NumInfo{" +
                "numStatus='" + numStatus + '\'' +
                ", numType='" + numType + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
