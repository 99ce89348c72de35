package com.dradenor.qfy.dradenor_library.util;

/**
 * Numbers written in Chinese numerals.
 */
public class NumberUtils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * E.g. 5 -> 五, 12 -> 十二, 20 -> 二十, 105 -> 一百零五; numbers from 10000 on are written in
     * groups of four digits with 万 and 亿.
     */
    public static String intToChineseNum(int num) {
        if (num == 0) return DIGITS[0];
        // The sign is written first, then the digits of the absolute value.
        if (num < 0) return "负" + intToChineseNum(-num);
        if (num >= 100000000) {
            // The part above 10^8 is written on its own and followed by 亿. For example, 100000005
            // gives 一亿零五.
            return joinGroups(intToChineseNum(num / 100000000) + "亿", num % 100000000, 10000000);
        }
        if (num >= 10000) {
            return joinGroups(intToChineseNum(num / 10000) + "万", num % 10000, 1000);
        }
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(num);
        // A run of zeros inside the number becomes a single 零, added only once a non-zero digit
        // follows. Trailing zeros add nothing: 1001 gives 一千零一, and 1000 gives 一千.
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            if (d == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                // 10-19 read 十, 十一 ... rather than 一十
                if (!(d == 1 && unit == 1 && i == 0)) {
                    sb.append(DIGITS[d]);
                }
                sb.append(UNITS[unit]);
            }
        }
        return sb.toString();
    }

    private static String joinGroups(String high, int rest, int lowestFull) {
        if (rest == 0) return high;
        // A 零 is inserted when the low group doesn't fill its top place. For example, 10005 gives
        // 一万零五, while 12345 gives 一万二千三百四十五.
        return high + (rest < lowestFull ? DIGITS[0] : "") + intToChineseNum(rest);
    }
}
