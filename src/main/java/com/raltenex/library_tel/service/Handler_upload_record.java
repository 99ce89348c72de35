package com.raltenex.library_tel.service;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.common.Utils_voip_sdk;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_oss;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_login;
import com.raltenex.sdk.obj.Obj_system;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one call recording to OSS on a background thread, then reports it through
 * hyx_upload_record; the result map is always null, so outcomes arrive only through OnHandlerNext.
 */
public class Handler_upload_record extends AsyncTask<String, Integer, Map<String, Object>> {

    private Context context;
    private Obj_login obj_login;
    private Obj_system obj_system;
    private Obj_call_history obj;
    private Obj_oss obj_recordinfo;
    private OSS oss;

    public Handler_upload_record(Obj_login obj_login, Obj_system obj_system, Obj_oss obj_recordinfo, OSS oss, Obj_call_history obj, Context context, String... params) {
        this.obj_login = obj_login;
        this.obj_system = obj_system;
        this.obj_recordinfo = obj_recordinfo;
        this.oss = oss;
        this.context = context;
        this.obj = obj;
        // The task starts itself here, so callers must not call execute() again; the varargs
        // params are never used.
        super.execute();
    }

    @Override
    protected Map<String, Object> doInBackground(String... strings) {
        // Object key is date/company/callId, e.g. a call on 2023-05-07 with comId 12 and callId
        // abc gives "230507/12/abc".
        PutObjectRequest put = new PutObjectRequest(obj_recordinfo.getRecBucket(), Utils.getDateToString(obj.getCh_time_date(), "yyMMdd") + "/" + obj_login.getComId() + "/" + obj.getCallId(), obj.getRecord_path()); // 文件完整路径
        ObjectMetadata metadata = new ObjectMetadata();
        // Only four extensions get a content type; any other file is uploaded with no content type
        // set.
        if (obj.getRecord_path().endsWith(".wav")) {
            metadata.setContentType("audio/wav");
        } else if (obj.getRecord_path().endsWith(".mp3")) {
            metadata.setContentType("audio/mp3");
        } else if (obj.getRecord_path().endsWith(".m4a")) {
            metadata.setContentType("audio/mp4");
        } else if (obj.getRecord_path().endsWith(".amr")) {
            metadata.setContentType("audio/amr");
        }
        // Stays empty when the path has no dot, so the download file name then has no extension.
        String format = "";
        if (!obj.getRecord_path().isEmpty()) {
            if (obj.getRecord_path().contains(".")) {
                format = obj.getRecord_path().substring(obj.getRecord_path().lastIndexOf("."));
            }

        }
        // Download name is account_timestamp_number_type plus the extension, e.g.
        // "a_20230507101500_138_1.wav".
        String str = "attachment;filename=" + obj.getAccount() + "_" + Utils.getDateToString(obj.getCh_time_date(), "yyyyMMddHHmmss") + "_" + obj.getCh_num() + "_" + obj.getCh_type() + format;
        metadata.setContentDisposition(str);
        Utils.println("上传录音：" + str);
        put.setMetadata(metadata);
        try {
            oss.putObject(put);
            // This callback can fire after doInBackground returns; handlerNext is read at that
            // time, so it must be set before then.
            Utils_voip_sdk.hyx_upload_record(context, obj_system, obj, obj_recordinfo, new Utils_voip_sdk.Handlerresult() {
                @Override
                public void complate(JSONObject jobject) {
                    // SIM call recordings are kept on the device unless autoDelFile is on; every
                    // other recording is deleted once the report succeeds.
                    if (!Handler_upload_timer.autoDelFile && obj.isSim()) {
                        Utils.println("本机电话录音不删除本地录音文件");
                    } else {
                        new File(obj.getRecord_path()).delete();
                    }
                    if (handlerNext != null) handlerNext.handlernext();
                }

                @Override
                public void onerror() {
                    if (handlerNext != null) handlerNext.onerror();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println("上传录音失败，进异常" + e.toString());
            obj.setUpTimes(obj.getUpTimes() + 1);
            Handler_sql.updateRecord(obj);
            if (handlerNext != null) handlerNext.onerror();
        }


        return null;
    }

    /**
     * May be null, so every call to it is guarded.
     */
    private OnHandlerNext handlerNext;

    public void setOnHandlerNext(OnHandlerNext handlerNext) {
        this.handlerNext = handlerNext;
    }

    public interface OnHandlerNext {
        public void handlernext();

        public void onerror();
    }

}
