package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [自定义字段模块Bean - 联系人] ===================================
// 联系人 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class ContactsField extends CustomField { // 继承

    //  属性
    private String showValue;                    // 展现内容

    //  方法
    public String getShowValue() {
        return showValue;
    }

    /**
     * Stored as given, including null. Unlike the CustomerField setters, this one does not turn
     * null into an empty string.
     */
    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}
