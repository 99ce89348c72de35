/*
 * Builds and shows modal notice dialogs on an AlertDialog. Each one either wraps a caller's view
 * directly or fills the R.layout.notice template with a title, a scrolling message and up to two
 * text buttons, and two constructors also expose a progress bar and percentage text through public
 * fields. Every constructor shows the dialog at once, so it must run on the UI thread with a live
 * activity. Button taps pass the tapped button's text to an OnAlertClickListener, and whether the
 * tap also closes the dialog depends on the constructor. hidealert and handler_destroy dismiss
 * only while the activity is alive, and hidealert also drops the instance from list_dialog.
 */
package com.raltenex.library.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltenex.library.R;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息提示对话框
 * add-on一个页面中的多个对话框，通过list_dialog进行管理
 */
public class FQDialog {

    /**
     * Static registry shared by all instances. hidealert removes an instance from it and
     * handler_destroy does not. Because it is static, any entry still in it keeps its dialog and
     * activity referenced past the activity's lifetime.
     */
    public static List<FQDialog> list_dialog=new ArrayList<>();

    /**
     * Kept so that hidealert and handler_destroy can skip dismiss() when the activity is finishing
     * or destroyed, because its window may already be gone.
     */
    private Activity activity;
    //外部控件
    public AlertDialog ad = null;

    //自定义进度控件
    public ProgressBar perbar = null;
    /**
     * perbar and pertxt are assigned only by the two title/info constructors that look up
     * alert_updatepro and alert_updatepertxt. They stay null for the view-based constructors.
     */
    public TextView pertxt;

    //自定义控件
    public TextView notice_info = null;

    /**
     * Shows the caller's view unchanged, with no buttons and no click handling. The dialog cannot
     * be cancelled by back or an outside tap, so the caller must close it with hidealert or
     * handler_destroy.
     */
    public FQDialog(Activity act, View view) {
        activity = act;
        ad = new AlertDialog.Builder(act).setView(view).show();
        ad.setCancelable(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许对话框中的输入框弹出软键盘
    }


    /**
     * 在原有界面中增加View以及按键--自定义样式增加
     */
    @SuppressLint("ResourceType")
    public FQDialog(Activity act,View view, String txt1, String txt2,
                  Boolean clsible, final OnAlertClickListener alertbtnclick) {
        activity = act;
        LayoutInflater inflater = LayoutInflater.from(act);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.notice, null);
        TextView notice_title = (TextView) layout.findViewById(R.id.notice_title);
        TextView notice_info = (TextView) layout.findViewById(R.id.notice_info);
        notice_info.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动文本
        TextView notice_leftbtn = (TextView) layout.findViewById(R.id.notice_leftbtn);

        ImageView notice_line = (ImageView) layout.findViewById(R.id.notice_line);
        ImageView notice_lines = (ImageView) layout.findViewById(R.id.notice_lines);

        TextView notice_rightbtn = (TextView) layout.findViewById(R.id.notice_rightbtn);

        // The template's title and message are hidden, and the caller's view is inserted at index
        // 0, ahead of the template's own children.
        notice_title.setVisibility(View.GONE);
        notice_info.setVisibility(View.GONE);
        layout.addView(view,0);

        // Empty labels are turned into null so that a blank label hides its button exactly like a
        // missing one. Example: txt1="OK" and txt2="" shows only the left button and the
        // notice_lines separator, without the middle divider notice_line.
        if (txt1 == null || txt1.isEmpty()) {
            txt1 = null;
        }
        if (txt2 == null || txt2.isEmpty()) {
            txt2 = null;
        }


        if (txt1 != null) {
            notice_leftbtn.setVisibility(View.VISIBLE);
            notice_leftbtn.setText(txt1);

            if(txt2 != null){
                notice_line.setVisibility(View.VISIBLE); //两个按键都有时才显示中间分隔线
            }
            notice_lines.setVisibility(View.VISIBLE);
        }
        if (txt2 != null) {
            notice_rightbtn.setVisibility(View.VISIBLE);
            notice_rightbtn.setText(txt2);

            if(txt1 != null){
                notice_line.setVisibility(View.VISIBLE);
            }
            notice_lines.setVisibility(View.VISIBLE);

        }
        // When at least one button is shown, the button row is forced to full width and a height
        // of 50dp. When no button is shown, the template's own sizing is left as it is.
        if (txt1 != null || txt2 != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(act,50));
            LinearLayout btn_view = (LinearLayout) layout.findViewById(R.id.btn_view);
            btn_view.setLayoutParams(param);
        }

