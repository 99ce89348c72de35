/*
 * Describes one form field: its type code, name and code, current value, options, numeric limits,
 * validation text, display flags and references to views built for it. Type codes and date-format
 * codes are int constants on the class, while dataType and dateType are plain ints that are never
 * checked against them. Options form a tree through Option.children and may each carry a child
 * field, and a field can point to up to five other fields through link0 to link4. Apart from the
 * two numeric value readers and Option.setOptionName, the methods are plain stores and reads.
 */
package com.raltenex.sdk.obj;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonField;
import com.raltenex.sdk.module.WrapView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 字段对象封装
 */
public class Bean_field implements Serializable {

    /**
     * 未定义字段
     */
    public final static int FIELD_TYPE_NOVIEW = 0;


    /**
     * 单行文本
     */
    public final static int FIELD_TYPE_TEXT = 1;


    /**
     * 多行文本
     */
    public final static int FIELD_TYPE_MULTI_TEXT = 2;

    /**
     * 数字
     */
    public final static int FIELD_TYPE_NUMBER = 3;

    /**
     * 下拉选择
     */
    public final static int FIELD_TYPE_SINGLE_CHOICE = 4;


    /**
     * 按钮选择
     */
    public final static int FIELD_TYPE_MULTI_CHOICE = 5;


    /**
     * 日期
     */
    public final static int FIELD_TYPE_DATE = 6;

    /**
     * 日期段
     */
    public final static int FIELD_TYPE_DATE_PERIOD = 7;

    /**
     * 分组显示
     */
    public final static int FIELD_TYPE_GROUP = 8;


    /**
     * 区域选择
     */
    public final static int FIELD_TYPE_AREA = 9;


    /**
     * 树
     */
    public final static int FIELD_TREE = 10;

    /**
     * 附件
     */
    public final static int FIELD_ACCESSORY = 11;


    /**
     * 关联对象
     */
    public final static int FIELD_ASSOCIATED_OBJECT = 12;


    /**
     * 网站
     */
    public final static int FIELD_WEBSITE = 13;


    /**
     * sel
     */
    public final static int FIELD_sel = 14;


    /**
     * MULTI_sel
     */
    public final static int FIELD_MULTI_sel = 15;


    /**
     * FIELD_DIY_16
     */
    public final static int FIELD_DIY_16 = 16;


    /**
     * FIELD_TYPE_MULTI_TEXT_1
     */
    public final static int FIELD_TYPE_MULTI_TEXT_1 = 17;


    /**
     * FIELD_sel_1
     */
    public final static int FIELD_sel_1 = 18;


    /**
     * % ~ % f0011
     */
    public final static int FIELD_MONEY_RANGE = 19;

    /**
     * FIELD_sel_2
     */
    public final static int FIELD_sel_2 = 20;


    /**
     * 整数范围
     */
    public final static int FIELD_INT_RANGE = 99;

    /**
     * 日期范围
     */
    public final static int FIELD_date_RANGE = 98;

    /**
     * 标签
     */
    public final static int FIELD_Tag = 100;


    /**
     * 联系信息
     */
    public final static int FIELD_lxxj = 101;


    //年月日
    public final static int YMD = 0;

    //年月日 时分秒 时间
    public final static int YMDHMS = 1;

    //年月
    public final static int YM = 2;

    //年
    public final static int Y = 3;

    //年月日 时分
    public final static int YMDHM = 4;


    private int numType = 0;

    private int numWord = 0;//0: 1 到 999   1: 0.00 到 999

    private int areaType = 0; //0: 选到市 1选到区


    private String hint = "";
    private boolean hintTtxt = false;


    private int visibility = 0;//0 显示 1隐藏


    private int StyleSel = 0;//0 默认样式    1  按钮样式


    /**
     * Starts as an empty list, so getOptions is non-null until setOptions(null); setOptions keeps
     * the caller's list object, so later edits to that list change this field's options.
     */
    protected List<Option> options = new ArrayList<>();

    /**
     * Empty array by default, so callers can read getLb_date().length without a null check.
     */
    private String[] lb_date = new String[0];
    private String df_lb_date = "";

    private int isRead = 0;   //是否为只读

    private int isRequired = 0; //是否必填

    private int isDefined = 0; //是否为自定义 0否，1是

    private int isRadioGroup = 0; //自定义属性 0：横向 1竖向

    private int unSensitive = 0; //自定义属性 0：不支持模糊查询 1:支持

    /**
     * fieldValue1 and netList start as empty lists whose element types are unrestricted; their
     * setters keep the caller's list reference.
     */
    private List<Object> fieldValue1 = new ArrayList<>();

    @FQJsonField(variableNames = {"showName", "showValue"})
    private String showName = "";

    //调用接口
    private List<Object> netList = new ArrayList<>();

