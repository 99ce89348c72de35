package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

/**
 * A customer offered by the customer picker (findOrderCustByName).
 */
public class BeanCustSel {
    private String optionId = "";
    private String optionName = "";
    private String ownerAcc = "";
    /**
     * sel starts false for every option. ownerAcc and the other strings read "" until set.
     */
    private boolean sel;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOwnerAcc() {
        return ownerAcc;
    }

    public void setOwnerAcc(String ownerAcc) {
        this.ownerAcc = ownerAcc;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
