/*
 * Holds one processing entry of a work order: the processor, the operation content, remarks, input
 * time and attached files, all set and read through plain accessors. The class implements
 * Serializable, so serializing an instance that has a fileList also needs that list and its
 * SimpleFile elements to be serializable.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.bean;

import com.raltenex.sdk.json.FQJsonField;

import java.io.Serializable;
import java.util.List;

public class WorkOrderRecordBeanResponse implements Serializable {
    /**
     * Each of the three annotated fields lists two names in variableNames, one of them the field's
     * own name; inputTime and fileList carry no annotation.
     */
    @FQJsonField(variableNames = {"inputAcc", "processorName"})
    private String processorName;
    @FQJsonField(variableNames = {"content", "operateContent"})
    private String operateContent;
    @FQJsonField(variableNames = {"followContent", "remarks"})
    private String remarks;
    private String inputTime;
    private List<SimpleFile> fileList;
    public String getProcessorName() {
        return processorName;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public List<SimpleFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<SimpleFile> fileList) {
        this.fileList = fileList;
    }
}
