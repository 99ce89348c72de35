/*
 * Shows a single-choice list of group members under letter headers taken from getSortLetters. A
 * row tap stores the position, redraws every row so only that row shows the checked icon, and then
 * notifies Callback. getSelectedPosition lets the caller read the choice later. Headers and
 * dividers expect rows with equal letters to be next to each other.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class GroupMemberChooseAdapter extends RecyclerView.Adapter<GroupMemberChooseAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<GroupMemberBeanResponse> list;
    /**
     * Stays -1 until the first tap.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public GroupMemberChooseAdapter(Context context, List<GroupMemberBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_group_member_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tap handler is attached only if the callback was set before the row was bound.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    // Redrawing every row unchecks the row that was chosen before.
                    notifyDataSetChanged();
                    callback.onItemClick(position);
                }
            });
        }

        holder.tv_username.setText(list.get(position).getName());
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getName()));

        // A header shows on the first row and wherever the letter differs from the row above.
        // Example: letters A, A, B put headers on rows 0 and 2.
        if (position == 0) {
            holder.tv_sort.setVisibility(View.VISIBLE);
            holder.tv_sort.setText(list.get(position).getSortLetters());
        } else {
            if (!list.get(position).getSortLetters().equals(list.get(position - 1).getSortLetters())) {
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setText(list.get(position).getSortLetters());
            } else {
                holder.tv_sort.setVisibility(View.GONE);
            }
        }


        // The divider shows only when the next row has the same letter, so no divider comes just
        // before a new header.
        if (position + 1 < list.size()) {
            if (list.get(position).getSortLetters().equals(list.get(position + 1).getSortLetters())) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }

        // The check icon is set in both branches, so a recycled row cannot keep an old check.
        if (position == selectedPosition) {
            holder.iv_check.setImageResource(R.drawable.checked_2);
        } else {
            holder.iv_check.setImageResource(R.drawable.uncheck_2);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_avatar;
        private TextView tv_username;
        private ImageView iv_check;
        private TextView tv_sort;
        private View divider;


        public ViewHolder(@NonNull View view) {
            super(view);
            tv_avatar = view.findViewById(R.id.tv_avatar);
            tv_username = view.findViewById(R.id.tv_username);
            iv_check = view.findViewById(R.id.iv_check);
            tv_sort = view.findViewById(R.id.tv_sort);
            divider = view.findViewById(R.id.divider);
        }
    }


    public interface Callback {
        public void onItemClick(int position);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
