/*
 * Renders follow-up records in one of two row layouts chosen by setLayoutStyle. Style 1 shows the
 * customer name, business name, stage, follow-up user and a time with a separator; style 2 shows
 * the follow-up user as the person and a bare time. Both styles render the feedback comment as
 * HTML and show a play icon when a recording URL exists. The style must be set before holders are
 * created, because it picks both the inflated layout and the views the holder looks up, and
 * binding reads it again to choose which views to fill.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;

import java.util.List;

public class HyxDownRecordAdapterSecondV extends RecyclerView.Adapter<HyxDownRecordAdapterSecondV.ViewHolder> {
    private Context context;
    private List<DownRecordBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Defaults to the first layout when setLayoutStyle is never called.
     */
    private int layoutStyle = 1;

    public HyxDownRecordAdapterSecondV(Context context, List<DownRecordBeanResponseSecondV> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Holders that already exist keep their layout and lookups, while binding uses the new value,
     * so the style should not change once rows exist.
     */
    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A style other than 1 or 2 leaves v null when it reaches the ViewHolder.
        View v = null;
        if(layoutStyle == 1){
            v = layoutInflater.inflate(R.layout.recycler_item_hyx_down_record_second_v,parent,false);
        }else if(layoutStyle == 2){
            v = layoutInflater.inflate(R.layout.recycler_item_hyx_down_record_second_v_2,parent,false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(callback != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }
        // The person slot holds the customer name in style 1 and the follow-up user in style 2;
        // only style 1 has a placeholder for an empty value.
        if(layoutStyle==1){
            if (!TextUtils.isEmpty(list.get(position).getCustName())) {
                holder.tv_person.setText(list.get(position).getCustName());
            }else {
                holder.tv_person.setText("未填写客户名称");
            }
        }else if(layoutStyle==2){
            if (!TextUtils.isEmpty(list.get(position).getFollowAcc())) {
                holder.tv_person.setText(list.get(position).getFollowAcc());
            }else {
                holder.tv_person.setText("");
            }
        }

        // Business name, stage and follow-up user are bound only in style 1, since only that style
        // looks up these views.
        if(layoutStyle == 1){
            if (!TextUtils.isEmpty(list.get(position).getBusinessName())) {
                holder.tv_business_name.setText(list.get(position).getBusinessName());
                holder.tv_business_name.setVisibility(View.VISIBLE);
            }else {
                holder.tv_business_name.setVisibility(View.GONE);
            }
        }
        if(layoutStyle == 1) {
            if (!TextUtils.isEmpty(list.get(position).getStage())) {
                holder.tv_status.setText(list.get(position).getStage());
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(list.get(position).getFeedbackComment())) {
            // Html.fromHtml reads the comment as markup, so tags become formatting and entities
            // are decoded instead of showing as raw text.
            holder.tv_content.setText(Html.fromHtml(list.get(position).getFeedbackComment()));
            holder.tv_content.setVisibility(View.VISIBLE);
        }else {
            holder.tv_content.setVisibility(View.GONE);
        }

        if(layoutStyle == 1){
            if (!TextUtils.isEmpty(list.get(position).getFollowAcc())) {
                holder.tv_down_user.setText(list.get(position).getFollowAcc());
                holder.tv_down_user.setVisibility(View.VISIBLE);
            }else {
                holder.tv_down_user.setVisibility(View.GONE);
            }

        }


        // In style 1 the time gets a spaced bar prefix because it follows the follow-up user on
        // the same line; style 2 shows the plain value.
        if (!TextUtils.isEmpty(list.get(position).getActionDate())) {
            if(layoutStyle == 1){
                holder.tv_time.setText("  |  " +list.get(position).getActionDate());
            }else if(layoutStyle == 2){
                holder.tv_time.setText(list.get(position).getActionDate());
            }

        }else {
            holder.tv_time.setText("");
        }


        // The icon only marks that a recording exists; it has no listener of its own, and taps go
        // through the row's item click.
        if(!TextUtils.isEmpty(list.get(position).getRecordUrl())){
            holder.iv_play.setVisibility(View.VISIBLE);
        }else{
            holder.iv_play.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents of the shared list in place, then redraws every row.
     */
    public void update(List<DownRecordBeanResponseSecondV> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        TextView tv_person,tv_time,tv_content,tv_down_user, tv_business_name,tv_status;
        ImageView iv_play;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_person = itemView.findViewById(R.id.tv_person);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_play = itemView.findViewById(R.id.iv_play);
            // Looked up only for style 1; in style 2 these fields stay null, matching the bind
            // branches above.
            if(layoutStyle == 1){
                tv_business_name = itemView.findViewById(R.id.tv_business_name);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_down_user = itemView.findViewById(R.id.tv_down_user);
            }



        }
    }
    public List<DownRecordBeanResponseSecondV> getList() {
        return list;
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }   //定义接口

    public interface Callback{
        void onItemClick(int position);
        //定义接口方法
    }
}
