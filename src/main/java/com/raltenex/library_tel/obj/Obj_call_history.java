/*
 * Records the details of one finished or ongoing call: accounts, numbers, SIP and SIM data,
 * timing, upload progress, recording path and transaction values. Strings default to "", numbers
 * to 0 and flags to false. It implements Cloneable so callers can take a copy and change it
 * without touching the original. Every field is a String or a primitive, so the shallow copy from
 * `Object.clone` is independent of its source. Only the `ch_num` and `ch_name` setters turn null
 * into "". Every other setter stores its argument unchanged.
 */
package com.raltenex.library_tel.obj;

public class Obj_call_history implements Cloneable {

    private String callId = "";
    private String account = "";
    private String entpId = "";
    private String qfyEntpAcctId = "";
    private String appAcct = "";
    private String qfyAppId = "";
    private String callPrefix = "";
    private String tfPcUrl = "";
    private String ch_name = "";
    private String ch_num = "";
    private String sipAccount = "";
    private String sipSvrCode = "";
    private String sipPhone = "";
    private String ownPhoneId = "";
    private String simCcid = "";
    private String simPhone = "";
    /**
     * Read and written through `isSim()` and `setSim()`.
     */
    private boolean isSim = false;
    private int ch_type = 0;
    /**
     * `ch_time_date` and `ch_time_connect` are longs while `addTime` is a double. The class
     * converts none of them, so the caller decides their units.
     */
    private long ch_time_date = 0;
    private long ch_time_connect = 0;
    private int ch_len = 0;
    /**
     * An int instead of a flag, and `setIsUpload` accepts any value without checking it.
     */
    private int isUpload = 0;
    private int upTimes = 0;//上传次数
    private boolean isConnect = false;
    private String record_path = "";
    private double addTime = 0;
    private String tranBusiId = ""; //SIPAPI呼叫返回，流水的唯一标识，可以用来跟Sip日志对应
    private String tranCandName = ""; //SIPAPI呼叫返回，Sip流水命名
    private String tranDefine1 = ""; //SIPAPI呼叫返回，通话唯一识别码，通话后回调接口中会返回
    private String tranDefine2 = "";
    private String tranDefine3 = "";
    private String attachData = ""; //自定义的透传数据
    private String otherData = "";

    /**
     * Copies all fields through `Object.clone`. It returns null only if that call throws, and the
     * exception is then discarded, so callers that cannot accept null should check the result.
     */
    @Override
    public Object clone() {
        Obj_call_history o = null;
        try {
            o = (Obj_call_history) super.clone();
        } catch (Exception e) {

        }
        return o;
    }

    public int getCh_len() {
        return ch_len;
    }

    public void setCh_len(int ch_len) {
        this.ch_len = ch_len;
    }

    public int getCh_type() {
        return ch_type;
    }

    public void setCh_type(int ch_type) {
        this.ch_type = ch_type;
    }

    public String getCh_num() {
        return ch_num;
    }

    public void setCh_num(String ch_num) {
        // Turns null into "" so `getCh_num` never returns null, which keeps `toString` and any
        // string handling by callers free of null checks for this field.
        this.ch_num = ch_num == null ? "" : ch_num;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        // Same null-to-"" rule as `setCh_num`, giving `getCh_name` a non-null result.
        this.ch_name = ch_name == null ? "" : ch_name;
    }

    public long getCh_time_date() {
        return ch_time_date;
    }

    public void setCh_time_date(long ch_time_date) {
        this.ch_time_date = ch_time_date;
    }

    public long getCh_time_connect() {
        return ch_time_connect;
    }

