package com.dradenor.qfy.feature.workbench.hfw_app.bean;

import java.util.List;

/**
 * A node of the work-order type tree (findTypeList); a type without children is a leaf that can be
 * chosen.
 */
public class WorkOrderType {
    private String id;
    private String pid;
    private String name;
    private String inputAcc;
    /**
     * Stays null unless set or filled from JSON. A leaf may carry null or an empty list, so test
     * both before descending.
     */
    private List<WorkOrderType> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInputAcc(String inputAcc) {
        this.inputAcc = inputAcc;
    }

    public List<WorkOrderType> getChildList() {
        return childList;
    }

    public void setChildList(List<WorkOrderType> childList) {
        this.childList = childList;
    }
}
