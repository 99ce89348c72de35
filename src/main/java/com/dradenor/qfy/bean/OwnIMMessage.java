package com.dradenor.qfy.bean;

/**
 * A message kept by the app's own IM store: chat messages (imMsgType, msgContent as JSON
 * text) and business notices (subBusinessType, appSubMsgType, appParameter). msgTime is in
 * milliseconds.
 */
public class OwnIMMessage {
    private String msgKey;
    private String fromAccount;
    private String imMsgType;
    private String msgContent;
    private long msgTime;
    private long msgRandom;
    private int retractStatus;
    private String subBusinessType;
    private String appSubMsgType;
    private String appParameter;

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getImMsgType() {
        return imMsgType;
    }

    public void setImMsgType(String imMsgType) {
        this.imMsgType = imMsgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgRandom() {
        return msgRandom;
    }

    public void setMsgRandom(long msgRandom) {
        this.msgRandom = msgRandom;
    }

    public int getRetractStatus() {
        return retractStatus;
    }

    public void setRetractStatus(int retractStatus) {
        this.retractStatus = retractStatus;
    }

    public String getSubBusinessType() {
        return subBusinessType;
    }

    public void setSubBusinessType(String subBusinessType) {
        this.subBusinessType = subBusinessType;
    }

    public String getAppSubMsgType() {
        return appSubMsgType;
    }

    public void setAppSubMsgType(String appSubMsgType) {
        this.appSubMsgType = appSubMsgType;
    }

    public String getAppParameter() {
        return appParameter;
    }

    public void setAppParameter(String appParameter) {
        this.appParameter = appParameter;
    }
}
