package com.dradenor.qfy.bean;

/**
 * One line of a schedule's operation history.
 */
public class ScheduleOperateBeanResponse {
    private String userName;
    private String content;
    /**
     * time is kept as the text the server sent; nothing here parses or formats it.
     */
    private String time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
