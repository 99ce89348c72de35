/*
 * Lists the stages of a business opportunity as a vertical timeline, reading every row from the
 * static FQUtils.stageList_show rather than from a list of its own. Each row shows the stage name
 * and description, plus a check image whose look follows the getIsCurrentStage and getIsBack
 * flags. A circle and two connector lines are colored by stage status. Taps on the check go to the
 * Callback with the row position. Because the data is shared, callers change
 * FQUtils.stageList_show and then call update to redraw.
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppDetailsBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxBusinessOppStageAdapter extends RecyclerView.Adapter<HyxBusinessOppStageAdapter.ViewHolder> {

    private Context context;
    private int type;
    private LayoutInflater layoutInflater;
    /**
     * Optional; only rows bound after it is set get a click listener on the check image.
     */
    private Callback callback;


    public HyxBusinessOppStageAdapter(Context context,int type){
        this.context=context;
        this.type=type;
        layoutInflater= LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HyxBusinessOppStageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_business_opp_stage, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HyxBusinessOppStageAdapter.ViewHolder holder, final int position) {

        // Only the check image is clickable, and it reports the position the row was bound at.
        if (callback!=null)
            holder.iv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.stageOnClick(position);
                }
            });

        // Missing names or descriptions are shown as empty text, so recycled rows do not keep old
        // values.
        if (!TextUtils.isEmpty(FQUtils.stageList_show.get(position).getName())){
            holder.tv_name.setText(FQUtils.stageList_show.get(position).getName());
        }else {
            holder.tv_name.setText("");
        }
        if (!TextUtils.isEmpty(FQUtils.stageList_show.get(position).getDes())){
            holder.tv_description.setText(FQUtils.stageList_show.get(position).getDes());
        }else{
            holder.tv_description.setText("");
        }
        holder.iv_action.setVisibility(View.VISIBLE);
        // The current stage shows the orange check. Other stages show an empty check when
        // getIsBack() is 0 and are hidden otherwise.
        if (FQUtils.stageList_show.get(position).getIsCurrentStage()==1)
        {
            holder.iv_action.setImageResource(R.drawable.checked_orange);
        }else {
            if (FQUtils.stageList_show.get(position).getIsBack()==0){
                holder.iv_action.setImageResource(R.drawable.uncheck);
            }else {
                holder.iv_action.setVisibility(View.GONE);
            }
        }

            // Repeats the branch's visibility decision in one expression, so the final state
            // depends only on the two flags even though the branch set it first.
            holder.iv_action.setVisibility((FQUtils.stageList_show.get(position).getIsCurrentStage()==1
                    || FQUtils.stageList_show.get(position).getIsBack()==0)? View.VISIBLE : View.GONE);


        //设置对应状态的图标
        holder.view_circle.setBackground((FQUtils.stageList_show.get(position).getStatus()==1
                || FQUtils.stageList_show.get(position).getStatus()==2 )? context.getResources().getDrawable(R.drawable.shape_light_blue_2_round_bg): context.getResources().getDrawable(R.drawable.shape_light_gray_12_round_bg));
        // Status 1 or 2 colors this stage's circle and its upper line light blue; any other status
        // uses light gray.
        holder.view_vertical_line_1.setBackgroundColor((FQUtils.stageList_show.get(position).getStatus()==1
                || FQUtils.stageList_show.get(position).getStatus()==2)? context.getResources().getColor(R.color.light_blue_2):context.getResources().getColor(R.color.light_gray_12));
        // The lower line takes the next stage's status, so the segment between two stages is blue
        // only when the lower one has status 1 or 2: statuses 2, 1, 0 give a blue segment after
        // the first row and a gray one after the second. The bounds check skips the last row,
        // whose lower line is hidden below.
        if (position+1<FQUtils.stageList_show.size())
        {
            holder.view_vertical_line_2.setBackgroundColor(( FQUtils.stageList_show.get(position+1).getStatus()==1
                    || FQUtils.stageList_show.get(position+1).getStatus()==2)? context.getResources().getColor(R.color.light_blue_2):context.getResources().getColor(R.color.light_gray_12));
        }

        // Hiding the upper line on the first row and the lower line on the last keeps the timeline
        // ending at the outer circles.
        if (position==0)
        {
            holder.view_vertical_line_1.setVisibility(View.GONE);
        }else {
            holder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }

        if (position==FQUtils.stageList_show.size()-1)
        {
            holder.view_vertical_line_2.setVisibility(View.GONE);
        }else {
            holder.view_vertical_line_2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return FQUtils.stageList_show.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        View view_circle;
        View view_vertical_line_1;
        View view_vertical_line_2;
        TextView tv_name;
        TextView tv_description;
        ImageView iv_action;

        public ViewHolder(View view) {
            super(view);
            view_circle=view.findViewById(R.id.view_circle);
            view_vertical_line_1=view.findViewById(R.id.view_vertical_line_1);
            view_vertical_line_2=view.findViewById(R.id.view_vertical_line_2);
            tv_name=view.findViewById(R.id.tv_name);
            tv_description=view.findViewById(R.id.tv_description);
            iv_action=view.findViewById(R.id.iv_action);
        }
    }


    /**
     * Stores the new type and redraws every row; binding reads only FQUtils.stageList_show, so the
     * redraw reflects whatever is in that shared list now.
     */
    public void update(int type)
    {
        this.type = type;
        notifyDataSetChanged();
    }


    /**
     * Returns the shared static list itself, so changes made through it are what this adapter
     * shows on its next redraw.
     */
    public List<BusinessOppDetailsBeanResponse.BusinessOppStage> getList() {
        return FQUtils.stageList_show;
    }

    /**
     * Implemented by the screen to handle a tap on a stage's check image.
     */
    public interface Callback{
        void stageOnClick(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