    /**
     * Five independent references to other fields, all null by default; toString leaves them out,
     * so a chain of links that loops back to this field does not recurse there.
     */
    private Bean_field link0 = null;
    private Bean_field link1 = null;
    private Bean_field link2 = null;
    private Bean_field link3 = null;
    private Bean_field link4 = null;

    private String unit = "";            //单位

    /**
     * Both limits start at 0, so an unset range reads as 0 to 0; no method here checks that min is
     * at most max.
     */
    private double limit_min = 0;            //数字 限制
    private double limit_max = 0;            //数字 限制


    //装载 UI配置
    private int UIHeight = 0;
    private int UIBg = 0;
    private boolean verify = false;


    private String warnMsg = "";
    /**
     * fieldName, fieldCode and fetchUrl have no initializer and stay null until a constructor or
     * setter fills them; dataType and dateType default to 0, which equals FIELD_TYPE_NOVIEW and
     * YMD.
     */
    protected String fieldName;
    protected int dataType;
    protected String fieldCode;
    protected String fetchUrl;
    protected int dateType;

    /**
     * regex and tips also start null, unlike hint and warnMsg, which start as "".
     */
    private String regex;//正则表达式
    private String tips;


    /**
     * Object-typed, so it can hold text, numbers or other values; the two numeric readers below
     * work from its String.valueOf form.
     */
    private Object fieldValue;

    /**
     * BeginTime and EndTime start null and the setters assign them unchanged.
     */
    private String BeginTime;
    private String EndTime;


    public Bean_field() {

    }

    /**
     * Leaves fieldValue null, so getFieldValueInt returns -1 until a value is set.
     */
    public Bean_field(String fieldName, int dataType, String fieldCode) {
        this.fieldName = fieldName;
        this.dataType = dataType;
        this.fieldCode = fieldCode;
    }

    /**
     * dataType stays 0 (FIELD_TYPE_NOVIEW) and fieldName stays null with this form.
     */
    public Bean_field(String fieldCode, Object fieldValue) {
        this.fieldValue = fieldValue;
        this.fieldCode = fieldCode;
    }

    public List<Object> getFieldValue1() {
        return fieldValue1;
    }

    public void setFieldValue1(List<Object> fieldValue1) {
        this.fieldValue1 = fieldValue1;
    }

    public List<Object> getNetList() {
        return netList;
    }

    public void setNetList(List<Object> netList) {
        this.netList = netList;
    }

    public Bean_field getLink0() {
        return link0;
    }

    public void setLink0(Bean_field link0) {
        this.link0 = link0;
    }

    public Bean_field getLink1() {
        return link1;
    }

    public void setLink1(Bean_field link1) {
        this.link1 = link1;
    }

    public Bean_field getLink2() {
        return link2;
    }

    public void setLink2(Bean_field link2) {
        this.link2 = link2;
    }

    public Bean_field getLink3() {
        return link3;
    }

    public void setLink3(Bean_field link3) {
        this.link3 = link3;
    }

    public Bean_field getLink4() {
        return link4;
    }

    public void setLink4(Bean_field link4) {
        this.link4 = link4;
    }

    public void setLimit_min(double limit_min) {
        this.limit_min = limit_min;
    }

