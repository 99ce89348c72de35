/*
 * Shows a short text message as a toast-like AlertDialog at the bottom centre of an activity, and
 * closes it after 3 seconds through a Handler callback. The constructor does all the work and
 * shows nothing when the activity is gone. timeRun releases the views and then calls hidealert,
 * which dismisses the dialog, clears ad and drops the instance from the static list_toast.
 */
package com.raltenex.library.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * add-on一个页面中的多个toast
 */
public class FQToast {
    /**
     * Static registry. Entries are removed by hidealert and by the constructor's early return.
     */
    public static List<FQToast> list_toast = new ArrayList<>();

    /**
     * The activity that showed this toast. hidealert checks this activity.
     */
    private Activity activity;
    //自定义控件
    private LinearLayout wk_sp = null; //背景布局
    private TextView msgtxt = null;

    //外部控件
    public AlertDialog ad = null;

    //默认版本
    public FQToast(Activity act, String title) {
        activity = act;
        try {
            // A finishing or destroyed activity cannot host a new window, so nothing is shown and
            // no timer is posted.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) { //activity不存在或者销毁
                Utils.println("activity已经销毁，toast不显示");
                list_toast.remove(this);
                return;
            }
            wk_sp = new LinearLayout(act);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wk_sp.setLayoutParams(params);
            wk_sp.setOrientation(LinearLayout.VERTICAL);
            wk_sp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            msgtxt = new TextView(act);
            LinearLayout.LayoutParams params_txt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msgtxt.setLayoutParams(params_txt);
            msgtxt.setText(title);
            msgtxt.setTextColor(Color.LTGRAY);
            msgtxt.setBackgroundColor(0xCC000000); //背景色
            msgtxt.setPadding(Utils.dpToPx(act, 10), Utils.dpToPx(act, 5), Utils.dpToPx(act, 10), Utils.dpToPx(act, 5));
            wk_sp.addView(msgtxt);
            if (ad == null) {
                ad = new AlertDialog.Builder(act, R.style.DialogStyle_unbg).create();
            }
            if (ad != null) {
                ad.setView(wk_sp);
                ad.show();
            }
            // mHandler and timeRun are field initializers, and Java runs those before this
            // constructor body even though they are declared below it, so both are ready here.
            mHandler.postDelayed(timeRun, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the constructor must run on a
     * Looper thread such as the UI thread. The delayed callback then runs on that same thread.
     */
    private Handler mHandler = new Handler();
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            wk_sp = null;
            msgtxt = null;
            hidealert();

            // Removing the callbacks and nulling mHandler makes the timer fire only once.
            // hidealert can still be called directly afterwards.
            if (mHandler != null) {
                mHandler.removeCallbacks(timeRun);
            }
            mHandler = null;
        }
    };
//*********外部调用的方法*************//

    public void hidealert() {
        Utils.println("移除toast");
        try {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) { //activity存在并且没有销毁
                if (ad != null && ad.isShowing()) {
                    ad.dismiss();
                }
            }
        } catch (Exception e) {
            Utils.println(e.toString());
        }
        ad = null;
        list_toast.remove(this);
    }

}
