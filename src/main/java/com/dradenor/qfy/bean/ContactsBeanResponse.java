/*
 * Carries one contact's company, department, position, phone, account ids and avatar, plus two
 * flags, selected and disEnabled, on top of whatever SortObject provides. Several accessors are
 * named apart from their fields: getDepartmentId uses deptId, isDepartmentManager uses isDeptMng,
 * getUserId uses qfyEntpAcctId and getImAccount uses imAcct.
 */
package com.dradenor.qfy.bean;

import com.dradenor.qfy.sort.SortObject;

public class ContactsBeanResponse extends SortObject {
    private String companyName;

    /**
     * Exposed as getDepartmentId and setDepartmentId.
     */
    private String deptId;

    private String departmentName;

    /**
     * Exposed as isDepartmentManager and setDepartmentManager; false until set.
     */
    private boolean isDeptMng;

    private String positionName;

    /**
     * Stored as given; this class does no formatting or masking of the number.
     */
    private String phone;

    /**
     * Returned by getUserId, so the user id and qfyEntpAcctId are one value.
     */
    private String qfyEntpAcctId;

    /**
     * Exposed as getImAccount and setImAccount.
     */
    private String imAcct;

    private String headImg;

    /**
     * False by default; only setSelected changes it.
     */
    private boolean selected;

    private boolean disEnabled;//是否被禁用

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentId() {
        return deptId;
    }

    public void setDepartmentId(String departmentId) {
        this.deptId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isDepartmentManager() {
        return isDeptMng;
    }

    public void setDepartmentManager(boolean isDepartmentManager) {
        this.isDeptMng = isDepartmentManager;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Reads qfyEntpAcctId; a contact never given one returns null.
     */
    public String getUserId() {
        return qfyEntpAcctId;
    }

    public void setUserId(String userId) {
        this.qfyEntpAcctId = userId;
    }

    public String getImAccount() {
        return imAcct;
    }

    public void setImAccount(String imAccount) {
        this.imAcct = imAccount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisEnabled() {
        return disEnabled;
    }

    public void setDisEnabled(boolean disEnabled) {
        this.disEnabled = disEnabled;
    }

    @Override
    public String toString() {
        // Prints only fields declared here; it does not call super.toString, so nothing from
        // SortObject appears.
        return "ContactsBeanResponse{" +
                "companyName='" + companyName + '\'' +
                ", deptId='" + deptId + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", isDeptMng=" + isDeptMng +
                ", positionName='" + positionName + '\'' +
                ", phone='" + phone + '\'' +
                ", qfyEntpAcctId='" + qfyEntpAcctId + '\'' +
                ", imAcct='" + imAcct + '\'' +
                ", headImg='" + headImg + '\'' +
                ", selected=" + selected +
                ", disEnabled=" + disEnabled +
                '}';
    }
}
