/*
 * Shows one list of customer-related records (contacts, follow-ups, opportunities, contracts,
 * orders, reviews, calls, logs, payments), chosen by the title string passed in the page
 * arguments. init reads the arguments and wires item clicks and pull-to-refresh. OnResume sends
 * the request matching the title whenever the static Refresh flag is set. HandlerNet takes the
 * response by its tag, converts the "data" payload into bean objects and hands them to
 * updateListView. Item clicks and the add icon open detail or edit pages, and most of them set
 * Refresh so the list reloads on return; the title must match the same literals in init,
 * HandlerClick, OnResume and the click routing.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.Bean_CustLog;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditFollow;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditSaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitAIResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class FQAllListView extends BaseListView {

    /**
     * Static, so one flag is shared by every instance of this view. It is set true before opening
     * pages that may change data and cleared by OnResume when it starts a reload; init also sets
     * it so the first OnResume always loads.
     */
    public static boolean Refresh = true;
    /**
     * Taken from argument 1 and passed to setViewVisible, which decides whether the add icon in
     * the title bar shows.
     */
    private boolean mShowAdd = false;
    /**
     * Paging object saved from the last custInfoLogList response. Pull-up sends it for both the
     * "客户动态" and the "客户日志" lists, while a reload in OnResume sends null instead.
     */
    private JSONObject pageJsonObject;
    /**
     * Selects the request, the response handling, the click target and the add page. It must be
     * non-null once the list is used, because equals, contains and the switch on it would throw on
     * null.
     */
    public String title;
    //客户id
    public String mCustomerId;
    public String mCustomerName;
