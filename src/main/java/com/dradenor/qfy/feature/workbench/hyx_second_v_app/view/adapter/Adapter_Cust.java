/*
 * Binds selectable customer options to rows showing a check box, a name and an owner line. The
 * check box always shows the bean's isSel state, so the caller changes that flag and calls
 * notifyDataSetChanged() to update it. The third line is hidden on every row.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.BeanCustSel;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Cust extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list with the caller's list, so selection changes made to its
     * beans show on the next rebind.
     */
    private List<BeanCustSel> listarr = new ArrayList<>();
    public Adapter_Cust(Context context, List<BeanCustSel> listarr) {
        this.listarr = listarr;
        this.context = context;
    }
    @Override
    public int getCount() {
        return listarr.size();
    }
    @Override
    public Object getItem(int i) {
        return listarr.get(i);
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
         * 状态色块
         */
        ImageView iv_state;
        /**
         * 常用所有人 图标
         */
        ImageView iv_commonly_owned;
        /**
         * 重点客户图标
         */
        ImageView iv_important;
        /**
         * 第一行 名称
         */
        TextView tv_first_line;
        /**
         * 第二行  所有者
         */
        TextView tv_second_line;
        /**
         * 第三行  拨打电话
         */
        TextView tv_third_line;

        ImageView icon_sel;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_customer_second_v, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_first_line = view.findViewById(R.id.tv_first_line);
            holder.tv_second_line = view.findViewById(R.id.tv_second_line);
            holder.tv_third_line = view.findViewById(R.id.tv_third_line);
            holder.iv_state = view.findViewById(R.id.iv_state);
            holder.iv_commonly_owned = view.findViewById(R.id.iv_commonly_owned);
            holder.iv_important = view.findViewById(R.id.iv_important);
            holder.icon_sel = view.findViewById(R.id.icon_sel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BeanCustSel bean = listarr.get(i);
        //默认显示选择框
        holder.icon_sel.setVisibility(View.VISIBLE);
        //改变选择框状态
        holder.icon_sel.setBackgroundResource(bean.isSel()?R.drawable.checked_3_sel:R.drawable.checked_3_unsel);

        // 名称
        if (!TextUtils.isEmpty(bean.getOptionName())) {
            holder.tv_first_line.setText(bean.getOptionName());
        } else {
            holder.tv_first_line.setText("名称未填写");
        }
        // 所有者 ：
        holder.tv_second_line.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getOwnerAcc())) {
            holder.tv_second_line.setText("所有者：" + bean.getOwnerAcc());
        } else {
            holder.tv_second_line.setText("");
        }
        // 第三行  拨打电话
        holder.tv_third_line.setVisibility(View.GONE);
        return view;
    }

}
