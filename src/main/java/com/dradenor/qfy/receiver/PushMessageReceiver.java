/*
 * Receives push-service callbacks through the Alibaba Cloud push SDK's MessageReceiver base class
 * and turns each one into a single log line tagged "PushMessageReceiver". Every override only
 * builds a string from its arguments and passes it to Logger.log. No state is kept between calls,
 * and nothing else is done with the message or notification, so callback order does not matter
 * here.
 */
package com.dradenor.qfy.receiver;

import android.content.Context;

import app.common.util.log.Logger;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * @Description 推送的广播
 */
public class PushMessageReceiver extends MessageReceiver {

    /**
     * Handles a payload message rather than a shown notification. It reads the id, title and
     * content from cPushMessage, so a null cPushMessage would throw before anything is logged.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.log("PushMessageReceiver",
                "receive message:" + "messageId:" + cPushMessage.getMessageId() +
                        ",title:" + cPushMessage.getTitle() +
                        ",content:" + cPushMessage.getContent());
    }

    /**
     * Java string concatenation turns any null title, summary or map into the text "null" rather
     * than failing. The map is appended through its toString.
     */
    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) {
        Logger.log("PushMessageReceiver",
                "receive notification:" + "title:" + s +
                        ",summary:" + s1 +
                        ",extraMap:" + map);
    }

    /**
     * The third string is logged under the label "extraMap" as it arrives, without being parsed.
     */
    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {
        Logger.log("PushMessageReceiver",
                "onNotificationOpened:" + "title:" + s +
                        ",summary:" + s1 +
                        ",extraMap:" + s2);
    }

    /**
     * Uses the same log layout as onNotificationOpened and differs only in the prefix.
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Logger.log("PushMessageReceiver",
                "onNotificationClickedWithNoAction:" + "title:" + s +
                        ",summary:" + s1 +
                        ",extraMap:" + s2);
    }

    /**
     * 应用内收到通知的回调。
     *
     * @param context            广播上下文
     * @param title              标题
     * @param summary            内容
     * @param extraMap           自定义的扩展内容
     * @param openType           打开方式
     * @param openActivity       要打开的应用内Activity地址
     * @param openUrl            要打开的网页地址
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary,
                                            Map<String, String> extraMap, int openType,
                                            String openActivity, String openUrl) {
        // openType is logged as its raw int. Its meaning is not resolved here.
        Logger.log("PushMessageReceiver",
                "onNotificationReceivedInApp:" + "title:" + title +
                        ",summary:" + summary +
                        ",extraMap:" + extraMap +
                        ",openType:" + openType +
                        ",openActivity:" + openActivity +
                        ",openUrl:" + openUrl);
    }

    /**
     * Only the message id is given to this callback, so it is the only value logged.
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Logger.log("PushMessageReceiver", "onNotificationRemoved:" + "messageId:" + messageId);
    }

}
