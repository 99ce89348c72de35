package com.dradenor.qfy.feature.workbench.hfw_app.bean;

/**
 * One row of the work-order list (findWorkflowList): level 0-2 low/medium/high, status 0-3
 * to accept/in progress/done/closed, showReceiving whether the user may take the order.
 */
public class WorkOrderBeanResponse {
    private String id;
    private String title;
    private String content;
    /**
     * A missing key leaves level and status at 0, which reads as low and to accept.
     */
    private int level;
    private int status;
    /**
     * A missing key reads false, so the order is then not offered for taking.
     */
    private boolean showReceiving;
    private String receiverGroupName;
    private String receiverAccName;
    private String customerName;
    private String inputTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShowReceiving() {
        return showReceiving;
    }

    public String getReceiverGroupName() {
        return receiverGroupName;
    }

    public String getReceiverAccName() {
        return receiverAccName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getInputTime() {
        return inputTime;
    }
}
