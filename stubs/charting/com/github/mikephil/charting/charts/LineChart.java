/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written from the calls this app makes. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws line series over an x and a y axis with labels and grid lines. Touching the chart
 * highlights the nearest point and shows the marker for it.
 */
public class LineChart extends View {

    /**
     * The legend and description only hold settings. onDraw draws neither, unlike MPAndroidChart,
     * which draws both when they are enabled.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private Entry highlightEntry;
    private String noDataText = "No chart data available.";
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private float extraBottomOffset;
    private float phaseX = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        xAxis.setDrawGridLines(true);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // Stored but never read. This stub has no pinch zoom or drag, unlike MPAndroidChart, where
        // scaling is on by default.
        scaleEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Extra space in dp below the chart. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlightEntry = null;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /** Draws the lines growing from left to right over durationMillis. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing.interpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasData() {
        if (data == null) return false;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) return true;
        }
        return false;
    }

    /** min x, max x, min y, max y of what is shown. */
    private float[] bounds() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (xAxis.axisMin() != null) minX = xAxis.axisMin();
        if (xAxis.axisMax() != null) maxX = xAxis.axisMax();
        if (axisLeft.axisMin() != null) minY = axisLeft.axisMin();
        if (axisLeft.axisMax() != null) maxY = axisLeft.axisMax();
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        return new float[]{minX, maxX, minY, maxY};
    }

    private float px(float[] b, RectF r, float x) {
        return r.left + (x - b[0]) / (b[1] - b[0]) * r.width();
    }

    private float py(float[] b, RectF r, float y) {
        return r.bottom - (y - b[2]) / (b[3] - b[2]) * r.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] b = bounds();
        // Axis isEnabled() is never checked, and the right axis gets no labels or line.
        // MPAndroidChart draws an enabled right axis.
        paint.setTextSize(axisLeft.getTextSize() * density);
        float yLabelWidth = paint.measureText(axisLeft.getFormattedLabel(b[3])) + axisLeft.getXOffset() * density;
        paint.setTextSize(xAxis.getTextSize() * density);
        float xLabelHeight = paint.getTextSize() * (xAxis.getLabelRotationAngle() != 0 ? 3 : 1.5f);
        RectF r = new RectF(getPaddingLeft() + yLabelWidth + 4 * density, getPaddingTop() + 10 * density,
                getWidth() - getPaddingRight() - axisRight.getXOffset() * density - 4 * density,
                getHeight() - getPaddingBottom() - xLabelHeight - extraBottomOffset * density);
        viewPortHandler.setContentRect(r.left, r.top, r.right, r.bottom);

        // y axis labels and grid
        int count = Math.max(2, axisLeft.labelCount());
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(axisLeft.getTextSize() * density);
        for (int i = 0; i < count; i++) {
            float v = b[2] + (b[3] - b[2]) * i / (count - 1);
            float y = py(b, r, v);
            if (axisLeft.drawGridLines()) {
                paint.setColor(axisLeft.gridColor());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(axisLeft.getFormattedLabel(v), r.left - axisLeft.getXOffset() * density, y + paint.getTextSize() / 3, paint);
        }
        paint.setColor(axisLeft.axisLineColor());
        canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);

        // x axis labels and grid
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.granularity(), (b[1] - b[0]) / 12f);
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? r.bottom : r.top;
        for (float v = b[0]; v <= b[1] + 1e-3; v += step) {
            float x = px(b, r, v);
            if (xAxis.drawGridLines()) {
                paint.setColor(xAxis.gridColor());
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
            paint.setColor(xAxis.getTextColor());
            float ty = bottom ? axisY + paint.getTextSize() * 1.2f : axisY - paint.getTextSize() / 2;
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), x, ty);
            canvas.drawText(xAxis.getFormattedLabel(v), x, ty, paint);
            canvas.restore();
        }
        paint.setColor(xAxis.axisLineColor());
        canvas.drawLine(r.left, axisY, r.right, axisY, paint);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // series
        canvas.save();
        canvas.clipRect(r.left - 6 * density, r.top - 6 * density, r.left + (r.width() + 12 * density) * phaseX, r.bottom + 6 * density);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            if (!(set instanceof LineDataSet) || set.getEntryCount() == 0) continue;
            LineDataSet ds = (LineDataSet) set;
            Path path = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < ds.getEntryCount(); i++) {
                Entry e = ds.getEntryForIndex(i);
                float x = px(b, r, e.getX()), y = py(b, r, e.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (ds.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = (prevX + x) / 2;
                    path.cubicTo(cx, prevY, cx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ds.getColor());
            paint.setStrokeWidth(ds.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            IValueFormatter vf = ds.getValueFormatter();
            for (int i = 0; i < ds.getEntryCount(); i++) {
                Entry e = ds.getEntryForIndex(i);
                float x = px(b, r, e.getX()), y = py(b, r, e.getY());
                if (ds.isDrawCirclesEnabled()) {
                    paint.setColor(ds.getCircleColor());
                    canvas.drawCircle(x, y, 4 * density, paint);
                    if (ds.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, 2 * density, paint);
                    }
                }
                if (data.isDrawValuesEnabled()) {
                    String text = vf != null ? vf.getFormattedValue(e.getY(), e, s, viewPortHandler) : axisLeft.getFormattedLabel(e.getY());
                    if (text != null && !text.isEmpty()) {
                        paint.setColor(Color.DKGRAY);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, x, y - 6 * density, paint);
                    }
                }
            }
        }
        canvas.restore();

        // highlight and marker
        if (highlight != null && highlightEntry != null) {
            float x = px(b, r, highlightEntry.getX()), y = py(b, r, highlightEntry.getY());
            LineDataSet ds = (LineDataSet) data.getDataSetByIndex(highlight.getDataSetIndex());
            paint.setColor(ds.getHighLightColor());
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            if (marker != null) {
                marker.refreshContent(highlightEntry, highlight);
                marker.draw(canvas, x, y);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return false;
        }
        // Any touch ending here, including a drag, picks the nearest point, and tapping the same
        // point keeps the highlight. MPAndroidChart highlights on taps only and clears the
        // highlight on a second tap at that point.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            RectF r = viewPortHandler.getContentRect();
            float[] b = bounds();
            float best = Float.MAX_VALUE;
            highlight = null;
            highlightEntry = null;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                ILineDataSet set = data.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = Math.abs(px(b, r, e.getX()) - event.getX());
                    float dy = Math.abs(py(b, r, e.getY()) - event.getY());
                    if (dx + dy / 10 < best) {
                        best = dx + dy / 10;
                        highlight = new Highlight(e.getX(), e.getY(), s);
                        highlightEntry = e;
                    }
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