        // One listener serves both buttons and tells them apart only by their text, so two
        // identical labels look the same to the callback.
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertbtnclick != null) {
                    alertbtnclick.OnClick(((TextView) view).getText()
                            .toString());
                }

                // The callback runs before the dialog closes. With clsible false the dialog stays
                // open after any tap, and the caller has to dismiss it.
                if (clsible == true) {
                    hidealert(); //点任何按键都关闭
                }
            }
        };
        notice_leftbtn.setOnClickListener(o);
        notice_rightbtn.setOnClickListener(o);
        ad = new AlertDialog.Builder(act).setView(layout).show();
        ad.setCancelable(false);
    }


    //一般信息增加--templete模版增加
    @SuppressLint("ResourceType")
    public FQDialog(Activity act, String title, String info, final Boolean isdownload,String txt_left, String txt_right,
                  Boolean clsible, final OnAlertClickListener alertbtnclick) {
        // Template dialog for download prompts, and no tap ever closes it here. A left-button tap
        // can disable that button, and any other tap stops the shared download in Utils_alert.df.
        // Whether it can be cancelled follows clsible.
        activity = act;
        LayoutInflater inflater = LayoutInflater.from(act);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.notice, null);
        TextView notice_title = (TextView) layout.findViewById(R.id.notice_title);
        // This writes the notice_info field rather than a local variable, so getNotice_info
        // returns the message view for later text updates.
        notice_info = (TextView) layout.findViewById(R.id.notice_info);
        notice_info.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动文本
        final TextView notice_leftbtn = (TextView) layout.findViewById(R.id.notice_leftbtn);

        perbar = (ProgressBar) layout.findViewById(R.id.alert_updatepro);
        pertxt = (TextView)layout.findViewById(R.id.alert_updatepertxt);

        ImageView notice_line = (ImageView) layout.findViewById(R.id.notice_line);
        ImageView notice_lines = (ImageView) layout.findViewById(R.id.notice_lines);

        TextView notice_rightbtn = (TextView) layout.findViewById(R.id.notice_rightbtn);



        // A null title or info leaves whatever text the template already supplies.
        if (title != null) {
            notice_title.setText(title);
        }
        if (info != null) {
            notice_info.setText(info);
        }
        if (txt_left == null || txt_left.isEmpty()) {
            txt_left = null;
        }
        if (txt_right == null || txt_right.isEmpty()) {
            txt_right = null;
        }


        if (txt_left != null) {
            notice_leftbtn.setVisibility(View.VISIBLE);
            notice_leftbtn.setText(txt_left);

            if(txt_right != null){
                notice_line.setVisibility(View.VISIBLE); //两个按键都有时才显示中间分隔线
            }
            notice_lines.setVisibility(View.VISIBLE);
        }
        if (txt_right != null) {
            notice_rightbtn.setVisibility(View.VISIBLE);
            notice_rightbtn.setText(txt_right);

            if(txt_left != null){
                notice_line.setVisibility(View.VISIBLE);
            }
            notice_lines.setVisibility(View.VISIBLE);

        }
        if (txt_left != null || txt_right != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(act,50));
            LinearLayout btn_view = (LinearLayout) layout.findViewById(R.id.btn_view);
            btn_view.setLayoutParams(param);
        }

        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isdownload true, the left button disables itself on its first tap, so
                // further taps deliver no clicks while the download runs. The listener still
                // receives that first tap.
                if(view == notice_leftbtn){
                    if(isdownload == true){//下载更新时，按钮不可用
                        notice_leftbtn.setEnabled(false);
                    }
                }else {
                    //其他任何事件，给download对步新增停止下载的事件
                    if(Utils_alert.df != null){
                        // Any tap that is not on the left button, which here means the right one,
                        // stops the registered download before the listener is told.
                        Utils_alert.df.stopdownload();
                    }
                }

                // The dialog is not dismissed here. The listener or the caller decides when to
                // call hidealert.
                if (alertbtnclick != null) {
                    alertbtnclick.OnClick(((TextView) view).getText()
                            .toString());
                }


            }
        };
        notice_leftbtn.setOnClickListener(o);
        notice_rightbtn.setOnClickListener(o);
        ad = new AlertDialog.Builder(act).setView(layout).show();
        // Unlike the other constructors, back or an outside tap can cancel this dialog when
        // clsible is true. That path bypasses hidealert, so the instance is not removed from
        // list_dialog.
        ad.setCancelable(clsible);
    }

    /**
     * infomation alert
     *
     * @param txt_left   左按键的标题
     * @param txt_right  右按键的标题
     */
    @SuppressLint("ResourceType")
    public FQDialog(Activity act, String title, String info, String txt_left, String txt_right, final OnAlertClickListener alertbtnclick) {
        // The whole build runs inside try/catch. If inflation or a view lookup fails, the
        // exception is only printed and ad can remain null, which hidealert and handler_destroy
        // both tolerate.
        activity = act;
        try {
            LayoutInflater inflater = LayoutInflater.from(act);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.notice, null);
            TextView notice_title = (TextView) layout.findViewById(R.id.notice_title);
            notice_info = (TextView) layout.findViewById(R.id.notice_info);
            notice_info.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动文本
            TextView notice_leftbtn = (TextView) layout.findViewById(R.id.notice_leftbtn);

            perbar = (ProgressBar) layout.findViewById(R.id.alert_updatepro);
            pertxt = (TextView)layout.findViewById(R.id.alert_updatepertxt);

            ImageView notice_line = (ImageView) layout.findViewById(R.id.notice_line);
            ImageView notice_lines = (ImageView) layout.findViewById(R.id.notice_lines);

            TextView notice_rightbtn = (TextView) layout.findViewById(R.id.notice_rightbtn);


            if (txt_left == null || txt_left.isEmpty()) {
                txt_left = null;
            }
            if (txt_right == null || txt_right.isEmpty()) {
                txt_right = null;
            }
            if (title != null) {
                notice_title.setText(title);
            }
            if (info != null) {
                notice_info.setText(info);
            }

            if (txt_left != null) {
                notice_leftbtn.setVisibility(View.VISIBLE);
                notice_leftbtn.setText(txt_left);

                if(txt_right != null){
                    notice_line.setVisibility(View.VISIBLE); //两个按键都有时才显示中间分隔线
                }
                notice_lines.setVisibility(View.VISIBLE);
            }
            if (txt_right != null) {
                notice_rightbtn.setVisibility(View.VISIBLE);
                notice_rightbtn.setText(txt_right);

                if(txt_left != null){
                    notice_line.setVisibility(View.VISIBLE);
                }
                notice_lines.setVisibility(View.VISIBLE);

            }
            if (txt_left != null || txt_right != null) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.dpToPx(act,50));
                LinearLayout btn_view = (LinearLayout) layout.findViewById(R.id.btn_view);
                btn_view.setLayoutParams(param);
            }

            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first and then notifies, so a dialog opened by the listener does
                    // not appear on top of this one while it is still showing.
                    hidealert();

                    if (alertbtnclick != null) {
                        alertbtnclick.OnClick(((TextView) view).getText()
                                .toString());
                    }
                }
            };
            notice_leftbtn.setOnClickListener(o);
            notice_rightbtn.setOnClickListener(o);
            ad = new AlertDialog.Builder(act).setView(layout).show();
            // The transparent window background means the window draws no frame of its own behind
            // the template.
            ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ad.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Can be called repeatedly. Once ad is null the dismiss step is skipped, and removing an
     * absent element from the list changes nothing. ad is cleared even when the activity is gone
     * and dismiss was skipped.
     */
    public void hidealert() {
        Utils.println("移除dialog");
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
        list_dialog.remove(this);
    }

    /**
     * Dismisses the same way as hidealert, but without logging and without removing the instance
     * from list_dialog, so its entry stays in the static list.
     */
    public void handler_destroy(){
        try {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) { //activity存在并且没有销毁
                if (ad != null && ad.isShowing()) {
                    ad.dismiss();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        ad = null;
    }

    /**
     * Returns the message view only for the title/info constructors, and null for the view-based
     * ones.
     */
    public TextView getNotice_info(){
        return notice_info;
    }
}
