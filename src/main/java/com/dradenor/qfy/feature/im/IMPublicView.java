/*
 * Hosts the IM feature screens inside one inflated layout whose header is hidden. Each add method
 * builds one screen object from the stored context and its arguments, keeps it in that screen's
 * field and appends the screen's view to the shared root LinearLayout. getContentView then turns a
 * page key string into the stored screen object. A screen must be added before it is looked up, or
 * the lookup returns null. Some add methods also change root's background colour or its
 * fitsSystemWindows flag.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.message.MessageItemView;
import com.dradenor.qfy.feature.message.MessageSettingView;

public class IMPublicView extends BaseView {
    /**
     * Whole inflated layout handed out by getIMPublicView; root is found inside it.
     */
    private ViewGroup imPublicView;
    private Context context;

    /**
     * Container every screen is appended to; addView appends, so adding the same screen twice
     * replaces the field but leaves the earlier view in place under the new one.
     */
    private LinearLayout root;

    private ChatSettingView chatSettingView;
    private ChatView chatView;
    private ChatHistoryView chatHistoryView;
    private MessageSettingView messageSettingView;
    private TheHistoryListView theHistoryListView;
    private ChooseGroupTypeView chooseGroupTypeView;
    private CreateGroupView createGroupView;
    private MessageItemView messageItemView;
    private GroupNameView groupNameView;
    private GroupNotificationView groupNotificationView;
    private GroupManagerView groupManagerView;
    private DeleteGroupMemberView deleteGroupMemberView;
    private GroupMemberSingleChooseView groupMemberSingleChooseView;

    public IMPublicView(Context context) {
        super();
        this.context = context;
        // Gets the activity_public layout through the base class's initializeView; every later
        // lookup depends on this having run first.
        imPublicView = initializeView(context, R.layout.activity_public);

        root = imPublicView.findViewById(R.id.root);
        LinearLayout publicHead = root.findViewById(R.id.public_head);
        // GONE rather than INVISIBLE, so the header takes no space and the appended screens start
        // at the top of root.
        publicHead.setVisibility(View.GONE);
    }

    public View getIMPublicView() {
        return imPublicView;
    }

    /**
     * Maps a page key to the matching screen field, for example "groupName" returns groupNameView.
     * An unknown key, or a key whose add method has not run yet, gives null, so callers must
     * check. Keys are case-sensitive, and a null page throws NullPointerException because switch
     * on a String calls hashCode on it.
     */
    public BaseView getContentView(String page) {
        switch (page) {
            case "chatSetting":
                return chatSettingView;
            case "chat":
                return chatView;
            case "chatHistory":
                return chatHistoryView;
            case "messageSetting":
                return messageSettingView;
            case "theHistoryList":
                return theHistoryListView;
            case "chooseGroupType":
                return chooseGroupTypeView;
            case "createGroup":
                return createGroupView;
            case "messageItem":
                return messageItemView;
            case "groupName":
                return groupNameView;
            case "groupNotification":
                return groupNotificationView;
            case "groupManager":
                return groupManagerView;
            case "deleteGroupMember":
                return deleteGroupMemberView;
            case "groupMemberSingleChoose":
                return groupMemberSingleChooseView;
        }
        return null;
    }

    public void addChooseGroupType() {
        chooseGroupTypeView = new ChooseGroupTypeView(context);
        root.addView(chooseGroupTypeView.getChooseGroupTypeView());
    }

    public void addCreateGroup(int groupType, String groupId) {
        createGroupView = new CreateGroupView(context, groupType, groupId);
        root.addView(createGroupView.getCreateGroupView());
    }

    /**
     * Only the chat and history-list screens set fitsSystemWindows, so root is padded for the
     * system bars; the chat, message-item and history-list screens also switch root's background
     * to light_gray_8.
     */
    public void addChat(String orgId, String orgName, String userId, String accid, boolean isMaskGroup) {
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));

        chatView = new ChatView(context, orgId, orgName, accid, userId, isMaskGroup);
        root.addView(chatView.getChatView());
    }

    public void addChatSetting(String orgId, String orgName, String userId) {
        chatSettingView = new ChatSettingView(context, orgId, orgName, userId);
        root.addView(chatSettingView.getChatSettingView());
    }

    /**
     * Same gray background as the chat screen, but root's fitsSystemWindows is left as it was.
     */
    public void addMessageItemView(String orgId, String orgName, String userId, boolean isMaskGroup) {
        root.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));

        messageItemView = new MessageItemView(context, orgId, orgName, userId, isMaskGroup);
        root.addView(messageItemView.getMessageItemView());
    }

    public void addMessageSettingView() {
        messageSettingView = new MessageSettingView(context);
        root.addView(messageSettingView.getMessageSettingView());
    }

    public void addChatHistory(String sessionId, String orgId) {
        chatHistoryView = new ChatHistoryView(context, sessionId, orgId);
        root.addView(chatHistoryView.getChatHistoryView());
    }

    public void addGroupName(String groupId, boolean isGroupUser) {
        groupNameView = new GroupNameView(context, groupId, isGroupUser);
        root.addView(groupNameView.getGroupNameView());
    }

    public void addGroupNotification() {
        groupNotificationView = new GroupNotificationView(context);
        root.addView(groupNotificationView.getGroupNotificationView());
    }

    public void addGroupManager() {
        groupManagerView = new GroupManagerView(context);
        root.addView(groupManagerView.getGroupManagerView());
    }

    public void addGroupMemberSingleChoose(String groupId) {
        groupMemberSingleChooseView = new GroupMemberSingleChooseView(context, groupId);
        root.addView(groupMemberSingleChooseView.getGroupMemberSingleChoose());
    }

    public void addDeleteGroupMember() {
        deleteGroupMemberView = new DeleteGroupMemberView(context);
        root.addView(deleteGroupMemberView.getDeleteGroupMemberView());
    }

    /**
     * latestMessageTime is passed unchanged as a long to TheHistoryListView together with the
     * organisation details.
     */
    public void addTheHistoryList(String id, String orgId, String orgName, String orgLogo, long latestMessageTime) {
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));

        theHistoryListView = new TheHistoryListView(context, id, orgId, orgName, orgLogo, latestMessageTime);
        root.addView(theHistoryListView.getTheHistoryListView());
    }
}
