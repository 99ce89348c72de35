/*
 * Runs a keyword search over one of several server-side paged lists and opens a detail screen for
 * the row the user taps. init reads the list kind, customer type and audit action from the page
 * arguments. It then wires the pull-to-refresh list, the condition popup and the search box.
 * search, pull-down, pull-up and OnReflush all set currentPage and call handler_search, which maps
 * kind to an action name and sends it through HandlerNet_hyx or HandlerNet_shuzhi. HandlerNet
 * matches the same action names, parses data.list into the right bean class, and passes the rows
 * to update, which replaces or appends to listarr. The static Refresh flag, set before some detail
 * screens open, makes OnResume repeat the search.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.ILoadingLayout;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustRemoveDupliBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditCustMergeInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditPostPoneInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitAIResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.feature.workbench.shuzhi.AICustInfo;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCust;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiSeaCust;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SearchViewSecondV extends BaseView {

    /**
     * tv_condition shows the label of the chosen search condition and, through HandlerClick, opens
     * the condition popup.
     */
    private TextView tv_condition;
    private EditText et;
    private TextView tv_search;
    private PullToRefreshListView listView;
    private View divider_top;
    private ViewStub defaultImg;

    /**
     * Dropdown listing the search conditions; it is shown below divider_top and its rows set
     * conditionValue.
     */
    private FilterItemPopupWindow filterItemPopupWindow;
    /**
     * Each entry is an Object[] with the label at index 0 and the value sent to the server at
     * index 1.
     */
    private List<Object[]> filterItemList = new ArrayList<>();
    /**
     * Condition value sent with every request; it stays null when no condition list is available.
     */
    public String conditionValue;
    private ViewStub first_cus_remove_duplication_layout;
    /**
     * kind picks the action name in handler_search, the adapter layout and part of the item-click
     * routing.
     */
    private String kind;//判断请求数据的类别
    public int customerType; //客户状态类别
    /**
     * Used as the action name for auditCenter searches, so HandlerNet tests it first; it also
     * picks the detail screen for Bean_audit rows.
     */
    public String auditKind = ""; //审核类别
    /**
     * Static, so one flag is shared by every instance: detail screens opened from here set it, and
     * OnResume reloads and clears it.
     */
    public static boolean Refresh = true;

    /**
     * Raw list shared with the adapter; it holds beans of whichever class HandlerNet parsed for
     * the current action.
     */
    private List listarr = new ArrayList<>();
    private Adapter_hyx adapter = null;

    @Override
    public void init(final Context context, View rootView, Obj_page_view pageView) {
        super.init(context, rootView, pageView);

        // Clearing the shared flag stops a value left by an earlier screen from triggering a
        // reload in OnResume.
        Refresh = false;

        // Without at least one argument there is no kind, so the method stops after the toast and
        // nothing else is wired.
        if (pageView == null || pageView.getArgs().length <= 0) {
            Utils_alert.showToast(context, "数据错误");
            return;
        }
        // args[0] must be a String; args[1] is unboxed from an Integer, and any other type throws
        // ClassCastException. Absent optional arguments leave customerType at 0 and auditKind
        // empty.
        kind = (String) pageView.getArgs()[0];
        if (pageView.getArgs().length > 1) {
            customerType = (int) pageView.getArgs()[1];
        }
        if (pageView.getArgs().length > 2) {
            auditKind = (String) pageView.getArgs()[2];
        }
        tv_search = (TextView) rootView.findViewById(R.id.tv_search);
        tv_condition = (TextView) rootView.findViewById(R.id.tv_condition);
        et = (EditText) rootView.findViewById(R.id.et);
        // Focus goes to the search box so the user can type at once.
        et.requestFocus();
        divider_top = rootView.findViewById(R.id.divider_top);
        defaultImg = (ViewStub) rootView.findViewById(R.id.default_img);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // BOTH turns on pull-down (reload the first page) and pull-up (next page). Pull-up can
        // later switch this to DISABLED.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        // The proxy with (false, true) covers only the bottom loading view, so these labels apply
        // to pull-up loading.
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("松开加载");
        // Layout variant 4 is used for auditCenter lists and 1 for all others. The adapter gets
        // listarr itself, so rows change when update calls notifyDataSetChanged.
        adapter = new Adapter_hyx(context, listarr, kind.equals("auditCenter") ? 4 : 1);
        // The adapter needs the audit action (or the order kind) as well as the layout, so that
        // rows for different lists can differ.
        adapter.action = kind.equals("orderForm") ? "orderForm" : auditKind;
        // Rows are routed by the class of the tapped bean, which HandlerNet picked from the
        // request action.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch launches a PublicActivity and passes an Obj_page_view made of a
                // detail view, its layout, a title and that view's arguments.
                Object obj = adapter.getItem(position);
                if (obj instanceof DownRecordBeanResponseSecondV) {
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new DownRecordDetailsViewSecondV(),
                                    R.layout.app_hyx_down_record_details_second_v,
                                    "跟进记录详情",
                                    new Object[]{((DownRecordBeanResponseSecondV) obj).getId()}
                            ));
                } else if (obj instanceof BusinessOppBeanResponse) {
                    // Setting Refresh before the detail screen opens makes OnResume rerun the
                    // current search from page 0 when the user returns. The same is done for
                    // contracts, orders and payments.
                    SearchViewSecondV.Refresh = true;
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new BusinessOppDetailsView(),
                                    R.layout.app_hyx_business_opp_details,
                                    "",
                                    new Object[]{((BusinessOppBeanResponse) obj).getId()}));
                } else if (obj instanceof ContractOrOrderFormBeanResponse) {
                    // A ContractOrOrderFormBeanResponse row can come from either list. kind tells
                    // them apart: contract opens the contract detail and every other kind opens
                    // the order detail.
                    SearchViewSecondV.Refresh = true;
                    if (kind.equals("contract")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new ContractDetailsView(),
                                        R.layout.app_hyx_contract_details,
                                        "",
                                        new Object[]{((ContractOrOrderFormBeanResponse) obj).getId()}));
                    } else {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new OrderFormDetailsView(),
                                        R.layout.app_hyx_order_form_details,
                                        "",
                                        new Object[]{((ContractOrOrderFormBeanResponse) obj).getId()}));
                    }
                } else if (obj instanceof CallRecordBeanResponseSecondV) {
                    // Call records from data resource "9" open the AI call detail screen with
                    // fixed extra arguments. All other calls open the normal call detail with the
                    // call id and customer id.
                    CallRecordBeanResponseSecondV bean = (CallRecordBeanResponseSecondV) obj;
                    if (bean.getDataresource().equals("9")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new WaitAIResAssign(),
                                        R.layout.fq_aicall_info,
                                        "通话详情",
                                        new Object[]{bean.getId(), -1, 0, 5}
                                ));
                    } else {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new CallRecordDetailsViewSecondV(),
                                        R.layout.app_hyx_call_record_details_second_v,
                                        "通话记录详情",
                                        new Object[]{bean.getId(), bean.getCustomerId()}
                                ));
                    }
                } else if (obj instanceof Bean_saleMoney) {
                    // Rows of this class appear only for saleMoney searches, because only
                    // findSaleMoneyListPage results are parsed into Bean_saleMoney.
                    SearchViewSecondV.Refresh = true;
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new AuditBackMoneyInfo(),
                                    R.layout.fq_audit_bkmoney_details,
                                    "回款详情",
                                    new Object[]{((Bean_saleMoney) obj).getId()}
                            ));
                } else if (obj instanceof CustomerBeanResponseSecondV) {
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new Cust_Info(),
                                    R.layout.fq_cust_info,
                                    new Object[]{((CustomerBeanResponseSecondV) obj).getResCustId(), 2}
                            ));
                } else if (obj instanceof Bean_audit) {
                    // Audit rows carry no type of their own, so auditKind picks the screen. A null
                    // auth status is sent as -1 for contracts and orders, and passed through as is
                    // for the other audit kinds. An auditKind that matches none of the branches
                    // opens nothing.
                    Bean_audit bean_audit = ((Bean_audit) obj);
                    if (auditKind.equals("findContractAuthListPage")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new ContractDetailsView(),
                                        R.layout.app_hyx_contract_details,
                                        "",
                                        new Object[]{bean_audit.getId(), bean_audit.getAuthStatus() != null ? bean_audit.getAuthStatus() : -1}));
                    } else if (auditKind.equals("findOrderAuthListPage")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new OrderFormDetailsView(),
                                        R.layout.app_hyx_order_form_details,
                                        "",
                                        new Object[]{bean_audit.getId(), bean_audit.getAuthStatus() != null ? bean_audit.getAuthStatus() : -1}));
                    } else if (auditKind.equals("findSaleAuthListPage")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new AuditBackMoneyInfo(),
                                        R.layout.fq_audit_bkmoney_details,
                                        "回款审核",
                                        new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}
                                ));
                    } else if (auditKind.equals("findCustFollowAuthListPage")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new AuditPostPoneInfo(),
                                        R.layout.fq_audityq_details,
                                        "延期审核",
                                        new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}
                                ));
                    } else if (auditKind.equals("findCustMergeList")) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new AuditCustMergeInfo(),
                                        R.layout.fq_cust_merge_details,
                                        "合并审核",
                                        new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}
                                ));
                    }
                } else if (obj instanceof CustRemoveDupliBeanResponseSecondV) {
                    // The customer card opens only when isShowCard allows it; otherwise a
                    // no-permission toast is shown.
                    CustRemoveDupliBeanResponseSecondV bc = (CustRemoveDupliBeanResponseSecondV) obj;
                    if (bc.isShowCard()) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(
                                        new Cust_Info(),
                                        R.layout.fq_cust_info,
                                        new Object[]{bc.getResCustId(), 7, bc.getCustType()}
                                ));
                    } else {
                        Utils_alert.showToast(context, context.getString(R.string.no_data_permission));
                    }
                } else if (obj instanceof Bean_aiCust) {
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new AICustInfo(),
                                    R.layout.ai_cust_info,
                                    new Object[]{((Bean_aiCust) obj).getId()}
                            ));
                } else if (obj instanceof Bean_aiSeaCust) {
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(
                                    new AICustInfo(),
                                    R.layout.ai_cust_info,
                                    new Object[]{((Bean_aiSeaCust) obj).getId()}
                            ));
                }
            }
        });
        // Both directions call handler_search; the results reach HandlerNet, which stops the
        // refresh indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 makes update replace the current rows instead of appending to them.
                currentPage = 0;
                handler_search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // total comes from the last response. For example, with total 45 and 20 rows
                // loaded, page 1 is requested. Once all 45 rows are loaded, pull-up shows the
                // no-more toast and turns pulling off until search sets BOTH again.
                if (total > listarr.size()) {
                    currentPage++;
                    handler_search();
                } else {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });

        // Popup as wide as the screen, with wrap-content height; its list and dismiss area are
        // reached through lv_item and ll_dismiss.
        filterItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        filterItemList = new ArrayList<>();

        // The duplicate-check stub is inflated only for custRemoveDupli, so
        // first_cus_remove_duplication_layout stays null for every other kind. update and search
        // rely on that.
        if (kind.equals("custRemoveDupli")) {
            first_cus_remove_duplication_layout = (ViewStub) rootView.findViewById(R.id.first_cus_remove_duplication_layout);
            first_cus_remove_duplication_layout.setVisibility(View.VISIBLE);
        }

        // The choices are taken from the static FQUtils.search_topList, and the first entry is
        // preselected. With no entries the popup gets an empty list and conditionValue stays null.
        if (FQUtils.search_topList != null && FQUtils.search_topList.size() > 0) {
            filterItemList = FQUtils.search_topList;
            if (filterItemList.size() != 0) {
                tv_condition.setText((String) filterItemList.get(0)[0]);
                conditionValue = (String) filterItemList.get(0)[1];
            }
        } else {
            Utils_alert.showToast(context, "搜索项列表为空");
        }
        // The down arrow marks the popup as closed; showFilterPopupWindow swaps it to up, and the
        // dismiss listener restores it.
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        filterItemPopupWindow.initData(context, filterItemList);
        filterItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        filterItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterItemPopupWindow.dismiss();
                // Choosing a condition clears the keyword. Through the TextWatcher below, that
                // empties the results when currentPage is 0.
                tv_condition.setText(String.valueOf(filterItemList.get(position)[0]));
                if (filterItemList.size() != 0) {
                    conditionValue = (String) filterItemList.get(position)[1];
                } else {
                    Utils_alert.showToast(context, "搜索项列表为空");
                }
                et.setText("");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Every editor action, whatever its actionId, runs search. Returning true consumes the
        // event.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box calls update with no new rows. On page 0 this clears listarr
                // and shows the placeholder image. After a pull-up has moved currentPage past 0,
                // the old rows stay.
                if (TextUtils.isEmpty(s)) {
                    update(null, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // listarr is still empty here, so this call only hides the list and shows the placeholder.
        // No request is sent until a search or a refresh.
        update(listarr, false);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Reloads only when a detail screen opened from here set the flag, then clears it so later
        // resumes do not reload.
        if (Refresh) {
            OnReflush();
        }
        Refresh = false;
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // Reruns the current keyword and condition from the first page, so update replaces the
        // list.
        currentPage = 0;
        handler_search();
    }

    private void search() {
        // The raw text is checked, so only a fully empty box is rejected before any request is
        // made.
        if (TextUtils.isEmpty(getKeyword())) {
            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
            return;
        }
        ((BaseActivity) context).hideSoftInputWindow();
        if (kind.equals("custRemoveDupli")) {
            // The duplicate-check stub is hidden once a real search starts; kind guarantees the
            // stub was inflated.
            first_cus_remove_duplication_layout.setVisibility(View.GONE);
        }
        currentPage = 0;
        // A previous pull-up past the last page may have disabled pulling, so a new search turns
        // both directions back on.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        handler_search();
    }

    public String getKeyword() {
        // Returns the text exactly as typed, without trimming; every request sends it as the
        // keyword.
        return et.getText().toString();
    }

    @Override
    public void HandlerClick(int v_id) {
        super.HandlerClick(v_id);
        switch (v_id) {
            case R.id.tv_condition:
                showFilterPopupWindow();
                break;
        }
    }

    /**
     * 显示筛选条件popup
     */
    public void showFilterPopupWindow() {
        // Opening and closing are toggled by the same click. The dismiss area below the list is
        // sized by UiUtils from 51dp plus the current height of the popup's list.
        if (!filterItemPopupWindow.isShowing()) {
            filterItemPopupWindow.ll_dismiss.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            UiUtils.calculatePopupWindowDismissHeight(context, (int) (UiUtils.dpToPx(context, 51) + filterItemPopupWindow.lv_item.getHeight()))
                    )
            );
            // Anchored under divider_top so the popup drops below the search bar; the keyboard is
            // hidden so it does not cover the list.
            filterItemPopupWindow.showAsDropDown(divider_top);
            tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            ((BaseActivity) context).hideSoftInputWindow();
        } else {
            filterItemPopupWindow.dismiss();
        }
    }

    private void update(List list, boolean isTextChanged) {
        // Page 0 replaces the rows and later pages append. For example, page 0 with 20 rows leaves
        // 20, and page 1 with 20 more leaves 40.
        if (currentPage == 0) {
            listarr.clear();
        }
        // A null list adds nothing, so the empty-text path only clears or keeps the current rows.
        if (list != null) {
            listarr.addAll(list);
        }
        // With no rows, the list and the duplicate-check stub are hidden and the placeholder stub
        // is inflated and shown.
        if (listarr.size() <= 0) {
            listView.setVisibility(View.GONE);
            if (first_cus_remove_duplication_layout != null) {
                first_cus_remove_duplication_layout.setVisibility(View.GONE);
            }
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            defaultImg.setVisibility(View.GONE);
            // The adapter is notified only when rows exist; in the empty case the list view is
            // hidden instead.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps kind to a server action name, which HandlerNet uses to choose the bean class. A kind
     * with no case sends no request.
     */
    public void handler_search() {
        switch (kind) {
            case "orderForm":
                HandlerNet_hyx.handlerSearch(context, "findOrderListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "contract":
                HandlerNet_hyx.handlerSearch(context, "findContractListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "custRemoveDupli":
                HandlerNet_hyx.handlerSearch(context, "findCheckCustListpage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            // auditCenter sends auditKind itself as the action name, which is why HandlerNet tests
            // auditKind first.
            case "auditCenter":
                HandlerNet_hyx.handlerSearch(context, auditKind, conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "businessOpp":
                HandlerNet_hyx.handlerSearch(context, "findBusinessInfoListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "downRecord":
                HandlerNet_hyx.handlerSearch(context, "findFollowListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "callRecord":
                HandlerNet_hyx.handlerSearch(context, "findCallListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "cust":
                HandlerNet_hyx.handlerSearch(context, "findCustListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            case "saleMoney":
                HandlerNet_hyx.handlerSearch(context, "findSaleMoneyListPage", conditionValue, getKeyword(), customerType, currentPage);
                break;
            //智能
            case "aiCust":
                // The AI kinds pass fixed type values instead of customerType. aiCust and aiRes
                // share the custPageList action and differ only in that value (1 vs 4), so both
                // are parsed as Bean_aiCust.
                HandlerNet_shuzhi.handlerSearch(context, "custPageList", conditionValue, getKeyword(), 1, currentPage);
                break;
            case "aiSeaCust":
                HandlerNet_shuzhi.handlerSearch(context, "seaCustList", conditionValue, getKeyword(), -1, currentPage);
                break;
            case "aiRes":
                HandlerNet_shuzhi.handlerSearch(context, "custPageList", conditionValue, getKeyword(), 4, currentPage);
                break;
        }
    }

    @Override
    public void HandlerNet(String action, JSONObject response) {
        super.HandlerNet(action, response);
        // The pull indicator is stopped before any parsing, so it ends even when the action
        // matches no branch.
        listView.onRefreshComplete();
        // data is treated as a JSON object with a list array. total is updated only when the
        // response includes it; otherwise the last value stays and still limits pull-up.
        Object data = response.getJSONObject("data");
        if (((JSONObject) data).containsKey("total")) {
            total = ((JSONObject) data).getInt("total");
        }
        // This is checked first because auditCenter requests use auditKind as their action name.
        // Each later branch matches one action sent by handler_search.
        if (action.equals(auditKind)) {
            List<Bean_audit> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), Bean_audit.class);
            update(listBean, false);
        } else if (action.equals("findCallListPage")) {
            List<CallRecordBeanResponseSecondV> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), CallRecordBeanResponseSecondV.class);
            update(listBean, false);
        } else if (action.equals("findCheckCustListpage")) {
            List<CustRemoveDupliBeanResponseSecondV> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), CustRemoveDupliBeanResponseSecondV.class);
            update(listBean, false);
        } else if (action.equals("findOrderListPage")) {
            List<ContractOrOrderFormBeanResponse> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), ContractOrOrderFormBeanResponse.class);
            update(listBean, false);
        } else if (action.equals("findContractListPage")) {
            List<ContractOrOrderFormBeanResponse> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), ContractOrOrderFormBeanResponse.class);
            update(listBean, false);
        } else if (action.equals("findBusinessInfoListPage")) {
            List<BusinessOppBeanResponse> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), BusinessOppBeanResponse.class);
            update(listBean, false);
        } else if (action.equals("findFollowListPage")) {
            List<DownRecordBeanResponseSecondV> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), DownRecordBeanResponseSecondV.class);
            update(listBean, false);
        } else if (action.equals("findCustListPage")) {
            List<CustomerBeanResponseSecondV> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), CustomerBeanResponseSecondV.class);
            update(listBean, false);
        } else if (action.equals("findSaleMoneyListPage")) {
            List<Bean_saleMoney> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), Bean_saleMoney.class);
            update(listBean, false);
        }else if (action.equals("custPageList")) {
            List<Bean_aiCust> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), Bean_aiCust.class);
            update(listBean, false);
        }else if (action.equals("seaCustList")) {
            List<Bean_aiSeaCust> listBean = FQJsonToObj.JsonToObj(((JSONObject) data).getJSONArray("list"), Bean_aiSeaCust.class);
            update(listBean, false);
        }

    }

    @Override
    public boolean HandlerNetErr(String action, JSONObject response,
                                 int errorType) {
        // On failure the refresh indicator is stopped too, so it does not keep spinning. listarr
        // and currentPage are left unchanged, and super decides how the error is handled.
        listView.onRefreshComplete();
        return super.HandlerNetErr(action, response, errorType);
    }
}
