/*
 * Serializable descriptor of one page. It holds the BaseView that renders it, a view id, an
 * optional title and argument array, and a content view, request code, requesting view, class and
 * numeric page id that can only be set through setters. The four constructors differ only in
 * whether they set title and args. Anything not passed keeps its field default: an empty title, an
 * empty args array, and request code -1.
 */
package com.raltenex.sdk.base;

import android.view.View;

import java.io.Serializable;
import java.util.Arrays;

public class Obj_page_view implements Serializable {

    /**
     * args keeps its empty default here.
     */
    public Obj_page_view(BaseView baseView, int id_view, String title) {
        this.baseView = baseView;
        this.id_view = id_view;
        this.title = title;
    }



    /**
     * Both title and args keep their defaults, so getTitle returns "" and getArgs returns an empty
     * array.
     */
    public Obj_page_view(BaseView baseView, int id_view) {
        this.baseView = baseView;
        this.id_view = id_view;
    }



    public Obj_page_view(BaseView baseView, int id_view, Object[] args) {
        this.baseView = baseView;
        this.id_view = id_view;
        this.args = args;
    }

    public Obj_page_view(BaseView baseView, int id_view, String title, Object[] args) {
        this.baseView = baseView;
        this.id_view = id_view;
        this.title = title;
        this.args = args;
    }

    /**
     * Stored as a double, so the default prints in toString as "pageid=0.0".
     */
    private double pageid = 0;



    private int id_view = 0;

    /**
     * Defaults to an empty array rather than null, so toString shows "args=[]" when none are
     * passed. After setArgs(null) it shows "args=null".
     */
    private Object[] args = new Object[]{};

    private  BaseView baseView = null;

    private  View contentview = null;

    /**
     * Stays -1 until setRequestCode is called.
     */
    private  int  requestCode= -1;

    private BaseView requestView = null;

    private  Class  cls = null;

    private String title = "";

    public double getPageid() {
        return pageid;
    }

    public void setPageid(double pageid) {
        this.pageid = pageid;
    }


    @Override
    public String toString() {
        // baseView and requestView are printed through their own toString, which is Object's
        // default since BaseView does not override it. args is printed element by element.
        return "Obj_page_view{" +
                "pageid=" + pageid +
                ", cls=" + cls +
                ", id_view=" + id_view +
                ", title='" + title + '\'' +
                ", args=" + Arrays.toString(args) +
                ", baseView=" + baseView +
                ", contentview=" + contentview +
                ", requestCode=" + requestCode +
                ", requestView=" + requestView +
                '}';
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public int getId_view() {
        return id_view;
    }

    public void setId_view(int id_view) {
        this.id_view = id_view;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * The array is stored as given, so later changes made by the caller show through getArgs.
     */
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
}
