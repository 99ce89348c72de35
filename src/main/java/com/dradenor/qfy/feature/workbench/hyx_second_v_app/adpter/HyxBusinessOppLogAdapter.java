/*
 * Shows business-opportunity log entries as a vertical timeline in a RecyclerView, one row per
 * entry with action name, account, time and content. Rows are bound by position from the list
 * given to the constructor. update replaces that list's contents in place and redraws all rows.
 * The connector lines above and below each row's dot are hidden at the ends, so the timeline
 * starts at the first entry and stops at the last.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppLogBeanResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxBusinessOppLogAdapter extends RecyclerView.Adapter<HyxBusinessOppLogAdapter.ViewHolder>{

    private LayoutInflater layoutInflater;
    private List<BusinessOppLogBeanResponse> list;
    private Context context;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat2;

    public HyxBusinessOppLogAdapter(Context context, List<BusinessOppLogBeanResponse> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        // The first pattern is the display format, down to minutes; the second is the input
        // format, with seconds.
        this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_business_opp_log, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Each field is set on both branches because recycled holders keep the previous row's
        // text.
        if(!TextUtils.isEmpty(list.get(i).getOperateName())) {
            viewHolder.tv_action.setText(list.get(i).getOperateName());
        } else {
            viewHolder.tv_action.setText("");
        }

        if(!TextUtils.isEmpty(list.get(i).getInputAcc())) {
            viewHolder.tv_name.setText(list.get(i).getInputAcc());
        } else {
            viewHolder.tv_name.setText("");
        }

        if(!TextUtils.isEmpty(list.get(i).getInputTime())) {
            try {
                // The input time is parsed with seconds and shown without them, so 14:05:33
                // becomes 14:05.
                Date date = simpleDateFormat2.parse(list.get(i).getInputTime());
                viewHolder.tv_time.setText(simpleDateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.tv_time.setText("");
        }

        if(!TextUtils.isEmpty(list.get(i).getContent())) {
            viewHolder.tv_description.setText(list.get(i).getContent());
        } else {
            viewHolder.tv_description.setText("");
        }

        if (i == 0) {
            viewHolder.view_vertical_line_1.setVisibility(View.GONE);
        }
        else {
            viewHolder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }

        if (i == list.size() - 1) {
            viewHolder.view_vertical_line_2.setVisibility(View.GONE);
        }
        else {
            viewHolder.view_vertical_line_2.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_circle;  // 圆点分割线
        View view_vertical_line_1;  // 竖线分割线
        View view_vertical_line_2;  // 竖线分割线
        TextView tv_action;  // 动作
        TextView tv_name;  // 用户名
        TextView tv_time;  // 时间
        TextView tv_description;  // 操作描述

        public ViewHolder(View view) {
            super(view);
            view_circle = view.findViewById(R.id.view_circle);
            view_vertical_line_1 = view.findViewById(R.id.view_vertical_line_1);
            view_vertical_line_2 = view.findViewById(R.id.view_vertical_line_2);
            tv_action = view.findViewById(R.id.tv_action);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_description = view.findViewById(R.id.tv_description);

        }
    }

    /**
     * The new items are copied into the list the adapter already holds, so the list object first
     * passed to the constructor changes too, and every row is rebound.
     */
    public void update(List<BusinessOppLogBeanResponse> beans) {
        this.list.clear();
        this.list.addAll(beans);
        notifyDataSetChanged();
    }

    // 获取list
    public List<BusinessOppLogBeanResponse> getList() {
        // Returns the live backing list, so changing it changes what later binds show.
        return this.list;
    }
}
