/*
 * Moves a chat screen's messages between an FQChatView, a Tencent IM SDK conversation and the
 * app's own IM backend. Loading enters through getMessage, which picks a source from
 * messageLoadChannel and falls back to the next source when a page comes back empty. Each SDK page
 * goes through doneAfterGetMessage, which turns it into IMMessage rows for chatView.update and
 * keeps the oldest message in firstTIMMessage as the anchor for paging. Sending enters through the
 * send helpers and then sendMessage, which first shows an uploading row, then asks the backend for
 * the do-not-disturb setting before the SDK send, and finally fills the row in with server data.
 * The conversation object is created lazily by whichever path needs it first, and voice sending
 * needs startRecord to have set voicePath.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalIMPresenter {

    /**
     * Values for messageLoadChannel; getMessage switches on them, and any other value makes it do
     * nothing.
     */
    public static final int FROM_LOCAL_MESSAGE = 1;//本地消息
    public static final int FROM_TIM_SERVER_MESSAGE = 2;//腾讯云消息
    public static final int FROM_OWN_SERVER_MESSAGE = 3;//自己服务器的消息
    /**
     * Starts on the SDK server and is moved by the empty-result fallbacks: from the local cache to
     * the SDK server, and from the SDK server to the own backend. The switch persists, so every
     * later getMessage call goes straight to the newer channel.
     */
    public int messageLoadChannel = FROM_TIM_SERVER_MESSAGE;

    private Context context;
    private FQChatView chatView;//消息视图
    /**
     * Created lazily from chatView's type and peer, by prepareBeforeGetMessage or sendMessage,
     * whichever runs first; it stays null when the type is neither singlechat nor groupchat.
     */
    private TIMConversation timConversation;//腾讯云单个会话

    private MediaRecorder mediaRecorder;//媒体录制器
    /**
     * Set by startRecord and read by sendVoiceMessage and stopRecord, so a recording must have
     * been started before either of them uses it.
     */
    private String voicePath;//语音本地的绝对路径

    /**
     * Stores the collaborators only; no conversation is opened until the first load or send.
     */
    public TotalIMPresenter(Context context, FQChatView chatView) {
        this.context = context;
        this.chatView = chatView;
    }


    /**
     * Holds the oldest message of the last SDK page, or the first sent message when nothing was
     * loaded; prepareBeforeGetMessage hands it out as the anchor for loadMoreMessage requests.
     */
    private TIMMessage firstTIMMessage;//一个标志位，记录从腾讯云服务器获取的比较早的IM消息

    /**
     * 获取消息入口函数
     *
     * @param type
     * @param timestamp
     */
    public void getMessage(final String type, String timestamp) {
        // Dispatches on the current channel, which the empty-result fallbacks may have changed
        // since the previous call.
        switch (messageLoadChannel) {
            case FROM_LOCAL_MESSAGE:
                getLocalMessage(type, timestamp);
                break;
            case FROM_TIM_SERVER_MESSAGE:
                getTIMServerMessage(type, timestamp);
                break;
            case FROM_OWN_SERVER_MESSAGE:
                // Only the own-backend path needs a concrete time. An empty value becomes the
                // current moment formatted down to milliseconds, so a first page starts from now.
                // Fallback calls pass their timestamp through unchanged, so this replacement also
                // covers them.
                if (TextUtils.isEmpty(timestamp)) {
                    timestamp = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                }
                getOwnServerMessage(type, timestamp);
                break;
            default:
                break;
        }
    }

    /**
     * 获取腾讯云消息本地缓存的消息
     *
     * @param type
     * @param timestamp
     */
    public void getLocalMessage(final String type, String timestamp) {
        // Starts the spinner and gets the anchor: null for a fresh load, firstTIMMessage for
        // loadMoreMessage.
        final TIMMessage msg = prepareBeforeGetMessage(type);

        // Reads at most 30 messages from the SDK's local cache; all three sources use this page
        // size of 30.
        timConversation.getLocalMessage(30, msg, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // On error the spinner is stopped and the error is logged and shown. The channel
                // is left as it is, so a retry hits the same source.
                Utils.println("获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
                chatView.srl.setRefreshing(false);
                Utils_alert.showToast(context, "获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                Utils.println("获取IM消息成功");

                // An empty or null page switches the channel to the SDK server and re-enters
                // getMessage as a loadMoreMessage request, so the next read continues from
                // firstTIMMessage instead of starting over. The spinner stays on, because
                // prepareBeforeGetMessage turns it on again for that request.
                if (timMessages != null && timMessages.size() != 0) {
                    doneAfterGetMessage(timMessages);
                } else {
                    messageLoadChannel = FROM_TIM_SERVER_MESSAGE;

                    getMessage("loadMoreMessage", timestamp);
                }
            }
        });
    }

    /**
     * 从腾讯云服务器获取消息
     *
     * @param type
     * @param timestamp
     */
    public void getTIMServerMessage(final String type, String timestamp) {
        // Same paging as the local read, but the 30 messages come from the SDK server.
        TIMMessage msg = prepareBeforeGetMessage(type);

        timConversation.getMessage(30, msg, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Utils.println("获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
                chatView.srl.setRefreshing(false);
                Utils_alert.showToast(context, "获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                Utils.println("获取IM消息成功");

                if (timMessages != null && timMessages.size() != 0) {
                    doneAfterGetMessage(timMessages);
                } else {
                    //腾讯云服务器上查不出来，去自己服务器上再查一次
                    if (!TextUtils.isEmpty(chatView.getSessionId())) {
                        // The own-backend fallback needs a backend session id. Without one, the
                        // chain ends here and only the spinner is cleared.
                        messageLoadChannel = FROM_OWN_SERVER_MESSAGE;
                        getMessage("loadMoreMessage", timestamp);
                    } else {
                        chatView.srl.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * 去我们自己服务器拉取IM消息
     *
     * @param type
     * @param timestamp
     */
    public void getOwnServerMessage(final String type, String timestamp) {
        // For group chats the peer is passed as the quantity argument; single chats pass null.
        String sessionId = chatView.getSessionId();
        String quantity = chatView.getType().equals("groupchat") ? chatView.getPeer() : null;
        // No callback is given here, so this method does not itself update the view or stop the
        // spinner; the final 30 is the same page size the SDK reads use.
        HandlerNet_imOwn.getImMessageList(context, sessionId, quantity, null, timestamp, null, null,
                30);
    }

    /**
     * 每次获取消息之前，统一准备工作
     *
     * @return
     */
    public TIMMessage prepareBeforeGetMessage(String type) {
        // Turns the pull-to-refresh spinner on. Each load path is then responsible for turning it
        // off on success, on an empty result or on error.
        chatView.srl.setRefreshing(true);

        //如果腾讯云单个会话对象为空，那就初始化它
        if (timConversation == null) {
            // singlechat maps to a C2C conversation and groupchat to a Group conversation, both
            // keyed by the peer.
            if (chatView.getType().equals("singlechat")) {
                timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatView.getPeer());
            } else if (chatView.getType().equals("groupchat")) {
                timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatView.getPeer());
            }
        }

        //如果是加载更多，则使用firstMessage继续传下去
        TIMMessage msg = null;
        // Only loadMoreMessage continues from the stored anchor; any other type returns null, so
        // the request carries no anchor.
        if (type.equals("loadMoreMessage")) {
            msg = firstTIMMessage;
        }

        return msg;
    }

    /**
     * 每次获取消息之后，统一收尾工作
     *
     * @param timMessages
     */
    public void doneAfterGetMessage(List<TIMMessage> timMessages) {
        // The load callbacks call this only with a non-empty page. The method checks again anyway,
        // so an empty list just clears the spinner and leaves the anchor alone.
        chatView.srl.setRefreshing(false);
        if (timMessages != null && timMessages.size() != 0) {
            //记录当前获取到的IM消息中，时间比较早的IM消息
            firstTIMMessage = timMessages.get(timMessages.size() - 1);

            // The anchor just stored is the page's last element, which the reverse loop below
            // treats as the oldest. With a full page of 30, the next loadMoreMessage request
            // continues from element 29.
            Utils.println("IM消息个数为：" + timMessages.size());

            //获取到消息列表后，需要动态刷新一下具体页面
            List<IMMessage> dataList = new ArrayList<>();
			/*倒序遍历，使较早的消息排在前面，新消息追加到列表的最底部*/
            for (int i = timMessages.size() - 1; i > -1; i--) {
                // Walking from the end puts the oldest message first in dataList, so a page
                // ordered newest to oldest comes out as rows ordered oldest to newest.
                TIMMessage msg = timMessages.get(i);

                //遍历当前IM消息有多少个聊天元素
                for (int j = 0; j < msg.getElementCount(); j++) {
                    //获取当前消息的聊天元素
                    TIMElem elem = msg.getElement(j);

                    // A row is built per element, not per message: a message with two elements
                    // yields two rows sharing the same TIMMessage, sender and time. An element
                    // whose type matches none of the branches below gets a row object that is
                    // never added.
                    IMMessage imMessage = new IMMessage();
                    imMessage.setImAccount(msg.getSender());//设置消息发送方用户名
                    imMessage.setSelf(msg.isSelf());//设置消息是否是自己发出
                    imMessage.setMessageTime(msg.timestamp());//设置消息时间
                    imMessage.setTimMessage(msg);//设置消息关联的腾讯云消息
                    // Revocation is read from the message status, so a revoked message still
                    // produces a row, with the flag set.
                    imMessage.setRevoked(msg.status().getStatus() == TIMMessageStatus.HasRevoked.getStatus());//设置消息是否被撤回
                    if (elem.getType() == TIMElemType.Text) {
                        //文本消息
                        TIMTextElem timTextElem = (TIMTextElem) elem;

                        imMessage.setMessageType(TIMElemType.Text.value());
                        imMessage.setText(timTextElem.getText());

                        dataList.add(imMessage);
                    } else if (elem.getType() == TIMElemType.Image) {
                        //图像消息，一条消息可能包含缩略图、大图和原图等多张图片
                        TIMImageElem timImageElem = (TIMImageElem) elem;

                        imMessage.setMessageType(TIMElemType.Image.value());
                        //把每种图像的宽高比记录在消息体中
                        for (int k = 0; k < timImageElem.getImageList().size(); k++) {
                            TIMImage timImage = timImageElem.getImageList().get(k);
                            // Height divided by width as a float: for example, a thumbnail 200
                            // wide and 400 high gives 400 / 200 = 2.0. Because the divisor is cast
                            // to float, a zero width yields Infinity or NaN instead of throwing.
                            float imageHeightDividerByWidth = timImage.getHeight() / (float) timImage.getWidth();

                            // Each image variant writes its own fields: the thumbnail gives only
                            // URL and ratio, the Large image adds the uuid, and the Original adds
                            // the size.
                            if (timImage.getType() == TIMImageType.Thumb) {
                                //缩略图
                                imMessage.setThumbImageUrl(timImage.getUrl());
                                imMessage.setThumbImageHeightDivideByWidth(imageHeightDividerByWidth);
                            } else if (timImage.getType() == TIMImageType.Large) {
                                //大图文件
                                imMessage.setLargeImageUrl(timImage.getUrl());
                                imMessage.setLargeImageHeightDivideByWidth(imageHeightDividerByWidth);
                                imMessage.setImageUuid(timImage.getUuid());
                            } else if (timImage.getType() == TIMImageType.Original) {
                                //原始图片文件
                                imMessage.setOriginalImageUrl(timImage.getUrl());
                                imMessage.setOriginalImageHeightDividerByWidth(imageHeightDividerByWidth);
                                imMessage.setOriginalImageSize(timImage.getSize());
                            }
                        }

                        dataList.add(imMessage);
                    } else if (elem.getType() == TIMElemType.Sound) {
                        //语音消息
                        TIMSoundElem timSoundElem = (TIMSoundElem) elem;

                        imMessage.setMessageType(TIMElemType.Sound.value());
                        Utils.println("语音时长：" + timSoundElem.getDuration());
                        imMessage.setDuration(timSoundElem.getDuration());
                        dataList.add(imMessage);


                        // The cache file name depends only on the element uuid, so reloading the
                        // same voice message targets the same path. The download runs
                        // asynchronously after the row is already in dataList, so setSoundPath may
                        // fill it in after chatView.update has run.
                        final String soundPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/voice_" + timSoundElem.getUuid() + ".mp3";
                        //下载语音文件到指定的绝对路径
                        timSoundElem.getSoundToFile(soundPath, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Utils.println("下载语音文件到指定的保存路径，错误码：" + code + "，错误描述：" + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Utils.println("下载语音文件到指定的保存路径：" + soundPath + "，成功");
                                imMessage.setSoundPath(soundPath);
                            }
                        });
                    } else if (elem.getType() == TIMElemType.Video) {
                        //视频消息
                        TIMVideoElem timVideoElem = (TIMVideoElem) elem;

                        imMessage.setMessageType(TIMElemType.Video.value());
                        // Uuid and duration are read right away. The video URL and the first-frame
                        // URL come back through callbacks that may fire after the view already
                        // holds the row.
                        TIMVideo timVideo = timVideoElem.getVideoInfo();
                        TIMSnapshot timSnapshot = timVideoElem.getSnapshotInfo();
                        //设置视频文件的一些基本信息
                        {
                            imMessage.setVideoUuid(timVideo.getUuid());
                            imMessage.setDuration(timVideo.getDuaration());
                        }
                        //设置视频文件的网络地址，需要调用异步回调函数
                        timVideo.getUrl(new TIMValueCallBack<String>() {
                            @Override
                            public void onError(int code, String desc) {
                                Utils.println("获取视频url错误，错误码：" + code + "，错误描述：" + desc);
                            }

                            @Override
                            public void onSuccess(String s) {
                                Utils.println("获取视频url成功，url：" + s);
                                imMessage.setVideoUrl(s);
                            }
                        });
                        //设置视频第一帧的基本信息
                        {
                            // Same ratio rule as for images: a snapshot 80 wide and 160 high gives
                            // 2.0.
                            imMessage.setVideoFirstFrameHeightDividerByWidth(timSnapshot.getHeight() / (float) timSnapshot.getWidth());
                        }
                        //设置视频第一帧的网络地址，需要调用异步回调函数
                        timSnapshot.getUrl(new TIMValueCallBack<String>() {
                            @Override
                            public void onError(int code, String desc) {
                                Utils.println("获取视频截图url错误，错误码：" + code + "，错误描述：" + desc);
                            }

                            @Override
                            public void onSuccess(String s) {
                                Utils.println("获取视频截图url成功，url：" + s);
                                imMessage.setVideoFirstFrameUrl(s);
                            }
                        });

                        dataList.add(imMessage);
                    } else if (elem.getType() == TIMElemType.File) {
                        //文件消息
                        TIMFileElem timFileElem = (TIMFileElem) elem;

                        // Name, size and uuid are available directly from the element; only the
                        // download URL needs the asynchronous call.
                        imMessage.setMessageType(TIMElemType.File.value());
                        //设置文件信息的基本信息
                        {
                            imMessage.setFileName(timFileElem.getFileName());
                            imMessage.setFileSize(timFileElem.getFileSize());
                            imMessage.setFileUuid(timFileElem.getUuid());
                        }
                        //设置文件的网络地址，需要调用异步回调函数
                        timFileElem.getUrl(new TIMValueCallBack<String>() {
                            @Override
                            public void onError(int i, String s) {
                                Utils.println("获取文件url错误，错误码：" + i + "，错误描述：" + s);
                            }

                            @Override
                            public void onSuccess(String s) {
                                Utils.println("获取文件url成功，url：" + s);
                                imMessage.setFileUrl(s);
                            }
                        });

                        dataList.add(imMessage);
                    } else if (elem.getType() == TIMElemType.Custom) {
                        //自定义消息
                        TIMCustomElem timCustomElem = (TIMCustomElem) elem;

                        // The element's data bytes are decoded with the platform default charset
                        // and parsed as JSON. appSubMsgType and msgText are copied only when the
                        // key is present, so a missing key leaves that field of the row unset.
                        imMessage.setMessageType(TIMElemType.Custom.value());
                        Utils.println("自定义数据Data：" + new String(timCustomElem.getData()) + "\n" +
                                "自定义描述Desc：" + timCustomElem.getDesc() + "\n" +
                                "自定义后台推送对应的Ext字段ext：" + new String(timCustomElem.getExt()) + "\n" +
                                "自定义声音的数据Sound：" + new String(timCustomElem.getSound()));
                        JSONObject jsonObject = JSONObject.parseObject(new String(timCustomElem.getData()));
                        if (jsonObject.containsKey("appSubMsgType")) {
                            imMessage.setAppSubMsgType(jsonObject.getString("appSubMsgType"));
                        }
                        if (jsonObject.containsKey("msgText")) {
                            imMessage.setText(jsonObject.getString("msgText"));
                        }

                        //开始筛选创建新讨论组消息
                        if ("creategroup".equals(imMessage.getAppSubMsgType())) {
                            // At most one creategroup row is kept: a new one is dropped if this
                            // batch or chatView's current list already holds one. Because dataList
                            // is built oldest first, the earliest creategroup in a batch is the
                            // one that survives.
                            boolean contains = false;
                            for (int k = 0; k < dataList.size(); k++) {
                                if ("creategroup".equals(dataList.get(k).getAppSubMsgType())) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                for (int k = 0; k < chatView.getImMessageList().size(); k++) {
                                    if ("creategroup".equals(chatView.getImMessageList().get(k).getAppSubMsgType())) {
                                        contains = true;
                                        break;
                                    }
                                }
                            }
                            if (!contains) {
                                dataList.add(imMessage);
                            }
                        }
                        //结束筛选创建新讨论组消息
                        else {
                            // Every other custom subtype is added without filtering.
                            dataList.add(imMessage);
                        }
                    }
                }
            }

            //执行子界面的数据刷新操作
            chatView.update(dataList, false, false);
        }
    }

    /**
     * 发送IM消息的函数入口，每条信息都要经过这个函数，它分为三步
     *
     * @param timMessage
     * @param messageType
     */
    private void sendMessage(final TIMMessage timMessage, int messageType, String filePath, int duration, File file) {
        // filePath is read only for images and video frames, duration only for video, and file
        // only for files; the other send helpers pass null or 0 for these. The push text builder
        // is final because the backend callback reads it later.
        final StringBuilder offlineContentStringBuilder = new StringBuilder();

        final IMMessage imMessage = new IMMessage();
        // The row starts in the uploading state, timed with the local clock in seconds
        // (milliseconds divided by 1000). onSuccess later replaces that time with msg.timestamp()
        // and clears the flag.
        imMessage.setUploading(true);

        imMessage.setImAccount(FQUtils.myselfInformation.getImAccount());
        imMessage.setSelf(true);
        imMessage.setMessageTime(System.currentTimeMillis() / 1000);

        //第一步：展示消息
        {
            // The push text starts with the sender's username and a colon. For example, username u
            // sending the text hi gives "u: hi"; the other types append a bracketed label instead
            // of the content.
            offlineContentStringBuilder.append(FQUtils.myselfInformation.getUsername());
            offlineContentStringBuilder.append(": ");

            if (messageType == TIMElemType.Text.value()) {
                //文本类型的消息
                imMessage.setMessageType(TIMElemType.Text.value());
                // The text is read from the input before clearEditText empties it. sendTextMessage
                // read the same input just before, so the text on the row matches the SDK element
                // only if the input does not change in between.
                imMessage.setText(chatView.getText());

                offlineContentStringBuilder.append(chatView.getText());

                chatView.clearEditText();
            } else if (messageType == TIMElemType.Sound.value()) {
                //语音类型的消息
                imMessage.setMessageType(TIMElemType.Sound.value());

                // Voice rows carry no duration or local path yet; both come from the sent element
                // in onSuccess.
                offlineContentStringBuilder.append("[语音]");
            } else if (messageType == TIMElemType.Image.value()) {
                //图片类型的消息，姑且不用腾讯云返回的缩略图，直接使用发送方有的位图
                imMessage.setMessageType(TIMElemType.Image.value());
                imMessage.setImagePath(filePath);

                // The local bitmap's ratio lets the row be laid out before any server thumbnail
                // exists.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                imMessage.setLocalImageHeightDivideByWidth((float) bitmap.getHeight() / bitmap.getWidth());

                offlineContentStringBuilder.append("[图片]");
            } else if (messageType == TIMElemType.Video.value()) {
                //视频类型消息，只关注视频的第一帧图像即可
                imMessage.setMessageType(TIMElemType.Video.value());
                imMessage.setVideoFirstFramePath(filePath);
                // The frame path is null when sendVideoMessage could not produce a frame; the null
                // check then leaves the ratio unset.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    imMessage.setVideoFirstFrameHeightDividerByWidth((float) bitmap.getHeight() / bitmap.getWidth());
                }
                imMessage.setDuration(duration);

                offlineContentStringBuilder.append("[视频]");
            } else if (messageType == TIMElemType.File.value()) {
                //文件消息
                imMessage.setMessageType(TIMElemType.File.value());
                imMessage.setLocalFile(file);

                offlineContentStringBuilder.append("[文件]");
            }

            // The row goes into both of chatView's lists and is drawn before any network call, so
            // the message appears as soon as it is sent.
            chatView.getImMessageList().add(imMessage);
            chatView.getExcludeFilteredIMMessageList().add(imMessage);
            //刷新子页面的界面
            chatView.update();
        }
        //第二步：判定IM单会话，否则初始化之
        {
            //如果腾讯云单个会话对象为空，那就初始化它
            if (timConversation == null) {
                // Same lazy creation as in prepareBeforeGetMessage; it is needed here because a
                // send can happen before any load.
                if (chatView.getType().equals("singlechat")) {
                    timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatView.getPeer());
                } else if (chatView.getType().equals("groupchat")) {
                    timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatView.getPeer());
                }
            }
        }
        //第三步：调用唯一的IM消息发送函数
        {
            // Without a conversation, the method returns after step one, and the row stays
            // displayed with uploading set.
            if (timConversation == null) {
                return;
            }

            // The backend is asked whether this session is muted. Building the push settings and
            // the SDK send both happen inside the callback, so the send waits for this request to
            // finish.
            HandlerNet_imOwn.getSessionNoDisturbing(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                    chatView.getSessionId(), chatView.getPeer(), new AsyncTaskLibrary(context, 6, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            //构造离线消息内容
                            TIMMessageOfflinePushSettings offlinePushSettings = new TIMMessageOfflinePushSettings();
                            offlinePushSettings.setDescr(offlineContentStringBuilder.toString());
                            JSONObject jsonObject = new JSONObject();
                            JSONObject entity = new JSONObject();
                            // The ext payload wraps a single entity object. Single chats carry the
                            // C2C type and the sender; group chats also carry groupId and
                            // groupName.
                            if (chatView.getType().equals("singlechat")) {
                                entity.put("action", 1);
                                entity.put("chatType", TIMConversationType.C2C.value());
                                entity.put("sender", FQUtils.myselfInformation.getUsername());
                                entity.put("senderId", FQUtils.myselfInformation.getImAccount());
                                entity.put("version", 1);
                            } else if (chatView.getType().equals("groupchat")) {
                                entity.put("action", 1);
                                entity.put("chatType", TIMConversationType.Group.value());
                                entity.put("groupId", chatView.getPeer());
                                entity.put("groupName", chatView.getConversationName());
                                entity.put("sender", FQUtils.myselfInformation.getUsername());
                                entity.put("senderId", FQUtils.myselfInformation.getImAccount());
                                entity.put("version", 1);
                            }
                            jsonObject.put("entity", entity);
                            offlinePushSettings.setExt(jsonObject.toJSONString().getBytes());

                            // On returnStatus true, the data field is Base64-decoded and parsed as
                            // JSON: nodisturbing true disables the offline push and false enables
                            // it. When returnStatus is false, the push is also enabled.
                            String responseBody = (String) map.get("responseBody");
                            JSONObject responseBodyJsonObject = JSONObject.parseObject(responseBody);
                            if (responseBodyJsonObject.getBooleanValue("returnStatus")) {
                                JSONObject dataJsonObject = JSONObject.parseObject(new String(Base64.decode(responseBodyJsonObject.getString("data"))));
                                if (dataJsonObject.getBooleanValue("nodisturbing")) {
                                    //开启免打扰，不发推送
                                    offlinePushSettings.setEnabled(false);
                                } else {
                                    //关闭免打扰，发推送
                                    offlinePushSettings.setEnabled(true);
                                }
                            } else {
                                offlinePushSettings.setEnabled(true);
                            }

                            // The push settings are attached before the send call, which takes the
                            // message as it is at that moment.
                            timMessage.setOfflinePushSettings(offlinePushSettings);

                            // On failure the error is only logged; the row keeps its uploading
                            // state and local values.
                            timConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                @Override
                                public void onError(int code, String desc) {//发送消息失败
                                    Utils.println("发送IM消息失败，错误码：" + code + "，错误描述：" + desc);
                                }

                                @Override
                                public void onSuccess(TIMMessage msg) {//发送消息成功
                                    Utils.println("发送IM消息成功");

                                    // When there is no backend session id yet, a separate thread
                                    // waits 5000 ms and then posts the lookup to the UI thread;
                                    // context must be a BaseActivity for that cast.
                                    if (TextUtils.isEmpty(chatView.getSessionId())) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    sleep(5000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                                ((BaseActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        HandlerNet_imOwn.getTheConversationId(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                                                                chatView.getType(), FQUtils.myselfInformation.getImAccount(), chatView.getPeer(), chatView.getPeer(),
                                                                new AsyncTaskLibrary(context, 6, new ICallBack() {
                                                                    @Override
                                                                    public void complete(Map<String, Object> map) {
                                                                        // chatView's session id is set only when
                                                                        // returnStatus is true, from the Base64-decoded
                                                                        // data; an error leaves it empty.
                                                                        JSONObject rootJSONObject = JSONObject.parseObject((String) map.get("responseBody"));
                                                                        if (rootJSONObject.getBooleanValue("returnStatus")) {
                                                                            JSONObject dataJSONObject = JSONObject.parseObject(new String(Base64.decode(rootJSONObject.getString("data"))));
                                                                            Utils.println("获取指定会话，后端返回的数据：\n" + dataJSONObject.toJSONString());

                                                                            chatView.setSessionId(dataJSONObject.getString("sessionId"));
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void error() {

                                                                    }
                                                                }, false));
                                                    }
                                                });
                                            }
                                        }.start();
                                    }

                                    // Only element 0 is examined, and each send helper here adds
                                    // exactly one element. The row takes the server timestamp and
                                    // the sent TIMMessage, which revokeMessage needs later, and
                                    // leaves the uploading state.
                                    if (msg.getElementCount() > 0) {
                                        TIMElem elem = msg.getElement(0);

                                        imMessage.setMessageTime(msg.timestamp());
                                        imMessage.setTimMessage(msg);
                                        imMessage.setUploading(false);

                                        // Same ratio and URL extraction as in doneAfterGetMessage,
                                        // now applied to the server's copy of the sent image.
                                        if (elem.getType() == TIMElemType.Image) {
                                            //关联IM的相关信息到消息体中
                                            TIMImageElem imageElem = (TIMImageElem) elem;
                                            //把每种图像的宽高比记录在消息体中
                                            for (int j = 0; j < imageElem.getImageList().size(); j++) {
                                                TIMImage image = imageElem.getImageList().get(j);
                                                float imageHeightDividerByWidth = image.getHeight() / (float) image.getWidth();

                                                if (image.getType() == TIMImageType.Thumb) {
                                                    //缩略图
                                                    imMessage.setThumbImageUrl(image.getUrl());
                                                    imMessage.setThumbImageHeightDivideByWidth(imageHeightDividerByWidth);
                                                } else if (image.getType() == TIMImageType.Large) {
                                                    //大图文件
                                                    imMessage.setLargeImageUrl(image.getUrl());
                                                    imMessage.setLargeImageHeightDivideByWidth(imageHeightDividerByWidth);
                                                    imMessage.setImageUuid(image.getUuid());
                                                } else if (image.getType() == TIMImageType.Original) {
                                                    //原始图片文件
                                                    imMessage.setOriginalImageUrl(image.getUrl());
                                                    imMessage.setOriginalImageHeightDividerByWidth(imageHeightDividerByWidth);
                                                    imMessage.setOriginalImageSize(image.getSize());
                                                }
                                            }
                                        } else if (elem.getType() == TIMElemType.Sound) {
                                            TIMSoundElem timSoundElem = (TIMSoundElem) elem;
                                            Utils.println("语音时长：" + timSoundElem.getDuration());

                                            imMessage.setDuration(timSoundElem.getDuration());

                                            // The voice file is downloaded into the music
                                            // directory under the element uuid, which is the same
                                            // path a later reload of this message would use.
                                            final String soundPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/voice_" + timSoundElem.getUuid() + ".mp3";
                                            //下载语音文件到指定的绝对路径
                                            timSoundElem.getSoundToFile(soundPath, new TIMCallBack() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Utils.println("下载语音文件到指定的保存路径，错误码：" + code + "，错误描述：" + desc);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    Utils.println("下载语音文件到指定的保存路径：" + soundPath + "，成功");
                                                    imMessage.setSoundPath(soundPath);
                                                }
                                            });
                                        } else if (elem.getType() == TIMElemType.Video) {
                                            TIMVideoElem timVideoElem = (TIMVideoElem) elem;

                                            Utils.println("VideoPath:" + timVideoElem.getVideoPath());
                                            Utils.println("SnapshotPath:" + timVideoElem.getSnapshotPath());

                                            // Duration and uuid come from the sent element; the
                                            // URLs arrive later through callbacks.
                                            TIMVideo timVideo = timVideoElem.getVideoInfo();
                                            TIMSnapshot timSnapshot = timVideoElem.getSnapshotInfo();
                                            //设置视频文件的一些基本信息
                                            {
                                                imMessage.setDuration(timVideo.getDuaration());
                                                imMessage.setVideoUuid(timVideo.getUuid());
                                            }
                                            //设置视频文件的网络地址，需要调用异步回调函数
                                            timVideo.getUrl(new TIMValueCallBack<String>() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Utils.println("获取视频url错误，错误码：" + code + "，错误描述：" + desc);
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    Utils.println("获取视频url成功，url：" + s);
                                                    imMessage.setVideoUrl(s);
                                                }
                                            });
                                            //设置视频第一帧的基本信息
                                            {
                                                imMessage.setVideoFirstFrameHeightDividerByWidth(timSnapshot.getHeight() / (float) timSnapshot.getWidth());
                                            }
                                            //设置视频第一帧的网络地址，需要调用异步回调函数
                                            timSnapshot.getUrl(new TIMValueCallBack<String>() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Utils.println("获取视频截图url错误，错误码：" + code + "，错误描述：" + desc);
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    Utils.println("获取视频截图url成功，url：" + s);
                                                    imMessage.setVideoFirstFrameUrl(s);
                                                }
                                            });
                                        } else if (elem.getType() == TIMElemType.File) {
                                            TIMFileElem timFileElem = (TIMFileElem) elem;
                                            //设置文件信息的基本信息
                                            {
                                                imMessage.setFileName(timFileElem.getFileName());
                                                imMessage.setFileSize(timFileElem.getFileSize());
                                                imMessage.setFileUuid(timFileElem.getUuid());
                                            }
                                            //设置文件的网络地址，需要调用异步回调函数
                                            timFileElem.getUrl(new TIMValueCallBack<String>() {
                                                @Override
                                                public void onError(int i, String s) {
                                                    Utils.println("获取文件url错误，错误码：" + i + "，错误描述：" + s);
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    Utils.println("获取文件url成功，url：" + s);
                                                    imMessage.setFileUrl(s);
                                                }
                                            });
                                        }

                                        // The shared current conversation gets its preview fields
                                        // updated in place. The timestamp is multiplied by 1000 to
                                        // turn seconds into milliseconds, so 1500 becomes 1500000.
                                        // Only text messages store content, as JSON with a text
                                        // key; the other types set only the type name.
                                        if (FQUtils.currentConversation != null) {
                                            Utils.println("MessageHomeFragment.currentConversation != null");

                                            FQUtils.currentConversation.setLatestMsgTime(msg.timestamp() * 1000);
                                            FQUtils.currentConversation.setLatestMsgRevoked(false);
                                            FQUtils.currentConversation.setLatestMsgAccount(FQUtils.myselfInformation.getImAccount());

                                            if (elem.getType() == TIMElemType.Text) {
                                                FQUtils.currentConversation.setLatestMsgType("TIMTextElem");

                                                JSONObject contentJSONObject = new JSONObject();
                                                TIMTextElem textElem = (TIMTextElem) elem;
                                                contentJSONObject.put("text", textElem.getText());
                                                FQUtils.currentConversation.setLatestMsgContent(contentJSONObject.toJSONString());
                                            } else if (elem.getType() == TIMElemType.Image) {
                                                FQUtils.currentConversation.setLatestMsgType("TIMImageElem");
                                            } else if (elem.getType() == TIMElemType.Sound) {
                                                FQUtils.currentConversation.setLatestMsgType("TIMSoundElem");
                                            } else if (elem.getType() == TIMElemType.Video) {
                                                FQUtils.currentConversation.setLatestMsgType("TIMVideoFileElem");
                                            } else if (elem.getType() == TIMElemType.File) {
                                                FQUtils.currentConversation.setLatestMsgType("TIMFileElem");
                                            }
                                        } else {
                                            Utils.println("MessageHomeFragment.currentConversation == null");

                                            // Without a current conversation, a global flag asks
                                            // for the conversation list to be rebuilt instead.
                                            App.sRefreshConversationList = true;
                                        }
                                    }

                                    // If nothing had been loaded before, the first sent message
                                    // becomes the paging anchor, so a later loadMoreMessage
                                    // request pages back from it.
                                    if (firstTIMMessage == null) {
                                        firstTIMMessage = msg;
                                    }
                                    //通知界面刷新
                                    chatView.update();
                                }
                            });
                        }

                        // Routing through complete keeps a single path for building the push
                        // settings and sending.
                        @Override
                        public void error() {
                            // Without the setting, the message is still sent with pushes enabled.
                            Map<String, Object> fallbackMap = new HashMap<>();
                            fallbackMap.put("responseBody", "{}");
                            complete(fallbackMap);
                        }
                    }, false));
        }

    }

    /**
     * 发送文本类型消息
     */
    public void sendTextMessage() {
        // The element takes the input text now; sendMessage reads the same input again for the row
        // and the push text before clearing it.
        TIMMessage msg = new TIMMessage();
        //文本元素
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(chatView.getText());
        msg.addElement(textElem);
        sendMessage(msg, TIMElemType.Text.value(), null, 0, null);
    }

    /**
     * 发送语音类型的消息
     */
    public void sendVoiceMessage(int duration) {
        // Uses the file written by the last startRecord. The duration goes only into the SDK
        // element: sendMessage receives 0, since it reads that parameter only for video.
        TIMMessage timMessage = new TIMMessage();

        //语音元素
        TIMSoundElem timSoundElem = new TIMSoundElem();
        timSoundElem.setPath(voicePath);//本地语音的绝对路径
        timSoundElem.setDuration(duration);

        timMessage.addElement(timSoundElem);

        sendMessage(timMessage, TIMElemType.Sound.value(), null, 0, null);
    }

    /**
     * 发送图片类型的消息
     *
     * @param path
     */
    public void sendImageMessage(String path) {
        // The same path feeds both the SDK upload and the local preview that sendMessage decodes.
        TIMMessage timMessage = new TIMMessage();

        TIMImageElem timImageElem = new TIMImageElem();
        timImageElem.setPath(path);
        timImageElem.setLevel(1);
        timMessage.addElement(timImageElem);

        sendMessage(timMessage, TIMElemType.Image.value(), path, 0, null);
    }

    /**
     * 发送视频消息
     *
     * @param videoPath      视频文件
     * @param firstFramePath 视频第一帧，如果没有的话，就从视频中截取
     */
    public void sendVideoMessage(final String videoPath, final String firstFramePath) {
        // These objects are final so the nested runnables can fill them. The message is sent only
        // after the metadata work finishes, from the UI thread.
        final TIMMessage msg = new TIMMessage();
        final TIMVideoElem video = new TIMVideoElem();
        final TIMVideo videoInfo = new TIMVideo();
        videoInfo.setType("mp4");

        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        new Thread() {
            @Override
            public void run() {
                // setDataSource runs on a worker thread. Everything after it, including the send,
                // is posted to the UI thread, and context must be a BaseActivity for that cast.
                mediaMetadataRetriever.setDataSource(videoPath);

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        int duration = 0;
                        try {
                            // The metadata duration is in milliseconds and is cut to whole
                            // seconds, so 65432 becomes 65. A missing or non-numeric value throws
                            // NumberFormatException, which leaves duration 0 and sets no duration
                            // on the video info.
                            duration = Integer.parseInt(time) / 1000;
                            Utils.println("视频时长：" + duration + "秒");
                            //视频的长度
                            videoInfo.setDuaration(duration);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        video.setVideo(videoInfo);
                        video.setVideoPath(videoPath);
                        //设定视频第一帧的显示宽高
                        TIMSnapshot imageSnapshot = new TIMSnapshot();
                        // The snapshot size is fixed at 80 by 160 dp, converted to pixels, rather
                        // than read from the frame.
                        imageSnapshot.setWidth((long) UiUtils.dpToPx(context, 80));
                        imageSnapshot.setHeight((long) UiUtils.dpToPx(context, 160));
                        video.setSnapshot(imageSnapshot);

                        String firstFrameFinalPath = firstFramePath;

                        if (firstFrameFinalPath != null) {
                            video.setSnapshotPath(firstFrameFinalPath);
                        } else {
                            // Without a supplied frame, the sync frame closest to time 0 is
                            // extracted and saved as a PNG at quality 100 in the DCIM directory,
                            // under a name built from the current milliseconds.
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                            File firstFrameFile = new File(Utils_File.get_DCIM_Path());
                            String firstFrameFileName = System.currentTimeMillis() + "_firstFrame.png";
                            firstFrameFinalPath = firstFrameFile.getPath() + "/" + firstFrameFileName;
                            FileOutputStream fileOutputStream = null;
                            try {
                                // A missing frame is turned into an IOException, so it takes the
                                // same path as a write failure.
                                if (bitmap == null) {
                                    throw new IOException("No frame could be extracted");
                                }
                                fileOutputStream = new FileOutputStream(firstFrameFinalPath);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();

                                video.setSnapshotPath(firstFrameFinalPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // On either failure the path becomes null, so the video goes out
                                // without a snapshot path and sendMessage receives a null frame
                                // path.
                                firstFrameFinalPath = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                firstFrameFinalPath = null;
                            } finally {
                                // The stream is closed in every case; a failure to close is only
                                // logged.
                                try {
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //添加视频到Message
                        msg.addElement(video);

                        // The duration is passed separately because sendMessage uses it for the
                        // local row.
                        sendMessage(msg, TIMElemType.Video.value(), firstFrameFinalPath, duration, null);
                    }
                });
            }
        }.start();
    }

    /**
     * 发送文件消息
     *
     * @param file
     */
    public void sendFileMessage(File file) {
        // The file's path and name feed the SDK element, and the File object itself goes to
        // sendMessage for the local row.
        TIMMessage msg = new TIMMessage();

        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(file.getPath());
        fileElem.setFileName(file.getName());
        msg.addElement(fileElem);
        sendMessage(msg, TIMElemType.File.value(), null, 0, file);
    }

    /**
     * 撤回IM消息
     *
     * @param position 受到撤回指令的消息在消息列表中的位置
     * @param companyId
     * @param sessionId
     */
    public void revokeMessage(final int position, final String companyId, final String sessionId) {
        // Without a session id, nothing is revoked, neither in the SDK nor on the backend.
        if (sessionId == null) {
            return;
        }

        // position indexes getExcludeFilteredIMMessageList, whereas remove indexes
        // getImMessageList. A row with a TIMMessage is revoked in the SDK first, and only when
        // that succeeds on the backend, identified by the SDK sender and random value; if the SDK
        // call fails, the backend is never asked.
        if (chatView.getExcludeFilteredIMMessageList().get(position).getTimMessage() != null) {
            //带有腾讯云消息对象时，先调用腾讯云的撤回功能
            timConversation.revokeMessage(chatView.getExcludeFilteredIMMessageList().get(position).getTimMessage(), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Utils.println("撤回消息失败，错误码：" + code + "，错误描述：" + desc);
                }

                @Override
                public void onSuccess() {
                    Utils.println("从腾讯云TIM云端撤回消息成功，接下来再从我们自己的IM库中撤回消息");
                    //再撤回我们自己服务器上的消息
                    HandlerNet_imOwn.revokeMessage(context, companyId, sessionId, chatView.getExcludeFilteredIMMessageList().get(position).getTimMessage().getSender(), chatView.getExcludeFilteredIMMessageList().get(position).getTimMessage().getRand());
                }
            });
        } else {
            //否则只能去我们自己的IM库里面撤回
            Utils.println("对于7天之前的消息，直接从我们自己的IM库中撤回消息");
            // A row without a TIMMessage is revoked on the backend only, using its stored account
            // and random value.
            HandlerNet_imOwn.revokeMessage(context, companyId, sessionId, chatView.getExcludeFilteredIMMessageList().get(position).getImAccount(), chatView.getExcludeFilteredIMMessageList().get(position).getMsgRandom());
        }
    }

    /**
     * 从消息列表把一个消息删除
     *
     * @param position 要删除消息在消息列表中的位置
     */
    public void remove(int position) {
        // Requires the row at position in getImMessageList to hold a TIMMessage. The message is
        // removed through it, and then only that position is reported to the view.
        chatView.getImMessageList().get(position).getTimMessage().remove();
        //通知界面刷新被删除的这一条消息
        chatView.update(position, 2);
    }

    /**
     * 开始语音录音
     */
    public void startRecord() {
        // Audio focus is requested before the recorder is created.
        AudioFocusManager.getInstance(context).requestFocus();

        try {
            mediaRecorder = new MediaRecorder();//创建MediaRecorder对象
            //一定要按照：音频输入源、音频输出格式、音频编码格式的设置顺序
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置音频的来源
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置音频的输出格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//设置音频的编码格式

            // MediaRecorder throws IllegalStateException when its setters, setOutputFile and
            // prepare are called out of sequence. The path uses the current milliseconds under the
            // app's music directory and is kept in voicePath so the recording can later be sent or
            // deleted.
            voicePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + System.currentTimeMillis() + ".mp3";
            mediaRecorder.setOutputFile(voicePath);
            mediaRecorder.prepare();
            // An IOException from prepare or start is only logged; voicePath and mediaRecorder
            // keep their new values.
            mediaRecorder.start();//开始录制
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束语音录音
     */
    public void stopRecord(boolean shouldDeleteRecording) {
        // With no recorder, the call does nothing, so calling it twice is harmless.
        if (mediaRecorder != null) {
            try {
                // stop throws a RuntimeException when little or no audio was captured. The catch
                // then releases the recorder and deletes the file regardless of
                // shouldDeleteRecording.
                mediaRecorder.stop();
                mediaRecorder.release();

                mediaRecorder = null;

                // After a clean stop, the file is kept for sendVoiceMessage unless the caller asks
                // for it to be deleted.
                if (shouldDeleteRecording) {
                    new File(voicePath).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();

                mediaRecorder.release();
                mediaRecorder = null;

                new File(voicePath).delete();
            }
        }
    }

}
