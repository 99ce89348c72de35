/*
 * Renders a list of comment records as RecyclerView rows. Each row shows an avatar label derived
 * from the commenter's name, the name itself, the comment text and a formatted timestamp. The
 * constructor prepares the inflater and one date formatter that every bind reuses. setCallback
 * stores an item-click listener, which onBindViewHolder attaches to each row it binds while a
 * callback is set.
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
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxCommentAdapter extends RecyclerView.Adapter<HyxCommentAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<CommentBeanResponse> list;
    /**
     * One formatter is shared by all binds; the pattern gives year-month-day hour:minute in the
     * device's default time zone.
     */
    private SimpleDateFormat simpleDateFormat;

    public HyxCommentAdapter(Context context, List<CommentBeanResponse> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty or null name clears both the avatar and the name text, so a recycled row does
        // not keep the previous record's values.
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getName()));
            holder.tv_name.setText(list.get(position).getName());
        } else {
            holder.tv_avatar.setText("");
            holder.tv_name.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getContent())) {
            holder.tv_content.setText(list.get(position).getContent());
        } else {
            holder.tv_content.setText("");
        }
        // getTime is handed to new Date, which reads it as milliseconds since the epoch, so the
        // record must carry epoch milliseconds.
        holder.tv_time.setText(simpleDateFormat.format(new Date(list.get(position).getTime())));

        // The listener is attached only while a callback is set, so rows bound before setCallback
        // get no click handling until they are bound again.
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

    /**
     * 回调
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_avatar, tv_name, tv_content, tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
