package com.dradenor.qfy.feature.workbench.announcement_app.bean;

import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.bean.SimpleUser;

import java.util.List;

/**
 * 公告（发布请求对象）
 */
public class Announcement {
    /**
     * Every field starts null, lists included; an unset list is null, not empty.
     */
    private String title;
    private String author;
    private String content;
    /**
     * users are the receivers of the announcement.
     */
    private List<SimpleUser> users;
    /**
     * Pictures and attachments are kept in separate SimpleFile lists.
     */
    private List<SimpleFile> imageList;
    private List<SimpleFile> accessoryList;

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

    public List<SimpleUser> getUsers() {
        return users;
    }

    public void setUsers(List<SimpleUser> users) {
        this.users = users;
    }

    public List<SimpleFile> getImageList() {
        return imageList;
    }

    public void setImageList(List<SimpleFile> imageList) {
        this.imageList = imageList;
    }

    public List<SimpleFile> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<SimpleFile> accessoryList) {
        this.accessoryList = accessoryList;
    }

}
