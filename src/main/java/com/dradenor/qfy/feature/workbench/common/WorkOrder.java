package com.dradenor.qfy.feature.workbench.common;

import com.dradenor.qfy.feature.workbench.hfw_app.bean.SimpleFile;

import java.util.List;

/**
 * Request body of a new work order (saveWorkflow), sent by field name; level 0-2 low/medium/high.
 */
public class WorkOrder {
    /**
     * userId, receiverAcc, typeId and fileList have setters only; they leave only through the sent
     * body.
     */
    private String userId;
    private String customerId;
    private String title;
    /**
     * level is 0 until set, so an unset order is sent as low.
     */
    private int level;
    private String content;
    private String receiverGroupId;
    private String receiverAcc;
    private String typeId;
    /**
     * This SimpleFile is the hfw_app one, not the com.dradenor.qfy.bean.SimpleFile of the check-in
     * and announcement requests.
     */
    private List<SimpleFile> fileList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiverGroupId() {
        return receiverGroupId;
    }

    public void setReceiverGroupId(String receiverGroupId) {
        this.receiverGroupId = receiverGroupId;
    }

    public void setReceiverAcc(String receiverAcc) {
        this.receiverAcc = receiverAcc;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFileList(List<SimpleFile> fileList) {
        this.fileList = fileList;
    }
}
