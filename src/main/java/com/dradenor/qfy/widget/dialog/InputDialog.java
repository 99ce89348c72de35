/*
 * Bottom-anchored input bar with a send button for writing a comment. A TextWatcher on the edit
 * field enables or disables send depending on whether the trimmed text is empty. It also hands
 * each edit to FQUtils.handler_limit_word with a limit of 100. Tapping send passes the trimmed
 * text to the registered Callback. The dialog neither dismisses itself nor clears the field after
 * sending; the caller handles that.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.view.MsgEditText;
import com.dradenor.qfy.util.FQUtils;

public class InputDialog extends Dialog {

    /**
     * Public so callers can prefill, read or clear the text directly.
     */
    public MsgEditText et_input;
    private TextView tv_send;
    private Callback callback;

    public InputDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
        et_input = (MsgEditText) findViewById(R.id.et_input);
        tv_send = (TextView) findViewById(R.id.tv_send);

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace-only input counts as empty, so for example "   " keeps the button
                // disabled and grey.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_send.setBackground(context.getResources().getDrawable(R.drawable.btn_enabled));
                    tv_send.setTextColor(Color.WHITE);
                    tv_send.setEnabled(true);
                } else {
                    tv_send.setBackground(context.getResources().getDrawable(R.drawable.btn_not_enabled));
                    tv_send.setTextColor(context.getResources().getColor(R.color.gray));
                    tv_send.setEnabled(false);
                }
                // Runs on every change, after the button state is set. The edit's start and count
                // are passed along with the limit of 100 and the message to show.
                FQUtils.handler_limit_word(context, et_input, s, 100, start, count, "已达字数上限");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap on send does nothing.
                if (callback != null) {
                    callback.sendComment(et_input.getText().toString().trim());
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void sendComment(String content);
    }
}
