/*
 * Places outgoing calls through several kinds of channel: the phone's own SIM cards ("local"), SIP
 * lines ("sip"), and two server-brokered kinds ("mobile" and "symobile"). make_call checks the
 * number and the login state, judgeCallAsSipOrMobile applies per-channel limits counted from the
 * local call-record table, and checkCanCall asks a server whether the number may be called. That
 * reply leads through balanceQuery and harassQuery to callLocalPhone, callSipPhone, axbTwoXCall or
 * axbAxbCall. Static state (sipInfoList, selectedSipInfo, canCall, isHasTX and the harass and
 * billing flags) is filled by get_local_phone, getSip and getMobile, and make_call refuses to dial
 * until getMobile has succeeded. A successful dial ends in setContact, which clears the pending
 * number and marks the customer as contacted.
 */
package com.dradenor.qfy.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.ScreenActivity;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.library_tel.common.Utils_voip_sdk;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.library_tel.obj.Obj_call_args;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.library_tel.phone.FQ_CallLog;
import com.raltenex.library_tel.phone.FQ_PCManager;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.library_tel.service.QF_service;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea2;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.smart_phone_app.CallPhonePrioritySettingView;
import com.dradenor.qfy.network.FQHttpThread;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.SystemUtils;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Has only static members; every method reads and writes the shared channel state below, so calls
 * coming from different screens all see the same selection and flags.
 */
public class FQTel {
    /**
     * Every channel the user can dial through, each tagged by phoneType. get_local_phone, getSip
     * and getMobile each remove only entries of their own types and then add fresh ones, so a
     * refresh of one kind leaves the other kinds in place.
     */
    public static List<Obj_sip> sipInfoList = new ArrayList<>();
    /**
     * Filled from the "basic" block of a successful getMobile reply. When true, a local channel
     * with no prodCode sends the number through harassQuery before it is dialed.
     */
    public static boolean isAcctHarass = false;
    /**
     * Base address for harassQuery, set by getMobile. While it is empty, harassQuery shows a toast
     * and the local call does not go ahead.
     */
    public static String harassQuUrl = "";
    public static boolean isAllowDial = true;
    /**
     * Number from the last make_call that passed format validation; setContact resets it to empty
     * once a dial has started.
     */
    public static String call_num = "";
    /**
     * Arguments of the pending call, stored next to call_num and cleared by setContact in the same
     * way.
     */
    public static Obj_call_args call_args = null;
    /**
     * getSip and getMobile set this to false on a NO_TX reply and back to true on _SUCCESS;
     * make_call stops with a notice while it is false. It starts as true, so calls made before any
     * reply are not blocked by this flag.
     */
    private static boolean isHasTX = true;//当前公司是否有通信权限
    /**
     * Read by checkCanCall for local channels that have no server record (isTC false): when true,
     * those calls go through balanceQuery first.
     */
    private static boolean localSimIsBill = false;//当前“本机”通信是否是计费通信
    /**
     * Customer-lookup address that checkCanCall picks on each call and hands to find_hyx_cst for
     * double-call channels; it is overwritten every time checkCanCall runs.
     */
    private static String p_url = "";
    /**
     * getMobile sets this to false as soon as it starts and back to true only on a _SUCCESS reply,
     * so make_call is blocked while a refresh is in flight or after one has failed.
     */
    public static boolean canCall = false;//是否可以呼叫：获取手机配置信息成功后才可以呼叫

    /**
     * 功能：拨打电话
     */
    public static void make_call(Context mContext, String call_num, String qfyAppId, String appAcct) {
        // Wraps the given app id and account into call arguments so the rest of the flow carries
        // them, for example into setContact and, for "a232", into the double-call request body.
        make_call(mContext, call_num, new Obj_call_args(qfyAppId, appAcct));
    }

    /**
     * Dials with default call arguments.
     */
    public static void make_call(Context mContext, String call_num) {
        make_call(mContext, call_num, new Obj_call_args());
    }

