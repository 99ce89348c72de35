/*
 * Lists customers or resources for one list type and lets the user switch type or pool, sort,
 * filter and open a row. init reads the type from the page arguments, fills the shared FQUtils
 * search filters and sets up the title bar. Outside the public pool (type 7), loading waits for
 * OnResume, which consumes the static Refresh flag; type 7 asks for its pool list first and loads
 * once that reply arrives. Every load goes through HandlerNet_hyx.findCustListPage with the
 * current type, pool id, sort and page. HandlerNet handles the pool list and the seaResDecide
 * check that must pass before a pool row opens, and the title popup switches type or pool and
 * reloads from page 0.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FQListPopupWin;

/**
 * 客户 & 资源
 * 继承BaseListView
 * */
public class Cust extends BaseListView {
    /**
     * Static flag checked by OnResume: when true, the next resume reloads page 0 and then clears
     * it. init sets it again, except in pool mode.
     */
    public static boolean Refresh = true;
    private FQListPopupWin popupWin = null;
    private View divider_top;
    /**
     * Rows of the title popup: {label, Integer type} in customer mode, or {poolName, String
     * poolId, Boolean filter-open} in pool mode; it stays null for resources (type 1), so the
     * title popup never opens there.
     */
    private Object[][] list_title = null;
    /**
     * Filter switch of the selected pool, set from the first pool on load and from each pool
     * chosen in the popup.
     */
    public static boolean poolFilterOpen = true;
    public String fieldCode = "";
    /**
     * List type; title_show below gives 1 resources, 2 to 6 the customer scopes and 7 the public
     * pool.
     */
    private int custType = 1;
    //新增页标记：-1 资源，2 我签约的客户，其余为 1
    private int isAddCust = 1;

    /**
     * Row last tapped; the seaResDecide reply opens this row's detail page, so it must be set
     * before that request goes out.
     */
    private CustomerBeanResponseSecondV beanclick = null;
    /**
     * Selected pool id; always "" outside pool mode.
     */
    private String poolId = "";

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        Refresh = true;
        // The first argument must be an Integer type; with none, init stops before any view setup.
        if(obj_page_view.getArgs().length < 1){
            Utils_alert.showToast(context, "数据错误");
            return;
        }
        // Resources (type 1) start filtered to the current user's own records through
        // ownerAcc=userId; every other type starts with no search items.
        custType = (Integer)obj_page_view.getArgs()[0];
        if(custType == 1){
            ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
            FQUtils.searchItemList.clear();
            FQUtils.searchItemList.addAll(ownerlist);
        }else{
            FQUtils.searchItemList.clear();
        }
        // The shared selected-contact and selected-worker lists are emptied so nothing chosen on
        // an earlier page carries over.
        isCustomerView = true;
        FQUtils.selContactsList.clear();
        FQUtils.selWorkerList.clear();

        // Empty-list text: types 1, 2 and 3 also tell the user to add with the top-right plus
        // button; types 7 and the rest only say there is no data.
        String tip = custType == 1
                ? "暂无资源\n点击右上角加号添加资源"
                : (custType == 7
                    ? "暂无数据"
                    : ((custType == 2 || custType == 3)
                            ? "暂无客户\n点击右上角加号添加客户"
                            : "暂无数据"
                        )
                );

