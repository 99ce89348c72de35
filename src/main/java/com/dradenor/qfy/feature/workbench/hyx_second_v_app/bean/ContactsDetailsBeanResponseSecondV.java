package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A contact's details (getContactsInfo).
 */
public class ContactsDetailsBeanResponseSecondV {
    /**
     * Every string here starts as "", so a getter returns "" for a field never set. Passing null
     * to a setter replaces it with null.
     */
    private String contacts = "";
    private String work = "";
    /**
     * isDefault is an int, as in the contact list bean, and reads 0 until set.
     */
    private int isDefault;
    private boolean wxFlag;
    private String custName = "";
    private String telphone = "";
    private String telphonebak = "";
    private String sex = "";
    /**
     * birthday and latestContactTime are kept as text exactly as received. Nothing here parses or
     * checks their format.
     */
    private String birthday = "";
    private String qq = "";
    private String email = "";
    private String latestContactTime = "";

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(boolean wxFlag) {
        this.wxFlag = wxFlag;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getTelphonebak() {
        return telphonebak;
    }

    public void setTelphonebak(String telphonebak) {
        this.telphonebak = telphonebak;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatestContactTime() {
        return latestContactTime;
    }

    public void setLatestContactTime(String latestContactTime) {
        this.latestContactTime = latestContactTime;
    }
}
