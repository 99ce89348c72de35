/*
 * Builds and sends the log feature's server requests through static calls. Each method creates a
 * JSONObject with a "method" name, a "timestamp" in "yyyy-MM-dd HH:mm:ss" taken from the current
 * time and, except for the rule list, a "data" object. It then casts the context to BaseActivity
 * and passes the request to HandlerNet with its own tag, the same business URL and a loading
 * message. The context must be a BaseActivity; otherwise the cast throws ClassCastException before
 * anything is sent. No method returns a value.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanRequest;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.Date;
import java.util.List;

public class LogFunctionPresenter {
    /**
     * 供调用方法
     * 获取日志列表
     */
    public static void getLogList(Context context, int currentPage, int type, String startTime, String endTime, List<String> userList) {
        // Lists logs one page at a time with a fixed page size of 10; currentPage is sent
        // unchanged, so the caller's numbering is what the request carries.
        JSONObject log = new JSONObject();
        log.put("method", "listLog");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("currentPage", currentPage);
        log_params.put("pageSize", 10);
        // queryType, startDate, endDate and sendUserIds come straight from the arguments, with no
        // checks added here.
        log_params.put("queryType", type);//查询标签
        log_params.put("startDate", startTime);//查询开始时间
        log_params.put("endDate", endTime);//查询结束时间
        log_params.put("sendUserIds", userList);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("logList", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * 供调用方法
     * 获取日志详情
     */
    public static void getTheLogDetails(Context context, String logId) {
        // Fetches one log by id under the tag "theLogDetails".
        JSONObject log = new JSONObject();
        log.put("method", "logDetail");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("theLogDetails", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");
    }

    /**
     * 供调用方法
     * 点赞或取消赞
     */
    public static void praise(Context context, String praiseType, String logId) {
        JSONObject log = new JSONObject();
        log.put("method", "saveLike");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        // The like type is sent under the key "bbsId", next to the log id.
        log_params.put("bbsId", praiseType);
        log_params.put("logId", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("praise", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在提交数据");

    }

    /**
     * 供调用方法
     * 查询评论列表
     */
    public static void getCommentList(Context context, int currentPage, String logId) {
        // A comment page holds up to 300 entries, against 10 for the log list.
        JSONObject log = new JSONObject();
        log.put("method", "replyDetail");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("currentPage", currentPage);
        log_params.put("pageSize", 300);
        log_params.put("id", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("commentList", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在加载数据");

    }

    /**
     * 供调用方法
     * 评论
     *
     * @param type        评论类型
     * @param logId       日志id
     * @param relyUserId  回复人id
     * @param content     内容
     * @param sendMessage 作为date字段发送
     */
    public static void sendComment(Context context, int type, String logId, String relyUserId, String content, String sendMessage) {
        JSONObject log = new JSONObject();
        log.put("method", "saveLogReplay");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("type", type);//评论类型
        log_params.put("id", logId);// 日志id
        // The parameter relyUserId is sent under the key "replyUserId".
        log_params.put("replyUserId", relyUserId);// 回复人id
        log_params.put("content", content);//内容
        log_params.put("date", sendMessage);
        log.put("data", log_params);

        ((BaseActivity) context).HandlerNet("sendComment", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");

    }

    /**
     * 供调用方法
     * 删除评论
     *
     * @param logId 评论id
     */
    public static void deleteComment(Context context, String logId) {
        // Sends method "deleteReply" with only the id in data.
        JSONObject log = new JSONObject();
        log.put("method", "deleteReply");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("deleteComment", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在删除数据");
    }

    /**
     * 供调用方法
     * 转发日志
     *
     * @param logId      日志ID
     * @param shareUsers 转发用户id
     */
    public static void shareLog(Context context, String logId, List<String> shareUsers) {
        // Share targets go as a list under "shareUsers", beside the log id.
        JSONObject log = new JSONObject();
        log.put("method", "saveShare");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);// 日志id
        log_params.put("shareUsers", shareUsers);// 转发用户id
        log.put("data", log_params);

        ((BaseActivity) context).HandlerNet("shareLog", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");

    }

    /**
     * 供调用方法
     * 获取日志规则
     */
    public static void getLogRuleList(Context context) {
        // Takes no parameters, so this request carries no "data" object at all.
        JSONObject log = new JSONObject();
        log.put("method", "ruleList");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        ((BaseActivity) context).HandlerNet("logRuleList", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 供调用方法
     * 保存日志规则
     */
    public static void addLogRule(Context context, LogRuleBeanRequest infoForAdd) {
        // Hides the soft keyboard first, then reuses the same BaseActivity for the request.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.hideSoftInputWindow();
        JSONObject log = new JSONObject();
        log.put("method", "saveLogRule");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // The whole request bean becomes the data object through JSONObject.toJSON, so the bean's
        // fields decide the keys sent.
        log.put("data", JSONObject.toJSON(infoForAdd));
        baseActivity.HandlerNet("addLogRule", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 供调用方法
     * 获取日志规则详情
     */
    public static void getTheLogRuleDetails(Context context, String logId) {
        // Fetches one rule by id under the tag "theLogRuleDetails".
        JSONObject log = new JSONObject();
        log.put("method", "logRuleDetail");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("theLogRuleDetails", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 供调用方法
     * 删除日志规则
     */
    public static void deleteLogRule(Context context, String logId) {
        // Deletes one rule by id; the loading message is the same as for other sends.
        JSONObject log = new JSONObject();
        log.put("method", "deleteLogRule");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("deleteLogRule", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 供调用方法
     * 获取提交规则详情
     */
    public static void getTheRuleCommitDetails(Context context, String logId, String startsSubmitDate, String cutoffDatesForSubmission) {
        // Rule submission details take the rule id plus a start date and a cutoff date, sent as
        // startDate and endDate under method "ruleDetail".
        JSONObject log = new JSONObject();
        log.put("method", "ruleDetail");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("id", logId);
        log_params.put("startDate", startsSubmitDate);
        log_params.put("endDate", cutoffDatesForSubmission);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("ruleCommitDetails", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

    /**
     * 供调用方法
     * 催交
     */
    public static void remindCommit(Context context, String ruleId, String userId) {
        // Sends a reminder for one user under one rule; both ids go unchanged into data.
        JSONObject log = new JSONObject();
        log.put("method", "remind");
        log.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JSONObject log_params = new JSONObject();
        log_params.put("ruleId", ruleId);
        log_params.put("userId", userId);
        log.put("data", log_params);
        ((BaseActivity) context).HandlerNet("remindCommit", log, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在发送数据");
    }

}
