/*
 * Carries the extra arguments attached to a call. Two of the constructors also fill `custId` and
 * `contactsId` by reading `attachData` as Base64-encoded JSON. If decoding or parsing fails, the
 * exception is swallowed and the ids keep whatever they held before, normally "". The setters only
 * store values. Changing `attachData` afterwards does not re-derive the ids.
 */
package com.raltenex.library_tel.obj;

import android.text.TextUtils;

import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.json.JSONObject;

public class Obj_call_args {

    private String qfyAppId = ""; //应用app Id
    private String appAcct = ""; //应用的用户账号
    private String attachData = ""; //自定义的透传数据
    private String otherData = ""; // 其他参数外呼

    private String callFrom = ""; // 通话来源
    private String custId = "";//客户Id
    private String contactsId = "";//联系人Id

    /**
     * Leaves all seven fields at "".
     */
    public Obj_call_args() {

    }

    public Obj_call_args(String custId, String contactsId) {
        this.custId = custId;
        this.contactsId = contactsId;
    }

    public Obj_call_args(String qfyAppId, String appAcct, String custId, String contactsId) {
        this.qfyAppId = qfyAppId;
        this.appAcct = appAcct;
        this.custId = custId;
        this.contactsId = contactsId;
    }

    /**
     * `attachData` is kept exactly as passed even when it cannot be decoded, and
     * `custId`/`contactsId` come only from its contents, never from a parameter.
     */
    public Obj_call_args(String qfyAppId, String appAcct, String attachData, String otherData, String callFrom) {
        this.qfyAppId = qfyAppId;
        this.appAcct = appAcct;
        this.attachData = attachData;
        this.otherData = otherData;
        this.callFrom = callFrom;

        if (!TextUtils.isEmpty(attachData)) {
            try {
                // Decodes the Base64 text, builds a String from the bytes with the platform
                // default charset, then parses it as JSON. Key "custId" goes to `custId` and key
                // "lianXiId" goes to `contactsId`, and an absent key leaves its field untouched.
                // For example, data encoding {"custId":"c1"} gives `custId` "c1" and `contactsId`
                // "". Because the fields are assigned one at a time, an exception thrown after
                // `custId` is set leaves `custId` filled and `contactsId` unchanged.
                byte[] bts1 = Base64.decode(attachData);
                String result = new String(bts1);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("custId")) {
                        this.custId = jsonObject.getString("custId");
                    }
                    if (jsonObject.has("lianXiId")) {
                        this.contactsId = jsonObject.getString("lianXiId");
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs the same decoding as the five-argument constructor. `qfyAppId`, `appAcct`, `otherData`
     * and `callFrom` stay "".
     */
    public Obj_call_args(String attachData) {
        this.attachData = attachData;
        if (!TextUtils.isEmpty(attachData)) {
            try {
                byte[] bts1 = Base64.decode(attachData);
                String result = new String(bts1);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("custId")) {
                        this.custId = jsonObject.getString("custId");
                    }
                    if (jsonObject.has("lianXiId")) {
                        this.contactsId = jsonObject.getString("lianXiId");
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public String getQfyAppId() {
        return qfyAppId;
    }

    public void setQfyAppId(String qfyAppId) {
        this.qfyAppId = qfyAppId;
    }

    public String getAppAcct() {
        return appAcct;
    }

    public void setAppAcct(String appAcct) {
        this.appAcct = appAcct;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        // Only stores the text; `custId` and `contactsId` are not recomputed from the new value.
        this.attachData = attachData;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

}
