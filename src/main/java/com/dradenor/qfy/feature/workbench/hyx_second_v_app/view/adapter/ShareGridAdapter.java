/*
 * Builds grid cells from Bean_share_edit entries by type. Type 0 is an avatar cell with a name and
 * a delete icon that reports its position through OnClickListener. Type 1 is a text whose check
 * icon shows both the enabled and the selected state. Type 2 is a text with a second check icon
 * style. For types 0, 1 and 2 getView always builds a new view; for any other type it returns
 * convertView as it is.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_share_edit;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, held by reference.
     */
    private List<Bean_share_edit> listarr = new ArrayList<>();
    /**
     * Read on every getView, so a change shows after the grid redraws.
     */
    private boolean isEdit = false;//true时隐藏删除图标
    private OnClickListener clickListener;

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener{
        void onClick(int position);
    }

    private Context context;

    public ShareGridAdapter(Context context,  List<Bean_share_edit> list, boolean isEdit) {
        this.isEdit = isEdit;
        this.listarr = list;
        this.context = context;
    }



    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups through the adapter yield null and an id of 0, so the position is the only
        // key into the entries.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Bean_share_edit bean_top = listarr.get(position);
        // Starts as the recycled view, which is returned only when the type is none of 0, 1 or 2.
        View v = convertView;
        if (bean_top.getType()==0){
            ConstraintLayout  layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_item_shaper, parent, false);
            v = layout;

            TextView tv_name = layout.findViewById(R.id.tv_avatar);
            ImageView iv_delete = layout.findViewById(R.id.iv_del);
            TextView tv_nick = layout.findViewById(R.id.tv_nick);

            // The avatar text comes from UiUtils.getIconName2 applied to the common name, and the
            // nickname shows the full name.
            tv_name.setText(UiUtils.getIconName2(bean_top.getCommonName()));
            tv_nick.setText(bean_top.getCommonName());

            iv_delete.setVisibility(isEdit?View.GONE:View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at tap time, so it may be set after the grid is
                    // shown.
                    if(clickListener != null)clickListener.onClick(position);
                }
            });
        }
        if (bean_top.getType()==1){
            TextView tv = new TextView(context);
            v = tv;
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(bean_top.getAuthority());
            tv.setTextSize(12);
            tv.setTextColor(0xff333333);
            // The bottom padding is 10dp turned into pixels, while the drawable padding below is
            // 30 raw pixels.
            tv.setPadding(0, 0, 0, Utils.dp2px(context, 10));
            tv.setCompoundDrawablePadding(30);
            // A disabled entry shows the unable icon whatever isSel says.
            if (bean_top.isEnable()) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(bean_top.isSel() ? R.drawable.check_box_sel : R.drawable.check_box_unsel, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_box_sel_unable, 0, 0, 0);
            }
        }
        if (bean_top.getType()==2){
            TextView tv = new TextView(context);
            v = tv;
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(bean_top.getAuthority());
            tv.setTextSize(12);
            tv.setTextColor(0xff333333);
            tv.setPadding(0, 0, 0, Utils.dp2px(context, 10));
            tv.setCompoundDrawablePadding(30);
            // Type 2 uses only isSel; isEnable is not read for it.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(bean_top.isSel() ?  R.drawable.checked_3_sel: R.drawable.checked_3_unsel, 0, 0, 0);
        }
        return v;
    }
}
