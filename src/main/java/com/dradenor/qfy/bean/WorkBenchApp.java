/*
 * Plain data holder for one workbench app entry: an app id string, a selected flag and a count,
 * each with a getter and setter, and a toString that prints all three. The public string constants
 * are id values kept alongside it. None of the shown methods read the constants.
 */
package com.dradenor.qfy.bean;

public class WorkBenchApp {
    /**
     * Starts as the empty string rather than null, so getQfyAppId returns null only if setQfyAppId
     * was given null.
     */
    private String qfyAppId = "";
    public static final String MY_T5 = "my_t5";
    public static final String HFW_WORK_ORDER_MANAGER = "hfw01";
    public static final String LOG = "a320";
    public static final String ANNOUNCEMENT = "a325";
    public static final String PAYSLIP = "a327";
    public static final String CHECK_IN = "a323";
    public static final String SZ_AI = "a232";
    public static final String CALENDAR = "a360";
    public static final String SMART_PHONE = "a370";
    public static final String LIVE_ASSISTANT = "live_assistant";

    public static final String HYX_MARKET_MANAGE = "hyx12";//营销管理
    public static final String HYX_STATISTIC_ANALYSIS = "hyx08";//统计分析

    public static final String HYX_CUSTOMER_REMOVE_DUPLICATION = "hyx06";//去重功能
    public static final String HYX_DATA_BOARD = "hyx15";//数据看板
    public static final String HYX_ORDER_FORM = "hyx11";//订单
    public static final String HYX_WAIT_DO = "hyx16";//待办
    public static final String HYX_CONTRACT = "hyx10";//合同
    public static final String HYX_CUSTOMER = "hyx01";//客户
    public static final String HYX_BUSINESS_OPPORTUNITY = "hyx09";//商机
    public static final String HYX_CONTACTS = "hyx03";//联系人
    public static final String HYX_DOWN_RECORD = "hyx04";//下载记录
    public static final String HYX_RESOURCE = "hyx02";//资源中心
    /**
     * Unlike the neighbouring "hyx" plus two-digit values, this one and the two team and personal
     * data constants use word values.
     */
    public static final String HYX_pubsource = "highSeas";//公海池
    public static final String HYX_CALL_RECORDS = "hyx07";//通话记录
    public static final String HYX_NEAR_CUSTOMER = "hyx05";//周边客户
    public static final String HYX_AUDIT_CENTER = "hyx14";//审核中心
    public static final String HYX_DATA_TEAM = "departReport";//团队数据
    public static final String HYX_DATA_ONE = "personalReport";//个人数据

    public static final String HYX_WORK_ORDER_MANAGE = "hyx13";//工单

    public static final String HYX_SaleMoney = "hyx17";//回款
    /**
     * Unlike the other constants, this names a button action rather than an app.
     */
    public static final String Btn_add = "btn_add";//新增


    public String getQfyAppId() {
        return qfyAppId;
    }

    public void setQfyAppId(String qfyAppId) {
        this.qfyAppId = qfyAppId;
    }

    /**
     * Left at the Java default, so a new instance reports false until setSelected is called.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The setter accepts any int, including negative values; nothing here bounds it.
     */
    private int num = 0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string such as WorkBenchApp{qfyAppId='', isSelected=false,
        // num=0} for a fresh instance.
        return "WorkBenchApp{" +
                "qfyAppId='" + qfyAppId + '\'' +
                ", isSelected=" + isSelected +
                ", num=" + num +
                '}';
    }
}
