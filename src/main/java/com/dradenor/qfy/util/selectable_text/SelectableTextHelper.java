package com.dradenor.qfy.util.selectable_text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Selects text in a TextView: showSelectView selects all of it and puts a drag handle at each end;
 * dragging a handle moves that end. The selection is painted in the selected colour and reported
 * to the OnSelectListener. Hiding it (or the marker popup closing) clears it.
 */
public class SelectableTextHelper {
    private final TextView textView;
    private final int selectedColor;
    private final int cursorHandleColor;
    private final int cursorHandleSize;
    private final PopupWindow markerPopupWindow;
    private OnSelectListener selectListener;

    private Spannable spannable;
    private BackgroundColorSpan span;
    private int start, end;
    private CursorHandle startHandle, endHandle;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        selectedColor = builder.selectedColor;
        cursorHandleColor = builder.cursorHandleColor;
        // Handle size in pixels, e.g. 24dp at density 3.0 gives 72px.
        cursorHandleSize = (int) (builder.cursorHandleSizeInDp * textView.getResources().getDisplayMetrics().density);
        markerPopupWindow = builder.markerPopupWindow;
        if (markerPopupWindow != null) {
            // This replaces any dismiss listener already set on that popup.
            markerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideSelectView();
                }
            });
        }
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showSelectView() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            // Plain text is wrapped and set back as SPANNABLE. The TextView's own buffer is then
            // read back, because the highlight must go on the text it displays.
            spannable = new SpannableString(text);
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            spannable = (Spannable) textView.getText();
        }
        // The selection is set before the handles are shown, so they land at 0 and at the text
        // length.
        select(0, spannable.length());
        // Both handles are made once and reused on later shows.
        if (startHandle == null) {
            startHandle = new CursorHandle(textView.getContext(), true);
            endHandle = new CursorHandle(textView.getContext(), false);
        }
        startHandle.show();
        endHandle.show();
    }

    public void hideSelectView() {
        // Only this helper's highlight is removed; other spans on the text stay.
        if (spannable != null && span != null) {
            spannable.removeSpan(span);
            span = null;
        }
        if (startHandle != null) {
            startHandle.dismiss();
            endHandle.dismiss();
        }
    }

    private void select(int newStart, int newEnd) {
        if (spannable == null) return;
        // Ends swap when dragged past each other and are clamped to the text. For example,
        // select(8, 3) on five characters gives 3..5.
        start = Math.max(0, Math.min(newStart, newEnd));
        end = Math.min(spannable.length(), Math.max(newStart, newEnd));
        // One span object is reused; setting it again moves it rather than adding another.
        if (span == null) {
            span = new BackgroundColorSpan(selectedColor);
        }
        spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (selectListener != null) {
            selectListener.onTextSelected(spannable.subSequence(start, end).toString());
        }
    }

    private int[] offsetPosition(int offset) {
        Layout layout = textView.getLayout();
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        // Before layout, the handle falls back to the view's top-left corner.
        if (layout == null) return location;
        int line = layout.getLineForOffset(offset);
        location[0] += (int) layout.getPrimaryHorizontal(offset) + textView.getPaddingLeft();
        // The bottom of the line holding the offset, so the handle hangs below the text.
        location[1] += layout.getLineBottom(line) + textView.getPaddingTop();
        return location;
    }

    private int offsetForWindowPoint(float rawX, float rawY) {
        Layout layout = textView.getLayout();
        if (layout == null) return 0;
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int x = (int) rawX - location[0] - textView.getPaddingLeft();
        // Lifts the touch point by half a handle, since the finger holds a handle that hangs below
        // the line it marks.
        int y = (int) rawY - location[1] - textView.getPaddingTop() - cursorHandleSize / 2;
        // Clamped at 0, so a drag above the text picks the first line.
        int line = layout.getLineForVertical(Math.max(0, y));
        return layout.getOffsetForHorizontal(line, x);
    }

    /**
     * A round handle under one end of the selection.
     */
    private class CursorHandle extends View {
        private final boolean isStart;
        private final PopupWindow window;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CursorHandle(Context context, boolean isStart) {
            super(context);
            this.isStart = isStart;
            paint.setColor(cursorHandleColor);
            window = new PopupWindow(this, cursorHandleSize, cursorHandleSize);
            // Without clipping, a handle near an edge can sit partly outside the window.
            window.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = cursorHandleSize / 2f;
            canvas.drawCircle(r, r, r, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only move and up change the selection. Returning true for down as well keeps the
            // rest of the gesture coming here.
            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                int offset = offsetForWindowPoint(event.getRawX(), event.getRawY());
                if (isStart) {
                    select(offset, end);
                } else {
                    select(start, offset);
                }
                // Both handles are updated, since one drag can swap start and end.
                startHandle.update();
                endHandle.update();
            }
            return true;
        }

        void show() {
            int[] position = offsetPosition(isStart ? start : end);
            // Gravity 0 places the popup at absolute window coordinates. x is shifted by half a
            // handle so it centres on the offset.
            window.showAtLocation(textView, 0, position[0] - cursorHandleSize / 2, position[1]);
        }

        void update() {
            int[] position = offsetPosition(isStart ? start : end);
            // -1 keeps the popup's current width and height.
            window.update(position[0] - cursorHandleSize / 2, position[1], -1, -1);
        }

        void dismiss() {
            window.dismiss();
        }
    }

    public static class Builder {
        private final TextView textView;
        /**
         * Colours are ARGB with full alpha.
         */
        private int selectedColor = 0xFFAFE1F4;
        private int cursorHandleColor = 0xFF1379D6;
        private float cursorHandleSizeInDp = 24;
        private PopupWindow markerPopupWindow;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            this.cursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            this.cursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setMarkerPopupWindow(PopupWindow markerPopupWindow) {
            this.markerPopupWindow = markerPopupWindow;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
