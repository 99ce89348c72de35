package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.dradenor.qfy.bean.AccessoryFile;

import java.util.List;

/**
 * An order's details (getOrderInfo) with its products, approval steps and contract.
 */
public class OrderDetailsBeanResponse extends ContractOrOrderFormBeanResponse {
    /**
     * saleMoney and noSaleMoney are boxed and stay null until set. Unboxing them to double when
     * absent throws NullPointerException.
     */
    private Double saleMoney;
    private Double noSaleMoney;
    private String payType = "";
    private String effectiveDate = "";
    private String invalidDate = "";
    private String businessName = "";
    private String context = "";
    private String linkName = "";
    private String linkPhone = "";
    private String linkAddress = "";
    /**
     * fileList, productList, authList and contractInfo are null until set, not empty. Check them
     * before iterating or reading through them.
     */
    private List<AccessoryFile> fileList;
    private List<Product> productList;
    private List<AuthProcessBeanResponse> authList;
    private ContractDetailsBeanResponse contractInfo;

    public Double getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(Double saleMoney) {
        this.saleMoney = saleMoney;
    }

    public Double getNoSaleMoney() {
        return noSaleMoney;
    }

    public void setNoSaleMoney(Double noSaleMoney) {
        this.noSaleMoney = noSaleMoney;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public List<AccessoryFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<AccessoryFile> fileList) {
        this.fileList = fileList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public List<AuthProcessBeanResponse> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AuthProcessBeanResponse> authList) {
        this.authList = authList;
    }

    public ContractDetailsBeanResponse getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(ContractDetailsBeanResponse contractInfo) {
        this.contractInfo = contractInfo;
    }

    /**
     * One product line of an order: quantity times sale price gives orderMoney.
     */
    public static class Product {
        private String productId = "";
        private String productName = "";
        private String skuId = "";
        private String skuName = "";
        private String productSpec = "";
        private String productModel = "";
        /**
         * orderNumber is an int and the money fields are primitive doubles, so unset values read 0
         * and 0.0 rather than null.
         */
        private int orderNumber;
        private double standardMoney;
        /**
         * This saleMoney is the line's price as a primitive double. It is separate from the
         * order's boxed saleMoney of the same name.
         */
        private double saleMoney;
        /**
         * orderMoney is stored as received and no setter recomputes it. After orderNumber or
         * saleMoney changes it must be set again. For example, orderNumber 3 at saleMoney 20.0
         * gives orderMoney 60.0.
         */
        private double orderMoney;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }

        public String getProductModel() {
            return productModel;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }

        public double getStandardMoney() {
            return standardMoney;
        }

        public void setStandardMoney(double standardMoney) {
            this.standardMoney = standardMoney;
        }

        public double getSaleMoney() {
            return saleMoney;
        }

        public void setSaleMoney(double saleMoney) {
            this.saleMoney = saleMoney;
        }

        public double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(double orderMoney) {
            this.orderMoney = orderMoney;
        }
    }
}
