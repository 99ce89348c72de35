/*
 * Lets the user pick a reason and submit a give-up request for one customer. init takes the
 * customer id from the first page arg, wires a 30-character counter to the free-text field and
 * requests the reason tree; the reply sets the mode flag open and the option list, and a local
 * "其它" entry with code reason_other is appended to it. init_view rebuilds every row from the bean
 * flags after each click and shows the free-text area while the reason_other entry is open or
 * selected. Pressing next turns the selection into the codes passed to giveUp, whose reply shows a
 * notice and then closes two screens.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_pbres_reason;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公海客户放入界面
 */
public class AIPubRes_add extends BaseView {
    private String custId = "";
    private LinearLayout listview;
    private List<Bean_pbres_reason> list_pdres_reason = new ArrayList<>();
    /**
     * Set from the reply: 1 means two levels, where top rows expand or collapse and only child
     * rows are selectable; 0 means a flat list where each top row is selectable.
     */
    private int open = 0;
    private TextView tv_info_num;
    private EditText tv_info;
    private ConstraintLayout reason_other;

    @Override
    public void init(Context context, View view, Obj_page_view pageInfo) {
        super.init(context, view, pageInfo);
        if (pageInfo != null) {
            // Returning here leaves the view fields unbound and sends no request.
            if (pageInfo.getArgs().length == 0) {
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            custId = String.valueOf(pageInfo.getArgs()[0]);
            listview = view.findViewById(R.id.list_option);
            reason_other = view.findViewById(R.id.reason_other);
            tv_info = view.findViewById(R.id.tv_info);
            tv_info_num = view.findViewById(R.id.tv_info_num);

            tv_info.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    FQUtils.handler_limit_word(context,tv_info,s,30,start,count,"");
                    // The counter shows the field's length after the limit helper has run, e.g. 12
                    // characters shows "12/30".
                    tv_info_num.setText(tv_info.getText().toString().length() + "/30");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            HandlerNet_shuzhi.giveUpTree(context, 2);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }

    }

    private void init_view() {
        listview.removeAllViews();
        for (Bean_pbres_reason data : list_pdres_reason) {
            // Every entry except the appended reason_other is drawn as a parent, so in two-level
            // mode "其它" gets a checkbox and is picked like a child.
            LinearLayout layout_parent = make_child(data, !data.getOptionCode().equals("reason_other"));
            listview.addView(layout_parent);
            // Children are drawn right after their parent and only while it is expanded, so
            // collapsing hides them without clearing their selection.
            if (open == 1) { // 两级选项
                if (data.getChild().size() > 0 && data.isOpen()) {
                    // 创建子菜单
                    for (Bean_pbres_reason child : data.getChild()) {
                        LinearLayout layout_child = make_child(child,false);
                        listview.addView(layout_child);
                    }
                }
            }
            // Toggles the free-text area; HandlerClick later reads this visibility to decide
            // whether "other" was chosen.
            if (data.getOptionCode().equals("reason_other")) {
                if (data.isOpen() || data.isSel()) {
                    reason_other.setVisibility(View.VISIBLE);
                } else {
                    reason_other.setVisibility(View.GONE);
                }
            }
        }
    }

    private LinearLayout make_child(final Bean_pbres_reason bean_pbres_reason, final Boolean parent) {
        LinearLayout layout_parent = new LinearLayout(context);
        layout_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int dp_15 = (int) UiUtils.dpToPx(context, 15);
        // Parents and the reason_other entry get 15dp left padding; children get 30dp so they sit
        // indented under their parent.
        if (bean_pbres_reason.getOptionCode().equals("reason_other") || parent) {
            layout_parent.setPadding(dp_15, 0, dp_15, 0);
        } else {
            // 子项左边距加大点
            int dp_30 = Utils.dp2px(context,30);
            layout_parent.setPadding(dp_30, 0, dp_15, 0);
        }
        layout_parent.setOrientation(LinearLayout.HORIZONTAL);
        layout_parent.setGravity(Gravity.CENTER_VERTICAL);
        layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击事件
                if (open == 1) { // 两级选项
                    if (parent) { // 点击了大标题
                        // Expanding a parent changes only its open flag and leaves every selection
                        // as it was.
                        bean_pbres_reason.setOpen(!bean_pbres_reason.isOpen());
                    } else { // 点击了子标题
                        // Single choice: every flag in the whole tree is cleared and then the
                        // clicked one toggled, so the click always leaves exactly that row
                        // selected; a second click does not deselect it.
                        for (Bean_pbres_reason data : list_pdres_reason) {
                            data.setSel(false);
                            for (Bean_pbres_reason child : data.getChild()) {
                                child.setSel(false);
                            }
                        }
                        bean_pbres_reason.setSel(!bean_pbres_reason.isSel());
                    }
                } else {
                    for (Bean_pbres_reason data : list_pdres_reason) {
                        data.setSel(false);
                        for (Bean_pbres_reason child : data.getChild()) {
                            child.setSel(false);
                        }
                    }
                    bean_pbres_reason.setSel(!bean_pbres_reason.isSel());
                }
                // The whole list is rebuilt from the beans, which also refreshes arrows,
                // checkboxes and the free-text area.
                init_view();
            }
        });
        // Two-level parents show the name first and an arrow for open state; child and flat rows
        // show a checkbox first, then a smaller indented name.
        if (open == 1) {  // 两级选项
            if (parent) {
                TextView tv_name = new TextView(context);
                tv_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_name.setText(bean_pbres_reason.getOptionName());
                layout_parent.addView(tv_name);

                ImageView iv_expand = new ImageView(context);
                if (bean_pbres_reason.isOpen()) {
                    iv_expand.setBackgroundResource(R.drawable.sel_jt_down);
                } else {
                    iv_expand.setBackgroundResource(R.drawable.sel_jt_right);
                }
                layout_parent.addView(iv_expand);
            } else {
                ImageView iv_expand = new ImageView(context);
                if (bean_pbres_reason.isSel()) {
                    iv_expand.setBackgroundResource(R.drawable.checked_2);
                } else {
                    iv_expand.setBackgroundResource(R.drawable.uncheck_2);
                }
                layout_parent.addView(iv_expand);
                TextView tv_name = new TextView(context);
                tv_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_name.setText(bean_pbres_reason.getOptionName());
                tv_name.setPadding(Utils.dp2px(context,10),0,0,0);
                layout_parent.addView(tv_name);
            }
        } else {// 单级选项
            ImageView iv_expand = new ImageView(context);
            if (bean_pbres_reason.isSel()) {
                iv_expand.setBackgroundResource(R.drawable.checked_2);
            } else {
                iv_expand.setBackgroundResource(R.drawable.uncheck_2);
            }
            layout_parent.addView(iv_expand);
            TextView tv_name = new TextView(context);
            tv_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_name.setText(bean_pbres_reason.getOptionName());
            tv_name.setPadding(Utils.dp2px(context,10),0,0,0);
            layout_parent.addView(tv_name);
        }
        return layout_parent;
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_next) {
            String reshion = "";
            String identification = "";
            String identificationTwo = "";
            // A selected child gives its parent's code and its own code; in flat mode a selected
            // top row gives its code, except reason_other. Selection is exclusive, so at most one
            // row sets these values.
            for (Bean_pbres_reason data : list_pdres_reason) {
                for (Bean_pbres_reason child : data.getChild()) {
                    if (child.isSel()) {
                        identification = data.getOptionCode();
                        identificationTwo = child.getOptionCode();
                    }
                }
                if (data.isSel() && open == 0 && !data.getOptionCode().equals("reason_other")) {
                    identification = data.getOptionCode();
                }
            }

            // A visible free-text area means "其它" is selected: the typed text becomes the reason
            // and the code is "other"; with nothing typed, submission is refused.
            if (reason_other.getVisibility() == View.VISIBLE) {
                if (tv_info.getText().toString().isEmpty()) {
                    Utils_alert.showToast(context, "请选择或填写原因");
                    return;
                }
                reshion = tv_info.getText().toString();
                identification = "other";
            } else if (identification.isEmpty()) {
                Utils_alert.showToast(context, "请选择或填写原因");
                return;
            }
            HandlerNet_shuzhi.giveUp(context, custId, reshion, identification, identificationTwo);
        }
    }

    @Override
    public void HandlerNet(String method, JSONObject jsonObject) {
        super.HandlerNet(method, jsonObject);
        if (method.equals("giveUpTree")) {
            // 获取原因回传
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                // open must be set before init_view runs, because make_child and the click
                // handlers branch on it.
                open = data.getInt("open");
                list_pdres_reason = FQJsonToObj.JsonToObj(data.getJSONArray("options"), Bean_pbres_reason.class);
                Bean_pbres_reason other = new Bean_pbres_reason();
                other.setOptionName("其它");
                other.setOptionCode("reason_other");
                // The "其它" entry is appended again after each reply, since the server list
                // replaces the old one.
                list_pdres_reason.add(other);
                init_view();
            }
        }
        if (method.equals("giveUp")) {
            String msg = "放入公海成功";
            // The server message, if present, replaces the default success text.
            if (jsonObject.has("msg")) {// 可能会返回msg
                msg = jsonObject.getString("msg");
            }
            // The listener ignores the button text, so either button refreshes the lists and
            // closes.
            Utils_alert.shownoticeview(context, "", msg, "取消", "确定", new OnAlertClickListener() {
                @Override
                public void OnClick(String text) {
                    // 刷新列表数据
                    AICust.Refresh = true;
                    SearchViewSecondV.Refresh = true;
                    // Flags both list screens to refresh, then closes this screen and the one
                    // under it.
                    ActivityManager.finishTwoActivity();
                }
            });
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
