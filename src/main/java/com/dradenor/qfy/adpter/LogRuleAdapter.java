/*
 * Lists log rules, one recycler_item_log_rule row per entry, showing the log type, rule name,
 * commit date and three submission counts. Each count goes through setText, which draws the number
 * larger than its label on a second line. setText colors only the view tagged un, and those tags
 * are set once in the ViewHolder constructor, so binding depends on them. Row clicks reach an
 * optional Callback by position, but only for rows bound while it was set.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanSimpleResponse;

import java.util.List;

public class LogRuleAdapter extends RecyclerView.Adapter<LogRuleAdapter.ViewHolder> {

    private Context context;
    private List<LogRuleBeanSimpleResponse> list;
    private LayoutInflater layoutInflater;

    public LogRuleAdapter(Context context, List<LogRuleBeanSimpleResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LogRuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_log_rule, parent, false);
        return new LogRuleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A listener is attached only while a callback is set and carries the position captured at
        // bind; rows bound earlier stay without one.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDetails(position);
                }
            });
        }
        // Types 0, 1 and 2 map to the day, week and month string resources. Any other type leaves
        // tv_log_type unchanged.
        switch (list.get(position).getType()) {
            case 0:
                holder.tv_log_type.setText(context.getString(R.string.day_log));
                break;
            case 1:
                holder.tv_log_type.setText(context.getString(R.string.week_log));
                break;
            case 2:
                holder.tv_log_type.setText(context.getString(R.string.month_log));
                break;
        }
        holder.tv_rule_name.setText(list.get(position).getName());
        holder.tv_time.setText(list.get(position).getCommitDate());
        // Each int count becomes a string through concatenation with an empty string. Each label
        // starts with a newline, so it sits below the number.
        setText(holder.tv_on_time_commit_num, "" + list.get(position).getOnTimeNum(), "\n按时提交");
        setText(holder.tv_late_commit_num, "" + list.get(position).getOnLateNum(), "\n迟交");
        setText(holder.tv_un_commit_num, "" + list.get(position).getNotSubmitNum(), "\n未提交");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_log_type, tv_rule_name, tv_time, tv_on_time_commit_num, tv_late_commit_num, tv_un_commit_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_log_type = (TextView) itemView.findViewById(R.id.tv_log_type);
            tv_rule_name = (TextView) itemView.findViewById(R.id.tv_rule_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_on_time_commit_num = (TextView) itemView.findViewById(R.id.tv_on_time_commit_num);
            tv_late_commit_num = (TextView) itemView.findViewById(R.id.tv_late_commit_num);
            tv_un_commit_num = (TextView) itemView.findViewById(R.id.tv_un_commit_num);

            // setText reads these tags, and only un turns on explicit coloring. Renaming a tag
            // changes how that count is drawn.
            tv_on_time_commit_num.setTag("onTime");
            tv_late_commit_num.setTag("late");
            tv_un_commit_num.setTag("un");
        }
    }

    private void setText(TextView textView, String num, String text) {//两个参数不能为空
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(num).append(text);
        // The number gets 15dp text and the label, newline included, gets 12dp; dip set to true
        // makes both sizes scale with density. For example, num 7 with a three-character label
        // spans 0..1 at 15dp and 1..4 at 12dp.
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(15, true);
        builder.setSpan(absoluteSizeSpan1, 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
        builder.setSpan(absoluteSizeSpan2, num.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the not-submitted count is colored, red_2 for the number and light_black for the
        // label; the other two keep the TextView's own color. Calling equals on the literal means
        // a missing tag just fails the check.
        if ("un".equals((String) textView.getTag())) {
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.red_2));
            builder.setSpan(foregroundColorSpan1, 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.light_black));
            builder.setSpan(foregroundColorSpan2, num.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Null until setCallback is called; onBindViewHolder checks it before wiring clicks.
     */
    private Callback callback;

    public interface Callback {//item点击事件
        void onDetails(int position);
    }
}
