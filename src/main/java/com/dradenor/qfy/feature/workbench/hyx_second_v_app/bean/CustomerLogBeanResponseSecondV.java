package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * One entry of a customer's log (custInfoLogList).
 */
public class CustomerLogBeanResponseSecondV {
    private String userName = "";
    private String resOperateName = "";
    private String context = "";
    /**
     * inputDate is plain text. Ordering the log by it compares strings, not dates, unless it is
     * parsed first.
     */
    private String inputDate = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getResOperateName() {
        return resOperateName;
    }

    public void setResOperateName(String resOperateName) {
        this.resOperateName = resOperateName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getInputDate() {
        return inputDate;
    }

    public void setInputDate(String inputDate) {
        this.inputDate = inputDate;
    }
}
