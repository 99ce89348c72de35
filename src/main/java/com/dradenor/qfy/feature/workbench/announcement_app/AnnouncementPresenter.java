package com.dradenor.qfy.feature.workbench.announcement_app;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.Announcement;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 公告表现（负责对接view层和modle层）
 */
public class AnnouncementPresenter
{
    /**
     * 发布公告流程
     */
    public static void commitAnnouncementPrepare(Context context, AnnouncementHomeView announcementHomeView, Announcement announcement)
    {
        if (TextUtils.isEmpty(announcement.getTitle()))
        {
            Utils_alert.showToast(context, context.getString(R.string.please_input_announcement_title));
        } else
        {
            if (TextUtils.isEmpty(announcement.getContent()))
            {
                Utils_alert.showToast(context, context.getString(R.string.please_input_announcement_content));
            } else
            {
                if (announcement.getUsers() == null || announcement.getUsers().size() == 0)
                {
                    Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                } else
                {
                    ((BaseActivity) context).hideSoftInputWindow();
                    if ((announcementHomeView.selpicarr != null && announcementHomeView.selpicarr.size() != 0) || (announcementHomeView.accessoryList != null && announcementHomeView.accessoryList.size() != 0))
                    {
                        //有图片或者有文件，都需要先上传再发布
                        FQOSS.Callback callback = new FQOSS.Callback()
                        {
                            @Override
                            public void complete(Map<String, Object> map)
                            {
                                int type = (int) map.get("fileType");
                                String str = (String) map.get("resourceUrls");
                                if (str.length() != 0)
                                {
                                    str = str.substring(0, str.length() - 1);
                                    String[] strs = str.split(",");
                                    if (type == 0)
                                    {
                                        //图片
                                        List<SimpleFile> simpleFileList = new ArrayList<>();
                                        for (int i = 0; i < strs.length; i++)
                                        {
                                            SimpleFile simpleFile = new SimpleFile();
                                            simpleFile.setType(0);
                                            simpleFile.setUrl(FQUtils.oss_url + strs[i]);
                                            simpleFileList.add(simpleFile);
                                        }
                                        announcement.setImageList(simpleFileList);
                                        announcementHomeView.mediaResourceTypeNum--;
                                    } else if (type == 1)
                                    {
                                        //附件
                                        List<SimpleFile> simpleFileList = new ArrayList<>();
                                        for (int i = 0; i < strs.length; i++)
                                        {
                                            SimpleFile simpleFile = new SimpleFile();
                                            simpleFile.setType(1);
                                            simpleFile.setUrl(FQUtils.oss_url + strs[i]);
                                            simpleFile.setName(announcementHomeView.accessoryList.get(i).getName());
                                            simpleFile.setSize(announcementHomeView.accessoryList.get(i).getSize());
                                            simpleFileList.add(simpleFile);
                                        }
                                        announcement.setAccessoryList(simpleFileList);
                                        announcementHomeView.mediaResourceTypeNum--;
                                    }
                                    if (announcementHomeView.mediaResourceTypeNum == 0)
                                    {
                                        commitAnnouncement(context, announcement);
                                    }
                                }
                            }
                        };
                        if (announcementHomeView.selpicarr != null && announcementHomeView.selpicarr.size() > 0)
                        {
                            //图片
                            announcementHomeView.mediaResourceTypeNum++;
                            List<String> piclist = new ArrayList<>();
                            for (int i = 0; i < announcementHomeView.selpicarr.size(); i++)
                            {
                                piclist.add(announcementHomeView.selpicarr.get(i).getFile_path());
                            }
                            String msg = "正在上传媒体资源...";
                            new FQOSS(context, msg, callback).execute(piclist, 0);
                        }
                        if (announcementHomeView.accessoryList != null && announcementHomeView.accessoryList.size() > 0)
                        {
                            announcementHomeView.mediaResourceTypeNum++;
                            List<String> piclist = new ArrayList<>();
                            for (int i = 0; i < announcementHomeView.accessoryList.size(); i++)
                            {
                                piclist.add(announcementHomeView.accessoryList.get(i).getAbsolutePath());
                            }
                            String msg = "正在上传媒体资源...";
                            new FQOSS(context, msg, callback).execute(piclist, 1);
                        }
                    } else
                    {
                        commitAnnouncement(context, announcement);
                    }
                }
            }
        }
    }

    /**
     * 发布公告
     *
     * @param announcement
     */
    public static void commitAnnouncement(Context context, Announcement announcement)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "saveNoticeInfo");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        jsonObject.put("data", JSONObject.toJSON(announcement));
        ((BaseActivity) context).HandlerNet("commitAnnouncement", jsonObject, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * 公告列表
     *
     * @param currentPage
     * @param startDate
     * @param endDate
     */
    public static void getAnnouncementList(Context context, int currentPage, String startDate, String endDate)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "listPageNoticeInfo");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("currentPage", currentPage);
        data.put("pageSize", 10);
        data.put("startDate", startDate);
        data.put("endDate", endDate);
        jsonObject.put("data", data);

        ((BaseActivity) context).HandlerNet("announcementList", jsonObject, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * 获取公告详情
     *
     * @param id
     */
    public static void getTheAnnouncementDetails(Context context, String id)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "infoNoticeInfo");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("markRead", 1);
        jsonObject.put("data", data);

        ((BaseActivity) context).HandlerNet("theAnnouncementDetails", jsonObject, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * 获取已读详情
     *
     * @param id
     */
    public static void getTheReadDetails(Context context, String id)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "noticeUserList");
        jsonObject.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);
        jsonObject.put("data", data);

        ((BaseActivity) context).HandlerNet("theReadDetails", jsonObject, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }
}
