/*
 * Builds the settings screen for one chat, either a one-to-one chat or a group chat, from the
 * type, peer and user id passed as page arguments. init shows or hides rows for the chat type,
 * sets the pin and mute switches from the shared current conversation, and starts network or IM
 * SDK requests. Those replies come back through HandlerNet, HandlerNetErr or SDK callbacks and
 * update the views. Results from child screens arrive in onActivityResult. Group member data is
 * collected across pages into a local list, then reordered into the shared FQUtils.groupMemberList
 * by updateGroupGridList, which the member, history and manager actions check before they proceed.
 */
package com.dradenor.qfy.feature.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.GroupMemberAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.bean.GroupNoticeBeanResponse;
import com.dradenor.qfy.feature.address_book.ContactsInformationView;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one chat whose kind is fixed by the type argument. Fields marked public are
 * read or written from outside as well as by the handlers below.
 */
public class FQChatSettingView extends BaseView {
    private ImageView iv_back;

    private TextView tv_title;

    private RelativeLayout rl_friend_info;
    private TextView tv_avatar;
    private TextView tv_friend_info;

    private ConstraintLayout cl_group_members;
    /**
     * Group-only views and state; they stay null or at their defaults when the screen is opened
     * for a one-to-one chat.
     */
    public TextView tv_group_members_number;
    public GridView gv_group_member;
    private TextView tv_create_group;
    public RelativeLayout rl_group_name;
    public ConstraintLayout cl_group_notification;
    private TextView tv_group_manager;
    public GroupMemberAdapter groupMemberAdapter;
    public List<GroupMemberBeanResponse> groupMemberBeanResponseList;
    /**
     * One-based page index for searchGroupMember; HandlerNet raises it each time a full page of
     * 100 arrives.
     */
    public int groupMemberPage = 1;

    public TextView tv_message_top;
    public TextView tv_message_mute;
    public TextView tv_blacklist;
    private TextView tv_view_message_history;
    private TextView tv_clear_message_history;
    private TextView tv_quit_group;
    private TextView tv_delete_group;

    /**
     * Set from page arguments 0, 1 and 2 in init; peer is the IM id of the other user or the group
     * id, and userId is used to find the contact behind the friend-info row.
     */
    private String type;
    private String peer;
    private String userId;

    /**
     * Account of the member whose removal request is in flight; the deleteGroupMember reply
     * compares it with the user's own IM account to tell quitting apart from removing someone
     * else.
     */
    public String deletedMemberAccount;
    /**
     * Both are written by groupPermissionControl; groupOwnerAccount is assigned only when the
     * current user turns out to be the owner.
     */
    public boolean isGroupOwner;
    public String groupOwnerAccount;

    /**
     * Empty when no save_session_config request is pending, otherwise "top" or "mute" for the
     * switch that sent it.
     */
    private String action_child = "";

