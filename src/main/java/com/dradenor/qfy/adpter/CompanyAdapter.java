/*
 * Lists companies from CompanyBeanResponse in one of two row layouts, picked by the style given at
 * construction. Style 1 shows each company name and puts a check mark on the row whose id equals
 * the selected id. Style 2 shows just the name. Row taps go to an OnItemClickListener with the
 * position bound to that row.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.CompanyBeanResponse;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {
    private Context context;
    private List<CompanyBeanResponse> list;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private String selectedCompanyId;
    /**
     * Expected to be 1 or 2; it picks both the layout inflated and how rows are bound.
     */
    private int style;

    public CompanyAdapter(Context context, List<CompanyBeanResponse> list, int style) {
        this.context = context;
        this.list = list;
        this.style = style;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the id; rows show the new mark once they are bound again.
     */
    public void setSelectedCompanyId(String selectedCompanyId) {
        this.selectedCompanyId = selectedCompanyId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        if (style == 1) {
            v = layoutInflater.inflate(R.layout.recycler_item_company_1, parent, false);
        } else if (style == 2) {
            v = layoutInflater.inflate(R.layout.recycler_item_company_2, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position);
                }
            });
        }
        if (style == 1) {
            holder.tv_company.setText(list.get(position).getCompanyName());
            // Style 1 calls equals on selectedCompanyId, so it has to be set before these rows are
            // bound. A match puts the selected drawable at the end side, while other rows get all
            // drawables cleared so a recycled row does not keep an old mark.
            if (selectedCompanyId.equals(list.get(position).getCompanyId())) {
                holder.tv_company.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selected, 0);
            } else {
                holder.tv_company.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (style == 2) {
            holder.tv_company.setText(list.get(position).getCompanyName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_company;
        private TextView tv_auth;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            // tv_auth is looked up only for the style-2 layout and stays null otherwise.
            if (style == 2) {
                tv_auth = itemView.findViewById(R.id.tv_auth);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
