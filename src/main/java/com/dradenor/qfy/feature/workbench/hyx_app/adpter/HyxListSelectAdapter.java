/*
 * Shows a list of CustomField.Option names and runs in one of two modes, fixed when the adapter is
 * built. In multi-choice mode each row shows a check icon, and a tap toggles the row's entry in
 * the public selectedMap. Callers read that map to get the chosen options. In single-choice mode
 * no selection is kept here, and a tap just passes the row position to the Callback. In
 * multi-choice mode each row's click handler reads a Boolean tag that onBindViewHolder writes on
 * the row layout, so binding must run before any click.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyxListSelectAdapter extends RecyclerView.Adapter<HyxListSelectAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CustomField.Option> list;

    private boolean isMultiChoose;
    /**
     * Keyed by adapter position, not by option, so entries follow positions if the list is
     * reordered or changed. It is only created in multi-choice mode and stays null otherwise.
     */
    public Map<Integer, CustomField.Option> selectedMap;

    private Callback callback;

    public HyxListSelectAdapter(Context context, List<CustomField.Option> list, boolean isMultiChoose) {
        this.context = context;
        this.list = list;
        this.isMultiChoose = isMultiChoose;
        if (isMultiChoose)
            selectedMap = new HashMap<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_common_list_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv.setText(list.get(position).getOptionName());
        // In single-choice mode the check icon's visibility is never set here, so it keeps
        // whatever the layout gives it.
        if (isMultiChoose) {
            holder.iv_check.setVisibility(View.VISIBLE);
            if (selectedMap.containsKey(position)) {
                holder.iv_check.setImageResource(R.drawable.checked_2);
                // The tag records what the next tap does: false means the row is checked and the
                // next tap unchecks it, true means the reverse.
                holder.cl.setTag(false);
            } else {
                holder.iv_check.setImageResource(R.drawable.uncheck_2);
                holder.cl.setTag(true);
            }
        }
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiChoose) {
                    // The tag is always set during binding in multi-choice mode, so this cast does
                    // not see a null tag.
                    if ((boolean) holder.cl.getTag()) {
                        // The guard keeps an existing entry for this position instead of
                        // overwriting it.
                        if (!selectedMap.containsKey(position)) {
                            selectedMap.put(position, list.get(position));
                        }
                        holder.iv_check.setImageResource(R.drawable.checked_2);
                        holder.cl.setTag(false);
                    } else {
                        // Removing a position that is not in the map does nothing, so an extra
                        // uncheck tap is harmless.
                        selectedMap.remove(position);
                        holder.iv_check.setImageResource(R.drawable.uncheck_2);
                        holder.cl.setTag(true);
                    }
                } else {
                    // The callback is read at click time, so setCallback can be called before or
                    // after rows are bound. With no callback set, the tap is ignored.
                    if (callback != null)
                        callback.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView tv;
        ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.cl);
            tv = itemView.findViewById(R.id.tv);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
