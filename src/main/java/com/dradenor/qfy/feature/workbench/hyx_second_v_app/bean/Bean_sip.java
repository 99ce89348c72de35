/*
 * Tree node for grouped records: a label, an expanded flag, child nodes of the same type, and five
 * separate lists of Obj_sip entries. Every list starts as an empty ArrayList and the label starts
 * as an empty string. Getters return the stored list itself and setters keep the reference they
 * are given. Changes made through either are therefore shared with the caller.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.library_tel.obj.Obj_sip;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录子项的实体类
 */
public class Bean_sip {

    private boolean isOpen = false;                                     // 标记父节点的展开状态
    private String lb = "";                                             // 该项的标签

    private List<Bean_sip> list_child = new ArrayList<Bean_sip>();      // 记录子项的list
    private List<Obj_sip> list_local = new ArrayList<Obj_sip>();        // 本地通话记录list
    private List<Obj_sip> list_sip = new ArrayList<Obj_sip>();          // sip通话记录list
    private List<Obj_sip> list_mobile = new ArrayList<Obj_sip>();       // 其他设备通话记录list
    private List<Obj_sip> list_symobile = new ArrayList<Obj_sip>();     // 手机秘邮通话记录list
    private List<Obj_sip> list_ownsip = new ArrayList<Obj_sip>();       // 我的手机秘邮中的通话记录list

    /**
     * Only the label is taken here; the node starts closed with all six lists empty.
     */
    public Bean_sip(String tv) {
        this.lb = tv;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String tv) {
        this.lb = tv;
    }

    public List<Bean_sip> getList_child() {
        return list_child;
    }

    /**
     * Replaces the child list reference; passing null makes getList_child return null instead of
     * the empty default.
     */
    public void setList_child(List<Bean_sip> list_child) {
        this.list_child = list_child;
    }

    public List<Obj_sip> getList_local() {
        return list_local;
    }

    public void setList_local(List<Obj_sip> list_local) {
        this.list_local = list_local;
    }

    public List<Obj_sip> getList_sip() {
        return list_sip;
    }

    public void setList_sip(List<Obj_sip> list_sip) {
        this.list_sip = list_sip;
    }

    public List<Obj_sip> getList_mobile() {
        return list_mobile;
    }

    public void setList_mobile(List<Obj_sip> list_mobile) {
        this.list_mobile = list_mobile;
    }

    public List<Obj_sip> getList_symobile() {
        return list_symobile;
    }

    public void setList_symobile(List<Obj_sip> list_symobile) {
        this.list_symobile = list_symobile;
    }

    public List<Obj_sip> getList_ownsip() {
        return list_ownsip;
    }

    public void setList_ownsip(List<Obj_sip> list_ownsip) {
        this.list_ownsip = list_ownsip;
    }
}
