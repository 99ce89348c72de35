package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

/**
 * Grid of the users an item went to (schedule participants, announcement readers): photo, or
 * name initials when there is none, and name.
 */
public class ReceiverAdapter extends BaseAdapter {
    private final Context context;
    private final List<SimpleUserBeanResponse> list;

    public ReceiverAdapter(Context context, List<SimpleUserBeanResponse> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_selected_contacts, null);
            holder = new ViewHolder();
            holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
            holder.tv_avatar = convertView.findViewById(R.id.tv_avatar);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleUserBeanResponse user = list.get(position);
        if (!TextUtils.isEmpty(user.getFaceUrl()) && user.getFaceUrl().startsWith("http")) {
            holder.iv_avatar.setVisibility(View.VISIBLE);
            holder.tv_avatar.setVisibility(View.INVISIBLE);
            Glide.with(context).load(user.getFaceUrl()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(holder.iv_avatar);
        } else {
            holder.iv_avatar.setVisibility(View.GONE);
            holder.tv_avatar.setVisibility(View.VISIBLE);
            holder.tv_avatar.setText(UiUtils.getIconName2(user.getUserName()));
        }
        holder.tv_name.setText(user.getUserName());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_avatar, tv_name;
    }
}
