/*
 * Describes one field definition: its data type code, field code, display name, fetch URL, date
 * precision and selectable options. The int constants name the field-type codes and the two date
 * precisions. Option holds a display name, a string value, an Object value and a default flag. Its
 * constructors and setters keep obj_val in step with either the value or the name. It has getters
 * and setters only, plus a toString that prints the options through Option.toString.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicItemSecondV {
    protected int dataType;//字段唯一标识
    protected String fieldCode;//字段国标码
    protected String fieldName;//字段名称
    protected String fetchUrl;//选择 地区时返回的接口地址(需要拼接得到后面的那么url)

    /**
     * A plain int with no check, so nothing limits it to YMD or YMDHMS.
     */
    protected int dateType;

    /**
     * Starts as an empty list, so getOptions is non-null unless setOptions is given null.
     */
    protected List<Option> options=new ArrayList<>();//返回的可选信息

    /**
     * 0:日期，只有年月日
     * 1：日期，有年月日时分秒
     */
    public static final int YMD = 0;
    public static final int YMDHMS = 1;


    //以下为所有字段类型定义
    public static final int FIELD_TYPE_TEXT = 1;//文本
    public static final int FIELD_TYPE_MULTI_TEXT = 2;//多行文本
    public static final int FIELD_TYPE_NUMBER = 3;//数值
    public static final int FIELD_TYPE_SINGLE_CHOICE = 4;//单选
    public static final int FIELD_TYPE_MULTI_CHOICE = 5;//多选
    /**
     * The values run 1 to 15 with 6 and 7 declared out of order; 16 to 18 have no constant here.
     */
    public static final int FIELD_TYPE_DATE_PERIOD = 7;//日期段
    public static final int FIELD_TYPE_DATE = 6;//日期
    public static final int FIELD_TYPE_GROUP = 8;//组织结构
    public static final int FIELD_TYPE_AREA = 9;//地区
    public static final int FIELD_TREE=10;//树形结构
    public static final int FIELD_ACCESSORY=11;//附件
    public static final int FIELD_ASSOCIATED_OBJECT=12;//关联对象
    public static final int FIELD_WEBSITE=13;//网址
    /**
     * 14 and 15 are separate codes from 4 and 5, so a comparison against one pair does not match
     * the other.
     */
    public static final int FIELD_sel=14;//单选
    public static final int FIELD_MULTI_sel=15;//多选

    /*金额范围*/
    public static final int FIELD_MONEY_RANGE = 19;

    /*数值范围*/
    public static final int FIELD_INT_RANGE = 99;//整数


    /**
     * The setters keep obj_val in step with either the name or the value. optionValue and obj_val
     * can therefore hold different things, depending on which constructor and setters were used.
     */
    public static class Option {

        private String optionName;//名称
        private String optionValue;//值
        private Object obj_val;//值
        /**
         * Starts at 0, so an option built by any constructor is not the default until setIsDefault
         * changes it.
         */
        private int isDefault=0;//默认选项 0：否；1：是

        public Option() {
        }

        /**
         * Leaves optionValue null and stores any Object as the value.
         */
        public Option(String optionName, Object obj_val) {
            this.optionName = optionName;
            this.obj_val = obj_val;
        }

        public Option(String optionName, String optionValue) {
            this.optionName = optionName;
            this.optionValue = optionValue;
            // Copies the string value into obj_val, so getObj_val returns the same string as
            // getOptionValue.
            this.obj_val = optionValue;
        }

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
            // Overwrites obj_val with the name. After the two-string constructor, obj_val then
            // holds the name instead of optionValue.
            obj_val = optionName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            // Does not touch obj_val, so getObj_val keeps whatever was stored before.
            this.optionValue = optionValue;
        }

        public Object getObj_val() {
            return obj_val;
        }

        /**
         * The only setter that sets obj_val on its own without changing the name or the value.
         */
        public void setObj_val(Object obj_val) {
            this.obj_val = obj_val;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "optionName='" + optionName + '\'' +
                    ", optionValue='" + optionValue + '\'' +
                    ", obj_val=" + obj_val +
                    ", isDefault=" + isDefault +
                    '}';
        }
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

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

    public String getFetchUrl() {
        return fetchUrl;
    }

    public void setFetchUrl(String fetchUrl) {
        this.fetchUrl = fetchUrl;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * Replaces the list reference instead of copying elements, and accepts null.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * The options part uses the list's own toString, which for ArrayList prints each element with
     * Option.toString.
     */
    @Override
    public String toString() {
        return "DynamicItemSecondV{" +
                "dataType=" + dataType +
                ", fieldCode='" + fieldCode + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fetchUrl='" + fetchUrl + '\'' +
                ", dateType=" + dateType +
                ", options=" + options +
                '}';
    }
}
