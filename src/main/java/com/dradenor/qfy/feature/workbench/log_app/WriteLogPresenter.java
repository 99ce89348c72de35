/*
 * Validates and submits a day, week or month work log. commitLogPrepare checks that the log has
 * some content and at least one receiver, then hands it to judge. judge uploads any pending
 * images, attachments and voice recording held on WriteLogView, and commitLog sends the log once
 * the uploads have filled in its media lists. WriteLogView is shared state: its media fields feed
 * the uploads, and its mediaResourceTypeNum counter tracks how many upload groups are still
 * outstanding. For this reason judge, not commitLog, must be called whenever media exist.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.log_app.bean.DayLog;
import com.dradenor.qfy.feature.workbench.log_app.bean.Log;
import com.dradenor.qfy.feature.workbench.log_app.bean.MonthLog;
import com.dradenor.qfy.feature.workbench.log_app.bean.WeekLog;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WriteLogPresenter extends BasePresenter {

    /**
     * Holds the pending media and the counter that judge's upload callback reads and writes.
     */
    private WriteLogView writeLogView;

    public WriteLogPresenter(IBaseView baseView, Context context, WriteLogView writeLogView) {
        super(baseView, context);
        this.writeLogView = writeLogView;
    }

    /**
     * Types 0, 1 and 2 are treated as DayLog, WeekLog and MonthLog by casting; any other type
     * returns with no message and no request. Each branch stops at the first failed check with a
     * toast, so judge runs only when some text is filled in and the receiver list is non-null and
     * non-empty.
     */
    public void commitLogPrepare(Log log) {
        if (log.getType() == 0) {
            DayLog dayLog = (DayLog) log;
            if (TextUtils.isEmpty(dayLog.getTodaySummary()) && TextUtils.isEmpty(dayLog.getTomorrowPlan())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }
            // The empty branch lets a non-empty receiver list fall through to judge; a null or
            // empty list shows the toast.
            if (dayLog.getSendUsers() != null && dayLog.getSendUsers().size() > 0) {

            } else {
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        } else if (log.getType() == 1) {
            WeekLog weekLog = (WeekLog) log;
            // The log is blocked only when all four week fields are empty; one filled field is
            // enough.
            if (TextUtils.isEmpty(weekLog.getWeekContent()) && TextUtils.isEmpty(weekLog.getWeekSummary()) &&
                    TextUtils.isEmpty(weekLog.getNextWeekPlan()) && TextUtils.isEmpty(weekLog.getWeekHelp())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }
            if (weekLog.getSendUsers() != null && weekLog.getSendUsers().size() > 0) {

            } else {
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        } else if (log.getType() == 2) {
            MonthLog monthLog = (MonthLog) log;
            if (TextUtils.isEmpty(monthLog.getMonthContent()) && TextUtils.isEmpty(monthLog.getMonthSummary()) &&
                    TextUtils.isEmpty(monthLog.getNextMonthPlan()) && TextUtils.isEmpty(monthLog.getMonthHelp())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }
            if (monthLog.getSendUsers() != null && monthLog.getSendUsers().size() > 0) {

            } else {
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        }
    }

    /**
     * Starts one upload per media group present and lets the shared callback save the log after
     * the last group reports back; with no media the log is saved directly.
     */
    public void judge(Log log) {
        // 隐藏软键盘
        ((BaseActivity) context).hideSoftInputWindow();
        // 先上传媒体资源，再保存日志信息
        if ((writeLogView.imageList != null && writeLogView.imageList.size() != 0) ||
                (writeLogView.accessoryList != null && writeLogView.accessoryList.size() != 0) ||
                (writeLogView.voiceFile != null)) {
            // One callback instance serves all three upload groups and tells them apart by the
            // fileType entry in the result map.
            FQOSS.Callback callback = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> arg0) {
                    int fileType = (Integer) arg0.get("fileType");// 0：图片 1：附件 2：语音
                    String resourceUrls = (String) arg0.get("resourceUrls");
                    // An empty resourceUrls leaves the counter unchanged, so that call does not
                    // lead to commitLog.
                    if (resourceUrls.length() != 0) {
                        // Drops the final character before splitting on commas, so a value such as
                        // "a,b," becomes the two entries a and b.
                        resourceUrls = resourceUrls.substring(0, resourceUrls.length() - 1);
                        String[] arr = resourceUrls.split(",");
                        if (fileType == 0) {
                            List<SimpleFile> imageList = new ArrayList<>();
                            for (int i = 0; i < arr.length; i++) {
                                SimpleFile simpleFile = new SimpleFile();
                                simpleFile.setType(0);
                                // Each stored URL is the path returned by the upload, prefixed
                                // with FQUtils.oss_url.
                                simpleFile.setUrl(FQUtils.oss_url + arr[i]);
                                imageList.add(simpleFile);
                            }
                            log.setImageList(imageList);
                            writeLogView.mediaResourceTypeNum--;
                        } else if (fileType == 1) {
                            List<SimpleFile> simpleFileList = new ArrayList<>();
                            for (int i = 0; i < arr.length; i++) {
                                SimpleFile simpleFile = new SimpleFile();
                                simpleFile.setType(1);
                                simpleFile.setUrl(FQUtils.oss_url + arr[i]);
                                // Name and size come from accessoryList at the same index, so the
                                // i-th returned path must belong to the i-th local attachment in
                                // upload order.
                                simpleFile.setName(writeLogView.accessoryList.get(i).getName());
                                simpleFile.setSize(writeLogView.accessoryList.get(i).getSize());
                                simpleFileList.add(simpleFile);
                            }
                            log.setAccessoryList(simpleFileList);
                            writeLogView.mediaResourceTypeNum--;
                        } else if (fileType == 2) {
                            List<SimpleFile> simpleFileList = new ArrayList<>();
                            for (int i = 0; i < arr.length; i++) {
                                SimpleFile simpleFile = new SimpleFile();
                                simpleFile.setType(2);
                                simpleFile.setUrl(FQUtils.oss_url + arr[i]);
                                JSONObject jsonObject = new JSONObject();
                                // Each voice entry gets the duration held on the view; only one
                                // voice file is uploaded below.
                                jsonObject.put("duration", writeLogView.duration);
                                simpleFile.setAttributes(jsonObject);
                                simpleFileList.add(simpleFile);
                            }
                            log.setVoiceList(simpleFileList);
                            writeLogView.mediaResourceTypeNum--;
                        }
                        // Zero means every group started below has decremented the counter, so the
                        // log now carries all its media lists and is saved.
                        if (writeLogView.mediaResourceTypeNum == 0) {
                            commitLog(log);
                        }
                    }
                }
            };

            if (writeLogView.imageList != null && writeLogView.imageList.size() > 0) {
                // The counter is incremented before the upload starts so the callback's decrement
                // balances it; it is not reset here, so it must start at zero for the count to
                // close.
                writeLogView.mediaResourceTypeNum = writeLogView.mediaResourceTypeNum + 1;

                List<String> absolutePathList = new ArrayList<>();
                for (int i = 0; i < writeLogView.imageList.size(); i++) {
                    absolutePathList.add(writeLogView.imageList.get(i).getAbsolutePath());
                }
                // Code 0 is used here, 1 for attachments and 2 for voice, the same codes the
                // callback branches on.
                new FQOSS(context, "正在上传媒体资源...", callback).execute(absolutePathList, 0);
            }

            if (writeLogView.accessoryList != null && writeLogView.accessoryList.size() > 0) {
                writeLogView.mediaResourceTypeNum = writeLogView.mediaResourceTypeNum + 1;

                List<String> absolutePathList = new ArrayList<>();
                for (int j = 0; j < writeLogView.accessoryList.size(); j++) {
                    absolutePathList.add(writeLogView.accessoryList.get(j).getAbsolutePath());
                }
                new FQOSS(context, "正在上传媒体资源...", callback).execute(absolutePathList, 1);
            }

            // The single voice file forms its own group with a one-element path list.
            if (writeLogView.voiceFile != null) {
                writeLogView.mediaResourceTypeNum = writeLogView.mediaResourceTypeNum + 1;

                List<String> absolutePathList = new ArrayList<>();
                absolutePathList.add(writeLogView.voiceFile.getAbsolutePath());
                new FQOSS(context, "正在上传媒体资源...", callback).execute(absolutePathList, 2);
            }
        } else {
            // With no media to upload, the log is sent immediately.
            commitLog(log);
        }
    }

    public void commitLog(Log log) {
        // The request envelope carries the method name, the current local time formatted as
        // yyyy-MM-dd HH:mm:ss, and the serialized log under data.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "saveLog");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // For a type outside 0 to 2 no data entry is added, but the request is still sent.
        if (log.getType() == 0) {
            DayLog dayLog = (DayLog) log;
            Utils.println(JSONObject.toJSON(dayLog));
            jsonObject.put("data", JSONObject.toJSON(dayLog));
        } else if (log.getType() == 1) {
            WeekLog weekLog = (WeekLog) log;
            jsonObject.put("data", JSONObject.toJSON(weekLog));
        } else if (log.getType() == 2) {
            MonthLog monthLog = (MonthLog) log;
            jsonObject.put("data", JSONObject.toJSON(monthLog));
        }
        // Posts the envelope to BUSINESS_APPLICATION_URL_1; this class does not handle the reply.
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "writeLog", jsonObject, true);
    }
}
