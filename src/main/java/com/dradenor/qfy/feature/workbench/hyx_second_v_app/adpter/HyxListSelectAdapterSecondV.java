/*
 * Lists options in a RecyclerView, either as a plain pick list or as a checklist. Without
 * multi-choice, a row click just passes its position to the Callback. With multi-choice, each row
 * shows a check icon, and clicks toggle that row's entry in selectedMap, which is keyed by
 * position and holds the Option. The selectedValues passed to the constructor take effect only
 * when updateAdapter is called; that call fills selectedMap and rebinds all rows.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyxListSelectAdapterSecondV extends RecyclerView.Adapter<HyxListSelectAdapterSecondV.ViewHolder> {

    private Context mContext;
    private List<EditItemSecondV.Option> mList;
    private LayoutInflater layoutInflater;
    /**
     * Option values to mark as checked at start; only updateAdapter reads them.
     */
    private String[] mSelectedValues;
    private Callback callback;
    private boolean mIsMultiChoose;

    /**
     * Created only in multi-choice mode and null otherwise, so only multi-choice code paths touch
     * it.
     */
    public Map<Integer, EditItemSecondV.Option> selectedMap;

    public HyxListSelectAdapterSecondV(Context context, List<EditItemSecondV.Option> list, boolean isMultiChoose, String[] selectedValues) {
        mContext = context;
        mList = list;
        mIsMultiChoose = isMultiChoose;
        mSelectedValues = selectedValues;
        if (isMultiChoose) {
            selectedMap = new HashMap<>();
        }
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HyxListSelectAdapterSecondV.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.recycler_item_common_list_select, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HyxListSelectAdapterSecondV.ViewHolder holder, final int position) {
        holder.tv.setText(mList.get(position).getOptionName());
        if (mIsMultiChoose) {
            // The check icon is made visible only in multi-choice mode; single-choice rows leave
            // it as the layout sets it.
            holder.iv_check.setVisibility(View.VISIBLE);
            // The tag holds whether the next click should select the item
            if (selectedMap.containsKey(position)) {
                holder.iv_check.setImageResource(R.drawable.check_box_sel);
                holder.cl.setTag(false);
            } else {
                holder.iv_check.setImageResource(R.drawable.check_box_unsel);
                holder.cl.setTag(true);
            }
        }

        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mIsMultiChoose) {

                    // A toggle updates the icon and tag in place without a notify, so the row
                    // changes at once. selectedMap stays the source of truth for later binds.
                    if ((boolean) holder.cl.getTag()) {
                        if (!selectedMap.containsKey(position)) {
                            selectedMap.put(position, mList.get(position));
                        }
                        holder.iv_check.setImageResource(R.drawable.check_box_sel);
                        holder.cl.setTag(false);
                    } else {
                        selectedMap.remove(position);
                        holder.iv_check.setImageResource(R.drawable.check_box_unsel);
                        holder.cl.setTag(true);
                    }
                } else {
                    // In single-choice mode the adapter keeps no selection, and the click means
                    // only what the callback does with the position.
                    if (callback != null) {
                        callback.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each selected value marks the first position whose option value equals it, and values with
     * no match are skipped. For example, values ["b"] over options a, b, b mark only position 1.
     * Marks are added to what is already in selectedMap and never cleared, and then every row
     * rebinds.
     */
    public void updateAdapter() {
        if (mIsMultiChoose && mSelectedValues != null && mSelectedValues.length > 0) {
            for (int i = 0; i < mSelectedValues.length; i++) {
                for (int j = 0; j < mList.size(); j++) {
                    if (mSelectedValues[i].equals(mList.get(j).getOptionValue())) {
                        selectedMap.put(j, mList.get(j));
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl;
        TextView tv;
        ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);

            cl = (ConstraintLayout) itemView.findViewById(R.id.cl);
            tv = (TextView) itemView.findViewById(R.id.tv);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }
}
