/*
 * Holds one bill record whose accessor names differ from its fields: getType and setType use
 * operType, getCreateTime uses inputTime and getMoney uses operMoney.
 */
package com.dradenor.qfy.bean;

public class BillBeanResponse {
    /**
     * The type codes are Strings, so comparing with them needs equals rather than ==.
     */
    public static final String EXPENDITURE = "0";// 支出
    public static final String INCOME = "1";// 收入
    public static final String REWARD = "15";// 奖励
    public static final String WITHDRAW = "11";// 提现
    public static final String TRANSFER_ACCOUNTS_IN_SYSTEM = "8";//转账

    protected String logNo;
    protected String operType;
    protected String inputTime;
    /**
     * A double, so amounts carry binary rounding; 0.1 plus 0.2 is not exactly 0.3.
     */
    protected double operMoney;
    protected String pmType;

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getType() {
        return operType;
    }

    public void setType(String type) {
        this.operType = type;
    }

    public String getCreateTime() {
        return inputTime;
    }

    public void setCreateTime(String createTime) {
        this.inputTime = createTime;
    }

    public double getMoney() {
        return operMoney;
    }

    public void setMoney(double money) {
        this.operMoney = money;
    }

    public String getPmType() {
        return pmType;
    }

    public void setPmType(String pmType) {
        this.pmType = pmType;
    }
}
