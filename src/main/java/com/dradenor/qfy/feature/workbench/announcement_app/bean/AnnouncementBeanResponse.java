package com.dradenor.qfy.feature.workbench.announcement_app.bean;

/**
 * 公告（列表返回对象）
 */
public class AnnouncementBeanResponse {
    private String id;
    private String title;
    private String author;
    private String content;
    private String userName;
    /**
     * time is kept as the text received; nothing here parses it.
     */
    private String time;
    /**
     * read is an int, not a boolean, and is 0 until set.
     */
    private int read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

}
