/*
 * Holds one chat conversation's summary for display: the two participant accounts and their system
 * counterparts, details of the latest message, name, avatar, unread count and several state flags,
 * together with a Tencent IM SDK TIMConversation object. Every String field starts as an empty
 * string, so string getters return non-null values unless a setter is handed null. The top,
 * nodisturbing, removed, timConversation, isLeavingStaff and conversationNameLayoutLength fields
 * are declared further down beside their accessors but are ordinary fields like the rest.
 */
package com.dradenor.qfy.bean;

import com.tencent.imsdk.TIMConversation;

public class ConversationBeanResponse extends ConversationMessageBaseBean {
    /**
     * id and conversationId are separate fields; setting one leaves the other as it was.
     */
    private String id = "";

    /**
     * accountA and accountB are kept apart from sysAccountA and sysAccountB; no setter here copies
     * between them.
     */
    private String accountA = "";

    private String accountB = "";

    // 系统账号AB
    private String sysAccountA = "";

    private String sysAccountB = "";

    // 最近一条消息发送账号
    private String latestMsgAccount = "";

    // 最近一条消息消息id
    private String latestMsgId = "";

    /**
     * 0 until setLatestMsgTime runs; the unit is whatever the caller supplies.
     */
    private long latestMsgTime;

    /**
     * A String code, so comparisons need equals rather than ==.
     */
    private String latestMsgType = "";

    // 最近一条消息子类型
    private String latestAppSubMsgType = "";

    // 最近一条消息业务类型
    private String latestBusinessType = "";
    // 最近一条消息子业务类型
    private String latestSubBusinessType = "";

    /**
     * Title and content of the latest message are stored as given, with no length limit or
     * trimming here.
     */
    private String latestMsgTitle = "";

    private String latestMsgContent = "";

    /**
     * Exposed as isLatestMsgRevoked and setLatestMsgRevoked; false by default.
     */
    private boolean isLatestMsgRevoked;

    /**
     * An int starting at 0; no values are checked here.
     */
    private int qfyGroupType;

    private String headImg = "";

    private String conversationName = "";

    private String conversationId = "";

    /**
     * Starts empty; no setter here derives it from accountA or accountB.
     */
    private String fromQfyCompanyAccount = "";

    /**
     * Starts at 0; the setter stores any int, negatives included, without checks.
     */
    private int unRead = 0;

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountA() {
        return accountA;
    }

    public void setAccountA(String accountA) {
        this.accountA = accountA;
    }

    public String getAccountB() {
        return accountB;
    }

    public void setAccountB(String accountB) {
        this.accountB = accountB;
    }

    public String getSysAccountA() {
        return sysAccountA;
    }

    public void setSysAccountA(String sysAccountA) {
        this.sysAccountA = sysAccountA;
    }

    public String getSysAccountB() {
        return sysAccountB;
    }

    public void setSysAccountB(String sysAccountB) {
        this.sysAccountB = sysAccountB;
    }

    public String getLatestMsgAccount() {
        return latestMsgAccount;
    }

    public void setLatestMsgAccount(String latestMsgAccount) {
        this.latestMsgAccount = latestMsgAccount;
    }

    public String getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(String latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public String getLatestMsgType() {
        return latestMsgType;
    }

    public void setLatestMsgType(String latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public String getLatestAppSubMsgType() {
        return latestAppSubMsgType;
    }

    public void setLatestAppSubMsgType(String latestAppSubMsgType) {
        this.latestAppSubMsgType = latestAppSubMsgType;
    }

    public String getLatestBusinessType() {
        return latestBusinessType;
    }

    public void setLatestBusinessType(String latestBusinessType) {
        this.latestBusinessType = latestBusinessType;
    }

    public String getLatestSubBusinessType() {
        return latestSubBusinessType;
    }

    public void setLatestSubBusinessType(String latestSubBusinessType) {
        this.latestSubBusinessType = latestSubBusinessType;
    }

    public String getLatestMsgTitle() {
        return latestMsgTitle;
    }

    public void setLatestMsgTitle(String latestMsgTitle) {
        this.latestMsgTitle = latestMsgTitle;
    }

    public String getLatestMsgContent() {
        return latestMsgContent;
    }

    public void setLatestMsgContent(String latestMsgContent) {
        this.latestMsgContent = latestMsgContent;
    }

    public boolean isLatestMsgRevoked() {
        return isLatestMsgRevoked;
    }

    public void setLatestMsgRevoked(boolean latestMsgRevoked) {
        isLatestMsgRevoked = latestMsgRevoked;
    }

    public int getQfyGroupType() {
        return qfyGroupType;
    }

    public void setQfyGroupType(int qfyGroupType) {
        this.qfyGroupType = qfyGroupType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFromQfyCompanyAccount() {
        return fromQfyCompanyAccount;
    }

    public void setFromQfyCompanyAccount(String fromQfyCompanyAccount) {
        this.fromQfyCompanyAccount = fromQfyCompanyAccount;
    }

    /**
     * False until setTop is called.
     */
    private boolean top;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Spelled nodisturbing but exposed as isNoDisturbing and setNoDisturbing; false by default.
     */
    private boolean nodisturbing;

    public boolean isNoDisturbing() {
        return nodisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.nodisturbing = noDisturbing;
    }

    /**
     * False until setRemoved is called; setting it removes nothing by itself.
     */
    private boolean removed;

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Null until setTimConversation runs; the SDK object is stored by reference, not copied.
     */
    private TIMConversation timConversation;

    public TIMConversation getTimConversation() {
        return timConversation;
    }

    public void setTimConversation(TIMConversation timConversation) {
        this.timConversation = timConversation;
    }

    //是否是离职人员的会话
    private boolean isLeavingStaff;

    /**
     * Returns false until setLeavingStaff(true) is called.
     */
    public boolean isLeavingStaff() {
        return isLeavingStaff;
    }

    public void setLeavingStaff(boolean leavingStaff) {
        isLeavingStaff = leavingStaff;
    }

    /**
     * 0 until set; nothing in this class computes it from conversationName.
     */
    private int conversationNameLayoutLength;

    public int getConversationNameLayoutLength() {
        return conversationNameLayoutLength;
    }

    public void setConversationNameLayoutLength(int conversationNameLayoutLength) {
        this.conversationNameLayoutLength = conversationNameLayoutLength;
    }
}
