package com.dradenor.qfy.dradenor_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;

/**
 * Title bar of the screens: a left image or text, the title, two right images and a right text.
 * The setters return the bar so they can be chained.
 */
public class TitleBar extends RelativeLayout {
    private ImageView iv_left;
    private TextView tv_left;
    private TextView tv_title;
    private ImageView iv_right_1;
    private ImageView iv_right_2;
    private TextView tv_right;

    /**
     * This delegates to the two-argument constructor, so the layout is inflated on both paths.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this RelativeLayout puts the inflated views directly under the bar, where
        // findViewById finds them. layout_title_bar must provide all six ids, or the setters below
        // throw.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        iv_left = findViewById(R.id.iv_left);
        tv_left = findViewById(R.id.tv_left);
        tv_title = findViewById(R.id.tv_title);
        iv_right_1 = findViewById(R.id.iv_right_1);
        iv_right_2 = findViewById(R.id.iv_right_2);
        tv_right = findViewById(R.id.tv_right);
    }

    /**
     * Shows or hides, in this order: the left image, the first and second right images, the left
     * text and the right text.
     */
    public TitleBar setViewVisible(boolean leftIv, boolean rightIv1, boolean rightIv2, boolean leftTv, boolean rightTv) {
        // GONE is used rather than INVISIBLE, so a hidden part gives up its space and the
        // remaining parts may shift.
        iv_left.setVisibility(leftIv ? VISIBLE : GONE);
        iv_right_1.setVisibility(rightIv1 ? VISIBLE : GONE);
        iv_right_2.setVisibility(rightIv2 ? VISIBLE : GONE);
        tv_left.setVisibility(leftTv ? VISIBLE : GONE);
        tv_right.setVisibility(rightTv ? VISIBLE : GONE);
        return this;
    }

    /**
     * Only the first right image changes; the other parts keep their visibility.
     */
    public TitleBar setRight1ImageVisible(boolean visible) {
        iv_right_1.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setTitleTvText(CharSequence text) {
        tv_title.setText(text);
        return this;
    }

    public TitleBar setTitleTvColor(int color) {
        tv_title.setTextColor(color);
        return this;
    }

    public TitleBar setLeftTvText(CharSequence text) {
        tv_left.setText(text);
        return this;
    }

    public TitleBar setLeftTvTextColor(int color) {
        tv_left.setTextColor(color);
        return this;
    }

    public TitleBar setRightTvText(CharSequence text) {
        tv_right.setText(text);
        return this;
    }

    public TitleBar setRightTvTextColor(int color) {
        tv_right.setTextColor(color);
        return this;
    }

    public TitleBar setLeftImage(int resId) {
        iv_left.setImageResource(resId);
        return this;
    }

    public TitleBar setRight1Image(int resId) {
        iv_right_1.setImageResource(resId);
        return this;
    }

    public TitleBar setRight2Image(int resId) {
        iv_right_2.setImageResource(resId);
        return this;
    }

    /**
     * The background is drawn behind the image set by setLeftImage, and each can be changed
     * without the other.
     */
    public TitleBar setLeftIvBackground(int resId) {
        iv_left.setBackgroundResource(resId);
        return this;
    }

    public TitleBar setRightIv1Background(int resId) {
        iv_right_1.setBackgroundResource(resId);
        return this;
    }

    public TitleBar setRightIv2Background(int resId) {
        iv_right_2.setBackgroundResource(resId);
        return this;
    }

    /**
     * Clearing the bar's own background lets whatever lies behind the bar show through.
     */
    public TitleBar setBackgroundNull() {
        setBackground(null);
        return this;
    }

    /**
     * This returns the live view, so changes made through it bypass the setters.
     */
    public TextView getTitleTextView() {
        return tv_title;
    }

    /**
     * One listener for every part of the bar; it tells them apart by view id (R.id.iv_left,
     * R.id.tv_left, R.id.tv_title, R.id.iv_right_1, R.id.iv_right_2, R.id.tv_right).
     */
    public TitleBar setClickListener(View.OnClickListener clickListener) {
        // A null listener stops click callbacks on all six parts at once.
        iv_left.setOnClickListener(clickListener);
        tv_left.setOnClickListener(clickListener);
        tv_title.setOnClickListener(clickListener);
        iv_right_1.setOnClickListener(clickListener);
        iv_right_2.setOnClickListener(clickListener);
        tv_right.setOnClickListener(clickListener);
        return this;
    }
}
