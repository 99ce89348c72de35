/*
 * Drives a registration form with phone number, name and company fields. init binds the fields and
 * two text buttons from the given layout and enables the commit button only while the phone field
 * has text. A commit click sends all three values to a new BossAuthInterfacePresenter, which needs
 * the host context to be an UnLoginActivity because it is cast to one. showSuccessResult swaps the
 * form for a success panel and is public, so callers outside this view can show the result.
 */
package com.dradenor.qfy.feature.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.BossAuthInterfacePresenter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class RegisterView extends BaseView {

    /**
     * Public fields assigned in init; they stay null until init has run.
     */
    public EditText et_mobile_phone_number;
    public EditText et_name;
    public EditText et_company;

    private TextView tv_commit;
    private TextView tv_jump_to_login;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        et_mobile_phone_number = (EditText) view.findViewById(R.id.et_mobile_phone_number);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_company = (EditText) view.findViewById(R.id.et_company);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_jump_to_login = (TextView) view.findViewById(R.id.tv_jump_to_login);

        // Each hint comes from a string resource and is applied through UiUtils with the same size
        // argument, 14, for all three fields.
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_mobile_phone_number_required), 14, et_mobile_phone_number);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_name), 14, et_name);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_company_name_2), 14, et_company);

        // The cursor is shown on touch, and returning false leaves the event unconsumed, so the
        // EditText still handles it and takes focus as usual.
        et_mobile_phone_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_mobile_phone_number.setCursorVisible(true);
                return false;
            }
        });
        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_name.setCursorVisible(true);
                return false;
            }
        });
        et_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_company.setCursorVisible(true);
                return false;
            }
        });

        // Only the phone field gates the commit button, so name and company may be blank. Typing
        // "1" turns it blue and enabled, and deleting back to empty turns it gray and disabled.
        et_mobile_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s; both hold the same text inside onTextChanged.
                if (!TextUtils.isEmpty(et_mobile_phone_number.getText())) {
                    tv_commit.setBackgroundResource(R.drawable.selector_blue_button);
                    tv_commit.setEnabled(true);
                } else {
                    tv_commit.setBackgroundResource(R.drawable.shape_gray_bg);
                    tv_commit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Matched by view id: an IME action in the phone field shows the name cursor, and one in
        // the name field shows the company cursor. The company field gets no listener. Returning
        // false keeps the editor's default handling of the action.
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (v.getId()) {
                    case R.id.et_mobile_phone_number:
                        et_name.setCursorVisible(true);
                        break;
                    case R.id.et_name:
                        et_company.setCursorVisible(true);
                        break;
                }

                return false;
            }
        };
        et_mobile_phone_number.setOnEditorActionListener(listener);
        et_name.setOnEditorActionListener(listener);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.tv_commit:
                // A click that UiUtils.isFastClick reports as a rapid repeat is dropped, so no
                // request is sent for it.
                if (!UiUtils.isFastClick()) {
                    // A new presenter is built for each commit. The cast throws ClassCastException
                    // if this view is hosted by any other kind of context.
                    BossAuthInterfacePresenter presenter = new BossAuthInterfacePresenter((UnLoginActivity)context, context);
                    // Values go out exactly as typed, with no trimming. Empty name or company
                    // strings are passed through unchecked.
                    presenter.regApply(et_mobile_phone_number.getText().toString(),
                            et_name.getText().toString(),
                            et_company.getText().toString());
                }
                break;

            // The login link and the finish control both close the current activity. tv_finish has
            // no field here, and only its id is matched.
            case R.id.tv_jump_to_login:
            case R.id.tv_finish:
                ActivityManager.finishCurrentActivity();
                break;

        }
    }

    // ③、显示成功结果
    public void showSuccessResult() {
        // Both panels are looked up from the root view on each call. GONE removes the form from
        // layout, so the success panel takes its place.
        View ll_form = view.findViewById(R.id.ll_form);
        ll_form.setVisibility(View.GONE);

        View ll_success_result = view.findViewById(R.id.ll_success_result);
        ll_success_result.setVisibility(View.VISIBLE);
    }
}
