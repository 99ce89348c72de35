/*
 * Describes a customer with the fields shared by list and detail screens: identity, type and level
 * ids, address, source, update info, primary phone and contact, a batch-selection flag and the
 * last action date. The int constants give five customer categories numbered 2 to 6. The detail
 * subclass adds more fields and takes over the actionDate accessors. Only the phone and contacts
 * getters substitute an empty string for null, while toString concatenates every field's raw
 * value.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.FQJsonField;

/**
 * 简单客户对象
 */
public class CustomerBeanResponseSecondV {

    public static final int CUST_M_GJ = 2;//我的公共客户
    public static final int CUST_M_QY = 3;//我的签约客户
    public static final int CUST_X_GJ = 4;//下属的公共客户
    public static final int CUST_X_QY = 5;//下属的签约客户
    public static final int CUST_MX_GX = 6;//我的公海客户和下属的共享客户

    /**
     * Starts false and changes only through setSel; toString includes it along with the data
     * fields.
     */
    private boolean isSel = false;//批量选择
    private String resCustId = "";

    private String name = "";
    private int isMajor;//大客户      0、否，1、是
    /**
     * The annotation pairs isSign with the name signTag; its accessors are isSign and setSign,
     * dropping the is prefix on the setter.
     */
    @FQJsonField(variableNames = "signTag")
    private boolean isSign;
    /**
     * Paired by the annotation with the name commTag, with accessors isCommon and setCommon.
     */
    @FQJsonField(variableNames = "commTag")
    private boolean isCommon;

    /**
     * These String fields start as empty strings, so their getters return non-null values until a
     * setter stores null.
     */
    private String custTypeId = "";//客户类型
    private String custLevelId = "";//客户等级
    private String address = "";//省市区拼接
    private String custSource = "";//客户来源
    private String giveUpReason = "";//已放弃客户独有，放弃原因
    private String updateDate = "";
    private String updateAcc = "";
    private String phone = "";
    private String contacts = "";
    private String contactsId= "";//联系人ID

    private String actionDate = "";

    public String getPhone() {
        // Maps null to an empty string, so callers never get null here, even after setPhone(null);
        // toString reads the field directly and prints null in that case.
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        // Same null-to-empty rule as getPhone.
        return contacts == null ? "" : contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsId() {
        // Unlike getPhone, returns the field as stored, so this can be null after
        // setContactsId(null).
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }


    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getGiveUpReason() {
        return giveUpReason;
    }

    public void setGiveUpReason(String giveUpReason) {
        this.giveUpReason = giveUpReason;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateAcc() {
        return updateAcc;
    }

    public void setUpdateAcc(String updateAcc) {
        this.updateAcc = updateAcc;
    }

    public String getResCustId() {
        return resCustId;
    }

    public void setResCustId(String resCustId) {
        this.resCustId = resCustId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsMajor() {
        return isMajor;
    }

    public void setIsMajor(int isMajor) {
        this.isMajor = isMajor;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean common) {
        isCommon = common;
    }

    public String getCustTypeId() {
        return custTypeId;
    }

    public void setCustTypeId(String custTypeId) {
        this.custTypeId = custTypeId;
    }

    public String getCustLevelId() {
        return custLevelId;
    }

    public void setCustLevelId(String custLevelId) {
        this.custLevelId = custLevelId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustSource() {
        return custSource;
    }

    public void setCustSource(String custSource) {
        this.custSource = custSource;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    @Override
    public String toString() {
        // Builds the text from the fields directly, not from the getters. A null phone or contacts
        // therefore prints as null, and on a subclass that overrides getActionDate the actionDate
        // shown is still this class's own field.
        return "CustomerBeanResponseSecondV{" +
                "isSel=" + isSel +
                ", resCustId='" + resCustId + '\'' +
                ", name='" + name + '\'' +
                ", isMajor=" + isMajor +
                ", isSign=" + isSign +
                ", isCommon=" + isCommon +
                ", custTypeId='" + custTypeId + '\'' +
                ", custLevelId='" + custLevelId + '\'' +
                ", address='" + address + '\'' +
                ", custSource='" + custSource + '\'' +
                ", giveUpReason='" + giveUpReason + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", updateAcc='" + updateAcc + '\'' +
                ", phone='" + phone + '\'' +
                ", contacts='" + contacts + '\'' +
                ", contactsId='" + contactsId + '\'' +
                ", actionDate='" + actionDate + '\'' +
                '}';
    }
}
