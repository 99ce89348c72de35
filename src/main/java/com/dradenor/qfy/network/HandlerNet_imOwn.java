/*
 * Builds requests for the IM backend and dispatches them. All methods but
 * getCustomImMessageDetails use one envelope: an outer JSONObject whose "type" names the server
 * operation, and an inner payload serialized to JSON, turned into bytes, Base64-encoded with
 * Base64.encode_2 and stored under "data". The envelope goes either to the calling activity's
 * HandlerNet, with an action id, a numeric argument and one of the two IM pipeline URLs, or to a
 * caller-supplied AsyncTaskLibrary given the URL, an action id and the envelope as text. The
 * action id often differs from "type", so code matching results by action id must use the ids
 * passed here.
 */
package com.dradenor.qfy.network;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HandlerNet_imOwn {
    /**
     * 请求IM账号
     */
    public static void getImAccount(Context activity, String userId, boolean showProgressDialog) {
        // Any exception while building, encoding or handing off the request is printed and
        // swallowed, so the caller gets no signal that nothing was sent.
        try {
            JSONObject _object = new JSONObject();
            _object.put("type", "get_im_user");
            JSONObject _requestObject = new JSONObject();
            // orgId is read from the shared FQUtils.companyId at call time, so that field must be
            // set before this runs.
            _requestObject.put("orgId", FQUtils.companyId);
            _requestObject.put("atSystem", "QFY");
            _requestObject.put("sysAccount", userId);
            // Logs the readable payload before encoding, since after the next step only the Base64
            // text is visible.
            Utils.println(_requestObject);
            // getBytes() uses the platform default charset, UTF-8 on Android, and the Base64 text
            // itself, not a nested object, becomes the "data" value.
            _object.put("data", Base64.encode_2(_requestObject.toString().getBytes()));
            ((BaseActivity) activity).HandlerNet("get_im_user", _object,
                    6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * 请求userSig
     */
    public static void getImUserSig(Context activity, String imAccount, String imPassword, boolean showProgressDialog) {
        // Same envelope and error handling as getImAccount, but the payload carries the IM account
        // and password and is sent under action id "get_user_sig".
        try {
            JSONObject _object = new JSONObject();
            _object.put("type", "get_user_sig");
            JSONObject _requestObject = new JSONObject();
            _requestObject.put("orgId", FQUtils.companyId);
            _requestObject.put("imAccount", imAccount);
            _requestObject.put("imPassword", imPassword);
            _object.put("data", Base64.encode_2(_requestObject.toString().getBytes()));
            ((BaseActivity) activity).HandlerNet("get_user_sig", _object,
                    6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * 请求userSig(自定义线程)
     */
    public static void getImUserSig(String imAccount, String imPassword, AsyncTaskLibrary asyncTaskLibrary) {
        // Builds the same body as the HandlerNet overload but runs it on the caller's
        // AsyncTaskLibrary under action id "getImUserSig", so the caller's task, not an activity,
        // receives the outcome.
        try {
            JSONObject _object = new JSONObject();
            _object.put("type", "get_user_sig");
            JSONObject _requestObject = new JSONObject();
            _requestObject.put("orgId", FQUtils.companyId);
            _requestObject.put("imAccount", imAccount);
            _requestObject.put("imPassword", imPassword);
            _object.put("data", Base64.encode_2(_requestObject.toString().getBytes()));
            // The whole envelope is passed as one JSON string, type and Base64 data together.
            asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getImUserSig", _object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * 请求所有会话
     */
    public static void search_sessions(Context activity, String orgId, String fromAccount, String latestMsgTimeEnd) {
        // No try/catch wraps this body, unlike the three calls above, so an exception from
        // encoding or from the BaseActivity cast reaches the caller.
        JSONObject _object = new JSONObject();
        _object.put("type", "search_sessions");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("fromAccount", fromAccount);
        json.put("latestMsgTimeEnd", latestMsgTimeEnd);
        // pageSize is fixed at 100 here, whereas the message and group searches take it from the
        // caller.
        json.put("pageSize", 100);

        Utils.println("会话数据请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) activity).HandlerNet("search_sessions", _object,
                6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 获取IM消息列表
     *
     * @param activity
     */
    public static void getImMessageList(
            Context activity, String sessionId, String groupId, String msgTimeBegin,
            String msgTimeEnd, String fromAccount, String msgText, int pageSize) {
        // orgId comes from FQUtils.companyId rather than a parameter, while session, group, time
        // range, sender and text filters all come from the caller as strings.
        JSONObject _object = new JSONObject();
        _object.put("type", "search_chat_records");

        JSONObject json = new JSONObject();
        json.put("orgId", FQUtils.companyId);
        json.put("sessionId", sessionId);
        json.put("groupId", groupId);
        json.put("msgTimeBegin", msgTimeBegin);
        json.put("msgTimeEnd", msgTimeEnd);
        json.put("fromAccount", fromAccount);
        json.put("msgText", msgText);
        // pageSize is stored as a JSON number, unlike the string time bounds above.
        json.put("pageSize", pageSize);

        Utils.println("消息数据请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) activity).HandlerNet("search_chat_records", _object,
                6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 请求IM消息信息
     */
    public static void getCustomImMessageDetails(Context activity, String id, String orgId) {
        // Sends id and orgId as plain top-level fields with no "type" and no Base64 "data", under
        // action id "theImMsgDetails" and numeric argument 7, the only 7 in this file.
        JSONObject _object = new JSONObject();
        _object.put("id", id);
        _object.put("orgId", orgId);

        ((BaseActivity) activity).HandlerNet("theImMsgDetails", _object,
                7, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 保存会话设置请求体
     *
     * @param context
     * @param orgId
     * @param sessionId
     * @param fromAccount
     * @param configType
     * @param configValue
     */
    public static void save_session_config(Context context, String orgId, String sessionId,
                                           String fromAccount, String configType, boolean configValue) {
        // One request writes one setting: configType names it and configValue is stored as a JSON
        // boolean.
        JSONObject _object = new JSONObject();
        _object.put("type", "save_session_config");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("sessionId", sessionId);
        // The sender goes under "account" here, not "fromAccount" as in the session and message
        // searches.
        json.put("account", fromAccount);
        json.put("configType", configType);
        json.put("configValue", configValue);

        Utils.println("保存会话设置请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("save_session_config", _object,
                6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 撤回消息
     *
     * @param context
     * @param orgId
     * @param sessionId
     * @param fromAccount
     */
    public static void revokeMessage(Context context, String orgId, String sessionId,
                                     String fromAccount, long msgRandom) {
        // The server type is "retract_msg" but the HandlerNet action id is "revokeMessage"; the
        // payload locates the message by session, sender and msgRandom, kept as a JSON number.
        JSONObject _object = new JSONObject();
        _object.put("type", "retract_msg");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("sessionId", sessionId);
        json.put("fromAccount", fromAccount);
        json.put("msgRandom", msgRandom);

        Utils.println("撤回消息设置请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("revokeMessage", _object,
                6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 搜索群组
     *
     * @param activity
     * @param orgId
     * @param groupIds
     * @param groupName
     * @param memberAccount
     * @param pageNo
     * @param pageSize
     */
    public static void search_groups(Context activity, String orgId, List<String> groupIds,
                                     String groupName, String memberAccount, int pageNo, int pageSize) {
        // The group name filter travels under key "name", and this call switches to
        // IM_URL_GROUP_PIPELINE with numeric argument 8.
        JSONObject _object = new JSONObject();
        _object.put("type", "search_groups");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        // groupIds is stored as the List itself and is turned into JSON only when toJSONString
        // runs below.
        json.put("groupIds", groupIds);
        json.put("name", groupName);
        json.put("memberAccount", memberAccount);
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);

        Utils.println("搜索群组请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) activity).HandlerNet("search_groups", _object,
                8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "");
    }

    /**
     * 通讯录获取IM账户
     *
     * @param activity
     * @param orgId
     * @param sysAccount
     * @param asyncTaskLibrary
     */
    public static void getContactsIMAccount(Context activity, String orgId,
                                            String sysAccount, AsyncTaskLibrary asyncTaskLibrary) {
        // Same fields as getImAccount, but orgId is a parameter rather than FQUtils.companyId and
        // the request runs on the caller's AsyncTaskLibrary under action id
        // "getContactsIMAccount".
        JSONObject _object = new JSONObject();
        _object.put("type", "get_im_account");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("sysAccount", sysAccount);
        json.put("atSystem", "QFY");

        Utils.println("获取通讯录用户IM账号请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));
        asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE,
                "getContactsIMAccount",
                _object.toJSONString());
    }

    /**
     * 搜索群成员
     *
     * @param context
     * @param orgId
     * @param groupId
     * @param pageNo
     * @param pageSize
     */
    public static void searchGroupMember(Context context, String orgId,
                                         String groupId, int pageNo, int pageSize) {
        // Pages through one group's members; the type is "search_group_members" while the action
        // id is "searchGroupMember".
        JSONObject _object = new JSONObject();
        _object.put("type", "search_group_members");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("groupId", groupId);
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);

        Utils.println("搜索群成员请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("searchGroupMember", _object,
                8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "");
    }

    /**
     * 修改群名称
     *
     * @param context
     * @param orgId
     * @param groupId
     * @param name
     */
    public static void updateGroupName(Context context, String orgId, String
            groupId, String name) {
        // TextUtils.isEmpty is true for both null and "", so either shows a toast and sends
        // nothing; a name made only of spaces is not empty and is sent as given.
        if (!TextUtils.isEmpty(name)) {
            JSONObject _object = new JSONObject();
            _object.put("type", "update_group_name");

            JSONObject json = new JSONObject();
            json.put("orgId", orgId);
            json.put("groupId", groupId);
            json.put("name", name);

            Utils.println("修改群名称请求体：\n" + json.toJSONString());
            _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

            ((BaseActivity) context).HandlerNet("updateGroupName", _object,
                    8, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
        } else {
            Utils_alert.showToast(context, "群名称不能为空");
        }
    }

    /**
     * 搜索群公告
     *
     * @param context
     * @param orgId
     * @param groupId
     */
    public static void searchGroupNotice(Context context, String orgId, String groupId) {
        // Only orgId and groupId identify the notice, with no paging fields.
        JSONObject _object = new JSONObject();
        _object.put("type", "search_group_notice");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("groupId", groupId);

        Utils.println("搜索群公告请求体：\n" + json.toJSONString());

        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("searchGroupNotice", _object,
                8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "");
    }

    /**
     * 发布群公告
     *
     * @param context
     * @param orgId
     * @param groupId
     * @param noticeContent
     */
    public static void updateGroupNotice(Context context, String orgId, String
            groupId, String noticeContent) {
        // Same guard as updateGroupName: null or "" notice text is refused with a toast and no
        // request is built.
        if (!TextUtils.isEmpty(noticeContent)) {
            JSONObject _object = new JSONObject();
            _object.put("type", "update_group_notice");

            JSONObject json = new JSONObject();
            json.put("orgId", orgId);
            json.put("groupId", groupId);
            json.put("noticeContent", noticeContent);

            Utils.println("发布群公告请求体：\n" + json.toJSONString());

            _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

            ((BaseActivity) context).HandlerNet("updateGroupNotice", _object,
                    8, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
        } else {
            Utils_alert.showToast(context, "群公告不能为空");
        }
    }

    /**
     * 解散群
     *
     * @param context
     * @param orgId
     * @param groupId
     */
    public static void destroy_group(Context context, String orgId, String groupId) {
        // Here the action id equals the type, "destroy_group", unlike most group calls in this
        // file.
        JSONObject _object = new JSONObject();
        _object.put("type", "destroy_group");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("groupId", groupId);
        Utils.println("解散群组请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("destroy_group", _object,
                8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "");
    }

    /**
     * 删除群成员
     *
     * @param context
     * @param orgId
     * @param groupId
     * @param memberAccount
     */
    public static void deleteGroupMember(Context context, String orgId, String
            groupId, String memberAccount) {
        // Removes one member per request, so removing several accounts means one call each.
        JSONObject _object = new JSONObject();
        _object.put("type", "delete_group_member");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("groupId", groupId);
        json.put("memberAccount", memberAccount);
        Utils.println("删除群成员请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("deleteGroupMember", _object,
                8, ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "");
    }

    /**
     * 转让群主
     *
     * @param context
     * @param orgId
     * @param groupId
     * @param newOwnerAccount
     */
    public static void transferGroupOwner(Context context, String orgId, String
            groupId, String newOwnerAccount) {
        // The server type is "change_group_owner" while the action id is "transferGroupOwner"; the
        // new owner is named by account.
        JSONObject _object = new JSONObject();
        _object.put("type", "change_group_owner");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("groupId", groupId);
        json.put("newOwnerAccount", newOwnerAccount);
        Utils.println("转让群主请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        ((BaseActivity) context).HandlerNet("transferGroupOwner", _object,
                8, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "");
    }

    /**
     * 获取会话免打扰状态
     *
     * @param activity
     * @param orgId
     * @param sessionId
     * @param fromAccount
     * @param asyncTaskLibrary
     */
    public static void getSessionNoDisturbing(Context activity, String orgId, String
            sessionId, String fromAccount, AsyncTaskLibrary asyncTaskLibrary) {
        // Like save_session_config, the sender goes under "account"; the request runs on the
        // supplied task with an action id equal to its type.
        JSONObject _object = new JSONObject();
        _object.put("type", "get_session_nodisturbing");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("sessionId", sessionId);
        json.put("account", fromAccount);
        Utils.println("获取会话免打扰状态请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE,
                "get_session_nodisturbing",
                _object.toJSONString());
    }

    /**
     * 获取指定会话的ID
     */
    public static void getTheConversationId(Context activity, String orgId, String conversationType,
                                            String userId, String friendId, String groupId,
                                            AsyncTaskLibrary asyncTaskLibrary) {
        JSONObject _object = new JSONObject();
        _object.put("type", "get_session_id");

        JSONObject json = new JSONObject();
        json.put("orgId", orgId);
        json.put("fromAccount", userId);
        // conversationType must be non-null because equals is called on it. Only "singlechat" adds
        // toAccount; any other value adds groupId, so a payload never holds both. For example
        // ("singlechat", friendId "u2") yields orgId, fromAccount and toAccount "u2", while
        // "groupchat" with groupId "g1" yields orgId, fromAccount and groupId "g1".
        if (conversationType.equals("singlechat")) {
            json.put("toAccount", friendId);
        } else {
            json.put("groupId", groupId);
        }
        Utils.println("获取指定会话的ID请求体：\n" + json.toJSONString());
        _object.put("data", Base64.encode_2(json.toJSONString().getBytes()));

        asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE,
                "getTheConversationId",
                _object.toJSONString());
    }
}
