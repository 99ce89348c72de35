/*
 * Hosts many customer, contract, order, business-opportunity, call-record and audit screens in one
 * activity. The launch kind picks which view object onCreate builds, which first request goes
 * through the presenter, and which branches of the later lifecycle and result methods apply.
 * Network replies come back to networkInteractionSuccess, which dispatches on the action string
 * and the JSON result code to fill the matching view, show a toast, set a result or finish.
 * Screens coordinate through public static lists and sNeedRefresh flags: a screen that changes
 * data raises a flag, and the list screen's onResume consumes it and reloads from page 0.
 * onActivityResult routes picker replies by request code into the shared FQUtils.selFilterItem,
 * which it clears at the end of every call.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxAuditCenterAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCallRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContractOrOrderFormAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustRemoveDupliAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustomerAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxDownRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxListSelectAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustRemoveDupliBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DynamicItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ProductModelBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.SaReportBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditCustMergeInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditPostPoneInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.PubRes;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.SaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one screen kind for its whole life. Each onCreate branch assigns exactly one
 * view field, so a non-null view field tells which screen this instance is. The later null checks
 * in onResume and onDestroy rely on this.
 */
public class HyxSecondVersionActivity extends FormCommitBaseActivity implements IBaseView {

    /**
     * Request codes for screens launched for a result. The values run from 52 to 78 and no two are
     * equal, so a reply's code identifies its request. onActivityResult here matches only
     * REQUEST_BS_WINSURE, the three participant codes, REQUEST_TO_EDIT_CONTACTS,
     * REQUEST_TO_PUBLISH_COMMENT, REQUEST_TO_SELECT_COMMON and REQUEST_FILTER_TO_RES_GROUP_SELECT.
     */
    public static final int REQUEST_TO_CHOOSE_CUSTOMER = 52;
    public static final int
            REQUEST_TO_SELECT_PARTICIPANT = 58,
            REQUEST_TO_SELECTED_PARTICIPANT = 59,
            REQUEST_TO_RES_GROUP_SELECT = 60;
    public static final int REQUEST_TO_EDIT_CONTACTS = 61;
    public static final int
            REQUEST_TO_EDIT_CUSTOMER = 55, REQUEST_TO_LIST_SELECT = 56;
    public static final int REQUEST_TO_PUBLISH_COMMENT = 65;

    public static final int REQUEST_TO_ADDRESS_LIST = 66;
    public static final int REQUEST_TO_ADD_PRODUCT = 67;
    public static final int REQUEST_TO_PRODUCT_LIST = 68;
    public static final int
            REQUEST_TO_PORTRAIT = 69,
            REQUEST_FASTSIGN_ADD_PD = 70;
    public static final int REQUEST_BS_WINSURE = 71;
    public static final int REQUEST_TO_CHOOSE_RESRESOURCE = 72;
    public static final int REQUEST_TO_CONTACTS_SELECT = 73;
    public static final int REQUEST_TO_SELECT_COMMON = 74;
    public static final int REQUEST_FILTER_TO_RES_GROUP_SELECT = 75;
    public static final int REQUEST_FILTER_TO_SELECT_PARTICIPANT = 76;// 筛选弹窗选择参与人
    public static final int REQUEST_TO_SELECT_BS = 77;
    public static final int REQUEST_TO_SELECT_MARK = 78;

    /**
     * Static state is shared by every instance of this activity and reachable from other classes.
     * It outlives any single screen, so anything stored here stays until some code explicitly
     * clears or replaces it.
     */
    public static List<OrderDetailsBeanResponse.Product> sSelectedProductList = new ArrayList<>();
    /**
     * Field definitions of the edit form. When an editCustomerOrContacts save fails with a
     * duplicate fieldCode, the error branch of networkInteractionSuccess searches this list to put
     * the field's name in the toast. A successful save clears the list and sets it to null.
     */
    public static List<EditItemSecondV> sEditItemSecondVList;
    /**
     * Cross-screen reload requests. A screen that changes data sets the matching flag, and
     * onResume of the list screen of that kind clears it, resets currentPage to 0 and requests
     * again. onCreate clears the flag for the kind it has just loaded, so the onResume that
     * follows does not send the same first request twice.
     */
    public static boolean sNeedRefreshCustomerList, sNeedRefreshResourceList, sNeedRefreshPubSource;
    /**
     * onCreate sets this true, not false. The saleMoney branch there sends no request, so its
     * first page is loaded by the onResume that runs right after onCreate.
     */
    public static boolean sNeedRefreshSaleMoney;
    public static boolean sNeedRefreshContractList, sNeedRefreshOrderList;
    public static boolean sNeedRefreshBusinessOppList;
    /**
     * Set true when a saveAuthInfo reply succeeds here. It is consumed by the auditCenter and
     * search-free audit list in onResume, which calls auditCenterView.refresh().
     */
    public static boolean sNeedRefreshAuditList;
    public static boolean sNeedRefreshSearch;
    public static List<AccessoryFile> sAccessoryFileList;
    public static List<DynamicItemSecondV.Option> sSaGroupList;
    /**
     * Cleared to null in onDestroy only when the kind is editDownRecord and
     * FQUtils.sPortraitIdList is non-null.
     */
    public static JSONObject sFastSignData;
    /**
     * View objects, one per screen kind. Only the one matching kind is ever created. The reply
     * handler writes data into it, and onResume, onPause and onActivityResult drive its reloads,
     * audio and selection results.
     */
    private CustomerView customerView;
    private ResourceView resourceView;
    private SaleMoney saleMoney;
    public BusinessOppView businessOppView;
    private DownRecordView downRecordView;
    private ContractView contractView;
    private OrderFormView orderFormView;
    private CallRecordView callRecordView;
    private CustNormalBusinessOppView custNormalBusinessOppView;
    private AuditCenterView auditCenterView;
    private DataBoardView dataBoardView;
    private OrderFormDetailsView orderFormDetailsView;
    private ContractDetailsView contractDetailsView;
    private BusinessOppDetailsView businessOppDetailsView;
    private DownRecordDetailsViewSecondV downRecordDetailsView;
    private CallRecordDetailsViewSecondV callRecordDetailsView;
    private ContactsDetailsViewSecondV contactsDetailsView;
    private NewCommentViewSecondV newCommentView;
    private PubRes pubRes;
    private ReviewDetailsView reviewDetailsView;
    private ListSelectViewSecondV listSelectView;
    private SearchViewSecondV searchView;
    private ProductListView productListView;
    private StatisticAnalysisReportView statisticAnalysisReportView;
    private AllListViewSecondV allListView;
    /**
     * Sends every request made by this activity. The activity passes itself for both constructor
     * arguments and implements IBaseView. networkInteractionSuccess below handles the replies by
     * their action string.
     */
    public HyxSecondVPresenter hyxSecondVPresenter;
    /**
     * The number most recently handed to FQTel for dialing. Each call path assigns it just before
     * dialing and reads it back from this field.
     */
    public String currentCallPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the kind branches because most of them send their first request at once.
        hyxSecondVPresenter = new HyxSecondVPresenter(this, this);

