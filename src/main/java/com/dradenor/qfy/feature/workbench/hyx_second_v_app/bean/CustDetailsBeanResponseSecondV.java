/*
 * Holds one customer as the detail screen or list picker uses it. It extends the simple customer
 * object with business-opportunity summary, follow-up and reminder dates, owner, contact,
 * location, sharing and permission data, plus a set of boolean flags that each enable one
 * list-item action. Every member is a plain accessor over its own field, with two exceptions:
 * getPortraitNames creates and stores an empty list on first read, and the actionDate pair
 * replaces the parent's. FQJsonField marks the fields whose paired name differs from the Java
 * name. No method needs another to be called first.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.FQJsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情/从列表选择的对象类型
 */
public class CustDetailsBeanResponseSecondV extends CustomerBeanResponseSecondV {

    //商机名称
    private String businessName = "";
    //最新商机的阶段名称
    private String businessStageName = "";
    //是否显示商机个数
    private boolean showBusinessCount;
    //商机个数
    private int businessCount = 0;
    //最后一条跟进记录的时间
    private String actionDate;
    //客户标签名称
    private List<String> portraitNames;

    /**
     * Defaults to 0, which under the coding on this line is the not-yet-reviewed state.
     */
    private int status;//客户回收相关  0未审核，1审核通过，2审核拒绝
    private String lastCustTypeName;//上一个客户类型名称
    private String lastOptionName;//大客户审核不通过原因

    /**
     * Starts at 0 until a setter or incoming data changes it.
     */
    private int type = 0;//客户列表item分类
    /**
     * Each of these button flags starts false, so every action reads as off until its setter
     * stores true.
     */
    private boolean fastSignButton;//快速签收
    private boolean phoneButton;//电话
    private boolean blackButton;//黑名单
    private boolean followButton;//跟进
    private boolean removeCustButton;//转走客户
    private boolean commonButton;//设为公共
    private boolean getCustButton;//立即领取
    private boolean unlockButton;//解锁
    private boolean cancelSignButton;//取消签收
    private boolean phoneHideButton;//隐号拨打
    private boolean handOverButton;//客户交接
    private boolean taoButton;//挑用
    private boolean resRemarkButton;//操作记录

    /**
     * The annotation pairs mainContacts with the name mainLinkman and mainContactsPhone with
     * mobilephone, so renaming the Java fields leaves those paired names as written.
     */
    @FQJsonField(variableNames = "mainLinkman")
    private String mainContacts;
    @FQJsonField(variableNames = "mobilephone")
    private String mainContactsPhone;
    private String resSourceName;
    private String resGroupName;
    private String ownerAcc;
    private String ownerAccName;//负责人ID和名字
    /**
     * The annotation pairs this field with nextfollowDate, whose capitalisation differs from the
     * Java name.
     */
    @FQJsonField(variableNames = "nextfollowDate")
    private String nextFollowDate;//提醒时间
    /**
     * Boxed Double with no initializer, so lat and lng are null, not 0.0, until set, and unboxing
     * either into a double before then throws NullPointerException; lng is paired by its
     * annotation with the name lon.
     */
    private Double lat;//经纬度
    @FQJsonField(variableNames = "lon")
    private Double lng;
    /**
     * Null until set; getCommonAccs hands back this same array, not a copy, so edits made through
     * the returned array change this object.
     */
    private String[] commonAccs;
    /**
     * isCommonCust and commonEditAuthority are int codes starting at 0, and commonDataAuthority
     * starts as an empty string rather than null.
     */
    private int isCommonCust = 0;
    private int commonEditAuthority = 0;
    private String commonDataAuthority = "";
    private boolean editCust = false;//右滑编辑
    private boolean underling = false;//true本人或者下属
    /**
     * Starts at -1, so an unset value can be told apart from 0.
     */
    private int custType = -1;
    private int recycleFlag = 0;
    /**
     * Defaults to 1, which under the coding on this line means not sensitive, so an object never
     * given this value reads as not sensitive.
     */
    private int isSensitive = 1;//是否敏感 0 敏感 1 不敏感

    public int getIsSensitive() {
        return isSensitive;
    }

    public void setIsSensitive(int isSensitive) {
        this.isSensitive = isSensitive;
    }

    public int getRecycleFlag() {
        return recycleFlag;
    }

