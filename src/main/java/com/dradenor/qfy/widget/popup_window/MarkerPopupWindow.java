/*
 * Shows a menu of text rows inside the layout's ll_parent. Each tapped row is matched to a
 * Callback action by comparing its text with the copy, revoke and delete string resources. A tap
 * always closes the popup first; a label that matches none of the three only closes it.
 */
package com.dradenor.qfy.widget.popup_window;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class MarkerPopupWindow extends PopupWindow {

    private LinearLayout ll_parent;

    public MarkerPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        ll_parent = contentView.findViewById(R.id.ll_parent);
    }

    /**
     * Each call appends rows without clearing ll_parent, so calling it twice shows every label
     * twice. callback is used only when a tapped label matches one of the three strings.
     */
    public void init(Context context, Callback callback, String[] items) {
        for (int i = 0; i < items.length; i++) {
            TextView tv = new TextView(context);
            int leftPadding = (int) UiUtils.dpToPx(context, 30);
            int topPadding = (int) UiUtils.dpToPx(context, 15);
            int rightPadding = (int) UiUtils.dpToPx(context, 30);
            int bottomPadding = (int) UiUtils.dpToPx(context, 15);
            tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            tv.setTextColor(context.getResources().getColor(R.color.light_black));
            // The size is in dp, so unlike the default sp it does not follow the user's font
            // scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setText(items[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (tv.getText().equals(context.getString(R.string.copy))) {
                        callback.copy();
                    } else if (tv.getText().equals(context.getString(R.string.revoke))) {
                        callback.revoke();
                    } else if (tv.getText().equals(context.getString(R.string.delete))) {
                        callback.delete();
                    }
                }
            });
            ll_parent.addView(tv);
        }
    }

    public interface Callback {
        void copy();

        void revoke();

        void delete();
    }
}
