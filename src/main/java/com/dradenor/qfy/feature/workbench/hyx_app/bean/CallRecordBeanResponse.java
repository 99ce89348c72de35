package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 通话记录 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class CallRecordBeanResponse {

    //  属性
    private String id;                           // 记录id
    /**
     * The JSON may carry this value under custId or under customerId. Both fill the same field.
     */
    @FQJsonField(variableNames = {"custId", "customerId"})
    private String customerId;                   // 客户id
    /**
     * Either custName or customerName in the JSON fills this field.
     */
    @FQJsonField(variableNames = {"custName", "customerName"})
    private String customerName;                 // 客户名称
    private String contactsName;                 // 联系人名称
    private String phoneNum;                     // 号码
    /**
     * Milliseconds since the epoch. The call record list treats 0 as unset and shows no time.
     */
    private long time;                           // 通话时间（毫秒）
    /**
     * Seconds. Any value of 0 or less is shown as not connected.
     */
    private int duration;                        // 通话时长（秒）
    /**
     * 0 answered incoming, 1 missed incoming, 2 answered outgoing, 3 missed outgoing.
     */
    private int type;                            // 呼叫类型

    //  方法
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
