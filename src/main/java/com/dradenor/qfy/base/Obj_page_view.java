/*
 * Bundles what a page entry needs: a view id, title, argument array, request code and a numeric
 * page id, plus links to the owning BaseView, an Android content View and a requesting BaseView.
 * The four constructors set only the owner and view id, optionally adding the title and/or args;
 * everything else is filled in later through setters. The three view references are transient, so
 * a deserialized copy keeps the data fields but returns null from getBaseView, getContentview and
 * getRequestView until they are set again.
 */
package com.dradenor.qfy.base;

import android.view.View;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Holds one page entry: the view id, title, arguments and the views tied to it; it is marked
 * Serializable, so every field it holds, other than the transient views, must serialize too.
 */
public class Obj_page_view implements Serializable {
    /**
     * No constructor sets pageid; it stays 0 until setPageid is called.
     */
    private double pageid=0;
    private int id_view;
    private String title="";
    /**
     * Starts as an empty array, so the two constructors without args leave getArgs non-null; the
     * other two store whatever array they are given, null included.
     */
    private Object[] args=new Object[0];
    private transient BaseView baseView;
    private transient View contentview=null;
    /**
     * Stays -1 until setRequestCode is called.
     */
    private int requestCode=-1;
    private transient BaseView requestView=null;

    public Obj_page_view(BaseView tBaseView,int tId_view,String tTitle)
    {
        baseView=tBaseView;
        id_view=tId_view;
        title=tTitle;
    }

    public Obj_page_view(BaseView tBaseView,int tId_view,String tTitle,Object[] tArgs)
    {
        baseView=tBaseView;
        id_view=tId_view;
        args=tArgs;
        title=tTitle;
    }

    public Obj_page_view(BaseView tBaseView, int tId_view) {
        baseView=tBaseView;
        id_view=tId_view;
    }

    public Obj_page_view(BaseView tBaseView, int tId_view, Object[] tArgs) {
        baseView=tBaseView;
        id_view=tId_view;
        args=tArgs;
    }

    public double getPageid() {
        return pageid;
    }

    public void setPageid(double pageid) {
        this.pageid = pageid;
    }

    public int getId_view() {
        return id_view;
    }

    public void setId_view(int id_view) {
        this.id_view = id_view;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * entry.
     */
    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(BaseView baseView) {
        this.baseView = baseView;
    }

    public View getContentview() {
        return contentview;
    }

    public void setContentview(View contentview) {
        this.contentview = contentview;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public BaseView getRequestView() {
        return requestView;
    }

    public void setRequestView(BaseView requestView) {
        this.requestView = requestView;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null args as "null"; the view references print through their
        // own toString.
        return "Obj_page_view{" +
                "pageid=" + pageid +
                ", id_view=" + id_view +
                ", title='" + title + '\'' +
                ", args=" + Arrays.toString(args) +
                ", baseView=" + baseView +
                ", contentview=" + contentview +
                ", requestCode=" + requestCode +
                ", requestView=" + requestView +
                '}';
    }
}
