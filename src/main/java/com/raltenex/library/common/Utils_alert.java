/*
 * Static helpers for the library's Android messages: platform or custom toasts, queued FQDialog
 * windows, full-width bottom dialogs, popup alerts, a download progress display, list pickers and
 * a date/time picker. All state is in static fields, so only one of each kind of window is tracked
 * at a time. The progress-bar variant of shownoticeview publishes its bar and text into perbar and
 * pertxt, which handler_download then updates. The picker methods open their view through
 * showDialogView and close it through hidealert. hidealert closes the newest FQDialog, then the
 * dialog field, then the alert field.
 */
package com.raltenex.library.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import com.raltenex.library.R;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.module.FQ_PickerDay;
import com.raltenex.library.module.FQ_PickerTime;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.publicview.Int_itemselect;

import java.text.DecimalFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class Utils_alert {
    /**
     * Last dialog opened by showDialogView. A new call replaces the reference without dismissing
     * the old dialog, and hidealert cancels it and sets it back to null.
     */
    public static Dialog dialog;
    /**
     * Row index picked in show_list_picker. A tap on a row updates it, and the btn_2 listener
     * reports it.
     */
    private static int selindex;//记录
    /**
     * Formatted download sizes. total is computed only while it is empty, so it is set on the
     * first progress callback and then kept.
     */
    public static String current="",total="";
    /**
     * Set only by the progress-bar variant of shownoticeview; handler_download writes to these
     * only when they are non-null.
     */
    public static ProgressBar perbar;
    public static TextView pertxt;
    /**
     * Current downloader; oncomplate reads this field to install the file.
     */
    public static DownFiles df;
    public static PopupWindow alert;
    /**
     * When true, most shownoticeview overloads set the dialog window width to 600, a value in
     * pixels as WindowManager.LayoutParams uses.
     */
    public static boolean isPad=false;
    //toast
    public static void showToast(Context context, final String txt) {
        // The text is logged even when the context is null and nothing is shown.
        Utils.println(txt+"");
        if(context==null){
            Utils.println("context==null");
            return;
        }

        // From API 29 the platform toast is used only if notifications are enabled; otherwise an
        // FQToast is built and queued for Activity contexts. Below 29 the platform toast is always
        // used.
        if (Build.VERSION.SDK_INT >= 29) {//检测是否开启通知权限
            if(NotificationManagerCompat.from(context).areNotificationsEnabled()){//权限开启
                Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
            }else{//权限未开启
                if(context instanceof Activity){
                    FQToast ToastEntry = new FQToast((Activity) context, txt);
                    FQToast.list_toast.add(ToastEntry);
                }else{
                    Utils.println("不支持非Activity的toast");
                }
            }
        }else{//版本低的手机会强制显示通知
            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows an FQToastWin popup at the top of the activity's decor view; the cast requires the
     * context to be an Activity.
     */
    public static void showToastTop(Context context, final String txt) {
        Utils.println(txt+"");
        if (context==null){
            Utils.println("context==null");
            return;
        }
            FQToastWin ToastEntry = new FQToastWin(context, txt);
            ToastEntry.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }
    /**
     * Always uses the custom FQToast, whatever the API level or notification setting.
     */
    public static void showToast2(Context context, final String txt) {
        Utils.println(txt+"");
        if(context==null){
            Utils.println("context==null");
            return;
        }

            if(context instanceof Activity){
                FQToast ToastEntry = new FQToast((Activity) context, txt);
                FQToast.list_toast.add(ToastEntry);
            }else{
                Utils.println("不支持非Activity的toast");
            }
    }
    /**
     * Platform toast only. On API 29 and above with notifications disabled, nothing is shown
     * beyond the log line.
     */
    public static void showToast3(Context context, final String txt) {
        Utils.println(txt+"");
        if(context==null){
            Utils.println("context==null");
            return;
        }

        if (Build.VERSION.SDK_INT >= 29) {//检测是否开启通知权限
            if(NotificationManagerCompat.from(context).areNotificationsEnabled()){//权限开启
                Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
            }
        }else{//版本低的手机会强制显示通知
            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
        }
    }



    //弹窗
    public static TextView shownoticeview(Context context, String title, String content, String btn01, String btn02, final OnAlertClickListener onAlertClickListener) {
        // The context must be an Activity or null. A dialog is built only while the activity is
        // neither finishing nor destroyed; otherwise null is returned.
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        Utils.println(content);
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity,title,content,btn01, btn02, onAlertClickListener);
            // Registering in list_dialog lets hidealert close the newest dialog and
            // handler_destroy release all of them.
            FQDialog.list_dialog.add(fq_dialog);
            if(isPad && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.width = 600;
                fq_dialog.ad.getWindow().setAttributes(params);
            }

            // Returns the dialog's notice TextView so the caller can change the message later.
            return fq_dialog.getNotice_info();
        }
        return null;
    }
    /**
     * Same as the plain text variant, but with an optional progress bar and a choice of whether
     * the dialog can be closed.
     */
    public static TextView shownoticeview(Context context, String title, String content, Boolean showProgressBar, String btn01, String btn02, Boolean isCanClose, final OnAlertClickListener onAlertClickListener) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        Utils.println(content);
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity,title,content,showProgressBar, btn01, btn02, isCanClose, onAlertClickListener);
            FQDialog.list_dialog.add(fq_dialog);
            // Publishes this dialog's progress widgets for handler_download. A later call to this
            // overload replaces them.
            perbar=fq_dialog.perbar;
            pertxt=fq_dialog.pertxt;

            if(isPad && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.width = 600;
                fq_dialog.ad.getWindow().setAttributes(params);
            }

            return fq_dialog.getNotice_info();
        }
        return null;
    }
    /**
     * Shows a custom content view with two buttons; closing is always allowed here.
     */
    public static void shownoticeview(Context context, View content_view, String btn01, String btn02, final OnAlertClickListener onAlertClickListener) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, content_view, btn01, btn02, true, onAlertClickListener);
            FQDialog.list_dialog.add(fq_dialog);

            if(isPad && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.width = 600;
                fq_dialog.ad.getWindow().setAttributes(params);
            }

        }
    }
    /**
     * Same as the previous overload, but the caller decides whether the dialog can be closed.
     */
    public static void shownoticeview(Context context, View content_view, String btn01, String btn02, Boolean isCanClose, final OnAlertClickListener onAlertClickListener) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, content_view, btn01, btn02, isCanClose, onAlertClickListener);
            FQDialog.list_dialog.add(fq_dialog);
            if(isPad && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.width = 600;
                fq_dialog.ad.getWindow().setAttributes(params);
            }
        }

    }


    /**
     * Shows a fully custom dialog view with no buttons supplied by this class.
     */
    public static void shownoticeview(Context context, View dia_view) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, dia_view);
            FQDialog.list_dialog.add(fq_dialog);
            if(isPad && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.width = 600;
                fq_dialog.ad.getWindow().setAttributes(params);
            }

        }
    }
    /**
     * The height is applied only when it is above zero; isPad is ignored in this overload.
     */
    public static void shownoticeview(Context context, View dia_view, int height) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, dia_view);
            FQDialog.list_dialog.add(fq_dialog);
            if(height>0 && fq_dialog.ad!=null){
                WindowManager.LayoutParams params = fq_dialog.ad.getWindow().getAttributes();
                params.height=height;
                fq_dialog.ad.getWindow().setAttributes(params);
            }

        }
    }
    /**
     * No window resizing here, whatever isPad is.
     */
    public static void shownoticeview_tdrd(Context context, View dia_view) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, dia_view);
            FQDialog.list_dialog.add(fq_dialog);
        }
    }
    /**
     * Same as shownoticeview_tdrd; no pad width is applied despite the name.
     */
    public static void shownoticeview_pad(Context context, View dia_view) {
        Activity mActivity= (Activity) context;
        FQDialog fq_dialog;
        if (mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            fq_dialog=new FQDialog(mActivity, dia_view);
            FQDialog.list_dialog.add(fq_dialog);
        }
    }

    //下载文件
    public static void handler_download(Context context,String url) {
        // Replaces the field df with a new downloader. Its callbacks reveal and update perbar and
        // pertxt, and start() is called only after the listener is in place.
        df=new DownFiles(url, context, new DownFiles.OnListener() {
            @Override
            public void onstart(Map<String, List<String>> responseHeader, String filepath) {
                if(pertxt!=null)pertxt.setVisibility(View.VISIBLE);
                if(perbar!=null)perbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onprogress(int progress, int max) {
                // This local df shadows the field inside onprogress. The pattern "#0.##" keeps up
                // to two decimals: progress 1536 gives 1536/1024.0 = 1.5, so "1.5kb"; 2621440
                // gives 2.5, so "2.5M".
                DecimalFormat df = new DecimalFormat("#0.##");
                if (progress<1024){
                    current=String.valueOf(progress)+"kb";
                }else if(progress>=1024&progress<1024*1024){
                    current=df.format(progress/1024.0)+"kb";
                }else if(progress>=1024*1024&progress<1024*1024*1024){
                    current=df.format(progress/1024.0/1024)+"M";
                }

                // Because total is only filled while empty, max is formatted once and the same
                // text is reused on later callbacks.
                if(total.equals("")){
                    if (max<1024){
                        total=String.valueOf(max)+"kb";
                    }else if(max>=1024&max<1024*1024){
                        total=df.format(max/1024.0)+"kb";
                    }else if(max>=1024*1024&max<1024*1024*1024){
                        total=df.format(max/1024.0/1024)+"M";
                    }
                }
                // Text reads "current/total"; the bar's max is set again on every callback before
                // the progress.
                if(pertxt!=null)pertxt.setText(current+"/"+total);
                if(perbar!=null)perbar.setMax(max);
                if(perbar!=null)perbar.setProgress(progress);
            }

            @Override
            public void oncomplate(String filepath) {
                // Only files ending in ".apk" are installed; df here is the Utils_alert field,
                // since the local formatter exists only in onprogress.
                if(filepath.endsWith(".apk")){
                    df.installApk(filepath);
                }
            }

            @Override
            public void onerror() {

            }
        });
        df.startdownload();
    }

    //显示自定义弹窗
    public static Dialog showDialogView(Context context, View view, int gravity) {
        // Width is set to the full screen width and the gravity is applied before show(); cancel
        // on back and outside touch are enabled after show().
        dialog=new Dialog(context,R.style.DialogStyle);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width= Utils.getScreenWidth(context);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
    //显示自定义提示 alert
    public static PopupWindow showAlert(View view,int width,int gravity,int x,int y){
        // Full-height popup of the given width. The reference is kept in alert so hidealert can
        // dismiss it.
        alert = new PopupWindow(view,width, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.setAnimationStyle(R.style.mystyle);
        alert.showAtLocation(view,gravity,x,y);
        return alert;
    }
    //隐藏自定义提示
    public static void hidealert(){//分别销毁所有视图
        //先隐藏上面一个弹窗 后隐藏下面的
        Utils.println("准备移除alert");
        // Only the last FQDialog in the list is closed per call; any exception is printed, and
        // dialog is set to null either way.
        try{
            if(FQDialog.list_dialog.size()>0){
                FQDialog.list_dialog.get(FQDialog.list_dialog.size()-1).hidealert();
            }

            if(dialog!=null&&dialog.isShowing())dialog.cancel();

            if(alert!=null&&alert.isShowing()){
                alert.dismiss();
                alert=null;
            }
        }catch (Exception e){ e.printStackTrace(); }
        dialog=null;
    }

    //destroy alert
    public static void handler_destroy(){//分别销毁所有视图//释放内存
        // Removing through the iterator allows removal during the loop. Null entries are skipped
        // but still removed, so the list ends up empty.
        for (ListIterator<FQDialog> i = FQDialog.list_dialog.listIterator(); i.hasNext(); ) {
            FQDialog af = i.next();
            if (af != null) { af.handler_destroy();}
            i.remove();
        }
    }

    //底部弹出的选择列表
    public static View getDialogListView(Context context, String[] itemBtnArr,boolean isShowCancel, int[] itemTxtCols, final int padding,  final Int_itemselect int_itemselect) {
        // Builds the list view but does not show it; the caller decides how to show it. Cancel and
        // a tap on the outer area both report -1, and a row reports its index. When itemTxtCols is
        // non-null, it needs one colour per item.
        View view=null;
        LayoutInflater inflater= LayoutInflater.from(context);
        view=inflater.inflate(R.layout.checkphoto, null);

        TextView cancelbtn=(TextView) view.findViewById(R.id.photo_cancel);
        LinearLayout itemlistview=(LinearLayout) view.findViewById(R.id.itemlistview);

        if(isShowCancel){cancelbtn.setVisibility(View.VISIBLE);}else{cancelbtn.setVisibility(View.GONE);}

        // The same dp padding, converted to pixels, is applied on all four sides.
        view.setPadding(Utils.dpToPx(context,padding),Utils.dpToPx(context,padding),Utils.dpToPx(context,padding),Utils.dpToPx(context,padding));
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                if(int_itemselect!=null)int_itemselect.itemselect(-1);
            }
        });

        LinearLayout ll_outsize=(LinearLayout) view.findViewById(R.id.ll_outsize);
        ll_outsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                if(int_itemselect!=null)int_itemselect.itemselect(-1);
            }
        });

        for(int i=0;i<itemBtnArr.length;i++){
            LinearLayout mlinear=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_windowbtn, null);
            // The first row hides its divider line so that the list starts without a separator.
            if(i==0){((ImageView)mlinear.findViewById(R.id.btw_line)).setVisibility(View.GONE);}
            TextView mbtn=(TextView) mlinear.findViewById(R.id.btw_btn);
            mbtn.setText(itemBtnArr[i]);

            // The tag holds the row index. Integer.hashCode returns the int itself, so the third
            // row (tag 2) calls itemselect(2).
            mlinear.setTag(i);

            if(itemTxtCols!=null)mbtn.setTextColor(itemTxtCols[i]);
            mlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//选中某项
                    Object val=v.getTag();
                    int index=val.hashCode();
                    if(int_itemselect!=null)int_itemselect.itemselect(index);
                }
            });

            itemlistview.addView(mlinear);
        }

        return view;
    }

    //时间弹窗
    public static void showalerttime(Context context, boolean showymh, boolean showhms, double time, final OnTimeModuleClick onTimeModuleClick) {
        // time is cast to long, dropping any fraction, and formatted through Utils.getDateToString
        // to set the day and the hour/minute pickers. Zero or negative leaves the pickers unset.
        View view=null;
        LayoutInflater inflater= LayoutInflater.from(context);
        view=inflater.inflate(R.layout.picker_time, null);

        final FQ_PickerDay picker=(FQ_PickerDay) view.findViewById(R.id.date_picker);
        final FQ_PickerTime pickertime=(FQ_PickerTime) view.findViewById(R.id.time_picker);
        if(time>0){
            long timestr=(long) time;
            picker.setDate(Utils.getDateToString(timestr,"yyyy-MM-dd"));
            int hour=Integer.parseInt(Utils.getDateToString(timestr,"HH"));
            int minute=Integer.parseInt(Utils.getDateToString(timestr,"mm"));
            pickertime.setDate(hour,minute);
        }
        if(showymh)picker.setVisibility(View.VISIBLE);
        if(showhms)pickertime.setVisibility(View.VISIBLE);

        // The listeners below are attached after the dialog is shown; the view is the same object,
        // so they still take effect.
        showDialogView(context,view, Gravity.BOTTOM);

        TextView surebtn=(TextView) view.findViewById(R.id.picker_time_surebtn);
        TextView cancelbtn=(TextView) view.findViewById(R.id.picker_time_cancelbtn);
        surebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//底部弹窗方式
                // A hidden picker's fields are reported as 0. With showymh true and showhms false,
                // the result is (year, month, day, 0, 0). hidealert then cancels the dialog that
                // showDialogView stored.
                if(onTimeModuleClick!=null)onTimeModuleClick.OnResult(showymh? picker.getYear():0,showymh? picker.getMonth():0,showymh? picker.getDayOfMonth():0,showhms? pickertime.gethour():0,showhms? pickertime.getminute():0);
                hidealert();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//底部弹窗方式
                hidealert();
            }
        });

    }

    //通用弹窗
    public static void show_list_picker(Context context, String title, String[] itemBtnArr, int selectedIndex, final Int_itemselect int_itemselect) {
        // selindex starts at the caller's index and changes as rows are tapped.
        selindex=selectedIndex;

        ConstraintLayout view=(ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_list_picker, null);
        showDialogView(context,view, Gravity.BOTTOM);

        TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
        final TextView btn_cancel=(TextView) view.findViewById(R.id.btn_2);
        TextView btn_sure=(TextView) view.findViewById(R.id.btn_1);
        final LinearLayout ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
        ll_content.removeAllViews();

        tv_title.setText(title);
        handler_listview(context,ll_content,itemBtnArr,selindex);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//底部弹窗方式
                // btn_2 closes and reports the current selindex; btn_1 only closes without a
                // callback.
                hidealert();
                if(int_itemselect!=null)int_itemselect.itemselect(selindex);
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//底部弹窗方式
                hidealert();
            }
        });
    }

    /**
     * Rebuilds every row. The selected row is drawn 0xFF333333 at size 15 and the others
     * 0xFF999999 at size 14. Tapping row 1 sets selindex to 1, clears ll_content, and calls this
     * method again, so row 1 is redrawn as selected.
     */
    private static void handler_listview(Context context,final LinearLayout ll_content, final String[] itemBtnArr,int selectedIndex) {
        for(int i=0;i<itemBtnArr.length;i++){
            LinearLayout mlinear=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_windowbtn, null);
            if(i==0){((ImageView)mlinear.findViewById(R.id.btw_line)).setVisibility(View.GONE);}
            TextView mbtn=(TextView) mlinear.findViewById(R.id.btw_btn);
            mbtn.setText(itemBtnArr[i]);

            if(selectedIndex==i){
                mbtn.setTextColor(0xFF333333); mbtn.setTextSize(15);
            }else{
                mbtn.setTextColor(0xFF999999); mbtn.setTextSize(14);
            }
            mlinear.setTag(i);
            mlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//选中后重绘列表
                    Object val=v.getTag();
                    selindex=val.hashCode();
                    ll_content.removeAllViews();
                    handler_listview(context,ll_content,itemBtnArr,selindex);
                }
            });

            ll_content.addView(mlinear);
        }
    }


    //时间选择器回调结果
    public interface OnTimeModuleClick{
        /**
         * Receives 0 for any part whose picker was not requested.
         */
        void OnResult(int year, int month, int day, int hour, int minute);
    }

}
