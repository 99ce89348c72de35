/*
 * Shows a chat's message history fetched from the company IM backend, starting at a given message
 * time and paging in both directions. init reads the chat type, peer, title, session id and start
 * time, wires up the list and two pagers, and requests the first page. Scrolling to the bottom
 * fetches newer messages, and pull-to-refresh fetches older ones. Every reply comes back through
 * HandlerNet as "search_chat_records", and child_action, set just before each request, tells it
 * whether to append or prepend. convertModel turns backend records into list items, and update
 * inserts them and rebuilds the adapter's image list.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.im.chat_ui.IMMessageListAdapter;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.emoji.EmotionData;
import com.tencent.imsdk.TIMElemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TheHistoryListView extends BaseView {
    public String sessionId, type, peer, conversationName;
    public SwipeRefreshLayout srl;
    private RecyclerView rv;
    private List<IMMessage> imMessageList;
    public IMMessageListAdapter imMessageListAdapter;
    public LoadMoreWrapper loadMoreWrapper;
    public int pageSize = 30;
    public boolean isStart, isEnd;
    private String child_action = "";
    private TextView tv_title;
    public long msgTime;
    private long newestMsgTime;

    public TheHistoryListView() {

    }

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Args are read by index: 0 chat type, 1 peer, 2 title, 3 session id, 4 start time in
        // seconds. Absent ones stay null or 0.
        if (obj_page_view.getArgs().length > 0) {
            type = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            peer = (String) obj_page_view.getArgs()[1];
        }
        if (obj_page_view.getArgs().length > 2) {
            conversationName = (String) obj_page_view.getArgs()[2];
        }
        if (obj_page_view.getArgs().length > 3) {
            sessionId = (String) obj_page_view.getArgs()[3];
        }
        if (obj_page_view.getArgs().length > 4) {
            msgTime = (long) obj_page_view.getArgs()[4];
        }
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // When no title is passed, the title falls back to the name of the contact whose IM
        // account equals peer. If none matches, it stays null.
        if(conversationName == null) {
            for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getImAccount())) {
                    conversationName = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j).getName();
                    break;
                }
            }
        }
        tv_title.setText(conversationName);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        imMessageList = new ArrayList<>();
        imMessageListAdapter = new IMMessageListAdapter(context, imMessageList, type);
        imMessageListAdapter.setNoteList(EmotionData.getNotes());
        loadMoreWrapper = new LoadMoreWrapper(imMessageListAdapter);
        // The footer starts idle and only switches to loading once the scroll listener asks for
        // more.
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(loadMoreWrapper);
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if(!isEnd) {

                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    // With nothing shown, there is no newest time to page from, so no request is
                    // made.
                    if (getImMessageList() == null || getImMessageList().size() == 0) return;
                    child_action = "loadMoreMessage";
                    // newestMsgTime holds the newest shown message's time in ms; + 1 ms starts just
                    // after it so it is not fetched again. For example 1700000000500 ms
                    // becomes 1700000000501 ms.
                    String lastMessageTime = TimeUtils.getDateFormat(new Date(newestMsgTime + 1), "yyyy-MM-dd HH:mm:ss.SSS");
                    // Only group chats send peer; other types pass null there. Load-more passes
                    // its time as the fourth argument, while refresh and the first load put theirs
                    // in the fifth.
                    HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, lastMessageTime, null, null, null, pageSize);

                }
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once a refresh has come back empty, isStart blocks further requests and this
                // branch just stops the spinner.
                if(!isStart) {
                    if (getImMessageList() == null || getImMessageList().size() == 0) return;
                    child_action = "firstLoadMessage";
                    // Message times are stored in seconds, so they are scaled to ms and one ms is
                    // taken off to end just before the oldest shown message: 1700000000 s becomes
                    // 1699999999999 ms.
                    String firstTime = TimeUtils.getDateFormat(new Date(getImMessageList().get(0).getMessageTime() * 1000-1), "yyyy-MM-dd HH:mm:ss.SSS");
                    HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, null, firstTime, null, null, pageSize);


                } else {
                    srl.setRefreshing(false);
                }
            }
        });

        // The first page is tagged like a refresh, so update prepends it; into an empty list that
        // is the same as adding it.
        child_action = "firstLoadMessage";
        // msgTime is in seconds; 1700000000 becomes 1700000000000 ms before formatting.
        String queryTime = TimeUtils.getDateFormat(new Date(msgTime*1000), "yyyy-MM-dd HH:mm:ss.SSS");
        HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, null, queryTime, null, null, pageSize);

    }

    public List<IMMessage> getImMessageList() {
        return imMessageList;
    }

    /**
     * isAdd true appends newer messages at the end, and false prepends older ones at the start. An
     * empty page marks that end as reached: isEnd also puts the footer into its end state, and
     * isStart stops later refreshes.
     */
    public void update(List<IMMessage> imMessages, boolean isAdd) {
        if (isAdd) {
            if (imMessages.size() == 0) {
                isEnd = true;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
            }
            this.imMessageList.addAll(imMessages);
        } else {
            if (imMessages.size() == 0) {
                isStart = true;
            }
            this.imMessageList.addAll(0, imMessages);
        }
        updateImageList();
        loadMoreWrapper.notifyDataSetChanged();
        // After appending, the view jumps to the newest message. After prepending, it goes to the
        // last inserted item, so with 30 older messages added it lands on index 29, just above
        // what was shown before.
        if (isAdd) {
            rv.scrollToPosition(this.imMessageList.size() - 1);
        } else {
            rv.scrollToPosition(imMessages.size() - 1);
        }
    }

    /**
     * Rebuilt from the whole list on every update so the adapter's images follow the list order.
     * Only messages of type 2 are included, and the original-image fields and button are set only
     * when an original URL exists.
     */
    public void updateImageList() {
        List<Image> imageList = new ArrayList<>();
        for (int i = 0; i < imMessageList.size(); i++) {
            if (imMessageList.get(i).getMessageType() == 2) {
                Image image = new Image();
                image.setId(imMessageList.get(i).getImageUuid());
                image.setLargeImageUrl(imMessageList.get(i).getLargeImageUrl());
                image.setHeightDivideByWidth(imMessageList.get(i).getLargeImageHeightDivideByWidth());
                if (imMessageList.get(i).getOriginalImageUrl() != null) {
                    image.setOriginalImageUrl(imMessageList.get(i).getOriginalImageUrl());
                    image.setShowViewOriginalImageBtn(true);
                    image.setOriginalImageSize(imMessageList.get(i).getOriginalImageSize());
                }
                imageList.add(image);
            }
        }
        imMessageListAdapter.setImageList(imageList);
    }

    /**
     * Maps each backend record to one list item, keeping the order. Times go from ms to seconds by
     * integer division (1700000000999 becomes 1700000000). A message counts as one's own when its
     * sender equals the account in FQUtils.myselfInformation, and retract status 1 marks it
     * revoked. The content is parsed as JSON and read by element kind; an unlisted kind still
     * yields an item with only these common fields set.
     */
    public List<IMMessage> convertModel(List<OwnIMMessage> list) {
        List<IMMessage> imMessageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OwnIMMessage ownIMMessage = list.get(i);
            IMMessage imMessage = new IMMessage();
            imMessage.setMessageTime((ownIMMessage.getMsgTime()) / 1000);
            imMessage.setImAccount(ownIMMessage.getFromAccount());
            imMessage.setSelf(ownIMMessage.getFromAccount().equals(FQUtils.myselfInformation.getImAccount()));
            imMessage.setRevoked(ownIMMessage.getRetractStatus() == 1);
            imMessage.setMsgRandom(ownIMMessage.getMsgRandom());
            JSONObject jsonObject = JSONObject.parseObject(ownIMMessage.getMsgContent());
            switch (ownIMMessage.getImMsgType()) {
                case "TIMTextElem":
                    imMessage.setMessageType(TIMElemType.Text.value());
                    imMessage.setText(jsonObject.getString("text"));
                    break;
                case "TIMImageElem"://图片
                    imMessage.setMessageType(TIMElemType.Image.value());
                    JSONArray imageArray = jsonObject.getJSONArray("imageInfoArray");
                    for (int j = 0; j < imageArray.size(); j++) {
                        JSONObject object = imageArray.getJSONObject(j);
                        // The ratio is height over width as a float: 600 and 400 give 1.5. A zero
                        // width gives Infinity or NaN rather than an exception.
                        float heightDivideByWidth = object.getLongValue("height");
                        heightDivideByWidth /= object.getLongValue("width");
                        // Each entry fills one size slot by its type code: 3 the thumbnail, 2 the
                        // large image, and 1 the original together with its byte size.
                        if (object.getIntValue("type") == 3) {
                            imMessage.setThumbImageUrl(object.getString("url"));
                            imMessage.setThumbImageHeightDivideByWidth(heightDivideByWidth);
                        } else if (object.getIntValue("type") == 2) {
                            imMessage.setLargeImageUrl(object.getString("url"));
                            imMessage.setLargeImageHeightDivideByWidth(heightDivideByWidth);
                            imMessage.setImageUuid("2_" + jsonObject.getString("uuid"));
                            imMessage.setImageUuid(jsonObject.getString("uuid"));
                        } else if (object.getIntValue("type") == 1) {
                            imMessage.setOriginalImageUrl(object.getString("url"));
                            imMessage.setOriginalImageHeightDividerByWidth(heightDivideByWidth);
                            imMessage.setOriginalImageSize(object.getLongValue("size"));
                        }
                    }
                    break;
                case "TIMFileElem":
                    imMessage.setMessageType(TIMElemType.File.value());
                    imMessage.setFileName(jsonObject.getString("fileName"));
                    imMessage.setFileSize(jsonObject.getLongValue("fileSize"));
                    imMessage.setFileUuid(jsonObject.getString("uuid"));
                    imMessage.setFileUrl(jsonObject.getString("url"));
                    break;
                case "TIMCustomElem":
                    imMessage.setMessageType(TIMElemType.Custom.value());
                    imMessage.setAppSubMsgType(ownIMMessage.getAppSubMsgType());
                    if(jsonObject.containsKey("text")) {
                        imMessage.setText(jsonObject.getString("text"));
                    }
                    break;
                case "TIMSoundElem":
                    imMessage.setMessageType(TIMElemType.Sound.value());
                    imMessage.setDuration(jsonObject.getLongValue("second"));
                    // The download reports back through its own callbacks, so the item is
                    // returned, and may be shown, before soundPath is set; on failure it stays
                    // unset. The file is saved as "voice_<uuid>.mp3" in the app's external music
                    // folder.
                    new DownFiles(jsonObject.getString("url"), context, new DownFiles.OnListener() {
                        @Override
                        public void onstart(Map<String, List<String>> responseHeaderFields, String s) {
                        }

                        @Override
                        public void onprogress(int progress, int filessize) {
                        }

                        @Override
                        public void oncomplate(String url) {
                            Utils.println("下载语音文件到指定的保存路径：" + url + "，成功");
                            imMessage.setSoundPath(url);
                        }

                        @Override
                        public void onerror() {
                            Utils.println("下载语音文件到指定的保存路径，失败");
                        }
                    }).startdownload(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath(), "voice_" +jsonObject.getString("uuid") + ".mp3");
                    break;
                case "TIMVideoFileElem":
                    imMessage.setMessageType(TIMElemType.Video.value());
                    imMessage.setDuration(jsonObject.getLongValue("videoSecond"));
                    imMessage.setVideoUrl(jsonObject.getString("videoUrl"));
                    imMessage.setVideoFirstFrameUrl(jsonObject.getString("thumbUrl"));
                    // The cast applies to the height before dividing, so the division is done in
                    // float: 720 over 1280 gives 0.5625.
                    imMessage.setVideoFirstFrameHeightDividerByWidth((float) jsonObject.getLongValue("thumbHeight") / jsonObject.getLongValue("thumbWidth"));
                    break;
            }
            imMessageList.add(imMessage);
        }
        return imMessageList;
    }
    @Override
    public void HandlerNet(String action, JSONObject json) {
        super.HandlerNet(action, json);
        // Replies for both load directions arrive under this one action. The payload is
        // Base64-encoded JSON with the records under "records".
        if (json.getBooleanValue("returnStatus") && action.equals("search_chat_records")) {
            byte[] bt = Base64.decode(json.getString("data"));
            String result = new String(bt);
            JSONObject jsonObject = JSONObject.parseObject(result);
            Utils.println("公司IM后端返回的消息数据：\n" + jsonObject.toJSONString());
            List<OwnIMMessage> messageList = jsonObject.getJSONArray("records").toJavaList(OwnIMMessage.class);
            // The reversal flips the server's order before the records are appended or prepended.
            Collections.reverse(messageList);
            // newestMsgTime is taken from the last record after reversal, and only for load-more
            // or the first load into an empty list, so fetching older pages never moves it. It
            // stays in ms, matching the load-more bound.
            if (messageList.size() > 0 && (child_action.equals("loadMoreMessage") || imMessageList.isEmpty())) {
                newestMsgTime = messageList.get(messageList.size() - 1).getMsgTime();
            }
            // child_action picks append for load-more and prepend otherwise. The spinner is
            // stopped in both cases.
            update(convertModel(messageList), child_action.equals("loadMoreMessage"));
            srl.setRefreshing(false);
        }
    }
}
