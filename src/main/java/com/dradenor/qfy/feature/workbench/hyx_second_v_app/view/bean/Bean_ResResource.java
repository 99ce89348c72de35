/*
 * Node in a tree of selectable entries: each node carries display text, an id, a sort number, a
 * default marker and the UI flags open and isSel, plus children of the same type. A node can also
 * hold an ImageView reference through icon_sel. Accessors read and write fields directly with no
 * checks.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Bean_ResResource {

    private boolean open = false;
    private boolean isSel = false;
    private int isDefault = 0;//默认使用
    private int sort = 0;//排序

    private String text = "";
    private String id = "";

    private ImageView icon_sel = null;

    /**
     * Starts as an empty list, so getChildren returns null only after setChildren(null).
     * setChildren stores the given list itself.
     */
    private List<Bean_ResResource> children = new ArrayList<>();

    public ImageView getIcon_sel() {
        return icon_sel;
    }

    public void setIcon_sel(ImageView icon_sel) {
        this.icon_sel = icon_sel;
    }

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

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Bean_ResResource> getChildren() {
        return children;
    }

    public void setChildren(List<Bean_ResResource> children) {
        this.children = children;
    }

    /**
     * Printing children calls each child's toString in turn, so the output covers the whole
     * subtree. icon_sel is left out.
     */
    @Override
    public String toString() {
        return "Bean_ResResource{" +
                "open=" + open +
                ", isSel=" + isSel +
                ", isDefault=" + isDefault +
                ", sort=" + sort +
                ", text='" + text + '\'' +
                ", id='" + id + '\'' +
                ", children=" + children +
                '}';
    }
}
