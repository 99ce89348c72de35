/*
 * Lets the user write and publish a comment for one customer whose id comes from the first page
 * argument. init sets up a title bar with cancel and publish actions and an input field that gets
 * focus and is held to 150 characters on each change. Publishing sends the typed text through
 * HandlerNet_hyx.saveReview. The screen closes only when the saveReview reply reaches HandlerNet,
 * after a success toast. Cancel closes it at once and sends nothing.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;

public class NewCommentViewSecondV extends BaseView {

    private TitleBar titleBar;
    public EditText et;
    private String customerId = "";


    @Override
    public void init(final Context context, View group, Obj_page_view obj) {
        super.init(context, group, obj);
        // The first page argument must be a String, or this cast throws.
        this.customerId = (String) obj.getArgs()[0];
        titleBar = group.findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, true)
                .setTitleTvText("发布点评")
                .setLeftTvText(context.getString(R.string.cancel))
                .setRightTvText(context.getString(R.string.publish))
                .setLeftTvTextColor(context.getResources().getColor(R.color.light_gray_6))
                .setRightTvTextColor(context.getResources().getColor(R.color.blue));
        et = group.findViewById(R.id.et);
        et.requestFocus();
        UiUtils.setEditTextHintTextSize("请输入", 16, et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every edit is checked against 150 characters by FQUtils.handler_limit_word,
                // which gets the change's start and count to act on the new text.
                int limit = 150;
                FQUtils.handler_limit_word(context, et, charSequence, limit, start, count, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.tv_left:
                //取消
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_right:
                //发布
                String value = et.getText().toString();
                // The text is sent as typed; the screen stays open until the reply arrives.
                HandlerNet_hyx.saveReview(context, customerId, value);
                break;
        }

    }


    @Override
    public void HandlerNet(String method, JSONObject obj) {
        super.HandlerNet(method, obj);
        // Only the saveReview reply closes the screen, so other replies leave the page open.
        if (method.equals("saveReview")) {
            Utils_alert.showToast(context, "发布成功");
            ActivityManager.finishCurrentActivity();
        }
    }


}
