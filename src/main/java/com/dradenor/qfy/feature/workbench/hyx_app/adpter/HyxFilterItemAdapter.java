/*
 * BaseAdapter for a grid of filter options that can be picked in single-choice or multiple-choice
 * style. Selection state sits in public fields that the caller reads: selectedPosition for single
 * choice, and selectedMap (position to option code) for multiple choice. setStyle must run before
 * the first getView, because multiple choice needs the map it creates, and a style other than 1 or
 * 2 leaves options unhighlighted and ignores taps. Each tap updates the state and calls
 * notifyDataSetChanged, so every visible cell redraws its highlight from that state.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.FilterItem;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyxFilterItemAdapter extends BaseAdapter {
    private Context context;
    private List <FilterItem.Option> list;
    /**
     * Fixed cell size of 40dp by 80dp, turned into pixels once in the constructor and applied on
     * every getView.
     */
    private int itemHeight;
    private int itemWidth;
    private int style;
    private Callback callback;

    /**
     * The style values are 1 and 2. They are instance fields, so callers can pass the literals or
     * read them from an instance.
     */
    public final int SINGLE_CHOICE_STYLE=1;
    public final int MULTIPLE_CHOICE_STYLE=2;
    /**
     * -1 means nothing is selected. Any other value is the list index of the single picked option.
     */
    public int selectedPosition=-1;
    /**
     * Stays null until setStyle is called with the multiple-choice value. Keys are positions and
     * values are the option codes, so picks can be read without the list.
     */
    public Map <Integer, String> selectedMap;
    private FilterItem filterItem;

    public HyxFilterItemAdapter(Context context, List<FilterItem.Option> leftList) {
        this.context=context;
        this.list=leftList;
        itemHeight= (int) UiUtils.dpToPx(context, 40);
        itemWidth= (int) UiUtils.dpToPx(context, 80);

    }

    /**
     * Calling this again with the multiple-choice value replaces the map and drops every earlier
     * pick.
     */
    public void setStyle( final int style) {
        this.style=style;
        if(style==MULTIPLE_CHOICE_STYLE){
            selectedMap=new HashMap<>();
        }
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(FilterItem filterItem) {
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
        View view=convertView;
        ViewHolder viewHolder=null;
        if(view==null){
            // The view is inflated with no parent. The cast below then needs tv_name to sit inside
            // a LinearLayout in that layout, or a ClassCastException follows.
            view= LayoutInflater.from(context).inflate(R.layout.grid_item_filter, null);
            viewHolder=new ViewHolder();
            viewHolder.tv_name=view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        }   else{
            viewHolder= (ViewHolder) view.getTag();
        }
        // The size is set again on every call, because recycled views are reused and the layout
        // params are changed in place.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewHolder.tv_name.getLayoutParams();
        layoutParams.height=itemHeight;
        layoutParams.width=itemWidth;
        viewHolder.tv_name.setLayoutParams(layoutParams);
        viewHolder.tv_name.setText(list.get(position).getOpName());
        if(style==SINGLE_CHOICE_STYLE){
            if(selectedPosition==position){
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            }    else{
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        }   else{
            if(style==MULTIPLE_CHOICE_STYLE){
                if(selectedMap.containsKey(position)) {
                    viewHolder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
                }    else{
                    viewHolder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
                }
            }
        }


        // A new listener is set on each call, so the captured position always matches the cell
        // being drawn.
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(style==SINGLE_CHOICE_STYLE) {
                    // Tapping the selected option clears it. For example, tap 2 gives 2, tap 2
                    // again gives -1, and tap 3 gives 3. The callback fires on both select and
                    // clear with the tapped position, so the receiver reads selectedPosition to
                    // know which happened.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();

                    if (callback != null) {
                        callback.onClick(position);
                    }
                } else {
                    if(style==MULTIPLE_CHOICE_STYLE){
                        // A tap toggles the entry for that position. Multiple choice never calls
                        // the callback, so callers read selectedMap when they need the picks.
                        if(!selectedMap.containsKey(position)) {
                            selectedMap.put(position, list.get(position).getOpCode());
                        }   else{
                            selectedMap.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_name;
    }

    /**
     * Returns the same list the adapter draws from. Changes to it show up after
     * notifyDataSetChanged.
     */
    public List <FilterItem.Option> getList() {
        return list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notified only in single-choice style, after selectedPosition has been updated and a redraw
     * requested.
     */
    public interface Callback{
        void onClick(int position);
    }
}
