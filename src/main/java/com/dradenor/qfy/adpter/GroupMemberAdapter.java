/*
 * Shows group members in a grid, optionally followed by an add cell and a delete cell;
 * setOperateType decides how many extra cells there are. Member cells show avatar text and a name.
 * The add cell sits at index list.size() and the delete cell at list.size()+1. Taps on these
 * cells, or on a member's avatar, go to Callback. Views are recycled, so each branch sets the
 * visibility of all three child views.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private List<GroupMemberBeanResponse> list;
    private Context context;
    /**
     * 2 adds both the add and delete cells, 1 adds only the add cell, and any other value adds
     * none. Example: 5 members with type 2 give 7 cells: 0 to 4 are members, 5 is add, 6 is
     * delete.
     */
    private int operateType;
    private Callback callback;

    public GroupMemberAdapter(Context context, List<GroupMemberBeanResponse> list) {
        this.context = context;
        this.list = list;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    @Override
    public int getCount() {
        return operateType == 2 ? (list.size() + 2) : (operateType == 1 ? (list.size() + 1) : list.size());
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
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_group_member, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_avatar = (TextView) view.findViewById(R.id.tv_avatar);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_operate = (ImageView) view.findViewById(R.id.iv_operate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Member cells hide iv_operate, so only the extra cells show the operate image.
        if (position < list.size()) {
            viewHolder.tv_avatar.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getName()));
            viewHolder.tv_name.setText(list.get(position).getName());
            viewHolder.iv_operate.setVisibility(View.GONE);
        } else if (position == list.size()) {
            // INVISIBLE keeps the avatar's and name's space, so the add and delete cells keep the
            // layout of a member cell.
            viewHolder.tv_avatar.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setVisibility(View.INVISIBLE);
            viewHolder.iv_operate.setVisibility(View.VISIBLE);
            viewHolder.iv_operate.setImageResource(R.drawable.add_big_2);
        } else if (position == list.size() + 1) {
            viewHolder.tv_avatar.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setVisibility(View.INVISIBLE);
            viewHolder.iv_operate.setVisibility(View.VISIBLE);
            viewHolder.iv_operate.setImageResource(R.drawable.delete_big_2);
        }

        viewHolder.tv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The grid position passed here equals the member's index in list.
                    callback.jumpToContactsInformation(position);
                }
            }
        });
        viewHolder.iv_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The position is compared with list.size() at click time, so the add cell is
                    // index list.size() and the delete cell list.size()+1.
                    if (position == list.size()) {
                        callback.addGroupMember();
                    } else if (position == list.size() + 1) {
                        callback.deleteGroupMember();
                    }
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        TextView tv_avatar;
        TextView tv_name;
        ImageView iv_operate;

    }

    public interface Callback {
        public void jumpToContactsInformation(int position);

        public void addGroupMember();

        public void deleteGroupMember();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
