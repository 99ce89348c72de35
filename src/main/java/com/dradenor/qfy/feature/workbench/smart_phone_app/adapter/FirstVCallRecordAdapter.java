/*
 * Shows call-history records, one CallRecordBeanResponse per row, with a customer name or
 * placeholder, a phone number that may be masked, a contact time, a duration and an icon picked by
 * call type. Each bind reads the record at its position and sets every text field again, so
 * recycled rows don't keep text from an earlier record. Row taps and avatar taps reach a Callback
 * as the bound position, which the owner resolves against the same list it passed in. The two date
 * formats are built once in the constructor and shared by all binds.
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
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FirstVCallRecordAdapter extends RecyclerView.Adapter<FirstVCallRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<CallRecordBeanResponse> mList;
    private LayoutInflater layoutInflater;
    private Callback callback;
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;

    public FirstVCallRecordAdapter(Context mContext, List<CallRecordBeanResponse> mList) {
        this.mContext = mContext;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(mContext);
        // Both formats are reused for every row: the date-only one labels older records, while the
        // time-only one labels today's records and also formats durations.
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
        // The position is captured at bind time, so call and jump receive the index the row had
        // when it was last bound; a callback set after binding reaches only rows bound afterwards.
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
        // An empty or null name blanks the avatar and shows a placeholder label instead of a name.
        if (!TextUtils.isEmpty(mList.get(position).getCustomerName())) {
            holder.tv_avatar.setText(UiUtils.getIconName2(mList.get(position).getCustomerName()));
            holder.tv_customer_name.setText(mList.get(position).getCustomerName());
        } else {
            holder.tv_avatar.setText("");
            holder.tv_customer_name.setText("未入库");
        }
        String phone;
        if (!TextUtils.isEmpty(mList.get(position).getPhoneNum())) {
            // Masking applies only when the global phone-hide setting is on and Utils.isnum
            // accepts the number; otherwise the raw number shows, and an empty one shows the
            // unknown label.
            if (FQUtils.commonSet.getPhoneHide().booleanValue() && Utils.isnum(mList.get(position).getPhoneNum())) {
                phone = UiUtils.desensitizeString(mList.get(position).getPhoneNum());
            } else {
                phone = mList.get(position).getPhoneNum();
            }
        } else {
            phone = "未知";
        }
        holder.tv_phone.setText(phone);
        Calendar calendar1 = TimeUtils.getCalendarFromTimeString(mList.get(position).getTime());
        int year2 = calendar1.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; both sides add one, so the comparison only needs all three
        // fields to be equal.
        int month2 = calendar1.get(Calendar.MONTH) + 1;
        int day2 = calendar1.get(Calendar.DAY_OF_MONTH);
        Calendar calendar2 = Calendar.getInstance();
        int year1 = calendar2.get(Calendar.YEAR);
        int month1 = calendar2.get(Calendar.MONTH) + 1;
        int day1 = calendar2.get(Calendar.DAY_OF_MONTH);
        // The same calendar day as the device clock shows only the time, and any other day shows
        // only the date, so a record from yesterday at the same clock time shows its date.
        if (year1 == year2 && month1 == month2 && day1 == day2) {
            holder.tv_contacts_time.setText(simpleDateFormat2.format(calendar1.getTime()));
        } else {
            holder.tv_contacts_time.setText(simpleDateFormat1.format(calendar1.getTime()));
        }
        // A duration of zero or less is shown as not connected rather than formatted.
        if (mList.get(position).getDuration() > 0)
            holder.tv_duration.setText(TimeUtils.calculateDuration(mList.get(position).getDuration(), simpleDateFormat2));
        else holder.tv_duration.setText("未接通");
        int type = mList.get(position).getType();
        // Types 2 and 3 share the outgoing icon; any other value sets no drawable, leaving
        // whatever the view already has.
        switch (type) {
            case 1://未接电话
                holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.missed_call, 0, 0, 0);
                break;
            case 0://接听电话
                holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.received_call, 0, 0, 0);
                break;
            case 2://拨出电话
            case 3:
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
