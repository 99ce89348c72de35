/*
 * Full contract record that adds the body text, effective and invalid dates, a store index,
 * payment text, attachments, approval entries, the business name and related orders to the
 * contract-or-order base. The constructor puts empty strings in the six String fields, while the
 * three list fields stay null until set. Five of the base class's show flags are declared again
 * here and their accessors overridden. showCard, showSale and showCourier still come from the base
 * class.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.dradenor.qfy.bean.AccessoryFile;

import java.util.List;

public class ContractDetailsBeanResponse extends ContractOrOrderFormBeanResponse {
    private String body;
    private String effectiveDate;
    private String invalidDate;
    private String storeIndex;
    private String payContext;
    /**
     * The three list fields have no default, so getFileList, getAuthList and getOrderList return
     * null until their setters run.
     */
    private List<AccessoryFile> fileList;
    private List<AuthProcessBeanResponse> authList;
    private String businessName;
    private List<ContractOrOrderFormBeanResponse> orderList;

    /**
     * The implicit super() runs first and gives the inherited fields their defaults before these
     * six strings are set to empty.
     */
    public ContractDetailsBeanResponse() {
        body = "";
        effectiveDate = "";
        invalidDate = "";
        storeIndex = "";
        payContext = "";
        businessName = "";
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getStoreIndex() {
        return storeIndex;
    }

    public void setStoreIndex(String storeIndex) {
        this.storeIndex = storeIndex;
    }

    public String getPayContext() {
        return payContext;
    }

    public void setPayContext(String payContext) {
        this.payContext = payContext;
    }

    public List<AccessoryFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<AccessoryFile> fileList) {
        this.fileList = fileList;
    }

    public List<AuthProcessBeanResponse> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AuthProcessBeanResponse> authList) {
        this.authList = authList;
    }

    public List<ContractOrOrderFormBeanResponse> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ContractOrOrderFormBeanResponse> orderList) {
        this.orderList = orderList;
    }

    /**
     * These private fields are separate from the base class's private fields of the same names;
     * the overrides below use only these, so for this type every call through either type reaches
     * them and the base copies stay false.
     */
    private boolean showDel;
    private boolean showUn;
    private boolean showVoid;
    private boolean showEdit;
    private boolean showAuth;

    @Override
    public boolean isShowDel() {
        return showDel;
    }

    @Override
    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    @Override
    public boolean isShowUn() {
        return showUn;
    }

    @Override
    public void setShowUn(boolean showUn) {
        this.showUn = showUn;
    }

    @Override
    public boolean isShowVoid() {
        return showVoid;
    }

    @Override
    public void setShowVoid(boolean showVoid) {
        this.showVoid = showVoid;
    }

    @Override
    public boolean isShowEdit() {
        return showEdit;
    }

    @Override
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    @Override
    public boolean isShowAuth() {
        return showAuth;
    }

    @Override
    public void setShowAuth(boolean showAuth) {
        this.showAuth = showAuth;
    }
}
