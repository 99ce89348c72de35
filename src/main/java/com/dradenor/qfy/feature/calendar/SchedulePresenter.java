/*
 * Builds and sends the calendar's schedule requests. Each request wraps its fields in a "data"
 * object beside a "method" name and a current "yyyy-MM-dd HH:mm:ss" timestamp, then passes it to
 * the hosting BaseActivity's HandlerNet under a name that tags the request. So every Context
 * passed in must be a BaseActivity. Saving a schedule goes through newSchedulePrepare first. It
 * uploads any local attachments through FQOSS and calls newSchedule only after
 * newScheduleView.mediaResourceTypeNum, the count of pending uploads shared with the view, drops
 * back to zero.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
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

public class SchedulePresenter{

    /**
     * Checks the title, then either saves at once or uploads the attachments first. An empty title
     * shows a toast and sends nothing, and the keyboard stays open.
     */
    public static void newSchedulePrepare(Context context,final NewScheduleView newScheduleView, final Schedule schedule){
        if(TextUtils.isEmpty(schedule.getTitle())){
            Utils_alert.showToast(context,context.getString(R.string.please_input_schedule_title));
            return;
        }

        ((BaseActivity)context).hideSoftInputWindow();

        // With no attachments the schedule is saved with whatever accessory list it already
        // carries.
        if(newScheduleView.accessoryList == null || newScheduleView.accessoryList.size() == 0){
            newSchedule(context,schedule);
        }else {
            // Attachments with no local absolute path are treated as already stored remotely and
            // keep their id and URL. Those with a path still have to be uploaded.
            final List<AccessoryFile> uploadedList = new ArrayList<>();
            final List<AccessoryFile> uploadList = new ArrayList<>();
            // Runs after the upload. It rebuilds the schedule's accessory list from both groups
            // and saves once no upload is pending.
            FQOSS.Callback ossNewCallback = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> result) {
                    int fileType = (int)result.get("fileType");
                    String resource_urls = (String)result.get("resourceUrls");
                    // An empty URL string means nothing came back. In that case the counter is
                    // decremented so a later attempt can save, and no save request is sent.
                    if(resource_urls.length()==0){
                        if(fileType == 1){
                            newScheduleView.mediaResourceTypeNum = newScheduleView.mediaResourceTypeNum -1;
                        }
                        Utils_alert.showToast(context,"媒体资源上传失败");
                        return;
                    }else {
                        // The last character is dropped before splitting on commas. For example
                        // "a.jpg,b.jpg," becomes "a.jpg,b.jpg" and splits into two names.
                        resource_urls = resource_urls.substring(0,resource_urls.length()-1);
                    }
                    String[] resource_urls_arr = resource_urls.split(",");

                    // Only file type 1 is handled here. For any other type the counter is not
                    // decremented, so the save below runs only if the counter is already zero.
                    if(fileType == 1){
                        List<SimpleFile> temp = new ArrayList<>();
                        for (int i = 0; i < uploadedList.size(); i++) {
                            SimpleFile simpleFile = new SimpleFile();
                            simpleFile.setType(1);
                            simpleFile.setId(uploadedList.get(i).getId());
                            simpleFile.setUrl(uploadedList.get(i).getUrl());
                            simpleFile.setName(uploadedList.get(i).getName());
                            simpleFile.setSize(uploadedList.get(i).getSize());
                            temp.add(simpleFile);
                        }
                        // Returned names are paired with uploadList by position: the i-th name
                        // takes the name and size of the i-th local file. This needs the upload to
                        // return one name per file, in the same order.
                        for (int i = 0; i < resource_urls_arr.length; i++) {
                            SimpleFile simpleFile = new SimpleFile();
                            simpleFile.setType(1);
                            simpleFile.setUrl(FQUtils.oss_url+resource_urls_arr[i]);
                            simpleFile.setName(uploadList.get(i).getName());
                            simpleFile.setSize(uploadList.get(i).getSize());
                            temp.add(simpleFile);
                        }
                        schedule.setAccessoryList(temp);
                        // The counter is decremented only after the accessory list is set, so the
                        // save below sends the full list.
                        newScheduleView.mediaResourceTypeNum = newScheduleView.mediaResourceTypeNum -1;
                    }
                    // The save waits until every pending upload has come back. With one upload the
                    // counter goes 1 to 0 here and the save starts.
                    if(newScheduleView.mediaResourceTypeNum == 0){
                        newSchedule(context,schedule);
                    }
                }
            };

            if(newScheduleView.accessoryList!=null && newScheduleView.accessoryList.size()>0){
                List<String> up_list_absolute_path = new ArrayList<>();
                for (int i = 0; i < newScheduleView.accessoryList.size(); i++) {
                    if(!TextUtils.isEmpty(newScheduleView.accessoryList.get(i).getAbsolutePath())) {
                        uploadList.add(newScheduleView.accessoryList.get(i));
                        up_list_absolute_path.add(newScheduleView.accessoryList.get(i).getAbsolutePath());
                    }else {
                        uploadedList.add(newScheduleView.accessoryList.get(i));
                    }
                }
                // The counter is raised before the upload starts, so the callback can bring it
                // back to zero.
                if(up_list_absolute_path.size()>0) {
                    newScheduleView.mediaResourceTypeNum++;
                    //上传附件到oss
                    new FQOSS(context, "正在上传媒体资源...", ossNewCallback).execute(up_list_absolute_path, 1);
                }else {
                    // Every attachment is already remote, so the list is copied straight into the
                    // schedule and saved without an upload.
                    List<SimpleFile> temp = new ArrayList<>();
                    for (int i = 0; i < uploadedList.size(); i++) {
                        SimpleFile simpleFile = new SimpleFile();
                        simpleFile.setType(1);
                        simpleFile.setId(uploadedList.get(i).getId());
                        simpleFile.setUrl(uploadedList.get(i).getUrl());
                        simpleFile.setName(uploadedList.get(i).getName());
                        simpleFile.setSize(uploadedList.get(i).getSize());
                        temp.add(simpleFile);
                    }
                    schedule.setAccessoryList(temp);
                    newSchedule(context,schedule);
                }
            }
        }
    }

    /**
     * The whole Schedule is turned into JSON as the "data" payload, including the accessory list
     * set above.
     */
    public static void newSchedule(Context context, Schedule schedule){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "saveScheduleInfo");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        pass_obj.put("data", JSONObject.toJSON(schedule));
        ((BaseActivity) context).HandlerNet("saveScheduleInfo", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * Asks for calendar status over a date range. Both bounds are passed as given strings.
     */
    public static void calendarStatus(Context context, String dateStart, String dateEnd){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "calendarStatus");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("dateStart",dateStart);
        data_obj.put("dateEnd",dateEnd);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("calendarStatus", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    public static void findScheduleByDate(Context context, String date){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "findScheduleByDate");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("date",date);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("findScheduleByDate", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    public static void infoScheduleInfo(Context context,String id,String date){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "infoScheduleInfo");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        data_obj.put("date",date);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("infoScheduleInfo", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * The page size is fixed at 300 replies, so only currentPage changes between calls.
     */
    public static void replyDetail(Context context,int currentPage,String id,String date){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "replyDetail");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("currentPage",currentPage);
        data_obj.put("pageSize",300);
        data_obj.put("id",id);
        data_obj.put("date",date);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("replyDetail", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    public static void listScheduleLog(Context context,String id){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "listScheduleLog");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("listScheduleLog", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * The payload always says "statusScheduleInfo", but the name given to HandlerNet depends on
     * status. A status of 1 becomes "acceptSchedule", and any other value, such as 0 or 2, becomes
     * "refuseSchedule".
     */
    public static void statusScheduleInfo(Context context,String id,int status){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "statusScheduleInfo");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        data_obj.put("status",status);
        pass_obj.put("data", data_obj);
        String methodName = "";
        if(status == 1){
            methodName = "acceptSchedule";
        }else{
            methodName = "refuseSchedule";
        }
        ((BaseActivity) context).HandlerNet(methodName, pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * The reply is sent with type fixed at 1. replyUserId names the user being replied to.
     */
    public static void saveLogReplay(Context context,String id,String replyUserId,String content,String date){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "saveLogReplay");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("type",1);
        data_obj.put("id",id);
        data_obj.put("replyUserId",replyUserId);
        data_obj.put("content",content);
        data_obj.put("date",date);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("saveLogReplay", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    public static void deleteReply(Context context,String id){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "deleteReply");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("deleteReply", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * The userIds list is put into the payload as it is, for the JSON library to turn into an
     * array.
     */
    public static void shareSchedule(Context context,String id,List<String> userIds,String date){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "shareSchedule");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        data_obj.put("userIds",userIds);
        data_obj.put("date",date);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("shareSchedule", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * Same envelope as the other requests, but with a deleting message shown while it runs.
     */
    public static void delScheduleInfo(Context context,String id){
        JSONObject pass_obj = new JSONObject();
        pass_obj.put("method", "delScheduleInfo");
        pass_obj.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject data_obj = new JSONObject();
        data_obj.put("id",id);
        pass_obj.put("data", data_obj);
        ((BaseActivity) context).HandlerNet("delScheduleInfo", pass_obj, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在删除数据");
    }
}
