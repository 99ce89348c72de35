/*
 * Shows a paged, pull-to-refresh list of audit items split into five audit kinds, which the user
 * picks from a drop-down under the title. The current kind is held in current_type, and together
 * with sortCode, sortType and currentPage it decides every list request: the customer-merge kind
 * calls findCustMergeList, and all others call getAuditList with the kind as action. Picking a new
 * kind resets the sort to that kind's default, reloads filter parameters through findParams,
 * detaches any sort or filter panel and fetches page 0. Tapping a row opens a detail screen chosen
 * by the same kind.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditCustMergeInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditPostPoneInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核中心
 */
public class AuditCenterView extends BaseListView {

    /**
     * Public and static, so any code may set it to make the next OnResume reload page 0. OnResume
     * clears it after reloading, and init sets it so the first resume also reloads.
     */
    public static boolean Refresh=true;//刷新
    private View divider_top;
    private FilterItemPopupWindow typeItemPopupWindow;//标题栏下方拉框
    /**
     * Each entry is {label, request key}, and its index lines up with sortItemList, so the kind at
     * position n takes its default sort from sortItemList entry n.
     */
    private List<Object[]> list_title=new ArrayList<>();
    private String current_type="";
    private List<SortItem> sortItemList = new ArrayList<>();

