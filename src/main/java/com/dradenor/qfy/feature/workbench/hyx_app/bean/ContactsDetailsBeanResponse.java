package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 详情/业务] ====================================
// 联系人详情 Bean (标签：[QFYAPP] [ResponseBean] [Details])
public class ContactsDetailsBeanResponse extends ContactsBeanResponse {

    //  属性
    @FQJsonField(variableNames = {"custId", "customerId"})
    private String customerId;                   // 客户id
    /**
     * This class adds these details to the contact's basic fields.
     */
    private String sex;                          // 性别
    /**
     * 0 means the birthday is unset.
     */
    private long birthday;                       // 生日（毫秒）
    /**
     * This field has no setter and keeps the parsed value.
     */
    private String qq;                           // QQ
    private String email;                        // 邮箱

    //  方法
    public String getCustomerId() {
        // Filled from either custId or customerId in the JSON. The base contact bean carries no
        // customer id.
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
