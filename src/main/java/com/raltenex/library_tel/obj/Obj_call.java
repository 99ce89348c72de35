/*
 * Holds the state of one phone call as it passes through the calling code, built by one of three
 * constructors that each fix `from` to a different origin: 0 for a call carried by an
 * `android.telecom.Call`, 2 for a callback placed through an `Obj_sip`, and 1 for a call carried
 * by a `MyCall`. Each constructor gives the instance a fresh `callid` from `Utils.getUUID()`. The
 * class only stores and returns values. Status, timing and the linked `Obj_call_history` are
 * changed later by other code through plain setters that never check ranges or consistency between
 * fields.
 */
package com.raltenex.library_tel.obj;

import android.telecom.Call;

import com.raltenex.library_tel.Pjsip_utils.MyCall;
import com.raltenex.sdk.common.Utils;

public class Obj_call {

    /**
     * 卡卡索引
     */
    private int simindex = 0;
    /**
     * 通话来源,0 : 手机自带电话
     * 1 : 系统电话
     * 2 : 回呼
     */
    private int from = 0;
    /**
     * 对方号码
     */
    private String phone_other = "";
    /**
     * 物理卡号码
     */
    private String phone_self = "";
    /**
     * 中间号
     */
    private String phone_middle = "";
    /**
     * 呼叫类型，1：呼出，2：呼入
     */
    private int calltype = 1;
    /**
     * 通话状态，0：空闲
     * 1：拨号中
     * 2：振铃中
     * 3：正在通话
     * 4：保持
     * 5：呼叫转移
     * 6：呼叫等待
     * 7：会议状态
     * 回呼用
     * -1：摘机
     * -2：即将拔出
     * -3：挂机
     * -4: 拨出
     * -5: 开始、结束
     * -6: 更新obj_sip
     */
    private int call_status = 0;
    /**
     * 上一次拨号状态
     */
    private int lastStatusCode = 0;
    /**
     * 卡卡自带的Call对象
     */
    private Call call = null;
    /**
     * qfyterminal自带的Call对象
     */
    private MyCall myCall = null;
    /**
     * Obj_sip对象
     */
    private Obj_sip obj_sip = null;
    /**
     * Obj_call_history对象 用于提交和更新、拨号界面显示，一个Obj_call对应一个Obj_call_history
     * 通话结束，Obj_call_history入库
     */
    private Obj_call_history obj_call_history = null;
    /**
     * 通话唯一标记
     */
    private String callid = "";
    /**
     * 通话开始时间
     */
    private double time = 0;
    /**
     * 通话连接时间
     */
    private double time_connect = 0;
    /**
     * 是否在挂机时提交录音
     */
    private boolean isuploadcl = false;
    /**
     * Defaults to false and is changed only through `setPhoneTwoIsReal`; nothing in this class
     * reads it except its getter and `toString`.
     */
    private boolean phoneTwoIsReal = false;

    /**
     * Origin 0: keeps the given `Call`, while `myCall`, `obj_sip` and `phone_middle` stay at their
     * defaults (null, null, ""), and `call_status` starts at 0.
     */
    public Obj_call(int simindex, String phone_other, String phone_self, int calltype, Call call) {
        Utils.println("new Obj_call()==1");
        this.simindex = simindex;
        this.from = 0;
        this.phone_other = phone_other;
        this.phone_self = phone_self;
        this.calltype = calltype;
        this.call = call;
        // Each construction draws a new id, so two objects built for the same numbers still differ
        // by `callid` unless `setCallid` later overwrites it.
        this.callid = Utils.getUUID();
    }

    /**
     * Origin 2: `obj_sip` must be non-null because `phone_self` is read from it straight away.
     * `calltype` is forced to 1 and `call_status` to -2, one of the callback-only codes.
     * `simindex` stays 0 and `call` stays null.
     */
    public Obj_call(String phone_other, Obj_sip obj_sip, String phone_middle) {
        Utils.println("new Obj_call()==2");
        this.phone_other = phone_other;
        this.phone_self = obj_sip.getSipPhone();
        this.obj_sip = obj_sip;
        this.from = 2;
        this.calltype = 1;
        this.call_status = -2;
        this.phone_middle = phone_middle;
        this.callid = Utils.getUUID();
    }

