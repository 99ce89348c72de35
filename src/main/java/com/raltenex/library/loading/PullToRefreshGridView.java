/*
 * Supplies a vertically pulled grid to the pull-to-refresh base class, which builds its content
 * through createRefreshableView; that method always returns an InternalGridViewSDK9. That inner
 * grid sends setEmptyView on to the outer view and keeps setEmptyViewInternal as the route to
 * GridView's own empty-view handling. After each overscroll it passes the deltas and scroll
 * positions to OverscrollHelper together with the outer view.
 */
package com.raltenex.library.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.raltenex.library.loading.internal.EmptyViewMethodAccessor;

/**
 * An extended GridView with pull-to-refresh
 *
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalGridViewSDK9(context, attrs);
    }

    /**
     * Splits the empty-view calls: a plain setEmptyView on the grid goes to the outer view, while
     * setEmptyViewInternal reaches GridView itself, so the outer view can set the grid's empty
     * view through the accessor without its call coming back to it.
     */
    class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View newEmptyView) {
            PullToRefreshGridView.this.setEmptyView(newEmptyView);
        }

        @Override
        public void setEmptyViewInternal(View newEmptyView) {
            super.setEmptyView(newEmptyView);
        }

    }

    final class InternalGridViewSDK9 extends InternalGridView {

        public InternalGridViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The grid's normal overscroll runs first and its result is returned unchanged;
            // OverscrollHelper takes the values interleaved per axis, delta then scroll for X and
            // then for Y.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

}
