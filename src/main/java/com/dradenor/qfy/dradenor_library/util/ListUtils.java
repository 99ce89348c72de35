package com.dradenor.qfy.dradenor_library.util;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {
    /**
     * Drops repeated entries (by equals) in place, keeping the first of each in its order.
     */
    public static <T> void listDeduplication(List<T> list) {
        // A null list is left as it is.
        if (list == null) return;
        // A LinkedHashSet keeps insertion order, so the first copy of each element keeps its
        // place.
        LinkedHashSet<T> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }
}
