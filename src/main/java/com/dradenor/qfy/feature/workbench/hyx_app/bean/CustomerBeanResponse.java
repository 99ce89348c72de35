/*
 * Carries one customer entry of a customer list: identity, address and coordinates, contact state,
 * source and phone numbers, each with a plain getter and setter. Two sets of constants describe
 * customer states, one as display labels and one as int codes, and nothing in the class converts
 * between them. Most fields start with a non-null default (empty string, 0 or false), so a field
 * that is never set reads as that default rather than null.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 客户 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class CustomerBeanResponse {

    //  常量
    // 客户状态描述常量
    public static final String CUSTOMER_STATE_SIGNED = "签约";
    public static final String CUSTOMER_STATE_DISPOSED = "意向";
    public static final String CUSTOMER_STATE_RESOURCE = "资源";
    public static final String CUSTOMER_STATE_QUIET = "沉默";
    public static final String CUSTOMER_STATE_LAPSED = "流失";

    // 客户状态整型值
    public static final int CUSTOMER_ALL = 1; // 全部客户
    /**
     * The int codes order the states differently from the label constants above: signed is 3 and
     * disposed (意向) is 2. CUSTOMER_ALL (1) and CUSTOMER_COMMON (7) have no label constant at all.
     */
    public static final int CUSTOMER_DISPOSED = 2; // 意向
    public static final int CUSTOMER_SIGNED = 3; // 签约
    public static final int CUSTOMER_RESOURCE = 4; // 资源
    public static final int CUSTOMER_QUIET = 5; // 沉默
    public static final int CUSTOMER_LAPSED = 6; // 流失
    public static final int CUSTOMER_COMMON = 7; // 公海

    //  属性
    @FQJsonField(variableNames = {"custId", "customerId"})
    private String customerId = ""; // 客户ID
    @FQJsonField(variableNames = {"custName", "customerName"})
    private String customerName = ""; // 客户名称
    private String address = ""; // 地址
    /**
     * Exposed through isLocation() and setLocation(boolean), which under JavaBeans naming form a
     * boolean property called location, not isLocation.
     */
    private boolean isLocation = false; // 是否定位
    /**
     * The default 0 matches neither documented value, so an entry whose value is never set reads
     * as neither existing nor absent.
     */
    private int isContactsExist = 0; // 是否存在联系人  1: 存在 2：不存在
    @FQJsonField(variableNames = {"lastActionDate", "lastContactTime"})
    private String lastContactTime = ""; // 最近联系时间
    /**
     * Held as text rather than as one of the int CUSTOMER_ codes.
     */
    @FQJsonField(variableNames = {"custTypeName", "customerState"})
    private String customerState = ""; // 客户状态
    private int isCommon = 0; // 0 公共，1
    private double lat = 0; // 地址位置
    /**
     * FQJsonField attaches both lon and lng to this field; lat has no annotation.
     */
    @FQJsonField(variableNames = {"lon", "lng"})
    private double lng = 0;
    @FQJsonField(variableNames = {"custSource", "customerSource"})
    private String customerSource = ""; // 客户来源
    /**
     * As with isContactsExist, the default 0 is neither 1 nor 2.
     */
    private int isDesensitize = 0; // 是否脱敏  1：脱敏 2:不脱敏
    /**
     * Defaults to 100.00, so an entry whose distance is never set reports 100.0 rather than 0.
     */
    @FQJsonField(variableNames = {"dis", "distance"})
    private double distance = 100.00; // 距离
    /**
     * A plain boolean whose getter is isMyCustomer(), the same text as the first name in the
     * annotation list.
     */
    @FQJsonField(variableNames = {"isMyCustomer", "myCustomer"})
    private boolean myCustomer = false; // 是否是自己的客户 true : 是 ， false : 不是
    /**
     * Both phone fields default to empty strings, not null.
     */
    @FQJsonField(variableNames = {"mobilePhone", "phoneNum"})
    private String phoneNum = ""; // 号码
    @FQJsonField(variableNames = {"telPhone", "secondaryPhoneNum"})
    private String secondaryPhoneNum = ""; // 第二联系电话

    //  方法
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    public int getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public int getIsContactsExist() {
        return isContactsExist;
    }

    public void setIsContactsExist(int isContactsExist) {
        this.isContactsExist = isContactsExist;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLastContactTime() {
        return lastContactTime;
    }

    public void setLastContactTime(String lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public String getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(String customerSource) {
        this.customerSource = customerSource;
    }

    public int getIsDesensitize() {
        return isDesensitize;
    }

    public void setIsDesensitize(int isDesensitize) {
        this.isDesensitize = isDesensitize;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isMyCustomer() {
        return myCustomer;
    }

    public void setMyCustomer(boolean myCustomer) {
        this.myCustomer = myCustomer;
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
}
