package com.dradenor.qfy.feature.im;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.bean.GroupNoticeBeanResponse;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.message.MessageItemView;
import com.dradenor.qfy.feature.message.MessageSettingView;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.dradenor_library.util.GlideImageEngine;
import com.dradenor.qfy.dradenor_library.util.MediaFileUtil;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.util.UriUtils;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementing IBaseView lets every OwnIMPresenter, MyPresenter, ChatSettingPresenter and
 * TotalIMPresenter built with this instance deliver its replies to networkInteractionSuccess on
 * the same screen that started the request.
 */
public class IMPublicActivity extends BaseActivity implements IBaseView {
    /**
     * Activity request codes, told apart in onActivityResult. They are kept separate from the
     * runtime-permission request codes 3, 5 and 8, which arrive in onRequestPermissionsResult
     * instead. REQUEST_TO_SELECTED_PARTICIPANT (53) takes the same branch as
     * REQUEST_TO_SELECT_PARTICIPANT (51).
     */
    private final static int REQUEST_TO_MESSAGE_SETTING = 3;
    private final static int REQUEST_TO_ALBUM = 1;
    private final static int REQUEST_TO_SHOOT = 2;
    private final static int REQUEST_TO_SELECT_PARTICIPANT = 51;
    private final static int REQUEST_TO_FILE_CHROME = 72;// 为了防冲突，请勿取相同的值
    private final static int REQUEST_TO_GROUP_NAME = 73;
    private final static int REQUEST_TO_GROUP_MANAGER = 74;// 为了防冲突，请勿取相同的值
    private final static int REQUEST_TO_GROUP_MEMBER_SINGLE_CHOOSE = 75;// 群成员单选界面，可以进行群主转让等
    private final static int REQUEST_TO_DELETE_GROUP_MEMBER = 76;// 删除成员
    private final static int REQUEST_TO_SELECTED_PARTICIPANT = 53;
    private final static int REQUEST_TO_CHAT_SETTING = 70;
    private final static int REQUEST_TO_GROUP_NOTICE = 71;// 为了防冲突，请勿取相同的值
    public IMPublicView imPublicView;
    private OwnIMPresenter ownImPresenter;
    private ChatView chatView;
    private MessageItemView messageItemView;
    private ChatSettingView chatSettingView;
    private MessageSettingView messageSettingView;
    private TheHistoryListView theHistoryListView;
    private CreateGroupView createGroupView;
    private GroupMemberSingleChooseView groupMemberSingleChooseView;
    private ChatHistoryView chatHistoryView;
    private GroupNameView groupNameView;
    private ChatSettingPresenter chatSettingPresenter;
    private TotalIMPresenter totalIMPresenter;
    /**
     * Values set by the chat click handler: 1 switches to voice input, 2 shoots a photo, 3 opens
     * the album picker, 4 opens the file browser. onRequestPermissionsResult reads the value back,
     * because the album and file taps both use permission request code 3.
     */
    private int action;// 权限申请通过后要继续执行的操作
    /**
     * Static so that the groupManager, groupMemberSingleChoose and deleteGroupMember instances can
     * read the members already loaded for the chatSetting instance below them, without passing the
     * list in the intent. This class only reads, clears and nulls it; a chatSetting instance
     * empties it when destroyed.
     */
    public static List<GroupMemberBeanResponse> groupMemberList;
    /**
     * Set together with newGroupNotice when a groupNotification instance saves a notice
     * successfully. The next chat instance to resume reads both, shows the notice as a local
     * message, and then resets them so it is shown only once.
     */
    public static boolean needUpdateGroupNotice;// 通过聊天设置修改群档案成功   通知chat更新群档案
    public static String newGroupNotice;

