/*
 * Renders a chat conversation in a RecyclerView, choosing a left or right bubble layout by whether
 * a message is the user's own, then on each bind filling in a time divider, the sender's avatar
 * and name, and at most one message body: text with emoji spans, image, voice, video, file, an app
 * or group notice, or a revoke notice. A shared isSelf field carries the current row's side from
 * getItemViewType and onCreateViewHolder into the ViewHolder constructor, and from
 * onBindViewHolder into the show helpers. Senders are matched against the company contact list,
 * and unmatched accounts are looked up over the network, with the results written back into the
 * message entries. Taps open preview or detail pages, while long presses and voice taps are handed
 * to the Callback. playSound keeps one MediaPlayer and the playing row's index, which binding
 * reads to pick the play or pause icon.
 */
package com.dradenor.qfy.feature.im.chat_ui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.components.video_preview.VideoPreviewComponents;
import com.dradenor.qfy.feature.address_book.ContactsInformationView;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.BitmapUtils;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.emoji.Note;
import com.dradenor.qfy.util.emoji.SpannableMaker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:多类型布局adapter
 */
public class IMMessageListAdapter extends RecyclerView.Adapter<IMMessageListAdapter.ViewHolder> {

    /**
     * Built once in the constructor from the context and used to inflate both bubble layouts.
     */
    private LayoutInflater layoutInflater;
    /**
     * Backing messages, indexed by adapter position. Binding writes resolved nickname, head image,
     * contact and leaving-staff flag back into these entries, and playSound clears their
     * sound-playing flags.
     */
    private List<IMMessage> list;
    /**
     * 1 for the user's own message and 0 otherwise, holding the side of whichever holder is being
     * created or bound at that moment.
     */
    private int isSelf;
    /**
     * Shared "HH:mm" formatter used for the clock part of every time label.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Compared against "singlechat" and "groupchat" to decide name display, revoke wording and
     * whether contact information may be changed.
     */
    private String chatType;
    private Context context;
    /**
     * Images offered in the preview dialog when a picture is tapped; each entry's id is matched
     * against the tapped message's image uuid.
     */
    private List<Image> imageList;
    public ImageView iv_voice;
    /**
     * Index of the message whose voice clip is playing, or -1 when none; binding shows the pause
     * icon only on this row.
     */
    public int currentPlaySoundPosition = -1;
    public MediaPlayer mediaPlayer;//语音播放只保留一个播放对象即可
    /**
     * Selects how sender details are found: 0 resolves contacts and shows names, 1 loads the head
     * image straight from the message. Other values take neither avatar branch.
     */
    private int imBusinessType;
    /**
     * Emoji notes whose text is searched for in every text message; must be set before any text
     * message is bound, since binding calls size() on it.
     */
    private List<Note> noteList;
    /**
     * Receives long presses and voice taps; every call site checks it for null, so rows still bind
     * without one.
     */
    private Callback callback;
    /**
     * Snapshot of the selected company's contacts taken at construction; later changes to the
     * source are seen only if the same list object is updated.
     */
    private List<ContactsBeanResponse> contactsBeanResponseList;

    /**
     * The caller's list is kept by reference, so the adapter sees and changes the same entries as
     * the owner of the list.
     */
    public IMMessageListAdapter(Context context, List<IMMessage> list, String chatType) {
        this.context = context;
        this.list = list;
        this.chatType = chatType;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        contactsBeanResponseList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
    }

    /**
     * Must be set before binding, because onBindViewHolder branches on this value for avatars,
     * name lookup, avatar clicks and app messages.
     */
    public void setImBusinessType(int imBusinessType) {
        this.imBusinessType = imBusinessType;
    }

