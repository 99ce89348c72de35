/*
 * Lists service records, one row each for the person's name, the time and the content. Any field
 * that is missing is written as empty text, so recycled rows never keep an earlier record's
 * values. A tap on a row is passed to the Callback with its position, but only if the callback was
 * set before that row was bound.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordBeanResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxServiceRecordsAdapter extends RecyclerView.Adapter<HyxServiceRecordsAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ServiceRecordBeanResponse> list;
    /**
     * One formatter is shared by every row and is used from onBindViewHolder. It uses the
     * "yyyy-MM-dd HH:mm" pattern with the default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormat;

    private Callback callback;

    public HyxServiceRecordsAdapter(Context context, List<ServiceRecordBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_service_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(list.get(position).getName()))
            holder.tv_person.setText(list.get(position).getName());
        else holder.tv_person.setText("");

        // A time of 0 counts as missing and shows as empty. Any other value goes to new Date(long)
        // as milliseconds since the epoch, then through the shared formatter.
        if (list.get(position).getTime() != 0)
            holder.tv_time.setText(simpleDateFormat.format(new Date(list.get(position).getTime())));
        else holder.tv_time.setText("");

        if (!TextUtils.isEmpty(list.get(position).getContent()))
            holder.tv_content.setText(list.get(position).getContent());
        else holder.tv_content.setText("");

        // Listeners are attached only if a callback exists at bind time. When it is null, a
        // recycled holder may still carry a listener from an earlier bind.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_person;
        TextView tv_time;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_person = itemView.findViewById(R.id.tv_person);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }

    /**
     * Must be called before the rows bind, or the rows rebound afterwards, for taps to reach the
     * callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
