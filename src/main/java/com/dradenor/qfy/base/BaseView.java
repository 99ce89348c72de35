/*
 * Holds the state and hooks shared by page-level views hosted in an activity: the context and root
 * view, paging (currentPage, total, isEnd), sort and customer fields, and attachment state.
 * Lifecycle, click and network methods are empty, so subclasses override only what they need.
 * onActivityResult sorts returned results by request code. A picked file becomes an attachment, an
 * intent with itemName and itemId fills the selected edit item, and choices that pickers leave in
 * static FQUtils lists (workers, contacts) are read from there. filterSelectedDataDeal writes
 * picked names and ids to both the selected edit item and the global filter item.
 */
package com.dradenor.qfy.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.dradenor_library.util.UriUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseView implements Serializable {

    public Context context = null;
    public View view = null;
    public Obj_page_view obj_page_view = null;
    public boolean isEnd = false;
    /**
     * Zero means the first page; BaseListView then replaces its rows instead of appending.
     */
    public int currentPage = 0;
    /**
     * Record count from the last reply's data.total, set by BaseListView.HandlerNet.
     */
    public int total = 0;

    public List<HyxSearchItem> ownerlist = new ArrayList<>();

    public String mEditType = "";

    protected boolean isCustomerView = false;

    public boolean enableCustomer = true;

    public String customerId = "";
    public String customerName = "";

    public int sortType = 1;

    public String sortCode = "";

    public String bv_orderId = "";

    //添加附件
    public EditItemSecondV sSelectedEditItem;
    public List<EditItemSecondV> editItemList;
    /**
     * Counts the files added through request 3 in onActivityResult.
     */
    public int accessoryNum = 0;
    public int accessoryLimit = 4;
    public RecyclerView rv_accessory;

    /**
     * Holds one entry per picked file; FQEditField.updateAccessoryList is called after each
     * addition.
     */
    public List<AccessoryFile> accessoryList = new ArrayList<>();

    public AccessoryAdapter accessoryAdapter;
    public TextView tv_accessory;

    public boolean isSub = false;

    public List<Obj_File> selpicarr = new ArrayList<Obj_File>();    // 选中图片的列表
    public List<Obj_File> selvideoarr = new ArrayList<Obj_File>();    // 选择视频的列表
    public List<Obj_File> selaudioarr = new ArrayList<Obj_File>();



    public BaseView() {
        super();
    }
    public BaseView(Context context) {
        this.context = context;
    }

    public BaseView(Context context, View view) {
        this.context = context;
        this.view = view;

    }

    public void init(Context context, View view, Obj_page_view obj_page_view) {
        this.context = context;
        this.view = view;
        this.obj_page_view = obj_page_view;
    }


    /**暂停窗口*/
    public void onPause(){};
    /**恢复窗口*/
    public void OnResume(){};
    public void OnResumeObj(String jsonarr,Object obj){};
    /**
     * 刷新界面
     */
    public void OnReflush(){};

    public void HandlerNet(String action, JSONObject json){};

    /**
     * The default reports the error as not handled (false); BaseListView stops its refresh
     * indicator and then returns this value.
     */
    public boolean HandlerNetErr(String action, JSONObject json,int state){
    return false;
    };
    public  void clean(){
    }
    public  void handlerphoto(int id){};
    public  void handlervideo(int id){};
    public  void handleraudio(int id){};
    public void HandlerClick(int id){};
    public void HandlerPermission(int requestCode, String[] PERMISSIONS, boolean permission) {

    }


    /**
     * Only RESULT_OK results are acted on. When there is data, the file or item-selection branch
     * runs first. The request-code checks below run afterwards, including when data is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Request 3 returns a picked file as a Uri that must resolve to a real path; only a
                // page with an attachment list takes it (the chat sends the file itself).
                if (requestCode == 3 && rv_accessory != null) {

                    //添加附件
                    Uri uri = data.getData();// 得到uri，后面就是将uri转化成file的过程
                    if (uri != null) {
                        String path = UriUtils.getRealPathFromUri(context, uri);
                        if (path != null) {
                            File accessory = new File(path);

                            // Files over 50 * 1024 * 1024 = 52,428,800 bytes are rejected with a
                            // toast, and the method returns.
                            if (accessory.length() > 50 * 1024 * 1024) {
                                Utils_alert.showToast(context, "附件大小不能超过50MB");
                                return;
                            }
                            AccessoryFile toggleBean = new AccessoryFile();
                            // The type is the text after the last dot: report.pdf gives pdf, and a
                            // name without a dot gives the whole name, since lastIndexOf returns
                            // -1.
                            toggleBean.setType(accessory.getName().substring(accessory.getName().lastIndexOf(".") + 1));
                            toggleBean.setName(accessory.getName());
                            toggleBean.setSize(accessory.length());
                            toggleBean.setAbsolutePath(accessory.getAbsolutePath());
                            accessoryList.add(toggleBean);
                            FQEditField.updateAccessoryList(this);
                            accessoryNum++;
                        } else {
                            Utils_alert.showToast(context, "无法获取该文件的路径，请选择其他图片、视频或者音频");
                        }
                    }

                } else {

                    // Any other request code whose intent carries both itemName and itemId is
                    // treated as a single picked item.
                    if (data.hasExtra("itemName") && data.hasExtra("itemId")) {
                        String itemName = data.getStringExtra("itemName");
                        String itemId = data.getStringExtra("itemId");
                        String define1 = data.getStringExtra("define1");
                        if (sSelectedEditItem != null) {
                            // The id is written first and a custName field then takes the name
                            // instead; filterSelectedDataDeal below writes the same final value
                            // again, together with the show name.
                            sSelectedEditItem.setFieldValue(itemId);
                            if (sSelectedEditItem.getFieldCode().equals("custName") || sSelectedEditItem.getFieldCode().equals("custId")) {
                                if(sSelectedEditItem.getFieldCode().equals("custName")){
                                    sSelectedEditItem.setFieldValue(itemName);
                                }else if(sSelectedEditItem.getFieldCode().equals("custId")){
                                    sSelectedEditItem.setFieldValue(itemId);
                                }
                            }
                            if(sSelectedEditItem.getTv_val() != null){
                                sSelectedEditItem.getTv_val().setText(itemName);
                                sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
                            }
                        }
                        filterSelectedDataDeal(itemName,itemId);
                    }
                }


            }

            if (requestCode == 86) {
            //选择审批人
                if(FQUtils.selWorkerList.size() > 0){
                    // Only the first picked worker is used, and it is applied only when the edit
                    // item has a value TextView.
                    Bean_Worker worker = FQUtils.selWorkerList.get(0);
                    if (sSelectedEditItem != null) {
                        if(sSelectedEditItem.getTv_val() != null) {
                            sSelectedEditItem.setShowName(worker.getName());
                            sSelectedEditItem.getTv_val().setText(sSelectedEditItem.getShowName());
                            sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
                            sSelectedEditItem.setFieldValue(worker.getId());
                        }
                    }
                }

            } else if (requestCode == 68 || requestCode == 69 || requestCode == 89 || requestCode == 62) {

                // With an empty selection only request 89 does anything: it clears the filter and
                // edit item with an empty name and id.
                if(FQUtils.selContactsList.size() == 0){
                    if (requestCode == 89) {
                        filterSelectedDataDeal("","");
                    }
                }else{
                    // Each picked contact is followed by a separator, and the last separator is
                    // then cut off, so ids u1 and u2 give u1,u2; names are joined with 、 instead.
                    StringBuilder stringIds = new StringBuilder();
                    StringBuilder stringNames = new StringBuilder();
                    StringBuilder stringShowName = new StringBuilder();

                    for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                        stringIds.append(FQUtils.selContactsList.get(i).getUserId());
                        stringIds.append(",");
                    stringNames.append(FQUtils.selContactsList.get(i).getName());
                        stringNames.append("、");
                    stringShowName.append(FQUtils.selContactsList.get(i).getName());
                        stringShowName.append(",");
                }
                String itemId = stringIds.subSequence(0, stringIds.length() - 1).toString();
                String itemName = stringNames.subSequence(0, stringNames.length() - 1).toString();
                String showName = stringShowName.subSequence(0, stringShowName.length() - 1).toString();
                // Only request 89 passes the joined result on to filterSelectedDataDeal.
                if (requestCode == 89) {
                    filterSelectedDataDeal(itemName,itemId);
                }
                }


            }
            else if(requestCode==6){




                // Location permission is checked here. When it is missing, a hint dialog is shown,
                // which needs context to be a BaseActivity, and the subclass is told through
                // HandlerPermission with false; otherwise it gets true.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ((BaseActivity) context).showPermissionsHintDialog("在设置-应用-慧营家-权限中开启位置权限，以正常使用功能", 6);
                HandlerPermission(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, false);
            } else {
                HandlerPermission(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, true);
            }



            }else if(requestCode==58){
                // Request 58 reloads the page through the OnReflush hook.
                OnReflush();
            }

        }
    }


    /**
     * Writes the same name and id to both the current filter item and the current edit item,
     * whichever are set; an edit item of code custName keeps the name as its value.
     */
    private void filterSelectedDataDeal(String name,String id){
        //如果是筛选条件
        if(FQUtils.selFilterItem != null){
            // The filter's display view is updated only when it is a TextView, and it is hidden
            // when the name is empty, so a clear with empty strings hides it.
            if(FQUtils.selFilterItem.getShowContentView() != null){
                if (   FQUtils.selFilterItem.getShowContentView() instanceof TextView) {
                    TextView tv = (TextView)FQUtils.selFilterItem.getShowContentView();
                    tv.setText(name);
                    tv.setVisibility(TextUtils.isEmpty(name)?View.GONE:View.VISIBLE);
                }
            }
            FQUtils.selFilterItem.setShowName(name);
            FQUtils.selFilterItem.setShowId(id);
            FQUtils.selFilterItem.setFieldValue(id);
        }
        //编辑字段
        if (sSelectedEditItem != null) {
            sSelectedEditItem.setShowName(name);
            sSelectedEditItem.setFieldValue("custName".equals(sSelectedEditItem.getFieldCode()) ? name : id);
            if(sSelectedEditItem.getTv_val() != null){
                sSelectedEditItem.getTv_val().setText(sSelectedEditItem.getShowName());
                sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }

}
