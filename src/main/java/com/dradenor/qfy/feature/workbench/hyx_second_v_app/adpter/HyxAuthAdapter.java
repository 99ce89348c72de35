/*
 * Renders an approval timeline in a RecyclerView, one row per AuthProcessBeanResponse in the list
 * given to the constructor. onCreateViewHolder inflates the row layout, and ViewHolder looks up
 * its views once. onBindViewHolder then fills the title, status icons, date and names from the
 * item, and shows or hides the connector lines by the row's position. update swaps the list's
 * contents in place and triggers a full redraw, and getList exposes that same list instance.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.AuthProcessBeanResponse;

import java.util.List;

public class HyxAuthAdapter extends RecyclerView.Adapter<HyxAuthAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: update clears and refills this instance, so the caller's list
     * changes with it.
     */
    private List<AuthProcessBeanResponse> list;
    private LayoutInflater layoutInflater;


    public HyxAuthAdapter(Context context,List<AuthProcessBeanResponse> list){
        this.context=context;
        this.list=list;
        layoutInflater= LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HyxAuthAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_auth_process, parent,false);
        return new HyxAuthAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HyxAuthAdapter.ViewHolder holder, final int position) {
        AuthProcessBeanResponse authProcess =list.get(position);

        // A null status marks the row that started the process: it is labelled 发起人 with the yes
        // icon and the initiate status image. Any non-null status is labelled 审核人 and picks its
        // two icons from the switch.
        Integer type=authProcess.getStatus();
        if (type==null)
        {
            holder.tv_title.setText("发起人");
            holder.view_circle.setImageResource(R.drawable.yes_icon);
            holder.view_status.setImageResource(R.drawable.initiate_status);
        }else {
            holder.tv_title.setText("审核人");
            // Codes 0 to 3 each choose a circle icon and a status image. Any other code sets
            // neither, so a recycled holder keeps the images of the row it showed before.
            switch (type)
            {
                case 0:
                    holder.view_circle.setImageResource(R.drawable.ing_icon);
                    holder.view_status.setImageResource(R.drawable.unaudited_status);
                    break;
                case 1:
                    holder.view_circle.setImageResource(R.drawable.ing_icon);
                    holder.view_status.setImageResource(R.drawable.being_audited_status);
                    break;
                case 2:
                    holder.view_circle.setImageResource(R.drawable.yes_icon);
                    holder.view_status.setImageResource(R.drawable.pass_status);
                    break;
                case 3:
                    holder.view_circle.setImageResource(R.drawable.no_icon);
                    holder.view_status.setImageResource(R.drawable.not_pass_status);
                    break;
            }
        }
        // When there is no date the view is collapsed rather than left blank, so the row shrinks.
        if (!TextUtils.isEmpty(authProcess.getAuthDate()))
        {
            holder.tv_time.setText(authProcess.getAuthDate());
            holder.tv_time.setVisibility(View.VISIBLE);
        }else {
            holder.tv_time.setVisibility(View.GONE);
        }
        List<String> strings=authProcess.getAccList();
        StringBuilder stringBuilder=new StringBuilder();
        // Joins the names with 、 after each one, then drops the last character, which is always
        // that trailing separator: [A, B] builds A、B、 and shows A、B.
        if (strings!=null&&strings.size()!=0)
        {
            for (String str:strings)
            {
                stringBuilder.append(str);
                stringBuilder.append("、");
            }
            holder.tv_name.setText(stringBuilder.subSequence(0,stringBuilder.length()-1));
            holder.tv_name.setVisibility(View.VISIBLE);
        }else {
            // The text is cleared as well as hidden so a recycled holder does not carry another
            // row's names.
            holder.tv_name.setText("");
            holder.tv_name.setVisibility(View.GONE);
        }
        // The upper connector is hidden on the first row and the lower one on the last, so the
        // timeline starts and ends at a node; with a single item both are hidden.
        if (position==0)
        {
            holder.view_vertical_line_1.setVisibility(View.GONE);
        }else {
            holder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }

        if (position==list.size()-1)
        {
            holder.view_vertical_line_2.setVisibility(View.GONE);
        }else {
            holder.view_vertical_line_2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * view hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView view_circle;
        View view_vertical_line_1;
        View view_vertical_line_2;
        TextView tv_title;
        ImageView view_status;
        TextView tv_time;
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            view_circle=view.findViewById(R.id.view_circle);
            view_vertical_line_1=view.findViewById(R.id.view_vertical_line_1);
            view_vertical_line_2=view.findViewById(R.id.view_vertical_line_2);
            tv_title=view.findViewById(R.id.tv_title);
            view_status=view.findViewById(R.id.view_status);
            tv_time=view.findViewById(R.id.tv_time);
            tv_name=view.findViewById(R.id.tv_name);
        }
    }



    /**
     * Copies the new items into the existing list instead of replacing the reference, then redraws
     * every row; the adapter and anyone holding getList() see the new contents.
     */
    public void update(List<AuthProcessBeanResponse> list)
    {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<AuthProcessBeanResponse> getList() {
        return list;
    }
}
