/*
 * Shows call-history records of type CallRecordBeanResponseSecondV in the same row layout as the
 * first-version adapter, but with a different type code scheme. The type decides both which number
 * is displayed (the caller's for 1 and 2, the called number for 3 and 4) and which icon the
 * duration carries. When no customer name exists, the avatar falls back to the tail of the called
 * number. Start times arrive as strings and are shortened by a prefix comparison with today's date
 * instead of being parsed. Taps are reported to a Callback by bound position.
 */
package com.dradenor.qfy.feature.workbench.smart_phone_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SecondVCallRecordAdapter extends RecyclerView.Adapter<SecondVCallRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<CallRecordBeanResponseSecondV> mList;
    private LayoutInflater layoutInflater;
    private Callback callback;
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;

    public SecondVCallRecordAdapter(Context mContext, List<CallRecordBeanResponseSecondV> mList) {
        this.mContext = mContext;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(mContext);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_smart_phone_call_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Positions are fixed at bind time; callers must read the record from the list they passed
        // in, which this adapter holds by reference.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.call(position);
                }
            });
            holder.tv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.jump(position);
                }
            });
        }
        if (!TextUtils.isEmpty(mList.get(position).getCustomerName())) {
            holder.tv_avatar.setText(UiUtils.getIconName2(mList.get(position).getCustomerName()));
            holder.tv_customer_name.setText(mList.get(position).getCustomerName());
        } else {
            // For the fallback avatar, null gives an empty string, a number of two characters or
            // fewer is used whole, and a longer one keeps its last two characters, so 12345
            // becomes 45.
            String iconName3 = "";
            if (mList.get(position).getCalledNum() != null) {
                iconName3 = mList.get(position).getCalledNum();
            }
            if (iconName3.length() > 2) {
                iconName3 = iconName3.substring(iconName3.length() - 2);
            }
            holder.tv_avatar.setText(iconName3);
            holder.tv_customer_name.setText("未入库");
        }
        // Stays null for types outside 1 to 4, which then shows the unknown label below.
        String phone = null;
        int type = mList.get(position).getType();
        switch (type) {
            case 1:
            case 2:
                phone = mList.get(position).getCallerNum();
                break;
            case 3:
            case 4:
                phone = mList.get(position).getCalledNum();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(phone)) {
            // Masking runs only when the global phone-hide setting is on and Utils.isnum accepts
            // the number.
            if (FQUtils.commonSet.getPhoneHide().booleanValue() && Utils.isnum(phone)) {
                holder.tv_phone.setText(UiUtils.desensitizeString(phone));
            } else {
                holder.tv_phone.setText(phone);
            }
        } else {
            holder.tv_phone.setText("未知");
        }
        // Empty by default, so a record without a start time clears text left by a recycled row.
        String contactTime = "";
        if (!TextUtils.isEmpty(mList.get(position).getStartTime())) {
            // Today's date in yyyy-MM-dd form is exactly ten characters, so substring(10) drops it
            // and keeps everything after it, including any separator; a start time of today plus a
            // space and 09:15:00 shows as a space followed by 09:15:00.
            String todayString = Utils.getCurrentTime("yyyy-MM-dd");
            if (mList.get(position).getStartTime().startsWith(todayString)) {
                contactTime = mList.get(position).getStartTime().substring(10);
            } else {
                contactTime = mList.get(position).getStartTime();
            }

        }
        holder.tv_contacts_time.setText(contactTime);
        // Durations use the time-only format; zero or less shows as not connected.
        if (mList.get(position).getDuration() > 0)
            holder.tv_duration.setText(TimeUtils.calculateDuration(mList.get(position).getDuration(), simpleDateFormat2));
        else holder.tv_duration.setText("未接通");
        int type2 = mList.get(position).getType();
        // Icon codes differ from the first-version adapter: here 1 is received and 2 is missed,
        // and values outside 1 to 4 set no drawable.
        switch (type2) {
            case 1://接听电话
                holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.received_call, 0, 0, 0);
                break;
            case 2://未接电话
                holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.missed_call, 0, 0, 0);
                break;
            case 3://拨出电话
            case 4:
                holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dial, 0, 0, 0);
                break;
        }

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void call(int pos);

        void jump(int pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_avatar;
        TextView tv_phone;
        TextView tv_customer_name;
        TextView tv_contacts_time;
        TextView tv_duration;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
            tv_contacts_time = itemView.findViewById(R.id.tv_contacts_time);
            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
