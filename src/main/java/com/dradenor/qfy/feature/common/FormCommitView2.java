package com.dradenor.qfy.feature.common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.widget.popup_window.FilterRightView;

import java.util.List;

/**
 * A commit form that also lists what was committed, with the right-hand filter panel of the list
 * screens (see BaseListView.show_filter). The panel writes its choice to FQUtils.searchItemList
 * and refreshes this view.
 */
public class FormCommitView2 extends FormCommitView {
    public FilterRightView filterRightView = null;
    public ConstraintLayout body_root = null;

    public void show_filter() {
        // The panel is built once; later calls only show it again.
        if (filterRightView != null) {
            filterRightView.setVisibility(View.VISIBLE);
            return;
        }
        // A body_root set beforehand is kept; otherwise it is looked up in this layout.
        if (body_root == null)
            body_root = view.findViewById(R.id.body_root);
        filterRightView = new FilterRightView(context, this);
        filterRightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (body_root != null) {
            // Without body_root the panel is built but never attached, so nothing shows.
            body_root.addView(filterRightView);
        }
        filterRightView.initview();
        filterRightView.showFilter();
        filterRightView.setOnWorkBack(new FilterRightView.onWorkBack() {
            @Override
            public void close() {
                // Closing only hides the panel, keeping its state for the next show_filter.
                filterRightView.setVisibility(View.GONE);
            }

            @Override
            public void filter(String key, String value, List<String> l_filter) {

            }
        });
    }
}
