/*
 * Holds the profile of one enterprise as a set of string fields: identifiers, several account
 * values, a failure description, a product content type and a URL. Every field starts as "" and is
 * changed only through its own setter. The setters do not reject or replace null, so after
 * `setX(null)` the matching getter returns null. The class has no logic beyond accessors and
 * `toString`.
 */
package com.raltenex.library_tel.obj;

public class Obj_entp {

    private String entpId = "";
    private String entpName = "";
    private String qfyEntpAcctId = "";
    private String qfyAppId = "";
    private String qfszAppId = "";
    private String qfszAcct = "";
    private String hyxAcct = "";
    private String hfwAcct = "";
    private String hyjAcct = "";
    private String appAcct = "";
    private String failDesc = "";
    private String prodContType = "";
    private String hyxProdCode = "";//云会议产品
    private String tfPcUrl = "";

    /**
     * Returns the stored value directly; the inline note on the field gives its meaning.
     */
    public String getHyxProdCode() {
        return hyxProdCode;
    }

    public void setHyxProdCode(String hyxProdCode) {
        this.hyxProdCode = hyxProdCode;
    }

    public String getEntpId() {
        return entpId;
    }

    /**
     * Stores the id as given; nothing here checks that it is non-empty or matches `qfyEntpAcctId`.
     */
    public void setEntpId(String entpId) {
        this.entpId = entpId;
    }

    public String getEntpName() {
        return entpName;
    }

    public void setEntpName(String entpName) {
        this.entpName = entpName;
    }

    public String getQfyEntpAcctId() {
        return qfyEntpAcctId;
    }


    public void setQfyEntpAcctId(String qfyEntpAcctId) {
        this.qfyEntpAcctId = qfyEntpAcctId;
    }

    public String getHyxAcct() {
        return hyxAcct;
    }

    public void setHyxAcct(String hyxAcct) {
        this.hyxAcct = hyxAcct;
    }

    /**
     * Returns `qfyAppId` unchanged, so an empty string means it was never set or was set to "".
     */
    public String getQfyAppId() {

        return qfyAppId;
    }

    public void setQfyAppId(String qfyAppId) {
        this.qfyAppId = qfyAppId;
    }

    public String getHyjAcct() {
        return hyjAcct;
    }

    public void setHyjAcct(String hyjAcct) {
        this.hyjAcct = hyjAcct;
    }

    public String getHfwAcct() {
        return hfwAcct;
    }

    public void setHfwAcct(String hfwAcct) {
        this.hfwAcct = hfwAcct;
    }

    public String getAppAcct() {
        return appAcct;
    }

    public void setAppAcct(String appAcct) {
        this.appAcct = appAcct;
    }

    public String getFailDesc() {
        return failDesc;
    }

    /**
     * Stored and returned as plain text; this class never sets it itself.
     */
    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public String getProdContType() {
        return prodContType;
    }

    public void setProdContType(String prodContType) {
        this.prodContType = prodContType;
    }

    public String getTfPcUrl() {
        return tfPcUrl;
    }

    public void setTfPcUrl(String tfPcUrl) {
        this.tfPcUrl = tfPcUrl;
    }

    public String getQfszAppId() {
        return qfszAppId;
    }

    public void setQfszAppId(String qfszAppId) {
        this.qfszAppId = qfszAppId;
    }

    public String getQfszAcct() {
        return qfszAcct;
    }

    public void setQfszAcct(String qfszAcct) {
        this.qfszAcct = qfszAcct;
    }

    /**
     * Prints all fourteen fields in declaration order, each in single quotes, so a null field
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "Obj_entp{" +
                "entpId='" + entpId + '\'' +
                ", entpName='" + entpName + '\'' +
                ", qfyEntpAcctId='" + qfyEntpAcctId + '\'' +
                ", qfyAppId='" + qfyAppId + '\'' +
                ", qfszAppId='" + qfszAppId + '\'' +
                ", qfszAcct='" + qfszAcct + '\'' +
                ", hyxAcct='" + hyxAcct + '\'' +
                ", hfwAcct='" + hfwAcct + '\'' +
                ", hyjAcct='" + hyjAcct + '\'' +
                ", appAcct='" + appAcct + '\'' +
                ", failDesc='" + failDesc + '\'' +
                ", prodContType='" + prodContType + '\'' +
                ", hyxProdCode='" + hyxProdCode + '\'' +
                ", tfPcUrl='" + tfPcUrl + '\'' +
                '}';
    }
}
