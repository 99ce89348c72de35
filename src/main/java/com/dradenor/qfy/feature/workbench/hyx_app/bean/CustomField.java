package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

import java.util.List;

// ============================== [自定义字段模块Bean - 基类] =====================================
// 自定义字段 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean])
public class CustomField {

    //  属性
    private String fieldCode;                   // 字段编码
    private String fieldName;                   // 字段名称
    /**
     * The server sends the type as "dataType": 3 single choice, 4 multiple choice, 5 area, 6
     * position, others are text or date inputs.
     */
    @FQJsonField(variableNames = {"dataType", "fieldType"})
    private int fieldType;                      // 字段类型
    /**
     * Compare with 1: per the field note only 1 means required, so any other value counts as
     * optional.
     */
    private int isRequired;                     // 是否必填 1：必填
    private int isDefined;                      // 是否自定义字段
    /**
     * Same rule as isRequired: only 1 makes the field read-only.
     */
    private int isRead;                         // 是否只读 1：只读
    /**
     * Either JSON key, "options" or "optionList", fills this list, in the same way fieldType also
     * accepts "dataType".
     */
    @FQJsonField(variableNames = {"options", "optionList"})
    private List<Option> optionList;            // 下拉选项

    //  方法
    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public int getIsDefined() {
        return isDefined;
    }

    public void setIsDefined(int isDefined) {
        this.isDefined = isDefined;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Null unless options were sent or set; only the choice types 3 and 4 need them.
     */
    public List<Option> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    // 下拉选项 Bean
    public static class Option {
        /**
         * Per the notes, contact fields fill optionId and customer fields fill optionValue, so
         * read the one that matches the field's owner; the other may stay null.
         */
        private String optionId;                // 选项ID (联系人字段)
        private String optionValue;             // 选项值 (客户字段)
        private String optionName;              // 选项名称

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }
    }
}
