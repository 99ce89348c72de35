/*
 * Binds a list of call records into RecyclerView rows, in one of two layouts chosen at
 * construction. For each row, the call type decides both the label and which number is shown: the
 * caller number for incoming calls, the called number for outgoing ones. That number is masked or
 * not according to the global phone-hide setting and a per-adapter override. It then appears
 * either on its own line (style 1) or after the contact name on the name line (style 2). Taps on a
 * row or on its call icon are passed to the Callback by position, and update replaces the list
 * contents in place.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxCallRecordAdapterSecondV extends RecyclerView.Adapter<HyxCallRecordAdapterSecondV.ViewHolder> {

    private Context context;
    private List<CallRecordBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * simpleDateFormat1 formats the call start as "yyyy-MM-dd HH:mm", and simpleDateFormat2
     * ("HH:mm:ss") is handed to TimeUtils.calculateDuration for the duration text. Both are
     * created once and reused for every bind.
     */
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;

    /**
     * When true, numbers are shown unmasked even if the global phone-hide setting is on; when
     * false, the global setting decides. It is read only in onBindViewHolder, so set it before
     * binding or notify the adapter afterwards.
     */
    private Boolean showphone_thump = false;

    /**
     * Style 1 shows the customer name, a customer-status tag and a separate "号码：" number line.
     * Style 2 hides those and shows the contact name and number together on the name line, plus an
     * AI tag for matching records. Any other value leaves the name line empty.
     */
    private int layoutStyle = 1;

    public HyxCallRecordAdapterSecondV(Context context, List<CallRecordBeanResponseSecondV> list, int layoutStyle) {
        this.context = context;
        this.list = list;
        this.layoutStyle = layoutStyle;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    }

    public void setShowphone_thump(Boolean showphone_thump) {
        this.showphone_thump = showphone_thump;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_hyx_call_record_second_v, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are attached only when a callback is already set, so setCallback must come
        // before rows are bound. The call-icon tap goes through UiUtils.isFastClick, so repeated
        // taps it judges too fast are dropped.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });

            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UiUtils.isFastClick())
                        callback.call(position);
                }
            });
        }

        String phoneNumber = null;
        // Types 1 and 2 (answered and missed incoming) show the caller number, and types 3 and 4
        // (answered and missed outgoing) show the called number. Any other type sets no label and
        // leaves phoneNumber null, which then takes the empty-number path below.
        switch (list.get(position).getType()) {
            case 1:
                holder.iv_call_type.setText("已接来电");
                phoneNumber = list.get(position).getCallerNum();
                break;
            case 2:
                holder.iv_call_type.setText("未接来电");
                phoneNumber = list.get(position).getCallerNum();
                break;
            case 3:
                holder.iv_call_type.setText("已接去电");
                phoneNumber = list.get(position).getCalledNum();
                break;
            case 4:
                holder.iv_call_type.setText("未接去电");
                phoneNumber = list.get(position).getCalledNum();
                break;
        }

        StringBuilder sb_phoneNumber = new StringBuilder();
        // 显示
        if (layoutStyle == 1)
            sb_phoneNumber.append("号码：");

        if (!TextUtils.isEmpty(phoneNumber)) {

            // 根据设置决定电话号码是否脱敏
            if (FQUtils.commonSet.getPhoneHide() && !showphone_thump) {
                sb_phoneNumber.append(UiUtils.desensitizeString(phoneNumber));
            } else {
                sb_phoneNumber.append(phoneNumber);
            }

        } else {
            // With no number, style 1 keeps just the prefix, while style 2 uses the "未填写号码"
            // placeholder, so its name line is never blank.
            if (layoutStyle == 1) {
                sb_phoneNumber.append("");
            } else if (layoutStyle == 2) {
                sb_phoneNumber.append("未填写号码");
            }

        }

        // 初始化
        holder.iv_ai.setVisibility(View.GONE);

        StringBuilder sb_name = new StringBuilder();
        // CallerNum 呼入号码 CalledNum 被叫号码
        if (layoutStyle == 1) {

            // 客户名称
            if (!TextUtils.isEmpty(list.get(position).getCustomerName())) {
                sb_name.append(list.get(position).getCustomerName());
            } else {
                sb_name.append("未填写客户名称");
            }

            int customerStatus = list.get(position).getCustomerStatus();
            // Status values 0 to 4 map to resource, customer, visitor, public pool and recycle
            // bin, each with its own text color and stroke drawable. Any other value leaves the
            // tag untouched.
            switch (customerStatus) {
                case 0:
                    holder.iv_customer_status.setText("资源");
                    holder.iv_customer_status.setTextColor(context.getColor(R.color.green));
                    holder.iv_customer_status.setBackgroundResource(R.drawable.calllog_green_stroke);
                    break;
                case 1:
                    holder.iv_customer_status.setText("客户");
                    holder.iv_customer_status.setTextColor(context.getColor(R.color.light_blue_2));
                    holder.iv_customer_status.setBackgroundResource(R.drawable.calllog_blue_stroke);
                    break;
                case 2:
                    holder.iv_customer_status.setText("访客");
                    holder.iv_customer_status.setTextColor(context.getColor(R.color.light_blue_2));
                    holder.iv_customer_status.setBackgroundResource(R.drawable.calllog_blue_stroke);
                    break;
                case 3:
                    holder.iv_customer_status.setText("公海池");
                    holder.iv_customer_status.setTextColor(context.getColor(R.color.gray));
                    holder.iv_customer_status.setBackgroundResource(R.drawable.calllog_gray_stroke);
                    break;
                case 4:
                    holder.iv_customer_status.setText("回收站");
                    holder.iv_customer_status.setTextColor(context.getColor(R.color.gray));
                    holder.iv_customer_status.setBackgroundResource(R.drawable.calllog_gray_stroke);
                    break;
            }

            // 号码
            holder.tv_phone_number.setText(sb_phoneNumber);
        } else if (layoutStyle == 2) {
            // Example: contact name "ABC" with number "13800001111" gives "ABC  |  13800001111".
            // Without a contact name the line is just the number, or the placeholder.
            if (!TextUtils.isEmpty(list.get(position).getContactsName())) {// 联系人名称在号码之前
                sb_name.append(list.get(position).getContactsName()).append("  |  ").append(sb_phoneNumber);
            } else {
                sb_name.append(sb_phoneNumber);
            }

            // 隐藏部分控件
            holder.iv_customer_status.setVisibility(View.GONE);
            holder.tv_phone_number.setVisibility(View.GONE);

            // AI电话
            if (list.get(position).getDataresource().equals("9")) {
                holder.iv_ai.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(Utils.dp2px(context, 4));
                int stroke = 2;
                int strokeColor = 0xFFFE9243;
                //设置边框Color
                drawable.setStroke(stroke, strokeColor);
                holder.iv_ai.setBackground(drawable);

                holder.iv_ai.setText("AI");
                holder.iv_ai.setTextColor(strokeColor);
            }
        }

        holder.tv_name.setText(sb_name);
        // The start time is wrapped in a Date and formatted with simpleDateFormat1; the duration
        // text comes from TimeUtils.calculateDuration using the "HH:mm:ss" formatter.
        holder.tv_time.setText("通话时间：" + simpleDateFormat1.format(new Date(list.get(position).getStartTime())));// 通话日期

        // 通话时长
        holder.tv_duration.setText("通话时长：" + TimeUtils.calculateDuration(list.get(position).getDuration(), simpleDateFormat2));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_phone_number;
        TextView tv_time;
        TextView tv_duration;
        TextView iv_customer_status;
        TextView iv_call_type;
        ImageView iv_call;

        TextView iv_ai;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            iv_customer_status = itemView.findViewById(R.id.iv_customer_status);
            iv_call_type = itemView.findViewById(R.id.iv_call_type);
            iv_call = itemView.findViewById(R.id.iv_call);
            iv_ai = itemView.findViewById(R.id.iv_ai);
        }
    }

    /**
     * Clears the adapter's own list and copies the new items into it, so the list object returned
     * by getList stays the same; notifyDataSetChanged then rebinds every row.
     */
    public void update(List<CallRecordBeanResponseSecondV> list) {
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear only after the
     * adapter is notified.
     */
    public List<CallRecordBeanResponseSecondV> getList() {
        return list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both methods receive the adapter position captured when the row was bound.
     */
    public interface Callback {
        void onItemClick(int position);

        void call(int position);
    }
}
