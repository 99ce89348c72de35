package com.dradenor.qfy.sort;

import java.util.Comparator;

/**
 * Orders SortObjects by their sort letters, with "@" first, "#" last and all other letters in
 * plain string order.
 */
public class SortComparator implements Comparator<SortObject> {
    private static SortComparator sortComparator = new SortComparator();

    @Override
    public int compare(SortObject o1, SortObject o2) {
        // Equal letters rank equally; otherwise any "@" on the left or "#" on the right ranks the
        // left item first, before the general string comparison runs.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    /**
     * One shared instance; the comparator holds no state.
     */
    public static SortComparator getInstance() {
        return sortComparator;
    }
}
