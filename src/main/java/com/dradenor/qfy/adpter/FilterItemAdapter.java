/*
 * Feeds a grid of fixed-size text cells from a list of strings, in a mode set by setStyle. In
 * single mode a tap selects or clears one position and reports each new selection to Callback. In
 * multiple mode taps toggle positions in selectedMap and write the chosen labels, joined by " | ",
 * into the TextView passed to setConfigResultTextView. Multiple mode shows at most nine cells, and
 * when the list is longer the ninth becomes a "更多>" cell that opens PublicActivity. Call setStyle
 * before the grid is drawn: style starts at 0, which sets no text.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterItemAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;
    /**
     * The cell size is fixed at 40dp by 80dp, converted to pixels once in the constructor.
     */
    private int itemHeight, itemWidth;
    private int style;
    public final int MULTIPLE_STYLE = 1;
    public final int SINGLE_STYLE = 2;
    /**
     * Keys are grid positions and values their labels; the map exists only after
     * setStyle(MULTIPLE_STYLE).
     */
    public Map<Integer, String> selectedMap;
    /**
     * -1 means nothing is chosen; this field is used only in single style.
     */
    public int selectedPosition = -1;
    private TextView tv_config_result;

    public FilterItemAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        itemHeight = (int) UiUtils.dpToPx(context, 40);
        itemWidth = (int) UiUtils.dpToPx(context, 80);
    }

    //设置item样式
    public void setStyle(int style) {
        this.style = style;
        // Each call with MULTIPLE_STYLE creates a new map, which drops earlier selections.
        if (style == MULTIPLE_STYLE) {
            //选中数据的索引值
            selectedMap = new HashMap<>();
        }

    }

    public void setConfigResultTextView(TextView tv_config_result) {
        this.tv_config_result = tv_config_result;
    }

    @Override
    public int getCount() {
        if (style == MULTIPLE_STYLE) {
            // Example: 12 items give 9 cells, showing eight labels plus the more cell; 5 items
            // give 5 cells.
            return (list.size() <= 9) ? list.size() : 9;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_filter, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        if (style == MULTIPLE_STYLE) {
            if (list.size() <= 9) {
                viewHolder.tv_name.setText(list.get(position));
            } else {
                // Positions 0 to 7 show labels; position 8 shows the more cell.
                if (position < 8) {
                    viewHolder.tv_name.setText(list.get(position));
                } else {
                    viewHolder.tv_name.setText("更多>");
                }
            }
        } else if (style == SINGLE_STYLE) {
            viewHolder.tv_name.setText(list.get(position));
        }

        // The cast expects tv_name's layout params to be LinearLayout.LayoutParams, as set up by
        // grid_item_filter.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.tv_name.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        viewHolder.tv_name.setLayoutParams(layoutParams);
        if (style == MULTIPLE_STYLE) {
            if (selectedMap.containsKey(position)) {
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        } else if (style == SINGLE_STYLE) {
            if (selectedPosition == position) {
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_blue_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.tv_name.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        }


        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (style == SINGLE_STYLE) {
                    // Tapping the chosen cell again clears it. The callback fires only for a new
                    // choice, not for a clear.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        if (callback != null) {
                            callback.onClick(position);
                        }
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                } else if (style == MULTIPLE_STYLE) {
                    if (list.size() > 9) {
                        // The more cell opens PublicActivity with kind "allConfigItem" and returns
                        // before selectedMap is touched.
                        if (position == 8) {
                            Intent intent = new Intent(context, PublicActivity.class);
                            intent.putExtra("kind", "allConfigItem");
                            context.startActivity(intent);
                            return;
                        }
                    }
                    if (!selectedMap.containsKey(position)) {
                        selectedMap.put(position, list.get(position));
                    } else {
                        selectedMap.remove(position);
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    // HashMap iteration order does not follow position order, so the joined text
                    // may not match the grid order.
                    for (Map.Entry<Integer, String> entry : selectedMap.entrySet()) {
                        stringBuilder.append(entry.getValue());
                        stringBuilder.append(" | ");
                    }
                    if (selectedMap.size() > 0) {
                        // Cuts off the trailing " | " of three characters. Example: "A | B | "
                        // becomes "A | B". tv_config_result must be set before any tap in multiple
                        // mode.
                        tv_config_result.setText(stringBuilder.subSequence(0, stringBuilder.length() - 3));
                    } else {
                        tv_config_result.setText("");
                    }

                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        TextView tv_name;
    }

    /**
     * Used only in single style, for each newly chosen position.
     */
    public interface Callback {
        public void onClick(int position);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
