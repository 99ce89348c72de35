/*
 * Shows a paged consultation record as a chat message list. init must run after construction: it
 * binds the RecyclerView, builds an IMMessageListAdapter over imMessageList, wraps it in a
 * LoadMoreWrapper, and registers this view as the base class's callback. Scrolling to the end
 * makes the base class call loadMore, which is passed on to the outer Callback. The caller fetches
 * raw records, turns them into messages with convertModel and hands them to update. update appends
 * each page, and an empty page marks the list as ended.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;

import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.im.chat_ui.IMMessageListAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.AdvisoryRecordBeanResponse;
import com.dradenor.qfy.util.emoji.EmotionData;
import com.dradenor.qfy.util.emoji.Note;
import com.tencent.imsdk.TIMElemType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdvisoryRecordView extends HfwBaseView implements HfwBaseView.Callback {
    /**
     * Set only by init, so callers can check whether init has already run.
     */
    public boolean init;
    private Callback callback;
    private List<IMMessage> imMessageList;
    private IMMessageListAdapter imMessageListAdapter;
    public String msgTimeEnd;

    public interface Callback {
        void loadMore();
    }

    public AdvisoryRecordView(Context context) {
        this.context = context;
        contentView = initializeView(context, R.layout.app_hfw_advisory_record);
    }

    /**
     * imMessageList and the adapters are null until this runs, so getImMessageList returns null
     * and update fails if either is used earlier.
     */
    public void init() {
        rv = contentView.findViewById(R.id.rv_advisory_record);
        init = true;
        List<Note> noteList = EmotionData.getNotes();
        imMessageList = new ArrayList<>();
        imMessageListAdapter = new IMMessageListAdapter(context, imMessageList, "singlechat");
        imMessageListAdapter.setImBusinessType(1);
        imMessageListAdapter.setNoteList(noteList);
        loadMoreWrapper = new LoadMoreWrapper(imMessageListAdapter);
        loadMoreWrapper.setFooterBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        // Uses the no-argument variant, so paging here depends on the isEnd flag rather than on
        // page counts, and no divider is drawn.
        initAdapter();
        // Registering this view makes the base scroll listener's loadMore call reach this class,
        // which passes it on to the outer callback.
        setCb(this);
    }


    public List<IMMessage> getImMessageList() {
        return imMessageList;
    }

    /**
     * Left empty because this view never calls enableSwipeRefresh, so the base class has no
     * refresh event to deliver here.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {
        if (callback != null) {
            callback.loadMore();
        }
    }

    /**
     * Produces one IMMessage per record, in input order. A record whose message type matches no
     * case is still added, with only its time, account, self flag and avatar set.
     */
    public List<IMMessage> convertModel(List<AdvisoryRecordBeanResponse> beanList) {
        List<IMMessage> imMessages = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            AdvisoryRecordBeanResponse advisoryRecordBeanResponse = beanList.get(i);

            IMMessage imMessage = new IMMessage();
            try {
                // The input time is parsed in the device's default time zone and turned from
                // milliseconds into seconds by dividing by 1000. If parsing throws ParseException,
                // the message time keeps its default and the record is still converted.
                imMessage.setMessageTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(advisoryRecordBeanResponse.getInputTime()).getTime() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            imMessage.setImAccount(advisoryRecordBeanResponse.getFromAccount());
            // A message counts as sent by this side when its sender equals the service IM account.
            // That flag then decides whether the service avatar or the guest avatar is used.
            imMessage.setSelf(imMessage.getImAccount().equals(advisoryRecordBeanResponse.getServiceImAccount()));
            if (imMessage.isSelf()) {
                imMessage.setHeadImg(advisoryRecordBeanResponse.getServiceAccAvatar());
            } else {
                imMessage.setHeadImg(advisoryRecordBeanResponse.getGuestAvatar());
            }
            // The message content is a JSON string whose keys differ by message type.
            JSONObject msgObject = JSONObject.parseObject(advisoryRecordBeanResponse.getMsgContent());
            switch (advisoryRecordBeanResponse.getImMsgType()) {
                case "TIMTextElem":
                    imMessage.setMessageType(TIMElemType.Text.value());
                    imMessage.setText(msgObject.getString("Text"));
                    break;
                case "TIMImageElem":
                    imMessage.setMessageType(TIMElemType.Image.value());
                    // Each image entry's type code chooses the slot it fills: 3 goes to the
                    // thumbnail, 2 to the large image and 1 to the original image with its byte
                    // size. Other codes are ignored.
                    JSONArray imageInfoArray = msgObject.getJSONArray("imageInfoArray");
                    for (int j = 0; j < imageInfoArray.size(); j++) {
                        JSONObject jsonObject = imageInfoArray.getJSONObject(j);

                        float width = jsonObject.getLongValue("width");
                        float height = jsonObject.getLongValue("height");
                        // Float division, so width 200 and height 300 give 1.5. A zero width gives
                        // Infinity or NaN instead of an exception.
                        float heightDivideByWidth = height / width;
                        if (jsonObject.getIntValue("type") == 3) {
                            imMessage.setThumbImageUrl(jsonObject.getString("url"));
                            imMessage.setThumbImageHeightDivideByWidth(heightDivideByWidth);
                        } else if (jsonObject.getIntValue("type") == 2) {
                            imMessage.setLargeImageUrl(jsonObject.getString("url"));
                            imMessage.setLargeImageHeightDivideByWidth(heightDivideByWidth);
                            imMessage.setImageUuid(2 + "_" + msgObject.getString("uuid"));
                            imMessage.setImageUuid(msgObject.getString("uuid"));
                        } else if (jsonObject.getIntValue("type") == 1) {
                            imMessage.setOriginalImageUrl(jsonObject.getString("url"));
                            imMessage.setOriginalImageHeightDividerByWidth(heightDivideByWidth);
                            imMessage.setOriginalImageSize(jsonObject.getLongValue("size"));
                        }

                    }
                    break;
                case "TIMCustomElem":
                    imMessage.setMessageType(TIMElemType.Custom.value());

                    // The sub-type comes from the record itself, not from the JSON content.
                    int subMsgType = advisoryRecordBeanResponse.getSubMsgType();
                    imMessage.setAppSubMsgType(subMsgType);

                    // Custom messages use a lowercase "text" key, while text elements use "Text".
                    // The text is set only when that key is present.
                    if (msgObject.containsKey("text")) {
                        imMessage.setText(msgObject.getString("text"));
                    }
                    break;
                case "TIMVideoFileElem":
                    imMessage.setMessageType(TIMElemType.Video.value());

                    imMessage.setDuration(msgObject.getLongValue("videoSecond"));

                    imMessage.setVideoUuid(msgObject.getString("videoUuid"));

                    imMessage.setVideoUrl(msgObject.getString("videoUrl"));

                    imMessage.setVideoFirstFrameUrl(msgObject.getString("thumbUrl"));
                    // The first-frame aspect ratio is worked out the same way as for images, from
                    // the thumbnail's width and height.
                    float width = msgObject.getLongValue("thumbWidth");
                    float height = msgObject.getLongValue("thumbHeight");
                    float heightDivideByWidth = height / width;
                    imMessage.setVideoFirstFrameHeightDividerByWidth(heightDivideByWidth);
                    break;
            }
            imMessages.add(imMessage);
        }
        return imMessages;
    }

    /**
     * A non-empty page is appended and the footer goes back to complete. An empty page sets isEnd,
     * so every later scroll to the bottom only shows the end footer and requests nothing more.
     */
    public void update(List<IMMessage> imMessageList) {
        if (imMessageList.size() != 0) {
            this.imMessageList.addAll(imMessageList);
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        } else {
            isEnd = true;
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
