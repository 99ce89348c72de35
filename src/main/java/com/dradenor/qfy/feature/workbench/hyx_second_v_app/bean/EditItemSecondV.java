/*
 * Describes one form field: its code, label, numeric data type, date format, dropdown options,
 * validation settings and current value, along with references to the Android views and adapter
 * that display it. Choices are held as a list of the nested Option class, and each Option can
 * carry a child item of this same type, so fields and choices can nest into a tree of any depth.
 * Data arrives through the constructors or setters and is read back through getters, and
 * getFieldValueStr turns the raw value into display text. The static codes at the end give names
 * to the numeric field kinds and to the dateType codes.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.json.FQJsonField;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxFilterItemAdapter_SecondV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, as the nested Option does, so an item and its option list can be
 * written out together. The class holds data and view references only, and none of its methods
 * check or enforce any rule between its fields.
 */
public class EditItemSecondV implements Serializable {

    /**
     * Fields declared protected here and just below can be read directly by subclasses; the rest
     * are private and reachable only through their accessors.
     */
    protected int dataType;

    /**
     * numType and numWord both start at 0 and are only stored and returned; nothing in this class
     * reads or interprets them.
     */
    private int numType=0;
    private int numWord=0;

    private int areaType =0;

    /**
     * Starts as an empty string rather than null, so it can be placed into a view without a null
     * check.
     */
    private String hint="";
    /**
     * 字段编码
     */
    protected String fieldCode;

    /**
     * 字段名称
     */
    protected String fieldName;
    /**
     * 下拉数据请求路径
     */
    protected String fetchUrl;
    /**
     * 时间类型。0：年月日 1：年月日时分秒 2：年月3：年
     */
    protected int dateType;
    /**
     * 下拉数据
     */
    protected List<Option> options = new ArrayList<>();

    /**
     * Defaults to an empty array, not null, so a loop over getLb_date() runs zero times instead of
     * throwing when nothing was set.
     */
    private String[] lb_date= new String[0];
    private String df_lb_date="";

    /**
     * Both bounds start at 0; their setters take int, so values set that way are whole numbers,
     * e.g. setLimit_min(3) makes getLimit_min() return 3.0.
     */
    private double limit_min= 0;
    private double limit_max= 0;

    /**
     * 用于显示范围日期使用
     */
    private HyxFilterItemAdapter_SecondV hyxFilterItemAdapter;
    /**
     * 自定义开始时间
     */
    private String customBeginTime;
    /**
     * 自定义结束时间
     */
    private String customEndTime;

    private String showId;

    /**
     * 表单数据是否可读，是否为脱敏数据
     */
    private int isRead = 0;
    /**
     * 是否必填
     */
    private int isRequired = 0;
    /**
     * 是否为自定义字段
     */
    private int isDefined = 0;
    /**
     * 是否脱敏
     */
    private int unSensitive = 1;
    private String regex;//用于数据校验的正则表达式
    private String tips;
    /**
     * Typed as Object, so it can hold any value type; see getFieldValueStr for how it becomes
     * text.
     */
    private Object fieldValue;

    /**
     * The SDK annotation lists both showName and showValue as JSON names for this one field.
     */
    @FQJsonField(variableNames = {"showName","showValue"})
    private String showName="";

    private String unit="";

    /**
     * verify starts false and warnMsg empty; this class only stores them and never sets either one
     * itself.
     */
    private boolean verify = false;
    private String warnMsg = "";

    /**
     * Every view reference starts null and stays null until the matching setter (setTv_key,
     * setTv_val, setWrapView, setLl_val) is called.
     */
    public EditItemSecondV() {
        tv_key=null;
        tv_val=null;
        wrapView=null;
        ll_val=null;
    }

    public int getUIBg() {
        return UIBg;
    }

    public void setUIBg(int UIBg) {
        this.UIBg = UIBg;
    }

    public int getUIHeight() {
        return UIHeight;
    }

    public void setUIHeight(int UIHeight) {
        this.UIHeight = UIHeight;
    }

    /**
     * Both start at 0; their accessors are declared above rather than beside them.
     */
    private int UIHeight = 0;
    private int UIBg = 0;
    /**
     * Sets only the value and the code; dataType keeps its default 0, which is the same number as
     * FIELD_TYPE_NOVIEW.
     */
    public EditItemSecondV(Object fieldValue,String fieldCode) {
        this.fieldValue = fieldValue;
        this.fieldCode = fieldCode;
        tv_key=null;
        tv_val=null;
        wrapView=null;
        ll_val=null;
    }

    /**
     * Leaves fieldValue null, so getFieldValueStr returns an empty string until a value is set.
     */
    public EditItemSecondV(String fieldName,int dataType,String fieldCode) {
        this.fieldName = fieldName;
        this.dataType = dataType;
        this.fieldCode = fieldCode;
        tv_key=null;
        tv_val=null;
        wrapView=null;
        ll_val=null;
    }

