/*
 * Shows a list of worker entries in a RecyclerView with letter-group headers and dividers, and
 * optionally lets the user tick entries. Binding reads the caller's list directly. Selection state
 * lives on each Bean_Worker and is mirrored into the static FQUtils.selWorkerList, which other
 * code shares. In single-choice mode a tap first clears every item in list_source and the shared
 * list, so at most one worker stays in that list. Until setEnableChoose turns choosing on, taps
 * change nothing.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, read by position both for binding and for the neighbour checks. The
     * constructor stores the reference itself, so changes to that list need a notify call before
     * rows reflect them.
     */
    private List<Bean_Worker> list;
    private LayoutInflater layoutInflater;
    /**
     * Both flags are read when a tap happens, so a change through setEnableChoose applies on the
     * next tap without rebinding. A num_cansel of 1 means single choice; any other value allows
     * many.
     */
    private boolean enableChoose;
    private int num_cansel = 0;
    /**
     * Items reset before each single-choice toggle. Only this list is cleared, not list, so the
     * caller must fill it with every item that can be ticked. It is empty by default, and then
     * nothing is reset.
     */
    public List<Bean_Worker> list_source = new ArrayList<>();


    public WorkerAdapter( Context context, List<Bean_Worker> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setEnableChoose(boolean enableChoose,int num_cansel) {
        this.enableChoose = enableChoose;
        this.num_cansel = num_cansel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_contacts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Bean_Worker contactsBeanResponse = list.get(position);
        holder.itemView.setEnabled(true);
        // The listener captures the bean bound to this holder at bind time, so each bind replaces
        // it with the current row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enableChoose){

                    // The reset runs before the toggle. In single mode, tapping an item that is
                    // already ticked and is in list_source leaves it ticked: the loop sets it
                    // false, then the toggle sets it back to true.
                    if(WorkerAdapter.this.num_cansel==1){
                        for (Bean_Worker b:list_source) {
                            b.setSel(false);
                        }
                    }

                    contactsBeanResponse.setSel(
                            !contactsBeanResponse.isSel()
                    );

                    if(contactsBeanResponse.isSel()){
                        if(WorkerAdapter.this.num_cansel==1){
                            // Emptying the shared list before the add keeps it at one entry in
                            // single mode.
                            FQUtils.selWorkerList.clear();
                        }

                        // In multi mode each newly ticked item is appended. It is removed again
                        // when untoggled, so the shared list tracks the ticked items.
                        FQUtils.selWorkerList.add(contactsBeanResponse);
                    }else{
                        FQUtils.selWorkerList.remove(contactsBeanResponse);
                    }
                    // Rebinds every row, so the row just tapped and any row cleared by the reset
                    // both redraw their check icons.
                    notifyDataSetChanged();
                }
            }
        });

        holder.tv_avatar.setVisibility(View.VISIBLE);
        holder.iv_avatar.setVisibility(View.INVISIBLE);
        holder.tv_avatar.setText(UiUtils.getIconName2(contactsBeanResponse.getName()));
        holder.tv_username.setText(contactsBeanResponse.getName());
        holder.tv_department.setText(contactsBeanResponse.getGroupName());

        //分类
        if (position == 0) {
            // At position 0 the header always shows, so the first group gets its letters.
            holder.tv_sort.setVisibility(View.VISIBLE);
            holder.tv_sort.setText(contactsBeanResponse.getSortLetters());
        } else {
            //当前的Type是否等于前一条的Type, 不相同则显示
            if (!contactsBeanResponse.getSortLetters().equals(list.get(position - 1).getSortLetters())) {
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setText(contactsBeanResponse.getSortLetters());
            } else {
                holder.tv_sort.setVisibility(View.GONE);
            }
        }

        //分类直接的横线是否显示
        if ((position + 1) < list.size()) {
            if (contactsBeanResponse.getSortLetters().equals(list.get(position + 1).getSortLetters())) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }
        // The check icon is shown on every row whether or not choosing is enabled, and its image
        // follows isSel.
        holder.iv_check.setVisibility(View.VISIBLE);
        if (contactsBeanResponse.isSel()) {
            holder.iv_check.setImageResource(R.drawable.checked_2);
        }else{
            holder.iv_check.setImageResource(R.drawable.uncheck_2);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_avatar;
        private TextView tv_avatar;
        private TextView tv_username;
        private ImageView iv_check;
        private TextView tv_department;
        private TextView tv_sort;
        private View divider;

        public ViewHolder(View view) {
            super(view);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_avatar = (TextView) view.findViewById(R.id.tv_avatar);
            tv_department = (TextView) view.findViewById(R.id.tv_department);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            tv_sort = (TextView) view.findViewById(R.id.tv_sort);
            divider = (View) view.findViewById(R.id.divider);
        }
    }

}
