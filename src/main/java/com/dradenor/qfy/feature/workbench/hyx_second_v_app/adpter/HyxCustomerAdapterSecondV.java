/*
 * Binds customer records into three-line RecyclerView rows whose content depends on a type chosen
 * at construction, with an optional per-row checkbox for picking a single customer. Type 1 shows
 * the name, important, signed and shared badges, an industry and scale line, and the address. Any
 * other type shows the name, the address and the acquisition source. Selection state lives on the
 * beans themselves through isSel and setSel, and each toggle calls notifyDataSetChanged so every
 * row redraws its checkbox. Row taps go to the Callback by position.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;

import java.util.List;

public class HyxCustomerAdapterSecondV extends RecyclerView.Adapter<HyxCustomerAdapterSecondV.ViewHolder> {

    private Context context;
    private List<CustomerBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Public switch for the checkbox column. It is read only in onBindViewHolder, so notify the
     * adapter after changing it; when false, the checkbox visibility is not changed here.
     */
    public boolean isSel = false;

    /**
     * Value 1 is the full layout with badges; any other value uses the address and
     * acquisition-source layout.
     */
    private int type = 1;

    public HyxCustomerAdapterSecondV(Context context, List<CustomerBeanResponseSecondV> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_hyx_customer_second_v, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is attached only when a callback is already set, so setCallback must come
        // before binding.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }

        // The checkbox listener below reads and toggles this same bean object, captured at bind
        // time.
        final CustomerBeanResponseSecondV bean_cust = list.get(position);

        // 选择框
        if (isSel) {
            holder.icon_sel.setVisibility(View.VISIBLE);
            holder.icon_sel.setBackgroundResource(bean_cust.isSel() ? R.drawable.checked_3_sel : R.drawable.checked_3_unsel);
            holder.icon_sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an already selected row clears it. Tapping an unselected row clears
                    // every row first and then selects it, so only one row is selected.
                    if (!bean_cust.isSel()) {
                        for (CustomerBeanResponseSecondV v : list) {
                            v.setSel(false);
                        }
                    }

                    // While the list is unchanged, list.get(position) is the same bean as
                    // bean_cust, so this flips its selection. notifyDataSetChanged then redraws
                    // every row, which clears the checkmark on any row the loop above deselected.
                    list.get(position).setSel(!bean_cust.isSel());
                    notifyDataSetChanged();
                }
            });
        }

        // 客户名称
        if (!TextUtils.isEmpty(bean_cust.getName())) {
            holder.tv_first_line.setText(bean_cust.getName());
        } else {
            holder.tv_first_line.setText("名称未填写");
        }

        // 重点客户
        if (type == 1 && bean_cust.getIsMajor() == 1) {
            holder.iv_important.setVisibility(View.VISIBLE);
        } else {
            holder.iv_important.setVisibility(View.GONE);
        }

        // 签约和共享/公用
        if (type == 1) {
            holder.iv_state.setVisibility(bean_cust.isSign() ? View.VISIBLE : View.GONE);// 是否签约
            holder.iv_commonly_owned.setVisibility(bean_cust.isCommon() ? View.VISIBLE : View.GONE);// 是否共享/公用
        }

        // 第二行内容
        if (type == 1) {
            // 行业和规模
            holder.tv_second_line.setVisibility(View.VISIBLE);
            // Example: type id "A" and level id "B" give "A  |  B". If only one is present, just
            // that value is shown; if neither is, the line is hidden.
            if (!TextUtils.isEmpty(bean_cust.getCustTypeId()) && !TextUtils.isEmpty(bean_cust.getCustLevelId())) {
                holder.tv_second_line.setText(bean_cust.getCustTypeId() + "  |  " + bean_cust.getCustLevelId());
            } else if (!TextUtils.isEmpty(bean_cust.getCustTypeId())) {
                holder.tv_second_line.setText(bean_cust.getCustTypeId());
            } else if (!TextUtils.isEmpty(bean_cust.getCustLevelId())) {
                holder.tv_second_line.setText(bean_cust.getCustLevelId());
            } else {
                holder.tv_second_line.setVisibility(View.GONE);
            }
        } else {
            // 地址
            if (!TextUtils.isEmpty(bean_cust.getAddress())) {
                holder.tv_second_line.setText(bean_cust.getAddress());
            } else {
                holder.tv_second_line.setText("未填写地址");
            }
        }

        // 第三行内容
        if (type == 1) {
            // 地址
            if (!TextUtils.isEmpty(bean_cust.getAddress())) {
                holder.tv_third_line.setText(bean_cust.getAddress());
            } else {
                holder.tv_third_line.setText("未填写地址");
            }
        } else {
            // For other types the line reads "获取途径：" followed by the source, or only the prefix
            // when the source is empty.
            StringBuilder sb_more_info_5 = new StringBuilder();
            sb_more_info_5.append("获取途径：");
            if (!TextUtils.isEmpty(bean_cust.getCustSource())) {
                sb_more_info_5.append(bean_cust.getCustSource());
            } else {
                sb_more_info_5.append("");
            }
            holder.tv_third_line.setText(sb_more_info_5);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // 姓名
        TextView tv_first_line;
        // 行业、规模
        TextView tv_second_line;
        // 地址
        TextView tv_third_line;

        // 签约
        ImageView iv_state;
        // 共享、公用
        ImageView iv_commonly_owned;

        // 重点客户
        ImageView iv_important;

        // 选择框
        ImageView icon_sel;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_first_line = itemView.findViewById(R.id.tv_first_line);
            tv_second_line = itemView.findViewById(R.id.tv_second_line);
            tv_third_line = itemView.findViewById(R.id.tv_third_line);
            iv_state = itemView.findViewById(R.id.iv_state);
            iv_commonly_owned = itemView.findViewById(R.id.iv_commonly_owned);
            iv_important = itemView.findViewById(R.id.iv_important);
            icon_sel = itemView.findViewById(R.id.icon_sel);

        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onItemClick receives the position captured when the row was bound.
     */
    public interface Callback {
        void onItemClick(int position);
    }

}
