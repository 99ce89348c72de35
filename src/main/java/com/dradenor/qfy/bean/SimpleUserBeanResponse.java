package com.dradenor.qfy.bean;

import java.io.Serializable;

/**
 * A user in a server list (schedule participants, announcement readers); id is the record
 * that ties the user to the item.
 */
public class SimpleUserBeanResponse implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String faceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