    public void setCh_time_connect(long ch_time_connect) {
        this.ch_time_connect = ch_time_connect;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPhone() {
        return sipPhone;
    }

    public String getSipSvrCode() {
        return sipSvrCode;
    }

    public void setSipSvrCode(String sipSvrCode) {
        this.sipSvrCode = sipSvrCode;
    }

    public void setSipPhone(String sipPhone) {
        // Unlike the two setters above, this and the remaining setters store null as given, so
        // their getters can return null despite the "" defaults.
        this.sipPhone = sipPhone;
    }

    public String getSimCcid() {
        return simCcid;
    }

    public void setSimCcid(String simCcid) {
        this.simCcid = simCcid;
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getCallPrefix() {
        return callPrefix;
    }

    public void setCallPrefix(String callPrefix) {
        this.callPrefix = callPrefix;
    }

    public String getOwnPhoneId() {
        return ownPhoneId;
    }

    public void setOwnPhoneId(String ownPhoneId) {
        this.ownPhoneId = ownPhoneId;
    }

    public boolean isSim() {
        return isSim;
    }

    public void setSim(boolean sim) {
        // Assigns the `isSim` field; the parameter name differs only in case.
        isSim = sim;
    }

    public String getRecord_path() {
        return record_path;
    }

    public void setRecord_path(String record_path) {
        this.record_path = record_path;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getEntpId() {
        return entpId;
    }

    public void setEntpId(String entpId) {
        this.entpId = entpId;
    }

    public String getQfyEntpAcctId() {
        return qfyEntpAcctId;
    }

    public void setQfyEntpAcctId(String qfyEntpAcctId) {
        this.qfyEntpAcctId = qfyEntpAcctId;
    }

    public String getAppAcct() {
        return appAcct;
    }

    public void setAppAcct(String appAcct) {
        this.appAcct = appAcct;
    }

    public String getQfyAppId() {
        return qfyAppId;
    }

    public void setQfyAppId(String qfyAppId) {
        this.qfyAppId = qfyAppId;
    }

    public String getTfPcUrl() {
        return tfPcUrl;
    }

    public void setTfPcUrl(String tfPcUrl) {
        this.tfPcUrl = tfPcUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public double getAddTime() {
        return addTime;
    }

    public void setAddTime(double addTime) {
        this.addTime = addTime;
    }

    public int getUpTimes() {
        return upTimes;
    }

    public void setUpTimes(int upTimes) {
        // There is no increment helper. A caller reads `getUpTimes()`, adds one and writes it
        // back, so concurrent callers could overwrite each other's count.
        this.upTimes = upTimes;
    }

    public String getTranBusiId() {
        return tranBusiId;
    }

    public void setTranBusiId(String tranBusiId) {
        this.tranBusiId = tranBusiId;
    }

    public String getTranCandName() {
        return tranCandName;
    }

    public void setTranCandName(String tranCandName) {
        this.tranCandName = tranCandName;
    }

    public String getTranDefine1() {
        return tranDefine1;
    }

    public void setTranDefine1(String tranDefine1) {
        this.tranDefine1 = tranDefine1;
    }

    public String getTranDefine2() {
        return tranDefine2;
    }

    public void setTranDefine2(String tranDefine2) {
        this.tranDefine2 = tranDefine2;
    }

    public String getTranDefine3() {
        return tranDefine3;
    }

    public void setTranDefine3(String tranDefine3) {
        this.tranDefine3 = tranDefine3;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    /**
     * Lists all 31 fields in declaration order; string values are wrapped in single quotes, and
     * numbers and flags are printed bare.
     */
    @Override
    public String toString() {
        return "Obj_call_history{" +
                "callId='" + callId + '\'' +
                ", account='" + account + '\'' +
                ", entpId='" + entpId + '\'' +
                ", qfyEntpAcctId='" + qfyEntpAcctId + '\'' +
                ", appAcct='" + appAcct + '\'' +
                ", qfyAppId='" + qfyAppId + '\'' +
                ", tfPcUrl='" + tfPcUrl + '\'' +
                ", ch_name='" + ch_name + '\'' +
                ", ch_num='" + ch_num + '\'' +
                ", sipAccount='" + sipAccount + '\'' +
                ", sipSvrCode='" + sipSvrCode + '\'' +
                ", sipPhone='" + sipPhone + '\'' +
                ", simCcid='" + simCcid + '\'' +
                ", simPhone='" + simPhone + '\'' +
                ", isSim=" + isSim +
                ", ch_type=" + ch_type +
                ", ch_time_date=" + ch_time_date +
                ", ch_time_connect=" + ch_time_connect +
                ", ch_len=" + ch_len +
                ", isUpload=" + isUpload +
                ", upTimes=" + upTimes +
                ", isConnect=" + isConnect +
                ", record_path='" + record_path + '\'' +
                ", addTime=" + addTime +
                ", tranBusiId='" + tranBusiId + '\'' +
                ", tranCandName='" + tranCandName + '\'' +
                ", tranDefine1='" + tranDefine1 + '\'' +
                ", tranDefine2='" + tranDefine2 + '\'' +
                ", tranDefine3='" + tranDefine3 + '\'' +
                ", attachData='" + attachData + '\'' +
                ", otherData='" + otherData + '\'' +
                '}';
    }
}
