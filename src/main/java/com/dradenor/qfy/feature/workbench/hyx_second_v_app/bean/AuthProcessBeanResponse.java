package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import java.util.List;

/**
 * One step of an approval flow (contract, order, payment, delay or merge audit).
 */
public class AuthProcessBeanResponse {
    /**
     * An Integer, so it is null when absent; unboxing a null into int throws NullPointerException.
     */
    private Integer status;
    /**
     * Starts as "", so a missing date reads as empty text.
     */
    private String authDate = "";
    private List<String> accList;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAuthDate() {
        return authDate;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    public List<String> getAccList() {
        return accList;
    }

    public void setAccList(List<String> accList) {
        this.accList = accList;
    }
}
