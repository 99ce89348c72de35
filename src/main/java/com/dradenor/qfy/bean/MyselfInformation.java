/*
 * Keeps the signed-in user's own profile in one object: IM login values, names, verification
 * state, contact details, the currently selected company, two balances and the user's company
 * list. Every String field starts as "", the booleans as false and the doubles as 0.0, so the
 * getters return those defaults until set; only companyBeanResponseList starts as null. No
 * toString is defined, so printing an instance shows only the class name and hash code inherited
 * from Object.
 */
package com.dradenor.qfy.bean;

import java.util.List;

public class MyselfInformation {

    /**
     * setImAccount stores whatever it is given, so any check for an empty or duplicate account has
     * to happen before the call.
     */
    private String imAccount = "";//IM帐号（必须唯一，不能为空）
    private String imPassword = "";//密码
    private String userSig = "";//用户签名，用于登录验签
    private String username = "";//我的用户名
    private String hyxUsername = "";//汇营销的用户名
    private String hyxGroupName = "";//汇营销的组名
    private String hyxGroupId = "";//汇营销的组id
    /**
     * isDepartmentManager and isAuth are exposed as isDepartmentManager()/setDepartmentManager and
     * isAuth()/setAuth, so their bean property names are departmentManager and auth.
     */
    private boolean isDepartmentManager;//是不是部门管理者
    private String realAuthName = "";//真实名字,在腾讯账号里是标记
    private boolean isAuth;//是否实名认证
    private String idNumber = "";//身份证号码
    private String headImg = "";//头像
    private String mobilePhoneNumber = "";
    /**
     * sex is a text code, so "1", "2" and "3" are compared as strings; the default "" matches none
     * of them.
     */
    private String sex = "";//1:男  2:女  3:保密
    private String birthday = "";//生日
    private String region = "";
    private String email = "";//邮箱
    /**
     * selectedCompanyId and selectedCompanyQfyId are separate values with independent setters, so
     * setting one leaves the other unchanged.
     */
    private String selectedCompanyId = "";
    private String selectedCompanyQfyId = "";
    /**
     * wallet and fengdou default to 0.0, so a balance that was never set reads as zero rather than
     * as unknown.
     */
    private double wallet;//钱包
    private double fengdou;//蜜豆
    /**
     * companyBeanResponseList is null until setCompanyBeanResponseList is called, and that setter
     * keeps the very list it is given, so every holder of that list sees the same changes.
     */
    private List<CompanyBeanResponse> companyBeanResponseList;

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHyxUsername() {
        return hyxUsername;
    }

    public void setHyxUsername(String hyxUsername) {
        this.hyxUsername = hyxUsername;
    }

    public String getHyxGroupName() {
        return hyxGroupName;
    }

    public void setHyxGroupName(String hyxGroupName) {
        this.hyxGroupName = hyxGroupName;
    }

    public String getHyxGroupId() {
        return hyxGroupId;
    }

    public void setHyxGroupId(String hyxGroupId) {
        this.hyxGroupId = hyxGroupId;
    }

    public boolean isDepartmentManager() {
        return isDepartmentManager;
    }

    public void setDepartmentManager(boolean departmentManager) {
        isDepartmentManager = departmentManager;
    }

    public String getRealAuthName() {
        return realAuthName;
    }

    public void setRealAuthName(String realAuthName) {
        this.realAuthName = realAuthName;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelectedCompanyId() {
        return selectedCompanyId;
    }

    public void setSelectedCompanyId(String selectedCompanyId) {
        this.selectedCompanyId = selectedCompanyId;
    }

    public String getSelectedCompanyQfyId() {
        return selectedCompanyQfyId;
    }

    public void setSelectedCompanyQfyId(String selectedCompanyQfyId) {
        this.selectedCompanyQfyId = selectedCompanyQfyId;
    }

    public double getWallet() {
        return wallet;
    }

    public void setWallet(double wallet) {
        this.wallet = wallet;
    }

    public double getFengdou() {
        return fengdou;
    }

    public void setFengdou(double fengdou) {
        this.fengdou = fengdou;
    }

    public List<CompanyBeanResponse> getCompanyBeanResponseList() {
        return companyBeanResponseList;
    }

    public void setCompanyBeanResponseList(List<CompanyBeanResponse> companyBeanResponseList) {
        this.companyBeanResponseList = companyBeanResponseList;
    }
}
