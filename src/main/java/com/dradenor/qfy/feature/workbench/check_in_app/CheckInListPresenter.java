/*
 * Builds JSON requests for the check-in feature and hands each one to the hosting BaseActivity's
 * HandlerNet, together with a request tag, a mode number, an endpoint URL and a progress text. The
 * list, detail, share and submit requests have the same shape: a "method" name, a "yyyy-MM-dd
 * HH:mm:ss" timestamp and a "data" object. The two customer requests instead use an "action" key,
 * send no timestamp and go to another endpoint. Submitting goes through checkInCommitPrepare,
 * which first uploads the chosen pictures and voice through FQOSS and writes the returned URLs
 * into the CheckIn. It then calls checkInCommit once the counter on CheckInCommitView falls to
 * zero. Every method casts its Context to BaseActivity, so callers must pass such an activity or a
 * ClassCastException is thrown.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckIn;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 描述：打卡列表界面的 presenter
 */
public class CheckInListPresenter {
    /**
     * 获取打卡列表
     */
    public static void getCheckInList(Context mContext, int currentPage, int queryType, String startDate, String endDate, List<String> sendingPerson, int pageSize) {
        // The list query is paged: currentPage and pageSize are sent inside "data" next to the
        // query type, the date range and the selected senders under signUsers.
        JSONObject object = new JSONObject();
        object.put("method", "listSign");
        object.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject object1 = new JSONObject();
        object1.put("currentPage", currentPage);
        object1.put("pageSize", pageSize);
        object1.put("queryType", queryType);
        object1.put("startDate", startDate);
        object1.put("endDate", endDate);
        object1.put("signUsers", sendingPerson);
        object.put("data", object1);

        BaseActivity baseActivity = (BaseActivity) mContext;
        // Uses the same endpoint, mode 3 and progress text as the detail, share and submit
        // requests; only the tag and the payload differ.
        baseActivity.HandlerNet("checkInList", object, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 获取打卡详情
     *
     * @param id 打卡的ID
     */
    public static void getTheCheckInDetails(Context mContext, String id) {
        // The detail request carries only the check-in id inside "data" and is sent under the tag
        // "theCheckInDetails".
        JSONObject object = new JSONObject();
        object.put("method", "signDetail");
        object.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject object1 = new JSONObject();
        object1.put("id", id);
        object.put("data", object1);

        BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.HandlerNet("theCheckInDetails", object, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 分享打卡
     */
    public static void shareCheckIn(Context mContext, String id, List<String> shareUserId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "saveSignShare");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("id", id);
        // The chosen receivers are passed as the shareUsers list, next to the id of the check-in
        // being shared.
        jsonObject1.put("shareUsers", shareUserId);
        jsonObject.put("data", jsonObject1);

        BaseActivity mActivity = (BaseActivity) mContext;
        mActivity.HandlerNet("shareCheckIn", jsonObject, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /*
    提交打卡前先上传选择的图片和录音
     */
    public static void checkInCommitPrepare(final Context mContext, final CheckInCommitView checkInCommitView, final CheckIn checkIn) {
        // 打卡的接收人不能为空
        if (checkIn.getSendUserIds() != null && checkIn.getSendUserIds().size() > 0) {
            ((BaseActivity) mContext).hideSoftInputWindow();    //隐藏键盘
            // Uploads are needed only when at least one picture is chosen or a voice file exists.
            // With neither, the check-in is submitted at once in the else branch. Receivers are
            // checked first, so the keyboard is hidden only when they are present.
            if ((checkInCommitView.selpicarr != null && checkInCommitView.selpicarr.size() != 0) || checkInCommitView.voiceFile != null) {    // 判断图片或录音文件是否用用户选择，有的话先上传图片或录音文件
                // One callback serves both uploads. It tells them apart by the "fileType" entry (0
                // for pictures, 2 for voice) and uses mediaResourceTypeNum as a countdown, so
                // checkInCommit runs when the counter reaches 0. Example: with pictures and voice
                // chosen, the counter is raised by 2; the picture result lowers it by 1 and the
                // voice result lowers it again, which submits.
                FQOSS.Callback callback = new FQOSS.Callback() {
                    @Override
                    public void complete(Map<String, Object> map) {
                        int fileType = (int) map.get("fileType");
                        String resourceUrls = (String) map.get("resourceUrls");
                        if (resourceUrls.length() != 0) {
                            // The upload result is a comma-joined list with a trailing comma, e.g.
                            // "a.jpg,b.jpg," becomes ["a.jpg", "b.jpg"]; an empty string skips
                            // this block and is counted in the else branch below.
                            String[] split = resourceUrls.substring(0, resourceUrls.length() - 1).split(",");   // 去除最后面的逗号，并分隔逗号
                            switch (fileType) {
                                case 0: // 图片
                                    List<SimpleFile> imageList = new ArrayList<>();
                                    for (int i = 0; i < split.length; i++) {
                                        SimpleFile simpleFile = new SimpleFile();
                                        simpleFile.setType(0);
                                        // Each split entry is prefixed with FQUtils.oss_url to
                                        // form the stored URL; for example "a.jpg" becomes oss_url
                                        // followed by "a.jpg".
                                        simpleFile.setUrl(FQUtils.oss_url + split[i]);
                                        imageList.add(simpleFile);
                                    }
                                    checkIn.setImageList(imageList);
                                    checkInCommitView.mediaResourceTypeNum--;
                                    break;
                                case 2: // 语音
                                    JSONObject jsonObject2;
                                    List<SimpleFile> voiceList = new ArrayList<>();
                                    for (int i = 0; i < split.length; i++) {
                                        SimpleFile simpleFile = new SimpleFile();
                                        simpleFile.setType(2);
                                        simpleFile.setUrl(FQUtils.oss_url + split[i]);
                                        jsonObject2 = new JSONObject();
                                        // Every voice entry carries the recorded duration from the
                                        // view as a "duration" attribute.
                                        jsonObject2.put("duration", checkInCommitView.duration);
                                        simpleFile.setAttributes(jsonObject2);
                                        voiceList.add(simpleFile);
                                    }
                                    checkIn.setVoiceList(voiceList);
                                    checkInCommitView.mediaResourceTypeNum--;
                                    break;
                            }
                            if (checkInCommitView.mediaResourceTypeNum == 0) { // 图片和录音文件是否都上传成功
                                checkInCommit(mContext, checkIn);
                            }
                        } else if (fileType == 0 || fileType == 2) {
                            checkInCommitView.mediaResourceTypeNum--;
                            if (checkInCommitView.mediaResourceTypeNum == 0) {
                                checkInCommit(mContext, checkIn);
                            }
                        }
                    }
                };
                // The counter is raised before each upload starts, so the countdown includes it.
                // The picture paths are taken from the chosen files and uploaded as type 0.
                if (checkInCommitView.selpicarr != null && checkInCommitView.selpicarr.size() > 0) {
                    checkInCommitView.mediaResourceTypeNum++;
                    List<String> mediaResourceUrl = new ArrayList<>();
                    for (int index = 0; index < checkInCommitView.selpicarr.size(); index++)
                        mediaResourceUrl.add(checkInCommitView.selpicarr.get(index).getFile_path());
                    new FQOSS(mContext, "正在上传媒体资源...", callback).execute(mediaResourceUrl, 0);
                }
                // The voice file is uploaded on its own, by its absolute path, as type 2.
                if (checkInCommitView.voiceFile != null) {
                    checkInCommitView.mediaResourceTypeNum++;
                    List<String> mediaResourceUrl = new ArrayList<>();
                    mediaResourceUrl.add(checkInCommitView.voiceFile.getAbsolutePath());
                    new FQOSS(mContext, "正在上传媒体资源...", callback).execute(mediaResourceUrl, 2);
                }
            } else {    // 否则直接提交打卡
                checkInCommit(mContext, checkIn);
            }
        } else {
            // When there are no receivers, only a toast is shown; nothing is uploaded or sent.
            Utils_alert.showToast(mContext, mContext.getString(R.string.please_select_the_receiver_first));
        }
    }

    /**
     * Serialises the whole CheckIn with JSONObject.toJSON as "data". When it is called from the
     * upload callback, the image and voice lists set there are therefore part of the request.
     */
    public static void checkInCommit(Context mContext, CheckIn checkIn) {
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("method", "saveSign");
        jsonObject2.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        jsonObject2.put("data", JSONObject.toJSON(checkIn));

        BaseActivity mActivity = (BaseActivity) mContext;
        mActivity.HandlerNet("checkInCommit", jsonObject2, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 保存客户位置
     *
     * @param longitude     经度
     * @param latitude      纬度
     * @param address       地址
     * @param compid        企业id
     * @param custId        当前客户id
     */
    public static void saveCustomerLocation(Context mContext, String compid, String custId, double longitude, double latitude, String address) {
        // Customer requests use an "action" key with no timestamp, mode 4 and the
        // BUSINESS_APPLICATION_URL_2_2 endpoint.
        JSONObject object = new JSONObject();
        object.put("action", "add_qd_visittime9");

        JSONObject object1 = new JSONObject();
        object1.put("compid", compid);
        object1.put("custid", custId);
        object1.put("isVisit", 1);

        // Zero coordinates and a null address count as absent and are left out of "data". For
        // example, longitude 0 with latitude 30.5 sends only latitude.
        if (longitude != 0)
            object1.put("longitude", longitude);
        if (latitude != 0)
            object1.put("latitude", latitude);
        if (address != null)
            object1.put("address", address);

        object.put("data", object1);
        BaseActivity mActivity = (BaseActivity) mContext;
        mActivity.HandlerNet("saveCustomerLocation", object, 4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "正在发送数据");
    }

    /**
     * 搜索客户并获得位置点
     */
    public static void seach_cust(Context mContext, String custName, LatLng myLocation) {
        // Without a known location no search is made; the user only sees a toast.
        if (myLocation == null) {
            Utils_alert.showToast(mContext, "没有位置信息");
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("action", "get_sign_in_cust9");

        JSONObject object2 = new JSONObject();
        object2.put("compid", FQUtils.companyId);
        object2.put("userId", FQUtils.userId);
        // The search is centred on the current position, with searchType 1, the typed name as
        // searchValue and a fixed "raidus" of 10000.
        object2.put("longitude", myLocation.longitude);
        object2.put("latitude", myLocation.latitude);
        object2.put("searchType", 1);
        object2.put("searchValue", custName);
        object2.put("raidus", 10000);
        obj.put("data", object2);
        BaseActivity mActivity = (BaseActivity) mContext;
        // An empty progress text is passed here, unlike the other requests in this class.
        mActivity.HandlerNet("search_cust", obj, 4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "");
    }
}