    /**
     * Runs the cheap local checks in a fixed order (context, number format, account flags, loaded
     * configuration, selected channel) before any network request. Each failure shows a toast or
     * dialog and returns, so no later step runs with partial state.
     */
    public static void make_call(Context mContext, String num, Obj_call_args call_args) {
        // Without a context no message can be shown, so this branch ends the whole process rather
        // than returning to the caller.
        if (mContext == null) {
            Utils.println("mContext==null!!!!!!!!!!!!");
            System.exit(0);
            return;
        }
        if (TextUtils.isEmpty(num)) {
            Utils_alert.showToast(mContext, "号码不允许为空");
            return;
        }
        // Separators typed or pasted with a number are stripped before validation; for example
        // "010-1234 5678\n" becomes "01012345678".
        num = num.replaceAll(" ", "").replaceAll("-", "").replaceAll("\r", "").replaceAll("\n", "");
        // Checked again because a number made only of separators, such as " - ", is empty once
        // they are stripped.
        if (TextUtils.isEmpty(num)) {
            Utils_alert.showToast(mContext, "号码不允许为空");
            return;
        }
        if (!Utils.check_callnum(num)) {
            Utils_alert.showToast(mContext, "号码不正确");
            return;
        }
        // Stored before the remaining checks, so a failed attempt leaves these values set until
        // the next make_call or setContact replaces them.
        FQTel.call_num = num;
        FQTel.call_args = call_args;

        // Cleared at the start of each attempt so no value from an earlier call is carried over.
        Config.phoneNumer = "";

        // callLocalPhone reads the call state from this manager, and every local dial is reached
        // only through make_call or a callback it starts, so the manager is set before it is used.
        if (telecomManager == null) {
            telecomManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Pending call objects from an earlier attempt are dropped so that the axb success
        // handlers start from an empty list and a null current call.
        if (!FQ_PCManager.list_call.isEmpty()) {
            FQ_PCManager.list_call.clear();
        }
        if (Config.current_call != null) {
            Config.current_call = null;
        }

        if (!isHasTX) {
            Utils_alert.shownoticeview(mContext, "提示", "当前帐号没有通信功能！", "确定", null, null);
            return;
        }
        if (FQUtils.myselfInformation == null) {
            Utils_alert.showToast(mContext, "未登录");
            return;
        }
        if (FQUtils.selectedCompanyBeanResponse == null) {
            Utils_alert.showToast(mContext, "没有单位信息");
            return;
        }
        // The company must be bound to at least one of the three account kinds; when all three are
        // empty nothing can route the call.
        if (TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct()) && TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHfwAcct()) && TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getQfszAppId())) {
            Utils_alert.shownoticeview(mContext, "提示", "该帐号未绑定慧营销、慧服务、企蜂数智", "确定", null, null);
            return;
        }


        // canCall is false until getMobile succeeds. A fresh getMobile is started here and this
        // attempt ends, so the user must tap again once the refresh has finished.
        if (!canCall) {
            Utils_alert.shownoticeview(mContext, "提示", "数据不完整，请重试", "确定", null, null);
            getMobile(mContext, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), null, false);
            return;
        }


        // With no channel chosen yet, the SIM cards are scanned; get_local_phone may restore a
        // saved selection, and if it still finds none the user is sent to the channel settings.
        if (selectedSipInfo == null) {
            get_local_phone(mContext);
            if (selectedSipInfo == null) {
                Utils_alert.shownoticeview(mContext, "", "请先完成通信设置", "取消", "设置", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String action) {
                        if (action.equals("设置")) {
                            ((BaseActivity) mContext).launchActivity(PublicActivity.class, new Obj_page_view(new CallPhonePrioritySettingView(), R.layout.fq_info_common, "通信设置"));
                        }
                    }
                });
                return;
            }
        }
        // A warning attached to the channel by the server blocks the call and is shown as it
        // stands.
        if (!TextUtils.isEmpty(selectedSipInfo.getWarnMsg())) {
            Utils_alert.showToast(mContext, selectedSipInfo.getWarnMsg());
            return;
        }
        // A local channel also needs a known own number and a company that allows dialing from the
        // handset; the other types go straight to the limit check and then the server check.
        if ("local".equals(selectedSipInfo.getPhoneType())) {
            if (TextUtils.isEmpty(selectedSipInfo.getSipPhone())) {
                Utils_alert.shownoticeview(mContext, "", "请先维护本机号码", "取消", "设置", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String action) {
                        if (action.equals("设置")) {
                            ((BaseActivity) mContext).launchActivity(PublicActivity.class, new Obj_page_view(new CallPhonePrioritySettingView(), R.layout.fq_info_common, "通信设置"));
                        }
                    }
                });
                return;
            }
            if (FQUtils.selectedCompanyBeanResponse.isDisLocalCall()) {
                Utils_alert.showToast(mContext, "不支持手机本机拨号");
                return;
            }
            // checkCanCall runs only if the local limits allow the call; it then starts the
            // asynchronous server check.
            if (judgeCallAsSipOrMobile(mContext, num)) {
                checkCanCall(mContext, num, call_args);
            }
        } else {
            if (judgeCallAsSipOrMobile(mContext, num)) {
                checkCanCall(mContext, num, call_args);
            }
        }
    }

    //<editor-fold desc="号码过滤接口">

    /**
     * 号码过滤接口
     */
    private static void harassQuery(Context mContext, String num, Obj_call_args args) {
        // Second screening step for local calls, reached only when isAcctHarass is set and the
        // channel has no prodCode. A permitted number is dialed through callLocalPhone; otherwise
        // the server's reason is shown.
        if (TextUtils.isEmpty(harassQuUrl)) {
            Utils_alert.showToast(mContext, "号码过滤接口地址为空");
            return;
        }

        // FQHttpThread.handlerSend takes a three-element array: the address, an action name, and
        // the JSON body.
        String[] send_str = new String[3];
        JSONObject all_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();
        main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        main_obj.put("version", "2.2.68");
        main_obj.put("entpId", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        main_obj.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());


        main_obj.put("called", num);
        // The caller is the number kept on the selected local channel.
        main_obj.put("caller", selectedSipInfo.getSipPhone());

        all_obj.put("harassQuery", main_obj);

        FQHttpThread handler_thread = new FQHttpThread(mContext, 9, new ICallBack() {

            @Override
            public void complete(Map<String, Object> map) {
                String result = (String) map.get("responseBody");
                JSONObject jsonObject = new JSONObject(result);
                // Only _SUCCESS with isAllowCall true dials. A refusal shows harassMsg or a
                // default message, and any other code shows desc, then msg, then a default text.
                if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                    if (jsonObject.getBoolean("isAllowCall")) {
                        callLocalPhone(mContext, num, args);
                    } else {
                        String msg = jsonObject.has("harassMsg") ? jsonObject.getString("harassMsg") : "该号码不允许呼出";
                        Utils_alert.showToast(mContext, msg);
                    }
                } else {
                    String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "调用号码过滤接口失败";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {
            }
        }, true);
        send_str[0] = harassQuUrl + ConfigInformationUtils.MD5_CODE;
        send_str[1] = "harassQuery";
        send_str[2] = all_obj.toJSONString();
        handler_thread.handlerSend(send_str);
    }
//</editor-fold>

    /**
     * 判断使用sip直播或本机呼叫
     *
     * @param mContext
     * @param phoneNum
     * @return
     */
    public static boolean judgeCallAsSipOrMobile(Context mContext, String phoneNum) {
        // Returns true when the call may go ahead. Both settings come from app preferences; when
        // targetSimNum was never set, it defaults to 100 calls.
        boolean targetSimAuto = App.appInfoSP.getBoolean("targetSimAuto", false);//本机拨号是否自动切换卡号
        int targetSimNum = App.appInfoSP.getInt("targetSimNum", 100);//本机拨号自动切换卡号-拨打次数
        // Automatic SIM rotation: if the latest targetSimNum outgoing records today all used the
        // current SIM, the call moves to the other local entry. With targetSimNum 100, 100 such
        // records trigger the switch, while 99 records today leave the channel unchanged.
        if (targetSimAuto && selectedSipInfo.getPhoneType().equals("local")) {
            // ch_type=1 matches the value callLocalPhone writes for its own records. Values
            // inserted into the SQL text go through sqlText, which quotes and escapes them.
            String sql = "select * from " + Handler_sql.table_record + " where ch_time>" + Utils.getTodayTime() + " and account=" + sqlText(Config.obj_login.getAccount()) + " and ch_type=1 order by ch_time desc" + " limit " + targetSimNum;
            ArrayList<Obj_call_history> data_arr = Handler_sql.getRecord(sql, null);
            Utils.println("data_arr.size()====" + data_arr.size());
            // The query is capped by "limit targetSimNum", so equality means the window is full;
            // fewer rows today can never trigger a switch.
            if (data_arr.size() == targetSimNum) {
                boolean isChange = true;
                for (Obj_call_history obj_r : data_arr) {
                    if (!obj_r.getSipPhone().equals(selectedSipInfo.getSipPhone())) {
                        isChange = false;
                        break;
                    }
                }
                if (isChange) {//最近的拨打记录都使用当前卡号时，自动切换拨打卡号
                    // The first other local entry is taken. If it has no number the call is
                    // refused rather than placed on the busy SIM; otherwise it becomes the
                    // selection and its number is saved under sel_phoneNumber.
                    for (Obj_sip obj_sip_1 : sipInfoList) {
                        if (obj_sip_1.getPhoneType().equals("local") && obj_sip_1 != selectedSipInfo) {
                            if (TextUtils.isEmpty(obj_sip_1.getSipPhone())) {
                                Utils_alert.showToast(mContext, "卡" + obj_sip_1.getSim_index() + "未维护，无法为您自动切换");
                                return false;
                            }
                            Utils_alert.showToast(mContext, "已为您自动切换到卡" + obj_sip_1.getSim_index());
                            selectedSipInfo = obj_sip_1;
                            App.appInfoSPEditor.putString("sel_phoneNumber", selectedSipInfo.getSipPhone()).commit();
                            break;
                        }
                    }
                }
            }
        }
        // A SIP code of 503 on the channel blocks the call and asks the user to retry.
        if (selectedSipInfo.getSipCode() == 503) {
            Utils_alert.showToast(mContext, "固话正在重连，请重试");
            return false;
        }

        // Channels that have a middle number need a healthy pool. A stored middle-number warning
        // triggers axbTwoQuTeState with iscall true, which shows the direct number or the warning
        // to the user, and this call is refused.
        if (!TextUtils.isEmpty(selectedSipInfo.getTeMidPhone())) {
            if (!TextUtils.isEmpty(selectedSipInfo.getMidWarnMsg())) {
                Utils.println(selectedSipInfo.getMidWarnMsg());
                FQTel.axbTwoQuTeState(mContext, true, true);
                return false;
            }

            // After a 480 status, the pool state is refreshed and the call refused when more than
            // two 480s have been counted, or when the last refresh stamp is more than five minutes
            // old. axbTwoQuTeState clears the count and stamps the time; so with a count of 1 and
            // a refresh three minutes ago, the call goes on.
            if (selectedSipInfo.getLastStatusCode() == 480) {
                int num_480 = App.appInfoSP.getInt("num_480", 0);
                long time_480 = App.appInfoSP.getLong("time_480", 0);
                if (num_480 > 2 || time_480 < System.currentTimeMillis() - (1000 * 60 * 5)) {
                    FQTel.axbTwoQuTeState(mContext, true, true);
                    return false;
                }
            }
        }

        // A parse failure in either limit string is caught and logged, and the method then returns
        // true, so a malformed limit does not block dialing.
        try {
            // callLimit has the form "minutes;count". For "10;5", the call is refused once five or
            // more outgoing records on this channel fall within the last ten minutes.
            if (!TextUtils.isEmpty(selectedSipInfo.getCallLimit())) {
                //判断呼叫时长
                String[] arr = selectedSipInfo.getCallLimit().split(";");
                if (arr.length == 2) {
                    int minutesLimit = Integer.parseInt(arr[0]);
                    int maxNumber = Integer.parseInt(arr[1]);
                    double time = System.currentTimeMillis() - (1000L * 60 * minutesLimit);
                    String sql = "";
                    // A channel with a SIP account is matched on sipAccount among non-SIM records;
                    // otherwise it is matched on its phone number among SIM records.
                    if (!TextUtils.isEmpty(selectedSipInfo.getSipAccount())) {
                        sql = "select * from " + Handler_sql.table_record + " where ch_time>" + time + " and is_sim=0 and account=" + sqlText(Config.obj_login.getAccount()) + " and sipAccount=" + sqlText(selectedSipInfo.getSipAccount()) + " and ch_type=1 order by ch_time desc";
                    } else if (!TextUtils.isEmpty(selectedSipInfo.getSipPhone())) {
                        sql = "select * from " + Handler_sql.table_record + " where ch_time>" + time + " and is_sim=1 and account=" + sqlText(Config.obj_login.getAccount()) + " and sipPhone=" + sqlText(selectedSipInfo.getSipPhone()) + " and ch_type=1 order by ch_time desc";
                    }
                    ArrayList<Obj_call_history> data_arr = Handler_sql.getRecord(sql, null);
                    if (data_arr.size() >= maxNumber) {
                        Utils_alert.showToast(mContext, "该通信在" + minutesLimit + "分钟内只允许拨打" + maxNumber + "次");
                        return false;
                    }
                }
            }
            // callCountLimit has five fields: the short-call length in seconds, the number of
            // short calls allowed per hour, the total calls per hour, the calls per day, and the
            // minimum gap in minutes. Each field applies to today's outgoing records to this same
            // number on this channel.
            if (!TextUtils.isEmpty(selectedSipInfo.getCallCountLimit())) {
                //判断同一号码呼叫次数
                String sql = "";
                String[] arr = selectedSipInfo.getCallCountLimit().split(";");
                if (arr.length == 5) {
                    if (!TextUtils.isEmpty(selectedSipInfo.getSipAccount())) {
                        sql = "select * from " + Handler_sql.table_record + " where ch_time>" + Utils.getTodayTime() + " and ch_num=" + sqlText(phoneNum) + " and account=" + sqlText(Config.obj_login.getAccount()) + " and sipAccount=" + sqlText(selectedSipInfo.getSipAccount()) + " and ch_type=1 order by ch_time desc";
                    } else if (!TextUtils.isEmpty(selectedSipInfo.getSipPhone())) {
                        sql = "select * from " + Handler_sql.table_record + " where ch_time>" + Utils.getTodayTime() + " and ch_num=" + sqlText(phoneNum) + " and account=" + sqlText(Config.obj_login.getAccount()) + " and sipPhone=" + sqlText(selectedSipInfo.getSipPhone()) + " and ch_type=1 order by ch_time desc";
                    }
                    ArrayList<Obj_call_history> data_arr = Handler_sql.getRecord(sql, null);
                    int duration1 = Integer.parseInt(arr[0]);//单个呼叫时长少于多少秒
                    int maxNumber1 = Integer.parseInt(arr[1]);//一小时内短时长呼叫次数不能超过多少次
                    int maxNumber2 = Integer.parseInt(arr[2]);//一小时内总次数不能超过多少次
                    int maxNumber3 = Integer.parseInt(arr[3]);//一天内次数不能超过多少次
                    int maxNumber4 = Integer.parseInt(arr[4]);//最小间隔分钟数，该时间内只能拨打一次

                    double time_1_hour = System.currentTimeMillis() - 1000 * 60 * 60;//一小时前
                    // Despite the variable name, this is the cutoff for the minimum-gap rule: now
                    // minus arr[4] minutes.
                    double time_1_day = System.currentTimeMillis() - 1000 * 60 * Integer.parseInt(arr[4]);//最小间隔时间前
                    int times_1 = 0;//一小时内短时长呼叫次数
                    int times_2 = 0;//一小时内总次数

                    Obj_call_history temp_obj;
                    // Hourly counts are tested while they grow, so the rule is refused when the
                    // count of earlier calls reaches the limit. With maxNumber2 = 3, two calls in
                    // the past hour still allow a third, but three do not.
                    for (Object obj : data_arr) {
                        temp_obj = (Obj_call_history) obj;
                        if (temp_obj.getCh_time_date() > time_1_hour) {
                            // A field of zero disables its rule, since each counter is only
                            // advanced when its limit is greater than zero.
                            if (maxNumber1 > 0 && temp_obj.getCh_len() < duration1) {
                                times_1++;
                                Utils.println("低于多少秒；最多呼出多少次；    " + times_1 + "   " + maxNumber1);
                                if (times_1 >= maxNumber1) {
                                    Utils_alert.showToast(mContext, "该号码呼出时长低于" + duration1 + "秒，1小时内只能拨打" + maxNumber1 + "次");
                                    return false;
                                }
                            }
                            if (maxNumber2 > 0) {
                                times_2++;
                                Utils.println("总的一小时内最多呼出次数    " + times_2 + "   " + maxNumber2);
                                if (times_2 >= maxNumber2) {
                                    Utils_alert.showToast(mContext, "该号码一小时内只能拨打" + maxNumber2 + "次");
                                    return false;
                                }
                            }

                        }
                        // Any record newer than the gap cutoff refuses the call; with a gap of 30
                        // and a call ten minutes ago, this toast appears.
                        if (maxNumber4 > 0 && temp_obj.getCh_time_date() > time_1_day) {
                            Utils_alert.showToast(mContext, "该号码" + Integer.parseInt(arr[4]) + "分钟内只能拨打一次");
                            return false;
                        }
                    }
                    // The daily rule counts every row the query returned, which all lie after the
                    // start of today.
                    if (maxNumber3 > 0 && data_arr.size() >= maxNumber3) {
                        Utils_alert.showToast(mContext, "该号码一天内只能拨打" + maxNumber3 + "次");
                        return false;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
        return true;
    }

    /**
     * 判断是否可以呼叫
     *
     * @param mContext
     * @param callnum
     * @param args
     */
    public static void checkCanCall(Context mContext, String callnum, Obj_call_args args) {

        // The anti-harassment query goes to the new or old SIP base depending on the company flag.
        // For app id "a232" it goes instead to the qfsz query address from the login parameters,
        // leaves out the account parameter, and uses the alternate customer-lookup address.
        String url = (FQUtils.selectedCompanyBeanResponse.isHyxIwNew() ? ConfigInformationUtils.NEW_SIP_APPLICATION_URL_2 : ConfigInformationUtils.SIP_APPLICATION_URL_2) + "clientQuery?act=queryAnnoy&telPhone=" + callnum + "&bindPhone=" + selectedSipInfo.getSipPhone() + "&account=" + FQUtils.selectedCompanyBeanResponse.getHyxAcct() + "&acctId=" + FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId() + "&orgId=" + FQUtils.selectedCompanyBeanResponse.getCompanyId() + "&IsHarass=" + selectedSipInfo.getIsHarass() + "&isPc=1";

        // Picked before the request is sent, because the double-call branch of the reply reads
        // p_url when that reply arrives.
        p_url = Config.obj_system.getCheck_p_url();
        if (args.getQfyAppId().equals("a232")) {
            p_url = Config.obj_system.getCheck_p_ur_1();
            url = FQUtils.loginResponse.getParams().getQfszQuUrl() + "clientQuery?act=queryAnnoy&telPhone=" + callnum + "&bindPhone=" + selectedSipInfo.getSipPhone() + "&acctId=" + FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId() + "&orgId=" + FQUtils.selectedCompanyBeanResponse.getCompanyId() + "&IsHarass=" + selectedSipInfo.getIsHarass() + "&isPc=1";
        }
        Utils.println(url);

        // Code "0" allows the call. Local channels with a server record use their own isBill flag,
        // and local channels without one use localSimIsBill. A billed call goes to balanceQuery;
        // an unbilled one goes to harassQuery or straight to callLocalPhone. SIP channels go to
        // balanceQuery or callSipPhone, and every other type first looks up the customer.
        new FQHttpThread(mContext, 10, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String result = (String) map.get("responseBody");
                // An empty body or an empty JSON array counts as a failed check, and no call is
                // placed.
                if (TextUtils.isEmpty(result) || result.equals("[]")) {
                    Utils_alert.showToast(mContext, "调用防骚扰检查接口错误");
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    if ("local".equals(selectedSipInfo.getPhoneType())) {
                        if (selectedSipInfo.isTC()) {
                            if (selectedSipInfo.isBill()) {
                                balanceQuery(mContext, callnum, null, args);
                            } else {
                                if (selectedSipInfo.getProdCode() == null && isAcctHarass) {
                                    harassQuery(mContext, callnum, args);
                                } else {
                                    callLocalPhone(mContext, callnum, args);
                                }
                            }
                        } else {
                            if (localSimIsBill) {
                                balanceQuery(mContext, callnum, null, args);
                            } else {
                                if (selectedSipInfo.getProdCode() == null && isAcctHarass) {
                                    harassQuery(mContext, callnum, args);
                                } else {
                                    callLocalPhone(mContext, callnum, args);
                                }
                            }
                        }
                    } else if ("sip".equals(selectedSipInfo.getPhoneType())) {
                        if (selectedSipInfo.isBill()) {
                            balanceQuery(mContext, callnum, null, args);
                        } else {
                            callSipPhone(mContext, callnum, args);
                        }
                    } else {
                        Utils.println("双呼类通信：查号码关联客户");
                        // The customer id found for the number travels on as attachData. If the
                        // lookup returns null or lacks "data", the id stays empty and the call
                        // still goes on; the onerror path only logs, so no call is placed.
                        Utils_voip_sdk.find_hyx_cst(mContext, p_url, Config.obj_login, callnum, new Utils_voip_sdk.Handlerresult() {
                            @Override
                            public void complate(org.json.JSONObject jsona) {
                                String checkCstId = "";
                                if (jsona != null) {
                                    try {
                                        checkCstId = jsona.getString("data");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.println("Exception:" + e);
                                    }
                                }

                                if (selectedSipInfo.isBill()) {
                                    balanceQuery(mContext, callnum, checkCstId, args);
                                } else if ("mobile".equals(selectedSipInfo.getPhoneType())) {
                                    axbTwoXCall(mContext, callnum, checkCstId, args);
                                } else if (selectedSipInfo.getPhoneType().equals("symobile")) {
                                    axbAxbCall(mContext, callnum, checkCstId, args);
                                }
                            }

                            @Override
                            public void onerror() {
                                Utils.println("查询客户属性错误");
                            }
                        });
                    }
                } else {
                    String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "调用防骚扰检查接口失败";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {

            }
        }, true).handlerSend(url, "checkCanCall", "");
    }

    //<editor-fold desc="手机号使用时长查询接口">

    /**
     * 手机号使用时长查询接口
     * <p>
     * 1、sip类传入：sipSvrCode + sipAccount；
     * 2、手机类传入：mobilePhone；
     */
    public static void phoneLenQuery(Context mContext, String qfyEntpAcctId, ICallBack thread_call_back) {
        // Reports the current channels so the server can return usage length. Channels with a
        // warning are skipped, SIP channels are sent only when ownPhoneId is empty, and
        // mobile-like or local channels only when they carry extraData.
        JSONObject all_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        main_obj.put("qfyEntpAcctId", qfyEntpAcctId);


        JSONArray mobiles = new JSONArray();
        JSONArray sips = new JSONArray();
        Utils.println(sipInfoList);
        for (Obj_sip obj_sip : sipInfoList) {

            if (!TextUtils.isEmpty(obj_sip.getWarnMsg())) {
                continue;
            }
            Utils.println(obj_sip.toString());
            if (obj_sip.getPhoneType().equals("sip")) {
                if (obj_sip.getOwnPhoneId().isEmpty()) {
                    JSONObject obj_sip1 = new JSONObject();
                    obj_sip1.put("sipSvrCode", obj_sip.getSipSvrCode());
                    obj_sip1.put("sipAccount", obj_sip.getSipAccount());
                    obj_sip1.put("extraData", obj_sip.getExtraData());
                    sips.put(obj_sip1);
                }
            } else if (obj_sip.getPhoneType().equals("mobile") || obj_sip.getPhoneType().equals("symobile") || obj_sip.getPhoneType().equals("local")) {
                if (!TextUtils.isEmpty(obj_sip.getExtraData())) {
                    JSONObject obj_sip1 = new JSONObject();
                    obj_sip1.put("mobilePhone", obj_sip.getSipPhone());
                    obj_sip1.put("extraData", obj_sip.getExtraData());
                    mobiles.put(obj_sip1);
                }
            }
        }
        main_obj.put("mobiles", mobiles);
        main_obj.put("sips", sips);

        all_obj.put("phoneLenQuery", main_obj);
        // When no channel qualifies, the method returns without sending, and the caller's callback
        // is never invoked.
        if (mobiles.length() == 0 && sips.length() == 0) {
            return;
        }
        // The same host substitution in the company's tfPcUrl is applied to every tfPcUrl request
        // in this class. isload false is passed here, while the call-path requests pass true.
        new FQHttpThread(mContext, 9, thread_call_back, false).handlerSend(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("apitest.example", "192.168.1.15"), "phoneLenQuery", all_obj.toJSONString());
    }
//</editor-fold>

    /**
     * 查询用户通信平台可用呼叫次数
     */
    private static void balanceQuery(Context mContext, String call_num, String attachData, Obj_call_args args) {
        // The body names the selected channel: a SIP line by server code and account, a
        // double-call line by its phone number, and a local SIM by its number plus simOwn.
        // extraData is sent for every type.
        JSONObject all_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        main_obj.put("entpId", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        main_obj.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());

        if (selectedSipInfo.getPhoneType().equals("sip")) {
            main_obj.put("sipSvrCode", selectedSipInfo.getSipSvrCode());
            main_obj.put("sipAccount", selectedSipInfo.getSipAccount());
        } else if (selectedSipInfo.getPhoneType().equals("mobile") || selectedSipInfo.getPhoneType().equals("symobile")) {

            main_obj.put("mobilePhone", selectedSipInfo.getSipPhone());
        } else if (selectedSipInfo.getPhoneType().equals("local")) {
            main_obj.put("simOwn", true);
            main_obj.put("mobilePhone", selectedSipInfo.getSipPhone());
        }
        main_obj.put("extraData", selectedSipInfo.getExtraData());
        all_obj.put("balanceQuery", main_obj);

        // A positive balCallCount continues with the same routing as checkCanCall, and attachData
        // is forwarded only to the two axb paths. Zero or less shows the server's balCallDesc
        // instead.
        new FQHttpThread(mContext, 9, new ICallBack() {

            @Override
            public void complete(Map<String, Object> map) {
                String result = (String) map.get("responseBody");
                JSONObject jsonObject = new JSONObject(result);
                if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                    double balCallCount = jsonObject.getDouble("balCallCount");
                    if (balCallCount > 0) {
                        if ("mobile".equals(selectedSipInfo.getPhoneType())) {
                            axbTwoXCall(mContext, call_num, attachData, args);
                        } else if (selectedSipInfo.getPhoneType().equals("symobile")) {
                            axbAxbCall(mContext, call_num, attachData, args);
                        } else if ("sip".equals(selectedSipInfo.getPhoneType())) {
                            callSipPhone(mContext, call_num, args);
                        } else if (selectedSipInfo.getPhoneType().equals("local")) {
                            if (selectedSipInfo.getProdCode() == null && isAcctHarass) {
                                harassQuery(mContext, call_num, args);
                            } else {
                                callLocalPhone(mContext, call_num, args);
                            }
                        }

                    } else {
                        Utils.println("balCallCount为0");
                        Utils_alert.showToast(mContext, jsonObject.getString("balCallDesc"));
                    }

                } else {
                    String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "调用查询余额接口失败";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {
            }
        }, true).handlerSend(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("apitest.example", "192.168.1.15"), "balanceQuery", all_obj.toJSONString());

    }

    /**
     * Asks the server to bridge the channel's number (phoneA) with the callee (phoneB); a channel
     * whose axbType is set must have "3". For app id "a232" the caller's app id and account are
     * sent; otherwise the company's defaults are used.
     */
    private static void axbTwoXCall(Context mContext, String call_num, String attachData, Obj_call_args args) {
        if (selectedSipInfo.getAxbType() != null && !selectedSipInfo.getAxbType().equals("3")) {
            Utils_alert.showToast(mContext, "不支持的通信套餐  【" + selectedSipInfo.getAxbType() + "】");
            return;
        }
        JSONObject all_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        main_obj.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
        main_obj.put("phoneA", selectedSipInfo.getSipPhone());
        main_obj.put("phoneB", call_num);
        main_obj.put("extraData", selectedSipInfo.getExtraData());
        if (args.getQfyAppId().equals("a232")) {
            main_obj.put("qfyAppId", args.getQfyAppId());
            main_obj.put("appAcct", args.getAppAcct());
        } else {
            main_obj.put("qfyAppId", FQUtils.selectedCompanyBeanResponse.getHyxQfyAppId());
            main_obj.put("appAcct", FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        main_obj.put("attachData", attachData);

        all_obj.put("axbTwoCall", main_obj);
        new FQHttpThread(mContext, 9, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String result = (String) map.get("responseBody");
                JSONObject jsonObject = new JSONObject(result);
                if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                    // When this app is the default phone app, the bridged call is tracked as the
                    // current call with the returned phoneTwo and the in-call screen opens.
                    // Otherwise only a toast confirms the request.
                    if (SystemUtils.getDefaultPhoneAppPackage(mContext).equals(mContext.getPackageName())) {
                        Config.current_call = new Obj_call(call_num, selectedSipInfo, jsonObject.getString("phoneTwo"));
                        if (jsonObject.containsKey("phoneTwoIsReal")) {
                            Config.current_call.setPhoneTwoIsReal(jsonObject.getBoolean("phoneTwoIsReal"));
                        }
                        // Added to FQ_PCManager.list_call, which make_call empties at the start of
                        // the next attempt.
                        FQ_PCManager.list_call.add(Config.current_call);

                        Intent intent = new Intent();
                        intent.setClass(mContext, ScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    } else {
                        Utils_alert.showToast(mContext, "【AXB双呼-呼叫】调用成功");
                    }
                    setContact(mContext, args);
                } else if ("DIRECT_CALL".equals(jsonObject.getString("code"))) {
                    String directPhone = jsonObject.getString("directPhone");
                    String desc = jsonObject.getString("desc");
                    if (TextUtils.isEmpty(directPhone)) {
                        String msg = TextUtils.isEmpty(desc) ? "复机号码未知" : desc;
                        Utils_alert.showToast(mContext, msg);
                    } else {
                        String msg = TextUtils.isEmpty(desc) ? "使用本机拨打指定号码：" + directPhone : desc + "复机号码：" + directPhone;
                        Utils_alert.shownoticeview(mContext, "", msg, "取消", "复机", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String action) {
                                if (action.equals("复机")) {
                                    // callLocalPhone is entered directly here, so neither the
                                    // limit checks nor the anti-harassment check runs for the
                                    // direct number.
                                    FQTel.callLocalPhone(mContext, directPhone, args);
                                }
                            }
                        });

                    }
                } else {
                    String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {

            }
        }, true).handlerSend(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("apitest.example", "192.168.1.15"), "axbTwoCall", all_obj.toJSONString());

    }

    /**
     * Like axbTwoXCall, but for channels whose axbType is "2" when set. The server returns a
     * middle number phoneX, and the handset dials that number itself instead of waiting for a
     * bridged call.
     */
    private static void axbAxbCall(Context mContext, String call_num, String attachData, Obj_call_args args) {
        if (selectedSipInfo.getAxbType() != null && !selectedSipInfo.getAxbType().equals("2")) {
            Utils_alert.showToast(mContext, "不支持的通信套餐  【" + selectedSipInfo.getAxbType() + "】");
            return;
        }

        JSONObject all_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        main_obj.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
        main_obj.put("phoneA", selectedSipInfo.getSipPhone());
        main_obj.put("phoneB", call_num);
        main_obj.put("extraData", selectedSipInfo.getExtraData());
        if (args.getQfyAppId().equals("a232")) {
            main_obj.put("qfyAppId", args.getQfyAppId());
            main_obj.put("appAcct", args.getAppAcct());
        } else {
            main_obj.put("qfyAppId", FQUtils.selectedCompanyBeanResponse.getHyxQfyAppId());
            main_obj.put("appAcct", FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        main_obj.put("attachData", attachData);

        all_obj.put("axbAxbCall", main_obj);
        new FQHttpThread(mContext, 9, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String result = (String) map.get("responseBody");
                JSONObject jsonObject = new JSONObject(result);
                if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                    String phoneX = jsonObject.getString("phoneX");
                    final String[] permissions = {
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    // When these permissions are not all granted, the method stops before dialing
                    // phoneX and before setContact runs.
                    if (!Utils.HandlerPermission(mContext, permissions, 2, "请开启应用权限，以保证功能的正常使用")) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phoneX);
                    intent.setData(data);
                    // The dial intent needs a current activity. Without one nothing is dialed, but
                    // the call is still recorded, or the toast shown, and setContact still runs.
                    if (ActivityManager.currentActivity() != null) {
                        ActivityManager.currentActivity().startActivity(intent);
                    }
                    if (SystemUtils.getDefaultPhoneAppPackage(mContext).equals(mContext.getPackageName())) {
                        Config.current_call = new Obj_call(call_num, selectedSipInfo, phoneX);
                        FQ_PCManager.list_call.add(Config.current_call);
                    } else {
                        Utils_alert.showToast(mContext, "【AXB-呼叫】调用成功");
                    }
                    setContact(mContext, args);
                } else {
                    String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {

            }
        }, true).handlerSend(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("apitest.example", "192.168.1.15"), "axbAxbCall", all_obj.toJSONString());

    }

    /**
     * Set when the SIP service binds in getSip, and used there to start the SIP stack with the SIP
     * channel list.
     */
    private static QF_service.MyBinder myBinder;

    /**
     * sip固话拨打电话
     */
    private static void callSipPhone(Context mActivity, String call_num, Obj_call_args call_args) {
        // Audio permissions are needed for a SIP call. setContact runs only when handler_call_out
        // reports that the call was started.
        if (!Utils.HandlerPermission(mActivity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO}, 2, "请开启应用权限，以保证功能的正常使用")) {
            return;
        }

        if (Utils_pjsip.handler_call_out(mActivity, selectedSipInfo, call_num, call_args)) {
            setContact(mActivity, call_args);
        }
    }

    /**
     * 本机呼叫功能
     */
    private static void callLocalPhone(Context mActivity, String call_num1, Obj_call_args call_args) {
        // Kept apart from the parameter so the dialed string can gain a prefix while the history
        // row still stores the number as entered.
        String call_num = call_num1;
        // Uploading local call logs needs read access to the call log and storage, so the wider
        // permission set is required only for companies with that flag.
        if (FQUtils.selectedCompanyBeanResponse.isUpLocalList()) {//是否上传本机通话记录
            final String[] permissions = {
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!Utils.HandlerPermissionTop(mActivity, permissions, 2, "通话记录权限：通话结束后app读取本次通话的通话记录同步到服务器；\r\n电话权限：用于APP直接发起通话；\r\n手机状态权限：检测通话状态，以判断通话是否结束；\r\n文件目录权限：用于上传本次通话的通话录音；")) {
                return;
            }
        }

        // Calling and reading the phone state are needed on every local dial path.
        String[] permissions1 = {
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
        };
        if (!Utils.HandlerPermissionTop(mActivity, permissions1, 2, "电话权限：用于APP直接发起通话；\r\n手机状态权限：检测通话状态，以判断通话是否结束；")) {
            return;
        }
        // The foreground process must be this app unless the isbgrun preference is set;
        // get_top_app returns a process name, which for the main process equals the package name.
        String top_pkname = get_top_app(mActivity);
        if (!top_pkname.equals(mActivity.getPackageName()) && !App.appInfoSP.getBoolean("isbgrun", false)) {
            Utils_alert.showToast(mActivity, "呼叫失败:请将企蜂云app切换到前台运行");
            Utils.println("程序没有焦点");
            return;
        }
        // Despite its name, telecomManager is the TelephonyManager created in make_call; any call
        // state other than idle refuses a new local call.
        if (telecomManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            Utils_alert.showToast(mActivity, "呼叫失败:手机有未结束的通话");
            return;
        }

        // A prefix of the form "1,<digits>" wraps the number: prefix "1,12345" with number "555"
        // becomes "12345,#555#", and later "12345,%23555%23" once the # signs are encoded.
        if (!TextUtils.isEmpty(selectedSipInfo.getCallPrefix()) && selectedSipInfo.getCallPrefix().length() > 2 && selectedSipInfo.getCallPrefix().startsWith("1,")) {
            call_num = selectedSipInfo.getCallPrefix().substring(2) + ",#" + call_num1 + "#";
        }
        Utils.println("本机拨号" + call_num);
        // Upload mode refuses to run while this app is the default phone app, refuses when the
        // system call log looks hidden, and refuses while too many records wait for upload.
        if (FQUtils.selectedCompanyBeanResponse.isUpLocalList()) {
            if (SystemUtils.getDefaultPhoneAppPackage(mActivity).equals(mActivity.getPackageName())) {
                Utils_alert.showToast(mActivity, "本机通信请关闭自动接听");
                return;
            }
            String sql = "select * from " + Handler_sql.table_record + " where is_sim=1";
            ArrayList<Obj_call_history> beans = Handler_sql.getRecord(sql, null);
            int call_num_1 = FQ_CallLog.getCallHistoryNum(mActivity, 0.0);
            Utils.println("本机通话记录数量：" + call_num_1);
            // No entries in the system call log while the table already holds SIM records is read
            // as the log being hidden from the app.
            if (call_num_1 == 0 && !beans.isEmpty()) {
                Utils_alert.showToast(mActivity, "本机通话记录可能开启了隐私替身或空白通信证，请检查关闭");
                return;
            }

            // With the isnotice preference on (the default), more than
            // Handler_upload_timer.num_times records not yet uploaded, with fewer than five upload
            // attempts, block the call. The upload dialog is offered only when the timer is idle,
            // but the call is refused in both cases.
            if (App.appInfoSP.getBoolean("isnotice", true)) {
                sql = "select * from " + Handler_sql.table_record + " where isupload=0 and uptimes<5 and account=" + sqlText(Config.obj_login.getAccount()) + " order by ch_time";
                if (Handler_sql.getRecord(sql, null).size() > Handler_upload_timer.num_times) {

                    if (!Handler_upload_timer.getHandler_upload_timer().iswork) {

                        Utils_alert.shownoticeview(mActivity, "", "您有超过" + Handler_upload_timer.num_times + "条通话记录未上传，请先上传", "", "立即上传", new OnAlertClickListener() {

                            @Override
                            public void OnClick(String action) {
                                if (action.equals("立即上传")) {
                                    if (!Handler_upload_timer.getHandler_upload_timer().iswork) {
                                        Handler_upload_timer.getHandler_upload_timer().iswork = true;
                                        Handler_upload_timer.getHandler_upload_timer().check_call_log();
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
            }

            // A history row is written before dialing, with the current time, the unprefixed
            // number, the channel's phone, the SIM flag and ch_type 1, which are the fields the
            // limit queries in judgeCallAsSipOrMobile filter on.
            Obj_call_history obj_history = new Obj_call_history();
            obj_history.setCallId(Utils.getUUID());
            obj_history.setCh_time_date(System.currentTimeMillis());
            if (Config.obj_login != null) {
                obj_history.setAccount(Config.obj_login.getAccount());
            }
            // Company values are copied first so that non-empty call arguments below can replace
            // the app id and account.
            if (Config.obj_entp != null) {
                obj_history.setTfPcUrl(Config.obj_entp.getTfPcUrl());
                obj_history.setQfyAppId(Config.obj_entp.getQfyAppId());
                obj_history.setAppAcct(Config.obj_entp.getAppAcct());
                obj_history.setQfyEntpAcctId(Config.obj_entp.getQfyEntpAcctId());
                obj_history.setEntpId(Config.obj_entp.getEntpId());
            }
            obj_history.setCh_num(call_num1);
            obj_history.setSim(true);

            obj_history.setCallPrefix(selectedSipInfo.getCallPrefix());
            obj_history.setSimPhone(selectedSipInfo.getSipPhone());
            obj_history.setSipPhone(selectedSipInfo.getSipPhone());
            obj_history.setSimCcid("");
            obj_history.setCh_type(1);
            obj_history.setRecord_path("");
            if (call_args != null) {
                if (!TextUtils.isEmpty(call_args.getAttachData())) {
                    obj_history.setAttachData(call_args.getAttachData());
                }
                if (!TextUtils.isEmpty(call_args.getOtherData())) {
                    obj_history.setOtherData(call_args.getOtherData());
                }
                if (!TextUtils.isEmpty(call_args.getQfyAppId())) {
                    obj_history.setQfyAppId(call_args.getQfyAppId());
                }
                if (!TextUtils.isEmpty(call_args.getAppAcct())) {
                    obj_history.setAppAcct(call_args.getAppAcct());
                }

            }
            Handler_sql.setRecord(obj_history);
        }

        boolean targetSim = App.appInfoSP.getBoolean("targetSim", false);//本机拨号是否指定卡号
        boolean targetSimAuto = App.appInfoSP.getBoolean("targetSimAuto", false);//本机拨号是否自动切换卡号
        // "#" starts a fragment in a tel: URI, so it is percent-encoded as %23 to keep it in the
        // dialed number.
        call_num = call_num.replaceAll("#", "%23");
        // Without SIM targeting, LPAutoCall (on by default) chooses between calling at once and
        // only opening the dialer with the number filled in.
        if (!targetSim && !targetSimAuto) {//指定拨打的卡和自动切换卡都没有开启的情况下，用系统的默认拨号功能
            Intent intent = new Intent();
            boolean LPAutoCall = App.appInfoSP.getBoolean("LPAutoCall", true);//本机拨号是否自动拨打
            if (LPAutoCall) {
                intent.setAction(Intent.ACTION_CALL);
            } else {
                intent.setAction(Intent.ACTION_DIAL);//打开系统拨号器（无须权限）
            }
            Uri data = Uri.parse("tel:" + call_num);
            intent.setData(data);
            if (ActivityManager.currentActivity() != null) {
                ActivityManager.currentActivity().startActivity(intent);
            }
        } else {

            // sim_index is 1-based, so SIM 1 maps to position 0 of the call-capable account list;
            // the account is chosen by its position in that list.
            int sim_index = selectedSipInfo.getSim_index();
            int simIndex = sim_index - 1;
            Utils.println("simIndex====" + simIndex);
            if (mActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager;
                try {
                    telecomManager = (TelecomManager) mActivity.getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null) {
                        @SuppressLint("MissingPermission")
                        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                        if (phoneAccountHandleList == null || phoneAccountHandleList.isEmpty()) {
                            Utils_alert.showToast(mActivity, "该手机可能不支持指定通道拨号");
                            return;
                        }
                        Utils.println("phoneAccountHandleList.size()===" + phoneAccountHandleList.size());
                        // An index past the end of the list means that SIM is not available; for
                        // example, sim_index 2 with one account shows "SIM2 may not exist".
                        if (simIndex < phoneAccountHandleList.size()) {
                            PhoneAccountHandle phoneAccountHandle = phoneAccountHandleList.get(simIndex);
                            if (phoneAccountHandle != null) {
                                System.out.println("phoneAccountHandle.getId()===========" + phoneAccountHandle.getId());
                                System.out.println("phoneAccountHandle.toString()===========" + phoneAccountHandle.toString());
                                Intent callIntent = new Intent();
                                callIntent.setAction(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + call_num);
                                callIntent.setData(data);
                                callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
                                mActivity.startActivity(callIntent);
                            } else {
                                Utils_alert.showToast(mActivity, "该手机可能不支持指定通道拨号");
                                return;
                            }
                        } else {
                            Utils_alert.showToast(mActivity, "通道（SIM" + sim_index + "）可能不存在");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.println(e.toString());
                }
            } else {
                Utils_alert.showToast(mActivity, "没有电话权限");
            }
        }

        // Reached after every branch that did not return early, including the exception path, and
        // it is followed by marking the contact.
        Utils_alert.showToast(mActivity, "拨号成功");
        setContact(mActivity, call_args);
    }


    /**
     * Returns the name of the first running process with foreground importance, or an empty string
     * when there is no context, no process list, or no foreground process.
     */
    public static String get_top_app(Context mContext) {
        String result = "";
        if (mContext != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> task = am.getRunningAppProcesses();
            if (task == null) {
                return result;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo temp : task) {
                if (temp.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = temp.processName;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Non-null after the first bind, so later getSip replies update the SIP accounts in the
     * running service instead of binding again.
     */
    private static ServiceConnection connection;


    /**
     * 获取sip固话配置信息
     */
    public static void getSip(Context mActivity, String qfyEntpAcctId, ICallBack thread_call_back, boolean isload) {
        // The location is obtained first and sent with the request; if the address is null the
        // location object is sent empty.
        new GetArea2((Activity) mActivity, new GetArea2.OnGetArea() {
            @Override
            public void oncomple(Address address) {
                try {
                    JSONObject all_obj = new JSONObject();
                    JSONObject main_obj = new JSONObject();

                    main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    main_obj.put("version", "2.2.68");
                    main_obj.put("ifVersion", 2);

                    main_obj.put("qfyEntpAcctId", qfyEntpAcctId);


                    JSONObject oBasicPLBo = new JSONObject();
                    if (address != null) {
                        oBasicPLBo.put("lon", address.getLongitude());
                        oBasicPLBo.put("lat", address.getLatitude());
                        oBasicPLBo.put("addr", address.getAdminArea() + address.getLocality());
                    }
                    main_obj.put("location", oBasicPLBo);

                    all_obj.put("getSipInfo", main_obj);

                    new FQHttpThread(mActivity, 9, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            String result = (String) map.get("responseBody");
                            JSONObject jsonObject = new JSONObject(result);
                            if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                                // A successful reply replaces only the SIP entries: they are
                                // removed from the list, and the selection is dropped if it was
                                // one of them.
                                isHasTX = true;
                                if (selectedSipInfo != null && selectedSipInfo.getPhoneType().equals("sip")) {
                                    selectedSipInfo = null;
                                }
                                for (ListIterator<Obj_sip> iterator = sipInfoList.listIterator(); iterator.hasNext(); ) {
                                    Obj_sip obj_sip = iterator.next();
                                    if (obj_sip.getPhoneType().equals("sip")) {
                                        iterator.remove();
                                    }
                                }
                                String sel_phoneNumber = App.appInfoSP.getString("sel_phoneNumber", "");
                                // sipInfos are marked as having a server record (TC) and ownInfos
                                // are not. The saved selection is restored by matching
                                // "phone_account" against the sel_phoneNumber preference.
                                List<Obj_sip> sipList = FQJsonToObj.JsonToObj(jsonObject.getJSONArray("sipInfos"), Obj_sip.class);
                                if (!sipList.isEmpty()) {
                                    for (Obj_sip obj_sip : sipList) {
                                        obj_sip.setPhoneType("sip");
                                        obj_sip.setTC(true);
                                        FQUtils.Handler_area(mActivity, obj_sip);
                                        if (!sel_phoneNumber.isEmpty() && (obj_sip.getSipPhone() + "_" + obj_sip.getSipAccount()).equals(sel_phoneNumber)) {
                                            selectedSipInfo = obj_sip;
                                        }
                                    }
                                }
                                sipInfoList.addAll(sipList);

                                List<Obj_sip> sipList1 = FQJsonToObj.JsonToObj(jsonObject.getJSONArray("ownInfos"), Obj_sip.class);
                                if (!sipList1.isEmpty()) {
                                    for (Obj_sip obj_sip : sipList1) {
                                        obj_sip.setPhoneType("sip");
                                        FQUtils.Handler_area(mActivity, obj_sip);
                                        if (!sel_phoneNumber.isEmpty() && (obj_sip.getSipPhone() + "_" + obj_sip.getSipAccount()).equals(sel_phoneNumber)) {
                                            selectedSipInfo = obj_sip;
                                        }
                                    }
                                }
                                sipInfoList.addAll(sipList1);
                                // Config receives the same list object, not a copy, so later
                                // changes here are visible there.
                                Config.sipInfoList = sipInfoList;

                                // Each SIP entry gets both check addresses before it is handed to
                                // the SIP stack.
                                ArrayList<Obj_sip> sipList_1 = new ArrayList<>();
                                for (Obj_sip obj_sip : sipInfoList) {
                                    if (obj_sip.getPhoneType().equals("sip")) {
                                        obj_sip.setCheck_p_url(FQUtils.selectedCompanyBeanResponse.isHyxIwNew() ? ConfigInformationUtils.NEW_SIP_APPLICATION_URL_2 : ConfigInformationUtils.SIP_APPLICATION_URL_2);
                                        obj_sip.setCheck_p_url_1(FQUtils.loginResponse.getParams().getQfszQuUrl());
                                        sipList_1.add(obj_sip);
                                    }
                                }

                                //启动固话
                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    Utils.println("系统版本过低，可能不支持固话");
                                } else {
                                    if (connection != null) {
                                        Utils_pjsip.update_list_account(sipList_1);
                                    } else {
                                        // The service is bound only when at least one SIP entry
                                        // exists; once connected, the stack is initialised with
                                        // that list.
                                        if (sipList_1.size() > 0) {
                                            Intent intent = new Intent(mActivity, QF_service.class);
                                            connection = new ServiceConnection() {
                                                @Override
                                                public void onServiceDisconnected(ComponentName componentName) {
                                                    Utils.println("onServiceDisconnected");
                                                }

                                                @Override
                                                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                                    Utils.println("onServiceConnected");
                                                    myBinder = (QF_service.MyBinder) iBinder;
                                                    myBinder.initPjsip(mActivity, sipList_1, 7000);
                                                }
                                            };
                                            mActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                                        }
                                    }
                                }

                            } else if ("NO_TX".equals(jsonObject.getString("code"))) {

                                // NO_TX marks the account as lacking calling rights, which
                                // make_call checks before anything else.
                                isHasTX = false;
                                if (jsonObject.containsKey("desc")) {
                                    Utils_alert.showToast(mActivity, jsonObject.getString("desc"));
                                }
                            } else if ("ACCOUNT_NOEXIST".equals(jsonObject.getString("code"))) {
                                // A missing account leads to logout from the current screen, or
                                // ends the process when no activity is open.
                                String desc = jsonObject.containsKey("desc") ? jsonObject.getString("desc") : "帐号不存在";
                                Utils_alert.shownoticeview(ActivityManager.currentActivity(), "", desc, "确定", null, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String action) {
                                        if (action.equals("确定")) {
                                            if (ActivityManager.currentActivity() != null) {
                                                ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                                            } else {
                                                System.exit(0);
                                            }
                                        }
                                    }
                                });
                            } else {
                                String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误";
                                Utils_alert.showToast(mActivity, msg);
                            }
                            // The caller's callback runs after every reply code, not only on
                            // success.
                            if (thread_call_back != null) {
                                thread_call_back.complete(map);
                            }

                        }

                        @Override
                        public void error() {
                            if (thread_call_back != null) {
                                thread_call_back.error();
                            }
                        }
                    }, isload).handlerSend(ConfigInformationUtils.SIP_APPLICATION_URL_1, "getSip", all_obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.println(e.toString());
                    Utils_alert.shownoticeview(mActivity, "提示", "获取SIP固话信息:" + e.toString(), "确定", null, null);
                    if (thread_call_back != null) {
                        thread_call_back.error();
                    }
                }
            }

            @Override
            public void onerror(int errcode) {
                // Error -4 offers a retry that runs getSip again with the same arguments; every
                // location error also reports error to the callback.
                if (errcode == -2) {
                    Utils_alert.shownoticeview(mActivity, "提示", "定位超时", null, "确定", null);
                } else if (errcode == -3) {
                    Utils_alert.showToast(mActivity, "手机定位关闭了!");
                } else if (errcode == -4) {
                    Utils_alert.shownoticeview(mActivity, "提示", "获取位置信息错误，请检查网络并重试！", null, "重试", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String action) {
                            getSip(mActivity, qfyEntpAcctId, thread_call_back, isload);
                        }
                    });
                } else {
                    Utils_alert.shownoticeview(mActivity, "提示", "定位失败,code=" + errcode, "确定", null, null);
                }
                if (thread_call_back != null) {
                    thread_call_back.error();
                }
            }
        }, true);
    }

    /**
     * Asks the server for the state of every middle number in sipInfoList, and returns without a
     * request when no channel has one. On success every channel's warning and direct number are
     * cleared and then refilled from matching entries in "data".
     */
    public static void axbTwoQuTeState(Context mContext, boolean isload, boolean iscall) {
        try {
            //固话通信：查询中间号池状态
            JSONObject all_obj = new JSONObject();
            JSONObject main_obj = new JSONObject();

            main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            main_obj.put("version", "2.2.68");
            main_obj.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());

            JSONArray teMidPhone = new JSONArray();
            for (Obj_sip obj_sip : sipInfoList) {
                if (!TextUtils.isEmpty(obj_sip.getTeMidPhone())) {
                    teMidPhone.put(obj_sip.getTeMidPhone());
                }
            }

            if (teMidPhone.length() == 0) {
                return;
            }
            main_obj.put("teMidPhone", teMidPhone);
            all_obj.put("axbTwoQuTeState", main_obj);

            new FQHttpThread(mContext, 9, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    String result = (String) map.get("responseBody");
                    JSONObject jsonObject = new JSONObject(result);

                    if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Channels missing from the reply keep empty values, so an old warning
                        // does not outlive a refresh.
                        for (Obj_sip obj_sip : sipInfoList) {
                            obj_sip.setMidWarnMsg("");
                            obj_sip.setDirectPhone("");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String teMidPhone = jsonObject1.getString("teMidPhone");
                                if (!TextUtils.isEmpty(teMidPhone) && obj_sip.getTeMidPhone().equals(teMidPhone)) {
                                    if (jsonObject1.containsKey("warnDesc")) {
                                        obj_sip.setMidWarnMsg(jsonObject1.getString("warnDesc"));
                                    } else {
                                        obj_sip.setMidWarnMsg("");
                                    }
                                    if (jsonObject1.containsKey("directPhone")) {
                                        obj_sip.setDirectPhone(jsonObject1.getString("directPhone"));
                                    } else {
                                        obj_sip.setDirectPhone("");
                                    }
                                }
                            }
                        }
                        // The 480 count is cleared and the refresh time stamped only when a
                        // channel is selected; this stamp is the time that judgeCallAsSipOrMobile
                        // compares against five minutes.
                        if (selectedSipInfo != null) {
                            App.appInfoSPEditor.remove("num_480");
                            App.appInfoSPEditor.putLong("time_480", System.currentTimeMillis());
                            App.appInfoSPEditor.commit();
                            // When called from the dial path, a direct number takes priority: its
                            // warning, or a text naming the number, is shown; otherwise any
                            // warning alone is shown.
                            if (iscall) {
                                if (!TextUtils.isEmpty(selectedSipInfo.getDirectPhone())) {
                                    String msg = selectedSipInfo.getMidWarnMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "复机号码：" + selectedSipInfo.getDirectPhone();
                                    }
                                    String finalMsg = msg;
                                    Utils_alert.shownoticeview(mContext, "", finalMsg, null, "确定", null);

                                } else if (!TextUtils.isEmpty(selectedSipInfo.getMidWarnMsg())) {
                                    Utils_alert.shownoticeview(mContext, "", selectedSipInfo.getMidWarnMsg(), null, "确定", null);
                                }
                            }
                        }
                        Utils.println(sipInfoList);
                    } else {
                        String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误";
                        Utils_alert.showToast(mContext, msg);
                    }
                }

                @Override
                public void error() {
                    Utils_alert.showToast(mContext, "[axbTwoQuTeState]查询错误");
                }
            }, isload).handlerSend(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("apitest.example", "192.168.1.15"), "axbTwoQuTeState", all_obj.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            Utils_alert.shownoticeview(mContext, "提示", "[axbTwoQuTeState]查询信息错误 " + e.toString(), "确定", null, null);
        }
    }

    /**
     * 获取手机配置信息
     */
    public static void getMobile(Context mActivity, String qfyEntpAcctId, ICallBack thread_call_back, boolean isload) {
        // Cleared before the location request, so make_call stays blocked until this refresh
        // succeeds.
        canCall = false;
        new GetArea2((Activity) mActivity, new GetArea2.OnGetArea() {
            @Override
            public void oncomple(Address address) {
                try {
                    JSONObject all_obj = new JSONObject();
                    JSONObject main_obj = new JSONObject();

                    main_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    main_obj.put("version", "2.2.68");
                    main_obj.put("qfyEntpAcctId", qfyEntpAcctId);

                    // The known local SIM numbers are sent so the server can return settings for
                    // each of them in localSimInfos.
                    JSONArray localSimPhones = new JSONArray();
                    for (Obj_sip obj_sip : sipInfoList) {
                        if (obj_sip.getPhoneType().equals("local")) {
                            if (!TextUtils.isEmpty(obj_sip.getSipPhone())) {
                                localSimPhones.put(obj_sip.getSipPhone());
                            }
                        }
                    }
                    if (localSimPhones.length() > 0) {
                        main_obj.put("localSimPhones", localSimPhones);
                    }
                    JSONObject oBasicPLBo = new JSONObject();
                    if (address != null) {
                        oBasicPLBo.put("lon", address.getLongitude());
                        oBasicPLBo.put("lat", address.getLatitude());
                        oBasicPLBo.put("addr", address.getAdminArea() + address.getLocality());
                    }
                    main_obj.put("location", oBasicPLBo);


                    all_obj.put("getMobileInfo", main_obj);

                    new FQHttpThread(mActivity, 9, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            String result = (String) map.get("responseBody");
                            JSONObject jsonObject = new JSONObject(result);
                            String sel_phoneNumber = App.appInfoSP.getString("sel_phoneNumber", "");
                            if ("_SUCCESS".equals(jsonObject.getString("code"))) {
                                canCall = true;
                                isHasTX = true;
                                // Only a mobile or symobile selection is dropped here, because
                                // those are the entries this reply replaces.
                                if (selectedSipInfo != null && (selectedSipInfo.getPhoneType().equals("mobile") || selectedSipInfo.getPhoneType().equals("symobile"))) {
                                    selectedSipInfo = null;
                                }
                                // Each flag is overwritten only when its key is present; a missing
                                // key keeps the previous value.
                                JSONObject mainJSONObject = jsonObject.getJSONObject("basic");
                                if (mainJSONObject.has("isAcctHarass")) {
                                    FQTel.isAcctHarass = mainJSONObject.getBoolean("isAcctHarass");
                                }
                                if (mainJSONObject.has("harassQuUrl")) {
                                    FQTel.harassQuUrl = mainJSONObject.getString("harassQuUrl");
                                }
                                if (mainJSONObject.has("isAllowDial")) {
                                    FQTel.isAllowDial = mainJSONObject.getBoolean("isAllowDial");
                                }
                                if (mainJSONObject.has("localSimIsBill")) {
                                    FQTel.localSimIsBill = mainJSONObject.getBoolean("localSimIsBill");
                                }
                                List<Obj_sip> sipList = jsonObject.getJSONArray("mobileInfos").toJavaList(Obj_sip.class);
                                for (Obj_sip obj_sip : sipList) {
                                    // axbType "2" becomes symobile and anything else becomes
                                    // mobile, which matches the axbType values that axbAxbCall
                                    // ("2") and axbTwoXCall ("3") accept.
                                    if ("2".equals(obj_sip.getAxbType())) {
                                        obj_sip.setPhoneType("symobile");
                                    } else {
                                        obj_sip.setPhoneType("mobile");
                                    }
                                    obj_sip.setTC(true);
                                    if (!sel_phoneNumber.isEmpty() && (obj_sip.getSipPhone() + "_" + obj_sip.getSipAccount()).equals(sel_phoneNumber)) {
                                        selectedSipInfo = obj_sip;
                                        Config.selectedSipInfo = selectedSipInfo;
                                    }
                                }

                                // Old double-call entries are removed after the new ones are
                                // parsed, and the new list is then appended.
                                for (ListIterator<Obj_sip> iterator = sipInfoList.listIterator(); iterator.hasNext(); ) {
                                    Obj_sip obj_sip = iterator.next();
                                    if (obj_sip.getPhoneType().equals("mobile") || obj_sip.getPhoneType().equals("symobile")) {
                                        iterator.remove();
                                    }
                                }

                                sipInfoList.addAll(sipList);

                                List<Obj_sip> sipList1 = jsonObject.getJSONArray("localSimInfos").toJavaList(Obj_sip.class);

                                // Server settings are merged into each local entry with a matching
                                // phone number; local entries with no match, or all of them when
                                // the server sends none, have their server info cleared.
                                if (sipList1 != null && !sipList1.isEmpty()) {
                                    for (Obj_sip temp_2 : sipInfoList) {
                                        if (temp_2.getPhoneType().equals("local")) {
                                            boolean isequ = false;
                                            for (Obj_sip obj_sip_local : sipList1) {
                                                if (temp_2.getSipPhone().equals(obj_sip_local.getSipPhone())) {
                                                    isequ = true;
                                                    temp_2.setWarnMsg(obj_sip_local.getWarnMsg());
                                                    temp_2.setIsBill(obj_sip_local.getIsBill());
                                                    temp_2.setProdCode(obj_sip_local.getProdCode());
                                                    temp_2.setIsHarass(obj_sip_local.getIsHarass());
                                                    temp_2.setCallLimit(obj_sip_local.getCallLimit());
                                                    temp_2.setCallCountLimit(obj_sip_local.getCallCountLimit());
                                                    temp_2.setCallPrefix(obj_sip_local.getCallPrefix());
                                                    temp_2.setExtraData(obj_sip_local.getExtraData());
                                                    temp_2.setTC(true);
                                                    break;
                                                }
                                            }
                                            if (!isequ) {
                                                temp_2.cleanServerInfo();
                                            }
                                        }
                                    }
                                } else {
                                    for (Obj_sip temp_2 : sipInfoList) {
                                        if (temp_2.getPhoneType().equals("local")) {
                                            temp_2.cleanServerInfo();
                                        }
                                    }
                                }
                                Config.sipInfoList = sipInfoList;
                                Utils.println(sipInfoList);
                            } else if ("NO_TX".equals(jsonObject.getString("code"))) {

                                isHasTX = false;
                                if (jsonObject.containsKey("desc")) {
                                    Utils_alert.showToast(mActivity, jsonObject.getString("desc"));
                                }
                            } else if ("ACCOUNT_NOEXIST".equals(jsonObject.getString("code"))) {
                                String desc = jsonObject.containsKey("desc") ? jsonObject.getString("desc") : "帐号不存在";
                                Utils_alert.shownoticeview(ActivityManager.currentActivity(), "", desc, "确定", null, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String action) {
                                        if (action.equals("确定")) {
                                            if (ActivityManager.currentActivity() != null) {
                                                ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                                            } else {
                                                System.exit(0);
                                            }
                                        }
                                    }
                                });
                            } else {
                                String msg = jsonObject.has("desc") ? jsonObject.getString("desc") : jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误";
                                Utils_alert.showToast(mActivity, msg);
                            }
                            if (thread_call_back != null) {
                                thread_call_back.complete(map);
                            }
                        }

                        @Override
                        public void error() {
                            if (thread_call_back != null) {
                                thread_call_back.error();
                            }
                        }
                    }, isload).handlerSend(ConfigInformationUtils.SIP_APPLICATION_URL_1, "getMobile", all_obj.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.println(e.toString());
                    Utils_alert.shownoticeview(mActivity, "提示", "[getMobile]查询信息错误 " + e.toString(), "确定", null, null);
                    if (thread_call_back != null) {
                        thread_call_back.error();
                    }
                }
            }

            @Override
            public void onerror(int errcode) {
                if (errcode == -2) {
                    Utils_alert.shownoticeview(mActivity, "提示", "定位超时", null, "确定", null);
                } else if (errcode == -3) {
                    Utils_alert.showToast(mActivity, "手机定位关闭了!");
                } else if (errcode == -4) {
                    Utils_alert.shownoticeview(mActivity, "提示", "获取位置信息错误，请检查网络并重试！", null, "重试", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String action) {
                            getMobile(mActivity, qfyEntpAcctId, thread_call_back, isload);
                        }
                    });
                } else {
                    Utils_alert.shownoticeview(mActivity, "提示", "定位失败 code=" + errcode, "确定", null, null);
                }
                if (thread_call_back != null) {
                    thread_call_back.error();
                }
            }
        }, true);
    }


    /**
     * Rebuilds the two local SIM entries from saved numbers and from the numbers the phone
     * reports. Entries of other types are left untouched.
     */
    public static void get_local_phone(Context mActivity) {
        for (ListIterator<Obj_sip> iterator = sipInfoList.listIterator(); iterator.hasNext(); ) {
            Obj_sip obj_sip = iterator.next();
            if (obj_sip.getPhoneType().equals("local")) {
                iterator.remove();
            }
        }
        String sim_1 = App.appInfoSP.getString("sim_1", "");
        String sim_2 = App.appInfoSP.getString("sim_2", "");
        int sel_type = App.appInfoSP.getInt("sel_type_tel", 0);
        String sel_phoneNumber = App.appInfoSP.getString("sel_phoneNumber", "");
        // The saved selection is honoured only when the saved selection type is 1; otherwise no
        // local entry is selected here.
        if (sel_type != 1) {
            sel_phoneNumber = "";
        }

        Obj_sip obj_sip_1 = new Obj_sip(sim_1, 1, 0);
        Obj_sip obj_sip_2 = new Obj_sip(sim_2, 2, 0);
        sipInfoList.add(obj_sip_1);
        sipInfoList.add(obj_sip_2);


        // Without permission to read the phone state, only the saved numbers are used.
        if (mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            SubscriptionManager sm = (SubscriptionManager) mActivity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            List<SubscriptionInfo> subscriptionInfoList = sm.getActiveSubscriptionInfoList();
            if (subscriptionInfoList != null) {
                Utils.println("检测到有" + subscriptionInfoList.size() + "张卡");
                Utils.println(subscriptionInfoList.toString());
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    if (subscriptionInfo != null) {
                        Utils.println("SubscriptionId====" + subscriptionInfo.getSubscriptionId());
                        // Slots 0 and 1 become SIM 1 and SIM 2; any other slot becomes -1 and is
                        // ignored below.
                        int slotIndex = subscriptionInfo.getSimSlotIndex();//0号是卡槽1
                        if (slotIndex == 0 || slotIndex == 1) {
                            slotIndex = slotIndex + 1;
                        } else {
                            slotIndex = -1;
                        }
                        String number = subscriptionInfo.getNumber();
                        if (number == null) {
                            number = "";
                        }
                        // A number reported as "+86 10 8888" becomes "108888". Numbers that fail
                        // the phone check are logged as unknown and leave the entry unchanged.
                        if (number.startsWith("+86")) {
                            number = number.substring(3);
                        }
                        number = number.replaceAll(" ", "");
                        if ((TextUtils.isEmpty(number) || !Utils.isPhoneNum(number))) {
                            number = "未知号码";
                        } else {
                            // A detected number replaces the saved one for its slot, and the saved
                            // preference for that slot is cleared. If the other slot's saved
                            // number is the same, that number is cleared too, so one number never
                            // sits on both entries.
                            if (slotIndex == 1) {
                                obj_sip_1.setSim_auto(1);
                                obj_sip_1.setSipPhone(number);
                                obj_sip_1.setSim_index(slotIndex);
                                if (obj_sip_2.getSipPhone().equals(number)) {
                                    obj_sip_2.setSipPhone("");
                                    App.appInfoSPEditor.putString("sim_2", "").commit();
                                }
                                App.appInfoSPEditor.putString("sim_1", "").commit();
                            } else if (slotIndex == 2) {
                                obj_sip_2.setSim_auto(1);
                                obj_sip_2.setSipPhone(number);
                                obj_sip_2.setSim_index(slotIndex);
                                if (obj_sip_1.getSipPhone().equals(number)) {
                                    obj_sip_1.setSipPhone("");
                                    App.appInfoSPEditor.putString("sim_1", "").commit();
                                }
                                App.appInfoSPEditor.putString("sim_2", "").commit();
                            }
                        }
                        Utils.println("index:" + slotIndex + "             phone：" + number);
                    }
                }
            }
        }
        // The selection is matched by phone number alone, and the first matching entry wins.
        if (!TextUtils.isEmpty(sel_phoneNumber)) {
            for (Obj_sip obj_sip : sipInfoList) {
                if (obj_sip.getSipPhone().equals(sel_phoneNumber)) {
                    obj_sip.setIssel(true);
                    selectedSipInfo = obj_sip;
                    break;
                }
            }
        }
    }


    /**
     * 终端标记联系
     *
     * @param call_args 呼叫参数
     */
    private static void setContact(Context context, Obj_call_args call_args) {
        // The pending number and arguments are cleared before any early return, so every
        // successful dial path leaves them empty.
        call_num = "";
        FQTel.call_args = null;
        if (call_args == null) {
            return;
        }
        // For app id "a232" the contact is marked through HandlerNet_shuzhi using only the
        // customer id.
        if (call_args.getQfyAppId().equals("a232")) {
            HandlerNet_shuzhi.setContact(context, call_args.getCustId());
            return;
        }
        // Nothing is sent unless there is a customer id or a contact id; the request reports a
        // fixed time length of 1.
        if (!TextUtils.isEmpty(call_args.getCustId()) || !TextUtils.isEmpty(call_args.getContactsId())) {
            String[] send_str = new String[3];
            JSONObject all_obj = new JSONObject();
            all_obj.put("action", "setContact");
            JSONObject data_obj = new JSONObject();
            data_obj.put("compid", FQUtils.companyId);
            data_obj.put("userId", FQUtils.userId);
            data_obj.put("custId", call_args.getCustId());
            data_obj.put("timeLength", 1);
            data_obj.put("contactsId", call_args.getContactsId());
            all_obj.put("data", data_obj);

            FQHttpThread handler_thread = new FQHttpThread(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    Utils.println("标记已联系成功");
                }

                @Override
                public void error() {
                }
            }, true);

            send_str[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            send_str[1] = "setContact";
            send_str[2] = all_obj.toJSONString();
            handler_thread.handlerSend(send_str);
        }
    }

    /**
     * 电话自动标记联系（公海）
     *
     * @param go_s 客户id、联系人参数、号码
     */
    public static void seaResDial(Context mContext, String... go_s) {
        // Needs at least three values. After the server accepts, go_s[2] is dialed, and go_s[0]
        // and go_s[1] are passed as the qfyAppId and appAcct arguments of make_call.
        if (go_s.length < 3) {
            Utils.println("args.length===" + go_s.length);
            return;
        }
        String[] send_str = new String[3];
        JSONObject all_obj = new JSONObject();
        all_obj.put("action", "seaResDial");
        JSONObject data_obj = new JSONObject();
        data_obj.put("compid", FQUtils.companyId);
        data_obj.put("userId", FQUtils.userId);
        data_obj.put("custId", go_s[0]);
        all_obj.put("data", data_obj);

        FQHttpThread handler_thread = new FQHttpThread(mContext, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                Utils.println(map);
                String action = (String) map.get("action");
                String result = (String) map.get("responseBody");
                // A missing body ends the callback without a message.
                if (result == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // Only result 1 continues to make_call; any other value shows the server's msg or
                // a default text.
                int result1 = jsonObject.getInt("result");
                if (result1 == 1) {
                    make_call(mContext, go_s[2], go_s[0], go_s[1]);
                } else {
                    String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "公海拨号失败";
                    Utils_alert.showToast(mContext, msg);
                }
            }

            @Override
            public void error() {
                Utils_alert.showToast(mContext, "公海池拨号错误");
            }
        }, true);
        send_str[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
        send_str[1] = "seaResDial";
        send_str[2] = all_obj.toJSONString();
        handler_thread.handlerSend(send_str);
    }


    /**
     * Turns the value into a quoted SQL literal, doubling inner quotes, so O'Brien becomes
     * 'O''Brien'; String.valueOf turns null into the text "null" before quoting.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Created in make_call and read only in callLocalPhone.
     */
    private static TelephonyManager telecomManager;//用于查询本机通话状态

    /**
     * The channel the call path uses. It is set by get_local_phone, by automatic SIM rotation, and
     * by the selection matching in getSip and getMobile; getSip and getMobile reset it to null
     * when it holds one of the types they replace.
     */
    public static Obj_sip selectedSipInfo;

}
