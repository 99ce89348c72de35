/*
 * Feedback page where the user picks one of three types, writes text and a contact, and sends them
 * to /acct/feedback with the header's right text button. init takes over that button on the host
 * PublicActivity and relabels it 提交. HandlerClick routes taps, and viewStateChange keeps the type
 * highlight and feedbackType in step.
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
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;

import java.util.Map;

/**
 * 意见反馈页面
 */

public class FeedbackView extends BaseView {
    /**
     * 1 for consult, 2 for suggestion, 3 for other, set by viewStateChange; it stays 0 until a
     * type is tapped, and 0 is sent as is.
     */
    private int feedbackType;
    private TextView tv_consult, tv_suggest, tv_other;
    private EditText et_feedback_content, et_contact_way;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        PublicActivity publicActivity = (PublicActivity) context;
        // The header button is a field of the host activity, so this page rebinds it to its own
        // layout's button; its taps reach HandlerClick as btn_right_txt.
        publicActivity.head_btn_rt_txt = view.findViewById(R.id.btn_right_txt);
        publicActivity.head_btn_rt_txt.setVisibility(View.VISIBLE);
        publicActivity.head_btn_rt_txt.setText("提交");

        tv_consult = view.findViewById(R.id.tv_consult);
        tv_suggest = view.findViewById(R.id.tv_suggest);
        tv_other = view.findViewById(R.id.tv_other);
        et_feedback_content = view.findViewById(R.id.et_feedback_content);
        et_contact_way = view.findViewById(R.id.et_contact_way);


    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.iv_back:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_consult:
            case R.id.tv_suggest:
            case R.id.tv_other:
                // All three type buttons share one handler that takes the tapped id.
                viewStateChange(id);
                break;
            // 提交: sends the type picked, the text and the contact; the answer is shown and the page closes.
            case R.id.btn_right_txt:
                // Content and contact are sent as typed, even when empty; nothing is checked here.
                JSONObject object = new JSONObject();
                object.put("type", feedbackType);
                object.put("content", et_feedback_content.getText().toString());
                object.put("contactWay", et_contact_way.getText().toString());
                new AsyncTaskLibrary(context, 2, new ICallBack() {
                    @Override
                    public void complete(Map<String, Object> map) {
                        String action = (String) map.get("action");
                        JSONObject object = JSONObject.parseObject((String) map.get("responseBody"));
                        String code = object.getString("code");
                        // Falls back to "<action>:未知错误", e.g. "feedback:未知错误"; the same text is
                        // either the success toast or the error passed to handler_json_err.
                        String desc = object.containsKey("desc") ? object.getString("desc") : action + ":" + "未知错误";
                        if ("00000".equals(code)) {
                            Utils_alert.showToast(context, desc);
                            ActivityManager.finishCurrentActivity();
                        } else {
                            ((PublicActivity) context).handler_json_err(code, desc);
                        }
                    }

                    @Override
                    public void error() {
                    }
                }, false).execute(new String[]{ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/feedback", "feedback", object.toString()});
                break;
            default:
                break;

        }
    }

    /**
     * Resets all three to the gray style first, then highlights only the tapped one, so at most
     * one looks selected; an id matching none leaves all gray and feedbackType unchanged.
     */
    public void viewStateChange(int id) {
        tv_consult.setBackgroundResource(R.drawable.shape_light_gray_6_stroke_normal);
        tv_suggest.setBackgroundResource(R.drawable.shape_light_gray_6_stroke_normal);
        tv_other.setBackgroundResource(R.drawable.shape_light_gray_6_stroke_normal);
        tv_consult.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_suggest.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_other.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        switch (id) {
            case R.id.tv_consult:
                tv_consult.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
                tv_consult.setTextColor(context.getResources().getColor(R.color.blue));
                feedbackType = 1;
                break;
            case R.id.tv_suggest:
                tv_suggest.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
                tv_suggest.setTextColor(context.getResources().getColor(R.color.blue));
                feedbackType = 2;
                break;
            case R.id.tv_other:
                tv_other.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
                tv_other.setTextColor(context.getResources().getColor(R.color.blue));
                feedbackType = 3;
                break;
        }
    }

    /**
     * Returns the chosen type, 0 until one is picked.
     */
    public int getFeedbackType() {
        return feedbackType;
    }
}
