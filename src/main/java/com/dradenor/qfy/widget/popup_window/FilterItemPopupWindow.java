/*
 * Popup over an already-inflated layout that must contain views with ids lv_item and ll_dismiss.
 * If ll_dismiss is missing, the constructor throws NullPointerException when it sets the click
 * listener. Tapping ll_dismiss closes the popup, and initData fills the list.
 */
package com.dradenor.qfy.widget.popup_window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.FilterItemAdapter2;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class FilterItemPopupWindow extends PopupWindow {
    public ListView lv_item;
    public LinearLayout ll_dismiss;
    public FilterItemAdapter2 adapter;

    public FilterItemPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        lv_item = contentView.findViewById(R.id.lv_item);
        ll_dismiss = contentView.findViewById(R.id.ll_dismiss);
        ll_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initData(Context context, List<Object[]> contents) {
        // toArray builds a new Object[] whose elements are the row arrays, so items added to or
        // removed from the List later are not seen by the adapter.
        adapter = new FilterItemAdapter2(context, contents.toArray());
        lv_item.setAdapter(adapter);
        lv_item.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        lv_item.setDividerHeight((int) UiUtils.dpToPx(context, 1));
    }

}
