package com.dradenor.qfy.dradenor_library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Questions about the device: installed apps, the default dialer, notch screens, and how to open
 * a file in another app.
 */
public class SystemUtils {

    /**
     * Flags 0 ask for no extra package details. From Android 11, a package outside this app's
     * declared package visibility also reads as not installed.
     */
    public static boolean appInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Package of the default phone app, "" when there is none.
     */
    public static String getDefaultPhoneAppPackage(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        String packageName = telecomManager == null ? null : telecomManager.getDefaultDialerPackage();
        // A missing telecom service and a device with no default dialer both give "".
        return packageName == null ? "" : packageName;
    }

    /**
     * A VIEW intent for the file, shared through the given FileProvider authority and typed by
     * its extension.
     */
    public static Intent getOpenIntent(String type, File file, Context context, String authority) {
        String mimeType = type == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase(Locale.ROOT));
        if (mimeType == null) {
            mimeType = "*/*";
        }
        // This throws IllegalArgumentException when the file lies outside the paths declared for
        // the authority's provider.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-activity context. The read grant lets the
        // receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * The cutout of the activity's window (Android 9+), null when there is none.
     */
    public static DisplayCutout isAndroidPNotch(Context context) {
        // Only an Activity has a window to ask. Root insets are null until the decor view is
        // attached, so this call gives null early in the activity's life.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getDisplayCutout();
            }
        }
        return null;
    }

    public static boolean isNotchOfHuawei(Context context) {
        try {
            // The class is reached through reflection, so this works on devices that don't ship
            // it. Its absence, or any other failure, reads as no notch.
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            // The class is passed as the receiver here; a static method ignores it.
            return (boolean) m.invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * {width, height} of a Huawei notch, {0, 0} elsewhere.
     */
    public static int[] getNotchSizeOfHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("getNotchSize");
            // Any failure gives {0, 0}, so callers always get two entries.
            return (int[]) m.invoke(c);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static boolean isNotchOfXiaomi(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("getInt", String.class, int.class);
            // The property is read through reflection. A value of 1 means a notch; a missing
            // property reads as the default 0.
            return (int) m.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Height of a Xiaomi notch in px, 0 elsewhere.
     */
    public static int getMiSupplementHeight(Context context) {
        // The dimension is looked up by name in the android package. An id of 0 means the device
        // doesn't define it.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNotchOfOppo(Context context) {
        // This is a plain system-feature check, so it needs no reflection and throws nothing.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isNotchOfVivo(Context context) {
        // Any failure in the reflective lookup or call reads as no notch.
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            return (boolean) m.invoke(c, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }
}
