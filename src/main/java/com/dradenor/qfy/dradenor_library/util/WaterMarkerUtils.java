/*
 * Draws a text watermark on a copy of a bitmap. The source is painted onto a new same-size
 * ARGB_8888 bitmap, then the title is laid out in white anti-aliased text and drawn at the given
 * offset; the source bitmap itself is not drawn on.
 */
package com.dradenor.qfy.dradenor_library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class WaterMarkerUtils {
    //给图片加水印
    public static Bitmap addWatermark(Bitmap src, String title, Context context, int left, int top) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);
        TextPaint tp = new TextPaint();
        tp.setColor(Color.WHITE);

        float scale = context.getResources().getDisplayMetrics().density;
        // Scales 14 by display density, so the text is 14 dp on any screen; the layout wraps lines
        // at three quarters of the bitmap width.
        tp.setTextSize(14 * scale);
        tp.setAntiAlias(true);

        StaticLayout layout = new StaticLayout(title, tp, (w * 3) / 4,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        /*
         *绘制文字
         */
        cv.translate(left, top);
        // The translate moves the layout's origin to (left, top) in bitmap pixels.
        layout.draw(cv);
        cv.save();
        cv.restore();
        return newb;
    }
}
