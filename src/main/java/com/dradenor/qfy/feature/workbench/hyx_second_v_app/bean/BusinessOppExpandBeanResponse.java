/*
 * Adds the expected sign time, the lose-order reason name and the actual signed amount to the
 * inherited opportunity fields. The amount is a boxed Double, null until set, and no value here is
 * checked.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * 商机详情页面，商机基础信息扩展实体
 */
public class BusinessOppExpandBeanResponse extends BusinessOppBeanResponse {
    /**
     * 预计签订时间
     */
    private String expectedSignTime;
    /**
     * 输单原因名称
     */
    private String loseOrderName;
    /**
     * 实际签单金额
     */
    private Double realSignMoney;

    public String getExpectedSignTime() {
        return expectedSignTime;
    }

    public void setExpectedSignTime(String expectedSignTime) {
        this.expectedSignTime = expectedSignTime;
    }

    public String getLoseOrderName() {
        return loseOrderName;
    }

    public void setLoseOrderName(String loseOrderName) {
        this.loseOrderName = loseOrderName;
    }

    public Double getRealSignMoney() {
        return realSignMoney;
    }

    public void setRealSignMoney(Double realSignMoney) {
        this.realSignMoney = realSignMoney;
    }
}
