/*
 * Holds one received-payment entry: id, type text, instalment, amount, time, adding account, order
 * code, customer name and status. Every field is text except the int status, so callers must parse
 * the amount themselves. The FQJsonField annotation on returnMoneyTypeShow lists two names for
 * that single field, returnMoneyType and returnMoneyTypeShow.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import com.raltenex.sdk.json.FQJsonField;

public class Bean_saleMoney {

    private String id = "";
    //入账类型 1=分期到账；2=首付到账；3=尾款到账
    @FQJsonField(variableNames = {"returnMoneyType","returnMoneyTypeShow"})
    private String returnMoneyTypeShow = "";
    /**
     * Kept as a plain string with no null substitution in its getter.
     */
    private String planReturnMoneyInstalment = "";
    //入账金额（元）
    private String saleMoney = "";
    //入账时间
    private String saleTime = "";
    //添加人账号
    private String saleAcc = "";
    //订单表ID
    private String orderCode = "";
    private String custName = "";
    //状态 0=启用；1=停用
    private int status = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReturnMoneyTypeShow() {
        return returnMoneyTypeShow;
    }

    public void setReturnMoneyTypeShow(String returnMoneyTypeShow) {
        this.returnMoneyTypeShow = returnMoneyTypeShow;
    }

    public String getPlanReturnMoneyInstalment() {
        return planReturnMoneyInstalment;
    }

    public void setPlanReturnMoneyInstalment(String planReturnMoneyInstalment) {
        this.planReturnMoneyInstalment = planReturnMoneyInstalment;
    }

    /**
     * Four getters, this one and those for saleTime, saleAcc and custName, return "" when the
     * stored value is null. getId, getReturnMoneyTypeShow, getPlanReturnMoneyInstalment and
     * getOrderCode return null if null was set.
     */
    public String getSaleMoney() {
        return saleMoney == null ? "" : saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getSaleTime() {
        return saleTime == null ? "" : saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getSaleAcc() {
        return saleAcc == null ? "" : saleAcc;
    }

    public void setSaleAcc(String saleAcc) {
        this.saleAcc = saleAcc;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCustName() {
        return custName == null ? "" : custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
