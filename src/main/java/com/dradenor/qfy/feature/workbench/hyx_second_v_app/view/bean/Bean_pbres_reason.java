/*
 * Node in a tree of options, each with a display name, a code, a sort number, an isPutRecycle int,
 * the UI flags open and isSel, and a child list of the same type. Accessors read and write fields
 * directly with no checks.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_pbres_reason {

    private boolean open = false;
    private boolean isSel = false;

    /**
     * A plain int defaulting to 0; no value range is enforced here.
     */
    private int isPutRecycle = 0;
    private int optionSort = 0;

    private String optionName = "";
    private String optionCode = "";

    /**
     * Starts as an empty list, so getChild returns null only after setChild(null). setChild stores
     * the given list itself.
     */
    private List<Bean_pbres_reason> child = new ArrayList<>();

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public int getIsPutRecycle() {
        return isPutRecycle;
    }

    public void setIsPutRecycle(int isPutRecycle) {
        this.isPutRecycle = isPutRecycle;
    }

    public int getOptionSort() {
        return optionSort;
    }

    public void setOptionSort(int optionSort) {
        this.optionSort = optionSort;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public List<Bean_pbres_reason> getChild() {
        return child;
    }

    public void setChild(List<Bean_pbres_reason> child) {
        this.child = child;
    }

    /**
     * Printing child calls each child's toString in turn, so the output covers the whole subtree
     * below this node.
     */
    @Override
    public String toString() {
        return "Bean_pbres_reason{" +
                "open=" + open +
                ", isSel=" + isSel +
                ", isPutRecycle=" + isPutRecycle +
                ", optionSort=" + optionSort +
                ", optionName='" + optionName + '\'' +
                ", optionCode='" + optionCode + '\'' +
                ", child=" + child +
                '}';
    }
}
