/*
 * Lets the user pick contacts from a flat list, with a select-all toggle and a running count, and
 * hands the choice back to whatever opened the page. Page arguments pick the source: the in-memory
 * company contacts, or a URL requested through HandlerNet_shuzhi. That reply is parsed here into
 * departments and employees, sorted, stored on FQUtils.selectedCompanyBeanResponse and then
 * loaded. The selection lives in each bean's selected flag, and update recomputes the footer and
 * the select-all state from those flags. Confirm copies the flagged beans into the shared
 * FQUtils.selContactsList and reports RESULT_OK either to the requesting view or to the activity.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.network.SortHyxOrganizationThread;
import com.dradenor.qfy.dradenor_library.util.ListUtils;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class AISelWorker extends BaseView {


    public ContactsAdapter contactsAdapter;
    private int dataResource = 0;// 0: 公司联系人, 1: 从 url 加载
    private String url = "";
    private RecyclerView rv;
    private List<ContactsBeanResponse> contactsList;
    private ConstraintLayout cl_bottom;
    /**
     * Passed on to the adapter and to the organization page. Any non-zero value hides select-all.
     */
    private int num_cansel = 0;
    private TextView tv_all_check;
    /**
     * User ids to flag as already selected when contacts are loaded.
     */
    private String[] accArr;
    /**
     * Only forwarded to the organization page; nothing else here reads it.
     */
    private boolean allowNone;

    @Override
    public void init(Context context, View root, Obj_page_view obj_page_view) {
        super.init(context, root, obj_page_view);
        // Arguments are read by position, and trailing ones may be left out: [0] url, [1] source,
        // [2] allowNone, [3] num_cansel, [4] preselected ids. Any missing argument keeps its field
        // default.
        if (obj_page_view != null) {
            if (obj_page_view.getArgs().length > 0) {
                url = (String) obj_page_view.getArgs()[0];
            }
            if (obj_page_view.getArgs().length > 1) {
                dataResource = (Integer) obj_page_view.getArgs()[1];
            }
            if (obj_page_view.getArgs().length > 2) {
                allowNone = (Boolean) obj_page_view.getArgs()[2];
            }
            if (obj_page_view.getArgs().length > 3) {
                num_cansel = (Integer) obj_page_view.getArgs()[3];
            }
            if (obj_page_view.getArgs().length > 4) {
                accArr = (String[]) obj_page_view.getArgs()[4];
            }
            root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contactsList holds the same bean objects as the list it was filled from, so
                    // clearing the flags here also clears them on that stored list.
                    for (int i = 0; i < contactsList.size(); i++) {
                        contactsList.get(i).setSelected(false);
                    }
                    ActivityManager.finishCurrentActivity();
                }
            });
            tv_all_check = (TextView) root.findViewById(R.id.tv_all_check);
            // The tag holds the select-all state as a Boolean. HandlerClick and update both read
            // it and write it.
            tv_all_check.setTag(false);
            cl_bottom = (ConstraintLayout) root.findViewById(R.id.cl_bottom);
            rv = (RecyclerView) root.findViewById(R.id.rv);
            contactsList = new ArrayList<>();
            contactsAdapter = new ContactsAdapter(context, contactsList);
            contactsAdapter.setEnableChoose(true, num_cansel);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(contactsAdapter);
            contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // A row tap only refreshes the counter and the select-all state.
                    update();
                }
            });
            if (num_cansel != 0){
                tv_all_check.setVisibility(View.GONE);
            }

            // Source 0 fills the list right away from the cached company contacts. Source 1 only
            // starts a request, and the list stays empty until HandlerNet handles getUserData.
            if (dataResource == 0) {
                initHyxSalesmanData(FQUtils.selectedCompanyBeanResponse.getAllContactsList());
            } else if (dataResource == 1) {
                HandlerNet_shuzhi.getUserData(context, url);
            }
        } else {
            Utils_alert.showToast(context, "参数错误");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // On each resume, redraws the rows and recomputes the footer from the current flags.
        contactsAdapter.notifyDataSetChanged();
        update();
    }

    @Override
    public void HandlerClick(int res_id) {
        super.HandlerClick(res_id);
        // Opens the organization picker for a result with request code 52, forwarding true, the
        // source, allowNone and num_cansel.
        if (res_id == R.id.cl_organization) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 52,
                    new Obj_page_view(new OrganizationView(), R.layout.module_organization, new Object[]{true, dataResource, allowNone, num_cansel}));
        } else if (res_id == R.id.tv_all_check) {
            // Select-all switches on the tag and then marks every row. The label counts the
            // flagged rows; confirm rebuilds FQUtils.selContactsList from them.
            if ((boolean) tv_all_check.getTag()) {
                // Turning select-all off clears every flag and disables the count label. Footer
                // children are found by index (1 is the count label, and 2 is also changed in the
                // other branch), so reordering cl_bottom's children changes which views these
                // lines touch.
                tv_all_check.setTag(false);
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.uncheck_2, 0, 0, 0);
                for (int i = 0; i < contactsList.size(); i++) {
                    contactsList.get(i).setSelected(false);
                }
                contactsAdapter.notifyDataSetChanged();
                ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) cl_bottom.getChildAt(1)).setEnabled(false);
            } else {
                // Turning select-all on flags every row and enables the count label and child 2.
                tv_all_check.setTag(true);
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.checked_2, 0, 0, 0);
                for (int i = 0; i < contactsList.size(); i++) {
                    contactsList.get(i).setSelected(true);
                }
                contactsAdapter.notifyDataSetChanged();
                ListUtils.listDeduplication(FQUtils.selContactsList);
                ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.arrow_up, 0);
                ((TextView) cl_bottom.getChildAt(1)).setEnabled(true);
                ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg);
                ((TextView) cl_bottom.getChildAt(2)).setEnabled(true);
            }
            // update then derives the tag again from the counts. With zero rows it skips that
            // step, so the tag just set here stays.
            update();
        } else if (res_id == R.id.tv_people) {
            ((BaseActivity) context).launchActivity(PublicActivity.class,
                    new Obj_page_view(new SelectedParticipantView(), R.layout.module_selected_participant));
        } else if (res_id == R.id.tv_confirm) {
            // The shared list is rebuilt from scratch, so entries added during preselection are
            // replaced by exactly the flagged rows.
            FQUtils.selContactsList.clear();
            for (ContactsBeanResponse contactsBeanResponse : contactsList) {
                if (contactsBeanResponse.isSelected()) {
                    FQUtils.selContactsList.add(contactsBeanResponse);
                }
            }
            // When another view opened this page, that view gets the result directly with its
            // request code and null data. Otherwise the activity result is set before the page
            // finishes.
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            } else {
                ((BaseActivity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Example: with 3 of 5 rows flagged, the label reads 已选：3人, it is enabled and select-all is
     * unchecked. With 5 of 5 flagged, select-all is checked and the tag becomes true.
     */
    public void update() {
        int sel = 0;
        for (ContactsBeanResponse contactsBeanResponse : contactsList) {
            if (contactsBeanResponse.isSelected()) {
                sel++;
            }
        }
        ((TextView) cl_bottom.getChildAt(1)).setText("已选：" + sel + "人");
        if (sel > 0) {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.arrow_up, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(true);
        } else {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(false);
        }

        // An empty list leaves the select-all state untouched.
        if (contactsList.size() != 0) {
            if (sel == contactsList.size()) {
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.checked_2, 0, 0, 0);
                tv_all_check.setTag(true);
            } else {
                tv_all_check.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.uncheck_2, 0, 0, 0);
                tv_all_check.setTag(false);
            }
        }
    }

    /**
     * Built fresh on each getUserData reply and filled by parseHyxSalesman.
     */
    private List<ContactsBeanResponse> hyxAllSalesmanList;
    List<DepartmentBeanResponse> hyxSalesmanDepartmentList;

    /**
     * Appends the given beans without clearing contactsList first, and resets each flag. Beans
     * whose user id is in accArr are flagged and also added to FQUtils.selContactsList. Example:
     * accArr {"a","c"} over users a, b and c flags a and c, and the counter shows 2.
     */
    public void initHyxSalesmanData(List<ContactsBeanResponse> contactsBeanResponseList) {
        contactsList.addAll(contactsBeanResponseList);
        for (ContactsBeanResponse contactsBeanResponse : contactsList) {
            contactsBeanResponse.setSelected(false);
            if (accArr != null && accArr.length != 0) {
                for (int j = 0; j < accArr.length; j++) {
                    if (accArr[j].equals(contactsBeanResponse.getUserId())) {
                        contactsBeanResponse.setSelected(true);
                        FQUtils.selContactsList.add(contactsBeanResponse);
                        break;
                    }
                }
            }
        }
        update();
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String action, JSONObject jo) {
        super.HandlerNet(action, jo);
        // The employee list is sorted by letters and stored before the department thread starts.
        // When the handler receives any message, it loads that stored list; the message content is
        // never read.
        if (action.equals("getUserData")) {
            hyxAllSalesmanList = new ArrayList<>();
            hyxSalesmanDepartmentList = new ArrayList<>();
            parseHyxSalesman(jo.getJSONArray("data"), "0");
            SortManager.sortAsLetters(hyxAllSalesmanList);
            FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);
            // A Handler built with no arguments is bound to the Looper of the thread that creates
            // it, so handleMessage runs on that thread.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    initHyxSalesmanData(FQUtils.selectedCompanyBeanResponse.getAllHyxSalesmanList());
                }
            };
            new SortHyxOrganizationThread(mHandler, hyxSalesmanDepartmentList).start();
        }
    }

    /**
     * Walks the tree depth-first, and the top-level parent is "0". A node of type "0" becomes a
     * department under the given parent, and its children are walked with its own id as their
     * parent. A node of type "1" becomes an employee in that department, and other types are
     * skipped. Example: [{id:d1,type:0,children:[{id:u1,type:1}]}] gives department d1 under "0"
     * and employee u1 in d1.
     */
    private void parseHyxSalesman(JSONArray data, String parentDepartmentId) {
        // A null array adds nothing and ends this branch of the walk.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject jo = data.getJSONObject(i);
            String id = jo.getString("id");
            String name = jo.getString("name");
            String type = jo.getString("type");
            if ("0".equals(type)) { // 表示部门
                DepartmentBeanResponse departmentBeanResponse = new DepartmentBeanResponse();
                departmentBeanResponse.setDepartmentName(name);
                departmentBeanResponse.setDepartmentId(id);
                departmentBeanResponse.setParentDepartmentId(parentDepartmentId);
                hyxSalesmanDepartmentList.add(departmentBeanResponse);
                parseHyxSalesman(jo.getJSONArray("children"), id);
            } else if ("1".equals(type)) { // 表示员工
                ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
                contactsBeanResponse.setUserId(id);
                contactsBeanResponse.setName(name);
                contactsBeanResponse.setDepartmentId(parentDepartmentId);
                hyxAllSalesmanList.add(contactsBeanResponse);
            }
        }
    }
}
