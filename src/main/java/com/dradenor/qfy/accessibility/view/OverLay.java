/*
 * Manages one floating window drawn over other apps, which is either a draggable round button or a
 * draggable panel listing phone numbers with call icons. All state is static and shared: the
 * WindowManager, one LayoutParams object reused by both views, the current numbers and the two
 * views. Each show call detaches the view it is not using. show_overlay_sync picks the panel or
 * the button from the list, and hide_overlay_sync detaches both and clears the cache.
 * handler_socket_status greys the icons while the connection flag is false. Dragged positions are
 * stored in App.appInfoSP under oly_x and oly_y and become the start position for later shows.
 */
package com.dradenor.qfy.accessibility.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.inteface.onTelEvent;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.accessibility.common.Utils_ai;

import java.util.List;

public class OverLay {
    /**
     * Receives call requests from the call icons; a tap does nothing while this is null.
     */
    public static onTelEvent onTelEvent;
    /**
     * Activity handed to onTelEvent.make_call together with the tapped number.
     */
    public static Activity baseActivity;
    private static Context context;

    /**
     * Last raw screen touch position, used to turn each move event into a delta.
     */
    private static int lastX = 0;
    private static int lastY = 0;
    private static WindowManager windowManager;
    private static List<String> phoneList;
    /**
     * Created once and shared by whichever view is showing, so size and position carry over from
     * one view to the other until hide_overlay_sync clears it.
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Drag handler shared by the panel and the button.
     */
    private static View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Child views with click listeners still receive their touches first; the rest is consumed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x_in_screen = (int) event.getRawX();
                    int y_in_screen = (int) event.getRawY();
                    // The window moves by the finger's change since the last event, in raw screen
                    // pixels. For example, a move from (300, 500) to (310, 490) shifts it by +10
                    // and -10.
                    int dx = x_in_screen - lastX;
                    int dy = y_in_screen - lastY;
                    lastX = x_in_screen;
                    lastY = y_in_screen;
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                // On release or a touch outside, the current position is committed so the next
                // show starts there. Both cases then fall through to default.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    App.appInfoSPEditor.putInt("oly_x", layoutParams.x).commit();
                    App.appInfoSPEditor.putInt("oly_y", layoutParams.y).commit();
                default:
                    break;
            }
            // Returning true consumes the gesture, so later move events keep arriving.
            return true;
        }
    };

    /**
     * Without overlay permission, this only shows a toast asking the user to grant it and returns,
     * leaving the context, list and views untouched.
     */
    public static void show_overlay_sync(Context context, List<String> p_list) {

        if (!Settings.canDrawOverlays(context)) {
            Utils_alert.showToast(context, "请先打开悬浮框权限");
            return;
        }
        OverLay.context = context;
        phoneList = p_list;
        // The manager and params are created lazily on the first show and kept until
        // hide_overlay_sync sets them to null.
        if (windowManager == null)
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input and touches outside the overlay
            // still reach the app underneath.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which the drag
        // arithmetic relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (p_list != null && !p_list.isEmpty()) {//如果列表非空
            //移除圆点
            if (overlay_btn != null)
                windowManager.removeView(overlay_btn);
            overlay_btn = null;
            //添加列表
            layoutParams.width = Utils_ai.dp2px(context, 200);
            // Height grows by 45dp per number; for example, three numbers give a panel 135dp tall.
            layoutParams.height = Utils_ai.dp2px(context, 45) * p_list.size();
            // When nothing is saved, the panel starts 200dp from the right edge and 160dp above
            // the bottom. The button uses the same saved keys, so a position dragged on one view
            // is reused by the other.
            layoutParams.x = App.appInfoSP.getInt("oly_x", Utils.getScreenWidth(context) - (Utils.dp2px(context, 200)));
            layoutParams.y = App.appInfoSP.getInt("oly_y", Utils.getScreenHeight(context) - (Utils.dp2px(context, 160)));
            if (ptview == null) {
                ptview = new LinearLayout(context);
                ptview.setOrientation(LinearLayout.VERTICAL);
                ptview.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ptview.setBackgroundResource(R.drawable.box_rect_white_overlay);
                ptview.setContentDescription("悬浮框");
                // Added once; later calls with a new list refill rows through showList and
                // resize the existing window.
                windowManager.addView(ptview, layoutParams);
                ptview.setOnTouchListener(onTouchListener);
            } else {
                windowManager.updateViewLayout(ptview, layoutParams);
            }
            // Rebuilds the rows from phoneList, which was set above.
            showList();
        } else {//如果列表为空
            //列表存在则移除
            if (ptview != null)
                windowManager.removeView(ptview);
            ptview = null;
            //添加圆点
            layoutParams.width = Utils.dp2px(context, 40);
            layoutParams.height = Utils.dp2px(context, 40);
            // The button's default is 45dp from the right and 200dp above the bottom, used only
            // when no drag position has been saved.
            layoutParams.x = App.appInfoSP.getInt("oly_x", Utils.getScreenWidth(context) - (Utils.dp2px(context, 45)));
            layoutParams.y = App.appInfoSP.getInt("oly_y", Utils.getScreenHeight(context) - (Utils.dp2px(context, 200)));
            if (overlay_btn == null) {
                overlay_btn = new ImageView(context);
                overlay_btn.setBackgroundResource(R.drawable.icon_qfy);
                windowManager.addView(overlay_btn, layoutParams);
            }
            // The drag listener is set again on every call, not only when the button is created.
            overlay_btn.setOnTouchListener(onTouchListener);
        }
    }

    private static LinearLayout ptview;
    private static ImageView overlay_btn;

    /**
     * Clears the panel and rebuilds one row per number, each holding a text label plus a call
     * icon. It does nothing when the list is null or empty, which includes any call after
     * hide_overlay_sync.
     */
    private static void showList() {
        if (phoneList != null && !phoneList.isEmpty()) {
            final int lheight = Utils.dp2px(context, 20);
            final int lheight2 = Utils.dp2px(context, 10);
            ptview.removeAllViews();
            ColorMatrix ma = new ColorMatrix();
            ma.setSaturation(0);
            // Zero saturation turns an icon grey; below, this is applied to every call icon while
            // isConnect is false.
            final ColorMatrixColorFilter cf = new ColorMatrixColorFilter(ma);
            for (final String phone : phoneList) {
                LinearLayout child_layout = new LinearLayout(context);
                child_layout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                child_layout.setPadding(lheight, lheight2, lheight, lheight2);
                child_layout.setOrientation(LinearLayout.HORIZONTAL);
                ptview.addView(child_layout);
                //用于显示电话号码
                TextView conteng_phone = new TextView(context);
                LinearLayout.LayoutParams conteng_phone_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 lets the number text fill whatever width the call icon leaves in the
                // row.
                conteng_phone_params.weight = 1;
                conteng_phone.setLayoutParams(conteng_phone_params);
                conteng_phone.setGravity(Gravity.CENTER_VERTICAL);
                conteng_phone.setText(phone);
                child_layout.addView(conteng_phone);
                //用于电话点击
                ImageView Icall = new ImageView(context);
                Icall.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Icall.setBackgroundResource(R.drawable.phone_7);
                child_layout.addView(Icall);
                Icall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.println("打电话：" + phone);
                        if (onTelEvent != null) {
                            onTelEvent.make_call(baseActivity, phone);
                        }
                    }
                });
                // A greyed icon still responds to taps; the filter only changes how it looks.
                if (!isConnect) {
                    Icall.getBackground().setColorFilter(cf);
                }
            }
        }
    }

    /**
     * Removes both views and clears the cached manager, params and numbers, so the next show
     * rebuilds everything.
     */
    public static void hide_overlay_sync() {
        if (windowManager != null) {
            if (ptview != null) {
                windowManager.removeView(ptview);
            }
            if (overlay_btn != null)
                windowManager.removeView(overlay_btn);
        }
        layoutParams = null;
        windowManager = null;
        ptview = null;
        overlay_btn = null;
        phoneList = null;
    }

    /**
     * Connection state, set by handler_socket_status and read by showList when colouring call
     * icons.
     */
    public static boolean isConnect = false;

    /**
     * Stores the flag at once, then recolours the button and rebuilds the list rows on the given
     * Activity's UI thread. If the context is null, finishing or destroyed, only the flag changes,
     * and new rows pick it up on the next show. The context must be an Activity because it is cast
     * without a check.
     */
    public static void handler_socket_status(Context context, final boolean isConnect) {
        OverLay.isConnect = isConnect;
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (overlay_btn != null && overlay_btn.getBackground() != null) {
                        if (isConnect) {
                            overlay_btn.getBackground().setColorFilter(null);
                        } else {
                            ColorMatrix ma = new ColorMatrix();
                            ma.setSaturation(0);
                            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(ma);
                            overlay_btn.getBackground().setColorFilter(cf);
                        }
                    }
                    showList();
                }
            });
        }
    }
}
