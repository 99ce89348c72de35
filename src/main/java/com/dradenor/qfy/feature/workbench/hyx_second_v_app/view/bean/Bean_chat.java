/*
 * Carries one chat or call record. It holds the friend, work and hyx account names, images and
 * ids, along with content, status, times, org, channel, session and record ids, and the two int
 * codes type and transceiverType. Beside these data fields sit runtime fields for playback and
 * download: bit, record_net, record_local, isPlay, tv_info and df, none of which appear in
 * toString. Every String starts as "" and every object reference as null, and each accessor reads
 * or writes its field without change.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.raltenex.sdk.common.DownFiles;

public class Bean_chat {
    private String friendAccountImg = "";
    private String friendAccountName = "";
    private String workAccountImg = "";
    private String workAccountName = "";
    private String hyxAccountName = "";
    private String content = "";
    private String atAccounts = "";
    private String status = "";
    private String msgTime = "";
    private String t5MsgType = "";
    private int type = 0;//类型 0=新消息保留信息；1=通知信息
    private int transceiverType = 0;//消息属性：0 呼出或发送消息； 1呼入或接收消息
    private String friendAccount = "";
    private String workAccount = "";
    private String hyxAccount = "";
    private String orgId = "";
    private String channelId = "";
    private String sessionId = "";
    private String id = "";

    /**
     * The getter is declared above its field, which Java allows; bit is still null until setBit is
     * called.
     */
    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }

    /**
     * The bean keeps a strong reference to this Bitmap, so the image stays in memory for as long
     * as the bean is reachable.
     */
    private Bitmap bit = null;

    public String getRecord_net() {
        return record_net;
    }

    public void setRecord_net(String record_net) {
        this.record_net = record_net;
    }

    /**
     * record_net and record_local are separate strings, both empty by default, and nothing here
     * keeps them in step.
     */
    private String record_net = "";
    /**
     * A plain flag that setPlay only overwrites. It is not tied to record_net, record_local or df
     * by any code in this class.
     */
    private boolean isPlay = false;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Holding a TextView ties this bean to a view for as long as the reference is set; it is null
     * until setTv_info is called.
     */
    public TextView getTv_info() {
        return tv_info;
    }

    public void setTv_info(TextView tv_info) {
        this.tv_info = tv_info;
    }

    public String getRecord_local() {
        return record_local;
    }

    public void setRecord_local(String record_local) {
        this.record_local = record_local;
    }

    /**
     * Returns the DownFiles object stored by setDf, or null if none was set.
     */
    public DownFiles getDf() {
        return df;
    }

    public void setDf(DownFiles df) {
        this.df = df;
    }

    private TextView tv_info = null;
    private String record_local = "";
    private DownFiles df = null;

    public String getFriendAccountImg() {
        return friendAccountImg;
    }

    public void setFriendAccountImg(String friendAccountImg) {
        this.friendAccountImg = friendAccountImg;
    }

    public String getFriendAccountName() {
        return friendAccountName;
    }

    public void setFriendAccountName(String friendAccountName) {
        this.friendAccountName = friendAccountName;
    }

    public String getWorkAccountImg() {
        return workAccountImg;
    }

    public void setWorkAccountImg(String workAccountImg) {
        this.workAccountImg = workAccountImg;
    }

    public String getWorkAccountName() {
        return workAccountName;
    }

    public void setWorkAccountName(String workAccountName) {
        this.workAccountName = workAccountName;
    }

    public String getHyxAccountName() {
        return hyxAccountName;
    }

    public void setHyxAccountName(String hyxAccountName) {
        this.hyxAccountName = hyxAccountName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtAccounts() {
        return atAccounts;
    }

    public void setAtAccounts(String atAccounts) {
        this.atAccounts = atAccounts;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getT5MsgType() {
        return t5MsgType;
    }

    public void setT5MsgType(String t5MsgType) {
        this.t5MsgType = t5MsgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTransceiverType() {
        return transceiverType;
    }

    public void setTransceiverType(int transceiverType) {
        this.transceiverType = transceiverType;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }

    public String getWorkAccount() {
        return workAccount;
    }

    public void setWorkAccount(String workAccount) {
        this.workAccount = workAccount;
    }

    public String getHyxAccount() {
        return hyxAccount;
    }

    public void setHyxAccount(String hyxAccount) {
        this.hyxAccount = hyxAccount;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * transceiverType is wrapped in quotes as if it were text, for example transceiverType='1',
     * while type prints bare, as type=0. Code that parses this output must allow for both forms.
     */
    @Override
    public String toString() {
        return "Bean_chat{" +
                "friendAccountImg='" + friendAccountImg + '\'' +
                ", friendAccountName='" + friendAccountName + '\'' +
                ", workAccountImg='" + workAccountImg + '\'' +
                ", workAccountName='" + workAccountName + '\'' +
                ", hyxAccountName='" + hyxAccountName + '\'' +
                ", content='" + content + '\'' +
                ", atAccounts='" + atAccounts + '\'' +
                ", status='" + status + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", t5MsgType='" + t5MsgType + '\'' +
                ", type=" + type +
                ", transceiverType='" + transceiverType + '\'' +
                ", friendAccount='" + friendAccount + '\'' +
                ", workAccount='" + workAccount + '\'' +
                ", hyxAccount='" + hyxAccount + '\'' +
                ", orgId='" + orgId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
