/*
 * Builds a full-screen popup around a MediaView grid, optionally framed by a title bar the caller
 * supplies and, in one constructor, a bottom bar. Each constructor assembles a vertical
 * LinearLayout in the same order (title, grid, bottom), installs it as the popup content and sets
 * size, focus and a translucent background. Nothing here shows or dismisses the window; the caller
 * does that through PopupWindow's own methods and uses the two getters to reach the layout and the
 * MediaView.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltenex.library.R;
import com.raltenex.sdk.obj.Obj_File;

import java.util.List;

//拍照windows的选择组件
public class MediaPickerWindow extends PopupWindow {
    private Context context = null;
    /**
     * Root of the popup content, returned as is by getcontentview so callers can find or add views
     * inside it.
     */
    private LinearLayout contentView = null;
    private MediaView mediaView = null;

    /**
     * Title and grid only, with no bottom bar and no animation style; MediaView keeps its default
     * four columns and multi-choice, and ignores isshowcamera whenever type is not 0.
     */
    public MediaPickerWindow(Context context, LinearLayout ltitle, List<Obj_File> hasselpicarr, Boolean isshowcamera, int type) {
        super(context);
        this.context = context;
        contentView = new LinearLayout(this.context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(0xFF333333);
        // ltitle becomes a direct child here, so it must not already have a parent; Android throws
        // IllegalStateException when a view is added to a second parent.
        if (ltitle != null)
            contentView.addView(ltitle);
        mediaView = new MediaView(this.context, hasselpicarr, isshowcamera, type);
        // Height MATCH_PARENT with weight 1 makes the grid the only weighted child, so it takes
        // the height the title and bottom bar leave over.
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        contentView.addView(mediaView);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Same layout as the first constructor, plus an optional bar below the grid and the window
     * animation style R.style.view_enter_style.
     */
    public MediaPickerWindow(Context context, LinearLayout ltitle, LinearLayout lbottom, List<Obj_File> hasselpicarr, Boolean isshowcamera, int type) {
        super(context);
        this.context = context;
        contentView = new LinearLayout(this.context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(0xFF333333);
        if (ltitle != null)
            contentView.addView(ltitle);
        mediaView = new MediaView(this.context, hasselpicarr, isshowcamera, type);
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        contentView.addView(mediaView);
        // Added after the grid so it sits last in the vertical layout; the same single-parent rule
        // as for ltitle applies.
        if (lbottom != null)
            contentView.addView(lbottom);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.view_enter_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Fixes the column count and passes itemWith as the cell edge in pixels; an itemWith of 0
     * makes MediaView derive the width from the screen instead. Multi-choice is always on here.
     */
    public MediaPickerWindow(Context context, LinearLayout ltitle, List<Obj_File> hasselpicarr, Boolean isshowcamera, int numColumns, int type, int itemWith) {
        super(context);
        this.context = context;
        contentView = new LinearLayout(this.context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(0xFF333333);
        if (ltitle != null)
            contentView.addView(ltitle);
        // MediaView takes type before numColumns, the reverse of this constructor's parameter
        // order.
        mediaView = new MediaView(this.context, hasselpicarr, isshowcamera, type, numColumns, true, itemWith);
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        contentView.addView(mediaView);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public LinearLayout getcontentview() {
        return contentView;
    }

    /**
     * Callers use the returned view to register setOnImgPickerClickListener or to read its public
     * selfilearr after the user picks.
     */
    public MediaView getmediaview() {
        return mediaView;
    }

}