    /**
     * Each kind branch follows the same pattern: imPublicView.addXxx builds the screen,
     * getContentView(kind) fetches it and casts it to that screen's view type, and listeners and
     * presenters are then attached. The add call has to come first, or the fetch has no view to
     * return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imPublicView = new IMPublicView(this);
        setContentView(imPublicView.getIMPublicView());
        // kind and receivedIntent are inherited and already filled in by the time super.onCreate
        // returns. The checks compare strings, so a kind that matches no branch leaves the base
        // layout in place with no screen added.
        if (kind.equals("chooseGroupType")) {
            imPublicView.addChooseGroupType();
            ((ChooseGroupTypeView) imPublicView.getContentView(kind)).setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_create_normal_group:
                            // Group type 1 is passed for a normal group and 2 for a department
                            // group. The createGroup instance reads this value back to decide
                            // which presenter call its action button makes.
                            launchActivity(IMPublicActivity.class
                                    , new Pair<>("kind", "createGroup")
                                    , new Pair<>("groupType", 1));
                            break;
                        case R.id.tv_create_dept_group:
                            launchActivity(IMPublicActivity.class
                                    , new Pair<>("kind", "createGroup")
                                    , new Pair<>("groupType", 2));
                            break;
                    }
                }
            });
        } else if (kind.equals("createGroup")) {
            // groupType defaults to 0 when the extra is missing, and with 0 the action button
            // makes no request. peer is present only when the screen was opened from a single
            // chat's settings, and it marks that contact as fixed in the member picker.
            imPublicView.addCreateGroup(receivedIntent.getIntExtra("groupType", 0), receivedIntent.getStringExtra("peer"));
            createGroupView = (CreateGroupView) imPublicView.getContentView(kind);
            createGroupView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.actionButton:
                            // A normal group is created from the chosen contacts; a department
                            // group sends only the name. The reply comes back as createNormalGroup
                            // or createDeptGroup in networkInteractionSuccess.
                            if (createGroupView.groupType == 1) {
                                new MyPresenter(IMPublicActivity.this, IMPublicActivity.this).createNormalGroup(createGroupView.et_group_name.getText().toString(), createGroupView.contactsList);
                            } else if (createGroupView.groupType == 2) {
                                new MyPresenter(IMPublicActivity.this, IMPublicActivity.this).createDeptGroup(createGroupView.et_group_name.getText().toString());
                            }
                            break;
                        case R.id.cl_group_members:
                            // 自己不能够移除
                            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                                if (FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getUserId().equals(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId())) {
                                    FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).setDisEnabled(true);
                                    break;
                                }
                            }
                            // 会话对方不能够移除
                            if (!TextUtils.isEmpty(createGroupView.peer)) {
                                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                                    // The chat partner is matched by IM account rather than by
                                    // userId, because peer holds an IM account. The search stops
                                    // at the first match.
                                    if (FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getImAccount().equals(createGroupView.peer)) {
                                        FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).setDisEnabled(true);
                                        break;
                                    }
                                }
                            }

                            // 通讯录选择
                            launchActivityForResult(PublicActivity.class
                                    , REQUEST_TO_SELECT_PARTICIPANT, new Pair<>("kind", "selectParticipantHome"));
                            break;
                        case R.id.tv_cancel:
                            // Cancel clears the selection first and then closes. The back button
                            // does the same for this kind, so a later picker starts with nothing
                            // selected.
                            resetSelectedContacts();
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        } else if (kind.equals("chat") || kind.equals("chatSetting")) {
            String type = receivedIntent.getStringExtra("type");// singlechat  groupchat
            String peer = receivedIntent.getStringExtra("peer");
            String userId = receivedIntent.getStringExtra("userId");// 用于传递给chatSetting，通过userId查找联系人全部信息
            String sessionId = receivedIntent.getStringExtra("sessionId");
            // 获取会话列表中的对象信息
            if (TextUtils.isEmpty(sessionId)) {
                // When the caller passed no sessionId, the conversation whose conversationId
                // equals peer supplies its id. If no conversation matches, sessionId stays empty
                // and is passed on unchanged.
                for (int i = 0; i < App.sConversationList.size(); i++) {
                    if (peer.equals(App.sConversationList.get(i).getConversationId())) {
                        sessionId = App.sConversationList.get(i).getId();
                        break;
                    }
                }
            }
            if (kind.equals("chat")) {
                String conversationName = receivedIntent.getStringExtra("conversationName");
                boolean directBackMessageHome = receivedIntent.getBooleanExtra("directBackMessageHome", false);
                imPublicView.addChat(type, peer, conversationName, sessionId, directBackMessageHome);
                chatView = (ChatView) imPublicView.getContentView(kind);
                // OwnIMPresenter receives the chat's SwipeRefreshLayout, and TotalIMPresenter
                // wraps both the view and that presenter. The view gets its presenter before the
                // first getMessage call, so anything the load triggers on the view can already
                // reach the presenter.
                ownImPresenter = new OwnIMPresenter(this, this, chatView.srl);
                totalIMPresenter = new TotalIMPresenter(this, chatView, ownImPresenter);
                chatView.setTotalIMPresenter(totalIMPresenter);
                // The action label "firstLoadMessage" comes back in networkInteractionSuccess.
                // There, chat replies are reversed to run oldest first before chatView.update
                // receives them.
                totalIMPresenter.getMessage("firstLoadMessage");
                chatView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                // directBackMessageHome comes from the launching intent. When it
                                // is true, every activity except the main one is closed, so back
                                // lands on the home screen instead of the previous page.
                                if (!chatView.directBackMessageHome) {
                                    ActivityManager.finishCurrentActivity();
                                } else {// 返回到主页
                                    ActivityManager.finishAllActivityExcludeMainActivity();
                                }
                                break;
                            case R.id.tv_send:
                                Utils.println("调用腾讯云IM的接口发送消息");
                                totalIMPresenter.sendTextMessage();
                                break;
                            case R.id.iv_voice_or_text:
                                if (chatView.getVoiceOrTextImageViewState()) { // 当前状态为文本
                                    action = 1;// 点击 文本 要检查是否有录音权限
                                    String[] authorList = {android.Manifest.permission.RECORD_AUDIO};
                                    // When HandlerPermission returns false, the click ends here.
                                    // If access is granted later, onRequestPermissionsResult with
                                    // request code 5 and action 1 performs the same
                                    // viewStateChange toggle.
                                    if (!Utils.HandlerPermission(IMPublicActivity.this, authorList, 5, null)) {
                                        return;
                                    } else {
                                        chatView.viewStateChange(v.getId());
                                    }
                                } else {// 当前状态为语音
                                    chatView.viewStateChange(v.getId());
                                }
                                break;
                            case R.id.ll_shoot:
                                Utils.println("点击了拍摄入口");
                                action = 2;// 点击 拍摄 要检查是否有相机、录音及存储权限
                                // Shooting asks for camera, microphone and storage or media access
                                // under request code 8, which onRequestPermissionsResult maps
                                // straight to handler_capture.
                                String[] authorList = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (!Utils.HandlerPermission(IMPublicActivity.this, authorList, 8, null)) {
                                    return;
                                } else {
                                    // handler_capture is given REQUEST_TO_SHOOT, and the matching
                                    // branch of onActivityResult then reads the inherited
                                    // photopath to find the captured picture.
                                    handler_capture(REQUEST_TO_SHOOT);
                                }
                                break;
                            case R.id.ll_album:
                                action = 3;// 点击 相册 要检查是否有相机及存储权限
                                String[] authorList1 = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                // Album and file taps share permission request code 3. Only the
                                // action value, 3 for album or 4 for file, tells
                                // onRequestPermissionsResult which picker to open.
                                if (!Utils.HandlerPermission(IMPublicActivity.this, authorList1, 3, null)) {
                                    return;
                                } else {
                                    jumpToMatisse();
                                }
                                break;
                            case R.id.ll_file:
                                Utils.println("点击了文件入口");
                                action = 4;// 点击 文件 要检查是否有存储读取权限
                                String[] authorList2 = {Manifest.permission.READ_EXTERNAL_STORAGE};
                                if (!Utils.HandlerPermission(IMPublicActivity.this, authorList2, 3, null)) {
                                    return;
                                } else {
                                    jumpToFileBrowser();
                                }
                                break;
                            case R.id.iv_more:
                                // Chat settings open for a result. Whatever the result code, the
                                // REQUEST_TO_CHAT_SETTING branch re-reads a group chat's title
                                // from the global group list, where a successful rename has
                                // already been stored.
                                launchActivityForResult(IMPublicActivity.class
                                        , REQUEST_TO_CHAT_SETTING
                                        , new Pair<>("kind", "chatSetting")
                                        , new Pair<>("type", type)
                                        , new Pair<>("peer", peer)
                                        , new Pair<>("userId", userId));
                                break;
                            case R.id.iv_add:
                            case R.id.iv_emoji_or_text:
                                // Both the add-panel and emoji buttons, like the voice toggle, are
                                // handled inside chatView by switching its input state on the
                                // clicked view id.
                                chatView.viewStateChange(v.getId());
                                break;
                            case R.id.iv_phone:
                                // The phone number is looked up only once. The first match of peer
                                // against a contact's IM account is cached on chatView, so later
                                // taps skip the loop. With no match, a toast is shown instead of
                                // the dialog.
                                if (TextUtils.isEmpty(chatView.phoneNumber)) {
                                    for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                                        if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getImAccount())) {
                                            chatView.phoneNumber = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getPhone();
                                            break;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(chatView.phoneNumber)) {
                                    Utils_alert.shownoticeview(IMPublicActivity.this, "", chatView.phoneNumber, "取消", "呼叫", new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String buttonstring) {
                                            // Only the call button ("呼叫") acts. ACTION_DIAL opens
                                            // the dialer with the number filled in and leaves the
                                            // user to place the call.
                                            if (buttonstring.equals("呼叫")) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + chatView.phoneNumber));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    Utils_alert.showToast(IMPublicActivity.this, "未获取到手机号码");
                                }
                                break;
                        }
                    }
                });
                // Every event goes to chatView.viewStateChange with the touched view's id.
                // Returning true consumes the gesture, so the later MOVE and UP events keep
                // arriving at this listener.
                chatView.setTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        chatView.viewStateChange(v.getId(), event);
                        return true;
                    }
                });
                chatView.setCallback(new ChatView.Callback() {
                    @Override
                    public void revoke(int position) {
                        // The position is stored on the view before the request, because the
                        // revokeMessage reply carries no position. networkInteractionSuccess reads
                        // revokeMessagePosition back to update that row.
                        chatView.revokeMessagePosition = position;
                        totalIMPresenter.revokeMessage(position, FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatView.getSessionId());
                    }

                    @Override
                    public void delete(int position) {
                        totalIMPresenter.remove(position);
                    }

                    @Override
                    public void loadMore() {
                        // Paging for older messages uses the label "loadMoreMessage", which
                        // networkInteractionSuccess also reverses for chat before handing the
                        // batch to chatView.update.
                        totalIMPresenter.getMessage("loadMoreMessage");
                    }
                });
                // 判断群档案是否发布 发布  请求群档案数据 并显示到聊天页面
                if (chatView.getType().equals("groupchat")) {
                    // A local database flag decides whether this group's notice panel should
                    // appear. The database is opened and closed right here, and the notice is
                    // fetched only when the flag is set; its reply reaches
                    // chatView.setGroupNoticePanel.
                    SQLiteDatabase sqLiteDatabase = DbManager.getInstance(this).getWritableDatabase();
                    boolean isShowPanel = DbManager.isShowTheGroupNoticePanel(sqLiteDatabase, chatView.getPeer(), null);
                    DbManager.closeDb(sqLiteDatabase);
                    if (isShowPanel) {
                        ownImPresenter.searchGroupNotice(FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatView.getPeer());
                    }
                }
            } else {// chatSetting
                imPublicView.addChatSetting(type, peer, userId);
                chatSettingView = (ChatSettingView) imPublicView.getContentView(kind);
                // No refresh layout is passed, because the settings screen has no pull-to-refresh.
                // The same presenter serves notice, top and mute requests, whose replies update
                // chatSettingView.
                ownImPresenter = new OwnIMPresenter(IMPublicActivity.this, IMPublicActivity.this, null);
                chatSettingPresenter = new ChatSettingPresenter(IMPublicActivity.this, chatSettingView, ownImPresenter);
                chatSettingView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                ActivityManager.finishCurrentActivity();
                                break;
                            case R.id.rl_friend_info:
                                // 获取联系人的全部信息
                                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                                    // userId comes from the chat that opened this screen. When no
                                    // contact has that userId, the tap does nothing.
                                    if (userId.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getUserId())) {
                                        ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                                        launchActivity(PublicActivity.class
                                                , new Pair<>("kind", "contactsInformation")
                                                , new Pair<>("directBackMessageHome", true)
                                                , new Pair<>("userId", contactsBeanResponse.getUserId())
                                                , new Pair<>("imAccount", peer)
                                                , new Pair<>("username", contactsBeanResponse.getName())
                                                , new Pair<>("headImg", contactsBeanResponse.getHeadImg())
                                                , new Pair<>("companyName", contactsBeanResponse.getCompanyName())
                                                , new Pair<>("departmentName", contactsBeanResponse.getDepartmentName())
                                                , new Pair<>("positionName", contactsBeanResponse.getPositionName())
                                                , new Pair<>("phoneNumber", contactsBeanResponse.getPhone()));
                                        break;
                                    }
                                }
                                break;
                            case R.id.rl_group_name:
                                // The group name screen returns the saved name as "groupName". The
                                // REQUEST_TO_GROUP_NAME branch writes it into the second child of
                                // rl_group_name.
                                launchActivityForResult(IMPublicActivity.class
                                        , REQUEST_TO_GROUP_NAME
                                        , new Pair<>("kind", "groupName")
                                        , new Pair<>("peer", peer)
                                        , new Pair<>("isGroupOwner", chatSettingView.isGroupOwner));
                                break;
                            case R.id.cl_group_notification:
                                launchActivityForResult(IMPublicActivity.class
                                        , REQUEST_TO_GROUP_NOTICE
                                        , new Pair<>("kind", "groupNotification")
                                        , new Pair<>("peer", peer)
                                        , new Pair<>("notice", ((TextView) chatSettingView.cl_group_notification.getChildAt(2)).getText().toString())
                                        , new Pair<>("isGroupOwner", chatSettingView.isGroupOwner));
                                break;
                            case R.id.tv_group_manager:
                                // The manager screen opens only after the member list has loaded,
                                // because the owner-transfer screen it leads to builds its list
                                // from the static groupMemberList.
                                if (groupMemberList != null && groupMemberList.size() != 0) {
                                    launchActivityForResult(IMPublicActivity.class
                                            , REQUEST_TO_GROUP_MANAGER
                                            , new Pair<>("kind", "groupManager")
                                            , new Pair<>("peer", peer));
                                }
                                break;
                            case R.id.tv_message_top:
                                if (FQUtils.currentConversation != null) {
                                    // The negated current value is sent, but currentConversation
                                    // itself is flipped only when the reply with action "top"
                                    // succeeds. A failed request therefore leaves the local state
                                    // and the switch icon unchanged.
                                    ownImPresenter.saveSessionConfig(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                                            , FQUtils.currentConversation.getId()
                                            , FQUtils.myselfInformation.getImAccount()
                                            , "top", !FQUtils.currentConversation.isTop());
                                } else {
                                    Utils_alert.showToast(IMPublicActivity.this, "暂无法设置，请稍后到最近消息列表入口设置");
                                }
                                break;
                            case R.id.tv_message_mute:
                                if (FQUtils.currentConversation != null) {
                                    ownImPresenter.saveSessionConfig(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                                            , FQUtils.currentConversation.getId()
                                            , FQUtils.myselfInformation.getImAccount()
                                            , "nodisturbing", !FQUtils.currentConversation.isNoDisturbing());
                                } else {
                                    Utils_alert.showToast(IMPublicActivity.this, "暂无法设置，请稍后到最近消息列表入口设置");
                                }
                                break;
                            case R.id.tv_view_message_history:
                                if (FQUtils.currentConversation != null) {
                                    // For group chats, history also waits until the member list
                                    // has loaded. Single chats open at once.
                                    if (chatSettingView.getType().equals("groupchat")) {
                                        if (groupMemberList != null && groupMemberList.size() != 0) {
                                            launchActivity(IMPublicActivity.class
                                                    , new Pair<>("kind", "chatHistory")
                                                    , new Pair<>("peer", chatSettingView.getPeer())
                                                    , new Pair<>("type", chatSettingView.getType()));
                                        }
                                    } else {
                                        launchActivity(IMPublicActivity.class
                                                , new Pair<>("kind", "chatHistory")
                                                , new Pair<>("peer", chatSettingView.getPeer())
                                                , new Pair<>("type", chatSettingView.getType()));
                                    }
                                } else {
                                    Utils_alert.showToast(IMPublicActivity.this, "暂无法查看，请稍后从最近消息列表入口进入");
                                }
                                break;
                            case R.id.tv_clear_message_history:
                                chatSettingPresenter.clearMessageHistory(type, peer);
                                break;
                            case R.id.tv_blacklist:
                                // The tag set on tv_blacklist selects the operation: 1 asks for
                                // confirmation and then adds peer to the blacklist; 2 removes it
                                // without asking. Any other tag does nothing.
                                if ((int) chatSettingView.tv_blacklist.getTag() == 1) {
                                    Utils_alert.shownoticeview(IMPublicActivity.this, "", "加入黑名单后，将接收不到该用户的任何消息，确定执行该操作吗？", "取消", "确定", new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String buttonstring) {
                                            if (buttonstring.equals("确定")) {
                                                chatSettingPresenter.addBlackList(peer, chatSettingView.tv_blacklist);
                                            }
                                        }
                                    });
                                } else if ((int) chatSettingView.tv_blacklist.getTag() == 2) {
                                    chatSettingPresenter.deleteBlackList(peer, chatSettingView.tv_blacklist);
                                }
                                break;
                            case R.id.tv_create_group:
                                // Starting a normal group from a single chat passes peer, so the
                                // createGroup screen marks that contact as fixed in the member
                                // picker.
                                launchActivity(IMPublicActivity.class
                                        , new Pair<>("kind", "createGroup")
                                        , new Pair<>("groupType", 1)
                                        , new Pair<>("peer", peer));
                                break;
                            case R.id.tv_quit_group:
                                chatSettingPresenter.quitGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, FQUtils.myselfInformation.getImAccount());
                                break;
                            case R.id.tv_delete_group:
                                chatSettingPresenter.deleteGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer);
                                break;
                        }
                    }
                });
                // Group chats load the members and the notice; single chats load the blacklist
                // state that drives the tv_blacklist tag. Any other type loads neither.
                if ("groupchat".equals(type)) {
                    chatSettingPresenter.getGroupMember();
                    ownImPresenter.searchGroupNotice(FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatSettingView.getPeer());
                } else if ("singlechat".equals(type)) {
                    chatSettingPresenter.getBlackList(peer, chatSettingView.tv_blacklist);// 黑名单数据请求
                }
                chatSettingView.setCallback(new ChatSettingView.Callback() {
                    @Override
                    public void addGroupMember() {
                        // Before the picker opens, every contact is re-enabled and then each
                        // existing member is disabled, matching memberSysAccount to userId. For
                        // example, with contacts A, B and C and members A and C, only B stays
                        // selectable. If the member list is still null, the flags are left as they
                        // were.
                        if (chatSettingView.groupMemberBeanResponseList != null) {
                            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                                ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                                contactsBeanResponse.setDisEnabled(false);
                                for (int j = 0; j < chatSettingView.groupMemberBeanResponseList.size(); j++) {
                                    if (chatSettingView.groupMemberBeanResponseList.get(j).getMemberSysAccount().equals(contactsBeanResponse.getUserId())) {
                                        contactsBeanResponse.setDisEnabled(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // The picker's result arrives in the REQUEST_TO_SELECT_PARTICIPANT branch.
                        // For chatSetting with RESULT_OK, that branch sends
                        // FQUtils.selContactsList to addNormalGroupMember.
                        launchActivityForResult(PublicActivity.class
                                , REQUEST_TO_SELECT_PARTICIPANT, new Pair<>("kind", "selectParticipantHome"));
                    }

                    @Override
                    public void deleteGroupMember() {
                        // The delete screen builds its list from the static groupMemberList, so it
                        // opens only once that list is non-empty.
                        if (groupMemberList != null && groupMemberList.size() != 0) {
                            launchActivityForResult(IMPublicActivity.class
                                    , REQUEST_TO_DELETE_GROUP_MEMBER
                                    , new Pair<>("kind", "deleteGroupMember"));
                        }
                    }
                });
            }
        } else if (kind.equals("messageItem")) {
            String sessionId = receivedIntent.getStringExtra("sessionId");
            String conversationId = receivedIntent.getStringExtra("conversationId");
            String conversationName = receivedIntent.getStringExtra("conversationName");
            boolean directBackMessageHome = receivedIntent.getBooleanExtra("directBackMessageHome", false);
            // The message list screen sets its own status bar colour; the other kinds leave it as
            // it is.
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_gray_8));
            imPublicView.addMessageItemView(sessionId, conversationId, conversationName, directBackMessageHome);
            messageItemView = (MessageItemView) imPublicView.getContentView(kind);
            ownImPresenter = new OwnIMPresenter(this, this, messageItemView.srl);

            messageItemView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            if (!messageItemView.directBackMessageHome) {
                                ActivityManager.finishCurrentActivity();
                            } else {// 返回到主页
                                ActivityManager.finishAllActivityExcludeMainActivity();
                            }
                            break;
                        case R.id.iv_more:
                            launchActivityForResult(IMPublicActivity.class
                                    , REQUEST_TO_MESSAGE_SETTING
                                    , new Pair<>("kind", "messageSetting"));
                            break;
                    }
                }
            });
            messageItemView.srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh pages the IM SDK conversation backwards, 30 messages at a
                    // time, using the entry at index 0 of timMessageList as the anchor. The anchor
                    // is null when the list is empty.
                    TIMMessage lastMessage = null;
                    if (messageItemView.timMessageList.size() != 0) {
                        lastMessage = messageItemView.timMessageList.get(0);
                    }
                    messageItemView.timConversation.getMessage(30, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int i, String s) {
                            Utils.println("获取IM消息失败，错误码：" + i + "，错误描述：" + s);
                            Utils_alert.showToast(IMPublicActivity.this, "获取IM消息失败，错误码：" + i + "，错误描述：" + s);
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> list) {
                            messageItemView.updateTIMMessageList(list);

                            if (!TextUtils.isEmpty(sessionId)) {
                                String msgTimeEnd;
                                // The end bound is one millisecond before the first stored backend
                                // message, so that message is not fetched again. Here getMsgTime
                                // is used directly as milliseconds: 5000 gives an end of 4999.
                                // When nothing is loaded yet, the current time is used.
                                if (messageItemView.getOwnImMessageList() != null && messageItemView.getOwnImMessageList().size() != 0) {
                                    msgTimeEnd = TimeUtils.getDateFormat(new Date(messageItemView.getOwnImMessageList().get(0).getMsgTime() - 1), "yyyy-MM-dd HH:mm:ss.SSS");
                                } else {
                                    msgTimeEnd = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                                }
                                // This is the backend page that follows the SDK page. The slots
                                // are: label, company, session, group peer (null here), begin
                                // (null), end bound, sender and keyword (null), page size 30, and
                                // false. The reply reaches messageItemView.update after being
                                // reversed.
                                ownImPresenter.getImMessageList("loadMoreMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), sessionId, null, null, msgTimeEnd, null, null, 30, false);
                            } else {
                                // Without a session id there is no backend history, so the view is
                                // updated with an empty list and shows only what the SDK returned.
                                messageItemView.update(new ArrayList<>(), false);
                            }
                        }
                    });
                }
            });
            // The first load works the same way as refresh, with no anchor. After the SDK messages
            // arrive, the first backend page is requested with the current time in the sixth slot,
            // the slot the refresh path fills with its end bound.
            messageItemView.timConversation.getMessage(30, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Utils.println("获取IM消息失败，错误码：" + i + "，错误描述：" + s);
                    Utils_alert.showToast(IMPublicActivity.this, "获取IM消息失败，错误码：" + i + "，错误描述：" + s);
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    messageItemView.updateTIMMessageList(list);
                    if (!TextUtils.isEmpty(sessionId)) {
                        String msgTimeBegin = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        ownImPresenter.getImMessageList("firstLoadMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), sessionId, null, null, msgTimeBegin, null, null, 30, false);
                    } else {
                        messageItemView.update(new ArrayList<>(), false);
                    }
                }
            });
        } else if (kind.equals("messageSetting")) {
            imPublicView.addMessageSettingView();
            messageSettingView = (MessageSettingView) imPublicView.getContentView(kind);
            ownImPresenter = new OwnIMPresenter(this, this, null);
            messageSettingView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            // Back reports RESULT_OK to the message list that opened this screen,
                            // before closing.
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_message_top:
                            // Unlike the chatSetting version, these taps read currentConversation
                            // directly. The "top" and "nodisturbing" replies pick
                            // messageSettingView's text views when they update the switch icons.
                            ownImPresenter.saveSessionConfig(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                                    , FQUtils.currentConversation.getId()
                                    , FQUtils.myselfInformation.getImAccount()
                                    , "top", !FQUtils.currentConversation.isTop());
                            break;
                        case R.id.tv_message_mute:
                            ownImPresenter.saveSessionConfig(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                                    , FQUtils.currentConversation.getId()
                                    , FQUtils.myselfInformation.getImAccount()
                                    , "nodisturbing", !FQUtils.currentConversation.isNoDisturbing());
                            break;
                    }
                }
            });
        } else if (kind.equals("chatHistory")) {
            String peer = receivedIntent.getStringExtra("peer");
            String type = receivedIntent.getStringExtra("type");
            imPublicView.addChatHistory(peer, type);
            chatHistoryView = (ChatHistoryView) imPublicView.getContentView(kind);
            chatHistoryView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_filter:
                            // The keyboard is hidden before the filter panel toggles. The
                            // time-filter adapter is then set to position 1 on every tap of the
                            // filter button.
                            hideSoftInputWindow();
                            chatHistoryView.toggleFilter();
                            chatHistoryView.timeFilterItemAdapter.selectedPosition = 1;
                            break;
                    }
                }
            });
            // One presenter serves both callbacks. It has no refresh layout, because this screen
            // signals loading state through loadMoreWrapper instead.
            OwnIMPresenter ownIMPresenter = new OwnIMPresenter(this, this, null);
            chatHistoryView.setCallback(new ChatHistoryView.Callback() {
                @Override
                public void loadMore() {
                    // The page counter goes up even when the list is empty and no request is sent.
                    chatHistoryView.currentPage++;
                    if (chatHistoryView.getImMessageList() != null && chatHistoryView.getImMessageList().size() != 0) {
                        // The next page ends one millisecond before the list's last message.
                        // messageTime is in seconds, so it is scaled: 1700 seconds gives 1699999
                        // ms. Replies for chatHistory are never reversed, so the list keeps server
                        // order.
                        String msgTimeEnd = TimeUtils.getDateFormat(new Date(chatHistoryView.getImMessageList().get(chatHistoryView.getImMessageList().size() - 1).getMessageTime() * 1000L - 1), "yyyy-MM-dd HH:mm:ss.SSS");
                        // Only group chats pass peer in the fourth slot. The trailing true appears
                        // only in the two history-search calls; all other callers pass false.
                        ownIMPresenter.getImMessageList("loadMoreMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatHistoryView.sessionId, type.equals("groupchat") ? peer : null, chatHistoryView.msgTimeBegin, msgTimeEnd, chatHistoryView.fromAccount, chatHistoryView.keyword, chatHistoryView.pageSize, true);
                    }
                }

                @Override
                public void refresh() {
                    // Refresh resets the page counter, the load-more footer and the end flag. The
                    // current time is used as the end bound only when none is set, so an end time
                    // already stored on the view survives a refresh.
                    chatHistoryView.currentPage = 0;
                    chatHistoryView.loadMoreWrapper.setLoadState(chatHistoryView.loadMoreWrapper.LOADING_COMPLETE);
                    chatHistoryView.isEnd = false;
                    if (chatHistoryView.msgTimeEnd == null) {
                        chatHistoryView.msgTimeEnd = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    ownIMPresenter.getImMessageList("firstLoadMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatHistoryView.sessionId, type.equals("groupchat") ? peer : null, chatHistoryView.msgTimeBegin, chatHistoryView.msgTimeEnd, chatHistoryView.fromAccount, chatHistoryView.keyword, chatHistoryView.pageSize, true);
                }
            });
        } else if (kind.equals("groupName") || kind.equals("groupNotification") || kind.equals("groupManager")) {
            String peer = receivedIntent.getStringExtra("peer");
            if (kind.equals("groupName")) {
                boolean isGroupOwner = receivedIntent.getBooleanExtra("isGroupOwner", false);
                imPublicView.addGroupName(peer, isGroupOwner);
                groupNameView = (GroupNameView) imPublicView.getContentView(kind);
                groupNameView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                ActivityManager.finishCurrentActivity();
                                break;
                            case R.id.tv_save:
                                // A new presenter is built for each save. Its "updateGroupName"
                                // reply stores the name in the global group list, returns it as
                                // "groupName", and closes this screen.
                                new OwnIMPresenter(IMPublicActivity.this, IMPublicActivity.this, null).
                                        updateGroupName(FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, groupNameView.getNewGroupName());
                                break;
                        }
                    }
                });
            } else if (kind.equals("groupNotification")) {
                String notice = receivedIntent.getStringExtra("notice");
                boolean isGroupOwner = receivedIntent.getBooleanExtra("isGroupOwner", false);
                imPublicView.addGroupNotification();
                GroupNotificationView groupNotificationView = (GroupNotificationView) imPublicView.getContentView(kind);
                groupNotificationView.setNotification(notice);
                // Editing is enabled only for the group owner; everyone else sees the notice
                // read-only.
                if (isGroupOwner) {
                    groupNotificationView.enableEdit();
                }
                groupNotificationView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                ActivityManager.finishCurrentActivity();
                                break;
                            case R.id.tv_save:
                                new OwnIMPresenter(IMPublicActivity.this, IMPublicActivity.this, null).
                                        updateGroupNotice(FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, groupNotificationView.getNewGroupNotification());
                                break;
                            case R.id.tv_edit:
                                // Page 2 is the edit page and page 1 the read page. onBackPressed
                                // also returns from page 2 to page 1 instead of closing.
                                groupNotificationView.showPage(2);
                                break;
                            case R.id.tv_cancel:
                                groupNotificationView.showPage(1);
                                break;
                        }
                    }
                });
            } else {
                imPublicView.addGroupManager();
                GroupManagerView groupManagerView = (GroupManagerView) imPublicView.getContentView(kind);
                groupManagerView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                ActivityManager.finishCurrentActivity();
                                break;
                            case R.id.tv_transfer_group_owner:
                                // The chosen new owner comes back through
                                // REQUEST_TO_GROUP_MEMBER_SINGLE_CHOOSE. This instance forwards
                                // that intent unchanged to chatSetting, where
                                // REQUEST_TO_GROUP_MANAGER passes newOwnerAccount to
                                // groupPermissionControl.
                                launchActivityForResult(IMPublicActivity.class
                                        , REQUEST_TO_GROUP_MEMBER_SINGLE_CHOOSE
                                        , new Pair<>("kind", "groupMemberSingleChoose")
                                        , new Pair<>("type", "transfer")
                                        , new Pair<>("peer", peer));
                                break;
                        }
                    }
                });
            }
        } else if (kind.equals("groupMemberSingleChoose")) {
            String type = receivedIntent.getStringExtra("type");
            String peer = receivedIntent.getStringExtra("peer");
            imPublicView.addGroupMemberSingleChoose(type);
            groupMemberSingleChooseView = (GroupMemberSingleChooseView) imPublicView.getContentView(kind);
            // The list comes from the static groupMemberList, which the chatSetting instance lower
            // in the stack must already have filled.
            groupMemberSingleChooseView.initList(groupMemberList);
            groupMemberSingleChooseView.setCallback(new GroupMemberSingleChooseView.Callback() {
                @Override
                public void transfer(String newOwnerAccount) {
                    // The "transferGroupOwner" reply returns the chosen member's account as
                    // "newOwnerAccount" and closes this screen.
                    new OwnIMPresenter(IMPublicActivity.this, IMPublicActivity.this, null).transferGroupOwner(FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, newOwnerAccount);
                }
            });
        } else if (kind.equals("deleteGroupMember")) {
            imPublicView.addDeleteGroupMember();
            DeleteGroupMemberView deleteGroupMemberView = (DeleteGroupMemberView) imPublicView.getContentView(kind);
            // Like the transfer screen, this screen lists the static members loaded by chatSetting
            // and sends no request of its own.
            deleteGroupMemberView.initList(groupMemberList);
            deleteGroupMemberView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_confirm:
                            Utils_alert.shownoticeview(IMPublicActivity.this, "", "确定删除吗？", "取消", "确定", new OnAlertClickListener() {
                                @Override
                                public void OnClick(String buttonstring) {
                                    if (buttonstring.equals("确定")) {
                                        // Only the chosen member's IM account is returned. The
                                        // chatSetting instance then sends the delete request from
                                        // its REQUEST_TO_DELETE_GROUP_MEMBER branch.
                                        Intent intent = new Intent();
                                        intent.putExtra("memberAccount", deleteGroupMemberView.groupMemberBeanResponse.getMemberAccount());
                                        setResult(RESULT_OK, intent);
                                        ActivityManager.finishCurrentActivity();
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        } else if (kind.equals("theHistoryList")) {
            String type = receivedIntent.getStringExtra("type");
            String peer = receivedIntent.getStringExtra("peer");
            String conversationName = receivedIntent.getStringExtra("conversationName");
            String sessionId = receivedIntent.getStringExtra("sessionId");
            long msgTime = receivedIntent.getLongExtra("msgTime", 0);
            imPublicView.addTheHistoryList(type, peer, conversationName, sessionId, msgTime);
            theHistoryListView = (TheHistoryListView) imPublicView.getContentView(kind);
            OwnIMPresenter ownIMPresenter = new OwnIMPresenter(this, this, theHistoryListView.srl);
            // msgTime arrives in seconds and defaults to 0. It is scaled to milliseconds and
            // formatted; 1700 becomes 1700000 ms. It goes in the sixth slot, the same end-bound
            // slot that loadBefore uses.
            String msgTimeBegin = TimeUtils.getDateFormat(new Date(theHistoryListView.msgTime * 1000L), "yyyy-MM-dd HH:mm:ss.SSS");
            ownIMPresenter.getImMessageList("firstLoadMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), theHistoryListView.sessionId, theHistoryListView.type.equals("groupchat") ? theHistoryListView.peer : null, null, msgTimeBegin, null, null, theHistoryListView.pageSize, false);
            theHistoryListView.setCallback(new TheHistoryListView.Callback() {
                @Override
                public void loadBefore() {
                    // Loading earlier messages uses one millisecond before the first item and the
                    // label "firstLoadMessage". For this kind, networkInteractionSuccess reverses
                    // only that label, and update then receives false.
                    if (theHistoryListView.getImMessageList() != null && theHistoryListView.getImMessageList().size() != 0) {
                        String msgTimeEnd = TimeUtils.getDateFormat(new Date(theHistoryListView.getImMessageList().get(0).getMessageTime() * 1000L - 1), "yyyy-MM-dd HH:mm:ss.SSS");
                        ownIMPresenter.getImMessageList("firstLoadMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), theHistoryListView.sessionId, theHistoryListView.type.equals("groupchat") ? theHistoryListView.peer : null, null, msgTimeEnd, null, null, theHistoryListView.pageSize, false);
                    }
                }

                @Override
                public void loadAfter() {
                    if (theHistoryListView.getImMessageList() != null && theHistoryListView.getImMessageList().size() != 0) {
                        // Loading later messages uses one millisecond after the last item, placed
                        // in the fifth (begin) slot, with the label "loadMoreMessage". The batch
                        // is not reversed, and update receives true.
                        String msgTimeBegin = TimeUtils.getDateFormat(new Date(theHistoryListView.getImMessageList().get(theHistoryListView.getImMessageList().size() - 1).getMessageTime() * 1000L + 1), "yyyy-MM-dd HH:mm:ss.SSS");
                        ownIMPresenter.getImMessageList("loadMoreMessage", FQUtils.selectedCompanyBeanResponse.getCompanyId(), theHistoryListView.sessionId, theHistoryListView.type.equals("groupchat") ? theHistoryListView.peer : null, msgTimeBegin, null, null, null, theHistoryListView.pageSize, false);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Only chat screens react. The flag is checked on every resume, so a notice saved while
        // this chat sat under the settings and notice screens shows up when the user returns.
        super.onResume();
        if (kind.equals("chat")) {
            if (needUpdateGroupNotice) {
                List<IMMessage> list = new ArrayList<>();
                // The notice is shown as a local custom message of sub-type "updategroupnotice",
                // sent by self, stamped with the current time in seconds. It is added through
                // chatView.update with both flags true.
                IMMessage message = new IMMessage();
                message.setImAccount(FQUtils.myselfInformation.getImAccount());
                message.setSelf(true);
                message.setMessageTime(System.currentTimeMillis() / 1000);
                message.setMessageType(TIMElemType.Custom.value());
                message.setAppSubMsgType("updategroupnotice");
                message.setText(newGroupNotice);
                list.add(message);
                chatView.update(list, true, true);
                needUpdateGroupNotice = false;
                newGroupNotice = null;
            }
        }
    }

    /**
     * Leaving a chat finishes any voice recording that has started but not completed, and stops
     * media playback, so neither keeps running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (kind.equals("chat")) {
            if (((ChatView) imPublicView.getContentView(kind)).voiceRecording && !((ChatView) imPublicView.getContentView(kind)).voiceRecordHasFinish) {
                ((ChatView) imPublicView.getContentView(kind)).finishVoiceRecord(true);
            }
            ((ChatView) imPublicView.getContentView(kind)).stopMediaPlay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any requested permission is still missing, a settings hint dialog is shown for that
        // request code and the pending step is dropped. Otherwise the code and action resume it.
        // For example, an album tap sets action 3 and uses code 3, so a grant opens the Matisse
        // picker.
        if (!Utils.CheckPermission(this, permissions)) {
            showPermissionsHintDialog("在设置-应用-星河办公-权限中开启权限，以正常使用功能", requestCode);
        } else {
            if (requestCode == 8) {
                handler_capture(REQUEST_TO_SHOOT);
            } else if (requestCode == 5) {// 麦克风 发送语音
                // Under code 5, action 1 toggles the voice input on the chat view and action 2
                // starts capture. The chat view is fetched again here with getContentView.
                if (action == 1) {
                    ((ChatView) imPublicView.getContentView(kind)).viewStateChange(R.id.iv_voice_or_text);
                } else if (action == 2) {
                    handler_capture(REQUEST_TO_SHOOT);
                }
            } else if (requestCode == 3) {
                if (action == 3) {
                    jumpToMatisse();// 从相册里面获取图片或视频
                } else if (action == 4) {
                    jumpToFileBrowser();// 从文件列表中获取
                }
            }
        }
    }

    /**
     * The Matisse picker allows images and videos, at most 9, with numbered selection and the
     * original-size option. Results come back under REQUEST_TO_ALBUM.
     */
    private void jumpToMatisse() {
        Matisse.from(IMPublicActivity.this)
                .choose(MimeType.ofAll(), false)// 图片和视频
                .countable(true)
                .maxSelectable(9)// 最大选择数量9
                .originalEnable(true)
                .imageEngine(new GlideImageEngine())
                .forResult(REQUEST_TO_ALBUM);
    }

