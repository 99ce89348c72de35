/*
 * Changes the phone number in two steps, with this same view opened twice. Opened with args
 * {true}, it shows the current number locked, sends an SMS code to it and checks the code with
 * /acct/checkPhone. On success it opens itself again with args {false, oldCode}. That second
 * instance takes a new number and its code and posts the number with both codes to /acct/updPhone,
 * then logs out to the login screen. One TextWatcher enables the action button only when the
 * fields the current step needs are filled.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

/**
 * 修改手机号
 */

public class ModifyMobilePhoneNumberView extends BaseView {
    public EditText et_mobile_phone_content;
    public EditText et_verification_code;
    public TextView tv_send_sms_code;
    private TextView tv_text, tv_text_2, tv_action, tv_phone, tv_hint;
    /**
     * Taken from the first page argument: true for the old-number step, false for the new-number
     * step.
     */
    public boolean isOldPhone;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // The argument must be a Boolean; anything else throws ClassCastException, and null throws
        // on unboxing.
        isOldPhone = (Boolean) ((PublicActivity) context).obj_page_view.getArgs()[0];

        et_mobile_phone_content = view.findViewById(R.id.et_mobile_phone_content);
        et_verification_code = view.findViewById(R.id.et_verification_code);

        tv_text = view.findViewById(R.id.tv_text);
        tv_text_2 = view.findViewById(R.id.tv_text_2);
        tv_send_sms_code = view.findViewById(R.id.tv_send_sms_code);
        tv_action = view.findViewById(R.id.tv_action);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_hint = view.findViewById(R.id.tv_hint);
        // Only onTextChanged does work; the check reruns on every edit of a watched field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old step needs only the code, as the number is prefilled; the new step needs
                // both number and code. The enabled state and background always change together.
                if (isOldPhone) {
                    if (!TextUtils.isEmpty(et_verification_code.getText())) {
                        tv_action.setBackgroundResource(R.drawable.selector_blue_button);
                        tv_action.setEnabled(true);
                    } else {
                        tv_action.setBackgroundResource(R.drawable.shape_gray_bg);
                        tv_action.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(et_verification_code.getText()) && !TextUtils.isEmpty(et_mobile_phone_content.getText())) {
                        tv_action.setBackgroundResource(R.drawable.selector_blue_button);
                        tv_action.setEnabled(true);
                    } else {
                        tv_action.setBackgroundResource(R.drawable.shape_gray_bg);
                        tv_action.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Watchers go only on editable fields, so in the old step the locked number box takes no
        // part in the check.
        if (isOldPhone) {
            tv_text.setText(context.getString(R.string.verify_old_phone));
            tv_text_2.setVisibility(View.GONE);
            et_mobile_phone_content.setText(FQUtils.myselfInformation.getMobilePhoneNumber());
            et_mobile_phone_content.setEnabled(false);
            tv_action.setText(context.getString(R.string.next_step));
            tv_phone.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            UiUtils.setEditTextHintTextSize(context.getString(R.string.input_sms_code), 16, et_verification_code);
            et_verification_code.addTextChangedListener(textWatcher);
        } else {
            tv_text.setText(context.getString(R.string.verify_new_phone));
            tv_text_2.setVisibility(View.VISIBLE);
            et_mobile_phone_content.setEnabled(true);
            tv_action.setText(context.getString(R.string.confirm));
            tv_phone.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
            UiUtils.setEditTextHintTextSize(context.getString(R.string.input_new_mobile_phone_number), 16, et_mobile_phone_content);
            UiUtils.setEditTextHintTextSize(context.getString(R.string.input_sms_code), 16, et_verification_code);
            et_mobile_phone_content.addTextChangedListener(textWatcher);
            et_verification_code.addTextChangedListener(textWatcher);
        }
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.tv_send_sms_code:
                // Sends the code to whatever is in the number box: the current number in the old
                // step, the typed new number in the new step.
                SendShortMessageCodePresenter.requestSendSms(context, 2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/sendNote",
                        et_mobile_phone_content.getText().toString(), tv_send_sms_code, 0, null);
                break;
            case R.id.tv_action:
                if (isOldPhone) {
                    // Both steps share callBack and are told apart by action name; this page
                    // passes true as the last constructor argument where the other pages in this
                    // package pass false.
                    AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 2, callBack, true);
                    asyncTask.execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/checkPhone", "verifyOldPhone",
                            new JSONObject() {
                                {
                                    put("noteNumber", et_verification_code.getText().toString());
                                }
                            }.toString());
                } else {
                    AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 2, callBack, true);
                    asyncTask.execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/updPhone", "updatePhone",
                            new JSONObject() {
                                {
                                    put("phone", et_mobile_phone_content.getText().toString());
                                    // The old-step code, passed as the second page argument by the
                                    // verifyOldPhone success; this step needs args of length two,
                                    // or indexing throws.
                                    put("noteNumberOld", ((PublicActivity) context).obj_page_view.getArgs()[1]);
                                    put("noteNumberNew", et_verification_code.getText().toString());
                                }
                            }.toString());
                }
                break;
            case R.id.tv_phone:
                Utils_alert.shownoticeview(context, "", "请联系星河客服处理，联系方式：400-000-0000", "", "确定", null);
                break;
            default:
                break;
        }
    }


    /**
     * Success routes by action: verifyOldPhone opens the next step with the code just entered, and
     * updatePhone shows a toast and logs out to login. Any other code goes to handler_json_err
     * with desc, or "<action>:未知错误" when desc is absent.
     */
    private ICallBack callBack = new ICallBack() {
        @Override
        public void complete(Map<String, Object> resultMap) {
            final String action = (String) resultMap.get("action");
            final JSONObject responseBody = JSONObject.parseObject((String) resultMap.get("responseBody"));
            String code = responseBody.getString("code");

            if ("00000".equals(code)) {
                if (action.equals("verifyOldPhone")) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ModifyMobilePhoneNumberView(), R.layout.module_modify_mobile_number_phone, new Object[]{false, et_verification_code.getText().toString()}));
                } else if (action.equals("updatePhone")) {
                    Utils_alert.showToast(context, "更换成功，请重新登录");
                    ((PublicActivity) context).logout("login");
                }

            } else {
                ((PublicActivity) context).handler_json_err(code,
                        responseBody.containsKey("desc") ? responseBody.getString("desc") : action + ":未知错误");
            }

        }

        @Override
        public void error() {

        }
    };
}
