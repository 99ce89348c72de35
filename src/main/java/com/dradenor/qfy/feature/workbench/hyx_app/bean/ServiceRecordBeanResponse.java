package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 服务回访 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class ServiceRecordBeanResponse {

    //  属性
    @FQJsonField(variableNames = {"fwhfId", "id"})
    private String id;                           // 记录id
    private String name;                         // 服务人员
    /**
     * Milliseconds in a long; an int would overflow after about 24.8 days.
     */
    private long time;                           // 服务时间（毫秒）
    private String content;                      // 回访内容

    //  方法
    public String getId() {
        // Filled from either "fwhfId" or "id" in the reply, per the annotation on the field.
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
}
