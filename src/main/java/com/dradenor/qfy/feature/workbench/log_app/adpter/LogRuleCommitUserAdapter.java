/*
 * Shows a list of LogRuleBeanBase.User entries as rows in a RecyclerView. Each row shows a short
 * avatar text built by UiUtils.getIconName2 from the user name, plus the name itself. One adapter
 * instance shows one commit group, chosen with setCommitUserType, and only the not-committed group
 * shows the remind icon. Taps are sent to an optional Callback by row position, so setCallback
 * must be called before rows are bound for taps to be wired.
 */
package com.dradenor.qfy.feature.workbench.log_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanBase;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

/**
 * 日志规则的提交人员列表
 */
public class LogRuleCommitUserAdapter extends RecyclerView.Adapter<LogRuleCommitUserAdapter.ViewHolder> {
    private Context context;
    private List<LogRuleBeanBase.User> list;
    private LayoutInflater layoutInflater;
    public static final int ON_TIME_COMMIT=1;
    public static final int ON_LATE_COMMIT=2;
    public static final int NOT_COMMIT=3;
    /**
     * Defaults to the on-time group, which hides the remind icon. onBindViewHolder compares this
     * value only against NOT_COMMIT.
     */
    private int commitUserType=ON_TIME_COMMIT;
    private Callback callback;

    public LogRuleCommitUserAdapter(Context context,List<LogRuleBeanBase.User> list) {
        this.context = context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep their icon visibility
     * until they are bound again.
     */
    public void setCommitUserType(int commitUserType) {
        this.commitUserType = commitUserType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root=layoutInflater.inflate(R.layout.recycler_item_log_rule_commit_user,parent,false);
        ViewHolder vh=new ViewHolder(root);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Without a callback, this bind attaches no listeners.
        if(callback!=null){
            holder.iv_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound, which is an index into
                    // list.
                    callback.remind(position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.jumpToContactsInfo(position);
                }
            });
        }
        String icon = UiUtils.getIconName2(list.get(position).getUserName());

        holder.tv_avatar.setText(icon);
        holder.tv_name.setText(list.get(position).getUserName());

        // Visibility is set in both branches because holders are recycled. Setting it only for
        // NOT_COMMIT would leave a recycled row's icon as a previous bind left it.
        if(commitUserType==NOT_COMMIT){
            holder.iv_remind.setVisibility(View.VISIBLE);
        }
        else {
            holder.iv_remind.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null. The adapter holds the caller's list, so changes to it appear once
        // the caller notifies the adapter.
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_avatar, tv_name;
        ImageView iv_remind;

        public ViewHolder(View view) {
            super(view);
            iv_remind=view.findViewById(R.id.iv_remind);
            tv_avatar=view.findViewById(R.id.tv_avatar);
            tv_name=view.findViewById(R.id.tv_name);
        }
    }


    /**
     * Receives the row position for a tap on the remind icon (remind) or on the whole row
     * (jumpToContactsInfo).
     */
    public interface Callback{
        void remind(int index);
        void jumpToContactsInfo(int index);
    }
    public void setCallback(Callback callback){
        this.callback=callback;
    }
}
