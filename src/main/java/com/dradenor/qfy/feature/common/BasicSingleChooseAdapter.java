package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.dradenor.qfy.R;

/**
 * One row per choice, showing its name; a tap reports the position.
 */
public class BasicSingleChooseAdapter extends RecyclerView.Adapter<BasicSingleChooseAdapter.ViewHolder> {
    private final Context context;
    private final List<SelectBean> list;
    private OnItemClickListener onItemClickListener;

    public BasicSingleChooseAdapter(Context context, List<SelectBean> list) {
        this.context = context;
        // The list is kept by reference, so changes to it show only after the adapter is notified.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_basic_single_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    // The position is read at tap time, not taken from the bind, so it stays right
                    // after rows move. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
