/*
 * Builds a top-centred message popup on PopupWindow that dismisses itself. The constructor lays
 * out a padded dark label, gives the window an invisible background and makes it close on touch,
 * then schedules dismissal 6 seconds after construction. The caller still has to show it, for
 * example with showAtLocation. Because the timer starts in the constructor, showing it late
 * shortens how long it stays visible.
 */
package com.raltenex.library.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;

public class FQToastWin extends PopupWindow {
    public TextView msgtxt = null;

    public FQToastWin(Context context, String msg) {
        super(context);

        LinearLayout wk_sp = new LinearLayout(context);
        wk_sp.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wk_sp.setLayoutParams(params);
        wk_sp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // This padding is in raw pixels, unlike the label's dp padding, so the gap from the top
        // edge changes with screen density.
        wk_sp.setPadding(100,50,100,0);

        msgtxt = new TextView(context);
        LinearLayout.LayoutParams params_txt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgtxt.setLayoutParams(params_txt);
        msgtxt.setText(msg);
        msgtxt.setTextColor(Color.LTGRAY);
        msgtxt.setBackgroundColor(0xCC000000); //背景色
        msgtxt.setPadding(Utils.dpToPx(context,10), Utils.dpToPx(context,5), Utils.dpToPx(context,10),Utils.dpToPx(context,5));

        wk_sp.addView(msgtxt);

        setContentView(wk_sp);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, together with a background, let an outside tap or the
        // back key close the popup before the timer does.
        setFocusable(true);
        setOutsideTouchable(true);

        // Two fully transparent layers give the window a background that is not null but draws
        // nothing, which PopupWindow relies on for closing on outside touches.
        GradientDrawable drawable0 = new GradientDrawable(); // 有透明度的设置
        drawable0.setColor(0x00000000);

        Drawable drawable1 = new ColorDrawable(0x00000000);
        Drawable[] arrayOfDrawable = new Drawable[] { drawable0, drawable1 };
        LayerDrawable localLayerDrawable = new LayerDrawable(arrayOfDrawable);
        setBackgroundDrawable(localLayerDrawable);

        setElevation(Utils.dp2px(context, 5.0F)); //阴影层级
        mHandler.postDelayed(timeRun, 6000L);
    }

    private Handler mHandler = new Handler();
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            // PopupWindow.dismiss returns without effect when the popup is not showing, so the
            // timer can still fire after an early close by an outside tap.
            msgtxt = null;
            dismiss();

            if (mHandler != null) {
                mHandler.removeCallbacks(timeRun);
            }
            mHandler = null;
        }
    };

    /**
     * 退出
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }



}
