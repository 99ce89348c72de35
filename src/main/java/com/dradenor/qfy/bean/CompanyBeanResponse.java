/*
 * Holds one company's settings and directory data: ids and names, banner URLs, refresh times,
 * linked app accounts, feature flags and lists of departments, contacts and groups. Accessor names
 * do not always match fields; getCompanyId and getCompanyName read entpId and entpName. setHyxAcct
 * is the one setter with a side effect: it also writes the static FQUtils.userId, so that shared
 * value follows whichever object set it last. Six list fields start as empty ArrayLists and two
 * start null, and every list getter hands back the stored list itself, not a copy.
 */
package com.dradenor.qfy.bean;

import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyBeanResponse {
    /**
     * Both version codes are Strings, so matching one needs equals rather than ==.
     */
    public static final String MULTIPLE_CONTACTS_VERSION="2";   //多联系人
    public static final String SINGLE_CONTACTS_VERSION="1";     //单联系人

    /**
     * Read and written through getCompanyId and setCompanyId.
     */
    private String entpId;//爱集约集团ID

    /**
     * Read and written through getCompanyName and setCompanyName.
     */
    private String entpName;//爱集约集团名称

    private String qfyEntpAcctId;//爱集约集团会员账号

    /**
     * tfUrl starts as an empty string while tfPcUrl starts null, so code that reads both must
     * handle the two defaults differently.
     */
    private String tfUrl = "";//条幅

    private String tfPcUrl;

    /**
     * Refresh times are kept as strings exactly as set; nothing here parses or compares them.
     */
    private String updTime4Dept;//部门最后刷新时间

    private String updTime4Acct;//联系人最后刷新时间

    private String hyxQfyAppId;//汇医学的APPID

    private String hyxAcct;//汇医学的用户名

    /**
     * An int starting at 0 rather than a boolean; nothing here limits its range.
     */
    private int hasQfsz=0;

    /**
     * Starts as an empty string rather than null, like hyxProdCode.
     */
    private String qfszAppId="";

    private String hyxProdContType;//汇医学的合同版本

    private String hyxProdCode="";//汇医学的产品合同代码

    private boolean hyxIwNew;//汇医学是否分 部门

    private boolean isAuth;

    private String hfwQfyAppId;

    private String hfwAcct;

    /**
     * The only boolean field here that starts true; every other flag starts false.
     */
    private boolean showCompletePhone = true;

    private boolean disLocalCall; //是否显示拨号记录

    private boolean upLocalList; //是否上传通话记录

    /**
     * This list and the five after it start empty, so their getters return a list even before any
     * setter runs.
     */
    private List<DepartmentBeanResponse> allDepartmentList = new ArrayList<>();

    private List<DepartmentBeanResponse> departmentList= new ArrayList<>();

    private List<DepartmentBeanResponse> hyxSalesmanDeptList= new ArrayList<>();

    /**
     * Holds ContactsBeanResponse entries; the setter stores the list it is given without copying
     * it.
     */
    private List<ContactsBeanResponse> allContactsList = new ArrayList<>();

    private List<GroupBeanResponse> allGroupList= new ArrayList<>();

    private List<ContactsBeanResponse> allHyxSalesmanList= new ArrayList<>();

    /**
     * Unlike the lists above, this and directHyxSalesmanList start null, so getDirectContactsList
     * and getDirectHyxSalesmanList can return null.
     */
    private List<ContactsBeanResponse> directContactsList;

    private List<ContactsBeanResponse> directHyxSalesmanList;

    private boolean hasHyxManagerSignPermission;//是否拥有管理账号的打卡权限
    private boolean hasHyxManagerGiveUpPermission;//是否拥有管理账号的放弃权限

    /**
     * An int starting at 0; no values are checked here.
     */
    private int hyxCommonSet;//集团设置的公海是否开启字段

    public String getQfszAppId() {
        return qfszAppId;
    }

    public void setQfszAppId(String qfszAppId) {
        this.qfszAppId = qfszAppId;
    }

    public int getHasQfsz() {
        return hasQfsz;
    }

    public void setHasQfsz(int hasQfsz) {
        this.hasQfsz = hasQfsz;
    }

    public String getHyxProdCode() {
        return hyxProdCode;
    }

    public void setHyxProdCode(String hyxProdCode) {
        this.hyxProdCode = hyxProdCode;
    }

    public String getCompanyId() {
        return entpId;
    }

    public void setCompanyId(String companyId) {
        this.entpId = companyId;
    }

    public String getCompanyName() {
        return entpName;
    }

    public void setCompanyName(String companyName) {
        this.entpName = companyName;
    }

    public String getQfyEntpAcctId() {
        return qfyEntpAcctId;
    }

    public void setQfyEntpAcctId(String qfyEntpAcctId) {
        this.qfyEntpAcctId = qfyEntpAcctId;
    }

    public String getTfUrl() {
        return tfUrl;
    }

    public void setTfUrl(String tfUrl) {
        this.tfUrl = tfUrl;
    }

    public String getTfPcUrl() {
        return tfPcUrl;
    }

    public void setTfPcUrl(String tfPcUrl) {
        this.tfPcUrl = tfPcUrl;
    }

    public String getUpdTime4Dept() {
        return updTime4Dept;
    }

    public void setUpdTime4Dept(String updTime4Dept) {
        this.updTime4Dept = updTime4Dept;
    }

    public String getUpdTime4Acct() {
        return updTime4Acct;
    }

    public void setUpdTime4Acct(String updTime4Acct) {
        this.updTime4Acct = updTime4Acct;
    }

    public String getHyxQfyAppId() {
        return hyxQfyAppId;
    }

    public void setHyxQfyAppId(String hyxQfyAppId) {
        this.hyxQfyAppId = hyxQfyAppId;
    }

    public boolean isShowCompletePhone() {
        return showCompletePhone;
    }

    public void setShowCompletePhone(boolean showCompletePhone) {
        this.showCompletePhone = showCompletePhone;
    }

    public String getHyxAcct() {
        return hyxAcct;
    }

    public void setHyxAcct(String hyxAcct) {
        this.hyxAcct = hyxAcct;
        // Also copies the account into the static FQUtils.userId, shared across the app; a later
        // call on any CompanyBeanResponse overwrites it, a null account writes null there too, and
        // assigning the field any other way leaves it unchanged.
        FQUtils.userId = hyxAcct;
    }

    public String getHyxProdContType() {
        return hyxProdContType;
    }

    public void setHyxProdContType(String hyxProdContType) {
        this.hyxProdContType = hyxProdContType;
    }

    public boolean isHyxIwNew() {
        return hyxIwNew;
    }

    public void setHyxIwNew(boolean hyxIwNew) {
        this.hyxIwNew = hyxIwNew;
    }

    public String getHfwQfyAppId() {
        return hfwQfyAppId;
    }

    public void setHfwQfyAppId(String hfwQfyAppId) {
        this.hfwQfyAppId = hfwQfyAppId;
    }

    public String getHfwAcct() {
        return hfwAcct;
    }

    public void setHfwAcct(String hfwAcct) {
        this.hfwAcct = hfwAcct;
    }

    public boolean isDisLocalCall() {
        return disLocalCall;
    }

    public void setDisLocalCall(boolean disLocalCall) {
        this.disLocalCall = disLocalCall;
    }

    public boolean isUpLocalList() {
        return upLocalList;
    }

    public void setUpLocalList(boolean upLocalList) {
        this.upLocalList = upLocalList;
    }

    public boolean isAuth() {
        return isAuth;
    }

    /**
     * Writes the isAuth field; the parameter name differs, so no this qualifier is needed.
     */
    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    /**
     * Returns the stored list itself, so adding to or clearing it changes this object's data.
     */
    public List<DepartmentBeanResponse> getAllDepartmentList() {
        return allDepartmentList;
    }

    /**
     * Despite its parameter name, this writes allDepartmentList, not departmentList.
     */
    public void setAllDepartmentList(List<DepartmentBeanResponse> departmentList) {
        this.allDepartmentList = departmentList;
    }

    public List<DepartmentBeanResponse> getDepartmentList() {
        return departmentList;
    }

    /**
     * Replaces the list reference outright; passing null drops the empty default and makes the
     * getter return null.
     */
    public void setDepartmentList(List<DepartmentBeanResponse> departmentList) {
        this.departmentList = departmentList;
    }

    public List<DepartmentBeanResponse> getHyxSalesmanDeptList() {
        return hyxSalesmanDeptList;
    }

    public void setHyxSalesmanDeptList(List<DepartmentBeanResponse> hyxSalesmanDeptList) {
        this.hyxSalesmanDeptList = hyxSalesmanDeptList;
    }

    public List<ContactsBeanResponse> getAllContactsList() {
        return allContactsList;
    }

    public void setAllContactsList(List<ContactsBeanResponse> allContactsList) {
        this.allContactsList = allContactsList;
    }

    public List<GroupBeanResponse> getAllGroupList() {
        return allGroupList;
    }

    public void setAllGroupList(List<GroupBeanResponse> allGroupList) {
        this.allGroupList = allGroupList;
    }

    public List<ContactsBeanResponse> getAllHyxSalesmanList() {
        return allHyxSalesmanList;
    }

    public void setAllHyxSalesmanList(List<ContactsBeanResponse> allHyxSalesmanList) {
        this.allHyxSalesmanList = allHyxSalesmanList;
    }

    /**
     * May return null when setDirectContactsList was never called.
     */
    public List<ContactsBeanResponse> getDirectContactsList() {
        return directContactsList;
    }

    public void setDirectContactsList(List<ContactsBeanResponse> directContactsList) {
        this.directContactsList = directContactsList;
    }

    /**
     * Like getDirectContactsList, null until its setter runs.
     */
    public List<ContactsBeanResponse> getDirectHyxSalesmanList() {
        return directHyxSalesmanList;
    }

    public void setDirectHyxSalesmanList(List<ContactsBeanResponse> directHyxSalesmanList) {
        this.directHyxSalesmanList = directHyxSalesmanList;
    }

    public boolean isHasHyxManagerSignPermission() {
        return hasHyxManagerSignPermission;
    }

    public void setHasHyxManagerSignPermission(boolean hasHyxManagerSignPermission) {
        this.hasHyxManagerSignPermission = hasHyxManagerSignPermission;
    }

    public boolean isHasHyxManagerGiveUpPermission() {
        return hasHyxManagerGiveUpPermission;
    }

    public void setHasHyxManagerGiveUpPermission(boolean hasHyxManagerGiveUpPermission) {
        this.hasHyxManagerGiveUpPermission = hasHyxManagerGiveUpPermission;
    }

    public int getHyxCommonSet() {
        return hyxCommonSet;
    }

    public void setHyxCommonSet(int hyxCommonSet) {
        this.hyxCommonSet = hyxCommonSet;
    }

    @Override
    public String toString() {
        // Prints every list element through its own toString, so output grows with the directory;
        // hasQfsz, qfszAppId, hyxProdCode and showCompletePhone are not printed.
        return "CompanyBeanResponse{" +
                "entpId='" + entpId + '\'' +
                ", entpName='" + entpName + '\'' +
                ", qfyEntpAcctId='" + qfyEntpAcctId + '\'' +
                ", tfUrl='" + tfUrl + '\'' +
                ", tfPcUrl='" + tfPcUrl + '\'' +
                ", updTime4Dept='" + updTime4Dept + '\'' +
                ", updTime4Acct='" + updTime4Acct + '\'' +
                ", hyxQfyAppId='" + hyxQfyAppId + '\'' +
                ", hyxAcct='" + hyxAcct + '\'' +
                ", hyxProdContType='" + hyxProdContType + '\'' +
                ", hyxIwNew=" + hyxIwNew +
                ", hfwQfyAppId='" + hfwQfyAppId + '\'' +
                ", hfwAcct='" + hfwAcct + '\'' +
                ", disLocalCall=" + disLocalCall +
                ", upLocalList=" + upLocalList +
                ", isAuth=" + isAuth +
                ", allDepartmentList=" + allDepartmentList +
                ", departmentList=" + departmentList +
                ", hyxSalesmanDeptList=" + hyxSalesmanDeptList +
                ", allContactsList=" + allContactsList +
                ", allGroupList=" + allGroupList +
                ", allHyxSalesmanList=" + allHyxSalesmanList +
                ", directContactsList=" + directContactsList +
                ", directHyxSalesmanList=" + directHyxSalesmanList +
                ", hasHyxManagerSignPermission=" + hasHyxManagerSignPermission +
                ", hasHyxManagerGiveUpPermission=" + hasHyxManagerGiveUpPermission +
                ", hyxCommonSet=" + hyxCommonSet +
                '}';
    }
}
