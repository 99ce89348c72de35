/*
 * Binds a list of contact records to rows inflated from one item layout, each row showing a single
 * name label. getView reuses recycled row views through a ViewHolder kept in the view tag, so the
 * label lookup with findViewById runs only when a row is first inflated.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Toucher extends BaseAdapter {
    private List<ContactsBeanResponseSecondV> listarr = new ArrayList<ContactsBeanResponseSecondV>();

    private Context context;

    /**
     * Stores the caller's list object itself rather than a copy, replacing the field's initial
     * empty list.
     */
    public Adapter_Toucher(Context context, List<ContactsBeanResponseSecondV> listarr) {
        this.listarr = listarr;
        this.context = context;
    }
    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {
        return listarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The null start is always overwritten in one of the two branches below.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fq_item_toucher, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty contacts string gets a fixed placeholder label; otherwise the same prefix is
        // joined to the contact text.
        if (listarr.get(position).getContacts().isEmpty()){
            holder.tv_name.setText("联系人：无姓名");
        }else {
            holder.tv_name.setText("联系人："+listarr.get(position).getContacts());
        }

        return convertView;
    }



    public class ViewHolder {
        TextView tv_name;
    }


}
