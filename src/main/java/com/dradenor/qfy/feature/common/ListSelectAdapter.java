/*
 * Shows a list of SelectBean names as rows, and in multi-choose mode lets the user tick them,
 * keeping the ticked items in selectedMap keyed by adapter position. Each row's ConstraintLayout
 * carries a Boolean tag that says what the next click does: true means the row is unticked and a
 * click selects it, false means it is ticked and a click clears it. Binding sets that tag and the
 * check icon from status and the map, and the click listener flips both. A caller-supplied "select
 * all" layout and list can be passed in, and clicks keep them in step. In single-choose mode a
 * click only reports its position through Callback.
 */
package com.dradenor.qfy.feature.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSelectAdapter extends RecyclerView.Adapter<ListSelectAdapter.ViewHolder> {

    private List<SelectBean> list;
    private boolean isMultiChoose;
    /**
     * Created only in multi-choose mode and null otherwise, so every access sits inside an
     * isMultiChoose branch; each value is the list item found at its key's position when it was
     * selected.
     */
    public Map<Integer, SelectBean> selectedMap;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Zero means keep the layout's own background.
     */
    private int itemBackgroundResId;
    /**
     * Chooses how multi-choose rows are bound: 0 follows selectedMap, 1 ticks and adds each bound
     * row, 2 unticks and removes it. It acts only when a row is bound, so callers must rebind rows
     * after changing it.
     */
    private int status;
    /**
     * Its first child is cast to ImageView to swap the check icon, and its tag uses the same
     * true/false meaning as the rows.
     */
    private ConstraintLayout externalSelectConstraintLayout;
    /**
     * Shared with the caller and changed in place by row clicks.
     */
    private List<SelectBean> externalSelectList;

    public ListSelectAdapter(Context context, List<SelectBean> list, boolean isMultiChoose) {
        this.context = context;
        this.list = list;
        this.isMultiChoose = isMultiChoose;
        if(isMultiChoose) {
            selectedMap = new HashMap<>();
        }
        layoutInflater = LayoutInflater.from(this.context);
    }

    public void setItemBackgroundResId(int itemBackgroundResId) {
        this.itemBackgroundResId = itemBackgroundResId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExternalSelectConstraintLayout(ConstraintLayout externalSelectConstraintLayout) {
        this.externalSelectConstraintLayout = externalSelectConstraintLayout;
    }

    public void setExternalSelectList(List<SelectBean> externalSelectList) {
        this.externalSelectList = externalSelectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.recycler_item_common_list_select, parent, false);
        return new ViewHolder(inflate);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(itemBackgroundResId != 0) {
            holder.cl.setBackgroundResource(itemBackgroundResId);
        }
        holder.tv.setText(list.get(position).getName());
        if(isMultiChoose) {
            holder.iv_check.setVisibility(View.VISIBLE);
            // Every case sets both the icon and the tag, so the click listener always finds a tag
            // that matches what is drawn.
            switch (status) {
                case 0:
                    if (selectedMap.containsKey(position)) {
                        holder.iv_check.setImageResource(R.drawable.checked_2);
                        holder.cl.setTag(false);
                    } else {
                        holder.iv_check.setImageResource(R.drawable.uncheck_2);
                        holder.cl.setTag(true);
                    }
                    break;
                case 1:
                    holder.iv_check.setImageResource(R.drawable.checked_2);
                    holder.cl.setTag(false);
                    // Status 1 updates the map as well as the icon, so ticking everything also
                    // changes the selected data.
                    if (!selectedMap.containsKey(position)) {
                        selectedMap.put(position, list.get(position));
                    }
                    break;
                case 2:
                    holder.iv_check.setImageResource(R.drawable.uncheck_2);
                    holder.cl.setTag(true);
                    selectedMap.remove(position);
                    break;
            }
        }
        // The listener keeps the position it was bound with, and it reads the tag at click time
        // because earlier clicks may have flipped it.
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMultiChoose) {
                    if((boolean)holder.cl.getTag()) {
                        if (!selectedMap.containsKey(position)) {
                            selectedMap.put(position, list.get(position));
                        }
                        holder.iv_check.setImageResource(R.drawable.checked_2);
                        holder.cl.setTag(false);
                        if(externalSelectConstraintLayout != null && externalSelectList != null) {
                            // The contains check stops an item from being added twice to the
                            // shared list when it is clicked again after a rebind.
                            if(!externalSelectList.contains(list.get(position))) {
                                externalSelectList.add(list.get(position));
                                // The external control turns ticked only once the shared list
                                // holds every list item. For example, with 3 items and 2 already
                                // held, ticking the third makes containsAll true.
                                if(externalSelectList.containsAll(list)) {
                                    externalSelectConstraintLayout.setTag(false);
                                    ((ImageView) externalSelectConstraintLayout.getChildAt(0)).setImageResource(R.drawable.checked_2);
                                }
                            }
                        }
                    } else {
                        selectedMap.remove(position);
                        holder.iv_check.setImageResource(R.drawable.uncheck_2);
                        holder.cl.setTag(true);
                        if(externalSelectConstraintLayout != null && externalSelectList != null) {
                            // Clearing any single row always unticks the external "select all"
                            // control, whatever else is still selected.
                            externalSelectList.remove(list.get(position));
                            externalSelectConstraintLayout.setTag(true);
                            ((ImageView) externalSelectConstraintLayout.getChildAt(0)).setImageResource(R.drawable.uncheck_2);
                        }
                    }
                } else {
                    // Single-choose mode keeps no selection state here; the position is handed on
                    // only if a callback was set.
                    if (callback != null) {
                        callback.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Callback {
        public void onItemClick(int position);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Holds the row container, label and check icon; the container gets the tag and the click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView tv;
        ImageView iv_check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.cl);
            tv = itemView.findViewById(R.id.tv);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }
}
