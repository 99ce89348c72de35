package com.dradenor.qfy.feature.workbench.pay_slip_app.bean;

/**
 * 工资条（按月查询返回的一条）
 */
public class PaySlipBeanResponse {
    private String id;
    private String title;
    /**
     * The amount is kept as a String, so it is shown as given and never parsed or rounded here.
     */
    private String finalPayAmount;
    private String addRemarks;
    private int confirmStatus;
    private String definedField;
    /**
     * Starts false and changes only through setExpanded. It is not one of the pay fields.
     */
    private boolean expanded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getAddRemarks() {
        return addRemarks;
    }

    public void setAddRemarks(String addRemarks) {
        this.addRemarks = addRemarks;
    }

    public int getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getDefinedField() {
        return definedField;
    }

    public void setDefinedField(String definedField) {
        this.definedField = definedField;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
