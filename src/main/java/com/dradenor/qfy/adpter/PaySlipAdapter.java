/*
 * Binds pay slip entries to cards showing title, final pay amount, name, phone, optional remarks,
 * a confirm button and a collapsible block of custom fields built from a JSON object. Display
 * state is shared across all rows. encryptedDisplay masks every value with asterisks, name and
 * mobilePhone are shown on every card, and operateItem marks the single row whose expansion should
 * animate once. Clicks on confirm and expand are passed to the Callback with the row position, and
 * expansion itself is read from each entry's isExpanded flag at bind time. None of the setters
 * refreshes bound rows; changes appear only after rows are rebound.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.pay_slip_app.bean.PaySlipBeanResponse;

import java.util.Iterator;
import java.util.List;

public class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.ViewHolder> {

    private Context context;
    private List<PaySlipBeanResponse> list;
    private LayoutInflater layoutInflater;
    /**
     * -1 means no row is waiting to animate, since real positions start at 0.
     */
    private int operateItem = -1;
    /**
     * name and mobilePhone come from the setters and are the same on every card, not taken from
     * the list entries.
     */
    private String name;
    private String mobilePhone;

    private Callback callback;

    public PaySlipAdapter(Context context, List<PaySlipBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Marks the row whose next expanded bind plays the slide-in animation; onBindViewHolder resets
     * it to -1 after playing.
     */
    public void setOperateItem(int operateItem) {
        this.operateItem = operateItem;
    }

    /**
     * When true, amount, name, phone, remarks and custom field values are all replaced by six
     * asterisks; field labels and the title stay readable.
     */
    private boolean encryptedDisplay; // 加密显示标识符

    public void setEncryptedDisplay(boolean encryptedDisplay) {
        this.encryptedDisplay = encryptedDisplay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_pay_slip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Listeners are attached only when a Callback is set, and each passes the position
        // captured at bind time.
        if (callback != null) {
            holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onConfirmBtnClick(position);
                }
            });

            holder.tv_expansion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onExpand(position);
                }
            });
        }

        holder.tv_title.setText(list.get(position).getTitle());
        if (encryptedDisplay) {
            holder.tv_final_pay_amount_value.setText("******");
            holder.tv_name_value.setText("******");
            holder.tv_phone_num_value.setText("******");

            // Even when masked, the remarks row stays visible if remarks exist, so the card layout
            // is the same in both modes.
            if (!TextUtils.isEmpty(list.get(position).getAddRemarks())) {
                holder.rl_add_remarks.setVisibility(View.VISIBLE);
                holder.tv_add_remarks_value.setText("******");
            } else {
                holder.rl_add_remarks.setVisibility(View.GONE);
            }

        } else {
            holder.tv_final_pay_amount_value.setText(list.get(position).getFinalPayAmount());
            holder.tv_name_value.setText(this.name);
            holder.tv_phone_num_value.setText(this.mobilePhone);

            if (!TextUtils.isEmpty(list.get(position).getAddRemarks())) {
                holder.rl_add_remarks.setVisibility(View.VISIBLE);
                holder.tv_add_remarks_value.setText(list.get(position).getAddRemarks());
            } else {
                holder.rl_add_remarks.setVisibility(View.GONE);
            }
        }

        // Status 1 shows a gray, disabled button and status 2 a blue, enabled one; any other value
        // leaves the button as the holder last had it.
        switch (list.get(position).getConfirmStatus()) {
            case 1: // 已确认
                holder.tv_confirm.setText(context.getString(R.string.confirmed));
                holder.tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                holder.tv_confirm.setEnabled(false);
                break;
            case 2: // 未确认
                holder.tv_confirm.setText(context.getString(R.string.confirm_2));
                holder.tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.selector_blue_button));
                holder.tv_confirm.setEnabled(true);
                break;
        }

        // definedField is a JSON object whose keys become labels and whose values become the shown
        // text, one inflated row per key in the order keys() returns them.
        String definedField = list.get(position).getDefinedField();
        if (!TextUtils.isEmpty(definedField)) {

            // The container is cleared first because holders are recycled; without it, field rows
            // from earlier binds would pile up.
            holder.ll_defined.removeAllViews();

            JSONObject object = JSONObject.parseObject(definedField);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                View view = View.inflate(context, R.layout.item_pay_slip_defined_field, null);
                ((TextView) view.findViewById(R.id.tv_key)).setText(key);
                if (encryptedDisplay) {
                    ((TextView) view.findViewById(R.id.tv_value)).setText("******");
                } else {
                    ((TextView) view.findViewById(R.id.tv_value)).setText(object.getString(key));
                }
                holder.ll_defined.addView(view);
            }

            // This visibility is provisional: the expansion check below sets the final state, so a
            // collapsed row with custom fields still ends up hidden.
            holder.ll_defined.setVisibility(View.VISIBLE);

        } else {
            holder.ll_defined.removeAllViews();
            holder.ll_defined.setVisibility(View.GONE);
        }

        // isExpanded decides the arrow, the label and the custom field block. For example, an
        // entry with fields but isExpanded false shows "展开", a down arrow and no fields.
        if (list.get(position).isExpanded()) { // 当前是展开状态
            holder.tv_expansion.setText("收起");
            holder.tv_expansion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);

            holder.ll_defined.setVisibility(View.VISIBLE);

            // The animation plays only if the host called setOperateItem with this position before
            // the row was rebound in the expanded state.
            if (position == operateItem) { // 播放动画
                holder.ll_defined.startAnimation(AnimationUtils.loadAnimation(context, R.anim.set_in));
                // Resetting stops later rebinds, such as scrolling back to the row, from replaying
                // the animation.
                operateItem = -1; // 重置
            }
        } else { // 当前为收起状态
            holder.tv_expansion.setText("展开");
            holder.tv_expansion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);

            holder.ll_defined.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title; // 标题
        TextView tv_expansion; // 展开/收起
        TextView tv_final_pay_amount_value; // 实发工资 值
        TextView tv_name_value; // 姓名 值
        TextView tv_phone_num_value; // 手机号码 值
        TextView tv_add_remarks_value; // 备注 值
        TextView tv_confirm; // 确认
        RelativeLayout rl_add_remarks; // 备注
        /**
         * Container that receives one inflated key/value row per custom field.
         */
        LinearLayout ll_defined;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_expansion = itemView.findViewById(R.id.tv_expansion);
            tv_final_pay_amount_value = itemView.findViewById(R.id.tv_final_pay_amount_value);
            tv_name_value = itemView.findViewById(R.id.tv_name_value);
            tv_phone_num_value = itemView.findViewById(R.id.tv_phone_num_value);
            tv_add_remarks_value = itemView.findViewById(R.id.tv_add_remarks_value);
            tv_confirm = itemView.findViewById(R.id.tv_confirm);
            rl_add_remarks = itemView.findViewById(R.id.rl_add_remarks);
            ll_defined = itemView.findViewById(R.id.ll_defined);
        }
    }

    /**
     * onExpand and onConfirmBtnClick both receive the row position captured at bind time.
     */
    public interface Callback {
        void onExpand(int pos);

        void onConfirmBtnClick(int pos);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
