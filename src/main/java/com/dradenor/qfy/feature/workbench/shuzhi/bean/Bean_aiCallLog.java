package com.dradenor.qfy.feature.workbench.shuzhi.bean;

/**
 * 数智客户的通话记录（findCallRecordList）
 */
public class Bean_aiCallLog {
    private String id;
    private String custName;
    private String callerNum;
    private String calledNum;
    /**
     * callState is the numeric state and callStatusStr its text as received. Nothing here keeps
     * the two in step.
     */
    private int callState;
    private String callStatusStr;
    private String dataresource;
    private int recordState;
    private String callPlayUrl;
    private String startTime;
    /**
     * A plain int. No unit is fixed by this class.
     */
    private int timeLength;
    /**
     * Starts false and changes only through setIsplay.
     */
    private boolean isplay;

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

    public String getCallerNum() {
        return callerNum;
    }

    public void setCallerNum(String callerNum) {
        this.callerNum = callerNum;
    }

    public String getCalledNum() {
        return calledNum;
    }

    public void setCalledNum(String calledNum) {
        this.calledNum = calledNum;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public String getCallStatusStr() {
        return callStatusStr;
    }

    public void setCallStatusStr(String callStatusStr) {
        this.callStatusStr = callStatusStr;
    }

    public String getDataresource() {
        return dataresource;
    }

    public void setDataresource(String dataresource) {
        this.dataresource = dataresource;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public String getCallPlayUrl() {
        return callPlayUrl;
    }

    public void setCallPlayUrl(String callPlayUrl) {
        this.callPlayUrl = callPlayUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * Named isIsplay after the field isplay, so bean introspection sees a property named isplay.
     */
    public boolean isIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

}
