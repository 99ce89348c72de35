/*
 * Data holder for one chart entry: id, name, description, a business count, an amount, and count
 * and amount percentages with their maximum values. It has only plain accessors; nothing here
 * computes or checks the percentages.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

public class BusinessOppChartDataBeanResponse {
    private String id;
    private String name;
    private String des;
    private int businessCount;
    /**
     * The amount is a boxed Double and stays null until set, while the primitive count and
     * percentage fields default to 0; unboxing a null amount throws NullPointerException.
     */
    private Double money;
    private double countPercent;//数量百分比
    private double moneyPercent;//金额百分比
    private double maxCountPercent;
    private double maxMoneyPercent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(int businessCount) {
        this.businessCount = businessCount;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public double getCountPercent() {
        return countPercent;
    }

    public void setCountPercent(double countPercent) {
        this.countPercent = countPercent;
    }

    public double getMoneyPercent() {
        return moneyPercent;
    }

    public void setMoneyPercent(double moneyPercent) {
        this.moneyPercent = moneyPercent;
    }

    public double getMaxCountPercent() {
        return maxCountPercent;
    }

    public void setMaxCountPercent(double maxCountPercent) {
        this.maxCountPercent = maxCountPercent;
    }

    public double getMaxMoneyPercent() {
        return maxMoneyPercent;
    }

    public void setMaxMoneyPercent(double maxMoneyPercent) {
        this.maxMoneyPercent = maxMoneyPercent;
    }
}
