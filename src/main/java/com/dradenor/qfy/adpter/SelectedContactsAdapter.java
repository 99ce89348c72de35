package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

/**
 * Grid of picked contacts (avatar initials and name). When more are picked in
 * FQUtils.selContactsList than showMaxCount, the last cell reads "..." and stands for the rest.
 */
public class SelectedContactsAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsBeanResponse> list;
    private int showMaxCount = -1;

    public SelectedContactsAdapter(Context context, List<ContactsBeanResponse> list) {
        this.context = context;
        this.list = list;
    }

    public void setShowMaxCount(int showMaxCount) {
        this.showMaxCount = showMaxCount;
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
            holder.tv_avatar = convertView.findViewById(R.id.tv_avatar);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (showMaxCount > 0 && position == showMaxCount - 1 && FQUtils.selContactsList.size() > showMaxCount) {
            holder.tv_avatar.setText("...");
            holder.tv_name.setText("共" + FQUtils.selContactsList.size() + "人");
        } else {
            ContactsBeanResponse contacts = list.get(position);
            holder.tv_avatar.setText(UiUtils.getIconName2(contacts.getName()));
            holder.tv_name.setText(contacts.getName());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_avatar;
        TextView tv_name;
    }
}
