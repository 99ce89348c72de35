/*
 * Holds one customer's detail view: name, address and coordinates, status and sales progress,
 * owner and phone fields, a count for each kind of related record, and a list of nested record
 * beans for each kind. Every field is set and read only through its own getter and setter, and no
 * method computes anything. Counts and lists are separate fields, so contactsSize is not derived
 * from contacts, and the two can disagree if only one is set. Scalar fields default to empty
 * strings or 0, while the list fields have no initializer and read null until set.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

import java.util.List;

// ================================ [网络模块Bean - 详情/业务] ====================================
// 客户详情 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class CustomerDetailsBeanResponse {

    //  属性
    @FQJsonField(variableNames = {"csName", "customerName"})
    private String customerName = ""; // 客户名称
    /**
     * A second name field, tied through FQJsonField to toucherName. It is kept apart from
     * customerName, and neither getter falls back to the other.
     */
    @FQJsonField(variableNames = {"toucherName", "singleContactsVersionCustomerName"})
    private String singleContactsVersionCustomerName = ""; // 名称
    private String address = ""; // 地址
    private double lat = 0; // 地址位置
    @FQJsonField(variableNames = {"lon", "lng"})
    private double lng = 0;
    /**
     * Text in the form shown in the field's comment, not an int code like the CUSTOMER_ constants
     * in CustomerBeanResponse.
     */
    @FQJsonField(variableNames = {"saleStatus", "customerStatus"})
    private String customerStatus = ""; // "5级 已首次沟通"
    /**
     * A long here, whereas the list bean CustomerBeanResponse keeps its last-contact time as a
     * String. This class does not fix its unit, and 0 is the unset default.
     */
    @FQJsonField(variableNames = {"timeNear", "latestContactsTime"})
    private long latestContactsTime = 0; // 最近联系时间
    @FQJsonField(variableNames = {"saleJc", "saleSchedule"})
    private String saleSchedule = ""; // 销售进程
    @FQJsonField(variableNames = {"ownerid", "ownerId"})
    private String ownerId = ""; // 持有人id
    @FQJsonField(variableNames = {"ownername", "ownerName"})
    private String ownerName = ""; // 持有人名称
    /**
     * The seven counts from here to customerLogSize each pair with one list field below. All
     * default to 0 and are stored as given, not checked against list sizes.
     */
    @FQJsonField(variableNames = {"toucherSize", "contactsSize"})
    private int contactsSize = 0; // 联系人总数
    @FQJsonField(variableNames = {"gjjlSize", "downRecordSize"})
    private int downRecordSize = 0; // 跟进记录总数
    @FQJsonField(variableNames = {"calllgSize", "callSize"})
    private int callSize = 0; // 通话记录总数
    @FQJsonField(variableNames = {"dpSize", "commentSize"})
    private int commentSize = 0; // 点评记录总数
    @FQJsonField(variableNames = {"fwhfSize", "serviceRecordSize"})
    private int serviceRecordSize = 0; // 服务回访总数
    @FQJsonField(variableNames = {"ltjlSize", "chatRecordSize"})
    private int chatRecordSize = 0; // 聊天记录总数
    @FQJsonField(variableNames = {"logSize", "customerLogSize"})
    private int customerLogSize = 0; // 操作记录总数
    /**
     * 0 means not important and 1 means important, so the 0 default reads as not important.
     */
    private int isMajor = 0; // 否为重要客户，0：不重要，1：重要
    /**
     * Tied to telUsual here, while CustomerBeanResponse ties its phoneNum to mobilePhone, so the
     * same getter name can carry different kinds of number in the two beans.
     */
    @FQJsonField(variableNames = {"telUsual", "phoneNum"})
    private String phoneNum = ""; // 固定电话
    @FQJsonField(variableNames = {"telDouble", "secondaryPhoneNum"})
    private String secondaryPhoneNum = ""; // 候补电话
    /**
     * The documented values are 1 and 2, so the default 0 is neither.
     */
    private int isCommonOpen = 0; // 是否是公共模式，1：公共模式，2：不是
    private int isCommon = 0; // 0 公共，1
    @FQJsonField(variableNames = {"commonid", "commonId"})
    private String commonId = ""; // 公海ID

    /**
     * Each list holds nested response beans of its own type. With no initializer, a list that is
     * never set stays null, so callers must check before iterating.
     */
    @FQJsonField(variableNames = {"objFwhf", "serviceRecords"})
    private List<ServiceRecordBeanResponse> serviceRecords; // 服务回访记录列表
    @FQJsonField(variableNames = {"objDp", "comments"})
    private List<CommentBeanResponse> comments; // 评论记录列表

    @FQJsonField(variableNames = {"listCalllg", "callRecords"})
    private List<CallRecordBeanResponse> callRecords; // 通话记录列表
    @FQJsonField(variableNames = {"objGjjl", "downRecords"})
    private List<DownRecordBeanResponse> downRecords; // 跟进记录列表
    @FQJsonField(variableNames = {"listToucher", "contacts"})
    private List<ContactsBeanResponse> contacts; // 联系人列表
    /**
     * The only list field with no FQJsonField annotation, so unlike the others it has no second
     * name listed.
     */
    private List<ChatRecordBeanResponse> chatRecords; // 聊天记录列表
    @FQJsonField(variableNames = {"logData", "customerLogs"})
    private List<CustomerLogBeanResponse> customerLogs; // 操作记录列表

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSingleContactsVersionCustomerName() {
        return singleContactsVersionCustomerName;
    }

    public void setSingleContactsVersionCustomerName(String singleContactsVersionCustomerName) {
        this.singleContactsVersionCustomerName = singleContactsVersionCustomerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public long getLatestContactsTime() {
        return latestContactsTime;
    }

    public void setLatestContactsTime(long latestContactsTime) {
        this.latestContactsTime = latestContactsTime;
    }

    public String getSaleSchedule() {
        return saleSchedule;
    }

    public void setSaleSchedule(String saleSchedule) {
        this.saleSchedule = saleSchedule;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getContactsSize() {
        return contactsSize;
    }

    public void setContactsSize(int contactsSize) {
        this.contactsSize = contactsSize;
    }

    public int getDownRecordSize() {
        return downRecordSize;
    }

    public void setDownRecordSize(int downRecordSize) {
        this.downRecordSize = downRecordSize;
    }

    public int getCallSize() {
        return callSize;
    }

    public void setCallSize(int callSize) {
        this.callSize = callSize;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public int getServiceRecordSize() {
        return serviceRecordSize;
    }

    public void setServiceRecordSize(int serviceRecordSize) {
        this.serviceRecordSize = serviceRecordSize;
    }

    public int getChatRecordSize() {
        return chatRecordSize;
    }

    public void setChatRecordSize(int chatRecordSize) {
        this.chatRecordSize = chatRecordSize;
    }

    public int getCustomerLogSize() {
        return customerLogSize;
    }

    public void setCustomerLogSize(int customerLogSize) {
        this.customerLogSize = customerLogSize;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes made through it alter this
     * bean. The other list getters behave the same way.
     */
    public List<ContactsBeanResponse> getContacts() {
        return contacts;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getContacts().
     */
    public void setContacts(List<ContactsBeanResponse> contacts) {
        this.contacts = contacts;
    }

    public List<DownRecordBeanResponse> getDownRecords() {
        return downRecords;
    }

    public void setDownRecords(List<DownRecordBeanResponse> downRecords) {
        this.downRecords = downRecords;
    }

    public List<CallRecordBeanResponse> getCallRecords() {
        return callRecords;
    }

    public void setCallRecords(List<CallRecordBeanResponse> callRecords) {
        this.callRecords = callRecords;
    }

    public List<CommentBeanResponse> getComments() {
        return comments;
    }

    public void setComments(List<CommentBeanResponse> comments) {
        this.comments = comments;
    }

    public List<ServiceRecordBeanResponse> getServiceRecords() {
        return serviceRecords;
    }

    public void setServiceRecords(List<ServiceRecordBeanResponse> serviceRecords) {
        this.serviceRecords = serviceRecords;
    }

    public List<ChatRecordBeanResponse> getChatRecords() {
        return chatRecords;
    }

    public void setChatRecords(List<ChatRecordBeanResponse> chatRecords) {
        this.chatRecords = chatRecords;
    }

    public List<CustomerLogBeanResponse> getCustomerLogs() {
        return customerLogs;
    }

    public void setCustomerLogs(List<CustomerLogBeanResponse> customerLogs) {
        this.customerLogs = customerLogs;
    }

    public int getIsMajor() {
        return isMajor;
    }

    public void setIsMajor(int isMajor) {
        this.isMajor = isMajor;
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

    public int getIsCommonOpen() {
        return isCommonOpen;
    }

    public void setIsCommonOpen(int isCommonOpen) {
        this.isCommonOpen = isCommonOpen;
    }

    /**
     * Returned as stored. Its comment names only the value 0, and nothing here relates it to
     * isCommonOpen or commonId.
     */
    public int getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    /**
     * Empty string by default, so an empty result means no id was set.
     */
    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }
}