    public String[] getLb_date() {
        return lb_date;
    }

    public void setLb_date(String[] lb_date) {
        this.lb_date = lb_date;
    }

    public String getDf_lb_date() {
        return df_lb_date;
    }

    public void setDf_lb_date(String df_lb_date) {
        this.df_lb_date = df_lb_date;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public double getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(int limit_min) {
        this.limit_min = limit_min;
    }

    public double getLimit_max() {
        return limit_max;
    }

    public void setLimit_max(int limit_max) {
        this.limit_max = limit_max;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getNumWord() {
        return numWord;
    }

    public void setNumWord(int numWord) {
        this.numWord = numWord;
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

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
     * this item directly.
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * Replaces the list reference; passing null means getOptions later returns null instead of the
     * empty list set at construction.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * These references start null and are only stored here; nothing in this class reads their
     * contents.
     */
    private TextView tv_key=null;
    private TextView tv_val=null;

    public TextView getTv_key() {
        return tv_key;
    }

    public void setTv_key(TextView tv_key) {
        this.tv_key = tv_key;
    }

    public TextView getTv_val() {
        return tv_val;
    }

    public void setTv_val(TextView tv_val) {
        this.tv_val = tv_val;
    }

    private LinearLayout ll_val=null;

    public LinearLayout getLl_val() {
        return ll_val;
    }

    public void setLl_val(LinearLayout ll_val) {
        this.ll_val = ll_val;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    /**
     * 上传附件数量限制
     */
    private int accessoryLimit=5;

    /**
     * The limit starts at 5 unless a setter changes it.
     */
    public int getAccessoryLimit() {
        return accessoryLimit;
    }

    public void setAccessoryLimit(int accessoryLimit) {
        this.accessoryLimit = accessoryLimit;
    }

    /**
     * Kept by reference, so the item and the adapter share one object and later changes to the
     * adapter are visible through this getter.
     */
    public HyxFilterItemAdapter_SecondV getHyxFilterItemAdapter() {
        return hyxFilterItemAdapter;
    }

    public void setHyxFilterItemAdapter(HyxFilterItemAdapter_SecondV hyxFilterItemAdapter) {
        this.hyxFilterItemAdapter = hyxFilterItemAdapter;
    }

    public String getCustomBeginTime() {
        return customBeginTime;
    }

    public void setCustomBeginTime(String customBeginTime) {
        this.customBeginTime = customBeginTime;
    }

    public String getCustomEndTime() {
        return customEndTime;
    }

    public void setCustomEndTime(String customEndTime) {
        this.customEndTime = customEndTime;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    private View showContentView;

    public View getShowContentView() {
        return showContentView;
    }

    public void setShowContentView(View showContentView) {
        this.showContentView = showContentView;
    }

    /**
     * disabledDate is declared below these accessors and starts at 0.
     */
    public int getDisabledDate() {
        return disabledDate;
    }

    public void setDisabledDate(int disabledDate) {
        this.disabledDate = disabledDate;
    }

    private int disabledDate;

    /**
     * isRead, isRequired and isDefined are int flags, not booleans, and start at 0, while
     * unSensitive starts at 1; the class never checks that they stay 0 or 1.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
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

    public int getUnSensitive() {
        return unSensitive;
    }

    public void setUnSensitive(int unSensitive) {
        this.unSensitive = unSensitive;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Object getFieldValue() {
        return fieldValue;
    }


    /**
     * Returns "" for null and otherwise the value's String.valueOf text, e.g. an Integer 5 gives
     * "5" and a Double 2.5 gives "2.5".
     */
    public String getFieldValueStr() {
        if (fieldValue == null) return "";
        return String.valueOf(fieldValue);
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * One choice of a dropdown or choice field: a display name, a value of any type and an
     * isDefault flag that starts at 0.
     */
    public static class Option implements Serializable {
        private String optionName;//下拉数据显示内容
        private Object optionValue;//下拉数据对应值
        private int isDefault = 0;//是否默认

        /**
         * Holds another whole item of the enclosing type, so choosing this option can lead to a
         * nested field; it starts null.
         */
        private EditItemSecondV child = null;

        public Option() {
        }

        /**
         * isDefault keeps its default of 0 here; use the three-argument form to set it.
         */
        public Option(String optionName, Object optionValue) {
            this.optionName = optionName;
            this.optionValue = optionValue;
        }

        public Option(String optionName, Object optionValue, int isDefault) {
            this.optionName = optionName;
            this.optionValue = optionValue;
            this.isDefault = isDefault;
        }

        public String getOptionName() {
            return optionName;
        }

        /**
         * Also overwrites optionValue with the same string, so to keep a separate value, call
         * setOptionValue after this method, not before. For example, setOptionValue(7) then
         * setOptionName("A") leaves the value as "A".
         */
        public void setOptionName(String optionName) {
            this.optionName = optionName;
            this.optionValue = optionName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public Object getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(Object optionValue) {
            this.optionValue = optionValue;
        }

        public EditItemSecondV getChild() {
            return child;
        }

        public void setChild(EditItemSecondV child) {
            this.child = child;
        }

        /**
         * Leaves out child, so printing an option, and an item's option list through the outer
         * toString, does not descend into nested items.
         */
        @Override
        public String toString() {
            return "Option{" +
                    "optionName='" + optionName + '\'' +
                    ", optionValue='" + optionValue + '\'' +
                    ", isDefault=" + isDefault +
                    '}';
        }
    }

    public int getIsRadioGroup() {
        return isRadioGroup;
    }

    public void setIsRadioGroup(int isRadioGroup) {
        this.isRadioGroup = isRadioGroup;
    }

    /**
     * Starts at 0 and is only stored and returned here.
     */
    private int isRadioGroup = 0;//是否是checkBox

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    public void setWarnMsg(String warnMsg) {
        this.warnMsg = warnMsg;
    }

    public int getNumType() {
        return numType;
    }

    public void setNumType(int type) {
        this.numType = type;
    }

    /**
     * Starts null and is only held here for whichever code sets it.
     */
    private WrapView wrapView = null;

    public WrapView getWrapView() {
        return wrapView;
    }

    public void setWrapView(WrapView wrapView) {
        this.wrapView = wrapView;
    }


    /**
     * Named codes for the field kinds, from 0 to 20, plus the two custom range codes 98 and 99
     * placed below.
     */
    public static final int FIELD_TYPE_NOVIEW = 0;
    public static final int FIELD_TYPE_TEXT = 1;
    public static final int FIELD_TYPE_MULTI_TEXT = 2;
    public static final int FIELD_TYPE_NUMBER = 3;
    public static final int FIELD_TYPE_SINGLE_CHOICE = 4;
    public static final int FIELD_TYPE_MULTI_CHOICE = 5;
    public static final int FIELD_TYPE_DATE = 6;
    public static final int FIELD_TYPE_DATE_PERIOD = 7;
    public static final int FIELD_TYPE_GROUP = 8;
    public static final int FIELD_TYPE_AREA = 9;
    public static final int FIELD_TREE = 10;
    public static final int FIELD_ACCESSORY = 11;
    public static final int FIELD_ASSOCIATED_OBJECT = 12;
    public static final int FIELD_WEBSITE = 13;

    /**
     * Codes 14 to 20 continue the same number sequence without a gap.
     */
    public static final int FIELD_sel = 14;
    public static final int FIELD_MULTI_sel = 15;
    public static final int FIELD_DIY_16 = 16;
    public static final int FIELD_TYPE_MULTI_TEXT_1 = 17;
    public static final int FIELD_sel_1 = 18;
    public static final int FIELD_MONEY_RANGE = 19;
    public static final int FIELD_Tag = 20;


    //自定义日期范围
    public static final int FIELD_date_RANGE = 98;

    //自定义整数范围
    public static final int FIELD_INT_RANGE = 99;

    /**
     * These four values line up with the dateType codes listed in the comment on that field: 0, 1,
     * 2 and 3.
     */
    public static final int YMD = 0;
    public static final int YMDHMS = 1;
    public static final int YM = 2;
    public static final int Y = 3;

    /**
     * Lists most fields, but leaves out numType, numWord, areaType, hint, lb_date, df_lb_date, the
     * two limits, UIHeight, UIBg, ll_val and wrapView.
     */
    @Override
    public String toString() {
        return "EditItemSecondV{" +
                "dataType=" + dataType +
                ", fieldCode='" + fieldCode + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fetchUrl='" + fetchUrl + '\'' +
                ", dateType=" + dateType +
                ", options=" + options +
                ", disabledDate=" + disabledDate +
                ", isRead=" + isRead +
                ", isRequired=" + isRequired +
                ", isDefined=" + isDefined +
                ", isRadioGroup=" + isRadioGroup +
                ", unSensitive=" + unSensitive +
                ", regex='" + regex + '\'' +
                ", tips='" + tips + '\'' +
                ", fieldValue=" + fieldValue +
                ", showName='" + showName + '\'' +
                ", unit='" + unit + '\'' +
                ", verify=" + verify +
                ", warnMsg='" + warnMsg + '\'' +
                ", hyxFilterItemAdapter=" + hyxFilterItemAdapter +
                ", customBeginTime='" + customBeginTime + '\'' +
                ", customEndTime='" + customEndTime + '\'' +
                ", showId='" + showId + '\'' +
                ", showContentView=" + showContentView +
                ", tv_key=" + tv_key +
                ", tv_val=" + tv_val +
                ", accessoryLimit=" + accessoryLimit +
                '}';
    }
}
