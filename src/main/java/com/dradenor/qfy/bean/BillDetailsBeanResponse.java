package com.dradenor.qfy.bean;

/**
 * A bill with its details: order number, remark and the channel it went through.
 */
public class BillDetailsBeanResponse extends BillBeanResponse {
    private String orderNo;
    private String remark;
    private String tradeMode;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(String tradeMode) {
        this.tradeMode = tradeMode;
    }
}
