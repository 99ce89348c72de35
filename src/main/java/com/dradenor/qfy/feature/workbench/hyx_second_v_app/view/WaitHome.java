/*
 * Shows a paged list of to-do items in one of several categories: resources to contact, customers
 * to contact, tasks, resources awaiting market or AI assignment, and audits. The field old_face
 * holds the category code, and that code decides which request goes out, which bean type the
 * response is parsed into, and which detail screen a tap opens. Every request passes through
 * handler_net, whose callback dispatches on the action the response echoes back. List actions
 * append beans to the shared list and switch pull-up paging on or off. Report actions rebuild the
 * tab strip with counts, and rebuilding the tabs then loads page 1 through getData. When opened
 * from a message list, the view is fixed to category 6 and loads it with a single unpaged request.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.OrderFormDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.Adapter_wait;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_wait;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FQListPopupWin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WaitHome extends BaseView{

    /**
     * Title dropdown listing the categories; selecting one changes old_face.
     */
    private FQListPopupWin popupWin = null;
    /**
     * Status filter for category 0; its rows come from list_arr1.
     */
    private FQListPopupWin pbWin_data = null;
    /**
     * Source filter for category 0; its rows come from list_arr2.
     */
    private FQListPopupWin pbWin_from = null;
    private TextView tv_title = null;
    private View divider_top = null;
    private LinearLayout tab_btn0 = null;
    private LinearLayout tab_btn1 = null;
    private LinearLayout tab_view = null;

    /**
     * Rows of {label, category code}; onSelectItem copies column 1 into old_face.
     */
    private Object[][] list_title = null;
    /**
     * Rows of {label, status}; the status -1 means the request omits the status field.
     */
    private Object[][] list_arr1 = null;
    /**
     * Rows of {label, resource}, with 0 and 1 as the only values, so res_resource is never -1 in
     * practice.
     */
    private Object[][] list_arr2 = null;

    /**
     * One-based page number, sent as pageNum; it is reset to 1 each time the list is cleared.
     */
    private int currentPage = 1;
    /**
     * The last "total" from a list response; it is passed to detail screens and copied into
     * FQUtils.num_cust.
     */
    private int totalNum = 0;
    /**
     * Category code from 0 to 6; code 6 is reached only through the message-list entry in init.
     */
    private int old_face = 0;
    /**
     * Filter value for the current category, taken from a filter row or a tab row; task lists send
     * it as "classify" rather than "status".
     */
    private int status = 0;
    /**
     * Source filter for category 0 only, taken from list_arr2.
     */
    private int res_resource = 0;

    private Adapter_wait adapter_wait = null;
    private PullToRefreshListView listView = null;
    /**
     * Backing list shared with adapter_wait, so it is only cleared or appended to, never
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private List<Bean_wait> list = new ArrayList<>();

    /**
     * When true, the next OnResume reloads the data; it is static and public, so any code can set
     * it to force a reload on return.
     */
    public static boolean Refresh = true;
    /**
     * Set when args[0] is 1; hides the category and filter controls and locks the view to category
     * 6.
     */
    private boolean isFromMsgList = false;
    /**
     * Message id sent as "msgId" by sctgDistGroupList; it stays empty when the args carry no
     * second element.
     */
    private String msgId = "";
    private LinearLayout view_null = null;

    @Override
    public void init(final Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);

        // Setting the flag here makes the first OnResume load data; for category 6 OnResume has no
        // branch, so init loads that list itself further down.
        Refresh = true;
        ((PublicActivity)context).head_view.setVisibility(View.GONE);

        // Example: args {1, 42} give isFromMsgList true, msgId "42" and old_face 6; any other
        // first argument leaves category 0 selected.
        if(null != objPageView && objPageView.getArgs().length > 0 && (int)objPageView.getArgs()[0] == 1){
            isFromMsgList = true;
            if(objPageView.getArgs().length > 1){
                msgId = String.valueOf(objPageView.getArgs()[1]);
            }
            old_face = 6; // 市场待分配资源
        }

        tv_title = ((TextView)view.findViewById(R.id.tv_title));
        divider_top = view.findViewById(R.id.divider_top);
        tab_btn0 = ((LinearLayout)view.findViewById(R.id.tab_btn0));
        tab_btn1 = ((LinearLayout)view.findViewById(R.id.tab_btn1));
        tab_view = ((LinearLayout)view.findViewById(R.id.tab_view));
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Only pull-from-end is enabled, so a pull-up fetches the next page, and the pull-down
        // handler below is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request and is rolled back if the request
                // fails; it is not rolled back when the request returns nothing.
                currentPage++;
                // Sends the paged list request of the current category; category 6 has no paging,
                // so it just ends the refresh animation.
                if(old_face == 0){
                    findTodoResListPage();
                }else if(old_face == 1){
                    findTodoCustListPage();
                }else if(old_face == 2){
                    pendingListPageJson();
                }else if(old_face == 3 || old_face == 4){
                    findTodoOtherResListPage();
                }else if(old_face == 5){
                    findTodoAuthListPage();
                }else if(old_face == 6){
                    listView.onRefreshComplete();
                }
            }
        });
        // position indexes the shared list, and the bean type there depends on old_face, so each
        // branch casts to that category's bean type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // In category 0 the source filter picks the screen: res_resource 0 opens Cust_Info
                // with code 18, and 1 opens the call details of WaitAIResAssign.
                if(old_face == 0){
                    if(res_resource == 0){
                        // Static shared position and count, read elsewhere; clean() resets them
                        // when this view goes away.
                        FQUtils.index_cust = position;
                        FQUtils.num_cust = totalNum;
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{list.get(position).getCustId(), 18, status, res_resource}));
                    }else if(res_resource == 1){
                        ((PublicActivity)context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new WaitAIResAssign(), R.layout.fq_aicall_info, "通话详情", new Object[]{list.get(position).getCustId(), position, totalNum, 3, status, res_resource}));
                    }
                }else if(old_face == 1){
                    FQUtils.index_cust = position;
                    FQUtils.num_cust = totalNum;
                    ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{list.get(position).getCustId(), 19, status, res_resource, 10}));
                }else if(old_face == 2){
                    // The cast relies on category 2 responses being parsed as Bean_task and on
                    // stale responses of other categories being dropped in handler_net.
                    Bean_wait.Bean_task task = (Bean_wait.Bean_task) list.get(position);
                    FQUtils.bean_task = task;
                    // Task status 3 or 4 opens WaitTaskResult, and any other status opens
                    // WaitTask, both with the task's id and taskId.
                    if(task.getTaskStatus() == 3 || task.getTaskStatus() == 4){
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new WaitTaskResult(),R.layout.fq_wait_task_result, task.getTitle_info(), new Object[]{task.getId(), task.getTaskId()}));
                    }else{
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new WaitTask(),R.layout.fq_wait_task, task.getTitle_info(), new Object[]{task.getId(), task.getTaskId()}));
                    }
                } else if (old_face == 3){
                    ((PublicActivity)context).launchActivity(PublicActivity.class,
                            new Obj_page_view(new WaitResAssign(),R.layout.fq_res_assign, new Object[]{((Bean_wait.Bean_res_assign)list.get(position)).getBusinessId(), position, totalNum, status}));
                }else if(old_face == 4){
                    ((PublicActivity)context).launchActivity(PublicActivity.class,
                            new Obj_page_view(new WaitAIResAssign(),R.layout.fq_aicall_info, "通话详情", new Object[]{((Bean_wait.Bean_res_assign)list.get(position)).getBusinessId(), position, totalNum, 4, status}));
                }else if(old_face == 5){
                    // Business types 0 to 4 open contract, order, payment, postponement or merge
                    // details; any other type does nothing.
                    Bean_wait.Bean_audit audit = (Bean_wait.Bean_audit) list.get(position);
                    if(audit.getBusinessType() == 0){
                        // 合同预登记
                        ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new ContractDetailsView(),R.layout.app_hyx_contract_details, "", new Object[]{audit.getId(),0}));
                    }else if(audit.getBusinessType() == 1){
                        // 订单预登记
                        ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new OrderFormDetailsView(),R.layout.app_hyx_order_form_details, "", new Object[]{audit.getId(),0}));
                    }else if(audit.getBusinessType() == 2){
                        // 回款审核
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new AuditBackMoneyInfo(),R.layout.fq_audit_bkmoney_details, "回款审核", new Object[]{audit.getId(), 0}));
                    }else if(audit.getBusinessType() == 3){
                        // 延期审核
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new AuditPostPoneInfo(),R.layout.fq_audityq_details, "延期审核", new Object[]{audit.getId()}));
                    }else if(audit.getBusinessType() == 4){
                        // 客户合并审核
                        ((PublicActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new AuditCustMergeInfo(),R.layout.fq_cust_merge_details, "合并审核", new Object[]{audit.getId()}));
                    }
                }else if(old_face == 6){
                    ((PublicActivity)context).launchActivity(PublicActivity.class,
                            new Obj_page_view(new WaitResAssign(),R.layout.fq_res_assign, new Object[]{((Bean_wait.Bean_res_assign)list.get(position)).getId()}));
                }
            }
        });
        // The adapter keeps a reference to this list instance, which is why the rest of the code
        // mutates list in place.
        adapter_wait = new Adapter_wait(context, list);
        listView.setAdapter(adapter_wait);
        listView.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        listView.setDividerPadding(Utils.dp2px(context, 20));

        // Message-list mode disables the title and removes its arrow, hides the filters and tabs,
        // and creates no popups.
        if(isFromMsgList){
            tv_title.setEnabled(false);
            tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            tab_btn0.setVisibility(View.GONE);
            tab_btn1.setVisibility(View.GONE);
            tab_view.setVisibility(View.GONE);
            if(old_face == 6){
                tv_title.setText("市场待分配资源");
                // Loaded here once, because OnResume and pull-up do not request category 6.
                sctgDistGroupList();
            }
        }else{
            popupWin = new FQListPopupWin(context, 0, 0);
            list_title = new Object[][]{{"待联系资源",0},{"待联系客户",1},{"待完成任务",2}};
            // Optional categories are appended according to company settings, so a row's index can
            // differ from its code. Example: market off and AI on puts code 4 at index 3, which is
            // why column 1 is read, not the index.
            if(FQUtils.commonSet.isMarketDistribute()){
                list_title = Utils.addElement(list_title, new Object[]{"市场待分配资源",3});
            }
            if(FQUtils.commonSet.isAiDistribute()){
                list_title = Utils.addElement(list_title, new Object[]{"AI待分配资源",4});
            }
            if(FQUtils.commonSet.isTodoAuth()){
                list_title = Utils.addElement(list_title, new Object[]{"待办审核",5});
            }
            popupWin.initData(context, list_title);
            popupWin.setPopupEvent(event);

            // The "全部" row carries -1, so findTodoResListPage sends no status for it.
            list_arr1 = new Object[][]{{"全部",-1},{"待联系",0},{"已联系",1},{"逾期未联系",2}};
            list_arr2 = new Object[][]{{"市场资源分配",0},{"AI资源分配",1}};
            pbWin_data = new FQListPopupWin(context, Utils.dpToPx(context,200), 0);
            pbWin_data.initData(context, list_arr1);
            pbWin_data.setPopupEvent(event);
            pbWin_from = new FQListPopupWin(context, Utils.dpToPx(context,200), 0);
            pbWin_from.initData(context, list_arr2);
            pbWin_from.setPopupEvent(event);

            // Category 0 uses the two filter buttons, not the tab strip, so the strip starts
            // hidden.
            tab_view.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves all three popups and tells them apart by comparing references.
     */
    private FQListPopupWin.OnPopupEvent event = new FQListPopupWin.OnPopupEvent() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
            // Restores the down arrow that HandlerClick swapped for an up arrow when the popup
            // opened.
            if(popupWindow == popupWin){
                tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.arrow_down,0);
            }else if(popupWindow == pbWin_data){
                ((TextView)tab_btn0.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_down,0);
            }else if(popupWindow == pbWin_from){
                ((TextView)tab_btn1.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_down,0);
            }
        }
        @Override
        public void onSelectItem(PopupWindow popupWindow, int position) {
            if(popupWindow == popupWin){
                // The title is set even when the same category is picked again; the return then
                // skips the reload.
                tv_title.setText(String.valueOf(list_title[position][0]));
                if(old_face == ((int)list_title[position][1])){
                    return;
                }
                old_face = (int)list_title[position][1];
                // Paging is reset and the list cleared before any request, so the next response
                // fills from page 1.
                currentPage = 1;
                list.clear();

                // Category 0 resets both filters to 0 with matching labels and loads its list
                // directly, without a report.
                if(old_face == 0){
                    tab_btn0.setVisibility(View.VISIBLE);
                    tab_btn1.setVisibility(View.VISIBLE);
                    tab_view.setVisibility(View.GONE);

                    ((TextView)tab_btn0.getChildAt(0)).setText("待联系");
                    ((TextView)tab_btn1.getChildAt(0)).setText("市场资源分配");
                    status = 0;
                    res_resource = 0;
                    findTodoResListPage();
                }else{
                    tab_btn0.setVisibility(View.GONE);
                    tab_btn1.setVisibility(View.GONE);
                    tab_view.setVisibility(View.VISIBLE);
                    if(old_face == 1){
                        // Preselects the third tab, so status must equal that tab's value.
                        // Example: category 1 tabs carry -1, 1, 0, 2, so index 2 gives 0; task
                        // tabs carry 5, 3, 1, 2, so index 2 gives 1.
                        old_sel = 2;
                        status = 0;
                        findTodoCustReport();
                    }else if(old_face == 2){ // 待完成任务
                        old_sel = 2;
                        status = 1;
                        pendingMyTaskStatistic();
                    }else if(old_face == 3){
                        old_sel = 2;
                        status = 0;
                        findTodoOtherResReport(0);
                    }else if(old_face == 4){
                        old_sel = 2;
                        status = 0;
                        findTodoOtherResReport(1);
                    }else if(old_face == 5){
                        old_sel = 2;
                        status = 0;
                        getTodoAuthReport();
                    }
                }
            }else if(popupWindow == pbWin_data){
                // The status filter changes only status; the source filter keeps its value, then
                // page 1 reloads.
                list.clear();
                currentPage = 1;
                ((TextView)tab_btn0.getChildAt(0)).setText(String.valueOf(list_arr1[position][0]));
                status = (int)list_arr1[position][1];
                findTodoResListPage();
            }else if(popupWindow == pbWin_from){
                list.clear();
                currentPage = 1;
                ((TextView)tab_btn1.getChildAt(0)).setText(String.valueOf(list_arr2[position][0]));
                res_resource = (int)list_arr2[position][1];
                findTodoResListPage();
            }
        }
    };

    /**
     * Index of the highlighted tab, passed back into handler_tab_btn when a report refreshes, so
     * the same tab stays selected.
     */
    private int old_sel = 0;

    /**
     * Rebuilds the tab strip from rows of {label, status} and highlights index old_sel. The
     * parameter shadows the field, which is updated only after getData has run.
     */
    private void handler_tab_btn(final Object[][] arr, final int old_sel){
        tab_view.removeAllViews();
        TextView btn_tmp = null;
        for (int i = 0; i < arr.length; i++){
            btn_tmp = new TextView(context);
            // The tag stores the row index so the shared click logic can find its row in arr.
            btn_tmp.setTag(i);
            btn_tmp.setGravity(Gravity.CENTER);
            btn_tmp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            btn_tmp.setPadding(Utils.dp2px(context, 15), 0, 0, 0);
            btn_tmp.setText(String.valueOf(arr[i][0]));
            btn_tmp.setSingleLine(true);
            btn_tmp.setEllipsize(TextUtils.TruncateAt.END);
            // The selected tab gets the underline drawable and dark text; the others get no
            // drawable and grey text.
            if(i == old_sel){
                btn_tmp.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0, R.drawable.horizontal_blue_line_tag);
                btn_tmp.setTextColor(0xFF333333);
            }else{
                btn_tmp.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                btn_tmp.setTextColor(0xFF999999);
            }
            tab_view.addView(btn_tmp);
            btn_tmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = (int)view.getTag();
                    int status_tmp = (int) arr[i][1];
                    // A tab whose status equals the current status does nothing; any other tab
                    // sets the status and rebuilds the strip with itself selected, which reloads
                    // the list.
                    if(status_tmp == status){
                        return;
                    }else{
                        status = status_tmp;
                        handler_tab_btn(arr, i);
                    }
                }
            });
        }
        // Every rebuild reloads page 1, including rebuilds triggered by a report refresh in
        // OnResume.
        getData();

        this.old_sel = old_sel;
    }

    /**
     * Resets paging and requests the list of categories 1 to 5; categories 0 and 6 do not use tabs
     * and are loaded elsewhere.
     */
    private void getData(){
        currentPage = 1;
        list.clear();
        if(old_face == 1){
            findTodoCustListPage();
        }else if (old_face == 2){ // 待完成任务
            pendingListPageJson();
        }else if(old_face == 3 || old_face == 4){
            findTodoOtherResListPage();
        }else if(old_face == 5){
            findTodoAuthListPage();
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Category 0 reloads its list directly; categories 1 to 5 refetch their report, whose tab
        // rebuild reloads the list.
        if(Refresh){
            currentPage = 1;
            list.clear();
            if(old_face == 0){
                findTodoResListPage();
            }else if(old_face == 1){
                findTodoCustReport();
            }else if(old_face == 2){ // 待完成任务
                pendingMyTaskStatistic();
            }else if(old_face == 3){
                findTodoOtherResReport(0);
            }else if(old_face == 4){
                findTodoOtherResReport(1);
            }else if(old_face == 5){
                getTodoAuthReport();
            }
        }
        // Cleared on every resume, so returning from another screen reloads only when something
        // has set Refresh again.
        Refresh = false;
    }

    @Override
    public void clean() {
        super.clean();
        // Undoes the static position and count that the item click handler stores.
        FQUtils.index_cust = 0;
        FQUtils.num_cust = 0;
    }

    private void findTodoCustReport(){
        JSONObject jo_tmp = new JSONObject();
        handler_net(jo_tmp, "findTodoCustReport");
    }
    private void pendingMyTaskStatistic(){
        JSONObject jo_tmp = new JSONObject();
        handler_net(jo_tmp, "pendingMyTaskStatistic");
    }
    /**
     * The argument goes out as businessType: 0 for category 3 and 1 for category 4, matching the
     * list request further down.
     */
    private void findTodoOtherResReport(int status){
        JSONObject jo_tmp = new JSONObject();
        jo_tmp.put("businessType", status);
        handler_net(jo_tmp, "findTodoOtherResReport");
    }
    private void getTodoAuthReport(){
        JSONObject jo_tmp = new JSONObject();
        handler_net(jo_tmp, "getTodoAuthReport");
    }

    private void findTodoResListPage(){
        JSONObject jo_tmp = new JSONObject();
        // A status of -1 means all, so the field is left out rather than sent.
        if(status != -1){
            jo_tmp.put("status", status);
        }
        if(res_resource != -1){
            jo_tmp.put("resource", res_resource);
        }
        handler_net(jo_tmp, "findTodoResListPage");
    }
    private void findTodoCustListPage(){
        JSONObject jo_tmp = new JSONObject();
        if(status != -1){
            jo_tmp.put("status", status);
        }
        handler_net(jo_tmp, "findTodoCustListPage");
    }
    private void pendingListPageJson(){
        JSONObject jo_tmp = new JSONObject();
        // Sent without the -1 check; for tasks, status comes from the task tabs (5, 3, 1 or 2) or
        // the value 1 set on selection.
        jo_tmp.put("classify", status);
        handler_net(jo_tmp, "pendingListPageJson");
    }
    private void findTodoOtherResListPage(){
        JSONObject jo_tmp = new JSONObject();
        if(status != -1){
            jo_tmp.put("status", status);
        }
        // The business type comes from the category: 3 gives 0 (market) and 4 gives 1 (AI).
        jo_tmp.put("businessType", old_face == 3 ? 0 : 1);
        handler_net(jo_tmp, "findTodoOtherResListPage");
    }
    private void findTodoAuthListPage(){
        JSONObject jo_tmp = new JSONObject();
        if(status != -1){
            jo_tmp.put("status", status);
        }
        handler_net(jo_tmp, "findTodoAuthListPage");
    }
    private void sctgDistGroupList(){
        JSONObject jo_tmp = new JSONObject();
        // handler_net still adds pageNum, but this response is not paged on this screen.
        jo_tmp.put("msgId", msgId);
        handler_net(jo_tmp, "sctgDistGroupList");
    }
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if(id == R.id.tv_title){
            if(!popupWin.isShowing()){
                popupWin.showAsDropDown(divider_top);
                tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.arrow_up,0);
            }else{
                popupWin.dismiss();
            }
        }else if(id == R.id.tab_btn0){
            if(!pbWin_data.isShowing()){
                pbWin_data.showAsDropDown(tab_btn0);
                ((TextView)tab_btn0.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
            }else{
                pbWin_data.dismiss();
            }
        }else if(id == R.id.tab_btn1){
            if(!pbWin_from.isShowing()){
                pbWin_from.showAsDropDown(tab_btn1);
                ((TextView)tab_btn1.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
            }else{
                pbWin_from.dismiss();
            }
        }
    }

    /**
     * Wraps the data in {action, data} and adds compid, userId and pageNum. The callback receives
     * a map carrying the echoed action and the raw responseBody.
     */
    private void handler_net(JSONObject dataTmp, String action){
        try
        {
            JSONObject jo_send_tmp = new JSONObject();
            jo_send_tmp.put("action", action);
            dataTmp.put("compid", FQUtils.companyId);
            dataTmp.put("userId", FQUtils.userId);
            dataTmp.put("pageNum", currentPage);
            // Page and category are captured at send time so the callback can spot responses that
            // a newer request or a category switch has made stale.
            final int pageSent = currentPage;
            final int faceSent = old_face;
            jo_send_tmp.put("data", dataTmp);
            AsyncTaskLibrary alib = new AsyncTaskLibrary(context, 4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            try {
                                String actionRes = (String) map.get("action");
                                String urlcon = (String) map.get("responseBody");
                                // With no response body nothing is updated.
                                if (null == urlcon) {
                                    return;
                                }
                                JSONObject object = new JSONObject(urlcon);
                                int result = object.getInt("result");
                                // result 1 means success, 403 is treated as an expired session,
                                // and any other code shows the server's msg, or a generic toast if
                                // none.
                                if (result == 1) {
                                    JSONObject data_info = object.getJSONObject("data");
                                    List<Object> list_send = null;
                                    if(actionRes.equals("findTodoResListPage") || actionRes.equals("findTodoCustListPage") || actionRes.equals("pendingListPageJson")
                                            || actionRes.equals("findTodoAuthListPage") || actionRes.equals("findTodoOtherResListPage")){
                                        // A list response for a category no longer shown is
                                        // dropped, so beans of another type never enter the list
                                        // that the click handler casts by category.
                                        if(faceSent != old_face){
                                            listView.onRefreshComplete();
                                            return;
                                        }
                                        if(data_info.has("total")){
                                            totalNum = data_info.getInt("total");
                                        }

                                        JSONArray ja_info = data_info.getJSONArray("list");
                                        if(actionRes.equals("findTodoResListPage")){
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_res.class);
                                        }else if(actionRes.equals("findTodoCustListPage")){
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_cust.class);
                                        }else if(actionRes.equals("pendingListPageJson")){
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_task.class);
                                        }else if(actionRes.equals("findTodoAuthListPage")){
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_audit.class);
                                        }else if(old_face == 3){
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_res_assign.class);
                                        }else if(old_face == 4){ // AI待分配资源
                                            list_send = FQJsonToObj.JsonToObj(ja_info, Bean_wait.Bean_res_assign.class);
                                            // Marks every bean parsed from the AI category with
                                            // setAI(true); category 3 beans are left unmarked.
                                            for (Bean_wait.Bean_res_assign bean : (List<Bean_wait.Bean_res_assign>)(Object)list_send){
                                                bean.setAI(true);
                                            }
                                        }
                                        if(null != list_send){
                                            // Pages accumulate by appending; callers clear the
                                            // list before requesting page 1.
                                            list.addAll((Collection<? extends Bean_wait>)(Object)list_send);
                                        }
                                        adapter_wait.notifyDataSetChanged();

                                        // Pull-up stops once the loaded count reaches total.
                                        // Example: total 25 with 25 beans loaded disables pull-up,
                                        // while 20 loaded keeps PULL_FROM_END.
                                        int total = data_info.getInt("total");
                                        if(list.size()>=total){
                                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                                        }else{
                                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        }
                                        listView.onRefreshComplete();
                                    }else if(actionRes.equals("sctgDistGroupList")){
                                        // Here "data" is an array rather than an object, so
                                        // data_info above is null for this response.
                                        list_send = FQJsonToObj.JsonToObj(object.getJSONArray("data"), Bean_wait.Bean_res_assign.class);
                                        // No paging state changes here; the mode stays as init set
                                        // it.
                                        list.addAll((Collection<? extends Bean_wait>)(Object)list_send);
                                        adapter_wait.notifyDataSetChanged();
                                    }else if(actionRes.equals("findTodoCustReport")){
                                        int a = data_info.getInt("allCount"); // 全部
                                        int b = data_info.getInt("contactCount"); // 已联系
                                        int c = data_info.getInt("unContactCount"); // 待联系
                                        int d = data_info.getInt("overdueUnContactCount"); // 逾期未联系
                                        // Tab values -1, 1, 0 and 2 become status for
                                        // findTodoCustListPage; the label order differs from the
                                        // value order.
                                        handler_tab_btn(new Object[][]{{"全部("+a+")", -1},{"已联系("+b+")", 1},{"待联系("+c+")", 0},{"逾期待联系("+d+")", 2}}, old_sel);
                                    }else if(actionRes.equals("pendingMyTaskStatistic")){
                                        int a = data_info.getInt("totalTaskCount"); // 全部
                                        int b = data_info.getInt("clzTaskCount"); // 未完成
                                        int c = data_info.getInt("yqclzTaskCount"); // 逾期未完成
                                        int d = data_info.getInt("yclTaskCount"); // 已完成
                                        // Task tab values 5, 3, 1 and 2 are sent as classify by
                                        // pendingListPageJson.
                                        handler_tab_btn(new Object[][]{{"全部("+a+")", 5},{"已完成("+d+")", 3},{"未完成("+b+")", 1},{"逾期未完成("+c+")", 2}}, old_sel);
                                    }else if(actionRes.equals("findTodoOtherResReport")){
                                        int a = data_info.getInt("allCount");
                                        int b = data_info.getInt("finishCount");
                                        int c = data_info.getInt("noFinishCount");
                                        // Used by both assignment categories; the values become
                                        // status for findTodoOtherResListPage.
                                        handler_tab_btn(new Object[][]{{"全部("+a+")", -1},{"已分配("+b+")", 1},{"待分配("+c+")", 0}}, old_sel);
                                    }else if(actionRes.equals("getTodoAuthReport")){
                                        int a = data_info.getInt("allCount");
                                        int b = data_info.getInt("finishCount");
                                        int c = data_info.getInt("noFinishCount");
                                        // The values become status for findTodoAuthListPage.
                                        handler_tab_btn(new Object[][]{{"全部("+a+")", -1},{"已完成("+b+")", 1},{"未完成("+c+")", 0}}, old_sel);
                                    }
                                }else if(result == 403){
                                    // Shows the expired-session toast, then logs out through the
                                    // activity with the argument "login".
                                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                                    ((PublicActivity) context).logout("login");
                                }else if(object.has("msg")){
                                    Utils_alert.showToast(context, object.getString("msg"));
                                }else{
                                    Utils_alert.showToast(context, "未知错误");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void error() {
                            // Rolls back only a failed pull-up (page above 1), and only when no
                            // later request has changed currentPage. Example: page 3 fails with
                            // currentPage still 3, so it drops to 2; if a category switch has
                            // reset it to 1, it is left alone.
                            if(pageSent > 1 && currentPage == pageSent){
                                currentPage--;
                            }
                            listView.onRefreshComplete();
                        }
                    }, false);
            // Executes with the endpoint, the action and the serialized envelope.
            alib.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jo_send_tmp.toString()});
        }catch (Exception e){
            // Failures while building the request are printed, and no request is sent.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
