/*
 * Computes screen coordinates for a popup beside an anchor view, returned as {x, y}. It measures
 * the popup unconstrained to learn its width, then places it starting at the anchor's left edge
 * or, when that width would overrun the screen's right side, ending at the anchor's left edge; y
 * is 48dp above the anchor's top in both cases.
 */
package com.dradenor.qfy.util;

import android.view.View;

import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class PopupWindowUtils {
    public static int[] calculatePopupWindowPosition(View anchorView, View popupView) {
        int windowPos[] = new int[2];
        int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorWidth = anchorView.getWidth();
        UiUtils.getHeight(anchorView.getContext());
        final int screenWidth = UiUtils.getWidth(anchorView.getContext());
        // measure the size of popupView
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupView.getMeasuredHeight();
        final int windowWidth = popupView.getMeasuredWidth();
        // not enough room to the right of the anchor: place the popup to its left
        if (screenWidth - anchorLoc[0] - anchorWidth < windowWidth) {
            windowPos[0] = anchorLoc[0] - windowWidth;
            windowPos[1] = (int) (anchorLoc[1] - UiUtils.dpToPx(anchorView.getContext(), 48));
        } else {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = (int) (anchorLoc[1] - UiUtils.dpToPx(anchorView.getContext(), 48));
        }
        return windowPos;
    }
}
