/*
 * Carries two strings, boxSn and mobileCTfUrl, through plain getters and setters; both stay null
 * until set.
 */
package com.dradenor.qfy.bean;

public class BasicInfo{
    private String boxSn;
    private String mobileCTfUrl;

    public String getMobileCTfUrl() {
        return mobileCTfUrl;
    }

    public void setMobileCTfUrl(String mobileCTfUrl) {
        this.mobileCTfUrl = mobileCTfUrl;
    }

    public String getBoxSn() {
        return boxSn;
    }

    public void setBoxSn(String boxSn) {
        this.boxSn = boxSn;
    }
}
