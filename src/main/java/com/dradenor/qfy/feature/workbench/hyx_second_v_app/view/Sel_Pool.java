/*
 * Lists the available pools and returns the tapped one to whoever opened this page. init lays out
 * a scroll container and starts HandlerNet_hyx.getPoolList. The answer arrives in HandlerNet under
 * the action getPoolList, which turns the data array into id/name pairs and then either shows an
 * empty-state placeholder or draws the rows. A tap delivers itemName and itemId straight to the
 * requesting view's onActivityResult, or sets them as the activity result when there is no
 * requesting view, and then finishes the activity.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：池列表选择 <br>
 */
public class Sel_Pool extends BaseView {
    /**
     * Holds one row and one divider per pool.
     */
    private LinearLayout listview;
    /**
     * Scroll view, hidden while the empty placeholder is shown.
     */
    private ScrollView pd_listview;
    private String custId = "";
    /**
     * Empty-state placeholder. It is non-null only while attached beside the scroll view, so it is
     * added at most once and removed once.
     */
    private LinearLayout view_null = null;

    /**
     * Each entry is {poolId, poolName}. On tap, index 0 becomes itemId and index 1 becomes
     * itemName.
     */
    private List<String[]> list = new ArrayList<>();
    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        //组件布局
        pd_listview = new ScrollView(context);
        pd_listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout) view).addView(pd_listview);
        listview = new LinearLayout(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listview.setOrientation(LinearLayout.VERTICAL);
        pd_listview.addView(listview);

        //获取业务数据
        if (context != null && obj_page_view != null) {
            HandlerNet_hyx.getPoolList(context);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerNet(String action, JSONObject result_json) {
        // super runs first for every action. Only getPoolList is handled here.
        super.HandlerNet(action, result_json);
        if (action.equals("getPoolList")) {
            JSONArray array = result_json.getJSONArray("data");
            // A missing data array adds no pools, so the empty-state branch follows if list holds
            // nothing yet.
            if(array != null){
                for(int i=0; i<array.length(); i++){
                    JSONObject json = array.getJSONObject(i);
                    // Pairs are appended to whatever list already holds.
                    list.add(new String[]{json.getString("poolId"), json.getString("poolName")});
                }
            }
            if (list == null || list.size() == 0) {
                pd_listview.setVisibility(View.GONE);
                // The placeholder goes into the scroll view's parent, cast to LinearLayout, and is
                // created only once.
                if (view_null == null) {
                    view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无数据");
                    ((LinearLayout) pd_listview.getParent()).addView(view_null);
                }
                return;
            }
            // Detaching the placeholder before showing rows keeps only one of the two on screen.
            if (view_null != null) {
                ((LinearLayout) pd_listview.getParent()).removeView(view_null);
                view_null = null;
            }
            pd_listview.setVisibility(View.VISIBLE);
            init_view();
        }
    }

    private void init_view() {
        // Clears earlier rows so each call redraws everything in list.
        listview.removeAllViews();
        listview.setGravity(Gravity.TOP | Gravity.LEFT);
        for (String[] bean : list) {
            LinearLayout ll = make_child(bean);
            listview.addView(ll);
            ImageView gg = new ImageView(context);
            gg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
            gg.setBackgroundColor(0xffe6e6e6);
            listview.addView(gg);
        }
    }

    /**
     * Builds one tappable row showing the pool name. The whole padded row takes the tap, not just
     * the text.
     */
    private LinearLayout make_child(final String[] bean) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int i = (int) UiUtils.dpToPx(context, 15);
        ll.setPadding(i, Utils.dp2px(context, 10), i, Utils.dp2px(context, 10));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("itemName", bean[1]);
                intent.putExtra("itemId", bean[0]);
                // When the page was opened for a specific view, the result goes straight to that
                // view with the stored request code. Otherwise it is set on the hosting
                // BaseActivity. In both cases the current activity is finished next.
                if(obj_page_view.getRequestView()!=null)
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, intent);
                else
                    ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
                ActivityManager.finishCurrentActivity();
            }
        });

        TextView name = new TextView(context);
        name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        name.setTextColor(context.getResources().getColor(R.color.light_black));
        name.setText(bean[1]);
        ll.addView(name);

        return ll;
    }

    @Override
    public void clean() {
        super.clean();
    }

}
