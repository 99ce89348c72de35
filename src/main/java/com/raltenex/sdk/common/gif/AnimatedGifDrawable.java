package com.raltenex.sdk.common.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF shown as a drawable. While it is drawn it plays: every frame step it asks its listener to
 * redraw the host. Where the GIF cannot be played, its first frame is shown.
 */
public class AnimatedGifDrawable extends Drawable {

    public interface UpdateListener {
        void update();
    }

    private static final long FRAME_DELAY = 100;

    private final UpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (listener != null) {
                listener.update();
            }
        }
    };
    private Movie movie;
    private Bitmap still;
    private final long start = SystemClock.uptimeMillis();
    private boolean scheduled;
    private int width = 1, height = 1;

    public AnimatedGifDrawable(InputStream source, UpdateListener listener) throws IOException {
        this.listener = listener;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = source.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        byte[] data = out.toByteArray();
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            movie = null;
        }
        if (movie != null && movie.duration() > 0 && movie.width() > 0) {
            width = movie.width();
            height = movie.height();
        } else {
            movie = null;
            still = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (still != null) {
                width = still.getWidth();
                height = still.getHeight();
            }
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        width = Math.max(1, Math.round(width * density));
        height = Math.max(1, Math.round(height * density));
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        if (movie != null) {
            canvas.scale((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
            movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
            movie.draw(canvas, 0, 0);
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(tick, FRAME_DELAY);
            }
        } else if (still != null) {
            canvas.scale((float) getBounds().width() / still.getWidth(), (float) getBounds().height() / still.getHeight());
            canvas.drawBitmap(still, 0, 0, null);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
