package com.raltenex.library.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link ListView} with pull-to-refresh at its top and its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so the ListView keeps its defaults.
        ListView lv = new ListView(context);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // An empty or adapter-less list counts as being at both ends, so either pull works.
        if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
            return true;
        }
        View first = lv.getChildAt(0);
        // The first row must be position 0 and not scrolled under the top padding.
        return lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
            return true;
        }
        int last = lv.getCount() - 1;
        View lastChild = lv.getChildAt(lv.getChildCount() - 1);
        // A last row partly hidden below the bottom padding does not count as the end.
        return lv.getLastVisiblePosition() >= last
                && (lastChild == null || lastChild.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }
}
