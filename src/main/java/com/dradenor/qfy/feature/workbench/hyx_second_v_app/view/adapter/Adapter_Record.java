/*
 * Shows Bean_xj entries as a numbered list, each row with edit and delete buttons. A tap is
 * reported through OnClickEvent as a delete flag plus the row position, and the caller acts on the
 * list. Setting isDiag hides both buttons.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_xj;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Record extends BaseAdapter {
    private Context context;
    /**
     * When true, bound rows hide their edit and delete buttons; this adapter never makes them
     * visible again, so set it before rows are bound.
     */
    public boolean isDiag=false;
    /**
     * The constructor replaces this list with the caller's list; the positions passed to
     * OnClickEvent index into it.
     */
    List<Bean_xj> list=new ArrayList<>();
    public Adapter_Record(Context context, List<Bean_xj>list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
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
    public boolean isEnabled(int position) {
        return true;
    }
    public class ViewHolder{
        /**
         * 词库name
         */
        TextView tv_lb;
        /**
         * 编辑
         */
        ImageView iv_edit;
        /**
         * 删除
         */
        ImageView iv_del;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fq_item_xj, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_lb = view.findViewById(R.id.tv_lb);
            holder.iv_edit = view.findViewById(R.id.iv_edit);
            holder.iv_del = view.findViewById(R.id.iv_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (isDiag) {
            holder.iv_edit.setVisibility(View.GONE);
            holder.iv_del.setVisibility(View.GONE);
        }
        // Numbering is 1-based, e.g. position 0 with content "abc" shows "1.abc".
        holder.tv_lb.setText((position + 1) + "." + list.get(position).getContent());
        // Listeners are recreated on every bind with the current position, and clickEvent is read
        // at tap time, so a listener set after binding still receives taps.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEvent != null) {
                    clickEvent.onSelectItem(true,position);
                }
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEvent != null) {
                    clickEvent.onSelectItem(false,position);
                }
            }
        });
        return view;
    }
    // 点击事件
    private OnClickEvent clickEvent=null;

    // 设置接口回调
    public void setClickEvent(OnClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public interface OnClickEvent{
        /**
         * isDel is true for the delete button and false for the edit button.
         */
        void onSelectItem(boolean isDel,int position);
    }
}
