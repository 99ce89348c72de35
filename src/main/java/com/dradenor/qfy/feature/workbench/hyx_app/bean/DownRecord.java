/*
 * Holds one follow-up record as plain strings plus a list of images, with getters and setters only
 * and no JSON annotations. No field has an initializer, so every value, the image list included,
 * is null until set. Times are kept as text here, while DownRecordDetailsBeanResponse keeps the
 * next contact time as a long, so moving data between the two needs a conversion.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.dradenor.qfy.components.image_preview.Image;

import java.util.List;

// ================================ [传递模块Bean] ===================================
// 跟进记录 (标签：[QFYAPP])
public class DownRecord {

    //  属性
    private String downRecordPersonName; // 跟进人名称
    /**
     * Stored as given; no format is enforced for this time or for nextContactTime.
     */
    private String downRecordTime; // 跟进时间
    private String downRecordContent; // 跟进内容

    /**
     * Per its comment this carries the customer ID, not the name, even though the getter is named
     * getRelatedCustomer.
     */
    private String relatedCustomer; // 关联客户确认customerID
    private String voiceUrl;
    private String relatedProducts; // 关联产品
    private String contactInformation; // 联系情况
    private String customerContacts; // 客户联系人
    private String saleState; // 销售进程
    private String nextContactTime; // 下次联系时间
    private String actionTag; // 行为标签


    /**
     * Images for the record, typed with Image from the image preview component.
     */
    private List<Image> imageList;


    public String getDownRecordPersonName() {
        return downRecordPersonName;
    }

    public void setDownRecordPersonName(String downRecordPersonName) {
        this.downRecordPersonName = downRecordPersonName;
    }

    public String getDownRecordTime() {
        return downRecordTime;
    }

    public void setDownRecordTime(String downRecordTime) {
        this.downRecordTime = downRecordTime;
    }

    public String getDownRecordContent() {
        return downRecordContent;
    }

    public void setDownRecordContent(String downRecordContent) {
        this.downRecordContent = downRecordContent;
    }

    public String getRelatedCustomer() {
        return relatedCustomer;
    }

    public void setRelatedCustomer(String relatedCustomer) {
        this.relatedCustomer = relatedCustomer;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(String relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getCustomerContacts() {
        return customerContacts;
    }

    public void setCustomerContacts(String customerContacts) {
        this.customerContacts = customerContacts;
    }

    public String getSaleState() {
        return saleState;
    }

    public void setSaleState(String saleState) {
        this.saleState = saleState;
    }

    public String getNextContactTime() {
        return nextContactTime;
    }

    public void setNextContactTime(String nextContactTime) {
        this.nextContactTime = nextContactTime;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    /**
     * Returns the stored list reference, so edits through it change this record; setImageList
     * likewise keeps the caller's list as is.
     */
    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }
}