    /**
     * Origin 1: the only constructor that sets `isuploadcl` to true. Unlike the callback
     * constructor it never dereferences `obj_sip`, so a null there is stored as is. `calltype` and
     * `call_status` keep their defaults of 1 and 0.
     */
    public Obj_call(String phone_other, String phone_self, Obj_sip obj_sip, MyCall myCall) {
        Utils.println("new Obj_call()==3");
        this.phone_other = phone_other;
        this.phone_self = phone_self;
        this.obj_sip = obj_sip;
        this.myCall = myCall;
        this.callid = Utils.getUUID();
        this.isuploadcl = true;
        this.from = 1;
    }

    public int getSimindex() {
        return simindex;
    }

    public void setSimindex(int simindex) {
        this.simindex = simindex;
    }

    public String getPhone_other() {
        return phone_other;
    }

    public void setPhone_other(String phone_other) {
        this.phone_other = phone_other;
    }

    public String getPhone_self() {
        return phone_self;
    }

    public void setPhone_self(String phone_self) {
        this.phone_self = phone_self;
    }

    public Obj_sip getObj_sip() {
        return obj_sip;
    }

    public void setObj_sip(Obj_sip obj_sip) {
        this.obj_sip = obj_sip;
    }

    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }

    public int getCall_status() {
        return call_status;
    }

    /**
     * Stores any int without a range check, so both the non-negative states and the negative
     * callback codes listed on the field pass through unchanged.
     */
    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public MyCall getMyCall() {
        return myCall;
    }

    public void setMyCall(MyCall myCall) {
        this.myCall = myCall;
    }

    public Obj_call_history getObj_call_history() {
        return obj_call_history;
    }

    public void setObj_call_history(Obj_call_history obj_call_history) {
        this.obj_call_history = obj_call_history;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public double getTime() {
        return time;
    }

    /**
     * `time` and `time_connect` are plain doubles with no unit or ordering enforced here; whatever
     * the caller writes is returned unchanged.
     */
    public void setTime(double time) {
        this.time = time;
    }

    public double getTime_connect() {
        return time_connect;
    }

    public void setTime_connect(double time_connect) {
        this.time_connect = time_connect;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isIsuploadcl() {
        return isuploadcl;
    }

    public void setIsuploadcl(boolean isuploadcl) {
        this.isuploadcl = isuploadcl;
    }

    public String getPhone_middle() {
        return phone_middle;
    }

    public void setPhone_middle(String phone_middle) {
        this.phone_middle = phone_middle;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public void setLastStatusCode(int lastStatusCode) {
        this.lastStatusCode = lastStatusCode;
    }

    public boolean isPhoneTwoIsReal() {
        return phoneTwoIsReal;
    }

    public void setPhoneTwoIsReal(boolean phoneTwoIsReal) {
        this.phoneTwoIsReal = phoneTwoIsReal;
    }

    /**
     * Concatenates every field, including the string forms of `call`, `myCall`, `obj_sip` and
     * `obj_call_history`. A null reference prints as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "Obj_call{" +
                "simindex=" + simindex +
                ", from=" + from +
                ", phone_other='" + phone_other + '\'' +
                ", phone_self='" + phone_self + '\'' +
                ", phone_middle='" + phone_middle + '\'' +
                ", calltype=" + calltype +
                ", call_status=" + call_status +
                ", lastStatusCode=" + lastStatusCode +
                ", call=" + call +
                ", myCall=" + myCall +
                ", obj_sip=" + obj_sip +
                ", obj_call_history=" + obj_call_history +
                ", callid='" + callid + '\'' +
                ", time=" + time +
                ", time_connect=" + time_connect +
                ", isuploadcl=" + isuploadcl +
                ", phoneTwoIsReal=" + phoneTwoIsReal +
                '}';
    }
}
