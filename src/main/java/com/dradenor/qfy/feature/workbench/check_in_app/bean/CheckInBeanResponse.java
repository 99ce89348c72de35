package com.dradenor.qfy.feature.workbench.check_in_app.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：打卡列表的Response
 */
public class CheckInBeanResponse {
    private String id;
    private String userName;
    /**
     * getFormatDate reads commitTime in the form "yyyy-MM-dd HH:mm:ss".
     */
    private String commitTime;
    private int device;
    private String content;
    private String address;
    private double lng;
    private double lat;
    private String hyxCustomerId;
    private String visitObject;
    private String contact;
    private String markerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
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

    public String getHyxCustomerId() {
        return hyxCustomerId;
    }

    public void setHyxCustomerId(String hyxCustomerId) {
        this.hyxCustomerId = hyxCustomerId;
    }

    public String getVisitObject() {
        return visitObject;
    }

    public void setVisitObject(String visitObject) {
        this.visitObject = visitObject;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    /**
     * 列表显示的提交时间：今年的显示"MM-dd HH:mm"，往年的显示"yyyy-MM-dd"
     */
    public String getFormatDate() {
        // A missing time shows as empty text.
        if (commitTime == null) {
            return "";
        }
        try {
            // The time is parsed in the default time zone. parse reads from the start, so extra
            // text after the seconds is ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commitTime);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            // Only the year is compared. A future year also gets the short form without the year.
            if (c1.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                return new SimpleDateFormat("yyyy-MM-dd").format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            // Text that does not parse is shown as it came.
            return commitTime;
        }
    }
}
