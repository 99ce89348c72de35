/*
 * Shows a full-width dialog anchored to the bottom of the screen in one of three modes: binding a
 * mobile number with an SMS code, editing a local phone number that is also saved to app
 * preferences, or adding or editing an own landline whose settings are packed into JSON. The
 * chosen constructor picks the layout and wires the title bar's left and right buttons. Every
 * confirm handler checks the fields in order, shows a toast and returns on the first failure while
 * keeping the dialog open, and otherwise dismisses the dialog before reporting to the Callback.
 * The callback is read at click time, so setCallback may be called after construction.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;

/**
 * 用于添加本机手机、座机号码的dialog
 */
public class AddPhoneDialog extends Dialog {

    Context mContext;

    //type: 2为自有固话，0和1为手机号码
    public AddPhoneDialog(Context context, int theme, int type, Obj_sip objSip) {
        super(context, theme);
        mContext = context;

        // Types 0 and 1 build the same mobile-binding view; any value other than 0, 1 or 2 sets no
        // layout and no listeners, only the window attributes below.
        if (type == 2) {
            setContentView(R.layout.dialog_add_sip);
            init_sip_view(objSip);
        } else if (type == 1) {
            setContentView(R.layout.dialog_add_mobile_phone);
            init_mobile_View();
        } else if (type == 0) {
            setContentView(R.layout.dialog_add_mobile_phone);
            init_mobile_View();
        }

        // Window sizing runs after setContentView: full width, height wrapping the content, pinned
        // to the bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Opens the local phone number mode; objSip may be null, in which case the field starts empty
     * and nothing is written to preferences.
     */
    public AddPhoneDialog(Context context, int theme, Obj_sip objSip) {
        super(context, theme);
        mContext = context;

        setContentView(R.layout.dialog_add_local_phone);
        init_localphone_View(objSip);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    private void init_mobile_View() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, true)
                .setTitleTvText("绑定号码")
                .setLeftTvText("取消").setRightTvText("确定")
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6))
                .setRightTvTextColor(mContext.getResources().getColor(R.color.blue));

        EditText et_mobile_phone = (EditText) findViewById(R.id.et_mobile_phone);
        EditText et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        UiUtils.setEditTextHintTextSize("手机号", 14, et_mobile_phone);
        UiUtils.setEditTextHintTextSize("验证码", 14, et_sms_code);
        TextView tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);

        // One listener serves both title-bar buttons and tells them apart by view id: tv_left
        // cancels, tv_right confirms.
        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_left) {//取消
                    dismiss();
                } else if (v.getId() == R.id.tv_right) {//确定
                    // Checks run in order: empty number, then Utils.isPhoneNum, then empty code,
                    // so a bad number is reported before a missing code.
                    String phone = et_mobile_phone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        Utils_alert.showToast(mContext, "请输入手机号码");
                        return;
                    }
                    if (!Utils.isPhoneNum(phone)) {
                        Utils_alert.showToast(mContext, "请输入合法手机号码");
                        return;
                    }
                    String smsCode = et_sms_code.getText().toString();
                    if (TextUtils.isEmpty(smsCode)) {
                        Utils_alert.showToast(mContext, "请输入验证码");
                        return;
                    }

                    dismiss();
                    if (callback != null) {
                        // The verifyCode flag is false here and in the local phone mode.
                        callback.confirm(phone, smsCode, false);
                    }
                }
            }
        });

        //获取验证码
        tv_get_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting a code repeats the number checks of the confirm path but needs no
                // code; the button view is passed along with the number.
                String phone = et_mobile_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Utils_alert.showToast(mContext, "请输入手机号码");
                    return;
                }
                if (!Utils.isPhoneNum(phone)) {
                    Utils_alert.showToast(mContext, "请输入合法手机号码");
                    return;
                }
                if (callback != null) {
                    callback.sendSmsCode(phone, tv_get_sms_code);
                }
            }
        });
    }

    private void init_localphone_View(Obj_sip objSip) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, true)
                .setTitleTvText("添加本机号码")
                .setLeftTvText("取消").setRightTvText("确定")
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6))
                .setRightTvTextColor(mContext.getResources().getColor(R.color.blue));

        EditText et_mobile_phone = (EditText) findViewById(R.id.et_mobile_phone);

        // Pre-fills the field with the number already held by objSip.
        if (objSip != null)
            et_mobile_phone.setText(objSip.getSipPhone());

        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_left) {//取消
                    dismiss();
                } else if (v.getId() == R.id.tv_right) {//确定
                    String phone = et_mobile_phone.getText().toString();
                    // An empty number is accepted and saved as an empty string; only a non-empty
                    // value must pass Utils.isPhoneNum.
                    if (!TextUtils.isEmpty(phone)) {
                        if (!Utils.isPhoneNum(phone)) {
                            Utils_alert.showToast(mContext, "格式错误");
                            return;
                        }
                    }

                    //以下为保存
                    if (objSip != null) {
                        objSip.setSipPhone(phone);
                        // Stores the number under a key built from the sim index, e.g. index 1
                        // gives "sim_1".
                        App.appInfoSPEditor.putString("sim_" + objSip.getSim_index(), phone).commit();
                    }

                    dismiss();
                    if (callback != null) {
                        // The callback fires even when objSip is null, with the entered number and
                        // an empty code.
                        callback.confirm(phone, "", false);
                    }
                }
            }
        });
    }

    private void init_sip_view(Obj_sip obj_sip) {
        // A null obj_sip means a new landline (the title and isAdd follow it); a non-null one
        // pre-fills every field and is edited.
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, true)
                .setTitleTvText(obj_sip == null ? "新增自有固话" : "修改自有固话")
                .setLeftTvText("取消").setRightTvText("确定")
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6))
                .setRightTvTextColor(mContext.getResources().getColor(R.color.blue));

        EditText et_ip = (EditText) findViewById(R.id.et_addsip_ip);
        EditText et_port = (EditText) findViewById(R.id.et_addsip_port);
        EditText et_phone = (EditText) findViewById(R.id.et_addsip_phone);
        EditText et_account = (EditText) findViewById(R.id.et_addsip_account);
        EditText et_pass = (EditText) findViewById(R.id.et_addsip_pass);

        if (obj_sip != null) {
            et_ip.setText(obj_sip.getSipSvrAddr());
            // The port is held as a number and shown through String.valueOf, but is read back and
            // sent as text.
            et_port.setText(String.valueOf(obj_sip.getSipSvrPort()));
            et_phone.setText(obj_sip.getSipPhone());
            et_account.setText(obj_sip.getSipAccount());
            et_pass.setText(obj_sip.getSipPassword());
        }

        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_left) {//取消
                    dismiss();
                } else if (v.getId() == R.id.tv_right) {//确定
                    String ip = et_ip.getText().toString();
                    if (TextUtils.isEmpty(ip)) {
                        Utils_alert.showToast(mContext, "请输入固话服务器地址");
                        return;
                    }

                    String port = et_port.getText().toString();
                    // The port must be non-empty and pass Utils.isnum; the phone field below has
                    // no check and may be sent empty.
                    if (TextUtils.isEmpty(port) || !Utils.isnum(port)) {
                        Utils_alert.showToast(mContext, "请输入服务器端口，只能是数字");
                        return;
                    }

                    String phone = et_phone.getText().toString();

                    String account = et_account.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        Utils_alert.showToast(mContext, "请输入固话帐号");
                        return;
                    }

                    String pass = et_pass.getText().toString();
                    if (TextUtils.isEmpty(pass)) {
                        Utils_alert.showToast(mContext, "请输入固话密码");
                        return;
                    }

                    // The payload is {"ownPhoneAddUpd": {...}}, and the same key string is passed
                    // to the callback as otherInfo.
                    JSONObject json_all = new JSONObject();
                    JSONObject json_data = new JSONObject();
                    json_data.put("timestamp", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    // FQUtils.selectedCompanyBeanResponse must already be set before confirming,
                    // because its account id is read here.
                    json_data.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
                    json_data.put("isAdd", obj_sip == null);
                    // Adding gets a fresh id from Utils.getUUID; editing sends back the existing
                    // ownPhoneId.
                    json_data.put("ownPhoneId", obj_sip == null ? Utils.getUUID() : obj_sip.getOwnPhoneId());
                    json_data.put("sipSvrAddr", ip);
                    json_data.put("sipSvrPort", port);
                    json_data.put("sipPhone", phone);
                    json_data.put("sipAccount", account);
                    json_data.put("sipPassword", pass);
                    json_all.put("ownPhoneAddUpd", json_data);

                    dismiss();
                    if (callback != null) {
                        callback.confirm_json(json_all, "ownPhoneAddUpd");
                    }
                }
            }
        });
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * confirm_json is called only by the landline mode, sendSmsCode only by the mobile mode, and
     * confirm by the mobile and local phone modes.
     */
    public interface Callback {

        void confirm_json(JSONObject j, String otherInfo);

        void sendSmsCode(String phone, TextView tv);

        void confirm(String phone, String smsCode, boolean verifyCode);
    }
}
