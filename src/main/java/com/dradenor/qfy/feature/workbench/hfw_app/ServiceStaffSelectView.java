/*
 * Shows staff grouped under collapsible headers and lets the user pick one person, or many when
 * isMultiChoose is set. init turns a JSON array of groups into pairs of views added to ll_parent:
 * a header row, then a RecyclerView of that group's staff that stays hidden until the header arrow
 * opens it. In multi mode every group adapter writes into the one shared selectedList, the header
 * check selects or clears a whole group, and the confirm button is shown. In single mode a tap on
 * a staff row goes straight to the Callback.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.ListSelectAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.dradenor_library.util.ListUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ServiceStaffSelectView extends HfwBaseView {
    private LinearLayout ll_parent;
    private TextView tv_confirm;

    public boolean isMultiChoose;
    /**
     * Shared by all group adapters in multi mode, so it holds picks from every group; in single
     * mode nothing here adds to it.
     */
    public List<SelectBean> selectedList;

    public ServiceStaffSelectView(Context context, boolean isMultiChoose) {
        this.context = context;
        this.isMultiChoose = isMultiChoose;

        contentView = initializeView(context, R.layout.app_hfw_service_staff_select);

        //sub view of the content
        titleBar = (TitleBar) contentView.findViewById(R.id.titleBar);
        //set the title bar
        titleBar.setViewVisible(true, false, false, false, false)
                .setTitleTvText(this.context.getString(R.string.choose_service_staff))
                .setLeftImage(R.drawable.back)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board);
        ll_parent = contentView.findViewById(R.id.ll_parent);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);

        selectedList = new ArrayList<>();
        // In single mode a pick is reported through the Callback on tap, so the confirm button is
        // hidden.
        if (this.isMultiChoose) {
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        titleBar.setClickListener(listener);
        tv_confirm.setOnClickListener(listener);
    }

    /**
     * Each call appends groups after any already added, since ll_parent is never cleared; null or
     * empty input adds nothing.
     */
    public void init(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) return;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            View viewGroupItem = LayoutInflater.from(context).inflate(R.layout.app_hfw_group_item_layout, null);
            ConstraintLayout cl_group = viewGroupItem.findViewById(R.id.cl);
            // The header is read by child order: child 0 is the check icon, shown only in multi
            // mode, and child 1 is the group name text.
            if (isMultiChoose) {
                cl_group.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                cl_group.getChildAt(0).setVisibility(View.GONE);
            }
            if (jsonObject.containsKey("groupName")) {
                ((TextView) cl_group.getChildAt(1)).setText(jsonObject.getString("groupName"));
            }
            ImageView iv_arrow_group = viewGroupItem.findViewById(R.id.iv_arrow);
            // Both tags start true: on the header true means the group is not fully selected, so
            // the next tap selects it, and on the arrow true means the list is collapsed.
            cl_group.setTag(true);
            iv_arrow_group.setTag(true);

            RecyclerView rv = new RecyclerView(context);
            rv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Each staff entry's "value" becomes the id and "name" the label; a group without
            // "staffs" still gets a header over an empty list.
            JSONArray staffsJsonArray = jsonObject.getJSONArray("staffs");
            List<SelectBean> optionList = new ArrayList<>();
            if (staffsJsonArray != null) {
                for (int j = 0; j < staffsJsonArray.size(); j++) {
                    SelectBean selectBean = new SelectBean();
                    selectBean.setId(staffsJsonArray.getJSONObject(j).getString("value"));
                    selectBean.setName(staffsJsonArray.getJSONObject(j).getString("name"));
                    optionList.add(selectBean);
                }
            }
            ListSelectAdapter listSelectAdapter = new ListSelectAdapter(context, optionList, isMultiChoose);
            listSelectAdapter.setItemBackgroundResId(R.color.light_gray_8);
            // In multi mode the adapter is given the header row and the shared list; in single
            // mode it reports taps, which are mapped back to a SelectBean through optionList by
            // position.
            if (isMultiChoose) {
                listSelectAdapter.setExternalSelectConstraintLayout(cl_group);
                listSelectAdapter.setExternalSelectList(selectedList);
            } else {
                listSelectAdapter.setCallback(new ListSelectAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (ServiceStaffSelectView.this.callback != null) {
                            ServiceStaffSelectView.this.callback.onItemSingleChoose(optionList.get(position));
                        }
                    }
                });
            }
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(listSelectAdapter);
            rv.setVisibility(View.GONE);

            // Header and list are added as a pair, so the children of ll_parent alternate header,
            // list, header, list.
            ll_parent.addView(viewGroupItem);
            ll_parent.addView(rv);

            iv_arrow_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Boolean) iv_arrow_group.getTag()) {
                        iv_arrow_group.setTag(false);
                        iv_arrow_group.setImageResource(R.drawable.arrow_up);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        iv_arrow_group.setTag(true);
                        iv_arrow_group.setImageResource(R.drawable.arrow_down);
                        rv.setVisibility(View.GONE);
                    }
                }
            });
            if (isMultiChoose) {
                cl_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a group adds all its staff to the shared list and removes
                        // repeats, since some may already be picked; unselecting removes every one
                        // of this group's staff, including any picked one by one, and the status
                        // given to the adapter redraws the rows.
                        if ((Boolean) cl_group.getTag()) {
                            cl_group.setTag(false);
                            ((ImageView) cl_group.getChildAt(0)).setImageResource(R.drawable.checked_2);
                            selectedList.addAll(optionList);
                            ListUtils.listDeduplication(selectedList);//deduplication
                            listSelectAdapter.setStatus(1);
                            listSelectAdapter.notifyDataSetChanged();
                        } else {
                            cl_group.setTag(true);
                            ((ImageView) cl_group.getChildAt(0)).setImageResource(R.drawable.uncheck_2);
                            selectedList.removeAll(optionList);
                            listSelectAdapter.setStatus(2);
                            listSelectAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


    /**
     * Only used in single mode; while it is null, a tap on a staff row reaches nothing outside
     * this view.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemSingleChoose(SelectBean selectBean);
    }

}
