/*
 * RecyclerView adapter for a list of attachment files, showing a type icon, name and formatted
 * size in each row. The list given to the constructor is kept by reference, and update replaces
 * its contents in place. A Callback, if set, receives delete taps and, when detail viewing is
 * enabled, row taps, each with the row's position.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.ViewHolder> {
    private Context context;
    private List<AccessoryFile> list;
    private Callback callback;
    private LayoutInflater layoutInflater;
    //用来控制是否可以删除附件
    private boolean enableDelete = true;
    //用来控制是否可以查看附件细节
    private boolean enableViewDetails = false;

    public AccessoryAdapter(Context context, List<AccessoryFile> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }

    public void setEnableViewDetails(boolean enableViewDetails) {
        this.enableViewDetails = enableViewDetails;
    }

    @Override
    public AccessoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_accessory, parent, false);
        return new AccessoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccessoryAdapter.ViewHolder holder, int position) {
        // The position is captured at bind time, so a callback receives the position the row had
        // when it was last bound.
        final int itemPosition = position;
        // Listeners are attached only if a callback exists when the row binds, so setCallback must
        // come before binding for taps to work.
        if (callback != null) {
            holder.iv_file_delete.setOnClickListener( v -> callback.delete(itemPosition));
            if (enableViewDetails) {
                holder.itemView.setOnClickListener( v -> callback.viewDetails(itemPosition));
            }
        }
        // A null type falls back to the unknown-type icon; otherwise FQUtils chooses the icon,
        // with false as its second argument.
        if(list.get(position).getType() != null){
            holder.iv_file_icon.setImageResource(FQUtils.getAccessoryTypeIconResId(list.get(position).getType(),false));
        } else {
            holder.iv_file_icon.setImageResource(R.drawable.unknown_type_icon);
        }
        holder.tv_file_name.setText(list.get(position).getName());
        holder.tv_file_size.setText(UiUtils.getFormatSize2(list.get(position).getSize()));
        if (enableDelete) {
            holder.iv_file_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_file_delete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the adapter's own list and copies l into it, so the list object given to the
     * constructor changes too. Passing that same object as l leaves it empty, because it is
     * cleared before the copy.
     */
    public void update(List<AccessoryFile> l) {
        list.clear();
        list.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<AccessoryFile> getList() {
        return list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void delete(int itemPosition);
        void viewDetails(int itemPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_file_icon;
        ImageView iv_file_delete;
        TextView tv_file_name;
        TextView tv_file_size;
        public ViewHolder(View view) {
            super(view);
            iv_file_icon = view.findViewById(R.id.iv_file_icon);
            iv_file_delete = view.findViewById(R.id.iv_file_delete);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            tv_file_size = view.findViewById(R.id.tv_file_size);
        }
    }
}
