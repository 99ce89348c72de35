/*
 * Reserves divider space below every RecyclerView item except the one at the last adapter
 * position, so dividers appear only between items; all other sizing is left to
 * DividerItemDecoration.
 */
package com.dradenor.qfy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 只显示在item之间的分割线，用于recycleview
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {
    private Context context;

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the parent's divider offset and position 4 gets an
        // empty Rect.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        //item之间分割线，最后一个item不分割
        if (childAdapterPosition == (itemCount - 1)) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
