package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 点评 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [List])
public class CommentBeanResponse {

    //  属性
    private String id;                           // 点评id
    /**
     * Every field has a setter, so a review can be filled in by hand as well as parsed.
     */
    private String name;                         // 点评人
    private String position;                     // 职位
    private String content;                      // 点评内容
    /**
     * Milliseconds since the epoch, the unit a java.util.Date takes.
     */
    private long time;                           // 点评时间（毫秒）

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
