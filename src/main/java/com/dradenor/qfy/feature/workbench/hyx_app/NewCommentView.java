/*
 * Builds the new-comment screen, with a text box capped at 150 characters and Cancel and Publish
 * buttons that report to one external listener.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

public class NewCommentView extends HyxBaseView {

    public TextView tv_cancel, tv_publish;
    public EditText et;

    public NewCommentView(Context context) {
        contentView = initializeView(context, R.layout.app_hyx_new_comment);

        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_publish = contentView.findViewById(R.id.tv_publish);
        et = contentView.findViewById(R.id.et);

        // Focuses the text box when the view is built.
        et.requestFocus();


        UiUtils.setEditTextHintTextSize("请输入", 16, et);

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change, checks the text against a 150-character limit and shows the
                // limit-reached message when it is hit.
                FQUtils.handler_limit_word(context, et, s, 150, start, count, "已达字数上限");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Cancel and Publish share this listener, so it must branch on the clicked view.
     */
    public void setClickListener(View.OnClickListener onClickListener){
        tv_cancel.setOnClickListener(onClickListener);
        tv_publish.setOnClickListener(onClickListener);
    }
}
