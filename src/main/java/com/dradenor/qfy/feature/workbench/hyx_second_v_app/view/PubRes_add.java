/*
 * Moves a customer into a public pool (公海) with a reason chosen from a server-supplied list or
 * typed in by the user. init reads the customer id and a type from the page args, binds the views,
 * and requests the reason tree and the pool list. HandlerNet stores the reasons and the display
 * mode, then redraws through init_view, which builds rows with make_child; row clicks change flags
 * on the reason beans and redraw. HandlerClick reads those flags, the free-text box and poolId,
 * then sends removeCust. The removeCust reply opens a dialog that flags other screens for refresh
 * and closes activities; poolId comes either from a single-pool reply or from the picker result in
 * onActivityResult.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_pbres_reason;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class PubRes_add extends BaseView {

    private String custId = "";
    /**
     * Sent with both giveupTree and removeCust; after success, 1 decrements the shared customer
     * counters and finishes one activity, while any other value finishes two.
     */
    private int type = 1;
    /**
     * Empty until getPoolList returns exactly one pool or the pool picker returns request 65; sent
     * unchanged with removeCust.
     */
    private String poolId = "";
    private TextView tv_gh;
    private LinearLayout btn_gh;
    /**
     * Top-level reasons from giveupTree plus a locally appended "reason_other" entry, always last;
     * child beans hold second-level reasons. Selection and expansion flags live on these beans,
     * and init_view redraws from them alone.
     */
    private List<Bean_pbres_reason> list_pdres_reason = new ArrayList<>();
    /**
     * Display mode from the giveupTree reply: 1 draws parents as expandable headers whose children
     * carry checkboxes; any other value draws each top-level reason as a checkbox and never draws
     * children.
     */
    private int open = 0;
    private LinearLayout listview;
    private ConstraintLayout reason_other;
    private EditText tv_info;
    private TextView tv_info_num;

    @Override
    public void init(final Context context, View view, Obj_page_view args) {
        super.init(context, view, args);
        if (args != null) {
            // An empty args array stops here, before any view is bound or any request is sent.
            if (args.getArgs().length == 0){
                Utils_alert.showToast(context,"数据异常 args=0");
                return;
            }
            // Converted with String.valueOf, so a numeric id arrives as its decimal text, e.g. 123
            // becomes "123".
            custId = String.valueOf(args.getArgs()[0]);

            // The cast unboxes through Integer, so the second arg must be an Integer; another
            // boxed type such as Long throws ClassCastException.
            type = (int) args.getArgs()[1];

            btn_gh = (LinearLayout) view.findViewById(R.id.btn_gh);
            listview = (LinearLayout) view.findViewById(R.id.list_option);
            tv_gh = (TextView) view.findViewById(R.id.tv_gh);
            reason_other = view.findViewById(R.id.reason_other);
            tv_info = view.findViewById(R.id.tv_info);
            tv_info_num = view.findViewById(R.id.tv_info_num);
            // Caps the free-text reason at 30 characters through handler_limit_word and keeps the
            // counter current, e.g. 12 typed characters show "12/30".
            tv_info.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    FQUtils.handler_limit_word(context, tv_info, s, 30, start, count, "");
                    tv_info_num.setText(tv_info.getText().toString().length() + "/30");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Replies arrive in HandlerNet keyed by "giveupTree" and "getPoolList".
            HandlerNet_hyx.giveupTree(context, type);

            HandlerNet_hyx.getPoolList(context);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * Rebuilds every row from the beans on each call, so a click only flips flags and calls this
     * again instead of patching views. The "reason_other" entry is passed as a non-parent, so in
     * tree mode it is drawn as a checkbox row. The free-text panel is shown whenever that entry is
     * open or selected.
     */
    private void init_view() {
        listview.removeAllViews();
        for (Bean_pbres_reason r : list_pdres_reason) {

            LinearLayout ll = make_child(r,!r.getOptionCode().equals("reason_other"));

            listview.addView(ll);

            // Children go directly under their parent only in tree mode and only while that parent
            // is expanded.
            if (open == 1 && r.getChild().size() > 0 && r.isOpen()) {//有子项目
                for (Bean_pbres_reason c : r.getChild()) {
                    LinearLayout ll2 = make_child(c, false);
                    listview.addView(ll2);
                }
            }

            if (r.getOptionCode().equals("reason_other")) {
                if (r.isOpen() || r.isSel())
                    reason_other.setVisibility(View.VISIBLE);
                else
                    reason_other.setVisibility(View.GONE);
            }

        }
    }

    /**
     * isparent is true for every top-level reason except "reason_other". Each row is 50dp tall;
     * parents and the other entry get 15dp side padding, while children get a 30dp left inset to
     * show nesting.
     */
    private LinearLayout make_child(final Bean_pbres_reason r, final Boolean isparent) {
        // 定义一个线性布局，设置它的参数
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding = (int) UiUtils.dpToPx(context, 15);
        if (r.getOptionCode().equals("reason_other") || isparent)
            ll.setPadding(padding, 0, padding, 0);
        else
            ll.setPadding(Utils.dp2px(context, 30), 0, padding, 0);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flat mode, and leaf rows in tree mode, use single selection: every parent and
                // child flag is cleared first, so the toggle always sets r to selected, and
                // tapping a selected row again keeps it selected.
                if (open != 1) {
                    for (Bean_pbres_reason r : list_pdres_reason) {
                        r.setSel(false);
                        for (Bean_pbres_reason c : r.getChild()) {
                            c.setSel(false);
                        }
                    }
                    r.setSel(!r.isSel());
                } else {
                    // Tapping a tree header only expands or collapses it and never selects it. In
                    // tree mode the reason code must therefore come from a child or from the
                    // free-text entry.
                    if (isparent)
                        r.setOpen(!r.isOpen());

                    else {
                        for (Bean_pbres_reason r : list_pdres_reason) {
                            r.setSel(false);
                            for (Bean_pbres_reason c : r.getChild()) {
                                c.setSel(false);
                            }
                        }
                        r.setSel(!r.isSel());
                    }
                }
                // Redrawing after every change keeps the checkboxes, arrows and free-text panel in
                // step with the flags.
                init_view();
            }
        });

        // Flat mode draws a checkbox followed by a 14sp label. In tree mode, headers draw a 16sp
        // label with a down arrow when open or a right arrow when closed; leaves use the same
        // checkbox layout as flat mode.
        if (open != 1) {
            ImageView img = new ImageView(context);
            if (r.isSel()) {
                img.setBackgroundResource(R.drawable.checked_2);
            } else {
                img.setBackgroundResource(R.drawable.uncheck_2);
            }
            ll.addView(img);

            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(context.getResources().getColor(R.color.light_black));
            tv.setText(r.getOptionName());
            tv.setPadding(Utils.dp2px(context, 10), 0, 0, 0);
            ll.addView(tv);
        } else {
            if (isparent) {
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(context.getResources().getColor(R.color.light_black));
                tv.setText(r.getOptionName());
                ll.addView(tv);

                ImageView img = new ImageView(context);
                if (r.isOpen()) {
                    img.setBackgroundResource(R.drawable.sel_jt_down);
                } else {
                    img.setBackgroundResource(R.drawable.sel_jt_right);
                }
                ll.addView(img);
            } else {
                ImageView img = new ImageView(context);
                if (r.isSel()) {
                    img.setBackgroundResource(R.drawable.checked_2);
                } else {
                    img.setBackgroundResource(R.drawable.uncheck_2);
                }
                ll.addView(img);

                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(context.getResources().getColor(R.color.light_black));
                tv.setText(r.getOptionName());
                tv.setPadding(Utils.dp2px(context, 10), 0, 0, 0);
                ll.addView(tv);
            }
        }
        return ll;
    }

    /**
     * Handles only request code 65, the pool picker launched from btn_gh: itemName labels the
     * button and itemId becomes poolId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 65) {
                    String name = data.getStringExtra("itemName");
                    String id = data.getStringExtra("itemId");
                    tv_gh.setText(name);
                    poolId = id;
                }

            }
        }
    }

    @Override
    public void HandlerClick(int iosr) {
        super.HandlerClick(iosr);
        if (iosr == R.id.btn_next) {
            // A pool is required only while the picker is visible, meaning two or more pools came
            // back. With exactly one, poolId is already set; with none, it stays empty and is sent
            // as-is.
            if (poolId.isEmpty() && btn_gh.getVisibility() == View.VISIBLE) {
                Utils_alert.showToast(context, "请选择公海");
                return;
            }

            String r = "";
            int isdis = 0;
            String code = "";

            // A selected child gives code = parent code, r = child code and isdis = the child's
            // isPutRecycle. In flat mode a selected parent gives code and isdis only, with r left
            // empty. Example: child "C1" under "P1" with isPutRecycle 1 yields code "P1", r "C1",
            // isdis 1.
            for (Bean_pbres_reason p : list_pdres_reason) {
                for (Bean_pbres_reason c : p.getChild()) {
                    if (c.isSel()) {
                        code = p.getOptionCode();
                        r = c.getOptionCode();
                        isdis = c.getIsPutRecycle();
                    }
                }

                if (p.isSel() && open == 0 && !p.getOptionCode().equals("reason_other")) {
                    code = p.getOptionCode();
                    isdis = p.getIsPutRecycle();
                }
            }

            // The panel is visible only when the other entry is selected or open. In that case the
            // typed text replaces r and code is sent empty; the guard lets the request through
            // when either the text or r is non-empty.
            if (reason_other.getVisibility() == View.VISIBLE) {
                if (tv_info.getText().toString().isEmpty() && r.isEmpty()) {
                    Utils_alert.showToast(context, "请选择或填写原因");
                    return;
                }

                r = tv_info.getText().toString();
                code = "";
            } else {
                // Without the panel, an empty code means nothing was picked, and this includes
                // having only expanded a header in tree mode.
                if (code.isEmpty()) {
                    Utils_alert.showToast(context, "请选择或填写原因");
                    return;
                }
            }

            HandlerNet_hyx.removeCust(context, type, custId, r, code, isdis, poolId);

        } else if (iosr == R.id.btn_gh) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 65, new Obj_page_view(new Sel_Pool(), -1, "选择公海"));
        }
    }

    @Override
    public void HandlerNet(String response, JSONObject jo) {
        super.HandlerNet(response, jo);
        // A missing data object returns early and keeps the previous list and mode. Otherwise the
        // list is replaced from data.options and the local "其它" entry is appended, so it always
        // ends the list.
        if (response.equals("giveupTree")) {
            JSONObject data = jo.getJSONObject("data");
            if (null == data) return;
            open = data.getInt("open");
            list_pdres_reason = FQJsonToObj.JsonToObj(data.getJSONArray("options"), Bean_pbres_reason.class);
            Bean_pbres_reason other = new Bean_pbres_reason();
            other.setOptionName("其它");
            other.setOptionCode("reason_other");
            list_pdres_reason.add(other);
            init_view();
        }

        if (response.equals("getPoolList")) {

            JSONArray data = jo.getJSONArray("data");
            // Exactly one pool is chosen silently. Two or more reveal the picker, and a null or
            // empty array hides it.
            if (null != data && data.size() == 1)
                poolId = data.getJSONObject(0).getString("poolId");

            if (null != data && data.length() >= 2)
                btn_gh.setVisibility(View.VISIBLE);
            else
                btn_gh.setVisibility(View.GONE);
        }

        if (response.equals("removeCust")) {
            // Shown when the reply carries no msg field.
            String msg = "放入公海成功";
            if (jo.has("msg"))
                msg = jo.getString("msg");

            // The listener ignores which button was pressed, so both 取消 and 确定 run the follow-up.
            // It sets refresh flags on Cust, SearchViewSecondV and WaitHome. Type 1 also
            // decrements FQUtils.index_cust and num_cust and sets Cust_Info.isHandlerNext before
            // finishing the current activity; other types finish two activities.
            Utils_alert.shownoticeview(context, "", msg, "取消", "确定", new OnAlertClickListener() {
                @Override
                public void OnClick(String k) {
                    Cust.Refresh = true;
                    SearchViewSecondV.Refresh = true;
                    WaitHome.Refresh = true;
                    if (type == 1) {
                        FQUtils.index_cust--;
                        FQUtils.num_cust--;
                        Cust_Info.isHandlerNext = true;
                        ActivityManager.finishCurrentActivity();
                    } else {
                        ActivityManager.finishTwoActivity();
                    }
                }
            });
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
