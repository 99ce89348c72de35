/*
 * Draws two on/off switches whose state lives in the app-wide preferences App.appInfoSP under
 * "notificationClosed" and "tv_notice". A stored true means off and shows switch_off, and a
 * missing key defaults to false, which shows switch_on. init reads both keys to pick the icons.
 * Each click flips the stored key with commit() and then re-reads it to redraw, so the icon
 * follows the saved value. The second switch's row is made visible only when the stored "account"
 * equals one fixed value; otherwise it keeps its layout visibility.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

public class NotificationToggleView extends BaseView {
    private TextView tv_notification_toggle;

    private TextView tv_notice;

    private LinearLayout ll_notice;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        tv_notification_toggle = (TextView) view.findViewById(R.id.tv_notification_toggle);
        if (App.appInfoSP.getBoolean("notificationClosed", false)) {//如果已关闭
            // Passing 0 for the start, top and bottom slots clears them, so the switch icon is the
            // only drawable, at the end side.
            tv_notification_toggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        } else {//如果开启
            tv_notification_toggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        }

        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        if (App.appInfoSP.getBoolean("tv_notice", false)) {//如果已关闭
            tv_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        } else {//如果开启
            tv_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        }

        // Calling equals on the literal keeps a missing account (null default) from throwing.
        if ("12011112222".equals(App.appInfoSP.getString("account", null))) {
            ll_notice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.tv_notification_toggle:
                switchNotificationToggle();
                break;
            case R.id.tv_notice:
                // Writes the inverted value first; the read below then sees the new state.
                // Example: stored false becomes true, and switch_off is drawn.
                App.appInfoSPEditor.putBoolean("tv_notice", !App.appInfoSP.getBoolean("tv_notice", false)).commit();

                if (App.appInfoSP.getBoolean("tv_notice", false)) {//如果已关闭
                    tv_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                } else {//如果开启
                    tv_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                }
                break;
        }
    }

    /**
     * Does the same flip-then-redraw for "notificationClosed": commit() stores the negated value
     * and the icon is chosen from the re-read key.
     */
    public void switchNotificationToggle() {
        App.appInfoSPEditor.putBoolean("notificationClosed", !App.appInfoSP.getBoolean("notificationClosed", false)).commit();

        if (App.appInfoSP.getBoolean("notificationClosed", false)) {//如果已关闭
            tv_notification_toggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        } else {//如果开启
            tv_notification_toggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        }
    }
}
