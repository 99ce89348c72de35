/*
 * Runs the real-name verification page as a state machine held in authState: 0 shows the name and
 * ID-number form, 1 shows success with a masked ID, and 2 or 3 show a failed or unverifiable
 * result. The framework init binds every view, passes both inputs through a 20-character limit,
 * and seeds authState from whether myselfInformation reports auth. It then calls the no-argument
 * init(), which redraws the page for the current state. Clicks on tv_action move between states
 * and call init() again after each change. authState is public, and this class itself assigns only
 * 0 and 1.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

public class RealNameAuthView extends BaseView {
    public TextView tv_action;
    public EditText et_username, et_id_number;

    /**
     * 0 means the entry form, 1 means success, 2 means failed and 3 means unverifiable; the
     * no-argument init() and HandlerClick branch on exactly these values.
     */
    public int authState;

    private LinearLayout cl_parent;

    private RelativeLayout rl_username, rl_id_number;

    private ImageView iv_result;

    private TextView tv_result;

    private TextView tv_personal_information;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        cl_parent = (LinearLayout) view.findViewById(R.id.cl_parent);

        rl_username = (RelativeLayout) view.findViewById(R.id.rl_username);
        rl_id_number = (RelativeLayout) view.findViewById(R.id.rl_id_number);

        et_username = (EditText) view.findViewById(R.id.et_username);
        et_id_number = (EditText) view.findViewById(R.id.et_id_number);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i11, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Hands the text, the 20-character cap and the over-limit message to
                // FQUtils.handler_limit_word on every edit; the ID field below does the same with
                // the same cap.
                FQUtils.handler_limit_word(context, et_username, charSequence, 20, start, count, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_id_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i11, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                FQUtils.handler_limit_word(context, et_id_number, charSequence, 20, start, count, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        iv_result = (ImageView) view.findViewById(R.id.iv_result);
        tv_result = (TextView) view.findViewById(R.id.tv_result);

        tv_personal_information = (TextView) view.findViewById(R.id.tv_personal_information);

        tv_action = (TextView) view.findViewById(R.id.tv_action);

        // Starts in success (1) if the profile is already authenticated, otherwise in the form
        // (0).
        authState = FQUtils.myselfInformation.isAuth() ? 1 : 0;

        // Must run after every view above is bound, because each branch of init() touches them.
        init();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.tv_action:
                // The button means "submit" in state 0, "back" in state 1 and "retry" in states 2
                // and 3.
                if (authState == 0) {
                    new AsyncTaskLibrary(context, 2, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> hashMap) {
                            String action = (String) hashMap.get("action");
                            String responseBody = (String) hashMap.get("responseBody");
                            JSONObject responseBodyJSON_object = JSONObject.parseObject(responseBody);

                            String code = responseBodyJSON_object.getString("code");
                            if ("00000".equals(code)) {
                                // Only the "realAuth" reply moves the page to success.
                                if (action.equals("realAuth")) {
                                    authState = 1;

                                    FQUtils.myselfInformation.setAuth(true);
                                    // The name and ID are read from the fields when the reply
                                    // arrives, and cached on myselfInformation for the masked
                                    // display in init().
                                    FQUtils.myselfInformation.setRealAuthName(et_username.getText().toString());
                                    FQUtils.myselfInformation.setIdNumber(et_id_number.getText().toString());

                                    // Redraws with authState 1, which hides the form and shows the
                                    // success result.
                                    init();
                                }
                            } else {
                                ((PublicActivity) context).handler_json_err(code, responseBodyJSON_object.containsKey("desc") ? responseBodyJSON_object.getString("desc") : action + ":未知错误");
                            }
                        }

                        // Left empty, so on a network failure authState stays 0 and the form stays
                        // up.
                        @Override
                        public void error() {
                        }
                    }, false).execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/realAuth", "realAuth",
                            new JSONObject(){{
                                // A double-brace JSONObject subclass fills "name" and "cardNo"
                                // before toString() builds the request body.
                                put("name", et_username.getText().toString());
                                put("cardNo", et_id_number.getText().toString());
                            }}.toString());
                } else if (authState == 1) {
                    // In the success state the button closes the current activity.
                    ActivityManager.finishCurrentActivity();
                } else if (authState == 2 || authState == 3) {
                    // Retry goes back to the empty-state form; init() redraws it and disables the
                    // button again.
                    authState = 0;
                    init();
                }
                break;
        }
    }

    /**
     * Rebuilds the visible layout from authState alone, so callers change the state first and then
     * call this.
     */
    public void init() {
        if (authState == 0) {
            cl_parent.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));

            rl_username.setVisibility(View.VISIBLE);
            rl_id_number.setVisibility(View.VISIBLE);

            iv_result.setVisibility(View.GONE);
            tv_result.setVisibility(View.GONE);

            tv_personal_information.setVisibility(View.GONE);

            UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 16, et_username);
            UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 16, et_id_number);

            tv_action.setText(context.getString(R.string.commit_auth));
            tv_action.setBackgroundResource(R.drawable.shape_gray_bg);
            // The button starts gray and disabled; the watcher below enables it once both fields
            // have text.
            tv_action.setEnabled(false);
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i11, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // TextUtils.isEmpty only checks length, so whitespace alone counts as filled.
                    if (!TextUtils.isEmpty(et_username.getText()) && !TextUtils.isEmpty(et_id_number.getText())) {
                        tv_action.setBackgroundResource(R.drawable.selector_blue_button);
                        tv_action.setEnabled(true);
                    } else {
                        tv_action.setBackgroundResource(R.drawable.shape_gray_bg);
                        tv_action.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            et_username.addTextChangedListener(textWatcher);
            et_id_number.addTextChangedListener(textWatcher);
        } else if (authState == 1 || authState == 2 || authState == 3) {
            cl_parent.setBackgroundColor(context.getResources().getColor(R.color.white));

            rl_username.setVisibility(View.GONE);
            rl_id_number.setVisibility(View.GONE);

            iv_result.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.VISIBLE);

            // Personal details are shown only on success; this branch never hides them for states
            // 2 and 3.
            if (authState == 1) {
                tv_personal_information.setVisibility(View.VISIBLE);
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            String title = "", content = "";
            if (authState == 1) {
                iv_result.setImageResource(R.drawable.auth_success);

                title = "实名认证成功";
                content = "您提交的认证资料已通过审核";
            } else if (authState == 2) {
                iv_result.setImageResource(R.drawable.auth_fail);

                title = "认证失败";
                content = "您提交的认证资料未通过审核";
            } else if (authState == 3) {
                iv_result.setImageResource(R.drawable.auth_unknow);

                title = "无法核实";
                content = "您提交的认证资料系统无法核实";
            }
            // Lays out the title, a blank line and the content in one text, so the spans below
            // index by title length.
            spannableStringBuilder.append(title).append("\n\n").append(content);

            ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
            ForegroundColorSpan lightGrayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6));
            // The body keeps the gray colour on success and switches to red for states 2 and 3.
            ForegroundColorSpan tempLightGrayColorSpan = lightGrayColorSpan;
            if (authState == 2 || authState == 3) {
                tempLightGrayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
            }

            // Despite the name, sizeSmallSpan is the larger 18dp title size; the body uses 12dp.
            AbsoluteSizeSpan sizeSmallSpan = new AbsoluteSizeSpan(18, true);
            AbsoluteSizeSpan sizeLargeSpan = new AbsoluteSizeSpan(12, true);

            spannableStringBuilder.setSpan(blackColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(sizeSmallSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The body spans start at title.length() + 2 to skip the two newlines. Example: "认证失败"
            // has length 4, so the body spans run from index 6 to the end, and indices 4 and 5 are
            // left unstyled.
            spannableStringBuilder.setSpan(tempLightGrayColorSpan, title.length() + 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(sizeLargeSpan, title.length() + 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_result.setText(spannableStringBuilder);

            if (authState == 1) {
                // Replaces each digit that has five digits right before it and two digits right
                // after it. Matching runs on the unmodified string. An 18-digit number keeps its
                // first five and last two digits. One ending in a letter keeps its last three
                // characters, and seven or fewer digits come through unmasked.
                String idNumber = FQUtils.myselfInformation.getIdNumber().replaceAll("(?<=[\\d]{5})\\d(?=[\\d]{2})", "*");

                // Shows the cached real name, a blank line, then the labelled masked ID.
                tv_personal_information.setText(FQUtils.myselfInformation.getRealAuthName() + "\n\n身份证号：" + idNumber);

                tv_action.setText(context.getString(R.string.back));
            } else if (authState == 2 || authState == 3) {
                // States 2 and 3 relabel the button as retry, matching the reset-to-0 branch in
                // HandlerClick.
                tv_action.setText(context.getString(R.string.auth_again));
            }
        }
    }
}