        initView(obj_page_view.getTitle(), tip, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The tapped index is stored in the shared FQUtils.index_cust, which clean resets
                // to 0.
                FQUtils.index_cust = position;

                beanclick = (CustomerBeanResponseSecondV) list.get(position);

                //公海资源先调用 seaResDecide 判定
                if(custType == 7){
                    // Pool rows are not opened directly: the seaResDecide reply in HandlerNet
                    // decides whether the detail page opens.
                    HandlerNet_hyx.seaResDecide(context, beanclick.getResCustId());
                }else{
                    ((BaseActivity)context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{beanclick.getResCustId(), 17, sortType, sortCode, custType}));
                }
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging stops once the loaded rows reach the server total; for example, total 25
                // with 20 rows loaded fetches the next page, while 25 of 25 only shows "no more
                // data".
                if(total <= list.size()){
                    listView.onRefreshComplete();
                    Utils_alert.showToast(context, "没有更多数据");
                    return;
                }
                currentPage ++ ;
                HandlerNet_hyx.findCustListPage(context, custType, poolId, sortCode, sortType, currentPage);
            }
        });
        // The adapter gets the current type, and the popup updates it again after each switch.
        adapter.portType = custType;
        divider_top = view.findViewById(R.id.divider_top);

        // Customer scopes show a down arrow on the title, which opens the scope popup, and sort by
        // ACTION_DATE.
        if(custType == 2 || custType == 3|| custType == 4|| custType == 5|| custType == 6){
            titleBar.getTitleTextView().setCompoundDrawablePadding((int)UiUtils.dpToPx(context, 5));
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);

            sortCode = "ACTION_DATE";
            //mtype=2-我跟进的，3-我签约的，4-下属跟进的，5-下属签约的，6-与我公享的
            if(FQUtils.commonSet.getRole() == 1) {
                // Role 1 also sees subordinates' scopes (4 and 5), and the shared scope (6) is
                // offered only when getCommonSetOnOff is 1, giving between two and five rows.
                if(FQUtils.commonSet.getCommonSetOnOff() == 1){
                    list_title = new Object[][]{
                        {"我跟进的客户", 2},
                        {"我签约的客户", 3},
                        {"下属跟进的客户", 4},
                        {"下属签约的客户", 5},
                        {"与我共享的客户", 6}
                    };
                }else{
                    list_title = new Object[][]{
                            {"我跟进的客户", 2},
                            {"我签约的客户", 3},
                            {"下属跟进的客户", 4},
                            {"下属签约的客户", 5}
                    };
                }
            } else {
                if(FQUtils.commonSet.getCommonSetOnOff() == 1){
                    list_title = new Object[][]{
                            {"我跟进的客户", 2},
                            {"我签约的客户", 3},
                            {"与我共享的客户", 6}
                    };
                }else{
                    list_title = new Object[][]{
                            {"我跟进的客户", 2},
                            {"我签约的客户", 3}
                    };
                }
            }

            // Indexed by custType, so the type must be in 0 to 7; this branch only uses 2 to 6.
            String[] title_show = {"", "资源", "我跟进的客户", "我签约的客户", "下属跟进的客户", "下属签约的客户", "与我共享的客户", "公海"};

            titleBar.setTitleTvText(title_show[custType]);
        }else if(custType == 1){
            sortCode = "OWNER_START_DATE";
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            titleBar.setTitleTvText("资源");
        }else if(custType == 7){
            //公海：标题下拉切换公海池
            sortCode = "UPDATE_DATE";
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            titleBar.setTitleTvText("公海");
            titleBar.setRight1ImageVisible(false);
            // Pool mode clears Refresh so OnResume does not load with an empty poolId; the
            // getPoolList reply picks a pool and starts the first load.
            Refresh = false;
            HandlerNet_hyx.getPoolList(context);
        }

        titleBar.setClickListener((BaseActivity)context);
        // Asks for the filter options of this type; the popup asks again whenever the type
        // changes.
        FQUtils.handler_filter(context, "findCustParamsList", custType);

        if(custType == 1){
            // The add page flag is -1 for resources; the popup later sets 1, or 2 for signed
            // customers.
            isAddCust = -1;
        }

    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        super.currentPage = 0;
        // Always reloads from page 0 with the current type, pool and sort.
        HandlerNet_hyx.findCustListPage(context, custType, poolId, sortCode, sortType, currentPage);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // The flag is used once: the first resume after it is set reloads, and later resumes do
        // nothing until something sets it again.
        if(Refresh ){
            OnReflush();
            Refresh = false;
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Resets the shared tapped index and count.
        FQUtils.index_cust = 0;
        FQUtils.num_cust = 0;
    }

    @Override
    public void HandlerClick(int viewid){
        super.HandlerClick(viewid);
        if(viewid == R.id.ll_sort){
            // Sort category: "resource" for type 1, "pubsource" for the pool, otherwise
            // "customer".
            String cement = "customer";
            if(custType == 1){
                cement = "resource";
            }else if(custType == 7){
                cement = "pubsource";
            }
            show_hyxsort(sortCode, cement);
        }else if(viewid == R.id.ll_filter){
            show_filter();
        }else if(viewid == R.id.tv_title){
            // With list_title null or empty, for example resources or a pool reply with no pools,
            // tapping the title does nothing.
            if(list_title != null && list_title.length > 0)
                showFilterPopupWindow();
        } else if(viewid == R.id.iv_right_1){
            String title = "新增客户";
            if(custType == 1) {
                title = "新增资源";
            }

            //新增资源/客户标记
            ((BaseActivity)context).launchActivity(PublicActivity.class, new Obj_page_view(new EditCust(), R.layout.fq_edit_common, title, new Object[]{4, "", "", isAddCust}));
        } else if(viewid == R.id.iv_right_2){
            ((BaseActivity)context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"cust", custType}));
        }

    }

    public void showFilterPopupWindow(){
        if(popupWin==null){
            // The popup is built once, sized to the page width and its height minus 50dp, and
            // filled with list_title as it is at that first opening.
            popupWin = new FQListPopupWin(context, view.getWidth(), view.getHeight() - Utils.dp2px(context, 50));
            popupWin.initData(context, list_title);

            popupWin.setPopupEvent(new FQListPopupWin.OnPopupEvent() {

                @Override
                public void onSelectItem(PopupWindow arg0, int position) {
                    //公海：切换公海池
                    if(custType == 7){
                        // In pool mode, picking the pool already in use returns before dismiss and
                        // reload, so the popup stays open.
                        String poolIdTmp = (String)list_title[position][1];
                        if(poolIdTmp.equals(poolId)) return;
                        poolId = poolIdTmp;
                        poolFilterOpen = (boolean)list_title[position][2];

                        // A different pool keeps the current type, sort and filter panels and only
                        // resets paging.
                        currentPage = 0;
                    }else{
                        poolId = "";

                        // Picking a scope decides the add flag: 2 for signed customers (3), 1
                        // otherwise; the plus button shows only for scopes 2 and 3.
                        int ctype = (Integer)list_title[position][1];

                        isAddCust = 1;
                        if(ctype == 3){
                            isAddCust = 2;
                        }
                        titleBar.setRight1ImageVisible(ctype == 2 || ctype == 3);
                        // Only a real type change rebuilds the owner filter (the user's own
                        // records for 2 and 3, none for other scopes) and asks for that type's
                        // filter options again.
                        if( ctype != custType ){
                            custType = ctype;
                            if(custType == 2 || custType == 3){
                                if(ownerlist.size() == 0){
                                    ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
                                }
                                FQUtils.searchItemList.clear();
                                FQUtils.searchItemList.addAll(ownerlist);
                            }else{
                                ownerlist.clear();
                                FQUtils.searchItemList.clear();
                            }
                            FQUtils.handler_filter(context, "findCustParamsList", custType);
                        }

                        currentPage = 0;
                        // Filter and sort panels built for the earlier selection are taken out of
                        // their ConstraintLayout parent and set to null.
                        if(filter_sort != null){
                            ((ConstraintLayout)filter_sort.getParent()).removeView(filter_sort);
                            filter_sort = null;
                        }
                        if(filterRightView != null){
                            ((ConstraintLayout)filterRightView.getParent()).removeView(filterRightView);
                            filterRightView = null;
                        }
                    }

                    popupWin.dismiss();

                    // Both branches end the same way: new type on the adapter, the chosen label as
                    // title, and page 0 reloaded.
                    adapter.portType = custType;
                    titleBar.setTitleTvText(list_title[position][0] + "");

                    currentPage = 0;
                    HandlerNet_hyx.findCustListPage(context, custType, poolId, sortCode, sortType, currentPage);
                }

                @Override
                public void onDismiss(PopupWindow pop) {
                    // Closing the popup puts the title's down arrow back.
                    titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                }
            });
        }

        // The title works as a toggle: it opens the popup under divider_top with an up arrow, or
        // closes it if it is already open.
        if(!popupWin.isShowing()){
            popupWin.showAsDropDown(divider_top);
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        }else{
            popupWin.dismiss();
        }
    }

    @Override
    public void HandlerNet(String action,JSONObject root) {
        super.HandlerNet(action, root);
        if(action.equals("seaResDecide")){
            // A reply code of 0 opens the tapped row; any other code shows the server message
            // (default "already taken back") and reloads, so the stale row disappears.
            JSONObject data = root.getJSONObject("data");
            int code = data.getInt("code");
            if(code == 0){
                ((BaseActivity)context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{beanclick.getResCustId(), 17, sortType, sortCode, custType}));
            }else {
                String msg = "已被取回";
                if(data.containsKey("msg")){
                    msg = data.getString("msg");
                }
                
                Utils_alert.showToast(context, msg);

                OnReflush();
            }
        }else if(action.equals("getPoolList")){
            // With more than one pool the title gets a dropdown arrow; with one or none it shows
            // plain text.
            JSONArray lists = root.getJSONArray("data");
            if(lists != null){
            	if(lists.length() > 1){
            		titleBar.getTitleTextView().setCompoundDrawablePadding((int)UiUtils.dpToPx(context, 5));
            		titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            	}else{
            		titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                	titleBar.setTitleTvText("公海");
            	}
                // One row per pool; the first pool becomes the selection, so its name replaces the
                // default title set just above.
                list_title = new Object[lists.length()][];
                for(int i=0;i<lists.length();i++){
                    JSONObject obj = lists.getJSONObject(i);
                    list_title[i] = new Object[]{
                            obj.getString("poolName"),
                            obj.getString("poolId"),
                            obj.getInt("poolFilterOpen") == 1
                    };
                    //默认选中第一个公海池及其筛选开关
                    if(i == 0){
                        poolId = obj.getString("poolId");
                        poolFilterOpen = obj.getInt("poolFilterOpen") == 1;
                        titleBar.setTitleTvText(obj.getString("poolName"));
                    }
                }
            }
            // Loads even when "data" is missing, in which case poolId stays "".
            HandlerNet_hyx.findCustListPage(context, custType, poolId, sortCode, sortType, currentPage);
        }
    }


    @Override
    public boolean HandlerNetErr(String action, JSONObject root, int resultCode) {
        // Stops the pull-to-refresh spinner on any failed request before the base class handles
        // the error.
        listView.onRefreshComplete();
        return super.HandlerNetErr(action, root, resultCode);
    }
}
