/*
 * Binds log entries to rows inflated from recycler_item_log. Each bind fully resets the row. It
 * sets the author name and a text avatar, then a time line whose format depends on the commit
 * year, followed by a device label. Last come only the titled text sections that the entry's type
 * and non-empty fields call for. Clicks on the row and on the praise, comment and share areas go
 * to an optional Callback by position, and that callback must be set before rows are bound to take
 * effect. The list is the caller's own reference, so callers change it and then notify the
 * adapter.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.custom_view.CircleImageView;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    private Context context;
    private List<LogBeanResponse> list;
    private Callback callback;
    private LayoutInflater layoutInflater;
    /**
     * The first format parses commitTime. The second formats times in the current year as
     * month-day hour:minute, and the third formats older years as year-month-day. All three are
     * built once per adapter with the default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormat1, simpleDateFormat2, simpleDateFormat3;

    public LogAdapter(Context context, List<LogBeanResponse> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
        this.simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public LogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's own params apply.
        View view = layoutInflater.inflate(R.layout.recycler_item_log, parent, false);
        return new LogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Listeners are attached only while a callback is set, so a row bound before setCallback
        // gets none until it is bound again. Each listener reports the position captured at bind
        // time.
        if (callback != null) {
            // A row click opens details with canComment false; a click on the comment area opens
            // them with true.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDetails(position, false);
                }
            });
            holder.ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPraise(position);
                }
            });
            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDetails(position, true);
                }
            });
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.share(position);
                }
            });
        }
        // The text avatar is always shown. The image avatar is hidden with INVISIBLE rather than
        // GONE, so it still takes up its space.
        holder.tv_avatar.setVisibility(View.VISIBLE);
        holder.iv_avatar.setVisibility(View.INVISIBLE);
        holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getUserName()));
        holder.tv_name.setText(list.get(position).getUserName());
        try {
            // commitTime must match yyyy-MM-dd HH:mm:ss. If parsing fails, the catch only prints
            // the stack trace and tv_info is not set during this bind.
            Date d0 = simpleDateFormat1.parse(list.get(position).getCommitTime());
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d0);
            int dateYear = c1.get(Calendar.YEAR);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(new Date());
            int tempYear = c2.get(Calendar.YEAR);
            StringBuilder sbBuilder = new StringBuilder();
            // Only the years are compared. An entry from an earlier year shows yyyy-MM-dd; one
            // from the current or a later year shows MM-dd HH:mm, with no year.
            if (dateYear < tempYear) {
                sbBuilder.append(simpleDateFormat3.format(d0));
            } else {
                sbBuilder.append(simpleDateFormat2.format(d0));
            }
            // Devices 0, 1 and 2 each append a label after two spaces; any other value appends
            // nothing.
            switch (list.get(position).getDevice()) {
                case 0:
                    sbBuilder.append("  来自Android设备");
                    break;
                case 1:
                    sbBuilder.append("  来自iPhone");
                    break;
                case 2:
                    sbBuilder.append("  来自PC端");
                    break;
            }
            holder.tv_info.setText(sbBuilder);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // All eight section views are hidden first because a recycled row keeps the visibility
        // left by its previous entry. The branches below show only what this entry needs, and a
        // type other than 0, 1 or 2 leaves every section hidden.
        holder.tv_content_key.setVisibility(View.GONE);
        holder.tv_content_value.setVisibility(View.GONE);
        holder.tv_summary_key.setVisibility(View.GONE);
        holder.tv_summary_value.setVisibility(View.GONE);
        holder.tv_plan_key.setVisibility(View.GONE);
        holder.tv_plan_value.setVisibility(View.GONE);
        holder.tv_help_key.setVisibility(View.GONE);
        holder.tv_help_value.setVisibility(View.GONE);

        // Type 0 uses only the summary and plan sections, each shown only when its text is
        // non-empty; TextUtils.isEmpty treats null and an empty string alike.
        if (list.get(position).getType() == 0) {//日报
            if (!TextUtils.isEmpty(list.get(position).getSummary())) {
                holder.tv_summary_key.setVisibility(View.VISIBLE);
                holder.tv_summary_key.setText("今日总结");
                holder.tv_summary_value.setVisibility(View.VISIBLE);
                holder.tv_summary_value.setText(list.get(position).getSummary());
            }
            if (!TextUtils.isEmpty(list.get(position).getPlan())) {
                holder.tv_plan_key.setVisibility(View.VISIBLE);
                holder.tv_plan_key.setText("明日计划");
                holder.tv_plan_value.setVisibility(View.VISIBLE);
                holder.tv_plan_value.setText(list.get(position).getPlan());
            }
        } else if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {
            if (!TextUtils.isEmpty(list.get(position).getContent())) {
                holder.tv_content_key.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 1) {
                    holder.tv_content_key.setText("本周工作内容");
                } else {
                    holder.tv_content_key.setText("本月工作内容");
                }
                holder.tv_content_value.setVisibility(View.VISIBLE);
                holder.tv_content_value.setText(list.get(position).getContent());
            }
            if (!TextUtils.isEmpty(list.get(position).getSummary())) {
                holder.tv_summary_key.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 1) {
                    holder.tv_summary_key.setText("本周工作总结");
                } else {
                    holder.tv_summary_key.setText("本月工作总结");
                }
                holder.tv_summary_value.setVisibility(View.VISIBLE);
                holder.tv_summary_value.setText(list.get(position).getSummary());
            }
            if (!TextUtils.isEmpty(list.get(position).getPlan())) {
                holder.tv_plan_key.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 1) {
                    holder.tv_plan_key.setText("下周工作计划");
                } else {
                    holder.tv_plan_key.setText("下月工作计划");
                }
                holder.tv_plan_value.setVisibility(View.VISIBLE);
                holder.tv_plan_value.setText(list.get(position).getPlan());
            }
            // The help section exists only for types 1 and 2 and has the same title for both.
            if (!TextUtils.isEmpty(list.get(position).getNeedHelp())) {
                holder.tv_help_key.setVisibility(View.VISIBLE);
                holder.tv_help_key.setText("需要协调和帮助");
                holder.tv_help_value.setVisibility(View.VISIBLE);
                holder.tv_help_value.setText(list.get(position).getNeedHelp());
            }
        }

        // The casts require ll_praise to hold an ImageView at child 0 and a TextView at child 1,
        // and ll_comment to hold a TextView at child 1. isLike 0 shows the plain icon with
        // light_black text; any other value shows the highlighted icon with orange text. Both
        // counts are wrapped in parentheses, so a favour count of 3 shows as (3).
        if (list.get(position).getIsLike() == 0) {
            ((ImageView) holder.ll_praise.getChildAt(0)).setImageResource(R.drawable.praise);
            ((TextView) holder.ll_praise.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.light_black));
        } else {
            ((ImageView) holder.ll_praise.getChildAt(0)).setImageResource(R.drawable.praise_highlight);
            ((TextView) holder.ll_praise.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.orange));
        }
        ((TextView) holder.ll_praise.getChildAt(1)).setText("(" + list.get(position).getFavourNum() + ")");
        ((TextView) holder.ll_comment.getChildAt(1)).setText("(" + list.get(position).getCommentNum() + ")");
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so items the caller adds or removes appear after the matching
        // notify call.
        return list.size();
    }

    /**
     * Caches every child view of an inflated row so binds don't search again. As a non-static
     * inner class, each holder also references its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_avatar, tv_name, tv_info, tv_content_key, tv_content_value, tv_summary_key, tv_summary_value, tv_plan_key, tv_plan_value, tv_help_key, tv_help_value;
        LinearLayout ll_praise, ll_comment, ll_share;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_avatar = (TextView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            tv_content_key = (TextView) itemView.findViewById(R.id.tv_content_key);
            tv_content_value = (TextView) itemView.findViewById(R.id.tv_content_value);
            tv_summary_key = (TextView) itemView.findViewById(R.id.tv_summary_key);
            tv_summary_value = (TextView) itemView.findViewById(R.id.tv_summary_value);
            tv_plan_key = (TextView) itemView.findViewById(R.id.tv_plan_key);
            tv_plan_value = (TextView) itemView.findViewById(R.id.tv_plan_value);
            tv_help_key = (TextView) itemView.findViewById(R.id.tv_help_key);
            tv_help_value = (TextView) itemView.findViewById(R.id.tv_help_value);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
        }
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep their old wiring until
     * rebound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * position is the value captured at bind time. canComment is true only when the click came
     * from the comment area.
     */
    public interface Callback {//item及子View点击事件
        void onDetails(int position, boolean canComment);

        void onPraise(int position);

        void share(int position);
    }
}
