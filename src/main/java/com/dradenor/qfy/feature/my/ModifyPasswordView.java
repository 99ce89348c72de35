/*
 * Lets the logged-in user change their password. init binds and masks the three password fields,
 * and keeps the confirm button gray and disabled until all three hold text. A tap on confirm
 * reaches HandlerClick, which reads the fields and the account id from FQUtils.loginResponse and
 * passes them to modifyPassword with a new AsyncTaskLibrary. modifyPassword validates the input in
 * a fixed order and executes that task only when every check passes. On a "_SUCCESS" reply the
 * saved password entry is removed and the user is logged out to the login page.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Date;
import java.util.Map;

public class ModifyPasswordView extends BaseView {
    public EditText et_old_password;
    public EditText et_new_password;
    public EditText et_confirm_password;
    /**
     * Confirm button; its background and enabled state are set only by the TextWatcher built in
     * init.
     */
    private TextView tv_confirm;

    @Override
    public void init(final Context context, View contentView, Obj_page_view frameContentInformation) {
        super.init(context, contentView, frameContentInformation);

        et_old_password = (EditText) contentView.findViewById(R.id.et_old_password);
        et_new_password = (EditText) contentView.findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) contentView.findViewById(R.id.et_confirm_password);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        // Sets each field's hint from a string resource, passing 14 as the size to UiUtils.
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_old_password), 14, et_old_password);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_new_password), 14, et_new_password);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_new_password_again), 14, et_confirm_password);

        // Touching a field turns its cursor on; returning false leaves the touch unconsumed, so
        // the EditText still handles focus and selection normally.
        et_old_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_old_password.setCursorVisible(true);
                return false;
            }
        });

        et_new_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_new_password.setCursorVisible(true);
                return false;
            }
        });
        et_confirm_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_confirm_password.setCursorVisible(true);
                return false;
            }
        });

        // All three fields share the platform PasswordTransformationMethod instance, so typed
        // characters are masked.
        et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        /**
         * 三个输入框都有内容时才启用确定按钮
         */
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // One watcher serves all three fields, so it checks every field rather than only
                // the one that changed; e.g. typing in the confirm field while the old password is
                // empty keeps the button gray and disabled.
                if (!TextUtils.isEmpty(et_old_password.getText()) && !TextUtils.isEmpty(et_new_password.getText()) && !TextUtils.isEmpty(et_confirm_password.getText())) {
                    tv_confirm.setBackgroundResource(R.drawable.selector_blue_button);
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setBackgroundResource(R.drawable.shape_gray_bg);
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_old_password.addTextChangedListener(watcher);
        et_new_password.addTextChangedListener(watcher);
        et_confirm_password.addTextChangedListener(watcher);

        //编辑框的监听
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard action on the old or new password field shows the cursor in the
                // next field; returning false lets the EditText run its default action handling as
                // well.
                switch (v.getId()) {
                    case R.id.et_old_password: //旧密码

                        et_new_password.setCursorVisible(true);

                        break;
                    case R.id.et_new_password: //新密码

                        et_confirm_password.setCursorVisible(true);

                        break;
                }
                return false;
            }
        };
        // The confirm field gets no editor-action listener, so its action key keeps only the
        // default behaviour.
        et_old_password.setOnEditorActionListener(onEditorActionListener);
        et_new_password.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        switch (viewId) {
            case R.id.tv_confirm://确定

                // A new AsyncTaskLibrary is built on every tap and only executed inside
                // modifyPassword when validation passes; a rejected input produces just a toast
                // and no request.
                modifyPassword(FQUtils.loginResponse.getQfyAcctId(), et_old_password.getText().toString(), et_new_password.getText().toString(),
                        et_confirm_password.getText().toString(), new AsyncTaskLibrary(context, 1,
                                new ICallBack() {

                                    @Override
                                    public void complete(Map<String, Object> map) {
                                        // The callback expects the reply text under the
                                        // "responseBody" key and parses it as JSON before reading
                                        // "code".
                                        String responseBody = (String) map.get("responseBody");
                                        JSONObject responseBodyJSON = JSONObject.parseObject(responseBody);
                                        String code = responseBodyJSON.getString("code");
                                        if ("_SUCCESS".equals(code)) {
                                            // On success, show a confirmation toast, remove the
                                            // saved "password" entry from the app settings editor
                                            // and commit it, then log out to the login screen.
                                            Utils_alert.showToast(context, "密码修改成功");

                                            //清除原来保存的字段
                                            App.appInfoSPEditor.remove("password").commit();

                                            ((PublicActivity) context).logout("login");
                                        } else {
                                            // Any other code shows the server's "desc" text as the
                                            // toast.
                                            Utils_alert.showToast(context, responseBodyJSON.getString("desc"));
                                        }
                                    }

                                    @Override
                                    public void error() {

                                    }
                                }, true));

                break;
        }
    }

    //修改密码
    public void modifyPassword(String qfyAcctId, String oldPwd, String newPwd, String newPwdConfirm, AsyncTaskLibrary asyncTaskLibrary) {

        // Checks stop at the first failure, each with its own toast: old password present, new
        // password present, new password accepted by Utils.isStr_Num, confirmation present,
        // confirmation equal to the new one. For example, a filled old password with an empty new
        // one stops at the second check with "请输入新密码".
        if (!TextUtils.isEmpty(oldPwd)) {

            if (!TextUtils.isEmpty(newPwd)) {

                // When Utils.isStr_Num rejects newPwd, the toast states the rule: 6 to 14
                // characters, with at least two of digits, letters and symbols.
                if (Utils.isStr_Num(newPwd)) {

                    if (!TextUtils.isEmpty(newPwdConfirm)) {

                        // String.equals is exact and case-sensitive, so one extra trailing space
                        // in either field counts as a mismatch.
                        if (newPwdConfirm.equals(newPwd)) {
                            String url = ConfigInformationUtils.BOSS_ACCOUNT_URL;
                            String api = "modifyPassword";

                            // Every field goes inside a nested "pwdUpd" object; prodId and version
                            // are fixed strings sent with each request.
                            JSONObject object = new JSONObject();

                            JSONObject pwdUpd = new JSONObject();
                            // Timestamp is the device's current local time, formatted by TimeUtils
                            // with the pattern yyyy-MM-dd HH:mm:ss.
                            pwdUpd.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            pwdUpd.put("prodId", "8015");
                            pwdUpd.put("version", "2.2.68");
                            pwdUpd.put("qfyAcctId", qfyAcctId);
                            // Both passwords are sent as the upper-cased result of
                            // Utils.string2MD5, not as typed; the confirmation value is never
                            // sent.
                            pwdUpd.put("oldPwd", Utils.string2MD5(oldPwd).toUpperCase());
                            pwdUpd.put("newPwd", Utils.string2MD5(newPwd).toUpperCase());

                            object.put("pwdUpd", pwdUpd);
                            // Posts to BOSS_ACCOUNT_URL with api name "modifyPassword"; the reply
                            // goes to the callback built in HandlerClick.
                            asyncTaskLibrary.execute(url, api, object.toJSONString());
                        } else {
                            Utils_alert.showToast(context, "确认密码与新密码不一致");
                        }
                    } else {
                        Utils_alert.showToast(context, "请再次输入新密码");
                    }
                } else {
                    Utils_alert.showToast(context, "密码长度为6-14位，须包含数字、字母、符号至少2种元素");
                }
            } else {
                Utils_alert.showToast(context, "请输入新密码");
            }
        } else {
            Utils_alert.showToast(context, "请输入原始密码");
        }
    }
}
