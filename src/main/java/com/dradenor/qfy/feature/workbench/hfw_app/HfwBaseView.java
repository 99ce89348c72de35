/*
 * Shared base for these screens. It holds the context, root view, RecyclerView, optional
 * SwipeRefreshLayout, LoadMoreWrapper and paging counters. Subclasses set contentView, rv and
 * loadMoreWrapper first, then call one initAdapter variant and setCb. The divider variant pages by
 * moving currentPage up while it is below totalPage, and the no-argument variant stops once isEnd
 * is set. The three-argument variant attaches a plain adapter with no load-more behaviour. The
 * scroll and refresh listeners reach the subclass only through the callback given to setCb.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

public class HfwBaseView extends BaseView {
    protected Context context;
    public SwipeRefreshLayout srl;
    protected RecyclerView rv;
    protected ViewGroup contentView;
    /**
     * Pages are numbered from 1. totalPage starts at 0, and pageSize is not read in this class.
     */
    protected int currentPage = 1;
    protected int pageSize = 10;
    protected int totalPage;

    protected LoadMoreWrapper loadMoreWrapper;

    public interface Callback {
        void refresh();

        void loadMore();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * rv and loadMoreWrapper must be assigned before this call. Each call adds another decoration
     * and scroll listener, so it should run once per view.
     */
    public void initAdapter(Drawable drawable) {
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(itemLayoutManager);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(loadMoreWrapper);

        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // currentPage goes up before the callback, so the callback sees the page to fetch.
                // Page 1 of 3 becomes 2. Once currentPage reaches totalPage, no request is made
                // and the footer is left as it was.
                if (currentPage < totalPage) {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    currentPage++;
                    if (callback != null) {
                        callback.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Set by subclasses when an empty page arrives. After that, the no-argument variant's listener
     * only shows the end footer.
     */
    protected boolean isEnd;

    public void initAdapter() {
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(itemLayoutManager);
        rv.setAdapter(loadMoreWrapper);

        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (isEnd) {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                } else {
                    // Until isEnd is set, every scroll to the bottom shows the loading footer and
                    // asks the callback for more. No page counter is kept here.
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    if (callback != null) {
                        callback.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Attaches the given adapter directly and adds no scroll listener, so this variant never
     * triggers loadMore.
     */
    public void initAdapter(RecyclerView.Adapter adapter, Drawable drawable) {
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(itemLayoutManager);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(adapter);
    }

    /**
     * srl must be assigned before this call. The page is reset to 1 before the callback, so the
     * refreshed data replaces the old list instead of being appended.
     */
    public void enableSwipeRefresh() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                if (callback != null) {
                    callback.refresh();
                }
            }
        });
    }

    /**
     * Null until setCb is called; every listener checks it, so events that come earlier are
     * dropped.
     */
    private Callback callback;

    public void setCb(Callback callback) {
        this.callback = callback;
    }
}
