/*
 * Lists the users who praised a log entry, one recycler_item_log_praise row per FavourUser showing
 * a text avatar and the user name. It has no click handling, and it reads the caller's list
 * directly, so changes to that list need a notify call.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class LogPraiseAdapter extends RecyclerView.Adapter<LogPraiseAdapter.ViewHolder> {

    private Context context;
    private List<LogBeanResponse.FavourUser> list;

    private LayoutInflater layoutInflater;

    public LogPraiseAdapter(Context context, List<LogBeanResponse.FavourUser> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LogPraiseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_log_praise, parent, false);
        return new LogPraiseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text avatar built by UiUtils.getIconName2 from the user name is shown in place of
        // the image avatar. The image stays INVISIBLE, so it keeps its space in the row.
        holder.tv_avatar.setVisibility(View.VISIBLE);
        holder.iv_avatar.setVisibility(View.INVISIBLE);
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getUserName()));
        holder.tv_name.setText(list.get(position).getUserName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three views of each inflated row; iv_avatar is looked up only so it can be hidden
     * on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_avatar, tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_avatar = (TextView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
