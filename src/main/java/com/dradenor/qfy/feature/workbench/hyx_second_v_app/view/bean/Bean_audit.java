package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import com.raltenex.sdk.json.FQJsonField;

/**
 * An item of an audit list (contract, order, payment, delay, merge); showtime takes whichever date the list sends.
 */
public class Bean_audit {
    private String id = "";
    /**
     * authStatus is boxed and may be null, while status is a primitive int that reads 0 when
     * unset.
     */
    private Integer authStatus;
    private int status;
    private String custName = "";
    private String code = "";
    /**
     * money is a boxed Double but saleMoney is text. Parse saleMoney before any arithmetic.
     */
    private Double money;
    private String orderCode = "";
    private String saleMoney = "";
    private String ownerAcc = "";
    private String inputAcc = "";
    /**
     * A list whose date arrives under any other key must have that key added here, or showtime
     * stays "".
     */
    @FQJsonField(variableNames = {"signDate", "tradeDate", "saleTime", "inputDate"})
    private String showtime = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getOwnerAcc() {
        return ownerAcc;
    }

    public void setOwnerAcc(String ownerAcc) {
        this.ownerAcc = ownerAcc;
    }

    public String getInputAcc() {
        return inputAcc;
    }

    public void setInputAcc(String inputAcc) {
        this.inputAcc = inputAcc;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }
}
