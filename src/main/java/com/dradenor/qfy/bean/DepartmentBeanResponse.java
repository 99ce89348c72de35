/*
 * Models one department as a node in a tree. directSubDepartmentList and
 * directSubHyxSalesmanDeptList hold child nodes of the same type, and four further lists hold
 * ContactsBeanResponse entries attached to the node. The fields are protected, so classes in this
 * package and subclasses read them directly, while other code goes through accessors whose names
 * can differ from the fields. A node refers to its parent only by an id string, not by a
 * reference, so walking upward needs a lookup by that id.
 */
package com.dradenor.qfy.bean;

import java.util.List;

/**
 * Every list field is null until its setter runs, and each setter stores the very list it is
 * given. Later changes made through that list therefore show up in this node.
 */
public class DepartmentBeanResponse {
    protected String deptId;
    protected String deptName;
    protected String deptPId;
    protected int orderBy;
    protected int layer;
    protected List<DepartmentBeanResponse> directSubDepartmentList;
    protected List<DepartmentBeanResponse> directSubHyxSalesmanDeptList;
    protected List<ContactsBeanResponse> contactsList;
    protected List<ContactsBeanResponse> hyxSalesmanList;
    protected List<ContactsBeanResponse> allContactsList;
    protected List<ContactsBeanResponse> allHyxSalesmanList;
    protected boolean isSelected;

    /**
     * The accessors expose departmentId, departmentName and parentDepartmentId, while the fields
     * are deptId, deptName and deptPId. Mapping by field name and mapping by getter name therefore
     * use different keys.
     */
    public String getDepartmentId() {
        return deptId;
    }

    public void setDepartmentId(String deptId) {
        this.deptId = deptId;
    }

    public String getDepartmentName() {
        return deptName;
    }

    public void setDepartmentName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentDepartmentId() {
        return deptPId;
    }

    public void setParentDepartmentId(String deptPId) {
        this.deptPId = deptPId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public List<DepartmentBeanResponse> getDirectSubDepartmentList() {
        return directSubDepartmentList;
    }

    public void setDirectSubDepartmentList(List<DepartmentBeanResponse> directSubDepartmentList) {
        this.directSubDepartmentList = directSubDepartmentList;
    }

    public List<DepartmentBeanResponse> getDirectSubHyxSalesmanDeptList() {
        return directSubHyxSalesmanDeptList;
    }

    public void setDirectSubHyxSalesmanDeptList(List<DepartmentBeanResponse> directSubHyxSalesmanDeptList) {
        this.directSubHyxSalesmanDeptList = directSubHyxSalesmanDeptList;
    }

    public List<ContactsBeanResponse> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<ContactsBeanResponse> contactsList) {
        this.contactsList = contactsList;
    }

    public List<ContactsBeanResponse> getHyxSalesmanList() {
        return hyxSalesmanList;
    }

    public void setHyxSalesmanList(List<ContactsBeanResponse> hyxSalesmanList) {
        this.hyxSalesmanList = hyxSalesmanList;
    }

    public List<ContactsBeanResponse> getAllContactsList() {
        return allContactsList;
    }

    public void setAllContactsList(List<ContactsBeanResponse> allContactsList) {
        this.allContactsList = allContactsList;
    }

    public List<ContactsBeanResponse> getAllHyxSalesmanList() {
        return allHyxSalesmanList;
    }

    public void setAllHyxSalesmanList(List<ContactsBeanResponse> allHyxSalesmanList) {
        this.allHyxSalesmanList = allHyxSalesmanList;
    }

    /**
     * The boolean field isSelected is exposed through isSelected() and setSelected(...), so its
     * bean-style property name is "selected".
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Child nodes and contact lists are printed through their own toString methods, so the output
     * for a root covers its whole subtree. A node reachable from itself would recurse until the
     * stack overflows.
     */
    @Override
    public String toString() {
        return "DepartmentBeanResponse{" +
                "deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", deptPId='" + deptPId + '\'' +
                ", orderBy=" + orderBy +
                ", layer=" + layer +
                ", directSubDepartmentList=" + directSubDepartmentList +
                ", directSubHyxSalesmanDeptList=" + directSubHyxSalesmanDeptList +
                ", contactsList=" + contactsList +
                ", hyxSalesmanList=" + hyxSalesmanList +
                ", allContactsList=" + allContactsList +
                ", allHyxSalesmanList=" + allHyxSalesmanList +
                ", isSelected=" + isSelected +
                '}';
    }
}
