package com.raltenex.library_tel.obj;

import com.raltenex.sdk.json.FQJsonField;

/**
 * One calling line: a SIP landline ("sip"), a callback number ("mobile"), a privacy number
 * ("symobile") or a SIM card of this phone ("local"). Server lines are filled from getSipInfo /
 * getMobileInfo by field name; the local SIM lines are built by FQTel.get_local_phone.
 */
public class Obj_sip {
    private String phoneType = "";
    private String sipAccount = "";
    private String sipPassword = "";
    private String sipSvrAddr = "";
    private int sipSvrPort = 0;
    private String sipSvrCode = "";
    @FQJsonField(variableNames = {"mobilePhone"})
    private String sipPhone = "";
    private String sipSign = "";
    private String sipDesc = "";
    private String areaCodeUrl = "";
    /**
     * Area prefixes of the line ("<b>"-separated), loaded from areaCodeUrl.
     */
    private String are_phone = "";
    private String ownPhoneId = "";
    private String axbType = null;
    private String teMidPhone = "";
    private String midWarnMsg = "";
    private String directPhone = "";
    private String warnMsg = "";
    private String prodCode = null;
    private boolean isBill = false;
    private boolean isHarass = false;
    private String callLimit = "";
    private String callCountLimit = "";
    private String callPrefix = "";
    private String extraData = "";
    private String check_p_url = "";
    private String check_p_url_1 = "";
    /**
     * Data of the call being placed on this line (from Obj_call_args).
     */
    private String attachData = "";
    private String otherData = "";
    private String qfyAppId = "";
    private String appAcct = "";
    /**
     * Registration status code of a SIP line, last SIP status of its calls.
     */
    private int sipCode = 0;
    private int lastStatusCode = 0;
    /**
     * Line comes from the communication platform (server data).
     */
    private boolean TC = false;
    private boolean issel = false;
    private int sim_index = 0;
    /**
     * 1 when the SIM number was read from the phone, 0 when typed in.
     */
    private int sim_auto = 0;

    public Obj_sip() {
    }

    /**
     * A local SIM line for slot sim_index holding phone.
     */
    public Obj_sip(String phone, int sim_index, int sim_auto) {
        this.phoneType = "local";
        this.sipPhone = phone;
        this.sim_index = sim_index;
        this.sim_auto = sim_auto;
    }

    /**
     * Drops what getMobileInfo merged into a local SIM line.
     */
    public void cleanServerInfo() {
        warnMsg = "";
        isBill = false;
        prodCode = null;
        isHarass = false;
        callLimit = "";
        callCountLimit = "";
        callPrefix = "";
        extraData = "";
        sipDesc = "";
        TC = false;
    }

    public String getPhoneType() { return phoneType; }
    public void setPhoneType(String phoneType) { this.phoneType = phoneType; }
    public String getSipAccount() { return sipAccount; }
    public String getSipPassword() { return sipPassword; }
    public String getSipSvrAddr() { return sipSvrAddr; }
    public int getSipSvrPort() { return sipSvrPort; }
    public String getSipSvrCode() { return sipSvrCode; }
    public String getSipPhone() { return sipPhone; }
    public void setSipPhone(String sipPhone) { this.sipPhone = sipPhone; }
    public String getSipSign() { return sipSign; }
    public String getSipDesc() { return sipDesc; }
    public void setSipDesc(String sipDesc) { this.sipDesc = sipDesc; }
    public String getAreaCodeUrl() { return areaCodeUrl; }
    public String getAre_phone() { return are_phone; }
    public void setAre_phone(String are_phone) { this.are_phone = are_phone; }
    public String getOwnPhoneId() { return ownPhoneId; }
    public String getAxbType() { return axbType; }
    public String getTeMidPhone() { return teMidPhone; }
    public String getMidWarnMsg() { return midWarnMsg; }
    public void setMidWarnMsg(String midWarnMsg) { this.midWarnMsg = midWarnMsg; }
    public String getDirectPhone() { return directPhone; }
    public void setDirectPhone(String directPhone) { this.directPhone = directPhone; }
    public String getWarnMsg() { return warnMsg; }
    public void setWarnMsg(String warnMsg) { this.warnMsg = warnMsg; }
    public String getProdCode() { return prodCode; }
    public void setProdCode(String prodCode) { this.prodCode = prodCode; }
    public boolean isBill() { return isBill; }
    public boolean getIsBill() { return isBill; }
    public void setIsBill(boolean isBill) { this.isBill = isBill; }
    public boolean getIsHarass() { return isHarass; }
    public void setIsHarass(boolean isHarass) { this.isHarass = isHarass; }
    public String getCallLimit() { return callLimit; }
    public void setCallLimit(String callLimit) { this.callLimit = callLimit; }
    public String getCallCountLimit() { return callCountLimit; }
    public void setCallCountLimit(String callCountLimit) { this.callCountLimit = callCountLimit; }
    public String getCallPrefix() { return callPrefix; }
    public void setCallPrefix(String callPrefix) { this.callPrefix = callPrefix; }
    public String getExtraData() { return extraData; }
    public void setExtraData(String extraData) { this.extraData = extraData; }
    public void setCheck_p_url(String check_p_url) { this.check_p_url = check_p_url; }
    public void setCheck_p_url_1(String check_p_url_1) { this.check_p_url_1 = check_p_url_1; }
    public String getAttachData() { return attachData; }
    public void setAttachData(String attachData) { this.attachData = attachData; }
    public String getOtherData() { return otherData; }
    public void setOtherData(String otherData) { this.otherData = otherData; }
    public String getQfyAppId() { return qfyAppId; }
    public void setQfyAppId(String qfyAppId) { this.qfyAppId = qfyAppId; }
    public String getAppAcct() { return appAcct; }
    public void setAppAcct(String appAcct) { this.appAcct = appAcct; }
    public int getSipCode() { return sipCode; }
    public void setSipCode(int sipCode) { this.sipCode = sipCode; }
    public int getLastStatusCode() { return lastStatusCode; }
    public void setLastStatusCode(int lastStatusCode) { this.lastStatusCode = lastStatusCode; }
    public boolean isTC() { return TC; }
    public void setTC(boolean TC) { this.TC = TC; }
    public boolean isIssel() { return issel; }
    public void setIssel(boolean issel) { this.issel = issel; }
    public int getSim_index() { return sim_index; }
    public void setSim_index(int sim_index) { this.sim_index = sim_index; }
    public int getSim_auto() { return sim_auto; }
    public void setSim_auto(int sim_auto) { this.sim_auto = sim_auto; }

    @Override
    public String toString() {
        return "Obj_sip{" + phoneType + ", sipPhone='" + sipPhone + "', sipAccount='" + sipAccount + "', sipSvr=" + sipSvrAddr + ":" + sipSvrPort
                + ", sipCode=" + sipCode + ", issel=" + issel + ", warnMsg='" + warnMsg + "'}";
    }
}
