package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * A customer found by the de-duplication search (findCheckCustListpage).
 */
public class CustRemoveDupliBeanResponseSecondV {
    private String resCustId = "";
    private String name = "";
    private String ownerName = "";
    /**
     * custType and showCard read 0 and false when never set. An unset value then cannot be told
     * from a sent 0 or false.
     */
    private int custType;
    private boolean showCard;

    public String getResCustId() {
        return resCustId;
    }

    public void setResCustId(String resCustId) {
        this.resCustId = resCustId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getCustType() {
        return custType;
    }

    public void setCustType(int custType) {
        this.custType = custType;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }
}
