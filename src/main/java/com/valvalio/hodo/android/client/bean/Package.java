/*
 * Describes one package offer as mutable strings plus a boolean selection flag, with every setter
 * storing its argument unchecked. Three separate identifiers, displayId, packageId and crmId, are
 * kept side by side, and nothing here ties them together. It is Serializable without a
 * serialVersionUID, so changing the field set changes the derived id and prevents reading
 * previously serialized instances.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

public class Package implements Serializable{
    //id
    private String displayId;
    //是否被选中
    private boolean check;
    //套餐名称
    private String packageName;
    //短信
    private String shortMessage;
    //套餐id
    private String packageId;
    //体验包
    private String expackage;
    //流量
    private String flow;
    //接听
    private String localspeech;
    //月费
    private String monthly;
    //crmId
    private String crmId;

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getExpackage() {
        return expackage;
    }

    public void setExpackage(String expackage) {
        this.expackage = expackage;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getLocalspeech() {
        return localspeech;
    }

    public void setLocalspeech(String localspeech) {
        this.localspeech = localspeech;
    }

    /**
     * Returned as the raw string; any amount must be parsed by the caller.
     */
    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    @Override
    public String toString() {
        // Lists every field except displayId and puts check last; quoted String values print as
        // 'null' when unset.
        return "Package{" +
                "packageName='" + packageName + '\'' +
                ", shortMessage='" + shortMessage + '\'' +
                ", packageId='" + packageId + '\'' +
                ", expackage='" + expackage + '\'' +
                ", flow='" + flow + '\'' +
                ", localspeech='" + localspeech + '\'' +
                ", monthly='" + monthly + '\'' +
                ", crmId='" + crmId + '\'' +
                ", check=" + check +
                '}';
    }
}
