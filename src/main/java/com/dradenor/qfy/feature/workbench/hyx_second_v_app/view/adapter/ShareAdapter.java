/*
 * Fills a ListView with sharing entries. Each row shows the co-owner's name and turns the
 * comma-separated authority codes into Chinese labels. Its edit and delete icons report taps
 * through OnItemClickListener as (position, 0) or (position, 1). Rows reuse views through a
 * ViewHolder kept in the view's tag.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_share;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private List<Bean_share> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept as the row view's tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView item_share_er, item_share_datapower, item_share_editpower;
        ImageView item_share_del;
        ImageView item_share_edit;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 0编辑权、1删除
     */
    public interface OnItemClickListener {
        void onClick(int position, int type);
    }

    public ShareAdapter(Context mContext, List<Bean_share> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否缓存
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fq_item_share, parent, false);
            holder = new ViewHolder();
            holder.item_share_er = convertView.findViewById(R.id.item_share_er);
            holder.item_share_datapower = convertView.findViewById(R.id.item_share_datapower);
            holder.item_share_editpower = convertView.findViewById(R.id.item_share_editpower);
            holder.item_share_edit = convertView.findViewById(R.id.item_share_edit);
            holder.item_share_del = convertView.findViewById(R.id.item_share_del);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Bean_share bean_top = mList.get(position);
        // Listeners are set again on every bind, so a reused row reports its new position. With no
        // listener set, the icons keep whatever they had before.
        if(onItemClickListener != null) {
            holder.item_share_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position, 0);
                }
            });

            holder.item_share_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position, 1);
                }
            });
        }

        holder.item_share_er.setText("共有者："+bean_top.getCommonName());

        // Each digit is swapped for its label, then commas for the list mark: "1,3,5" becomes
        // "客户信息、商机、订单". The labels hold no digits, so later swaps never touch earlier output.
        // getDataAuthority must not be null.
        String data = bean_top.getDataAuthority().replaceAll("1", "客户信息").replaceAll("2", "跟进记录").replaceAll("3", "商机").replaceAll("4", "合同").replaceAll("5", "订单").replaceAll(",", "、");
        Utils.println(bean_top);
        // Same scheme: "1,2" becomes "只读、可编辑". getEditAuthority must not be null.
        String edit = bean_top.getEditAuthority().replaceAll("1", "只读").replaceAll("2", "可编辑").replaceAll(",", "、");

        holder.item_share_datapower.setText("数据权限："+data);
        holder.item_share_editpower.setText("编辑权限："+edit);

        return convertView;
    }
}
