/*
 * Presenter for the "my" area, plus static helpers that validate input, build JSON request bodies
 * and send them to the group endpoints through the host BaseActivity's HandlerNet. getAccountHome
 * goes through the inherited callNetworkLibrary, while getQfyAccountInformation runs a task the
 * caller supplies. Each request carries an action string that names it in the reply, and when a
 * check fails a toast is shown and nothing is sent. The static helpers cast their Context to
 * BaseActivity, so they must be called with one.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.List;

public class MyPresenter extends BasePresenter {

    public MyPresenter(IBaseView iBaseView, Context context) {
        super(iBaseView, context);
    }

    public void getAccountHome() {
        // Posts an empty JSON object under the action "accountHome".
        callNetworkLibrary(2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/home", "accountHome", new JSONObject(), false);
    }

    /**
     * 创建普通群
     *
     * @param context
     * @param groupName
     */
    public static void createNormalGroup(Context context, String groupName, List<ContactsBeanResponse> groupMember) {
        // The name is checked before the members, so with both missing only the group-name prompt
        // appears.
        if (!TextUtils.isEmpty(groupName)) {
            if (groupMember != null && groupMember.size() != 0) {
                JSONObject object = new JSONObject();
                object.put("name", groupName);
                // Member ids are copied in list order into a plain array sent under qfyAcctIds,
                // e.g. two contacts with ids "a" and "b" give ["a","b"].
                String[] qfyAcctIds = new String[groupMember.size()];
                for (int i = 0; i < groupMember.size(); i++) {
                    qfyAcctIds[i] = groupMember.get(i).getUserId();
                }
                object.put("qfyAcctIds", qfyAcctIds);
                ((BaseActivity) context).HandlerNet("createNormalGroup", object, 2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/im/commGroup", "正在提交数据");
            } else {
                Utils_alert.showToast(context, "请选择群成员");
            }
        } else {
            Utils_alert.showToast(context, "请输入群名称");
        }
    }

    /**
     * 创建部门群
     *
     * @param context
     * @param groupName
     */
    public static void createDeptGroup(Context context, String groupName) {
        // A department group needs only a name; no member list is sent.
        if (!TextUtils.isEmpty(groupName)) {
            JSONObject object = new JSONObject();
            object.put("name", groupName);
            ((BaseActivity) context).HandlerNet("createDeptGroup", object, 2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/im/deptGroup", "正在提交数据");
        } else {
            Utils_alert.showToast(context, "请输入群名称");
        }
    }

    /**
     * 添加群成员
     *
     * @param context
     * @param imGroupId
     * @param groupMember
     */
    public static void addNormalGroupMember(Context context, String imGroupId, List<ContactsBeanResponse> groupMember) {
        // A null or empty member list returns without a toast, unlike createNormalGroup, and
        // imGroupId is sent without any check.
        if (groupMember != null && groupMember.size() != 0) {
            JSONObject object = new JSONObject();
            object.put("imGroupId", imGroupId);
            String[] qfyAcctIds = new String[groupMember.size()];
            for (int i = 0; i < groupMember.size(); i++) {
                qfyAcctIds[i] = groupMember.get(i).getUserId();
            }
            object.put("qfyAcctIds", qfyAcctIds);
            ((BaseActivity) context).HandlerNet("addNormalGroupMember", object, 2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/im/commGroupAcct", "");
        }
    }

    /**
     * 获取奇峰云用户信息
     *
     * @param qfyAcctId
     */
    public void getQfyAccountInformation(String qfyAcctId, AsyncTaskLibrary asyncTaskLibrary) {
        // An empty id sends nothing; otherwise the single id is wrapped in a one-element array,
        // the same qfyAcctIds shape the group requests use.
        if (!TextUtils.isEmpty(qfyAcctId)) {
            JSONObject object = new JSONObject();
            object.put("qfyAcctIds", new String[]{qfyAcctId});
            asyncTaskLibrary.execute(new String[]{ConfigInformationUtils.BOSS_BUSINESS_URL + "/aeAcct/findQfyAcct", "getQfyAccountInformation", object.toJSONString()});
        }
    }
}
