package com.raltenex.library_tel.service;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.alibaba.sdk.android.oss.OSS;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.common.Utils_voip_sdk;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_oss;
import com.raltenex.library_tel.phone.FQ_CallLog;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_login;
import com.raltenex.sdk.obj.Obj_system;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the call records kept by Handler_sql, once a minute and whenever a call ends or the user
 * asks: first every record not uploaded yet (callList), then the recording of every uploaded,
 * connected call (OSS, then recordList). A record gets at most 5 tries. SIM calls are completed
 * from the phone's call log (length) and recording folder before they go.
 */
public class Handler_upload_timer {
    /**
     * More pending records than this block new SIM calls (FQTel).
     */
    public static int num_times = 20;
    public static boolean autoDelFile = true;
    /**
     * Also upload while the app is in the background.
     */
    public static boolean isBgRun = false;
    /**
     * Also upload the phone's calls that were not placed through the app.
     */
    public static boolean upLocalList = false;
    public static String IMEI = "";

    private static final long PERIOD = 60 * 1000;
    private static final long SIM_WAIT = 60 * 60 * 1000;
    private static Handler_upload_timer handler_upload_timer;

    public boolean iswork = false;
    private final Obj_login obj_login;
    private final Obj_system obj_system;
    private final Obj_oss obj_oss;
    private final OSS oss;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!iswork && (isBgRun || isForeground())) {
                iswork = true;
                check_call_log();
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    private Handler_upload_timer(Obj_login obj_login, Obj_system obj_system, Obj_oss obj_oss, OSS oss, Context context) {
        this.obj_login = obj_login;
        this.obj_system = obj_system;
        this.obj_oss = obj_oss;
        this.oss = oss;
        this.context = context.getApplicationContext();
    }

    public static void init(Obj_login obj_login, Obj_system obj_system, Obj_oss obj_oss, OSS oss, Context context) {
        if (handler_upload_timer != null) {
            handler_upload_timer.clean();
        }
        handler_upload_timer = new Handler_upload_timer(obj_login, obj_system, obj_oss, oss, context);
        handler_upload_timer.handler.postDelayed(handler_upload_timer.tick, PERIOD);
    }

    public static Handler_upload_timer getHandler_upload_timer() {
        return handler_upload_timer;
    }

    /**
     * Stops the timer (log out).
     */
    public void clean() {
        handler.removeCallbacks(tick);
        if (handler_upload_timer == this) {
            handler_upload_timer = null;
        }
    }

    /**
     * "Re-upload call records": records that failed 5 times get 5 more tries, then a pass starts.
     */
    public static void handler_revise(Activity activity) {
        Handler_upload_timer timer = handler_upload_timer;
        if (timer == null || timer.obj_login == null) {
            Utils_alert.showToast(activity, "未登录");
            return;
        }
        String sql = "select * from " + Handler_sql.table_record + " where isupload<2 and uptimes>=5 and account=?";
        ArrayList<Obj_call_history> list = Handler_sql.getRecord(sql, new String[]{timer.obj_login.getAccount()});
        for (Obj_call_history obj : list) {
            obj.setUpTimes(0);
            Handler_sql.updateRecord(obj);
        }
        Utils_alert.showToast(activity, "开始上传通话记录");
        if (!timer.iswork) {
            timer.iswork = true;
            timer.check_call_log();
        }
    }

    /**
     * One upload pass; iswork stays true until it ends.
     */
    public void check_call_log() {
        iswork = true;
        if (obj_login == null || obj_system == null) {
            iswork = false;
            return;
        }
        if (upLocalList) {
            import_local_calls();
        }
        String sql = "select * from " + Handler_sql.table_record + " where isupload=0 and uptimes<5 and account=? order by ch_time";
        ArrayList<Obj_call_history> calls = new ArrayList<>();
        for (Obj_call_history obj : Handler_sql.getRecord(sql, new String[]{obj_login.getAccount()})) {
            if (!obj.isSim() || complete_sim_call(obj)) {
                calls.add(obj);
            }
        }
        upload_calls(calls, 0);
    }

    /**
     * Fills a SIM call's length and recording from the phone. False while the phone has not
     * logged the call yet (it may still be going on), for up to an hour.
     */
    private boolean complete_sim_call(Obj_call_history obj) {
        int len = FQ_CallLog.getCallLen(context, obj.getCh_num(), obj.getCh_time_date());
        if (len < 0) {
            return System.currentTimeMillis() - obj.getCh_time_date() > SIM_WAIT;
        }
        obj.setCh_len(len);
        obj.setConnect(len > 0);
        if (len > 0 && obj.getRecord_path().isEmpty()) {
            obj.setRecord_path(FQ_CallLog.findRecordFile(context, obj.getCh_num(), obj.getCh_time_date()));
        }
        Handler_sql.updateRecord(obj);
        return true;
    }

    private void upload_calls(final ArrayList<Obj_call_history> calls, final int i) {
        if (i >= calls.size()) {
            upload_records();
            return;
        }
        Utils_voip_sdk.hyx_upload_call(context, obj_system, calls.get(i), new Utils_voip_sdk.Handlerresult() {
            @Override
            public void complate(JSONObject jsonObject) {
                upload_calls(calls, i + 1);
            }

            @Override
            public void onerror() {
                iswork = false;
            }
        });
    }

    private void upload_records() {
        if (oss == null || obj_oss == null) {
            iswork = false;
            return;
        }
        String sql = "select * from " + Handler_sql.table_record + " where isupload=1 and isconnect=1 and uptimes<5 and account=? order by ch_time";
        ArrayList<Obj_call_history> records = new ArrayList<>();
        for (Obj_call_history obj : Handler_sql.getRecord(sql, new String[]{obj_login.getAccount()})) {
            if (obj.isSim() && obj.getRecord_path().isEmpty()) {
                obj.setRecord_path(FQ_CallLog.findRecordFile(context, obj.getCh_num(), obj.getCh_time_date()));
                Handler_sql.updateRecord(obj);
            }
            if (!obj.getRecord_path().isEmpty()) {
                records.add(obj);
            }
        }
        upload_records(records, 0);
    }

    private void upload_records(final ArrayList<Obj_call_history> records, final int i) {
        if (i >= records.size()) {
            iswork = false;
            return;
        }
        new Handler_upload_record(obj_login, obj_system, obj_oss, oss, records.get(i), context).setOnHandlerNext(new Handler_upload_record.OnHandlerNext() {
            @Override
            public void handlernext() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        upload_records(records, i + 1);
                    }
                });
            }

            @Override
            public void onerror() {
                iswork = false;
            }
        });
    }

    /**
     * Adds the phone's calls since the last import (at most since login) that the app has no
     * record of.
     */
    private void import_local_calls() {
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_appInfo", Context.MODE_PRIVATE);
        long since = Math.max(sp.getLong("calllog_time", 0), (long) Config.time_login);
        String[] cols = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, cols, CallLog.Calls.DATE + ">?",
                new String[]{String.valueOf(since)}, CallLog.Calls.DATE + " asc")) {
            while (c != null && c.moveToNext()) {
                String num = c.getString(0);
                long date = c.getLong(1);
                since = date;
                String sql = "select * from " + Handler_sql.table_record + " where ch_num=? and ch_time>? and ch_time<?";
                if (Handler_sql.check_cg(sql, new String[]{num, String.valueOf(date - 60000), String.valueOf(date + 60000)})) {
                    continue;
                }
                Obj_call_history obj = new Obj_call_history();
                obj.setCallId(Utils.getUUID());
                obj.setAccount(obj_login.getAccount());
                if (Config.obj_entp != null) {
                    obj.setTfPcUrl(Config.obj_entp.getTfPcUrl());
                    obj.setQfyAppId(Config.obj_entp.getQfyAppId());
                    obj.setAppAcct(Config.obj_entp.getAppAcct());
                    obj.setQfyEntpAcctId(Config.obj_entp.getQfyEntpAcctId());
                    obj.setEntpId(Config.obj_entp.getEntpId());
                }
                obj.setSim(true);
                if (Config.selectedSipInfo != null && "local".equals(Config.selectedSipInfo.getPhoneType())) {
                    obj.setSimPhone(Config.selectedSipInfo.getSipPhone());
                    obj.setSipPhone(Config.selectedSipInfo.getSipPhone());
                }
                obj.setCh_num(num);
                obj.setCh_time_date(date);
                obj.setCh_type(c.getInt(3) == CallLog.Calls.OUTGOING_TYPE ? 1 : 2);
                obj.setCh_len(c.getInt(2));
                obj.setConnect(c.getInt(2) > 0);
                Handler_sql.setRecord(obj);
            }
        } catch (Exception e) {
            Utils.println("读取本机通话记录失败：" + e);
        }
        sp.edit().putLong("calllog_time", since).apply();
    }

    private boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
