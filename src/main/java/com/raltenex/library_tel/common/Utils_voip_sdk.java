/*
 * Sends call-history records and recording metadata to a server, and looks up whether a phone
 * number already belongs to a customer. Each upload method builds a JSON body nested under a
 * wrapper key ("callList" or "recordList"). It passes that body, the server key and the wrapper
 * name to HandlerNet_FQ. Its callbacks then update the record's upload state and failure counter,
 * save the record through Handler_sql.updateRecord and notify the caller's Handlerresult. A
 * successful call upload marks a connected call 1 and an unanswered call 2, and a successful
 * recording upload marks the record 2.
 */
package com.raltenex.library_tel.common;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_oss;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.sdk.common.HandlerNet_FQ;
import com.raltenex.sdk.common.HandlerNet_QF;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_login;
import com.raltenex.sdk.obj.Obj_system;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The methods are static synchronized, so they share the class lock. Beyond the passed-in objects,
 * their only shared state is the static Config and Handler_upload_timer fields they read.
 */
public class Utils_voip_sdk {
    //上传通话记录
    public static synchronized void hyx_upload_call(Context context, final Obj_system obj_system, final Obj_call_history obj, final Handlerresult handlerresult) {
        // obj is used before the try block, so a null record throws out of the method instead of
        // being caught below.
        Utils.println(obj.toString());
        try {
            JSONObject object = new JSONObject();
            JSONObject callList = new JSONObject();
            // timestamp is the time of sending, while startTime below is when the call itself
            // began.
            callList.put("timestamp", Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            callList.put("entpId", obj.getEntpId());
            callList.put("qfyEntpAcctId", obj.getQfyEntpAcctId());
            callList.put("callId", obj.getCallId());
            callList.put("callType", obj.getCh_type());
            callList.put("isSim", obj.isSim());
            callList.put("sipAccount", obj.getSipAccount());
            callList.put("sipPhone", obj.getSipPhone());
            callList.put("sipSvrCode", obj.getSipSvrCode());
            // SIM calls carry the SIM identity and type "5". Non-SIM calls with an own phone id
            // get type "4", and their sipSvrCode put above is overwritten with an empty string.
            // Any other call is sent with no callListType.
            if (obj.isSim()) {
                callList.put("simCcid", obj.getSimCcid());
                callList.put("simPhone", obj.getSimPhone());
                callList.put("callListType", "5");
                // The device IMEI is added only when the upload timer has already filled it in.
                if (Handler_upload_timer.IMEI != null && !Handler_upload_timer.IMEI.isEmpty()) {
                    callList.put("hardIMEI", Handler_upload_timer.IMEI);
                }
            } else if (!TextUtils.isEmpty(obj.getOwnPhoneId())) {
                callList.put("callListType", "4");
                callList.put("sipSvrCode", "");
            }

            callList.put("outPhone", obj.getCh_num());
            callList.put("startTime", Utils.getDateToString(obj.getCh_time_date(), "yyyy-MM-dd HH:mm:ss"));
            callList.put("callLen", obj.getCh_len());
            callList.put("qfyAppId", obj.getQfyAppId());
            callList.put("appAcct", obj.getAppAcct());
            callList.put("attachData", obj.getAttachData());
            callList.put("otherData", obj.getOtherData());

            object.put("callList", callList);
            // The body has the shape {"callList":{...}}, and the wrapper name is sent again as the
            // third request argument.
            String token_callList = object.toString();
            Utils.println("上传通话记录===" + token_callList);
            // The request always goes to Config.tfPcUrl, not to the record's own tfPcUrl field.
            new HandlerNet_FQ(Config.tfPcUrl, context, "", new HandlerNet_FQ.OnComplete() {
                @Override
                public void complete(Object resultStr) {
                    try {
                        // The response arrives as a map whose "result" entry is the raw text. A
                        // wrong type here throws, and the catch block handles it.
                        String err = (String) ((Map) resultStr).get("result");
                        Utils.println(err);
                        // On the "timeOut" sentinel the counter and upload state are left
                        // unchanged, but the finally block still saves the record and reports
                        // completion.
                        if (!TextUtils.isEmpty(err) && err.equals("timeOut")) {
                            Utils.println("网络超时:跳过");
                        } else {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(err).nextValue();
                            String code = jsonObject.getString("code");
                            // A success resets the failure counter. Connected calls are marked 1,
                            // leaving hyx_upload_record to move them to 2, while unanswered calls
                            // have no recording and go straight to 2.
                            if (code.equals("_SUCCESS")) {
                                obj.setUpTimes(0);//如果上传成功则重置 失败上传次数
                                obj.setIsUpload(1);
                                if (!obj.isConnect()) {
                                    //未接通则直接置2
                                    obj.setIsUpload(2);
                                }
                            } else {//服务器返回失败
                                // A non-success code counts one failure and sends the record back
                                // to state 0 so it is tried again.
                                obj.setUpTimes(obj.getUpTimes() + 1);
                                obj.setIsUpload(0);
                            }
                        }
                    } catch (Exception e) {
                        Utils.println("上传通话记录错误，进异常");
                        // A parse or cast error counts as a failure unless the record is already
                        // in state 1.
                        if (obj.getIsUpload() != 1) {//通话记录已成功则不累加失败次数
                            obj.setUpTimes(obj.getUpTimes() + 1);
                        }
                    } finally {
                        //保存记录
                        Handler_sql.updateRecord(obj);
                        // Because this runs in finally, every complete path saves the record and
                        // calls complate. The argument is always null here.
                        if (handlerresult != null) {
                            handlerresult.complate(null);
                        }
                    }
                }

                @Override
                public void handleError() {
                    Utils.println("上传通话记录错误");
                    //上传通话记录出错 查看公司是否为空 为空就填充
                    if (TextUtils.isEmpty(obj.getTfPcUrl()) || TextUtils.isEmpty(obj.getEntpId()) || TextUtils.isEmpty(obj.getQfyAppId())) {
                        if (Config.obj_entp != null) {
                            obj.setTfPcUrl(Config.obj_entp.getTfPcUrl());
                            obj.setQfyAppId(Config.obj_entp.getQfyAppId());
                            obj.setAppAcct(Config.obj_entp.getAppAcct());
                            obj.setQfyEntpAcctId(Config.obj_entp.getQfyEntpAcctId());
                            obj.setEntpId(Config.obj_entp.getEntpId());
                            Handler_sql.repairRecord(obj);
                            Utils.println("修复通话记录："+obj);
                        }else{
                            Utils.println("修复通话记录失败");
                        }
                    }

                    // A network error always counts one failure and resets the state to 0, even
                    // right after a repair.
                    obj.setUpTimes(obj.getUpTimes() + 1);
                    obj.setIsUpload(0);
                    //保存记录
                    Handler_sql.updateRecord(obj);
                    if (handlerresult != null) {
                        handlerresult.onerror();
                    }
                }
            }, new String[]{token_callList, obj_system.getQfy_server_key(), "callList"});
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    //获取号码是否已存在客户
    public static synchronized void find_hyx_cst(Context context, String url, Obj_login obj_login, String tel, final Handlerresult handlerresult) {
        try {
            // This is a GET request to clientQuery with act, telPhone, acctId, orgId and source=1
            // appended to the given base url.
            new HandlerNet_QF(url + "/clientQuery?act=queryCustByTelPhone&telPhone=" + tel + "&acctId=" + obj_login.getQfyEntpAcctId() + "&orgId=" + obj_login.getComId() + "&source=1",
                    context, "", null, "get").setComListener(new HandlerNet_QF.OnComplete() {
                @Override
                public void complete(Object resultStr) {
                    try {
                        String rsult = (String) ((Map) resultStr).get("result");
                        // The response is expected to be a JSON array. A JSON object or other
                        // value causes a ClassCastException, which the catch block turns into
                        // complate(null).
                        JSONArray jsonArray = (JSONArray) new JSONTokener(rsult).nextValue();
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            if (handlerresult != null) {
                                handlerresult.complate(null);
                            }
                        } else {
                            // Only the first matching customer is passed on, even if the array
                            // holds several.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (handlerresult != null) {
                                handlerresult.complate(jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        Utils.println("慧营销-获取号码归属客户错误，进异常");
                        if (handlerresult != null) {
                            handlerresult.complate(null);
                        }
                    }
                }

                @Override
                public void handlerError() {
                    // Every path of this lookup ends in complate, and null means either no
                    // customer or a failure. onerror is never called here.
                    Utils.println("慧营销-获取号码归属客户错误");
                    if (handlerresult != null) {
                        handlerresult.complate(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            if (handlerresult != null) {
                handlerresult.complate(null);
            }
        }
    }

    //上传录音记录
    public static synchronized void hyx_upload_record(Context context, final Obj_system obj_system, final Obj_call_history obj, Obj_oss obj_oss, final Handlerresult handlerresult) {
        // A null record path throws from the File constructor, outside the try block. A missing
        // file gives a length of 0 rather than an error.
        String recordPath = obj.getRecord_path();
        File recordFile = new File(recordPath);
        long fileLen = recordFile.length();
        try {
            JSONObject object = new JSONObject();
            JSONObject recordList = new JSONObject();
            recordList.put("timestamp", Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            recordList.put("entpId", obj.getEntpId());
            recordList.put("qfyEntpAcctId", obj.getQfyEntpAcctId());
            recordList.put("recServCode", obj_oss.getRecServCode());
            // recDate is the call's start date as six digits: two-digit year, month, then day.
            recordList.put("recDate", Utils.getDateToString(obj.getCh_time_date(), "yyMMdd"));

            recordList.put("callId", obj.getCallId());
            // fileSize is the recording's length in bytes, measured once before the request is
            // built.
            recordList.put("fileSize", fileLen);
            recordList.put("callLen", obj.getCh_len());
            object.put("recordList", recordList);
            String token_recordList = object.toString();
            Utils.println("上传录音记录===" + token_recordList);
            new HandlerNet_FQ(Config.tfPcUrl, context, "", new HandlerNet_FQ.OnComplete() {
                @Override
                public void complete(Object resultStr) {
                    try {
                        String err = (String) ((Map) resultStr).get("result");
                        Utils.println(err);
                        if (!TextUtils.isEmpty(err) && err.equals("timeOut")) {
                            Utils.println("网络超时:跳过");
                        } else {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(err).nextValue();
                            String code = jsonObject.getString("code");
                            // A success resets the counter and marks the record 2, which completes
                            // it.
                            if (code.equals("_SUCCESS")) {//上传成功则重置失败次数
                                obj.setUpTimes(0);
                                obj.setIsUpload(2);
                            } else {//服务器返回失败
                                // Unlike the call upload, a failure here leaves the upload state
                                // as it was, so a connected call stays at 1.
                                obj.setUpTimes(obj.getUpTimes() + 1);
                            }
                        }
                    } catch (Exception e) {
                        Utils.println("上传录音记录失败，进异常");
                        // An exception counts as a failure unless the record is already in state
                        // 2.
                        if (obj.getIsUpload() != 2) {//已上传成功则不累加失败次数
                            obj.setUpTimes(obj.getUpTimes() + 1);
                        }
                    } finally {
                        Handler_sql.updateRecord(obj);
                    }
                    // This callback is outside the finally block, so it runs only after the save
                    // completes without throwing.
                    if (handlerresult != null) {
                        handlerresult.complate(null);
                    }
                }

                @Override
                public void handleError() {
                    Utils.println("上传录音记录失败");
                    // A network error counts one failure and saves the record, keeping its upload
                    // state.
                    obj.setUpTimes(obj.getUpTimes() + 1);
                    Handler_sql.updateRecord(obj);
                    if (handlerresult != null) {
                        handlerresult.onerror();
                    }
                }
            }, new String[]{token_recordList, obj_system.getQfy_server_key(), "recordList"});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * complate carries the found customer, or null for no customer, no match or an upload result.
     * onerror is used only by the two upload methods on network errors.
     */
    public interface Handlerresult {
        void complate(JSONObject jsonObject);

        void onerror();
    }
}