        // The customer list copies the choose flag and the fieldCode extra onto the view before
        // building its content. The first page is then requested with the view's own type, sort
        // code, sort type and current page.
        if (kind.equals("customer")) {
            customerView = new CustomerView(this);
            customerView.choose = receivedIntent.getBooleanExtra("choose", false);
            customerView.fieldCode = receivedIntent.getStringExtra("fieldCode");

            setContentView(customerView.getContentView());
            setDrawerLayout(customerView.drawerLayout);
            hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, customerView.type, customerView.sortCode, customerView.sortType, customerView.currentPage);
            sNeedRefreshCustomerList = false;
        } else if (kind.equals("resource")) {
            resourceView = new ResourceView(this);
            setContentView(resourceView.getContentView());
            setDrawerLayout(resourceView.drawerLayout);
            hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, resourceView.type, resourceView.sortCode, resourceView.sortType, resourceView.currentPage);
            sNeedRefreshResourceList = false;
        } else if (kind.equals("pubres")) {
            pubRes = new PubRes(this);
            setContentView(pubRes.getContentView());
            setDrawerLayout(pubRes.drawerLayout);
            hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, pubRes.type, pubRes.sortCode, pubRes.sortType, pubRes.currentPage);
            sNeedRefreshPubSource = false;
        } else if (kind.equals("saleMoney")) {
            saleMoney = new SaleMoney(this);
            setContentView(saleMoney.getContentView());
            setDrawerLayout(saleMoney.drawerLayout);
            sNeedRefreshSaleMoney = true;
        } else if (kind.equals("businessOpp")) {
            businessOppView = new BusinessOppView(this);

            setContentView(businessOppView.getContentView());
            setDrawerLayout(businessOppView.drawerLayout);
            sNeedRefreshBusinessOppList = false;
            // The flag is cleared before the first request here. The effect matches the other list
            // kinds: the onResume that follows finds it false and does not reload.
            hyxSecondVPresenter.getBusinessOppList(FQUtils.companyId, FQUtils.userId, businessOppView.stageId, businessOppView.sortCode, businessOppView.sortType, FQUtils.searchItemList, businessOppView.currentPage);
        } else if (kind.equals("downRecord")) {
            downRecordView = new DownRecordView(this);

            setContentView(downRecordView.getContentView());
            setDrawerLayout(downRecordView.drawerLayout);
            // The view calls load whenever it wants the list fetched again. load re-sends the
            // request with the view's current sort and page, so paging is driven by currentPage
            // inside the view. An item click opens this same activity again with kind
            // downRecordDetails and the row's id.
            downRecordView.setCallback(new DownRecordView.Callback() {
                @Override
                public void load() {
                    hyxSecondVPresenter.getDownRecordList(FQUtils.companyId, FQUtils.userId, downRecordView.sortCode, downRecordView.sortType, FQUtils.searchItemList, downRecordView.currentPage);
                }

                @Override
                public void downRecordItemClick(int position) {
                    // The position indexes getBeanResponseList(), so it must be within the list
                    // the view currently shows. The id travels as the "id" extra, which the
                    // downRecordDetails branch reads back.
                    launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "downRecordDetails"), new Pair<>("id", downRecordView.getBeanResponseList().get(position).getId()));
                }
            });
            hyxSecondVPresenter.getDownRecordList(FQUtils.companyId, FQUtils.userId, downRecordView.sortCode, downRecordView.sortType, FQUtils.searchItemList, downRecordView.currentPage);
        } else if (kind.equals("contract")) {
            contractView = new ContractView(this);

            setContentView(contractView.getContentView());
            setDrawerLayout(contractView.drawerLayout);
            // Same load and item-click pattern as downRecord. The detail launch passes no
            // authStatus, so the contractDetails branch falls back to -1.
            contractView.setCallback(new ContractView.Callback() {
                @Override
                public void load() {
                    hyxSecondVPresenter.getContractList(FQUtils.companyId, FQUtils.userId, contractView.sortCode, contractView.sortType, FQUtils.searchItemList, contractView.currentPage);
                }

                @Override
                public void contractItemClick(int position) {
                    launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "contractDetails"), new Pair<>("id", contractView.getBeanResponseList().get(position).getId()));
                }
            });
            hyxSecondVPresenter.getContractList(FQUtils.companyId, FQUtils.userId, contractView.sortCode, contractView.sortType, FQUtils.searchItemList, contractView.currentPage);
            sNeedRefreshContractList = false;
        } else if (kind.equals("orderForm")) {
            orderFormView = new OrderFormView(this);

            setContentView(orderFormView.getContentView());
            setDrawerLayout(orderFormView.drawerLayout);
            // Same pattern for orders. The detail screen is opened with kind orderFormDetails and
            // the row's id, without authStatus.
            orderFormView.setCallback(new OrderFormView.Callback() {
                @Override
                public void load() {
                    hyxSecondVPresenter.getOrderList(FQUtils.companyId, FQUtils.userId, orderFormView.sortCode, orderFormView.sortType, FQUtils.searchItemList, orderFormView.currentPage);
                }

                @Override
                public void workOrderItemClick(int position) {
                    launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "orderFormDetails"), new Pair<>("id", orderFormView.getBeanResponseList().get(position).getId()));
                }
            });
            hyxSecondVPresenter.getOrderList(FQUtils.companyId, FQUtils.userId, orderFormView.sortCode, orderFormView.sortType, FQUtils.searchItemList, orderFormView.currentPage);
            sNeedRefreshOrderList = false;
        }
        /*审核中心*/
        else if (kind.equals("auditCenter")) {
            auditCenterView = new AuditCenterView(this);
            setContentView(auditCenterView.getContentView());
            sNeedRefreshAuditList = false;
        } else if (kind.equals("callRecord")) {
            callRecordView = new CallRecordView(this);

            setContentView(callRecordView.getContentView());
            setDrawerLayout(callRecordView.drawerLayout);
            // Call records page without sorting. Their reply sets the total count on the view
            // rather than an isEnd flag. The detail launch carries both the record id and its
            // customer id.
            callRecordView.setCallback(new CallRecordView.Callback() {
                @Override
                public void load() {
                    hyxSecondVPresenter.getCallRecordList(FQUtils.companyId, FQUtils.userId, FQUtils.searchItemList, callRecordView.currentPage);
                }

                @Override
                public void callRecordItemClick(int position) {
                    CallRecordBeanResponseSecondV callRecordBeanResponse = callRecordView.getBeanResponseList().get(position);
                    launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "callRecordDetails"), new Pair<>("id", callRecordBeanResponse.getId()), new Pair<>("customerId", callRecordBeanResponse.getCustomerId()));
                }

                @Override
                public void call(int position) {
                    // Types 1 and 2 dial the record's caller number, and types 3 and 4 dial the
                    // called number. Any other type matches no case, so currentCallPhoneNum keeps
                    // whatever value it had before this call.
                    switch (callRecordView.getBeanResponseList().get(position).getType()) {
                        case 1:
                        case 2:
                            currentCallPhoneNum = callRecordView.getBeanResponseList().get(position).getCallerNum();
                            break;
                        case 3:
                        case 4:
                            currentCallPhoneNum = callRecordView.getBeanResponseList().get(position).getCalledNum();
                            break;
                    }
                    FQTel.make_call(HyxSecondVersionActivity.this, currentCallPhoneNum);
                }
            });
            hyxSecondVPresenter.getCallRecordList(FQUtils.companyId, FQUtils.userId, FQUtils.searchItemList, callRecordView.currentPage);
        } else if (kind.equals("dataBoard")) {
            dataBoardView = new DataBoardView(this);
            setContentView(dataBoardView.getContentView());
        } else if (kind.equals("contractDetails")) {
            // authStatus defaults to -1 when the extra is absent. That is the same value the audit
            // search passes when a row has a null status. Details are not requested here: onResume
            // fetches them on every resume, so they also refresh after returning from another
            // screen.
            String contractId = receivedIntent.getStringExtra("id");
            int auditStatus = receivedIntent.getIntExtra("authStatus", -1);
            contractDetailsView = new ContractDetailsView(this, contractId, auditStatus);
            setContentView(contractDetailsView.getContentView());
        } else if (kind.equals("orderFormDetails")) {
            String orderFormId = receivedIntent.getStringExtra("id");
            int auditStatus = receivedIntent.getIntExtra("authStatus", -1);
            orderFormDetailsView = new OrderFormDetailsView(this, orderFormId, auditStatus);
            setContentView(orderFormDetailsView.getContentView());
        } else if (kind.equals("downRecordDetails")) {
            // Unlike contract and order details, down-record details are requested once, at the
            // end of this branch, and not again in onResume. Audio playback in this view is paused
            // in onPause and stopped in onDestroy.
            String downRecordId = receivedIntent.getStringExtra("id");
            downRecordDetailsView = new DownRecordDetailsViewSecondV(this, downRecordId);
            setContentView(downRecordDetailsView.getContentView());
            downRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        // The data-power check runs first and returns with a toast. The null check
                        // then keeps the click inert until the details reply has filled
                        // downRecordDetailsBeanResponse.
                        case R.id.rl_related_business:
                            if (!FQUtils.has_data_power("3")) {
                                Utils_alert.showToast(HyxSecondVersionActivity.this, "暂无权限");
                                return;
                            }
                            if (downRecordDetailsView.downRecordDetailsBeanResponse != null) {
                                launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "businessOppDetails"), new Pair<>("id", downRecordDetailsView.downRecordDetailsBeanResponse.getBusinessId()));
                            }
                            break;
                    }
                }
            });
            hyxSecondVPresenter.getTheDownRecordDetails(downRecordId);
        } else if (kind.equals("callRecordDetails")) {
            // Both ids come from the launching screen; the list and search callbacks pass them.
            // The detail request at the end of the branch reads them back from the view's
            // mCallRecordId and mCustomerId fields.
            String callRecordId = receivedIntent.getStringExtra("id");
            String customerId = receivedIntent.getStringExtra("customerId");
            callRecordDetailsView = new CallRecordDetailsViewSecondV(this, callRecordId, customerId);
            setContentView(callRecordDetailsView.getContentView());
            callRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.rl_related_customer:
                            // The customer card opens only when the loaded record carries a
                            // non-empty customer id. Before the details reply arrives, the click
                            // does nothing.
                            if (callRecordDetailsView.mCallRecordDetailsBeanResponse != null && !TextUtils.isEmpty(callRecordDetailsView.mCallRecordDetailsBeanResponse.getCustomerId()))
                                launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class, R.layout.fq_cust_info, new Object[]{callRecordDetailsView.mCallRecordDetailsBeanResponse.getCustomerId()}));
                            break;
                        case R.id.iv_call_1:
                        case R.id.iv_call_2:
                            // The two call icons share one handler. The view id picks the caller
                            // number for iv_call_1 and the called number for iv_call_2.
                            // UiUtils.isFastClick() drops rapid repeat taps so one tap dials once.
                            if (callRecordDetailsView.mCallRecordDetailsBeanResponse != null && !UiUtils.isFastClick()) {
                                currentCallPhoneNum = v.getId() == R.id.iv_call_1 ? callRecordDetailsView.mCallRecordDetailsBeanResponse.getCallerNum() : callRecordDetailsView.mCallRecordDetailsBeanResponse.getCalledNum();
                                FQTel.make_call(HyxSecondVersionActivity.this, currentCallPhoneNum);
                            }
                            break;
                        case R.id.iv_send_message_1:
                        case R.id.iv_send_message_2:
                            // ACTION_SENDTO with an "smsto:" URI asks Android for a messaging app
                            // prefilled with the chosen number. The icon id picks the number the
                            // same way as the call icons.
                            if (callRecordDetailsView.mCallRecordDetailsBeanResponse != null)
                                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (v.getId() == R.id.iv_send_message_1 ? callRecordDetailsView.mCallRecordDetailsBeanResponse.getCallerNum() : callRecordDetailsView.mCallRecordDetailsBeanResponse.getCalledNum()))));
                            break;
                    }
                }
            });
            hyxSecondVPresenter.getTheCallRecordDetails(callRecordDetailsView.mCallRecordId, callRecordDetailsView.mCustomerId);
        } else if (kind.equals("contactsDetails")) {
            // No request is sent here. onResume calls getTheContactsDetails on every resume, which
            // loads the first view and refreshes it after an edit returns.
            String contactsId = receivedIntent.getStringExtra("id");
            String customerId = receivedIntent.getStringExtra("customerId");
            String customerName = receivedIntent.getStringExtra("customerName");
            Boolean showphone_thump = receivedIntent.getBooleanExtra("showphone_thump", false);
            int status = receivedIntent.getIntExtra("status", 0);
            contactsDetailsView = new ContactsDetailsViewSecondV(this, contactsId);
            setContentView(contactsDetailsView.getContentView());
            contactsDetailsView.showphone_thump = showphone_thump;
            contactsDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_edit:
                            if (contactsDetailsView.contactsDetailsBeanResponse != null)
                                launchActivity(PublicActivity.class, new Obj_page_view(EditCust.class, R.layout.fq_edit_common, "编辑联系人", new Object[]{5, customerId, contactsId, contactsDetailsView.contactsDetailsBeanResponse.getIsDefault() == 1 ? 1 : 0, "", contactsDetailsView.contactsDetailsBeanResponse.getIsDefault() != 1}));
                            break;
                        case R.id.iv_main_call:
                        case R.id.iv_secondary_call:
                            if (contactsDetailsView.contactsDetailsBeanResponse != null && !UiUtils.isFastClick()) {
                                currentCallPhoneNum = v.getId() == R.id.iv_main_call ? contactsDetailsView.contactsDetailsBeanResponse.getTelphone() : contactsDetailsView.contactsDetailsBeanResponse.getTelphonebak();
                                // Dialing depends on FQUtils.currentCustInfo. When it is set and
                                // its status is 4, the seaResDial path is used. Otherwise
                                // make_call gets the number together with the customer and contact
                                // ids.
                                if (FQUtils.currentCustInfo != null && FQUtils.currentCustInfo.getStatus() == 4) {
                                    FQTel.seaResDial(HyxSecondVersionActivity.this, customerId, contactsDetailsView.contactsId, currentCallPhoneNum);
                                } else {
                                    FQTel.make_call(HyxSecondVersionActivity.this, currentCallPhoneNum, customerId, contactsDetailsView.contactsId);
                                }
                            }
                            break;
                    }
                }
            });
        } else if (kind.equals("businessOppDetails")) {
            // Details load in onResume through loadTheBusinessOppDetails, and again when a
            // REQUEST_BS_WINSURE result comes back.
            String businessOppId = receivedIntent.getStringExtra("id");
            businessOppDetailsView = new BusinessOppDetailsView(this, businessOppId);
            setContentView(businessOppDetailsView.getContentView());
            businessOppDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_edit:
                            if (businessOppDetailsView.businessOppDetailsBeanResponse != null)
                                launchActivity(PublicActivity.class, new Obj_page_view(EditBs.class, R.layout.fq_edit_common, "编辑商机", new Object[]{businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getId(), businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustName()}));
                            break;
                        case R.id.tv_customer_name:
                            // Like the other cases in this switch, this does nothing until the
                            // details have loaded.
                            if (businessOppDetailsView.businessOppDetailsBeanResponse != null && businessOppDetailsView.businessOppDetailsBeanResponse.getCard()) {
                                launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class, R.layout.fq_cust_info, new Object[]{businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustId()}));
                            }
                            break;
                        case R.id.second_card_num_bar:
                            // Opens this activity as an allList screen of down records. It passes
                            // the opportunity's id and name and its customer's id and name, which
                            // the allList branch reads to scope the list.
                            if (businessOppDetailsView.businessOppDetailsBeanResponse != null)
                                launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "allList"), new Pair<>("type", "downRecord"), new Pair<>("businessOppId", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getId()), new Pair<>("businessOppName", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getName()), new Pair<>("customerId", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustId()), new Pair<>("customerName", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustName()));
                            break;
                        case R.id.fourth_card_num_bar:
                            // Same launch as the second card, but with type orderForm, so the
                            // allList screen shows orders for this opportunity and customer.
                            if (businessOppDetailsView.businessOppDetailsBeanResponse != null)
                                launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "allList"), new Pair<>("type", "orderForm"), new Pair<>("businessOppId", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getId()), new Pair<>("businessOppName", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getName()), new Pair<>("customerId", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustId()), new Pair<>("customerName", businessOppDetailsView.businessOppDetailsBeanResponse.getBusinessInfo().getCustName()));
                            break;
                    }
                }
            });
        } else if (kind.equals("saReport")) {
            // The report loads at once with the type extra. The department picker comes back under
            // REQUEST_TO_SELECT_COMMON, where onActivityResult calls funForGroup and then loadData
            // again for this kind.
            String type = receivedIntent.getStringExtra("type");
            statisticAnalysisReportView = new StatisticAnalysisReportView(this, type);
            setContentView(statisticAnalysisReportView.getContentView());
            statisticAnalysisReportView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.ll_date:
                            statisticAnalysisReportView.showDatePickerDialog();
                            break;
                        case R.id.tv_group:
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_COMMON, new Obj_page_view(Sel_Group.class, -1, "选择部门", new Object[]{"getGroupJson"}));
                            break;
                    }
                }
            });
            statisticAnalysisReportView.loadData();
        } else if (kind.equals("search")) {
            // auditKind is only meaningful when type is auditCenter. It decides which detail
            // screen a result row opens. custType is read only for the three customer-like types
            // and defaults to 0.
            sNeedRefreshSearch = false;
            String auditKind = receivedIntent.getStringExtra("auditKind");//审核列表时
            String type = receivedIntent.getStringExtra("type");
            searchView = new SearchViewSecondV(this, type, auditKind);
            if (searchView.type.equals("customer") || searchView.type.equals("resource") || searchView.type.equals("pubres")) {
                int custType = receivedIntent.getIntExtra("custType", 0);
                searchView.customerType = custType;
            }
            setContentView(searchView.getContentView());
            searchView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_condition:
                            searchView.showFilterPopupWindow();
                            break;
                    }
                }
            });
            // The adapter callback is chosen by search type. A type not listed here gets no click
            // callback from this activity. Each callback indexes the search view's own result list
            // for that type.
            switch (searchView.type) {
                case "customer":
                case "resource":
                case "pubres":
                    searchView.hyxCustomerAdapter.setCallback(new HyxCustomerAdapterSecondV.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            CustomerBeanResponseSecondV customerBeanResponse = searchView.customerList.get(position);
                            launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class, R.layout.fq_cust_info, new Object[]{customerBeanResponse.getResCustId(), 2}));
                        }
                    });
                    break;
                case "orderForm":
                    searchView.hyxOrderFormAdapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            ContractOrOrderFormBeanResponse contractOrOrderFormBeanResponse = searchView.orderFormList.get(position);
                            launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "orderFormDetails"), new Pair<>("id", contractOrOrderFormBeanResponse.getId()));
                        }
                    });
                    break;
                case "contract":
                    searchView.hyxContractAdapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            ContractOrOrderFormBeanResponse contractOrOrderFormBeanResponse = searchView.contractList.get(position);
                            launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "contractDetails"), new Pair<>("id", contractOrOrderFormBeanResponse.getId()));
                        }
                    });
                    break;
                case "custRemoveDupli":
                    searchView.hyxCustRemoveDupliAdapter.setCallback(new HyxCustRemoveDupliAdapterSecondV.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            CustRemoveDupliBeanResponseSecondV custRemoveDupliBeanResponse = searchView.custRemoveDupliList.get(position);
                            // Rows whose isShowCard() is false only show the no-data-permission
                            // toast. Rows that may be shown open the customer card with the row's
                            // resCustId, the value 7 and the row's custType.
                            if (custRemoveDupliBeanResponse.isShowCard()) {
                                launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class, R.layout.fq_cust_info, new Object[]{custRemoveDupliBeanResponse.getResCustId(), 7, custRemoveDupliBeanResponse.getCustType()}));
                            } else {
                                Utils_alert.showToast(HyxSecondVersionActivity.this, getString(R.string.no_data_permission));
                            }
                        }
                    });
                    break;
                case "businessOpp":
                    searchView.hyxBusinessOppAdapter.setCallback(new HyxBusinessOppAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            BusinessOppBeanResponse businessOppBeanResponse = searchView.businessOppList.get(position);
                            launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "businessOppDetails"), new Pair<>("id", businessOppBeanResponse.getId()));
                        }
                    });
                    break;
                case "downRecord":
                    searchView.hyxDownRecordAdapter.setCallback(new HyxDownRecordAdapterSecondV.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            DownRecordBeanResponseSecondV downRecordBeanResponse = searchView.downRecordList.get(position);
                            launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "downRecordDetails"), new Pair<>("id", downRecordBeanResponse.getId()));
                        }
                    });
                    break;
                case "callRecord":
                    searchView.hyxCallRecordAdapter.setCallback(new HyxCallRecordAdapterSecondV.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            CallRecordBeanResponseSecondV callRecordBeanResponse = searchView.callRecordList.get(position);
                            launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "callRecordDetails"), new Pair<>("id", callRecordBeanResponse.getId()), new Pair<>("customerId", callRecordBeanResponse.getCustomerId()));
                        }

                        @Override
                        public void call(int position) {
                            switch (searchView.callRecordList.get(position).getType()) {
                                case 1:
                                case 2:
                                    currentCallPhoneNum = searchView.callRecordList.get(position).getCallerNum();
                                    break;
                                case 3:
                                case 4:
                                    currentCallPhoneNum = searchView.callRecordList.get(position).getCalledNum();
                                    break;
                            }
                            FQTel.make_call(HyxSecondVersionActivity.this, currentCallPhoneNum);
                        }
                    });
                    break;
                case "auditCenter":
                    searchView.hyxAuditCenterAdapter.setCallback(new HyxAuditCenterAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            Bean_audit bean_audit = searchView.auditCenterList.get(position);
                            // The auditKind string selects among five detail screens. A kind
                            // matching none of them makes the click do nothing. Contract and order
                            // details get -1 when the status is null, which matches the default
                            // their branches read. The three PublicActivity pages get the raw
                            // status, null included.
                            if (searchView.auditKind.equals("findContractAuthListPage"))
                                launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "contractDetails"), new Pair<>("id", bean_audit.getId()), new Pair<>("authStatus", bean_audit.getAuthStatus() != null ? bean_audit.getAuthStatus() : -1));
                            else if (searchView.auditKind.equals("findOrderAuthListPage"))
                                launchActivity(HyxSecondVersionActivity.class, new Pair<>("kind", "orderFormDetails"), new Pair<>("id", bean_audit.getId()), new Pair<>("authStatus", bean_audit.getAuthStatus() != null ? bean_audit.getAuthStatus() : -1));
                            else if (searchView.auditKind.equals("findSaleAuthListPage"))
                                launchActivity(PublicActivity.class, new Obj_page_view(AuditBackMoneyInfo.class, R.layout.fq_audit_bkmoney_details, "回款审核", new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}));
                            else if (searchView.auditKind.equals("findCustFollowAuthListPage"))
                                launchActivity(PublicActivity.class, new Obj_page_view(AuditPostPoneInfo.class, R.layout.fq_audityq_details, "延期审核", new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}));
                            else if (searchView.auditKind.equals("findCustMergeList"))
                                launchActivity(PublicActivity.class, new Obj_page_view(AuditCustMergeInfo.class, R.layout.fq_cust_merge_details, "合并审核", new Object[]{bean_audit.getId(), bean_audit.getAuthStatus()}));
                        }
                    });
                    break;
            }
        } else if (kind.equals("listSelect")) {
            // selectedValues is null when the caller sent no array, because getStringArrayExtra
            // returns null for a missing extra. businessType defaults to 0, which is also the
            // value that turns on the filter-related steps below.
            boolean isMultiChoose = receivedIntent.getBooleanExtra("isMultiChoose", false);
            int businessType = receivedIntent.getIntExtra("businessType", 0);
            String[] selectedValues = receivedIntent.getStringArrayExtra("selectedValues");
            listSelectView = new ListSelectViewSecondV(this, isMultiChoose, businessType, selectedValues);
            setContentView(listSelectView.getListSelectView());
            listSelectView.hyxListSelectAdapter.setCallback(new HyxListSelectAdapterSecondV.Callback() {
                @Override
                public void onItemClick(int position) {
                    // A tap returns the option's name and value to the caller as itemName and
                    // itemId and finishes this screen. The caller reads them in its own
                    // onActivityResult, for example through filterSelectedDataDeal.
                    String itemName = listSelectView.itemList.get(position).getOptionName();
                    String itemId = listSelectView.itemList.get(position).getOptionValue();
                    Intent intent = new Intent();
                    intent.putExtra("itemName", itemName);
                    intent.putExtra("itemId", itemId);
                    // fieldCode is added only for businessType 0 with a filter item pending. This
                    // lets the caller tell which filter field the chosen option belongs to.
                    if (listSelectView.mBusinessType == 0 && FQUtils.selFilterItem != null)
                        intent.putExtra("fieldCode", FQUtils.selFilterItem.getFieldCode());
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
            //筛选-合同编号筛选项
            if (listSelectView.mBusinessType == 0 && FQUtils.selFilterItem != null && "contractCode".equals(FQUtils.selFilterItem.getFieldCode())) {
                String customerId = receivedIntent.getStringExtra("customerId");
                // The contract-code filter has no options of its own. They are fetched for the
                // given customer and arrive in the contractTreeList reply, which fills
                // listSelectView.
                hyxSecondVPresenter.findContractTreeList(FQUtils.companyId, FQUtils.userId, customerId);
            }
        } else if (kind.equals("allList")) {
            // All extras are optional. Each scope is set only when its id is non-empty, and
            // setShowAdd runs before init(), so init runs after the scopes and the add flag are
            // set. onResume calls allListView.refresh() on every resume.
            String type = receivedIntent.getStringExtra("type");
            String customerId = receivedIntent.getStringExtra("customerId");
            String businessOppId = receivedIntent.getStringExtra("businessOppId");
            String contractId = receivedIntent.getStringExtra("contractId");
            Boolean showphone_thump = receivedIntent.getBooleanExtra("showphone_thump", false);
            int status = receivedIntent.getIntExtra("status", 0);
            allListView = new AllListViewSecondV(this, type);
            allListView.showphone_thump = showphone_thump;
            setContentView(allListView.getContentView());
            if (!TextUtils.isEmpty(customerId)) {
                String customerName = receivedIntent.getStringExtra("customerName");
                allListView.setForCustomer(customerId, customerName);
            }
            if (!TextUtils.isEmpty(businessOppId)) {
                String businessOppName = receivedIntent.getStringExtra("businessOppName");
                allListView.setForBusinessOpp(businessOppId, businessOppName);
            }
            if (!TextUtils.isEmpty(contractId)) {
                allListView.setForContract(contractId);
            }
            boolean showAdd = receivedIntent.getBooleanExtra("showAdd", false);
            allListView.setShowAdd(showAdd);
            allListView.init();
        } else if (kind.equals("custNormalBusinessOpp")) {
            // The type extra picks the first request. orderForm loads the available opportunities,
            // and any other value loads the normal list with the true flag. The view's load
            // callback, however, always asks for the available list.
            String customerId = receivedIntent.getStringExtra("customerId");
            String type = receivedIntent.getStringExtra("type");
            custNormalBusinessOppView = new CustNormalBusinessOppView(this, customerId);
            setContentView(custNormalBusinessOppView.getContentView());
            custNormalBusinessOppView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            custNormalBusinessOppView.setCallback(new CustNormalBusinessOppView.Callback() {
                @Override
                public void load() {
                    hyxSecondVPresenter.getCustAvailableBusinessOppList(FQUtils.companyId, FQUtils.userId, customerId);
                }

                @Override
                public void businessOppItemClick(int position) {
                    BusinessOppBeanResponse businessOppBeanResponse = custNormalBusinessOppView.getBeanResponseList().get(position);
                    // The chosen opportunity goes back to the caller as itemId, itemName and
                    // stageId, with RESULT_OK, and this screen finishes.
                    Intent intent = new Intent();
                    intent.putExtra("itemId", businessOppBeanResponse.getId());
                    intent.putExtra("itemName", businessOppBeanResponse.getName());
                    intent.putExtra("stageId", businessOppBeanResponse.getStageId());
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
            if ("orderForm".equals(type))
                hyxSecondVPresenter.getCustAvailableBusinessOppList(FQUtils.companyId, FQUtils.userId, customerId);
            else
                hyxSecondVPresenter.getCustNormalBusinessOppList(FQUtils.companyId, FQUtils.userId, customerId, true);
        } else if (kind.equals("newComment")) {
            String customerId = receivedIntent.getStringExtra("customerId");
            newCommentView = new NewCommentViewSecondV(this);
            setContentView(newCommentView.getContentView());
            // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when the screen
            // appears, so the comment field can be typed into at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            newCommentView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_right:
                            // Sends the current text as the comment for the customer from the
                            // extras. A successful publishComment reply shows a toast, sets
                            // RESULT_OK and finishes. An allList caller then reloads its reviews
                            // under REQUEST_TO_PUBLISH_COMMENT.
                            hyxSecondVPresenter.publishComment(FQUtils.companyId, FQUtils.userId, customerId, newCommentView.et.getText().toString());
                            break;
                    }
                }
            });
        } else if (kind.equals("reviewDetails")) {
            reviewDetailsView = new ReviewDetailsView(this);
            setContentView(reviewDetailsView.getContentView());
            // The review arrives as a Serializable extra named "data" and is shown at once. This
            // branch sends no request.
            ReviewBeanResponse reviewBeanResponse = (ReviewBeanResponse) receivedIntent.getSerializableExtra("data");
            reviewDetailsView.fillData(reviewBeanResponse);
        } else if (kind.equals("productList")) {
            productListView = new ProductListView(this);
            setContentView(productListView.getContentView());
            // The product list fills only when the findProductList reply arrives, through
            // productListView.init.
            hyxSecondVPresenter.findProductList(FQUtils.companyId, FQUtils.userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If any login-time global is missing (the account URL is null or empty, or there is no
        // login object or selected company), the screen cannot work. A notice with a single exit
        // button is shown, and its handler ends the process with System.exit(0). Nothing else in
        // onResume runs in that case.
        if (ConfigInformationUtils.BOSS_ACCOUNT_URL == null || ConfigInformationUtils.BOSS_ACCOUNT_URL.isEmpty() || Config.obj_login == null || FQUtils.selectedCompanyBeanResponse == null) {
            Utils_alert.shownoticeview(this, "", "应用可能被手机系统重启已无法继续运行，请退出重新打开!", "退出", null, new OnAlertClickListener() {
                @Override
                public void OnClick(String whichButton) {
                    System.exit(0);
                }
            });
        } else {
            // Detail and allList screens reload on every resume, so changes made in screens opened
            // from them show on return. List screens instead reload only when their static flag
            // was raised.
            if (contactsDetailsView != null)
                hyxSecondVPresenter.getTheContactsDetails(contactsDetailsView.contactsId);
            if (businessOppDetailsView != null)
                businessOppDetailsView.loadTheBusinessOppDetails();
            if (contractDetailsView != null)
                hyxSecondVPresenter.getTheContractDetails(contractDetailsView.contractId);
            if (orderFormDetailsView != null)
                hyxSecondVPresenter.getTheOrderDetails(orderFormDetailsView.orderFormId);
            if (allListView != null)
                allListView.refresh();
            // Each list kind consumes its flag before reloading and sets currentPage to 0. The
            // request therefore asks for the first page even if the user had paged further.
            if (kind.equals("customer")) {
                if (sNeedRefreshCustomerList) {
                    sNeedRefreshCustomerList = false;
                    customerView.currentPage = 0;
                    hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, customerView.type, customerView.sortCode, customerView.sortType, customerView.currentPage);
                }
            } else if (kind.equals("resource")) {
                if (sNeedRefreshResourceList) {
                    sNeedRefreshResourceList = false;
                    resourceView.currentPage = 0;
                    hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, resourceView.type, resourceView.sortCode, resourceView.sortType, resourceView.currentPage);
                }
            } else if (kind.equals("pubres")) {
                if (sNeedRefreshPubSource) {
                    sNeedRefreshPubSource = false;
                    pubRes.currentPage = 0;
                    hyxSecondVPresenter.getCustomerList(FQUtils.companyId, FQUtils.userId, pubRes.type, pubRes.sortCode, pubRes.sortType, pubRes.currentPage);
                }
            } else if (kind.equals("saleMoney")) {
                if (sNeedRefreshSaleMoney) {
                    sNeedRefreshSaleMoney = false;
                    saleMoney.currentPage = 0;
                    hyxSecondVPresenter.getSaleMoneyList(FQUtils.companyId, FQUtils.userId, saleMoney.sortCode, saleMoney.sortType, FQUtils.searchItemList, saleMoney.currentPage);
                }
            } else if (kind.equals("contract")) {
                if (sNeedRefreshContractList) {
                    sNeedRefreshContractList = false;
                    contractView.currentPage = 0;
                    hyxSecondVPresenter.getContractList(FQUtils.companyId, FQUtils.userId, contractView.sortCode, contractView.sortType, FQUtils.searchItemList, contractView.currentPage);
                }
            } else if (kind.equals("orderForm")) {
                if (sNeedRefreshOrderList) {
                    sNeedRefreshOrderList = false;
                    orderFormView.currentPage = 0;
                    hyxSecondVPresenter.getOrderList(FQUtils.companyId, FQUtils.userId, orderFormView.sortCode, orderFormView.sortType, FQUtils.searchItemList, orderFormView.currentPage);
                }
            } else if (kind.equals("businessOpp")) {
                if (sNeedRefreshBusinessOppList) {
                    sNeedRefreshBusinessOppList = false;
                    businessOppView.currentPage = 0;
                    hyxSecondVPresenter.getBusinessOppList(FQUtils.companyId, FQUtils.userId, businessOppView.stageId, businessOppView.sortCode, businessOppView.sortType, FQUtils.searchItemList, businessOppView.currentPage);
                }
            } else if (kind.equals("auditCenter")) {
                if (sNeedRefreshAuditList) {
                    sNeedRefreshAuditList = false;
                    if (auditCenterView != null) auditCenterView.refresh();
                }
            } else if (kind.equals("search")) {
                if (sNeedRefreshSearch) {
                    sNeedRefreshSearch = false;
                    if (searchView != null)
                        searchView.refresh();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the two detail kinds with voice playback act here. Their view fields are always set
        // for those kinds, so audio stops being played while the screen is not in front.
        if (kind.equals("callRecordDetails")) {
            callRecordDetailsView.pauseVoice();
        } else if (kind.equals("downRecordDetails")) {
            downRecordDetailsView.pauseVoice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the request code, the result code and the intent for each result.
        Utils.println(requestCode + "    " + resultCode + "   " + data);
        // Only RESULT_OK replies are processed. FQUtils.selFilterItem is still cleared at the end
        // of this method for any result, cancelled ones included.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BS_WINSURE:
                    if (businessOppDetailsView != null) {
                        businessOppDetailsView.loadTheBusinessOppDetails();
                    }
                    break;
                case REQUEST_TO_SELECT_PARTICIPANT:
                case REQUEST_TO_SELECTED_PARTICIPANT:
                case REQUEST_FILTER_TO_SELECT_PARTICIPANT: {
                    // Joins FQUtils.selContactsList into ids separated by ",", names separated by
                    // "、" and names separated by ",". For example, users u1 "Ann" and u2 "Bo" give
                    // ids "u1,u2" and names "Ann、Bo".
                    String ids = "";
                    String names_pic = "";
                    String names = "";
                    if (FQUtils.selContactsList.size() != 0) {
                        StringBuilder idsSB = new StringBuilder();
                        StringBuilder namesSB = new StringBuilder();
                        StringBuilder namesSB_notDeal = new StringBuilder();
                        for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                            idsSB.append(FQUtils.selContactsList.get(i).getUserId());
                            idsSB.append(",");

                            namesSB.append(FQUtils.selContactsList.get(i).getName());
                            namesSB.append("、");

                            namesSB_notDeal.append(FQUtils.selContactsList.get(i).getName());
                            namesSB_notDeal.append(",");
                        }
                        // Each loop pass appends one trailing separator, and this drops the last
                        // one. The size check above guarantees the loop ran at least once, so
                        // length - 1 is never negative.
                        ids = idsSB.subSequence(0, idsSB.length() - 1).toString();
                        names = namesSB.subSequence(0, namesSB.length() - 1).toString();
                        names_pic = namesSB_notDeal.subSequence(0, namesSB_notDeal.length() - 1).toString();

                        // Only the filter request code passes the joined names and ids into the
                        // pending filter item.
                        if (requestCode == REQUEST_FILTER_TO_SELECT_PARTICIPANT) {
                            filterSelectedDataDeal(names, ids);
                        }
                    } else if (requestCode == REQUEST_FILTER_TO_SELECT_PARTICIPANT) {
                        filterSelectedDataDeal("", "");
                    }
                    break;
                }

                case REQUEST_TO_EDIT_CONTACTS:
                    // The same request code means different things by kind. editResource passes
                    // RESULT_OK upward and finishes. allList reloads the customer's contacts.
                    // contactsDetails finishes when the reply says the contact was deleted, and
                    // otherwise reloads its details.
                    if (kind.equals("editResource")) {
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    } else if (kind.equals("allList"))
                        allListView.loadCustInfoContacts();
                    else if (kind.equals("contactsDetails")) {
                        // The "deleted" flag is the extra a successful delContacts reply puts in
                        // the result intent before finishing.
                        if (data != null && data.getBooleanExtra("deleted", false))
                            ActivityManager.finishCurrentActivity();
                        else
                            hyxSecondVPresenter.getTheContactsDetails(contactsDetailsView.contactsId);
                    }
                    break;
                case REQUEST_TO_PUBLISH_COMMENT:
                    if (kind.equals("allList"))
                        allListView.loadCustInfoReview();
                    break;
            }
            // This second pass runs after the switch for any result with data. It reads itemName
            // and itemId, the extras that selection screens such as listSelect return.
            if (data != null) {
                String itemName = data.getStringExtra("itemName");
                String itemId = data.getStringExtra("itemId");
                if (requestCode == REQUEST_TO_SELECT_COMMON) {
                    String pid = data.getStringExtra("define1");
                    // A group picked for the data board or the report re-scopes that view and
                    // reloads it. Every other kind treats the pick as a value for the pending
                    // filter item.
                    if (kind.equals("dataBoard")) {
                        dataBoardView.funForGroup(itemId, itemName);
                        dataBoardView.loadData(false);
                    } else if (kind.equals("saReport")) {
                        statisticAnalysisReportView.funForGroup(itemId, itemName);
                        statisticAnalysisReportView.loadData();
                    }
                    else {
                        //筛选弹窗的选择下拉框
                        filterSelectedDataDeal(itemName, itemId);
                    }
                } else if (requestCode == REQUEST_FILTER_TO_RES_GROUP_SELECT) {
                    filterSelectedDataDeal(itemName, itemId);
                }
            }
        }
        // Cleared for every result, so a filter selection never outlives the one picker round-trip
        // that set it.
        FQUtils.selFilterItem = null;
    }

    /*筛选弹窗，选择项之后处理数据*/
    private void filterSelectedDataDeal(String showName, String showId) {
        if (FQUtils.selFilterItem != null) {
            if (FQUtils.selFilterItem.getShowContentView() != null && FQUtils.selFilterItem.getShowContentView() instanceof TextView) { // 自定义选项
                TextView tvShowContent = (TextView) FQUtils.selFilterItem.getShowContentView();
                tvShowContent.setText(showName);
                tvShowContent.setVisibility(TextUtils.isEmpty(showName) ? View.GONE : View.VISIBLE);
            }
            FQUtils.selFilterItem.setShowName(showName);
            FQUtils.selFilterItem.setShowId(showId);
            FQUtils.selFilterItem.setFieldValue(showId);
        }
    }

    @Override
    protected void onDestroy() {
        // An editDownRecord screen empties the shared portrait id list and drops sFastSignData
        // when it goes away, provided the list exists. Voice views then stop playback before
        // super.onDestroy() runs.
        if (kind.equals("editDownRecord") && FQUtils.sPortraitIdList != null) {
            FQUtils.sPortraitIdList.clear();
            if (sFastSignData != null)
                sFastSignData = null;
        }
        if (callRecordDetailsView != null)
            callRecordDetailsView.stopVoice();
        if (downRecordDetailsView != null)
            downRecordDetailsView.stopVoice();
        super.onDestroy();
    }


    @Override
    public void networkInteractionSuccess(Map<String, Object> args) {
        // A reply that arrives after the activity is destroyed is dropped, because the views it
        // would update are gone.
        if (isDestroyed())
            return;
        String action;
        try {
            // The action string names the request that produced this reply and chooses the branch
            // below. A missing response body returns silently, with no toast.
            action = (String) args.get("action");
            String responseBody = (String) args.get("responseBody");
            if (responseBody == null) return;

            JSONObject jsonObj = new JSONObject(responseBody);
            // Result 1 means success, 403 means the login has expired, and any other value is an
            // error shown from the reply's msg. Under success, the shape of "data" splits the
            // handling: object, array, other value, or absent.
            if (jsonObj.getInt("result") == 1) {
                if (jsonObj.has("data")) {
                    Object object = jsonObj.get("data");
                    if (object instanceof JSONObject) {
                        JSONObject data = (JSONObject) object;
                        // hasNextPage stays false when the key is missing, so list views then mark
                        // isEnd true and stop paging.
                        boolean hasNextPage = false;
                        if (data.has("hasNextPage")) {
                            hasNextPage = data.getBoolean("hasNextPage");
                            Utils.println(hasNextPage + "");
                        }
                        if (action.equals("customerList")) {
                            // The total from the reply is stored in FQUtils.num_cust before
                            // routing. Each row is logged, and the list is handed to whichever of
                            // the three customer-like views this kind created.
                            FQUtils.num_cust = data.getInt("total");
                            JSONArray jsonArray = data.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Utils.println("客户数据" + jsonObject.toString());
                            }
                            if (kind.equals("customer")) {
                                customerView.srl.setRefreshing(false);
                                customerView.isEnd = !hasNextPage;
                                customerView.update(FQJsonToObj.JsonToObj(jsonArray, CustomerBeanResponseSecondV.class));
                            } else if (kind.equals("resource")) {
                                resourceView.srl.setRefreshing(false);
                                resourceView.isEnd = !hasNextPage;
                                resourceView.update(FQJsonToObj.JsonToObj(jsonArray, CustomerBeanResponseSecondV.class));
                            } else if (kind.equals("pubres")) {
                                pubRes.srl.setRefreshing(false);
                                pubRes.isEnd = !hasNextPage;
                                pubRes.update(FQJsonToObj.JsonToObj(jsonArray, CustomerBeanResponseSecondV.class));
                            }
                        } else if (action.equals("businessOppList")) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (kind.equals("businessOpp")) {
                                businessOppView.srl.setRefreshing(false);
                                businessOppView.isEnd = !hasNextPage;
                                businessOppView.update(FQJsonToObj.JsonToObj(jsonArray, BusinessOppBeanResponse.class));
                            }
                        } else if (action.equals("downRecordList")) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (kind.equals("downRecord")) {
                                downRecordView.srl.setRefreshing(false);
                                downRecordView.isEnd = !hasNextPage;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Utils.println("跟进记录数据" + jsonObject.toString());
                                }
                                downRecordView.update(FQJsonToObj.JsonToObj(jsonArray, DownRecordBeanResponseSecondV.class));
                            }
                        } else if (action.equals("contractList")) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (kind.equals("contract")) {
                                contractView.srl.setRefreshing(false);
                                contractView.isEnd = !hasNextPage;
                                contractView.update(FQJsonToObj.JsonToObj(jsonArray, ContractOrOrderFormBeanResponse.class));
                            }
                        } else if (action.equals("orderList")) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (kind.equals("orderForm")) {
                                orderFormView.srl.setRefreshing(false);
                                orderFormView.isEnd = !hasNextPage;
                                orderFormView.update(FQJsonToObj.JsonToObj(jsonArray, ContractOrOrderFormBeanResponse.class));
                            }
                        } else if (action.equals("callRecordList")) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Utils.println("通话记录数据" + jsonObject.toString());
                            }
                            if (kind.equals("callRecord")) {
                                callRecordView.srl.setRefreshing(false);
                                // Call records take the total count instead of an isEnd flag,
                                // which the view uses alongside the parsed rows.
                                int total = data.getInt("total");
                                callRecordView.update(FQJsonToObj.JsonToObj(jsonArray, CallRecordBeanResponseSecondV.class), total);
                            }
                        } else if (action.equals("signCustomerParams")) {
                            // The filter definitions come from "downList". They replace
                            // FQUtils.filterItemList_SecondV, and then the customer view rebuilds
                            // and toggles its filter panel from that list.
                            JSONArray jsonArray = data.getJSONArray("downList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Utils.println("参数数据" + jsonObject.toString());
                            }
                            FQUtils.filterItemList_SecondV = FQJsonToObj.JsonToObj(jsonArray, EditItemSecondV.class);
                            customerView.dynamicForFilter_secondV();
                            customerView.toggleFilter();
                        } else if (action.equals("theContractDetails")) {
                            // The detail replies each parse "data" into their own bean and pass it
                            // to the matching detail view. Those views' click handlers stay inert
                            // until this point.
                            ContractDetailsBeanResponse contractDetailsBeanResponse = (ContractDetailsBeanResponse) FQJsonToObj.JsonToObj(data, ContractDetailsBeanResponse.class);
                            contractDetailsView.setData(contractDetailsBeanResponse);
                        } else if (action.equals("theOrderDetails")) {
                            OrderDetailsBeanResponse orderDetailsBeanResponse = (OrderDetailsBeanResponse) FQJsonToObj.JsonToObj(data, OrderDetailsBeanResponse.class);
                            orderFormDetailsView.setData(orderDetailsBeanResponse);
                        } else if (action.equals("theDownRecordDetails")) {
                            DownRecordDetailsBeanResponseSecondV downRecordDetailsBeanResponse = (DownRecordDetailsBeanResponseSecondV) FQJsonToObj.JsonToObj(data, DownRecordDetailsBeanResponseSecondV.class);
                            downRecordDetailsView.setData(downRecordDetailsBeanResponse);
                        } else if (action.equals("editCustomerOrContacts")) {
                            // On a successful save, the shared edit field list is emptied and
                            // dropped, and the screen finishes with RESULT_OK so the caller can
                            // reload.
                            if (sEditItemSecondVList != null) {
                                sEditItemSecondVList.clear();
                                sEditItemSecondVList = null;
                            }
                            Utils_alert.showToast(this, "保存成功");
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                        } else if (action.equals("getPersonalReport")) {
                            SaReportBeanResponse saReportBeanResponse = (SaReportBeanResponse) FQJsonToObj.JsonToObj(data, SaReportBeanResponse.class);
                            statisticAnalysisReportView.setData(saReportBeanResponse);
                        } else if (action.equals("theContactsDetails")) {
                            ContactsDetailsBeanResponseSecondV contactsDetailsBeanResponse = (ContactsDetailsBeanResponseSecondV) FQJsonToObj.JsonToObj(data, ContactsDetailsBeanResponseSecondV.class);
                            contactsDetailsView.setData(contactsDetailsBeanResponse);
                        } else if (action.equals("theCallRecordDetails")) {
                            CallRecordBeanResponseSecondV callRecordDetailsBeanResponse = (CallRecordBeanResponseSecondV) FQJsonToObj.JsonToObj(data, CallRecordBeanResponseSecondV.class);
                            callRecordDetailsView.setData(callRecordDetailsBeanResponse);
                        } else if (action.equals("findSaleMoneyListPage")) {
                            // This branch does not check kind. It assumes the request was sent by
                            // the saleMoney screen, which is the only place getSaleMoneyList is
                            // called in this class.
                            saleMoney.srl.setRefreshing(false);
                            saleMoney.isEnd = !hasNextPage;
                            JSONArray jsonArray = data.getJSONArray("list");
                            saleMoney.update(FQJsonToObj.JsonToObj(jsonArray, Bean_saleMoney.class));
                        }
                    } else if (object instanceof JSONArray) {
                        JSONArray array = (JSONArray) object;
                        if (action.equals("businessOppChart")) {
                            // chart data is not handled here
                        } else if (action.equals("custAvailableBusinessOpp")) {
                            // Available opportunities are given to the view as raw JSON. The
                            // normal list below is parsed first and applied only when the kind
                            // matches.
                            custNormalBusinessOppView.setJsonData(array);
                        } else if (action.equals("custNormalBusinessOpp")) {
                            List<BusinessOppBeanResponse> list = FQJsonToObj.JsonToObj(array, BusinessOppBeanResponse.class);
                            if (kind.equals("custNormalBusinessOpp"))
                                custNormalBusinessOppView.update(list);
                        } else if (action.equals("contractTreeList")) {
                            List<DynamicItemSecondV.Option> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Utils.println("合同树数据" + jsonObject.toString());
                                // Each option's display name is the id, an underscore, then the
                                // name, with a null name treated as empty. For example, id "12"
                                // and name "Alpha" give "12_Alpha", and a null name gives "12_".
                                // The "value" field becomes the option's other part.
                                String name = jsonObject.getString("name");
                                if (name == null) name = "";
                                name = jsonObject.getString("id") + "_" + name;
                                list.add(new DynamicItemSecondV.Option(jsonObject.getString("value"), name));
                            }
                            listSelectView.update(list);
                        } else if (action.equals("findProductList")) {
                            List<ProductModelBeanResponse> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Utils.println("产品数据" + jsonObject.toString());
                                // Each product is converted one object at a time, with the extra
                                // true argument, and the whole list is passed to
                                // productListView.init at once.
                                ProductModelBeanResponse product = (ProductModelBeanResponse) FQJsonToObj.JsonToObj(jsonObject, ProductModelBeanResponse.class, true);
                                list.add(product);
                            }
                            productListView.init(list);
                        } else if (action.equals("findStageList")) {
                            List<DynamicItemSecondV.Option> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Stage options are built as (name, id). The resulting filter item
                                // is inserted at index 3 of FQUtils.filterItemList_SecondV only on
                                // the call-record screen. The insert needs that list to already
                                // hold at least three items.
                                list.add(new DynamicItemSecondV.Option(jsonObject.getString("name"), jsonObject.getString("id")));
                            }
                            if (callRecordView != null) {
                                EditItemSecondV editItem = new EditItemSecondV();
                                editItem.setFieldCode("saleProcessId");
                                editItem.setFieldName("商机阶段");
                                editItem.setDataType(4);
                                editItem.setOptions(list);
                                FQUtils.filterItemList_SecondV.add(3, editItem);
                            }
                        }
                    } else {
                        // This branch handles a "data" value that is neither an object nor an
                        // array. Success here for an audit saves, publishes a comment or deletes a
                        // contact, then finishes.
                        if (action.equals("saveAuthInfo")) {
                            Utils_alert.showToast(this, "操作成功");
                            // Raises the audit list flag and WaitHome.isReflush so that the
                            // screens behind this one reload when they next resume.
                            sNeedRefreshAuditList = true;
                            WaitHome.isReflush = true;
                            ActivityManager.finishCurrentActivity();
                        } else if (action.equals("publishComment")) {
                            Utils_alert.showToast(this, "发布成功");
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                        } else if (action.equals("delContacts")) {
                            Utils_alert.showToast(this, "删除成功");
                            Intent intent = new Intent();
                            intent.putExtra("deleted", true);
                            setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                        }
                    }
                } else {
                    // Success with no "data" key. Revoke and invalidate reload the current details
                    // and flag the list. Delete and cancel flag the list and close the detail
                    // screen. The edit and portrait saves return RESULT_OK to their caller.
                    if (action.equals("revokeOrder") || action.equals("invalidOrder")) {
                        Utils_alert.showToast(this, action.equals("revokeOrder") ? "撤回成功" : "作废成功");
                        sNeedRefreshOrderList = true;
                        hyxSecondVPresenter.getTheOrderDetails(orderFormDetailsView.orderFormId);
                    } else if (action.equals("delOrder")) {
                        Utils_alert.showToast(this, "删除成功");
                        sNeedRefreshOrderList = true;
                        ActivityManager.finishCurrentActivity();
                    } else if (action.equals("revokeContract") || action.equals("invalidContract")) {
                        Utils_alert.showToast(this, action.equals("revokeContract") ? "撤回成功" : "作废成功");
                        sNeedRefreshContractList = true;
                        hyxSecondVPresenter.getTheContractDetails(contractDetailsView.contractId);
                    } else if (action.equals("delContract")) {
                        Utils_alert.showToast(this, "删除成功");
                        sNeedRefreshContractList = true;
                        ActivityManager.finishCurrentActivity();
                    } else if (action.equals("editBusinessOpp")) {
                        Utils_alert.showToast(this, "保存成功");
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    } else if (action.equals("editDownRecord")) {
                        Utils_alert.showToast(this, "保存成功");
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    } else if (action.equals("cancelBusinessOpp")) {
                        Utils_alert.showToast(this, "作废成功");
                        sNeedRefreshBusinessOppList = true;
                        ActivityManager.finishCurrentActivity();
                    } else if (action.equals("saveCustomerPortrait")) {
                        Utils_alert.showToast(this, "保存成功");
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    }
                }
            } else if (jsonObj.getInt("result") == 403) {
                // An expired login shows a toast and calls logout("login"), whatever the action
                // was.
                Utils_alert.showToast(this, "登录信息失效，请重新登录");
                logout("login");
            } else {
                // A failed edit save may name the duplicated field in data.fieldCode. It is looked
                // up in sEditItemSecondVList; the first matching item's name and the optional
                // jsonStr form the toast, and the method returns. If no item matches, the toast is
                // "未知字段重复".
                if (action.equals("editCustomerOrContacts")) {
                    if (jsonObj.has("data")) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (data.has("fieldCode") && sEditItemSecondVList != null) {
                            for (EditItemSecondV editItem : sEditItemSecondVList) {
                                if (editItem.getFieldCode().equals(data.getString("fieldCode"))) {
                                    Utils_alert.showToast(this, editItem.getFieldName() + "已存在 " + (data.has("jsonStr") ? data.getString("jsonStr") : ""));
                                    return;
                                }
                            }
                        }
                        Utils_alert.showToast(this, "未知字段重复");
                    } else if (jsonObj.has("msg")) {
                        Utils_alert.showToast(this, jsonObj.getString("msg"));
                    } else
                        Utils_alert.showToast(this, "未知错误");
                } else if (jsonObj.has("msg")) {
                    Utils_alert.showToast(this, jsonObj.getString("msg"));
                } else
                    Utils_alert.showToast(this, "未知错误");
                return;
            }
        } catch (Exception e) {
            // Any parse or cast failure in the reply is only logged. The screen gets no toast and
            // keeps its refresh spinner state unchanged.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

}
