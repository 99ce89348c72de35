/*
 * Extends DownRecordBeanResponse with the full details of one follow-up record: who wrote it, the
 * related customer, product, contact type and person, sales progress, next contact time, tags,
 * images and phone numbers. The accessors for id, name, related customer id and related customer
 * name override the superclass ones and read and write this class's own private fields.
 * FQJsonField lists two names for every field here. No field has an initializer, so strings read
 * null and the int and long fields read 0 until set.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 详情/业务] ====================================
// 跟进记录 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class DownRecordDetailsBeanResponse extends DownRecordBeanResponse { // 继承

    //  属性
    @FQJsonField(variableNames = { "custFollowId", "id"} )
    private String id; // 记录id
    @FQJsonField(variableNames = { "username", "name"} )
    private String name; // 用户名称
    @FQJsonField(variableNames = { "custId", "relatedCustomerId" } )
    private String relatedCustomerId; // 客户id
    @FQJsonField(variableNames = { "customer", "relatedCustomerName" } )
    private String relatedCustomerName; // 客户名称
    @FQJsonField(variableNames = { "product", "relatedProduct" } )
    private String relatedProducts; // 关联产品
    /**
     * An int with default 0; this class does not list the codes it can hold.
     */
    @FQJsonField(variableNames = { "actionType" , "contactsType" } )
    private int contactsType; // 行为类型
    @FQJsonField(variableNames = { "toucher", "customerContactsName" } )
    private String customerContactsName; // 联系人名称
    @FQJsonField(variableNames = { "thread", "saleState" } )
    private String saleState; // 销售进程
    /**
     * A long that defaults to 0 when unset, while DownRecord stores its next contact time as text.
     */
    @FQJsonField(variableNames = { "ntime", "nextContactsTime" } )
    private long nextContactsTime; // 下次联系时间
    @FQJsonField(variableNames = { "lbs", "actionTags" } )
    private String actionTags; // 行为标签
    /**
     * A single String for the feedback images rather than a list, while DownRecord keeps a list of
     * Image.
     */
    @FQJsonField(variableNames = { "feedbackImg", "imageUrls" } )
    private String imageUrls; // 反馈图片
    /**
     * Tied to mobilephone here, while the next field is tied to telphone.
     */
    @FQJsonField(variableNames = { "mobilephone", "phoneNum" } )
    private String phoneNum; // 手机号
    @FQJsonField(variableNames = { "telphone", "secondaryPhoneNum" } )
    private String secondaryPhoneNum; // 固定电话

    //  方法
    @Override
    public String getId() {
        // Because getId is overridden, this private id is what every caller gets, even through a
        // DownRecordBeanResponse reference, and setId below writes the same field.
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getRelatedCustomerId() {
        return relatedCustomerId;
    }

    @Override
    public void setRelatedCustomerId(String relatedCustomerId) {
        this.relatedCustomerId = relatedCustomerId;
    }

    @Override
    public String getRelatedCustomerName() {
        return relatedCustomerName;
    }

    @Override
    public void setRelatedCustomerName(String relatedCustomerName) {
        this.relatedCustomerName = relatedCustomerName;
    }

    public String getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(String relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public int getContactsType() {
        return contactsType;
    }

    public void setContactsType(int contactsType) {
        this.contactsType = contactsType;
    }

    public String getCustomerContactsName() {
        return customerContactsName;
    }

    public void setCustomerContactsName(String customerContactsName) {
        this.customerContactsName = customerContactsName;
    }

    public String getSaleState() {
        return saleState;
    }

    public void setSaleState(String saleState) {
        this.saleState = saleState;
    }

    public long getNextContactsTime() {
        return nextContactsTime;
    }

    public void setNextContactsTime(long nextContactsTime) {
        this.nextContactsTime = nextContactsTime;
    }

    public String getActionTags() {
        return actionTags;
    }

    public void setActionTags(String actionTags) {
        this.actionTags = actionTags;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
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
}
