/*
 * Edits one profile field, the user name or the email, chosen by the page's first argument. init
 * fills the box from FQUtils.myselfInformation and turns the host's header button into 保存. Saving
 * posts /acct/updInfo, and on success the new value is written back into the shared profile and
 * the page closes.
 */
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
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.raltenex.sdk.json.JSONObject;

import java.util.Map;

/**
 * 修改个人信息
 */

public class ModifyInfoView extends BaseView {
    private EditText et_content;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        PublicActivity publicActivity = (PublicActivity) context;
        publicActivity.head_btn_rt_txt = view.findViewById(R.id.btn_right_txt);
        publicActivity.head_btn_rt_txt.setVisibility(View.VISIBLE);
        publicActivity.head_btn_rt_txt.setText("保存");
        et_content = view.findViewById(R.id.et_content);
        // The first argument must be non-null since equals is called on it; any value other than
        // these two leaves the box empty.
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
            case R.id.tv_cancel:
                ActivityManager.finishCurrentActivity();
                break;
            // Saves through the same /acct/updInfo request as sex, birthday and region; the
            // action is the field the page was opened for.
            case R.id.btn_right_txt:
                // Kept final so the callback can write this same text into the profile once the
                // server accepts it.
                final String value = et_content.getText().toString();
                JSONObject object = new JSONObject();
                // Any argument other than modifyUsername is saved under mailAcct, e.g. modifyEmail
                // with "a@b" sends {"mailAcct":"a@b"}.
                object.put(obj_page_view.getArgs()[0].equals("modifyUsername") ? "name" : "mailAcct", value);
                new AsyncTaskLibrary(context, 2, new ICallBack() {
                    @Override
                    public void complete(Map<String, Object> map) {
                        String action = (String) map.get("action");
                        JSONObject object = JSONObject.parseObject((String) map.get("responseBody"));
                        String code = object.getString("code");
                        if ("00000".equals(code)) {
                            // The action is the page argument echoed back, so only modifyUsername
                            // and modifyEmail update the local profile; the page closes on any
                            // success.
                            if (action.equals("modifyUsername")) {
                                FQUtils.myselfInformation.setUsername(value);
                            } else if (action.equals("modifyEmail")) {
                                FQUtils.myselfInformation.setEmail(value);
                            }
                            ActivityManager.finishCurrentActivity();
                        } else {
                            ((PublicActivity) context).handler_json_err(code, object.containsKey("desc") ? object.getString("desc") : action + ":" + "未知错误");
                        }
                    }

                    @Override
                    public void error() {
                    }
                }, false).execute(new String[]{ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/updInfo", (String) obj_page_view.getArgs()[0], object.toString()});
                break;
            default:
                break;
        }
    }

}
