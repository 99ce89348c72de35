package com.dradenor.qfy.sort;

import android.icu.text.Transliterator;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Files named entries under the first letter of their name's pinyin, "#" for names that don't
 * start with a letter or a Chinese character, and sorts them by it (SortComparator).
 */
public class SortManager {
    /**
     * Built on first use and then reused. Only the synchronized latin method touches it.
     */
    private static Transliterator toLatin;

    public static void sortAsLetters(List<? extends SortObject> list) {
        if (list == null) return;
        for (SortObject sortObject : list) {
            sortObject.setSortLetters(getSortLetter(sortObject.getName()));
        }
        // Every letter must be set before sorting, since the comparator orders by them.
        Collections.sort(list, SortComparator.getInstance());
    }

    /**
     * "A".."Z" from the first character of the name (its pinyin for a Chinese character), else "#".
     */
    public static String getSortLetter(String name) {
        if (name == null || name.trim().isEmpty()) return "#";
        // Only the first character counts, e.g. "  张三" gives "张", then "zhang", then "Z".
        String first = name.trim().substring(0, 1);
        String latin = first;
        if (!first.matches("[A-Za-z]")) {
            latin = latin(first);
        }
        // Digits, symbols and an empty transliteration all end up as "#".
        String letter = latin.isEmpty() ? "" : latin.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    private static synchronized String latin(String text) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).trim();
    }
}
