package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A customer's contact as listed (custInfoContacts).
 */
public class ContactsBeanResponseSecondV {
    /**
     * String fields start as empty strings, so a field never set reads as "" rather than null. A
     * setter given null still stores null.
     */
    private String tscidId = "";
    private String contacts = "";
    private String work = "";
    /**
     * Reads 0 until set, which is not the value 1 that marks the main contact.
     */
    private int isDefault;//1 主联系人
    private String phoneNum = "";
    private String secondaryPhoneNum = "";
    private String rciId = "";
    private String wechat = "";
    /**
     * wxFlag reads false until set.
     */
    private boolean wxFlag;

    public String getTscidId() {
        return tscidId;
    }

    public void setTscidId(String tscidId) {
        this.tscidId = tscidId;
    }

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

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSecondaryPhoneNum() {
        return secondaryPhoneNum;
    }

    public void setSecondaryPhoneNum(String secondaryPhoneNum) {
        this.secondaryPhoneNum = secondaryPhoneNum;
    }

    public String getRciId() {
        return rciId;
    }

    public void setRciId(String rciId) {
        this.rciId = rciId;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public boolean isWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(boolean wxFlag) {
        this.wxFlag = wxFlag;
    }
}
