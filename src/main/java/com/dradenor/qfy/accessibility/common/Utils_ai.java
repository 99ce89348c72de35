package com.dradenor.qfy.accessibility.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finding phone numbers in screen text, and sizes for the floating window.
 */
public class Utils_ai {
    /**
     * Mobile numbers (1[3-9] + 9 digits), landlines with area code (0 + 2-3 digits + 7-8 digits)
     * and 400/800 numbers, written with or without spaces and dashes, not inside a longer digit run.
     */
    private static final Pattern PHONE = Pattern.compile(
            "(?<![0-9])(1[3-9][0-9][ -]?[0-9]{4}[ -]?[0-9]{4}|0[1-9][0-9]{1,2}[ -]?[0-9]{7,8}|[48]00[ -]?[0-9]{3}[ -]?[0-9]{4})(?![0-9])");

    /**
     * The distinct phone numbers in text, in order of appearance, without spaces or dashes.
     */
    public static ArrayList<String> get_all_telphone(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        Matcher m = PHONE.matcher(text);
        while (m.find()) {
            String phone = m.group(1).replaceAll("[ -]", "");
            if (!list.contains(phone)) {
                list.add(phone);
            }
        }
        return list;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
