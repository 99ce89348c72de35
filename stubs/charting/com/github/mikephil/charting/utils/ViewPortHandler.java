/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written from the calls this app makes. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of a chart its data is drawn in. */
public class ViewPortHandler {
    final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }
}
