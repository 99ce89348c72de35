/*
 * Runs one single or group chat screen. init reads positional page arguments and wires the input
 * bar, emoji grid, voice button, attachment entries and message RecyclerView, then hands sending,
 * recording, revoking and history loading to a TotalIMPresenter, whose results come back through
 * the update overloads and HandlerNet. Two lists are kept: imMessageList holds every message
 * passed to update, while excludeFilteredIMMessageList backs the adapter and drops some
 * group-member notices, so positions from adapter callbacks are read from the second list.
 * OnResume works through a chain of IM account, then user signature, then a one-time first history
 * load, and HandlerNet completes each network step. Voice recording uses a per-press session
 * counter and a one-second UI ticker capped at sixty seconds, and the group notice panel's
 * visibility is stored per group through DbManager.
 */
package com.dradenor.qfy.feature.im;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.GroupNoticeBeanResponse;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.im.chat_ui.IMMessageListAdapter;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;
import com.dradenor.qfy.dradenor_library.util.GlideImageEngine;
import com.dradenor.qfy.dradenor_library.util.MediaFileUtil;
import com.dradenor.qfy.dradenor_library.util.SoftKeyboardListener;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.util.UriUtils;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Several public fields (srl, isEnd, voiceRecording, revokeMessagePosition, phoneNumber,
 * enableBack) and two static fields are open for other classes to read or set. Within this class
 * isEnd is only read, and the statics are shared by every instance of the screen.
 */
public class FQChatView extends BaseView {

    /**
     * Index into the displayed list, saved when Revoke is picked. HandlerNet's revokeMessage
     * branch reads it back to mark that row, so a second Revoke before the first reply arrives
     * replaces the saved index.
     */
    public int revokeMessagePosition;

    /**
     * 对方account
     */
    private String peer;
    private String conversationName;
    /**
     * When true, the back button finishes every activity except the main one instead of only the
     * current activity.
     */
    public boolean directBackMessageHome;
    /**
     * Server-side conversation id sent with revoke requests. If argument 4 is missing or empty,
     * init copies it from the matching entry of App.sConversationList, and it stays unset when no
     * entry matches.
     */
    private String sessionId;
    /**
     * Passed on to the chat settings screen as its third argument. It stays empty when the caller
     * supplies fewer than six arguments.
     */
    private String userId = "";

    /**
     * 单聊：singlechat；群聊：groupchat
     */
    private String type;

    /**
     * Static, so the flag outlives this screen. OnResume checks it on every resume after the first
     * and, when it is set, appends a local notice-update message and clears it. init resets both
     * statics so a value left by an earlier chat is not applied here.
     */
    public static boolean needUpdateGroupNotice;
    public static String newGroupNotice = "";

    /**
     * The popup is rebuilt on every long press that yields at least one menu entry. The latest
     * popup is kept so the text-selection helper can be tied to it.
     */
    private View popupWindowContentView;
    private MarkerPopupWindow popupWindow;

    private ConstraintLayout cl_group_notice_bg;
    private ConstraintLayout cl_group_notice;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_more;
    private ImageView iv_phone;

    /**
     * Pull-to-refresh container that loads older history. Every update overload turns its spinner
     * off, including the error-free paths that add nothing.
     */
    public SwipeRefreshLayout srl;

    private RecyclerView rv_message;

    private RelativeLayout rl_input;
    private View divider_input;

    private ImageView iv_voice_or_text;
    private ImageView iv_emoji_or_text;
    private EditText et;
    private ImageView iv_add;
    private TextView tv_send;
    private TextView tv_voice_action;

    private RelativeLayout rl_more;
    private View divider_more;
    private LinearLayout ll_album;
    private LinearLayout ll_shoot;
    private LinearLayout ll_file;
    private GridView gv_emoji;

    private ViewStub recordHintView;
    private TextView tv_time;

    private IMMessageListAdapter imMessageListAdapter;
    /**
     * 消息集合（需要显示到界面上去的）
     */
    private List<IMMessage> excludeFilteredIMMessageList;
    /**
     * Holds every message passed to update, including the member notices that getFilteredList
     * drops, in the same order as the displayed list. onRefresh reads its first element as the
     * oldest loaded time.
     */
    private List<IMMessage> imMessageList;

    private TotalIMPresenter totalIMPresenter;

    /**
     * Once true, pulling down requests no more history and only stops the spinner. Nothing in this
     * class sets it.
     */
    public boolean isEnd;

    /**
     * Raw screen Y of the press on the voice button. Later move events are compared against it to
     * detect a cancel swipe.
     */
    private float downY;
    /**
     * True from a press on the voice button until finishVoiceRecord. While it is true, tapping a
     * voice message does not play it, and onPause finishes the recording.
     */
    public boolean voiceRecording;
    /**
     * Set by finishVoiceRecord so a later release, move or timer tick does not finish the same
     * recording a second time.
     */
    public boolean voiceRecordHasFinish;
    /**
     * Loop condition for the timer thread. finishVoiceRecord clears it so the running thread exits
     * after its current sleep.
     */
    private boolean recycler;
    /**
     * Whole seconds counted by the timer's UI ticks for the current recording. It is sent with the
     * voice message and capped by the 60-second check in the ticker.
     */
    private int duration;
    /**
     * Counts recording presses so a timer thread from an earlier press stops ticking.
     */
    private volatile int recordSession;

    /**
     * Text last chosen in the selection helper. Copy puts this value on the clipboard, not the
     * message's full text, so it may still hold a selection from an earlier message.
     */
    private String copyString;

    /**
     * Cached number for the call button. It is filled lazily from the company contacts list on the
     * first tap that finds a match.
     */
    public String phoneNumber;

    private SelectableTextHelper selectableTextHelper;

    /**
     * Makes the first history page and the group notice lookup run only once, on the first resume
     * that already has both an IM account and a user signature.
     */
    private boolean hasInit = false;

    /**
     * Cleared while a voice recording is running and restored when it ends, alongside disabling
     * iv_back.
     */
    public boolean enableBack = true;

    public String action_child = "";

