/*
 * Builds the JSON requests for the calendar and schedule screens and hands each one to
 * callNetworkLibrary from BasePresenter. Every request uses the same envelope: a method name the
 * server acts on, the current device time formatted as yyyy-MM-dd HH:mm:ss, and a data object
 * holding that call's parameters. Each call also passes a callback name, which can differ from the
 * method name, and a true or false flag that varies from call to call.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.Date;
import java.util.List;

public class ScheduleListPresenter extends BasePresenter {
    public ScheduleListPresenter(IBaseView baseView, Context context) {
        super(baseView, context);
    }

    /**
     * 改变、获取日历状态
     */
    public void getCalendarState(String dateStart, String dateEnd) {
        // Asks for day statuses between dateStart and dateEnd, which are passed through unchanged
        // in the form the caller supplies.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "calendarStatus");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("dateStart", dateStart);
        data.put("dateEnd", dateEnd);

        jo_send.put("data", data);

        // The callback name here is calendarState, while the method sent is calendarStatus.
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "calendarState", jo_send, true);
    }

    /**
     * 根据日期获取日程信息
     */
    public void getScheduleList(String date) {
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "findScheduleByDate");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("date", date);

        jo_send.put("data", data);

        // Sends a single date and registers the callback name scheduleList.
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "scheduleList", jo_send, false);
    }

    /**
     * 获取日程详细信息
     */
    public void getTheScheduleDetails(String scheduleId, String receiveTime) {
        // Requests one schedule's details by id together with a date, sent under the key date.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "infoScheduleInfo");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", scheduleId);
        data.put("date", receiveTime);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "theScheduleDetails", jo_send, true);
    }

    /**
     * 获取回复信息
     */
    public void getCommentList(int currentPage, String scheduleId, String receiverTime) {
        // Fetches one page of replies for a schedule on a given date.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "replyDetail");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("currentPage", currentPage);
        // The page size is fixed at 300, so currentPage counts pages of 300 replies.
        data.put("pageSize", 300);
        data.put("id", scheduleId);
        data.put("date", receiverTime);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "commentList", jo_send, false);
    }

    /**
     * 获取操作日志信息
     */
    public void getOperateHistory(String scheduleId) {
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "listScheduleLog");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", scheduleId);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "operateHistory", jo_send, false);
    }

    /**
     * 出席/拒绝参加
     */
    public void confirmForSchedule(String id, int status) {
        // The same statusScheduleInfo request carries both choices; only the status value in data
        // tells them apart.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "statusScheduleInfo");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("status", status);

        jo_send.put("data", data);

        // A status of 1 registers the callback name acceptSchedule; any other value, including 0
        // or negative numbers, registers refuseSchedule.
        String method;
        if (status == 1)
            method = "acceptSchedule";
        else
            method = "refuseSchedule";
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, method, jo_send, true);
    }

    /**
     * 发送评论
     */
    public void sendComment(String id, String replyUserId, String content, String date) {
        // Posts a reply to a schedule, with replyUserId naming the user being answered and date
        // tying the reply to a day.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "saveLogReplay");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        // The type is fixed at 1 for every comment sent from here.
        data.put("type", 1);
        data.put("id", id);
        data.put("replyUserId", replyUserId);
        data.put("content", content);
        data.put("date", date);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "sendComment", jo_send, true);
    }

    /**
     * 删除评论
     */
    public void deleteComment(String id) {
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "deleteReply");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "deleteComment", jo_send, true);
    }

    /**
     * 分享日程
     */
    public void shareSchedule(String id, List<String> userIds, String date) {
        // Shares a schedule with several users on a given date.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "shareSchedule");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);
        // The list of user ids is placed into the data object as given.
        data.put("userIds", userIds);
        data.put("date", date);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "shareSchedule", jo_send, true);
    }

    /**
     * 删除日程
     */
    public void deleteSchedule(String id) {
        // Deletes a schedule by id, sending delScheduleInfo under the callback name
        // deleteSchedule.
        JSONObject jo_send = new JSONObject();
        jo_send.put("method", "delScheduleInfo");
        jo_send.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        JSONObject data = new JSONObject();
        data.put("id", id);

        jo_send.put("data", data);

        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "deleteSchedule", jo_send, true);
    }
}
