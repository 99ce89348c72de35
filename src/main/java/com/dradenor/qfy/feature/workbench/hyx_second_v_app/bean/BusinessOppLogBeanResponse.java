package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * One entry of a business opportunity's log.
 */
public class BusinessOppLogBeanResponse {
    /**
     * All four fields start as "", so missing keys read as empty text.
     */
    private String operateName = "";
    private String inputAcc = "";
    /**
     * Held as a string as sent, not as milliseconds like the hyx_app log times.
     */
    private String inputTime = "";
    private String content = "";

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getInputAcc() {
        return inputAcc;
    }

    public void setInputAcc(String inputAcc) {
        this.inputAcc = inputAcc;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
