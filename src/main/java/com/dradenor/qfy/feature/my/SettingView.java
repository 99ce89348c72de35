/*
 * Settings page that loads persisted switch values from App.appInfoSP, shows each one as an on/off
 * icon, and on a click flips the field, commits it back and redraws the icon. Some switches also
 * copy their value into static fields of Handler_upload_timer, so a change takes effect without a
 * restart. Sub-pages open through PublicActivity.launchActivity with a new Obj_page_view, so the
 * host context must be a PublicActivity; logout also casts it to BaseActivity. The overlay
 * permission switch makes a round trip through the system settings screen, and cache clearing and
 * logout both sit behind a confirm dialog.
 */
package com.dradenor.qfy.feature.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.phone.FQ_CallLog;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.util.FQTel;

import java.io.File;

public class SettingView extends BaseView {


    private LinearLayout ll_times;
    private TextView tv_res, tv_cache, rl_over_btn, tv_tel_setting, tv_bgrun, rl_telend_notice;
    private SeekBar bar_times;
    private PowerManager localPowerManager = null;
    /**
     * Each flag mirrors the preference key of the same name and is kept in step with it by the
     * click handlers, so field, stored value and icon agree.
     */
    private boolean isnotice = false, isbgrun = false, isTelEndN = true;
    /**
     * Seek bar position, not the count itself: the count given to Handler_upload_timer is
     * (num_times + 1) * 20, so position 0 gives 20 and position 2 gives 60.
     */
    private int num_times = 0;


    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);


        tv_cache = view.findViewById(R.id.tv_cache);
        tv_cache.setText(Utils_File.getCacheSize(context));

        rl_over_btn = view.findViewById(R.id.rl_over_btn);
        tv_tel_setting = view.findViewById(R.id.tv_tel_setting);
        tv_bgrun = view.findViewById(R.id.tv_bgrun);
        rl_telend_notice = view.findViewById(R.id.rl_telend_notice);

        // Defaults apply on first run: notice on, background run off, call-end notice on, bar
        // position 0.
        isnotice = App.appInfoSP.getBoolean("isnotice", true);
        isbgrun = App.appInfoSP.getBoolean("isbgrun", false);
        isTelEndN = App.appInfoSP.getBoolean("isTelEndN", true);
        num_times = App.appInfoSP.getInt("num_times", 0);
        tv_tel_setting.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isnotice ? R.drawable.switch_on : R.drawable.switch_off, 0);
        tv_bgrun.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isbgrun ? R.drawable.switch_on : R.drawable.switch_off, 0);
        rl_telend_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isTelEndN ? R.drawable.switch_on : R.drawable.switch_off, 0);

        ll_times = view.findViewById(R.id.ll_times);
        bar_times = view.findViewById(R.id.bar_times);
        bar_times.setProgress(num_times);
        // The row around the bar copies the bar's visibility, so both hide together while the
        // notice switch is off.
        bar_times.setVisibility(isnotice ? View.VISIBLE : View.GONE);
        ll_times.setVisibility(bar_times.getVisibility());

        // Overlay state is read live from the system rather than from preferences, because the
        // user grants it outside the app.
        rl_over_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Settings.canDrawOverlays(context) ? R.drawable.switch_on : R.drawable.switch_off, 0);


        // The listener is attached after setProgress, so restoring the saved position does not
        // re-save it or reset Handler_upload_timer.
        bar_times.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Utils.println("通话记录提示次数：" + progress);
                // commit() writes synchronously on every progress step, including each step of a
                // drag, so the last position reached is always the one stored.
                App.appInfoSPEditor.putInt("num_times", progress).commit();
                num_times = progress;
                Handler_upload_timer.num_times = (progress + 1) * 20;

            }
        });
    }

    //权限响应结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.println(requestCode + "    " + resultCode);
        // 13 is the request code used when opening the overlay permission screen, so on return the
        // icon is redrawn from the real permission state.
        if (requestCode == 13) {
            rl_over_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Settings.canDrawOverlays(context) ? R.drawable.switch_on : R.drawable.switch_off, 0);
        }
        // Request code 1 shows whether the app is exempt from battery optimization: red "not set"
        // text when it is not, grey "allowed" text when it is.
        if (requestCode == 1) {
            if (localPowerManager.isIgnoringBatteryOptimizations(context.getPackageName()) == false) {
                tv_res.setTextColor(Color.RED);
                tv_res.setText("未设置");
            } else {
                tv_res.setTextColor(0xffa5a9af);
                tv_res.setText("已允许");
            }
        }
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {

            case R.id.iv_back:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_message_notification:

                ((PublicActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new NotificationToggleView(),
                                R.layout.module_notification_toggle, "消息通知"));

                break;
            case R.id.tv_about_us:

                ((PublicActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new AboutUsView(),
                                R.layout.module_about_us, "关于我们"));
                break;
            case R.id.tv_version_description:
                ((PublicActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new VersionDescriptionView(),
                                R.layout.module_version_description, "版本说明"));
                break;
            case R.id.rl_telend_notice:
                // Flip, persist, then redraw, so the icon always shows the stored value.
                isTelEndN = !isTelEndN;
                App.appInfoSPEditor.putBoolean("isTelEndN", isTelEndN).commit();
                rl_telend_notice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isTelEndN ? R.drawable.switch_on : R.drawable.switch_off, 0);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_over_btn:
                // Opens the system "draw over other apps" screen for this package only; the result
                // is matched on code 13 in onActivityResult.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(intent, 13);
                break;
            case R.id.tv_tel_setting:
                isnotice = !isnotice;
                App.appInfoSPEditor.putBoolean("isnotice", isnotice).commit();
                // Turning the notice on shows the bar and restores the upload count from the saved
                // position, e.g. position 1 gives 40; turning it off hides the bar and sets the
                // count to 0, while the saved position stays for the next time it is enabled.
                bar_times.setVisibility(isnotice ? View.VISIBLE : View.GONE);
                ll_times.setVisibility(bar_times.getVisibility());
                tv_tel_setting.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isnotice ? R.drawable.switch_on : R.drawable.switch_off, 0);
                if (isnotice) {
                    Handler_upload_timer.num_times = (num_times + 1) * 20;
                } else {
                    Handler_upload_timer.num_times = 0;
                }
                break;
            case R.id.tv_bgrun:
                isbgrun = !isbgrun;
                App.appInfoSPEditor.putBoolean("isbgrun", isbgrun).commit();
                tv_bgrun.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isbgrun ? R.drawable.switch_on : R.drawable.switch_off, 0);
                // Pushed into the static field at once so the timer sees the new value without
                // reading preferences again.
                Handler_upload_timer.isBgRun = isbgrun;
                break;
            case R.id.tv_record_doctor:
                FQ_CallLog.checkSetting(context);
                break;
            case R.id.tv_calllog_reupload:
                Handler_upload_timer.handler_revise((PublicActivity) context);
                break;
            case R.id.tv_modify_password:

                ((PublicActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new ModifyPasswordView(),
                                R.layout.module_modify_password, "修改密码"));

                break;
            case R.id.tv_logout:

                this.showLogoutDialog();
                break;
            case R.id.tv_calllog_repair:
                // Repair needs a selected line with a non-empty SIP account; otherwise only a
                // "repair failed, choose a landline" toast is shown.
                if (FQTel.selectedSipInfo == null || FQTel.selectedSipInfo.getSipAccount().isEmpty()) {
                    Utils_alert.showToast(context, "修复失败，请选择固话");
                } else {
                    Utils_alert.showToast(context, "正在修复本地通话记录数据");
                    Handler_sql.repairRecord(FQTel.selectedSipInfo);
                }

                break;
        }
    }

    //用户选择了清除缓存
    public void showClearCacheDialog() {
        // The listener gets the label of the pressed button; only the confirm label "确定" starts
        // clearing, and cancel does nothing.
        Utils_alert.shownoticeview(context, "", "清空后，本地缓存的图片、视频等将被删除", "取消", "确定", new OnAlertClickListener() {
            @Override
            public void OnClick(String str) {
                if (str.equals("确定")) {
                    try {
                        // Glide's memory cache may only be cleared on the main thread, so this
                        // step is skipped when called from any other thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            //如果是主线程，阻塞主线程
                            Glide.get(context).clearMemory();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Glide's disk cache must be cleared off the main thread, so on the main
                        // thread it moves to a new thread, and elsewhere it runs in place.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            //如果是主线程，另开启线程执行
                            new Thread() {
                                @Override
                                public void run() {
                                    Glide.get(context).clearDiskCache();
                                }
                            }.start();
                        } else {
                            //如果是子线程，阻塞子线程
                            Glide.get(context).clearDiskCache();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getExternalFilesDir can return null when external storage is unavailable;
                    // only the documents directory is checked for that here.
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);//获取目录
                    File exdir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);//获取目录
                    File vdir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);  //录像或录像机可录制的电影（如果有）。
                    File mdir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC); //音乐文件。
                    Utils_File.deleteFile(dir, 0);
                    // In the documents directory, every top-level file is deleted and every
                    // subdirectory except one named "Logs", so logs survive a cache clear.
                    if (exdir != null && exdir.exists() && exdir.isDirectory()) {
                        //存在
                        File[] files = exdir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File childFile : files) {
                                boolean isfile = childFile.isFile();
                                if (isfile) {
                                    //文件，删除
                                    childFile.delete();
                                } else {
                                    //文件夹，且不为Logs，删除
                                    boolean isdir = childFile.isDirectory();
                                    if (isdir) {
                                        boolean isLogsFile = childFile.getName().equals("Logs");
                                        if (!isLogsFile) {
                                            Utils_File.deleteFile(childFile, 0);
                                        }
                                    }
                                }
                            }
                        }

                    }
                    Utils_File.deleteFile(vdir, 0);
                    Utils_File.deleteFile(mdir, 0);
                    // The label is set to zero directly instead of being measured again, and the
                    // disk cache may still be clearing on its background thread at this point.
                    tv_cache.setText("0.00MB");
                }
            }
        });
    }

    //用户选择了退出登录
    public void showLogoutDialog() {

        Utils_alert.shownoticeview(context, "", "确定退出登录?",
                "取消", "确定", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String str) {
                        // Only the confirm button logs out, passing "login" to the host
                        // BaseActivity.
                        if (str.equals("确定")) {
                            ((BaseActivity) context).logout("login");
                        }
                    }
                });
    }


}
