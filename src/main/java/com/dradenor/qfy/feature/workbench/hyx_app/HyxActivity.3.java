package com.dradenor.qfy.feature.workbench.hyx_app;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.util.FQUtils;

/**
 * Hosts one of several workbench screens at a time, selected by kind; every lifecycle hook
 * branches on kind and touches only the view for that screen, so the other view fields may be
 * unset.
 */
public class HyxActivity extends FormCommitBaseActivity implements IBaseView{

    private String kind="";

    private DrawerLayout drawerLayout;
    public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout=drawerLayout;
    }


    private GetArea area=null;
    /**
     * Starts location lookup for the nearCustomer screen; fixes that arrive while any other kind
     * is shown are ignored.
     */
    private void init_area() {

        area = new GetArea(HyxActivity.this, new GetArea.OnGetArea() {
            @Override
            public void oncomple(AMapLocation aMapLocation) {
                if(aMapLocation != null) {
                    // An error code of 0 means the fix succeeded; other codes are only logged, and
                    // nothing is shown to the user for them.
                    if (aMapLocation.getErrorCode() == 0) {
                        if(kind.equals("nearCustomer")){
                            nearCustomerView.currentRealLatLng=new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            // Location updates stop after the first successful fix, so the filter
                            // items are requested only once for each init_area call.
                            area.mLocationClient.stopLocation();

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
                Utils_alert.showToast(HyxActivity.this,"获取定位错误:code="+i);
            }
        });
    }

    private HyxPresenter hyxPresenter;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any requested permission is refused, a hint dialog points the user to the system
        // settings, and init_area is not called.
        if (!Utils.CheckPermission(this, permissions)) {
            showPermissionsHintDialog("在设置-应用-企蜂云-权限中开启权限，以正常使用功能", requestCode);

        } else {
            switch (requestCode) {
                // Request code 6 is the location permission request; location starts only after
                // every requested permission is granted.
                case 6:
                    init_area();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(kind.equals("nearCustomer")){
            nearCustomerView.mapView.onResume();
            // Unlike the other branches, this flag is never cleared here, so the nearby list
            // reloads on every resume while it stays true. It also relies on currentRealLatLng
            // having been set by a location fix.
            if(needRefreshNearCustomerList){
                hyxPresenter.getNearCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId()
                        ,FQUtils.selectedCompanyBeanResponse.getHyxAcct(),1
                        ,nearCustomerView.currentRealLatLng.latitude,nearCustomerView.currentRealLatLng.longitude
                        ,nearCustomerView.radius,FQUtils.searchItemList);
            }
        }else if(kind.equals("customerList") || kind.equals("resourceList")){
            if(needRefreshCustomerOrResourceList){
                // Clearing needRefreshCustomerDetails here means a details screen opened
                // afterwards does not reload again for the same change, because this list has just
                // been reloaded.
                needRefreshCustomerOrResourceList=false;
                needRefreshCustomerDetails=false;

                // Paging restarts at page 0 so the reloaded list replaces the old pages instead of
                // being appended to them.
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
                hyxPresenter.getContactsList("0",FQUtils.selectedCompanyBeanResponse.getCompanyId()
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
            // A details reload also clears the down-record, contacts, contacts-details and comment
            // flags, since the fresh details are taken to cover those lists too.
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
            // The customerAllList screen shows either down records or comments depending on its
            // type, and each type has its own refresh flag.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The map view has to receive the activity's pause and resume events to track the
        // lifecycle. Playback on the call-record screen is paused when the activity leaves the
        // foreground.
        if(kind.equals("nearCustomer")) {
            nearCustomerView.mapView.onPause();
        }else if(kind.equals("callRecordDetails")){
            callRecordDetailsView.pauseVoice();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the map view keeps its own instance state inside the activity's bundle.
        if(kind.equals("nearCustomer")) {
            nearCustomerView.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Static refresh flags are set elsewhere and checked here in onResume; each branch clears its
     * flag before reloading, so one change triggers one reload.
     */
    public static boolean needRefreshDownRecordList=false;
    private DownRecordListView downRecordListView;

    public static boolean needRefreshCustomerOrResourceList=false;
    private CustomerListView customerListView;

    public static boolean needRefreshCustomerDetails=false;
    private CustomerDetailsView customerDetailsView;

    public static boolean needRefreshContactsList=false;
    private ContactsListView contactsListView;

    public static boolean needRefreshContactsDetails=false;
    private ContactsDetailsView contactsDetailsView;

    public static boolean needRefreshNearCustomerList=false;
    private NearCustomerView nearCustomerView;

    public static boolean needRefreshCommentList=false;
    private CustomerAllListView customerAllListView;

    private CallRecordDetailsView callRecordDetailsView;//呼叫记录详情

    public static boolean needRefreshCustomerBasicInfo=false;
    private CustomerBasicInfoView customerBasicInfoView;
}
