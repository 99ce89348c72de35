/*
 * Fills a grid of report cells, each showing a label, a formatted value and that value's change.
 * Both the value and the change use the item's own DecimalFormat pattern with half-up rounding,
 * optionally followed by a percent sign. A missing number or pattern makes that text INVISIBLE, so
 * the cell keeps its space. A change gets a sign and a color: positive is red with a rising arrow,
 * negative is green with a falling arrow, and zero shows blank.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.SaReportGridItemData;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class HyxSaReportDataGridAdapter extends BaseAdapter {

    private Context context;
    private List<SaReportGridItemData> list;

    public HyxSaReportDataGridAdapter(Context context, List<SaReportGridItemData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HyxSaReportDataGridAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_sa_report_data, null);
            holder = new HyxSaReportDataGridAdapter.ViewHolder();

            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.tv_difference = (TextView) convertView.findViewById(R.id.tv_difference);

            convertView.setTag(holder);
        } else {
            holder = (HyxSaReportDataGridAdapter.ViewHolder) convertView.getTag();
        }

        holder.tv_key.setText(list.get(position).getKey());

        if (list.get(position).getValue() != null && list.get(position).getFormat() != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            // A new DecimalFormat is built on each bind from the item's pattern. For example,
            // pattern "0.0" turns 0.25 into 0.3 under HALF_UP, where the default half-even
            // rounding would give 0.2.
            DecimalFormat decimalFormat = new DecimalFormat(list.get(position).getFormat());
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            String value = decimalFormat.format(list.get(position).getValue().doubleValue() * 1);

            stringBuilder.append(value);

            if (list.get(position).isPercentShow()) {
                stringBuilder.append("%");
            }

            // The unit is shown in a smaller 10dp font after the number
            if (!TextUtils.isEmpty(list.get(position).getUnit())) {
                stringBuilder.append(list.get(position).getUnit());
                // The span runs from the end of the number to the end of the text, so a percent
                // sign appended before the unit is shrunk along with it. Only the number keeps
                // full size.
                stringBuilder.setSpan(new AbsoluteSizeSpan(10, true), value.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.tv_value.setText(stringBuilder);

            holder.tv_value.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the cell's layout space when the value is missing.
            holder.tv_value.setVisibility(View.INVISIBLE);
        }

        if (list.get(position).getDifference() != null && list.get(position).getFormat() != null) {
            double diff = list.get(position).getDifference();

            DecimalFormat decimalFormat = new DecimalFormat(list.get(position).getFormat());
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            // The sign is written separately, so the number is formatted from the absolute value.
            // For example, -3.456 with "0.00" becomes "3.46" and is shown as "- 3.46".
            String diffStr = decimalFormat.format(Math.abs(diff) * 1);

            StringBuilder builder = new StringBuilder();

            // An exact zero gets no sign, arrow or text. Its color and drawable are reset because
            // a recycled cell may still carry an earlier arrow.
            if (diff != 0) {

                if (diff > 0) {
                    builder.append("+ ");

                    holder.tv_difference.setTextColor(context.getResources().getColor(R.color.red_2));

                    holder.tv_difference.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_rise_red, 0);
                } else {
                    builder.append("- ");
                    holder.tv_difference.setTextColor(context.getResources().getColor(R.color.green_2));
                    holder.tv_difference.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_decline_green, 0);
                }

                builder.append(diffStr);

                // The percent sign is added only when there is a nonzero change to show.
                if (list.get(position).isPercentShow()) {
                    builder.append("%");
                }
            } else {
                holder.tv_difference.setTextColor(context.getResources().getColor(R.color.light_black));
                holder.tv_difference.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                builder.append("");
            }

            holder.tv_difference.setText(builder);
            holder.tv_difference.setVisibility(View.VISIBLE);
        } else {
            holder.tv_difference.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tv_key;
        TextView tv_value;
        TextView tv_difference;
    }
}
