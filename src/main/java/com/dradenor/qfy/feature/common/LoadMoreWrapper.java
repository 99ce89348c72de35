/*
 * Wraps another RecyclerView adapter and adds one footer row after its items, showing loading,
 * nothing, or "end reached" according to loadState. View type, creation and binding are handed to
 * the wrapped adapter for every position except the last, so positions line up one to one with the
 * wrapped adapter's positions. The footer appears only when the wrapped adapter has at least one
 * item. Callers move the footer between states with setLoadState, which rebinds every row.
 */
package com.dradenor.qfy.feature.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 1;// 正常 item条目
    /**
     * Must differ from every view type of the wrapped adapter, because any holder request with
     * this type is turned into a footer.
     */
    private final int TYPE_FOOTER = 4;// 脚布局

    //上拉加载更多
    public final int LOADING = 1;//正在加载中
    public final int LOADING_COMPLETE = 2;//加载完成
    public final int LOADING_END = 3;//加载到底

    private final RecyclerView.Adapter adapter;
    private int loadState = LOADING_COMPLETE;
    /**
     * Passed straight to setBackgroundColor, so it holds a colour value, not a resource id; zero
     * keeps the layout's background.
     */
    private int footerBackgroundColorId;

    /**
     * 上拉加载更多适配器
     *
     * @param adapter 传入一个 RecyclerView 的 adapter
     */
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setFooterBackgroundColor(int footerBackgroundColorId) {
        this.footerBackgroundColorId = footerBackgroundColorId;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, a wrapped count of 10 gives 11
        // rows, and position 10 is the footer.
        if(position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    public int getLoadState() {
        return loadState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_footer, parent, false);
            if(footerBackgroundColorId != 0) {
                View rootView = v.findViewById(R.id.cl_footer);
                rootView.setBackgroundColor(footerBackgroundColorId);
            }
            return new FooterViewHolder(v);
        }
        //正常加载adapter
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A state other than these three leaves the footer views as they were last set.
            switch (loadState) {
                case LOADING:
                    // 正在加载
                    footerViewHolder.ll_loading.setVisibility(View.VISIBLE);
                    footerViewHolder.ll_end.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:
                    // 加载完成
                    footerViewHolder.ll_loading.setVisibility(View.GONE);
                    footerViewHolder.ll_end.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    // 加载到底
                    footerViewHolder.ll_end.setVisibility(View.VISIBLE);
                    footerViewHolder.ll_loading.setVisibility(View.GONE);
                    break;
            }
        } else {
            //正常加载adapter
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty wrapped adapter stays at 0, so there is no footer with nothing above it.
        int width = adapter.getItemCount();
        if(width > 0) {
            width++;
        }
        return width;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // This rebinds every row, not only the footer, so the wrapped adapter's rows are bound
        // again too.
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_loading;
        LinearLayout ll_end;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            ll_end = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }
}
