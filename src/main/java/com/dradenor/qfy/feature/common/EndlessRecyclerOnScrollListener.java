package com.dradenor.qfy.feature.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a list scrolled upward comes to rest with its last item (the
 * LoadMoreWrapper footer) in view.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlidingUpward) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // With any other layout manager this listener never loads more.
            if (manager instanceof LinearLayoutManager) {
                // "Completely" visible, so a footer that is only partly shown does not start a
                // load.
                int lastItemPosition = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                if (lastItemPosition == manager.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last scroll counts: dy > 0 means the content moved toward its end.
        isSlidingUpward = dy > 0;
    }

    /**
     * The list reached its end: load the next page.
     */
    public abstract void onLoadMore();
}
