/*
 * Provides static Android helpers: screen and status-bar sizes read from the Context's resources,
 * dp/px conversion, hint text sizing, GridView height setting, a popup dismiss position, string
 * masking, short icon labels, byte-size text and a click debounce.
 * calculatePopupWindowDismissHeight combines getHeight and getStatusBarHeight with SystemUtils
 * notch checks. desensitizeString sends its input through isNumber to the phone masker or the
 * general masker. The only shared state is the static lastClickTime used by isFastClick.
 */
package com.dradenor.qfy.dradenor_library.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    /**
     * Sets the minimum gap in milliseconds between calls for isFastClick to return false.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    /**
     * Holds the time of the last isFastClick call; it is 0 until the first call, so the first call
     * never counts as fast.
     */
    private static long lastClickTime;

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform "status_bar_height" dimension; returns -1 when no resource id is
        // found.
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dpToPx(Context context, float dp) {
        // Adds 0.5 so that truncating the result to int rounds to nearest: 10 dp at density 2.75
        // gives 28.0.
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context
     * @param px
     * @return
     */
    public static float pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return px / scale + 0.5f;
    }

    /**
     * 设置控件默认文字大小
     */
    public static void setEditTextHintTextSize(String default_text, int textSize, EditText editText) {
        SpannableString ss = new SpannableString(default_text);
        // The second argument true makes textSize a dp value, and the span covers the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setHint(new SpannedString(ss));
    }

    /**
     * 重新设置高度
     *
     * @param gridView
     */
    public static void setGridViewHeight(GridView gridView, int columnNum, int padding) {
        // Measures only the first item of each row, unconstrained, so each row counts as tall as
        // its first item; columnNum must be positive.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int height = 0;
        int count = listAdapter.getCount();//子视图的总数
        for (int i = 0; i < count; i++) {
            if (i % columnNum == 0) {//替代方法gridView.getNumColumns()
                View rowItem = listAdapter.getView(i, null, gridView);
                rowItem.measure(0, 0);
                height += rowItem.getMeasuredHeight();//计算所有顶层子视图的高度
            }

        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // Adds one vertical spacing between rows: 6 items in 3 columns make 2 rows with 1 gap, and
        // 7 items make 3 rows with 7 / 3 = 2 gaps.
        if (listAdapter.getCount() % columnNum == 0)
            params.height = height + gridView.getVerticalSpacing() * (listAdapter.getCount() / columnNum - 1) + padding;//加上padding
        else
            params.height = height + gridView.getVerticalSpacing() * (listAdapter.getCount() / columnNum) + padding;

        gridView.setLayoutParams(params);
    }

    public static void setContainAddGridViewHeight(GridView gridView, int columnNum, int padding, int count) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int height = 0;
        int childCount = listAdapter.getCount();//子视图的总数
        for (int i = 0; i < childCount; i++) {
            if (i % columnNum == 0) {//替代方法gridView.getNumColumns()
                View rowItem = listAdapter.getView(i, null, gridView);
                rowItem.measure(0, 0);
                height += rowItem.getMeasuredHeight();//计算所有顶层子视图的高度
            }

        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // When the adapter holds exactly count items, one fewer is used for the gap count only: 7
        // items with count 7 in 3 columns gives 6, so 6 / 3 - 1 = 1 gap.
        int autoCount = listAdapter.getCount();
        if (autoCount == count)
            autoCount --;
        if (autoCount % columnNum == 0)
            params.height = height + gridView.getVerticalSpacing() * (autoCount / columnNum - 1) + padding;//加上padding
        else
            params.height = height + gridView.getVerticalSpacing() * (autoCount / columnNum) + padding;

        gridView.setLayoutParams(params);
    }


    /**
     * 计算弹窗消失的位置，适配刘海屏机型（如：华为，小米，oppo，vivo）。
     * height一般是弹窗的高度
     */
    public static int calculatePopupWindowDismissHeight(Context context, int height) {
        int dismissHeight;
        // Starts from the screen height and subtracts the popup height. Huawei notches add index 1
        // of the notch size and subtract the status bar, Xiaomi adds the supplement height, and
        // other notched devices add nothing, because the status bar terms cancel in those two
        // branches; plain screens subtract the status bar.
        if (SystemUtils.isNotchOfHuawei(context)) {//华为刘海屏
            dismissHeight = getHeight(context) + SystemUtils.getNotchSizeOfHuawei(context)[1] - getStatusBarHeight(context) - height;
        } else if (SystemUtils.isNotchOfXiaomi(context)) {//小米刘海屏
            dismissHeight = getHeight(context) + SystemUtils.getMiSupplementHeight(context) + getStatusBarHeight(context) - getStatusBarHeight(context) - height;
        } else if (SystemUtils.isAndroidPNotch(context) != null || SystemUtils.isNotchOfOppo(context) || SystemUtils.isNotchOfVivo(context)) {//other刘海屏
            dismissHeight = getHeight(context) + getStatusBarHeight(context) - getStatusBarHeight(context) - height;
        } else {//非刘海屏
            dismissHeight = getHeight(context) - getStatusBarHeight(context) - height;
        }
        return dismissHeight;
    }

    /**
     * 对字符串处理
     *
     * @param str
     * @return
     */
    public static String desensitizeString(String str) {
        // Digit-only strings, including "", go to the phone masker; any other string goes to
        // desensitizeOther.
        if (isNumber(str)) {
            return desensitizePhoneNumber(str);
        } else {
            return desensitizeOther(str);
        }

    }

    //电话号码处理
    private static String desensitizePhoneNumber(String str) {
        // An 11-digit number starting with 1 keeps its first 3 and last 4 digits: 13812345678
        // becomes 138****5678. Lengths 5, 10, 11 and 12 hide a middle run, and any other length
        // becomes "*****".
        if (isLegalMobilePhoneNum(str)) {
            return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            if (str.length() == 5) {
                return str.replaceAll("(\\d{1})\\d{3}(\\d{1})", "$1***$2");
            }
            if (str.length() == 10) {
                return str.replaceAll("(\\d{3})\\d{4}(\\d{3})", "$1****$2");
            }
            if (str.length() == 11) {
                return str.replaceAll("(\\d{4})\\d{4}(\\d{3})", "$1****$2");
            }
            if (str.length() == 12) {
                return str.replaceAll("(\\d{4})\\d{4}(\\d{4})", "$1****$2");
            }
        }

        return "*****";
    }

    //判断是否全部是数字
    public static boolean isNumber(String str) {
        // The * quantifier also accepts the empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    //判断是否是手机号
    public static boolean isLegalMobilePhoneNum(String phoneNum) {
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    //对非数字类字符处理
    public static String desensitizeOther(String str) {
        // Masks by length: 9 or more characters replaces indexes 4 to 7 ("abcdefghij" becomes
        // "abcd****ij"), 5 to 8 replaces indexes 2 and 3 ("abcde" becomes "ab**e"), 3 to 4
        // replaces index 1, and shorter strings become "*".
        if (str.length() >= 9) {
            str = str.substring(0, 4) + "****" + str.substring(8);
        } else if (str.length() < 9 && str.length() >= 5) {
            str = str.substring(0, 2) + "**" + str.substring(4);
        } else if (str.length() < 5 && str.length() >= 3) {
            str = str.substring(0, 1) + "*" + str.substring(2);
        } else {
            str = "*";
        }


        return str;
    }

    /**
     * 获取图标内容
     *
     * @param character
     * @return
     */
    public static String getIconName(String character) {
        // With spaces and only letters, returns the initials of each word ("ab cd" gives "ac");
        // with spaces and other characters, the last two characters of the last word. Without
        // spaces, returns the first two characters of an all-letter string or else the last two.
        // Null or "" returns "".
        if (!TextUtils.isEmpty(character)) {
            if (character.contains(" ")) {
                String[] temps = character.split(" ");
                // Letters only: takes the initial of each word; empty parts from extra spaces are
                // skipped.
                if (isLetter(character.replace(" ", ""))) {
                    //循环拼接首字母
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < temps.length; i++) {
                        if (!temps[i].isEmpty()) {
                            builder.append(temps[i].substring(0, 1));
                        }
                    }
                    return builder.toString();
                } else {
                    if (temps[temps.length - 1].length() >= 2) {
                        return temps[temps.length - 1].substring(temps[temps.length - 1].length() - 2, temps[temps.length - 1].length());
                    } else {
                        return temps[temps.length - 1];
                    }
                }
            } else {
                //无空格情况

                if (isLetter(character)) {
                    if (character.length() >= 2){
                        return character.substring(0, 2);
                    }
                    else{
                        return character;
                    }
                }
                else {
                    if (character.length() >= 2){
                        return character.substring(character.length() - 2, character.length());
                    }
                    else{
                        return character;
                    }
                }
            }
        }
        return "";
    }

    public  static String getIconName2(String c){
        // Removes all spaces, turns null into "", then keeps at most the last two characters.
        if(c != null){
            if(c.contains(" ")){
                c = c.replace(" ","");
            }
        }else{
            c = "";
        }
        if(c.length()>2){
            c=c.substring(c.length()-2);
        }
        return c;
    }
    /**
     * 判断是否全部是字母
     *
     * @return
     */
    private static boolean isLetter(String character) {
        // Requires at least one ASCII letter, so "" does not match.
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        Matcher m = p.matcher(character);
        return m.matches();
    }

    public static String getFormatSize2(long size) {

        // Treats size as a byte count: 1572864 gives 1.5MB and 512 gives 0.5KB; the MB branch
        // starts at exactly 1048576.
        double kiloByte = size;
        double megaByte = kiloByte / 1048576;

        if (megaByte >= 1) {
            return new DecimalFormat("0.0").format(megaByte) + "MB";
        }
        else {
            return new DecimalFormat("0.0").format(kiloByte / 1024) + "KB";
        }
    }

    /**
     * 是否是快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // lastClickTime updates on every call, fast or not, so a run of taps each under a second
        // apart keeps returning true.
        boolean result = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return result;
    }

}
