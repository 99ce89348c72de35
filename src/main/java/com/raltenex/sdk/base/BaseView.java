/*
 * Serializable base for page views. It holds the Context, root View and Obj_page_view a page is
 * bound to, plus shared page state: paging counters, field lists, customer and sort settings, and
 * lists of picked photo, video and audio files. Every handler and lifecycle method here has an
 * empty body, except HandlerNetErr, which returns false, so subclasses override only the events
 * they need.
 */
package com.raltenex.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Bean_field;
import com.raltenex.sdk.obj.Obj_File;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//基础视图
public class BaseView implements Serializable {

    public int currentPage = 0;
    public int total = 0;
    public List<Bean_field> ownerlist = new ArrayList<Bean_field>();
    public  View view;

    public Context context = null;

    public  String mEditType = "";


    public List<Bean_field> fieldList = new ArrayList<Bean_field>();

    public  Bean_field sSelectedEditItem = null;
    public Obj_page_view obj_page_view = null;


    public boolean enableCustomer = true;

    public String customerId = "";
    public String customerName = "";

    //排序方式
    public int sortType = 1;
    public String sortCode = "";


    public BaseView(){

    }



    /**
     * Leaves view and obj_page_view null until init or direct assignment sets them.
     */
    public BaseView(Context context){
        this.context = context;

    }

    public BaseView(Context context,View view){
        this.context = context;
        this.view = view;

    }

    /**
     * Unlike the constructors, init also sets obj_page_view, so a page built by a constructor
     * alone has a null descriptor until init runs.
     */
    public void init(Context context, View view, Obj_page_view obj_page_view){
        this.context = context;
        this.view = view;
        this.obj_page_view = obj_page_view;
     }


    public void  HandlerClick(int btntype){

    }

    public void  HandlerNet(String errcode, JSONObject datajson){


    }
    /**
     * The default reports every error code as unhandled by returning false.
     */
    public boolean  HandlerNetErr(String errcode, JSONObject datajson, int apino){

        return false;
    }

    public void  HandlerPermission(int requestCode, String[] permissions, boolean isgranted){

    }

    public void onPause(){

    }


    public void OnResume(){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }


    /**
     * isSub defaults to false, and nothing in this class reads or changes it.
     */
    public  boolean isSub  = false;




    public void  OnReflush(){

    }

    public void  clean(){

    }

    //从上一页返回中带来的处理
    public  void  OnResumeObj(String key,Object object){

    }

    public String bv_orderId = "";

    /**
     * Each instance starts with its own three empty picked-file lists; subclasses fill them and
     * react in the handler hooks below.
     */
    public  List<Obj_File> selpicarr = new ArrayList<Obj_File>();
    public  List<Obj_File> selvideoarr = new ArrayList<Obj_File>();
    public  List<Obj_File> selaudioarr = new ArrayList<Obj_File>();


    /**
     * These hooks do nothing by default, and datatype is passed through for the overriding
     * subclass to interpret.
     */
    public void  handlerphoto(int datatype){}
    public void  handlervideo(int datatype){}
    public void  handleraudio(int datatype){}



}
