package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A call record (findCallListPage, custInfoCall, getCallDetail); type 1/2 answered in/out, 3/4 out answered/missed; dataresource "9" is an AI call.
 */
public class CallRecordBeanResponseSecondV {
    private String id = "";
    /**
     * Defaults to 0, which matches none of the codes 1 to 4, so a record without a type falls
     * outside every listed case.
     */
    private int type;
    private String callerNum = "";
    private String calledNum = "";
    private String startTime = "";
    private int duration;
    private String customerId = "";
    private String customerName = "";
    /**
     * Defaults to 0 when the reply omits it.
     */
    private int customerStatus;
    private String contactsName = "";
    /**
     * Compare with "9" using equals, not ==, since this is a String.
     */
    private String dataresource = "";
    private String inputName = "";
    /**
     * Starts as "", so test for empty text as well as null before use.
     */
    private String allRecordUrl = "";
    /**
     * Starts false; setShowCard changes it.
     */
    private boolean showCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCallerNum() {
        return callerNum;
    }

    public void setCallerNum(String callerNum) {
        this.callerNum = callerNum;
    }

    public String getCalledNum() {
        return calledNum;
    }

    public void setCalledNum(String calledNum) {
        this.calledNum = calledNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getDataresource() {
        return dataresource;
    }

    public void setDataresource(String dataresource) {
        this.dataresource = dataresource;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getAllRecordUrl() {
        return allRecordUrl;
    }

    public void setAllRecordUrl(String allRecordUrl) {
        this.allRecordUrl = allRecordUrl;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }
}
