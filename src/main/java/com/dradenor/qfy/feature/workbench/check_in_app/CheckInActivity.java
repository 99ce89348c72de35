/*
 * Runs one check-in feature as four screens in a single Activity class, chosen in onCreate by the
 * inherited kind value: checkInHome, checkInCommit, addressList and checkInDetails. The home
 * screen tracks the device location and opens this same class in the other modes for a result. It
 * hands the draft check-in to the commit screen through the static pendingCheckIn, and when a
 * result arrives, onActivityResult writes it back into the home view. Each lifecycle callback
 * forwards only to the map views of the current mode. Server replies arrive in
 * networkInteractionSuccess and are routed by their action string.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.feature.common.Address;
import com.dradenor.qfy.feature.common.AddressListPresenter;
import com.dradenor.qfy.feature.common.AddressListView;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckIn;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckInBeanResponse;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckInDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every branch on kind assumes kind is non-null; a null kind throws NullPointerException in
 * onCreate and again in each lifecycle method.
 */
public class CheckInActivity extends FormCommitBaseActivity implements IBaseView {

    /**
     * onCreate fills in only the view for the current kind, and the others stay null, so every use
     * of these fields is guarded by the same kind check.
     */
    CheckInHomeView checkInHomeView;
    CheckInCommitView checkInCommitView;
    AddressListView addressListView;
    CheckInDetailsView checkInDetailsView;

    /**
     * Created in both the home and details modes; each instance sends its results back to this
     * activity as the IBaseView.
     */
    CheckInListPresenter checkInListPresenter;

    /**
     * Starts at 0 for each instance. In addressList mode with forCheckIn set, the camera-finish
     * handler acts only while this is 0 and then raises it to 1, so only the first camera settle
     * redraws the marker.
     */
    public int loadPoi;
    /**
     * Null until init_area runs. Before the address picker opens, location updates are stopped
     * here, because each new fix would overwrite the selected point with the raw one.
     */
    private GetArea area = null;
    /**
     * Static because the commit screen is a separate Activity instance. The home instance assigns
     * the same CheckIn reference here, so it stays null in a process that has not reached the
     * check-in action yet.
     */
    private static CheckIn pendingCheckIn;

    /**
     * Codes 51 and 53 are handled the same way in onActivityResult, and that handling runs
     * whatever the result code is.
     */
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 51;
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 53;
    private static final int REQUEST_TO_ADDRESS_LIST = 54;
    private static final int REQUEST_TO_ADDRESS_SEARCH = 55;
    private static final int REQUEST_TO_CHECK_IN_COMMIT = 56;
    private static final int REQUEST_TO_CHOOSE_HYX_CUSTOMER = 57;

