/*
 * Shows bill entries in a RecyclerView from a caller-supplied list of BillBeanResponse. Each
 * entry's type code becomes an icon and title, and its direction code becomes a signed amount.
 * Rows are inflated from one layout and filled in onBindViewHolder. Taps report the bound position
 * to an optional OnItemClickListener.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.BillBeanResponse;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {

    private Context context;

    private List<BillBeanResponse> list;

    private LayoutInflater layoutInflater;

    private OnItemClickListener onItemClickListener;

    public BillAdapter(Context context, List<BillBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView adds the row itself while
        // the parent's layout params still apply.
        View v = layoutInflater.inflate(R.layout.recycler_item_bill, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With no listener set, rows get no click handler; otherwise the position captured here is
        // what the listener receives.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(position);
                }
            });
        }
        // getType must be non-null; only codes 15, 8 and 11 set the icon and title, and other
        // codes leave both as they are.
        if (list.get(position).getType().equals("15")) {
            holder.iv_bill_icon.setImageResource(R.drawable.reward_bill_icon);
            holder.tv_title.setText(context.getString(R.string.reward));
        } else if (list.get(position).getType().equals("8")) {
            holder.iv_bill_icon.setImageResource(R.drawable.transfer_accounts_bill_icon);
            holder.tv_title.setText(context.getString(R.string.transfer_accounts_in_system));
        } else if (list.get(position).getType().equals("11")) {
            holder.iv_bill_icon.setImageResource(R.drawable.withdraw_bill_icon);
            holder.tv_title.setText(context.getString(R.string.withdraw));
        }
        holder.tv_create_time.setText(list.get(position).getCreateTime());
        StringBuilder stringBuilder = new StringBuilder();
        // pmType 1 prefixes a plus and 0 a minus, so pmType 0 with money 12.50 shows -12.50; any
        // other code yields empty text. getPmType must be non-null.
        if (list.get(position).getPmType().equals("1")) {
            stringBuilder.append("+");
            stringBuilder.append(list.get(position).getMoney());
        } else if (list.get(position).getPmType().equals("0")) {
            stringBuilder.append("-");
            stringBuilder.append(list.get(position).getMoney());
        }
        holder.tv_money.setText(stringBuilder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_bill_icon;

        TextView tv_title;

        TextView tv_create_time;

        TextView tv_money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_bill_icon = itemView.findViewById(R.id.iv_bill_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_money = itemView.findViewById(R.id.tv_money);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {

        void onClick(int position);
    }
}
