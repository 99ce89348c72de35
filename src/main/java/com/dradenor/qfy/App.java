/*
 * Sets up process-wide state at startup and turns incoming Tencent IM events into list updates,
 * page refreshes and system notifications. onCreate opens the shared preferences, registers a
 * connectivity receiver and activity callbacks that both keep the socket alive, then attaches an
 * IM message listener and a user config for forced logout, signature renewal, reconnection,
 * revocation and unread counts. Handled elements update the matching entry in the static
 * sConversationList and may pass through imNotificationSendDealLogic to sendNotification.
 * foregroundActivityCount, kept by the lifecycle callbacks, decides whether the app counts as
 * backgrounded. initTIMSDK logs in from FQUtils.myselfInformation, so that object must be filled
 * before it is called.
 */
package com.dradenor.qfy;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.phone.FQ_PCActivity;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_crash;
import com.raltenex.sdk.inteface.onTelEvent;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.accessibility.view.OverLay;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.broadcast_receiver.NotificationClickReceiver;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.login.LoginPresenter;
import com.dradenor.qfy.feature.message.FQMessageItemView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.Handler_Socket;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class App extends Application {

    /**
     * Shared by FQ_PCActivity and OverLay (wired in onCreate) so every call request goes to FQTel;
     * the context argument is ignored and whatever ActivityManager reports as current, possibly
     * null, is passed instead.
     */
    private onTelEvent telEvent = new onTelEvent() {

        @Override
        public void make_call(Context context, String tel) {
            FQTel.make_call(ActivityManager.currentActivity(), tel);
        }
    };
    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
        }
    };
    private TelephonyManager telephonyManager = null;
    /**
     * Opened once in onCreate. Being static, it is reachable without a Context;
     * imNotificationSendDealLogic reads the notificationClosed flag from it, so it has to exist
     * before the first IM message arrives.
     */
    public static SharedPreferences appInfoSP;
    /**
     * One editor shared for appInfoSP; as with any SharedPreferences editor, changes made through
     * it take effect only after apply or commit.
     */
    public static SharedPreferences.Editor appInfoSPEditor;
    /**
     * Runs on every connectivity broadcast. With a connected network it sends send_xt on a live
     * socket or reopens a dropped one; with no active network it only shows a toast.
     */
    BroadcastReceiver networkChangeListener = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which lands in the
                // else branch below and shows the no-network toast.
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    Utils.println("当前网络：" + ni.getTypeName());

                    //检查socket是否连接，如果未连接，就重新连接
                    if (Handler_Socket.isconnect()) {
                        Handler_Socket.send_xt();
                    } else {
                        // A reconnect needs isReConn set and a selected company with a non-empty
                        // tfUrl; otherwise nothing is done until the next connectivity change or
                        // activity start.
                        if (Handler_Socket.isReConn && FQUtils.selectedCompanyBeanResponse != null && !FQUtils.selectedCompanyBeanResponse.getTfUrl().isEmpty()) {
                            // tfUrl is read as host:port. "host:9000" splits into ["host", "9000"]
                            // and opens the socket to port 9000; a value without exactly one colon
                            // gives a length other than 2 and is skipped without notice.
                            String[] ip = FQUtils.selectedCompanyBeanResponse.getTfUrl().split(":");
                            if (ip.length == 2)
                                Handler_Socket.init_socket(App.this, ip[0], Integer.parseInt(ip[1]), ConfigInformationUtils.AES_KEY);
                        }
                    }

                } else {
                    Utils_alert.showToast(ActivityManager.currentActivity(), "当前无网络连接");
                }
            }
        }

    };
    /**
     * Login time in epoch milliseconds. The default 0 turns off the 24-hour check in
     * onActivityStarted; as a double, the subtraction there is done in floating point.
     */
    public static double loginTimestamp;
    /**
     * Count of started but not yet stopped activities. The next activity starts before the
     * previous one stops, so a screen change goes 1, 2, 1 and the count reaches 0 only when no
     * activity is visible, which the notification code treats as background.
     */
    public int foregroundActivityCount;
    /**
     * In-memory conversation list. IM listeners find entries by getConversationId and change their
     * latest-message fields in place, so whoever renders the list sees those edits after a
     * refresh.
     */
    public static List<ConversationBeanResponse> sConversationList;
    /**
     * Set true when an event concerns a conversation absent from sConversationList (or the main
     * view is not on screen to refresh at once); it records that the list is stale.
     */
    public static boolean sRefreshConversationList;
    /**
     * Request code and notify id for the next notification; sendNotification advances it and
     * cycles it through 0 to 7.
     */
    int notificationId;

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);
        //注册默认的程序异常处理类
        Utils_crash.getInstance().init(this);

        // The preference file name is derived from the package, for example
        // "com.dradenor.qfy_appInfo".
        appInfoSP = getApplicationContext().getSharedPreferences(getPackageName() + "_appInfo", Context.MODE_PRIVATE);
        // Editor is created right after the preferences so both statics are set together before
        // any listener below can use them.
        appInfoSPEditor = appInfoSP.edit();

        // Only CONNECTIVITY_ACTION is listened for; the receiver stays registered for the life of
        // the process.
        IntentFilter filter = new IntentFilter();
        // 添加要监听的动作类型
        // 此常量是连接性发生任何更改的广播操作。
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkChangeListener, filter);

        //高德定位隐私合规设置
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Privacy display and consent for the AMap location client are recorded as given,
        // unconditionally, at every start, ahead of any location client the app creates later.
        AMapLocationClient.updatePrivacyAgree(this, true);

        //拨打电话事件统一交给FQTel处理
        FQ_PCActivity.onTelEvent = telEvent;
        // Both phone entry points share one handler, so call behaviour only has to change in
        // telEvent.
        OverLay.onTelEvent = telEvent;

        // Created before the message and revoke listeners are attached, since both iterate this
        // list without a null check.
        sConversationList = new ArrayList<>();

        // Only start and stop do work: they keep foregroundActivityCount and run the login-age and
        // socket checks; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented before the checks below, so even a start that ends in logout or exit
                // is counted.
                App.this.foregroundActivityCount++;

                //进入时判断时间超了24小时，如果超了就重新登陆APP
                if (loginTimestamp > 0 && (System.currentTimeMillis() - loginTimestamp) > 24 * 60 * 60 * 1000f) {  //时间监控

                    // 24 * 60 * 60 * 1000f is 86,400,000 ms. With loginTimestamp 1,000 and the
                    // clock at 86,401,001 the difference is 86,400,001, just over the limit. The
                    // timestamp is reset to now before logging out, so the next started activity
                    // does not trigger the check again.
                    Utils_alert.showToast(activity, "超过24小时请重新登录");
                    loginTimestamp = System.currentTimeMillis();

                    // With no current activity there is nothing to call logout on, so the process
                    // is ended with System.exit instead.
                    if (ActivityManager.currentActivity() != null) {
                        ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                    } else {
                        System.exit(0);
                    }
                    // Returning here skips the socket check, so no reconnect is attempted after a
                    // forced logout.
                    return;
                }

                // No signed-in user means no socket work at all.
                if (FQUtils.myselfInformation == null) return;

                // Same keep-alive or reconnect rule as the connectivity receiver, run on every
                // activity start, which includes each screen change inside the app.
                if (Handler_Socket.isconnect()) {
                    Handler_Socket.send_xt();
                } else {
                    if (Handler_Socket.isReConn && !FQUtils.selectedCompanyBeanResponse.getTfUrl().isEmpty()) {
                        String[] ip = FQUtils.selectedCompanyBeanResponse.getTfUrl().split(":");
                        if (ip.length == 2)
                            Handler_Socket.init_socket(App.this, ip[0], Integer.parseInt(ip[1]), ConfigInformationUtils.AES_KEY);
                    }
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                App.this.foregroundActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Handles every incoming IM batch. An exception thrown while handling one message skips
        // only the rest of that message, because each message has its own try.
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到新消息

                Utils.println("接收到IM新消息");

                // The outer try only catches failures outside the per-message try, such as a null
                // msgs list; each message's own errors are caught further down.
                try {
                    // The batch is walked from its last index to its first, so messages are
                    // handled in reverse list order.
                    for (int y = msgs.size() - 1; y > -1; y--) {
                        try {

                        //群公告是否被他人更新，传给会话页面
                        boolean groupNoticeUpdated = false;
                        TIMMessage msg = msgs.get(y);
                        // Collects one IMMessage per handled element; the whole list goes to the
                        // open chat page after all elements of this message are processed.
                        List<IMMessage> imMessageList = new ArrayList<>();
                        // chatName is declared per message, not per element, so each element
                        // repeats the lookups below and overwrites it with the same result.
                        String chatName = "";
                        // The peer is the IM conversation id: a group id for group chats, the
                        // other user's account for one-to-one chats. It is matched against
                        // sConversationList, the open chat's peer and the open message page's
                        // conversation id.
                        String imMessageConversationId = msg.getConversation().getPeer();

                        //获取会话自定义唯一ID
                        String ownConversationId = "";

                        //接收到的消息分成两个类型，一种是单聊消息，另一种是群聊消息
                        String chatType = "";
                        // System conversations leave chatType empty, which the custom-element
                        // branch later treats as not a group.
                        if (msg.getConversation().getType() == TIMConversationType.C2C) {
                            chatType = "singlechat";
                            Utils.println("新消息对应的会话类型：SINGLE_CHAT");
                        } else if (msg.getConversation().getType() == TIMConversationType.Group) {
                            Utils.println("新消息对应的会话类型：GROUP_CHAT");
                            chatType = "groupchat";
                        } else if (msg.getConversation().getType() == TIMConversationType.System) {
                            Utils.println("新消息对应的会话类型：System");
                        }

                        //一条消息可能包含多个元素，逐个遍历解析
                        for (int i = 0; i < msg.getElementCount(); i++) {

                            TIMElem elem = msg.getElement(i);
                            // Notification text and both flags are rebuilt for every element, so a
                            // message with two notifiable elements can raise two notifications.
                            StringBuilder notificationSB = new StringBuilder();
                            //是否需要弹通知，以及通知点击后进入会话页面（true）还是消息列表页面（false）
                            boolean shouldAddConversation = true;
                            // pushMessage true makes a tapped notification open the chat page
                            // (FQChatView); false opens the message item page (FQMessageItemView).
                            // It also decides which open page suppresses the notification.
                            boolean pushMessage = true;
                            //获取会话名称和发送人名称
                            if (msg.getConversation().getType() == TIMConversationType.Group) {

                                // Group: the chat name comes from the selected company's group
                                // list, and the notification text is prefixed with the sender's
                                // contact name and ": ", e.g. "Name: hello". With no matching
                                // contact there is no prefix and chatName keeps its earlier value.
                                for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); j++) {
                                    if (imMessageConversationId.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(j).getId())) {
                                        chatName = FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(j).getName();
                                        break;
                                    }
                                }

                                for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                                    if (msg.getSender().equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getImAccount())) {
                                        notificationSB.append(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getName());
                                        notificationSB.append(": ");
                                        break;
                                    }
                                }
                            } else if (msg.getConversation().getType() == TIMConversationType.C2C) {
                                // One-to-one: the SDK nickname is the fallback, replaced by the
                                // contact-list name when the sender's IM account matches one.
                                chatName = msg.getSenderNickname();
                                for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                                    if (msg.getSender().equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getImAccount())) {
                                        chatName = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getName();
                                        break;
                                    }
                                }
                            }

                            IMMessage message = new IMMessage();
                            message.setImAccount(msg.getSender());
                            message.setSelf(msg.isSelf());
                            // messageTime keeps the SDK timestamp as given, while the conversation
                            // entry below stores it multiplied by 1000.
                            message.setMessageTime((long) msg.timestamp());
                            message.setTimMessage(msg);

                            //判断接收到的消息是否属于已有会话，
                            //如果是就更新本地会话对象，顺便将自定义会话ID传给弹通知使用
                            ConversationBeanResponse conversationBeanResponse = null;
                            // Linear search by IM conversation id. On a hit the entry's
                            // latest-message fields are reset for this element before the type
                            // branch fills type and content; on a miss the variable stays null,
                            // which later means no conversation-page intent and an autoRefresh or
                            // stale flag instead of executeUpdate.
                            for (int j = 0; j < sConversationList.size(); j++) {
                                if (imMessageConversationId.equals(sConversationList.get(j).getConversationId())) {
                                    conversationBeanResponse = sConversationList.get(j);
                                    // Seconds to milliseconds: 1,000 becomes 1,000,000. The cast
                                    // binds before the multiply, so the product is computed in
                                    // long and cannot overflow int.
                                    conversationBeanResponse.setLatestMsgTime((long) msg.timestamp() * 1000);
                                    conversationBeanResponse.setLatestMsgAccount(msg.getSender());
                                    // Cleared so that only a custom element leaves a sub type
                                    // behind; the revoked flag is cleared because this newer
                                    // message is now the latest.
                                    conversationBeanResponse.setLatestAppSubMsgType(null);
                                    conversationBeanResponse.setLatestMsgRevoked(false);
                                    // The app's own conversation id, carried into notification
                                    // intents so the tapped page can query the conversation.
                                    ownConversationId = conversationBeanResponse.getId();
                                    break;
                                }
                            }

                            //下面根据消息类型，解析对应的内容
                            /** 文本消息，最新消息内容保存为
                             {
                             "text":"..."
                             }
                             */
                            if (elem.getType() == TIMElemType.Text) {//文本消息
                                TIMTextElem txtElement = (TIMTextElem) elem;

                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.Text.value());
                                message.setText(txtElement.getText());
                                imMessageList.add(message);

                                notificationSB.append(txtElement.getText());

                                if (conversationBeanResponse != null) {
                                    conversationBeanResponse.setLatestMsgType("TIMTextElem");

                                    // The preview is stored as JSON text, e.g. a text "hi" becomes
                                    // {"text":"hi"}.
                                    JSONObject latestMsgContent = new JSONObject();
                                    latestMsgContent.put("text", txtElement.getText());

                                    conversationBeanResponse.setLatestMsgContent(latestMsgContent.toString());
                                }
                            }

                            /**
                             * 图片消息，包含缩略图、大图与原图
                             */
                            else if (elem.getType() == TIMElemType.Image) {//图片消息

                                TIMImageElem imgElement = (TIMImageElem) elem;

                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.Image.value());

                                for (int j = 0; j < imgElement.getImageList().size(); j++) {
                                    TIMImage temp = imgElement.getImageList().get(j);
                                    // Float division gives the height-to-width ratio: 300 high and
                                    // 200 wide give 1.5. A zero width yields Infinity, or NaN when
                                    // both are zero, rather than an exception.
                                    float h_w = temp.getHeight() / ((float) temp.getWidth());
                                    // Each of the three sizes fills its own fields; only the large
                                    // image supplies the uuid and only the original supplies the
                                    // size. A size absent from the list leaves its fields unset.
                                    if (temp.getType() == TIMImageType.Thumb) {
                                        message.setThumbImageUrl(temp.getUrl());
                                        message.setThumbImageHeightDivideByWidth(h_w);
                                    } else if (temp.getType() == TIMImageType.Large) {
                                        message.setLargeImageUrl(temp.getUrl());
                                        message.setLargeImageHeightDivideByWidth(h_w);
                                        message.setImageUuid(temp.getUuid());
                                    } else if (temp.getType() == TIMImageType.Original) {
                                        message.setOriginalImageUrl(temp.getUrl());
                                        message.setOriginalImageHeightDividerByWidth(h_w);
                                        message.setOriginalImageSize(temp.getSize());
                                    }
                                }
                                imMessageList.add(message);

                                notificationSB.append("[图片]");

                                // Non-text elements change only the latest type on the entry;
                                // latestMsgContent keeps whatever the previous message put there.
                                if (conversationBeanResponse != null) {
                                    conversationBeanResponse.setLatestMsgType("TIMImageElem");
                                }
                            }

                            /**
                             * 语音消息
                             */
                            else if (elem.getType() == TIMElemType.Sound) {//语音消息

                                TIMSoundElem soundElement = (TIMSoundElem) elem;

                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.Sound.value());
                                message.setDuration(soundElement.getDuration());

                                //下载语音文件到本地
                                final String path = App.this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/voice_" + soundElement.getUuid() + ".mp3";
                                // The download runs asynchronously: the message is added to the
                                // list and may reach the chat page before onSuccess sets soundPath
                                // on this same IMMessage object. On error soundPath stays unset
                                // and the failure is only logged.
                                soundElement.getSoundToFile(path, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String msg) {
                                        Utils.println("下载语音文件到指定的保存路径，错误码：" + code + "，错误描述：" + msg);
                                    }

                                    @Override
                                    public void onSuccess() {//path表示下载后的语音文件的存放路径
                                        Utils.println("下载语音文件到指定的保存路径：" + path + "，成功");
                                        message.setSoundPath(path);
                                    }
                                });

                                imMessageList.add(message);

                                notificationSB.append("[语音]");

                                if (conversationBeanResponse != null) {
                                    conversationBeanResponse.setLatestMsgType("TIMSoundElem");
                                }
                            }

                            /**
                             * 视频文件
                             */
                            else if (elem.getType() == TIMElemType.Video) {
                                TIMVideoElem videoElem = (TIMVideoElem) elem;
                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.Video.value());

                                //获取视频信息
                                TIMVideo video = videoElem.getVideoInfo();
                                // Duration and uuid are set at once; the video url and the
                                // first-frame url below arrive later through callbacks, the same
                                // pattern as the sound download.
                                message.setDuration(video.getDuaration());
                                message.setVideoUuid(video.getUuid());
                                //异步接口
                                video.getUrl(new TIMValueCallBack<String>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        Utils.println("获取视频url错误，错误码：" + i + "，错误描述：" + s);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        Utils.println("获取视频url成功，url：" + url);
                                        message.setVideoUrl(url);
                                    }
                                });

                                TIMSnapshot snapshotInfo = videoElem.getSnapshotInfo();
                                snapshotInfo.getUrl(new TIMValueCallBack<String>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        Utils.println("获取视频截图url错误，错误码：" + i + "，错误描述：" + s);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        Utils.println("获取视频截图url成功，url：" + url);
                                        message.setVideoFirstFrameUrl(url);
                                    }
                                });
                                // The first-frame ratio is taken from the snapshot's reported size
                                // right away, independent of the async url lookup; a zero width
                                // gives Infinity or NaN as for images.
                                message.setVideoFirstFrameHeightDividerByWidth(snapshotInfo.getHeight() / ((float) snapshotInfo.getWidth()));
                                imMessageList.add(message);

                                notificationSB.append("[视频]");

                                if (conversationBeanResponse != null) {
                                    // Video is recorded on the conversation entry under the type
                                    // string "TIMVideoFileElem".
                                    conversationBeanResponse.setLatestMsgType("TIMVideoFileElem");
                                }

                            } else if (elem.getType() == TIMElemType.File) {
                                //文件消息

                                TIMFileElem fileElement = (TIMFileElem) elem;

                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.File.value());
                                message.setFileName(fileElement.getFileName());
                                message.setFileSize(fileElement.getFileSize());
                                message.setFileUuid(fileElement.getUuid());

                                // The file url is fetched asynchronously; name, size and uuid are
                                // usable at once, fileUrl only after onSuccess.
                                fileElement.getUrl(new TIMValueCallBack<String>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        Utils.println("获取文件url错误，错误码：" + i + "，错误描述：" + s);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        Utils.println("获取文件url成功，url：" + url);
                                        message.setFileUrl(url);
                                    }
                                });
                                imMessageList.add(message);

                                notificationSB.append("[文件]");

                                if (conversationBeanResponse != null) {
                                    conversationBeanResponse.setLatestMsgType("TIMFileElem");
                                }
                            } else if (elem.getType() == TIMElemType.Custom) {

                                TIMCustomElem customElem = (TIMCustomElem) elem;

                                //保存和呈现消息数据
                                message.setMessageType(TIMElemType.Custom.value());

                                // Logs all four custom fields; getExt and getSound are turned into
                                // Strings with the platform default charset.
                                Utils.println("自定义数据Data："+ new String(customElem.getData())+"\n自定义描述Desc："+customElem.getDesc()+"\n自定义后台推送对应的Ext字段ext："+new String(customElem.getExt())+"\n自定义声音的数据Sound："+new String(customElem.getSound()));

                                // Custom elements carry UTF-8 JSON from the app's backend.
                                // getString gives "" for a missing key.
                                JSONObject jsonObject = new JSONObject(new String(customElem.getData()));
                                // Every branch below keys on appSubMsgType. An absent value
                                // matches none of the named cases and, in a group chat, falls to
                                // the final else, which notifies.
                                String appSubMsgType = jsonObject.getString("appSubMsgType");

                                boolean isGroupChat = chatType.equals("groupchat");
                                // Group custom elements carry group events. Each case decides
                                // whether to notify (shouldAddConversation) and which text the
                                // chat page shows.
                                if (isGroupChat) {

                                    // Group creation is marked read on arrival and produces no
                                    // notification.
                                    if ("creategroup".equals(appSubMsgType)) {  //建群消息
                                        shouldAddConversation = false;

                                        //TIMConversationType 为会话类型,peer 为群 id
                                        setTIMMessageRead(msg, TIMConversationType.Group, imMessageConversationId);

                                    } else if ("changegroupowner".equals(appSubMsgType)) {

                                        // Only the new owner, whose IM account equals toAccount,
                                        // is notified and shown msgText; the matching group in the
                                        // company list gets that account as owner so local owner
                                        // checks see the change without a reload. Other members
                                        // get no notification.
                                        if (FQUtils.myselfInformation.getImAccount().equals(jsonObject.getString("toAccount"))) {

                                            pushMessage = true;
                                            shouldAddConversation = true;

                                            message.setText(jsonObject.getString("msgText"));

                                            for (int k = 0; k < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); k++) {
                                                if (imMessageConversationId.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).getId())) {
                                                    FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).setOwnerAccount(FQUtils.myselfInformation.getImAccount());
                                                    break;
                                                }
                                            }
                                        } else {
                                            shouldAddConversation = false;
                                        }

                                    } else if ("addgroupmember".equals(appSubMsgType)) {
                                        // Member additions show msgText in the chat but never
                                        // notify.
                                        shouldAddConversation = false;
                                        message.setText(jsonObject.getString("msgText"));
                                    } else if ("deletegroupmember".equals(appSubMsgType)) {

                                        // Removals never notify; msgText is shown only to the
                                        // removed member, and others receive the element without
                                        // text.
                                        shouldAddConversation = false;

                                        if (FQUtils.myselfInformation.getImAccount().equals(jsonObject.getString("toAccount"))) {
                                            message.setText(jsonObject.getString("msgText"));
                                        }
                                    } else if ("updategroupnotice".equals(appSubMsgType)) {

                                        //消息发送者是自己时，只更新会话的最新消息类型
                                        if (msg.getSender().equals(FQUtils.myselfInformation.getImAccount())) {

                                            // When the current user changed the notice, only the
                                            // entry's latest type and sub type change; continue
                                            // then skips adding the element, notifying and
                                            // refreshing for it.
                                            if (conversationBeanResponse != null) {
                                                conversationBeanResponse.setLatestMsgType("TIMCustomElem");
                                                conversationBeanResponse.setLatestAppSubMsgType(appSubMsgType);
                                            }

                                            continue;
                                        }

                                        pushMessage = true;
                                        shouldAddConversation = true;
                                        // Notice changed by someone else: the flag reaches
                                        // FQChatView.update after the element loop, and the
                                        // database row below makes this group show its notice
                                        // panel.
                                        groupNoticeUpdated = true;
                                        message.setText(jsonObject.getString("msgText"));

                                        //标志：设置当前群聊，显示群聊公告栏目
                                        SQLiteDatabase db = DbManager.getInstance(App.this.getApplicationContext()).getWritableDatabase();
                                        DbManager.insertOrUpdateTheGroupShowNoticePanelValue(db, imMessageConversationId, true);
                                        DbManager.closeDb(db);
                                    } else {
                                        // Any other group sub type notifies, with pushMessage
                                        // still true so a tap opens the chat page.
                                        shouldAddConversation = true;
                                    }
                                }
                                //非群聊的情况
                                else {
                                    // One-to-one and system custom elements show msgTitle and set
                                    // pushMessage false, so their notification opens the message
                                    // item page instead of the chat page.
                                    message.setText(jsonObject.getString("msgTitle"));

                                    pushMessage = false;
                                }

                                message.setAppSubMsgType(appSubMsgType);

                                imMessageList.add(message);

                                // Custom notification text is the group sender prefix, if any,
                                // followed by the text chosen above.
                                notificationSB.append(message.getText());

                                if (conversationBeanResponse != null) {

                                    conversationBeanResponse.setLatestMsgType("TIMCustomElem");
                                    conversationBeanResponse.setLatestAppSubMsgType(appSubMsgType);

                                    // Previews differ by chat type: one-to-one keeps msgTitle as
                                    // the latest title, groups keep {"text": msgText} as the
                                    // latest content.
                                    if (!chatType.equals("groupchat")) {
                                        conversationBeanResponse.setLatestMsgTitle(jsonObject.getString("msgTitle"));
                                    } else {
                                        //群聊保存msgText作为最新消息内容
                                        JSONObject latestMsgContent = new JSONObject();
                                        latestMsgContent.put("text", jsonObject.getString("msgText"));

                                        conversationBeanResponse.setLatestMsgContent(latestMsgContent.toString());
                                    }
                                }
                            } /**
                             * 群 Tips 消息，elemType 为 TIMElemType.GroupTips
                             */
                            else if (elem.getType() == TIMElemType.GroupTips) {

                                TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) elem;

                                TIMGroupTipsType tipsType = groupTipsElem.getTipsType();
                                // Group-info changes are marked read and skipped entirely. Any
                                // other tips type adds no IMMessage but still reaches the
                                // notification and refresh steps below with shouldAddConversation
                                // true.
                                if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                    setTIMMessageRead(msg, TIMConversationType.Group, imMessageConversationId);
                                    continue;
                                }
                            }

                            /**
                             * 群系统消息，elemType 为 TIMElemType.GroupSystem
                             */
                            else if (elem.getType() == TIMElemType.GroupSystem) {

                                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                                if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {  //群被解散
                                    // The conversation id is replaced by the dissolved group's id,
                                    // so the notification check, the refresh and the open-page
                                    // checks after the element loop all use that group.
                                    imMessageConversationId = groupSystemElem.getGroupId();

                                    // Deletes the local IM conversation for the group; success or
                                    // failure is only logged.
                                    if (TIMManager.getInstance().deleteConversation(TIMConversationType.Group, imMessageConversationId)) {
                                        Utils.println("删除会话成功");
                                    } else {
                                        Utils.println("删除会话失败");
                                    }

                                    shouldAddConversation = false;

                                    // If the dissolved group's chat is open, every activity except
                                    // the main one is finished and a notice dialog is shown on
                                    // whatever is current afterwards.
                                    if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQChatView) {
                                        String peer = ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getPeer();
                                        if (imMessageConversationId.equals(peer)) {

                                            ActivityManager.finishAllActivityExcludeMainActivity();

                                            Utils_alert.shownoticeview(ActivityManager.currentActivity(), "", "群已解散", "", "确定", null);

                                        }
                                    }
                                } else if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE) {  //被邀请入群
                                    // Invitations are skipped: no notification, refresh or list
                                    // entry for this element.
                                    continue;
                                } else if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {  //被踢出群聊

                                    shouldAddConversation = false;

                                    // Only the first group whose qfyGroupType is 1 is checked. If
                                    // the kick came from that group the user is logged out and
                                    // return false ends the whole batch, skipping all remaining
                                    // elements and messages. The loop breaks after that first
                                    // match either way, and a kick from any other group only
                                    // suppresses the notification.
                                    for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); j++) {
                                        if (FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(j).getQfyGroupType() == 1) {

                                            if (groupSystemElem.getGroupId().equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(j).getId())) {

                                                Utils_alert.showToast(ActivityManager.currentActivity(), "登录信息失效，请重新登录");
                                                if (ActivityManager.currentActivity() != null) {
                                                    ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                                                }

                                                return false;
                                            }

                                            break;
                                        }
                                    }
                                }
                            } else if (elem.getType() == TIMElemType.ProfileTips) {
                                // Profile and friend tips are skipped like invitations.
                                continue;
                            } else if (elem.getType() == TIMElemType.SNSTips) {
                                continue;
                            }

                            //弹通知不能靠判断后台，应该通过是否在会话页面，或消息页面
                            if (shouldAddConversation) {
                                // Elements whose branch cleared shouldAddConversation skip only
                                // the notification; the refresh below still runs for them.
                                imNotificationSendDealLogic(imMessageConversationId, ownConversationId, chatName, notificationSB.toString(), chatType, pushMessage, conversationBeanResponse);
                            }

                            // A known conversation calls executeUpdate on the main view's
                            // home_msg; an unknown one calls autoRefresh there, or sets
                            // sRefreshConversationList when PublicActivity or MainView is not
                            // current. A known conversation with the main view off screen sets no
                            // flag, since its entry was already edited in place.
                            if (conversationBeanResponse != null) {
                                // getClass().equals matches PublicActivity exactly, so a subclass
                                // of it would not count as the main screen.
                                if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).getClass().equals(PublicActivity.class)) {
                                    if (((PublicActivity) ActivityManager.currentActivity()).currentview != null) {
                                        if (((PublicActivity) ActivityManager.currentActivity()).currentview.getClass().equals(MainView.class)) {
                                            ((MainView) (((PublicActivity) ActivityManager.currentActivity()).currentview)).home_msg.executeUpdate();
                                        }
                                    }
                                }
                            } else {
                                if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).getClass().equals(PublicActivity.class)) {

                                    if (((PublicActivity) ActivityManager.currentActivity()).currentview != null) {
                                        if (((PublicActivity) ActivityManager.currentActivity()).currentview.getClass().equals(MainView.class)) {
                                            ((MainView) (((PublicActivity) ActivityManager.currentActivity()).currentview)).home_msg.autoRefresh();
                                        } else {
                                            sRefreshConversationList = true;
                                        }
                                    } else {
                                        sRefreshConversationList = true;
                                    }
                                } else {
                                    sRefreshConversationList = true;
                                }
                            }
                        }

                        //当前正在该会话页面时，直接刷新页面
                        if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQChatView) {
                            // After all elements: if this conversation's chat page is open, the
                            // message is marked read and the collected IMMessages are passed to it
                            // together with groupNoticeUpdated.
                            String peer = ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getPeer();
                            if (imMessageConversationId.equals(peer)) {

                                //设置为会话已读
                                setTIMMessageRead(msg, msg.getConversation().getType(), imMessageConversationId);

                                ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).update(imMessageList, true, groupNoticeUpdated);

                            }
                        } else if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQMessageItemView) {
                            // If instead the message item page of this conversation is open, the
                            // message is marked read and its custom elements are converted to
                            // OwnIMMessage for that page.
                            String sessionId = ((FQMessageItemView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getConversationId();
                            if (imMessageConversationId.equals(sessionId)) {
                                //设置为会话已读
                                setTIMMessageRead(msg, msg.getConversation().getType(), imMessageConversationId);
                            } else {
                                // A message for another conversation needs nothing more here;
                                // continue moves on to the next message.
                                continue;
                            }

                            // Only custom elements are converted for the message item page; other
                            // element types are dropped from this update.
                            List<OwnIMMessage> msgList = new ArrayList<>();

                            // msgKey is built from the SDK message id split on '-': an id "a-b-c"
                            // gives "00000_c_b". An id with fewer than three parts throws
                            // ArrayIndexOutOfBoundsException, which the per-message catch absorbs,
                            // so the page gets no update.
                            String[] msgIdSet = msg.getMsgId().split("-");

                            for (int i = 0; i < msg.getElementCount(); i++) {
                                TIMElem elem = msg.getElement(i);
                                if (elem.getType() == TIMElemType.Custom) {
                                    TIMCustomElem customElem = (TIMCustomElem) elem;

                                    //保存和呈现消息数据
                                    OwnIMMessage ownMsg = new OwnIMMessage();

                                    JSONObject jsonObject = new JSONObject(new String(customElem.getData()));

                                    ownMsg.setSubBusinessType(jsonObject.getString("subBusinessType"));
                                    ownMsg.setAppSubMsgType(jsonObject.getString("appSubMsgType"));
                                    // msgTime is in milliseconds, matching latestMsgTime on the
                                    // conversation entry.
                                    ownMsg.setMsgTime((long) msg.timestamp() * 1000);
                                    JSONObject latestMsgContent = new JSONObject();
                                    latestMsgContent.put("text", jsonObject.getString("msgText"));
                                    ownMsg.setMsgContent(latestMsgContent.toString());
                                    ownMsg.setAppParameter(jsonObject.getString("appParameter"));

                                    ownMsg.setMsgKey("00000_" + msgIdSet[2] + "_" + msgIdSet[1]);

                                    msgList.add(ownMsg);
                                }
                            }
                            // Reversed so the page receives the elements in the opposite order to
                            // their order in the message.
                            Collections.reverse(msgList);

                            ((FQMessageItemView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).update(msgList, true);
                        }
                        } catch (Exception e) {
                            // Caught per message, so one bad message only loses its own remaining
                            // work.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e.toString());
                }

                // Returning false leaves the messages available to any other registered message
                // listener, per the SDK's listener contract.
                return false; //返回false
            }
        });

        // All IM user listeners are gathered into one config that onCreate installs before any
        // login.
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    //被其他终端踢下线
                    public void onForceOffline() {

                        Utils.println("腾讯云IM 被其他终端踢下线");

                        // The dialog's confirm button is 确定; logout runs only when it is clicked,
                        // on whatever activity is current at that moment.
                        Utils_alert.shownoticeview(ActivityManager.currentActivity(), "", "当前账号已在其他设备上登录，请重新登录", "确定", null, new OnAlertClickListener() {
                            @Override
                            public void OnClick(String whichone) {

                                if (whichone.equals("确定")) {
                                    ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                                }
                            }
                        });
                    }

                    @Override
                    //用户签名过期了，需要刷新userSig再重新登录IM sdk
                    public void onUserSigExpired() {

                        Utils.println("用户签名过期了，需要刷新userSig，重新登录IM SDK");

                        if (FQUtils.myselfInformation != null) {

                            // The callback expects responseBody as a JSON string; request kind 6
                            // and the final false are passed through to AsyncTaskLibrary
                            // unchanged.
                            AsyncTaskLibrary temp = new AsyncTaskLibrary(App.this.getApplicationContext(), 6, new ICallBack() {
                                @Override
                                public void complete(Map<String, Object> http_response) {

                                    try {
                                        JSONObject responseBody = new JSONObject((String) http_response.get("responseBody"));


                                        // On success data is Base64 text wrapping JSON that holds
                                        // the new userSig; it replaces the stored signature and
                                        // the IM login is retried with it.
                                        if (responseBody.getBoolean("returnStatus")) {
                                            JSONObject data = new JSONObject(new String(Base64.decode(responseBody.getString("data"))));

                                            FQUtils.myselfInformation.setUserSig(data.getString("userSig"));

                                            loginTIMServer();
                                        }

                                        // Checked regardless of success: returnCode 403 logs out,
                                        // and any other reply shows returnDesc as a toast,
                                        // including after a successful renewal. Parse errors and
                                        // the error callback are ignored, leaving the expired
                                        // signature in place.
                                        if (responseBody.has("returnCode") && responseBody.getInt("returnCode") == 403) {
                                            Utils_alert.showToast(ActivityManager.currentActivity(), "登录信息失效，请重新登录");
                                            ((BaseActivity) ActivityManager.currentActivity()).logout("login");
                                        } else {
                                            Utils_alert.showToast(ActivityManager.currentActivity(), responseBody.getString("returnDesc"));
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void error() {

                                }
                            }, false);

                            // LoginPresenter is given no view and the application context; temp
                            // receives the reply.
                            new LoginPresenter(null, App.this.getApplicationContext()).getImUserSig(FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), FQUtils.myselfInformation.getImPassword(), temp);

                        }
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onDisconnected(int code, String desc) {

                        Utils.println("与腾讯云IM Server断开连接");

                        // Reconnects only when both an account and a signature are known;
                        // otherwise the disconnect is only logged.
                        if (FQUtils.myselfInformation == null ||
                                TextUtils.isEmpty(FQUtils.myselfInformation.getImAccount()) ||
                                TextUtils.isEmpty(FQUtils.myselfInformation.getUserSig())) return;

                        loginTIMServer();
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {

                    }
                })
                .setMessageRevokedListener(new TIMMessageRevokedListener() {
                    @Override
                    public void onMessageRevoked(TIMMessageLocator locator) {

                        Utils.println("对方撤回一条消息");

                        // The locator's conversation id is the same IM peer id used by the message
                        // listener.
                        String imMessageConversationId = locator.getConversationId();

                        ConversationBeanResponse conversationBeanResponse = null;

                        // Only the revoked flag changes on the entry; the other latest-message
                        // fields keep their values.
                        for (int j = 0; j < sConversationList.size(); j++) {
                            if (imMessageConversationId.equals(sConversationList.get(j).getConversationId())) {
                                conversationBeanResponse = sConversationList.get(j);
                                conversationBeanResponse.setLatestMsgRevoked(true);
                                break;
                            }
                        }

                        // Same refresh rule as for new messages: executeUpdate for a known
                        // conversation, autoRefresh or the stale flag for an unknown one.
                        if (conversationBeanResponse != null) {
                            if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).getClass().equals(PublicActivity.class)) {
                                if (((PublicActivity) ActivityManager.currentActivity()).currentview != null) {
                                    if (((PublicActivity) ActivityManager.currentActivity()).currentview.getClass().equals(MainView.class)) {
                                        ((MainView) (((PublicActivity) ActivityManager.currentActivity()).currentview)).home_msg.executeUpdate();
                                    }
                                }
                            }
                        } else {
                            if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).getClass().equals(PublicActivity.class)) {

                                if (((PublicActivity) ActivityManager.currentActivity()).currentview != null) {
                                    if (((PublicActivity) ActivityManager.currentActivity()).currentview.getClass().equals(MainView.class)) {
                                        ((MainView) (((PublicActivity) ActivityManager.currentActivity()).currentview)).home_msg.autoRefresh();
                                    } else {
                                        sRefreshConversationList = true;
                                    }
                                } else {
                                    sRefreshConversationList = true;
                                }
                            } else {
                                sRefreshConversationList = true;
                            }
                        }

                        //当前正在该会话页面时，刷新撤回的消息
                        if (ActivityManager.currentActivity() != null && ((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQChatView) {
                            // If the revoked message's chat is open, media playback stops first,
                            // then the chat updates itself from the locator.
                            String sessionId = ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getPeer();
                            if (imMessageConversationId.equals(sessionId)) {
                                ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).stopMediaPlay();
                                ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).update(locator);
                            }
                        }
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {

                        // Sums the unread counts of the conversations in this callback, e.g. 2 and
                        // 3 give 5, and shows the total on the main view.
                        int unreadNum = 0;

                        for (int i = 0; i < conversations.size(); i++) {
                            unreadNum += conversations.get(i).getUnreadMessageNum();
                            Utils.println("会话刷新监听结果：会话ID：" + conversations.get(i).getPeer() + "，会话未读消息数量：" + conversations.get(i).getUnreadMessageNum());
                        }

                        // mainView is null until the main view exists; the total is then dropped
                        // and not kept for later.
                        if (FQUtils.mainView != null) {
                            FQUtils.mainView.setUnreadNum(unreadNum);
                        }
                    }
                });

        userConfig.disableStorage();
        // The config is installed before any login, which happens later in loginTIMServer; the
        // listeners above take effect from that login on.
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * 是否需要弹通知判断逻辑
     *
     * @param imMessageConversationId 会话ID，用这个判断当前是否是同一个会话
     * @param ownConversationId       会话uid，用来传值跳转到会话页面，会话详情查询条件
     */
    private void imNotificationSendDealLogic(String imMessageConversationId, String ownConversationId, String title, String content, String chatType, boolean pushMessage, ConversationBeanResponse conversationBeanResponse) {

        //群相关的系统类消息不需要显示通知
        if ("creategroup".equals(title) || "destroygroup".equals(title) ||
                "changegroupowner".equals(title) ||
                "addgroupmember".equals(title) || "deletegroupmember".equals(title)) {
            // The five names are compared with title, which is the chat name passed in; a chat
            // whose name equals one of them never notifies.
            return;
        }

        // The notificationClosed flag in appInfoSP, false when absent, turns off all IM
        // notifications.
        if (appInfoSP.getBoolean("notificationClosed", false)) return;

        // Conversations marked no-disturb never notify; unknown conversations (null) pass this
        // check.
        if (conversationBeanResponse != null && conversationBeanResponse.isNoDisturbing()) return;

        //后台 弹
        if (foregroundActivityCount == 0) {
            // With no started activity every remaining message notifies.
            sendNotification(title, content, chatType, imMessageConversationId, ownConversationId, title, pushMessage, conversationBeanResponse);
        }
        //前台就必须判断当前界面
        else {
            // Foreground with no current activity sends nothing.
            if (ActivityManager.currentActivity() != null) {
                //需要判断是在会话页面还是消息列表页面
                if (pushMessage) {

                    // In the foreground a notification is suppressed only when the page it would
                    // open already shows this conversation: a chat page for pushMessage true, a
                    // message item page for false. A pushMessage true message while the same
                    // conversation's message item page is open still notifies.
                    if (!(((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQChatView)) {
                        sendNotification(title, content, chatType, imMessageConversationId, ownConversationId, title, pushMessage, conversationBeanResponse);
                    } else {
                        String sessionId = ((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getPeer();
                        if (!imMessageConversationId.equals(sessionId)) {
                            sendNotification(title, content, chatType, imMessageConversationId, ownConversationId, title, pushMessage, conversationBeanResponse);
                        }
                    }

                } else {
                    if (!(((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQMessageItemView)) {
                        sendNotification(title, content, chatType, imMessageConversationId, ownConversationId, title, pushMessage, conversationBeanResponse);
                    } else {
                        String sessionId = ((FQMessageItemView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getConversationId();
                        if (!imMessageConversationId.equals(sessionId)) {
                            sendNotification(title, content, chatType, imMessageConversationId, ownConversationId, title, pushMessage, conversationBeanResponse);
                        }
                    }
                }
            }
        }
    }

    /**
     * 具体发通知的方法
     *
     * @param title                   通知标题
     * @param content                 通知内容
     * @param chatType                用来传值跳转到会话页面，查询会话用到
     * @param imMessageConversationId 用来传值跳转到会话页面，查询会话用到
     * @param ownConversationId       用来传值跳转到会话页面，会话详情查询条件
     * @param conversationName        用来传值跳转到会话页面，作title显示
     * @param pushMessage             决定跳转到会话页面，还是消息列表页面
     */
    private void sendNotification(String title, String content, String chatType, String imMessageConversationId, String ownConversationId, String conversationName, boolean pushMessage, ConversationBeanResponse conversationBeanResponse) {

        Utils.println("发送IM通知");

        Intent intent = null;
        PendingIntent pIntent = null;


        // This branch needs the app in background while ActivityManager still reports this
        // conversation's matching page as current; the tap is then sent as a broadcast to
        // NotificationClickReceiver rather than opening a new page.
        if (foregroundActivityCount == 0 && ActivityManager.currentActivity() != null &&
                ((pushMessage && (((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQChatView) &&
                        imMessageConversationId.equals(((FQChatView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getPeer())) ||
                        (!pushMessage && (((BaseActivity) ActivityManager.currentActivity()).currentview instanceof FQMessageItemView) &&
                                imMessageConversationId.equals(((FQMessageItemView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).getConversationId()))
                )

        ) {
            //跳转到通知栏专用文件
            intent = new Intent(this, NotificationClickReceiver.class);
            // The request code is notificationId before the wrap further down, so it can be 8
            // while the notification itself gets id 0.
            pIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        //跳转到会话页面
        else if (conversationBeanResponse != null) {

            // With a known conversation the tap opens PublicActivity with the chat page
            // (pushMessage true) or the message item page (false), each built from the argument
            // array below.
            intent = new Intent(this, PublicActivity.class);

            // The page is handed over the way launchActivity does it: kept in pagearr under a
            // pageid that the intent carries.
            Obj_page_view page;
            if (pushMessage) {
                page = new Obj_page_view(new FQChatView(), R.layout.module_chat, new Object[]{chatType, imMessageConversationId,
                        conversationName, true, ownConversationId, conversationBeanResponse.getFromQfyCompanyAccount()});
            } else {
                page = new Obj_page_view(new FQMessageItemView(), R.layout.module_message_item, new Object[]{ownConversationId,
                        imMessageConversationId, conversationName, true});
            }
            // The page id is the current time in milliseconds; the intent carries only this id,
            // not the page itself.
            page.setPageid(System.currentTimeMillis());
            ActivityManager.pagearr.add(page);
            intent.putExtra("pageid", page.getPageid());
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code and intent, so a reused code carries the newest pageid.
            pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        //跳转到通知栏专用文件
        else {
            // Unknown conversations have no ownConversationId (it stays empty), so the tap goes to
            // the receiver instead of a conversation page.
            intent = new Intent(this, NotificationClickReceiver.class);
            pIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Android 8.0 and later require a channel; creating "im" again when it already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            android.app.NotificationChannel channel = ApiModelHelper.createNotificationChannel("im", "即时通讯消息", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            // The builder is bound to "im", so alerting follows that channel's high importance.
            Notification.Builder builder1 = ApiModelHelper.createNotificationBuilder(this, "im");

            builder1.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent);
            notification = builder1.build();

        } else {

            // Before channels, DEFAULT_ALL gives the notification default sound, vibration and
            // lights.
            Notification.Builder builder2 = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent);

            notification = builder2.build();
        }

        // Ids cycle 0 to 7: after id 7 the counter reads 8, is reset to 0 here and then used, so a
        // ninth notification replaces the first if it is still shown.
        if (notificationId == 8) {
            notificationId = 0;
        }

        notificationManager.notify(notificationId++, notification);
    }

    /**
     * Marks msg read in the conversation of the given type and peer; both success and error are
     * ignored.
     */
    private void setTIMMessageRead(TIMMessage msg, TIMConversationType conversationType, String peer) {
        //TIMConversationType 为会话类型，peer 为群 id（或者好友 id）
        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, peer);
        //将该条消息设置成已读
        conversation.setReadMessage(msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 初始化腾讯云IM SDK，并登录
     */
    public void initTIMSDK(Context applicationContext, int sdkAppId) {

        //初始化 SDK 基本配置
        TIMSdkConfig config = new TIMSdkConfig(sdkAppId);
        //打开或关闭控制台日志输出
        config.enableLogPrint(false);
        config.setLogLevel(0);

        //初始化 SDK
        TIMManager.getInstance().init(applicationContext, config);

        // Logs in straight after init, so FQUtils.myselfInformation must already hold the IM
        // account and userSig; the user config was installed earlier in onCreate.
        loginTIMServer();
    }

    private void loginTIMServer() {

        // Shared by initTIMSDK, signature renewal and disconnect recovery. It reads
        // FQUtils.myselfInformation directly, and a failed login is only logged.
        TIMManager.getInstance().login(
                FQUtils.myselfInformation.getImAccount(),
                FQUtils.myselfInformation.getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {

                        Utils.println("登录TIMServer失败，错误码：" + code + "，错误描述：" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Utils.println("登录TIMServer成功");

                        //刷新会话列表或当前会话页面
                        if (ActivityManager.currentActivity() != null) {
                            // After login, a main view showing in PublicActivity calls initRefresh
                            // on home_msg and an open FQChatView reruns OnResume; other pages are
                            // left alone.
                            if (((BaseActivity) ActivityManager.currentActivity()).getClass().equals(PublicActivity.class)) {
                                if (((BaseActivity) ActivityManager.currentActivity()).currentview != null) {
                                    if (((BaseActivity) ActivityManager.currentActivity()).currentview.getClass().equals(MainView.class)) {
                                        ((MainView) (((BaseActivity) ActivityManager.currentActivity()).currentview)).home_msg.initRefresh();
                                    } else if (((BaseActivity) ActivityManager.currentActivity()).currentview.getClass().equals(FQChatView.class)) {

                                        ((BaseActivity) ActivityManager.currentActivity()).currentview.OnResume();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void initCloudChannel(Context applicationContext) {
    }
}
