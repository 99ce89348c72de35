/*
 * Runs a pull-to-refresh list page on top of BaseView. initView binds the title bar, the list and
 * its adapter. HandlerNet turns each server reply into a bean list, choosing the bean class by the
 * action name. updateListView merges that list into the adapter's data and shows an empty-state
 * view when no rows are left. currentPage decides whether a reply replaces or extends the shared
 * list field, and initView must run before any reply arrives because it creates the adapter and
 * finds the empty-state container. Three side panels (filter, sort and work filter) are built
 * inside body_root on first use and only shown again afterwards.
 */
package com.dradenor.qfy.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.loading.ILoadingLayout;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCust;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiSeaCust;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterRightView;

import java.util.ArrayList;
import java.util.List;

public class BaseListView extends BaseView {

    /**
     * Data for the adapter built in initView; updateListView clears it on page 0 and appends to it
     * on later pages.
     */
    public List list = new ArrayList();
    public Adapter_hyx adapter;
    public PullToRefreshListView listView;
    public TitleBar titleBar;
    /**
     * Message for the empty-state view; initView replaces it with the caller's text.
     */
    private String nullStr="暂无数据";

    /**
     * Container for the empty-state view; its children are rebuilt each time the list ends up
     * empty.
     */
    private LinearLayout view_null;
    public FilterRightView workFilter;


    //新件用来显示筛选条件
    public FilterRightView filterRightView=null;

    /**
     * Parent of all three side panels, looked up from view by the first panel shown and then
     * reused by the others.
     */
    public ConstraintLayout body_root = null;

    //排序用的
    public FilterRightView filter_sort = null;

    public BaseListView() {
        super();
    }

    public BaseListView(Context context) {
        this.context = context;
    }

    public BaseListView(Context context, View view) {
        this.context = context;
        this.view = view;

    }




