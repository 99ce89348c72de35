package com.dradenor.qfy.bean;

/**
 * A receiver or participant sent with a log, schedule or announcement, by user id; id is the
 * participant record when an existing schedule is edited.
 */
public class SimpleUser {
    /**
     * Left null for a new receiver or participant; only an existing participant of an edited
     * schedule carries it.
     */
    private String id;
    private String userId;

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
}
