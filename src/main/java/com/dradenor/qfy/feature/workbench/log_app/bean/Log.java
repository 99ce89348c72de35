/*
 * Base data holder for log entries. It carries a type code, the recipient users, image, attachment
 * and voice file lists, a device code and a status, and DayLog, WeekLog and MonthLog add their own
 * text sections. Several accessors are named differently from the fields they wrap: for example,
 * getSendUsers returns sendUserIds and getAccessoryList returns files.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.bean.SimpleUser;

import java.util.List;

public class Log {
    /**
     * Intended values for type. setType does not check against them and stores any int.
     */
    public static final int DAY_LOG=0,WEEK_LOG=1,MONTH_LOG=2;
    /*日志类型，0 为日志，1 为周志，2 为月志*/
    protected int type;
    protected List<SimpleUser> sendUserIds;
    protected List<SimpleFile> imgs;
    protected List<SimpleFile> files;
    protected List<SimpleFile> voiceRecord;
    protected int device;
    protected int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public List<SimpleUser> getSendUsers() {
        return sendUserIds;
    }

    public void setSendUsers(List<SimpleUser> sendUserIds) {
        this.sendUserIds = sendUserIds;
    }

    public List<SimpleFile> getImageList() {
        return imgs;
    }

    public void setImageList(List<SimpleFile> imgs) {
        this.imgs = imgs;
    }

    public List<SimpleFile> getAccessoryList() {
        return files;
    }

    public void setAccessoryList(List<SimpleFile> files) {
        this.files = files;
    }

    public List<SimpleFile> getVoiceList() {
        return voiceRecord;
    }

    public void setVoiceList(List<SimpleFile> voiceRecord) {
        this.voiceRecord = voiceRecord;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



}
