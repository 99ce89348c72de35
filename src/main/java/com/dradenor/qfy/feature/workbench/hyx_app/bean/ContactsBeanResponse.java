package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 客户联系人 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class ContactsBeanResponse {

    //  属性
    private String id;                           // 联系人id
    private String name;                         // 姓名
    private String position;                     // 职位
    /**
     * Either custName or customerName in the JSON fills this field.
     */
    @FQJsonField(variableNames = {"custName", "customerName"})
    private String customerName;                 // 客户名称
    private String phoneNum;                     // 常用电话
    private String secondaryPhoneNum;            // 备用电话
    /**
     * This is a string as received, unlike the millisecond long times in the other beans.
     */
    private String latestContactTime;            // 最近联系时间
    /**
     * Only 1 marks the main contact. Any other value, including 0 when the key is absent, means
     * not main.
     */
    private int isMainContacts;                  // 是否主联系人 1：是

    //  方法
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCustomerName() {
        return customerName;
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

    public String getLatestContactTime() {
        return latestContactTime;
    }

    public int getIsMainContacts() {
        return isMainContacts;
    }
}
