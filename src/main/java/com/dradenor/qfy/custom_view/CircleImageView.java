package com.dradenor.qfy.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dradenor.qfy.R;

/**
 * An image clipped to a circle, or, when the circle_image_view radius attributes are set, to a
 * rectangle with those rounded corners (radius for all four, or each corner on its own).
 */
public class CircleImageView extends AppCompatImageView {
    private float leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circle_image_view);
        // Each corner attribute falls back to radius. With none set, all four stay 0 and a circle
        // is drawn.
        float radius = a.getDimension(R.styleable.circle_image_view_radius, 0);
        leftTopRadius = a.getDimension(R.styleable.circle_image_view_left_top_radius, radius);
        rightTopRadius = a.getDimension(R.styleable.circle_image_view_right_top_radius, radius);
        rightBottomRadius = a.getDimension(R.styleable.circle_image_view_right_bottom_radius, radius);
        leftBottomRadius = a.getDimension(R.styleable.circle_image_view_left_bottom_radius, radius);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (leftTopRadius + rightTopRadius + rightBottomRadius + leftBottomRadius > 0) {
            // Radii go as x,y pairs: top-left, top-right, bottom-right, bottom-left.
            path.addRoundRect(rect, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);
        } else {
            // The diameter is the shorter side, centred: 200x100 gives a circle of radius 50.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Only the image drawing is clipped, and restore keeps the clip off later drawing. The
        // background is drawn before onDraw, so it is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
