package com.raltenex.library.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltenex.library.R;

/**
 * A vertical container that holds a scrollable view between a header and a footer. Pulling the
 * view down at its top (or up at its end) past the header's height and releasing it starts a
 * refresh: the listener is told, the header/footer shows its refreshing label until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The ptrMode attribute is an index into values(): 0 is DISABLED through 3 BOTH.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header grows by half the finger's travel: a 240 px drag gives a 120 px header.
     */
    private static final float FRICTION = 2.0f;

    /**
     * STATE_RELEASE means the header is tall enough that lifting the finger starts a refresh.
     */
    private static final int STATE_RESET = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mLoadingHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The end the current drag or refresh is at; null when idle.
     */
    private Mode mCurrentMode;
    private int mState = STATE_RESET;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp is both the height to pass before a release refreshes and the header's height
        // while refreshing. At density 3 that is 180 px.
        mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                int m = a.getInteger(R.styleable.PullToRefresh_ptrMode, 1);
                // Out-of-range values fall back to index 1, PULL_FROM_START.
                mMode = Mode.values()[m >= 0 && m < 4 ? m : 1];
            }
            a.recycle();
        }
        mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_refreshing_label, R.string.pull_to_refresh_release_label);
        mFooter = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
                R.string.pull_to_refresh_from_bottom_refreshing_label, R.string.pull_to_refresh_from_bottom_release_label);
        // This runs inside the base constructor, before a subclass's own fields are set, so
        // createRefreshableView must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // The order must stay header, view, footer. Header and footer start at height 0 and only
        // grow through their layout params; the view takes the rest with weight 1.
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * A drag already under way keeps its mCurrentMode; the new mode is checked from the next touch
     * event.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Without a listener a release never starts a refresh; the header just collapses.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** The labels of the header (start) and/or the footer (end). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeader.pullLabel = label;
                if (includeEnd) mFooter.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeader.refreshingLabel = label;
                if (includeEnd) mFooter.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeader.releaseLabel = label;
                if (includeEnd) mFooter.releaseLabel = label;
            }
        };
    }

    /** Ends a refresh: the header and footer are hidden again. */
    public final void onRefreshComplete() {
        // Safe to call when nothing is refreshing; it also cancels a drag and collapses both ends.
        mIsBeingDragged = false;
        mState = STATE_RESET;
        mCurrentMode = null;
        setLoadingHeight(mHeader, 0);
        setLoadingHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every touch goes to the child.
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag distance is measured from the DOWN point, slop included. With a 24 px
                // slop the header is already over 12 px tall when the drag starts.
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // The gesture is taken only after moving more than the slop towards an end the
                // child is already at; until then the child gets the events.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                }
                break;
            default:
                // UP and CANCEL seen here mean no drag was taken, so the flag is cleared for the
                // next gesture.
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claiming DOWN keeps the following events coming here when no child took them,
                // for example on an empty list.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Reached when no child took the DOWN; the same slop test starts the drag
                    // here.
                    onInterceptTouchEvent(ev);
                }
                if (mIsBeingDragged) {
                    boolean start = mCurrentMode == Mode.PULL_FROM_START;
                    float pulled = (start ? ev.getY() - mInitialY : mInitialY - ev.getY()) / FRICTION;
                    // Moving back past the start point clamps the height to 0 rather than
                    // switching to the other end.
                    int height = Math.max(0, Math.round(pulled));
                    LoadingLayout layout = start ? mHeader : mFooter;
                    setLoadingHeight(layout, height);
                    // Dropping back below the threshold returns the label to the pull text.
                    mState = height >= mLoadingHeight ? STATE_RELEASE : STATE_PULL;
                    layout.show(mState);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Past the threshold with a listener the refresh starts; otherwise the header
                    // collapses.
                    if (mState == STATE_RELEASE && mOnRefreshListener2 != null) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefreshing() {
        // The state is set before the listener is told, so isRefreshing() is true inside the
        // callback, and a synchronous onRefreshComplete() there is not overwritten.
        mState = STATE_REFRESHING;
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        LoadingLayout layout = start ? mHeader : mFooter;
        setLoadingHeight(layout, mLoadingHeight);
        layout.show(STATE_REFRESHING);
        if (start) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private static void setLoadingHeight(View layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // A move that does not change the height sets no new layout params, so no new layout pass
        // is requested.
        if (lp.height != height) {
            lp.height = height;
            layout.setLayoutParams(lp);
        }
    }

    /** The header or footer: a spinner and a label. */
    private static final class LoadingLayout extends LinearLayout {
        /**
         * Not final: the label proxy replaces these.
         */
        CharSequence pullLabel, refreshingLabel, releaseLabel;
        final ProgressBar progressBar;
        final TextView label;

        LoadingLayout(Context context, int pull, int refreshing, int release) {
            super(context);
            setGravity(Gravity.CENTER);
            pullLabel = context.getText(pull);
            refreshingLabel = context.getText(refreshing);
            releaseLabel = context.getText(release);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(size, size));
            label = new TextView(context);
            label.setPadding(size / 2, 0, 0, 0);
            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(int state) {
            // The spinner shows only while refreshing; every other state shows its own label.
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            label.setText(state == STATE_REFRESHING ? refreshingLabel : state == STATE_RELEASE ? releaseLabel : pullLabel);
        }
    }
}
