package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import java.util.List;

/**
 * An order offered by the order picker, with its products.
 */
public class Bean_orderCode {
    private String orderId = "";
    private String orderCode = "";
    /**
     * money and noSaleMoney are text here, not numbers as in the order details. Parse them before
     * adding or comparing.
     */
    private String money = "";
    private String noSaleMoney = "";
    /**
     * productList is null until set.
     */
    private List<Bean_order_prd> productList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNoSaleMoney() {
        return noSaleMoney;
    }

    public void setNoSaleMoney(String noSaleMoney) {
        this.noSaleMoney = noSaleMoney;
    }

    public List<Bean_order_prd> getProductList() {
        return productList;
    }

    public void setProductList(List<Bean_order_prd> productList) {
        this.productList = productList;
    }

    /**
     * One product line of the order, reduced to name and quantity. orderNumber reads 0 when never
     * set.
     */
    public static class Bean_order_prd {
        private String productName = "";
        private int orderNumber;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }
    }
}
