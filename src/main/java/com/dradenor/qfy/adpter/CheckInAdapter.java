/*
 * Shows check-in records as RecyclerView rows: user name with a text avatar, a date line with the
 * source device, an optional note, address, visit object, an optional contact, and a tag when
 * hyxCustomerId is non-empty. Data comes from the CheckInBeanResponse list passed to the
 * constructor, kept by reference and read by position in onBindViewHolder. Taps report that
 * position to an optional Callback. Each optional field toggles its own visibility on every bind,
 * so a reused row shows only what the current record has.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.custom_view.CircleImageView;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckInBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckInAdapter extends RecyclerView.Adapter<CheckInAdapter.ViewHolder> {

    private Context context;

    private List<CheckInBeanResponse> list;

    private LayoutInflater layoutInflater;

    private SimpleDateFormat simpleDateFormat1;

    private SimpleDateFormat simpleDateFormat2;

    private SimpleDateFormat simpleDateFormat3;

    private Callback callback;

    public CheckInAdapter(Context context, List<CheckInBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, letting the RecyclerView add the row while
        // keeping the parent's layout params.
        View v = layoutInflater.inflate(R.layout.recycler_item_check_in, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With no callback set, rows get no click handler; otherwise the bound position is passed
        // on tap.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }
        // The image avatar is hidden with INVISIBLE, keeping its space, and the text avatar built
        // from the user name is shown in its place on every bind.
        holder.iv_avatar.setVisibility(View.INVISIBLE);
        holder.tv_avatar.setVisibility(View.VISIBLE);
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getUserName()));
        holder.tv_name.setText(list.get(position).getUserName());
        // The info line is the formatted date followed by a device suffix, two spaces and then the
        // device text; device codes other than 0, 1 or 2 append nothing, leaving just the date.
        StringBuilder tv_infoStringBuilder = new StringBuilder();
        tv_infoStringBuilder.append(list.get(position).getFormatDate());

        switch (list.get(position).getDevice()) {
            case 0:
                tv_infoStringBuilder.append("  来自Android设备");
                break;
            case 1:
                tv_infoStringBuilder.append("  来自iPhone");
                break;
            case 2:
                tv_infoStringBuilder.append("  来自PC端");
                break;
        }
        holder.tv_info.setText(tv_infoStringBuilder);

        // TextUtils.isEmpty treats null and empty alike, so a record with no note hides the
        // content row entirely rather than showing a blank line.
        if (!TextUtils.isEmpty(list.get(position).getContent())) {
            holder.tv_content.setText(list.get(position).getContent());
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.tv_address_value.setText(list.get(position).getAddress());
        // The customer tag appears only when hyxCustomerId is neither null nor empty.
        if (!TextUtils.isEmpty(list.get(position).getHyxCustomerId())) {
            holder.iv_hyx_customer_tag.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hyx_customer_tag.setVisibility(View.GONE);
        }
        holder.tv_visit_object_value.setText(list.get(position).getVisitObject());
        // The key label and the value are shown or hidden together, so a label never appears
        // without its contact.
        if (!TextUtils.isEmpty(list.get(position).getContact())) {
            holder.tv_contact_value.setText(list.get(position).getContact());
            holder.tv_contact_value.setVisibility(View.VISIBLE);
            holder.tv_contact_key.setVisibility(View.VISIBLE);
        } else {
            holder.tv_contact_value.setVisibility(View.GONE);
            holder.tv_contact_key.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches every child view of one row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_avatar;

        ImageView iv_hyx_customer_tag;

        TextView tv_avatar;

        TextView tv_name;

        TextView tv_info;

        TextView tv_content;

        TextView tv_address_value;

        TextView tv_visit_object_value;

        TextView tv_contact_value;

        TextView tv_contact_key;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            iv_hyx_customer_tag = itemView.findViewById(R.id.iv_hyx_customer_tag);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_address_value = itemView.findViewById(R.id.tv_address_value);
            tv_visit_object_value = itemView.findViewById(R.id.tv_visit_object_value);
            tv_contact_value = itemView.findViewById(R.id.tv_contact_value);
            tv_contact_key = itemView.findViewById(R.id.tv_contact_key);

        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface Callback {
        void onItemClick(int position);
    }
}
