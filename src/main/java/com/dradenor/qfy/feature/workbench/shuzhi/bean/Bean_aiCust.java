/*
 * Holds one customer row as nine mutable fields with matching getters and setters, plus a debug
 * toString. Each String field starts as an empty string and isWechat starts at 0, so an unset
 * field reads as "" or 0 rather than null. Setters store whatever they are given, null included,
 * without checks.
 */
package com.dradenor.qfy.feature.workbench.shuzhi.bean;

/**
 * 数智云-线索-客户
 */
public class Bean_aiCust {
    private String id="";
    private String phone="";
    private String name="";
    private String company="";
    /**
     * Kept as an int, not a boolean, so any integer passed to the setter is stored unchanged; this
     * class gives no meaning to particular values.
     */
    private int isWechat=0;
    private String distAccName="";
    private String disTime="";
    private String contactTime="";
    private String cooperIntenName="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getIsWechat() {
        return isWechat;
    }

    public void setIsWechat(int isWechat) {
        this.isWechat = isWechat;
    }

    public String getDistAccName() {
        return distAccName;
    }

    public void setDistAccName(String distAccName) {
        this.distAccName = distAccName;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getContactTime() {
        return contactTime;
    }

    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }

    public String getCooperIntenName() {
        return cooperIntenName;
    }

    public void setCooperIntenName(String cooperIntenName) {
        this.cooperIntenName = cooperIntenName;
    }

    @Override
    public String toString() {
        // Puts every field on one line, wrapping String values in single quotes and printing
        // isWechat bare: id "7" and isWechat 1 give Bean_aiCust{id='7', … isWechat=1, …}, and a
        // null field prints as 'null'.
        return "Bean_aiCust{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", isWechat=" + isWechat +
                ", distAccName='" + distAccName + '\'' +
                ", disTime='" + disTime + '\'' +
                ", contactTime='" + contactTime + '\'' +
                ", cooperIntenName='" + cooperIntenName + '\'' +
                '}';
    }
}
