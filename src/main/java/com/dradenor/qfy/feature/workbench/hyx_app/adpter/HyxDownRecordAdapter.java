/*
 * Shows a list of records, each with a person name, a formatted time, text content and a play icon
 * that appears only when the record has a voice URL. The downKind value, fixed at construction,
 * decides whether a customer name line is shown. The Callback separates a tap on the row from a
 * tap on the play icon, and both report the position.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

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
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxDownRecordAdapter extends RecyclerView.Adapter <HyxDownRecordAdapter.ViewHolder> {

    private Context context;
    private List <DownRecordBeanResponse> list;
    private LayoutInflater layoutInflater;
    private SimpleDateFormat simpleDateFormat;
    /**
     * 1 shows the customer line and 2 hides it. Any other value never touches its visibility, so
     * it stays as the layout or an earlier bind left it.
     */
    private int downKind;
    private Callback callback;

    public HyxDownRecordAdapter(Context context, List <DownRecordBeanResponse> list, int downKind) {
        this.context=context;
        this.list=list;
        this.downKind=downKind;
        layoutInflater=LayoutInflater.from(context);
        // Pattern for the time line: date plus hours and minutes, in the default locale and time
        // zone.
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public HyxDownRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =layoutInflater.inflate(R.layout.recycler_item_hyx_down_record, parent, false);
        HyxDownRecordAdapter.ViewHolder viewHolder= new HyxDownRecordAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both listeners are attached only while a callback is set, and each captures the position
        // of this bind.
        if(callback!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.play(position);
                }
            });
        }
       if(!TextUtils.isEmpty(list.get(position).getName())){
            holder.tv_person.setText(list.get(position).getName());
        }   else{
            holder.tv_person.setText("");
        }

        // Read as epoch milliseconds. A value of 0 means no time, and the text is cleared.
        if(list.get(position).getTime()!=0){
            holder.tv_time.setText(simpleDateFormat.format(new Date(list.get(position).getTime())));
        }   else{
            holder.tv_time.setText("");
        }

        if(!TextUtils.isEmpty(list.get(position).getContent())){
            holder.tv_content.setText(list.get(position).getContent());
        }   else{
            holder.tv_content.setText("");
        }

        // The play icon is visible only when there is a non-empty voice URL to play.
        if(!TextUtils.isEmpty(list.get(position).getVoiceUrl())){
            holder.iv_play.setVisibility(View.VISIBLE);
        }   else{
            holder.iv_play.setVisibility(View.GONE);
        }

        if(downKind==1){
            holder.tv_customer.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(list.get(position).getRelatedCustomerName())){
                // A missing name shows the label followed by "-", so the row layout stays the
                // same.
                holder.tv_customer.setText("客户名称："+list.get(position).getRelatedCustomerName());
            }   else{
                holder.tv_customer.setText("客户名称：-");
            }
        } else  if(downKind==2){
            holder.tv_customer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's text views and play icon, each looked up once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_person, tv_time, tv_content, tv_customer;
        ImageView iv_play;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_person=itemView.findViewById(R.id.tv_person);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_customer=itemView.findViewById(R.id.tv_customer);
            iv_play=itemView.findViewById(R.id.iv_play);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * play fires only from the play icon, which is visible only for rows with a voice URL.
     */
    public interface Callback{
        void onItemClick(int position);
        void play(int position);
    }
}
