/*
 * Lists groups in a RecyclerView. Each row shows avatar text from UiUtils.getIconName2, the name
 * (shortened when long) and a trailing tag icon chosen by getQfyGroupType. Row taps go to
 * OnItemClickListener with the position, but only if the listener was set before the row was
 * bound.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<GroupBeanResponse> list;
    private OnItemClickListener onItemClickListener;

    public GroupAdapter(Context context, List<GroupBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(position);
                }
            });
        }
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getName()));
        // Names up to 14 characters are shown whole. Longer ones become the first 10 characters
        // plus "...", so a 20-character name shows 13 characters.
        if (list.get(position).getName().length() <= 14) {
            holder.tv_group_name.setText(list.get(position).getName());
        } else {
            holder.tv_group_name.setText(list.get(position).getName().substring(0, 10) + "...");
        }

        // Type 1 gets the company tag, 2 the department tag, and any other value the normal tag.
        // Setting the tag in every branch keeps recycled rows from keeping an old tag.
        if (list.get(position).getQfyGroupType() == 1){
            holder.tv_group_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.company_group_tag,0);
        }else if (list.get(position).getQfyGroupType() == 2){
            holder.tv_group_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.dept_group_tag,0);
        }else {
            holder.tv_group_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.normal_group_tag,0);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_avatar;
        private TextView tv_group_name;
        private TextView tv_group_member_num;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_avatar = view.findViewById(R.id.tv_avatar);
            tv_group_name = view.findViewById(R.id.tv_group_name);
        }
    }
}
