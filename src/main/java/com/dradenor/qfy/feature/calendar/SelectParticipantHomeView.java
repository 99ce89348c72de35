/*
 * Shows a contact list where people can be ticked as participants for a schedule, and writes the
 * result to the shared FQUtils.selContactsList. The contacts come either from the selected
 * company's contact list or from a "getUserData" request. That request's department tree is
 * flattened by parseHyxSalesman, sorted, and loaded once a background sort thread sends a message.
 * Selection lives on the shared ContactsBeanResponse objects themselves, so clicks, select-all and
 * update() all read the same flags. Confirm rebuilds the shared list from those flags and reports
 * the result to the caller.
 */
package com.dradenor.qfy.feature.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ContactsAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.address_book.OrganizationView;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.network.SortHyxOrganizationThread;
import com.dradenor.qfy.dradenor_library.util.ListUtils;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectParticipantHomeView extends BaseView {
    public ContactsAdapter contactsAdapter;
    private TextView tv_all_check;
    private int dataResource = 0;//0：使用通讯录数据，1：通过url请求hyx用户数据
    private RecyclerView rv;
    private ConstraintLayout cl_bottom;
    private String url = "";
    private boolean allowNone;//是否允许选择列表为空
    private int num_cansel = 0;//0:可以多选，非0时隐藏全选
    /**
     * User ids to tick on load. Each match is also added to FQUtils.selContactsList.
     */
    private String[] accArr ;
    /**
     * contactsList holds the same bean objects as the source list, so changing their selected flag
     * also changes the shared copies.
     */
    private List<ContactsBeanResponse> contactsList,hyxAllSalesmanList;
    List<DepartmentBeanResponse>hyxSalesmanDepartmentList;


    /**
     * Reads up to five optional arguments by position: url, dataResource, allowNone, num_cansel
     * and accArr. Missing ones keep their defaults. With no page object it only shows a toast and
     * sets up nothing.
     */
    @Override
    public void init(final Context context, final View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        if(obj_page_view!=null){
            if(obj_page_view.getArgs().length>0){
                url = (String)obj_page_view.getArgs()[0];
            }
            if(obj_page_view.getArgs().length>1){
                dataResource = (int)obj_page_view.getArgs()[1];
            }
            if(obj_page_view.getArgs().length>2){
                allowNone = (boolean)obj_page_view.getArgs()[2];
            }
            if(obj_page_view.getArgs().length>3){
                num_cansel = (int)obj_page_view.getArgs()[3];
            }
            if(obj_page_view.getArgs().length>4){
                accArr = (String[])obj_page_view.getArgs()[4];
            }
            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flags are cleared on the way out because the beans are shared. Without
                    // this, ticks would still show the next time the same contacts are used.
                    for (int i = 0; i < contactsList.size(); i++) {
                        contactsList.get(i).setSelected(false);
                    }
                    ActivityManager.finishCurrentActivity();
                }
            });

            tv_all_check = (TextView) view.findViewById(R.id.tv_all_check);
            tv_all_check.setTag(false);
            cl_bottom = (ConstraintLayout) view.findViewById(R.id.cl_bottom);

            rv = (RecyclerView) view.findViewById(R.id.rv);
            contactsList = new ArrayList<>();
            contactsAdapter = new ContactsAdapter(context,contactsList);
            // num_cansel is passed to the adapter, and any value other than 0 also hides
            // select-all below.
            contactsAdapter.setEnableChoose(true,num_cansel);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(contactsAdapter);
            contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    update();
                }
            });

            if(num_cansel != 0){
                tv_all_check.setVisibility(View.GONE);
            }

            // With no url, or with dataResource 0, the company contacts are used. With a url and
            // dataResource 1 the list stays empty until the "getUserData" reply arrives in
            // HandlerNet. Any other dataResource value loads nothing.
            if(TextUtils.isEmpty(url)){
                initHyxSalesmanData(FQUtils.selectedCompanyBeanResponse.getAllContactsList());
            }else {
                switch (dataResource){
                    case 0:
                        initHyxSalesmanData(FQUtils.selectedCompanyBeanResponse.getAllContactsList());
                        break;
                    case 1:
                        HandlerNet_hyx.getUserData(context, url);
                        break;
                }
            }
        }else {
            Utils_alert.showToast(context,"参数错误");
        }
    }

    @Override
    public void OnResume(){
        super.OnResume();
        // Redraws and recounts on return, because the selected-participant screen may have changed
        // the shared flags.
        contactsAdapter.notifyDataSetChanged();
        update();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Opens the organization picker with request code 52, passing dataResource, allowNone and
        // num_cansel on to it.
        if(id == R.id.cl_organization){
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 52, new Obj_page_view(new OrganizationView(),R.layout.module_organization,new Object[]{true,dataResource,allowNone,num_cansel}));
        }else if(id == R.id.tv_all_check){
            // The tag holds the current select-all state as a Boolean. It is set in init and kept
            // in step by update().
            if ((boolean)tv_all_check.getTag()){
                tv_all_check.setTag(false);
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.uncheck_2,0,0,0);
                for (int i = 0; i < contactsList.size(); i++) {
                    contactsList.get(i).setSelected(false);
                }
                contactsAdapter.notifyDataSetChanged();
                ((TextView)cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                ((TextView)cl_bottom.getChildAt(1)).setEnabled(false);
            }else {
                tv_all_check.setTag(true);
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.checked_2,0,0,0);
                for (int i = 0; i < contactsList.size(); i++) {
                    contactsList.get(i).setSelected(true);
                }
                contactsAdapter.notifyDataSetChanged();
                // Selecting all here does not add to selContactsList; only the duplicate entries
                // are removed. The count shown below is taken from the check marks, and confirm
                // rebuilds the global list.
                ListUtils.listDeduplication(FQUtils.selContactsList);
                ((TextView)cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
                ((TextView)cl_bottom.getChildAt(1)).setEnabled(true);
                ((TextView)cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg);
                ((TextView)cl_bottom.getChildAt(2)).setEnabled(true);
            }
            update();
        }else if(id == R.id.tv_people){
            ((BaseActivity) context).launchActivity(PublicActivity.class,new Obj_page_view(new SelectedParticipantView(),R.layout.module_selected_participant));
        }else if(id == R.id.tv_confirm){
            //按选中状态重建已选列表
            FQUtils.selContactsList.clear();
            // Only beans from this list that are still ticked end up in the shared list, so
            // earlier adds and duplicates are dropped.
            for (ContactsBeanResponse bean:this.contactsList) {
                if(bean.isSelected())
                    FQUtils.selContactsList.add(bean);
            }
            // The result goes to the requesting view when there is one. Otherwise it is set on the
            // activity.
            if(obj_page_view.getRequestView() != null){
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK,null);
            }else {
                ((BaseActivity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Recounts the ticks and syncs the label and select-all box. For example, 3 of 5 ticked shows
     * "已选：3人", enables the label and leaves select-all unticked.
     */
    public void update() {
        int count = 0;
        for (ContactsBeanResponse bean:contactsList) {
            if(bean.isSelected())
                count++;
        }
        ((TextView)cl_bottom.getChildAt(1)).setText("已选："+count+"人");
        if(count > 0){
            ((TextView)cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
            ((TextView)cl_bottom.getChildAt(1)).setEnabled(true);
        }else {
            ((TextView)cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            ((TextView)cl_bottom.getChildAt(1)).setEnabled(false);
        }

        // With an empty list the select-all state is left alone, because 0 of 0 would otherwise
        // look fully selected.
        if(contactsList.size() != 0){
            if(count == contactsList.size()){
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.checked_2,0,0,0);
                tv_all_check.setTag(true);
            }else {
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.uncheck_2,0,0,0);
                tv_all_check.setTag(false);
            }
        }
    }

    /**
     * Appends rather than replaces, so calling it twice would list the contacts twice. Each flag
     * is reset before ticking only the ids in accArr.
     */
    public void initHyxSalesmanData(List<ContactsBeanResponse> data) {
        this.contactsList.addAll(data);
        for (ContactsBeanResponse contactsBean : this.contactsList) {
            contactsBean.setSelected(false);
            if(accArr!=null && accArr.length != 0){
                for (int i = 0; i < accArr.length; i++) {
                    if(accArr[i].equals(contactsBean.getUserId())){
                        contactsBean.setSelected(true);
                        FQUtils.selContactsList.add(contactsBean);
                        break;
                    }
                }
            }
        }
        update();
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String methodName, JSONObject jsonObject) {
        super.HandlerNet(methodName, jsonObject);
        // Only the "getUserData" reply is handled. It fills fresh department and contact lists and
        // stores the sorted contacts on the selected company.
        if (methodName.equals("getUserData")) {
            hyxAllSalesmanList = new ArrayList<>();
            hyxSalesmanDepartmentList = new ArrayList<>();
            // "0" is the parent id given to top-level departments and people.
            this.parseHyxSalesman(jsonObject.getJSONArray("data"), "0");
            SortManager.sortAsLetters(this.hyxAllSalesmanList);
            FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);

            // This handler uses the looper of the thread running this method. The contacts are
            // loaded only when the sort thread sends it a message.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    initHyxSalesmanData(FQUtils.selectedCompanyBeanResponse.getAllHyxSalesmanList());
                }
            };
            SortHyxOrganizationThread sorthread = new SortHyxOrganizationThread(mHandler,this.hyxSalesmanDepartmentList);
            sorthread.start();
        }
    }

    /**
     * Walks the tree depth-first. For example, a "G" node with id 10 at the root becomes a
     * department whose parent is "0", and an "M" child with id 7 becomes a contact in department
     * "10". A null array ends that branch.
     */
    private void parseHyxSalesman(JSONArray jsonArray, String parentDepartmentId) {
        if (jsonArray == null) {
            return;
        }

        for(int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.getString("id");
            String text = jsonObject.getString("text");
            String type = jsonObject.getString("type");
            if ("G".equals(type)) {
                DepartmentBeanResponse departmentBeanResponse = new DepartmentBeanResponse();
                departmentBeanResponse.setDepartmentName(text);
                departmentBeanResponse.setDepartmentId(id);
                departmentBeanResponse.setParentDepartmentId(parentDepartmentId);
                this.hyxSalesmanDepartmentList.add(departmentBeanResponse);
                JSONArray childJsonArray = jsonObject.getJSONArray("children");
                this.parseHyxSalesman(childJsonArray, id);
            } else if ("M".equals(type)) {
                ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
                contactsBeanResponse.setUserId(id);
                contactsBeanResponse.setName(text);
                contactsBeanResponse.setDepartmentId(parentDepartmentId);
                this.hyxAllSalesmanList.add(contactsBeanResponse);
            }
        }
    }

}
