/*
 * Builds and sends requests to the IM backend for sessions, chat records, session settings,
 * message revocation, group management and account lookup. Most methods put an action name under
 * "type" in an outer JSONObject, fill a second JSONObject with the request fields, log it,
 * Base64-encode its JSON text and store that under "data". The finished body goes out one of three
 * ways: an AsyncTaskLibrary built inline whose callbacks forward the result map to contentView and
 * stop the refresh indicator, the inherited callNetworkLibrary with a request name, or an
 * AsyncTaskLibrary supplied by the caller, whose callbacks the caller has set up. Requests go
 * either to the normal pipeline URL or to the group pipeline URL from ConfigInformationUtils.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.List;
import java.util.Map;

public class OwnIMPresenter extends BasePresenter {

    /**
     * Refresh indicator shared by getConversationList and getImMessageList; it may be null, and
     * getImMessageList checks it before every use.
     */
    private SwipeRefreshLayout srl;

    public OwnIMPresenter(IBaseView contentView, Context context, SwipeRefreshLayout srl) {
        super(contentView, context);
        this.srl = srl;
    }

    /**
     * 会话列表接口请求
     */
    public void getConversationList(String access_token, String imAccount, String memberAccount, String sessionName) {
        // Outer envelope: "type" names the action and "data" will carry the encoded payload, so
        // the payload fields never appear as plain JSON in the body.
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "search_sessions");

        JSONObject data = new JSONObject();
        data.put("orgId", imAccount);
        data.put("fromAccount", memberAccount);
        data.put("latestMsgTimeEnd", sessionName);
        // The session list asks for a fixed page of 100 sessions; there is no page number, so one
        // call returns at most one page.
        data.put("pageSize", 100);

        // The plain payload is logged before encoding, so the log shows the readable fields.
        Utils.println("会话数据请求体：\n" + data.toJSONString());

        // getBytes() without a charset uses the platform default, which is UTF-8 on Android, so
        // Chinese text is encoded as UTF-8 before Base64.
        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        // On success the raw result map goes straight to the view, which must parse it; on error
        // only the spinner is stopped and nothing is shown to the user. execute receives the URL,
        // the token and the envelope's JSON text.
        new AsyncTaskLibrary(context, 6, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                contentView.networkInteractionSuccess(map);
            }

            @Override
            public void error() {
                srl.setRefreshing(false);
            }
        }, false).execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, access_token, apiBody.toJSONString());
    }

    /**
     * The spinner is turned on before the request is built, and both callbacks turn it off, so it
     * stops whether the call succeeds or fails. isFront is passed through as the task's last
     * constructor argument.
     */
    public void getImMessageList(String access_token, String orgId, String sessionId, String groupId, String msgTimeBegin, String msgTimeEnd, String fromAccount, String msgText, int pageSize, boolean isFront) {
        if (srl != null) {
            srl.setRefreshing(true);
        }

        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "search_chat_records");

        JSONObject data = new JSONObject();
        data.put("orgId", orgId);
        data.put("sessionId", sessionId);
        data.put("groupId", groupId);
        data.put("msgTimeBegin", msgTimeBegin);
        data.put("msgTimeEnd", msgTimeEnd);
        data.put("fromAccount", fromAccount);
        data.put("msgText", msgText);
        data.put("pageSize", pageSize);

        Utils.println("消息数据请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        new AsyncTaskLibrary(context, 6, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                if (srl != null) {
                    srl.setRefreshing(false);
                }
                contentView.networkInteractionSuccess(map);
            }

            @Override
            public void error() {
                if (srl != null) {
                    srl.setRefreshing(false);
                }
            }
        }, isFront).execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, access_token, apiBody.toJSONString());
    }

    /**
     * 定制消息详情接口请求
     */
    public void getCustomImMessageDetails(String messageId, String access_token) {
        // Unlike the other methods, this one sends no envelope and no Base64: the data object goes
        // to callNetworkLibrary as it is, to a fixed address rather than a ConfigInformationUtils
        // pipeline.
        JSONObject data = new JSONObject();
        data.put("id", messageId);
        data.put("orgId", access_token);

        callNetworkLibrary(7, "https://203.0.113.10/qfy/im/getMsgDetail", "theImMsgDetails", data, true);
    }

    /**
     * 保存会话设置接口请求
     */
    public void saveSessionConfig(String access_token, String sessionId, String fromAccount, String setType, boolean isOperation) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "save_session_config");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("sessionId", sessionId);
        data.put("account", fromAccount);
        data.put("configType", setType);
        // isOperation is stored as a JSON boolean, so the backend receives true or false rather
        // than a string.
        data.put("configValue", isOperation);

        Utils.println("保存会话设置请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        // setType is both configType in the payload and the request name given to
        // callNetworkLibrary, so a response can be told apart by the setting it belongs to.
        callNetworkLibrary(6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, setType, apiBody, false);
    }

    /**
     * 撤回消息接口请求
     */
    public void revokeMessage(String access_token, String orgId, String fromAccount, long msgRandom) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "retract_msg");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("sessionId", orgId);
        data.put("fromAccount", fromAccount);
        // msgRandom stays a long in the payload; it identifies the message to retract together
        // with sessionId and fromAccount.
        data.put("msgRandom", msgRandom);

        Utils.println("撤回消息设置请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        callNetworkLibrary(6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "revokeMessage", apiBody, false);
    }

    /**
     * 搜索群组接口请求
     */
    public void searchGroup(String access_token, List<String> groupTypes, String role, String fromAccount, int page, int pageSize, AsyncTaskLibrary library) {
        // This method only builds the body and calls execute on the caller's task, so where the
        // result goes depends on how the caller built that task. An AsyncTask instance can be
        // executed only once, so each call needs a fresh library.
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "search_groups");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupIds", groupTypes);
        data.put("name", role);
        data.put("memberAccount", fromAccount);
        data.put("pageNo", page);
        data.put("pageSize", pageSize);

        Utils.println("搜索群组请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        // Group searches go to the group pipeline. execute here gets the URL, the request name and
        // the body, not the token.
        library.execute(ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "searchGroup", apiBody.toJSONString());
    }

    /**
     * 获取通讯录用户IM账号接口请求
     */
    public void getContactsIMAccount(String access_token, String accid, AsyncTaskLibrary library) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "get_im_account");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("sysAccount", accid);
        // atSystem is always the constant "QFY"; only accid varies between calls.
        data.put("atSystem", "QFY");

        Utils.println("获取通讯录用户IM账号请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        library.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getContactsIMAccount", apiBody.toJSONString());
    }

    /**
     * 搜索群成员接口
     */
    public void searchGroupMember(String access_token, String groupId, int pageNo, int pageSize, AsyncTaskLibrary library) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "search_group_members");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupId", groupId);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);

        Utils.println("搜索群成员请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        library.execute(ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "searchGroupMember", apiBody.toJSONString());
    }

    /**
     * 修改群名称
     */
    public void updateGroupName(String access_token, String groupId, String name) {
        // TextUtils.isEmpty is true for null or "", so those show a toast and send nothing. A name
        // of only spaces such as "  " is not empty and is sent.
        if (!TextUtils.isEmpty(name)) {
            JSONObject apiBody = new JSONObject();
            apiBody.put("type", "update_group_name");

            JSONObject data = new JSONObject();
            data.put("orgId", access_token);
            data.put("groupId", groupId);
            data.put("name", name);

            Utils.println("修改群名称请求体：\n" + data.toJSONString());

            String base64Data = Base64.encode_2(data.toJSONString().getBytes());
            apiBody.put("data", base64Data);

            callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "updateGroupName", apiBody, true);
        } else {
            Utils_alert.showToast(context, "群名称不能为空");
        }
    }

    /**
     * 搜索群公告
     */
    public void searchGroupNotice(String access_token, String groupId) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "search_group_notice");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupId", groupId);

        Utils.println("搜索群公告请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "searchGroupNotice", apiBody, false);
    }

    /**
     * 修改群公告
     */
    public void updateGroupNotice(String access_token, String groupId, String noticeContent) {
        // Same guard as updateGroupName: a null or empty notice shows a toast and no request is
        // made.
        if (!TextUtils.isEmpty(noticeContent)) {
            JSONObject apiBody = new JSONObject();
            apiBody.put("type", "update_group_notice");

            JSONObject data = new JSONObject();
            data.put("orgId", access_token);
            data.put("groupId", groupId);
            data.put("noticeContent", noticeContent);

            Utils.println("发布群公告请求体：\n" + data.toJSONString());

            String base64Data = Base64.encode_2(data.toJSONString().getBytes());
            apiBody.put("data", base64Data);

            callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "updateGroupNotice", apiBody, true);
        } else {
            Utils_alert.showToast(context, "群公告不能为空");
        }
    }

    /**
     * 解散群
     */
    public void destroyGroup(String access_token, String groupId) {
        // The group is dissolved as soon as this runs; any confirmation has to happen in the
        // caller before it is called.
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "destroy_group");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupId", groupId);

        Utils.println("解散群组请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "destroyGroup", apiBody, true);
    }

    /**
     * 删除群成员
     */
    public void deleteGroupMember(String access_token, String groupId, String memberAccount) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "delete_group_member");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupId", groupId);
        data.put("memberAccount", memberAccount);

        Utils.println("删除群成员请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        // Sends a single memberAccount, so removing several members takes one call each.
        callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "deleteGroupMember", apiBody, true);
    }

    /**
     * 群主转让
     */
    public void transferGroupOwner(String access_token, String groupId, String newOwnerAccount) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "change_group_owner");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("groupId", groupId);
        data.put("newOwnerAccount", newOwnerAccount);

        Utils.println("转让群主请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        callNetworkLibrary(8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "transferGroupOwner", apiBody, true);
    }

    /**
     * 获取会话免打扰状态接口请求
     */
    public void getSessionNoDisturbing(String access_token, String sessionId, String fromAccount, AsyncTaskLibrary library) {
        // Uses the caller's task, so the do-not-disturb result reaches whatever callback that task
        // was built with.
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "get_session_nodisturbing");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("sessionId", sessionId);
        data.put("account", fromAccount);

        Utils.println("获取会话免打扰状态请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        library.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getSessionNoDisturbing", apiBody.toJSONString());
    }

    /**
     * 获取指定会话的ID
     */
    public void getTheConversationId(String access_token, String sessionId, String fromAccount, String toAccount, String groupId, AsyncTaskLibrary library) {
        JSONObject apiBody = new JSONObject();
        apiBody.put("type", "get_session_id");

        JSONObject data = new JSONObject();
        data.put("orgId", access_token);
        data.put("fromAccount", fromAccount);

        // sessionId is used here only as a chat-kind marker and is not sent. Exactly "singlechat"
        // adds toAccount, so {orgId, fromAccount, toAccount} is sent; any other value adds groupId
        // instead. A null sessionId throws NullPointerException, because equals is called on it.
        if (sessionId.equals("singlechat"))
            data.put("toAccount", toAccount);
        else
            data.put("groupId", groupId);

        Utils.println("获取指定会话的ID请求体：\n" + data.toJSONString());

        String base64Data = Base64.encode_2(data.toJSONString().getBytes());
        apiBody.put("data", base64Data);

        library.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getTheConversationId", apiBody.toJSONString());
    }
}
