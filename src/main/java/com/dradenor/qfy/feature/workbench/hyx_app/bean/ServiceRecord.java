/*
 * Holds one service record for display: the service name and time, review content, related
 * customer and its level name, the customer contact, contact details and contact validity, all
 * kept as plain strings. Each field is read and written only through its getter and setter, with
 * no checks or conversions, so a time or validity value is whatever text the caller put in and any
 * field stays null until set.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

/**
 * 服务记录
 */
public class ServiceRecord {


    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务时间
     */
    private String serviceTime;

    /**
     * 内容点评
     */
    private String reviewContent;

    /**
     * 关联客户名称
     */
    private String relatedCustomer;

    /**
     * 客户等级名称
     */
    private String customerLevel;

    /**
     * 客户联系人
     */
    private String customerContacts;

    /**
     * 联系方式
     */
    private String contactInfo;

    /**
     * 联系人有效期
     */
    private String contactValidity;

    /**
     * Returns the stored text as is, which is null when the setter was never called, so callers
     * that display it must handle null themselves.
     */
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getRelatedCustomer() {
        return relatedCustomer;
    }

    public void setRelatedCustomer(String relatedCustomer) {
        this.relatedCustomer = relatedCustomer;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getCustomerContacts() {
        return customerContacts;
    }

    public void setCustomerContacts(String customerContacts) {
        this.customerContacts = customerContacts;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getContactValidity() {
        return contactValidity;
    }

    public void setContactValidity(String contactValidity) {
        this.contactValidity = contactValidity;
    }
}
