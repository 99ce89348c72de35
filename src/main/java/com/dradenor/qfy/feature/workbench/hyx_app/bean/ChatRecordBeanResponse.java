package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 聊天记录 Bean (标签：[QFYAPP] [ResponseBean] [List])
public class ChatRecordBeanResponse {

    //  属性
    private String sessionId;                    // 会话id
    /**
     * An empty nickname leaves both the avatar text and the name blank in the chat record list.
     */
    private String nickName;                     // 访客昵称
    private String channelId;                    // 渠道
    private String relevantWorkmateName;         // 相关同事
    /**
     * Milliseconds since the epoch. 0 is shown as a blank time.
     */
    private long time;                           // 最后消息时间（毫秒）

    //  方法
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRelevantWorkmateName() {
        return relevantWorkmateName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
