/*
 * Binds a list of CommentResponse records into comment rows of a RecyclerView. Each row shows a
 * text avatar made from the user name, the name, and the comment text, prefixed with the
 * replied-to user when there is one. It also shows a formatted time and optional like, reply and
 * delete controls. The hosting screen supplies the list and a type at construction, and may call
 * setShowCommentBtn and setCallback; onBindViewHolder reads these fields on each bind, so changes
 * reach only rows bound afterwards. Taps on the like, reply and delete controls go to the Callback
 * with the position the row had when it was bound.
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
import com.dradenor.qfy.bean.CommentResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context context;
    private List<CommentResponse> list;
    private LayoutInflater layoutInflater;
    /**
     * The first pattern parses the stored reply time; the second and third only format it for
     * display, chosen by comparing its year with the current year.
     */
    private SimpleDateFormat simpleDateFormat1, simpleDateFormat2, simpleDateFormat3;
    /**
     * 0 shows the like counter with its liked state; any other value hides the like control.
     */
    private int type;
    private Callback callback;
    /**
     * Defaults to true, so the reply icon shows unless a caller turns it off.
     */
    private boolean showCommentBtn = true;

    public CommentAdapter(Context context, List<CommentResponse> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void setShowCommentBtn(boolean showCommentBtn) {
        this.showCommentBtn = showCommentBtn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.recycler_item_log_comment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Listeners are attached only if a callback is set when the row is bound, so a callback
        // set later reaches only rows bound after it.
        if (callback != null) {
            holder.tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.praise(position);
                }
            });
            holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.comment(position);
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.delete(position);
                }
            });
        }
        // The image avatar is hidden and the text avatar shown for every row; INVISIBLE keeps the
        // image's space in the layout.
        holder.iv_avatar.setVisibility(View.INVISIBLE);
        holder.tv_avatar.setVisibility(View.VISIBLE);
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getUserName()));
        holder.tv_name.setText(list.get(position).getUserName());
        StringBuilder content = new StringBuilder();
        // With a reply user name, the text reads as a reply prefix, that name and a full-width
        // colon before the content; an empty or null name shows the content alone.
        if (!TextUtils.isEmpty(list.get(position).getReplyUserName())) {
            content.append("回复 ");
            content.append(list.get(position).getReplyUserName());
            content.append("：");
            content.append(list.get(position).getContent());
        } else {
            content.append(list.get(position).getContent());
        }
        holder.tv_content.setText(content);
        // Times in the current year show as month-day hour:minute, and times from earlier years as
        // year-month-day. If the stored time does not match the parse pattern, the exception is
        // only printed and the time view is left unchanged.
        try {
            Date date = simpleDateFormat1.parse(list.get(position).getReplyTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                holder.tv_time.setText(simpleDateFormat3.format(date));
            } else {
                holder.tv_time.setText(simpleDateFormat2.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (type == 0) {
            // getIsLike 0 means not liked, shown with grey text and the plain icon; any other
            // value gets orange text and the highlighted icon. The count sits in parentheses, so a
            // count of 3 shows as "(3)".
            if (list.get(position).getIsLike() == 0) {
                holder.tv_praise.setTextColor(context.getResources().getColor(R.color.light_black));
                holder.tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
            } else {
                holder.tv_praise.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.praise_highlight, 0, 0, 0);
            }
            holder.tv_praise.setText("(" + list.get(position).getFavourNum() + ")");
        } else {
            // Other types remove the like control from the layout entirely.
            holder.tv_praise.setVisibility(View.GONE);
        }
        // Only a canDel value of 1 shows the delete icon; INVISIBLE keeps the row layout from
        // shifting.
        if (list.get(position).getCanDel() == 1) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
        if (showCommentBtn) {
            holder.iv_comment.setVisibility(View.VISIBLE);
        } else {
            holder.iv_comment.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_avatar;
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        TextView tv_praise;
        ImageView iv_comment;
        ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_praise = itemView.findViewById(R.id.tv_praise);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each action receives the bound adapter position; the adapter itself changes no data in
     * response.
     */
    public interface Callback {
        void praise(int position);

        void comment(int position);

        void delete(int position);
    }
}