//商机id
    public String mBusinessOppId;
    public String mBusinessOppName;
    /**
     * Forwarded both to the adapter and to the contact detail page.
     */
    public Boolean showphone_thump = false;

    @Override
    public void init(Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);
        Refresh = true;
        // A null objPageView only shows a toast; title stays null, so nothing else in this class
        // may run on that page.
        if(objPageView != null){
            // Expected argument order: 0 title, 1 add flag, 2 phone flag, 3 customer id, 4
            // customer name, and optionally 5 opportunity id and 6 opportunity name. Argument 1 is
            // cast to primitive boolean, so a null there throws, and fewer than 5 arguments throws
            // as well.
            title = (String) objPageView.getArgs()[0];
            mShowAdd = (boolean)objPageView.getArgs()[1];
            showphone_thump = (Boolean) objPageView.getArgs()[2];
            mCustomerId = (String)objPageView.getArgs()[3];
            mCustomerName = (String)objPageView.getArgs()[4];
            // Requires at least 7 arguments. With exactly 6, argument 5 is ignored and
            // mBusinessOppId stays null, and that null is then passed to custBusinessFollow and
            // custInfoOrder.
            if(objPageView.getArgs().length > 6){
                mBusinessOppId = (String)objPageView.getArgs()[5];
                mBusinessOppName = (String)objPageView.getArgs()[6];
            }
            view.findViewById(R.id.ll_sort).setVisibility(View.GONE);
            view.findViewById(R.id.ll_filter).setVisibility(View.GONE);
            view.findViewById(R.id.divider_2).setVisibility(View.GONE);
            // Item clicks pick their target page from the runtime class of the clicked adapter
            // item, not from the title.
            initView("", "", new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Object o = adapter.getItem(i);
                    if (o instanceof ContactsBeanResponseSecondV) {
                        // Refresh is set for contacts, opportunities, contracts or orders and
                        // payments, but not for follow-ups, reviews or calls, so returning from
                        // those detail pages does not reload the list.
                        Refresh = true;
                        ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                new ContactsDetailsViewSecondV(),
                                R.layout.app_hyx_contacts_details_second_v,
                                "",
                                new Object[]{
                                        mCustomerId,
                                        ((ContactsBeanResponseSecondV)o).getTscidId(),
                                        showphone_thump
                                }));
                    }else if (o instanceof DownRecordBeanResponseSecondV) {
                        ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                new DownRecordDetailsViewSecondV(),
                                R.layout.app_hyx_down_record_details_second_v,
                                "跟进记录详情",
                                new Object[]{((DownRecordBeanResponseSecondV)o).getId()}));
                    }else if (o instanceof BusinessOppBeanResponse) {
                        Refresh = true;
                        ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                new BusinessOppDetailsView(),
                                R.layout.app_hyx_business_opp_details,
                                "",
                                new Object[]{((BusinessOppBeanResponse)o).getId()}));
                    }else if (o instanceof ContractOrOrderFormBeanResponse) {
                        Refresh = true;
                        // Contracts and orders share one bean class. Only the exact title "合同"
                        // opens contract details; "订单" and "合同详情-全部订单" both fall to the order
                        // detail page.
                        if (title.equals("合同")){
                            ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                    new ContractDetailsView(),
                                    R.layout.app_hyx_contract_details,
                                    "",
                                    new Object[]{((ContractOrOrderFormBeanResponse)o).getId()}));

                        }else {
                            ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                    new OrderFormDetailsView(),
                                    R.layout.app_hyx_order_form_details,
                                    "",
                                    new Object[]{((ContractOrOrderFormBeanResponse)o).getId()}));
                        }
                    }else if (o instanceof ReviewBeanResponse) {
                        ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                new ReviewDetailsView(),
                                R.layout.app_hyx_review_details,
                                "点评详情",
                                new Object[]{o}));
                    }else if (o instanceof Bean_CustLog) {
                        // log entries have no detail page
                    }else if (o instanceof CallRecordBeanResponseSecondV) {
                        CallRecordBeanResponseSecondV call = (CallRecordBeanResponseSecondV) o;
                        // getDataresource must not be null here. Source "9" opens WaitAIResAssign
                        // with the call id plus fixed values; every other source opens the usual
                        // call detail page, which also receives the customer id.
                        if (call.getDataresource().equals("9")) {
                            // aicall
                            ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                    new WaitAIResAssign(),
                                    R.layout.fq_aicall_info,
                                    "通话详情",
                                    new Object[]{call.getId(), -1, 0, 5}));
                        } else {
                            ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                    new CallRecordDetailsViewSecondV(),
                                    R.layout.app_hyx_call_record_details_second_v,
                                    "通话记录详情",
                                    new Object[]{call.getId(), mCustomerId}));
                        }
                    }else if (o instanceof Bean_saleMoney) {
                        Refresh = true;
                        ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                                new AuditBackMoneyInfo(),
                                R.layout.fq_audit_bkmoney_details,
                                "回款详情",
                                new Object[]{((Bean_saleMoney)o).getId()}));
                    }
                }
            }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // Pull-down only stops the spinner, because reloading happens solely through
                    // OnResume and the Refresh flag.
                    listView.onRefreshComplete();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // Only the two log lists can load further pages, each passing the saved
                    // pageJsonObject. Every other list just ends the pull-up animation.
                    if (title.equals("客户动态")) {
                        HandlerNet_shuzhi.getCustLog(context, mCustomerId,pageJsonObject);
                    }else if (title.equals("客户日志")) {
                        HandlerNet_hyx.custInfoLogList(context, mCustomerId, 1, pageJsonObject);
                    }else {
                        listView.onRefreshComplete();
                    }

                }
            });
            // Layout style 2 applies to every list here. The "orderForm" action is set only for
            // the two order titles.
            adapter.layoutStyle = 2;
            adapter.showphone_thump = showphone_thump;
            if (title.equals("订单") || title.equals("合同详情-全部订单")) {
                adapter.action = "orderForm";
            }

            // Only the displayed text is renamed. The title field keeps "合同详情-全部订单" because the
            // routing and requests still match on it.
            String titleText = title.replace("合同详情-全部订单", "订单");
            titleBar.setViewVisible(true, mShowAdd, false, false, false)
                    .setTitleTvText(titleText)
                    .setLeftImage(R.drawable.back)
                    .setRight1Image(R.drawable.add)
                    .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                    .setRightIv1Background(R.drawable.touch_ripple_has_board);
        }else {
            Utils_alert.showToast(context, "数据错误");
        }
    }

    @Override
    public void HandlerClick(final int id) {
        super.HandlerClick(id);
        // The title is tested with contains in this order, so "合同详情-全部订单" contains "合同" and opens
        // EditContract before the "订单" branch is reached. The follow-up branch reads
        // FQUtils.currentCustInfo, which must already be set; status 4 sends true.
        if (id == R.id.iv_right_1){
            Refresh = true;
            if (title.contains("联系人")){
                // With an empty list the new contact gets 1 and false as its fourth and sixth
                // arguments; with one or more rows it gets 0 and true.
                int size = list.size();
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditCust(),
                        R.layout.fq_edit_common,
                        "新建联系人",
                        new Object[]{5, mCustomerId, "", size == 0? 1: 0, "", size > 0? true:false}));
            }else if (title.contains("跟进记录")){
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditFollow(),
                        R.layout.fq_cust_gj,
                        "客户跟进",
                        new Object[]{FQUtils.currentCustInfo.getStatus() == 4? true : false, mCustomerId, mCustomerName}));
            }else if (title.contains("商机")){
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditBs(),
                        R.layout.fq_edit_common,
                        "新增商机",
                        new Object[]{"", mCustomerId, mCustomerName}));
            }else if (title.contains("合同")) {
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditContract(),
                        R.layout.fq_edit_common,
                        "新增合同",
                        new Object[]{mCustomerId}));
            }else if (title.contains("订单")) {
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditOrder(),
                        R.layout.fq_edit_common,
                        "新增订单",
                        new Object[]{mCustomerId}));
            }else if (title.contains("回款记录")) {
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new EditSaleMoney(),
                        R.layout.fq_edit_common,
                        "新增回款",
                        new Object[]{"", mCustomerId}));
            }else if (title.contains("点评")) {
                ((BaseActivity)(context)).launchActivity(PublicActivity.class, new Obj_page_view(
                        new NewCommentViewSecondV(),
                        R.layout.app_hyx_new_comment_second_v,
                        "",
                        new Object[]{mCustomerId}));
            }
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        //刷新数据
        if (Refresh) {
            // Page counter and rows are reset before the request, so a reload starts from the
            // first page with no leftover rows.
            currentPage = 0;
            Refresh = false;
            list.clear();
            // Each case sends one request whose reply arrives later in HandlerNet under a matching
            // tag. A title with no case sends nothing and leaves the cleared list empty.
            switch (title) {
                case "商机":
                    HandlerNet_hyx.custInfoBusiness(context, mCustomerId, 1);
                    break;
                case "合同":
                    HandlerNet_hyx.custInfoContract(context, mCustomerId, 1);
                    break;
                case "联系人":
                    HandlerNet_hyx.custInfoContacts(context, mCustomerId, 1);
                    break;
                case "跟进记录":
                    HandlerNet_hyx.custBusinessFollow(context, mCustomerId, mBusinessOppId, 1);
                    break;
                case "通话记录":
                    HandlerNet_hyx.custInfoCall(context, mCustomerId, 1);
                    break;
                case "订单":
                    HandlerNet_hyx.custInfoOrder(context, mCustomerId, mBusinessOppId, 1);
                    break;
                case "合同详情-全部订单":
                    // Passes the value from argument 3 and expects a whole contract detail back,
                    // not a list page.
                    HandlerNet_hyx.getContractInfo(context, mCustomerId);
                    break;
                case "点评":
                    HandlerNet_hyx.custInfoReview(context, mCustomerId, 1);
                    break;
                case "客户动态":
                    // The page object is null on reload, unlike pull-up, which sends the saved
                    // pageJsonObject.
                    HandlerNet_shuzhi.getCustLog(context, mCustomerId, null);
                    break;
                case "客户日志":
                    HandlerNet_hyx.custInfoLogList(context, mCustomerId, 1, null);
                    break;
                case "回款记录":
                    HandlerNet_hyx.custInfoSaleMoney(context, mCustomerId);
                    break;
            }
        }
    }

    @Override
    public void HandlerNet(String TAG, JSONObject jsonObject) {
        super.HandlerNet(TAG, jsonObject);
        // The refresh indicator is stopped for every tag before any parsing, so a parse failure
        // below still leaves the list usable.
        listView.onRefreshComplete();
        // Every branch except getCustLog reads "data" as an object holding a "list" array.
        // getCustLog instead reads "data" itself as an array on its own branch.
        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
        if (TAG.equals("custInfoContacts")) {
            //联系人
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), ContactsBeanResponseSecondV.class));

        }else if (TAG.equals("custBusinessFollow")) {
            //跟进记录
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), DownRecordBeanResponseSecondV.class));

        }else if (TAG.equals("custInfoBusiness")) {
            //商机
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), BusinessOppBeanResponse.class));

        }else if (TAG.equals("custInfoContract")) {
            //合同
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), ContractOrOrderFormBeanResponse.class));

        }else if (TAG.equals("custInfoOrder")) {
                //订单
                updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), ContractOrOrderFormBeanResponse.class));

        }else if (TAG.equals("custInfoReview")) {
            //点评
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), ReviewBeanResponse.class));

        }else if (TAG.equals("custInfoLogList")) {
            // Saved so the next pull-up on a log list asks for the following page.
            pageJsonObject = dataJSONObject.getJSONObject("page");
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), Bean_CustLog.class));
        }else if (TAG.equals("custInfoCall")) {
            //通话记录
            List<Object> data = new ArrayList<>();
            JSONArray jsonArray = dataJSONObject.getJSONArray("list");
            // Calls are converted one at a time so items that fail to convert are skipped and
            // start times can be normalized.
            for(int i = 0; i < jsonArray.length(); i++){
                CallRecordBeanResponseSecondV item = (CallRecordBeanResponseSecondV) FQJsonToObj.JsonToObj(jsonArray.getJSONObject(i), CallRecordBeanResponseSecondV.class);
                if(item == null) continue;
                // Rewrites only start times that are non-empty, all digits and not starting with
                // "20". A value such as "20240101" already starts with "20" and is left as is,
                // while a value like "1600000000000" is parsed as a long and formatted.
                if (!TextUtils.isEmpty(item.getStartTime()) && item.getStartTime().startsWith("20") == false && Utils.isnum(item.getStartTime())) {
                    item.setStartTime(Utils.getDateToString(Long.parseLong(item.getStartTime()), "yyyy-MM-dd HH:mm:ss"));
                }
                data.add(item);
            }
            updateListView(data);
        }else if (TAG.equals("custInfoSaleMoney")) {
            updateListView(FQJsonToObj.JsonToObj(dataJSONObject.getJSONArray("list"), Bean_saleMoney.class));
        }else if (TAG.equals("getContractInfo")) {
            ContractDetailsBeanResponse contractDetailsBeanResponse = (ContractDetailsBeanResponse) FQJsonToObj.JsonToObj(dataJSONObject, ContractDetailsBeanResponse.class);
            // Only the contract's order list is shown; the rest of the contract detail is
            // discarded.
            updateListView(contractDetailsBeanResponse.getOrderList());
        }else if (TAG.equals("getCustLog")) {
            // For this tag the rows come straight from the top-level "data" array.
            updateListView(jsonObject.getJSONArray("data").toJavaList(Bean_CustLog.class));

        }
    }

    @Override
    public boolean HandlerNetErr(String TAG, JSONObject jsonObject, int retMessage) {
        // listView is checked for null here, unlike in HandlerNet, and the parent's return value
        // is passed through unchanged.
        if (listView != null) {
            listView.onRefreshComplete();
        }
        return super.HandlerNetErr(TAG, jsonObject, retMessage);
    }
}