    /**
     * Builds the screen for the current kind. Each map view must get onCreate with the saved state
     * before getMap is called, and the matching lifecycle calls are forwarded further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (kind.equals("checkInHome")) {
            checkInListPresenter = new CheckInListPresenter(this, this);
            checkInHomeView = new CheckInHomeView(this, checkInListPresenter);
            setContentView(checkInHomeView.getContentView());
            // The home view's drawer is registered with the base activity.
            setDrawerLayout(checkInHomeView.drawerLayout);
            checkInHomeView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_filter:
                            checkInHomeView.toggleFilter();
                            break;
                        case R.id.tv_check_in:
                        case R.id.tv_record:
                        case R.id.tv_track:
                            checkInHomeView.loadPage(v.getId());
                            break;
                        case R.id.tv_adjust_location:
                            // Adjusting needs a real fix first. The picker gets the raw fix as its
                            // origin, not the earlier adjusted point.
                            if (checkInHomeView.currentRealLatLng != null) {
                                if (area != null)
                                    area.mLocationClient.stopLocation();
                                // forCheckIn=true hides search in the picker and limits it to one
                                // marker redraw, so the choice stays among places near the real
                                // fix.
                                launchActivityForResult(CheckInActivity.class, REQUEST_TO_ADDRESS_LIST, new Pair<String, Object>("kind", "addressList"), new Pair<String, Object>("lat", checkInHomeView.currentRealLatLng.latitude), new Pair<String, Object>("lng", checkInHomeView.currentRealLatLng.longitude), new Pair<String, Object>("address", checkInHomeView.currentRealAddress), new Pair<String, Object>("forCheckIn", true));
                            }
                            break;
                        case R.id.tv_check_in_action:
                            // The visit object is checked first and then the location, so an empty
                            // visit object shows its toast even when there is no fix.
                            if (!TextUtils.isEmpty(checkInHomeView.getVisitObject())) {
                                if (checkInHomeView.currentSelectedLatLng != null) {
                                    checkInHomeView.checkIn.setAddress(checkInHomeView.currentSelectedAddress);
                                    checkInHomeView.checkIn.setLng(checkInHomeView.currentSelectedLatLng.longitude);
                                    checkInHomeView.checkIn.setLat(checkInHomeView.currentSelectedLatLng.latitude);
                                    checkInHomeView.checkIn.setTime(checkInHomeView.time);
                                    checkInHomeView.checkIn.setCustomer(checkInHomeView.getVisitObject());
                                    checkInHomeView.checkIn.setHyxCustId(checkInHomeView.hyxCustomerId);
                                    checkInHomeView.checkIn.setHyxContactsName(checkInHomeView.hyxContactsName);
                                    // Set only when a customer is linked: 2 when the company's
                                    // product contact type is "2", otherwise 1. For example, a
                                    // type of "1" or null gives 1, and "2".equals does not throw
                                    // on null.
                                    if (!TextUtils.isEmpty(checkInHomeView.hyxCustomerId)) {
                                        if ("2".equals(FQUtils.selectedCompanyBeanResponse.getHyxProdContType()))
                                            checkInHomeView.checkIn.setIsSingleLink(2);
                                        else
                                            checkInHomeView.checkIn.setIsSingleLink(1);
                                    }
                                    // The commit screen reads this draft in its own onCreate, so
                                    // it must be stored before the launch.
                                    pendingCheckIn = checkInHomeView.checkIn;
                                    launchActivityForResult(CheckInActivity.class, REQUEST_TO_CHECK_IN_COMMIT, new Pair<String, Object>("kind", "checkInCommit"));
                                } else
                                    Utils_alert.showToast(CheckInActivity.this, getString(R.string.please_check_location));
                            } else
                                Utils_alert.showToast(CheckInActivity.this, getString(R.string.please_input_visit_object));
                            break;
                        case R.id.tv_hyx_customer:
                            // The customer picker receives the selected point, not the raw fix.
                            // The picker opens only once a selected point exists.
                            if (checkInHomeView.currentSelectedLatLng != null)
                                launchActivityForResult(HyxActivity.class, REQUEST_TO_CHOOSE_HYX_CUSTOMER, new Pair<String, Object>("kind", "customerSelectForCheckIn"), new Pair<String, Object>("lng", checkInHomeView.currentSelectedLatLng.longitude), new Pair<String, Object>("lat", checkInHomeView.currentSelectedLatLng.latitude));
                            break;
                    }
                }
            });

            // Location callbacks write into checkInHomeView, so the view must already exist when
            // this runs.
            init_area();

            // The first map shows the my-location dot. The second map below gets the same zoom of
            // 16 and no dot.
            checkInHomeView.mapView.onCreate(savedInstanceState);//必须要写
            checkInHomeView.aMap = checkInHomeView.mapView.getMap();
            checkInHomeView.uiSettings = checkInHomeView.aMap.getUiSettings();
            checkInHomeView.uiSettings.setZoomControlsEnabled(false);

            checkInHomeView.aMap.setMyLocationEnabled(true);// 定位显示当前位置小蓝点
            checkInHomeView.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

            checkInHomeView.mapView2.onCreate(savedInstanceState);//必须要写
            checkInHomeView.aMap2 = checkInHomeView.mapView2.getMap();
            checkInHomeView.aMap2.getUiSettings().setZoomControlsEnabled(false);
            checkInHomeView.aMap2.moveCamera(CameraUpdateFactory.zoomTo(16));//设置缩放比例

            // load sends the current page, tab query type, date range, selected users and page
            // size. networkInteractionSuccess puts a checkInList reply either into the record list
            // or onto the track, depending on the tab.
            checkInHomeView.setCallback(new CheckInHomeView.Callback() {
                @Override
                public void load() {
                    checkInListPresenter.getCheckInList(checkInHomeView.currentCheckInPage, checkInHomeView.queryType, checkInHomeView.beginDate, checkInHomeView.endDate, checkInHomeView.signUserIds, checkInHomeView.pageSize);
                }

                @Override
                public void onCheckInDetails(int position) {
                    // position indexes the list the home view currently holds. Details open as a
                    // plain launch, so nothing comes back to this screen.
                    launchActivity(CheckInActivity.class, new Pair<String, Object>("kind", "checkInDetails"), new Pair<String, Object>("id", checkInHomeView.getCheckInBeanResponseList().get(position).getId()));
                }
            });

        } else if (kind.equals("checkInCommit")) {
            // selContactsList is shared through FQUtils, so it is cleared here to keep picks made
            // on other screens out of this form's receiver grid.
            FQUtils.selContactsList.clear();
            checkInCommitView = new CheckInCommitView(this);
            setContentView(checkInCommitView.getCheckInCommitView());
            // 创建 Presenter
            CheckInCommitPresenter checkInCommitPresenter = new CheckInCommitPresenter(this, this, checkInCommitView);

            // Gets the static draft, which is the same object the home view filled. It is null if
            // this screen starts before any check-in action in this process.
            checkInCommitView.init(pendingCheckIn);
            setView(checkInCommitView);

            checkInCommitView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_commit:
                            // The view's current check-in goes to the presenter. When the server
                            // replies with 200 and action checkInCommit, networkInteractionSuccess
                            // finishes this screen.
                            checkInCommitPresenter.checkInCommitPrepare(checkInCommitView.getCheckIn());
                            break;
                        case R.id.tv_receiver:
                            // On return, onActivityResult refreshes the receiver grid from the
                            // shared selection list with 12, whatever the result code.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                            break;
                    }
                }
            });
        } else if (kind.equals("addressList")) {
            addressListView = new AddressListView(this);
            // Missing extras fall back to 0, which puts the map at latitude 0, longitude 0.
            addressListView.originalLat = receivedIntent.getDoubleExtra("lat", 0);
            addressListView.originalLng = receivedIntent.getDoubleExtra("lng", 0);
            addressListView.originalAddress = receivedIntent.getStringExtra("address");

            // The current point starts at the origin. Only in non-check-in mode does it follow
            // later camera moves.
            addressListView.currentLat = addressListView.originalLat;
            addressListView.currentLng = addressListView.originalLng;
            addressListView.currentAddress = addressListView.originalAddress;
            setContentView(addressListView.getContentView());

            if (receivedIntent.getBooleanExtra("forCheckIn", false)) {
                addressListView.tv_search.setVisibility(View.GONE);
                addressListView.forCheckIn = true;
            }

            addressListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_search:
                            // When no row is selected, the search is sent an empty city string.
                            String city = addressListView.getSelectedAddress() != null ? addressListView.getSelectedAddress().getCity() : "";
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_ADDRESS_SEARCH, new Pair<String, Object>("kind", "search"), new Pair<String, Object>("type", "addressSearch"), new Pair<String, Object>("city", city));
                            break;
                        // Confirm does nothing until a row is selected. The extras use the keys
                        // address, lat and lng, which the REQUEST_TO_ADDRESS_LIST handler reads
                        // back.
                        case R.id.tv_confirm:
                            Address selectedAddress = addressListView.getSelectedAddress();
                            if (selectedAddress != null) {
                                Intent intent = new Intent();
                                intent.putExtra("address", selectedAddress.getAddress());
                                intent.putExtra("lat", selectedAddress.getLat());
                                intent.putExtra("lng", selectedAddress.getLng());
                                CheckInActivity.this.setResult(RESULT_OK, intent);
                                ActivityManager.finishCurrentActivity();
                            }
                            break;
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });

            addressListView.mapView.onCreate(savedInstanceState);//必须要写
            addressListView.aMap = addressListView.mapView.getMap();

            // Centers on the origin at zoom 16 with tilt and bearing 0. This programmatic move is
            // also what sets off the first onCameraChangeFinish.
            LatLng latLng = new LatLng(addressListView.originalLat, addressListView.originalLng);
            addressListView.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

            addressListView.uiSettings = addressListView.aMap.getUiSettings();
            addressListView.uiSettings.setZoomControlsEnabled(false);

            AddressListPresenter addressListPresenter = new AddressListPresenter(this, addressListView);
            // The first POI search is run with 1000 before any camera event arrives.
            addressListPresenter.searchPoi(1000);

            addressListView.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    LatLng target = cameraPosition.target;
                    // In check-in mode, currentLat and currentLng never follow the camera. The
                    // marker is redrawn only on the first settle, and only while loadPoi is 0;
                    // when the flag is set, the search reruns around the unchanged point.
                    if (addressListView.forCheckIn) {
                        int loadPoi = CheckInActivity.this.loadPoi;
                        if (loadPoi == 0) {
                            CheckInActivity.this.loadPoi += 1;
                            addressListView.aMap.clear();
                            addressListView.aMap.addMarker(new MarkerOptions().position(target));
                            // The search reruns only when refreshAddressList is true. A map touch
                            // or an address-search result sets it.
                            if (addressListView.refreshAddressList) {
                                addressListPresenter.searchPoi(1000);
                            }
                        }
                    } else {
                        // Outside check-in mode, the settled camera target becomes the point that
                        // later searches use.
                        addressListView.currentLat = target.latitude;
                        addressListView.currentLng = target.longitude;

                        addressListView.aMap.clear();
                        addressListView.aMap.addMarker(new MarkerOptions().position(target));
                        if (addressListView.refreshAddressList) {
                            addressListPresenter.searchPoi(1000);
                        }
                    }
                }
            });
            // The flag is set on any touch, so the next settle after a drag reruns the search,
            // while a move made purely in code does not.
            addressListView.aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    addressListView.refreshAddressList = true;
                }
            });

        } else if (kind.equals("checkInDetails")) {
            // Only the id travels here. The full record arrives as the theCheckInDetails action
            // and fills the view in networkInteractionSuccess.
            String id = receivedIntent.getStringExtra("id");
            checkInDetailsView = new CheckInDetailsView(this);
            checkInListPresenter = new CheckInListPresenter(this, this);
            setContentView(checkInDetailsView.getCheckInDetailsView());

            checkInDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_share:
                            // Shares with the picked participants. onActivityResult posts the
                            // share only when the shared selection list is not empty.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                            break;
                    }
                }
            });

            checkInListPresenter.getTheCheckInDetails(id);

	        // All gestures are turned off, so this map can only be used for display.
	        checkInDetailsView.mapView.onCreate(savedInstanceState);// 此方法必须重写
	        checkInDetailsView.aMap = checkInDetailsView.mapView.getMap();
            UiSettings uiSettings = checkInDetailsView.aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false);
        }
    }

    /**
     * Each fix with error code 0 overwrites both the real and the selected point and label, so a
     * point adjusted by hand survives only because tv_adjust_location stopped location first. A
     * fix with a non-zero code is logged, a null fix is ignored and onerror shows the code in a
     * toast.
     */
    private void init_area() {
        area = new GetArea(CheckInActivity.this, new GetArea.OnGetArea() {

            @Override
            public void oncomple(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        checkInHomeView.currentRealLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        checkInHomeView.currentRealAddress = amapLocation.getAddress();
                        checkInHomeView.currentSelectedLatLng = checkInHomeView.currentRealLatLng;
                        checkInHomeView.currentSelectedAddress = checkInHomeView.currentRealAddress;
                        checkInHomeView.setLocationAddress(checkInHomeView.currentRealAddress);

                    } else {
                        Utils.println("location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }

            @Override
            public void onerror(int errcode) {
                Utils_alert.showToast(CheckInActivity.this, "获取定位错误:code=" + errcode);
            }
        });
    }

    /**
     * The commit mode has no map, so it forwards nothing. Home resumes both of its maps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (kind.equals("checkInHome")) {
            checkInHomeView.mapView.onResume();
            checkInHomeView.mapView2.onResume();
        } else if (kind.equals("addressList")) {
            addressListView.mapView.onResume();
        } else if (kind.equals("checkInDetails")) {
            checkInDetailsView.mapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // Mirrors onResume, so each mode pauses the same map views it resumed.
        super.onPause();
        if (kind.equals("checkInHome")) {
            checkInHomeView.mapView.onPause();

            checkInHomeView.mapView2.onPause();
        } else if (kind.equals("addressList")) {
            addressListView.mapView.onPause();
        } else if (kind.equals("checkInDetails")) {
            checkInDetailsView.mapView.onPause();
        }
    }

    /**
     * Voice playback on the details screen stops when the screen is no longer visible, not only
     * when it is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (kind.equals("checkInDetails") && checkInDetailsView.isSoundPlaying) {
            checkInDetailsView.stopVoice();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both home maps write into the same outState bundle that was passed to their onCreate.
        super.onSaveInstanceState(outState);
        if (kind.equals("checkInHome")) {
            checkInHomeView.mapView.onSaveInstanceState(outState);
            checkInHomeView.mapView2.onSaveInstanceState(outState);
        } else if (kind.equals("addressList")) {
            addressListView.mapView.onSaveInstanceState(outState);
        } else if (kind.equals("checkInDetails")) {
            checkInDetailsView.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Maps are destroyed before super.onDestroy. The home view's draft reference is dropped,
        // though pendingCheckIn still holds any draft that was already handed off.
        if (kind.equals("checkInHome")) {
            checkInHomeView.recycle = false;
            checkInHomeView.mapView.onDestroy();
            checkInHomeView.checkIn = null;

            checkInHomeView.mapView2.onDestroy();
        } else if (kind.equals("addressList")) {
            addressListView.mapView.onDestroy();
        } else if (kind.equals("checkInDetails")) {
            checkInDetailsView.mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * If Utils.CheckPermission reports the permissions as not held, a settings hint is shown.
     * Otherwise, request code 6 restarts location through init_area, which creates a new GetArea.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.CheckPermission(this, permissions)) {
            showPermissionsHintDialog("在设置-应用-示例应用-权限中开启权限，以正常使用功能", requestCode);
        } else {
            if (requestCode == 6)
                init_area();
        }
    }

    /**
     * Participant requests are handled whatever the result code. Every other request needs
     * RESULT_OK and expects data to be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TO_SELECT_PARTICIPANT || requestCode == REQUEST_TO_SELECTED_PARTICIPANT) {
            if (kind.equals("checkInCommit")) {
                checkInCommitView.updateContactsGridView(this, 12);
            } else if (kind.equals("checkInHome")) {
                checkInHomeView.updateContactsFilterItemGridView();
            } else if (kind.equals("checkInDetails")) {
                // The user ids come from the shared selection list in order, and the details
                // record loaded earlier supplies the check-in id.
                if (FQUtils.selContactsList.size() != 0) {
                    List<String> contactIds = new ArrayList<>();
                    for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                        contactIds.add(FQUtils.selContactsList.get(i).getUserId());
                    }
                    checkInListPresenter.shareCheckIn(checkInDetailsView.checkInDetailsBeanResponse.getId(), contactIds);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // The picked place becomes the selected point and label. The home map then moves there
            // over 500 ms.
            if (requestCode == REQUEST_TO_ADDRESS_LIST) {
                String address = data.getStringExtra("address");
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                checkInHomeView.currentSelectedLatLng = new LatLng(lat,lng);
                checkInHomeView.currentSelectedAddress = address;

                checkInHomeView.setLocationAddress(address);

                checkInHomeView.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(checkInHomeView.currentSelectedLatLng, 16, 0, 0)), 500, null);
            } else if (requestCode == REQUEST_TO_ADDRESS_SEARCH) {
                // After a search, the flag is set and the first row selected before the camera
                // moves. The camera-finish handler then reruns the POI search around the new
                // point.
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String address = data.getStringExtra("address");
                addressListView.currentLat = lat;
                addressListView.currentLng = lng;
                addressListView.currentAddress = address;
                addressListView.refreshAddressList = true;
                addressListView.setAdapterSelectedPosition(0);

                addressListView.aMap.moveCamera(CameraUpdateFactory.newCameraPosition((new CameraPosition(new LatLng(lat, lng), 16, 0, 0))));
            } else if (requestCode == REQUEST_TO_CHECK_IN_COMMIT) {
                // After a successful commit, the record tab opens and a fresh CheckIn replaces the
                // draft, so the next check-in does not carry over the customer or address.
                checkInHomeView.loadPage(R.id.tv_record);
                checkInHomeView.clearVisitObject();
                checkInHomeView.checkIn = null;
                checkInHomeView.checkIn = new CheckIn();
            } else if (requestCode == REQUEST_TO_CHOOSE_HYX_CUSTOMER) {
                String customerId = data.getStringExtra("customerId");
                String customerName = data.getStringExtra("customerName");
                String customerAddress = data.getStringExtra("customerAddress");
                boolean isLocation = data.getBooleanExtra("isLocation", false);
                String contactsName = data.getStringExtra("contactsName");
                checkInHomeView.hyxCustomerId = customerId;
                checkInHomeView.hyxCustomerName = customerName;
                checkInHomeView.et_visit_object.setText(checkInHomeView.hyxCustomerName);
                if(!TextUtils.isEmpty(contactsName)){
                    checkInHomeView.hyxContactsName = contactsName;
                    checkInHomeView.funForHyxContacts();
                }
                // These two values decide, after commit, whether the user is asked to save the
                // check-in location onto the customer.
                checkInHomeView.checkIn.setHyxLocationAddress(isLocation);
                checkInHomeView.checkIn.setHyxCustomerAddress(customerAddress);
            }
        }
    }

    /**
     * Parses the body and branches on its code: 200 dispatches by action, 403 or 500 shows a toast
     * and logs out, and any other code shows the server message.
     */
    @Override
    public void networkInteractionSuccess(Map<String, Object> param) {
        String action = (String) param.get("action");
        String responseBody = (String) param.get("responseBody");
        JSONObject jsonObject = JSONObject.parseObject(responseBody);
        int result = jsonObject.getIntValue("code");
        if(result == 200){
            if(action.equals("checkInCommit")){
                Utils_alert.showToast(this, getString(R.string.commit_success));
                final CheckIn checkIn = checkInCommitView.getCheckIn();
                // With a linked customer that already has a location and a non-empty address, the
                // update is sent with isSaveLocation false and no prompt. Otherwise a dialog asks,
                // and only the 保存 button passes true.
                if (!TextUtils.isEmpty(checkIn.getHyxCustId())) {
                    if (checkIn.isHyxLocationAddress() && !TextUtils.isEmpty(checkIn.getHyxCustomerAddress()))
                        updateHyxCustomerInfo(false, checkIn);
                    else {
                        OnAlertClickListener onAlertClickListenerSave = new OnAlertClickListener() {
                            @Override
                            public void OnClick(String buttonStr) {
                                updateHyxCustomerInfo(buttonStr.equals("保存"), checkIn);
                            }
                        };
                        Utils_alert.shownoticeview(this, "", "当前客户没有定位地址，是否保存当前定位？", "取消", "保存", onAlertClickListenerSave);
                    }
                } else {
                    // With no customer linked, the screen finishes right away. The home screen
                    // receives RESULT_OK and resets its draft.
                    setResult(RESULT_OK);
                    ActivityManager.finishCurrentActivity();
                }
            }else if(action.equals("checkInList")){
                JSONObject data = jsonObject.getJSONObject("data");
                // totalCheckInPage is taken from totalPage on every reply. The list goes to the
                // record tab or the track, depending on which tab is active.
                List<CheckInBeanResponse> checkInBeanResponseList = data.getJSONArray("list").toJavaList(CheckInBeanResponse.class);
                checkInHomeView.totalCheckInPage = data.getIntValue("totalPage");
                if (checkInHomeView.resId == R.id.tv_record) {
                    // Stops the pull-to-refresh spinner before the list is updated.
                    checkInHomeView.srl_record.setRefreshing(false);
                    checkInHomeView.updateCheckInList(checkInBeanResponseList);
                } else if (checkInHomeView.resId == R.id.tv_track) {
                    checkInHomeView.drawForTrack(checkInBeanResponseList);
                }
            } else if (action.equals("theCheckInDetails")) {
                JSONObject data = jsonObject.getJSONObject("data");
                CheckInDetailsBeanResponse checkInDetailsBeanResponse = JSONObject.parseObject(data, CheckInDetailsBeanResponse.class);
                checkInDetailsView.init(checkInDetailsBeanResponse);
            } else if (action.equals("shareCheckIn")) {
                Utils_alert.showToast(this, getString(R.string.share_success));

                // After a share succeeds, resetSelectedContacts runs.
                resetSelectedContacts();
            }
        }else if(result == 403 || result == 500){
            Utils_alert.showToast(this, "登录信息失效，请重新登录");
            logout("login");
        }else{
            Utils_alert.showToast(this, jsonObject.getString("message"));
        }
    }

    /**
     * The request is always sent. When isSaveLocation is false it carries 0, 0 and a null address;
     * otherwise it carries the check-in's own point and address. The screen finishes in complete
     * whatever the result value, and the save toast appears only when saving and result equals 1.
     * error() does nothing, so the screen stays open.
     */
    private void updateHyxCustomerInfo(final boolean isSaveLocation, CheckIn checkIn) {
        double lng = 0;
        double lat = 0;
        String address = null;
        if (isSaveLocation) {
            lng = checkIn.getLng();
            lat = checkIn.getLat();
            address = checkIn.getAddress();
        }
        HyxPresenter hyxPresenter = new HyxPresenter(null, this);
        ICallBack iCallBack = new ICallBack() {
            @Override
            public void complete(Map<String, Object> param) {
                // This reply is read from its result field, not the code field that
                // networkInteractionSuccess checks.
                JSONObject jsonObject = JSONObject.parseObject((String) param.get("responseBody"));
                int result = jsonObject.getIntValue("result");
                if (isSaveLocation && result == 1) {
                    Utils_alert.showToast(CheckInActivity.this, getString(R.string.save_success));
                }
                setResult(RESULT_OK);
                ActivityManager.finishCurrentActivity();
            }

            @Override
            public void error() {

            }
        };
        AsyncTaskLibrary asyncLibrary = new AsyncTaskLibrary(this, 4, iCallBack, true);
        // Needs FQUtils.selectedCompanyBeanResponse to be set for the company id, as does the
        // isSingleLink choice above.
        hyxPresenter.saveCustomerLocation(FQUtils.selectedCompanyBeanResponse.getCompanyId(), checkIn.getHyxCustId(), lng, lat, address, asyncLibrary);
    }
}
