package com.raltenex.library_tel.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.sdk.common.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's own call log and call recordings, read to complete the records of calls placed
 * through the SIM, and the repair actions of the dial pad's service codes.
 */
public class FQ_CallLog {

    /**
     * Number of entries in the phone's call log newer than time (ms); -1 when it cannot be read.
     */
    public static int getCallHistoryNum(Context context, double time) {
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                CallLog.Calls.DATE + ">?", new String[]{String.valueOf((long) time)}, null)) {
            return c == null ? -1 : c.getCount();
        } catch (Exception e) {
            Utils.println("读取通话记录失败：" + e);
            return -1;
        }
    }

    /**
     * Duration in seconds of the first call-log entry for num placed at or after time (ms), or -1
     * when the phone has logged no such call yet.
     */
    public static int getCallLen(Context context, String num, long time) {
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DURATION},
                CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.DATE + ">=?", new String[]{num, String.valueOf(time - 10000)},
                CallLog.Calls.DATE + " asc")) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            Utils.println("读取通话记录失败：" + e);
        }
        return -1;
    }

    /**
     * Folder where the phone's recorder keeps call recordings: the one chosen in the call settings
     * ("record_path", relative to the external storage), else "".
     */
    public static String getRecordDir(Context context) {
        String path = context.getSharedPreferences(context.getPackageName() + "_appInfo", Context.MODE_PRIVATE).getString("record_path", "");
        if (path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? path : Environment.getExternalStorageDirectory().getPath() + "/" + path;
    }

    /**
     * The recording of a call to num that started at time: the newest file in the recording folder
     * whose name holds the number and that was written after the call started; "" when none.
     */
    public static String findRecordFile(Context context, String num, long time) {
        String dir = getRecordDir(context);
        File[] files = dir.isEmpty() ? null : new File(dir).listFiles();
        File found = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().contains(num) && f.lastModified() >= time
                        && (found == null || f.lastModified() > found.lastModified())) {
                    found = f;
                }
            }
        }
        return found == null ? "" : found.getPath();
    }

    /**
     * Service code #*000001*#: connected SIM calls whose recording was not found are searched
     * again and uploaded.
     */
    public static void repairRecord(Context context) {
        int n = reset(context, "select * from " + Handler_sql.table_record + " where is_sim=1 and isconnect=1 and isupload>0 and (record_path is null or record_path='')", 1);
        Utils_alert.showToast(context, "已重置" + n + "条通话记录");
    }

    /**
     * Service code #*000002*#: recordings that failed to upload 5 times get 5 more tries.
     */
    public static void repairRecord2(Context context) {
        int n = reset(context, "select * from " + Handler_sql.table_record + " where isupload=1 and uptimes>=5", 1);
        Utils_alert.showToast(context, "已重置" + n + "条录音记录");
    }

    /**
     * Service code #*000005*#: call records that failed to upload 5 times get 5 more tries.
     */
    public static void repairRecord3(Context context) {
        int n = reset(context, "select * from " + Handler_sql.table_record + " where isupload=0 and uptimes>=5", 0);
        Utils_alert.showToast(context, "已重置" + n + "条通话记录");
    }

    private static int reset(Context context, String sql, int isUpload) {
        ArrayList<Obj_call_history> list = Handler_sql.getRecord(sql, null);
        for (Obj_call_history obj : list) {
            obj.setIsUpload(isUpload);
            obj.setUpTimes(0);
            Handler_sql.updateRecord(obj);
        }
        Handler_upload_timer timer = Handler_upload_timer.getHandler_upload_timer();
        if (!list.isEmpty() && timer != null && !timer.iswork) {
            timer.iswork = true;
            timer.check_call_log();
        }
        return list.size();
    }

    /**
     * The "record doctor": checks what uploading SIM calls and their recordings needs and shows
     * what is missing.
     */
    public static void checkSetting(Context context) {
        StringBuilder sb = new StringBuilder();
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            sb.append("• 未开启通话记录权限\n");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            sb.append("• 未开启所有文件访问权限\n");
        }
        String dir = getRecordDir(context);
        if (dir.isEmpty()) {
            sb.append("• 未设置录音存储位置\n");
        } else if (!new File(dir).canRead()) {
            sb.append("• 录音存储位置无法读取：" + dir + "\n");
        }
        String msg = sb.length() == 0 ? "录音设置正常" : sb.toString().trim();
        if (Config.obj_login != null) {
            String sql = "select * from " + Handler_sql.table_record + " where isupload<2 and account=?";
            msg += "\n未上传完成的通话记录：" + Handler_sql.getRecord(sql, new String[]{Config.obj_login.getAccount()}).size() + "条";
        }
        Utils_alert.shownoticeview(context, "录音检测", msg, null, "确定", null);
    }
}
