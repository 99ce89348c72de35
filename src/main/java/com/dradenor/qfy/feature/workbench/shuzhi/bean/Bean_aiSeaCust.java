/*
 * Holds seven String fields with matching getters and setters and a debug toString. Each field
 * starts as an empty string, so unset values read as "" rather than null. Setters store any value,
 * null included, and no state is shared between instances.
 */
package com.dradenor.qfy.feature.workbench.shuzhi.bean;

/**
 * 数智云-公海-客户
 */
public class Bean_aiSeaCust {
    private String id="";
    private String phone="";
    private String company="";
    private String name="";
    private String giveUpName="";
    /**
     * Kept as raw text; nothing here parses or checks its format, so the getter returns exactly
     * what the setter received.
     */
    private String giveUpTime="";
    private String giveUpRemark="";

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGiveUpName() {
        return giveUpName;
    }

    public void setGiveUpName(String giveUpName) {
        this.giveUpName = giveUpName;
    }

    public String getGiveUpTime() {
        return giveUpTime;
    }

    public void setGiveUpTime(String giveUpTime) {
        this.giveUpTime = giveUpTime;
    }

    public String getGiveUpRemark() {
        return giveUpRemark;
    }

    public void setGiveUpRemark(String giveUpRemark) {
        this.giveUpRemark = giveUpRemark;
    }

    @Override
    public String toString() {
        // The printed prefix is Bean_seaCust, so log lines for these objects carry that label;
        // each value is wrapped in single quotes, and a null prints as 'null'.
        return "Bean_seaCust{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", company='" + company + '\'' +
                ", name='" + name + '\'' +
                ", giveUpName='" + giveUpName + '\'' +
                ", giveUpTime='" + giveUpTime + '\'' +
                ", giveUpRemark='" + giveUpRemark + '\'' +
                '}';
    }
}
