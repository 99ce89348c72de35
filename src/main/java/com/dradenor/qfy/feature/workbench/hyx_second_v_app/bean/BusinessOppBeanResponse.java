package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A business opportunity as listed (findBusinessInfoListPage, custInfoBusiness); type 0 follows, 1 stays, 2 won, 3 lost, 4 void.
 */
public class BusinessOppBeanResponse {
    private String id = "";
    private String name = "";
    /**
     * Defaults to 0, so a record without a type reads as following (0).
     */
    private int type;
    private String stageId = "";
    private String stageName = "";
    private String productName = "";
    /**
     * Unlike the String fields this has no default: it is null when absent, and unboxing it into
     * double throws NullPointerException.
     */
    private Double money;
    private String custId = "";
    private String custName = "";
    private String ownerName = "";
    /**
     * A string as sent, not a millisecond count.
     */
    private String lastFollowTime = "";
    /**
     * Starts false and is not one of the type codes; only setSel changes it here.
     */
    private boolean sel;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
