package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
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
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.HyxSecondVPresenter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.widget.DatePeriodSelectDialog;
import com.dradenor.qfy.util.ArouseLbsApps;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity hosts many screens; the "kind" extra picks which view is built in onCreate, and
 * every screen navigates by relaunching this same class with a new kind. Static fields carry state
 * between those stacked instances, so a value set by one screen is read by another.
 */
public class HyxActivity extends FormCommitBaseActivity implements IBaseView {

    /**
     * Set by a contacts list or details click before launching contactsDetails; shared across
     * instances because it is static.
     */
    public static ContactsBeanResponse contactsBeanResponse;
    public static CustomerDetailsBeanResponse customerDetailsBeanResponse;
    /**
     * Cleared when a basicCustomerInfo screen is created; other screens may set it to ask that
     * screen to reload.
     */
    public static boolean needRefreshCustomerBasicInfo;
    /**
     * Cleared when a customerDetails screen is created.
     */
    public static boolean needRefreshCustomerDetails;
    /**
     * Cleared when a customerList or resourceList screen is created.
     */
    public static boolean needRefreshCustomerOrResourceList;
    /**
     * Cleared when the nearCustomer screen is created.
     */
    public static boolean needRefreshNearCustomerList;
    /**
     * Reset to a new empty list whenever a saData screen of type groupToday or groupHistory opens.
     */
    public static List<CustomField.Option> saGroupList;
    /**
     * Read by a listSelect screen with businessType 2 to put the field code in its result; must be
     * set before that screen is launched.
     */
    public static ContactsField selectedContactsField;
    /**
     * Read by a listSelect screen with businessType 1, both to load options and to return the
     * field code; a null here fails on that screen.
     */
    public static CustomerField selectedCustomerField;
    /**
     * Replaced with a new empty list each time a deptOrigination screen opens, so selections do
     * not carry over between openings.
     */
    public static List<DepartmentBeanResponse> selectedDeptList;
    private CallRecordDetailsView callRecordDetailsView;
    private CallRecordListView callRecordListView;
    private ChatRecordDetailsView chatRecordDetailsView;
    private CommentDetailsView commentDetailsView;
    private ContactsDetailsView contactsDetailsView;
    private ContactsListView contactsListView;
    /**
     * Last number dialled from any screen of this instance; every call path stores it here before
     * dialling.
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
    private DrawerLayout drawerLayout;
    private EditContactsView editContactsView;
    private HyxPresenter hyxPresenter;
    private LapsedReasonView lapsedReasonView;
    private ListSelectView listSelectView;
    private NearCustomerView nearCustomerView;
    private NewCommentView newCommentView;
    private NewDownRecordView newDownRecordView;
    private ResourceGroupSelectView resourceGroupSelectView;
    private SearchView searchView;
    private ServiceRecordDetailsView serviceRecordDetailsView;
    private StatisticAnalysisDataView statisticAnalysisDataView;
    private StatisticAnalysisView statisticAnalysisView;
    /**
     * Holds the "kind" extra; onCreate reads it with equals, so a launch without that extra fails
     * there.
     */
    private String kind = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen depends on this value; no branch matches an unknown kind, leaving the
        // activity without content.
        kind=receivedIntent.getStringExtra("kind");
        hyxPresenter=new HyxPresenter(this,this);
        // Customer and resource lists share one view; the kind string itself is passed on as the
        // list type.
        if (kind.equals("customerList")||kind.equals("resourceList")){
            needRefreshCustomerOrResourceList=false;
            // With "choose" true the list returns the picked item to its caller instead of opening
            // details.
            customerListView=new CustomerListView(this,kind,receivedIntent.getBooleanExtra("choose",false));
            setContentView(customerListView.getContentView());
            setDrawerLayout(customerListView.drawerLayout);
            customerListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        // isCustomer is true only for the customer list, so a new entry from the
                        // resource list is created as a resource.
                        case R.id.iv_add:
                            launchActivity(HyxActivity.class
                                    ,new Pair<String, Object>("kind","basicCustomerInfo")
                                    ,new Pair<String, Object>("type","new")
                                    ,new Pair<String, Object>("isCustomer",kind.equals("customerList")));
                            break;
                        // The search screen receives this list's kind as its type, which selects
                        // its search request and adapter.
                        case R.id.iv_search:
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
            // The list is not requested here; loading starts from the sort attributes for the
            // current customer type.
            hyxPresenter.getSortAttribute(customerListView.customerType);
            customerListView.setCallback(new CustomerListView.Callback() {
                @Override
                public void customerItemClick(int position) {
                    // The list holds untyped items; each is cast to CustomerBeanResponse, so other
                    // item types would fail here.
                    CustomerBeanResponse customerBeanResponse=(CustomerBeanResponse)customerListView.getCustomerList().get(position);
                    if (!customerListView.choose){
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","customerDetails")
                                ,new Pair<String, Object>("customerId",customerBeanResponse.getCustomerId()));
                    }
                    else {
                        // Returned extras itemName and itemId are the result shape every picker in
                        // this activity uses.
                        Intent intent=new Intent();
                        intent.putExtra("itemName",customerBeanResponse.getCustomerName());
                        intent.putExtra("itemId",customerBeanResponse.getCustomerId());
                        setResult(RESULT_OK,intent);
                        ActivityManager.finishCurrentActivity();
                    }
                }

                @Override
                public void call(int position) {
                    executeCall(((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getCustomerId()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getCustomerName()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getPhoneNum()
                            ,((CustomerBeanResponse)customerListView.getCustomerList().get(position)).getSecondaryPhoneNum());
                }

                // Refresh and loadMore send the same request; the view's currentPage decides which
                // page comes back.
                @Override
                public void refresh() {
                    hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                            ,FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,customerListView.customerType,customerListView.sortCode
                            ,customerListView.sortType
                            ,FQUtils.searchItemList,customerListView.currentPage);
                }

                // Switching type restarts at page 0, drops the sort code and clears the shared
                // search filters before fetching sort attributes again.
                @Override
                public void changeCustomerType() {
                    customerListView.currentPage=0;
                    customerListView.sortCode=null;
                    // FQUtils.searchItemList is shared with the other list screens, so this reset
                    // affects their filters too.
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
            // The "type" extra names the list this search came from; the switch blocks below only
            // handle the known values.
            searchView=new SearchView(this,receivedIntent.getStringExtra("type"));
            // Only the check-in customer search needs a position; 0 is the default when lng or lat
            // is missing.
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
                    // The search request matches the type; an unknown type sends nothing.
                    switch (searchView.type){
                        case "customerList":
                        case "resourceList":
                            hyxPresenter.searchCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),searchView.getCondition(),searchView.getKeyword(),searchView.type);
                            break;
                        case "contactsList":
                            // A null customer id searches contacts across all customers.
                            hyxPresenter.getContactsList(null,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.getCondition(),searchView.getKeyword(),searchView.currentPage);
                            break;
                        case "callRecordList":
                            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage
                                    ,searchView.getCondition(),searchView.getKeyword(),null);
                            break;
                        case "downRecordList":
                            // The literals 1 and "2" are passed as the sort type and sort code for
                            // searched down records.
                            hyxPresenter.getDownRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,searchView.currentPage,1,"2"
                                    ,null,searchView.getCondition(),searchView.getKeyword());
                            break;
                        case "customerRemoveDuplication":
                            hyxPresenter.customerRemoveDuplication(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,searchView.getCondition(),searchView.getKeyword());
                            break;
                        case "customerSelectForCheckIn":
                            // 10000 is passed as the last argument of the check-in customer
                            // request, the same value used by the check-in screen itself.
                            hyxPresenter.getCustomerListForCheckIn(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),searchView.lng,searchView.lat,searchView.getCondition(),searchView.getKeyword(),10000);
                            break;
                    }
                }

                @Override
                public void loadMore() {
                    // Only these three types page; the other search results come in one request.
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
            // Exactly one adapter gets a callback, chosen by type; adapters of the other types are
            // left without one.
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

                        @Override
                        public void call(String... phoneNum) {
                            // Only the first number of the varargs is dialled or messaged.
                            currentCallPhoneNum=phoneNum[0];
                            FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                        }

                        @Override
                        public void sendMessage(String... phoneNum) {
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
                            // Here kind is "search", so the chooser can tell a pick made from
                            // search results.
                            funForChooseCustomerForCheckIn(position,kind);
                        }
                    });
                    break;
            }
            // Opens the keyboard at once since the screen starts on the keyword input.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        else if (kind.equals("contactsList")){
            // A customerId limits the list to that customer's contacts; fromCheckIn and choose
            // change how the view behaves.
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
            // First page is requested right away, unlike the customer list which waits for sort
            // attributes.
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
                    // Stored in the static field before launching, so the details screen can use
                    // it.
                    contactsBeanResponse=(ContactsBeanResponse)contactsListView.getContactsList().get(position);
                    if (!contactsListView.choose){
                        launchActivity(HyxActivity.class
                                ,new Pair<String, Object>("kind","contactsDetails")
                                ,new Pair<String, Object>("contactsId",contactsBeanResponse.getId())
                                ,new Pair<String, Object>("enableJumpTheCusDetails",true));
                    }
                    else {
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
            downRecordListView=new DownRecordListView(this);
            setContentView(downRecordListView.getContentView());
            setDrawerLayout(downRecordListView.drawerLayout);
            // The final two nulls are the search condition and keyword, which this unfiltered list
            // does not use.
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
                    hyxPresenter.getDownRecordCusType(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                }

                @Override
                public void play(int position) {
                }
            });
        }
        else if (receivedIntent.getStringExtra("kind").equals("nearCustomer")){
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
                            // Recentres on the user's last real position at zoom 16 over 500 ms,
                            // with no tilt or bearing.
                            nearCustomerView.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(nearCustomerView.currentRealLatLng, 16, 0, 0)), 500, null);
                            break;
                    }
                }
            });
            // Called before the map setup; the map calls below use nearCustomerView.aMap, assigned
            // only inside the try.
            init_area();
            // Map setup failures are caught and logged, leaving the screen shown without a working
            // map.
            try {
                // The MapView must get onCreate with the saved state before getMap is used.
                nearCustomerView.mapView.onCreate(savedInstanceState);
                nearCustomerView.aMap=nearCustomerView.mapView.getMap();
                nearCustomerView.aMap.getUiSettings().setZoomControlsEnabled(false);
                nearCustomerView.aMap.setMyLocationEnabled(true);
                nearCustomerView.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                nearCustomerView.setCallback(new NearCustomerView.Callback() {
                    @Override
                    public void refresh() {
                        // The request always asks for page 1 around the current real position and
                        // radius, so nearby results are never paged.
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
                        new ArouseLbsApps(HyxActivity.this).action(nearCustomerView.customerList.get(position).getLat()
                                ,nearCustomerView.customerList.get(position).getLng(),nearCustomerView.customerList.get(position).getAddress());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
            }
        }
        else if (receivedIntent.getStringExtra("kind").equals("callRecordList")){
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
                    hyxPresenter.getSaleProcess(FQUtils.selectedCompanyBeanResponse.getCompanyId());
                }

                @Override
                public void call(int position) {
                    currentCallPhoneNum=callRecordListView.callRecordList.get(position).getPhoneNum();
                    FQTel.make_call(HyxActivity.this,currentCallPhoneNum);
                }
            });
            // The first page is requested only after the callback is set, so the response can use
            // it.
            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,callRecordListView.currentPage
                    ,null,null,FQUtils.searchItemList);
        }
        else if (receivedIntent.getStringExtra("kind").equals("statisticAnalysis")){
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
                    // The progress bar is shown only when page 0 loads, not while adding later
                    // pages.
                    if (statisticAnalysisView.currentPage==0){
                        statisticAnalysisView.progressBar.setVisibility(View.VISIBLE);
                    }
                    hyxPresenter.getSalesOrder(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                            ,statisticAnalysisView.currentPage,statisticAnalysisView.currentRankingType);
                }
            });
            statisticAnalysisView.progressBar.setVisibility(View.VISIBLE);
            hyxPresenter.getSalesOrder(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                    ,statisticAnalysisView.currentPage,statisticAnalysisView.currentRankingType);
        }
        else if (receivedIntent.getStringExtra("kind").equals("customerDetails")){
            // This id is captured by every listener below; the screen never changes customer.
            String customerId=receivedIntent.getStringExtra("customerId");
            customerDetailsView=new CustomerDetailsView(this,customerId);
            setContentView(customerDetailsView.getContentView());
            // Cleared before the request so a refresh flag raised earlier does not trigger an
            // extra reload.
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
                            // Buttons that need the loaded details do nothing until the response
                            // has arrived and set customerDetailsBeanResponse.
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                hyxPresenter.setMajorCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),customerId
                                        ,customerDetailsView.customerDetailsBeanResponse.getIsMajor()==0);
                            }
                            break;
                        case R.id.iv_new_down_record:
                            if (customerDetailsView.customerDetailsBeanResponse!=null){
                                String cusName="";
                                // Contact type "1" uses the single-contact customer name; any
                                // other value uses the normal customer name. The same rule repeats
                                // below.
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
                            // Request code 53 identifies the new comment result in
                            // onActivityResult.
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
                        // The log, call record, chat, comment and service lists do not need the
                        // loaded details, so they open without the null check.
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
                                launchActivity(HyxActivity.class
                                        ,new Pair<String, Object>("kind","basicCustomerInfo")
                                        ,new Pair<String, Object>("type","show")
                                        ,new Pair<String, Object>("customerId",customerId)
                                        ,new Pair<String, Object>("isCustomer",customerDetailsView.isCustomer));
                            }
                            break;
                        case R.id.tv_address:
                            // The map only opens when both coordinates are non-zero; 0 is treated
                            // as no location.
                            if (customerDetailsView.customerDetailsBeanResponse!=null&&customerDetailsView.customerDetailsBeanResponse.getLat()!=0.0&&customerDetailsView.customerDetailsBeanResponse.getLng()!=0.0){
                                // Stored in the static field for the map or other screens to read.
                                customerDetailsBeanResponse=customerDetailsView.customerDetailsBeanResponse;
                                String cusName4="";
                                if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")){
                                    cusName4=customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                                }
                                else {
                                    cusName4=customerDetailsBeanResponse.getCustomerName();
                                }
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
                                // Resource ("资源") records can always be edited; otherwise the
                                // owner can always edit.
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
                                        // With the shared switch on, a customer that is not common
                                        // (getIsCommon 0) and whose common id is the current
                                        // account needs bit 0x2 of getHyxCommonSet to edit; every
                                        // other case allows editing.
                                        if (FQUtils.commonSet.getCommonSetOnOff()==1){
                                            if (customerDetailsView.customerDetailsBeanResponse.getIsCommon()==0){
                                                if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(customerDetailsView.customerDetailsBeanResponse.getCommonId())){
                                                    // Bit 0x2 of the company's common setting grants
                                                    // edit rights; e.g. a setting of 3 allows it, 1 does
                                                    // not.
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
            customerDetailsView.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    // Stored statically before launching the details screen; this path does not
                    // pass enableJumpTheCusDetails, so it defaults to false.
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
                    // The customer id is sent along so the details request can scope to this
                    // customer.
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
                }
            });
            customerDetailsView.setCallback(new CustomerDetailsView.Callback() {
                @Override
                public void call() {
                    // Before the details load, the call still starts with the customer id and
                    // empty names and numbers.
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
                    // Nothing is sent unless the user taps the confirm button "确定"; the same
                    // pattern guards the other state changes below.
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
                    // The claim path opens a new down record with getCustomer true instead of
                    // calling the server directly.
                    Utils.println("淘到客户");
                    if (customerDetailsView.customerDetailsBeanResponse!=null){
                        String cusName="";
                        // This check tests for "2" rather than "1", so a value other than "1" or
                        // "2" picks the single-contact name here but the normal name elsewhere.
                        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")){
                            cusName=customerDetailsView.customerDetailsBeanResponse.getCustomerName();
                        }
                        else {
                            cusName=customerDetailsView.customerDetailsBeanResponse.getSingleContactsVersionCustomerName();
                        }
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
                                // Request code 56 brings back the lapsed reason and remarks from
                                // the lapsedReason screen.
                                launchActivityForResult(HyxActivity.class,56,new Pair<String,Object>("kind","lapsedReason"));
                            }
                        }
                    });
                }

                @Override
                public void sign(boolean isSign) {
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
                    // Common actions need the shared switch set to 1; otherwise only a toast is
                    // shown.
                    if (FQUtils.commonSet.getCommonSetOnOff()==1){
                        Utils.println(isCommon?"设置共有":"取消设置共有");
                        if (customerDetailsView.customerDetailsBeanResponse!=null){
                            if (isCommon){
                                // Setting common first picks a salesman: listSelect with
                                // businessType 5 loads all salesmen, result under code 51.
                                launchActivityForResult(HyxActivity.class,51,new Pair<String,Object>("kind","listSelect"),new Pair<String,Object>("businessType",5));
                            }
                            else {
                                //取消共有
                                String currentStatus="";
                                // Status codes: "意向" maps to "1000", "签约" to "1002"; any other
                                // status sends an empty string.
                                if ("意向".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())){
                                    currentStatus="1000";
                                }
                                else if ("签约".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())){
                                    currentStatus="1002";
                                }
                                // The key is customerId and ownerId joined by "_", e.g. "c1_u2".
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
            // Cleared before loading so an earlier refresh request does not reload again.
            needRefreshCustomerBasicInfo=false;
            String type=receivedIntent.getStringExtra("type");
            String customerId=receivedIntent.getStringExtra("customerId");
            // Defaults to customer when the extra is missing; false means resource.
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
                            // The same button shows "编辑" in show mode and saves in edit mode; the
                            // label decides the action.
                            if (customerBasicInfoView.tv_function.getText().equals("编辑")){
                                // With the shared switch on, only accounts with bit 0x2 of the
                                // common setting may open edit mode.
                                if (FQUtils.commonSet.getCommonSetOnOff()==1){
                                    if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet()&0x2)!=0){
                                        launchActivity(HyxActivity.class
                                                ,new Pair<String,Object>("kind","basicCustomerInfo")
                                                ,new Pair<String,Object>("type","edit")
                                                ,new Pair<String,Object>("customerId",customerId));
                                    }
                                    else {
                                        Utils_alert.showToast(HyxActivity.this,"您没有编辑权限");
                                    }
                                }
                                else {
                                    launchActivity(HyxActivity.class
                                            ,new Pair<String,Object>("kind","basicCustomerInfo")
                                            ,new Pair<String,Object>("type","edit")
                                            ,new Pair<String,Object>("customerId",customerId));
                                }
                            }
                            else {
                                hyxPresenter.editCustomer(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                        ,customerId,customerBasicInfoView.customerFieldList,isCustomer?1:2);
                            }
                            break;
                        case R.id.tv_new_contacts:
                            // The tag holds the toggle state as a Boolean; it must be set before
                            // the first click or the cast fails.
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
            // Same encoding as above: 1 for customer, 2 for resource.
            hyxPresenter.getCustomerFields(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerId,!isCustomer?2:1);
        }
        else if (kind.equals("customerAllList")){
            String type=receivedIntent.getStringExtra("type");
            String customerId=receivedIntent.getStringExtra("customerId");
            String cusName=receivedIntent.getStringExtra("customerName");
            customerAllListView=new CustomerAllListView(this,type,customerId,cusName);
            setContentView(customerAllListView.getContentView());
            // Each type wires its adapter and loads its first page; an unknown type shows an empty
            // list.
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
                    hyxPresenter.getCustomerCommentList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1,customerAllListView.currentPage);
                    break;
                // The log list has no adapter callback and no paging; loadMore ignores it.
                case "log":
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
                        }
                    });
                    // Chat records are loaded once without a page number and loadMore does not
                    // handle them.
                    hyxPresenter.getCustomerChatRecordList(customerId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
                    break;
            }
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
            // businessType picks the options source: 1 customer field, 2 contacts field, 3 down
            // record option, 4 lapsed reason, 5 all salesmen; other values load nothing here.
            int businessType=receivedIntent.getIntExtra("businessType",0);
            String typeFlag=receivedIntent.getStringExtra("downRecordOptionType");
            boolean multiChoose=receivedIntent.getBooleanExtra("isMultiChoose",false);
            listSelectView=new ListSelectView(this,businessType,typeFlag,multiChoose);
            setContentView(listSelectView.getListSelectView());
            listSelectView.hyxListSelectAdapter.setCallback(new HyxListSelectAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    String itemName=listSelectView.itemList.get(position).getOptionName();
                    // Contacts field options (type 2) return their option id; every other type
                    // returns the option value.
                    String itemId= businessType!=2?listSelectView.itemList.get(position).getOptionValue():listSelectView.itemList.get(position).getOptionId();
                    Intent intent=new Intent();
                    intent.putExtra("itemName",itemName);
                    intent.putExtra("itemId",itemId);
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
                // Only saleState, product and customerType load options here; other down record
                // option types send no request.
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
            String url=receivedIntent.getStringExtra("url");
            resourceGroupSelectView=new ResourceGroupSelectView(this);
            setContentView(resourceGroupSelectView.getResourceGroupSelectView());
            // Companies on the newer setup load resource groups through HyxSecondVPresenter with
            // the given url and field code.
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
                            launchActivityForResult(HyxActivity.class,51
                                    ,new Pair<String,Object>("kind","listSelect")
                                    ,new Pair<String,Object>("businessType",4));
                            break;
                        case R.id.tv_confirm:
                            // Both a lapsed reason and non-empty remarks are required before the
                            // result is returned.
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
            boolean enableJumpTheCusDetails=receivedIntent.getBooleanExtra("enableJumpTheCusDetails",false);
            String contactsId=receivedIntent.getStringExtra("contactsId");
            contactsDetailsView=new ContactsDetailsView(this,contactsId,enableJumpTheCusDetails);
            setContentView(contactsDetailsView.getContentView());
            contactsDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.iv_main_call:
                            // isFastClick guards against repeated taps starting several calls.
                            if (!UiUtils.isFastClick()){
                                // The call and message buttons read the details without a null
                                // check, so they rely on the response having arrived.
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
            boolean enableJumpTheCusDetails=receivedIntent.getBooleanExtra("enableJumpTheCusDetails",false);
            String downRecordId=receivedIntent.getStringExtra("id");
            downRecordDetailsView=new DownRecordDetailsView(this,enableJumpTheCusDetails);
            setContentView(downRecordDetailsView.getContentView());
            downRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.tv_callscore:
                            // Calling, opening and pushing the related customer all need a loaded
                            // record with a non-empty related customer id.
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
                                // Caller and callee numbers each have their own call and message
                                // buttons.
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
            // -1L is passed as the last argument of the first chat details request.
            hyxPresenter.getTheChatRecordDetails(sessionId,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),-1L);
        }
        else if (kind.equals("editContacts")){
            String type=receivedIntent.getStringExtra("type");
            boolean enableCustomer=receivedIntent.getBooleanExtra("enableCustomer",true);
            String cusId=receivedIntent.getStringExtra("customerId");
            String cusName=receivedIntent.getStringExtra("customerName");
            String contactsId=receivedIntent.getStringExtra("contactsId");
            // twiceBack and isMainContacts are passed to the view as received; isMainContacts
            // defaults to 0.
            boolean twiceBack=receivedIntent.getBooleanExtra("twiceBack",false);
            int isMainContacts=receivedIntent.getIntExtra("isMainContacts",0);
            editContactsView=new EditContactsView(this,type,enableCustomer,cusId,cusName,contactsId,twiceBack,isMainContacts);
            setContentView(editContactsView.getContentView());
            editContactsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.ll_customer:
                            // Request code 52 returns the chosen customer from a customerList
                            // opened in choose mode.
                            launchActivityForResult(HyxActivity.class,52
                                    , new Pair<String,Object>("kind","customerList")
                                    , new Pair<String,Object>("choose",true));
                            break;
                        case R.id.tv_save:
                            hyxPresenter.editContacts(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                    ,editContactsView.customerId,editContactsView.contactsId,editContactsView.contactsFieldList,editContactsView.isMainContacts);
                            break;
                    }
                }
            });
            editContactsView.setCallback(new EditContactsView.Callback() {
                @Override
                public void deleteContacts() {
                    hyxPresenter.deleteContacts(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),editContactsView.contactsId);
                }
            });
            hyxPresenter.getContactsFields(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),editContactsView.contactsId);
        }
        else if (kind.equals("newDownRecord")){
            newDownRecordView=new NewDownRecordView(this,receivedIntent.getBooleanExtra("enableCustomer",true)
                    ,receivedIntent.getStringExtra("customerId"),receivedIntent.getStringExtra("customerName")
                    ,receivedIntent.getBooleanExtra("getCustomer",false));
            // Registered as the current view so the base form activity can route to it.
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
                            if (!TextUtils.isEmpty(newDownRecordView.customerId)){
                                // Contacts can only be picked after a related customer is set;
                                // code 57 returns the chosen contact.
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
                            // currentType is set before launching so the result under code 51 is
                            // applied to the right field.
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
                            // The presenter checks the form before creating or editing the record.
                            hyxPresenter.editOrNewDownRecordJudge(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),newDownRecordView);
                            break;
                    }
                }
            });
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
                            // Disabled before the request to stop double publishing; it stays
                            // disabled unless re-enabled elsewhere.
                            newCommentView.tv_publish.setEnabled(false);
                            hyxPresenter.newComment(FQUtils.selectedCompanyBeanResponse.getHyxAcct(),customerId,newCommentView.et.getText().toString().trim());
                            break;
                    }
                }
            });
        }
        else if (kind.equals("saData")){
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
                                    statisticAnalysisDataView.beginTime=beginTime;
                                    statisticAnalysisDataView.endTime=endTime;
                                    statisticAnalysisDataView.tv_date.setText(beginTime+"~"+endTime);
                                    hyxPresenter.getSaData(statisticAnalysisDataView.type,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct()
                                            ,statisticAnalysisDataView.groupId,statisticAnalysisDataView.beginTime,statisticAnalysisDataView.endTime);
                                }
                            });
                            // No lower bound; the latest selectable date is today.
                            datePeriodSelectDialog.setRangDate(null,Calendar.getInstance());
                            datePeriodSelectDialog.init(statisticAnalysisDataView.beginTime,statisticAnalysisDataView.endTime,null);
                            datePeriodSelectDialog.show();
                            break;
                        case R.id.tv_group:
                            launchActivityForResult(HyxActivity.class,51
                                    , new Pair<String,Object>("kind","listSelect")
                                    , new Pair<String,Object>("businessType",6));
                            break;
                    }
                }
            });
            if ("groupToday".equals(type)||"groupHistory".equals(type)){
                saGroupList=new ArrayList<>();
            }
            // Role 1 loads its own salesmen; any other role loads all salesmen.
            if (FQUtils.commonSet.getRole()==1){
                hyxPresenter.getSalesman(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
            else {
                hyxPresenter.getAllSalesman(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
            }
        }
        else if (kind.equals("deptOrigination")){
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
                            // The result carries no data; the picked departments are left in the
                            // static selectedDeptList.
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            hyxPresenter.getGroup(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        }
        else if (kind.equals("customerSelectForCheckIn")){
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
                            launchActivityForResult(HyxActivity.class,62
                                    , new Pair<String,Object>("kind","search")
                                    , new Pair<String,Object>("type",kind)
                                    , new Pair<String,Object>("lng",lng)
                                    , new Pair<String,Object>("lat",lat));
                            break;
                        case R.id.cl_item:
                            // The fixed item at the top of the list is passed as position 0.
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
            // 10000 is passed as the last argument, the same value the check-in search uses.
            hyxPresenter.getCustomerListForCheckIn(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),lng,lat,null,null,10000);
        }
    }
}