    /**
     * Arguments are positional: 0 type, 1 peer, 2 conversation name, 3 direct-back flag, 4 session
     * id, 5 user id. Each present argument is cast to its expected type, so a wrong type throws
     * ClassCastException, and absent trailing ones keep their defaults. type must be supplied
     * because setAllTIMMessageRead and the group check below dereference it unconditionally. This
     * is the only place the presenter, both lists and the adapter are created, so every other
     * method assumes init has already run.
     */
    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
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
            directBackMessageHome = (boolean) obj_page_view.getArgs()[3];
        }
        if (obj_page_view.getArgs().length > 4) {
            sessionId = (String) obj_page_view.getArgs()[4];
        }
        if (obj_page_view.getArgs().length > 5) {
            userId = (String) obj_page_view.getArgs()[5];
        }
        // Fallback lookup that matches peer against each cached conversation's id. The first match
        // wins, and the loop is skipped when a session id was passed in.
        if (TextUtils.isEmpty(sessionId)) {
            for (int k = 0; k < App.sConversationList.size(); k++) {
                if (peer.equals(App.sConversationList.get(k).getConversationId())) {
                    sessionId = App.sConversationList.get(k).getId();
                    break;
                }
            }
        }
        // Reset before anything can read these statics, so a notice flagged while another chat was
        // open is not replayed in this one.
        needUpdateGroupNotice = false;
        newGroupNotice = "";

        // Created before setAllTIMMessageRead and before any listener that calls it is registered.
        totalIMPresenter = new TotalIMPresenter(context, this);
        //将该会话的所有消息设置为已读
        setAllTIMMessageRead();

        iv_back = view.findViewById(R.id.iv_back);
        tv_title = view.findViewById(R.id.tv_title);
        iv_more = view.findViewById(R.id.iv_more);
        iv_phone = view.findViewById(R.id.iv_phone);
        cl_group_notice_bg = view.findViewById(R.id.cl_group_notice_bg);
        cl_group_notice = view.findViewById(R.id.cl_group_notice);
        // Panel listeners are wired only for group chats. Children of cl_group_notice are
        // addressed by index: 0 is the close control, 3 the notice text, 4 the initials and 5 the
        // publisher's name. update and setGroupNoticePanel rely on the same indices, so the layout
        // must keep this child order.
        if (type.equals("groupchat")) {
            cl_group_notice.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the panel also stores false for this group, so OnResume skips the
                    // notice query on later visits until a new notice message sets the flag again.
                    cl_group_notice_bg.setVisibility(View.GONE);
                    SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
                    DbManager.insertOrUpdateTheGroupShowNoticePanelValue(db, peer, false);
                    DbManager.closeDb(db);
                }
            });
            cl_group_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The owner check scans the company's group list for this peer and compares
                    // its owner with the current user's IM account. If the group is not listed,
                    // the flag stays false. The notice text currently shown in child 3 is passed
                    // along with request code 71.
                    boolean isGroupOwner = false;
                    for (int k = 0; k < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); k++) {
                        if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).getId())) {
                            if (FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                                isGroupOwner = true;
                            }
                            break;
                        }
                    }
                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 71
                            , new Obj_page_view(new GroupNotificationView(), R.layout.module_group_notification, new Object[]{peer, isGroupOwner, ((TextView) cl_group_notice.getChildAt(3)).getText().toString()}));
                }
            });
        }

        srl = view.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv_message = view.findViewById(R.id.rv_message);

        rl_input = view.findViewById(R.id.rl_input);
        divider_input = view.findViewById(R.id.divider_input);
        iv_voice_or_text = view.findViewById(R.id.iv_voice_or_text);
        iv_emoji_or_text = view.findViewById(R.id.iv_emoji_or_text);
        iv_add = view.findViewById(R.id.iv_add);
        tv_send = view.findViewById(R.id.tv_send);
        tv_voice_action = view.findViewById(R.id.tv_voice_action);
        et = view.findViewById(R.id.et);

        rl_more = view.findViewById(R.id.rl_more);
        gv_emoji = view.findViewById(R.id.gv_emoji);
        final List<Note> noteList = EmotionData.getNotes();
        EmojiAdapter emojiAdapter = new EmojiAdapter(context, noteList);
        gv_emoji.setAdapter(emojiAdapter);
        gv_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped emoji as a span at the cursor, sized to the edit text's font
                // size. With a selection active, it goes in at the selection start and the
                // selected text is kept.
                Note note = (Note) parent.getAdapter().getItem(position);
                int start = et.getSelectionStart();
                et.getEditableText().insert(start, SpannableMaker.buildEmotionSpannable(context, note.getText(), (int) et.getTextSize()));
            }
        });
        // Returning true claims the whole gesture, so the move and up events keep reaching
        // viewStateChange after the down.
        tv_voice_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewStateChange(v.getId(), event);
                return true;
            }
        });
        divider_more = view.findViewById(R.id.divider_more);
        ll_album = view.findViewById(R.id.ll_album);
        ll_shoot = view.findViewById(R.id.ll_shoot);
        ll_file = view.findViewById(R.id.ll_file);

        recordHintView = view.findViewById(R.id.recordHintView);

        // Reset first, then set to the matching cached conversation. For a leaving staff member
        // the call, settings and input areas are hidden, so the chat can only be read.
        FQUtils.currentConversation = null;
        for (int k = 0; k < App.sConversationList.size(); k++) {
            if (peer.equals(App.sConversationList.get(k).getConversationId())) {
                FQUtils.currentConversation = App.sConversationList.get(k);
                if (App.sConversationList.get(k).isLeavingStaff()) {
                    iv_phone.setVisibility(View.GONE);
                    iv_more.setVisibility(View.GONE);
                    rl_input.setVisibility(View.GONE);
                    divider_input.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Group chats never show the call button, whatever the conversation lookup found.
        if ("groupchat".equals(type)) {
            iv_phone.setVisibility(View.GONE);
        }
        tv_title.setText(conversationName);

        imMessageList = new ArrayList<>();
        excludeFilteredIMMessageList = new ArrayList<>();
        // The adapter is given the filtered list, so every position it reports indexes
        // excludeFilteredIMMessageList, not imMessageList.
        imMessageListAdapter = new IMMessageListAdapter(context, excludeFilteredIMMessageList, type);
        imMessageListAdapter.setNoteList(noteList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_message.setLayoutManager(linearLayoutManager);
        imMessageListAdapter.setCallback(new IMMessageListAdapter.Callback() {
            // Type 1 messages get Copy, plus Revoke when this user sent them less than an hour
            // ago. Other types get only Revoke under the same rule, or no menu at all. Example: a
            // message time of 100 s with a clock of 3,500,000 ms gives 3,400,000 ms, below
            // 3,600,000, so Revoke is offered.
            @Override
            public void onLongClick(final int i, View view) {
                final int position = i;
                final IMMessage currentImMessage = excludeFilteredIMMessageList.get(i);
                String[] contentArray = null;
                if (currentImMessage.getMessageType() == 1) {
                    if (currentImMessage.isSelf()) {
                        // Message times are in seconds, so they are multiplied by 1000 before
                        // being compared with the millisecond clock.
                        if ((System.currentTimeMillis() - excludeFilteredIMMessageList.get(i).getMessageTime() * 1000) < (60 * 60 * 1000)) { //60分钟以内的消息才可以撤回删除
                            contentArray = new String[]{context.getString(R.string.copy), context.getString(R.string.revoke)};
                        } else {
                            contentArray = new String[]{context.getString(R.string.copy)};
                        }
                    } else {
                        contentArray = new String[]{context.getString(R.string.copy)};
                    }
                } else {
                    if (currentImMessage.isSelf()) {
                        if ((System.currentTimeMillis() - currentImMessage.getMessageTime() * 1000) < (60 * 60 * 1000)) {
                            contentArray = new String[]{context.getString(R.string.revoke)};
                        }
                    }
                }
                // No popup appears when contentArray is still null, which covers another user's
                // non-text message and an own one older than an hour.
                if (contentArray != null) {
                    popupWindowContentView = LayoutInflater.from(context).inflate(R.layout.popup_window_marker, null);
                    popupWindow = new MarkerPopupWindow(popupWindowContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
                    popupWindow.init(context, new MarkerPopupWindow.Callback() {
                        @Override
                        public void copy() {
                            // Copies copyString, which only the selection listener below sets, so
                            // it holds the selected part rather than the whole message. Only text
                            // messages build selection handles, so only they have handles to hide.
                            Utils.println("点击了复制");
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(copyString);
                            Utils_alert.showToast(context, context.getString(R.string.copy_done));
                            if (currentImMessage.getMessageType() == 1) {
                                selectableTextHelper.hideSelectView();
                            }
                        }

                        @Override
                        public void revoke() {
                            Utils.println("点击了撤回");
                            // The position is saved before the request so that the revokeMessage
                            // reply in HandlerNet can mark this same row.
                            revokeMessagePosition = position;
                            totalIMPresenter.revokeMessage(position, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getSessionId());
                            if (currentImMessage.getMessageType() == 1) {
                                selectableTextHelper.hideSelectView();
                            }
                        }

                        @Override
                        public void delete() {
                            Utils.println("点击了删除");
                            // Removal goes through the presenter, which can call back into
                            // update(position, 2).
                            totalIMPresenter.remove(position);
                            if (currentImMessage.getMessageType() == 1) {
                                selectableTextHelper.hideSelectView();
                            }
                        }
                    }, contentArray);
                    // Coordinates are computed from the pressed view and the popup content, and
                    // NO_GRAVITY makes them absolute window positions.
                    int[] position2 = PopupWindowUtils.calculatePopupWindowPosition(view, popupWindowContentView);
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, position2[0], position2[1]);
                    // For type 1 the pressed view is treated as a TextView and gets selection
                    // handles linked to the popup. Each long press builds a new helper, replacing
                    // the one used by the copy callbacks.
                    if (currentImMessage.getMessageType() == 1) {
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

            // Ignored while recording. The pressed icon is stored on the adapter so stopMediaPlay
            // can later reset it. A second tap on the playing item stops playback. Until
            // convertModel's background download sets the sound path, a tap only requests audio
            // focus and plays nothing.
            @Override
            public void playVoice(int position, ImageView iv_voice) {
                if (!voiceRecording) {
                    imMessageListAdapter.iv_voice = iv_voice;
                    if (!excludeFilteredIMMessageList.get(position).isSoundPlaying()) {
                        AudioFocusManager.getInstance(context).requestFocus();
                        if (!TextUtils.isEmpty(excludeFilteredIMMessageList.get(position).getSoundPath())) {
                            excludeFilteredIMMessageList.get(position).setSoundPlaying(true);
                            iv_voice.setImageResource(R.drawable.pause_im_msg);
                            imMessageListAdapter.playSound(position);
                        }
                    } else {
                        stopMediaPlay();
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
                // The send button replaces the add button whenever the trimmed text is non-empty.
                // Text that is only whitespace counts as empty.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    iv_add.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Boolean tags hold each toggle's state, with true meaning the default: text input for the
        // voice toggle, emoji grid closed, more panel closed. They must be set before
        // viewStateChange unboxes getTag, or a null tag would throw.
        iv_voice_or_text.setTag(true);
        iv_emoji_or_text.setTag(true);
        iv_add.setTag(true);
        SoftKeyboardListener.setListener((BaseActivity) context, new SoftKeyboardListener.OnSoftKeyboardChangeListener() {
            @Override
            public void keyboardShow(int height) {
                // Scrolls to the last message only when the list has at least one item. The emoji
                // grid and more panel are then closed and their tags reset, because the keyboard
                // takes their place.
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
        rv_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list hides the keyboard and the more panel but leaves the emoji
                // grid as it is. Returning false keeps scrolling and item clicks working.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                rl_more.setVisibility(View.GONE);
                divider_more.setVisibility(View.GONE);
                return false;
            }
        });

        ll_album.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pressed-state background for the icon, the entry's first child. Returning false
                // does not consume the touch, so the entry's click handling still runs.
                switch (motionEvent.getAction()) {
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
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
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads older history using a time one millisecond before the oldest loaded
                // message, formatted with milliseconds. Example: an oldest message at 500 s gives
                // 499,999 ms, so the string ends in ".999". With an empty list the date is an
                // empty string.
                if (!isEnd) {
                    String date = "";
                    if (getImMessageList() != null && getImMessageList().size() != 0) {
                        date = TimeUtils.getDateFormat(new Date(getImMessageList().get(0).getMessageTime() * 1000 - 1), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    totalIMPresenter.getMessage("loadMoreMessage", date); //下拉刷新时根据当前List中的第一条记录的消息时间获取历史消息
                } else {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Resolves the IM identity step by step. Without an account it requests one, and with an
     * account but no signature it requests the signature. Both replies are handled in HandlerNet.
     * Only when both exist does the first history page load, once per instance. For group chats
     * the notice query runs only when the stored panel flag for this group allows it.
     */
    @Override
    public void OnResume() {
        super.OnResume();
        if (TextUtils.isEmpty(FQUtils.myselfInformation.getImAccount())) { //为了防止用户个人信息没拉取到时续云IM的相关接口不可用
            HandlerNet_imOwn.getImAccount(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), false);
        } else {
            if (TextUtils.isEmpty(FQUtils.myselfInformation.getUserSig())) {
                HandlerNet_imOwn.getImUserSig(context, FQUtils.myselfInformation.getImAccount(), FQUtils.myselfInformation.getImPassword(), false);
            } else {
                if (!hasInit) {
                    hasInit = true;
                    totalIMPresenter.getMessage("firstLoadMessage", null); //第一次加载历史消息
                    if (getType().equals("groupchat")) {
                        SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
                        boolean isShow = DbManager.isShowTheGroupNoticePanel(db, getPeer(), null);
                        DbManager.closeDb(db);
                        if (isShow) {
                            HandlerNet_imOwn.searchGroupNotice(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getPeer());
                        }
                    }
                } else {
                    // On later resumes, when the static flag is set, a local custom message is
                    // appended. It has subtype updategroupnotice, is dated now in seconds and is
                    // marked as this user's own. getMessageForFirstTime is true so that update
                    // also refreshes the notice panel and stored flag.
                    if (needUpdateGroupNotice) {
                        List<IMMessage> list0 = new ArrayList<>();
                        IMMessage imMessage0 = new IMMessage();
                        imMessage0.setImAccount(FQUtils.myselfInformation.getImAccount());
                        imMessage0.setSelf(true);
                        imMessage0.setMessageTime(System.currentTimeMillis() / 1000);
                        imMessage0.setMessageType(TIMElemType.Custom.value());
                        imMessage0.setAppSubMsgType("updategroupnotice");
                        imMessage0.setText(newGroupNotice);
                        list0.add(imMessage0);
                        update(list0, true, true);
                        needUpdateGroupNotice = false;
                        newGroupNotice = null;
                    }
                }
            }
        }
    }

    /**
     * Leaving mid-recording finishes the recording and sends it if it lasted at least one second.
     * Any voice message that is playing is stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (voiceRecording && !voiceRecordHasFinish) {
            finishVoiceRecord(true);
        }
        stopMediaPlay();
    }

    /**
     * Request codes: 1 reads the camera photo from the activity's photopath, 2 the Matisse
     * selection, 3 the file picker, and 70 the return from chat settings. Size limits are in
     * bytes: 20,971,520 is 20 × 1024 × 1024, 104,857,600 is 100 × 1024 × 1024, and 29,360,128 is
     * 28 × 1024 × 1024.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && ((BaseActivity) context).photopath != null) {
                    // An oversized camera photo is deleted from disk. Oversized gallery picks
                    // below are only rejected with a toast.
                    if (new File(((BaseActivity) context).photopath).length() > 20971520L) {
                        Utils_alert.showToast(context, "图片大小不能超过20MB");
                        new File(((BaseActivity) context).photopath).delete();
                    } else {
                        totalIMPresenter.sendImageMessage(((BaseActivity) context).photopath);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> mSelected;
                    mSelected = Matisse.obtainResult(data);
                    // Each selected item is checked and sent on its own. Items that are neither
                    // image nor video are skipped without a message.
                    for (int i = 0; i < mSelected.size(); i++) {
                        String selectedFilePath = UriUtils.getRealPathFromUri(context, mSelected.get(i));
                        if (MediaFileUtil.isImageFileType(selectedFilePath)) {
                            if (new File(selectedFilePath).length() > 20971520L) {
                                Utils_alert.showToast(context, "图片大小不能超过20MB");
                            } else {
                                totalIMPresenter.sendImageMessage(selectedFilePath);
                            }
                        } else if (MediaFileUtil.isVideoFileType(selectedFilePath)) {
                            if (new File(selectedFilePath).length() > 104857600L) {
                                Utils_alert.showToast(context, "视频大小不能超过100MB");
                            } else {
                                totalIMPresenter.sendVideoMessage(selectedFilePath, null);
                            }
                        }
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // A null uri does nothing. A uri whose file path cannot be resolved shows a
                    // toast instead of sending.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String filePath = UriUtils.getRealPathFromUri(context, uri);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.length() > 29360128L) {
                                Utils_alert.showToast(context, "文件大小不能超过28MB");
                            } else {
                                totalIMPresenter.sendFileMessage(file);
                            }
                        } else {
                            Utils_alert.showToast(context, "无法获取该文件的路径，请选择其他图片、视频或者音频");
                        }
                    }
                }
                break;
            case 70:
                // Settings may have renamed the group, so the title is reloaded from the company
                // group list. Single chats keep their title.
                if (getType().equals("groupchat")) {
                    for (int k = 0; k < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); k++) {
                        if (getPeer().equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).getId())) {
                            setTitle(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(k).getName());
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller affect what onRefresh reads.
     */
    public List<IMMessage> getImMessageList() {
        return imMessageList;
    }

    /**
     * The live list backing the adapter. Callers that change it must then call one of the update
     * overloads to redraw.
     */
    public List<IMMessage> getExcludeFilteredIMMessageList() {
        return excludeFilteredIMMessageList;
    }

    /**
     * Dispatches clicks by view id. The permission-gated entries go ahead only when
     * Utils.HandlerPermissionTop returns true. Otherwise that call is left to deal with the
     * request.
     */
    @Override
    public void HandlerClick(int viewid) {
        super.HandlerClick(viewid);
        if (viewid == R.id.iv_back) {
            // When directBackMessageHome is set, every activity except the main one is closed, not
            // only this screen.
            if (!directBackMessageHome) {
                ActivityManager.finishCurrentActivity();
            } else {
                ActivityManager.finishAllActivityExcludeMainActivity();
            }
        } else if (viewid == R.id.iv_more) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 70, new Obj_page_view(new FQChatSettingView(), R.layout.module_chat_setting, new Object[]{type, peer, userId}));
        } else if (viewid == R.id.iv_phone) {
            // Looks up the peer's phone among the company contacts by IM account the first time
            // only. A match is cached in phoneNumber for later taps.
            if (TextUtils.isEmpty(phoneNumber)) {
                for (int k = 0; k < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); k++) {
                    if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(k).getImAccount())) {
                        phoneNumber = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(k).getPhone();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                Utils_alert.shownoticeview(context, "", phoneNumber, "取消", "呼叫", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String text) {
                        // The pressed label is compared with the same literal passed as the second
                        // button. ACTION_DIAL only opens the dialer with the number filled in and
                        // does not place the call.
                        if (text.equals("呼叫")) {
                            ((BaseActivity) context).startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                        }
                    }
                });
            } else {
                Utils_alert.showToast(context, "未获取到手机号码");
            }
        } else if (viewid == R.id.iv_voice_or_text) {
            // The microphone permission is checked only when switching into voice mode. Switching
            // back to text needs no permission.
            if (getVoiceOrTextImageViewState()) {
                if (Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.RECORD_AUDIO}, 5, "\u9ea6\u514b\u98ce\u6743\u9650\uff1a\u7528\u4e8e\u5f55\u5236\u97f3\u9891")) {
                    viewStateChange(viewid);
                }
            } else {
                viewStateChange(viewid);
            }
        } else if (viewid == R.id.iv_emoji_or_text || viewid == R.id.iv_add) {
            viewStateChange(viewid);
        } else if (viewid == R.id.tv_send) {
            Utils.println("调用腾讯云IM的接口发送消息");
            totalIMPresenter.sendTextMessage();
        } else if (viewid == R.id.ll_album) {
            if (Utils.HandlerPermissionTop(context
                    , new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 3, "\u76f8\u673a\u6743\u9650\uff1a\u7528\u4e8e\u62cd\u6444\u7167\u7247\u3001\u89c6\u9891\uff1b\r\n\u56fe\u7247\u548c\u89c6\u9891\u6743\u9650\uff1a\u9009\u62e9\u56fe\u7247\u3001\u89c6\u9891\u4e0a\u4f20\r\n\u5b58\u50a8\u6743\u9650\uff1a\u62cd\u6444\u56fe\u7247\u6216\u8005\u89c6\u9891\u5b58\u50a8\u5230\u624b\u673a\u76ee\u5f55\u91cc")) {
                // Opens the picker only after the camera, media and storage permissions pass. The
                // picked result arrives in onActivityResult under code 2.
                jumpToMatisse();
            }
        } else if (viewid == R.id.ll_shoot) {
            Utils.println("点击了拍摄入口");
            // Same permission set plus audio recording. The capture result comes back as code 1 in
            // onActivityResult.
            if (Utils.HandlerPermissionTop(context
                    , new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 8, "\u76f8\u673a\u6743\u9650\uff1a\u7528\u4e8e\u62cd\u6444\u7167\u7247\u3001\u89c6\u9891\uff1b\r\n\u56fe\u7247\u548c\u89c6\u9891\u6743\u9650\uff1a\u9009\u62e9\u56fe\u7247\u3001\u89c6\u9891\u4e0a\u4f20\r\n\u5b58\u50a8\u6743\u9650\uff1a\u62cd\u6444\u56fe\u7247\u6216\u8005\u89c6\u9891\u5b58\u50a8\u5230\u624b\u673a\u76ee\u5f55\u91cc")) {
                ((BaseActivity) context).handler_capture(1);
            }
        } else if (viewid == R.id.ll_file) {
            Utils.println("点击了文件入口");
            if (Utils.HandlerPermissionTop(context
                    , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    , 3, "文件读取权限：用于选择文件")) {
                jumpToFileBrowser();
            }
        }
    }

    /**
     * Allows any MIME type, with false letting images and videos be mixed in one pick. Up to 9
     * items are numbered in order and the original-size option is shown. The result returns under
     * request code 2.
     */
    private void jumpToMatisse() {
        Matisse.from((BaseActivity) context)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .maxSelectable(9)
                .originalEnable(true)
                .imageEngine(new GlideImageEngine())
                .forResult(2);
    }

    private void jumpToFileBrowser() {
        // Any openable document may be picked. The result returns under request code 3, where its
        // size and path are checked.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((BaseActivity) context).startActivityForResult(intent, 3);
    }

    public void updateImageList() {
        // Rebuilds the adapter's image list from the displayed type 2 messages in display order.
        // The original URL and size are copied, and the view-original button enabled, only when an
        // original URL exists.
        List<Image> imageList = new ArrayList<>();
        for (int k = 0; k < excludeFilteredIMMessageList.size(); k++) {
            if (excludeFilteredIMMessageList.get(k).getMessageType() == 2) {
                Image tempImage = new Image();
                tempImage.setId(excludeFilteredIMMessageList.get(k).getImageUuid());
                tempImage.setLargeImageUrl(excludeFilteredIMMessageList.get(k).getLargeImageUrl());
                tempImage.setHeightDivideByWidth(excludeFilteredIMMessageList.get(k).getLargeImageHeightDivideByWidth());
                if (excludeFilteredIMMessageList.get(k).getOriginalImageUrl() != null) {
                    tempImage.setOriginalImageUrl(excludeFilteredIMMessageList.get(k).getOriginalImageUrl());
                    tempImage.setShowViewOriginalImageBtn(true);
                    tempImage.setOriginalImageSize(excludeFilteredIMMessageList.get(k).getOriginalImageSize());
                }
                imageList.add(tempImage);
            }
        }
        imMessageListAdapter.setImageList(imageList);
    }

    /**
     * With add true the batch is appended and the view scrolls to the last item. With add false it
     * is prepended as older history and the view scrolls to the last kept message of that batch.
     * Example: prepending 5 kept messages scrolls to index 4, leaving the previous oldest message
     * just below. Group notice messages are applied to the panel only for appended batches with
     * getMessageForFirstTime true.
     */
    public void update(List<IMMessage> list, boolean add, boolean getMessageForFirstTime) {
        srl.setRefreshing(false);
        List<IMMessage> filteredList = getFilteredList(list);
        if (add) {
            // The unfiltered list receives the whole batch and the displayed list only the kept
            // messages, so their lengths can differ.
            imMessageList.addAll(list);
            excludeFilteredIMMessageList.addAll(filteredList);
        } else {
            imMessageList.addAll(0, list); //加载更多历史消息时，将新消息增加到List的最前面
            excludeFilteredIMMessageList.addAll(0, filteredList); //加载更多历史消息时，将新消息增加到List的最前面
        }
        updateImageList();
        if (add && getMessageForFirstTime) {
            for (int k = 0; k < list.size(); k++) {
                // Every updategroupnotice message in the batch is applied in order, so the last
                // one wins. Empty text hides the panel and stores false for this group. Otherwise
                // the text and publisher go into children 3 to 5 and true is stored. When no
                // contact matches the sender, the previous name fields are left as they were.
                if ("updategroupnotice".equals(list.get(k).getAppSubMsgType())) {
                    SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
                    if (!TextUtils.isEmpty(list.get(k).getText())) {
                        ((TextView) cl_group_notice.getChildAt(3)).setText(list.get(k).getText());
                        for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                            ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j);
                            if (list.get(k).getImAccount().equals(contactsBeanResponse.getImAccount())) {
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
        if (add) {
            rv_message.scrollToPosition(excludeFilteredIMMessageList.size() - 1);
        } else {
            rv_message.scrollToPosition(filteredList.size() - 1);
        }
    }

    /**
     * Type 4 messages with subtype deletegroupmember or changegroupowner are kept only when their
     * account is the current user's. Every other message is kept, and order is preserved.
     */
    private List<IMMessage> getFilteredList(List<IMMessage> list) {
        List<IMMessage> returnList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IMMessage tempMessage = list.get(i);
            if (tempMessage.getMessageType() == 4) {
                if ("deletegroupmember".equals(tempMessage.getAppSubMsgType()) || "changegroupowner".equals(tempMessage.getAppSubMsgType())) {
                    if (tempMessage.getImAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                        returnList.add(tempMessage);
                    }
                } else {
                    returnList.add(tempMessage);
                }
            } else {
                returnList.add(tempMessage);
            }
        }
        return returnList;
    }

    /**
     * Redraws without touching either list and scrolls to the last item. Meant for when the
     * presenter has changed the lists in place.
     */
    public void update() {
        srl.setRefreshing(false);
        updateImageList();
        imMessageListAdapter.notifyDataSetChanged();
        rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
    }

    /**
     * operate 1 marks the row revoked. operate 2 removes it from the displayed list only, so
     * imMessageList still holds it. Any other value just redraws. The image list is rebuilt so
     * preview entries follow the change.
     */
    public void update(int position, int operate) {
        if (operate == 1) {
            excludeFilteredIMMessageList.get(position).setRevoked(true);
        } else if (operate == 2) {
            excludeFilteredIMMessageList.remove(position);
        }
        List<Image> imageList = new ArrayList<>();
        for (int k = 0; k < excludeFilteredIMMessageList.size(); k++) {
            if (excludeFilteredIMMessageList.get(k).getMessageType() == 2) {
                Image tempImage = new Image();
                tempImage.setId(excludeFilteredIMMessageList.get(k).getImageUuid());
                tempImage.setLargeImageUrl(excludeFilteredIMMessageList.get(k).getLargeImageUrl());
                tempImage.setHeightDivideByWidth(excludeFilteredIMMessageList.get(k).getLargeImageHeightDivideByWidth());
                if (excludeFilteredIMMessageList.get(k).getOriginalImageUrl() != null) {
                    tempImage.setOriginalImageUrl(excludeFilteredIMMessageList.get(k).getOriginalImageUrl());
                    tempImage.setShowViewOriginalImageBtn(true);
                    tempImage.setOriginalImageSize(excludeFilteredIMMessageList.get(k).getOriginalImageSize());
                }
                imageList.add(tempImage);
            }
        }
        imMessageListAdapter.setImageList(imageList);
        srl.setRefreshing(false);
        imMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the first displayed message whose TIM message matches the locator as revoked. History
     * rows built by convertModel carry no TIM message and are skipped by the null check. With no
     * match the list is only redrawn.
     */
    public void update(TIMMessageLocator timMessageLocator) {
        for (int k = 0; k < excludeFilteredIMMessageList.size(); k++) {
            if (excludeFilteredIMMessageList.get(k).getTimMessage() != null) {
                if (excludeFilteredIMMessageList.get(k).getTimMessage().checkEquals(timMessageLocator)) {
                    excludeFilteredIMMessageList.get(k).setRevoked(true);
                    break;
                }
            }
        }
        srl.setRefreshing(false);
        imMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * Opening one panel closes the others and resets their tags to true. Closing a panel toggles
     * the soft keyboard back and refocuses the edit text.
     */
    public void viewStateChange(int viewid) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (viewid == R.id.iv_voice_or_text) {
            // Entering voice mode swaps the edit text for the hold-to-talk button and shows the
            // add button even if text was typed, since the send button would be unreachable.
            if ((boolean) iv_voice_or_text.getTag()) {
                iv_voice_or_text.setTag(false);
                iv_voice_or_text.setImageResource(R.drawable.keyboard);
                et.setVisibility(View.GONE);
                tv_voice_action.setVisibility(View.VISIBLE);

                inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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

                //只有输入法在显示的时候才会隐藏，否则显示
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et.requestFocus();

                // Hiding the edit text does not fire the text watcher, so the send button is
                // restored here when text is still present.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    iv_add.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewid == R.id.iv_emoji_or_text) {
            // Opening the emoji grid leaves voice mode and keeps the edit text focused so tapped
            // emojis go in at the cursor. The send button is hidden even when text is present.
            if ((boolean) iv_emoji_or_text.getTag()) {
                iv_emoji_or_text.setTag(false);
                iv_emoji_or_text.setImageResource(R.drawable.keyboard);
                gv_emoji.setVisibility(View.VISIBLE);

                inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                tv_send.setVisibility(View.GONE);
                iv_add.setVisibility(View.VISIBLE);
                iv_add.setTag(true);
                rl_more.setVisibility(View.GONE);
                divider_more.setVisibility(View.GONE);
                iv_voice_or_text.setTag(true);
                iv_voice_or_text.setImageResource(R.drawable.voice);
                tv_voice_action.setVisibility(View.GONE);
                et.setVisibility(View.VISIBLE);
                et.requestFocus();
            } else {
                iv_emoji_or_text.setTag(true);
                iv_emoji_or_text.setImageResource(R.drawable.emoji);
                gv_emoji.setVisibility(View.GONE);

                //只有输入法在显示的时候才会隐藏，否则显示
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et.requestFocus();

                // Restores the send button hidden when the grid opened, but only if non-blank text
                // remains.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    iv_add.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewid == R.id.iv_add) {
            // Opening the more panel also leaves voice mode and closes the emoji grid. The list
            // then scrolls to the last item so it stays visible above the panel.
            if ((boolean) iv_add.getTag()) {
                iv_add.setTag(false);
                rl_more.setVisibility(View.VISIBLE);
                divider_more.setVisibility(View.VISIBLE);

                inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                iv_voice_or_text.setTag(true);
                iv_voice_or_text.setImageResource(R.drawable.voice);
                tv_voice_action.setVisibility(View.GONE);
                gv_emoji.setVisibility(View.GONE);
                et.setVisibility(View.VISIBLE);
                iv_emoji_or_text.setTag(true);
                iv_emoji_or_text.setImageResource(R.drawable.emoji);

                if (imMessageListAdapter.getItemCount() > 0) {
                    rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
                }
            } else {
                iv_add.setTag(true);
                rl_more.setVisibility(View.GONE);
                divider_more.setVisibility(View.GONE);

                //只有输入法在显示的时候才会隐藏，否则显示
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et.requestFocus();
            }
        }
    }

    /**
     * Press starts a recording, release sends it, and a swipe up of more than 150 px cancels it.
     * The voiceRecordHasFinish checks make sure only the first finishing event acts.
     */
    public void viewStateChange(int viewid, MotionEvent motionEvent) {
        if (viewid == R.id.tv_voice_action) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any playing voice is stopped first, so playback and recording never overlap.
                    stopMediaPlay();
                    downY = motionEvent.getRawY();
                    tv_voice_action.setText(context.getString(R.string.up_end));
                    tv_voice_action.setBackgroundResource(R.drawable.shape_gray_bg);

                    // A ViewStub can be inflated only once. Later presses show the hint through
                    // the stub's setVisibility, which then acts on the inflated view.
                    if (tv_time == null) {
                        View view = recordHintView.inflate();
                        tv_time = view.findViewById(R.id.tv_time);
                        view.findViewById(R.id.tv_cancel_record).setVisibility(View.VISIBLE);
                    } else {
                        recordHintView.setVisibility(View.VISIBLE);
                    }
                    recycler = true;
                    // Each press takes a new session number. A thread left from an earlier press
                    // sees the mismatch and exits, even though recycler has just been set back to
                    // true.
                    final int session = ++recordSession;

                    voiceRecordHasFinish = false;
                    voiceRecording = true;
                    duration = 0;
                    tv_time.setText("");
                    new Thread() {
                        @Override
                        public void run() {
                            // Ticker: each second it posts a tick to the UI thread. Ticks 1 to 60
                            // raise and show the count. The 61st tick finds duration 60 and
                            // finishes and sends, so a recording stops at about 61 s with duration
                            // 60. An interrupted sleep is only printed and the loop goes on.
                            while (recycler && session == recordSession) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ((BaseActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!voiceRecordHasFinish && session == recordSession) {
                                            switch (duration) {
                                                case 60:
                                                    finishVoiceRecord(true);
                                                    break;
                                                default:
                                                    tv_time.setText(++duration + "''");
                                                    break;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                    // Back is disabled until finishVoiceRecord re-enables it, so the screen cannot
                    // be left through it mid-recording.
                    enableBack = false;
                    iv_back.setEnabled(false);
                    totalIMPresenter.startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release after a cancel swipe or after the 60-second stop does nothing,
                    // because the recording is already finished.
                    if (!voiceRecordHasFinish) {
                        finishVoiceRecord(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw Y shrinks as the finger moves up. Example: down at 900 and a move to 740
                    // gives 160, which is over 150, so the recording is discarded and nothing is
                    // sent.
                    if (downY - motionEvent.getRawY() > 150 && !voiceRecordHasFinish) {
                        finishVoiceRecord(false);
                    }
                    break;
            }
        }
    }

    /**
     * Does not check voiceRecordHasFinish itself, so callers do that. stopRecord gets true when
     * discarding. With send true, at least one timer tick is needed. Example: releasing after 0.8
     * s leaves duration 0 and shows the too-short toast.
     */
    public void finishVoiceRecord(boolean send) {
        voiceRecordHasFinish = true;
        tv_voice_action.setText(context.getString(R.string.down_speak));
        tv_voice_action.setBackgroundResource(R.drawable.shape_white_bg);
        recordHintView.setVisibility(View.GONE);
        recycler = false;
        enableBack = true;
        voiceRecording = false;
        iv_back.setEnabled(true);
        totalIMPresenter.stopRecord(!send);
        if (send) {
            if (duration >= 1) {
                totalIMPresenter.sendVoiceMessage(duration);
            } else {
                Utils_alert.showToast(context, context.getString(R.string.record_time_too_short));
            }
        }
    }

    /**
     * A non-null player means a voice message is playing. The playing flag is cleared at
     * currentPlaySoundPosition before that index is set to -1. The player is then stopped,
     * released and dropped, so the next play creates a new one.
     */
    public void stopMediaPlay() {
        if (imMessageListAdapter.mediaPlayer != null) {
            excludeFilteredIMMessageList.get(imMessageListAdapter.currentPlaySoundPosition).setSoundPlaying(false);
            imMessageListAdapter.iv_voice.setImageResource(R.drawable.play_im_msg);
            imMessageListAdapter.currentPlaySoundPosition = -1;
            imMessageListAdapter.mediaPlayer.stop(); //停止当前正在播放的语音
            imMessageListAdapter.mediaPlayer.release(); //释放资源
            imMessageListAdapter.mediaPlayer = null;
        }
    }

    /**
     * Returns the raw text, not trimmed, unlike the visibility checks that trim it.
     */
    public String getText() {
        return et.getText().toString();
    }

    public void clearEditText() {
        et.setText("");
    }

    /**
     * True means text input mode and false means voice mode, as kept by viewStateChange.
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

    /**
     * Replaces the presenter created in init. Every later click, refresh and recording call uses
     * the new one.
     */
    public void setTotalIMPresenter(TotalIMPresenter totalIMPresenter) {
        this.totalIMPresenter = totalIMPresenter;
    }

    public void setAllTIMMessageRead() {
        // "singlechat" maps to a C2C conversation and any other type to a group conversation.
        // Passing null to setReadMessage marks the whole conversation read, and both outcomes are
        // only logged.
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                type.equals("singlechat") ? TIMConversationType.C2C : TIMConversationType.Group, //会话类型：单聊或群聊
                peer);      //会话对方用户帐号

        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Utils.println("将当前会话的所有消息设置为已读失败，错误码：" + i + "，错误描述：" + s);
            }

            @Override
            public void onSuccess() {
                Utils.println("成功将当前会话的所有消息设置为已读");
            }
        });
    }

    /**
     * Does nothing when the notice content is empty. When the releaser's name differs from their
     * account, the name is used directly. Otherwise an account starting with "qfy-" is looked up
     * by the rest of the string and the name fields are filled when the reply arrives, while the
     * panel is shown at once. An equal name and account without that prefix leaves the name fields
     * unchanged.
     */
    public void setGroupNoticePanel(GroupNoticeBeanResponse groupNoticeBeanResponse) {
        if (!TextUtils.isEmpty(groupNoticeBeanResponse.getNoticeContent())) {
            ((TextView) cl_group_notice.getChildAt(3)).setText(groupNoticeBeanResponse.getNoticeContent());
            if (!groupNoticeBeanResponse.getReleaserAccount().equals(groupNoticeBeanResponse.getReleaserName())) { //成员的名字与账号不一样
                ((TextView) cl_group_notice.getChildAt(4)).setText(UiUtils.getIconName2(groupNoticeBeanResponse.getReleaserName()));
                ((TextView) cl_group_notice.getChildAt(5)).setText(groupNoticeBeanResponse.getReleaserName());
            } else { //成员的名字与帐号一样
                if (groupNoticeBeanResponse.getReleaserAccount().startsWith("qfy-")) {
                    // Drops the four-character prefix; for example "qfy-123" becomes "123".
                    String account = groupNoticeBeanResponse.getReleaserAccount().substring(4);
                    new MyPresenter(null, context).getQfyAccountInformation(account, new AsyncTaskLibrary(context, 2, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> datamap) {
                            com.raltenex.sdk.json.JSONObject jsonObject = com.raltenex.sdk.json.JSONObject.parseObject((String) datamap.get("responseBody"));
                            // Only code "00000" counts as success, and then only the first data
                            // entry is used. Any other code shows the reply's desc text as a
                            // toast.
                            if ("00000".equals(jsonObject.getString("code"))) {
                                com.raltenex.sdk.json.JSONArray qfyMemberLatelyTalkData = jsonObject.getJSONArray("data");
                                if (qfyMemberLatelyTalkData != null && qfyMemberLatelyTalkData.size() > 0) {
                                    ContactsBeanResponse tempContactsBeanResponse = com.raltenex.sdk.json.JSONObject.parseObject(qfyMemberLatelyTalkData.getJSONObject(0), ContactsBeanResponse.class);
                                    ((TextView) cl_group_notice.getChildAt(4)).setText(UiUtils.getIconName2(tempContactsBeanResponse.getName()));
                                    ((TextView) cl_group_notice.getChildAt(5)).setText(tempContactsBeanResponse.getName());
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
            // Scrolls to the last message only when the list is non-empty, so the panel does not
            // cover it.
            if (imMessageListAdapter.getItemCount() > 0) {
                rv_message.scrollToPosition(imMessageListAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * OwnIMMessage --> IMMessage Model conversion
     */
    public List<IMMessage> convertModel(List<OwnIMMessage> list) {
        // Builds one IMMessage per record in input order. Each record's msgContent is parsed as
        // JSON and read according to its type string. A type string matching no case still yields
        // a message, with no message type set.
        List<IMMessage> returnList = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            final OwnIMMessage ownIMMessage = list.get(k);
            final IMMessage imMessage = new IMMessage();
            // Record times are in milliseconds and are divided by 1000, because the rest of the
            // screen stores seconds.
            imMessage.setMessageTime(ownIMMessage.getMsgTime() / 1000); //等比例缩小(消息时间是毫秒！)
            imMessage.setImAccount(ownIMMessage.getFromAccount());
            // A message counts as this user's own when its sender matches the current IM account.
            // A retract status of exactly 1 marks it revoked.
            imMessage.setSelf(ownIMMessage.getFromAccount().equals(FQUtils.myselfInformation.getImAccount()));
            imMessage.setRevoked(ownIMMessage.getRetractStatus() == 1);
            imMessage.setMsgRandom(ownIMMessage.getMsgRandom());
            JSONObject imMsgContent = JSONObject.parseObject(ownIMMessage.getMsgContent());
            switch (ownIMMessage.getImMsgType()) {
                case "TIMTextElem":
                    imMessage.setMessageType(TIMElemType.Text.value());
                    imMessage.setText(imMsgContent.getString("text"));
                    break;
                case "TIMImageElem":
                    imMessage.setMessageType(TIMElemType.Image.value());
                    JSONArray imageInfoArray = imMsgContent.getJSONArray("imageInfoArray");
                    for (int j = 0; j < imageInfoArray.size(); j++) {
                        JSONObject tempImageInfoArray = imageInfoArray.getJSONObject(j);
                        // Width and height are converted to float, so a zero width gives Infinity
                        // or NaN instead of throwing.
                        float width = tempImageInfoArray.getLongValue("width");
                        float heightDivideByWidth = tempImageInfoArray.getLongValue("height") / width;

                        // Several entries of the same type overwrite one another, so the last one
                        // in the array wins.
                        if (tempImageInfoArray.getIntValue("type") == 3) { //type为3的作为缩略图
                            imMessage.setThumbImageUrl(tempImageInfoArray.getString("url"));
                            imMessage.setThumbImageHeightDivideByWidth(heightDivideByWidth);
                        } else if (tempImageInfoArray.getIntValue("type") == 2) { //type为2的作为大图
                            imMessage.setLargeImageUrl(tempImageInfoArray.getString("url"));
                            imMessage.setLargeImageHeightDivideByWidth(heightDivideByWidth);
                            imMessage.setImageUuid("2_" + imMsgContent.getString("uuid"));
                            imMessage.setImageUuid(imMsgContent.getString("uuid"));
                        } else if (tempImageInfoArray.getIntValue("type") == 1) { //type为1的作为原图
                            imMessage.setOriginalImageUrl(tempImageInfoArray.getString("url"));
                            imMessage.setOriginalImageHeightDividerByWidth(heightDivideByWidth);
                            imMessage.setOriginalImageSize(tempImageInfoArray.getLongValue("size"));
                        }
                    }
                    break;
                case "TIMVideoFileElem":
                    imMessage.setMessageType(TIMElemType.Video.value());
                    imMessage.setDuration(imMsgContent.getLongValue("videoSecond"));
                    imMessage.setVideoUuid(imMsgContent.getString("videoUuid"));
                    imMessage.setVideoUrl(imMsgContent.getString("videoUrl"));
                    imMessage.setVideoFirstFrameUrl(imMsgContent.getString("thumbUrl"));

                    float thumbWidth = imMsgContent.getLongValue("thumbWidth");
                    float thumbHeight = imMsgContent.getLongValue("thumbHeight");
                    // Same float division as for images, so a zero thumbnail width does not throw.
                    imMessage.setVideoFirstFrameHeightDividerByWidth(thumbHeight / thumbWidth);
                    break;
                case "TIMFileElem":
                    imMessage.setMessageType(TIMElemType.File.value());
                    imMessage.setFileName(imMsgContent.getString("fileName"));
                    imMessage.setFileSize(imMsgContent.getLongValue("fileSize"));
                    imMessage.setFileUuid(imMsgContent.getString("uuid"));
                    imMessage.setFileUrl(imMsgContent.getString("url"));
                    break;
                case "TIMSoundElem":
                    imMessage.setMessageType(TIMElemType.Sound.value());
                    imMessage.setDuration(imMsgContent.getLongValue("second"));

                    // A download starts for every sound message during conversion and saves
                    // voice_<uuid>.mp3 in the app's external music directory. The sound path is
                    // set only when the download completes, and a failure leaves it unset, so
                    // playVoice skips that message.
                    new DownFiles(imMsgContent.getString("url"), context, new DownFiles.OnListener() {
                        @Override
                        public void onstart(Map<String, List<String>> headers, String fileName) {

                        }

                        @Override
                        public void onprogress(int downed_size, int total_size) {

                        }

                        @Override
                        public void oncomplate(String path) {
                            Utils.println("下载语音文件到指定的保存路径：" + path + "，成功");
                            imMessage.setSoundPath(path);
                        }

                        @Override
                        public void onerror() {
                            Utils.println("下载语音文件到指定的保存路径，失败");
                        }
                    }).startdownload(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath(), "voice_" + imMsgContent.getString("uuid") + ".mp3");
                    break;
                case "TIMCustomElem":
                    imMessage.setMessageType(TIMElemType.Custom.value());
                    imMessage.setAppSubMsgType(ownIMMessage.getAppSubMsgType());
                    // Custom messages carry text only when the content has a text key. The subtype
                    // comes from the record, not from the content.
                    if (imMsgContent.containsKey("text")) {
                        imMessage.setText(imMsgContent.getString("text"));
                    }
                    break;
            }
            returnList.add(imMessage);
        }
        return returnList;
    }

    /**
     * Replies with returnStatus false are ignored. Each data field is Base64-encoded JSON and is
     * decoded before parsing.
     */
    @Override
    public void HandlerNet(String action, JSONObject object) {
        super.HandlerNet(action, object);
        if (object.getBooleanValue("returnStatus")) {
            if (action.equals("search_chat_records")) {
                JSONObject jsonObject4 = JSONObject.parseObject(new String(Base64.decode(object.getString("data"))));
                Utils.println("公司IM后端返回的消息数据：\n" + jsonObject4.toJSONString());

                List<OwnIMMessage> ownIMMessages = jsonObject4.getJSONArray("records").toJavaList(OwnIMMessage.class);
                // The records are reversed before being converted and prepended as older history
                // by update with add false.
                Collections.reverse(ownIMMessages);
                update(convertModel(ownIMMessages), false, false);
            } else if (action.equals("revokeMessage")) {
                // Marks the row whose index was saved when Revoke was picked.
                update(revokeMessagePosition, 1);
            } else if (action.equals("searchGroupNotice")) {
                JSONObject jsonObject = JSONObject.parseObject(new String(Base64.decode(object.getString("data"))));
                Utils.println("公司IM后端返回的群公告数据：\n" + jsonObject.toJSONString());

                // setGroupNoticePanel ignores empty notice content by itself, so either result can
                // be passed to it.
                GroupNoticeBeanResponse groupNoticeBeanResponse = JSONObject.parseObject(jsonObject, GroupNoticeBeanResponse.class);
                if (!TextUtils.isEmpty(groupNoticeBeanResponse.getNoticeContent())) {
                    setGroupNoticePanel(groupNoticeBeanResponse);
                } else {
                    setGroupNoticePanel(groupNoticeBeanResponse);
                }
            } else if (action.equals("get_im_user")) {
                // Stores the new IM account and password, then requests the signature, continuing
                // the chain that OnResume started.
                String dataBase64 = object.getString("data");
                String dataString = new String(Base64.decode(dataBase64));
                JSONObject dataJSONObject = new JSONObject(dataString);
                FQUtils.myselfInformation.setImAccount(dataJSONObject.getString("imAccount"));
                FQUtils.myselfInformation.setImPassword(dataJSONObject.getString("imPassword"));
                HandlerNet_imOwn.getImUserSig(context, FQUtils.myselfInformation.getImAccount(), FQUtils.myselfInformation.getImPassword(), false);
            } else if (action.equals("get_user_sig")) {
                // Stores the signature and starts the IM SDK with sdkAppid parsed as an int. A
                // non-numeric value would throw NumberFormatException.
                String dataBase64 = object.getString("data");
                String dataString = new String(Base64.decode(dataBase64));
                JSONObject dataJSONObject = new JSONObject(dataString);
                FQUtils.myselfInformation.setUserSig(dataJSONObject.getString("userSig"));
                ((App) ((Activity) context).getApplication()).initTIMSDK(context, Integer.parseInt(dataJSONObject.getString("sdkAppid"))); //初始化腾讯IM的SDK
            }
        }
    }

    /**
     * Errors go to the base class unchanged, and its return value is passed back.
     */
    @Override
    public boolean HandlerNetErr(String action, JSONObject object, int code) {
        return super.HandlerNetErr(action, object, code);
    }

}
