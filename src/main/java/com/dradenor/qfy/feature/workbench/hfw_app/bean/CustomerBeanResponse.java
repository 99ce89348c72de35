package com.dradenor.qfy.feature.workbench.hfw_app.bean;

/**
 * One customer of the work-order app (customerList pages, customersInfo detail); filled by field
 * name from the server's JSON.
 */
public class CustomerBeanResponse {
    /**
     * There are no setters, so every field is filled by name from the server's JSON. Renaming a
     * field breaks that match, and its getter then returns null.
     */
    private String customerId;
    private String customerName;
    private String customerGroup;
    private String customerLevel;
    private String customerTrade;
    private String customerManager;
    private String customerArea;
    private String customerAddress;
    /**
     * The phone is kept as text, so any leading zeros or separators stay as the server sent them.
     */
    private String customerPhone;
    private String customerRemarks;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public String getCustomerTrade() {
        return customerTrade;
    }

    public String getCustomerManager() {
        return customerManager;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }
}
