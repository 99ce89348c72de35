/*
 * Serves as the app's entry screen, preparing the environment before handing off to a login-side
 * screen. onCreate creates the app's external media folders, loads configuration strings from the
 * native library into static ConfigInformationUtils fields and starts crash reporting. On Android
 * 10 and later it can ask once for notification access, and it then calls start_app. start_app
 * shows the protocol dialog on first install, then checkUpdate queries the version server.
 * afterCheckUpdate finishes this screen and opens UnLoginActivity with either the guide or the
 * password-login view, unless a forced upgrade stops the flow.
 */
package com.dradenor.qfy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.sdk.common.FQLog;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.network.FQHttpThread;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.ProtocolDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Date;
import java.util.Map;

/*
 * 启动页
 * */
public class LaunchActivity extends BaseActivity {
    /**
     * Kept as a field so the agree callback can dismiss the same dialog instance that start_app
     * showed.
     */
    private ProtocolDialog protocolDialog;

    /**
     * A native method that is implemented by the 'qfy' native library,
     * which is packaged with this application.
     */

    public native String[] getConfigFromJNI(boolean isdebug);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the four app-specific external folders is created up front if it does not exist
        // yet.
        File music = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!music.exists()) music.mkdirs();
        File document = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (!document.exists()) document.mkdirs();
        File movie = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!movie.exists()) movie.mkdirs();
        File picture = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!picture.exists()) picture.mkdirs();
        try {
            // A cleared FLAG_DEBUGGABLE bit means a non-debuggable build, and only then is FQLog
            // initialised; any exception is printed so startup carries on.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                Utils.hidedate = false;
                FQLog.init_self(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Utils.println("Build.BRAND===" + Build.BRAND + "    Build.MODEL==" + Build.MODEL + "    Build.VERSION.SDK_INT==" + Build.VERSION.SDK_INT);
        // Native configuration loading, crash reporting and the notification prompt happen only
        // when neither login data nor a selected company is held in memory.
        if (Config.obj_login == null && FQUtils.selectedCompanyBeanResponse == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (!hasIgnored) {
                Utils.println("后台模式未打开");
            } else {
                Utils.println("后台模式已打开");
            }
            Utils.println("getIntent().getFlags()============" + getIntent().getFlags());
            // Reads the system-wide accessibility switch, defaulting to 0 when unset, purely for
            // logging.
            int accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            System.out.println("ACCESSIBILITY开启状态：" + accessibilityEnabled);
            Utils.isDebug = false;
            // The native call must return at least ten entries, because indexes 0 to 9 are read
            // below; Utils.isDebug is set to false just before so the non-debug set is requested.
            String[] strings = getConfigFromJNI(Utils.isDebug);
            ConfigInformationUtils.BOSS_ACCOUNT_URL_0 = strings[0];
            ConfigInformationUtils.MD5_CODE = strings[1];
            ConfigInformationUtils.AES_KEY = strings[2];
            ConfigInformationUtils.UPLOAD_CALL_RECORD_KEY = strings[3];
            ConfigInformationUtils.VERSION_UPGRADE_CONTROL_PLATFORM_URL = strings[4];
            ConfigInformationUtils.DES_KEY_3 = strings[5];
            ConfigInformationUtils.DES_KEY = strings[6];
            ConfigInformationUtils.DES_KEY_2 = strings[7];
            // A login URL saved under "url_login" takes precedence, and the native entry 0 is only
            // the fallback when nothing is stored.
            ConfigInformationUtils.BOSS_ACCOUNT_URL = App.appInfoSP.getString("url_login", ConfigInformationUtils.BOSS_ACCOUNT_URL_0);
            ConfigInformationUtils.BOSS_ACCOUNT_URL_1 = strings[9];
            if (!ConfigInformationUtils.BOSS_ACCOUNT_URL.isEmpty()) {
                // The code is whatever follows "code=", so "a?code=AB" splits into "a?" and "AB",
                // giving AB. With two occurrences, or with nothing after "code=" (trailing empty
                // strings are dropped by split), the length is not 2 and BOSS_ACCOUNT_CODE is left
                // unchanged.
                String[] s = ConfigInformationUtils.BOSS_ACCOUNT_URL.split("code=");
                if (s.length == 2) ConfigInformationUtils.BOSS_ACCOUNT_CODE = s[1];
            }
            // Entry 8 of the native array is passed to Bugly as the app id, with Bugly's debug
            // mode off.
            CrashReport.initCrashReport(getApplicationContext(), strings[8], false);
            String[] abis = Build.SUPPORTED_ABIS;
            for (String abi : abis) {
                Utils.println("当前设备支持的abi:" + abi);
            }
            // "show_notice" is written synchronously with commit before any dialog appears, so
            // this check runs at most once for the stored preferences, even if the user leaves the
            // dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !App.appInfoSP.getBoolean("show_notice", false)) {
                App.appInfoSPEditor.putBoolean("show_notice", true).commit();
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
                //通知权限是否打开了
                if (!isEnabled) {
                    Utils_alert.shownoticeview(this, "提示", "请打开通知权限，以获取更好的体验", "打开", "取消", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String flag) {
                            // Both "open" branches use request code 10, which is why
                            // onActivityResult and onRequestPermissionsResult each resume with
                            // start_app. Any other button continues straight away.
                            if (flag.equals("打开")) {
                                // API 33 is where POST_NOTIFICATIONS became a runtime permission,
                                // and older versions can only open the app's notification settings
                                // page.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    Utils.HandlerPermission(LaunchActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10, null);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                    startActivityForResult(intent, 10);
                                }
                            } else {
                                start_app();
                            }
                        }
                    });
                } else {
                    start_app();
                }
            } else {
                start_app();
            }
        } else {//已有登录信息时说明应用被手机系统重启了，重新登录
            Utils.println("应用被手机系统重启了！！！！！！！");
            LaunchActivity.super.logout("login");
        }
    }

    /**
     * On first install, start_app gates progress behind the protocol dialog. Refusing finishes the
     * screen and agreeing continues to checkUpdate, while later launches go directly to
     * checkUpdate.
     */
    private void start_app() {
        boolean FirstInstall = App.appInfoSP.getBoolean("FirstInstall", true);
        if (FirstInstall) {
            protocolDialog = new ProtocolDialog(this, R.style.DialogNoAnimationStyle);
            protocolDialog.setCallback(new ProtocolDialog.Callback() {
                @Override
                public void refuse() {
                    ActivityManager.finishCurrentActivity();
                }

                @Override
                public void agree() {
                    protocolDialog.dismiss();
                    checkUpdate();
                }
            });
            protocolDialog.show();
        } else {
            checkUpdate();
        }
    }

    //系统通知的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, used when opening notification settings, resumes startup. The
        // result code is ignored because the user may return without changing anything.
        if (requestCode == 10) {
            start_app();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is only logged; startup continues for request code 10 whether or
        // not access was granted.
        boolean result = Utils.CheckPermission(this, permissions);
        if (requestCode == 10) {
            if (!result) {
                Utils.println("通知权限未开启");
            }
            start_app();
        }
    }

    private void checkUpdate() {//版本升级
        JSONObject version_check = new JSONObject();
        JSONObject versionsp = new JSONObject();
        // The request body nests this object under "version_check" and carries a hard-coded client
        // version and product id plus the current local time.
        versionsp.put("version", "2.2.68");
        versionsp.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        versionsp.put("prodId", "8015");
        version_check.put("version_check", versionsp);
        FQHttpThread httpThread = new FQHttpThread(LaunchActivity.this, 11, new ICallBack() {
            @Override
            public void complete(Map<String, Object> value) {
                String data = (String) value.get("responseBody");
                JSONObject object = new JSONObject(data);
                // Only a "_SUCCESS" code with a "newVersion" key leads to an upgrade dialog.
                // Success without that key, a non-success code, and the error callback all
                // continue to afterCheckUpdate.
                if (object.getString("code").equals("_SUCCESS")) {
                    if (object.containsKey("newVersion")) {
                        String url = object.getString("pkgUrl");
                        String version = object.getString("newVersion");
                        // An isForce value of exactly 1 is treated as forced, and any other value
                        // gives an optional upgrade.
                        boolean force = object.getIntValue("isForce") == 1;
                        OnAlertClickListener listener = new OnAlertClickListener() {
                            @Override
                            public void OnClick(String flag) {
                                // "升级" starts the download from pkgUrl without continuing startup,
                                // while "取消" hides the alert and proceeds.
                                if (flag.equals("升级")) {
                                    Utils_alert.handler_download(LaunchActivity.this, url);
                                } else if (flag.equals("取消")) {
                                    Utils_alert.hidealert();
                                    afterCheckUpdate();
                                }
                            }
                        };
                        // The forced dialog passes null for the second button, so only the upgrade
                        // choice is offered and afterCheckUpdate is never reached from it.
                        if (force) {
                            Utils_alert.shownoticeview(LaunchActivity.this, "停用通告", "该版本已经停止使用，请升级", true, "升级", null, false, listener);
                        } else {
                            Utils_alert.shownoticeview(LaunchActivity.this, "新版本通知", "有新版本，敬请升级", true, "升级", "取消", false, listener);
                        }
                    } else {
                        afterCheckUpdate();
                    }
                } else {
                    Utils.println("版本升级接口调用失败，错误描述：" + object.getString("descr"));
                    afterCheckUpdate();
                }
            }

            @Override
            public void error() {
                Utils.println("版本升级接口调用失败，error");
                afterCheckUpdate();
            }
        }, false);
        // handlerSend receives three strings: the version-control URL read from native
        // configuration, the action name, and the JSON body.
        String[] strings = new String[3];
        strings[0] = ConfigInformationUtils.VERSION_UPGRADE_CONTROL_PLATFORM_URL;
        strings[1] = "versionUpgrade";
        strings[2] = version_check.toString();
        httpThread.handlerSend(strings);
    }

    private void afterCheckUpdate() {
        // The same "FirstInstall" preference as in start_app, read again, chooses between the
        // guide layout and the password-login layout.
        boolean FirstInstall = App.appInfoSP.getBoolean("FirstInstall", true);
        if (FirstInstall) {
            //第一次启动
            ActivityManager.finishCurrentActivity();
            // The current activity is finished before the next one starts, so Back does not return
            // to the launch screen.
            launchActivity(UnLoginActivity.class, new Obj_page_view(new GuideView(), R.layout.module_guide));
        } else {//不是第一次启动
            ActivityManager.finishCurrentActivity();
            launchActivity(UnLoginActivity.class, new Obj_page_view(new PasswordLoginView(), R.layout.module_password_login));
        }
    }

    static {
        // Loading "qfy" in the static initializer makes getConfigFromJNI callable by the time
        // onCreate runs. Otherwise the native call would throw UnsatisfiedLinkError.
        System.loadLibrary("qfy");
    }
}
