/*
 * Holds a RecyclerView of work order records. The constructor only inflates the layout, so init()
 * must run before update(). init() binds the list view, creates the backing list and adapter and
 * sets the public init flag. update replaces the whole contents in place and tells the adapter to
 * redraw.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.WorkOrderRecordAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：工单记录
 */
public class WorkOrderRecordView extends HyxBaseView {

    private WorkOrderRecordAdapter workOrderRecordAdapter;
    private List<WorkOrderRecordBeanResponse> workOrderRecordList;

    /**
     * True only after init() has completed; the constructor leaves it false.
     */
    public boolean init;

    public WorkOrderRecordView(Context mContext) {
        this.mContext = mContext;
        contentView = initializeView(mContext, R.layout.app_hfw_work_order_record);
    }

    public void init() {
        rv = contentView.findViewById(R.id.rv_work_order_record);
        workOrderRecordList = new ArrayList<>();
        // The adapter keeps this same list instance, which is why update mutates it instead of
        // assigning a new list.
        workOrderRecordAdapter = new WorkOrderRecordAdapter(mContext, workOrderRecordList);
        initAdapter(workOrderRecordAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));

        init = true;
    }

    public void update(List<WorkOrderRecordBeanResponse> list) {
        // Clearing and refilling keeps the adapter's reference valid. A null argument makes addAll
        // throw NullPointerException after the list has already been cleared.
        workOrderRecordList.clear();
        workOrderRecordList.addAll(list);
        workOrderRecordAdapter.notifyDataSetChanged();
    }
}
