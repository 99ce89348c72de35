/*
 * Validates a new schedule, uploads any attachments that are still only on the device, and then
 * submits the schedule to the business server. Attachments on the view are split into
 * already-uploaded entries and local files. Local files go to an FQOSS upload whose callback
 * merges the returned paths with the uploaded entries into the schedule's accessory list. The
 * view's mediaResourceTypeNum counter is raised before an upload starts and lowered in the
 * callback, and the save is sent once it falls to zero. Without local files, the accessory list is
 * built at once and the save is sent directly.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.Schedule;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewSchedulePresenter extends BasePresenter {

    /**
     * View that owns the attachment list and the pending-upload counter that this presenter reads
     * and changes.
     */
    private NewScheduleView newScheduleView;

    public NewSchedulePresenter(IBaseView baseView, Context context, NewScheduleView newScheduleView) {

        super(baseView, context);

        this.newScheduleView = newScheduleView;
    }

    /**
     * Entry point for saving: the request is sent at once, after the upload callback, or not at
     * all when the title is missing.
     */
    public void newSchedulePrepare(final Schedule schedule) {

        // An empty or null title stops here with a toast, so no upload or request is started.
        if (TextUtils.isEmpty(schedule.getTitle())) {

            Utils_alert.showToast(context, context.getString(R.string.please_input_schedule_title));
        } else {

            ((BaseActivity) context).hideSoftInputWindow();

            // With a null or empty attachment list the schedule is saved as-is, with no accessory
            // list set.
            if (newScheduleView.accessoryList != null && newScheduleView.accessoryList.size() != 0) {

                // 已上传至服务器的附件
                final List<AccessoryFile> uploadedList = new ArrayList<>();

                // 本地待上传附件
                final List<AccessoryFile> uploadList = new ArrayList<>();

                // 回调函数
                FQOSS.Callback callback = new FQOSS.Callback() {

                    // Runs when the FQOSS upload finishes; the map carries the upload type and the
                    // uploaded paths joined into one string.
                    @Override
                    public void complete(Map<String, Object> map) {

                        int fileType = (int) map.get("fileType");
                        String resourceUrls = (String) map.get("resourceUrls");

                        if (resourceUrls.length() != 0) {

                            // The joined string ends with one extra character, dropped before
                            // splitting: "p1,p2," becomes "p1,p2" and then ["p1", "p2"].
                            resourceUrls = resourceUrls.substring(0, resourceUrls.length() - 1);

                            String[] resourceUrl = resourceUrls.split(",");

                            if (fileType == 1) {

                                List<SimpleFile> accessoryList = new ArrayList<>();

                                // Files already on the server come first and keep their server id;
                                // new uploads get no id.
                                for (int i = 0; i < uploadedList.size(); i++) {

                                    SimpleFile simpleFile = new SimpleFile();

                                    simpleFile.setType(1);
                                    simpleFile.setId(uploadedList.get(i).getId());
                                    simpleFile.setUrl(uploadedList.get(i).getUrl());
                                    simpleFile.setName(uploadedList.get(i).getName());
                                    simpleFile.setSize(uploadedList.get(i).getSize());

                                    accessoryList.add(simpleFile);
                                }

                                // The i-th returned path is paired with the i-th queued local file
                                // for name and size, so paths must come back in upload order and
                                // be no more than uploadList holds.
                                for (int i = 0; i < resourceUrl.length; i++) {

                                    SimpleFile simpleFile = new SimpleFile();

                                    simpleFile.setType(1);
                                    simpleFile.setUrl(FQUtils.oss_url + resourceUrl[i]);
                                    simpleFile.setName(uploadList.get(i).getName());
                                    simpleFile.setSize(uploadList.get(i).getSize());

                                    accessoryList.add(simpleFile);
                                }

                                schedule.setAccessoryList(accessoryList);

                                // Marks this type-1 upload as done, balancing the increment made
                                // before execute.
                                newScheduleView.mediaResourceTypeNum--;
                            }

                            // The counter is shared on the view, so the save waits until every
                            // pending upload has lowered it to zero.
                            if (newScheduleView.mediaResourceTypeNum == 0) {

                                newSchedule(schedule);
                            }
                        } else if (fileType == 1) {

                            // Still balances the increment made before the upload started.
                            newScheduleView.mediaResourceTypeNum--;
                        }
                    }
                };

                if (newScheduleView.accessoryList != null && newScheduleView.accessoryList.size() > 0) {

                    List<String> uploadList_path = new ArrayList<>();

                    // An attachment with a non-empty local path still needs uploading; one without
                    // a path is taken to be on the server already.
                    for (int i = 0; i < newScheduleView.accessoryList.size(); i++) {

                        // 有本地路径的附件需要上传
                        if (!TextUtils.isEmpty(newScheduleView.accessoryList.get(i).getAbsolutePath())) {

                            // 本地待上传附件集合
                            uploadList.add(newScheduleView.accessoryList.get(i));

                            // 本地待上传附件集合路径
                            uploadList_path.add(newScheduleView.accessoryList.get(i).getAbsolutePath());
                        } else {

                            // 已上传至服务器的附件
                            uploadedList.add(newScheduleView.accessoryList.get(i));
                        }
                    }

                    if (uploadList_path.size() > 0) {

                        // Incremented before execute so the callback's decrement can bring the
                        // counter back to its earlier value and trigger the save.
                        newScheduleView.mediaResourceTypeNum++;
                        new FQOSS(context, "正在上传媒体资源...", callback).execute(uploadList_path, 1);
                    } else {

                        // Nothing to upload: the server-side attachments are copied in the same
                        // way as in the callback, and the save runs synchronously.
                        List<SimpleFile> accessoryList = new ArrayList<>();

                        for (int i = 0; i < uploadedList.size(); i++) {

                            SimpleFile simpleFile = new SimpleFile();

                            simpleFile.setType(1);
                            simpleFile.setId(uploadedList.get(i).getId());
                            simpleFile.setUrl(uploadedList.get(i).getUrl());
                            simpleFile.setName(uploadedList.get(i).getName());
                            simpleFile.setSize(uploadedList.get(i).getSize());

                            accessoryList.add(simpleFile);
                        }

                        schedule.setAccessoryList(accessoryList);
                        newSchedule(schedule);

                    }
                }
            } else {

                newSchedule(schedule);
            }
        }
    }

    /**
     * Wraps the serialized schedule in a request envelope with the method name and the current
     * local time, and hands it to the base presenter's network call.
     */
    public void newSchedule(Schedule schedule) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "saveScheduleInfo");
        // The pattern gives a timestamp such as "2000-01-31 13:05:09" (24-hour clock).
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        jsonObject.put("data", JSONObject.toJSON(schedule));
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "newSchedule", jsonObject, true);
    }
}
