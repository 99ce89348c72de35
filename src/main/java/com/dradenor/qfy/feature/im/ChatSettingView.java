/*
 * Builds the chat-settings screen for a single or group chat from one layout, choosing rows by the
 * type string given to the constructor and filling them from shared FQUtils state (selected
 * company, own account, current conversation). It does no network work itself.
 * ChatSettingPresenter reads its peer, page counter and member list, appends the fetched members
 * and then calls updateGroupGridList, while groupPermissionControl decides which group actions the
 * current user sees. Clicks on all rows go to one listener supplied by the owner, and
 * add/remove-member taps from the grid adapter are forwarded through the Callback interface.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.GroupMemberAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingView extends BaseView {
    private String type;
    private String peer;
    private String userId;
    private Callback callback;
    /**
     * Next member page to request. It starts at 1 and is advanced by
     * ChatSettingPresenter.getGroupMember after each non-empty page.
     */
    public int groupMemberPage = 1;

    private ViewGroup chatSettingGroupView;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_friend_info;
    private TextView tv_avatar;
    private TextView tv_friend_info;
    private ConstraintLayout cl_group_members; // 群成员
    public TextView tv_group_members_number; // 群成员人数
    public GridView gv_group_member;
    private TextView tv_create_group; // 创建群聊
    public RelativeLayout rl_group_name;
    public ConstraintLayout cl_group_notification; // 群公告
    private TextView tv_group_manager; // 群管理
    public TextView tv_message_top; // 消息置顶
    public TextView tv_message_mute; // 消息免打扰
    public TextView tv_blacklist; // 加入黑名单
    private TextView tv_view_message_history; // 查看消息记录
    private TextView tv_clear_message_history; // 清空消息纪录
    private TextView tv_quit_group; // 退出群聊
    private TextView tv_delete_group; // 解散群聊

    /**
     * Created only for group chats and stays null for single chats, so updateGroupGridList and the
     * adapter-dependent parts of groupPermissionControl must only run for groups. The adapter is
     * given this same list instance.
     */
    public List<GroupMemberBeanResponse> groupMemberBeanResponseList;
    public GroupMemberAdapter groupMemberAdapter;

    /**
     * Requires FQUtils.selectedCompanyBeanResponse to be set for both chat types, since each
     * branch iterates its lists without a null check. Any type other than the two known strings
     * skips both branches and leaves every row visible.
     */
    public ChatSettingView(Context context, String type, String peer, String userId) {
        chatSettingGroupView = initializeView(context, R.layout.module_chat_setting);
        this.type = type;
        this.peer = peer;
        this.userId = userId;

        iv_back = chatSettingGroupView.findViewById(R.id.iv_back);
        tv_title = chatSettingGroupView.findViewById(R.id.tv_title);
        rl_friend_info = chatSettingGroupView.findViewById(R.id.rl_friend_info);
        tv_avatar = chatSettingGroupView.findViewById(R.id.tv_avatar);
        tv_friend_info = chatSettingGroupView.findViewById(R.id.tv_friend_info);
        cl_group_members = chatSettingGroupView.findViewById(R.id.cl_group_members);
        tv_group_members_number = chatSettingGroupView.findViewById(R.id.tv_group_members_number);
        gv_group_member = chatSettingGroupView.findViewById(R.id.gv_group_members);
        tv_create_group = chatSettingGroupView.findViewById(R.id.tv_create_group);
        rl_group_name = chatSettingGroupView.findViewById(R.id.rl_group_name);
        cl_group_notification = chatSettingGroupView.findViewById(R.id.cl_group_notification);
        tv_group_manager = chatSettingGroupView.findViewById(R.id.tv_group_manager);
        tv_message_top = chatSettingGroupView.findViewById(R.id.tv_message_top);
        tv_message_mute = chatSettingGroupView.findViewById(R.id.tv_message_mute);
        tv_blacklist = chatSettingGroupView.findViewById(R.id.tv_blacklist);
        // Tag 0 marks the blacklist switch as not yet synced; ChatSettingPresenter later sets it
        // to 1 or 2.
        tv_blacklist.setTag(0);
        tv_view_message_history = chatSettingGroupView.findViewById(R.id.tv_view_message_history);
        tv_clear_message_history = chatSettingGroupView.findViewById(R.id.tv_clear_message_history);
        tv_quit_group = chatSettingGroupView.findViewById(R.id.tv_quit_group);
        tv_delete_group = chatSettingGroupView.findViewById(R.id.tv_delete_group);
        if (type.equals("singlechat")) {
            tv_title.setText(context.getString(R.string.c_to_c_setting));
            // Looks up the peer among the company contacts by IM account. With no match, the
            // avatar and name keep their layout defaults.
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getImAccount())) {
                    tv_avatar.setText(UiUtils.getIconName2(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getName()));
                    tv_friend_info.setText(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getName());
                    break;
                }
            }

            cl_group_members.setVisibility(View.GONE);
            rl_group_name.setVisibility(View.GONE);
            cl_group_notification.setVisibility(View.GONE);
            tv_group_manager.setVisibility(View.GONE);
            tv_quit_group.setVisibility(View.GONE);
            tv_delete_group.setVisibility(View.GONE);
        } else if (type.equals("groupchat")) {
            tv_title.setText(context.getString(R.string.group_setting));
            rl_friend_info.setVisibility(View.GONE);
            tv_create_group.setVisibility(View.GONE);
            tv_blacklist.setVisibility(View.GONE);

            groupMemberBeanResponseList = new ArrayList<>();
            groupMemberAdapter = new GroupMemberAdapter(context, groupMemberBeanResponseList);
            // The adapter reports taps by position in groupMemberBeanResponseList.
            groupMemberAdapter.setCallback(new GroupMemberAdapter.Callback() {
                @Override
                public void jumpToContactsInformation(int position) {
                    GroupMemberBeanResponse groupMemberBeanResponse = groupMemberBeanResponseList.get(position);
                    for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                        // Members are matched by memberSysAccount against the contact's userId,
                        // not the IM account. A member with no matching contact opens nothing.
                        if (groupMemberBeanResponse.getMemberSysAccount().equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getUserId())) {
                            ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                            ((IMPublicActivity) context).launchActivity(PublicActivity.class,
                                    new Pair<String, Object>("kind", "contactsInformation"),
                                    new Pair<String, Object>("directBackMessageHome",true),
                                    new Pair<String, Object>("userId", contactsBeanResponse.getUserId()),
                                    new Pair<String, Object>("imAccount", contactsBeanResponse.getImAccount()),
                                    new Pair<String, Object>("username", contactsBeanResponse.getName()),
                                    new Pair<String, Object>("headImg", contactsBeanResponse.getHeadImg()),
                                    new Pair<String, Object>("companyName", contactsBeanResponse.getCompanyName()),
                                    new Pair<String, Object>("departmentName", contactsBeanResponse.getDepartmentName()),
                                    new Pair<String, Object>("positionName", contactsBeanResponse.getPositionName()),
                                    new Pair<String, Object>("phoneNumber", contactsBeanResponse.getPhone()));
                            break;
                        }
                    }
                }

                @Override
                public void addGroupMember() {
                    // Add and remove taps are ignored until setCallback has been called.
                    if (callback != null) {
                        callback.addGroupMember();
                    }
                }

                @Override
                public void deleteGroupMember() {
                    if (callback != null) {
                        callback.deleteGroupMember();
                    }
                }
            });
            gv_group_member.setAdapter(groupMemberAdapter);

            // Passing null keeps the owner account already cached on the group bean, so the
            // permissions reflect local data until a fresh owner is supplied.
            groupPermissionControl(null);
        }
        // The top and mute switches mirror FQUtils.currentConversation. With none set, both keep
        // their layout state.
        if (FQUtils.currentConversation != null) {
            if (FQUtils.currentConversation.isTop()) {
                tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
            } else {
                tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
            }
            if (FQUtils.currentConversation.isNoDisturbing()) {
                tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
            } else {
                tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
            }
        }


    }

    public View getChatSettingView() {
        return chatSettingGroupView;
    }

    /**
     * The same listener serves every row, so it must tell them apart by view ID. Rows hidden for
     * the current type get no listener.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        if (type.equals("singlechat")) {
            rl_friend_info.setOnClickListener(clickListener);
            tv_create_group.setOnClickListener(clickListener);
        } else if (type.equals("groupchat")) {
            cl_group_members.setOnClickListener(clickListener);
            rl_group_name.setOnClickListener(clickListener);
            cl_group_notification.setOnClickListener(clickListener);
            tv_group_manager.setOnClickListener(clickListener);
            tv_quit_group.setOnClickListener(clickListener);
            tv_delete_group.setOnClickListener(clickListener);
        }
        iv_back.setOnClickListener(clickListener);
        tv_message_top.setOnClickListener(clickListener);
        tv_message_mute.setOnClickListener(clickListener);
        tv_blacklist.setOnClickListener(clickListener);
        tv_view_message_history.setOnClickListener(clickListener);
        tv_clear_message_history.setOnClickListener(clickListener);
    }

    public String getPeer() {
        return peer;
    }

    public String getType() {
        return type;
    }

    /**
     * Set by groupPermissionControl only when the current user owns the group; otherwise it keeps
     * its previous value, null at first.
     */
    public String groupOwnerAccount;
    public boolean isGroupOwner;
    /**
     * Account of the member being removed, written by ChatSettingPresenter.quitGroup before the
     * deletion request.
     */
    public String deletedMemberAccount;

    /**
     * Rebuilds the shared IMPublicActivity.groupMemberList from the fetched members with the owner
     * placed first, then updates the count and resizes the grid. Example: fetched [A, Owner, B]
     * yields [Owner, A, B], and the label shows 3.
     */
    public void updateGroupGridList() {
        if (IMPublicActivity.groupMemberList == null) {
            IMPublicActivity.groupMemberList = new ArrayList<>();
        }
        // Clearing first makes repeated calls replace the shared list rather than append to it.
        IMPublicActivity.groupMemberList.clear();
        // the group owner is moved to the front of the list
        GroupMemberBeanResponse admin = null;
        for (int i = 0; i < groupMemberBeanResponseList.size(); i++) {
            // If several entries match the owner account, only the last one is kept, and the
            // earlier ones are left out of the shared list.
            if (groupMemberBeanResponseList.get(i).getMemberAccount().equals(groupOwnerAccount)) {
                admin = groupMemberBeanResponseList.get(i);
                continue;
            }
            IMPublicActivity.groupMemberList.add(groupMemberBeanResponseList.get(i));
        }
        if (admin != null) {
            IMPublicActivity.groupMemberList.add(0, admin);
        }
        // The count comes from the fetched list, which includes the owner.
        tv_group_members_number.setText(groupMemberBeanResponseList.size() + "人");

        groupMemberAdapter.notifyDataSetChanged();

        UiUtils.setGridViewHeight(gv_group_member, 6, 0);
    }

    /**
     * Finds the group whose ID equals peer among the selected company's groups and sets the name,
     * owner flags and action rows from it. If no group matches, nothing changes.
     */
    public void groupPermissionControl(String groupOwnerAccount) {
        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
            if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getId())) {
                GroupBeanResponse groupBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i);
                // The group name label is taken as the second child of rl_group_name, so
                // reordering that layout changes which view receives the name.
                TextView tv_group_name = (TextView) rl_group_name.getChildAt(1);
                tv_group_name.setText(groupBeanResponse.getName());

                // A non-empty owner account is written into the shared group bean, so later calls
                // with null keep using it.
                if (!TextUtils.isEmpty(groupOwnerAccount)) {
                    groupBeanResponse.setOwnerAccount(groupOwnerAccount);
                }
                // Requires FQUtils.myselfInformation and the group's owner account to be non-null.
                if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                    isGroupOwner = true;
                    this.groupOwnerAccount = groupBeanResponse.getOwnerAccount();
                    tv_group_manager.setVisibility(View.VISIBLE);
                } else {
                    isGroupOwner = false;
                    tv_group_manager.setVisibility(View.GONE);
                }
                // Both actions are hidden first so that visibility from an earlier call never
                // carries over. Only the group types handled below turn them back on.
                tv_quit_group.setVisibility(View.GONE);
                tv_delete_group.setVisibility(View.GONE);
                // For type 3, any member may quit and the owner may also dissolve; the adapter's
                // operate type becomes 2 for the owner and 1 for others. For type 2, only the
                // owner sees dissolve and nobody sees quit. Other types show neither action.
                if (groupBeanResponse.getQfyGroupType() == 3) {
                    tv_quit_group.setVisibility(View.VISIBLE);
                    if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) { // 群主登录
                        tv_delete_group.setVisibility(View.VISIBLE);
                        groupMemberAdapter.setOperateType(2);
                    } else { // 群员登录
                        groupMemberAdapter.setOperateType(1);
                    }
                    groupMemberAdapter.notifyDataSetChanged();
                } else if (groupBeanResponse.getQfyGroupType() == 2) {
                    if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                        tv_delete_group.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the screen's owner to handle add and remove requests coming from the member
     * grid.
     */
    public interface Callback {
        void addGroupMember();

        void deleteGroupMember();
    }
}
