/*
 * Extends the follow-up record with detail fields: business id, contact, the customer level and
 * type at follow-up time, action, effectiveness and follow-method ids, next follow date, image,
 * reminder remarks, and a list of call recordings. Each recording is a CallRecord holding a call
 * id, URL and length. Several accessors carry names that differ from their fields, such as
 * getCustomerLevel for custLevelId and getImageUrls for feedbackImg, so a search by field name
 * misses them.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import java.util.List;

/**
 * 跟进记录详情对象
 */
public class DownRecordDetailsBeanResponseSecondV extends DownRecordBeanResponseSecondV {
    private String businessId = "";//商机ID
    private String linkName = "";//联系人
    private String custLevelId = "";//跟进时的客户等级
    private String custTypeId = "";//跟进时的客户类型
    private String actionTypeId = "";//跟进动作
    private String effectivenessId = "";//有效性
    private String followTypeId = "";//跟进方式
    private String followDate = "";//下次跟进时间
    private String feedbackImg = "";//跟进记录图片
    /**
     * Redeclares the parent's cooperIntenId; the overriding getter and setter below use this
     * field, so the parent's copy stays at its initial value.
     */
    private String cooperIntenId = "";//意向ID
    private String remarks = "";//催办留言
    /**
     * Has no initializer, so getUrlList returns null until setUrlList is called; unlike the
     * parent's single recordUrl and recordTime, this holds one entry per call.
     */
    private List<CallRecord> urlList;//通话录音列表


    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getCustomerLevel() {
        return custLevelId;
    }

    public void setCustomerLevel(String custLevelId) {
        this.custLevelId = custLevelId;
    }

    public String getCustomerType() {
        return custTypeId;
    }

    public void setCustomerType(String custTypeId) {
        this.custTypeId = custTypeId;
    }

    public String getActionType() {
        return actionTypeId;
    }

    public void setActionType(String actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public String getEffectiveness() {
        return effectivenessId;
    }

    public void setEffectiveness(String effectivenessId) {
        this.effectivenessId = effectivenessId;
    }

    public String getFollowType() {
        return followTypeId;
    }

    public void setFollowType(String followTypeId) {
        this.followTypeId = followTypeId;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    /**
     * Returns the single feedbackImg string as stored; this class does no splitting of it into
     * separate URLs.
     */
    public String getImageUrls() {
        return feedbackImg;
    }

    public void setImageUrls(String feedbackImg) {
        this.feedbackImg = feedbackImg;
    }

    @Override
    public String getCooperIntenId() {
        return cooperIntenId;
    }

    @Override
    public void setCooperIntenId(String cooperIntenId) {
        this.cooperIntenId = cooperIntenId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<CallRecord> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<CallRecord> urlList) {
        this.urlList = urlList;
    }

    /**
     * Static nested, so instances are created without an enclosing record; its fields start null
     * or 0 until set.
     */
    public static class CallRecord {
        private String callId;
        private String recordUrl;
        private  int timeLength;

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }
    }


}
