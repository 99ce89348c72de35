/*
 * Builds and drives a one-to-one or group chat screen: it inflates the chat layout, wires the
 * header, group notice panel, message list, emoji grid and input bar, and mirrors the IM
 * conversation into an adapter. Messages enter through update(list, ...), often after convertModel
 * turns server records into IMMessage objects; each batch is appended to an unfiltered list and,
 * after getFilteredList, to the list the adapter shows. Long-press, revoke, delete and load-more
 * requests leave through the Callback, while recording and sending voice goes through
 * TotalIMPresenter, which must be set before the first press on the talk button. The host installs
 * its own click and touch listeners on the controls, and viewStateChange switches the voice, emoji
 * and more panels, using each toggle's Boolean tag as its open/closed state.
 */
package com.dradenor.qfy.feature.im;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.bean.GroupNoticeBeanResponse;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.im.chat_ui.IMMessageListAdapter;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;
import com.dradenor.qfy.dradenor_library.util.SoftKeyboardListener;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.PopupWindowUtils;
import com.dradenor.qfy.util.emoji.EmojiAdapter;
import com.dradenor.qfy.util.emoji.EmotionData;
import com.dradenor.qfy.util.emoji.Note;
import com.dradenor.qfy.util.emoji.SpannableMaker;
import com.dradenor.qfy.util.selectable_text.OnSelectListener;
import com.dradenor.qfy.util.selectable_text.SelectableTextHelper;
import com.dradenor.qfy.widget.popup_window.MarkerPopupWindow;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatView extends BaseView {

    private ViewGroup chatGroupView;
    private Context context;
    private ImageView iv_back, iv_more, iv_phone;
    private TextView tv_title;
    private RecyclerView rv_message;
    private TextView tv_time;
    public SwipeRefreshLayout srl;
    private ImageView iv_voice_or_text;
    private RelativeLayout rl_input;
    private View divider_input;
    private ImageView iv_emoji_or_text;
    private ImageView iv_add;
    private TextView tv_send;
    private EditText et;
    private TextView tv_voice_action;
    private RelativeLayout rl_more;
    private LinearLayout ll_album, ll_shoot, ll_file;
    private View divider_more;
    private ViewStub recordHintView;
    /**
     * Every message received so far, in display order and unfiltered; new pages are prepended and
     * incoming messages appended in step with the filtered list.
     */
    private List<IMMessage> imMessageList;
    /**
     * The list the adapter renders, passed to it by reference, so any change here shows after
     * notifyDataSetChanged; positions from the adapter and the Callback index into this list.
     */
    private List<IMMessage> excludeFilteredIMMessageList;
    private IMMessageListAdapter imMessageListAdapter;
    private GridView gv_emoji;
    private String peer;
    private String sessionId;
    private String type;
    private String conversationName;
    private TotalIMPresenter totalIMPresenter;
    private MarkerPopupWindow popupWindow;
    private View popupWindowContentView;

    /**
     * Raw screen Y of the finger when the talk button was pressed, compared on each move to detect
     * an upward cancel gesture.
     */
    private float downY;
    /**
     * Keeps the recording ticker thread looping; volatile because that thread reads it while the
     * UI thread clears it.
     */
    private volatile boolean recycler;
    /**
     * Incremented on each talk-button press so a ticker thread or queued tick from an earlier
     * recording sees a different value and stops.
     */
    private volatile int recordGeneration;
    /**
     * Whole seconds recorded so far, counted by the ticker on the UI thread and passed to
     * sendVoiceMessage.
     */
    private int duration;
    private ChatView.Callback callback;

    private ConstraintLayout cl_group_notice, cl_group_notice_bg;

    private SelectableTextHelper selectableTextHelper;
    /**
     * Text chosen in the selectable-text overlay, written by the select listener and put on the
     * clipboard by the copy action.
     */
    private String copyString;
    private Handler handler;

    /**
     * Set true once the current recording has been ended by release, cancel or the time cap, so
     * later ticks and a second finish are ignored.
     */
    public boolean voiceRecordHasFinish;
    public boolean enableBack = true; // 用于判断是否可以点击返回键
    /**
     * True between press and finish; playVoice ignores taps while it is set, so playback cannot
     * start during recording.
     */
    public boolean voiceRecording;

    public boolean directBackMessageHome; // 是否直接返回消息首页
    public String phoneNumber; // 手机号
    /**
     * When true, pull-to-refresh stops its spinner at once instead of asking the Callback for more
     * history.
     */
    public boolean isEnd;

    public int revokeMessagePosition; // 保存撤回消息的位置

    /**
     * Stores the conversation fields, binds the views and installs every listener the screen
     * needs; type is expected to be "singlechat" or "groupchat".
     */
    public ChatView(Context context, String type, String peer, String sessionId,
                    String conversationName, boolean directBackMessageHome) {
        chatGroupView = initializeView(context, R.layout.module_chat);
        this.context = context;
        this.type = type;
        this.peer = peer;
        this.conversationName = conversationName;
        this.directBackMessageHome = directBackMessageHome;
        // Runs after type and peer are assigned because it reads both to look up the IM
        // conversation.
        setAllTIMMessageRead();
        this.sessionId = sessionId;
        // 获取控件
        iv_back = chatGroupView.findViewById(R.id.iv_back);
        tv_title = chatGroupView.findViewById(R.id.tv_title);
        iv_more = chatGroupView.findViewById(R.id.iv_more);
        iv_phone = chatGroupView.findViewById(R.id.iv_phone);
        cl_group_notice_bg = chatGroupView.findViewById(R.id.cl_group_notice_bg);
        cl_group_notice = chatGroupView.findViewById(R.id.cl_group_notice);
        // The notice panel only gets handlers in group chats.
        if (this.type.equals("groupchat")) {
            // The panel's first child closes it: the panel is hidden and a false show flag is
            // stored for this peer, so the choice is kept in the database.
            cl_group_notice.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cl_group_notice_bg.setVisibility(View.GONE);
                    SQLiteDatabase db = DbManager.getInstance(ChatView.this.context).getWritableDatabase();
                    DbManager.insertOrUpdateTheGroupShowNoticePanelValue(db, ChatView.this.peer, false);
                    DbManager.closeDb(db);
                }
            });

            // Tapping the panel opens the notice screen with request code 71, passing the current
            // notice text from child 3 and whether the own IM account owns this group.
            cl_group_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isGroupOwner = false;
                    // Scans the group list for this peer and stops at the first match; the flag
                    // stays false if the peer is not found or the owner account differs.
                    for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
                        if (ChatView.this.peer.equals(((GroupBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i)).getId())) {
                            if (((GroupBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i)).getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                                isGroupOwner = true;
                            }
                            break;
                        }
                    }
                    ((BaseActivity) context).launchActivityForResult(IMPublicActivity.class, 71, new Pair<String, Object>("kind", "groupNotification"), new Pair<String, Object>("peer", ChatView.this.peer), new Pair<String, Object>("notice", ((TextView) cl_group_notice.getChildAt(3)).getText().toString()), new Pair<String, Object>("isGroupOwner", isGroupOwner));
                }
            });
        }
        srl = chatGroupView.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv_message = chatGroupView.findViewById(R.id.rv_message);
        rl_input = chatGroupView.findViewById(R.id.rl_input);
        divider_input = chatGroupView.findViewById(R.id.divider_input);
        iv_voice_or_text = chatGroupView.findViewById(R.id.iv_voice_or_text);
        iv_emoji_or_text = chatGroupView.findViewById(R.id.iv_emoji_or_text);
        iv_add = chatGroupView.findViewById(R.id.iv_add);
        tv_send = chatGroupView.findViewById(R.id.tv_send);
        tv_voice_action = chatGroupView.findViewById(R.id.tv_voice_action);
        et = chatGroupView.findViewById(R.id.et);
        rl_more = chatGroupView.findViewById(R.id.rl_more);
        gv_emoji = chatGroupView.findViewById(R.id.gv_emoji);
        // The same emoji list feeds the grid and the adapter, so the text typed and the text
        // rendered share one set of emotion codes.
        List<Note> emojiDataList = EmotionData.getNotes();
        EmojiAdapter emojiAdapter = new EmojiAdapter(context, emojiDataList);
        gv_emoji.setAdapter(emojiAdapter);
        gv_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the emotion span at the cursor, sized to the input's text size, instead
                // of appending it, so emoji land where the user is typing.
                Note note = (Note) parent.getAdapter().getItem(position);
                int selectionStart = et.getSelectionStart();
                et.getEditableText().insert(selectionStart, SpannableMaker.buildEmotionSpannable(ChatView.this.context, note.getText(), (int) et.getTextSize()));
            }
        });
        divider_more = chatGroupView.findViewById(R.id.divider_more);
        ll_album = chatGroupView.findViewById(R.id.ll_album);
        ll_shoot = chatGroupView.findViewById(R.id.ll_shoot);
        ll_file = chatGroupView.findViewById(R.id.ll_file);
        recordHintView = chatGroupView.findViewById(R.id.recordHintView);

        // Cleared first so a conversation from an earlier screen is not kept when this peer is
        // missing from the conversation list.
        FQUtils.currentConversation = null;
        for (int i = 0; i < App.sConversationList.size(); i++) {
            if (this.peer.equals(App.sConversationList.get(i).getConversationId())) {
                FQUtils.currentConversation = App.sConversationList.get(i);
                // 如果是离职员工会话与人员，去除电话图标显示与底部的输入框
                if (App.sConversationList.get(i).isLeavingStaff()) {
                    iv_phone.setVisibility(View.GONE);
                    iv_more.setVisibility(View.GONE);
                    rl_input.setVisibility(View.GONE);
                    divider_input.setVisibility(View.GONE);
                }
                // Stops at the first conversation whose id equals the peer.
                break;
            }
        }
        // Group chats never show the phone icon, whatever the conversation scan decided.
        if ("groupchat".equals(this.type)) {
            iv_phone.setVisibility(View.GONE);
        }
        tv_title.setText(this.conversationName);
        imMessageList = new ArrayList<>();
        excludeFilteredIMMessageList = new ArrayList<>();
        // The adapter receives the filtered list itself, not a copy, which is why later methods
        // edit excludeFilteredIMMessageList and then only notify.
        imMessageListAdapter = new IMMessageListAdapter(context, excludeFilteredIMMessageList, this.type);
        imMessageListAdapter.setNoteList(emojiDataList);
        rv_message.setLayoutManager(new LinearLayoutManager(this.context));
        imMessageListAdapter.setCallback(new IMMessageListAdapter.Callback() {
            @Override
            public void onLongClick(final int position, final View view) {
                // Picks menu options: text gives copy, plus revoke when it is the user's own
                // message sent less than an hour ago; other types offer only revoke under the same
                // rule, and no options means no popup.
                final IMMessage currentImMessage = excludeFilteredIMMessageList.get(position);
                String[] options = null;
                if (currentImMessage.getMessageType() == TIMElemType.Text.value()) {
                    // 文本消息
                    // 当前消息是自己发的
                    if (currentImMessage.isSelf()) {
                        // 当前时间距离消息发送的时间在1小时内
                        if (System.currentTimeMillis() - currentImMessage.getMessageTime() * 1000 < 60 * 60 * 1000) {
                            options = new String[]{context.getString(R.string.copy), context.getString(R.string.revoke)};
                        } else {
                            options = new String[]{context.getString(R.string.copy)};
                        }
                    } else {
                        options = new String[]{context.getString(R.string.copy)};
                    }
                } else {
                    if (currentImMessage.isSelf()) {
                        // 当前时间距离消息发送的时间在1小时内
                        if (System.currentTimeMillis() - currentImMessage.getMessageTime() * 1000 < 60 * 60 * 1000) {
                            options = new String[]{context.getString(R.string.revoke)};
                        }
                    }
                }

                if (options != null) {
                    // A new content view and popup are made on each long press; the menu actions
                    // capture this press's position and message.
                    popupWindowContentView = LayoutInflater.from(context).inflate(R.layout.popup_window_marker, null);
                    popupWindow = new MarkerPopupWindow(popupWindowContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setAnimationStyle(R.style.PopupWindowStyle);

                    popupWindow.init(context, new MarkerPopupWindow.Callback() {
                        @Override
                        public void copy() {
                            Utils.println("点击了复制");
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(copyString);
                            Utils_alert.showToast(context, context.getString(R.string.copy_done));
                            // The selection helper only exists for text messages, so it is hidden
                            // only in that case.
                            if (currentImMessage.getMessageType() == TIMElemType.Text.value()) {
                                selectableTextHelper.hideSelectView();
                            }
                        }

                        @Override
                        public void revoke() {
                            Utils.println("点击了撤回");
                            if (callback != null) {
                                // Passes the position captured at long-press time into the
                                // filtered list; the Callback decides what revoking means.
                                callback.revoke(position);
                            }
                            if (currentImMessage.getMessageType() == TIMElemType.Text.value()) {
                                selectableTextHelper.hideSelectView();
                            }
                        }

                        @Override
                        public void delete() {
                            Utils.println("点击了删除");
                            if (callback != null) {
                                callback.delete(position);
                            }
                            if (currentImMessage.getMessageType() == TIMElemType.Text.value()) {
                                selectableTextHelper.hideSelectView();
                            }
                        }
                    }, options);
                    // Places the popup relative to the pressed view using the measured content
                    // view.
                    int[] psitioin = PopupWindowUtils.calculatePopupWindowPosition(view, popupWindowContentView);
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, psitioin[0], psitioin[1]); //设置layout在PopupWindow中显示的位置
                    // 文本消息
                    if (currentImMessage.getMessageType() == TIMElemType.Text.value()) {
                        selectableTextHelper = new SelectableTextHelper.Builder((TextView) view)
                                .setSelectedColor(context.getResources().getColor(R.color.blue))
                                .setCursorHandleColor(context.getResources().getColor(R.color.dark_blue))
                                .setCursorHandleSizeInDp(24)
                                .setMarkerPopupWindow(popupWindow)
                                .build();
                        selectableTextHelper.setSelectListener(new OnSelectListener() {
                            @Override
                            public void onTextSelected(String content) {
                                Utils.println("选择的文本：" + content);
                                copyString = content;
                            }
                        });
                        selectableTextHelper.showSelectView();
                    }
                }
            }

            @Override
            public void playVoice(final int position, ImageView iv_voice) {
                // Playback is ignored while recording, so recording and playing never overlap from
                // this view.
                if (voiceRecording) {
                    return;
                }
                // The adapter keeps the tapped icon so stopMediaPlay can reset that view later.
                imMessageListAdapter.iv_voice = iv_voice;
                // Tapping the item that is already playing stops it; otherwise audio focus is
                // requested and play starts only once the sound file path is known.
                if (excludeFilteredIMMessageList.get(position).isSoundPlaying()) {
                    stopMediaPlay();
                } else {
                    AudioFocusManager.getInstance(context).requestFocus();
                    // The path is filled when the voice download in convertModel completes, so a
                    // tap before then does nothing but request focus.
                    if (!TextUtils.isEmpty(excludeFilteredIMMessageList.get(position).getSoundPath())) {
                        excludeFilteredIMMessageList.get(position).setSoundPlaying(true);
                        iv_voice.setImageResource(R.drawable.pause_im_msg);
                        imMessageListAdapter.playSound(position);
                    }
                }
            }
        });
        rv_message.setAdapter(imMessageListAdapter);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so the send button appears only when the
                // trimmed text has content, and the add button takes its place otherwise.
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    tv_send.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                } else {
                    iv_add.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置tag初始值
        iv_voice_or_text.setTag(true);
        iv_emoji_or_text.setTag(true);
        iv_add.setTag(true);

        // Opening the keyboard scrolls to the newest message and closes the emoji grid and more
        // panel, resetting their tags so the next tap opens them again.
        SoftKeyboardListener.setListener((IMPublicActivity) this.context, new SoftKeyboardListener.OnSoftKeyboardChangeListener() {
            @Override
            public void keyboardShow(int height) {
                // Same as checking that the adapter has at least one item.
                if (imMessageListAdapter.getItemCount() - 1 > -1) {
                    rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
                }
                iv_add.setTag(true);
                gv_emoji.setVisibility(View.GONE);
                rl_more.setVisibility(View.GONE);
                divider_more.setVisibility(View.GONE);
                iv_emoji_or_text.setTag(true);
                iv_emoji_or_text.setImageResource(R.drawable.emoji);
            }

            @Override
            public void keyboardHide(int height) {
            }
        });

        // Touching the list hides the keyboard and the more panel; returning false lets the list
        // still scroll and handle taps.
        rv_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                rl_more.setVisibility(View.GONE);
                divider_more.setVisibility(View.GONE);
                return false;
            }
        });

        // Gives press feedback by swapping the icon background on down and up; returning false
        // keeps the click listener firing.
        ll_album.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_album.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_gray_icon_bg));
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_album.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_white_icon_bg));
                        break;
                }
                return false;
            }
        });

        ll_shoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_shoot.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_gray_icon_bg));
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_shoot.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_white_icon_bg));
                        break;
                }
                return false;
            }
        });

        ll_file.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_file.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_gray_icon_bg));
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_file.getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.shape_white_icon_bg));
                        break;
                }
                return false;
            }
        });

        // With isEnd set there is no older history, so the spinner is stopped here; otherwise it
        // keeps running while the Callback loads.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isEnd) {
                    if (callback != null) {
                        callback.loadMore();
                    }
                } else {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    public View getChatView() {
        return chatGroupView;
    }

    public List<IMMessage> getImMessageList() {
        return imMessageList;
    }

    public List<IMMessage> getExcludeFilteredIMMessageList() {
        return excludeFilteredIMMessageList;
    }

    /**
     * One listener serves all these controls, so the host must tell them apart by view id.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_phone.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);
        iv_more.setOnClickListener(onClickListener);
        iv_voice_or_text.setOnClickListener(onClickListener);
        iv_emoji_or_text.setOnClickListener(onClickListener);
        iv_add.setOnClickListener(onClickListener);
        tv_send.setOnClickListener(onClickListener);
        ll_album.setOnClickListener(onClickListener);
        ll_shoot.setOnClickListener(onClickListener);
        ll_file.setOnClickListener(onClickListener);
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        tv_voice_action.setOnTouchListener(onTouchListener);
    }

    /**
     * 更新imageList
     */
    public void updateImageList() {
        List<Image> imageList = new ArrayList<>();
        for (int i = 0; i < excludeFilteredIMMessageList.size(); i++) {
            if (excludeFilteredIMMessageList.get(i).getMessageType() == TIMElemType.Image.value()) {
                Image image = new Image();
                image.setId(excludeFilteredIMMessageList.get(i).getImageUuid());
                image.setLargeImageUrl(excludeFilteredIMMessageList.get(i).getLargeImageUrl());
                image.setHeightDivideByWidth(excludeFilteredIMMessageList.get(i).getLargeImageHeightDivideByWidth());
                // Only images that have an original URL get the view-original button and its size.
                if (excludeFilteredIMMessageList.get(i).getOriginalImageUrl() != null) {
                    image.setOriginalImageUrl(excludeFilteredIMMessageList.get(i).getOriginalImageUrl());
                    image.setShowViewOriginalImageBtn(true);
                    image.setOriginalImageSize(excludeFilteredIMMessageList.get(i).getOriginalImageSize());
                }
                imageList.add(image);
            }
        }
        imMessageListAdapter.setImageList(imageList);
    }

    /**
     * Adds a batch: incoming messages are appended, anything else is prepended as an older page;
     * the raw list takes the whole batch and the shown list only the filtered part.
     */
    public void update(List<IMMessage> imMessageList, boolean incomingMessage, boolean needDbQuery) {
        List<IMMessage> filteredIMMessageList = getFilteredList(imMessageList);
        if (incomingMessage) {
            this.imMessageList.addAll(imMessageList);
            this.excludeFilteredIMMessageList.addAll(filteredIMMessageList);
        } else {
            this.imMessageList.addAll(0, imMessageList);
            this.excludeFilteredIMMessageList.addAll(0, filteredIMMessageList);
        }
        updateImageList();
        // Group notice updates are applied only for incoming batches marked for a database write.
        if (incomingMessage && needDbQuery) {
            for (int i = 0; i < imMessageList.size(); i++) {
                // Each "updategroupnotice" message opens the database, updates the panel and saves
                // the show flag; with several in one batch the last one wins.
                if ("updategroupnotice".equals(imMessageList.get(i).getAppSubMsgType())) {
                    SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
                    // Non-empty notice text fills the panel, looks up the sender's name in the
                    // contacts list and shows the panel; empty text hides it and stores false.
                    if (!TextUtils.isEmpty(imMessageList.get(i).getText())) {
                        ((TextView) cl_group_notice.getChildAt(3)).setText(imMessageList.get(i).getText());
                        for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                            ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j);
                            if (imMessageList.get(i).getImAccount().equals(contactsBeanResponse.getImAccount())) {
                                ((TextView) cl_group_notice.getChildAt(4)).setText(UiUtils.getIconName2(contactsBeanResponse.getName()));
                                ((TextView) cl_group_notice.getChildAt(5)).setText(contactsBeanResponse.getName());
                                break;
                            }
                        }
                        cl_group_notice_bg.setVisibility(View.VISIBLE);
                        DbManager.insertOrUpdateTheGroupShowNoticePanelValue(db, peer, true);
                    } else {
                        cl_group_notice_bg.setVisibility(View.GONE);
                        DbManager.insertOrUpdateTheGroupShowNoticePanelValue(db, peer, false);
                    }
                    DbManager.closeDb(db);
                }
            }
        }

        imMessageListAdapter.notifyDataSetChanged();
        // Incoming messages scroll to the newest item; an older page scrolls to its own last item,
        // which sits just above the earlier messages, e.g. 17 shown items from a prepended page of
        // 20 scroll to index 16.
        if (incomingMessage) {
            rv_message.scrollToPosition(excludeFilteredIMMessageList.size() - 1);
        } else {
            rv_message.scrollToPosition(filteredIMMessageList.size() - 1);
        }
    }

    /**
     * Keeps every message except group member-removal and owner-change notices, which are kept
     * only when their account is the user's own; order is preserved.
     */
    private List<IMMessage> getFilteredList(List<IMMessage> imMessageList) {
        List<IMMessage> filteredIMMessageList = new ArrayList<>();
        for (int i = 0; i < imMessageList.size(); i++) {
            IMMessage message = imMessageList.get(i);
            if (message.getMessageType() == TIMElemType.Custom.value()) {
                if ("deletegroupmember".equals(message.getAppSubMsgType()) || "changegroupowner".equals(message.getAppSubMsgType())) {
                    if (message.getImAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                        filteredIMMessageList.add(message);
                    }
                } else {
                    filteredIMMessageList.add(message);
                }
            } else {
                filteredIMMessageList.add(message);
            }
        }
        return filteredIMMessageList;
    }

    /**
     * Refreshes after messages were changed in place, rebuilding the image list and scrolling to
     * the last item.
     */
    public void update() {

        updateImageList();
        imMessageListAdapter.notifyDataSetChanged();
        rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
    }

    /**
     * 更新界面ui
     *
     * @param position
     * @param type     1：撤回消息，2：删除消息
     */
    public void update(int position, int type) {
        if (type == 1) {
            // 将消息设置为撤回消息
            excludeFilteredIMMessageList.get(position).setRevoked(true);
        } else if (type == 2) {
            // 将消息进行删除
            excludeFilteredIMMessageList.remove(position);
        }

        List<Image> imageList = new ArrayList<>();
        for (int i = 0; i < excludeFilteredIMMessageList.size(); i++) {
            if (excludeFilteredIMMessageList.get(i).getMessageType() == TIMElemType.Image.value()) {
                Image image = new Image();
                image.setId(excludeFilteredIMMessageList.get(i).getImageUuid());
                image.setLargeImageUrl(excludeFilteredIMMessageList.get(i).getLargeImageUrl());
                image.setHeightDivideByWidth(excludeFilteredIMMessageList.get(i).getLargeImageHeightDivideByWidth());
                if (excludeFilteredIMMessageList.get(i).getOriginalImageUrl() != null) {
                    image.setOriginalImageUrl(excludeFilteredIMMessageList.get(i).getOriginalImageUrl());
                    image.setShowViewOriginalImageBtn(true);
                    image.setOriginalImageSize(excludeFilteredIMMessageList.get(i).getOriginalImageSize());
                }
                imageList.add(image);
            }
        }
        imMessageListAdapter.setImageList(imageList);
        imMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the first shown message whose IM message matches the locator as revoked; messages with
     * no IM message attached, such as those built by convertModel, are skipped, and with no match
     * the list is only refreshed.
     */
    public void update(TIMMessageLocator locator) {
        for (int i = 0; i < excludeFilteredIMMessageList.size(); i++) {
            if (excludeFilteredIMMessageList.get(i).getTimMessage() != null && excludeFilteredIMMessageList.get(i).getTimMessage().checkEquals(locator)) {
                excludeFilteredIMMessageList.get(i).setRevoked(true); // 将消息设置为撤回消息
                break;
            }
        }
        imMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * 改变调试控件的布局
     *
     * @param viewId
     */
    public void viewStateChange(int viewId) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (viewId) {
            case R.id.iv_voice_or_text:
                if ((boolean) iv_voice_or_text.getTag()) {
                    iv_voice_or_text.setTag(false);
                    iv_voice_or_text.setImageResource(R.drawable.keyboard);
                    // Voice mode hides the text box, so the send button is hidden and add shown
                    // regardless of typed text.
                    et.setVisibility(View.GONE);
                    tv_voice_action.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    tv_send.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setTag(true);
                    rl_more.setVisibility(View.GONE);
                    divider_more.setVisibility(View.GONE);
                    gv_emoji.setVisibility(View.GONE);
                    iv_emoji_or_text.setTag(true);
                    iv_emoji_or_text.setImageResource(R.drawable.emoji);
                } else {
                    iv_voice_or_text.setTag(true);
                    iv_voice_or_text.setImageResource(R.drawable.voice);
                    tv_voice_action.setVisibility(View.GONE);
                    et.setVisibility(View.VISIBLE);
                    // Returning to text mode shows the keyboard and focuses the box; the send
                    // button is restored by hand because the text watcher only reacts to text
                    // changes.
                    imm.toggleSoftInput(0, 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    et.requestFocus(); // 获取焦点弹出软键盘
                    if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                        iv_add.setVisibility(View.GONE);
                        tv_send.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_emoji_or_text:
                if ((boolean) iv_emoji_or_text.getTag()) {
                    iv_emoji_or_text.setTag(false);
                    iv_emoji_or_text.setImageResource(R.drawable.keyboard);
                    gv_emoji.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    tv_send.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setTag(true);
                    rl_more.setVisibility(View.GONE);
                    divider_more.setVisibility(View.GONE);
                    iv_voice_or_text.setTag(true);
                    iv_voice_or_text.setImageResource(R.drawable.voice);
                    tv_voice_action.setVisibility(View.GONE);
                    // The text box stays visible and focused in emoji mode so emoji clicks insert
                    // at the cursor.
                    et.setVisibility(View.VISIBLE);
                    et.requestFocus();
                } else {
                    iv_emoji_or_text.setTag(true);
                    iv_emoji_or_text.setImageResource(R.drawable.emoji);
                    gv_emoji.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    et.requestFocus(); // 获取焦点弹出软键盘
                    if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                        iv_add.setVisibility(View.GONE);
                        tv_send.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_add:
                if ((boolean) iv_add.getTag()) {
                    iv_add.setTag(false);
                    rl_more.setVisibility(View.VISIBLE);
                    divider_more.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    iv_voice_or_text.setTag(true);
                    iv_voice_or_text.setImageResource(R.drawable.voice);
                    tv_voice_action.setVisibility(View.GONE);
                    gv_emoji.setVisibility(View.GONE);
                    et.setVisibility(View.VISIBLE);
                    iv_emoji_or_text.setTag(true);
                    iv_emoji_or_text.setImageResource(R.drawable.emoji);
                    // Opening the more panel shrinks the list, so it scrolls to the newest message
                    // when there is one.
                    if (imMessageListAdapter.getItemCount() > 0) {
                        rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
                    }
                } else {
                    iv_add.setTag(true);
                    rl_more.setVisibility(View.GONE);
                    divider_more.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, 2); // 第二个参数：隐藏软键盘的附加标志  InputMethodManager.HIDE_NOT_ALWAYS;
                    et.requestFocus(); // 获取焦点弹出软键盘
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变调试控件的布局
     *
     * @param viewId
     */
    public void viewStateChange(int viewId, MotionEvent event) {
        switch (viewId) {
            case R.id.tv_voice_action:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any playing voice message is stopped before recording starts.
                        stopMediaPlay();
                        downY = event.getRawY();
                        tv_voice_action.setText(context.getString(R.string.up_end));
                        tv_voice_action.setBackgroundResource(R.drawable.shape_gray_bg);
                        // The hint ViewStub can be inflated only once, so tv_time being null marks
                        // the first press; later presses show the inflated view through the stub.
                        if (tv_time == null) {
                            View view = recordHintView.inflate();
                            tv_time = view.findViewById(R.id.tv_time);
                            view.findViewById(R.id.tv_cancel_record).setVisibility(View.VISIBLE);
                        } else {
                            recordHintView.setVisibility(View.VISIBLE);
                        }
                        recycler = true;
                        // The ticker captures this generation so a thread from an earlier press
                        // stops looping once a new press bumps the counter.
                        final int generation = ++recordGeneration;
                        voiceRecordHasFinish = false;
                        voiceRecording = true;
                        duration = 0;
                        tv_time.setText("");
                        // This ticker runs once per second off the UI thread and posts each tick
                        // to the UI thread. It exits after the first sleep that follows recycler
                        // turning false or a newer recording starting. A tick that arrives after
                        // finishVoiceRecord, or from an earlier recording, does nothing because
                        // of the voiceRecordHasFinish and generation checks.
                        new Thread() {
                            @Override
                            public void run() {
                                while (recycler && generation == recordGeneration) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    ((IMPublicActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!voiceRecordHasFinish && generation == recordGeneration) {
                                                // Caps recording at 60 seconds: the tick after the
                                                // timer shows 60'' finishes and sends instead of
                                                // counting to 61.
                                                if (duration == 60) {
                                                    finishVoiceRecord(true);
                                                } else {
                                                    tv_time.setText((++duration) + "''");
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }.start();

                        // Back navigation is blocked until finishVoiceRecord re-enables it.
                        enableBack = false;
                        iv_back.setEnabled(false);

                        // Requires setTotalIMPresenter to have been called.
                        totalIMPresenter.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Skipped when a cancel gesture or the 60-second cap already ended this
                        // recording.
                        if (!voiceRecordHasFinish) {
                            finishVoiceRecord(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The finger must move more than 150 px up from the press point; for
                        // example a press at Y 900 moved to Y 740 is 160 px and cancels without
                        // sending.
                        if (downY - event.getRawY() > 150) {
                            if (!voiceRecordHasFinish) {
                                finishVoiceRecord(false);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends a recording: the finish flag is set first so queued ticks do nothing, the ticker loop
     * is stopped, back is re-enabled and the recorder stopped with the inverse of upToSend.
     */
    public void finishVoiceRecord(boolean upToSend) {
        voiceRecordHasFinish = true;
        tv_voice_action.setText(context.getString(R.string.down_speak));
        tv_voice_action.setBackgroundResource(R.drawable.shape_white_bg);
        recordHintView.setVisibility(View.GONE);
        recycler = false;
        enableBack = true;
        voiceRecording = false;
        iv_back.setEnabled(true);
        totalIMPresenter.stopRecord(!upToSend);
        if (upToSend) {
            // Duration counts whole ticks, so releasing before the first tick, e.g. after 0.8 s,
            // leaves 0 and shows the too-short toast; after 2.5 s it sends 2.
            if (duration < 1) {
                Utils_alert.showToast(context, context.getString(R.string.record_time_too_short));
            } else {
                totalIMPresenter.sendVoiceMessage(duration);
            }
        }
    }

    /**
     * The adapter's player being non-null means something is playing; the playing flag at the
     * current position is cleared before the position is reset to -1, then the player is stopped,
     * released and dropped.
     */
    public void stopMediaPlay() {
        // 停止语音
        if (imMessageListAdapter.mediaPlayer != null) {
            excludeFilteredIMMessageList.get(imMessageListAdapter.currentPlaySoundPosition).setSoundPlaying(false);
            imMessageListAdapter.iv_voice.setImageResource(R.drawable.play_im_msg);
            imMessageListAdapter.currentPlaySoundPosition = -1;
            imMessageListAdapter.mediaPlayer.stop();
            imMessageListAdapter.mediaPlayer.release();
            imMessageListAdapter.mediaPlayer = null;
        }
    }

    /**
     * Returns the raw text, untrimmed.
     */
    public String getText() {
        return et.getText().toString();
    }

    public void clearEditText() {
        et.setText("");
    }

    /**
     * True when the text box is shown, false in voice mode.
     */
    public boolean getVoiceOrTextImageViewState() {
        return (boolean) iv_voice_or_text.getTag();
    }

    public String getPeer() {
        return peer;
    }

    public String getConversationName() {
        return conversationName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTotalIMPresenter(TotalIMPresenter totalIMPresenter) {
        this.totalIMPresenter = totalIMPresenter;
    }

    /**
     * Chooses a C2C conversation for "singlechat" and a group conversation for any other type,
     * marks it read by passing null as the message, and only logs the result.
     */
    public void setAllTIMMessageRead() {
        TIMConversation imConversation = TIMManager.getInstance().getConversation(this.type.equals("singlechat") ? TIMConversationType.C2C : TIMConversationType.Group, peer);
        imConversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                Utils.println("将当前会话的所有消息设置为已读失败，错误码：" + code + "，错误描述：" + desc);
            }

            @Override
            public void onSuccess() {
                Utils.println("成功将当前会话的所有消息设置为已读");
            }
        });
    }

    /**
     * Does nothing when the notice content is empty; otherwise it shows the panel at once and
     * fills the releaser's name now or after a lookup.
     */
    public void setGroupNoticePanel(GroupNoticeBeanResponse response) {
        if (!TextUtils.isEmpty(response.getNoticeContent())) {
            ((TextView) cl_group_notice.getChildAt(3)).setText(response.getNoticeContent());
            // A releaser name different from the account is treated as resolved and shown
            // directly.
            if (!response.getReleaserAccount().equals(response.getReleaserName())) {
                ((TextView) cl_group_notice.getChildAt(4)).setText(UiUtils.getIconName2(response.getReleaserName()));
                ((TextView) cl_group_notice.getChildAt(5)).setText(response.getReleaserName());
            } else {
                // When name and account are equal and the account has the "qfy-" prefix, the four
                // prefix characters are dropped to get the id, e.g. "qfy-123" becomes "123", and
                // the name is fetched.
                if (response.getReleaserAccount().startsWith("qfy-")) {
                    String id = response.getReleaserAccount().substring(4);
                    MyPresenter myPresenter = new MyPresenter(null, context);
                    myPresenter.getQfyAccountInformation(id, new AsyncTaskLibrary(context, 2, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> data) {
                            JSONObject jsonObject = JSONObject.parseObject((String) data.get("responseBody"));
                            // "00000" marks success; the first data entry supplies the name, and
                            // any other code shows the server's description as a toast.
                            if ("00000".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) JSONObject.parseObject(jsonArray.getJSONObject(0), ContactsBeanResponse.class);
                                    ((TextView) cl_group_notice.getChildAt(4)).setText(UiUtils.getIconName2(contactsBeanResponse.getName()));
                                    ((TextView) cl_group_notice.getChildAt(5)).setText(contactsBeanResponse.getName());
                                }
                            } else {
                                Utils_alert.showToast(context, jsonObject.getString("desc"));
                            }
                        }

                        @Override
                        public void error() {

                        }
                    }, false));
                }
            }

            cl_group_notice_bg.setVisibility(View.VISIBLE);
            if (imMessageListAdapter.getItemCount() > 0) {
                rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Turns server records into IMMessage objects, one per record in the same order; unknown
     * message types keep only the common fields.
     */
    public List<IMMessage> convertModel(List<OwnIMMessage> ownIMMessageList) {
        List<IMMessage> imMessageList = new ArrayList<>();
        for (int i = 0; i < ownIMMessageList.size(); i++) {
            final OwnIMMessage ownIMMessage = ownIMMessageList.get(i);
            final IMMessage imMessage = new IMMessage();
            // Server time is in milliseconds and IMMessage time in seconds, e.g. 12,000 becomes
            // 12, matching the hour check on long press.
            imMessage.setMessageTime(ownIMMessage.getMsgTime() / 1000);
            imMessage.setImAccount(ownIMMessage.getFromAccount());
            // A message counts as the user's own when its sender equals the user's IM account.
            imMessage.setSelf(ownIMMessage.getFromAccount().equals(FQUtils.myselfInformation.getImAccount()));
            imMessage.setRevoked(ownIMMessage.getRetractStatus() == 1);
            imMessage.setMsgRandom(ownIMMessage.getMsgRandom());
            JSONObject msgContentJsonObject = JSONObject.parseObject(ownIMMessage.getMsgContent());
            switch (ownIMMessage.getImMsgType()) {
                case "TIMTextElem":
                    imMessage.setMessageType(TIMElemType.Text.value());
                    imMessage.setText(msgContentJsonObject.getString("text"));
                    break;
                case "TIMImageElem":
                    imMessage.setMessageType(TIMElemType.Image.value());
                    JSONArray imageInfoArray = msgContentJsonObject.getJSONArray("imageInfoArray");
                    for (int j = 0; j < imageInfoArray.size(); j++) {
                        JSONObject jsonObject = imageInfoArray.getJSONObject(j);
                        // Each image entry stores its height-to-width ratio, e.g. 600 high by 800
                        // wide gives 0.75, used to size the image before it loads.
                        float width = jsonObject.getLongValue("width");
                        float height = jsonObject.getLongValue("height");
                        float heightDivideByWidth = height / width;
                        if (jsonObject.getIntValue("type") == 3) { // 缩略图
                            imMessage.setThumbImageUrl(jsonObject.getString("url"));
                            imMessage.setThumbImageHeightDivideByWidth(heightDivideByWidth);
                        } else if (jsonObject.getIntValue("type") == 2) { // 大图：全展示用此图片
                            imMessage.setLargeImageUrl(jsonObject.getString("url"));
                            imMessage.setLargeImageHeightDivideByWidth(heightDivideByWidth);
                            imMessage.setImageUuid("2_" + msgContentJsonObject.getString("uuid"));
                            imMessage.setImageUuid(msgContentJsonObject.getString("uuid"));
                        } else if (jsonObject.getIntValue("type") == 1) { // 原图：点击展示原图用此图片
                            imMessage.setOriginalImageUrl(jsonObject.getString("url"));
                            imMessage.setOriginalImageHeightDividerByWidth(heightDivideByWidth);
                            imMessage.setOriginalImageSize(jsonObject.getLongValue("size"));
                        }
                    }
                    break;
                case "TIMSoundElem":
                    imMessage.setMessageType(TIMElemType.Sound.value());
                    imMessage.setDuration(msgContentJsonObject.getLongValue("second"));
                    // The voice file is downloaded in the background and its local path is set
                    // only on completion, so playback is unavailable until then.
                    DownFiles downFiles = new DownFiles(msgContentJsonObject.getString("url"), context, new DownFiles.OnListener() {
                        @Override
                        public void onstart(Map<String, List<String>> map, String l) {

                        }

                        @Override
                        public void onprogress(int readLong, int countLong) {

                        }

                        @Override
                        public void oncomplate(String path) {
                            //完成后的操作路径是保存在本机的地址
                            Utils.println("下载语音文件到指定的保存路径：" + path + "，成功");
                            imMessage.setSoundPath(path);
                        }

                        @Override
                        public void onerror() {
                            Utils.println("下载语音文件到指定的保存路径，失败");
                        }
                    });
                    // Saves into the app's external music folder under a name built from the
                    // message uuid.
                    downFiles.startdownload(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath(), "voice_" + msgContentJsonObject.getString("uuid") + ".mp3");
                    break;
                case "TIMFileElem":
                    imMessage.setMessageType(TIMElemType.File.value());
                    imMessage.setFileName(msgContentJsonObject.getString("fileName"));
                    imMessage.setFileSize(msgContentJsonObject.getLongValue("fileSize"));
                    imMessage.setFileUuid(msgContentJsonObject.getString("uuid"));
                    imMessage.setFileUrl(msgContentJsonObject.getString("url"));
                    break;
                case "TIMVideoFileElem":
                    imMessage.setMessageType(TIMElemType.Video.value());
                    imMessage.setDuration(msgContentJsonObject.getLongValue("videoSecond"));
                    imMessage.setVideoUuid(msgContentJsonObject.getString("videoUuid"));
                    imMessage.setVideoUrl(msgContentJsonObject.getString("videoUrl"));
                    imMessage.setVideoFirstFrameUrl(msgContentJsonObject.getString("thumbUrl"));
                    // The video ratio comes from the thumbnail size, computed the same way as for
                    // images.
                    float width = msgContentJsonObject.getLongValue("thumbWidth");
                    float height = msgContentJsonObject.getLongValue("thumbHeight");
                    imMessage.setVideoFirstFrameHeightDividerByWidth(height / width);
                    break;
                case "TIMCustomElem":
                    imMessage.setMessageType(TIMElemType.Custom.value());
                    imMessage.setAppSubMsgType(ownIMMessage.getAppSubMsgType());
                    // Custom messages take their sub type from the record and text only when the
                    // content has a "text" key.
                    if (msgContentJsonObject.containsKey("text")) {
                        imMessage.setText(msgContentJsonObject.getString("text"));
                    }
                    break;
                default:
                    break;
            }
            imMessageList.add(imMessage);
        }
        return imMessageList;
    }

    public void setCallback(ChatView.Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host: revoke and delete receive positions in the shown list, and loadMore
     * is called on pull-to-refresh while isEnd is false.
     */
    public interface Callback {
        void revoke(int position);

        void delete(int position);

        void loadMore();
    }
}
