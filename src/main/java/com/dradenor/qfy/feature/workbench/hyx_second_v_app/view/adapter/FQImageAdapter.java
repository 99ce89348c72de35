/*
 * Shows a grid of local image files as square thumbnails, each with an optional delete icon. The
 * Obj_File list is held by reference and swapped through updata, which triggers a redraw. Taps on
 * the delete icon are only reported through the Callback; the adapter removes nothing itself, so
 * the owner must change the list and hand it back through updata.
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
import com.raltenex.sdk.common.Utils_Image;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.R;

import java.util.ArrayList;
import java.util.List;

public class FQImageAdapter extends BaseAdapter {
    private List<Obj_File> list = new ArrayList<Obj_File>();
    private Context context;
    private Callback callback;
    /**
     * When false, every cell hides its delete icon.
     */
    public boolean showDel = true;

    public FQImageAdapter(Context context,List<Obj_File> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and asks attached views to rebind.
     */
    public void updata(List<Obj_File> list){
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_image, null);
            holder = new ViewHolder();
            holder.iv_resource = (ImageView) convertView.findViewById(R.id.iv_resource);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.tv_rest_num = (TextView) convertView.findViewById(R.id.tv_rest_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind decodes the file from disk into a thumbnail bounded by 100dp on each side,
        // stores it on the item through setPicthum, then passes it through toRectPic before
        // display.
        list.get(position).setPicthum(Utils_Image.getDisk_thumBit(list.get(position).getFile_path(),Utils.dp2px(context,100),Utils.dp2px(context,100)));
        holder.iv_resource.setImageBitmap(Utils_Image.toRectPic(list.get(position).getPicthum()));

        if (showDel){
            holder.iv_delete.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled cell reports its current
            // position; with no callback set the tap does nothing.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null){
                        callback.delete(position);
                    }
                }
            });
        }else{
            holder.iv_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView iv_resource,iv_delete;
        TextView tv_rest_num;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the list index of the cell whose delete icon was tapped, as it was when the cell
     * was bound.
     */
    public  interface Callback{
        public void delete(int position);
    }
}
