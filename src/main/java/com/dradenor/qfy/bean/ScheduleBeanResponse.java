package com.dradenor.qfy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A schedule as the server returns it. status -1 is void; userType 0 is the creator; the
 * participants are split by their answer.
 */
public class ScheduleBeanResponse implements Serializable {
    private String id;
    private String title;
    private String content;
    private String address;
    private int status;
    private int switchAllDay;
    private String beginTime;
    private String endTime;
    private int remindType;
    private int repeatType;
    private int userType;
    private String userName;
    private List<SimpleUserBeanResponse> acceptUsers;
    private List<SimpleUserBeanResponse> refuseUsers;
    private List<SimpleUserBeanResponse> neverConfirmUsers;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<SimpleUserBeanResponse> getAcceptUsers() {
        return acceptUsers;
    }

    public void setAcceptUsers(List<SimpleUserBeanResponse> acceptUsers) {
        this.acceptUsers = acceptUsers;
    }

    public List<SimpleUserBeanResponse> getRefuseUsers() {
        return refuseUsers;
    }

    public void setRefuseUsers(List<SimpleUserBeanResponse> refuseUsers) {
        this.refuseUsers = refuseUsers;
    }

    public List<SimpleUserBeanResponse> getNeverConfirmUsers() {
        return neverConfirmUsers;
    }

    public void setNeverConfirmUsers(List<SimpleUserBeanResponse> neverConfirmUsers) {
        this.neverConfirmUsers = neverConfirmUsers;
    }

    public List<SimpleFile> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<SimpleFile> accessoryList) {
        this.accessoryList = accessoryList;
    }
}
