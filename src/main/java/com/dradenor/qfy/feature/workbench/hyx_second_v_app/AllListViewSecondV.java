/*
 * Shows one of several per-customer lists in a titled RecyclerView screen: logs, reviews,
 * contacts, contracts, orders, payments, opportunities, follow-ups or calls, chosen by the type
 * string given at construction. Callers set the customer, opportunity or contract ids and the
 * add-button flag, then call init(), which builds that kind's list and adapter, sends item clicks
 * to detail screens and sends the title bar's add button to create screens. refresh() clears the
 * list and asks the host activity's presenter for data, passing netCallBack. That callback parses
 * the reply according to its action name and passes the beans to update(), which feeds the adapter
 * and switches the empty-state image. The isRefresh flag lets refresh() load only the first time
 * and again after this view has opened another screen.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCallRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContactsAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContractOrOrderFormAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustomerLogAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxDownRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxReviewAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerLogBeanResponseSecondV;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.SaleMoneyAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.finterface.AdapteItemClick;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllListViewSecondV extends HyxSecondVBaseView implements HyxBaseView.Callback {
    /**
     * The context must be a HyxSecondVersionActivity, because it is cast here and later used for
     * presenter calls, screen launches and phone state; any other context fails this cast. setCb
     * receives this object, which implements HyxBaseView.Callback through loadMore() and refresh()
     * below.
     */
    public AllListViewSecondV(Context mContext, String mType) {
        contentView = initializeView(mContext, R.layout.app_hyx_all_list_second_v);

        this.mContext = mContext;
        this.mType = mType;
        this.activity = (HyxSecondVersionActivity) mContext;

        titleBar = contentView.findViewById(R.id.titleBar);

        rv = contentView.findViewById(R.id.rv);

        defaultImg = contentView.findViewById(R.id.default_img);

        setCb(this);
    }

    /**
     * Customer id and name, sent as request parameters and forwarded to detail and create screens;
     * they stay null unless setForCustomer runs before refresh().
     */
    public String mCustomerId;
    public String mCustomerName;
    /**
     * Opportunity id, sent along with the customer id in the follow-up and order list requests.
     */
    public String mBusinessOppId;
    public String mBusinessOppName;
    /**
     * Read by the orderForm kind only when mCustomerId is empty; refresh() then fetches this
     * contract's details and shows its orders.
     */
    public String mContractId;
    /**
     * Every switch in init(), update(), refresh() and the title-bar handler dispatches on this
     * value. A value that none of them names gets an empty title, no add button and no request.
     */
    public String mType;

    private HyxSecondVersionActivity activity;

    /**
     * Passed to the contacts adapter once in init() and to the contact detail screen on each
     * click, so it must be set before init() to affect the list.
     */
    public Boolean showphone_thump = false;

    private List<CustomerLogBeanResponseSecondV> customerLogList;
    private HyxCustomerLogAdapterSecondV hyxCustomerLogAdapter;
    /**
     * Holds the last "page" object from a log reply. Only custInfoLog replies set it, and both the
     * end-of-list check in update() and the load() request built in init() read it.
     */
    private JSONObject pageJsonObject;

    private List<ReviewBeanResponse> reviewList;
    private HyxReviewAdapter hyxReviewAdapter;

    private List<ContactsBeanResponseSecondV> contactsList;
    private HyxContactsAdapterSecondV hyxContactsAdapter;

    private List<ContractOrOrderFormBeanResponse> contractList;
    private HyxContractOrOrderFormAdapter hyxContractAdapter;

    private List<ContractOrOrderFormBeanResponse> orderFormList;
    private HyxContractOrOrderFormAdapter hyxOrderFormAdapter;

    /**
     * Starts as an empty list, but init() replaces it for the saleMoney kind, and that new list is
     * the one given to SaleMoneyAdapter.
     */
    private List<Bean_saleMoney> saleMoneyList=new ArrayList<>();
    private SaleMoneyAdapter saleMoneyAdapter;

    private List<BusinessOppBeanResponse> businessOppList;
    private HyxBusinessOppAdapter hyxBusinessOppAdapter;

    private List<DownRecordBeanResponseSecondV> downRecordList;
    private HyxDownRecordAdapterSecondV hyxDownRecordAdapter;

    private List<CallRecordBeanResponseSecondV> callRecordList;
    private HyxCallRecordAdapterSecondV hyxCallRecordAdapter;

    //外层是否需要刷新数据
    private boolean isRefresh = true;

    /**
     * One callback serves every load method below. The "action" value in the result map decides
     * which bean class the "list" array is parsed into.
     */
    ICallBack netCallBack = new ICallBack() {
        @Override
        public void complete(Map<String, Object> request_res_mp) {
            try {
                // All parse failures, including a missing "list" or "page" key, land in the catch
                // below. The list is then redrawn with whatever it still holds.
                String action = (String) request_res_mp.get("action");
                String responseBody = (String) request_res_mp.get("responseBody");
                JSONObject resJson = new JSONObject(responseBody);
                int result = resJson.getInt("result");
                // Only result 1 carries list data. When "data" is missing or is not an object,
                // update() is not called at all.
                if (result == 1) {
                    if (resJson.has("data")) {
                        Object dataObject = resJson.get("data");
                        if (dataObject instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) dataObject;
                            // Each branch parses into the bean for one list kind, but update()
                            // dispatches on mType, not on action. The reply's action must
                            // therefore match this view's type, e.g. custInfoContract for
                            // "contract".
                            if (action.equals("custInfoContacts")) {
                                //联系人
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), ContactsBeanResponseSecondV.class));
                            } else if (action.equals("custInfoFollow")) {
                                //跟进记录
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), DownRecordBeanResponseSecondV.class));
                            } else if (action.equals("custInfoBusiness")) {
                                //客户商机
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), BusinessOppBeanResponse.class));
                            } else if (action.equals("custInfoContract")) {
                                //合同
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), ContractOrOrderFormBeanResponse.class));
                            } else if (action.equals("custInfoOrder")) {
                                //订单
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), ContractOrOrderFormBeanResponse.class));
                            } else if (action.equals("custInfoReview")) {
                                //点评
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), ReviewBeanResponse.class));
                            } else if (action.equals("custInfoLog")) {
                                //客户日志
                                pageJsonObject = jsonObject.getJSONObject("page");
                                // pageJsonObject is stored before update() so that the paging
                                // check there compares against this reply's totalResult.
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), CustomerLogBeanResponseSecondV.class));
                            } else if (action.equals("custInfoCall")) {
                                //电话记录
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), CallRecordBeanResponseSecondV.class));
                            }else if(action.equals("theContractDetails")){
                                //订单的选合同
                                ContractDetailsBeanResponse contractDetailsBeanResponse = (ContractDetailsBeanResponse) FQJsonToObj.JsonToObj(jsonObject, ContractDetailsBeanResponse.class);
                                // This reply is one object rather than a list. Its embedded order
                                // list is passed on, and update() puts it into the orderForm list.
                                update(contractDetailsBeanResponse.getOrderList());
                            }else if(action.equals("custInfoSaleMoney")){
                                update(FQJsonToObj.JsonToObj(jsonObject.getJSONArray("list"), Bean_saleMoney.class));
                            }
                        }
                    }
                } else if (result == 403) {
                    // A 403 result shows a re-login toast and logs out through the activity;
                    // update() is not called.
                    Utils_alert.showToast(activity, "登录信息失效，请重新登录");
                    activity.logout("login");
                } else {
                    Utils_alert.showToast(activity, resJson.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
                // Passing an empty list still runs update(), so the empty-state check uses
                // whatever size the list now has.
                update(new ArrayList<>());
            }
        }

        @Override
        public void error() {
            // A network failure takes the same path as a parse failure.
            update(new ArrayList<>());
        }
    };

    /**
     * Must be called before refresh(), since every list request except the contract-detail one
     * sends mCustomerId.
     */
    public void setForCustomer(String mCustomerId, String mCustomerName) {
        this.mCustomerId = mCustomerId;
        this.mCustomerName = mCustomerName;
    }

    /**
     * Only the id is read later, by the follow-up and order requests.
     */
    public void setForBusinessOpp(String mBusinessOppId, String mBusinessOppName) {
        this.mBusinessOppId = mBusinessOppId;
        this.mBusinessOppName = mBusinessOppName;
    }

    /**
     * 订单选择合同时的入参合同id
     * @param mContractId
     */
    public void setForContract(String mContractId) {
        this.mContractId = mContractId;
    }

    /**
     * 控制是否显示添加按钮
     */
    private boolean mShowAdd;
    /**
     * Read once in init(), so it must be set before init(). The customerLog and callRecord kinds
     * ignore it and never show the add button.
     */
    public void setShowAdd(boolean mShowAdd) {
        this.mShowAdd = mShowAdd;
    }

    /**
     * Must run once before refresh() or update(), because both use the list and adapter created
     * here for mType; the lists of every other kind stay null.
     */
    public void init() {
        String tvTitle="";
        // Starts from the caller's flag; read-only kinds and unknown types force it to false
        // below.
        boolean showAdd = mShowAdd;
        switch (mType){
            case "customerLog":
                tvTitle="客户日志";
                showAdd=false;

                customerLogList = new ArrayList<>();

                hyxCustomerLogAdapter = new HyxCustomerLogAdapterSecondV(mContext, customerLogList);

                // Only this kind is wrapped in LoadMoreWrapper, whose load state update() switches
                // between LOADING_END and LOADING_COMPLETE.
                loadMoreWrapper = new LoadMoreWrapper(hyxCustomerLogAdapter);

                initAdapter(null);
                break;
            case "review":
                tvTitle="点评";
                reviewList = new ArrayList<>();

                hyxReviewAdapter = new HyxReviewAdapter(mContext, reviewList);

                initAdapter(hyxReviewAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));

                hyxReviewAdapter.setCallback(new HyxReviewAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, HyxSecondVersionActivity.class);
                        intent.putExtra("kind", "reviewDetails");
                        // The clicked bean goes as a Serializable extra, so ReviewBeanResponse
                        // must implement Serializable or this cast throws. This click leaves
                        // isRefresh unchanged, so coming back does not reload the list.
                        intent.putExtra("data", (Serializable) reviewList.get(position));
                        activity.startActivity(intent);
                    }
                });
                break;
            case "contacts":
                tvTitle="联系人";

                contactsList = new ArrayList<>();
                hyxContactsAdapter = new HyxContactsAdapterSecondV(mContext, contactsList);
                hyxContactsAdapter.setShowphone_thump(showphone_thump);
                // ispubres is true only when the static current customer exists and has status 4;
                // call() below uses the same test to pick how to dial.
                hyxContactsAdapter.ispubres= FQUtils.currentCustInfo!= null && FQUtils.currentCustInfo.getStatus() == 4;
                initAdapter(hyxContactsAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                hyxContactsAdapter.setCallback(new HyxContactsAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        // Set before leaving so that the next refresh() requests the contact list
                        // again.
                        isRefresh = true;
                        activity.launchActivity(HyxSecondVersionActivity.class, new Pair<String, Object>("kind", "contactsDetails"),
                                new Pair<String, Object>("id", contactsList.get(position).getTscidId()), new Pair<String, Object>("customerId", mCustomerId),
                                new Pair<String, Object>("customerName", mCustomerName), new Pair<String, Object>("showphone_thump", showphone_thump));
                    }

                    @Override
                    public void call(String... s) {
                        // The adapter must pass exactly two values. s[0] is the number to dial,
                        // kept on the activity, and s[1] is forwarded to the dialer; any other
                        // count shows a data-missing notice instead.
                        if (s.length == 2) {
                            activity.currentCallPhoneNum = s[0];
                            // For a status-4 customer the call goes through seaResDial with that
                            // customer's resCustId; otherwise make_call gets this view's
                            // mCustomerId.
                            if (FQUtils.currentCustInfo != null && FQUtils.currentCustInfo.getStatus() == 4) {
                                FQTel.seaResDial(activity, FQUtils.currentCustInfo.getResCustId(),
                                        s[1], activity.currentCallPhoneNum);
                            } else {
                                FQTel.make_call(activity, activity.currentCallPhoneNum,
                                        mCustomerId,
                                        s[1]);
                            }
                        } else {
                            Utils_alert.shownoticeview(activity, "提示", "数据缺失", "确定", null, null);
                        }
                    }

                    @Override
                    public void toT5(String contactId) {
                        // T5 is not supported, so this only logs and shows a notice dialog.
                        Utils.println("暂不支持T5");
                        Utils_alert.shownoticeview(mContext, "提示", "暂不支持T5", "确定", null, null);
                    }
                });
                break;
            case "contract":
            tvTitle="合同";

                contractList = new ArrayList<>();

                // Contracts and orders share one adapter class, told apart by the last argument.
                hyxContractAdapter =
                        new HyxContractOrOrderFormAdapter(mContext, contractList, 2, "contract");

                initAdapter(hyxContractAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));

                hyxContractAdapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        isRefresh = true;

                        activity.launchActivity(
                                HyxSecondVersionActivity.class,
                                new Pair<>("kind", "contractDetails"),
                                new Pair<>("id", contractList.get(position).getId())
                        );
                    }
                });
                break;
            case "orderForm":
            tvTitle="订单";

                orderFormList = new ArrayList<>();

                hyxOrderFormAdapter =
                        new HyxContractOrOrderFormAdapter(mContext, orderFormList, 2, "orderForm");

                initAdapter(hyxOrderFormAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));

                hyxOrderFormAdapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        isRefresh = true;

                        activity.launchActivity(
                                HyxSecondVersionActivity.class,
                                new Pair<>("kind", "orderFormDetails"),
                                new Pair<>("id", orderFormList.get(position).getId())
                        );
                    }
                });
                break;
            case "saleMoney":
                tvTitle="回款";

                saleMoneyList = new ArrayList<>();

                saleMoneyAdapter = new SaleMoneyAdapter(mContext,2, saleMoneyList);

                initAdapter(saleMoneyAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                saleMoneyAdapter.setCallback((new AdapteItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        isRefresh = true;
                        // Opens the payment detail page inside PublicActivity, with the payment id
                        // as the only element of the argument array.
                        activity.launchActivity(PublicActivity.class, new Obj_page_view(AuditBackMoneyInfo.class, R.layout.fq_audit_bkmoney_details, "回款详情", new Object[]{saleMoneyList.get(position).getId()}));
                    }
                }));
                break;
            case "businessOpp":
                tvTitle="客户商机";

                businessOppList = new ArrayList<>();

                hyxBusinessOppAdapter = new HyxBusinessOppAdapter(mContext, businessOppList, 2);

                initAdapter(hyxBusinessOppAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                hyxBusinessOppAdapter.setCallback(new HyxBusinessOppAdapter.Callback() {
                    @Override
                    public void onItemClick(int pos) {
                        isRefresh = true;

                        activity.launchActivity(
                                HyxSecondVersionActivity.class,
                                new Pair<>("kind", "businessOppDetails"),
                                new Pair<>("id", businessOppList.get(pos).getId())
                        );
                    }
                });
                break;
            case "downRecord":
                tvTitle="跟进记录";

                downRecordList = new ArrayList<>();

                hyxDownRecordAdapter = new HyxDownRecordAdapterSecondV(mContext, downRecordList);
                hyxDownRecordAdapter.setLayoutStyle(2);
                initAdapter(hyxDownRecordAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                hyxDownRecordAdapter.setCallback(new HyxDownRecordAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        // isRefresh is not set here, so returning from follow-up details does not
                        // reload the list.
                        activity.launchActivity(
                                HyxSecondVersionActivity.class,
                                new Pair<>("kind", "downRecordDetails"),
                                new Pair<>("id", downRecordList.get(position).getId())
                        );
                    }
                });
                break;
            case "callRecord":
                tvTitle="通话记录";
                showAdd=false;
                callRecordList = new ArrayList<>();
                hyxCallRecordAdapter = new HyxCallRecordAdapterSecondV(mContext, callRecordList, 2);
                initAdapter(hyxCallRecordAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                hyxCallRecordAdapter.setCallback(new HyxCallRecordAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        CallRecordBeanResponseSecondV callRecordBeanResponseSecondV = callRecordList.get(position);
                        // Records whose dataresource is "9" open a WaitAIResAssign page in
                        // PublicActivity with the record id and fixed numbers. All others open the
                        // call record details screen together with the customer id.
                        if (callRecordBeanResponseSecondV.getDataresource().equals("9")) {
                            activity.launchActivity(PublicActivity.class, new Obj_page_view(WaitAIResAssign.class, R.layout.fq_aicall_info, "通话详情", new Object[]{
                                    callRecordBeanResponseSecondV.getId(),
                                    -1,
                                    0,
                                    5
                            }));
                        } else {
                            activity.launchActivity(
                                    HyxSecondVersionActivity.class,
                                    new Pair<>("kind", "callRecordDetails"),
                                    new Pair<>("id", callRecordBeanResponseSecondV.getId()),
                                    new Pair<>("customerId", mCustomerId)
                            );
                        }
                    }

                    @Override
                    public void call(int pos) {
                        // Types 1 and 2 dial the caller number, and 3 and 4 dial the called
                        // number. For any other type, currentCallPhoneNum keeps its previous
                        // value, and that number is dialed.
                        int type = callRecordList.get(pos).getType();
                        if (type == 1 || type == 2) {
                            activity.currentCallPhoneNum = callRecordList.get(pos).getCallerNum();
                        } else if (type == 3 || type == 4) {
                            activity.currentCallPhoneNum = callRecordList.get(pos).getCalledNum();
                        }
                        FQTel.make_call(activity, activity.currentCallPhoneNum);
                    }
                });
                break;
            default:
                showAdd=false;
        }

        titleBar.setViewVisible(true, showAdd, false, false, false).setTitleTvText(tvTitle).setLeftImage(R.drawable.back)
                .setRight1Image(R.drawable.add).setLeftIvBackground(R.drawable.touch_ripple_has_board).setRightIv1Background(R.drawable.touch_ripple_has_board);
        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon closes the current activity; right icon 1 opens the create screen
                // for mType.
                switch (v.getId()) {
                    case R.id.iv_left:
                        ActivityManager.finishCurrentActivity();
                        break;
                    case R.id.iv_right_1:
                        // Set before any create screen opens, so that the next refresh() requests
                        // the list again.
                        isRefresh = true;
                        switch (mType) {
                            case "review":
                                 // Reviews are created through a launch that returns a result,
                                 // with request code 65 and the customer id.
                                 activity.launchActivityForResult(
                                        HyxSecondVersionActivity.class,65,new Pair<>("kind", "newComment"),new Pair<>("customerId",mCustomerId)
                                );
                                break;
                            case "contacts":
                                // The fourth argument is 1 when the customer has no contacts yet
                                // and 0 otherwise, and the last is true once any contact exists.
                                // For example, with 3 contacts loaded they are 0 and true; with
                                // none they are 1 and false.
                                activity.launchActivity(
                                        PublicActivity.class,
                                                new Obj_page_view(EditCust.class, R.layout.fq_edit_common, "新建联系人", new Object[]{
                                                5,
                                                mCustomerId,
                                                "",
                                                (contactsList.size() == 0 ? 1 : 0),
                                                "",
                                                contactsList.size() > 0
                                        })
                                );
                                break;
                            case "contract":
                                activity.launchActivity(PublicActivity.class, new Obj_page_view(EditContract.class, R.layout.fq_edit_common, "新增合同", new Object[]{mCustomerId}));
                                break;
                            case "orderForm":
                                activity.launchActivity(PublicActivity.class, new Obj_page_view(EditOrder.class, R.layout.fq_edit_common, "新增订单", new Object[]{mCustomerId}));
                                break;
                            case "saleMoney":
                                activity.launchActivity(PublicActivity.class, new Obj_page_view(EditSaleMoney.class, R.layout.fq_edit_common, "新增回款", new Object[]{"",mCustomerId}));
                                break;
                            case "businessOpp":
                                activity.launchActivity(
                                        PublicActivity.class,
                                        new Obj_page_view(EditBs.class, R.layout.fq_edit_common, "新增商机", new Object[]{ "", mCustomerId,mCustomerName})
                                );
                                break;
                            case "downRecord":
                                // Needs the static current customer; without it this button does
                                // nothing. The first argument tells EditFollow whether that
                                // customer has status 4.
                                if (FQUtils.currentCustInfo != null) {
                                    activity.launchActivity(PublicActivity.class,
                                            new Obj_page_view(EditFollow.class, R.layout.fq_cust_gj, "客户跟进",
                                                    new Object[]{FQUtils.currentCustInfo.getStatus() == 4, mCustomerId, mCustomerName}));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                }
            }
        });

        // Only customerLog reacts to loadMore(): load() repeats the log request with the stored
        // pageJsonObject. Other kinds fall to the empty default and load nothing more.
        setCallback(new Callback() {
            @Override
            public void load() {
                switch (mType) {
                    case "customerLog":
                        activity.hyxSecondVPresenter.getCustInfoLog(mCustomerId, 1, pageJsonObject, true, netCallBack);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * All load methods here share netCallBack, so complete() tells replies apart by their action
     * value.
     */
    public void loadCustInfoContacts() {
        activity.hyxSecondVPresenter.getCustInfoContacts(mCustomerId, 1, true, netCallBack);
    }

    private void loadCustInfoFollow() {
        activity.hyxSecondVPresenter.getCustInfoFollow(mCustomerId, mBusinessOppId, 1, true, netCallBack);
    }

    private void loadCustInfoBusiness() {
        activity.hyxSecondVPresenter.getCustInfoBusiness(mCustomerId, 1, true, netCallBack);
    }

    private void loadCustInfoContract() {
        activity.hyxSecondVPresenter.getCustInfoContract(mCustomerId, 1, true, netCallBack);
    }

    private void loadCustInfoOrder() {
        activity.hyxSecondVPresenter.getCustInfoOrder(mCustomerId, mBusinessOppId, 1, true, netCallBack);
    }

    /**
     * Unlike the other requests, this one takes no page number.
     */
    private void loadCustSaleMoney(){
        activity.hyxSecondVPresenter.getCustInfoSaleMoney(mCustomerId, true, netCallBack);
    }

    private void loadCustInfoCall() {
        activity.hyxSecondVPresenter.getCustInfoCall(mCustomerId, 1, true, netCallBack);
    }

    public void loadCustInfoReview(){
        activity.hyxSecondVPresenter.getCustInfoReview(mCustomerId, 1, true, netCallBack);
    }

    private void loadCustInfoLog() {
        // Passes null for the page object, whereas the load() installed in init() passes the
        // stored pageJsonObject.
        activity.hyxSecondVPresenter.getCustInfoLog(mCustomerId, 1, null, true, netCallBack);
    }

    /**
     * 订单根据合同id获取
     */
    private void getTheContractDetails(){
        // Sends the static company and user ids together with mContractId; no customer id is
        // involved.
        activity.hyxSecondVPresenter.getTheContractDetails(FQUtils.companyId, FQUtils.userId, mContractId, true, netCallBack);
    }

    /**
     * Receives the parsed beans from netCallBack, hands them to the adapter for mType, and then
     * shows or hides the empty state from the size of the list that init() gave that adapter. The
     * adapter must already exist.
     */
    public void update(List l) {
        switch (mType) {
            case "customerLog":
                hyxCustomerLogAdapter.update(l);
                try {
                    // Paging ends when the loaded count reaches the server's totalResult. For
                    // example, 20 loaded of 20 sets isEnd and LOADING_END, while 20 of 35 keeps
                    // loading enabled. A null pageJsonObject throws here, and the catch leaves the
                    // load state as it was.
                    if (customerLogList.size() >= pageJsonObject.getInt("totalResult")) {
                        isEnd = true;
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                    } else {
                        isEnd = false;
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.println(e.toString());
                }
                // Runs even when the paging check throws, so the empty image still follows the
                // list size.
                defaultShowDeal(customerLogList.size());
                break;
            case "review":
                hyxReviewAdapter.update(l);
                defaultShowDeal(reviewList.size());
                break;
            case "contacts":
                hyxContactsAdapter.update(l);
                defaultShowDeal(contactsList.size());
                break;
            case "contract":
                hyxContractAdapter.update(l);
                defaultShowDeal(contractList.size());
                break;
            case "orderForm":
                hyxOrderFormAdapter.update(l);
                defaultShowDeal(orderFormList.size());
                break;
            case "saleMoney":
                saleMoneyAdapter.update(l);
                defaultShowDeal(saleMoneyList.size());
                break;
            case "businessOpp":
                hyxBusinessOppAdapter.update(l);
                defaultShowDeal(businessOppList.size());
                break;
            case "downRecord":
                hyxDownRecordAdapter.update(l);
                defaultShowDeal(downRecordList.size());
                break;
            case "callRecord":
                hyxCallRecordAdapter.update(l);
                defaultShowDeal(callRecordList.size());
                break;
            default:
        }
    }

    /**
     * A size of zero hides the list and shows the placeholder image. Any other size shows the list
     * and hides the image only if it is visible.
     */
    private void defaultShowDeal(int size) {
        if (size == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installed by init(); until then loadMore() does nothing.
     */
    private Callback callback;

    @Override
    public void loadMore() {
        if (callback != null) {
            callback.load();
        }
    }

    @Override
    public void refresh() {
        // isRefresh is true at construction and is set again before this view opens another
        // screen. Only the first call, and the first call after such a launch, clear and reload
        // the list; other calls return without a request.
        if (isRefresh) {
            // Resets the base view's page counter before the list is cleared and requested again.
            currentPage = 0;
            isRefresh = false;
            switch (mType) {
                case "customerLog":
                    customerLogList.clear();
                    loadCustInfoLog();
                    break;
                case "review":
                    reviewList.clear();
                    loadCustInfoReview();
                    break;
                case "contacts":
                    contactsList.clear();
                    loadCustInfoContacts();
                    break;
                case "contract":
                    contractList.clear();
                    loadCustInfoContract();
                    break;
                case "orderForm":
                    orderFormList.clear();
                    // With a customer id, orders are requested for that customer, plus any
                    // opportunity id. With only a contract id, they come from that contract's
                    // details. With neither, no request is sent and update() is not called.
                    if (!TextUtils.isEmpty(mCustomerId)){
                        //请求订单列表
                        loadCustInfoOrder();
                    }else if(!TextUtils.isEmpty(mContractId)){
                        //请求合同详情
                        getTheContractDetails();
                    }
                    break;
                case "saleMoney":
                    saleMoneyList.clear();
                    loadCustSaleMoney();
                    break;
                case "businessOpp":
                    businessOppList.clear();
                    loadCustInfoBusiness();
                    break;
                case "downRecord":
                    downRecordList.clear();
                    loadCustInfoFollow();
                    break;
                case "callRecord":
                    callRecordList.clear();
                    loadCustInfoCall();
                    break;
            }
        }
    }

    /**
     * Replaces any earlier loader; init() installs the one that loadMore() uses.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Single hook that loadMore() calls to fetch more data for the current list kind.
     */
    public interface Callback {
        void load();
    }
}
