/*
 * Runs a three-tab check-in screen: making a check-in at the current or a chosen place, a paged
 * list of past check-ins, and one day's check-ins shown as map markers. init binds the views and
 * wires the listeners. It then fetches a clock time and starts a one-second ticker, creates both
 * maps and opens the check-in tab through loadPage. loadPage, the filter tabs, refresh, load-more
 * and OnReflush set the query fields and ask CheckInListPresenter for data, and HandlerNet routes
 * each reply by its tag and the shown tab to updateCheckInList or drawForTrack. Pressing check in
 * copies the selected place, clock time and visit object into the static checkIn and opens the
 * commit screen with request 60. A successful return switches to the record tab and starts a new
 * CheckIn.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.CheckInAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.AddressListView;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckIn;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckInBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.Adapter_qd_cst;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckInHomeView
        extends BaseListView {
    /**
     * Map on the check-in tab; the first successful location fix centres it at zoom 16.
     */
    private AMap aMap;
    /**
     * Map on the track tab; drawForTrack clears it and adds one marker per check-in on every track
     * reply.
     */
    public AMap aMap2;
    private UiSettings uiSettings;
    private MapView mapView;
    public MapView mapView2;
    private ImageView iv_back;
    private ImageView iv_filter;
    private TextView tv_title;
    private TextView tv_check_in;
    private TextView tv_record;
    private TextView tv_track;
    private ListView list_search;
    private LinearLayout view_null;
    private ConstraintLayout cl_check_in;
    private ConstraintLayout cl_record;
    private ConstraintLayout cl_track;
    private ConstraintLayout cl_track_item_content;
    private TextView tv_adjust_location;
    private TextView tv_location_address;
    public EditText et_visit_object;
    private TextView tv_hyx_customer;
    private View top_divider_2;
    private TextView tv_hyx_contacts_key;
    private TextView tv_hyx_contacts_value;
    private TextView tv_check_in_action;
    private TextView tv_avatar;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_device;
    private TextView tv_no_data_hint;
    /**
     * Shared through a static field. It is filled when check in is pressed and by the request-57
     * result, replaced after a successful commit, and set to null in clean.
     */
    public static CheckIn checkIn;
    public SwipeRefreshLayout srl_record;
    private RecyclerView rv_record;
    private ViewStub defaultImg;
    private LoadMoreWrapper loadMoreWrapper;
    private List<CheckInBeanResponse> checkInBeanResponseList;
    private LinearLayout ll_hsv_parent;
    /**
     * The ticker thread loops while this is true; clean sets it false, so the thread ends after
     * its current one-second sleep.
     */
    public boolean recycle = true;
    /**
     * Id of the tab now shown. It starts at 0, so the first loadPage always runs, and a later call
     * with the same id does nothing. HandlerNet reads it to send list replies to the record list
     * or the track map.
     */
    public int resId;
    /**
     * Clock value in milliseconds. It starts from the Date header of a network response and grows
     * by 1000 on each tick, and check-in stamps it onto checkIn. The check-in button is made
     * visible only after this value has been fetched.
     */
    public long time;
    /**
     * Address from the last successful location fix; unlike the selected address, the address
     * picker does not change it.
     */
    public String currentRealAddress;
    private LatLng currentRealLatLng;
    /**
     * Place actually used for a check-in and for customer searches. It starts equal to the real
     * location and is replaced by the address picker result (request 59).
     */
    public LatLng currentSelectedLatLng;
    public String currentSelectedAddress;
    /**
     * Rows of the customer suggestion list; each non-empty search reply replaces its contents and
     * notifies adapter_qd_cst.
     */
    private List<CustomerBeanResponse> list_cst = new ArrayList();
    private Adapter_qd_cst adapter_qd_cst = null;
    /**
     * Set true when a suggestion is picked and false when the text is then edited.
     */
    private boolean isselect = false;
    /**
     * Suggestion the user picked. The text watcher compares its name with the field text so that
     * filling the field with that name does not drop the choice.
     */
    private CustomerBeanResponse custSel = null;
    /**
     * Page numbers start at 1; every new query resets this to 1, and load-more raises it by one
     * per request.
     */
    public int currentCheckInPage = 1;
    /**
     * Page count from the latest list reply; load-more stops once the current page reaches it.
     */
    public int totalCheckInPage;
    /**
     * Rows per request: 10 on the record tab, 5000 on the track tab so one request covers the
     * whole day.
     */
    public int pageSize;
    /**
     * Filter tab index 0 to 3 sent with each list request; loadPage resets it to 0.
     */
    public int queryType;
    public String beginDate;
    public String endDate;
    public List<String> signUserIds;
    /**
     * Text of the last customer search, handed to the suggestion adapter as its keyword.
     */
    private String searchValue = "";
    /**
     * Customer id chosen through the picker or a suggestion; it is cleared when the field text no
     * longer equals hyxCustomerName.
     */
    public String hyxCustomerId;
    public String hyxContactsName;
    public String hyxCustomerName;
    /**
     * Built with the no-Looper Handler constructor, so it runs on the thread that creates this
     * view. The ticker thread posts one message per second here, so the button text is redrawn on
     * that thread and not on the ticker thread.
     */
    Handler handler = new Handler(new Handler.Callback(){

        public boolean handleMessage(Message msg) {
            CheckInHomeView.this.showCurrentTime(CheckInHomeView.this.time);
            return true;
        }
    });
    /**
     * Location fetcher; init_area replaces it, and adjusting the location stops its client.
     */
    private GetArea area = null;

    public void init(final Context context, View views, Obj_page_view obj_page_view) {
        super.init(context, views, obj_page_view);
        // Clears the shared selected-contacts list so a user filter picked on an earlier screen is
        // not applied here by OnReflush.
        FQUtils.selContactsList.clear();
        this.context = context;
        this.iv_back = (ImageView)views.findViewById(R.id.iv_back);
        this.iv_filter = (ImageView)views.findViewById(R.id.iv_filter);
        this.tv_title = (TextView)views.findViewById(R.id.tv_title);
        this.tv_check_in = (TextView)views.findViewById(R.id.tv_check_in);
        this.tv_record = (TextView)views.findViewById(R.id.tv_record);
        this.tv_track = (TextView)views.findViewById(R.id.tv_track);
        this.list_search = (ListView)views.findViewById(R.id.view_search);
        this.view_null = (LinearLayout)views.findViewById(R.id.view_null);
        // HandlerNet refills list_cst and then notifies this adapter, so the dropdown always shows
        // the latest search reply.
        this.adapter_qd_cst = new Adapter_qd_cst(context, this.list_cst);
        this.list_search.setAdapter(this.adapter_qd_cst);
        this.list_search.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // custSel is set before setText below, so the text watcher sees the same name and
                // returns early instead of clearing the choice just made.
                CheckInHomeView.this.custSel = (CustomerBeanResponse)CheckInHomeView.this.list_cst.get(index);
                CheckInHomeView.this.hyxCustomerId = CheckInHomeView.this.custSel.getCustomerId();
                CheckInHomeView.this.et_visit_object.setText(CheckInHomeView.this.custSel.getCustomerName());
                // 8 is View.GONE; picking a suggestion closes the dropdown and the keyboard.
                CheckInHomeView.this.list_search.setVisibility(8);
                CheckInHomeView.this.isselect = true;
                ((BaseActivity)context).hideSoftInputWindow();
            }
        });
        this.list_search.setOnScrollListener(new AbsListView.OnScrollListener(){

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 1 is SCROLL_STATE_TOUCH_SCROLL: dragging the suggestion list hides the keyboard
                // and drops focus from the input so the list is not covered.
                if (scrollState == 1) {
                    ((BaseActivity)context).hideSoftInputWindow();
                    if (CheckInHomeView.this.et_visit_object != null) {
                        CheckInHomeView.this.et_visit_object.clearFocus();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.cl_check_in = (ConstraintLayout)views.findViewById(R.id.cl_check_in);
        this.mapView = (MapView)views.findViewById(R.id.mapView);
        this.tv_adjust_location = (TextView)views.findViewById(R.id.tv_adjust_location);
        this.tv_location_address = (TextView)views.findViewById(R.id.tv_location_address);
        this.et_visit_object = (EditText)views.findViewById(R.id.et_visit_object);
        this.tv_hyx_customer = (TextView)views.findViewById(R.id.tv_hyx_customer);
        this.tv_check_in_action = (TextView)views.findViewById(R.id.tv_check_in_action);
        this.tv_hyx_contacts_key = (TextView)views.findViewById(R.id.tv_hyx_contacts_key);
        this.tv_hyx_contacts_value = (TextView)views.findViewById(R.id.tv_hyx_contacts_value);
        this.top_divider_2 = views.findViewById(R.id.top_divider_2);
        // Shows the input hint at size 16.
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.please_input), 16, this.et_visit_object);
        this.et_visit_object.setOnClickListener(new View.OnClickListener(){

            public final void onClick(View it) {
                CheckInHomeView.this.et_visit_object.requestFocus();
            }
        });
        // Live customer search is installed only when the company has a hyx account and isHyxIwNew
        // is true. loadPage shows the tv_hyx_customer picker only in the opposite case, so at most
        // one of the two ways to choose a customer is offered.
        if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct()) && FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
            this.et_visit_object.addTextChangedListener(new TextWatcher(){

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Text equal to the picked suggestion's name, as set by the item click, keeps
                    // the selection and skips searching.
                    if (CheckInHomeView.this.custSel != null && CheckInHomeView.this.custSel.getCustomerName().equals(String.valueOf(charSequence))) {
                        return;
                    }
                    CheckInHomeView.this.isselect = false;
                    CheckInHomeView.this.custSel = null;
                    // Length decides the action. Over 20 characters goes to the 20-character limit
                    // helper; 2 to 20 starts a search near the selected point (typing "ab"
                    // searches, "a" only hides the dropdown); shorter text hides the dropdown.
                    if (charSequence.length() > 20) {
                        FQUtils.handler_limit_word(context, CheckInHomeView.this.et_visit_object, charSequence, 20, start, count, "\u6700\u591a\u53ef\u8f93\u516520\u4e2a\u5b57");
                    } else if (charSequence.length() > 1) {
                        CheckInHomeView.this.searchValue = String.valueOf(charSequence);
                        CheckInListPresenter.seach_cust(context, CheckInHomeView.this.searchValue, CheckInHomeView.this.currentSelectedLatLng);
                    } else {
                        CheckInHomeView.this.list_search.setVisibility(8);
                    }
                    // A customer id kept from the picker or a suggestion is dropped, together with
                    // its contact row, as soon as the text differs from hyxCustomerName. A
                    // suggestion pick does not set hyxCustomerName, so the next edit after such a
                    // pick clears its id.
                    if (!TextUtils.isEmpty(CheckInHomeView.this.hyxCustomerId)
                            && !charSequence.toString().equals(CheckInHomeView.this.hyxCustomerName)) {
                        CheckInHomeView.this.hyxCustomerId = null;
                        CheckInHomeView.this.hyxContactsName = null;
                        CheckInHomeView.this.funForHyxContacts();
                    }
                }

                public void afterTextChanged(Editable editable) {
                }
            });
        }
        this.cl_record = (ConstraintLayout)views.findViewById(R.id.cl_record);
        this.cl_track = (ConstraintLayout)views.findViewById(R.id.cl_track);
        this.cl_track_item_content = (ConstraintLayout)views.findViewById(R.id.cl_track_item_content);
        this.mapView2 = (MapView)views.findViewById(R.id.mapView2);
        this.iv_avatar = (ImageView)views.findViewById(R.id.iv_avatar);
        this.tv_avatar = (TextView)views.findViewById(R.id.tv_avatar);
        this.tv_name = (TextView)views.findViewById(R.id.tv_name);
        this.tv_time = (TextView)views.findViewById(R.id.tv_time);
        this.tv_device = (TextView)views.findViewById(R.id.tv_device);
        this.tv_no_data_hint = (TextView)views.findViewById(R.id.tv_no_data_hint);
        // Runs before ll_hsv_parent and the record views are bound; this works only because the
        // check-in branch of loadPage touches neither.
        this.loadPage(R.id.tv_check_in);
        // Takes the current time from a server response header, then ticks it every second
        new Thread(){

            public void run() {
                try {
                    // If the connection fails the exceptions are only printed: time stays 0, the
                    // button stays hidden and the ticker never starts.
                    final URL url = new URL("https://www.baidu.com");
                    final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // HttpURLConnection.getDate returns the Date header in milliseconds, or 0 when
                    // the response has none.
                    CheckInHomeView.this.time = conn.getDate();
                    ((Activity)context).runOnUiThread(new Runnable(){

                        // Views may only be touched on the UI thread, so showing the time,
                        // revealing the button and starting the ticker are posted there.
                        public final void run() {
                            CheckInHomeView.this.showCurrentTime(CheckInHomeView.this.time);
                            CheckInHomeView.this.tv_check_in_action.setVisibility(0);
                            new Thread(){

                                public void run() {
                                    // Every second adds 1000 to time and posts message 1; after 3
                                    // ticks from a fetched value T the button shows T + 3000.
                                    while (CheckInHomeView.this.recycle) {
                                        try {
                                            Thread.sleep(1000L);
                                            CheckInHomeView.this.time += 1000L;
                                            CheckInHomeView.this.handler.sendEmptyMessage(1);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }.start();
                        }
                    });
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        this.srl_record = (SwipeRefreshLayout)views.findViewById(R.id.srl);
        this.srl_record.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        this.rv_record = (RecyclerView)views.findViewById(R.id.rv);
        this.defaultImg = (ViewStub)views.findViewById(R.id.default_img);
        this.checkInBeanResponseList = new ArrayList();
        final CheckInAdapter adapter = new CheckInAdapter(context, this.checkInBeanResponseList);
        adapter.setCallback(new CheckInAdapter.Callback(){

            @Override
            public void onItemClick(int position) {
                final BaseActivity baseActivity = (BaseActivity)context;
                final CheckInDetailsView checkInDetailsView = new CheckInDetailsView();
                // The adapter position indexes checkInBeanResponseList, and the details screen
                // receives that row's id as its only argument.
                final Object[] array = {CheckInHomeView.this.getCheckInBeanResponseList().get(position).getId()};
                baseActivity.launchActivity(PublicActivity.class, new Obj_page_view(checkInDetailsView, R.layout.app_check_in_details, array));
            }
        });
        // The wrapper adds the load-more footer around the record adapter and starts in
        // LOADING_COMPLETE, meaning it is ready to load.
        this.loadMoreWrapper = new LoadMoreWrapper(adapter);
        this.loadMoreWrapper.setLoadState(this.loadMoreWrapper.LOADING_COMPLETE);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        this.rv_record.setLayoutManager(manager);
        this.rv_record.setAdapter(this.loadMoreWrapper);
        // 1 is the vertical orientation, matching the vertical LinearLayoutManager above.
        final CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, 1);
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
        this.rv_record.addItemDecoration(decoration);
        this.rv_record.addOnScrollListener(new EndlessRecyclerOnScrollListener(){

            public void onLoadMore() {
                // Loads the next page only when more pages remain and none is in flight. Setting
                // LOADING before the request stops repeated scroll callbacks from asking twice,
                // and updateCheckInList sets a new state when the reply arrives. Example: on page
                // 2 of 3 it asks for page 3; on page 3 of 3 it does nothing.
                if (CheckInHomeView.this.currentCheckInPage < CheckInHomeView.this.totalCheckInPage && CheckInHomeView.this.loadMoreWrapper.getLoadState() != CheckInHomeView.this.loadMoreWrapper.LOADING) {
                    CheckInHomeView.this.loadMoreWrapper.setLoadState(CheckInHomeView.this.loadMoreWrapper.LOADING);
                    ++CheckInHomeView.this.currentCheckInPage;
                    CheckInListPresenter.getCheckInList(context, CheckInHomeView.this.currentCheckInPage, CheckInHomeView.this.queryType, CheckInHomeView.this.beginDate, CheckInHomeView.this.endDate, CheckInHomeView.this.signUserIds, CheckInHomeView.this.pageSize);
                }
            }
        });
        this.srl_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            public void onRefresh() {
                // Back to page 1 so updateCheckInList replaces the list instead of appending to
                // it.
                CheckInHomeView.this.currentCheckInPage = 1;
                CheckInHomeView.this.loadMoreWrapper.setLoadState(CheckInHomeView.this.loadMoreWrapper.LOADING_COMPLETE);
                CheckInListPresenter.getCheckInList(context, CheckInHomeView.this.currentCheckInPage, CheckInHomeView.this.queryType, CheckInHomeView.this.beginDate, CheckInHomeView.this.endDate, CheckInHomeView.this.signUserIds, CheckInHomeView.this.pageSize);
            }
        });
        this.ll_hsv_parent = (LinearLayout)views.findViewById(R.id.ll_hsv_parent);
        View.OnClickListener onClickListener = new View.OnClickListener(){

            public final void onClick(View it) {
                // Resets every filter tab to grey with no underline, then marks the clicked one
                // blue with an underline; each child is cast to TextView.
                for (int i = 0; i < CheckInHomeView.this.ll_hsv_parent.getChildCount(); i++) {
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.light_gray_6));
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(i)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                final int id = it.getId();
                if (id == R.id.tv_filter_item_1) {
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    // The four filter tabs map to queryType 0 to 3 in child order.
                    CheckInHomeView.this.queryType = 0;
                } else if (id == R.id.tv_filter_item_2) {
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.blue));
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    CheckInHomeView.this.queryType = 1;
                } else if (id == R.id.tv_filter_item_3) {
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(2)).setTextColor(context.getResources().getColor(R.color.blue));
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(2)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    CheckInHomeView.this.queryType = 2;
                } else if (id == R.id.tv_filter_item_4) {
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(3)).setTextColor(context.getResources().getColor(R.color.blue));
                    ((TextView)CheckInHomeView.this.ll_hsv_parent.getChildAt(3)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    CheckInHomeView.this.queryType = 3;
                }
                // A new filter always restarts at page 1 with the current dates and users.
                CheckInHomeView.this.currentCheckInPage = 1;
                CheckInListPresenter.getCheckInList(context, CheckInHomeView.this.currentCheckInPage, CheckInHomeView.this.queryType, CheckInHomeView.this.beginDate, CheckInHomeView.this.endDate, CheckInHomeView.this.signUserIds, CheckInHomeView.this.pageSize);
            }
        };
        // Only the first four children get the listener, matching the four ids checked inside it.
        this.ll_hsv_parent.getChildAt(0).setOnClickListener(onClickListener);
        this.ll_hsv_parent.getChildAt(1).setOnClickListener(onClickListener);
        this.ll_hsv_parent.getChildAt(2).setOnClickListener(onClickListener);
        this.ll_hsv_parent.getChildAt(3).setOnClickListener(onClickListener);
        checkIn = new CheckIn();
        this.init_area();
        // MapView needs onCreate with the activity's saved state before getMap; OnResume and clean
        // pass on the matching resume and destroy calls.
        this.mapView.onCreate(((BaseActivity)context).savedInstanceState);
        this.aMap = this.mapView.getMap();
        this.uiSettings = this.aMap.getUiSettings();
        this.uiSettings.setZoomControlsEnabled(false);
        this.aMap.setMyLocationEnabled(true);
        // Both maps start at zoom 16, the same zoom used by every later camera move in this class.
        this.aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        this.mapView2.onCreate(((BaseActivity)context).savedInstanceState);
        this.aMap2 = this.mapView2.getMap();
        this.aMap2.getUiSettings().setZoomControlsEnabled(false);
        this.aMap2.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        FQUtils.handler_log_checkIn();
    }

    private final void init_area() {
        // Each call builds a fresh GetArea, so HandlerPermission can rerun it after permission is
        // granted.
        this.area = new GetArea(this.context, new GetArea.OnGetArea(){

            @Override
            public final void oncomple(AMapLocation aMapLocation) {
                // A fix with error code 0 overwrites both the real and the selected position,
                // which drops any address picked earlier. For this reason the adjust-location
                // button stops the location client before opening the picker.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        CheckInHomeView.this.currentRealLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        CheckInHomeView.this.currentRealAddress = aMapLocation.getAddress();
                        CheckInHomeView.this.currentSelectedLatLng = CheckInHomeView.this.currentRealLatLng;
                        CheckInHomeView.this.currentSelectedAddress = CheckInHomeView.this.currentRealAddress;
                        CheckInHomeView.this.setLocationAddress(CheckInHomeView.this.currentRealAddress);
                        CheckInHomeView.this.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(CheckInHomeView.this.currentRealLatLng, 16.0f, 0.0f, 0.0f)));
                    } else {
                        // A fix with a non-zero error code is only logged; the shown address and
                        // both positions keep their previous values.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("location Error, ErrCode:");
                        stringBuilder.append(aMapLocation.getErrorCode());
                        stringBuilder.append(", errInfo:");
                        stringBuilder.append(aMapLocation.getErrorInfo());
                        Utils.println(stringBuilder.toString());
                    }
                }
            }

            @Override
            public final void onerror(int errorCode) {
                // Failures reported through onerror reach the user as a toast that includes the
                // numeric code.
                Utils_alert.showToast(CheckInHomeView.this.context, "\u83b7\u53d6\u5b9a\u4f4d\u9519\u8bef:code=" + errorCode);
            }
        });
    }

    public void OnResume() {
        super.OnResume();
        this.mapView.onResume();
        this.mapView2.onResume();
    }

    public void HandlerPermission(final int requestCode, String[] permissions, boolean isAllGranted) {
        super.HandlerPermission(requestCode, permissions, isAllGranted);
        // If any requested permission is still missing, a dialog offers this app's system settings
        // page, opened with the same request code.
        if (!Utils.CheckPermission(this.context, permissions)) {
            Utils_alert.shownoticeview(this.context, "\u63d0\u793a", "\u5728\u8bbe\u7f6e-\u5e94\u7528-\u4f01\u8702\u4e91-\u6743\u9650\u4e2d\u5f00\u542f\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u529f\u80fd", "\u8bbe\u7f6e", "\u53d6\u6d88", new OnAlertClickListener(){

                public void OnClick(String it) {
                    // The returned label is compared with the same literal passed as the positive
                    // button text, so both must be changed together.
                    if (it.equals("\u8bbe\u7f6e")) {
                        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", CheckInHomeView.this.context.getPackageName(), null));
                        ((Activity)CheckInHomeView.this.context).startActivityForResult(intent, requestCode);
                    }
                }
            });
        } else {
            switch (requestCode) {
                // Request 6 reruns location setup once its permissions are granted.
                case 6: {
                    this.init_area();
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; canceled results are ignored for every request code.
        if (resultCode == -1) {
            switch (requestCode) {
                case 60: {
                    // After a successful commit the record tab is shown, which loads page 1 again.
                    // The input is cleared and a new CheckIn starts the next check-in.
                    this.loadPage(R.id.tv_record);
                    this.clearVisitObject();
                    checkIn = null;
                    checkIn = new CheckIn();
                    break;
                }
                case 59: {
                    // Address picker result; missing coordinates default to 0.0. Only the selected
                    // place changes, and the real location stays as it was.
                    final String address = data.getStringExtra("address");
                    final double lat = data.getDoubleExtra("lat", 0.0);
                    final double lng = data.getDoubleExtra("lng", 0.0);
                    this.currentSelectedLatLng = new LatLng(lat, lng);
                    this.currentSelectedAddress = address;
                    this.setLocationAddress(this.currentSelectedAddress);
                    break;
                }
                // Code 57 is the old-CRM customer picker opened by tv_hyx_customer.
                case 57: {
                    // hyxCustomerName is set before setText, so the text watcher finds the text
                    // equal to it and keeps hyxCustomerId.
                    this.hyxCustomerId = data.getStringExtra("customerId");
                    this.hyxCustomerName = data.getStringExtra("customerName");
                    this.et_visit_object.setText(this.hyxCustomerName);
                    final String contactsName = data.getStringExtra("contactsName");
                    // The contact row changes only when a contact name is returned; an empty one
                    // leaves any earlier contact in place.
                    if (!TextUtils.isEmpty(contactsName)) {
                        this.hyxContactsName = contactsName;
                        this.funForHyxContacts();
                    }
                    checkIn.setHyxLocationAddress(data.getBooleanExtra("isLocation", false));
                    checkIn.setHyxCustomerAddress(data.getStringExtra("customerAddress"));
                    break;
                }
                case 62: {
                    // Request 62 refreshes the inherited work filter's contact grid, if that
                    // filter exists.
                    if (workFilter == null) break;
                    workFilter.updateContactsFilterItemGridView();
                    break;
                }

            }
        }
    }

    public final List<CheckInBeanResponse> getCheckInBeanResponseList() {
        return this.checkInBeanResponseList;
    }

    public void OnReflush() {
        super.OnReflush();
        // Without filter items nothing changes and no request is sent.
        if (FQUtils.searchItemList == null) {
            return;
        }
        // Dates reset to empty strings and user ids are cleared before the items are read, so a
        // filter item that is removed also stops applying.
        this.beginDate = "";
        this.endDate = "";
        this.signUserIds.clear();
        for (HyxSearchItem hyxSearchItem : FQUtils.searchItemList) {
            if (hyxSearchItem.getItemValue() == null) continue;
            if (hyxSearchItem.getItemCode().equals("time")) {
                // A time item holds "begin,end". Example: "a,b" gives beginDate "a" and endDate
                // "b"; a value without exactly one comma is skipped.
                final String[] strings = String.valueOf(hyxSearchItem.getItemValue()).split(",");
                if (strings.length != 2) continue;
                this.beginDate = strings[0];
                this.endDate = strings[1];
                continue;
            }
            if (!hyxSearchItem.getItemCode().equals("user")) continue;
            // A user item adds the ids of every contact in the shared selection list; a second
            // user item would add them again.
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                this.signUserIds.add(FQUtils.selContactsList.get(i).getUserId());
            }
        }
        this.currentCheckInPage = 1;
        CheckInListPresenter.getCheckInList(this.context, this.currentCheckInPage, this.queryType, this.beginDate, this.endDate, this.signUserIds, this.pageSize);
    }

    /**
     * The three tab ids go to loadPage. Other ids are handled only if they match the back, filter,
     * adjust, check-in or customer buttons.
     */
    public void HandlerClick(int resId) {
        super.HandlerClick(resId);
        // Back closes the current activity; the filter icon opens the inherited filter.
        if (resId == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (resId == R.id.iv_filter) {
            this.show_filter();
        } else if (resId != R.id.tv_check_in && resId != R.id.tv_record && resId != R.id.tv_track) {
            if (resId == R.id.tv_adjust_location) {
                // Adjusting needs a real fix first. Stopping location keeps later fixes from
                // overwriting the address picked through request 59.
                if (this.currentRealLatLng != null) {
                    if (this.area != null && this.area.mLocationClient != null) {
                        this.area.mLocationClient.stopLocation();
                    }
                    final BaseActivity baseActivity = (BaseActivity)this.context;
                    final AddressListView addressListView = new AddressListView();
                    final Object[] array = {true};
                    baseActivity.launchActivityForResult(PublicActivity.class, 59, new Obj_page_view(addressListView, R.layout.layout_address_list, array));
                }
            } else if (resId == R.id.tv_check_in_action) {
                // Check-in needs a non-empty visit object and a selected place, otherwise a toast
                // explains which is missing.
                if (!TextUtils.isEmpty(this.getVisitObject())) {
                    if (this.currentSelectedLatLng != null) {
                        checkIn.setAddress(this.currentSelectedAddress);
                        checkIn.setLng(this.currentSelectedLatLng.longitude);
                        checkIn.setLat(this.currentSelectedLatLng.latitude);
                        // The stamped time is the ticking clock, not the device clock.
                        checkIn.setTime(this.time);
                        checkIn.setCustomer(this.getVisitObject());
                        checkIn.setHyxCustId(this.hyxCustomerId);
                        checkIn.setHyxContactsName(this.hyxContactsName);
                        // The single-link flag is set only when a customer id is present: 2 when
                        // the company's hyx type is "2", otherwise 1. Without a customer id the
                        // field keeps whatever checkIn already holds.
                        if (!TextUtils.isEmpty(this.hyxCustomerId)) {
                            if ("2".equals(FQUtils.selectedCompanyBeanResponse.getHyxProdContType())) {
                                checkIn.setIsSingleLink(2);
                            } else {
                                checkIn.setIsSingleLink(1);
                            }
                        }
                        final BaseActivity baseActivity2 = (BaseActivity)this.context;
                        final CheckInCommitView checkInCommitView = new CheckInCommitView();
                        baseActivity2.launchActivityForResult(PublicActivity.class, 60, new Obj_page_view(checkInCommitView, R.layout.app_check_in_commit));
                    } else {
                        Utils_alert.showToast(this.context, this.context.getString(R.string.please_check_location));
                    }
                } else {
                    Utils_alert.showToast(this.context, this.context.getString(R.string.please_input_visit_object));
                }
            } else if (resId == R.id.tv_hyx_customer) {
                // The old-CRM customer picker lists customers near the selected point.
                if (this.currentSelectedLatLng != null) {
                    ((BaseActivity)this.context).launchActivityForResult(HyxActivity.class, 57, new Pair<String, Object>("kind", "customerSelectForCheckIn"), new Pair<String, Object>("lng", this.currentSelectedLatLng.longitude), new Pair<String, Object>("lat", this.currentSelectedLatLng.latitude));
                } else {
                    Utils_alert.showToast(this.context, this.context.getString(R.string.please_check_location));
                }
            }
        } else {
            this.loadPage(resId);
        }
    }

    /**
     * Switching tabs first unmarks and clears the shared contact selection, so a user filter from
     * one tab never carries over to another.
     */
    public final void loadPage(int resId) {
        if (this.resId != resId) {
            this.resId = resId;
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                FQUtils.selContactsList.get(i).setSelected(false);
            }
            FQUtils.selContactsList.clear();
            // Each branch highlights its own tab in blue with its pressed icon, greys the other
            // two and shows only its own content layout.
            if (resId != R.id.tv_check_in) {
                if (resId == R.id.tv_record || resId == R.id.tv_track) {
                    if (resId == R.id.tv_record) {
                        this.tv_title.setText(this.context.getString(R.string.check_in_record));
                        this.iv_filter.setVisibility(0);
                        this.tv_record.setTextColor(this.context.getResources().getColor(R.color.blue));
                        this.tv_record.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.record_pressed, 0, 0);
                        this.tv_check_in.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                        this.tv_check_in.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.check_in_2, 0, 0);
                        this.tv_track.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                        this.tv_track.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.track, 0, 0);
                        this.cl_record.setVisibility(0);
                        this.cl_check_in.setVisibility(8);
                        this.cl_track.setVisibility(8);
                        for (int i = 0; i < this.ll_hsv_parent.getChildCount(); i++) {
                            ((TextView)this.ll_hsv_parent.getChildAt(i)).setTextColor(this.context.getResources().getColor(R.color.light_gray_6));
                        }
                        ((TextView)this.ll_hsv_parent.getChildAt(0)).setTextColor(this.context.getResources().getColor(R.color.blue));
                        // The third filter tab is hidden for users who are not department
                        // managers.
                        if (!FQUtils.myselfInformation.isDepartmentManager()) {
                            this.ll_hsv_parent.getChildAt(2).setVisibility(8);
                        }
                        // The record tab queries with null dates and 10 rows per page.
                        this.beginDate = null;
                        this.endDate = null;
                        this.pageSize = 10;
                    } else {
                        this.tv_title.setText(this.context.getString(R.string.check_in_track));
                        this.iv_filter.setVisibility(0);
                        this.tv_track.setTextColor(this.context.getResources().getColor(R.color.blue));
                        this.tv_track.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.track_pressed, 0, 0);
                        this.tv_check_in.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                        this.tv_check_in.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.check_in_2, 0, 0);
                        this.tv_record.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                        this.tv_record.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.record, 0, 0);
                        this.cl_track.setVisibility(0);
                        this.cl_track_item_content.setVisibility(8);
                        this.cl_check_in.setVisibility(8);
                        this.cl_record.setVisibility(8);
                        // The track tab queries today only, with both ends set to the same
                        // yyyy-MM-dd date, in one 5000-row page.
                        this.beginDate = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                        this.endDate = this.beginDate;
                        this.pageSize = 5000;
                    }
                    // Both list tabs restart at filter 0 and page 1 with an empty list and a new
                    // empty user id list, then request data.
                    this.queryType = 0;
                    this.currentCheckInPage = 1;
                    this.checkInBeanResponseList.clear();
                    this.signUserIds = new ArrayList();
                    CheckInListPresenter.getCheckInList(this.context, this.currentCheckInPage, this.queryType, this.beginDate, this.endDate, this.signUserIds, this.pageSize);
                }
            } else {
                this.tv_title.setText(this.context.getString(R.string.check_in));
                this.iv_filter.setVisibility(8);
                this.tv_check_in.setTextColor(this.context.getResources().getColor(R.color.blue));
                this.tv_check_in.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.check_in_2_pressed, 0, 0);
                this.tv_record.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                this.tv_record.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.record, 0, 0);
                this.tv_track.setTextColor(this.context.getResources().getColor(R.color.light_gray_7));
                this.tv_track.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.track, 0, 0);
                this.cl_check_in.setVisibility(0);
                this.cl_record.setVisibility(8);
                this.cl_track.setVisibility(8);
                // The hyx customer picker appears only for companies with a hyx account that is
                // not isHyxIwNew.
                if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct()) && !FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    this.tv_hyx_customer.setVisibility(0);
                } else {
                    this.tv_hyx_customer.setVisibility(8);
                }
            }
        }
    }

    public final void showCurrentTime(long millis) {
        // Formats with the default time zone. Example: a value at 09:05:07 local time produces the
        // second line "09:05:07" under the label line.
        final CharSequence timeText = new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final CharSequence label = "\u7b7e\u5230\n";
        builder.append(label);
        builder.append(timeText);
        // The label gets 14 and the time 16 density-independent pixels (second argument true); 33
        // is SPAN_EXCLUSIVE_EXCLUSIVE.
        final AbsoluteSizeSpan labelSizeSpan = new AbsoluteSizeSpan(14, true);
        builder.setSpan(labelSizeSpan, 0, label.length(), 33);
        final AbsoluteSizeSpan timeSizeSpan = new AbsoluteSizeSpan(16, true);
        builder.setSpan(timeSizeSpan, label.length(), builder.length(), 33);
        // Label and time get separate colour spans over the same two ranges as the size spans.
        final ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.light_white));
        builder.setSpan(labelColorSpan, 0, label.length(), 33);
        final ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.white));
        builder.setSpan(timeColorSpan, label.length(), builder.length(), 33);
        this.tv_check_in_action.setText(builder);
    }

    public void setLocationAddress(String address) {
        this.tv_location_address.setText(address);
    }

    public final String getVisitObject() {
        return this.et_visit_object.getText().toString();
    }

    public final void clearVisitObject() {
        this.et_visit_object.setText("");
    }

    public final void updateCheckInList(List<CheckInBeanResponse> list) {
        // Page 1 replaces the list and later pages append. Example: with totalPage 3, pages 1 and
        // 2 leave the footer ready and page 3 sets LOADING_END.
        if (this.currentCheckInPage == 1) {
            this.checkInBeanResponseList.clear();
        }
        this.checkInBeanResponseList.addAll(list);
        if (this.currentCheckInPage >= this.totalCheckInPage) {
            this.loadMoreWrapper.setLoadState(this.loadMoreWrapper.LOADING_END);
        } else {
            this.loadMoreWrapper.setLoadState(this.loadMoreWrapper.LOADING_COMPLETE);
        }
        // An empty list shows the placeholder stub instead of the list; making a ViewStub visible
        // inflates its layout.
        if (this.checkInBeanResponseList.size() == 0) {
            this.rv_record.setVisibility(8);
            this.defaultImg.setVisibility(0);
        } else {
            this.rv_record.setVisibility(0);
            if (this.defaultImg.getVisibility() == 0) {
                this.defaultImg.setVisibility(8);
            }
        }
    }

    public final void drawForTrack(final List<CheckInBeanResponse> list) {
        // Each track reply replaces all markers and hides the detail card until a marker is
        // tapped.
        this.aMap2.clear();
        this.cl_track_item_content.setVisibility(8);
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); ++i) {
                final CheckInBeanResponse response = list.get(i);
                // The map's marker id is stored on each row so a tapped marker can be matched back
                // to its check-in.
                response.setMarkerId(this.aMap2.addMarker(new MarkerOptions().position(new LatLng(response.getLat(), response.getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.water))).getId());
            }
            // The camera centres on the first check-in of the reply.
            this.aMap2.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(list.get(0).getLat(), list.get(0).getLng()), 16.0f, 0.0f, 0.0f)));
            this.aMap2.setOnMarkerClickListener(new AMap.OnMarkerClickListener(){

                public boolean onMarkerClick(Marker marker) {
                    final String markerId = marker.getId();
                    for (int i = 0; i < list.size(); ++i) {
                        // Finds the row whose stored marker id matches the tapped marker; the loop
                        // stops at the first match.
                        if (!markerId.equals(list.get(i).getMarkerId())) continue;
                        final CheckInBeanResponse checkInBean = list.get(i);
                        CheckInHomeView.this.cl_track_item_content.setVisibility(0);
                        // iv_avatar is made visible and then INVISIBLE (4), so the text avatar
                        // shows while the image still keeps its space.
                        CheckInHomeView.this.iv_avatar.setVisibility(0);
                        CheckInHomeView.this.tv_name.setVisibility(0);
                        CheckInHomeView.this.tv_time.setVisibility(0);
                        CheckInHomeView.this.tv_device.setVisibility(0);
                        CheckInHomeView.this.tv_no_data_hint.setVisibility(8);
                        CheckInHomeView.this.tv_avatar.setVisibility(0);
                        CheckInHomeView.this.iv_avatar.setVisibility(4);
                        final String iconName2 = UiUtils.getIconName2(checkInBean.getUserName());
                        CheckInHomeView.this.tv_avatar.setText(iconName2);
                        CheckInHomeView.this.tv_name.setText(checkInBean.getUserName());
                        CheckInHomeView.this.tv_time.setText(checkInBean.getCommitTime());
                        // Device codes 0, 1 and 2 each pick a label; any other code leaves the
                        // previous text.
                        switch (checkInBean.getDevice()) {
                            case 2: {
                                CheckInHomeView.this.tv_device.setText("\u6765\u81eaPC\u7aef");
                                break;
                            }
                            case 1: {
                                CheckInHomeView.this.tv_device.setText("\u6765\u81eaiPhone");
                                break;
                            }
                            case 0: {
                                CheckInHomeView.this.tv_device.setText("\u6765\u81eaAndroid\u8bbe\u5907");
                                break;
                            }

                        }
                        break;
                    }
                    // Returning false lets the map also run its default marker click handling.
                    return false;
                }
            });
        } else {
            // With no check-ins the card shows only the no-data hint, and the map centres on the
            // real location when one is known.
            this.cl_track_item_content.setVisibility(0);
            this.iv_avatar.setVisibility(8);
            this.tv_avatar.setVisibility(8);
            this.tv_name.setVisibility(8);
            this.tv_time.setVisibility(8);
            this.tv_device.setVisibility(8);
            this.tv_no_data_hint.setVisibility(0);
            if (this.currentRealLatLng != null) {
                this.aMap2.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(this.currentRealLatLng, 16.0f, 0.0f, 0.0f)));
            }
        }
    }

    public final void funForHyxContacts() {
        // Shows the divider, key and value of the contact row when a contact name is set;
        // otherwise hides all three and clears the value.
        if (!TextUtils.isEmpty(this.hyxContactsName)) {
            this.top_divider_2.setVisibility(0);
            this.tv_hyx_contacts_key.setVisibility(0);
            this.tv_hyx_contacts_value.setVisibility(0);
            this.tv_hyx_contacts_value.setText(this.hyxContactsName);
        } else {
            this.top_divider_2.setVisibility(8);
            this.tv_hyx_contacts_key.setVisibility(8);
            this.tv_hyx_contacts_value.setVisibility(8);
            this.tv_hyx_contacts_value.setText("");
        }
    }

    public void HandlerNet(String tag, JSONObject data) {
        super.HandlerNet(tag, data);
        // List replies go to whichever tab is shown when they arrive; on the check-in tab they are
        // ignored.
        if (tag.equals("checkInList")) {
            final JSONObject dataObject = data.getJSONObject("data");
            final List list = dataObject.getJSONArray("list").toJavaList(CheckInBeanResponse.class);
            // totalPage is stored before routing, so updateCheckInList compares the current page
            // against this reply's count.
            this.totalCheckInPage = dataObject.getIntValue("totalPage");
            final int resId = this.resId;
            if (resId == R.id.tv_record) {
                this.srl_record.setRefreshing(false);
                this.updateCheckInList(list);
            } else if (resId == R.id.tv_track) {
                this.drawForTrack(list);
            }
        } else if (tag.equals("search_cust") && data.has("data")) {
            final List list2 = FQJsonToObj.JsonToObj(data.getJSONObject("data").getJSONArray("list"), CustomerBeanResponse.class);
            // A non-empty result fills the dropdown and hides the placeholder; an empty one hides
            // the dropdown and replaces the placeholder's content with a fresh empty-data view.
            if (list2.size() > 0) {
                this.view_null.setVisibility(8);
                this.list_search.setVisibility(0);
                this.list_cst.clear();
                this.list_cst.addAll(list2);
                this.adapter_qd_cst.keyword = this.searchValue;
                this.adapter_qd_cst.notifyDataSetChanged();
            } else {
                this.list_search.setVisibility(8);
                this.view_null.setVisibility(0);
                this.view_null.removeAllViews();
                this.view_null.addView(Utils.getNullView(this.context, R.drawable.qfy_null, "\u6682\u65e0\u6570\u636e"));
                this.list_search.setVisibility(8);
            }
        }
    }

    public void clean() {
        super.clean();
        // Stops the ticker loop, destroys both maps and drops the shared checkIn.
        this.recycle = false;
        this.mapView.onDestroy();
        checkIn = null;
        this.mapView2.onDestroy();
    }
}