    public void setRecycleFlag(int recycleFlag) {
        this.recycleFlag = recycleFlag;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessStageName() {
        return businessStageName;
    }

    public void setBusinessStageName(String businessStageName) {
        this.businessStageName = businessStageName;
    }

    public boolean isShowBusinessCount() {
        return showBusinessCount;
    }

    public void setShowBusinessCount(boolean showBusinessCount) {
        this.showBusinessCount = showBusinessCount;
    }

    public int getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(int businessCount) {
        this.businessCount = businessCount;
    }

    /**
     * Never returns null: when no list is set it creates an ArrayList and stores it, so items
     * added to the returned list stay in this object; after setPortraitNames(null) the next call
     * creates a fresh empty list.
     */
    public List<String> getPortraitNames() {
        if (portraitNames == null) {
            portraitNames = new ArrayList<>();
        }
        return portraitNames;
    }

    public void setPortraitNames(List<String> portraitNames) {
        this.portraitNames = portraitNames;
    }

    public String getLastCustTypeName() {
        return lastCustTypeName;
    }

    public void setLastCustTypeName(String lastCustTypeName) {
        this.lastCustTypeName = lastCustTypeName;
    }

    public String getLastOptionName() {
        return lastOptionName;
    }

    public void setLastOptionName(String lastOptionName) {
        this.lastOptionName = lastOptionName;
    }

    public String getResGroupName() {
        return resGroupName;
    }

    public void setResGroupName(String resGroupName) {
        this.resGroupName = resGroupName;
    }

    /**
     * Overrides the parent accessor to use this class's own actionDate field, so the parent's
     * private actionDate, the one the parent's toString prints, stays at its initial value for
     * objects of this class.
     */
    @Override
    public String getActionDate() {
        return actionDate;
    }

    @Override
    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getNextFollowDate() {
        return nextFollowDate;
    }

    public void setNextFollowDate(String nextFollowDate) {
        this.nextFollowDate = nextFollowDate;
    }

    public String getOwnerAcc() {
        return ownerAcc;
    }

    public void setOwnerAcc(String ownerAcc) {
        this.ownerAcc = ownerAcc;
    }

    public String getOwnerAccName() {
        return ownerAccName;
    }

    public void setOwnerAccName(String ownerAccName) {
        this.ownerAccName = ownerAccName;
    }

    public String getResSourceName() {
        return resSourceName;
    }

    public void setResSourceName(String resSourceName) {
        this.resSourceName = resSourceName;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFastSignButton() {
        return fastSignButton;
    }

    public void setFastSignButton(boolean fastSignButton) {
        this.fastSignButton = fastSignButton;
    }

    public boolean isPhoneButton() {
        return phoneButton;
    }

    public void setPhoneButton(boolean phoneButton) {
        this.phoneButton = phoneButton;
    }

    public boolean isBlackButton() {
        return blackButton;
    }

    public void setBlackButton(boolean blackButton) {
        this.blackButton = blackButton;
    }

    public boolean isFollowButton() {
        return followButton;
    }

    public void setFollowButton(boolean followButton) {
        this.followButton = followButton;
    }

    public boolean isRemoveCustButton() {
        return removeCustButton;
    }

    public void setRemoveCustButton(boolean removeCustButton) {
        this.removeCustButton = removeCustButton;
    }

    public boolean isCommonButton() {
        return commonButton;
    }

    public void setCommonButton(boolean commonButton) {
        this.commonButton = commonButton;
    }

    public boolean isGetCustButton() {
        return getCustButton;
    }

    public void setGetCustButton(boolean getCustButton) {
        this.getCustButton = getCustButton;
    }

    public boolean isTaoButton() {
        return taoButton;
    }

    public void setTaoButton(boolean taoButton) {
        this.taoButton = taoButton;
    }

    public boolean isEditCust() {
        return editCust;
    }

    public void setEditCust(boolean editCust) {
        this.editCust = editCust;
    }

    public int getIsCommonCust() {
        return isCommonCust;
    }

    public void setIsCommonCust(int isCommonCust) {
        this.isCommonCust = isCommonCust;
    }

    public String[] getCommonAccs() {
        return commonAccs;
    }

    public void setCommonAccs(String[] commonAccs) {
        this.commonAccs = commonAccs;
    }

    public String getMainContacts() {
        return mainContacts;
    }

    public void setMainContacts(String mainContacts) {
        this.mainContacts = mainContacts;
    }

    public String getMainContactsPhone() {
        return mainContactsPhone;
    }

    public void setMainContactsPhone(String mainContactsPhone) {
        this.mainContactsPhone = mainContactsPhone;
    }

    public boolean isResRemarkButton() {
        return resRemarkButton;
    }

    public void setResRemarkButton(boolean resRemarkButton) {
        this.resRemarkButton = resRemarkButton;
    }

    public boolean isHandOverButton() {
        return handOverButton;
    }

    public void setHandOverButton(boolean handOverButton) {
        this.handOverButton = handOverButton;
    }

    public boolean isUnlockButton() {
        return unlockButton;
    }

    public void setUnlockButton(boolean unlockButton) {
        this.unlockButton = unlockButton;
    }

    public boolean isCancelSignButton() {
        return cancelSignButton;
    }

    public void setCancelSignButton(boolean cancelSignButton) {
        this.cancelSignButton = cancelSignButton;
    }

    public boolean isPhoneHideButton() {
        return phoneHideButton;
    }

    public void setPhoneHideButton(boolean phoneHideButton) {
        this.phoneHideButton = phoneHideButton;
    }

    public int getCommonEditAuthority() {
        return commonEditAuthority;
    }

    public void setCommonEditAuthority(int commonEditAuthority) {
        this.commonEditAuthority = commonEditAuthority;
    }

    public String getCommonDataAuthority() {
        return commonDataAuthority;
    }

    public void setCommonDataAuthority(String commonDataAuthority) {
        this.commonDataAuthority = commonDataAuthority;
    }

    public boolean isUnderling() {
        return underling;
    }

    public void setUnderling(boolean underling) {
        this.underling = underling;
    }

    public int getCustType() {
        return custType;
    }

    public void setCustType(int custType) {
        this.custType = custType;
    }
}
