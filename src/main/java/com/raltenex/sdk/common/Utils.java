/*
 * Static helpers shared across the SDK: unit conversion, input validation, date and number
 * formatting, device, network and permission queries, media playback, a loading dialog, emoticon
 * spans, and a small builder that turns JSON UI descriptions into views. Process-wide mutable
 * state lives in static fields: pixel sizes and layout params filled by init, the list of network
 * players plus the current one, one raw-resource MediaPlayer and one ProgressDialog. init(Context)
 * must run before anything that reads the dp fields or the shared LayoutParams, such as
 * handler_circle_box or make_child's fallback to lp_ww. Until then the dp fields hold plain dp
 * numbers and the LayoutParams are null. View building flows from the make_item wrappers into
 * make_item, which parses the JSON into Bean_UI entries and hands each one to make_child.
 */
package com.raltenex.sdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.gif.AnimatedGifDrawable;
import com.raltenex.sdk.common.gif.AnimatedImageSpan;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Bean_UI;
import com.raltenex.sdk.obj.Bean_player;
import com.raltenex.sdk.obj.Obj_location;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class Utils {

    /**
     * At density 3.0, for example, init turns dp10 into 30. Before init it is 10, and any code
     * that reads it uses 10 pixels.
     */
    public  static int dp1 = 1;
    public static int dp2 = 2;
    public static int dp3 = 3;
    public static int dp5 = 5;
    public static int dp10 = 10;
    public static int dp15 = 15;
    public static int dp20 = 20;
    public static int dp25 = 25;
    public static int dp35 = 35;
    public static int dp40 = 40;
    public static int dp50 = 50;
    public static int dp80 = 80;
    public static int dp90 = 90;
    public static int dp100 = 100;
    public static int dp120 = 120;
    public static int dp150 = 150;

    /**
     * These stay null until init runs. Each is one shared instance, so every view given lp_ww or
     * lp_mw_t10 holds the same object. Changing margins or weight on it changes them for all of
     * those views.
     */
    public static LinearLayout.LayoutParams lp_mm1;
    public static LinearLayout.LayoutParams lp_mw1;
    public static LinearLayout.LayoutParams lp_ww;
    public static LinearLayout.LayoutParams lp_mw;
    public static LinearLayout.LayoutParams lp_mw_t10;
    public static LinearLayout.LayoutParams lp_mm;

    /**
     * Every player started by the URL overloads of playSound is appended here and stays until one
     * of the stopSound methods removes it; pausing does not remove it.
     */
    public static List<Bean_player> listPlayer=new ArrayList<>();

    /**
     * Set to the most recently started network player. Neither stopSound method resets it, so it
     * can point to a player that was already cleaned.
     */
    public static Bean_player currentPlayer=null;

    public static Boolean isDebug=false;

    /**
     * Converts every dp field with dp2px at the density of ctx and builds fresh LayoutParams
     * objects. Calling it again replaces the static references, but views that already took the
     * old LayoutParams keep those objects.
     */
    public static void init(Context ctx) {
        dp1=dp2px(ctx,1);
        dp2=dp2px(ctx,2);
        dp3=dp2px(ctx,3);
        dp5 = dp2px(ctx, 5);
        dp10 = dp2px(ctx, 10);
        dp15 = dp2px(ctx, 15);
        dp20 = dp2px(ctx, 20);
        dp25 = dp2px(ctx, 25);
        dp35 = dp2px(ctx, 35);
        dp40 = dp2px(ctx, 40);
        dp50 = dp2px(ctx, 50);
        dp80 = dp2px(ctx, 80);
        dp90 = dp2px(ctx, 90);
        dp100 = dp2px(ctx, 100);
        dp120 = dp2px(ctx, 120);
        dp150 = dp2px(ctx, 150);

        lp_ww= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_mw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_mw1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        lp_mm1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
        lp_mm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lp_mw_t10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin reads dp10, so this line has to come after dp10 is converted above;
        // placed earlier it would use a 10-pixel margin.
        lp_mw_t10.setMargins(0,dp10,0,0);

    }

    /**
     * 整数字符前面补零 比如6变为06
     *
     * @param i
     * @return
     */
    public static final String formatAA(int i) {
        // %02d pads to a minimum width of two with zeros: 6 gives "06", 42 gives "42", 123 stays
        // "123", and -5 gives "-5" because the sign counts toward the width.
        return String.format("%02d", i);
    }

    /**
     * 判断字符串是否是数字、字符、字母
     *
     * @param str
     * @return
     */
    public static boolean isStr_Num(String str) {
        // matches() must cover the whole string and + needs at least one character, so "" is false
        // and "ab_12" is true. A null argument throws from matcher().
        String regex = "[a-zA-Z_0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        boolean matches = matcher.matches();
        return matches;

    }

    /**
     * 判断字符串是不是手机号
     *
     * @param mobiles
     * @return
     */
    public static boolean isPhoneNum(String mobiles) {

        // Requires exactly eleven ASCII digits with a leading 1, e.g. "13812345678". Separators, a
        // plus sign or a country prefix make it false.
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 判断是否是电话号码
     *
     * @param number
     * @return
     */
    public static boolean check_callnum(String number) {
        // An empty string returns false before any cleanup, while null throws from equals. Spaces,
        // hyphens, carriage returns and line feeds are removed, then the rest must be all digits
        // and at least three long. "010-12" becomes "01012" and passes; "12" fails on length;
        // "1x3" fails on digits.
        boolean flag = true;
        if (number.equals("")) {
            return false;
        } else {
            number = number.replaceAll(" ", "");
            number = number.replaceAll("-", "");
            number = number.replaceAll("\r", "");
            number = number.replaceAll("\n", "");
        }
        flag = isnum(number);
        if (flag) {
            if (number.length() < 3) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * [0-9]* also matches the empty string, so isnum("") is true. Only ASCII digits count; signs
     * and decimal points fail.
     */
    public static boolean isnum(String val) {
        boolean flag = false;
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(val);
        if (!m.matches()) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Any mix of digits and dots is accepted, including "", "." and "1.2.3", so this checks
     * characters only, not that a number parses.
     */
    public static boolean isdbnum(String val) {
        boolean flag = false;
        Pattern p = Pattern.compile("[.0-9]*");
        Matcher m = p.matcher(val);
        if (!m.matches()) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断是不是email
     *
     * @param strEmail
     * @return
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "[\\w]+@[\\w]+.[\\w]+";
        if (strEmail.matches(strPattern)) {
            if (strEmail.indexOf("@") == -1) {
                return false;
            }
            if (strEmail.indexOf(".") == -1) {
                return false;
            }
            if (strEmail.endsWith("@")) {
                return false;
            }
            if (strEmail.endsWith(".")) {
                return false;
            }
            if (strEmail.startsWith("@")) {
                return false;
            }
            if (strEmail.startsWith(".")) {
                return false;
            }
            System.out.println("邮箱地址合法！");
            return true;
        } else {
            System.out.println("邮箱地址不合法！");
            return false;
        }
    }

    /**
     * 获取时间 yyyy-MM-dd HH:mm:ss.SSS
     *
     * @param format
     * @return
     */
    public static String getCurrentTime(String format) {
        // A new SimpleDateFormat is built per call with the default locale and time zone, so the
        // result follows the device settings.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String dateString = dateFormat.format(date);
        return dateString;
    }

    /**
     * Formats today as yyyy-MM-dd, appends midnight and parses it back, giving the epoch
     * milliseconds of local midnight today.
     */
    public static long getTodayTime() {
        return getStringToDate(getCurrentTime("yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Uses the same approach as getTodayTime for the first day of the current month at local
     * midnight. The long millisecond value is returned widened to double.
     */
    public static double getNowMonth() {
        return getStringToDate(getCurrentTime("yyyy-MM") + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Gives the epoch milliseconds of local midnight on the first day of the current year,
     * returned as a double.
     */
    public static double getNowYear() {
        return getStringToDate(getCurrentTime("yyyy") + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the default time zone, where Calendar.SUNDAY is 1 and
     * Calendar.SATURDAY is 7.
     */
    public static int getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay;
    }

    /**
     * 获取时间 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 秒数转时间
     *
     * @param time
     * @return
     */
    public static String getTimeStr(int time) {
        // Splits a second count into h:mm:ss with hours unpadded and unlimited. 3725 gives 1 h, 2
        // min, 5 s, i.e. "1:02:05"; 90000 gives "25:00:00".
        int hour = time / 3600;
        int mins = (time % 3600) / 60;
        int secs = time % 60;
        return hour + ":" + Utils.formatAA(mins) + ":" + Utils.formatAA(secs);
    }

    /**
     * 时间转字符串
     *
     * @param dt
     * @param format
     * @return
     */
    public static String getDateToString(long dt, String format) {
        Date date = new Date(dt);
        // This SimpleDateFormat uses the default locale and time zone, like the other date
        // helpers.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * 字符串转时间戳
     *
     * @param dateString
     * @param format
     * @return
     */
    public static long getStringToDate(String dateString, String format) {
        // If parsing fails, the exception is only printed and date keeps the new Date() from
        // above, so the result is the current time rather than 0. An invalid pattern throws from
        // the constructor, outside the try.
        long l = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        l = date.getTime();
        return l;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     **/
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, so 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        // Unlike dp2px, this truncates: 10 dp at density 2.75 gives 27.5, cast to 27. The two
        // helpers can therefore differ by one pixel for the same input.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率px(像素) 的单位 转成为 dp
     **/
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dp2px with the same rounding: 30 px at density 2.75 is about 10.9, plus 0.5
        // is 11.4, so 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Null or empty input returns null rather than "". Each byte is masked to 0..255 and written
     * as two lower-case hex digits, so {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 打印16进制
     *
     * @param b
     * @return
     */
    public static String printHexString(byte[] b) {
        // Uses the same encoding as bytesToHexString, but an empty array gives "" and null throws
        // from b.length.
        String ss = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ss += hex;
        }
        return ss;
    }

    /**
     * 整数转十六进制
     *
     * @param num
     * @return
     */
    public static String intToHex(int num) {
        // Negative numbers come out as their 32-bit two's-complement form without a sign: -1 gives
        // "ffffffff", while 255 gives "ff".
        String hexString = Integer.toHexString(num);
        return hexString;
    }

    /**
     * 获取设备宽度（px）
     **/
    public static int getScreenWidth(Context context) {
        // getRealMetrics reports the full display including system bars, while getScreenDensity
        // below reads getMetrics.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取设备高度（px）
     **/
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.densityDpi;
    }

    /**
     * 获取状态栏高度（px），失败返回-1
     **/
    public static int getStatusHeight(Context context) {
        // The status bar height resource id is read by reflection from the internal dimen class
        // and then resolved to pixels. Any failure along the way leaves -1.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取导航栏高度（px）
     **/
    public static int getDaoHangHeight(Context context) {
        // A non-zero id only shows that the bool resource exists; its true or false value is not
        // read here before the height is looked up.
        int showId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取当前屏幕截图，包含状态栏
     *
     * @param activity
     * @return
     */
    public static Bitmap snapShotWithStatusBar(Activity activity) {
        // The decor view's drawing cache is cropped from the origin to the real screen size, and
        // the crop is taken before destroyDrawingCache runs. If the cache bitmap is smaller than
        // the real screen size, createBitmap throws IllegalArgumentException.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * 获取当前屏幕截图，不包含状态栏
     *
     * @param activity
     * @return
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        // frame.top, the top of the visible display frame, is taken as the status bar height. With
        // a 2400-pixel screen and top 80, the crop starts at row 80 and is 2320 rows tall.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * MD5加密
     * @param text
     * @return
     */
    public static String string2MD5(String text) {
        // 加密后的字符串
        String encodeStr="";
        // Returns "" if the MD5 algorithm is unavailable; otherwise the result is 32 lower-case
        // hex digits.
        MessageDigest md5=null;
        try{
            md5=MessageDigest.getInstance("MD5");
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }

        char[] charArray = text.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is narrowed to its low 8 bits. For ASCII text the hashed bytes are therefore
        // the same as its UTF-8 bytes, and characters above U+00FF contribute only their low byte.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for ( int i = 0; i < md5Bytes.length; i++){
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        encodeStr= hexValue.toString();
        return encodeStr;
    }

    /**
     * 获取视频时长
     *
     * @return
     */
    public static String getVideoLen(String videoFilePath) {
        // "0分0秒" is returned when the metadata cannot be read. The duration in milliseconds is
        // turned into rounded seconds and split into zero-padded minutes and seconds: 125600 ms is
        // 125.6 s, rounded to 126, giving "02分06秒". Minutes are not capped, so 3700 s gives
        // "61分40秒".
        String duration = "0分0秒";
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoFilePath);
            String sdration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            double dur = Double.parseDouble(sdration) / 1000;// 毫秒
            int sec = (int) Math.round(dur);// 取整数
            // sec / 60 is integer division, so Math.round receives an already truncated value and
            // the minutes are floored.
            int min = Math.round(sec / 60);// 计算分
            sec = (int) (sec % 60);//算秒
            String shour = "";
            if (min < 10) {
                shour = "0" + String.valueOf(min);
            } else {
                shour = String.valueOf(min);
            }
            String ssec = "";
            if (sec < 10) {
                ssec = "0" + String.valueOf(sec);
            } else {
                ssec = String.valueOf(sec);
            }
            duration = shour + "分" + ssec + "秒";
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path, including after the caught exceptions.
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * 获取视频略缩图
     *
     * @param url
     * @return
     */
    public static Bitmap getVideoThumbnail(String url, Context context) {
        // Remote http and https sources go through the overload that takes a header map, here
        // empty; anything else is treated as a local path. The frame at time 0 with
        // OPTION_NEXT_SYNC is the first sync frame at or after the start. A RuntimeException or a
        // null frame gives null; otherwise the frame goes to Utils_Image.YasuoImg_size with the
        // real screen width and height.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);

        } catch (RuntimeException localRuntimeException) {
            Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
            bitmap = null;
        }
        if (bitmap == null) {
            return null;
        }
        return Utils_Image.YasuoImg_size(bitmap, getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * 显示系统目录的音乐/图片/视频等信息
     *
     * @param fileType 0:图片 1：视频 2：音频
     * @return
     */
    public static ArrayList<String> listAllDir(Context context, final int fileType) {
        // fileType 1 selects videos, 2 selects audio, and any other value, including 0, selects
        // images. Rows are ordered by DATE_MODIFIED ascending, and the DATA column path of each
        // row is collected. A null cursor gives an empty list.
        ArrayList<String> mfileList = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        if (fileType == 1) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (fileType == 2) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = contentResolver.query(uri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            return mfileList;
        }
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (columnIndex != -1) {
                String path = cursor.getString(columnIndex);//获取到路径
                mfileList.add(path);
            }
        }
        return mfileList;
    }



    /**
     * There is one shared raw-resource player. Each call to playSound(Activity, int, boolean)
     * releases the previous player and then replaces the reference.
     */
    private static MediaPlayer mediaPlayer = null;//声音播放实体

    /**
     * 播放资源声音
     *
     * @param context
     * @param soundid      声音ID
     * @param isLoop       是否循环
     */
    public static void playSound(Activity context, int soundid, boolean isLoop) {
        // Makes the hardware volume keys control the music stream while this activity is in front.
        // Any earlier raw-resource player is released before the new one is made, so at most one
        // raw sound is held at a time; the network players in listPlayer are not touched.
        context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (isLoop) {
            mediaPlayer.setLooping(true);
        } else {
            // A non-looping player is not released when it finishes. The listener only rewinds it
            // to the start, and it stays in the static field until the next call or stopSound().
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    player.seekTo(0);
                }
            });
        }
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundid);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            float v = 0.5f;
            mediaPlayer.setVolume(v, v);
            // prepare() is synchronous and blocks the calling thread until the raw resource is
            // ready. Playback then starts at half volume on both channels.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // On an IOException the player is released and the field cleared, so stopSound() later
            // skips it. The descriptor is closed again in case the failure came before the first
            // close.
            mediaPlayer.release();
            mediaPlayer = null;
            try {
                afd.close();
            } catch (IOException ignored) {
            }
            e.printStackTrace();
            println(e.toString());
        }
    }

    /**
     * 播放URL网络声音
     *
     * @param source
     * @param isLoop
     * @return
     */
    public static Bean_player playSound(Activity activity, String source, boolean isLoop) {
        // Behaves like the four-argument overload with no completion listener.
        return playSound(activity, source, isLoop, null);
    }

    /**
     * 播放URL网络声音
     *
     * @param source
     * @param isLoop
     * @param listener
     * @return
     */
    public static Bean_player playSound(Activity activity, String source, boolean isLoop, MediaPlayer.OnCompletionListener listener) {
        // Every player already in the list is paused, not removed; then the new one is started,
        // made current and appended. After three calls the list holds three players, the first two
        // paused.
        for (Bean_player item : listPlayer) {
            item.pause();
        }
        Bean_player player = new Bean_player(activity, source, isLoop, listener);
        player.start();
        currentPlayer = player;
        listPlayer.add(player);
        return player;
    }

    /**
     * 停止播放指定的播放器
     *
     * @param nowPlayer 要停止的播放器
     */
    public static void stopSound(Bean_player nowPlayer) {
        // A null player is ignored. A player is cleaned even if it is not in the list, in which
        // case remove has nothing to drop.
        if (null != nowPlayer) {
            nowPlayer.clean();
            listPlayer.remove(nowPlayer);
        }
    }

    /**
     * 停止播放全部
     */
    public static void stopSound() {
        // Clears the list by removing from the front and releasing each player. After that it
        // stops and releases the separate raw-resource player, if there is one.
        while (!listPlayer.isEmpty()) {
            listPlayer.remove(0).clean();
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString uses the shortest decimal form of each double, so add(0.1,
        // 0.2) is 0.3 where plain double addition gives 0.30000000000000004. NaN or infinity
        // throws NumberFormatException from the BigDecimal constructor.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */

    public static double sub(double v1, double v2) {
        // Takes the same decimal route as add: sub(1.0, 0.9) is 0.1 instead of
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double s = b1.subtract(b2).doubleValue();
        return s;
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        // mul(1.1, 3) is 3.3 instead of 3.3000000000000003; the exact decimal product is rounded
        // only once, by doubleValue().
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double div(double v1, double v2) {
        // Uses ten decimal places with half-up rounding, so div(1, 3) is 0.3333333333.
        return div(v1, v2, 10);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected up front, and a zero divisor throws ArithmeticException
        // from BigDecimal.divide. Rounding is half-up at the scale: div(2, 3, 2) is 0.67 and
        // div(1, 8, 2) is 0.13.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的四舍运算方法 参数1：计算结果值 参数2：保留小数点的位数
     *
     * @param v     计算的值
     * @param scale 保留小数点的位数
     * @return
     */
    public static double round(double v, int scale) {
        // round(2.345, 2) rounds the decimal string "2.345" half up to 2.35. Dividing by one at a
        // given scale sets that scale with the chosen rounding.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // 用String包装一下,主要是为用户考虑,使一个用户否则值为2.0默认保留小数点后两位的四舍五入结果为2.00
        String doubleStr = String.valueOf(v);
        int newscale = scale;
        // The scale drops to 0 only when the text ends in ".0", which cannot change the numeric
        // result because the value is whole. A value printed in exponent form such as "1.0E10"
        // does not end that way.
        if (doubleStr.endsWith(".0")) {
            newscale = 0;
        }
        BigDecimal b1 = new BigDecimal(doubleStr);
        BigDecimal b2 = new BigDecimal("1");
        return b1.divide(b2, newscale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Formats with the default-locale NumberFormat: no grouping, at most scale fraction digits,
     * half-up rounding. It then pads the fraction with zeros to exactly scale digits:
     * roundstr(2.5, 2) formats as "2.5" and becomes "2.50". A whole result has no '.' and returns
     * at once, so roundstr(3.0, 2) is "3"; the same early return applies in a locale whose decimal
     * separator is not '.'.
     */
    public static String roundstr(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(scale);
        format.setRoundingMode(RoundingMode.HALF_UP);
        String s = format.format(new BigDecimal(Double.toString(v)));
        if (s.indexOf(".") == -1) {
            return s;
        }
        if (s.endsWith(".0")) {
            return s.replaceAll(".0", "");
        }
        if (s.endsWith(".00")) {
            return s.replaceAll(".00", "");
        }
        int e = s.indexOf(".");
        if (e != -1) {
            // Appends zeros until the digits after '.' number scale, so "1.5" at scale 3 becomes
            // "1.500".
            while (s.length() - 1 - e < scale) {
                s += "0";
            }
        } else {
            s += ".00";
        }
        return s;
    }

    /**
     * Rounds half up at scale, turns the result back into a double, prints it with Double.toString
     * and strips a trailing ".0". getRoundStr(2.0, 2) gives "2" and getRoundStr(2.456, 2) gives
     * "2.46".
     */
    public static String getRoundStr(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        String s = Double
                .toString(new BigDecimal(Double.toString(v)).divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP)
                        .doubleValue());
        if (s.endsWith(".0")) {
            return s.substring(0, s.length() - 2);
        }
        if (s.endsWith("0")) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * 获取当前手机的应用程序名
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        // Returns "" if the package cannot be found; otherwise it returns this app's application
        // label.
        String name = "";
        try {
            //获取应用程序的名称
            name = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static boolean isChinese(char c) {
        // Beyond the CJK ideograph blocks, this also counts general punctuation, CJK symbols and
        // half- and full-width forms. An em dash (U+2014) or a full-width comma (U+FF0C) therefore
        // returns true. Only BMP characters fit in a char.
        Character.UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean isEnglish(String charaString) {
        // Requires a whole-string match of ASCII letters only; the * lets "" pass.
        return charaString.matches("^[a-zA-Z]*");
    }

    public static String chineseToNet(String str) {
        try {
            // Applies form-style URL encoding in UTF-8: "a b" becomes "a+b", and each Chinese
            // character becomes three %XX escapes. "" is returned only if UTF-8 were unsupported.
            return URLEncoder.encode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When false, println prefixes each line with the current time and three spaces.
     */
    public static boolean hidedate = true;

    /**
     * 向控制台输出一行信息 自动换行
     *
     * @param o
     */
    public static void println(Object o) {
        System.out.println((hidedate ? "" : getCurrentTime() + "   ") + o);
    }

    /**
     * 获取应用签名
     *
     * @param currentContext 上下文
     * @return 应用签名
     */
    public static String getSign(Context currentContext) {
        // Walks all installed packages fetched with signature data, matches this app's own package
        // name and returns the char string of its first signature. Returns null if no entry
        // matches.
        PackageManager pm = currentContext.getPackageManager();
        // SIGNATURES：签名信息
        @SuppressLint("WrongConstant") List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        // 循环遍历所有应用，找到自己的应用关键字获得
        for (PackageInfo info : packInfos) {
            if (info.packageName.equals(currentContext.getPackageName())) {
                // 签名信息
                Signature[] signatures = info.signatures;
                return (signatures[0].toCharsString());
            }
        }
        return null;
    }

    public static String getUUID() {
        // Returns a random UUID with the hyphens removed: 32 lower-case hex characters.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        str = str.replaceAll("-", "");
        return str;
    }

    /**
     * Builds len decimal digits, each from Math.random() * 10 truncated to 0..9. Leading zeros are
     * kept, and a len of zero or less gives "".
     */
    public static String getRandomString(int len) {
        String str = "";
        for (int i = 0; i < len; i++) { // 取位数0~9
            str += String.valueOf((int) (Math.random() * 10));
        }
        return str;
    }

    private static final double EARTH_RADIUS = 6378137.0;
    //赤道半径(单位m)
    private static final double D2R = 0.017453;
    //角度转弧度(常量)
    private static final double ECCENTRICITY_SQUARED = 0.006739496742337;
    //椭球偏心率平方

    /**
     * 计算两个经纬度之间的直线距离(单位:米)
     *
     * @param ofrom 起点
     * @param oto   终点
     * @return
     */
    public static double getSpace(Obj_location ofrom, Obj_location oto) {
        // Identical points return 0 early. Without that, sin(dist) below would be 0 and the
        // azimuth line would divide by zero.
        double lonBegin = ofrom.getLon();
        double latBegin = ofrom.getLat();
        double lonEnd = oto.getLon();
        double latEnd = oto.getLat();
        double dRtn = 0.0;
        if (lonBegin == lonEnd && latBegin == latEnd) {
            return dRtn;
        }

        double radLonBegin = D2R * lonBegin;
        double radLatBegin = D2R * latBegin;
        double radLonEnd = D2R * lonEnd;
        double radLatEnd = D2R * latEnd;
        // The half-differences and the mean latitude feed the haversine form below, where dist = 2
        // asin(sqrt(sin²(Δφ/2) + cos φ1 cos φ2 sin²(Δλ/2))) is the central angle in radians.
        double radLonDelta = 0.5 * (radLonBegin - radLonEnd);
        double radLatDelta = 0.5 * (radLatBegin - radLatEnd);
        double radLatAvg = 0.5 * (radLatBegin + radLatEnd);

        // m and n are the meridian and prime-vertical radii of curvature of the ellipsoid at the
        // mean latitude, computed from the equatorial radius and the eccentricity squared.
        double w = sqrt(1.0 - ECCENTRICITY_SQUARED * pow(sin(radLatAvg), 2.0));
        double m = EARTH_RADIUS * (1.0 - ECCENTRICITY_SQUARED) / pow(w, 3.0);
        double n = EARTH_RADIUS / w;
        double dist = asin(sqrt(pow(sin(radLatDelta), 2.0) +
                cos(radLatBegin) * cos(radLatEnd) * pow(sin(radLonDelta), 2.0)));
        dist *= 2.0;

        // lam is taken as the direction of the line, and mnHa = m n / (m sin² lam + n cos² lam) is
        // the radius of curvature in that direction, so the result is angle times radius. Example:
        // from (lat 0, lon 0) to (lat 0, lon 1), dist = 0.017453 and lam = -π/2, so mnHa = n =
        // 6378137 and the distance is about 111318 m.
        double lam = asin(cos(radLatEnd) * sin(radLonBegin - radLonEnd) / sin(dist));
        double mnHa = (m * n) / (m * pow(sin(lam), 2.0) + n * pow(cos(lam), 2.0));
        dRtn = dist * mnHa;
        return dRtn;
    }

    public static Animation getAnimBack(int gonetime) {
        // All four offsets are zero, so the view stays at its laid-out place for gonetime
        // milliseconds. In these animations, offsets are fractions of the view's own size, the
        // interpolator is linear, and fillAfter keeps the final offset after the animation ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new LinearInterpolator()); //速度
        animation.setDuration(gonetime);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAnimUp(int gonetime) {
        // Moves the view up by its full height (-1.0 of its own height). With fillAfter it stays
        // drawn there, while its layout position and touch area do not move, as with any
        // TranslateAnimation.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setInterpolator(new LinearInterpolator()); //速度
        animation.setDuration(gonetime);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAnimDown(int gonetime) {
        // Same as getAnimUp, but downward by one view height.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new LinearInterpolator()); //速度
        animation.setDuration(gonetime);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAnimLeft(int gonetime) {
        // Moves the view left by one view width and holds it there.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new LinearInterpolator()); //速度
        animation.setDuration(gonetime);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getAnimRight(int gonetime) {
        // Moves the view right by one view width and holds it there.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new LinearInterpolator()); //速度
        animation.setDuration(gonetime);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        return animation;
    }

    public static String getDiskPath(Context context) {
        // Uses the shared external storage root, with symlinks resolved by getCanonicalFile, when
        // it is mounted or when it is not removable. Otherwise it uses the app's internal files
        // directory. Any exception yields "".
        String path = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                    !Environment.isExternalStorageRemovable()) {
                path = Environment.getExternalStorageDirectory().getCanonicalFile().getPath();
            } else {
                path = context.getFilesDir().getPath();
            }
        } catch (Exception e) {
        }
        return path;
    }

    public static String getDiskPath(Context context,String room){
        // getExternalFilesDir gives an app-specific directory named by room under external
        // storage. It returns null when that storage is unavailable, and getPath then throws.
        return context.getExternalFilesDir(room).getPath();
    }


    /**
     * setWifiEnabled is called only when the requested state differs from the current one, so
     * repeated calls with the same value do nothing.
     */
    public static void setWifi(Context context, boolean on) {
        // 获取wifi管理服务
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 获取wifi当前状态是开还是关
        if (on) {
            if (!wm.isWifiEnabled()) {
                // 当前状态 : 打开  / 开启
                wm.setWifiEnabled(true);
            }
        } else {
            if (wm.isWifiEnabled()) {
                // 当前状态 : 关闭  / 开启
                wm.setWifiEnabled(false);
            }
        }
    }

    // 网络是否打开了
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false. Otherwise it returns
        // NetworkInfo.isAvailable(), which can be true before the network is actually connected.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Checks that the active network declares the INTERNET capability; a null manager or null
     * capabilities give false. Declaring the capability does not mean the connection has been
     * validated.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities netCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (netCapabilities != null) {
                return netCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }

        return false;
    }

    // 网络类型
    public static String getNetworkType(Context context) {
        // Returns "" when there is no connected network, "WIFI" for Wi-Fi, and a generation label
        // for mobile. Other transports, such as Ethernet, keep "". Each step is echoed through
        // println.
        String netType = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            println(netType);
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            String subtypename = networkInfo.getSubtypeName() ;
            println(subtypename);
            // 未识别的子类型返回子类型名称
            netType = subtypename;
            // LTE maps to "4G", and the listed older subtypes map to "2G" and "3G"; the 3G test
            // also accepts some subtype names. Any other mobile subtype returns the subtype name
            // itself.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    ) {
                netType = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                netType = "2G";
            } else if(
                    nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                            || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                            || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
                            || subtypename.equalsIgnoreCase("TD-SCDMA")
                            || subtypename.equalsIgnoreCase("WCDMA")
                            || subtypename.equalsIgnoreCase("CDMA2000")
            ) {
                netType = "3G";
            }
            println(String.valueOf(nSubType));
        }
        println(netType);
        return netType;
    }

    public static String getEquipmentManufacturer() {
        // The brand is lower-cased with the default locale, so the result can depend on the device
        // language for letters like 'I'.
        return Build.BRAND.toLowerCase();
    }

    /**
     * 判断手机是否安装了指定包名的程序
     * @param uri
     * @return
     */
    public static boolean isInstallApp(String uri) {
        // Checks only that /data/data/<uri> exists as seen from this process; the PackageManager
        // is not consulted.
        File file = new File("/data/data/" + uri);
        if(file.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断app应用层是否有指定的权限
     * @param context
     * @param permissionName 指定的权限名字
     * @return true:已授权，false:未授权
     */
    public static boolean hasExternalStoragePermission(Context context, String permissionName) {
        // checkCallingOrSelfPermission also returns granted when the current binder caller holds
        // the permission. It works for any permission name passed in.
        if (context.checkCallingOrSelfPermission(permissionName)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否存在必要权限，当前系统版本不适用的权限跳过
     **/
    public static boolean CheckPermission(Context context, String[] permissions) {
        // Permissions that do not apply to the running SDK are skipped: READ_PHONE_NUMBERS below
        // API 26, the READ_MEDIA_* ones below 33, READ and WRITE_EXTERNAL_STORAGE on 33 and up,
        // and BLUETOOTH_CONNECT below 31. For {WRITE_EXTERNAL_STORAGE, READ_MEDIA_IMAGES} on API
        // 33, only the second is checked. The first ungranted one returns false, and an empty
        // array returns true.
        for (String permission : permissions) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && permission.equals(Manifest.permission.READ_PHONE_NUMBERS)){
                continue;
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (permission.equals(Manifest.permission.READ_MEDIA_AUDIO) ||
                    permission.equals(Manifest.permission.READ_MEDIA_VIDEO) ||
                    permission.equals(Manifest.permission.READ_MEDIA_IMAGES))){
                continue;
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                continue;
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permission.equals(Manifest.permission.BLUETOOTH_CONNECT)){
                continue;
            }

            // The grant state is queried twice, once for the log line and once for the test.
            println(permission + ":" + ActivityCompat.checkSelfPermission(context, permission));
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 判断是否有必要权限，以及处理提示消息 tip:为空不提示
     **/
    public static boolean HandlerPermission(Context context, String[] permissions,int requestCode,String tip) {
        // The context must be an Activity, since it is cast for requestPermissions, and the whole
        // array is requested, skipped entries included. The method returns false at once; the
        // user's answer arrives later in the activity's permission result callback with
        // requestCode.
        if (!CheckPermission(context, permissions)) {
            if(tip!=null&&!tip.isEmpty()){
                Utils_alert.showToast(context,tip);
            }
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 判断是否有必要权限，以及处理提示消息（顶部提示） tip:为空不提示
     **/
    public static boolean HandlerPermissionTop(Context context, String[] permissions,int requestCode,String tip) {
        // Same as HandlerPermission, but the tip is shown with Utils_alert.showToastTop.
        if (!CheckPermission(context, permissions)) {
            if(tip!=null&&!tip.isEmpty()){
                Utils_alert.showToastTop(context,tip);
            }
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Holds the only loading dialog, tied to the context it was first created with until
     * hideLoading clears it.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * 显示loading
     *
     * @param
     */
    public static void showLoading(Context cxt, String msg, boolean state) {
        //当Dialog没实例化之前调用。
        if (mProgressDialog == null) {
            // The dialog is built and shown only when none exists. When one exists, only its
            // message changes, and the new context and cancelable flag are ignored.
            mProgressDialog = new ProgressDialog(cxt);
            //是否可以按返回键取消
            mProgressDialog.setCancelable(state);
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } else {
            //Dialog已经存在，只更换显示内容。
            mProgressDialog.setMessage(msg);
        }
    }

    /**
     * 隐藏loading
     *
     * @param
     */
    public static void hideLoading() {
        //判断当前State是否还在显示。
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            //把Dialog关闭
            mProgressDialog.dismiss();
            // Clearing the field lets the next showLoading create a new dialog; this happens only
            // if the dialog was still showing.
            mProgressDialog = null;
        }
    }


    /**
     * The name before the first '.' becomes the emoticon key, so "smile.gif" gives
     * "[qface:smile]". The whole token is covered by an AnimatedImageSpan built from the asset
     * face/smile.gif, whose update listener does nothing. If the asset cannot be opened, the
     * exception is printed and the token is returned without a span.
     */
    public static SpannableStringBuilder getSsbEdit(final EditText gifTextView, String text, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String str_biaoqing = text;
        if (str_biaoqing.indexOf(".") != -1)
            str_biaoqing = str_biaoqing.substring(0, str_biaoqing.indexOf("."));
        String emotionStr = "[qface:" + str_biaoqing + "]";
        ssb.append(emotionStr);
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("face/" + str_biaoqing + ".gif");
            ssb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(inputStream, new AnimatedGifDrawable.UpdateListener() {
                @Override
                public void update() {

                }
            })), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssb;
    }

    public static SpannableStringBuilder getSsbText(final TextView gifTextView, String text, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The non-greedy match finds each [qface:name] token, ending at the first ']'.
        Pattern pattern = Pattern.compile("(\\[qface:)(.*?)(\\])");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String emotionStr = matcher.group();
            println(emotionStr);
            // substring(7, length - 1) strips the seven-character "[qface:" prefix and the closing
            // ']', so "[qface:smile]" maps to face/smile.gif. Each span's listener posts an
            // invalidate on the TextView so the animation redraws. A token whose asset is missing
            // stays plain text.
            String gif = "face/" + emotionStr.substring(7, emotionStr.length() - 1) + ".gif";
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(gif);
                ssb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(inputStream, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        gifTextView.postInvalidate();
                    }
                })), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ssb;
    }

    /**
     * Returns true as soon as one char lies outside the ranges isEmojiCharacter accepts.
     * Characters stored as surrogate pairs fall in 0xD800–0xDFFF, which is outside those ranges.
     * So "ok" gives false, while any supplementary character gives true, as do control characters
     * such as U+0001 and U+FFFE.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * With isXFC false, the input comes back unchanged. Otherwise spaces and hyphens are removed,
     * strings under seven characters return as is, and a block of digits is masked by prefix and
     * length. "13812345678" becomes "138****5678", "05711234567" becomes "0571****567",
     * "4001234567" becomes "400***4567", and other prefixes go by length, e.g. "12345678" becomes
     * "1****678". Input that matches no rule returns the cleaned digits unmasked.
     */
    public static String handlerPhoneNumHide(String phone, boolean isXFC) {
        if (isXFC) {
            phone = phone.replaceAll(" ", "");
            phone = phone.replaceAll("-", "");
            if (phone.length() < 7) return phone;
            StringBuffer sb = new StringBuffer(phone);
            if (isPhoneNum(phone)) return sb.replace(3, 7, "****").toString();
            if (phone.startsWith("0")) {
                if (!phone.startsWith("01") && !phone.startsWith("02"))
                    return sb.replace(4, 8, "****").toString();
                // Replacing three characters with four lengthens the result: "01012345678" becomes
                // "010****45678".
                if (phone.length() == 11)
                    return sb.replace(3, 6, "****").toString();
            } else if (phone.startsWith("400")) {
                if (phone.length() == 10) return sb.replace(3, 6, "***").toString();
            } else {
                if (phone.length() == 7) return sb.replace(1, 5, "****").toString();
                if (phone.length() == 8) return sb.replace(1, 5, "****").toString();
                if (phone.length() == 9) return sb.replace(2, 6, "****").toString();
                if (phone.length() == 10 || phone.length() == 11)
                    return sb.replace(3, 7, "****").toString();
                if (phone.length() >= 12) return sb.replace(4, 8, "****").toString();
            }
        }
        return phone;
    }

    /**
     * Keeps the first character and stars the rest, capped at 11 characters in total. "abc" gives
     * "a**", a 20-character string gives its first character plus ten stars, and a single
     * character gives "*". Null or "" is returned unchanged.
     */
    public static String handler_desensitize(String text) {
        if (TextUtils.isEmpty(text)) return text;
        String str = "";
        if (text.length() > 1) {
            str = text.substring(0, 1);
            for (int a = 0; a < text.length() - 1; a++) {
                str += "*";
            }
            if(str.length()>10){
                str = str.substring(0, 11);
            }
        } else {
            str = "*";
        }
        return str;
    }

    @SuppressWarnings("Unused")
    public static Object[] insertElement(Object[] original, Object element, int index) {
        // index must be in 0..length, or arraycopy throws. [a, b, c] with x at 1 gives [a, x, b,
        // c]. The input array is left as is, and the result is always a plain Object[].
        int length = original.length, destIndex = index + 1;
        Object[] destination = new Object[length + 1];
        System.arraycopy(original, 0, destination, 0, index);
        destination[index] = element;
        System.arraycopy(original, index, destination, destIndex, length - index);
        return destination;
    }

    @SuppressWarnings("Unused")
    public static Object[] addElement(Object[] original, Object element) {
        // Returns a new Object[] one longer, with element at the end; the original array is not
        // modified.
        int length = original.length;
        Object[] destination = new Object[length + 1];
        System.arraycopy(original, 0, destination, 0, length);
        destination[destination.length-1] = element;
        return destination;
    }

    /**
    * @Description:    二位数组添加数组
    */
    @SuppressWarnings("Unused")
    public static Object[][] addElement(Object[][] original, Object[] element) {
        // Copies only the row references, so the returned array shares its rows with the original;
        // the new last row is element itself.
        int length = original.length;
        Object[][] destination = new Object[length + 1][];
        System.arraycopy(original, 0, destination, 0, length);
        destination[destination.length-1] = element;
        return destination;
    }



    /**
    * @Description:    判断app是否在前台运行
    */
    public static boolean check_app_islive(Context context) {
        // Only a process whose name equals the package name counts, and only at
        // IMPORTANCE_FOREGROUND. A null context gives false.
        if (context == null) return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
    * @Description:    获取前台进程名
    */
    public static String get_top_app(Context context) {
        // Returns the name of the first foreground process in the list, or "" for a null context,
        // a null list or no foreground process.
        if (context == null) return "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        if (appList == null) return "";
        for (ActivityManager.RunningAppProcessInfo app : appList) {
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return app.processName;
            }
        }
        return "";
    }

    /**
    * @Description:    空视图
    */
    public static LinearLayout getNullView(Context context, int res, String tip) {
        // Builds a vertical, centred, full-size column: an image showing res as its background,
        // then grey tip text pushed 10 dp down by top padding. It converts 10 dp itself, so it
        // does not depend on init.
        LinearLayout nullview = new LinearLayout(context);
        nullview.setOrientation(LinearLayout.VERTICAL);
        nullview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        nullview.setGravity(Gravity.CENTER);
        ImageView iv_null = new ImageView(context);
        iv_null.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iv_null.setBackgroundResource(res);
        nullview.addView(iv_null);
        TextView tv_null_tip = new TextView(context);
        tv_null_tip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_null_tip.setPadding(0, dp2px(context, 10), 0, 0);
        tv_null_tip.setTextColor(0xff808080);
        tv_null_tip.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_null_tip.setText(tip);
        nullview.addView(tv_null_tip);
        return nullview;
    }

    /**
    * @Description:    圆角盒子
    */
    public static LinearLayout handler_circle_box(Context context) {
        // Relies on init, because it uses the shared lp_mw_t10 instance and dp10 for padding and
        // corner radius. The 1 in setStroke is one pixel, not 1 dp.
        LinearLayout ll_mian_item = new LinearLayout(context);
        ll_mian_item.setOrientation(LinearLayout.VERTICAL);
        ll_mian_item.setLayoutParams(lp_mw_t10);
        ll_mian_item.setPadding(Utils.dp10 , Utils.dp10, Utils.dp10, Utils.dp10);
        GradientDrawable gdm = new GradientDrawable();
        gdm.setCornerRadius(Utils.dp10);
        gdm.setColor(0xffffffff);
        gdm.setStroke(1,0xfff0f0f0);

        ll_mian_item.setBackground(gdm);
        return ll_mian_item;
    }

    /**
     * Unlike handler_circle_box, this builds its own LayoutParams on each call, with dp10
     * horizontal and dp5 vertical margins and dp15 side padding, so callers may change the params
     * freely.
     */
    public static LinearLayout handler_circle_box2(Context context) {
        LinearLayout ll_mian_item = new LinearLayout(context);
        ll_mian_item.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dp10 , Utils.dp5, Utils.dp10, Utils.dp5);
        ll_mian_item.setLayoutParams(params);
        ll_mian_item.setPadding(Utils.dp15 , Utils.dp10, Utils.dp15, Utils.dp10);
        GradientDrawable gdm = new GradientDrawable();
        gdm.setCornerRadius(Utils.dp10);
        gdm.setColor(0xffffffff);
        gdm.setStroke(1,0xfff0f0f0);

        ll_mian_item.setBackground(gdm);
        return ll_mian_item;
    }

    public static LinearLayout handler_multi_word(Context ctx, String lb, String val, int lines, String btnlb, String btnlb2) {
        // Builds a two-entry row from a JSON array; the value entry gets lines:0, weight:1 and
        // tag:lb_val. lb and val are spliced into the JSON text unescaped, so they must not
        // contain a double quote. The check is posted so that it runs after layout, when
        // getLineCount is valid. Past lines the text is collapsed with btnlb; otherwise maxLines
        // is lifted to 9999.
        LinearLayout ll_main = (LinearLayout) make_item_pb5(ctx, "[{str:\"" + lb + "\",cor:0xff888888},{str:\"" + val + "\",lines:0,weight:1,tag:lb_val}]", LinearLayout.HORIZONTAL, Gravity.TOP);
        TextView txt2 = ll_main.findViewWithTag("lb_val");
        txt2.post(new Runnable() {
            public void run() {
                if (txt2.getLineCount() > lines) {
                    //行数超过限制行，进行相应处理
                    handler_txt_fun1(ctx, txt2, lines, val, btnlb, btnlb2);
                } else {
                    txt2.setMaxLines(9999);
                }
            }
        });
        return ll_main;
    }

    private static void handler_txt_fun1(final Context context, TextView tv, final int lines, final String val, final String btnlb, final String btnlb2) {
        // Builds the collapsed state. s1 is val up to the end of laid-out line lines - 1, so tv
        // must already have a layout and lines must be at least 1. A long s1 loses btnlb.length()
        // + 6 characters to make room: 16 characters with btnlb "More" keep 6, giving
        // "abcdef...More". The trailing btnlb characters get the click and color spans, and
        // clicking switches to handler_txt_fun2.
        String s1 = val.substring(0, tv.getLayout().getLineEnd(lines - 1));
        String ss = "";
        if (s1.length() > btnlb.length() + 6) {
            ss = s1.substring(0, s1.length() - (btnlb.length() + 6));
            ss = ss + "..." + btnlb;
        } else {
            ss = s1;
            if (ss.endsWith("\n")) {
                ss = ss.substring(0, ss.length() - 2);
            }
            ss += "..." + btnlb;
        }

        //加点击事件
        final TextView tv2 = tv;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                handler_txt_fun2(context, tv2, lines, val, btnlb, btnlb2);
            }
        };

        //链接变色
        ForegroundColorSpan fSpan = new ForegroundColorSpan(0xff3e7bf8);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(ss);
        spannableString.setSpan(clickableSpan, ss.length() - (btnlb.length()), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fSpan, ss.length() - (btnlb.length()), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the label
        // would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    private static void handler_txt_fun2(final Context context, final TextView tv, final int lines, final String val, final String btnlb, final String btnlb2) {
        // Builds the expanded state with the full val. With an empty btnlb2 it is plain text with
        // no way back. Otherwise btnlb2 is appended after val as a link that calls
        // handler_txt_fun1 again, so the two methods alternate on each tap.
        if (TextUtils.isEmpty(btnlb2)) {
            tv.setText(val);
            return;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                handler_txt_fun1(context, tv, lines, val, btnlb, btnlb2);
            }
        };

        //链接变色
        ForegroundColorSpan fSpan = new ForegroundColorSpan(0xff3e7bf8);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(val + btnlb2);
        spannableString.setSpan(clickableSpan, val.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fSpan, val.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }


/******************************************common_view***************************************************/


    /**
     * 2个子项 item
     * @param context
     * @return
     */
    public static View make_items_pb5(Context context, String ui1, String ui2, View.OnClickListener... ol) {

        // Places two make_item results side by side, each with width MATCH_PARENT and weight 1, so
        // they share the row width equally. Both get a dp5 bottom padding and the same listeners.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);

        View item1 = make_item(context, ui1, -1,-1, 0, 0, 0, dp5,ol);
        if(item1!=null){
            item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
            item.addView(item1);
        }
        View item2 = make_item(context, ui2, -1,-1, 0, 0, 0, dp5,ol);
        if(item2!=null) {
            item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            item.addView(item2);
        }
        return item;
    }


    /**
     * 子项只有 四边 边界的item
     * @param context
     * @param ui_json json字符串
     * @param ol 事件
     * @return
     */
    public static View make_item_pvh10(final Context context, String ui_json, View.OnClickListener... ol) {
        // The make_item_* wrappers only fix padding and pass -1 for orientation or gravity to mean
        // the default. pvh10 pads all sides with dp10, ptb10 and ptb5 pad top and bottom, and pb5
        // and pb10 pad the bottom. They read the dp fields at call time, so init must have run
        // first.
        return make_item(context, ui_json, -1,-1,dp10, dp10, dp10, dp10, ol);
    }
    public static View make_item_pvh10(final Context context, String ui_json, int orientation, View.OnClickListener... ol) {
        return make_item(context, ui_json, orientation,-1,dp10, dp10, dp10, dp10, ol);
    }
    public static View make_item_ptb10(final Context context, String ui_json, View.OnClickListener... ol) {
        return make_item(context, ui_json, -1,-1, 0, dp10, 0, dp10, ol);
    }
    /**
     * 子项只有 上下 边界的item
     * @param context
     * @param ui_json json字符串
     * @param ol 事件
     * @return
     */
    public static View make_item_ptb5(final Context context, String ui_json, View.OnClickListener... ol) {
        return make_item(context, ui_json, -1,-1, 0, dp5, 0, dp5, ol);
    }

    /**
     * 子项只有 下 边界的item
     * @param context
     * @param ui_json json字符串
     * @param ol 事件
     * @return
     */
    public static View make_item_pb5(final Context context, String ui_json, View.OnClickListener... ol) {
        return make_item(context, ui_json, -1,-1, 0, 0, 0, dp5, ol);
    }
    public static View make_item_pb5(final Context context, String ui_json, int orientation, View.OnClickListener... ol) {
        return make_item(context, ui_json, orientation,-1, 0, 0, 0, dp5, ol);
    }
    public static View make_item_pb5(final Context context, String ui_json, int orientation,int gravity, View.OnClickListener... ol) {
        return make_item(context, ui_json, orientation, gravity,0, 0, 0, dp5, ol);
    }
    /**
     * 子项只有 下 边界的item
     * @param context
     * @param ui_json json字符串
     * @param ol 事件
     * @return
     */
    public static View make_item_pb10(final Context context, String ui_json, View.OnClickListener... ol) {
        return make_item(context, ui_json,-1,-1, 0, 0, 0, dp10, ol);
    }

    public static View make_item_pb10(final Context context, String ui_json, int orientation, View.OnClickListener... ol) {
        return make_item(context, ui_json,orientation,-1, 0, 0, 0, dp10, ol);
    }
    /**
     * item
     * @param context
     * @param ui_json json字符串
     * @param ol 事件
     * @return
     */
    public static View make_item(final Context context, String ui_json, View.OnClickListener... ol) {
        return make_item(context, ui_json, -1,-1, 0, 0, 0, 0, ol);
    }

    public static View make_item(final Context context, String ui_json, int orientation, View.OnClickListener... ol) {
        return make_item(context, ui_json, orientation, -1,0, 0, 0, 0, ol);
    }
    public static View make_item(final Context context, String ui_json, int orientation, int gravity, View.OnClickListener... ol) {
        return make_item(context, ui_json, orientation, gravity, 0, 0, 0, 0, ol);
    }

    public static View make_item(final Context context, String ui_json, int orientation, int gravity, int pl, int pt, int pr, int pb, View.OnClickListener... ol) {

        // Blank input, or input not wrapped in [ ] or { }, returns an empty View. Text in [ ] is
        // parsed as an array of Bean_UI entries and text in { } as a single entry. Only ol[0] is
        // used, and make_child attaches it only to entries that have a tag.
        if (TextUtils.isEmpty(ui_json)) {
            return new View(context);
        }

        List<Bean_UI> listUI = new ArrayList<>();
        if (!TextUtils.isEmpty(ui_json) && ui_json.startsWith("[") && ui_json.endsWith("]")) {//多列
            listUI=FQJsonToObj.JsonToObj(new JSONArray(ui_json), Bean_UI.class);
        } else if (!TextUtils.isEmpty(ui_json) && ui_json.startsWith("{") && ui_json.endsWith("}")) {//单列
            Bean_UI bui=FQJsonToObj.JsonToObj(new JSONObject(ui_json), Bean_UI.class);
            if(bui!=null) listUI.add(bui);
        }
        // Several entries go into a LinearLayout that is horizontal unless orientation is given.
        // With gravity -1, a horizontal row is centred vertically and a vertical one keeps the
        // default gravity. Padding goes on the container, and only if some side is positive. Null
        // entries are skipped.
        if (listUI.size() > 1) {
            LinearLayout ll_item = new LinearLayout(context);
            ll_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            if (orientation != -1) ll_item.setOrientation(orientation);
            else ll_item.setOrientation(LinearLayout.HORIZONTAL);//默认为横向

            if (gravity == -1) {
                if (ll_item.getOrientation() == LinearLayout.HORIZONTAL)
                    ll_item.setGravity(Gravity.CENTER_VERTICAL);//如果是横向的，默认为居中
            } else
                ll_item.setGravity(gravity);//使用配置的

            for (Bean_UI odui : listUI) {
                if (odui == null) continue;
                if (ol.length > 0) odui.setOnClickListener(ol[0]);
                ll_item.addView(make_child(context, odui));
            }
            if (pl > 0 || pt > 0 || pr > 0 || pb > 0)
                ll_item.setPadding(pl, pt, pr, pb);//设置内边距

            return ll_item;
        } else if (listUI.size() == 1) {
            // A single entry is returned directly, and orientation and gravity are ignored. If any
            // padding is positive, all four sides are written into the entry, replacing its own
            // values; for example, make_item_pb5 sets left, top and right to 0 and bottom to dp5.
            Bean_UI odui=listUI.get(0);
            if (odui == null) return new View(context);
            if (ol.length > 0) odui.setOnClickListener(ol[0]);

            if (pl > 0 || pt > 0 || pr > 0 || pb > 0) {
                odui.setPl(pl);
                odui.setPt(pt);
                odui.setPr(pr);
                odui.setPb(pb);
            }
            return make_child(context, odui);
        }
        return new View(context);
    }

    /**
     * The kind of view is chosen in order: an image when res is not -1, a box when isSpace is set,
     * and otherwise text or an input field. For images, an explicit lp wins, then width and height
     * if either exceeds -1, then the shared lp_ww, which is null before init.
     */
    public static View make_child(final Context context, Bean_UI odui) {
        if (odui.getRes() != -1) {
            ImageView iv = new ImageView(context);
            if (odui.getLp() != null) iv.setLayoutParams(odui.getLp());
            else {
                if (odui.getWidth() > -1 || odui.getHeight() > -1)
                    iv.setLayoutParams(new LinearLayout.LayoutParams(odui.getWidth(), odui.getHeight()));
                else
                    iv.setLayoutParams(lp_ww);
            }
            iv.setBackgroundResource(odui.getRes());
            iv.setTag(odui.getTag());
            if (odui.getOnClickListener() != null && odui.getTag() != null)
                iv.setOnClickListener(odui.getOnClickListener());
            return iv;
        }
        else if (odui.isSpace()) {
            // The box background is applied in layers: bgcor first, then bgres replaces it, then a
            // GradientDrawable replaces both if stroke or radius is set. The radius is given in dp
            // and converted, while the stroke width is used as pixels. Without a stroke the shape
            // is filled with bgcor; with a stroke, setColor is not called.
            LinearLayout ll_pu_weight = new LinearLayout(context);
            ll_pu_weight.setTag(odui.getTag());
            if (odui.getWeight() != -1)
                ll_pu_weight.setLayoutParams(new LinearLayout.LayoutParams(odui.getWidth(), odui.getHeight(), odui.getWeight()));
            else ll_pu_weight.setLayoutParams(new LinearLayout.LayoutParams(odui.getWidth(), odui.getHeight()));
            if (odui.getPl() > 0 || odui.getPt() > 0 || odui.getPr() > 0 || odui.getPb() > 0)
                ll_pu_weight.setPadding(odui.getPl(), odui.getPt(), odui.getPr(), odui.getPb());
            if (odui.getBgcor() != -1)
                ll_pu_weight.setBackgroundColor(odui.getBgcor());
            if (odui.getBgres() != -1) ll_pu_weight.setBackgroundResource(odui.getBgres());
            if (odui.getStroke() != -1 || odui.getRadius() != -1) {
                GradientDrawable gd = new GradientDrawable();
                if (odui.getStroke() == -1) {
                    if (odui.getRadius() != -1)
                        gd.setCornerRadius(dp2px(context, odui.getRadius()));
                    gd.setColor(odui.getBgcor());
                } else {
                    gd.setStroke(odui.getStroke(), odui.getStrokecor());
                    if (odui.getRadius() != -1)
                        gd.setCornerRadius(dp2px(context, odui.getRadius()));
                }
                ll_pu_weight.setBackground(gd);
            }
            ll_pu_weight.setTag(odui.getTag());
            if (odui.getOnClickListener() != null && odui.getTag() != null)
                ll_pu_weight.setOnClickListener(odui.getOnClickListener());
            return ll_pu_weight;
        } else {
            TextView text = new TextView(context);
            if (odui.isInput()) {
                text = new EditText(context);
                ((EditText) text).setHint(odui.getHint());
            }
            // -3 marks an unset width or height. If either side is set, an unset side becomes
            // WRAP_CONTENT, and new LayoutParams (with weight when not -1) are stored back into
            // the entry, replacing any lp it carried. Width -1 with height -3, for example, gives
            // MATCH_PARENT by WRAP_CONTENT.
            if (odui.getWidth() != -3 || odui.getHeight() != -3) {
                if (odui.getWidth() == -3) odui.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                if (odui.getHeight() == -3) odui.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                if (odui.getWeight() != -1) odui.setLp(new LinearLayout.LayoutParams(odui.getWidth(), odui.getHeight(), odui.getWeight()));
                else odui.setLp(new LinearLayout.LayoutParams(odui.getWidth(), odui.getHeight()));
            }
            // With no lp, a weight gives MATCH_PARENT by WRAP_CONTENT with that weight; otherwise
            // the shared lp_ww is used.
            if (odui.getLp() != null) text.setLayoutParams(odui.getLp());
            else {
                if (odui.getWeight() != -1)
                    text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, odui.getWeight()));
                else
                    text.setLayoutParams(lp_ww);
            }

            // Padding is applied here even when all four sides are 0, unlike the container and box
            // paths, which skip zero padding.
            text.setPadding(odui.getPl(), odui.getPt(), odui.getPr(), odui.getPb());

            // The int overload takes drawable resource ids, where 0 means no drawable on that
            // side.
            text.setCompoundDrawablesWithIntrinsicBounds(odui.getIconl(), odui.getIcont(), odui.getIconr(), odui.getIconb());
            text.setCompoundDrawablePadding(odui.getIconp());
            text.setText(odui.isHtml()?Html.fromHtml(odui.getStr()):odui.getStr());
            text.setTextColor(odui.getCor());
            // setTextSize(float) interprets the value in sp.
            text.setTextSize(odui.getFont());
            // Typeface codes 0 to 3 map to normal, bold, italic and bold italic; any other value
            // leaves the default.
            if(odui.getTypeface()==0) text.setTypeface(null, Typeface.NORMAL);
            else if(odui.getTypeface()==1) text.setTypeface(null, Typeface.BOLD);
            else if(odui.getTypeface()==2) text.setTypeface(null, Typeface.ITALIC);
            else if(odui.getTypeface()==3) text.setTypeface(null, Typeface.BOLD_ITALIC);

            if (odui.isSelect()) {
                text.setTextIsSelectable(true);//可选
                text.setLongClickable(true);//可复制
            }

            // Without a gravity, the text is centred vertically.
            if (odui.getGravity() != -1) text.setGravity(odui.getGravity());
            else text.setGravity(Gravity.CENTER_VERTICAL);//默认居中显示

            if (odui.getBgcor() != -1) text.setBackgroundColor(odui.getBgcor());
            if (odui.getBgres() != -1) text.setBackgroundResource(odui.getBgres());

            if (odui.getLines() == 1) {
                text.setSingleLine(true);//单行模式
                text.setEllipsize(TextUtils.TruncateAt.END);//超出长度以...展示
            } else if (odui.getLines() > 1) {
                text.setLines(odui.getLines());//显示行数
                text.setEllipsize(TextUtils.TruncateAt.END);//超出长度以...展示
            }
            if (odui.getStroke() != -1 || odui.getRadius() != -1) {
                GradientDrawable gd = new GradientDrawable();
                if (odui.getStroke() == -1) {
                    if (odui.getRadius() != -1)
                        gd.setCornerRadius(dp2px(context, odui.getRadius()));
                    gd.setColor(odui.getBgcor());
                } else {
                    gd.setStroke(odui.getStroke(), odui.getStrokecor());
                    if (odui.getRadius() != -1)
                        gd.setCornerRadius(dp2px(context, odui.getRadius()));
                }
                text.setBackground(gd);
            }
            // The tag allows lookup such as findViewWithTag in handler_multi_word. The click
            // listener is attached only when both the listener and the tag are present.
            text.setTag(odui.getTag());
            if (odui.getOnClickListener() != null && odui.getTag() != null)
                text.setOnClickListener(odui.getOnClickListener());
            return text;
        }
    }

}
