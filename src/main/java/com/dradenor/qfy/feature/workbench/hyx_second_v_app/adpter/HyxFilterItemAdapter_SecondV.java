/*
 * Shows a grid of option chips and tracks which ones are picked, in one of two modes chosen by
 * setStyle. In single-choice mode the one picked row is selectedPosition, or -1 for none, and each
 * click also reports the position to the Callback. In multiple-choice mode selectedMap holds the
 * picked positions with their option values, and no callback is made. Each click changes that
 * state and calls notifyDataSetChanged, so getView repaints every chip: blue with white text when
 * picked, light gray otherwise.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyxFilterItemAdapter_SecondV extends BaseAdapter {

    private Context context;
    private int itemHeight;
    private int itemWidth;
    private List<EditItemSecondV.Option> list;
    private EditItemSecondV filterItem;

    public Map<Integer, String> selectedMap;
    /**
     * These are the two style values setStyle acts on. With any other value, including the default
     * 0, getView sets no colors and clicks change nothing.
     */
    public final int SINGLE_CHOICE_STYLE = 1;
    public final int MULTIPLE_CHOICE_STYLE = 2;
    private int style;
    /**
     * Index of the single-choice pick, or -1 when nothing is picked. The field is public, so a
     * caller can set it before display to preselect a chip.
     */
    public int selectedPosition = -1;
    private Callback callback;

    public HyxFilterItemAdapter_SecondV(Context context, List<EditItemSecondV.Option> list) {
        this.context = context;
        this.list = list;
        // Sizes are converted from dp to pixels once here, then applied to every row in getView.
        this.itemHeight = (int) UiUtils.dpToPx(context, 40);
        this.itemWidth = (int) UiUtils.dpToPx(context, 80);
    }

    /**
     * setStyle(MULTIPLE_CHOICE_STYLE) must run before the first getView in that mode, since only
     * this call creates selectedMap. Calling it again replaces the map and drops earlier picks.
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == MULTIPLE_CHOICE_STYLE) {
            selectedMap = new HashMap<>();
        }
    }

    public EditItemSecondV getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(EditItemSecondV filterItem) {
        this.filterItem = filterItem;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_filter, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast requires tv_name to sit in a LinearLayout in grid_item_filter. The size is
        // reset on each bind, so recycled rows get it too.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_name.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        holder.tv_name.setLayoutParams(layoutParams);

        holder.tv_name.setText(list.get(position).getOptionName());

        // Colors are set on every bind, so a recycled view shows this row's state and not the
        // state of the row it last held.
        if (style == SINGLE_CHOICE_STYLE) {

            if (selectedPosition == position) {
                holder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        } else if (style == MULTIPLE_CHOICE_STYLE) {

            if (selectedMap.containsKey(position)) {
                holder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        }

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (style == SINGLE_CHOICE_STYLE) {

                    // Clicking the selected item again clears the selection
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }

                    notifyDataSetChanged();

                    // The callback also runs on deselection, after selectedPosition is already -1,
                    // so a listener must read selectedPosition to tell a pick from a clear.
                    if (callback != null) {
                        callback.onClick(position);
                    }
                } else if (style == MULTIPLE_CHOICE_STYLE) {

                    // Picks are keyed by position, so they follow rows only while the list order
                    // holds. For example, clicking position 2 twice first adds key 2, then removes
                    // it.
                    if (!selectedMap.containsKey(position)) {
                        selectedMap.put(position, String.valueOf(list.get(position).getOptionValue()));
                    } else {
                        selectedMap.remove(position);
                    }

                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
    }


    /**
     * Returns the adapter's own list object, so changes made through it show after the next
     * notify.
     */
    public List<EditItemSecondV.Option> getList() {

        return list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClick(int position);
    }
}
