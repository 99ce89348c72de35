/*
 * Holds one message of an advisory conversation on top of the inherited conversation fields: the
 * sending account, the service-side and guest IM accounts with their avatars, the input time, the
 * message content and two message-type values. Every field is a String with a plain getter and
 * setter, so nothing is parsed, checked or defaulted, and a null that is set stays null when read.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.bean;

import com.dradenor.qfy.bean.ConversationBeanResponse;

public class AdvisoryRecordBeanResponse extends ConversationBeanResponse {
    /**
     * fromAccount is stored on its own; nothing in this class ties it to either of the two IM
     * account fields below.
     */
    private String fromAccount;
    private String serviceImAccount;
    private String guestImAccount;
    private String serviceAccAvatar;
    private String guestAvatar;
    private String inputTime;
    private String msgContent;
    /**
     * Both type values are kept exactly as received, as strings; this class neither parses nor
     * compares them.
     */
    private String imMsgType;
    private String subMsgType;
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getServiceImAccount() {
        return serviceImAccount;
    }

    public void setServiceImAccount(String serviceImAccount) {
        this.serviceImAccount = serviceImAccount;
    }

    public String getGuestImAccount() {
        return guestImAccount;
    }

    public void setGuestImAccount(String guestImAccount) {
        this.guestImAccount = guestImAccount;
    }

    public String getServiceAccAvatar() {
        return serviceAccAvatar;
    }

    public void setServiceAccAvatar(String serviceAccAvatar) {
        this.serviceAccAvatar = serviceAccAvatar;
    }

    public String getGuestAvatar() {
        return guestAvatar;
    }

    public void setGuestAvatar(String guestAvatar) {
        this.guestAvatar = guestAvatar;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getImMsgType() {
        return imMsgType;
    }

    public void setImMsgType(String imMsgType) {
        this.imMsgType = imMsgType;
    }

    public String getSubMsgType() {
        return subMsgType;
    }

    public void setSubMsgType(String subMsgType) {
        this.subMsgType = subMsgType;
    }
}