    /**
     * Supplies the emoji keywords highlighted in text bubbles; calling it after rows are bound
     * only affects rows bound later.
     */
    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }

    /**
     * View type 0 inflates the left (other party) layout and any other value the right (own)
     * layout. isSelf is set to the type first so the ViewHolder constructor looks up the right set
     * of views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        isSelf = viewType;
        if (viewType == 0) {
            view = layoutInflater.inflate(R.layout.recycler_item_chat_left_message, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.recycler_item_chat_right_message, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * Each bind resets the recycled holder: it recomputes the side, builds the time label, fills
     * avatar and name, hides every body view and then shows only the one matching the message
     * type. Listeners capture the bind-time position, so they act on whatever entry sits at that
     * index when they fire.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recomputed here because getItemViewType may have run for other positions since this
        // holder was created.
        isSelf = list.get(position).isSelf() ? 1 : 0;
        // Message time is stored in seconds; multiplying by 1000 gives milliseconds for Calendar
        // and Date.
        long time = list.get(position).getMessageTime() * 1000;//ms
        Calendar messageCalendar = TimeUtils.getCalendarFromTimeString(time);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageMonth = messageCalendar.get(Calendar.MONTH) + 1;//月从0开始
        int messageDay = messageCalendar.get(Calendar.DAY_OF_MONTH);
        int messageWeek = messageCalendar.get(Calendar.WEEK_OF_MONTH);
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;//月从0开始
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int nowWeek = nowCalendar.get(Calendar.WEEK_OF_MONTH);
        String dateDescription;
        // Same calendar day shows only the clock, e.g. "14:05".
        if (messageYear == nowYear && messageMonth == nowMonth && messageDay == nowDay) {
            dateDescription = simpleDateFormat.format(new Date(time));
        } else if (messageYear == nowYear && messageMonth == nowMonth && messageDay == (nowDay - 1)) {
            dateDescription = "昨天 " + simpleDateFormat.format(new Date(time));
        } else if (messageYear == nowYear) {
            dateDescription = messageMonth + "月" + messageDay + "日 " + simpleDateFormat.format(new Date(time));
        } else {
            dateDescription = messageYear + "年" + messageMonth + "月" + messageDay + "日 " + simpleDateFormat.format(new Date(time));
        }
        //如果当前消息与上一条消息间隔不足5分钟，则隐藏时间，否则在其上方显示时间（作为分割线）
        holder.tv_time.setText(dateDescription);
        // Compares raw seconds with the previous entry: a gap under 300 seconds hides the label,
        // e.g. 1200 - 1000 = 200 hides it, and the first row always shows it.
        if (position != 0 && list.get(position).getMessageTime() - list.get(position - 1).getMessageTime() < 60 * 5){
            holder.tv_time.setVisibility(View.GONE);
        }else {
            holder.tv_time.setVisibility(View.VISIBLE);
        }

        // Business type 0 resolves the sender against the company contacts before drawing the
        // avatar and name.
        if (imBusinessType == 0) {
            //如果联系人不存在，则尝试去获取
            if (list.get(position).getContactsBeanResponse() == null) {
                // Linear scan by IM account; the first match supplies the contact, nickname and
                // head image cached on the message so later binds skip the scan.
                boolean isFound = false;
                for (int k = 0; k < contactsBeanResponseList.size(); k++){
                    if (list.get(position).getImAccount().equals(contactsBeanResponseList.get(k).getImAccount())) {
                        list.get(position).setContactsBeanResponse(contactsBeanResponseList.get(k));
                        list.get(position).setNickName(contactsBeanResponseList.get(k).getName());
                        list.get(position).setHeadImg(contactsBeanResponseList.get(k).getHeadImg());
                        isFound = true;
                        break;
                    }
                }
                // An unmatched sender is marked as leaving staff. The contact stays null, so this
                // scan repeats on every bind of such a row.
                if (!isFound) {
                    list.get(position).setLeavingStaff(true);//离职员工
                } else {
                    list.get(position).setLeavingStaff(false);
                }
                if (list.get(position).isLeavingStaff()) {
                    // The network lookup only runs while the nickname is empty; once a reply fills
                    // it in, later binds go straight to showing the avatar and name.
                    if (TextUtils.isEmpty(list.get(position).getNickName())) {
                        // Takes the text after the "qfy-" prefix as the account to query; if the
                        // prefix is absent, indexOf gives -1 and the substring starts at index 3.
                        String qfyAccountStr = list.get(position).getImAccount().substring(list.get(position).getImAccount().indexOf("qfy-") + 4);
                        // Created with a null first argument and used only for this single
                        // request.
                        MyPresenter myPresenter = new MyPresenter(null, context);
                        // This is an asynchronous lookup for a contact not in the local list. The
                        // callback captures this holder and position, so if the row has been
                        // recycled by the time it returns, only the message data is updated and
                        // the holder is left to the row it now shows.
                        myPresenter.getQfyAccountInformation(qfyAccountStr, new AsyncTaskLibrary(context,
                                        2,
                                        new ICallBack() {
                                            @Override
                                            public void complete(Map<String, Object> map) {
                                                JSONObject messageObject = JSONObject.parseObject((String) map.get("responseBody"));
                                                // Only a response code of "00000" with a non-empty
                                                // data array is applied; anything else, or an error
                                                // callback, leaves the message unchanged.
                                                if ("00000".equals(messageObject.getString("code"))) {
                                                    JSONArray jsonArray = messageObject.getJSONArray("data");
                                                    // Only the first element of the data array is read
                                                    // and mapped onto a ContactsBeanResponse.
                                                    if (jsonArray != null && jsonArray.size() > 0) {
                                                        ContactsBeanResponse contactsBeanResponse = JSONObject.parseObject(jsonArray.getJSONObject(0), ContactsBeanResponse.class);
                                                        list.get(position).setNickName(contactsBeanResponse.getName());
                                                        list.get(position).setHeadImg(contactsBeanResponse.getHeadImg());
                                                        if (holder.getAdapterPosition() != position) {
                                                            return;
                                                        }
                                                        // isSelf is reset for this message because other
                                                        // binds may have changed the shared field before the
                                                        // reply arrived, and showNickName and
                                                        // showRevokeMessage read it.
                                                        isSelf = list.get(position).isSelf() ? 1 : 0;
                                                        showHead(position, holder.iv_avatar, holder.tv_avatar);
                                                        showNickName(position, holder.tv_name);
                                                        if (list.get(position).isRevoked()) {
                                                            showRevokeMessage(position, holder.tv_other, holder.iv_avatar, holder.tv_avatar, holder.tv_name);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void error() {

                                            }
                                        }
                                        , false));
                    }
                }
            }
            //设置头像
            showHead(position, holder.iv_avatar, holder.tv_avatar);
            //设置昵称
            showNickName(position, holder.tv_name);
        } else if (imBusinessType == 1) {
            // Business type 1 always shows the image view, falling back to the default avatar
            // drawable while loading or on error, and hides the text avatar.
            holder.iv_avatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getHeadImg()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(holder.iv_avatar);
            holder.tv_avatar.setVisibility(View.GONE);
        }

        if (imBusinessType == 0) {
            // Only the text avatar gets a click handler. Leaving staff do nothing, since they have
            // no resolved contact to open.
            holder.tv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!list.get(position).isLeavingStaff()) {
                        boolean isChangeInformation = false;//设定是否支持修改下属员工信息
                        // Editing is allowed in any chat that is not a single chat, and in a
                        // single chat only for the user's own message.
                        if (!chatType.equals("singlechat") || list.get(position).isSelf()) {
                            isChangeInformation = true;
                        }
                        ContactsBeanResponse contactsBeanResponse = list.get(position).getContactsBeanResponse();
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information,
                                new Object[]{isChangeInformation, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(), contactsBeanResponse.getName(),
                                        contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(),
                                        contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                    }
                }
            });
        }

        //默认隐藏消息
        holder.tv_other.setVisibility(View.GONE);
        // Everything that a previous bind of this recycled holder may have shown is hidden first,
        // so only the branch below decides what is visible.
        holder.tv_text.setVisibility(View.GONE);
        holder.ll_sound.setVisibility(View.GONE);
        holder.iv_image.setVisibility(View.GONE);
        holder.fl_video.setVisibility(View.GONE);
        holder.cl_file.setVisibility(View.GONE);
        holder.cl_group_notice.setVisibility(View.GONE);
        // Progress bars exist only on right-side holders; on left holders those fields are null,
        // so they are only touched when isSelf is 1.
        if (isSelf == 1) {
            holder.progressBar1.setVisibility(View.GONE);
            holder.progressBar2.setVisibility(View.GONE);
            holder.progressBar3.setVisibility(View.GONE);
        }
        // A revoked message replaces any body with a centred notice, whatever its type.
        if (list.get(position).isRevoked()) {
            showRevokeMessage(position, holder.tv_other, holder.iv_avatar, holder.tv_avatar, holder.tv_name);
        } else {
            if (list.get(position).getMessageType() == 1) {//文本消息
                holder.tv_text.setVisibility(View.VISIBLE);
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        holder.progressBar1.setVisibility(View.VISIBLE);
                    }
                }
                String text = list.get(position).getText();
                //同文字表情处理
                List<Map<String, Object>> highlightKeywords = new ArrayList<>();
                // For each note every non-overlapping occurrence is recorded with start and end
                // index. For "ab[smile]cd[smile]" and note "[smile]" this gives 2 to 9, then the
                // search resumes at 9 and finds 11 to 18.
                for (int k = 0; k < noteList.size(); k++) {
                    Note note = noteList.get(k);
                    int fromIndex = 0;
                    while (text.indexOf(note.getText(), fromIndex) > -1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("keyword", note.getText());
                        map.put("startIndex", text.indexOf(note.getText(), fromIndex));
                        map.put("endIndex", text.indexOf(note.getText(), fromIndex) + note.getText().length());
                        fromIndex = text.indexOf(note.getText(), fromIndex) + note.getText().length();
                        highlightKeywords.add(map);
                    }
                }
                // The collected ranges are turned into emoji spans sized to the text view's
                // current font size.
                holder.tv_text.setText(SpannableMaker.buildEmotionSpannable2(context, text, highlightKeywords, (int)holder.tv_text.getTextSize()));
                // Returning true consumes the long press, so the click handling of the view does
                // not also fire.
                holder.tv_text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (callback != null) {
                            callback.onLongClick(position, view);
                        }
                        return true;
                    }
                });
            } else if (list.get(position).getMessageType() == 2) {//图片消息
                holder.iv_image.setVisibility(View.VISIBLE);
                // The image box is sized here from the stored height-to-width ratio before any
                // bitmap is loaded, so the row has its final size at once.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.iv_image.getLayoutParams();
                float imageHeightDivideWidth = 0;//图片的高 / 宽
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        holder.progressBar2.setVisibility(View.VISIBLE);
                        imageHeightDivideWidth = list.get(position).getLargeImageHeightDivideByWidth();
                    } else {
                        imageHeightDivideWidth = list.get(position).getThumbImageHeightDivideByWidth();
                    }
                } else {
                    imageHeightDivideWidth = list.get(position).getThumbImageHeightDivideByWidth();
                }
                // Tall images get a narrower box: ratio 2 or more gives 80dp, over 1 gives 100dp,
                // otherwise 120dp. Height is width times ratio, so 1.5 gives 100dp by 150dp.
                if (imageHeightDivideWidth >= 2) {
                    layoutParams.width = (int) UiUtils.dpToPx(context, 80);
                } else if (imageHeightDivideWidth > 1) {
                    layoutParams.width = (int) UiUtils.dpToPx(context, 100);
                } else {
                    layoutParams.width = (int) UiUtils.dpToPx(context, 120);
                }
                layoutParams.height = (int) (layoutParams.width * imageHeightDivideWidth);
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        // While an own image is uploading, the local file is decoded, sampled down
                        // to the box size; after upload, and for others' images, the thumbnail URL
                        // is loaded through Glide.
                        holder.iv_image.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(list.get(position).getImagePath(), layoutParams.width, layoutParams.height));
                    } else {
                        Glide.with(context).load(list.get(position).getThumbImageUrl()).into(holder.iv_image);
                    }
                } else {
                    Glide.with(context).load(list.get(position).getThumbImageUrl()).into(holder.iv_image);
                }
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored during upload. The preview opens at the index whose id
                        // equals this message's image uuid, or at the first image if none matches.
                        if (!list.get(position).isUploading()) {
                            ImagePreviewComponents imagePreview = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                            int initPosition = 0;//默认第一张
                            for (int j = 0; j < imageList.size(); j++) {
                                if (imageList.get(j).getId().equals(list.get(position).getImageUuid())) {
                                    initPosition = j;
                                    break;
                                }
                            }
                            imagePreview.init(imageList, initPosition);
                            imagePreview.show();
                        }
                    }
                });
                holder.iv_image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (callback != null) {
                            callback.onLongClick(position, view);
                        }
                        return true;
                    }
                });
            } else if (list.get(position).getMessageType() == 3) {//语音消息
                holder.ll_sound.setVisibility(View.VISIBLE);
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        holder.progressBar1.setVisibility(View.VISIBLE);
                    }
                }
                // A duration of 0 clears the text and makes the icon INVISIBLE, which keeps its
                // space in the layout.
                if (list.get(position).getDuration() == 0) {
                    holder.tv_sound_duration.setText("");
                    holder.iv_sound.setVisibility(View.INVISIBLE);
                } else {
                    // Duration is shown as a number followed by two apostrophes, e.g. 12 becomes
                    // 12''.
                    holder.tv_sound_duration.setText(list.get(position).getDuration() + "''");
                    holder.iv_sound.setVisibility(View.VISIBLE);
                    // The icon follows currentPlaySoundPosition, so notifyDataSetChanged in
                    // playSound refreshes play and pause icons on all rows.
                    if (position != currentPlaySoundPosition) {
                        holder.iv_sound.setImageResource(R.drawable.play_im_msg);
                    } else {
                        holder.iv_sound.setImageResource(R.drawable.pause_im_msg);
                    }
                }
                holder.ll_sound.setOnClickListener(new View.OnClickListener() {//点击播放语音
                    @Override
                    public void onClick(View v) {
                        // Playback is handed to the callback together with this row's icon; taps
                        // during upload are ignored.
                        if (!list.get(position).isUploading()) {
                            Utils.println("音频文件路径：" + list.get(position).getSoundPath());
                            if (callback != null) {
                                callback.playVoice(position, holder.iv_sound);
                            }
                        }
                    }
                });
                holder.ll_sound.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (callback != null) {
                            callback.onLongClick(position, view);
                        }
                        return true;
                    }
                });
            } else if (list.get(position).getMessageType() == 12) {//视频消息
                holder.fl_video.setVisibility(View.VISIBLE);
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        holder.progressBar2.setVisibility(View.VISIBLE);
                        // The second child of the video frame is hidden while uploading and shown
                        // again in every other case.
                        holder.fl_video.getChildAt(1).setVisibility(View.GONE);
                        if (list.get(position).getVideoFirstFramePath() != null) {
                            // Uses the locally saved first frame, decoded at up to 80dp by 160dp,
                            // when a path is present.
                            holder.iv_video_first_frame.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(list.get(position).getVideoFirstFramePath(), (int) UiUtils.dpToPx(context, 80), (int) UiUtils.dpToPx(context, 160)));
                        }
                    } else {
                        holder.fl_video.getChildAt(1).setVisibility(View.VISIBLE);
                        // With a known duration in seconds, the server's first-frame image is
                        // loaded and the length shown as mm:ss, e.g. 75 seconds is 75000 ms and
                        // reads "01:15".
                        if (list.get(position).getDuration() > 0) {
                            Glide.with(context).load(list.get(position).getVideoFirstFrameUrl()).into(holder.iv_video_first_frame);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                            holder.tv_video_duration.setText(simpleDateFormat.format(new Date(list.get(position).getDuration() * 1000)));
                        } else {
                            // Without a stored duration, the frame and length are read from the
                            // remote video on a new thread, because setDataSource on a URL does
                            // network work.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // An empty header map is passed; if opening the source
                                        // throws, the retriever is released and the row keeps its
                                        // current frame and duration text.
                                        mediaMetadataRetriever.setDataSource(list.get(position).getVideoUrl(), new HashMap<String, String>());
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                        releaseRetriever(mediaMetadataRetriever);
                                        return;
                                    }
                                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // View updates are posted to the UI thread. The frame
                                            // nearest the start at a sync point is used, and the
                                            // duration metadata is in milliseconds, so 75000 reads
                                            // "01:15".
                                            holder.iv_video_first_frame.setImageBitmap(mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                                            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                            int duration = -1;
                                            try {
                                                // A missing or non-numeric duration throws
                                                // NumberFormatException, which is caught so the
                                                // frame is still shown and the retriever still
                                                // released.
                                                duration = Integer.parseInt(durationStr);
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                                holder.tv_video_duration.setText(simpleDateFormat.format(new Date(duration)));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            releaseRetriever(mediaMetadataRetriever);
                                        }
                                    });
                                }
                            };
                            thread.start();
                        }
                    }
                } else {
                    // Others' videos follow the same rules as an own video that has finished
                    // uploading.
                    holder.fl_video.getChildAt(1).setVisibility(View.VISIBLE);
                    if (list.get(position).getDuration() > 0) {
                        Glide.with(context).load(list.get(position).getVideoFirstFrameUrl()).into(holder.iv_video_first_frame);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                        holder.tv_video_duration.setText(simpleDateFormat.format(new Date(list.get(position).getDuration() * 1000)));
                    } else {
                        // Same background read of frame and duration as for own videos without a
                        // stored duration.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    mediaMetadataRetriever.setDataSource(list.get(position).getVideoUrl(), new HashMap<String, String>());
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    releaseRetriever(mediaMetadataRetriever);
                                    return;
                                }
                                ((BaseActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.iv_video_first_frame.setImageBitmap(mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                                        String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        int duration = -1;
                                        try {
                                            duration = Integer.parseInt(durationStr);
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                            holder.tv_video_duration.setText(simpleDateFormat.format(new Date(duration)));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        releaseRetriever(mediaMetadataRetriever);
                                    }
                                });
                            }
                        };
                        thread.start();
                    }
                }
                // Opens the video preview with the URL, duration as an int, uuid and a fixed path
                // tag; ignored during upload.
                holder.fl_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!list.get(position).isUploading()) {
                            ((BaseActivity) context).launchActivity(VideoPreviewComponents.class,
                                    new Pair<String, Object>("link", list.get(position).getVideoUrl()),
                                    new Pair<String, Object>("duration", (int) list.get(position).getDuration()),
                                    new Pair<String, Object>("uuid", list.get(position).getVideoUuid()),
                                    new Pair<String, Object>("pathTag", "/qifengyun/video"));
                        }
                    }
                });
                // Long presses on video, file, image, voice and text bubbles all report through
                // the same callback method.
                holder.fl_video.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (callback != null) {
                            callback.onLongClick(position, view);
                        }
                        return true;
                    }
                });
            } else if (list.get(position).getMessageType() == 5) {//文件消息
                // The file card's children are used by index: 0 is the type icon, 1 the name and 2
                // the formatted size.
                holder.cl_file.setVisibility(View.VISIBLE);
                if (isSelf == 1) {
                    if (list.get(position).isUploading()) {
                        // While an own file uploads, name, size and extension come from the local
                        // File; the extension is the text after the last dot, so a name with no
                        // dot passes the whole name.
                        holder.progressBar3.setVisibility(View.VISIBLE);
                        ((ImageView)holder.cl_file.getChildAt(0)).setImageResource(
                                FQUtils.getAccessoryTypeIconResId(list.get(position).getLocalFile().getName().substring(
                                        list.get(position).getLocalFile().getName().lastIndexOf(".") + 1), false));
                        ((TextView)holder.cl_file.getChildAt(1)).setText(list.get(position).getLocalFile().getName());
                        ((TextView)holder.cl_file.getChildAt(2)).setText(UiUtils.getFormatSize2(list.get(position).getLocalFile().length()));
                    } else {
                        ((ImageView)holder.cl_file.getChildAt(0)).setImageResource(
                                FQUtils.getAccessoryTypeIconResId(list.get(position).getFileName().substring(
                                        list.get(position).getFileName().lastIndexOf(".") + 1), false));
                        ((TextView)holder.cl_file.getChildAt(1)).setText(list.get(position).getFileName());
                        ((TextView)holder.cl_file.getChildAt(2)).setText(UiUtils.getFormatSize2(list.get(position).getFileSize()));
                    }
                } else {
                    ((ImageView)holder.cl_file.getChildAt(0)).setImageResource(
                            FQUtils.getAccessoryTypeIconResId(list.get(position).getFileName().substring(
                                    list.get(position).getFileName().lastIndexOf(".") + 1), false));
                    ((TextView)holder.cl_file.getChildAt(1)).setText(list.get(position).getFileName());
                    ((TextView)holder.cl_file.getChildAt(2)).setText(UiUtils.getFormatSize2(list.get(position).getFileSize()));
                }
                // Opens the attachment details page for finished files only; taps during upload
                // are ignored.
                holder.cl_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!list.get(position).isUploading()) {
                            // The attachment page reads an AccessoryFile: the file message's uuid,
                            // extension, name, size and address.
                            AccessoryFile accessoryFile = new AccessoryFile();
                            accessoryFile.setId(list.get(position).getFileUuid());
                            // Same extension rule as the card icon: text after the last dot, or
                            // the whole name when there is none.
                            accessoryFile.setType(list.get(position).getFileName().substring(list.get(position).getFileName().lastIndexOf(".") + 1));
                            accessoryFile.setName(list.get(position).getFileName());
                            accessoryFile.setSize(list.get(position).getFileSize());
                            accessoryFile.setUrl(list.get(position).getFileUrl());
                            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AccessoryDetailsView(),
                                    R.layout.module_accessory_details, new Object[]{accessoryFile}));
                        }
                    }
                });
                holder.cl_file.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (callback != null) {
                            callback.onLongClick(position, view);
                        }
                        return true;
                    }
                });
            } else if (list.get(position).getMessageType() == 4) {//应用消息
                // App messages have no bubble of their own; a subtype not matched below leaves the
                // row with only time, avatar and name.
                if (imBusinessType == 0) {
                    if (!TextUtils.isEmpty(list.get(position).getAppSubMsgType())) {
                        // Group creation, member changes and owner change are drawn like a system
                        // line: centred text with the avatar views hidden.
                        if ("creategroup".equals(list.get(position).getAppSubMsgType()) ||
                                "addgroupmember".equals(list.get(position).getAppSubMsgType()) ||
                                "deletegroupmember".equals(list.get(position).getAppSubMsgType()) ||
                                "changegroupowner".equals(list.get(position).getAppSubMsgType())) {
                            holder.tv_other.setVisibility(View.VISIBLE);
                            holder.tv_other.setText(list.get(position).getText());
                            holder.iv_avatar.setVisibility(View.GONE);
                            holder.tv_avatar.setVisibility(View.GONE);
                            // tv_name exists only on left holders, so it is hidden only there.
                            if (isSelf == 0) {
                                holder.tv_name.setVisibility(View.GONE);
                            }
                        } else if ("updategroupnotice".equals(list.get(position).getAppSubMsgType())) {
                            // A group notice update shows the notice card with the message text in
                            // its third child.
                            holder.cl_group_notice.setVisibility(View.VISIBLE);
                            ((TextView)holder.cl_group_notice.getChildAt(2)).setText(list.get(position).getText());
                        }
                    }
                } else if (imBusinessType == 1) {
                    // For business type 1 only the "text" subtype is shown, as a centred line.
                    if ("text".equals(list.get(position).getAppSubMsgType())) {
                        holder.tv_other.setVisibility(View.VISIBLE);
                        holder.tv_other.setText(list.get(position).getText());
                        holder.iv_avatar.setVisibility(View.GONE);
                        holder.tv_avatar.setVisibility(View.GONE);
                        if (isSelf == 0) {
                            holder.tv_name.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns 1 for own messages and 0 otherwise; these two values are the only view types
     * onCreateViewHolder receives.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isSelf()) {
            // This shared field is read later by onBindViewHolder, showNickName, showRevokeMessage
            // and the ViewHolder constructor. onCreateViewHolder and onBindViewHolder set it again
            // for the holder they handle, so those reads match the views being touched.
            isSelf = 1;
        } else {
            isSelf = 0;
        }
        return isSelf;
    }

    /**
     * Switches playback to the given row: stopping a different row's player, refreshing the list,
     * then preparing a new player for the clip at currentPlaySoundPosition.
     */
    public void playSound(int soundPosition) {
        // -1 means nothing is playing, so the new position is simply taken.
        if (currentPlaySoundPosition == -1) {
            currentPlaySoundPosition = soundPosition;
        } else {
            // A different row is playing: its player is released, its flag cleared and every row
            // refreshed so the old icon returns to play.
            if (currentPlaySoundPosition != soundPosition) {
                //关闭播放对象
                mediaPlayer.release();
                mediaPlayer = null;
                list.get(currentPlaySoundPosition).setSoundPlaying(false);
                currentPlaySoundPosition = soundPosition;
                notifyDataSetChanged();
            }
        }
        // The path is read through currentPlaySoundPosition, which by this point holds
        // soundPosition in every branch.
        mediaPlayer = new MediaPlayer();
        // On completion the flag is cleared, the index returns to -1 and the player is released,
        // so the next call starts from the empty state.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                list.get(currentPlaySoundPosition).setSoundPlaying(false);
                currentPlaySoundPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
                notifyDataSetChanged();
            }
        });
        // prepare() runs on the calling thread; an IOException is printed and the new player is
        // left unstarted while the index stays set.
        try {
            mediaPlayer.setDataSource(list.get(currentPlaySoundPosition).getSoundPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    /**
     * Wraps release so any exception while freeing the retriever is printed rather than thrown out
     * of the background thread or UI runnable.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A head image starting with "http" is loaded as a picture; any other non-empty value is shown
     * as text in the text avatar. An empty value leaves both views as the recycled holder had
     * them.
     */
    private void showHead(int position, ImageView iv_avatar, TextView tv_avatar) {
        if (!TextUtils.isEmpty(list.get(position).getHeadImg())) {
            if (list.get(position).getHeadImg().startsWith("http")) {
                iv_avatar.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position).getHeadImg()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_avatar);
                tv_avatar.setVisibility(View.GONE);
            } else {
                iv_avatar.setVisibility(View.INVISIBLE);//使排版格式同iv_avatar显示时一致
                tv_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setText(list.get(position).getHeadImg());
            }
        }
    }

    /**
     * Reads the shared isSelf, so it must be set for this message first. Own rows are left
     * untouched, since right holders have no name view.
     */
    private void showNickName(int position, TextView tv_name) {
        if (isSelf == 0) {
            if (chatType.equals("groupchat")) {
                tv_name.setText(list.get(position).getNickName());
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wording depends on whose message it is and, for others, on the chat type; only group chats
     * include the sender's nickname in quotes.
     */
    private void showRevokeMessage(int position, TextView tv_other, ImageView iv_avatar, TextView tv_avatar, TextView tv_name) {
        tv_other.setVisibility(View.VISIBLE);
        // Own messages are checked on the message itself rather than the shared field, while
        // hiding the name below still reads isSelf.
        if (list.get(position).isSelf()) {
            tv_other.setText("你撤回了一条消息");
        } else {
            if (chatType.equals("groupchat")) {
                tv_other.setText("\"" + list.get(position).getNickName() + "\" 撤回了一条消息");
            } else {
                tv_other.setText("对方撤回了一条消息");
            }
        }
        iv_avatar.setVisibility(View.GONE);
        tv_avatar.setVisibility(View.GONE);
        if (isSelf == 0) {
            tv_name.setVisibility(View.GONE);
        }
    }

    /**
     * Can be set at any time; listeners read the field when they fire, not when they were
     * attached.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Holds every view either bubble layout may show. Which fields are null depends on the side
     * chosen at creation, so a holder must only be bound to messages of its own side.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        TextView tv_other;
        ImageView iv_avatar;
        TextView tv_avatar;
        TextView tv_name;
        ProgressBar progressBar1;
        ProgressBar progressBar2;

        ProgressBar progressBar3;

        TextView tv_text;

        LinearLayout ll_sound;
        ImageView iv_sound;
        TextView tv_sound_duration;

        ImageView iv_image;

        FrameLayout fl_video;
        ImageView iv_video_first_frame;
        TextView tv_video_duration;

        ConstraintLayout cl_file;

        ConstraintLayout cl_group_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_other = (TextView) itemView.findViewById(R.id.tv_other);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_avatar = (TextView) itemView.findViewById(R.id.tv_avatar);
            // Relies on the shared isSelf field holding this view type, which onCreateViewHolder
            // sets just before constructing the holder. Left
            // rows get only tv_name and right rows get only the three progress bars, so the other
            // fields stay null for that holder.
            if (isSelf == 0) {
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            } else {
                progressBar1 = (ProgressBar) itemView.findViewById(R.id.progressBar1);
                progressBar2 = (ProgressBar) itemView.findViewById(R.id.progressBar2);
                progressBar3 = (ProgressBar) itemView.findViewById(R.id.progressBar3);
            }
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            ll_sound = (LinearLayout) itemView.findViewById(R.id.ll_sound);
            iv_sound = (ImageView) itemView.findViewById(R.id.iv_sound);
            tv_sound_duration = (TextView) itemView.findViewById(R.id.tv_sound_duration);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            fl_video = (FrameLayout) itemView.findViewById(R.id.fl_video);
            iv_video_first_frame = (ImageView) itemView.findViewById(R.id.iv_video_first_frame);
            tv_video_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            cl_file = (ConstraintLayout) itemView.findViewById(R.id.cl_file);
            cl_group_notice = (ConstraintLayout) itemView.findViewById(R.id.cl_group_notice);
        }
    }

    /**
     * Lets the screen handle voice playback and long-press actions for any message type; position
     * is the index bound at the time the listener was set.
     */
    public interface Callback {
        void playVoice(int position, ImageView iv_sound);
        void onLongClick(int position, View itemView);//所有消息类型用同一个回调
    }
}
