/*
 * Shows a two-level picker built from a JSON array: each top-level object becomes a tappable
 * header, and its "children" are listed in a hidden RecyclerView beneath it. Tapping a header
 * opens or closes its list, and tapping a child returns that child's text and id, plus fieldCode
 * when set, as the activity result and closes the screen. The host calls init with the data, and
 * may call setFieldCode at any time before a child is tapped, because the field is read at tap
 * time.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxListSelectAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceGroupSelectView extends HyxBaseView {

    private ViewGroup resourceGroupSelectView;
    private Context context;
    private ImageView iv_back;
    private LinearLayout ll_parent;
    /**
     * Optional key sent back with the result; when null or empty it is left out of the intent.
     */
    private String fieldCode;

    public ResourceGroupSelectView(Context context) {
        resourceGroupSelectView = (ViewGroup) initializeView(context, R.layout.app_hyx_res_group_select);
        this.context = context;

        iv_back = resourceGroupSelectView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });

        ll_parent = resourceGroupSelectView.findViewById(R.id.ll_parent);

    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public View getResourceGroupSelectView() {
        return resourceGroupSelectView;
    }

    /**
     * Does nothing for a null or empty array; otherwise adds a header and a list to ll_parent for
     * each element, so a second call appends a second copy.
     */
    public void init(JSONArray list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Computed once and reused for the header padding and the lists' left indent.
        int dp15 = (int) UiUtils.dpToPx(context, 15);
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = list.getJSONObject(i);
            TextView tv_first_layer = new TextView(context);
            tv_first_layer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_first_layer.setPadding(dp15, dp15, dp15, dp15);
            tv_first_layer.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_first_layer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // A header without a "text" key stays blank.
            if (jsonObject.containsKey("text")) {
                tv_first_layer.setText(jsonObject.getString("text"));
            }
            tv_first_layer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sel_jt_right, 0);
            // tag true means the group is collapsed
            tv_first_layer.setTag(true);
            ll_parent.addView(tv_first_layer);
            RecyclerView rv = new RecyclerView(context);
            rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rv.setPadding(dp15, 0, 0, 0);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A group with no children still gets an empty RecyclerView without an adapter, so
            // expanding it shows nothing.
            JSONArray children = jsonObject.getJSONArray("children");
            if (children != null && children.size() != 0) {
                // Each child becomes an option, e.g. {"text":"East","id":"7"} yields name East and
                // id 7, which are exactly the extras sent back when it is tapped.
                List<CustomField.Option> optionList = new ArrayList<>();
                for (int j = 0; j < children.size(); j++) {
                    CustomField.Option option = new CustomField.Option();
                    option.setOptionName(children.getJSONObject(j).getString("text"));
                    option.setOptionId(children.getJSONObject(j).getString("id"));
                    optionList.add(option);
                }
                HyxListSelectAdapter adapter = new HyxListSelectAdapter(context, optionList, false);
                adapter.setCallback(new HyxListSelectAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent();
                        intent.putExtra("itemName", optionList.get(position).getOptionName());
                        intent.putExtra("itemId", optionList.get(position).getOptionId());
                        if (!TextUtils.isEmpty(fieldCode)) {
                            intent.putExtra("fieldCode", fieldCode);
                        }
                        ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
                        ActivityManager.finishCurrentActivity();
                    }
                });
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);
            }
            // Every list starts hidden, to match the collapsed tag and the right-pointing drawable
            // already set on its header.
            rv.setVisibility(View.GONE);
            ll_parent.addView(rv);
            tv_first_layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding swaps in the down drawable and shows the list, and collapsing
                    // restores the right drawable and hides it, so tag, icon and visibility change
                    // together.
                    if ((boolean) tv_first_layer.getTag()) {
                        tv_first_layer.setTag(false);
                        tv_first_layer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sel_jt_down, 0);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        tv_first_layer.setTag(true);
                        tv_first_layer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sel_jt_right, 0);
                        rv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}
