package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 客户日志 Bean (标签：[QFYAPP] [ResponseBean] [List])
public class CustomerLogBeanResponse {

    //  属性
    private String operatorName;                 // 操作人
    private String action;                       // 操作内容
    /**
     * A long, because a millisecond count passes the int limit after about 24.8 days.
     */
    private long time;                           // 操作时间（毫秒）

    //  方法
    public String getOperatorName() {
        // There is no setter, so code cannot change the operator after parsing.
        return operatorName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