    /**
     * 初始化基本的组件
     *
     * @param title 标题
     */
    public void initView(String title, String nulls, AdapterView.OnItemClickListener listener, PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
        this.nullStr=nulls;
        // The title bar is optional in the layout; when it is present it is configured here, and
        // the list works either way.
        titleBar = view.findViewById(R.id.titleBar);
        if (titleBar != null)
            titleBar.setViewVisible(true, true, true, false, false)
                    .setTitleTvText(title)
                    .setLeftImage(R.drawable.back)
                    .setRight1Image(R.drawable.add_4)
                    .setRight2Image(R.drawable.search_2);
        view_null = view.findViewById(R.id.default_img);
        listView = view.findViewById(R.id.listview);
        // BOTH enables pulling down to refresh and pulling up to load more, and the listener
        // passed in receives both gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        // The proxy covers the end layouts only (false, true), so the labels below change the
        // pull-up footer and leave the pull-down header as it is.
        ILoadingLayout load = listView.getLoadingLayoutProxy(false, true);
        load.setPullLabel("加载更多");
        load.setRefreshingLabel("正在加载...");
        load.setReleaseLabel("松开加载");

        // The adapter is given the list field; updateListView edits that list and then calls
        // notifyDataSetChanged, so each page needs no new adapter.
        adapter = new Adapter_hyx(context, list, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * On page 0 the old rows are dropped first; otherwise rows are appended, so 20 rows from page
     * 0 plus 5 from page 1 give 25. The empty check runs on the merged list, so an empty later
     * page keeps the rows already shown.
     */
    public void updateListView(List re_list) {
        if (currentPage == 0) {
            list.clear();
        }
        Utils.println(re_list);
        list.addAll(re_list);
        adapter.notifyDataSetChanged();

        if (list.size() == 0) {
            listView.setVisibility(View.GONE);
            view_null.setVisibility(View.VISIBLE);
            // The old placeholder is removed first so that repeated empty results do not stack
            // views.
            view_null.removeAllViews();
            view_null.addView(Utils.getNullView(context, R.drawable.qfy_null,nullStr));
        } else {
            listView.setVisibility(View.VISIBLE);
            if (view_null.getVisibility() == View.VISIBLE) {
                view_null.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示列表的筛选条件布局界面
     */
    public void show_filter() {
        //新加筛选条件界面
        if (filterRightView != null) {
            // Once built, the panel is only shown again; close() hides it rather than removing it,
            // so its state is kept.
            filterRightView.setVisibility(View.VISIBLE);
            return ;
        }

        // If the layout has no body_root, the panel is still built and set up but never attached.
        if(body_root == null)
            body_root = view.findViewById(R.id.body_root);
        filterRightView = new FilterRightView(context,this);
        filterRightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(body_root!= null) {
            body_root.addView(filterRightView);
        }
        filterRightView.initview();
        filterRightView.showFilter();
        filterRightView.setOnWorkBack(new FilterRightView.onWorkBack() {
            @Override
            public void close() {
                filterRightView.setVisibility(View.GONE);
            }

            @Override
            public void filter(String key, String value, List<String> l_filter) {

            }
        });


    }

    /**
     * 哪一个界面的排序显示
     * @param title
     *
     */
    public void show_hyxsort(String title,String json) {

        //新加筛选条件界面
        if (filter_sort != null) {
            // json is used only when the panel is first built; later calls just reveal the
            // existing panel, whatever arguments they pass.
            filter_sort.setVisibility(View.VISIBLE);
            return ;
        }

        if(body_root == null)
            body_root = view.findViewById(R.id.body_root);
        filter_sort = new FilterRightView(context,this);
        filter_sort.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(body_root!= null) {
            body_root.addView(filter_sort);
        }
        filter_sort.initview();
        // Loads the caller's json into the panel before show_sort is called.
        filter_sort.make_data(json);
        filter_sort.show_sort();
        filter_sort.setOnWorkBack(new FilterRightView.onWorkBack() {
            @Override
            public void close() {
                filter_sort.setVisibility(View.GONE);
            }

            @Override
            public void filter(String key, String value, List<String> l_filter) {

            }
        });


    }


    /**
     * 显示列表的筛选条件布局界面
     * @param type 根据列表类型显示不同的隐藏条件
     */
    public void show_workfilter(int type,FilterRightView.onWorkBack callback) {
        //新加筛选条件界面
        if (workFilter != null) {
            // The type and callback of the first call are the ones kept; a later call with other
            // arguments only shows the panel built then.
            workFilter.setVisibility(View.VISIBLE);
            return ;
        }

        if(body_root == null)
            body_root = view.findViewById(R.id.body_root);
        workFilter = new FilterRightView(context,this);
        workFilter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(body_root!= null) {
            body_root.addView(workFilter);
        }
        workFilter.initview();
        workFilter.show_work_filter(type);
        workFilter.setOnWorkBack(new FilterRightView.onWorkBack() {
            @Override
            public void close() {
                workFilter.setVisibility(View.GONE);
            }

            @Override
            public void filter(String key, String value, List<String> l_filter) {
                // Chosen filter values go straight to the caller's callback, which may be null.
                if(callback!= null){
                    callback.filter(key,value,l_filter);
                }

            }
        });


    }

    @Override
    public void clean() {
        super.clean();
        // These FQUtils counters are static and outlive this view, so they are zeroed here; the
        // customer actions in HandlerNet set num_cust again.
        FQUtils.index_cust = 0;
        FQUtils.num_cust = 0;

    }

    @Override
    public void HandlerNet(String action, JSONObject json) {
        super.HandlerNet(action, json);
        // The refresh indicator is stopped before parsing, for every action, so the pull-down and
        // pull-up spinners end whatever the reply holds.
        if (listView != null)
            listView.onRefreshComplete();

        JSONObject jsonObject = json.getJSONObject("data");
        // total is overwritten only when the reply carries it; otherwise the previous value stays.
        if (jsonObject != null && jsonObject.containsKey("total")) {
            total = jsonObject.getInt("total");
        }
        // Each action name maps to one bean class; an action not listed here only updates total
        // and leaves the list as it is.
        if (action.equals("findOrderListPage") || action.equals("findContractListPage")) {
            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), ContractOrOrderFormBeanResponse.class));
        }else if(action.equals("findSaleMoneyListPage")){   //收款计划
        updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), Bean_saleMoney.class));

        }else if(action.equals("findBusinessInfoListPage")){   //商机
            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), BusinessOppBeanResponse.class));

        }else if(action.equals("findContractAuthListPage") || action.equals("findOrderAuthListPage") ||
                action.equals("findSaleAuthListPage") || action.equals("findCustFollowAuthListPage") ||
                action.equals("findCustMergeList")){ //查询审批记录
            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), Bean_audit.class));
        }else if(action.equals("findFollowListPage")){

            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), DownRecordBeanResponseSecondV.class));
        }else if(action.equals("findCallListPage")){
            // Call records are converted one at a time so that their start time can be normalised
            // before display.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<CallRecordBeanResponseSecondV> originalList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                CallRecordBeanResponseSecondV bean = (CallRecordBeanResponseSecondV) FQJsonToObj.JsonToObj(jsonArray.getJSONObject(i),CallRecordBeanResponseSecondV.class);

                // Items that fail to convert (null) are dropped rather than added.
                if(bean != null){
                    String timeObj = bean.getStartTime();

                    if(!TextUtils.isEmpty(timeObj)){
                        // A non-empty value that Utils.isnum accepts and that does not start with
                        // 20 is taken as a numeric timestamp and rewritten as yyyy-MM-dd HH:mm:ss;
                        // values starting with 20 are left as they are.
                        if(!timeObj.startsWith("20") && Utils.isnum(timeObj)){
                            long time = Long.parseLong(timeObj);
                            bean.setStartTime(Utils.getDateToString(time,"yyyy-MM-dd HH:mm:ss"));
                        }
                    }

                    originalList.add(bean);
                }

            }

            updateListView(originalList);
        }else if(action.equals("findCustListPage")){

            // The customer list actions also publish total into the static FQUtils.num_cust, which
            // clean() resets.
            FQUtils.num_cust = total;
            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), CustomerBeanResponseSecondV.class));
        }else if(action.equals("custPageList")){
            FQUtils.num_cust = total;
            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), Bean_aiCust.class));

        }else if(action.equals("seaCustList")) {
            FQUtils.num_cust = total;

            updateListView(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), Bean_aiSeaCust.class));

        }
    }

    @Override
    public boolean HandlerNetErr(String action, JSONObject json, int state) {
        // The refresh indicator is stopped on failure too; the return value comes from BaseView,
        // whose default is false.
        if (listView != null)
            listView.onRefreshComplete();
        return super.HandlerNetErr(action, json, state);
    }
}
