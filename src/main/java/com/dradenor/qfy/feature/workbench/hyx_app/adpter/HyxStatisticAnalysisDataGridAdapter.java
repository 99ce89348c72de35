package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.StatisticAnalysisGridItemData;

import java.util.List;

/**
 * Grid of statistic figures: the name on top, the value with its unit in a smaller font below.
 */
public class HyxStatisticAnalysisDataGridAdapter extends BaseAdapter {

    private Context context;
    private List<StatisticAnalysisGridItemData> list;

    public HyxStatisticAnalysisDataGridAdapter(Context context, List<StatisticAnalysisGridItemData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // No parent is given, so the inflater does not apply the item root's layout_
            // attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_statistic_analysis_data, null);
            holder = new ViewHolder();
            holder.tv_key = convertView.findViewById(R.id.tv_key);
            holder.tv_value = convertView.findViewById(R.id.tv_value);
            // The holder is kept in the tag so that a reused cell skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StatisticAnalysisGridItemData item = list.get(position);
        holder.tv_key.setText(item.getKey());
        // A null value counts as empty, so the unit is shown by itself.
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getValue() == null ? "" : item.getValue());
        // The unit span starts where the value ends. For example, with value "128" and unit "次"
        // the span covers index 3 to 4.
        int valueLength = builder.length();
        if (!TextUtils.isEmpty(item.getUnit())) {
            builder.append(item.getUnit());
            // true means 10 is in dip units, so the unit keeps its size across screen densities.
            builder.setSpan(new AbsoluteSizeSpan(10, true), valueLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_value.setText(builder);
        return convertView;
    }

    public class ViewHolder {
        TextView tv_key;
        TextView tv_value;
    }
}
