/*
 * Runs the chat-settings actions for one conversation on behalf of ChatSettingView, reading its
 * peer and paging fields and writing results back into its public members. Destructive actions
 * (clearing history, quitting or dissolving a group) first show a confirm dialog and act only when
 * the dialog reports the confirm label. Group changes and member lookups go to OwnIMPresenter,
 * while history and blacklist calls go straight to the IM SDK managers. Blacklist results are
 * shown on a passed-in switch TextView whose tag holds 1 for off and 2 for on. Group members are
 * fetched page by page before the view's grid is rebuilt.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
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
import java.util.Map;

public class ChatSettingPresenter {
    private Context context;
    /**
     * The view supplies the peer, the page number and the member list, and it receives the fetched
     * members and the account being removed.
     */
    private ChatSettingView chatSettingView;
    private OwnIMPresenter ownIMPresenter;

    public ChatSettingPresenter(Context context, ChatSettingView chatSettingView, OwnIMPresenter ownIMPresenter) {
        this.context = context;
        this.chatSettingView = chatSettingView;
        this.ownIMPresenter = ownIMPresenter;
    }

    /**
     * Only the "singlechat" and "groupchat" types resolve a conversation. Any other type leaves it
     * null, so after confirmation nothing is deleted and no message appears.
     */
    public void clearMessageHistory(final String type, final String peer) {
        Utils_alert.shownoticeview(context, "", "确定清空消息记录？", "取消", "确定", new OnAlertClickListener() {
            @Override
            public void OnClick(String value) {
                // The listener receives the label of the pressed button, so comparing it with the
                // confirm label is what separates confirm from cancel.
                if (value.equals("确定")) {
                    TIMConversation timConversation = null;
                    if (type.equals("singlechat")) {
                        timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
                    } else if (type.equals("groupchat")) {
                        timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, peer);
                    }
                    if (timConversation != null) {
                        timConversation.deleteLocalMessage(new TIMCallBack() {

                            @Override
                            public void onSuccess() {//删除成功
                                Utils.println("删除消息记录成功");
                                // The cast requires the constructor's context to be an
                                // IMPublicActivity. Any other Context type would throw
                                // ClassCastException here.
                                Utils_alert.showToast((IMPublicActivity) context, "清空成功");
                            }

                            @Override
                            public void onError(int i, String s) {//删除失败
                                Utils.println("删除消息记录失败, 错误码：" + i + "，错误描述：" + s);
                            }
                        });
                    }
                }
            }
        });
    }

    public void quitGroup(final String companyId, final String groupId, final String imAccount) {
        Utils_alert.shownoticeview(context, "", "退出后仅通知群主，且不会再接收此群聊消息", "取消", "确定", new OnAlertClickListener() {
            @Override
            public void OnClick(String value) {
                if (value.equals("确定")) {
                    // The account is stored on the view before the request, so it stays readable
                    // from there after OwnIMPresenter handles the removal.
                    chatSettingView.deletedMemberAccount = imAccount;
                    ownIMPresenter.deleteGroupMember(companyId, groupId, chatSettingView.deletedMemberAccount);
                }
            }
        });
    }

    public void deleteGroup(final String companyId, final String groupId) {
        Utils_alert.shownoticeview(context, "", "确定解散该群？解散后该群的聊天图片、文件也将被删除", "取消", "确定", new OnAlertClickListener() {
            @Override
            public void OnClick(String value) {
                if (value.equals("确定")) {
                    ownIMPresenter.destroyGroup(companyId, groupId);
                }
            }
        });
    }

    /**
     * Loads every member of the current group by recursion. Each successful non-empty page,
     * requested with a page size of 100, is appended to the view's list, the page counter is
     * advanced and the method calls itself. The first empty page triggers updateGroupGridList.
     * Example: 230 members gives pages 1 to 3 with 100, 100 and 30 entries and an empty page 4, so
     * five requests run, the page ends at 4 and the list holds 230. Loading starts from whatever
     * page and list the view currently holds.
     */
    public void getGroupMember() {
        // With no selected company there is no company ID to query, so nothing loads and the grid
        // is never refreshed.
        if (FQUtils.selectedCompanyBeanResponse == null) {
            return;
        }
        ownIMPresenter.searchGroupMember(FQUtils.selectedCompanyBeanResponse.getCompanyId(), chatSettingView.getPeer(), chatSettingView.groupMemberPage, 100, new AsyncTaskLibrary(context, 8, new ICallBack() {
            @Override
            public void complete(Map<String, Object> responseBody) {
                // The raw body is JSON with a returnStatus flag, a returnDesc message and a data
                // field holding Base64-encoded JSON with a members array.
                com.raltenex.sdk.json.JSONObject returnObject = com.raltenex.sdk.json.JSONObject.parseObject((String) responseBody.get("responseBody"));
                if (returnObject.getBooleanValue("returnStatus")) {
                    com.raltenex.sdk.json.JSONObject returnObject1 = com.raltenex.sdk.json.JSONObject.parseObject(new String(Base64.decode(returnObject.getString("data"))));
                    Utils.println("公司IM后端返回的群成员数据：\n" + returnObject1.toJSONString());
                    List<GroupMemberBeanResponse> groupMemberTempList = returnObject1.getJSONArray("members").toJavaList(GroupMemberBeanResponse.class);
                    chatSettingView.groupMemberBeanResponseList.addAll(groupMemberTempList);
                    // keep paging until the server returns an empty page
                    if (groupMemberTempList.size() != 0) {
                        chatSettingView.groupMemberPage++;
                        getGroupMember();
                    } else {
                        chatSettingView.updateGroupGridList();
                    }
                } else {
                    // A failed status stops paging. Members already appended stay in the list, but
                    // the grid is not rebuilt.
                    Utils_alert.showToast(context, returnObject.getString("returnDesc"));
                }
            }

            @Override
            public void error() {

            }
        }, false));
    }

    /**
     * Blacklists a single user and, on success, turns the switch on with tag 2. A failure only
     * logs and leaves the switch unchanged, and a null tv skips the UI update.
     */
    public void addBlackList(String peer, final TextView tv) {
        List<String> userIDLists = new ArrayList<>();
        userIDLists.add(peer);
        TIMFriendshipManager.getInstance().addBlackList(userIDLists, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                Utils.println("添加进黑名单失败，失败原因为：" + desc);

            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                Utils.println("添加进黑名单成功");

                if (tv != null) {
                    tv.setTag(2);
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                }
            }
        });
    }

    /**
     * Mirrors addBlackList: on success the switch shows off with tag 1.
     */
    public void deleteBlackList(String peer, final TextView tv) {
        List<String> userIDLists = new ArrayList<>();
        userIDLists.add(peer);
        TIMFriendshipManager.getInstance().deleteBlackList(userIDLists, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                Utils.println("把用户从黑名单中删除失败，失败原因为：" + desc);

            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                Utils.println("把用户从黑名单中删除成功");

                if (tv != null) {
                    tv.setTag(1);
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                }
            }
        });
    }

    /**
     * Syncs the blacklist switch with the SDK's list. It first resets the switch to off (tag 1),
     * then scans the returned friends and turns it on (tag 2) when an identifier equals peer. An
     * empty peer or a null view ends without touching anything. On error the switch keeps its
     * previous tag, such as the 0 set by ChatSettingView.
     */
    public void getBlackList(final String peer,final TextView tv) {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                Utils.println("获取黑名单列表失败，失败原因为：" + desc);
            }

            @Override
            //获取黑名单列表
            public void onSuccess(List<TIMFriend> result) {

                Utils.println("获取黑名单列表成功");
                if (TextUtils.isEmpty(peer))return;
                if (tv != null) {
                    tv.setTag(1);
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                }else{
                    return;
                }
                // A null result leaves the switch off.
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        if (peer.equals(result.get(i).getIdentifier())){
                            tv.setTag(2);
                            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                            break;
                        }
                    }
                }


            }
        });
    }
}
