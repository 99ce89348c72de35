/*
 * Holds one report response in three sections, BusinessInv, Inventory and OrderSale, each reached
 * through a getter and setter on the outer object. OrderSale in turn holds two chart blocks,
 * SaleCharDto and OrderCharDto, that have the same shape: a name array, a date array and a
 * JSONArray of chart entries. Inventory is a flat set of boxed Double counters, and BusinessInv
 * groups its values into sets of a number, a comparison field and a description string. The
 * classes only store and return data; no method computes, converts or checks a value.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.JSONArray;

/**
 * All three section fields start null, so a caller must check what each getter returns before
 * reading into that section.
 */
public class SaReportBeanResponse {

    public BusinessInv getBusinessInv() {
        return businessInv;
    }

    public void setBusinessInv(BusinessInv businessInv) {
        this.businessInv = businessInv;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public OrderSale getOrderSale() {
        return orderSale;
    }

    public void setOrderSale(OrderSale orderSale) {
        this.orderSale = orderSale;
    }

    /**
     * Declared after their accessors; each stays null until its setter runs.
     */
    private BusinessInv businessInv;
    private Inventory inventory;
    private OrderSale orderSale;


    /**
     * This is an inner, non-static class, so every instance is tied to an enclosing
     * SaReportBeanResponse and has to be created as outer.new OrderSale(); the same holds for its
     * two chart classes inside an OrderSale.
     */
    public class OrderSale{

        public OrderCharDto getOrderCharDto() {
            return orderCharDto;
        }

        public void setOrderCharDto(OrderCharDto orderCharDto) {
            this.orderCharDto = orderCharDto;
        }

        public SaleCharDto getSaleCharDto() {
            return saleCharDto;
        }

        public void setSaleCharDto(SaleCharDto saleCharDto) {
            this.saleCharDto = saleCharDto;
        }

        private OrderCharDto orderCharDto;
        private SaleCharDto saleCharDto;

        /**
         * Arrays and the JSONArray are stored and returned by reference, so changing what a getter
         * returns changes this object too.
         */
        public class SaleCharDto{
            private String[] reportName;
            private String[] reportDate;
            private JSONArray charList;

            public String[] getReportName() {
                return reportName;
            }

            public void setReportName(String[] reportName) {
                this.reportName = reportName;
            }

            public String[] getReportDate() {
                return reportDate;
            }

            public void setReportDate(String[] reportDate) {
                this.reportDate = reportDate;
            }

            public JSONArray getCharList() {
                return charList;
            }

            public void setCharList(JSONArray charList) {
                this.charList = charList;
            }
        }

        /**
         * Has the same three fields as SaleCharDto but is a separate type, so the two blocks are
         * filled and read independently and neither can be assigned to the other.
         */
        public class OrderCharDto{
            private String[] reportName;
            private String[] reportDate;
            private JSONArray charList;

            public String[] getReportName() {
                return reportName;
            }

            public void setReportName(String[] reportName) {
                this.reportName = reportName;
            }

            public String[] getReportDate() {
                return reportDate;
            }

            public void setReportDate(String[] reportDate) {
                this.reportDate = reportDate;
            }

            public JSONArray getCharList() {
                return charList;
            }

            public void setCharList(JSONArray charList) {
                this.charList = charList;
            }
        }
    }

    /**
     * Each of its 28 fields is a boxed Double with its own getter and setter, so a value that was
     * never set reads as null instead of 0.
     */
    public class Inventory{
        /**
         * Several counters here, such as addBusinessNumber, orderMoney and winNumber, have a twin
         * with a last prefix, while lastContractNum has no unprefixed twin in this class.
         */
        private Double addBusinessNumber;
        private Double lastAddBusinessNumber;
        private Double lastContractNum;
        private Double transferCustCount;
        private Double lastTransferCustCount;
        private Double orderMoney;
        private Double lastOrderMoney;
        private Double saleMoney;
        private Double lastSaleMoney;
        private Double unitPrice;
        private Double lastUnitPrice;
        private Double contractFriend;
        private Double notContactNumber;
        private Double contactResNum;
        private Double stockResNum;

        /**
         * This group and the two fields after it are plain Double counters of the same kind; they
         * have no last-prefixed twin except successNum.
         */
        private Double addWechatFriend;
        private Double addCardVisitor;
        private Double promoteOrder;
        private Double winNumber;
        private Double lastWinNumber;
        private Double loseNumber;
        private Double avgFollowPeriod;
        private Double minFollowPeriod;
        private Double loseMoney;
        private Double participateOrder;
        private Double shareCard;

        private Double successNum;
        private Double lastSuccessNum;

        /**
         * Auto-unboxing a null result throws NullPointerException; for example, double d =
         * getTransferCustCount() fails when the field was never set, so test for null first.
         */
        public Double getTransferCustCount() {
            return transferCustCount;
        }

        public void setTransferCustCount(Double transferCustCount) {
            this.transferCustCount = transferCustCount;
        }

        public Double getLastTransferCustCount() {
            return lastTransferCustCount;
        }

        public void setLastTransferCustCount(Double lastTransferCustCount) {
            this.lastTransferCustCount = lastTransferCustCount;
        }

        public Double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(Double orderMoney) {
            this.orderMoney = orderMoney;
        }

        public Double getLastOrderMoney() {
            return lastOrderMoney;
        }

        public void setLastOrderMoney(Double lastOrderMoney) {
            this.lastOrderMoney = lastOrderMoney;
        }

        public Double getSaleMoney() {
            return saleMoney;
        }

        public void setSaleMoney(Double saleMoney) {
            this.saleMoney = saleMoney;
        }

        public Double getLastSaleMoney() {
            return lastSaleMoney;
        }

        public void setLastSaleMoney(Double lastSaleMoney) {
            this.lastSaleMoney = lastSaleMoney;
        }

        public Double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(Double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public Double getLastUnitPrice() {
            return lastUnitPrice;
        }

        public void setLastUnitPrice(Double lastUnitPrice) {
            this.lastUnitPrice = lastUnitPrice;
        }

        public Double getAddCardVisitor() {
            return addCardVisitor;
        }

        public void setAddCardVisitor(Double addCardVisitor) {
            this.addCardVisitor = addCardVisitor;
        }

        public Double getPromoteOrder() {
            return promoteOrder;
        }

        public void setPromoteOrder(Double promoteOrder) {
            this.promoteOrder = promoteOrder;
        }

        public Double getWinNumber() {
            return winNumber;
        }

        public void setWinNumber(Double winNumber) {
            this.winNumber = winNumber;
        }

        public Double getLastWinNumber() {
            return lastWinNumber;
        }

        public void setLastWinNumber(Double lastWinNumber) {
            this.lastWinNumber = lastWinNumber;
        }

        public Double getLoseNumber() {
            return loseNumber;
        }

        public void setLoseNumber(Double loseNumber) {
            this.loseNumber = loseNumber;
        }

        public Double getAvgFollowPeriod() {
            return avgFollowPeriod;
        }

        public void setAvgFollowPeriod(Double avgFollowPeriod) {
            this.avgFollowPeriod = avgFollowPeriod;
        }

        public Double getMinFollowPeriod() {
            return minFollowPeriod;
        }

        public void setMinFollowPeriod(Double minFollowPeriod) {
            this.minFollowPeriod = minFollowPeriod;
        }

        public Double getLoseMoney() {
            return loseMoney;
        }

        public void setLoseMoney(Double loseMoney) {
            this.loseMoney = loseMoney;
        }

        public Double getAddBusinessNumber() {
            return addBusinessNumber;
        }

        public void setAddBusinessNumber(Double addBusinessNumber) {
            this.addBusinessNumber = addBusinessNumber;
        }

        public Double getParticipateOrder() {
            return participateOrder;
        }

        public void setParticipateOrder(Double participateOrder) {
            this.participateOrder = participateOrder;
        }

        public Double getShareCard() {
            return shareCard;
        }

        public void setShareCard(Double shareCard) {
            this.shareCard = shareCard;
        }

        public Double getContractFriend() {
            return contractFriend;
        }

        public void setContractFriend(Double contractFriend) {
            this.contractFriend = contractFriend;
        }

        public Double getNotContactNumber() {
            return notContactNumber;
        }

        public void setNotContactNumber(Double notContactNumber) {
            this.notContactNumber = notContactNumber;
        }

        public Double getContactResNum() {
            return contactResNum;
        }

        public void setContactResNum(Double contactResNum) {
            this.contactResNum = contactResNum;
        }

        public Double getStockResNum() {
            return stockResNum;
        }

        public void setStockResNum(Double stockResNum) {
            this.stockResNum = stockResNum;
        }

        public Double getAddWechatFriend() {
            return addWechatFriend;
        }

        public void setAddWechatFriend(Double addWechatFriend) {
            this.addWechatFriend = addWechatFriend;
        }

        public Double getLastContractNum() {
            return lastContractNum;
        }

        public void setLastContractNum(Double lastContractNum) {
            this.lastContractNum = lastContractNum;
        }

        public Double getLastAddBusinessNumber() {
            return lastAddBusinessNumber;
        }

        public void setLastAddBusinessNumber(Double lastAddBusinessNumber) {
            this.lastAddBusinessNumber = lastAddBusinessNumber;
        }

        public Double getSuccessNum() {
            return successNum;
        }

        public void setSuccessNum(Double successNum) {
            this.successNum = successNum;
        }

        public Double getLastSuccessNum() {
            return lastSuccessNum;
        }

        public void setLastSuccessNum(Double lastSuccessNum) {
            this.lastSuccessNum = lastSuccessNum;
        }
    }

    /**
     * Four metrics each come as a value, a comparison field and a description string, and
     * businessStock stands alone with only a value.
     */
    public class BusinessInv{

        private Double addCount;//新增商机
        /**
         * compAddCount is a nullable Double, unlike the other three comparison fields, which are
         * primitive int.
         */
        private Double compAddCount;//新增商机同比

        private String addCountDesc;//新增商机同比描述

        private Double businessAdvance;//商机推进
        /**
         * As an int, this comparison field reads 0 when never set, so a missing value cannot be
         * told apart from a real zero; the same holds for compStageStagnant and compNotContact.
         */
        private int compBusinessAdvance;//商机推进
        private String businessAdvanceDesc;//商机推进

        private Double stageStagnant;//阶段性停滞
        private int compStageStagnant;//阶段性停滞
        private String stageStagnantDesc;//阶段性停滞

        private Double notContact;//未联系商机
        private int compNotContact;//未联系商机
        private String notContactDesc;//未联系商机

        /**
         * Has no matching comparison or description field.
         */
        private Double businessStock;//商机当前库存

        public Double getAddCount() {
            return addCount;
        }

        public void setAddCount(Double addCount) {
            this.addCount = addCount;
        }

        public Double getCompAddCount() {
            return compAddCount;
        }

        public void setCompAddCount(Double compAddCount) {
            this.compAddCount = compAddCount;
        }

        public String getAddCountDesc() {
            return addCountDesc;
        }

        public void setAddCountDesc(String addCountDesc) {
            this.addCountDesc = addCountDesc;
        }

        public Double getBusinessAdvance() {
            return businessAdvance;
        }

        public void setBusinessAdvance(Double businessAdvance) {
            this.businessAdvance = businessAdvance;
        }

        /**
         * Returns 0 rather than null when the field was never set, so unboxing is not an issue
         * here.
         */
        public int getCompBusinessAdvance() {
            return compBusinessAdvance;
        }

        public void setCompBusinessAdvance(int compBusinessAdvance) {
            this.compBusinessAdvance = compBusinessAdvance;
        }

        public String getBusinessAdvanceDesc() {
            return businessAdvanceDesc;
        }

        public void setBusinessAdvanceDesc(String businessAdvanceDesc) {
            this.businessAdvanceDesc = businessAdvanceDesc;
        }

        public Double getStageStagnant() {
            return stageStagnant;
        }

        public void setStageStagnant(Double stageStagnant) {
            this.stageStagnant = stageStagnant;
        }

        public int getCompStageStagnant() {
            return compStageStagnant;
        }

        public void setCompStageStagnant(int compStageStagnant) {
            this.compStageStagnant = compStageStagnant;
        }

        public String getStageStagnantDesc() {
            return stageStagnantDesc;
        }

        public void setStageStagnantDesc(String stageStagnantDesc) {
            this.stageStagnantDesc = stageStagnantDesc;
        }

        public Double getNotContact() {
            return notContact;
        }

        public void setNotContact(Double notContact) {
            this.notContact = notContact;
        }

        public int getCompNotContact() {
            return compNotContact;
        }

        public void setCompNotContact(int compNotContact) {
            this.compNotContact = compNotContact;
        }

        public String getNotContactDesc() {
            return notContactDesc;
        }

        public void setNotContactDesc(String notContactDesc) {
            this.notContactDesc = notContactDesc;
        }

        public Double getBusinessStock() {
            return businessStock;
        }

        public void setBusinessStock(Double businessStock) {
            this.businessStock = businessStock;
        }
    }
}
