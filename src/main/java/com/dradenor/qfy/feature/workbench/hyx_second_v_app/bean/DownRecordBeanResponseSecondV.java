/*
 * Carries one customer follow-up record: its id, the customer, business opportunity and stage it
 * belongs to, the feedback text, who followed up, the intention id, the action time, and a
 * call-recording URL with its length. Every member is a plain getter or setter over a field, and
 * every String field starts as an empty string.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.FQJsonField;

/**
 * 客户跟进记录对象
 */
public class DownRecordBeanResponseSecondV {
    private String id = "";//跟进记录id
    /**
     * The annotation pairs custName with the name custId, so the value kept here arrives under an
     * id-style name; businessName and stage below are paired the same way with businessId and
     * stageId.
     */
    @FQJsonField(variableNames = "custId")
    private String custName = "";//客户名称
    @FQJsonField(variableNames = "businessId")
    private String businessName = "";//商机名称
    @FQJsonField(variableNames = "stageId")
    private String stage = "";//所属阶段
    private String feedbackComment = "";//跟进记录内容【反馈】
    private String followAcc = "";
    private String followName = "";
    private String cooperIntenId = "";//意向ID
    private String actionDate = "";//操作时间
    /**
     * Starts at 0 until set; it sits beside recordUrl, and the class records no unit for it.
     */
    private int recordTime = 0;

    private String recordUrl = "";//呼叫录音播放地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getFeedbackComment() {
        return feedbackComment;
    }

    public void setFeedbackComment(String feedbackComment) {
        this.feedbackComment = feedbackComment;
    }

    public String getFollowAcc() {
        return followAcc;
    }

    public void setFollowAcc(String followAcc) {
        this.followAcc = followAcc;
    }

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * The detail subclass overrides this pair with its own cooperIntenId field, so on such objects
     * the field declared here is left untouched.
     */
    public String getCooperIntenId() {
        return cooperIntenId;
    }

    public void setCooperIntenId(String cooperIntenId) {
        this.cooperIntenId = cooperIntenId;
    }

}
