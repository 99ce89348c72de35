package com.dradenor.qfy.feature.workbench.hfw_app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of a new work-order record (saveWorkflowFollow / updateAssist), sent by field name.
 * type 1 comment, 2 hand over, 4 restart; an assist sends workOrderIdForCooperation and
 * assistAccountArray instead. fileList starts empty and collects the uploaded files.
 */
public class WorkOrderRecord {
    private String userId;
    private String workOrderId;
    /**
     * type is 0 until set, and 0 is none of the listed record types.
     */
    private int type;
    private String receiverAcc;
    private String workOrderIdForCooperation;
    /**
     * Only an assist sets this and workOrderIdForCooperation. Other records leave both null.
     */
    private String[] assistAccountArray;
    private String content;
    /**
     * getFileList hands out this same list, so uploads are added into it directly. There is no
     * setter, so it is never null.
     */
    private List<SimpleFile> fileList = new ArrayList<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReceiverAcc(String receiverAcc) {
        this.receiverAcc = receiverAcc;
    }

    public void setWorkOrderIdForCooperation(String workOrderIdForCooperation) {
        this.workOrderIdForCooperation = workOrderIdForCooperation;
    }

    public void setAssistAccountArray(String[] assistAccountArray) {
        this.assistAccountArray = assistAccountArray;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SimpleFile> getFileList() {
        return fileList;
    }
}
