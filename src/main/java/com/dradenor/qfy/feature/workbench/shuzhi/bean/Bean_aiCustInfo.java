/*
 * Holds one customer's detail record: contact fields, a list of portrait entries, five boolean
 * button flags and an int type. Scalar fields default to "", 0 or false, but portraits defaults to
 * null, so it must be set before getPortraitStr is called. The nested portrait class pairs an
 * optionName with an id, and getPortraitStr flattens the list into those names. Setters perform no
 * checks.
 */
package com.dradenor.qfy.feature.workbench.shuzhi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数智云-客户详情
 */
public class Bean_aiCustInfo {

    private String id="";
    private String phone="";
    private String name="";
    private String company="";
    private String cooperIntenId="";
    private String cooperIntenName="";
    private int isWechat=0;
    private String remark="";
    /**
     * Unlike the other fields, this starts as null rather than an empty list; getPortraits hands
     * back the very reference that setPortraits stored.
     */
    private List<portrait> portraits=null;
    private String contactTime="";
    private String disTime="";
    private String distAccName="";
    /**
     * The five button flags all default to false, so a record whose flags were never set returns
     * false from every isXxxButton getter.
     */
    private boolean editButton=false;
    private boolean followButton=false;
    private boolean seaButton=false;
    private boolean callButton=false;
    private boolean taoCustButton=false;
    /**
     * Defaults to 0; nothing in this class interprets its values.
     */
    private int type=0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCooperIntenId() {
        return cooperIntenId;
    }

    public void setCooperIntenId(String cooperIntenId) {
        this.cooperIntenId = cooperIntenId;
    }

    public String getCooperIntenName() {
        return cooperIntenName;
    }

    public void setCooperIntenName(String cooperIntenName) {
        this.cooperIntenName = cooperIntenName;
    }

    public int getIsWechat() {
        return isWechat;
    }

    public void setIsWechat(int isWechat) {
        this.isWechat = isWechat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Builds a fresh list on each call with one optionName per portrait, in list order: portraits
     * named "A" and "B" give ["A", "B"], and an empty list gives an empty list. The loop
     * dereferences portraits and each element, so a null list or a null element throws
     * NullPointerException. Changing the returned list leaves portraits untouched.
     */
    public List<String> getPortraitStr() {
        List<String> strings=new ArrayList<>();
        for (portrait portrait:portraits){
            // Reads the private optionName field directly, which Java allows because portrait is
            // nested inside this class.
            strings.add(portrait.optionName);
        }
        return strings;
    }

    public List<portrait> getPortraits() {
        return portraits;
    }

    public void setPortraits(List<portrait> portraits) {
        this.portraits = portraits;
    }

    public String getContactTime() {
        return contactTime;
    }

    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getDistAccName() {
        return distAccName;
    }

    public void setDistAccName(String distAccName) {
        this.distAccName = distAccName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEditButton() {
        return editButton;
    }

    public void setEditButton(boolean editButton) {
        this.editButton = editButton;
    }

    public boolean isFollowButton() {
        return followButton;
    }

    public void setFollowButton(boolean followButton) {
        this.followButton = followButton;
    }

    public boolean isSeaButton() {
        return seaButton;
    }

    public void setSeaButton(boolean seaButton) {
        this.seaButton = seaButton;
    }

    public boolean isCallButton() {
        return callButton;
    }

    public void setCallButton(boolean callButton) {
        this.callButton = callButton;
    }

    public boolean isTaoCustButton() {
        return taoCustButton;
    }

    public void setTaoCustButton(boolean taoCustButton) {
        this.taoCustButton = taoCustButton;
    }

    @Override
    public String toString() {
        // Lists every field on one line; portraits is printed through List.toString, which calls
        // each portrait's own toString.
        return "Bean_aiCustInfo{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", cooperIntenId='" + cooperIntenId + '\'' +
                ", cooperIntenName='" + cooperIntenName + '\'' +
                ", isWechat=" + isWechat +
                ", remark='" + remark + '\'' +
                ", portraits=" + portraits +
                ", contactTime='" + contactTime + '\'' +
                ", disTime='" + disTime + '\'' +
                ", distAccName='" + distAccName + '\'' +
                ", editButton=" + editButton +
                ", followButton=" + followButton +
                ", seaButton=" + seaButton +
                ", callButton=" + callButton +
                ", taoCustButton=" + taoCustButton +
                ", type=" + type +
                '}';
    }

    /**
     * Static nested type, so instances exist without an enclosing Bean_aiCustInfo; both fields
     * default to an empty string.
     */
    public static class portrait {
        /**
         * 字典项名称
         */
        private String optionName="";
        /**
         * 字典项ID
         */
        private String id="";

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // Delegates to Object.toString, so output is the class name plus a hash code, not
            // optionName or id; that is what appears inside the outer toString's portraits list.
            return super.toString();
        }
    }
}
