package com.dradenor.qfy.bean;

import java.util.List;

/**
 * A schedule as sent to be saved (id only when an existing one is edited).
 * switchAllDay 0 off, 1 on.
 */
public class Schedule {
    private String id;
    private String title;
    private String content;
    private String address;
    private double lng;
    private double lat;
    private int switchAllDay;
    private String beginTime;
    private String endTime;
    private int remindType;
    private int repeatType;
    private List<SimpleUser> userIds;
    private List<SimpleFile> accessoryList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getSwitchAllDay() {
        return switchAllDay;
    }

    public void setSwitchAllDay(int switchAllDay) {
        this.switchAllDay = switchAllDay;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public List<SimpleUser> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<SimpleUser> userIds) {
        this.userIds = userIds;
    }

    public List<SimpleFile> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<SimpleFile> accessoryList) {
        this.accessoryList = accessoryList;
    }
}
