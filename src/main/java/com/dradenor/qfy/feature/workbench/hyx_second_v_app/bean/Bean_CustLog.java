package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * One entry of a customer's operation log.
 */
public class Bean_CustLog {
    /**
     * All fields start as "", so an entry without these keys holds empty text rather than null.
     */
    private String inputName = "";
    private String inputDate = "";
    /**
     * Date and time arrive as separate strings; nothing here parses or joins them.
     */
    private String inputTime = "";
    private String operateType = "";
    private String content = "";

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getInputDate() {
        return inputDate;
    }

    public void setInputDate(String inputDate) {
        this.inputDate = inputDate;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
