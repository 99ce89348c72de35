package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for call records. layoutStyle 1 (call record list, search) shows the customer name with
 * the number on its own line; style 2 (inside a customer) puts the contact name before the number.
 */
public class HyxCallRecordAdapter extends RecyclerView.Adapter<HyxCallRecordAdapter.ViewHolder> {

    private Context context;
    private List<CallRecordBeanResponse> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Used for the call's start time as date plus minutes.
     */
    private SimpleDateFormat simpleDateFormat1;
    /**
     * Passed to TimeUtils to format the call duration.
     */
    private SimpleDateFormat simpleDateFormat2;
    private int layoutStyle;

    public HyxCallRecordAdapter(Context context, List<CallRecordBeanResponse> list, int layoutStyle) {
        this.context = context;
        this.list = list;
        this.layoutStyle = layoutStyle;
        layoutInflater = LayoutInflater.from(context);
        // Both formats use the device's default locale and time zone.
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_hyx_call_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set the callback before rows are bound. A row gets its listeners only when the callback
        // is non-null at bind time.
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
                    // Repeated fast taps are dropped, so one tap cannot start two calls.
                    if (!UiUtils.isFastClick())
                        callback.call(position);
                }
            });
        }

        CallRecordBeanResponse callRecord = list.get(position);
        // Same codes as the call record details: 0 answered incoming, 1 missed incoming, 2
        // answered outgoing, 3 missed outgoing.
        switch (callRecord.getType()) {
            case 0:
                holder.tv_call_type.setText("已接来电");
                break;
            case 1:
                holder.tv_call_type.setText("未接来电");
                break;
            case 2:
                holder.tv_call_type.setText("已接去电");
                break;
            case 3:
                holder.tv_call_type.setText("未接去电");
                break;
            default:
                holder.tv_call_type.setText("");
        }

        // This stays empty when the record has no number. Style 2 then shows 未填写号码, and style 1
        // shows the label alone.
        String phoneNumber = "";
        if (!TextUtils.isEmpty(callRecord.getPhoneNum())) {
            // A global setting decides whether numbers are shown masked through
            // UiUtils.desensitizeString.
            if (FQUtils.commonSet.getPhoneHide()) {
                phoneNumber = UiUtils.desensitizeString(callRecord.getPhoneNum());
            } else {
                phoneNumber = callRecord.getPhoneNum();
            }
        }

        if (layoutStyle == 1) {
            // 未入库 is shown when the record has no customer name.
            holder.tv_name.setText(!TextUtils.isEmpty(callRecord.getCustomerName()) ? callRecord.getCustomerName() : "未入库");
            holder.tv_phone_number.setVisibility(View.VISIBLE);
            holder.tv_phone_number.setText("号码：" + phoneNumber);
        } else {
            if (!TextUtils.isEmpty(callRecord.getContactsName())) {
                // The contact name and the number are joined with "  |  ". When there is no
                // number, 未填写号码 takes its place.
                holder.tv_name.setText(callRecord.getContactsName() + "  |  " + (TextUtils.isEmpty(phoneNumber) ? "未填写号码" : phoneNumber));
            } else {
                holder.tv_name.setText(TextUtils.isEmpty(phoneNumber) ? "未填写号码" : phoneNumber);
            }
            holder.tv_phone_number.setVisibility(View.GONE);
        }

        // A time of 0 means the time is unset. Only the label is shown.
        holder.tv_time.setText("通话时间：" + (callRecord.getTime() != 0 ? simpleDateFormat1.format(new Date(callRecord.getTime())) : ""));
        // The duration is in seconds. A value of 0 or less shows 未接通 whatever the call type is.
        if (callRecord.getDuration() > 0) {
            holder.tv_duration.setText("通话时长：" + TimeUtils.calculateDuration(callRecord.getDuration(), simpleDateFormat2));
        } else {
            holder.tv_duration.setText("通话时长：未接通");
        }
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
        TextView tv_call_type;
        ImageView iv_call;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_call_type = itemView.findViewById(R.id.tv_call_type);
            iv_call = itemView.findViewById(R.id.iv_call);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);

        void call(int position);
    }
}
