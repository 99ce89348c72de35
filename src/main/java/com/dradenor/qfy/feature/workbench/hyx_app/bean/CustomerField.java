/*
 * Extends CustomField with the values chosen in a multi-select field and a free-text "other"
 * value, each held as a raw value and a display value. The two "other" setters turn null and the
 * literal text "null" into an empty string, so those getters return "" for such input.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [自定义字段模块Bean - 通用] =====================================
// 自定义字段 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean])
public class CustomerField extends CustomField { // 继承

    //  属性

    // ******************************** [默认取值] ********************************
    private String[] multipleFieldValue; // 多选选择的值
    private String otherFieldValue; // 除了多选选择的值包括其他的描述
    private String otherShowValue = ""; // 除了多选选择的值包括其他的描述
    private String[] multipleShowValue; // 多选选择的值
    //*************************************************************************

    //  方法
    public String[] getMultipleFieldValue() {
        return multipleFieldValue;
    }

    public void setMultipleFieldValue(String[] multipleFieldValue) {
        this.multipleFieldValue = multipleFieldValue;
    }

    /**
     * Returns null until setOtherFieldValue is first called, since the field has no initializer,
     * unlike otherShowValue, which starts as an empty string.
     */
    public String getOtherFieldValue() {
        return otherFieldValue;
    }

    public void setOtherFieldValue(String otherFieldValue) {
        // The check is exact and case-sensitive: "null" becomes "", but "NULL" or " null" is
        // stored as given.
        if(otherFieldValue != null && !otherFieldValue.equals("null")) {
            this.otherFieldValue = otherFieldValue;
        } else {
            this.otherFieldValue = "";
        }
    }

    public String[] getMultipleShowValue() {
        return multipleShowValue;
    }

    public void setMultipleShowValue(String[] multipleShowValue) {
        this.multipleShowValue = multipleShowValue;
    }

    public String getOtherShowValue() {
        return otherShowValue;
    }

    public void setOtherShowValue(String otherShowValue) {
        if(otherShowValue != null && !otherShowValue.equals("null")) {
            this.otherShowValue = otherShowValue;
        } else {
            this.otherShowValue = "";
        }
    }
}
