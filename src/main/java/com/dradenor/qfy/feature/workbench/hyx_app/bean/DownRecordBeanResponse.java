package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 跟进记录 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class DownRecordBeanResponse {

    //  属性
    @FQJsonField(variableNames = {"custFollowId", "id"})
    private String id;                           // 记录id
    /**
     * The name is read from "username" or "name", whichever the reply carries.
     */
    @FQJsonField(variableNames = {"username", "name"})
    private String name;                         // 跟进人名称
    /**
     * Milliseconds in a long; an int would overflow after about 24.8 days.
     */
    private long time;                           // 跟进时间（毫秒）
    private String content;                      // 跟进内容
    private String voiceUrl;                     // 录音 URL
    @FQJsonField(variableNames = {"custId", "relatedCustomerId"})
    private String relatedCustomerId;            // 客户id
    /**
     * Under the key "customer" the reply is read as the customer's name string.
     */
    @FQJsonField(variableNames = {"customer", "relatedCustomerName"})
    private String relatedCustomerName;          // 客户名称

    //  方法
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * There is no setter; this stays null when the reply has no voiceUrl.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getRelatedCustomerId() {
        return relatedCustomerId;
    }

    public void setRelatedCustomerId(String relatedCustomerId) {
        this.relatedCustomerId = relatedCustomerId;
    }

    public String getRelatedCustomerName() {
        return relatedCustomerName;
    }

    public void setRelatedCustomerName(String relatedCustomerName) {
        this.relatedCustomerName = relatedCustomerName;
    }
}
