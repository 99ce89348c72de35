/*
 * Lets the user pick a work order category from a tree, one level at a time. The list starts empty
 * until a caller passes the top level to update. Tapping an item with children saves a copy of the
 * current level on the lists stack and shows those children. Tapping a leaf returns its id and
 * name as the activity result and finishes the activity. The left title text steps back one level,
 * or finishes the activity when already at the top.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.WorkOrderTypeAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderType;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：工单分类
 */
public class WorkOrderTypeView extends HfwBaseView {

    private WorkOrderTypeAdapter workOrderTypeAdapter;

    private List<WorkOrderType> workOrderTypeList;

    /**
     * Current depth. After each push or pop it equals lists.size(), and lists stays null until the
     * first drill-down.
     */
    public int level;
    public List<List<WorkOrderType>> lists;

    public WorkOrderTypeView(Context context) {
        contentView = initializeView(context, R.layout.app_hfw_work_order_type);
        this.context = context;
        titleBar = contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText("工单分类")
                .setLeftTvText(this.context.getString(R.string.cancel))
                .setLeftTvTextColor(this.context.getResources().getColor(R.color.light_gray_6));
        rv = contentView.findViewById(R.id.rv);
        workOrderTypeList = new ArrayList<>();
        workOrderTypeAdapter = new WorkOrderTypeAdapter(this.context, workOrderTypeList);
        initAdapter(workOrderTypeAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));

        workOrderTypeAdapter.setCallback(new WorkOrderTypeAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // A null or empty child list marks a leaf, which ends the selection.
                if (workOrderTypeList.get(position).getChildList() == null || workOrderTypeList.get(position).getChildList().size() == 0) {
                    String itemId = workOrderTypeList.get(position).getId();
                    String itemName = workOrderTypeList.get(position).getName();
                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("itemName", itemName);
                    ((BaseActivity) WorkOrderTypeView.this.context).setResult(BaseActivity.RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                } else {
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }
                    // A copy is needed because update clears workOrderTypeList in place; storing
                    // the list itself would leave an empty entry on the stack.
                    List<WorkOrderType> list = new ArrayList<>();
                    list.addAll(workOrderTypeList);
                    lists.add(list);
                    // The push has to happen before update replaces the displayed list, or the
                    // level being left is lost.
                    update(workOrderTypeList.get(position).getChildList());
                    level++;
                }
            }
        });

        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left title text is handled; clicks on other views are ignored.
                if (v.getId() == R.id.tv_left) {
                    if (level == 0) {
                        ActivityManager.finishCurrentActivity();
                    } else {
                        // Example: at level 2 the stack is [top, middle]. level becomes 1,
                        // lists.get(1) (middle) is shown and then removed, leaving [top] so that
                        // level equals size again.
                        level--;
                        update(lists.get(level));
                        lists.remove(level);
                    }
                }
            }
        });
    }


    private void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
    }

    public void update(List<WorkOrderType> workOrderTypeList) {
        // Stored copies are separate lists, so clearing the displayed list does not empty the
        // level being restored.
        this.workOrderTypeList.clear();
        this.workOrderTypeList.addAll(workOrderTypeList);
        workOrderTypeAdapter.notifyDataSetChanged();
    }
}
