package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.util.FQUtils;

/**
 * 修改个人信息
 */

public class ModifyInfoView extends BaseView {
    private EditText et_content;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        PublicActivity publicActivity = (PublicActivity) context;
        // Reuses the activity's header button as this page's "保存" action.
        publicActivity.head_btn_rt_txt = view.findViewById(R.id.btn_right_txt);
        publicActivity.head_btn_rt_txt.setVisibility(View.VISIBLE);
        publicActivity.head_btn_rt_txt.setText("保存");
        et_content = view.findViewById(R.id.et_content);
        // args[0] picks the field: "modifyUsername" or "modifyEmail" prefill the text; any other
        // value leaves it empty.
        if (publicActivity.obj_page_view.getArgs()[0].equals("modifyUsername")) {
            et_content.setText(FQUtils.myselfInformation.getUsername());
        } else if (publicActivity.obj_page_view.getArgs()[0].equals("modifyEmail")) {
            et_content.setText(FQUtils.myselfInformation.getEmail());
        }
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            // Cancel closes the page without saving.
            case R.id.tv_cancel:
                ActivityManager.finishCurrentActivity();
                break;
            default:
                break;
        }
    }

}