    /**
     * Any openable document type can be chosen. The result comes back under
     * REQUEST_TO_FILE_CHROME, where the Uri is resolved to a file path.
     */
    private void jumpToFileBrowser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_TO_FILE_CHROME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TO_ALBUM) {
            if (resultCode == RESULT_OK) {
                // Each selected item is resolved to a real path and sent on its own. An image over
                // 20 MB (20 × 1024 × 1024 = 20971520 bytes) or a video over 100 MB (104857600
                // bytes) is skipped with a toast, and the loop continues with the rest. Files that
                // are neither images nor videos are ignored.
                List<Uri> mSelected = Matisse.obtainResult(data);
                for (int i = 0; i < mSelected.size(); i++) {
                    String path = UriUtils.getRealPathFromUri(this, mSelected.get(i));
                    if (MediaFileUtil.isImageFileType(path)) {
                        long length = new File(path).length();
                        if (length > 20971520) {
                            Utils_alert.showToast(this, "图片大小不能超过20MB");
                            continue;
                        }
                        totalIMPresenter.sendImageMessage(path);
                    } else if (MediaFileUtil.isVideoFileType(path)) {
                        long length = new File(path).length();
                        if (length > 104857600) {
                            Utils_alert.showToast(this, "视频大小不能超过100MB");
                            continue;
                        }
                        totalIMPresenter.sendVideoMessage(path, null);
                    }
                }
            }
        } else if (requestCode == REQUEST_TO_SHOOT) {
            // The captured photo is checked against the same 20 MB image limit. An oversized photo
            // is deleted from disk instead of sent.
            if (resultCode == RESULT_OK && photopath != null) {
                long length = new File(photopath).length();
                if (length > 20971520) {
                    Utils_alert.showToast(this, "图片大小不能超过20MB");
                    new File(photopath).delete();
                } else {
                    totalIMPresenter.sendImageMessage(photopath);
                }
            }
        } else if (requestCode == REQUEST_TO_SELECT_PARTICIPANT || requestCode == REQUEST_TO_SELECTED_PARTICIPANT) {
            // The create-group screen refreshes its contacts whatever the result code. chatSetting
            // adds the selected contacts as group members only on RESULT_OK.
            if (kind.equals("createGroup")) {
                createGroupView.updateContacts();
            } else if (kind.equals("chatSetting") && resultCode == RESULT_OK) {
                new MyPresenter(IMPublicActivity.this, IMPublicActivity.this).addNormalGroupMember(chatSettingView.getPeer(), FQUtils.selContactsList);
            }
        } else if (requestCode == REQUEST_TO_FILE_CHROME) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = UriUtils.getRealPathFromUri(this, uri);
                    if (path != null) {
                        File file = new File(path);
                        long length = file.length();
                        // Files are limited to 28 MB (28 × 1024 × 1024 = 29360128 bytes). A Uri
                        // that cannot be resolved to a path gets a toast, and nothing is sent.
                        if (length > 29360128) {
                            Utils_alert.showToast(this, "文件大小不能超过28MB");
                        } else {
                            totalIMPresenter.sendFileMessage(file);
                        }
                    } else {
                        Utils_alert.showToast(this, "无法获取该文件的路径，请选择其他图片、视频或者音频");
                    }
                }
            }
        } else if (requestCode == REQUEST_TO_GROUP_NAME) {
            if (resultCode == RESULT_OK) {
                ((TextView) chatSettingView.rl_group_name.getChildAt(1)).setText(data.getStringExtra("groupName"));
            }
        } else if (requestCode == REQUEST_TO_GROUP_MANAGER) {
            if (resultCode == RESULT_OK) {
                chatSettingView.groupPermissionControl(data.getStringExtra("newOwnerAccount"));
            }
        } else if (requestCode == REQUEST_TO_CHAT_SETTING) {
            // The title is refreshed from the global group list, which a successful rename has
            // already updated. Single chats skip this.
            if (chatView.getType().equals("groupchat")) {
                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
                    if (chatView.getPeer().equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getId())) {
                        chatView.setTitle(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getName());
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_TO_GROUP_MEMBER_SINGLE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                if (kind.equals("groupManager")) {
                    setResult(RESULT_OK, data);
                    ActivityManager.finishCurrentActivity();
                } else if (kind.equals("chatHistory")) {
                    // A member chosen on the history screen becomes the only entry in
                    // selContactsList, with an icon built from the name. The contact filter grid
                    // is then redrawn from that list.
                    FQUtils.selContactsList.clear();
                    ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
                    contactsBeanResponse.setName(data.getStringExtra("name"));
                    contactsBeanResponse.setHeadImg(UiUtils.getIconName2(contactsBeanResponse.getName()));
                    contactsBeanResponse.setImAccount(data.getStringExtra("imAccount"));
                    FQUtils.selContactsList.add(contactsBeanResponse);
                    chatHistoryView.updateContactsFilterItemGridView();
                }
            }
        } else if (requestCode == REQUEST_TO_DELETE_GROUP_MEMBER) {
            if (resultCode == RESULT_OK) {
                // The account is kept on chatSettingView so that the deleteGroupMember reply can
                // tell whether it was the user's own account and which row to remove.
                chatSettingView.deletedMemberAccount = data.getStringExtra("memberAccount");
                new OwnIMPresenter(this, this, null).deleteGroupMember(FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatSettingView.getPeer(), chatSettingView.deletedMemberAccount);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the notice screen, back first leaves edit mode (page 2) before closing.
        if (kind.equals("groupNotification")) {
            if (((GroupNotificationView) imPublicView.getContentView(kind)).getPage() == 2) {
                ((GroupNotificationView) imPublicView.getContentView(kind)).showPage(1);
            } else {
                super.onBackPressed();
            }
        } else if (kind.equals("chat")) {
            // While enableBack is false, back does nothing on the chat screen. When it is true,
            // directBackMessageHome chooses between going home and a normal back.
            if (((ChatView) imPublicView.getContentView(kind)).enableBack) {
                if (((ChatView) imPublicView.getContentView(kind)).directBackMessageHome) {
                    ActivityManager.finishAllActivityExcludeMainActivity();
                } else {
                    super.onBackPressed();
                }
            }
        } else if (kind.equals("messageItem")) {
            if (((MessageItemView) imPublicView.getContentView(kind)).directBackMessageHome) {
                ActivityManager.finishAllActivityExcludeMainActivity();
            } else {
                super.onBackPressed();
            }
        } else if (kind.equals("createGroup")) {
            // Leaving group creation by back clears the selection first, just as the cancel button
            // does.
            resetSelectedContacts();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing settings empties and nulls the shared member list and re-enables every contact.
        // Closing group creation re-enables contacts and empties selContactsList, so the next
        // picker starts clean.
        super.onDestroy();
        if (kind.equals("chatSetting")) {
            if (groupMemberList != null) {
                groupMemberList.clear();
                groupMemberList = null;
            }
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                contactsBeanResponse.setDisEnabled(false);
            }
        } else if (kind.equals("createGroup")) {
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                contactsBeanResponse.setDisEnabled(false);
            }
            if (FQUtils.selContactsList != null) {
                FQUtils.selContactsList.clear();
            }
        }
    }

    /**
     * Replies carry an "action" label and a JSON "responseBody". Group creation and member adding
     * use "code", with "00000" meaning success and "desc" holding the error text. Every other
     * action uses "returnStatus", Base64-encoded "data", "returnDesc", and "returnCode" 403 for an
     * expired login.
     */
    @Override
    public void networkInteractionSuccess(Map<String, Object> params) {
        String action = (String) params.get("action");
        JSONObject jsonObject = JSONObject.parseObject((String) params.get("responseBody"));
        // 新增群组或添加群成员
        if (action.equals("createNormalGroup") || action.equals("createDeptGroup") || action.equals("addNormalGroupMember")) {
            String code = jsonObject.getString("code");
            if ("00000".equals(code)) {
                // 新增群组
                if (action.equals("createNormalGroup") || action.equals("createDeptGroup")) {
                    resetSelectedContacts();
                    Utils_alert.showToast(this, getString(R.string.create_group_success));
                    App.sRefreshConversationList = true;
                    ActivityManager.finishAllActivityExcludeMainActivity();
                } else {
                    Utils_alert.showToast(this, "添加成员成功");
                    // Newly added members are built from the selected contacts and appended to the
                    // local grid list, so the grid refreshes without reloading the members.
                    for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                        GroupMemberBeanResponse groupMemberBeanResponse = new GroupMemberBeanResponse();
                        groupMemberBeanResponse.setName(FQUtils.selContactsList.get(i).getName());
                        groupMemberBeanResponse.setMemberAccount(FQUtils.selContactsList.get(i).getImAccount());
                        groupMemberBeanResponse.setMemberSysAccount(FQUtils.selContactsList.get(i).getUserId());
                        chatSettingView.groupMemberBeanResponseList.add(groupMemberBeanResponse);
                    }
                    resetSelectedContacts();
                    FQUtils.selContactsList.clear();
                    chatSettingView.updateGroupGridList();
                }
            } else {
                Utils_alert.showToast(this, jsonObject.getString("desc"));
            }
        } else {
            // 返回状态
            boolean returnStatus = jsonObject.getBooleanValue("returnStatus");
            if (returnStatus) {
                if (action.equals("firstLoadMessage") || action.equals("loadMoreMessage")) {
                    // The "data" field is Base64-decoded into a JSON string, and its "records"
                    // array is mapped to OwnIMMessage.
                    JSONObject data = JSONObject.parseObject(new String(Base64.decode(jsonObject.getString("data"))));
                    Utils.println("公司IM后端返回的消息数据：\n" + data.toJSONString());
                    List<OwnIMMessage> ownImMessageList = data.getJSONArray("records").toJavaList(OwnIMMessage.class);
                    // 反转顺序，较旧消息在前面，较新的消息在后面
                    if (kind.equals("chat") || kind.equals("messageItem") || (kind.equals("theHistoryList") && action.equals("firstLoadMessage"))) {
                        Collections.reverse(ownImMessageList);
                    }
                    if (kind.equals("chat")) {
                        chatView.update(chatView.convertModel(ownImMessageList), false, false);
                    } else if (kind.equals("messageItem")) {
                        messageItemView.update(ownImMessageList, false);
                    } else if (kind.equals("chatHistory")) {
                        chatHistoryView.update(chatHistoryView.convertModel(ownImMessageList));
                    } else if (kind.equals("theHistoryList")) {
                        theHistoryListView.update(theHistoryListView.convertModel(ownImMessageList), action.equals("loadMoreMessage"));
                    }
                } else if (action.equals("top")) {
                    // The local flag is flipped only after the server confirms the change. The
                    // switch icon is then redrawn on whichever settings screen is showing; other
                    // kinds skip the icon.
                    FQUtils.currentConversation.setTop(!FQUtils.currentConversation.isTop());
                    TextView tv_message_top = null;
                    if (kind.equals("chatSetting")) {
                        tv_message_top = chatSettingView.tv_message_top;
                    } else if (kind.equals("messageSetting")) {
                        tv_message_top = messageSettingView.tv_message_top;
                    }
                    if (tv_message_top != null) {
                        if (FQUtils.currentConversation.isTop()) {
                            tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                        } else {
                            tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                        }
                    }
                } else if (action.equals("nodisturbing")) {
                    FQUtils.currentConversation.setNoDisturbing(!FQUtils.currentConversation.isNoDisturbing());
                    TextView tv_message_mute = null;
                    if (kind.equals("chatSetting")) {
                        tv_message_mute = chatSettingView.tv_message_mute;
                    } else if (kind.equals("messageSetting")) {
                        tv_message_mute = messageSettingView.tv_message_mute;
                    }
                    if (tv_message_mute != null) {
                        if (FQUtils.currentConversation.isNoDisturbing()) {
                            tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                        } else {
                            tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                        }
                    }
                } else if (action.equals("revokeMessage")) {
                    // The row stored at revoke time is updated with state 1 once the server
                    // confirms the revoke.
                    chatView.update(chatView.revokeMessagePosition, 1);
                } else if (action.equals("updateGroupName")) {
                    Utils_alert.showToast(this, getString(R.string.save_success));
                    Intent intent = new Intent();
                    intent.putExtra("groupName", groupNameView.getNewGroupName());
                    // The new name is also written into the global group list, which the chat
                    // screen's REQUEST_TO_CHAT_SETTING branch reads to refresh its title.
                    for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
                        if (groupNameView.getPeer().equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getId())) {
                            FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).setName(groupNameView.getNewGroupName());
                            break;
                        }
                    }
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                } else if (action.equals("searchGroupNotice")) {
                    JSONObject data = JSONObject.parseObject(new String(Base64.decode(jsonObject.getString("data"))));
                    Utils.println("公司IM后端返回的群公告数据：\n" + data.toJSONString());
                    // With content, chatSetting shows the notice in child 2 and makes it visible;
                    // without content, it writes the not-set text into child 1. A chat screen
                    // passes the notice to setGroupNoticePanel in both cases.
                    GroupNoticeBeanResponse groupNoticeBeanResponse = JSONObject.parseObject(data, GroupNoticeBeanResponse.class);
                    if (!TextUtils.isEmpty(groupNoticeBeanResponse.getNoticeContent())) {
                        if (kind.equals("chatSetting")) {
                            ((TextView) chatSettingView.cl_group_notification.getChildAt(2)).setText(groupNoticeBeanResponse.getNoticeContent());
                            chatSettingView.cl_group_notification.getChildAt(2).setVisibility(View.VISIBLE);
                        } else if (kind.equals("chat")) {
                            chatView.setGroupNoticePanel(groupNoticeBeanResponse);
                        }
                    } else {// 群公告内容为空
                        if (kind.equals("chatSetting")) {
                            ((TextView) chatSettingView.cl_group_notification.getChildAt(1)).setText(getString(R.string.not_set));
                        } else if (kind.equals("chat")) {
                            chatView.setGroupNoticePanel(groupNoticeBeanResponse);
                        }
                    }
                } else if (action.equals("updateGroupNotice")) {
                    Utils_alert.showToast(this, getString(R.string.save_success));
                    // The static fields carry the saved text to the chat screen's onResume, since
                    // this notice screen and the settings screen under it are closed together.
                    needUpdateGroupNotice = true;
                    newGroupNotice = ((GroupNotificationView) imPublicView.getContentView(kind)).getNewGroupNotification();
                    ActivityManager.finishTwoActivity();
                } else if (action.equals("destroyGroup")) {
                    Utils_alert.showToast(this, "解散成功");
                    App.sRefreshConversationList = true;
                    ActivityManager.finishAllActivityExcludeMainActivity();
                } else if (action.equals("deleteGroupMember")) {
                    // When the removed account is the user's own, the result is treated as leaving
                    // the group: the conversation list is flagged for refresh and the app returns
                    // home. Otherwise the first member with that account is removed from the grid.
                    if (chatSettingView.deletedMemberAccount.equals(FQUtils.myselfInformation.getImAccount())) {
                        Utils_alert.showToast(this, "退出成功");
                        App.sRefreshConversationList = true;
                        ActivityManager.finishAllActivityExcludeMainActivity();
                    } else {
                        for (int i = 0; i < chatSettingView.groupMemberBeanResponseList.size(); i++) {
                            if (chatSettingView.groupMemberBeanResponseList.get(i).getMemberAccount().equals(chatSettingView.deletedMemberAccount)) {
                                chatSettingView.groupMemberBeanResponseList.remove(i);
                                break;
                            }
                        }
                        chatSettingView.updateGroupGridList();
                    }
                } else if (action.equals("transferGroupOwner")) {
                    Utils_alert.showToast(this, "转让成功");
                    Intent intent = new Intent();
                    // The returned account is that of the member selected on this screen, and it
                    // travels through groupManager to chatSetting.
                    intent.putExtra("newOwnerAccount", groupMemberSingleChooseView.groupMemberBeanResponse.getMemberAccount());
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            } else {
                // A returnCode of 403 signs the user out through logout("login"); any other
                // failure shows returnDesc as a toast.
                if (jsonObject.containsKey("returnCode") && jsonObject.getIntValue("returnCode") == 403) {
                    Utils_alert.showToast(this, "登录信息失效，请重新登录");
                    logout("login");
                } else {
                    Utils_alert.showToast(this, jsonObject.getString("returnDesc"));
                }
            }
        }
    }
}