    public void setLimit_max(double limit_max) {
        this.limit_max = limit_max;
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

    public boolean isHintTtxt() {
        return hintTtxt;
    }

    public void setHintTtxt(boolean hintTtxt) {
        this.hintTtxt = hintTtxt;
    }


    public double getLimit_min() {
        return limit_min;
    }

    /**
     * setLimit_min and setLimit_max each come in double and int forms; an int argument picks the
     * int overload, which widens to double, so both forms store the same number.
     */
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

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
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

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * tv_key, tv_val, ll_val, showContentView and Option.icon_sel hold Android views, which are
     * not Serializable, so default Java serialization of this object throws
     * NotSerializableException while any of them is set.
     */
    private TextView tv_key = null;     //保存 UI
    private TextView tv_val = null;     //保存 UI

    private LinearLayout ll_val = null;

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

    //普通附件 数量限制
    private int accessoryLimit = 5;

    /**
     * Returns 5 until setAccessoryLimit changes it; the setter accepts any int, including 0 or
     * negatives.
     */
    public int getAccessoryLimit() {
        return accessoryLimit;
    }

    public void setAccessoryLimit(int accessoryLimit) {
        this.accessoryLimit = accessoryLimit;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    private String showId;
    private View showContentView;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public View getShowContentView() {
        return showContentView;
    }

    public void setShowContentView(View showContentView) {
        this.showContentView = showContentView;
    }


    /**
     * 1 禁止选择
     */
    private int disabledDate;

    /**
     * disabledDate has no initializer and reads 0 until set.
     */
    public int getDisabledDate() {
        return disabledDate;
    }

    public void setDisabledDate(int disabledDate) {
        this.disabledDate = disabledDate;
    }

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

    private WrapView wrapView = null;

    public WrapView getWrapView() {
        return wrapView;
    }

    public void setWrapView(WrapView wrapView) {
        this.wrapView = wrapView;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    /**
     * Returns -1 when fieldValue is null, when its String.valueOf form is empty, or when
     * Utils.isdbnum rejects that string. Otherwise it parses the string as a double and casts,
     * which truncates toward zero: "12.9" gives 12 and "-3.7" gives -3. A stored -1 also returns
     * -1, so the result alone cannot tell it from a missing value. Values beyond the int range
     * clamp to Integer.MAX_VALUE or MIN_VALUE under Java's narrowing rule.
     */
    public int getFieldValueInt(){
        if(fieldValue == null) return  -1;
        if(TextUtils.isEmpty(String.valueOf(fieldValue))) return  -1;
        if(!Utils.isdbnum(String.valueOf(fieldValue))){
            return  -1;
        }
        return (int) Double.parseDouble(String.valueOf(fieldValue));
    }

    /**
     * Same three checks and -1 fallback as getFieldValueInt but without the cast, so "12.9"
     * returns 12.9.
     */
    public double getFieldValueDouble(){
        if(fieldValue == null) return  -1;
        if(TextUtils.isEmpty(String.valueOf(fieldValue))) return  -1;
        if(!Utils.isdbnum(String.valueOf(fieldValue))){
            return  -1;
        }
        return Double.parseDouble(String.valueOf(fieldValue));
    }

    /**
     * Stores any object, null included; the numeric readers above fall back to -1 for null.
     */
    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getStyleSel() {
        return StyleSel;
    }

    public void setStyleSel(int styleSel) {
        StyleSel = styleSel;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getIsRadioGroup() {
        return isRadioGroup;
    }

    public void setIsRadioGroup(int isRadioGroup) {
        this.isRadioGroup = isRadioGroup;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    //判断输入框是否符合规范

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

    public void setNumType(int numType) {
        this.numType = numType;
    }

    /**
     * One choice of a field, holding a display name, a value, a default flag, a selection flag, an
     * optional child field and a list of nested options; icon_sel keeps an ImageView alongside.
     */
    public static class Option implements Serializable {
        @FQJsonField(variableNames = {"optionName", "text"})
        private String optionName = "";
        @FQJsonField(variableNames = {"optionValue", "id"})
        private Object optionValue;
        /**
         * isDefault and isSel are set independently; no code here derives the selection from the
         * default flag.
         */
        private int isDefault = 0;
        private boolean isSel = false;
        private Bean_field child = null;
        //装载 UI
        private ImageView icon_sel = null;


        private boolean open = false;

        /**
         * Starts empty; nested Options can form a tree of any depth.
         */
        private List<Option> children = new ArrayList<>();


        public Option() {
        }

        /**
         * Stores name and value separately, unlike setOptionName.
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

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public ImageView getIcon_sel() {
            return icon_sel;
        }

        public void setIcon_sel(ImageView icon_sel) {
            this.icon_sel = icon_sel;
        }

        public List<Option> getChildren() {
            return children;
        }

        public void setChildren(List<Option> children) {
            this.children = children;
        }

        public String getOptionName() {
            return optionName;
        }

        /**
         * Also overwrites optionValue with the name, so call it before setOptionValue when the two
         * should differ: setOptionValue(7) followed by setOptionName("A") leaves the value "A".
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

        /**
         * Returns "" for a null value or an empty string form; an Integer 7 gives "7".
         */
        public String getOptionValueStr() {
            if (optionValue == null || TextUtils.isEmpty(String.valueOf(optionValue))) {
                return "";
            } else {
                return String.valueOf(this.optionValue);
            }

        }

        public void setOptionValue(Object optionValue) {
            this.optionValue = optionValue;
        }

        public Bean_field getChild() {
            return child;
        }

        public void setChild(Bean_field child) {
            this.child = child;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean isSel) {
            this.isSel = isSel;
        }

        /**
         * Prints child through the whole Bean_field toString, including that field's options, so a
         * child whose options lead back to this option recurses until StackOverflowError; children
         * is not printed.
         */
        @Override
        public String toString() {
            return "Option{" +
                    "optionName='" + optionName + '\'' +
                    ", optionValue=" + optionValue +
                    ", isDefault=" + isDefault +
                    ", isSel=" + isSel +
                    ", child=" + child +
                    '}';
        }
    }

    /**
     * Includes options, and through them each option's child, but not link0 to link4, hint, the
     * limits, fieldValue1 or netList.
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
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", showId='" + showId + '\'' +
                ", showContentView=" + showContentView +
                ", tv_key=" + tv_key +
                ", tv_val=" + tv_val +
                ", accessoryLimit=" + accessoryLimit +
                '}';
    }
}
