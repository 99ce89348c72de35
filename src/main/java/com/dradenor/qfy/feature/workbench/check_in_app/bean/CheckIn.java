package com.dradenor.qfy.feature.workbench.check_in_app.bean;

import com.dradenor.qfy.bean.SimpleFile;

import java.util.List;

/**
 * 描述：提交打卡的请求对象
 */
public class CheckIn {
    /**
     * lng and lat are 0.0 until set, so an unset position reads as 0,0.
     */
    private String address;
    private double lng;
    private double lat;
    /**
     * time is a long and is 0 until set.
     */
    private long time;
    private String customer;
    private String hyxCustId;
    private String hyxContactsName;
    /**
     * isSingleLink is an int, while hyxLocationAddress is a boolean; each keeps its own type when
     * sent.
     */
    private int isSingleLink;
    private boolean hyxLocationAddress;
    private String hyxCustomerAddress;
    private String content;
    /**
     * These are user ids, the same shape FormCommitView.getReceiverUserIds returns.
     */
    private List<String> sendUserIds;
    /**
     * device is 0 until set.
     */
    private int device;
    /**
     * imageList and voiceList hold pictures and recordings as SimpleFile. They stay null, not
     * empty, until set.
     */
    private List<SimpleFile> imageList;
    private List<SimpleFile> voiceList;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getHyxCustId() {
        return hyxCustId;
    }

    public void setHyxCustId(String hyxCustId) {
        this.hyxCustId = hyxCustId;
    }

    public String getHyxContactsName() {
        return hyxContactsName;
    }

    public void setHyxContactsName(String hyxContactsName) {
        this.hyxContactsName = hyxContactsName;
    }

    public int getIsSingleLink() {
        return isSingleLink;
    }

    public void setIsSingleLink(int isSingleLink) {
        this.isSingleLink = isSingleLink;
    }

    public boolean isHyxLocationAddress() {
        return hyxLocationAddress;
    }

    public void setHyxLocationAddress(boolean hyxLocationAddress) {
        this.hyxLocationAddress = hyxLocationAddress;
    }

    public String getHyxCustomerAddress() {
        return hyxCustomerAddress;
    }

    public void setHyxCustomerAddress(String hyxCustomerAddress) {
        this.hyxCustomerAddress = hyxCustomerAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getSendUserIds() {
        return sendUserIds;
    }

    public void setSendUserIds(List<String> sendUserIds) {
        this.sendUserIds = sendUserIds;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public List<SimpleFile> getImageList() {
        return imageList;
    }

    public void setImageList(List<SimpleFile> imageList) {
        this.imageList = imageList;
    }

    public List<SimpleFile> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<SimpleFile> voiceList) {
        this.voiceList = voiceList;
    }

}
