package com.dradenor.qfy.dradenor_library.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing, seen as the visible height of the activity's
 * window shrinking or growing by more than 200 px.
 */
public class SoftKeyboardListener {
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyboardChangeListener listener;

    private SoftKeyboardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // The check runs on every layout pass of the window, not only when the keyboard moves.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the starting height and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A change of 200 px or less is ignored and the baseline stays put. The next
                // layout is still measured against that old height.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        // The reported height is how much the visible frame shrank, in px.
                        listener.keyboardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyboardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call registers its own layout listener on the window, so two calls for one activity
     * report every change twice.
     */
    public static void setListener(Activity activity, OnSoftKeyboardChangeListener onSoftKeyboardChangeListener) {
        SoftKeyboardListener softKeyboardListener = new SoftKeyboardListener(activity);
        softKeyboardListener.listener = onSoftKeyboardChangeListener;
    }

    public interface OnSoftKeyboardChangeListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }
}