    /**
     * Reads the arguments, then configures the rows in three steps: layout for the chat type,
     * switch icons from the cached conversation, and the first requests. Argument checks stop a
     * short array from throwing, but type must be present for the equals calls that follow.
     */
    @Override
    public void init(Context context, View v, Obj_page_view page_View_obj) {
        super.init(context, v, page_View_obj);
        if (page_View_obj.getArgs().length > 0) {
            type = (String) page_View_obj.getArgs()[0];
        }
        if (page_View_obj.getArgs().length > 1) {
            peer = (String) page_View_obj.getArgs()[1];
        }
        if (page_View_obj.getArgs().length > 2) {
            userId = (String) page_View_obj.getArgs()[2];
        }

        iv_back = (ImageView) v.findViewById(R.id.iv_back);

        tv_title = (TextView) v.findViewById(R.id.tv_title);

        rl_friend_info = (RelativeLayout) v.findViewById(R.id.rl_friend_info);
        tv_avatar = (TextView) v.findViewById(R.id.tv_avatar);
        tv_friend_info = (TextView) v.findViewById(R.id.tv_friend_info);

        cl_group_members = (ConstraintLayout) v.findViewById(R.id.cl_group_members);
        tv_group_members_number = (TextView) v.findViewById(R.id.tv_group_members_number);
        gv_group_member = (GridView) v.findViewById(R.id.gv_group_members);
        tv_create_group = (TextView) v.findViewById(R.id.tv_create_group);
        rl_group_name = (RelativeLayout) v.findViewById(R.id.rl_group_name);
        cl_group_notification = (ConstraintLayout) v.findViewById(R.id.cl_group_notification);
        tv_group_manager = (TextView) v.findViewById(R.id.tv_group_manager);

        tv_message_top = (TextView) v.findViewById(R.id.tv_message_top);
        tv_message_mute = (TextView) v.findViewById(R.id.tv_message_mute);
        tv_blacklist = (TextView) v.findViewById(R.id.tv_blacklist);
        // Blacklist switch state kept in the view tag: 0 until the blacklist has loaded, 1 when
        // the peer is not blacklisted and 2 when it is; clicks act only on 1 or 2.
        tv_blacklist.setTag(0);
        tv_view_message_history = (TextView) v.findViewById(R.id.tv_view_message_history);
        tv_clear_message_history = (TextView) v.findViewById(R.id.tv_clear_message_history);
        tv_quit_group = (TextView) v.findViewById(R.id.tv_quit_group);
        tv_delete_group = (TextView) v.findViewById(R.id.tv_delete_group);

        // One-to-one chat: the avatar and name come from the first contact whose IM account equals
        // peer; with no match both views keep their layout text.
        if (type.equals("singlechat")) {
            tv_title.setText(context.getString(R.string.c_to_c_setting));
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                if (peer.equals(((ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i)).getImAccount())) {
                    tv_avatar.setText(UiUtils.getIconName2(((ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i)).getName()));
                    tv_friend_info.setText(((ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i)).getName());
                    break;
                }
            }
            // Every group-only row is hidden here, so the group callbacks and group requests below
            // are never reached for this type.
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

            // Starts empty; searchGroupMember replies fill it page by page, and add or remove
            // replies edit it in place.
            groupMemberBeanResponseList = new ArrayList<>();
            groupMemberAdapter = new GroupMemberAdapter(context, groupMemberBeanResponseList);
            // Adapter callbacks for the member grid: add member, remove member, and open a
            // member's contact card.
            groupMemberAdapter.setCallback(new GroupMemberAdapter.Callback() {
                @Override
                public void addGroupMember() {
                    // Flags each company contact that is already a member by matching member
                    // system account to contact user id, before the participant picker opens with
                    // request code 68. clean() clears these flags again.
                    if (groupMemberBeanResponseList != null) {
                        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                            ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                            contactsBeanResponse.setDisEnabled(false);
                            for (int j = 0; j < groupMemberBeanResponseList.size(); j++) {
                                if (groupMemberBeanResponseList.get(j).getMemberSysAccount().equals(contactsBeanResponse.getUserId())) {
                                    contactsBeanResponse.setDisEnabled(true);
                                    break;
                                }
                            }
                        }
                    }

                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 68, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
                }

                @Override
                public void deleteGroupMember() {
                    // Removing members needs the member list from updateGroupGridList; until the
                    // first load ends the tap does nothing.
                    if (FQUtils.groupMemberList == null || FQUtils.groupMemberList.size() == 0) {
                        return;
                    }
                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 75, new Obj_page_view(new DeleteGroupMemberView(), R.layout.module_delete_group_member));
                }

                @Override
                public void jumpToContactsInformation(int position) {
                    // The position is looked up in the local member list; the contact card opens
                    // only if some contact's user id equals the member's system account.
                    GroupMemberBeanResponse groupMemberBeanResponse = groupMemberBeanResponseList.get(position);
                    for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                        if (groupMemberBeanResponse.getMemberSysAccount().equals(((ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i)).getUserId())) {
                            ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information, new Object[]{true, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(), contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                            break;
                        }
                    }
                }
            });
            gv_group_member.setAdapter(groupMemberAdapter);
            // Passing null keeps the cached owner; this sets the group name and the
            // owner-dependent rows before any member data arrives.
            groupPermissionControl(null);
        }

        // The switch icons copy the cached conversation flags; with no cached conversation they
        // keep their layout drawables.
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

        if ("groupchat".equals(type)) {
            // Asks for page 1 with a page size of 100; the size must match the full-page test in
            // HandlerNet, or paging would stop early or continue.
            HandlerNet_imOwn.searchGroupMember(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getPeer(), groupMemberPage, 100);

            HandlerNet_imOwn.searchGroupNotice(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getPeer());
        } else if ("singlechat".equals(type)) {
            // The blacklist reply sets the tag that the blacklist click branch reads; until it
            // arrives the tag stays 0 and taps are ignored.
            TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
                @Override
                public void onError(int code, String desc) {
                    Utils.println("获取黑名单列表失败，失败原因为：" + desc);
                }

                @Override
                public void onSuccess(List<TIMFriend> result) {
                    Utils.println("获取黑名单列表成功");
                    // The tag becomes 1 first, then 2 only if the peer's identifier is in the
                    // list, so a null or empty list reads as not blacklisted.
                    if (!TextUtils.isEmpty(peer) && tv_blacklist != null) {
                        tv_blacklist.setTag(1);
                        tv_blacklist.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                if (peer.equals(result.get(i).getIdentifier())) {
                                    tv_blacklist.setTag(2);
                                    tv_blacklist.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Dispatches view clicks by id; only the branch matching the id runs.
     */
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Closes the current activity through ActivityManager rather than through this view's
        // context.
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_create_group) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CreateGroupView(), R.layout.module_create_group, new Object[]{1, peer}));
        } else if (id == R.id.rl_friend_info) {
            // Finds the contact by the userId argument and passes peer as its IM account; if no
            // contact matches, the tap does nothing.
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                if (userId.equals(((ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i)).getUserId())) {
                    ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information, new Object[]{true, contactsBeanResponse.getUserId(), peer, contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                    return;
                }
            }
        } else if (id == R.id.tv_message_top) {
            if (FQUtils.currentConversation != null) {
                // While a pin or mute request is pending, both switches ignore taps; the request
                // sends the flipped value, and the local flag changes only when HandlerNet gets
                // the reply.
                if (!action_child.isEmpty()) return;
                action_child = "top";
                HandlerNet_imOwn.save_session_config(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.currentConversation.getId(), FQUtils.myselfInformation.getImAccount(), "top", !FQUtils.currentConversation.isTop());
                // Without a network the request is not sent and no reply will free the switches.
                if (!Utils.isInternetAvailable(context)) action_child = "";
            } else {
                Utils_alert.showToast(this.context, "暂无法设置，请稍后到最近消息列表入口设置");
            }
        } else if (id == R.id.tv_message_mute) {
            if (FQUtils.currentConversation != null) {
                // Same one-request guard and offline release as the pin switch, but with the
                // server key "nodisturbing" and the mute flag.
                if (!action_child.isEmpty()) return;
                action_child = "mute";
                HandlerNet_imOwn.save_session_config(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.currentConversation.getId(), FQUtils.myselfInformation.getImAccount(), "nodisturbing", !FQUtils.currentConversation.isNoDisturbing());
                if (!Utils.isInternetAvailable(context)) action_child = "";
            } else {
                Utils_alert.showToast(this.context, "暂无法设置，请稍后到最近消息列表入口设置");
            }
        } else if (id == R.id.tv_blacklist) {
            // Adding to the blacklist asks for confirmation first; removing it in the tag 2 branch
            // below does not.
            if ((int) tv_blacklist.getTag() == 1) {
                Utils_alert.shownoticeview(context, "", "加入黑名单后，将接收不到该用户的任何消息，确定执行该操作吗？", "取消", "确定", new OnAlertClickListener() {

                    @Override
                    public void OnClick(String text) {
                        // Only the confirm label, the dialog's second button text, starts the add;
                        // cancel or dismiss leaves the tag unchanged.
                        if (text.equals("确定")) {
                            List<String> identifiers = new ArrayList<String>();
                            identifiers.add(peer);
                            TIMFriendshipManager.getInstance().addBlackList(identifiers, new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int code, String desc) {
                                    Utils.println("添加进黑名单失败，失败原因为：" + desc);
                                }

                                @Override
                                public void onSuccess(List<TIMFriendResult> result) {
                                    Utils.println("添加进黑名单成功");
                                    if (tv_blacklist != null) {
                                        tv_blacklist.setTag(2);
                                        tv_blacklist.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if ((int) tv_blacklist.getTag() == 2) {
                // Removes just the peer; on success the tag goes back to 1 so the next tap offers
                // to add again.
                List<String> identifiers = new ArrayList<String>();
                identifiers.add(peer);
                TIMFriendshipManager.getInstance().deleteBlackList(identifiers, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Utils.println("把用户从黑名单中删除失败，失败原因为：" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> result) {
                        Utils.println("把用户从黑名单中删除成功");
                        if (tv_blacklist != null) {
                            tv_blacklist.setTag(1);
                            tv_blacklist.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                        }
                    }
                });
            }
        } else if (id == R.id.tv_view_message_history) {
            // History needs the cached conversation; group chats also wait until member data has
            // loaded into FQUtils.groupMemberList.
            if (FQUtils.currentConversation != null) {
                if (getType().equals("groupchat")) {
                    if (FQUtils.groupMemberList == null || FQUtils.groupMemberList.size() == 0) {
                        return;
                    }
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ChatHistoryView(), R.layout.module_chat_history, new Object[]{getType(), getPeer()}));
                } else {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ChatHistoryView(), R.layout.module_chat_history, new Object[]{getType(), getPeer()}));
                }
            } else {
                Utils_alert.showToast(this.context, "暂无法查看，请稍后从最近消息列表入口进入");
            }
        } else if (id == R.id.tv_clear_message_history) {
            // Clearing deletes only messages stored on the device, for the C2C or Group
            // conversation chosen by type.
            Utils_alert.shownoticeview(context, "", "确定清空消息记录？", "取消", "确定", new OnAlertClickListener() {

                @Override
                public void OnClick(String text) {
                    if (text.equals("确定")) {
                        TIMConversation timConversation = null;
                        if (type.equals("singlechat")) {
                            timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
                        } else if (type.equals("groupchat")) {
                            timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, peer);
                        }
                        // Any other type leaves the conversation null, and confirming then does
                        // nothing.
                        if (timConversation != null) {
                            timConversation.deleteLocalMessage(new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Utils.println("删除消息记录失败, 错误码：" + code + "，错误描述：" + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Utils.println("删除消息记录成功");
                                    Utils_alert.showToast(FQChatSettingView.this.context, "清空成功");
                                }
                            });
                        }
                    }
                }
            });
        } else if (id == R.id.rl_group_name) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 72, new Obj_page_view(new GroupNameView(), R.layout.module_group_name, new Object[]{peer, isGroupOwner}));
        } else if (id == R.id.cl_group_notification) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 71, new Obj_page_view(new GroupNotificationView(), R.layout.module_group_notification, new Object[]{peer, isGroupOwner, ((TextView) cl_group_notification.getChildAt(2)).getText().toString()}));
        } else if (id == R.id.tv_group_manager) {
            // The manager screen also needs the loaded member list; its result comes back under
            // request code 73.
            if (FQUtils.groupMemberList == null || FQUtils.groupMemberList.size() == 0) {
                return;
            }
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 73, new Obj_page_view(new GroupManagerView(), R.layout.module_group_manager, new Object[]{peer}));
        } else if (id == R.id.tv_quit_group) {
            // Quitting reuses the member-removal request with the user's own IM account, which
            // HandlerNet reads as leaving the group.
            Utils_alert.shownoticeview(context, "", "退出后仅通知群主，且不会再接收此群聊消息", "取消", "确定", new OnAlertClickListener() {

                @Override
                public void OnClick(String text) {
                    if (text.equals("确定")) {
                        // Set before the request so the deleteGroupMember reply can tell this was
                        // a quit.
                        deletedMemberAccount = FQUtils.myselfInformation.getImAccount();
                        HandlerNet_imOwn.deleteGroupMember(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, deletedMemberAccount);
                    }
                }
            });
        } else if (id == R.id.tv_delete_group) {
            // Disbanding sends destroy_group only after confirmation; the reply closes every
            // activity except the main one.
            Utils_alert.shownoticeview(context, "", "确定解散该群？解散后该群的聊天图片、文件也将被删除", "取消", "确定", new OnAlertClickListener() {

                @Override
                public void OnClick(String text) {
                    if (text.equals("确定")) {
                        HandlerNet_imOwn.destroy_group(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer);
                    }
                }
            });
        }
    }

    /**
     * A failed save_session_config frees the switch guard so pin or mute can be tried again; other
     * failures go straight to the base class.
     */
    @Override
    public boolean HandlerNetErr(String action, JSONObject json, int state) {
        if (action.equals("save_session_config")) {
            action_child = "";
        }
        return super.HandlerNetErr(action, json, state);
    }

    /**
     * Request codes pair with launches in this class: 72 group name, 73 group manager, 68
     * participant picker, 75 member removal; 69 is handled the same way as 68.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new name is written into the second child of the name row, the same view
        // groupPermissionControl fills.
        if (requestCode == 72) {
            if (resultCode == Activity.RESULT_OK) {
                ((TextView) rl_group_name.getChildAt(1)).setText(data.getStringExtra("groupName"));
            }
        } else if (requestCode == 73) {
            if (resultCode == Activity.RESULT_OK) {
                groupPermissionControl(data.getStringExtra("newOwnerAccount"));
            }
        } else if ((requestCode == 68 || requestCode == 69) && resultCode == Activity.RESULT_OK) {
            // The chosen contacts stay in FQUtils.selContactsList until the addNormalGroupMember
            // reply copies them into the member list.
            MyPresenter.addNormalGroupMember(context, getPeer(), FQUtils.selContactsList);
        } else if (requestCode == 75) {
            // The removal screen returns one member account; it is stored before the request so
            // the reply can find and remove that member.
            if (resultCode == Activity.RESULT_OK) {
                deletedMemberAccount = data.getStringExtra("memberAccount");
                HandlerNet_imOwn.deleteGroupMember(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getPeer(), deletedMemberAccount);
            }
        }
    }

    /**
     * Releases shared state on leaving the screen: the shared member list is emptied and every
     * contact's disabled flag is reset.
     */
    @Override
    public void clean() {
        super.clean();
        FQUtils.groupMemberList.clear();
        // Undoes the flags set by addGroupMember so they do not carry over to other screens that
        // read the same contacts.
        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
            ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
            contactsBeanResponse.setDisEnabled(false);
        }
    }

    /**
     * Replies for member search and member add are checked by their own status fields before the
     * generic returnStatus test; every other action runs only when returnStatus is true.
     */
    @Override
    public void HandlerNet(String Action, JSONObject returnObject) {
        super.HandlerNet(Action, returnObject);
        if (Action.equals("searchGroupMember")) {
            if (returnObject.getBooleanValue("returnStatus")) {
                // The data field is Base64 text holding a JSON object; its members array is turned
                // into member beans and appended.
                JSONObject dataObject = JSONObject.parseObject(new String(Base64.decode(returnObject.getString("data"))));
                Utils.println("公司IM后端返回的群成员数据：\n" + dataObject.toJSONString());
                List<GroupMemberBeanResponse> groupMemberBeanResponseList2 = dataObject.getJSONArray("members").toJavaList(GroupMemberBeanResponse.class);
                // Pages are appended in arrival order, so the local list grows across replies
                // until the last page comes in.
                groupMemberBeanResponseList.addAll(groupMemberBeanResponseList2);

                // A full page means more members may follow, so request the next page
                if (groupMemberBeanResponseList2.size() == 100) {
                    groupMemberPage++;
                    HandlerNet_imOwn.searchGroupMember(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), getPeer(), groupMemberPage, 100);
                } else {
                    // Reached on the first page under 100. For 250 members pages 1 and 2 bring 100
                    // each and page 3 brings 50; for exactly 200 a third, empty page ends the
                    // loop.
                    updateGroupGridList();
                }
            } else {
                Utils_alert.showToast(context, returnObject.getString("returnDesc"));
            }
        } else if (Action.equals("addNormalGroupMember")) {
            // This reply reports success as code "00000" and its error text under desc, unlike the
            // returnStatus and returnDesc used by the other actions.
            if ("00000".equals(returnObject.getString("code"))) {
                Utils_alert.showToast(context, "添加成员成功");
                // Builds local member entries from the selected contacts: name, IM account as
                // member account, and user id as system account.
                for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                    GroupMemberBeanResponse groupMemberBeanResponse = new GroupMemberBeanResponse();
                    groupMemberBeanResponse.setName(FQUtils.selContactsList.get(i).getName());
                    groupMemberBeanResponse.setMemberAccount(FQUtils.selContactsList.get(i).getImAccount());
                    groupMemberBeanResponse.setMemberSysAccount(FQUtils.selContactsList.get(i).getUserId());
                    groupMemberBeanResponseList.add(groupMemberBeanResponse);
                }
                ((BaseActivity) context).resetSelectedContacts();
                FQUtils.selContactsList.clear();

                updateGroupGridList();
            } else {
                Utils_alert.showToast(context, returnObject.getString("desc"));
            }
        } else if (returnObject.getBooleanValue("returnStatus")) {
            // Pin and mute replies share this branch; action_child decides which flag flips.
            if (Action.equals("save_session_config")) {
                // action_child records which toggle has a save_session_config request in flight.
                // The local conversation flag is flipped only after the server confirms, so the
                // switch icon follows the confirmed state.
                if (action_child.equals("top")) {
                    FQUtils.currentConversation.setTop(!FQUtils.currentConversation.isTop());
                    if (FQUtils.currentConversation.isTop()) {
                        tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                    } else {
                        tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                    }
                } else if (action_child.equals("mute")) {
                    FQUtils.currentConversation.setNoDisturbing(!FQUtils.currentConversation.isNoDisturbing());
                    if (FQUtils.currentConversation.isNoDisturbing()) {
                        tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                    } else {
                        tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                    }
                }
                // Cleared after either branch so the next toggle tap is accepted.
                action_child = "";
            } else if (Action.equals("searchGroupNotice")) {
                // Non-empty notice text goes into the notification row's third child and makes it
                // visible; otherwise the second child shows the not-set string.
                JSONObject dataObject = JSONObject.parseObject(new String(Base64.decode(returnObject.getString("data"))));
                Utils.println("公司IM后端返回的群公告数据：\n" + dataObject.toJSONString());
                GroupNoticeBeanResponse groupNoticeBeanResponse = (GroupNoticeBeanResponse) JSONObject.parseObject(dataObject, GroupNoticeBeanResponse.class);
                if (!TextUtils.isEmpty(groupNoticeBeanResponse.getNoticeContent())) {
                    ((TextView) cl_group_notification.getChildAt(2)).setText(groupNoticeBeanResponse.getNoticeContent());
                    cl_group_notification.getChildAt(2).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) cl_group_notification.getChildAt(1)).setText(context.getString(R.string.not_set));
                }
            } else if (Action.equals("destroy_group")) {
                // Disbanding ends with a flag for the conversation list to refresh and closes
                // every activity except the main one.
                Utils_alert.showToast(context, "解散成功");
                App.sRefreshConversationList = true;
                ActivityManager.finishAllActivityExcludeMainActivity();
            } else if (Action.equals("deleteGroupMember")) {
                // Removing someone else drops the first member with that account and rebuilds the
                // grid; if the account is the user's own, this was a quit and the screens close.
                if (!deletedMemberAccount.equals(FQUtils.myselfInformation.getImAccount())) {
                    for (int i = 0; i < groupMemberBeanResponseList.size(); i++) {
                        if (groupMemberBeanResponseList.get(i).getMemberAccount().equals(deletedMemberAccount)) {
                            groupMemberBeanResponseList.remove(i);
                            break;
                        }
                    }

                    updateGroupGridList();
                } else {
                    Utils_alert.showToast(context, "退出成功");
                    App.sRefreshConversationList = true;
                    ActivityManager.finishAllActivityExcludeMainActivity();
                }
            }
        }
    }

    /**
     * Rebuilds the shared FQUtils.groupMemberList from the local list with the owner moved to the
     * front, then updates the count and grid height.
     */
    public void updateGroupGridList() {
        // The shared list is rebuilt from scratch each time, so repeated calls after adds and
        // removals do not duplicate entries.
        FQUtils.groupMemberList.clear();
        GroupMemberBeanResponse firstGroupMemberBeanResponse = null;
        // Example: local list [A, B, C] where B is the owner gives the shared list [B, A, C]. When
        // groupOwnerAccount was never set, nothing matches and the received order stays.
        for (int i = 0; i < groupMemberBeanResponseList.size(); i++) {
            if (groupMemberBeanResponseList.get(i).getMemberAccount().equals(groupOwnerAccount)) {
                firstGroupMemberBeanResponse = groupMemberBeanResponseList.get(i);
            } else {
                FQUtils.groupMemberList.add(groupMemberBeanResponseList.get(i));
            }
        }

        // The group owner is always shown first
        if (firstGroupMemberBeanResponse != null) {
            FQUtils.groupMemberList.add(0, firstGroupMemberBeanResponse);
        }

        // The count comes from the local list, so 3 members show as 3 followed by the count
        // suffix.
        tv_group_members_number.setText(groupMemberBeanResponseList.size() + "人");
        groupMemberAdapter.notifyDataSetChanged();
        // Resizes the grid to fit its rows, using 6 as the column count argument, since its height
        // does not follow the data on its own.
        UiUtils.setGridViewHeight(gv_group_member, 6, 0);
    }

    /**
     * Finds the group whose id equals peer in the company's cached group list and sets the name,
     * owner flag and owner-only rows from it; without a match nothing changes.
     */
    public void groupPermissionControl(String newOwnerAccount) {
        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
            if (peer.equals(((GroupBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i)).getId())) {
                GroupBeanResponse groupBeanResponse = (GroupBeanResponse) FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i);

                ((TextView) rl_group_name.getChildAt(1)).setText(groupBeanResponse.getName());

                // A non-empty new owner from the manager screen overwrites the cached owner, so
                // the ownership check below uses the new account.
                if (!TextUtils.isEmpty(newOwnerAccount)) {
                    groupBeanResponse.setOwnerAccount(newOwnerAccount);
                }

                // isGroupOwner is also passed to the name and notification screens; the manager
                // row is shown only to the owner.
                if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                    isGroupOwner = true;
                    groupOwnerAccount = groupBeanResponse.getOwnerAccount();
                    tv_group_manager.setVisibility(View.VISIBLE);
                } else {
                    isGroupOwner = false;
                    tv_group_manager.setVisibility(View.GONE);
                }

                // Both action rows are hidden first, so only the group-type branches below can
                // show them again.
                tv_quit_group.setVisibility(View.GONE);
                tv_delete_group.setVisibility(View.GONE);
                // Group type 3 lets members quit; the owner can also disband. The adapter gets
                // operate type 2 for the owner and 1 for others, and is refreshed right away.
                if (groupBeanResponse.getQfyGroupType() == 3) {
                    tv_quit_group.setVisibility(View.VISIBLE);
                    if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                        tv_delete_group.setVisibility(View.VISIBLE);
                        groupMemberAdapter.setOperateType(2);
                    } else {
                        groupMemberAdapter.setOperateType(1);
                    }
                    groupMemberAdapter.notifyDataSetChanged();
                } else if (groupBeanResponse.getQfyGroupType() == 2) {
                    // Group type 2 offers only disbanding, and only to the owner; the quit row
                    // stays hidden. Any other type shows neither row.
                    if (groupBeanResponse.getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                        tv_delete_group.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Read by the member and history requests and by the screens launched from here.
     */
    public String getPeer() {
        return peer;
    }

    public String getType() {
        return type;
    }
}
