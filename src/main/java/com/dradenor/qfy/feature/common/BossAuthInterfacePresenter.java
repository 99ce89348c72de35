package com.dradenor.qfy.feature.common;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.Date;

/**
 * Requests to the BOSS account interface (type 1, BOSS_ACCOUNT_URL) made outside sign-in:
 * registration, binding and unbinding a callback mobile number, and the own-SIP-number
 * requests the add-phone dialog builds. Replies go to the view's networkInteractionSuccess,
 * tagged with the request name.
 */
public class BossAuthInterfacePresenter extends BasePresenter {

    public BossAuthInterfacePresenter(IBaseView contentView, Context context) {
        super(contentView, context);
    }

    /** 注册申请 */
    public void regApply(String phone, String name, String entpName) {
        JSONObject regApply = base();
        regApply.put("phone", phone);
        regApply.put("name", name);
        regApply.put("entpName", entpName);
        JSONObject params = new JSONObject();
        // The body is nested under the request name, which is also the tag on the reply.
        params.put("regApply", regApply);
        callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "regApply", params, true);
    }

    /** 绑定手机号（回拨号码），phoneCode 为短信验证码 */
    public void mobilePhoneAdd(String qfyEntpAcctId, String phone, String phoneCode) {
        JSONObject add = base();
        add.put("qfyEntpAcctId", qfyEntpAcctId);
        add.put("phone", phone);
        // The server field is verifyCode; here it holds phoneCode.
        add.put("verifyCode", phoneCode);
        JSONObject params = new JSONObject();
        params.put("mobilePhoneAdd", add);
        callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "mobilePhoneAdd", params, true);
    }

    /** 解绑手机号 */
    public void mobilePhoneDel(String qfyEntpAcctId, String phone) {
        JSONObject del = base();
        del.put("qfyEntpAcctId", qfyEntpAcctId);
        del.put("phone", phone);
        JSONObject params = new JSONObject();
        params.put("mobilePhoneDel", del);
        callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "mobilePhoneDel", params, true);
    }

    /** 自有号码的请求（ownPhoneAddUpd / ownPhoneDel），params 已带请求名 */
    public void handler_sip(JSONObject params, String action) {
        callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, action, params, true);
    }

    /**
     * Every body starts with these fields: a local timestamp, the product id and a fixed client
     * version.
     */
    private JSONObject base() {
        JSONObject json = new JSONObject();
        json.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        json.put("prodId", ConfigInformationUtils.PROD_ID);
        json.put("version", "2.2.68");
        return json;
    }
}