    @Override
    public void init(Context context, View view, Obj_page_view pageView) {
        super.init(context, view, pageView);
        Refresh=true;
        // Empties the shared static search item list before the first request; the same is done
        // whenever the kind changes.
        if(FQUtils.searchItemList!=null){
            FQUtils.searchItemList.clear();
        }
        initView("审核中心", "暂无数据", (parent, view1, position, id) -> {
            // position indexes the list directly. The contract, order and payment detail screens
            // get the id plus authStatus, passed as -1 when it is null. The postpone and merge
            // screens get the id alone, and a kind outside the five keys opens nothing.
            Bean_audit bean=(Bean_audit) list.get(position);
            if(current_type.equals("findContractAuthListPage")) {
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new ContractDetailsView(),R.layout.app_hyx_contract_details,"",new Object[]{bean.getId(),bean.getAuthStatus()!=null?bean.getAuthStatus():-1}));
            }else if (current_type.equals("findOrderAuthListPage")){
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new OrderFormDetailsView(),R.layout.app_hyx_order_form_details,"", new Object[]{bean.getId(), bean.getAuthStatus() != null ? bean.getAuthStatus() : -1}));
            }else if (current_type.equals("findSaleAuthListPage")){
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new AuditBackMoneyInfo(),R.layout.fq_audit_bkmoney_details,"回款审核", new Object[]{bean.getId(), bean.getAuthStatus() != null ? bean.getAuthStatus() : -1}));
            }else if (current_type.equals("findCustFollowAuthListPage")) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AuditPostPoneInfo(), R.layout.fq_audityq_details, "延期审核", new Object[]{bean.getId()}));
            }else if (current_type.equals("findCustMergeList")) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AuditCustMergeInfo(), R.layout.fq_cust_merge_details, "合并审核", new Object[]{bean.getId()}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops paging once the loaded rows reach the reported total. With total 20 and 20
                // rows, a toast is shown and the refresh spinner is closed. With total 45 and 20
                // rows, currentPage goes from 0 to 1 and the next page is requested.
                if(total<=list.size()){
                    Utils_alert.showToast(context,"没有更多数据");
                    listView.onRefreshComplete();
                }else{
                    currentPage++;
                    if(current_type.equals("findCustMergeList")){
                        HandlerNet_hyx.findCustMergeList(context,sortCode,sortType,currentPage);
                    }else{
                        HandlerNet_hyx.getAuditList(context,current_type,sortCode,sortType,currentPage);
                    }
                }
            }
        });
        divider_top = view.findViewById(R.id.divider_top);

        titleBar.setViewVisible(true, true, false, false, false).setTitleTvText(context.getString(R.string.audit_center)).setLeftImage(R.drawable.back).setRight1Image(R.drawable.search_2).setLeftIvBackground(R.drawable.touch_ripple_has_board).setRightIv1Background(R.drawable.touch_ripple_has_board);
        list_title.add(new Object[]{"合同审核","findContractAuthListPage"});
        list_title.add(new Object[]{"订单审核","findOrderAuthListPage"});
        list_title.add(new Object[]{"回款审核","findSaleAuthListPage"});
        list_title.add(new Object[]{"延期审核","findCustFollowAuthListPage"});
        list_title.add(new Object[]{"客户合并审核","findCustMergeList"});

        //排序
        sortItemList.add(new SortItem("signDate", "签约日期", true));
        sortItemList.add(new SortItem("tradeDate", "交易日期", true));
        sortItemList.add(new SortItem("saleTime", "回款日期", true));
        sortItemList.add(new SortItem("inputDate", "申请日期", true));
        // The postpone and merge kinds both default to inputDate, so this entry repeats the one
        // above to keep five entries for five kinds.
        sortItemList.add(new SortItem("inputDate", "申请日期", true));

        titleBar.getTitleTextView().setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
        titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        // Replaces the string-resource title set above with the first kind's label. The down arrow
        // is a compound drawable that showFilterPopupWindow switches to up while the popup is
        // shown.
        titleBar.setTitleTvText(String.valueOf(list_title.get(0)[0]));
        typeItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        typeItemPopupWindow.initData(context,list_title);
        // Restores the down arrow on every dismissal, whether it comes from a pick or from
        // showFilterPopupWindow's toggle.
        typeItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        typeItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type=String.valueOf(list_title.get(position)[1]);
                // Sort and filter parameters reset only when the kind actually changes. Re-picking
                // the same kind keeps the current sort but still reloads from page 0 below.
                if(!current_type.equals(type)){
                    current_type=type;
                    if(FQUtils.searchItemList!=null){
                        FQUtils.searchItemList.clear();
                    }
                    sortCode = sortItemList.get(position).getSortCode();
                    sortType = 1;
                    findParams();
                }
                typeItemPopupWindow.dismiss();
                titleBar.getTitleTextView().setText(list_title.get(position)[0]+"");
                currentPage=0;
                adapter.action=current_type;
                if(current_type.equals("findCustMergeList")){
                    HandlerNet_hyx.findCustMergeList(context,sortCode,sortType,currentPage);
                }else{
                    HandlerNet_hyx.getAuditList(context,current_type,sortCode,sortType,currentPage);
                }
                // Panels built for the previous kind are detached from their parent and nulled.
                // The parent must be a ConstraintLayout, or the cast throws.
                if(filter_sort!=null){
                    ((ConstraintLayout)filter_sort.getParent()).removeView(filter_sort);
                    filter_sort=null;
                }
                if(filterRightView!=null){
                    ((ConstraintLayout)filterRightView.getParent()).removeView(filterRightView);
                    filterRightView=null;
                }
            }
        });
        sortCode="sign_date";
        sortType=1;
        current_type=String.valueOf(list_title.get(0)[1]);
        // The initial request uses the first kind with its sortItemList code, signDate, and
        // sortType 1.
        sortCode = sortItemList.get(0).getSortCode();
        adapter.action=current_type;
        HandlerNet_hyx.getAuditList(context,current_type,sortCode,sortType,currentPage);
        findParams();
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // Pull-down and resume reloads always restart from page 0 with the current kind, sort code
        // and sort type.
        currentPage = 0;
        if(current_type.equals("findCustMergeList")){
            HandlerNet_hyx.findCustMergeList(context,sortCode,sortType,currentPage);
        }else{
            HandlerNet_hyx.getAuditList(context,current_type,sortCode,sortType,currentPage);
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        if(Refresh){
            OnReflush();
            Refresh=false;
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_title:
                showFilterPopupWindow();
                break;
            case R.id.ll_sort:

                show_hyxsort(sortCode,current_type);
                break;
            case R.id.ll_filter:
                show_filter();
                break;
            // Opens the search screen with the source tag auditCenter, -1 and the current kind.
            case R.id.iv_right_1:
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new SearchViewSecondV(),R.layout.app_hyx_search,new Object[]{"auditCenter", -1, current_type}));
                break;
        }

    }

    public void showFilterPopupWindow(){
        if (!typeItemPopupWindow.isShowing()) {
            // Before showing the popup, sizes its dismiss area with
            // calculatePopupWindowDismissHeight, using 51 dp plus the item list's current height.
            // A tap while the popup is open just dismisses it.
            typeItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.calculatePopupWindowDismissHeight(context, (int) (UiUtils.dpToPx(context, 51) + typeItemPopupWindow.lv_item.getHeight()))));
            typeItemPopupWindow.showAsDropDown(divider_top);
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            typeItemPopupWindow.dismiss();
        }
    }

    /**
     * 各个审核界面的筛选参数
     */
    public void findParams(){
        // page stays -1 only if current_type matches none of the five keys. The contract, order
        // and payment kinds load their filter parameters through findAuthParamList with codes 4, 5
        // and 6.
        int page=-1;

        if(current_type.equals("findContractAuthListPage")){
            page=4;
        }else if(current_type.equals("findOrderAuthListPage")){
            page=5;
        }else if(current_type.equals("findSaleAuthListPage")){
            page=6;
        }else if(current_type.equals("findCustFollowAuthListPage") || current_type.equals("findCustMergeList")){
            FQUtils.handler_auditCenter(current_type);
            return;
        }
        FQUtils.handler_filter(context,"findAuthParamList",page);
    }
}
