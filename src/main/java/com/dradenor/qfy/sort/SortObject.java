package com.dradenor.qfy.sort;

/**
 * A named list entry that SortManager files under the first letter of its name
 * (sortLetters; "#" when it does not start with a letter).
 */
public class SortObject {
    private String name;
    /**
     * Null until SortManager.sortAsLetters fills it. After that it is "A".."Z" or "#".
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
