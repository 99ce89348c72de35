/*
 * Hosts many customer-management screens in one Activity. onCreate reads the kind extra, builds
 * only the view object for that screen, wires its click and list callbacks, and sends the first
 * HyxPresenter request. Navigation starts new instances of this same class with a different kind.
 * Picker screens return a choice through setResult with itemName and itemId extras, and
 * onActivityResult routes it by request code and by the caller's kind. Every presenter reply
 * arrives in networkInteractionSuccess as an action string plus a JSON body; some replies start
 * the next request, such as sort attributes, then filters, then the list. Static flags and
 * selections are shared across stacked instances: a screen that saves raises needRefresh flags,
 * and a screen below reloads in onResume and clears them.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.widget.DatePeriodSelectDialog;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.common.MapShowView;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCallRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxChatRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCommentAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCusRemoveDupAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerSelectForCheckInAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxDownRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxListSelectAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxServiceRecordsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ActionTag;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ChatRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerLogBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerRemoveDuplicationBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.FilterItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.RankingData;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.StatisticAnalysisDataBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.HyxSecondVPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.network.SortHyxOrganizationThread;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.ArouseLbsApps;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.HyxContactsListDialog;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HyxActivity extends FormCommitBaseActivity implements IBaseView{

    //全局变量
    public static List<CustomField.Option> saGroupList;
    /**
     * Static, so every HyxActivity instance in the back stack sees the same value. Save handlers
     * such as newOrEditCustomer, getCustomer and the status-change actions set it to true. A
     * customerList or resourceList screen clears it in onResume and reloads from page 0, so the
     * list below a closed form shows the change. onCreate of a list clears it too, because that
     * screen does its own first load anyway.
     */
    public static boolean needRefreshCustomerOrResourceList = false;
    /**
     * Raised by customer and contact saves and read by the nearCustomer branch of onResume. That
     * branch does not clear it, so it stays true until a new nearCustomer screen runs onCreate,
     * which resets it. Until then every resume of a nearby map refetches page 1 with the current
     * position, radius and FQUtils.searchItemList.
     */
    public static boolean needRefreshNearCustomerList = false;
    /**
     * The customer field a picker is working on. The listSelect screen reads its field code for
     * businessType 1 and sends it back as the fieldCode extra. onActivityResult reads its field
     * type (4 means multi-select) and its code (ownerAcc, followPeople) to choose which filter or
     * form field to fill. onDestroy of any instance sets it back to null, so it must be set again
     * before each picker launch that relies on it.
     */
    public static CustomerField selectedCustomerField = null;
    /**
     * Set after saves that change what a customer details page shows: customer edits, contacts,
     * down records and comments. The customerDetails branch of onResume refetches the details when
     * it is true and clears it together with the down-record, contacts, contacts-details and
     * comment flags, because the fresh details already contain those sections.
     */
    public static boolean needRefreshCustomerDetails = false;
    /**
     * Raised by a successful newOrEditCustomer. A basicCustomerInfo screen in show mode, lying
     * under the edit form, refetches its fields in onResume, using the type code 1 for a customer
     * and 2 for a resource.
     */
    public static boolean needRefreshCustomerBasicInfo = false;
    /**
     * Checked by two kinds of screen in onResume: the downRecordList screen and a customerAllList
     * screen of type downRecord. Whichever resumes first clears it, and with it the reload for the
     * other one.
     */
    public static boolean needRefreshDownRecordList = false;
    /**
     * Raised by a published comment. Only a customerAllList screen of type comment reloads on it,
     * from page 0 with the same comment-list arguments as its first load.
     */
    public static boolean needRefreshCommentList = false;
    /**
     * Filled with the loaded details just before the map screen for a customer address opens, so
     * code outside this class can read the shown customer through a static field. Nothing in this
     * class clears it.
     */
    public static CustomerDetailsBeanResponse customerDetailsBeanResponse = null;
    /**
     * The contact most recently tapped in a contacts list or a customer's contact section, stored
     * before the details screen or the picker result is built. Only a contactsList instance resets
     * it to null in onDestroy.
     */
    public static ContactsBeanResponse contactsBeanResponse = null;
    /**
     * Counterpart of selectedCustomerField for contact forms. listSelect with businessType 2 reads
     * its field code, and the editContacts branch of onActivityResult checks its field type for
     * multi-select. onDestroy of every instance nulls it.
     */
    public static ContactsField selectedContactsField = null;
    /**
     * Raised by contact create, edit and delete. The contactsList screen resets paging to page 0
     * in onResume and refetches for its customerId, or for all contacts when that id is null.
     */
    public static boolean needRefreshContactsList = false;
    /**
     * Raised only by a successful contact edit. The contactsDetails screen refetches the contact
     * by its id in onResume and clears the flag first.
     */
    public static boolean needRefreshContactsDetails = false;
    /**
     * Department picks shared between a deptOrigination screen and the screen that launched it
     * with request code 61. The picker creates a new empty list in onCreate, its confirm button
     * returns RESULT_OK with no extras, and the caller then reads the names and ids from this
     * list. onDestroy of the picker clears the list and nulls it.
     */
    public static List<DepartmentBeanResponse> selectedDeptList = null;

    /**
     * The value 55 is handled in onActivityResult as a location pick that returns lng, lat and
     * address extras for a custPosition field.
     */
    public static final int REQUEST_TO_ADDRESS_LIST = 55;
    /**
     * These codes share their values with the plain numbers passed to launchActivityForResult and
     * tested in onActivityResult: 51 list select, 52 customer, 53 comment, 55 location, 56 lapsed
     * reason, 57 contacts, 58 and 59 participants, 60 resource group, 61 department, 62 check-in
     * search. A change to one value must be matched where the literal is used.
     */
    private static final int REQUEST_TO_CHOOSE_CONTACTS = 57;
    private static final int REQUEST_TO_CHOOSE_CUSTOMER = 52;
    private static final int REQUEST_TO_CUSTOMER_SEARCH_FOR_CHECK_IN = 62;
    private static final int REQUEST_TO_DEPT_ORIGINATION = 61;
    private static final int REQUEST_TO_LAPSED_REASON = 56;
    private static final int REQUEST_TO_LIST_SELECT = 51;
    private static final int REQUEST_TO_NEW_CUSTOMER = 54;
    private static final int REQUEST_TO_PUBLISH_COMMENT = 53;
    private static final int REQUEST_TO_RES_GROUP_SELECT = 60;
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 59;
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 58;

    /**
     * Only the view object that matches kind is created in onCreate; every other view field stays
     * null. Any handler that touches one must first check kind, as onResume, onPause,
     * onActivityResult and networkInteractionSuccess do.
     */
    private CallRecordDetailsView callRecordDetailsView;
    private CallRecordListView callRecordListView;
    private ChatRecordDetailsView chatRecordDetailsView;
    private CommentDetailsView commentDetailsView;
    private ContactsDetailsView contactsDetailsView;
    private ContactsListView contactsListView;
    /**
     * The number last handed to FQTel.make_call. Each call path overwrites it just before dialing,
     * from a list row, the details screens or the contact dialog.
     */
    private String currentCallPhoneNum;
    private CustomerAllListView customerAllListView;
    private CustomerBasicInfoView customerBasicInfoView;
    private CustomerDetailsView customerDetailsView;
    private CustomerListView customerListView;
    private CustomerSelectForCheckInView customerSelectForCheckInView;
    private DeptOrganizationView deptOrganizationView;
    private DownRecordDetailsView downRecordDetailsView;
    private DownRecordListView downRecordListView;
    /**
     * Set through setDrawerLayout only by screens with a right-hand filter drawer: customer or
     * resource list, down-record list, nearby customers and call-record list. onBackPressed closes
     * an open drawer instead of leaving the screen.
     */
    private DrawerLayout drawerLayout;
    private EditContactsView editContactsView;
    private LapsedReasonView lapsedReasonView;
    private ListSelectView listSelectView;
    private MapShowView mapShowView;
    private NearCustomerView nearCustomerView;
    private NewCommentView newCommentView;
    private NewDownRecordView newDownRecordView;
    private ResourceGroupSelectView resourceGroupSelectView;
    private SearchView searchView;
    private ServiceRecordDetailsView serviceRecordDetailsView;
    private StatisticAnalysisDataView statisticAnalysisDataView;
    private StatisticAnalysisView statisticAnalysisView;

    /**
     * Built in onCreate before any branch runs, because every branch sends a request through it.
     * Its replies come back to networkInteractionSuccess, since this activity is passed as the
     * IBaseView.
     */
    private HyxPresenter hyxPresenter;  // p层接口

    /**
     * Salespeople taken from the "M" nodes of the organization tree by parseHyxSalesman. Each
     * getSalesman or getGroup reply replaces the list with a new one, so results from an earlier
     * reply never mix in.
     */
    List<com.dradenor.qfy.bean.ContactsBeanResponse> hyxAllSalesmanList;
    /**
     * Departments taken from "G" nodes by parseHyxSalesman, or from every node by parseHyxGroup.
     * SortHyxOrganizationThread then sorts the list off the main thread before the department UI
     * uses it.
     */
    List<DepartmentBeanResponse> hyxSalesmanDepartmentList;
    /**
     * Options built from salespeople for a listSelect picker, or from departments for a group
     * statistics screen. It is recreated on each getSalesman reply.
     */
    List<CustomField.Option> optionList;
    /**
     * Replaced in onCreate by the kind extra; every later branch compares against it. The
     * launching intent must carry kind, because getStringExtra returns null when the extra is
     * missing and the first kind.equals call would then throw.
     */
    private String kind = "";
    /**
     * Location helper used only by the nearCustomer screen. init_area creates it, and onDestroy
     * stops and releases its location client.
     */
    private GetArea area = null;


    /**
     * Builds one screen by a chain of kind comparisons. Each branch creates its view, sets it as
     * content view, attaches listeners and callbacks, and usually sends an initial request.
     * Branches never fall through into each other, so one instance shows exactly one screen for
     * its whole life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kind=receivedIntent.getStringExtra("kind");
        // Created before the branch so that listeners, callbacks and the first request can all use
        // it.
        hyxPresenter=new HyxPresenter(this,this);
        // Customer and resource lists share one view; the kind value selects the customer type.
        // With the choose extra set the screen works as a picker and returns the tapped row
        // instead of opening its details.
        if (kind.equals("customerList")||kind.equals("resourceList")){
            // The list loads itself below through the sort, filter and list chain, so a flag left
            // over from an earlier screen must not trigger a second load in onResume.
            needRefreshCustomerOrResourceList=false;
            customerListView=new CustomerListView(this,kind,receivedIntent.getBooleanExtra("choose",false));
            setContentView(customerListView.getContentView());
            // Registers the filter drawer so that the back key closes it first.
            setDrawerLayout(customerListView.drawerLayout);
            customerListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_add:
                            // Opens a blank customer form. isCustomer is true only when this
                            // screen is the customer list, so the same form creates a resource
                            // from the resource list.
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","basicCustomerInfo")
                                    ,new Pair<String, Object>("type","new")
                                    ,new Pair<String, Object>("isCustomer",kind.equals("customerList")));
                            break;
                        case R.id.iv_search:
                            // The search screen gets this list's kind as its type, which selects
                            // the request and the adapter it uses.
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","search")
                                    ,new Pair<String, Object>("type",kind));
                            break;
                        case R.id.tv_title:
                            customerListView.showFilterPopupWindow();
                            break;
                    }
                }
            });
            // Starts a three-step chain in networkInteractionSuccess. The sortAttribute reply
            // stores the sort items and requests filter items for the same customer type. The
            // filterItems reply stores the filters and, unless the activity is finishing, requests
            // page currentPage of the list. The customerList reply then fills the view.
            hyxPresenter.getSortAttribute(customerListView.customerType);
            customerListView.setCallback(new CustomerListView.Callback() {
                @Override
                public void customerItemClick(int position) {
                    // The row is cast because getCustomerList is not typed as a customer list
                    // here.
                    CustomerBeanResponse customerBeanResponse=(CustomerBeanResponse)customerListView.getCustomerList().get(position);
                    if (!customerListView.choose){
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","customerDetails")
                                ,new Pair<String, Object>("customerId",customerBeanResponse.getCustomerId()));
                    }
                    else {
                        // In picker mode the result carries itemName and itemId, which the
                        // caller's request-52 branch reads into its customer field.
                        Intent intent=new Intent();
                        intent.putExtra("itemName",customerBeanResponse.getCustomerName());
                        intent.putExtra("itemId",customerBeanResponse.getCustomerId());
                        setResult(RESULT_OK,intent);
                        ActivityManager.finishCurrentActivity();
                    }
                }

                @Override
                public void call(int position) {
                    // Passes the row's id, name, and main and second numbers. executeCall then
                    // either asks the server for the customer's contacts or dials these numbers,
                    // depending on the company's product contact type.
                    executeCall(((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getCustomerId()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getCustomerName()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getPhoneNum()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getSecondaryPhoneNum());
                }

                @Override
                public void refresh() {
                    // Refresh and loadMore send the same request. They differ only by the
                    // currentPage value the view keeps, together with sortCode, sortType and the
                    // shared FQUtils.searchItemList filters.
                    hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                            ,FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,customerListView.customerType,customerListView.sortCode
                            ,customerListView.sortType
                            ,FQUtils.searchItemList,customerListView.currentPage);
                }

                @Override
                public void changeCustomerType() {
                    // A new customer type needs its own sort attributes and filters. The page and
                    // sort are reset, and the shared filter list is replaced, so conditions from
                    // the old type are not sent with the new one.
                    customerListView.currentPage=0;
                    customerListView.sortCode=null;
                    // FQUtils.searchItemList is global and is also read by the down-record,
                    // call-record and nearby lists. A new empty list is assigned here rather than
                    // clearing the old one in place.
                    FQUtils.searchItemList=new ArrayList<>();
                    hyxPresenter.getSortAttribute(customerListView.customerType);
                }

                @Override
                public void loadMore() {
                    hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                            ,FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,customerListView.customerType,customerListView.sortCode
                            ,customerListView.sortType
                            ,FQUtils.searchItemList,customerListView.currentPage);
                }
            });
        }
        else if (kind.equals("search")){
            // The type extra names the screen that opened the search and decides both the request
            // and the adapter wired below.
            searchView=new SearchView(this,receivedIntent.getStringExtra("type"));
            // Only the check-in search needs coordinates. Both default to 0 when the extra is
            // missing.
            if (searchView.type.equals("customerSelectForCheckIn")){
                searchView.lng=receivedIntent.getDoubleExtra("lng",0d);
                searchView.lat=receivedIntent.getDoubleExtra("lat",0d);
            }
            setContentView(searchView.getContentView());
            searchView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_condition:
                            searchView.showFilterPopupWindow();
                            break;
                    }
                }
            });
            searchView.setCallback(new SearchView.Callback() {
                @Override
                public void search() {
                    // Sends one request per search type. The down-record search sends sort type 1,
                    // sort code "2" and no filter list, and it passes the condition and keyword in
                    // the last two slots, which the list screen leaves null. The check-in search
                    // sends the stored coordinates and 10000, the same last value as the check-in
                    // screen's first load.
                    switch (searchView.type){
                        case "customerList":
                        case "resourceList":
                            hyxPresenter.searchCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),searchView.getCondition(),searchView.getKeyword(),searchView.type);
                            break;
                        case "contactsList":
                            hyxPresenter.getContactsList(null,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.getCondition(),searchView.getKeyword(),searchView.currentPage);
                            break;
                        case "callRecordList":
                            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage
                                    ,searchView.getCondition(),searchView.getKeyword(),null);
                            break;
                        case "downRecordList":
                            hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage,1,"2"
                                    ,null,searchView.getCondition(),searchView.getKeyword());
                            break;
                        case "customerRemoveDuplication":
                            hyxPresenter.customerRemoveDuplication(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,searchView.getCondition(),searchView.getKeyword());
                            break;
                        case "customerSelectForCheckIn":
                            hyxPresenter.getCustomerListForCheckIn(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),searchView.lng,searchView.lat,searchView.getCondition(),searchView.getKeyword(),10000);
                            break;
                    }
                }

                // Only the paged search types answer load-more. Customer, duplicate-check and
                // check-in searches have no case here, so scrolling to the end of those results
                // sends nothing.
                @Override
                public void loadMore() {
                    switch (searchView.type){
                        case "callRecordList":
                            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage
                                    ,searchView.getCondition(),searchView.getKeyword(),null);
                            break;
                        case "downRecordList":
                            hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage,1,"2"
                                    ,null,searchView.getCondition(),searchView.getKeyword());
                            break;
                        case "contactsList":
                            hyxPresenter.getContactsList(null,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.getCondition(),searchView.getKeyword(),searchView.currentPage);
                            break;
                    }
                }
            });
            // Only the adapter for this search type gets a callback; the others are not touched.
            switch (searchView.type){
                case "customerList":
                case "resourceList":
                    searchView.hyxCustomerAdapter.setCallback(new HyxCustomerAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            CustomerBeanResponse customerBeanResponse=searchView.customerList.get(position);
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerDetails")
                                    ,new Pair<String, Object>("customerId",customerBeanResponse.getCustomerId()));
                        }

                        @Override
                        public void call(int position) {
                            executeCall(searchView.customerList.get(position).getCustomerId()
                                    ,searchView.customerList.get(position).getCustomerName()
                                    ,searchView.customerList.get(position).getPhoneNum()
                                    ,searchView.customerList.get(position).getSecondaryPhoneNum());
                        }
                    });
                    break;
                case "contactsList":
                    searchView.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","contactsDetails")
                                    ,new Pair<String, Object>("contactsId",searchView.contactsList.get(position).getId())
                                    ,new Pair<String, Object>("enableJumpTheCusDetails",true));
                        }

                        // Only the first of the numbers passed by the adapter is dialed.
                        @Override
                        public void call(String... phoneNum) {
                            currentCallPhoneNum=phoneNum[0];
                            FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                        }

                        @Override
                        public void sendMessage(String... phoneNum) {
                            // ACTION_SENDTO with an smsto: URI opens the messaging app addressed
                            // to that number.
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum[0])));
                        }
                    });
                    break;
                case "downRecordList":
                    searchView.hyxDownRecordAdapter.setCallback(new HyxDownRecordAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","downRecordDetails")
                                    ,new Pair<String, Object>("id",searchView.downRecordBeanResponseList.get(position).getId()));
                        }

                        @Override
                        public void play(int position) {
                        }
                    });
                    break;
                case "callRecordList":
                    searchView.hyxCallRecordAdapter.setCallback(new HyxCallRecordAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","callRecordDetails")
                                    ,new Pair<String, Object>("id",searchView.callRecordBeanResponseList.get(position).getId()));
                        }

                        @Override
                        public void call(int position) {
                        }
                    });
                    break;
                case "customerRemoveDuplication":
                    searchView.hyxCusRemoveDupAdapter.setCallback(new HyxCusRemoveDupAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerDetails")
                                    ,new Pair<String, Object>("customerId",searchView.customerRemoveDuplicationBeanResponseList.get(position).getCustomerId()));
                        }
                    });
                    break;
                case "customerSelectForCheckIn":
                    searchView.hyxCustomerSelectForCheckInAdapter.setCallback(new HyxCustomerSelectForCheckInAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            // With kind "search" the helper reads the row from
                            // searchView.customerForCheckInList and stores the selection on the
                            // search view, not on a check-in view.
                            funForChooseCustomerForCheckIn(position,kind);
                        }
                    });
                    break;
            }
            // Opens the keyboard as the search screen appears, so typing can start at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        else if (kind.equals("contactsList")){
            // choose turns the list into a picker. customerId, when given, limits the list to one
            // customer's contacts. fromCheckIn marks a picker opened from the check-in customer
            // choice.
            contactsListView=new ContactsListView(this,receivedIntent.getBooleanExtra("choose",false)
                    ,receivedIntent.getStringExtra("customerId"),receivedIntent.getBooleanExtra("fromCheckIn",false));
            setContentView(contactsListView.getContentView());
            contactsListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_add:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","editContacts")
                                    ,new Pair<String, Object>("type","new")
                                    ,new Pair<String, Object>("enableCustomer",true));
                            break;
                        case R.id.iv_search:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","search")
                                    ,new Pair<String, Object>("type",kind));
                            break;
                    }
                }
            });
            // Loads the first page at once. Condition and keyword stay null on this screen; they
            // are used only by the contacts search.
            hyxPresenter.getContactsList(contactsListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,null,null,contactsListView.currentPage);
            contactsListView.setCallback(new ContactsListView.Callback() {
                @Override
                public void refresh() {
                    hyxPresenter.getContactsList(contactsListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,null,null,contactsListView.currentPage);
                }

                @Override
                public void loadMore() {
                    hyxPresenter.getContactsList(contactsListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,null,null,contactsListView.currentPage);
                }

                @Override
                public void contactsItemClick(int position) {
                    // The tapped contact is kept in the static field before either branch, so it
                    // is available to the next screen and to the picker path alike.
                    contactsBeanResponse=(ContactsBeanResponse)contactsListView.getContactsList().get(position);
                    if (!contactsListView.choose){
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","contactsDetails")
                                ,new Pair<String, Object>("contactsId",contactsBeanResponse.getId())
                                ,new Pair<String, Object>("enableJumpTheCusDetails",true));
                    }
                    else {
                        // Picker result read by the caller's request-57 branch. That branch uses
                        // itemId as the contact id and itemName for the label, with placeholder
                        // text when the name is empty.
                        Intent intent=new Intent();
                        intent.putExtra("itemName",contactsBeanResponse.getName());
                        intent.putExtra("itemId",contactsBeanResponse.getId());
                        setResult(RESULT_OK,intent);
                        ActivityManager.finishCurrentActivity();
                    }
                }

                @Override
                public void call(String... phoneNum) {
                    currentCallPhoneNum=phoneNum[0];
                    FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                }

                @Override
                public void sendMessage(String... phoneNum) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum[0])));
                }
            });
        }
        else if (kind.equals("downRecordList")){
            // The list loads here, before its listeners are attached. Filter options are fetched
            // only when the view asks through loadFilterItemOptions.
            downRecordListView=new DownRecordListView(this);
            setContentView(downRecordListView.getContentView());
            setDrawerLayout(downRecordListView.drawerLayout);
            // The last two arguments, condition and keyword, are used only by the down-record
            // search and stay null here.
            hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,downRecordListView.currentPage,downRecordListView.sortType,downRecordListView.sortCode,FQUtils.searchItemList,null,null);
            downRecordListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_add:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","newDownRecord")
                                    ,new Pair<String, Object>("enableCustomer",true));
                            break;
                        case R.id.iv_search:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","search")
                                    ,new Pair<String, Object>("type",kind));
                            break;
                    }
                }
            });
            downRecordListView.setCallback(new DownRecordListView.Callback() {
                @Override
                public void downRecordItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","downRecordDetails")
                            ,new Pair<String, Object>("id",((DownRecordBeanResponse)downRecordListView.getDownRecordList().get(position)).getId())
                            ,new Pair<String, Object>("enableJumpTheCusDetails",true));
                }

                @Override
                public void refresh() {
                    hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,downRecordListView.currentPage,downRecordListView.sortType,downRecordListView.sortCode,FQUtils.searchItemList,null,null);
                }

                @Override
                public void loadMore() {
                    hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,downRecordListView.currentPage,downRecordListView.sortType,downRecordListView.sortCode,FQUtils.searchItemList, null, null);
                }

                @Override
                public void loadFilterItemOptions() {
                    // Starts the filter option chain. The downRecordCusTypes reply fills the
                    // cusType options and requests sale processes; the saleProcess reply fills
                    // that filter, marks the options loaded and rebuilds the filter panel.
                    hyxPresenter.getDownRecordCusType(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                }

                @Override
                public void play(int position) {
                }
            });
        }
        else if (receivedIntent.getStringExtra("kind").equals("nearCustomer")){
            // The nearby screen loads only after a location fix, so a leftover flag must not
            // trigger an early load in onResume.
            needRefreshNearCustomerList=false;
            nearCustomerView =new NearCustomerView(this);
            setContentView(nearCustomerView.getContentView());
            setDrawerLayout(nearCustomerView.drawerLayout);
            nearCustomerView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_locate:
                            // Centres the map on the last fix at zoom 16, with no tilt or bearing,
                            // in a 500 ms animation.
                            nearCustomerView.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(nearCustomerView.currentRealLatLng, 16, 0, 0)), 500, null);
                            break;
                    }
                }
            });
            // The first successful fix stores the position and requests filter items for customer
            // type 1. The filterItems reply then loads page 1 of nearby customers for that point
            // and radius.
            init_area();
            try {
                // The map view needs the saved state here. onResume, onPause, onSaveInstanceState
                // and onDestroy forward the other lifecycle calls to it for this kind.
                nearCustomerView.mapView.onCreate(savedInstanceState);
                nearCustomerView.aMap=nearCustomerView.mapView.getMap();
                // Hides the built-in zoom buttons; a custom locate button recentres the map
                // instead.
                nearCustomerView.aMap.getUiSettings().setZoomControlsEnabled(false);
                nearCustomerView.aMap.setMyLocationEnabled(true);
                nearCustomerView.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                nearCustomerView.setCallback(new NearCustomerView.Callback() {
                    @Override
                    public void refresh() {
                        // Refresh always asks for page 1 with the current position, the view's
                        // radius and the shared filters.
                        hyxPresenter.getNearCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                ,1,nearCustomerView.currentRealLatLng.latitude,nearCustomerView.currentRealLatLng.longitude,nearCustomerView.radius
                                ,FQUtils.searchItemList);
                    }

                    @Override
                    public void onItemClick(int position) {
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","customerDetails")
                                ,new Pair<String, Object>("customerId",nearCustomerView.customerList.get(position).getCustomerId()));
                    }

                    @Override
                    public void navigation(int position) {
                        // Hands the row's latitude, longitude and address to ArouseLbsApps to
                        // start navigation in another app.
                        new ArouseLbsApps(HyxActivity.this).action(nearCustomerView.customerList.get(position).getLat()
                                ,nearCustomerView.customerList.get(position).getLng(),nearCustomerView.customerList.get(position).getAddress());
                    }
                });
            } catch (Exception e) {
                // An exception during map setup is only logged. The screen then stays up without
                // the nearby callbacks, because setCallback sits inside the same try block.
                e.printStackTrace();
                Utils.println(e.toString());
            }
        }
        else if (receivedIntent.getStringExtra("kind").equals("callRecordList")){
            // Unlike the down-record list, this screen attaches its listeners first and loads the
            // first page at the end of the branch.
            callRecordListView=new CallRecordListView(this);
            setContentView(callRecordListView.getContentView());
            setDrawerLayout(callRecordListView.drawerLayout);
            callRecordListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_search:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","search")
                                    ,new Pair<String, Object>("type",kind));
                            break;
                    }
                }
            });
            callRecordListView.setCallback(new CallRecordListView.Callback() {
                @Override
                public void callRecordItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","callRecordDetails")
                            ,new Pair<String, Object>("id",callRecordListView.callRecordList.get(position).getId())
                            ,new Pair<String, Object>("enableJumpTheCusDetails",true));
                }

                @Override
                public void refresh() {
                    // The condition and keyword slots are used only by the call-record search. The
                    // list screen sends the shared filter list instead.
                    hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,callRecordListView.currentPage
                            ,null,null,FQUtils.searchItemList);
                }

                @Override
                public void loadMore() {
                    hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,callRecordListView.currentPage
                            ,null,null,FQUtils.searchItemList);
                }

                @Override
                public void loadFilterItemOptions() {
                    // The call-record filter needs only sale processes, so this chain has one
                    // step. The saleProcess reply fills the filter and rebuilds the panel for this
                    // kind.
                    hyxPresenter.getSaleProcess(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                }

                @Override
                public void call(int position) {
                    // Calls back the number stored on the record, not a number taken from the
                    // customer.
                    currentCallPhoneNum=callRecordListView.callRecordList.get(position).getPhoneNum();
                    FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                }
            });
            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,callRecordListView.currentPage
                    ,null,null,FQUtils.searchItemList);
        }
        else if (receivedIntent.getStringExtra("kind").equals("statisticAnalysis")){
            // Ranking screen. Each ranking type has its own list view, and replies go to the one
            // at index currentRankingType minus 1.
            statisticAnalysisView=new StatisticAnalysisView(this);
            setContentView(statisticAnalysisView.getStatisticAnalysisView());
            statisticAnalysisView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_person_today_data:
                            // Each data button opens a statistics screen; the type extra selects
                            // person or group data, for today or for history.
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","saData")
                                    ,new Pair<String, Object>("type","personToday"));
                            break;
                        case R.id.tv_person_history_data:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","saData")
                                    ,new Pair<String, Object>("type","personHistory"));
                            break;
                        case R.id.tv_group_today_data:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","saData")
                                    ,new Pair<String, Object>("type","groupToday"));
                            break;
                        case R.id.tv_group_history_data:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","saData")
                                    ,new Pair<String, Object>("type","groupHistory"));
                            break;
                    }
                }
            });
            statisticAnalysisView.setCallback(new StatisticAnalysisView.Callback() {
                @Override
                public void load() {
                    // The full-screen spinner shows only for the first page. The salesOrder reply
                    // hides it on success and on failure.
                    if (statisticAnalysisView.currentPage==0){
                        statisticAnalysisView.progressBar.setVisibility(View.VISIBLE);
                    }
                    hyxPresenter.getSalesOrder(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,statisticAnalysisView.currentPage,statisticAnalysisView.currentRankingType);
                }
            });
            // First load for the default ranking type, with the spinner shown until the reply
            // arrives.
            statisticAnalysisView.progressBar.setVisibility(View.VISIBLE);
            hyxPresenter.getSalesOrder(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,statisticAnalysisView.currentPage,statisticAnalysisView.currentRankingType);
        }
        else if (receivedIntent.getStringExtra("kind").equals("customerDetails")){
            // Customer details. customerId is captured by every listener below, so all actions
            // here apply to the customer this screen was opened for.
            String customerId=receivedIntent.getStringExtra("customerId");
            customerDetailsView=new CustomerDetailsView(this,customerId);
            setContentView(customerDetailsView.getContentView());
            // The details are fetched on the next line, so an older flag must not cause a second
            // fetch in onResume.
            needRefreshCustomerDetails=false;
            hyxPresenter.getTheCustomerDetails(FQUtils.selectedCompanyBeanResponse.getCompanyId(),customerId);
            customerDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_attention:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                // Sends true when the customer is not major (isMajor 0), which
                                // sets it, and false otherwise. The setMajorCustomer reply flips
                                // the local value and the star icon without refetching.
                                hyxPresenter.setMajorCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),customerId
                                        ,customerDetailsView.customerDetailsBeanResponse.getIsMajor()==0);
                            }
                            break;
                        case R.id.iv_new_down_record:
                            // Actions that need the customer's name wait until the details have
                            // loaded; before that the tap is ignored.
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                String cusName="";
                                // Product contact type "1" uses the single-contacts-version
                                // customer name and every other value uses the plain customer
                                // name. The same choice is repeated for the contacts, down-record
                                // and address actions below.
                                if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                                    cusName=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                                }
                                else {
                                    cusName=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                                }
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","newDownRecord")
                                        ,new Pair<String, Object>("enableCustomer",false)
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("customerName",cusName));
                            }
                            break;
                        case R.id.iv_new_contacts:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","editContacts")
                                        ,new Pair<String, Object>("type","new")
                                        ,new Pair<String, Object>("enableCustomer",false)
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("customerName",customerDetailsView.customerDetailsBeanResponse.getCustomerName()));
                            }
                            break;
                        case R.id.iv_new_comment:
                            // 53 is the comment request code. The comment screen never sets a
                            // result; the new comment shows up here because its success handler
                            // raises needRefreshCustomerDetails, which onResume acts on.
                            launchActivityForResult(HyxActivity.class,53
                                    ,new Pair<String, Object>("kind","newComment")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.tv_contacts:
                        case R.id.rl_view_all_contacts:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                String cusName2="";
                                if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                                    cusName2=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                                }
                                else {
                                    cusName2=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                                }
                                // Opens the full list of one section of this customer. The type
                                // extra picks the section, and the adapter and loader used by the
                                // customerAllList screen.
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","customerAllList")
                                        ,new Pair<String, Object>("type","contacts")
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("customerName",cusName2));
                            }
                             break;
                        case R.id.tv_down_record:
                        case R.id.rl_view_all_down_record:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                String cusName3="";
                                if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                                    cusName3=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                                }
                                else {
                                    cusName3=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                                }
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","customerAllList")
                                        ,new Pair<String, Object>("type","downRecord")
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("customerName",cusName3));
                            }
                            break;
                        case R.id.tv_log:
                        case R.id.rl_view_all_log:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","log")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.tv_call_record:
                        case R.id.rl_view_all_call_record:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","callRecord")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.tv_chat_record:
                        case R.id.rl_view_all_chat_record:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","chatRecord")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.tv_comment:
                        case R.id.rl_view_all_comment:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","comment")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.tv_service_record:
                            // The section title and the view-all row open the same service record
                            // list.
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","serviceRecord")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.rl_view_all_service_record:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","customerAllList")
                                    ,new Pair<String, Object>("type","serviceRecord")
                                    ,new Pair<String, Object>("customerId",customerId));
                            break;
                        case R.id.cl_basic_information:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                // Opens the fields in read-only mode. The isCustomer value from
                                // the details selects the customer or the resource field set.
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","basicCustomerInfo")
                                        ,new Pair<String, Object>("type","show")
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                            }
                            break;
                        case R.id.tv_address:
                            // A stored latitude or longitude of exactly 0 counts as no position,
                            // so the map opens only for customers with both values set.
                            if (customerDetailsView.customerDetailsBeanResponse!=null&&customerDetailsView.customerDetailsBeanResponse.getLat()!=0.0&&customerDetailsView.customerDetailsBeanResponse.getLng()!=0.0){
                                customerDetailsBeanResponse=customerDetailsView.customerDetailsBeanResponse;
                                String cusName4="";
                                if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                                    cusName4=customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                                }
                                else {
                                    cusName4=customerDetailsBeanResponse.getCustomerName();
                                }
                                // The map screen gets its arguments as an object array in the
                                // order latitude, longitude, address, name.
                                launchActivity(PublicActivity.class
                                        ,new Obj_page_view(new MapShowView()
                                                ,R.layout.module_map_show
                                                ,"地点"
                                                ,new Object[]{customerDetailsView.customerDetailsBeanResponse.getLat()
                                                ,customerDetailsView.customerDetailsBeanResponse.getLng()
                                                ,customerDetailsBeanResponse.getAddress()
                                        ,cusName4}));
                            }
                            break;
                        case R.id.iv_edit:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                // Edit rules: a customer whose status string is the resource
                                // literal can always be edited. Otherwise the owner can edit; with
                                // sharing switched off anyone can edit; a non-shared customer
                                // (isCommon not 0) can be edited; and so can a shared customer
                                // whose commonId differs from the current account. Only when
                                // commonId equals the current account must bit 0x2 of hyxCommonSet
                                // be set.
                                if ("资源".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())){
                                    launchActivity(HyxActivity.class
                                            ,new Pair<String, Object>("kind","basicCustomerInfo")
                                            ,new Pair<String, Object>("type","edit")
                                            ,new Pair<String, Object>("customerId",customerId)
                                            ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                }
                                else {
                                    if (customerDetailsView.customerDetailsBeanResponse.getOwnerId().equals(FQUtils.selectedCompanyBeanResponse.getHyxAcct())){
                                        launchActivity(HyxActivity.class
                                                ,new Pair<String, Object>("kind","basicCustomerInfo")
                                                ,new Pair<String, Object>("type","edit")
                                                ,new Pair<String, Object>("customerId",customerId)
                                                ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                    }
                                    else {
                                        // getCommonSetOnOff returning 1 means the sharing switch
                                        // is on; any other value skips the shared-customer checks
                                        // and allows editing.
                                        if (FQUtils.commonSet.getCommonSetOnOff()==1){
                                            if (customerDetailsView.customerDetailsBeanResponse.getIsCommon()==0){
                                                if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(customerDetailsView.customerDetailsBeanResponse.getCommonId())){
                                                    // Bit 0x2 carries the edit right. For example,
                                                    // hyxCommonSet 3 gives 3 & 2 = 2, which allows
                                                    // editing, while 1 gives 0 and shows the
                                                    // no-permission toast.
                                                    if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet()&0x2)!=0){
                                                        launchActivity(HyxActivity.class
                                                                ,new Pair<String, Object>("kind","basicCustomerInfo")
                                                                ,new Pair<String, Object>("type","edit")
                                                                ,new Pair<String, Object>("customerId",customerId)
                                                                ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                                    }
                                                    else {
                                                        Utils_alert.showToast(HyxActivity.this,"您没有编辑权限");
                                                    }
                                                }
                                                else {
                                                    launchActivity(HyxActivity.class
                                                            ,new Pair<String, Object>("kind","basicCustomerInfo")
                                                            ,new Pair<String, Object>("type","edit")
                                                            ,new Pair<String, Object>("customerId",customerId)
                                                            ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                                }
                                            }
                                            else {
                                                launchActivity(HyxActivity.class
                                                        ,new Pair<String, Object>("kind","basicCustomerInfo")
                                                        ,new Pair<String, Object>("type","edit")
                                                        ,new Pair<String, Object>("customerId",customerId)
                                                        ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                            }
                                        }
                                        else {
                                            launchActivity(HyxActivity.class
                                                    ,new Pair<String, Object>("kind","basicCustomerInfo")
                                                    ,new Pair<String, Object>("type","edit")
                                                    ,new Pair<String, Object>("customerId",customerId)
                                                    ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            });
            // The details view has one small list per section. Each adapter callback opens the
            // matching details screen for the tapped row.
            customerDetailsView.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    // Keeps the tapped contact in the static field before opening its details.
                    contactsBeanResponse=customerDetailsView.contactsList.get(position);
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","contactsDetails")
                            ,new Pair<String, Object>("contactsId",contactsBeanResponse.getId()));
                }

                @Override
                public void call(String... phoneNum) {
                    currentCallPhoneNum=phoneNum[0];
                    FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                }

                @Override
                public void sendMessage(String... phoneNum) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum[0])));
                }
            });
            customerDetailsView.hyxDownRecordAdapter.setCallback(new HyxDownRecordAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","downRecordDetails")
                            ,new Pair<String, Object>("id",customerDetailsView.downRecordList.get(position).getId()));
                }

                @Override
                public void play(int position) {
                }
            });
            customerDetailsView.hyxCallRecordAdapter.setCallback(new HyxCallRecordAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    // Unlike the call-record list, this path passes the customerId, which the
                    // details request includes.
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","callRecordDetails")
                            ,new Pair<String, Object>("customerId",customerId)
                            ,new Pair<String, Object>("id",customerDetailsView.callRecordList.get(position).getId()));
                }

                @Override
                public void call(int position) {
                    currentCallPhoneNum=customerDetailsView.callRecordList.get(position).getPhoneNum();
                    FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                }
            });
            customerDetailsView.hyxCommentAdapter.setCallback(new HyxCommentAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","commentDetails")
                            ,new Pair<String, Object>("id",customerDetailsView.commentList.get(position).getId()));
                }
            });
            customerDetailsView.hyxServiceRecordsAdapter.setCallback(new HyxServiceRecordsAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","serviceRecordDetails")
                            ,new Pair<String, Object>("customerId",customerId)
                            ,new Pair<String, Object>("id",customerDetailsView.serviceRecordList.get(position).getId()));
                }
            });
            customerDetailsView.hyxChatRecordAdapter.setCallback(new HyxChatRecordAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    launchActivity(HyxActivity.class
                            ,new Pair<String, Object>("kind","chatRecordDetails")
                            ,new Pair<String, Object>("sessionId",customerDetailsView.chatRecordList.get(position).getSessionId()));
                }
            });
            customerDetailsView.setCallback(new CustomerDetailsView.Callback() {
                @Override
                public void call() {
                    // Uses the single-contacts-version name whatever the contact type. Before the
                    // details load, empty strings are passed: contact type "1" then shows the
                    // no-contact toast, and type "2" still asks the server by customerId.
                    if (customerDetailsView.customerDetailsBeanResponse!=null){
                        executeCall(customerId,customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName(),customerDetailsView.customerDetailsBeanResponse.getPhoneNum(),customerDetailsView.customerDetailsBeanResponse.getSecondaryPhoneNum());
                    }
                    else {
                        executeCall(customerId,"","","");
                    }
                }

                @Override
                public void down() {
                    if (customerDetailsView.customerDetailsBeanResponse!=null){
                        String cusName="";
                        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                            cusName=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                        }
                        else {
                            cusName=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                        }
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","newDownRecord")
                                ,new Pair<String, Object>("enableCustomer",false)
                                ,new Pair<String, Object>("customerId",customerId)
                                ,new Pair<String, Object>("customerName",cusName));
                    }
                }

                @Override
                public void pushHighSeas() {
                    // The action runs only when the dialog reports the label of its confirm
                    // button, the fourth string argument.
                    Utils_alert.shownoticeview(HyxActivity.this,"","确定将该客户放入公海？","取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String value) {
                            if (value.equals("确定")){
                                Utils.println("将客户放入公海");
                                hyxPresenter.pushHighSeas(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                            }
                        }
                    });
                }

                @Override
                public void getCustomer() {
                    Utils.println("淘到客户");
                    if (customerDetailsView.customerDetailsBeanResponse!=null){
                        String cusName="";
                        // Here type "2" picks the customer name and every other value picks the
                        // single-contacts-version name, the reverse test of the other name choices
                        // in this screen.
                        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")){
                            cusName=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                        }
                        else {
                            cusName=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                        }
                        // The down-record form opens with getCustomer set and the customer fixed.
                        // The getCustomer reply closes this form and the details below it.
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","newDownRecord")
                                ,new Pair<String, Object>("enableCustomer",false)
                                ,new Pair<String, Object>("customerId",customerId)
                                ,new Pair<String, Object>("customerName",cusName)
                                ,new Pair<String, Object>("getCustomer",true));
                    }
                }

                @Override
                public void wakeUp() {
                    Utils_alert.shownoticeview(HyxActivity.this,"","是否确认唤醒该客户？","取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String value) {
                            if (value.equals("确定")){
                                Utils.println("唤醒沉默客户");
                                hyxPresenter.wakeUp(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                            }
                        }
                    });
                }

                @Override
                public void toLapsed() {
                    Utils_alert.shownoticeview(HyxActivity.this,"","是否确认将该客户转为流失？","取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String value) {
                            if (value.equals("确定")){
                                Utils.println("将客户转为流失，跳转至选择流失原因界面");
                                // The lapsed-reason screen returns lapsedReasonId and remarks with
                                // request code 56, and the request-56 branch of onActivityResult
                                // then calls toLapsed for this customer.
                                launchActivityForResult(HyxActivity.class,56,new Pair<String,Object>("kind","lapsedReason"));
                            }
                        }
                    });
                }

                @Override
                public void sign(boolean isSign) {
                    // One dialog covers both directions; isSign picks the prompt text and the
                    // presenter call. The reply action is sign or cancelSign.
                    Utils_alert.shownoticeview(HyxActivity.this,"",isSign?"是否确认签约":"是否确认取消签约","取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String value) {
                            if (value.equals("确定")){
                                Utils.println(isSign?"对客户进行签约":"对客户取消签约");
                                hyxPresenter.signOrCancelSign(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),isSign);
                            }
                        }
                    });
                }

                @Override
                public void toQuiet() {
                    Utils.println("将客户转为沉默");
                    Utils_alert.shownoticeview(HyxActivity.this,"","是否确认将该客户转为沉默？","取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String value) {
                            if (value.equals("确定")){
                                hyxPresenter.toQuiet(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                            }
                        }
                    });
                }

                @Override
                public void common(boolean isCommon) {
                    // Sharing requires the company's sharing switch (value 1); otherwise only a
                    // toast appears.
                    if (FQUtils.commonSet.getCommonSetOnOff()==1){
                        Utils.println(isCommon?"设置共有":"取消设置共有");
                        if (customerDetailsView.customerDetailsBeanResponse!=null){
                            if (isCommon){
                                // To share, a salesperson is picked through listSelect
                                // businessType 5 with request code 51. The customerDetails branch
                                // of onActivityResult then sends commonOrCancelCommon with the
                                // picked id and name.
                                launchActivityForResult(HyxActivity.class,51,new Pair<String,Object>("kind","listSelect"),new Pair<String,Object>("businessType",5));
                            }
                            else {
                                //取消共有
                                String currentStatus="";
                                // Maps the status literal to a code: the intent status gives
                                // "1000", the signed status gives "1002", and any other status is
                                // sent as an empty string.
                                if ("意向".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())){
                                    currentStatus="1000";
                                }
                                else if ("签约".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())){
                                    currentStatus="1002";
                                }
                                // The id joins customer and owner with an underscore, for example
                                // "C1_U9". The empty strings take the place of the salesperson id
                                // and name used when sharing.
                                hyxPresenter.commonOrCancelCommon(customerId+"_"+customerDetailsView.customerDetailsBeanResponse.getOwnerId(),FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),"","",currentStatus);
                            }
                        }
                    }
                    else {
                        Utils_alert.showToast(HyxActivity.this,"共有开关未开启，不能进行该操作");
                    }
                }
            });
        }
        else if (receivedIntent.getStringExtra("kind").equals("basicCustomerInfo")){
            // Customer field form. The type extra is new, show or edit; isCustomer defaults to
            // true and selects customer (1) or resource (2) field sets.
            needRefreshCustomerBasicInfo=false;
            String type=receivedIntent.getStringExtra("type");
            String customerId=receivedIntent.getStringExtra("customerId");
            boolean isCustomer=receivedIntent.getBooleanExtra("isCustomer",true);
            customerBasicInfoView=new CustomerBasicInfoView(HyxActivity.this,type,customerId,isCustomer);
            setContentView(customerBasicInfoView.getContentView());
            customerBasicInfoView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_function:
                            // The function button's label tells the two modes apart. In show mode
                            // it opens a separate edit screen, subject to the sharing permission;
                            // in edit or new mode it saves.
                            if (customerBasicInfoView.tv_function.getText().equals("编辑")){
                                if (FQUtils.commonSet.getCommonSetOnOff()==1){
                                    if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet()&0x2)!=0){
                                        launchActivity(HyxActivity.class
                                                ,new Pair<String,Object>("kind","basicCustomerInfo")
                                                ,new Pair<String,Object>("type","edit")
                                                ,new Pair<String,Object>("customerId",customerId)
                                                ,new Pair<String,Object>("isCustomer",isCustomer));
                                    }
                                    else {
                                        Utils_alert.showToast(HyxActivity.this,"您没有编辑权限");
                                    }
                                }
                                else {
                                    launchActivity(HyxActivity.class
                                            ,new Pair<String,Object>("kind","basicCustomerInfo")
                                            ,new Pair<String,Object>("type","edit")
                                            ,new Pair<String,Object>("customerId",customerId)
                                            ,new Pair<String,Object>("isCustomer",isCustomer));
                                }
                            }
                            else {
                                // Sends the edited field list with 1 for a customer and 2 for a
                                // resource. The newOrEditCustomer reply raises four refresh flags
                                // and then either closes the form or chains into a new contact.
                                hyxPresenter.editCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                        ,customerId,customerBasicInfoView.customerFieldList,isCustomer?1:2);
                            }
                            break;
                        case R.id.tv_new_contacts:
                            // The tag holds a Boolean toggle and must be set before the first tap.
                            // The newOrEditCustomer reply reads it to decide whether to open a new
                            // contact form for the saved customer.
                            if ((boolean)customerBasicInfoView.tv_new_contacts.getTag()){
                                customerBasicInfoView.tv_new_contacts.setTag(false);
                                customerBasicInfoView.tv_new_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_off,0);
                            }
                            else {
                                customerBasicInfoView.tv_new_contacts.setTag(true);
                                customerBasicInfoView.tv_new_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_on,0);
                            }
                            break;
                    }
                }
            });
            // The isCustomer flag maps to the same 1 or 2 code as the save call. The
            // customerFields reply builds the field list for the form.
            hyxPresenter.getCustomerFields(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerId,!isCustomer?2:1);
        }
        else if (kind.equals("customerAllList")){
            // One screen lists every record of one section of a customer. type picks the adapter,
            // the first request and the load-more request.
            String type=receivedIntent.getStringExtra("type");
            String customerId=receivedIntent.getStringExtra("customerId");
            String cusName=receivedIntent.getStringExtra("customerName");
            customerAllListView=new CustomerAllListView(this,type,customerId,cusName);
            setContentView(customerAllListView.getContentView());
            switch (type){
                case "contacts":
                    customerAllListView.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            contactsBeanResponse=customerAllListView.contactsList.get(position);
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","contactsDetails")
                                    ,new Pair<String, Object>("contactsId",contactsBeanResponse.getId()));
                        }

                        @Override
                        public void call(String... phoneNum) {
                            currentCallPhoneNum=phoneNum[0];
                            FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                        }

                        @Override
                        public void sendMessage(String... phoneNum) {
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum[0])));
                        }
                    });
                    // Starts at the view's currentPage with no condition or keyword, the same
                    // arguments loadMore repeats later.
                    hyxPresenter.getContactsList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),null,null,customerAllListView.currentPage);
                    break;
                case "downRecord":
                    customerAllListView.hyxDownRecordAdapter.setCallback(new HyxDownRecordAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","downRecordDetails")
                                    ,new Pair<String, Object>("id",customerAllListView.downRecordList.get(position).getId()));
                        }

                        @Override
                        public void play(int position) {
                        }
                    });
                    hyxPresenter.getCustomerDownRecordList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage);
                    break;
                case "comment":
                    customerAllListView.hyxCommentAdapter.setCallback(new HyxCommentAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","commentDetails")
                                    ,new Pair<String, Object>("id",customerAllListView.commentList.get(position).getId()));
                        }
                    });
                    // The 1 sent before the page number is also used by the load-more and resume
                    // calls for this list.
                    hyxPresenter.getCustomerCommentList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1,customerAllListView.currentPage);
                    break;
                case "log":
                    // The log list has no adapter callback and no load-more case; it loads once,
                    // with null as its last argument.
                    hyxPresenter.getCustomerLogList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),null);
                    break;
                case "callRecord":
                    customerAllListView.hyxCallRecordAdapter.setCallback(new HyxCallRecordAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","callRecordDetails")
                                    ,new Pair<String, Object>("id",customerAllListView.callRecordList.get(position).getId()));
                        }

                        @Override
                        public void call(int position) {
                            currentCallPhoneNum=customerAllListView.callRecordList.get(position).getPhoneNum();
                            FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                        }
                    });
                    hyxPresenter.getCustomerCallRecordList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage,1);
                    break;
                case "serviceRecord":
                    customerAllListView.hyxServiceRecordsAdapter.setCallback(new HyxServiceRecordsAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","serviceRecordDetails")
                                    ,new Pair<String, Object>("customerId",customerAllListView.customerId)
                                    ,new Pair<String, Object>("id",customerAllListView.serviceRecordList.get(position).getId()));
                        }
                    });
                    hyxPresenter.getCustomerServiceRecordList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage);
                    break;
                case "chatRecord":
                    customerAllListView.hyxChatRecordAdapter.setCallback(new HyxChatRecordAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","chatRecordDetails")
                                    ,new Pair<String, Object>("sessionId",customerAllListView.chatRecordList.get(position).getSessionId()));
                        }
                    });
                    // Chat records load in a single request with no page number and no load-more
                    // case.
                    hyxPresenter.getCustomerChatRecordList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                    break;
            }
            // Log and chat record lists have no case here, so load-more does nothing for them.
            customerAllListView.setCallback(new CustomerAllListView.Callback() {
                @Override
                public void loadMore() {
                    switch (customerAllListView.type){
                        case "contacts":
                            hyxPresenter.getContactsList(customerAllListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),null,null,customerAllListView.currentPage);
                            break;
                        case "serviceRecord":
                            hyxPresenter.getCustomerServiceRecordList(customerAllListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage);
                            break;
                        case "comment":
                            hyxPresenter.getCustomerCommentList(customerAllListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1,customerAllListView.currentPage);
                            break;
                        case "callRecord":
                            hyxPresenter.getCustomerCallRecordList(customerAllListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage,1);
                            break;
                        case "downRecord":
                            hyxPresenter.getCustomerDownRecordList(customerAllListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerAllListView.currentPage);
                            break;
                    }
                }
            });
        }
        else if (receivedIntent.getStringExtra("kind").equals("listSelect")){
            // Generic picker. businessType selects the data source: 1 customer field options, 3
            // down-record options chosen by typeFlag, 4 lapsed reasons, 5 salespeople. No request
            // is sent here for 2 or 6.
            int businessType=receivedIntent.getIntExtra("businessType",0);
            String typeFlag=receivedIntent.getStringExtra("downRecordOptionType");
            boolean multiChoose=receivedIntent.getBooleanExtra("isMultiChoose",false);
            listSelectView=new ListSelectView(this,businessType,typeFlag,multiChoose);
            setContentView(listSelectView.getListSelectView());
            listSelectView.hyxListSelectAdapter.setCallback(new HyxListSelectAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    String itemName=listSelectView.itemList.get(position).getOptionName();
                    // Contact field options (businessType 2) return optionId as the item id; every
                    // other type returns optionValue.
                    String itemId= businessType!=2?listSelectView.itemList.get(position).getOptionValue():listSelectView.itemList.get(position).getOptionId();
                    Intent intent=new Intent();
                    intent.putExtra("itemName",itemName);
                    intent.putExtra("itemId",itemId);
                    // Field pickers add the field code taken from the static selected field, so
                    // the caller's request-51 branch can find the form row to fill. Other types
                    // send no fieldCode.
                    if (businessType==1){
                        intent.putExtra("fieldCode",HyxActivity.selectedCustomerField.getFieldCode());
                    }
                    else if(businessType==2){
                        intent.putExtra("fieldCode",HyxActivity.selectedContactsField.getFieldCode());
                    }
                    setResult(RESULT_OK,intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
            if (businessType==1){
                hyxPresenter.getCustomerFieldOptions(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                        ,selectedCustomerField.getFieldCode());
            }
            else if (businessType==3){
                // Only saleState, product and customerType send a request. Other flags, such as
                // the contact-info and effectiveness choices from the down-record form, fetch
                // nothing here.
                switch (typeFlag){
                    case "saleState":
                        hyxPresenter.getSaleStateOptions(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                        break;
                    case "product":
                        hyxPresenter.getProductOptions(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                        break;
                    case "customerType":
                        hyxPresenter.getCustomerTypeOptions(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                        break;
                }
            }
            else if (businessType==4){
                hyxPresenter.getLapsedReason(FQUtils.selectedCompanyBeanResponse.getCompanyId());
            }
            else if (businessType==5){
                hyxPresenter.getAllSalesman(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
        }
        else if (kind.equals("resGroupSelect")){
            // The url extra is used only by the newer interface path.
            String url=receivedIntent.getStringExtra("url");
            resourceGroupSelectView=new ResourceGroupSelectView(this);
            setContentView(resourceGroupSelectView.getResourceGroupSelectView());
            // Companies on the newer interface load resource groups through HyxSecondVPresenter
            // and pass the field code to the view; all others use the original presenter call,
            // whose resGroups reply initializes the view.
            if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()){
                resourceGroupSelectView.setFieldCode(receivedIntent.getStringExtra("fieldCode"));
                new HyxSecondVPresenter(this,this).getResGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),url);
            }
            else {
                hyxPresenter.getResourceGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
        }
        else if (kind.equals("lapsedReason")){
            lapsedReasonView=new LapsedReasonView(this);
            setContentView(lapsedReasonView.getContentView());
            lapsedReasonView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.ll_lapsed_reason:
                            // Reasons come from listSelect businessType 4. The request-51 branch
                            // for lapsedReason shows the name and stores the id on the view.
                            launchActivityForResult(HyxActivity.class,51
                                    ,new Pair<String,Object>("kind","listSelect")
                                    ,new Pair<String,Object>("businessType",4));
                            break;
                        case R.id.tv_confirm:
                            // Both a reason and a non-empty remark are required. The result extras
                            // lapsedReasonId and remarks are read by the caller's request-56
                            // branch.
                            if (!TextUtils.isEmpty(lapsedReasonView.lapsedReasonId)){
                                if (!TextUtils.isEmpty(lapsedReasonView.et_remarks.getText().toString())){
                                    Intent intent=new Intent();
                                    intent.putExtra("lapsedReasonId",lapsedReasonView.lapsedReasonId);
                                    intent.putExtra("remarks",lapsedReasonView.et_remarks.getText().toString());
                                    setResult(RESULT_OK,intent);
                                    ActivityManager.finishCurrentActivity();
                                }
                                else {
                                    Utils_alert.showToast(HyxActivity.this,"请输入备注");
                                }
                            }
                            else {
                                Utils_alert.showToast(HyxActivity.this,"请选择流失原因");
                            }
                            break;
                    }
                }
            });
        }
        else if (kind.equals("contactsDetails")){
            // enableJumpTheCusDetails is passed through to the view; list screens set it to true,
            // while the customer details sections do not.
            boolean enableJumpTheCusDetails=receivedIntent.getBooleanExtra("enableJumpTheCusDetails",false);
            String contactsId=receivedIntent.getStringExtra("contactsId");
            contactsDetailsView=new ContactsDetailsView(this,contactsId,enableJumpTheCusDetails);
            setContentView(contactsDetailsView.getContentView());
            contactsDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_main_call:
                            // isFastClick filters rapid repeated taps so one tap does not start
                            // two calls.
                            if (!UiUtils.isFastClick()){
                                currentCallPhoneNum=contactsDetailsView.contactsDetailsBeanResponse.getPhoneNum();
                                FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                            }
                            break;
                        case R.id.iv_secondary_call:
                            if (!UiUtils.isFastClick()){
                                currentCallPhoneNum=contactsDetailsView.contactsDetailsBeanResponse.getSecondaryPhoneNum();
                                FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                            }
                            break;
                        case R.id.iv_main_send_message:
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+contactsDetailsView.contactsDetailsBeanResponse.getPhoneNum())));
                            break;
                        case R.id.iv_secondary_send_message:
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+contactsDetailsView.contactsDetailsBeanResponse.getSecondaryPhoneNum())));
                            break;
                        case R.id.rl_related_customer:
                            if (contactsDetailsView.contactsDetailsBeanResponse!=null){
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","customerDetails")
                                        ,new Pair<String, Object>("customerId",contactsDetailsView.contactsDetailsBeanResponse.getCustomerId()));
                            }
                            break;
                        case R.id.tv_edit:
                            if (contactsDetailsView.contactsDetailsBeanResponse!=null){
                                // Editing passes the customer fixed (enableCustomer false) plus
                                // the contact id and its main-contact flag, so the form loads that
                                // contact's fields.
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","editContacts")
                                        ,new Pair<String, Object>("type","edit")
                                        ,new Pair<String, Object>("enableCustomer",false)
                                        ,new Pair<String, Object>("customerId",contactsDetailsView.contactsDetailsBeanResponse.getCustomerId())
                                        ,new Pair<String, Object>("customerName",contactsDetailsView.contactsDetailsBeanResponse.getCustomerName())
                                        ,new Pair<String, Object>("contactsId",contactsId)
                                        ,new Pair<String, Object>("isMainContacts",contactsDetailsView.contactsDetailsBeanResponse.getIsMainContacts()));
                            }
                            break;
                    }
                }
            });
            hyxPresenter.getTheContactsDetails(contactsId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        else if (receivedIntent.getStringExtra("kind").equals("downRecordDetails")){
            // The record id is sent in the details request at the end of the branch; the view
            // shows the data from the theDownRecordDetails reply.
            boolean enableJumpTheCusDetails=receivedIntent.getBooleanExtra("enableJumpTheCusDetails",false);
            String downRecordId=receivedIntent.getStringExtra("id");
            downRecordDetailsView=new DownRecordDetailsView(this,enableJumpTheCusDetails);
            setContentView(downRecordDetailsView.getContentView());
            downRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.tv_callscore:
                            // Calling, opening the customer and pushing to the public pool all
                            // need a related customer id on the loaded record.
                            if (downRecordDetailsView.downRecordDetailsBeanResponse!=null&&!TextUtils.isEmpty(downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId())){
                                executeCall(downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId()
                                        ,downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerName()
                                        ,downRecordDetailsView.downRecordDetailsBeanResponse.getPhoneNum()
                                        ,downRecordDetailsView.downRecordDetailsBeanResponse.getSecondaryPhoneNum());
                            }
                            break;
                        case R.id.rl_related_customer:
                            if (downRecordDetailsView.downRecordDetailsBeanResponse!=null&&!TextUtils.isEmpty(downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId())){
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","customerDetails")
                                        ,new Pair<String, Object>("customerId",downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId()));
                            }
                            break;
                        case R.id.tv_push:
                            if (downRecordDetailsView.downRecordDetailsBeanResponse!=null&&!TextUtils.isEmpty(downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId())){
                                // On success the status-change reply calls finishCurrentActivity
                                // once more when this record screen was opened without the
                                // customer-details link.
                                Utils_alert.shownoticeview(HyxActivity.this,"","确定将客户放入公海？","取消", "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String value) {
                                        if (value.equals("确定")){
                                            hyxPresenter.pushHighSeas(downRecordDetailsView.downRecordDetailsBeanResponse.getRelatedCustomerId(),FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            });
            hyxPresenter.getTheDownRecordDetails(downRecordId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        else if (kind.equals("callRecordDetails")){
            // customerId is present only when opened from a customer's sections; from the lists it
            // is null.
            boolean enableJumpTheCusDetails=receivedIntent.getBooleanExtra("enableJumpTheCusDetails",false);
            String customerId=receivedIntent.getStringExtra("customerId");
            String callRecordId=receivedIntent.getStringExtra("id");
            callRecordDetailsView=new CallRecordDetailsView(this,enableJumpTheCusDetails,callRecordId);
            setContentView(callRecordDetailsView.getContentView());
            hyxPresenter.getTheCallRecordDetails(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),callRecordId);
            callRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_call_1:
                            if (!UiUtils.isFastClick()){
                                // The two call buttons dial the caller number and the called
                                // number of the record.
                                currentCallPhoneNum=callRecordDetailsView.mCallRecordDetailsBeanResponse.getCallerNum();
                                FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                            }
                            break;
                        case R.id.iv_call_2:
                            if (!UiUtils.isFastClick()){
                                currentCallPhoneNum=callRecordDetailsView.mCallRecordDetailsBeanResponse.getCalledNum();
                                FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                            }
                            break;
                        case R.id.iv_send_message_1:
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+callRecordDetailsView.mCallRecordDetailsBeanResponse.getCallerNum())));
                            break;
                        case R.id.iv_send_message_2:
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+callRecordDetailsView.mCallRecordDetailsBeanResponse.getCalledNum())));
                            break;
                        case R.id.rl_related_customer:
                            if (callRecordDetailsView.mCallRecordDetailsBeanResponse!=null&&!TextUtils.isEmpty(callRecordDetailsView.mCallRecordDetailsBeanResponse.getCustomerId())){
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","customerDetails")
                                        ,new Pair<String, Object>("customerId",callRecordDetailsView.mCallRecordDetailsBeanResponse.getCustomerId()));
                            }
                            break;
                    }
                }
            });
        }
        else if (kind.equals("commentDetails")){
            String id=receivedIntent.getStringExtra("id");
            commentDetailsView=new CommentDetailsView(this);
            setContentView(commentDetailsView.getContentView());
            hyxPresenter.getTheCommentDetails(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),id);
        }
        else if (kind.equals("serviceRecordDetails")){
            String customerId=receivedIntent.getStringExtra("customerId");
            String id=receivedIntent.getStringExtra("id");
            serviceRecordDetailsView=new ServiceRecordDetailsView(this);
            setContentView(serviceRecordDetailsView.getContentView());
            hyxPresenter.getTheServiceRecordDetails(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),id);
        }
        else if (kind.equals("chatRecordDetails")){
            String sessionId=receivedIntent.getStringExtra("sessionId");
            chatRecordDetailsView=new ChatRecordDetailsView(this,sessionId);
            setContentView(chatRecordDetailsView.getContentView());
            // The last argument is -1L for the first load of a chat session.
            hyxPresenter.getTheChatRecordDetails(sessionId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),-1L);
        }
        else if (kind.equals("editContacts")){
            // twiceBack is set when this form follows a newly saved customer. Saving, or backing
            // out of, the contact then also closes the customer form below.
            String type=receivedIntent.getStringExtra("type");
            boolean enableCustomer=receivedIntent.getBooleanExtra("enableCustomer",true);
            String cusId=receivedIntent.getStringExtra("customerId");
            String cusName=receivedIntent.getStringExtra("customerName");
            String contactsId=receivedIntent.getStringExtra("contactsId");
            boolean twiceBack=receivedIntent.getBooleanExtra("twiceBack",false);
            int isMainContacts=receivedIntent.getIntExtra("isMainContacts",0);
            editContactsView=new EditContactsView(this,type,enableCustomer,cusId,cusName,contactsId,twiceBack,isMainContacts);
            setContentView(editContactsView.getContentView());
            editContactsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.ll_customer:
                            // A customer picked with request code 52 fills customerId and the
                            // label in the request-52 branch.
                            launchActivityForResult(HyxActivity.class,52
                                    , new Pair<String,Object>("kind","customerList")
                                    , new Pair<String,Object>("choose",true));
                            break;
                        case R.id.tv_save:
                            // Sends the current customer id, contact id (null for a new contact),
                            // field list and main-contact flag. The reply action is newContacts or
                            // editContacts.
                            hyxPresenter.editContacts(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,editContactsView.customerId,editContactsView.contactsId,editContactsView.contactsFieldList,editContactsView.isMainContacts);
                            break;
                    }
                }
            });
            editContactsView.setCallback(new EditContactsView.Callback() {
                @Override
                public void deleteContacts() {
                    // The deleteContacts reply calls finishCurrentActivity twice, closing this
                    // form and the screen below it.
                    hyxPresenter.deleteContacts(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),editContactsView.contactsId);
                }
            });
            // Loads the field set, with values when contactsId is present. The contactsFields
            // reply builds the form.
            hyxPresenter.getContactsFields(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),editContactsView.contactsId);
        }
        else if (kind.equals("newDownRecord")){
            newDownRecordView=new NewDownRecordView(this,receivedIntent.getBooleanExtra("enableCustomer",true)
                    ,receivedIntent.getStringExtra("customerId"),receivedIntent.getStringExtra("customerName")
                    ,receivedIntent.getBooleanExtra("getCustomer",false));
            currentview=newDownRecordView;
            setContentView(newDownRecordView.getNewDownRecordView());
            newDownRecordView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.ll_related_customer:
                            launchActivityForResult(HyxActivity.class,52
                                    , new Pair<String,Object>("kind","customerList")
                                    , new Pair<String,Object>("choose",true));
                            break;
                        case R.id.ll_customer_contacts:
                            // Contacts can be chosen only after a related customer is set, because
                            // the picker lists that customer's contacts.
                            if (!TextUtils.isEmpty(newDownRecordView.customerId)){
                                launchActivityForResult(HyxActivity.class,57
                                        , new Pair<String,Object>("kind","contactsList")
                                        , new Pair<String,Object>("choose",true)
                                        , new Pair<String,Object>("customerId",newDownRecordView.customerId));
                            }
                            else {
                                Utils_alert.showToast(HyxActivity.this,"请选择关联客户");
                            }
                            break;
                        case R.id.ll_current_contacts_info:
                            // currentType is set before each option picker opens. The request-51
                            // branch for newDownRecord reads it to decide which row and which view
                            // field receive the choice.
                            newDownRecordView.currentType="currentContactsInfo";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType));
                            break;
                        case R.id.ll_sale_state:
                            newDownRecordView.currentType="saleState";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType));
                            break;
                        case R.id.ll_next_contact_time:
                            newDownRecordView.chooseTime();
                            break;
                        case R.id.ll_next_contacts_info:
                            newDownRecordView.currentType="nextContactsInfo";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType));
                            break;
                        case R.id.ll_product:
                            newDownRecordView.currentType="product";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType)
                                    , new Pair<String,Object>("isMultiChoose",true));
                            break;
                        case R.id.ll_customer_type:
                            newDownRecordView.currentType="customerType";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType));
                            break;
                        case R.id.ll_effectiveness:
                            newDownRecordView.currentType="effectiveness";
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",3)
                                    , new Pair<String,Object>("downRecordOptionType",newDownRecordView.currentType));
                            break;
                        case R.id.tv_save:
                            hyxPresenter.editOrNewDownRecordJudge(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),newDownRecordView);
                            break;
                    }
                }
            });
            // Loads the action tags first. The actionTags reply then asks for default values if
            // the customer is already known, so tags exist before defaults select some of them.
            hyxPresenter.getActionTag(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        else if (kind.equals("newComment")){
            String customerId=receivedIntent.getStringExtra("customerId");
            newCommentView=new NewCommentView(this);
            setContentView(newCommentView.getContentView());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            newCommentView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_publish:
                            // The button is disabled to stop double submits. The failure branch of
                            // networkInteractionSuccess enables it again for action newComment.
                            newCommentView.tv_publish.setEnabled(false);
                            hyxPresenter.newComment(FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerId,newCommentView.et.getText().toString().trim());
                            break;
                    }
                }
            });
        }
        else if (kind.equals("saData")){
            // type is personToday, personHistory, groupToday or groupHistory; the group types need
            // a department list before data loads.
            String type=receivedIntent.getStringExtra("type");
            statisticAnalysisDataView=new StatisticAnalysisDataView(this,type);
            setContentView(statisticAnalysisDataView.getContentView());
            statisticAnalysisDataView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.tv_date:
                            DatePeriodSelectDialog datePeriodSelectDialog=new DatePeriodSelectDialog(HyxActivity.this, R.style.FirstDialogAnimationStyle, new DatePeriodSelectDialog.Callback() {
                                @Override
                                public void confirm(String beginTime, String endTime) {
                                    // The chosen range is stored on the view and shown as
                                    // "begin~end", and the data is fetched again for the same type
                                    // and group.
                                    statisticAnalysisDataView.beginTime=beginTime;
                                    statisticAnalysisDataView.endTime=endTime;
                                    statisticAnalysisDataView.tv_date.setText(beginTime+"~"+endTime);
                                    hyxPresenter.getSaData(statisticAnalysisDataView.type,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                            ,statisticAnalysisDataView.groupId,statisticAnalysisDataView.beginTime,statisticAnalysisDataView.endTime);
                                }
                            });
                            // Passes null as the lower bound and now as the upper bound, so the
                            // range cannot end in the future.
                            datePeriodSelectDialog.setRangDate(null,Calendar.getInstance());
                            // The dialog opens on the current range with dates written as
                            // yyyy.MM.dd, for example 2020.01.31.
                            datePeriodSelectDialog.init(statisticAnalysisDataView.beginTime,statisticAnalysisDataView.endTime,"yyyy.MM.dd");
                            datePeriodSelectDialog.show();
                            break;
                        case R.id.tv_group:
                            // businessType 6 sends no request in the picker. The saData branch of
                            // onActivityResult stores the chosen group and reloads.
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",6));
                            break;
                    }
                }
            });
            // The shared group list exists only for group types, which matches the cleanup in
            // onDestroy for the same two types.
            if ("groupToday".equals(type)||"groupHistory".equals(type)){
                saGroupList=new ArrayList<>();
            }
            // Role 1 loads getSalesman and any other role loads getAllSalesman; the getSalesman
            // reply builds the person or group selection and starts the first data request.
            if (FQUtils.commonSet.getRole()==1){
                hyxPresenter.getSalesman(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
            else {
                hyxPresenter.getAllSalesman(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
        }
        else if (kind.equals("deptOrigination")){
            // A fresh list each time, so picks from an earlier picker are not returned again.
            selectedDeptList=new ArrayList<>();
            deptOrganizationView=new DeptOrganizationView(this,receivedIntent.getBooleanExtra("enableChoose",true));
            setContentView(deptOrganizationView.getContentView());
            deptOrganizationView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_confirm:
                            // No extras are returned; the caller reads the picks from the static
                            // selectedDeptList.
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            hyxPresenter.getGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        else if (kind.equals("customerSelectForCheckIn")){
            // The coordinates come from the launching screen; both default to 0 when missing.
            double lng=receivedIntent.getDoubleExtra("lng",0d);
            double lat=receivedIntent.getDoubleExtra("lat",0d);
            customerSelectForCheckInView=new CustomerSelectForCheckInView(this);
            setContentView(customerSelectForCheckInView.getContentView());
            customerSelectForCheckInView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_search:
                            // The search result comes back with request code 62, and this screen
                            // passes it to its own caller unchanged.
                            launchActivityForResult(HyxActivity.class,62
                                    , new Pair<String,Object>("kind","search")
                                    , new Pair<String,Object>("type",kind)
                                    , new Pair<String,Object>("lng",lng)
                                    , new Pair<String,Object>("lat",lat));
                            break;
                        case R.id.cl_item:
                            // The fixed item picks the first customer in the list.
                            funForChooseCustomerForCheckIn(0,kind);
                            break;
                    }
                }
            });
            customerSelectForCheckInView.setCallback(new CustomerSelectForCheckInView.Callback() {
                @Override
                public void customerItemClick(int position) {
                    funForChooseCustomerForCheckIn(position,kind);
                }
            });
            // First load with no condition or keyword and 10000 as the last value, the same as the
            // check-in search.
            hyxPresenter.getCustomerListForCheckIn(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),lng,lat,null,null,10000);
        }
    }
    public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout=drawerLayout;
    }
    /**
     * Each call creates a new GetArea helper. A nearCustomer screen handles the result; a non-zero
     * error code is only logged, and a null location is ignored.
     */
    private void init_area() {

        area = new GetArea(HyxActivity.this, new GetArea.OnGetArea() {
            @Override
            public void oncomple(AMapLocation aMapLocation) {
                if(aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        if(kind.equals("nearCustomer")){
                            nearCustomerView.currentRealLatLng=new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            // Location updates stop after the first successful fix, so the filter
                            // items are requested only once for each init_area call. GetArea has
                            // already released its client when it reports a fix.
                            if (area.mLocationClient != null) {
                                area.mLocationClient.stopLocation();
                            }

                            hyxPresenter.getFilterItems(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                                    ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1);
                        }
                    } else {
                        Utils.println("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }

            @Override
            public void onerror(int i) {
                // The error code reported by the helper is shown to the user in a toast.
                Utils_alert.showToast(HyxActivity.this,"获取定位错误:code="+i);
            }
        });
    }

    /**
     * If any permission was refused a hint dialog is shown. When all are granted, request code 6
     * restarts location through init_area.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.CheckPermission(this, permissions)) {
            showPermissionsHintDialog("在设置-应用-企蜂云-权限中开启权限，以正常使用功能", requestCode);

        } else {
            switch (requestCode) {
                case 6:
                    init_area();
                    break;
            }
        }
    }

    /**
     * Reloads data changed by screens above this one. Each branch acts only when its flag is set
     * and clears it before sending the request, so a later resume does not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(kind.equals("nearCustomer")){
            // The map view needs the resume call forwarded; the nearby list refetches while
            // needRefreshNearCustomerList is true.
            nearCustomerView.mapView.onResume();
            if(needRefreshNearCustomerList){
                hyxPresenter.getNearCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1
                        ,nearCustomerView.currentRealLatLng.latitude,nearCustomerView.currentRealLatLng.longitude
                        ,nearCustomerView.radius,FQUtils.searchItemList);
            }
        }else if(kind.equals("customerList") || kind.equals("resourceList")){
            if(needRefreshCustomerOrResourceList){
                needRefreshCustomerOrResourceList=false;
                needRefreshCustomerDetails=false;

                // Page 0 makes the reply replace the list instead of appending to it.
                customerListView.currentPage=0;
                hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerListView.customerType
                        ,customerListView.sortCode,customerListView.sortType
                        ,FQUtils.searchItemList,customerListView.currentPage);

            }
        }else if(kind.equals("contactsList")){
            if(needRefreshContactsList){
                needRefreshContactsList=false;
                needRefreshCustomerDetails=false;

                contactsListView.currentPage=0;
                hyxPresenter.getContactsList(contactsListView.customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),null,null,contactsListView.currentPage);
            }
        }else if(kind.equals("downRecordList")){
            if(needRefreshDownRecordList){
                needRefreshDownRecordList=false;
                needRefreshCustomerDetails=false;

                downRecordListView.currentPage=0;
                hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                        ,downRecordListView.currentPage,downRecordListView.sortType
                        ,downRecordListView.sortCode,FQUtils.searchItemList
                        ,null,null);
            }
        }else if(kind.equals("customerDetails")){
            // Refetching the details also refreshes the contacts, down-record and comment
            // sections, so their flags are cleared as well.
            if(needRefreshCustomerDetails){
                needRefreshCustomerDetails=false;
                needRefreshDownRecordList=false;
                needRefreshContactsList=false;
                needRefreshContactsDetails=false;
                needRefreshCommentList=false;
                hyxPresenter.getTheCustomerDetails(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,customerDetailsView.customerId);
            }
        }else if(kind.equals("contactsDetails")){
            if(needRefreshContactsDetails){
                needRefreshContactsDetails=false;
                hyxPresenter.getTheContactsDetails(contactsDetailsView.contactsId,FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
        }else if(kind.equals("customerAllList")){
            // Only the down-record and comment sections react to refresh flags; the other section
            // types never reload on resume.
            if(customerAllListView.type.equals("downRecord")){
                if(needRefreshDownRecordList){
                    needRefreshDownRecordList=false;
                    customerAllListView.currentPage=0;
                    hyxPresenter.getCustomerDownRecordList(customerAllListView.customerId
                            ,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,customerAllListView.currentPage);
                }
            }else if(customerAllListView.type.equals("comment")){
                if(needRefreshCommentList){
                    needRefreshCommentList=false;
                    customerAllListView.currentPage=0;
                    hyxPresenter.getCustomerCommentList(customerAllListView.customerId
                            ,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,1,customerAllListView.currentPage);
                }
            }
        }else if(kind.equals("basicCustomerInfo")){
            if(needRefreshCustomerBasicInfo){
                needRefreshCustomerBasicInfo=false;
                hyxPresenter.getCustomerFields(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerBasicInfoView.customerId
                        ,customerBasicInfoView.isCustomer?1:2);
            }
        }

    }

    /**
     * The map view needs pause forwarded, and a call recording that is playing is paused when the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(kind.equals("nearCustomer")) {
            nearCustomerView.mapView.onPause();
        }else if(kind.equals("callRecordDetails")){
            callRecordDetailsView.pauseVoice();
        }
    }

    /**
     * Forwards the state bundle so the map view can restore itself in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(kind.equals("nearCustomer")) {
            nearCustomerView.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Routes results by request code first and the current kind second. Participant picks (58, 59)
     * are handled whatever the result code; every other code requires RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked people are read from the shared FQUtils.selContactsList. An empty list leaves
        // the filter unchanged.
        if (requestCode == 58 || requestCode == 59) {//选择人员
            if (FQUtils.selContactsList.size() == 0) {
                return;
            }
            final StringBuilder sb = new StringBuilder();
            final StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                sb.append(FQUtils.selContactsList.get(i).getName()).append("、");
                sb1.append(FQUtils.selContactsList.get(i).getUserId()).append(",");
            }
            // Trailing separators are cut off: names "A、B、" become "A、B" and ids "u1,u2," become
            // "u1,u2".
            String names = sb.subSequence(0, sb.length() - 1).toString();
            String ids = sb1.subSequence(0, sb1.length() - 1).toString();

            if ("customerList".equals(kind) || "resourceList".equals(kind)) {
                // selectedCustomerField says which filter was opened; only the ownerAcc filter is
                // filled on this screen.
                if ("ownerAcc".equals(selectedCustomerField.getFieldCode())) {
                    customerListView.tv_selected_owner.setText(names);
                    customerListView.tv_selected_owner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < customerListView.filterItemList.size(); i++) {
                        if ("ownerAcc".equals(customerListView.filterItemList.get(i).getFieldCode())) {
                            customerListView.filterItemList.get(i).setShowName(names);
                            customerListView.filterItemList.get(i).setShowId(ids);
                            // Fills the first matching filter item and stops.
                            return;
                        }
                    }
                }
            } else if ("nearCustomer".equals(kind)) {
                if ("ownerAcc".equals(selectedCustomerField.getFieldCode())) {
                    nearCustomerView.tv_selected_owner.setText(names);
                    nearCustomerView.tv_selected_owner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < nearCustomerView.filterItemList.size(); i++) {
                        if ("ownerAcc".equals(nearCustomerView.filterItemList.get(i).getFieldCode())) {
                            nearCustomerView.filterItemList.get(i).setShowName(names);
                            nearCustomerView.filterItemList.get(i).setShowId(ids);
                            return;
                        }
                    }
                }
            } else if ("downRecordList".equals(kind)) {
                // The down-record list has two person filters: ownerAcc and followPeople.
                if ("ownerAcc".equals(selectedCustomerField.getFieldCode())) {
                    downRecordListView.tv_selected_owner.setText(names);
                    downRecordListView.tv_selected_owner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < downRecordListView.filterItemList.size(); i++) {
                        if ("ownerAcc".equals(downRecordListView.filterItemList.get(i).getFieldCode())) {
                            downRecordListView.filterItemList.get(i).setShowName(names);
                            downRecordListView.filterItemList.get(i).setShowId(ids);
                            return;
                        }
                    }
                } else if ("followPeople".equals(selectedCustomerField.getFieldCode())) {
                    downRecordListView.tv_selected_down_recorder.setText(names);
                    downRecordListView.tv_selected_down_recorder.setVisibility(View.VISIBLE);
                    for (int i = 0; i < downRecordListView.filterItemList.size(); i++) {
                        if ("followPeople".equals(downRecordListView.filterItemList.get(i).getFieldCode())) {
                            downRecordListView.filterItemList.get(i).setShowName(names);
                            downRecordListView.filterItemList.get(i).setShowId(ids);
                            return;
                        }
                    }
                }
            } else if ("callRecordList".equals(kind)) {
                if ("ownerAcc".equals(selectedCustomerField.getFieldCode())) {
                    callRecordListView.tv_selected_owner.setText(names);
                    callRecordListView.tv_selected_owner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < callRecordListView.filterItemList.size(); i++) {
                        if ("ownerAcc".equals(callRecordListView.filterItemList.get(i).getFieldCode())) {
                            callRecordListView.filterItemList.get(i).setShowName(names);
                            callRecordListView.filterItemList.get(i).setShowId(ids);
                            return;
                        }
                    }
                }
            }
        } else if (requestCode == 60 && resultCode == RESULT_OK) {//选择分组
            // A picked resource group fills the groupList filter on list screens, or the custGroup
            // field on the customer form, where the id goes into otherFieldValue.
            final String itemName = data.getStringExtra("itemName");
            final String itemId = data.getStringExtra("itemId");
            if (kind.equals("customerList") || "resourceList".equals(kind)) {
                customerListView.tv_selected_res_group.setText(itemName);
                customerListView.tv_selected_res_group.setVisibility(View.VISIBLE);
                for (int i = 0; i < customerListView.filterItemList.size(); i++) {
                    if ("groupList".equals(customerListView.filterItemList.get(i).getFieldCode())) {
                        customerListView.filterItemList.get(i).setShowName(itemName);
                        customerListView.filterItemList.get(i).setShowId(itemId);
                        return;
                    }
                }
            } else if ("nearCustomer".equals(kind)) {
                nearCustomerView.tv_selected_res_group.setText(itemName);
                nearCustomerView.tv_selected_res_group.setVisibility(View.VISIBLE);
                for (int i = 0; i < nearCustomerView.filterItemList.size(); i++) {
                    if ("groupList".equals(nearCustomerView.filterItemList.get(i).getFieldCode())) {
                        nearCustomerView.filterItemList.get(i).setShowName(itemName);
                        nearCustomerView.filterItemList.get(i).setShowId(itemId);
                        return;
                    }
                }
            } else if ("basicCustomerInfo".equals(kind)) {
                for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                    if ("custGroup".equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                        customerBasicInfoView.map.get("custGroup").setText(itemName);
                        customerBasicInfoView.customerFieldList.get(i).setOtherFieldValue(itemId);
                        return;
                    }
                }
            }
        } else if (requestCode == 61 && resultCode == RESULT_OK) {//选择部门
            // Department picks fill the resAddGroup filter of the customer list. The names and ids
            // are joined the same way as the participant picks.
            if (selectedDeptList.size() == 0) {
                return;
            }
            final StringBuilder sb = new StringBuilder();
            final StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < selectedDeptList.size(); i++) {
                sb.append(selectedDeptList.get(i).getDepartmentName()).append("、");
                sb1.append(selectedDeptList.get(i).getDepartmentId()).append(",");
            }
            String names = sb.subSequence(0, sb.length() - 1).toString();
            String ids = sb1.subSequence(0, sb1.length() - 1).toString();
            customerListView.tv_selected_group_organization.setText(names);
            customerListView.tv_selected_group_organization.setVisibility(View.VISIBLE);
            for (int i = 0; i < customerListView.filterItemList.size(); i++) {
                if ("resAddGroup".equals(customerListView.filterItemList.get(i).getFieldCode())) {
                    customerListView.filterItemList.get(i).setShowName(names);
                    customerListView.filterItemList.get(i).setShowId(ids);
                    return;
                }
            }

        } else if (requestCode == 62 && resultCode == RESULT_OK) {//将结果原样返回
            // Passes the check-in search's customer choice straight back to whoever opened the
            // check-in selector.
            setResult(RESULT_OK, data);
            ActivityManager.finishCurrentActivity();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 51) {
                // fieldCode is present only for customer and contact field pickers, and only those
                // branches read it.
                final String itemName = data.getStringExtra("itemName");
                final String itemId = data.getStringExtra("itemId");
                final String fieldCode = data.getStringExtra("fieldCode");
                if ("basicCustomerInfo".equals(kind)) {
                    for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                        if (fieldCode.equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                            customerBasicInfoView.map.get(fieldCode).setText(itemName);
                            // Multi-select ids arrive joined by "、" and are split into an array,
                            // for example "a、b" becomes {"a","b"}.
                            if (selectedCustomerField.getFieldType() == 4) {//多选
                                String[] ids = itemId.split("、");
                                customerBasicInfoView.customerFieldList.get(i).setMultipleFieldValue(ids);
                            } else {
                                customerBasicInfoView.customerFieldList.get(i).setOtherFieldValue(itemId);
                            }
                            return;
                        }
                    }
                } else if ("editContacts".equals(kind)) {
                    for (int i = 0; i < editContactsView.contactsFieldList.size(); i++) {
                        if (fieldCode.equals(editContactsView.contactsFieldList.get(i).getFieldCode())) {
                            editContactsView.map.get(fieldCode).setText(itemName);
                            if (selectedContactsField.getFieldType() == 4) {//多选
                                // Contact fields store multi-select ids as one comma string, so
                                // "a、b" becomes "a,b".
                                String[] ids = itemId.split("、");
                                StringBuilder sb = new StringBuilder();
                                for (int j = 0; j < ids.length; j++) {
                                    sb.append(ids[j]).append(",");
                                }
                                editContactsView.contactsFieldList.get(i).setShowValue(sb.subSequence(0, sb.length() - 1).toString());
                            } else {
                                editContactsView.contactsFieldList.get(i).setShowValue(itemId);
                            }
                            return;
                        }
                    }

                } else if ("newDownRecord".equals(kind)) {
                    switch (newDownRecordView.currentType) {
                        case "effectiveness":
                            // The effectiveness id must be an integer string; parseInt throws on
                            // anything else.
                            newDownRecordView.effectiveness = Integer.parseInt(itemId);
                            ((TextView) newDownRecordView.ll_effectiveness.getChildAt(1)).setText(itemName);
                            break;
                        case "saleState":
                            newDownRecordView.saleState = itemId;
                            ((TextView) newDownRecordView.ll_sale_state.getChildAt(1)).setText(itemName);
                            break;
                        case "customerType":
                            newDownRecordView.customerType = itemId;
                            ((TextView) newDownRecordView.ll_customer_type.getChildAt(1)).setText(itemName);
                            break;
                        case "product":
                            newDownRecordView.productIds = itemId;
                            ((TextView) newDownRecordView.ll_product.getChildAt(1)).setText(itemName);
                            break;
                        case "currentContactsInfo":
                            newDownRecordView.currentContactsInfo = itemId;
                            ((TextView) newDownRecordView.ll_current_contacts_info.getChildAt(1)).setText(itemName);
                            break;
                        case "nextContactsInfo":
                            newDownRecordView.nextContactsInfo = itemId;
                            ((TextView) newDownRecordView.ll_next_contacts_info.getChildAt(1)).setText(itemName);
                            break;
                    }
                } else if ("lapsedReason".equals(kind)) {
                    ((TextView) lapsedReasonView.ll_lapsed_reason.getChildAt(1)).setText(itemName);
                    lapsedReasonView.lapsedReasonId = itemId;
                } else if ("customerDetails".equals(kind)) {
                    String customerStatusId = "";
                    // Reached from the sharing picker, which opens only after the details have
                    // loaded, so the loaded details are used directly.
                    if ("意向".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())) {
                        customerStatusId = "1000";
                    } else if ("签约".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())) {
                        customerStatusId = "1002";
                    }
                    // Same id format as cancelling, customerId_ownerId, now with the picked
                    // salesperson's id and name and the status code.
                    hyxPresenter.commonOrCancelCommon(customerDetailsView.customerId + "_" + customerDetailsView.customerDetailsBeanResponse.getOwnerId(), FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), itemId, itemName, customerStatusId);
                } else if ("saData".equals(kind)) {
                    // The picked department becomes the group, its name fills the label and the
                    // avatar text, and the data is fetched again.
                    statisticAnalysisDataView.tv_group.setText(itemName);
                    statisticAnalysisDataView.tv_avatar.setText(UiUtils.getIconName2(itemName));
                    statisticAnalysisDataView.groupId = itemId;
                    hyxPresenter.getSaData(statisticAnalysisDataView.type, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), statisticAnalysisDataView.groupId,
                            statisticAnalysisDataView.beginTime, statisticAnalysisDataView.endTime);
                }
            } else if (requestCode == 52) {//选择客户
                if ("editContacts".equals(kind)) {
                    // The contact form just takes the picked customer id and name.
                    editContactsView.customerId = data.getStringExtra("itemId");
                    ((TextView) editContactsView.ll_customer.getChildAt(1)).setText(data.getStringExtra("itemName"));
                } else if ("newDownRecord".equals(kind)) {
                    newDownRecordView.customerId = data.getStringExtra("itemId");
                    ((TextView) newDownRecordView.ll_related_customer.getChildAt(1)).setText(data.getStringExtra("itemName"));
                    // Contacts belong to the old customer, so the choice is cleared and the new
                    // customer's default values are requested.
                    newDownRecordView.contactsId = null;
                    ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText("");
                    hyxPresenter.getNewDownRecordDefaultValue(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), newDownRecordView.customerId);
                }
            } else if (requestCode == 56) {//填写失效原因后提交
                // The lapsed-reason screen's extras are sent with the id of the customer this
                // details screen shows.
                final String lapsedReasonId = data.getStringExtra("lapsedReasonId");
                final String remarks = data.getStringExtra("remarks");
                hyxPresenter.toLapsed(customerDetailsView.customerId, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                        FQUtils.selectedCompanyBeanResponse.getHyxAcct(), lapsedReasonId, remarks);
            } else if (requestCode == 55) {//定位
                final double lng = data.getDoubleExtra("lng", 0);
                final double lat = data.getDoubleExtra("lat", 0);
                final String address = data.getStringExtra("address");
                if ("basicCustomerInfo".equals(kind)) {
                    for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                        if ("custPosition".equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                            customerBasicInfoView.map.get("custPosition").setText(address);
                            // Customer forms store the position as a three-element array {lng,
                            // lat, address}.
                            String[] strings = {String.valueOf(lng), String.valueOf(lat), address};
                            customerBasicInfoView.customerFieldList.get(i).setMultipleFieldValue(strings);
                            return;
                        }
                    }
                } else if ("editContacts".equals(kind)) {
                    for (int i = 0; i < editContactsView.contactsFieldList.size(); i++) {
                        if ("custPosition".equals(editContactsView.contactsFieldList.get(i).getFieldCode())) {
                            editContactsView.map.get("custPosition").setText(address);
                            String[] strings = {lng + "", lat + "", address};
                            // Contact forms store the position as one string "lng,lat,address",
                            // for example "120.1,30.2,Main St".
                            editContactsView.contactsFieldList.get(i).setShowValue(strings[0] + "," + strings[1] + "," + strings[2]);
                            return;
                        }
                    }
                }
            } else if (requestCode == 57) {//选择联系人
                final String itemId = data.getStringExtra("itemId");//id
                final String itemName1 = data.getStringExtra("itemName");//name
                if ("newDownRecord".equals(kind)) {
                    // An empty contact name shows placeholder text in the row, while the id is
                    // stored either way.
                    newDownRecordView.contactsId = data.getStringExtra("itemId");
                    if (!TextUtils.isEmpty(itemName1)) {
                        ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText(itemName1);
                    } else {
                        ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText("未填写姓名");
                    }
                } else if ("customerSelectForCheckIn".equals(kind)) {
                    Intent intent = new Intent();
                    // The stored customer choice and the picked contact name form the check-in
                    // result, and this screen closes.
                    intent.putExtra("customerId", customerSelectForCheckInView.selectedCustomerId);
                    intent.putExtra("customerName", customerSelectForCheckInView.selectedCustomerName);
                    intent.putExtra("customerAddress", customerSelectForCheckInView.selectedCustomerAddress);
                    intent.putExtra("isLocation", customerSelectForCheckInView.selectedAddressIsLocation);
                    intent.putExtra("contactsName", itemName1);
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                } else if ("search".equals(kind)) {
                    Intent intent = new Intent();
                    intent.putExtra("customerId", searchView.selectedCustomerId);
                    intent.putExtra("customerName", searchView.selectedCustomerName);
                    intent.putExtra("customerAddress", searchView.selectedCustomerAddress);
                    intent.putExtra("isLocation", searchView.selectedAddressIsLocation);
                    intent.putExtra("contactsName", itemName1);
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            }
        }
    }

    /**
     * An open filter drawer is closed first. For a twiceBack contact form the customer list is
     * flagged and finishCurrentActivity runs before normal back handling, so the form below closes
     * too. Recording playback stops when leaving call-record details.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (kind.equals("editContacts")) {
                if (editContactsView.twiceBack) {
                    needRefreshCustomerOrResourceList = true;
                    ActivityManager.finishCurrentActivity();
                }
            } else if (kind.equals("callRecordDetails")) {//停止播放录音
                callRecordDetailsView.stopVoice();
            }
            super.onBackPressed();
        }
    }

    /**
     * Releases what the screen's kind owns: map and location client, the static contact,
     * department and group lists. Every instance also clears both static selected fields before
     * the base class runs.
     */
    @Override
    protected void onDestroy() {
        if (kind.equals("nearCustomer")) {
            nearCustomerView.mapView.onDestroy();
            if (area != null) {
                if (area.mLocationClient != null) {
                    area.mLocationClient.stopLocation();
                    area.mLocationClient.onDestroy();
                }
            }
        } else if ("contactsList".equals(kind)) {
            contactsBeanResponse = null;
        } else if ("deptOrigination".equals(kind)) {
            selectedDeptList.clear();
            selectedDeptList = null;
        } else if ("saData".equals(kind)) {
            if ("groupToday".equals(statisticAnalysisDataView.type) ||
                    "groupHistory".equals(statisticAnalysisDataView.type)) {
                saGroupList.clear();
                saGroupList = null;
            }
        }
        selectedCustomerField = null;
        selectedContactsField = null;
        super.onDestroy();
    }

    /**
     * result 1 is handled by action name; 403 shows a toast and logs out; any other value shows
     * the server msg, or a fallback text, and undoes in-progress UI for a few actions.
     */
    @Override
    public void networkInteractionSuccess(Map<String, Object> params) {
        String action = (String) params.get("action");
        String responseBody = (String) params.get("responseBody");
        JSONObject jsonObject = JSONObject.parseObject(responseBody);
        int result = jsonObject.getIntValue("result");
        if (result == 1) {//成功
            if (action.equals("sortAttribute")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Stores the sort items, then requests filters for the same customer type as the
                // next step of the list chain.
                customerListView.sortItemList = jsonArray.toJavaList(SortItem.class);
                //获取筛选项
                hyxPresenter.getFilterItems(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), customerListView.customerType);
            } else if (action.equals("filterItems")) {
                // Builds filter items by hand from each entry's dataType, fieldCode, fieldName,
                // fieldValue and options. Each entry must carry an options array.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<FilterItem> filterItemList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1 != null) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.setDataType(jsonObject1.getIntValue("dataType"));
                        filterItem.setFieldCode(jsonObject1.getString("fieldCode"));
                        filterItem.setFieldName(jsonObject1.getString("fieldName"));
                        filterItem.setFieldValue(jsonObject1.getString("fieldValue"));//时间时有用
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("options");
                        List<FilterItem.Option> optionList = new ArrayList<>();
                        for (int j = 0; j < jsonArray1.size(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            // For labelCode the labels sit one level deeper: each option holds an
                            // opCode array of {name, value} objects, and each becomes its own
                            // option with the parent's opType. An option with opCode
                            // [{name:"A",value:"1"},{name:"B",value:"2"}] and opType 2 yields two
                            // options, both with type 2.
                            if ("labelCode".equals(filterItem.getFieldCode())) {//联系人标签
                                JSONArray jsonArray2 = jsonObject2.getJSONArray("opCode");
                                if (jsonArray2 != null) {
                                    for (int k = 0; k < jsonArray2.size(); k++) {
                                        JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                        FilterItem.Option option = new FilterItem.Option();
                                        option.setOpName(jsonObject3.getString("name"));
                                        option.setOpCode(jsonObject3.getString("value"));
                                        option.setOpType(jsonObject2.getIntValue("opType"));//根据这个判断数字输入、非数字输入，涉及数字大小控制(<=,>=)
                                        optionList.add(option);
                                    }
                                }
                            } else {
                                FilterItem.Option option = new FilterItem.Option();
                                option.setOpCode(jsonObject2.getString("opCode"));
                                option.setOpName(jsonObject2.getString("opName"));
                                option.setOpType(jsonObject2.getIntValue("opType"));//根据这个判断数字输入、非数字输入，涉及数字大小控制(<=,>=)
                                optionList.add(option);
                            }
                        }
                        filterItem.setOptionList(optionList);
                        filterItemList.add(filterItem);
                    }
                }
                // The finishing check stops the list request if the screen is closing.
                if (kind.equals("customerList") || kind.equals("resourceList")) {
                    customerListView.filterItemList = filterItemList;
                    if (!isFinishing()) {
                        hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), customerListView.customerType, customerListView.sortCode, customerListView.sortType, FQUtils.searchItemList, customerListView.currentPage);
                    }
                } else if (kind.equals("nearCustomer")) {
                    nearCustomerView.filterItemList = filterItemList;
                    if (!isFinishing()) {
                        hyxPresenter.getNearCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), 1, nearCustomerView.currentRealLatLng.latitude, nearCustomerView.currentRealLatLng.longitude, nearCustomerView.radius, FQUtils.searchItemList);
                    }
                }
            } else if (action.equals("downRecordCusTypes")) {//拜访下拉中的客户类型
                // Customer type options are mapped from cstype as the name and id as the code into
                // the cusType filter, then sale processes are requested as the second step.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<FilterItem.Option> optionList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    FilterItem.Option option = new FilterItem.Option();
                    option.setOpName(jsonObject1.getString("cstype"));
                    option.setOpCode(jsonObject1.getString("id"));
                    optionList.add(option);
                }
                for (int i = 0; i < downRecordListView.filterItemList.size(); i++) {
                    if ("cusType".equals(downRecordListView.filterItemList.get(i).getFieldCode())) {
                        downRecordListView.filterItemList.get(i).setOptionList(optionList);
                        break;
                    }
                }
                //获取销售进程
                hyxPresenter.getSaleProcess(FQUtils.selectedCompanyBeanResponse.getCompanyId());
            } else if (action.equals("saleProcess")) {//销售进程
                // Sale process options come from thread as the name and threadid as the code.
                // Marking the options loaded and rebuilding the filter panel completes the chain
                // for either list screen.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<FilterItem.Option> optionList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    FilterItem.Option option = new FilterItem.Option();
                    option.setOpName(jsonObject1.getString("thread"));
                    option.setOpCode(jsonObject1.getString("threadid"));
                    optionList.add(option);
                }
                if (kind.equals("downRecordList")) {
                    for (int i = 0; i < downRecordListView.filterItemList.size(); i++) {
                        if ("saleProcess".equals(downRecordListView.filterItemList.get(i).getFieldCode())) {
                            downRecordListView.filterItemList.get(i).setOptionList(optionList);
                            break;
                        }
                    }
                    downRecordListView.filterItemOptionsLoaded = true;
                    downRecordListView.dynamicForFilter();
                } else if (kind.equals("callRecordList")) {
                    for (int i = 0; i < callRecordListView.filterItemList.size(); i++) {
                        if ("saleProcess".equals(callRecordListView.filterItemList.get(i).getFieldCode())) {
                            callRecordListView.filterItemList.get(i).setOptionList(optionList);
                            break;
                        }
                    }
                    callRecordListView.filterItemOptionsLoaded = true;
                    callRecordListView.dynamicForFilter();
                }
            } else if (action.equals("customerList")) {//客户列表数据
                // Stops the pull-to-refresh spinner before showing the page.
                customerListView.srl.setRefreshing(false);
                List<CustomerBeanResponse> customerBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CustomerBeanResponse.class);
                customerListView.update(customerBeanResponseList);
            } else if (action.equals("contactsList")) {//通讯录list
                // The same action serves three screens, so the reply goes to the view of the
                // current kind.
                List<ContactsBeanResponse> contactsBeanResponseList = jsonObject.getJSONArray("data").toJavaList(ContactsBeanResponse.class);
                if (kind.equals("contactsList")) {
                    contactsListView.srl.setRefreshing(false);
                    contactsListView.update(contactsBeanResponseList);
                } else if (kind.equals("customerAllList")) {//客户详情中的联系人列表
                    customerAllListView.update(contactsBeanResponseList);
                } else if (kind.equals("search")) {
                    searchView.update(contactsBeanResponseList);
                }
            } else if (action.equals("downRecordList")) {
                if (kind.equals("downRecordList")) {
                    downRecordListView.srl.setRefreshing(false);
                    List<DownRecordBeanResponse> downRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(DownRecordBeanResponse.class);
                    downRecordListView.update(downRecordBeanResponseList);
                } else if (kind.equals("search")) {
                    List<DownRecordBeanResponse> downRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(DownRecordBeanResponse.class);
                    searchView.update(downRecordBeanResponseList);
                }
            } else if (action.equals("callRecordList")) {//通话记录
                if (kind.equals("callRecordList")) {
                    callRecordListView.srl.setRefreshing(false);
                    List<CallRecordBeanResponse> callRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CallRecordBeanResponse.class);
                    callRecordListView.update(callRecordBeanResponseList);
                } else if (kind.equals("search")) {
                    List<CallRecordBeanResponse> callRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CallRecordBeanResponse.class);
                    searchView.update(callRecordBeanResponseList);
                }
            } else if (action.equals("nearCustomerList")) {
                List<CustomerBeanResponse> customerBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CustomerBeanResponse.class);
                nearCustomerView.update(customerBeanResponseList);
            } else if (action.equals("searchCustomer")) {
                List<CustomerBeanResponse> customerBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CustomerBeanResponse.class);
                searchView.update(customerBeanResponseList);
            } else if (action.equals("cusRemoveDup")) {//呼叫通话是否重复
                List<CustomerRemoveDuplicationBeanResponse> customerRemoveDuplicationBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CustomerRemoveDuplicationBeanResponse.class);
                searchView.update(customerRemoveDuplicationBeanResponseList);
            } else if (action.equals("theCustomerDetails")) {//客户详情
                // The data object becomes the details bean that fills every section of the screen.
                CustomerDetailsBeanResponse detailsBeanResponse = JSONObject.parseObject(jsonObject.getJSONObject("data"), CustomerDetailsBeanResponse.class);
                customerDetailsView.init(detailsBeanResponse);
            } else if (action.equals("customerDownRecordList")) {
                List<DownRecordBeanResponse> customerDownRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(DownRecordBeanResponse.class);
                customerAllListView.update(customerDownRecordBeanResponseList);
            } else if (action.equals("customerCallRecordList")) {
                List<CallRecordBeanResponse> customerCallRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CallRecordBeanResponse.class);
                customerAllListView.update(customerCallRecordBeanResponseList);
            } else if (action.equals("customerCommentList")) {
                List<CommentBeanResponse> customerCommentBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CommentBeanResponse.class);
                customerAllListView.update(customerCommentBeanResponseList);
            } else if (action.equals("customerServiceRecordList")) {
                List<ServiceRecordBeanResponse> customerServiceRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(ServiceRecordBeanResponse.class);
                customerAllListView.update(customerServiceRecordBeanResponseList);
            } else if (action.equals("customerChatRecordList")) {
                List<ChatRecordBeanResponse> customerChatRecordBeanResponseList = jsonObject.getJSONArray("data").toJavaList(ChatRecordBeanResponse.class);
                customerAllListView.update(customerChatRecordBeanResponseList);
            } else if (action.equals("customerLogList")) {
                // Log entries sit under data.beans rather than directly under data.
                List<CustomerLogBeanResponse> customerLogBeanResponseList = jsonObject.getJSONObject("data").getJSONArray("beans").toJavaList(CustomerLogBeanResponse.class);
                customerAllListView.update(customerLogBeanResponseList);
            } else if (action.equals("setMajorCustomer")) {//设置主要客户
                // Flips isMajor locally, 0 to 1 or 1 to 0, and shows the filled or empty star
                // without refetching.
                customerDetailsView.customerDetailsBeanResponse.setIsMajor(customerDetailsView.customerDetailsBeanResponse.getIsMajor() == 0 ? 1 : 0);
                if (customerDetailsView.customerDetailsBeanResponse.getIsMajor() == 1) {
                    customerDetailsView.iv_attention.setImageResource(R.drawable.solid_star);
                } else {
                    customerDetailsView.iv_attention.setImageResource(R.drawable.empty_star);
                }
            } else if (action.equals("pushHighSeas") || action.equals("wakeUp")
                    || action.equals("toLapsed") || action.equals("sign") || action.equals("cancelSign")
                    || action.equals("common") || action.equals("cancelCommon") || action.equals("toQuiet")) {
                // Each status change shows its toast, flags the customer and resource lists for
                // reload, and closes the screen. The down-record details screen opened without the
                // customer link calls finishCurrentActivity once more.
                switch (action) {
                    case "pushHighSeas":
                        Utils_alert.showToast(HyxActivity.this, "放入公海成功");
                        break;
                    case "wakeUp":
                        Utils_alert.showToast(HyxActivity.this, "唤醒客户成功");
                        break;
                    case "toLapsed":
                        Utils_alert.showToast(HyxActivity.this, "转为流失成功");
                        break;
                    case "sign":
                        Utils_alert.showToast(HyxActivity.this, "签约成功");
                        break;
                    case "cancelSign":
                        Utils_alert.showToast(HyxActivity.this, "取消签约成功");
                        break;
                    case "common":
                        Utils_alert.showToast(HyxActivity.this, "共有成功");
                        break;
                    case "cancelCommon":
                        Utils_alert.showToast(HyxActivity.this, "取消共有成功");
                        break;
                    case "toQuiet":
                        Utils_alert.showToast(HyxActivity.this, "转为沉默成功");
                        break;
                }
                needRefreshCustomerOrResourceList = true;
                if (kind.equals("downRecordDetails") && !downRecordDetailsView.enableJumpTheCusDetails) {
                    ActivityManager.finishCurrentActivity();
                }
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("theContactsDetails")) {
                ContactsDetailsBeanResponse contactsDetailsBeanResponse = JSONObject.parseObject(jsonObject.getJSONObject("data"), ContactsDetailsBeanResponse.class);
                contactsDetailsView.init(contactsDetailsBeanResponse);
            } else if (action.equals("theDownRecordDetails")) {
                DownRecordDetailsBeanResponse downRecordDetailsBeanResponse = JSONObject.parseObject(jsonObject.getJSONObject("data"), DownRecordDetailsBeanResponse.class);
                downRecordDetailsView.init(downRecordDetailsBeanResponse);
            } else if (action.equals("customerFields")) {//new customerBasicInfo
                // Field types 4, 5 and 6 carry arrays in fieldValue and showValue, and all other
                // types carry single strings. For example, a type-4 field with fieldValue
                // ["1","3"] sets multipleFieldValue {"1","3"}.
                List<CustomerField> customerFieldList = new ArrayList<>();
                JSONArray customerFieldJSONArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < customerFieldJSONArray.size(); i++) {
                    CustomerField customerField = new CustomerField();
                    customerField.setFieldType(customerFieldJSONArray.getJSONObject(i).getIntValue("dataType"));
                    customerField.setFieldCode(customerFieldJSONArray.getJSONObject(i).getString("fieldCode"));
                    customerField.setFieldName(customerFieldJSONArray.getJSONObject(i).getString("fieldName"));
                    if (customerField.getFieldType() == 4 || customerField.getFieldType() == 6 || customerField.getFieldType() == 5) {//这些类型的值为数组
                        JSONArray multipleFieldValueJSONArray = customerFieldJSONArray.getJSONObject(i).getJSONArray("fieldValue");
                        if (multipleFieldValueJSONArray != null) {
                            String[] multipleFieldValue = new String[multipleFieldValueJSONArray.size()];
                            for (int j = 0; j < multipleFieldValueJSONArray.size(); j++) {
                                // Array elements are cast straight to String, so each must be a
                                // JSON string.
                                multipleFieldValue[j] = (String) multipleFieldValueJSONArray.get(j);
                            }
                            customerField.setMultipleFieldValue(multipleFieldValue);
                        }
                        JSONArray multipleShowValueJSONArray = customerFieldJSONArray.getJSONObject(i).getJSONArray("showValue");
                        if (multipleShowValueJSONArray != null) {
                            String[] multipleShowValue = new String[multipleShowValueJSONArray.size()];
                            for (int j = 0; j < multipleShowValueJSONArray.size(); j++) {
                                multipleShowValue[j] = (String) multipleShowValueJSONArray.get(j);
                            }
                            customerField.setMultipleShowValue(multipleShowValue);
                        }
                    } else {
                        customerField.setOtherFieldValue(customerFieldJSONArray.getJSONObject(i).getString("fieldValue"));
                        customerField.setOtherShowValue(customerFieldJSONArray.getJSONObject(i).getString("showValue"));
                    }
                    // Defined, required and read-only flags are copied as ints for the form to
                    // apply.
                    customerField.setIsDefined(customerFieldJSONArray.getJSONObject(i).getIntValue("isDefined"));
                    customerField.setIsRequired(customerFieldJSONArray.getJSONObject(i).getIntValue("isRequired"));
                    customerField.setIsRead(customerFieldJSONArray.getJSONObject(i).getIntValue("isRead"));
                    customerFieldList.add(customerField);
                }
                customerBasicInfoView.init(customerFieldList);
            } else if (action.equals("customerFieldOptions")) {
                List<CustomField.Option> options = jsonObject.getJSONArray("data").toJavaList(CustomField.Option.class);
                listSelectView.update(options);
            } else if (action.equals("resGroups")) {
                resourceGroupSelectView.init(jsonObject.getJSONArray("data"));
            } else if (action.equals("lapsedReason")) {
                // Lapsed reasons map optionlistId to the option value and optionName to the name.
                JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                List<CustomField.Option> optionList = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.size(); i++) {
                    JSONObject obj = dataJsonArray.getJSONObject(i);
                    CustomField.Option option = new CustomField.Option();
                    option.setOptionValue(obj.getString("optionlistId"));
                    option.setOptionName(obj.getString("optionName"));
                    optionList.add(option);
                }
                listSelectView.update(optionList);
            } else if (action.equals("newOrEditCustomer")) {
                // Flags the customer lists, nearby map, details and basic info for reload. With
                // the new-contact toggle on, the new customer's custId and custName from the reply
                // open a contact form with twiceBack set; otherwise the form closes.
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshCustomerOrResourceList = true;
                needRefreshNearCustomerList = true;
                needRefreshCustomerDetails = true;
                needRefreshCustomerBasicInfo = true;
                if (customerBasicInfoView.tv_new_contacts != null && ((boolean) customerBasicInfoView.tv_new_contacts.getTag())) {
                    launchActivity(HyxActivity.class, new Pair<String, Object>("kind", "editContacts"),
                            new Pair<String, Object>("type", "new"),
                            new Pair<String, Object>("enableCustomer", false),
                            new Pair<String, Object>("customerId", jsonObject.getJSONObject("data").getString("custId")),
                            new Pair<String, Object>("customerName", jsonObject.getJSONObject("data").getString("custName")),
                            new Pair<String, Object>("twiceBack", true)
                    );
                } else {
                    ActivityManager.finishCurrentActivity();
                }
            } else if (action.equals("contactsFields")) {
                // Contact field definitions sit under data.concatFieldSets and map directly to
                // ContactsField beans.
                JSONArray dataJsonArray = jsonObject.getJSONObject("data").getJSONArray("concatFieldSets");
                List<ContactsField> contactsFieldList = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.size(); i++) {
                    ContactsField contactsField = JSONObject.parseObject(dataJsonArray.getJSONObject(i), ContactsField.class);
                    contactsFieldList.add(contactsField);
                }
                editContactsView.init(contactsFieldList);
            } else if (action.equals("newContacts")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshContactsList = true;
                needRefreshCustomerDetails = true;
                needRefreshNearCustomerList = true;
                // A contact added right after a new customer closes that customer's form too.
                if (editContactsView.twiceBack) ActivityManager.finishCurrentActivity();
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("editContacts")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshContactsList = true;
                needRefreshContactsDetails = true;
                needRefreshCustomerDetails = true;
                needRefreshNearCustomerList = true;
                if (editContactsView.twiceBack) ActivityManager.finishCurrentActivity();
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("deleteContacts")) {
                // Flags the contacts list and customer details, then calls finishCurrentActivity
                // twice, closing the form and the screen it was opened from.
                Utils_alert.showToast(HyxActivity.this, getString(R.string.delete_success));
                needRefreshContactsList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("newOrEditDownRecord")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshDownRecordList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("getCustomer")) {//领取客户
                // After a customer is taken, both the down-record form and the details screen
                // below it close, and the lists are flagged to reload.
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshCustomerOrResourceList = true;
                ActivityManager.finishCurrentActivity();
                ActivityManager.finishCurrentActivity();
            } else if (action.endsWith("newComment")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.publish_success));
                needRefreshCommentList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("actionTags")) {
                // Tags are set first so that default values can mark some of them as selected.
                newDownRecordView.initTag(jsonObject.getJSONArray("data").toJavaList(ActionTag.class));
                if (!TextUtils.isEmpty(newDownRecordView.customerId)) {
                    hyxPresenter.getNewDownRecordDefaultValue(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), newDownRecordView.customerId);
                }
            } else if (action.equals("saleStateOptions") || action.equals("customerTypeOptions") || action.equals("productOptions")) {
                // Each options action uses its own JSON keys: saleState threadid and thread,
                // customerType id and cstype, product id and proname.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<CustomField.Option> options = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CustomField.Option option = new CustomField.Option();
                    if (action.equals("saleStateOptions")) {
                        option.setOptionValue(jsonObject1.getString("threadid"));
                        option.setOptionName(jsonObject1.getString("thread"));
                    } else if (action.equals("customerTypeOptions")) {
                        option.setOptionValue(jsonObject1.getString("id"));
                        option.setOptionName(jsonObject1.getString("cstype"));
                    } else if (action.equals("productOptions")) {
                        option.setOptionValue(jsonObject1.getString("id"));
                        option.setOptionName(jsonObject1.getString("proname"));
                    }
                    options.add(option);
                }
                listSelectView.update(options);
            } else if (action.equals("salesOrder")) {//获取排行
                if (statisticAnalysisView.progressBar != null) {
                    statisticAnalysisView.progressBar.setVisibility(View.GONE);
                }
                JSONObject subJSONObject = jsonObject.getJSONObject("data");
                // avg is the average copied into the user's own ranking row taken from palyerobj,
                // and list holds the page of ranking rows.
                int hyxAvgNum = subJSONObject.getIntValue("avg");
                JSONObject jsonObjectMyself = subJSONObject.getJSONObject("palyerobj");
                RankingData myself = jsonObjectMyself.toJavaObject(RankingData.class);
                myself.setAverage(hyxAvgNum);
                JSONArray jsonArray = subJSONObject.getJSONArray("list");
                List<RankingData> rankingDataList = jsonArray.toJavaList(RankingData.class);
                // Only a later page that comes back empty counts as the end; an empty first page
                // does not.
                boolean noMoreData = false;
                if (statisticAnalysisView.currentPage > 0) {
                    if (rankingDataList.size() == 0) {//没有更多了
                        noMoreData = true;
                    }
                }
                // Ranking type 1 goes to the list view at index 0. The last argument is true for
                // page 0, so the first page replaces the rows.
                statisticAnalysisView.statisticAnalysisRankingListViewList.get(statisticAnalysisView.currentRankingType - 1).update(rankingDataList, myself, noMoreData, statisticAnalysisView.currentPage == 0);
            } else if (action.equals("saData")) {
                StatisticAnalysisDataBeanResponse statisticAnalysisDataBeanResponse = JSONObject.parseObject(jsonObject.getJSONObject("data"), StatisticAnalysisDataBeanResponse.class);
                statisticAnalysisDataView.init(statisticAnalysisDataBeanResponse);
            } else if (action.equals("theCallRecordDetails")) {
                callRecordDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), CallRecordDetailsBeanResponse.class));
            } else if (action.equals("theServiceRecordDetails")) {
                serviceRecordDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), ServiceRecordDetailsBeanResponse.class));
            } else if (action.equals("theChatRecordDetails")) {
                chatRecordDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), ChatRecordBeanResponse.class));
            } else if (action.equals("theCommentDetails")) {
                commentDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), CommentDetailsBeanResponse.class));
            } else if (action.equals("getSalesman")) {
                // All three lists start empty, so replies never merge. parseHyxSalesman walks the
                // tree from root id "0", then the salespeople are sorted by letters.
                hyxAllSalesmanList = new ArrayList<>();
                hyxSalesmanDepartmentList = new ArrayList<>();
                optionList = new ArrayList<>();
                parseHyxSalesman(jsonObject.getJSONArray("data"), "0");
                SortManager.sortAsLetters(hyxAllSalesmanList);
                if (kind.equals("listSelect")) {
                    for (int i = 0; i < hyxAllSalesmanList.size(); i++) {
                        CustomField.Option option = new CustomField.Option();
                        option.setOptionValue(hyxAllSalesmanList.get(i).getUserId());
                        option.setOptionName(hyxAllSalesmanList.get(i).getName());
                        optionList.add(option);
                    }
                    listSelectView.update(optionList);
                } else if (kind.equals("saData")) {
                    FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);
                    // The Handler uses the looper of the thread that runs this reply.
                    // SortHyxOrganizationThread sorts the departments in the background and then
                    // signals this handler.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Person types show the user's own name, avatar and group, then fetch
                            // data with the current groupId.
                            if (statisticAnalysisDataView.type.equals("personToday") || statisticAnalysisDataView.type.equals("personHistory")) {
                                statisticAnalysisDataView.tv_name.setText(FQUtils.myselfInformation.getHyxUsername());
                                statisticAnalysisDataView.tv_avatar.setText(UiUtils.getIconName2(FQUtils.myselfInformation.getHyxUsername()));
                                statisticAnalysisDataView.tv_department.setText(FQUtils.myselfInformation.getHyxGroupName());
                                hyxPresenter.getSaData(statisticAnalysisDataView.type, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), statisticAnalysisDataView.groupId, statisticAnalysisDataView.beginTime, statisticAnalysisDataView.endTime);
                            } else {
                                // Group types turn each sorted department into an option and
                                // select the first by default. With departments [Sales, Support],
                                // groupId becomes the Sales id and Sales fills the label before
                                // data loads.
                                for (int i = 0; i < hyxSalesmanDepartmentList.size(); i++) {
                                    CustomField.Option option = new CustomField.Option();
                                    option.setOptionValue(hyxSalesmanDepartmentList.get(i).getDepartmentId());
                                    option.setOptionName(hyxSalesmanDepartmentList.get(i).getDepartmentName());
                                    optionList.add(option);
                                }
                                if (optionList != null && optionList.size() != 0) {
                                    saGroupList.addAll(optionList);
                                    //默认选中第1个
                                    statisticAnalysisDataView.groupId = optionList.get(0).getOptionValue();
                                    statisticAnalysisDataView.tv_group.setText(optionList.get(0).getOptionName());
                                    statisticAnalysisDataView.tv_avatar.setText(UiUtils.getIconName2(optionList.get(0).getOptionName()));

                                    hyxPresenter.getSaData(statisticAnalysisDataView.type, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), statisticAnalysisDataView.groupId, statisticAnalysisDataView.beginTime, statisticAnalysisDataView.endTime);
                                }
                            }
                        }
                    };
                    SortHyxOrganizationThread sortHyxOrganizationThread = new SortHyxOrganizationThread(handler, hyxSalesmanDepartmentList);
                    sortHyxOrganizationThread.start();
                }
            } else if (action.equals("getGroup")) {
                // Every node of the tree becomes a department. The organization view is
                // initialized only after the background sort finishes.
                hyxAllSalesmanList = new ArrayList<>();
                hyxSalesmanDepartmentList = new ArrayList<>();
                FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);
                parseHyxGroup(jsonObject.getJSONArray("data"), "0");
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        deptOrganizationView.init();
                    }
                };
                SortHyxOrganizationThread sortHyxOrganizationThread = new SortHyxOrganizationThread(handler, hyxSalesmanDepartmentList);
                sortHyxOrganizationThread.start();
            } else if (action.equals("getCustomerListForCheckIn")) {
                if (kind.equals("customerSelectForCheckIn")) {
                    // Check-in customers sit under data.list, for both the selector screen and the
                    // check-in search.
                    customerSelectForCheckInView.update(jsonObject.getJSONObject("data").getJSONArray("list").toJavaList(CustomerBeanResponse.class));
                } else if (kind.equals("search")) {
                    searchView.update(jsonObject.getJSONObject("data").getJSONArray("list").toJavaList(CustomerBeanResponse.class));
                }
            } else if (action.equals("getNewDownRecordDefaultValue")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // Default values fill the form's ids and labels. lbid holds tag ids joined by "#",
                // so "3#7" selects tags 3 and 7.
                newDownRecordView.saleState = jsonObject1.getString("threadid");
                newDownRecordView.customerType = jsonObject1.getString("ctypeid");
                newDownRecordView.productIds = jsonObject1.getString("productid");
                if (!TextUtils.isEmpty(jsonObject1.getString("lbid"))) {
                    String[] actionTagIdArray = jsonObject1.getString("lbid").split("#");
                    for (int i = 0; i < actionTagIdArray.length; i++) {
                        for (int j = 0; j < newDownRecordView.actionTagList.size(); j++) {
                            if (newDownRecordView.actionTagList.get(j).getLbid().equals(actionTagIdArray[i])) {
                                newDownRecordView.actionTagList.get(j).setSelected(true);
                                break;
                            }
                        }
                    }
                    newDownRecordView.showTag();
                }
                ((TextView) newDownRecordView.ll_sale_state.getChildAt(1)).setText(jsonObject1.getString("thread"));
                ((TextView) newDownRecordView.ll_customer_type.getChildAt(1)).setText(jsonObject1.getString("ctype"));
                String productName = jsonObject1.getString("product");
                if (!TextUtils.isEmpty(productName)) {
                    // Product names joined by "#" are shown with "、", so "A#B" becomes "A、B".
                    String[] productNameArray = productName.split("#");
                    StringBuilder productHtml = new StringBuilder();
                    for (int i = 0; i < productNameArray.length; i++) {
                        productHtml.append(productNameArray[i]).append("、");
                    }
                    ((TextView) newDownRecordView.ll_product.getChildAt(1)).setText(productHtml.subSequence(0, productHtml.length() - 1));
                } else {
                    ((TextView) newDownRecordView.ll_product.getChildAt(1)).setText(productName);
                }
            }
        } else if (result == 403) {
            // A 403 result ends the session and returns to login.
            Utils_alert.showToast(HyxActivity.this, "登录信息失效，请重新登录");
            logout("login");
        } else {
            Utils_alert.showToast(HyxActivity.this, jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误");
            if (action.equals("salesOrder")) {
                // Failed requests undo in-progress UI: the ranking spinner is hidden and the
                // publish button is enabled again.
                statisticAnalysisView.progressBar.setVisibility(View.GONE);
            } else if (action.equals("newComment")) {
                newCommentView.tv_publish.setEnabled(true);
            } else if (action.equals("downRecordCusTypes")) {
            } else if (action.equals("downRecordSaleProcess")) {
            }
        }
    }








    /*****************  通讯录模块  *****************/
    private void parseHyxSalesman(JSONArray jsonArray,String parentDepartmentId){
        // Recursive walk of the organization tree. "G" nodes become departments under their parent
        // id unless they have an authority field other than 1; their children are walked either
        // way. "M" nodes become salespeople in the current department. Every "G" node must have a
        // children array, even an empty one.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.getString("id");
            String text = jsonObject.getString("text");
            String type = jsonObject.getString("type");
            if ("G".equals(type)){
                /* 1、部门 */
                if (jsonObject.containsKey("authority") &&jsonObject.getIntValue("authority")!=1) {

                }else {
                    DepartmentBeanResponse departmentBeanResponse=new DepartmentBeanResponse();
                    departmentBeanResponse.setDepartmentName(text);
                    departmentBeanResponse.setDepartmentId(id);
                    departmentBeanResponse.setParentDepartmentId(parentDepartmentId);
                    hyxSalesmanDepartmentList.add(departmentBeanResponse);
                }
                /* 递归  */
                JSONArray array = jsonObject.getJSONArray("children");
                parseHyxSalesman(array,id);
            }else if ("M".equals(type)){
                /* 2、联系人 */
                com.dradenor.qfy.bean.ContactsBeanResponse contactsBeanResponse=new com.dradenor.qfy.bean.ContactsBeanResponse();
                contactsBeanResponse.setUserId(id);
                contactsBeanResponse.setName(text);
                contactsBeanResponse.setDepartmentId(parentDepartmentId);
                hyxAllSalesmanList.add(contactsBeanResponse);
            }
        }
    }

    private void parseHyxGroup(JSONArray jsonArray,String parentDepartmentId){
        // Every node becomes a department with the given parent id, whatever its type, and the
        // walk recurses into its children, which must be present on every node.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.getString("id");
            String text = jsonObject.getString("text");
            String type = jsonObject.getString("type");

            /* 1、部门 */
            DepartmentBeanResponse departmentBeanResponse=new DepartmentBeanResponse();
            departmentBeanResponse.setDepartmentName(text);
            departmentBeanResponse.setDepartmentId(id);
            departmentBeanResponse.setParentDepartmentId(parentDepartmentId);
            hyxSalesmanDepartmentList.add(departmentBeanResponse);
            /* 递归  */
            JSONArray array = jsonObject.getJSONArray("children");
            parseHyxGroup(array,id);
        }
    }

    // 获取通过弹窗方式，得到联系方式
    private void showContactsListDialog(List<ContactsBeanResponse> data, int status, String ele){
        // Shows the contacts in a dialog with status 3 and the given type. Its adapter can dial or
        // text the first number it passes back; tapping a row does nothing.
        HyxContactsListDialog contactsListDialog = new HyxContactsListDialog(HyxActivity.this, R.style.FirstDialogAnimationStyle, status);
        contactsListDialog.setType(ele);
        contactsListDialog.init(data);
        contactsListDialog.show();
        contactsListDialog.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
            @Override
            public void call(String... args) {
                currentCallPhoneNum = args[0];
                // 拨打电话
                FQTel.make_call(HyxActivity.this, currentCallPhoneNum);
            }

            @Override
            public void sendMessage(String... args) {
                Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + args[0]));
                startActivity(intent);
            }

            @Override
            public void onItemClick(int position) {

            }
        });
    }

    // 通讯录接通电话
    public void executeCall(String customerId,String contactsName,String contactsPhoneNum, String contactsSecondaryPhoneNum) {
        // Contact type "2" asks the server for the customer's contacts with action get_toucher and
        // shows them, or a toast when there are none. Type "1" uses the passed name and numbers
        // directly. Any other value does nothing.
        if(FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action","get_toucher");
            JSONObject jsonData = new JSONObject();
            jsonData.put("customerid",customerId);
            jsonData.put("compid",FQUtils.selectedCompanyBeanResponse.getCompanyId());
            jsonData.put("userid",FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            jsonObject.put("data",jsonData);
            new AsyncTaskLibrary(HyxActivity.this,
                    4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> data) {
                            com.raltenex.sdk.json.JSONObject jsonObject1 = com.raltenex.sdk.json.JSONObject.parseObject((String) data.get("responseBody"));
                            if(jsonObject1.getIntValue("result")==1){
                                com.raltenex.sdk.json.JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                List<ContactsBeanResponse> contactsBeanResponses = jsonArray.toJavaList(ContactsBeanResponse.class);
                                if(contactsBeanResponses.size()!=0){
                                    showContactsListDialog(contactsBeanResponses,3,"call");
                                }else{
                                    Utils_alert.showToast(HyxActivity.this,getString(R.string.customer_no_contact_way));
                                }

                            }else{
                                Utils_alert.showToast(HyxActivity.this,jsonObject1.getString("msg"));
                            }

                        }

                        @Override
                        public void error() {

                        }
                    },
                    true).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2,"contactsList",jsonObject.toJSONString());
        }else if(FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
            // When both numbers are empty there is nothing to dial, so only the no-contact toast
            // is shown.
            if(TextUtils.isEmpty(contactsPhoneNum)&&TextUtils.isEmpty(contactsSecondaryPhoneNum)){
                Utils_alert.showToast(HyxActivity.this,getString(R.string.customer_no_contact_way));
            }else{
                ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
                contactsBeanResponse.setName(contactsName);
                contactsBeanResponse.setPhoneNum(contactsPhoneNum);
                contactsBeanResponse.setSecondaryPhoneNum(contactsSecondaryPhoneNum);
                List<ContactsBeanResponse> contactsList = new ArrayList<>();
                contactsList.add(contactsBeanResponse);
                showContactsListDialog(contactsList,3,"call");
            }
        }
    }
    /*****************  其他方法  *****************/
    // 客户查询，选中客户返回
    private void funForChooseCustomerForCheckIn(int position,String type) {
        // Stores the picked customer's id, name, address, location flag and contact existence on
        // the view named by type, reading the row from that view's own list.
        if(type.equals("customerSelectForCheckIn")){
            customerSelectForCheckInView.selectedCustomerId = ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).getCustomerId();
            customerSelectForCheckInView.selectedCustomerName = ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).getCustomerName();
            customerSelectForCheckInView.selectedCustomerAddress = ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).getAddress();
            customerSelectForCheckInView.selectedAddressIsLocation = ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).isLocation();
            customerSelectForCheckInView.selectedCustomerContactsIsExist = ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).getIsContactsExist() == 1;
        }else if(type.equals("search")){
            searchView.selectedCustomerId = searchView.customerForCheckInList.get(position).getCustomerId();
            searchView.selectedCustomerName = searchView.customerForCheckInList.get(position).getCustomerName();
            searchView.selectedCustomerAddress = searchView.customerForCheckInList.get(position).getAddress();
            searchView.selectedAddressIsLocation = searchView.customerForCheckInList.get(position).isLocation();
            searchView.selectedCustomerContactsIsExist = searchView.customerForCheckInList.get(position).getIsContactsExist() == 1;
        }

        // 线路类型为"1"时直接返回选中的客户，否则有联系人时先选择联系人
        if("1".equals(FQUtils.selectedCompanyBeanResponse.getHyxProdContType())) {
            if (type.equals("customerSelectForCheckIn")) {
                funForChooseCustomerReturn(customerSelectForCheckInView.selectedCustomerId,
                        customerSelectForCheckInView.selectedCustomerName,
                        customerSelectForCheckInView.selectedCustomerAddress,
                        customerSelectForCheckInView.selectedAddressIsLocation);
            } else if (type.equals("search")) {
                funForChooseCustomerReturn(searchView.selectedCustomerId,
                        searchView.selectedCustomerName,
                        searchView.selectedCustomerAddress,
                        searchView.selectedAddressIsLocation);
            }
        }else {
            if (type.equals("customerSelectForCheckIn")) {
                // When the customer has contacts, a contacts picker with request code 57 runs
                // first, and its branch in onActivityResult returns the customer together with the
                // contact name.
                if (customerSelectForCheckInView.selectedCustomerContactsIsExist){
                    launchActivityForResult(HyxActivity.class,
                            57,
                            new Pair<String, Object>("kind", "contactsList"),                                                    //查询类型                  主要
                            new Pair<String, Object>("choose", true),                                                            //返回类型
                            new Pair<String, Object>("customerId", ((CustomerBeanResponse) customerSelectForCheckInView.getCustomerList().get(position)).getCustomerId()),
                            new Pair<String, Object>("fromCheckIn", true));
                }
                else
                    funForChooseCustomerReturn(customerSelectForCheckInView.selectedCustomerId,
                            customerSelectForCheckInView.selectedCustomerName,
                            customerSelectForCheckInView.selectedCustomerAddress,
                            customerSelectForCheckInView.selectedAddressIsLocation);
            }
            else if (type.equals("search"))  {
                if (searchView.selectedCustomerContactsIsExist)
                    launchActivityForResult(HyxActivity.class,
                            57,
                            new Pair<String, Object>("kind", "contactsList"),                                                    //查询类型                  主要
                            new Pair<String, Object>("choose", true),                                                            //返回类型
                            new Pair<String, Object>("customerId", searchView.customerForCheckInList.get(position).getCustomerId()),
                            new Pair<String, Object>("fromCheckIn", true));
                else
                    funForChooseCustomerReturn(searchView.selectedCustomerId,
                            searchView.selectedCustomerName,
                            searchView.selectedCustomerAddress,
                            searchView.selectedAddressIsLocation);
            }
        }
    }

    //点击list中的item，将customer信息选中，并返回
    private void funForChooseCustomerReturn(String customerId,String customerName, String customerAddress, boolean isLocation) {
        // Returns the customer id, name, address and location flag as the result. The check-in
        // selector passes a search result on through request code 62.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("customerId",customerId);
        returnIntent.putExtra("customerName",customerName);
        returnIntent.putExtra("customerAddress",customerAddress);        //客户地址
        returnIntent.putExtra("isLocation",isLocation);                  //客户地址是否有位置信息
        setResult(Activity.RESULT_OK, returnIntent);
        // 销毁页面
        ActivityManager.finishCurrentActivity();
    }
}
