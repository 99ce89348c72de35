package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.R;

/**
 * Rows of a drop-down choice list; each row is an Object[] whose first value is shown.
 */
public class FilterItemAdapter2 extends BaseAdapter {
    private final Context context;
    private final Object[] list;

    public FilterItemAdapter2(Context context, Object[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recycler_item_filter_2, parent, false);
        }
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(String.valueOf(((Object[]) list[position])[0]));
        return convertView;
    }
}
