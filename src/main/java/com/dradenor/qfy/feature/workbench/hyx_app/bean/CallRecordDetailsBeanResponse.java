/*
 * Extends the call-record response bean with the caller's user name, the called and calling
 * numbers and a recording URL. Each is a plain String field with a direct getter and setter, and
 * each is null until set.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 详情/业务] ====================================
// 通话记录详情 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class CallRecordDetailsBeanResponse extends CallRecordBeanResponse { // 继承

    //  属性
    private String userName;                    // 用户名
    private String calledNum;                   // 被呼叫号码
    private String callerNum;                   // 主叫号码
    /**
     * FQJsonField ties this field to the names record_path and recordPath, while the other fields
     * here carry no such annotation.
     */
    @FQJsonField(variableNames = { "record_path", "recordPath" })
    private String voiceUrl;                    // 录音 URL

    //  方法
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCalledNum() {
        return calledNum;
    }

    public void setCalledNum(String calledNum) {
        this.calledNum = calledNum;
    }

    public String getCallerNum() {
        return callerNum;
    }

    public void setCallerNum(String callerNum) {
        this.callerNum = callerNum;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
