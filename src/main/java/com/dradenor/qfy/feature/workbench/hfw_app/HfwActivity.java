/*
 * Runs one activity class as many work-order and customer screens, choosing the screen from the
 * inherited kind value: work order list, details, record details, new work order, customer list
 * and details, list picker, work order type tree, search, new record and service staff picker.
 * Picker screens are opened by launching this same class for a result with a different kind; they
 * return itemId, itemName and sometimes businessType through setResult, and onActivityResult
 * writes those values into the caller's view. Every request goes through HfwPresenter, and its
 * replies come back to networkInteractionSuccess, which branches on the reply's action string and
 * then on kind. Two static flags carry refresh requests from one instance to another and are
 * consumed in onResume.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.common.ListSelectAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.workbench.common.NewWorkOrderView;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.CustomerAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.AdvisoryRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderBeanResponse;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderType;
import com.dradenor.qfy.dradenor_library.util.BitmapUtils;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.util.WaterMarkerUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements IBaseView so the presenter, which receives this activity both as context and as view,
 * can deliver every server reply to networkInteractionSuccess.
 */
public class HfwActivity extends FormCommitBaseActivity implements IBaseView {

    /**
     * Static, so they are shared by every HfwActivity on the back stack: a details or record
     * screen sets them, and the list or details screen below reads and clears them in onResume
     * once it is shown again.
     */
    private static boolean needRefreshWorkOrderList;
    private static boolean needRefreshWorkOrderInfo;

    /**
     * Only the view for the current kind is created in onCreate; the rest stay null, so any code
     * that touches one of them must run only on that screen, which is why most later branches
     * check kind first.
     */
    private WorkOrderListView workOrderListView;
    private WorkOrderDetailsView workOrderDetailsView;
    private WorkOrderRecordDetailsView workOrderRecordDetailsView;
    private NewWorkOrderView newWorkOrderView;
    private CustomerListView customerListView;
    private ListSelectView listSelectView;
    private WorkOrderTypeView workOrderTypeView;
    private CustomerDetailsView customerDetailsView;
    private SearchView searchView;
    private NewWorkOrderRecordView newWorkOrderRecordView;
    private ServiceStaffSelectView serviceStaffSelectView;

    private HfwPresenter hfwPresenter;
    /**
     * Each picker is launched with one of these codes, and onActivityResult picks the handling
     * branch by code and then by the caller's kind; photo results arrive with the literal code 5
     * instead.
     */
    private static final int REQUEST_TO_NEW_WORK_ORDER = 51;
    private static final int REQUEST_TO_CUSTOMER_LIST = 52;
    private static final int REQUEST_TO_LIST_SELECT = 53;
    private static final int REQUEST_TO_WORK_ORDER_TYPE = 54;
    private static final int REQUEST_TO_SERVICE_STAFF_SELECT = 55;
    private static final int REQUEST_TO_SEARCH = 56;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the branch on kind because almost every branch sends a request right
        // away.
        hfwPresenter = new HfwPresenter(this, this);

        // kind must be set and non-null before this point; if it matches none of the strings
        // below, no content view is set.
        if (kind.equals("workOrderList")) {
            workOrderListView = new WorkOrderListView(this);
            setContentView(workOrderListView.getContentView());
            // Hands the list view's drawer to the base class, which hosts the filter panel opened
            // from iv_filter.
            setDrawerLayout(workOrderListView.drawerLayout);
            workOrderListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_right_1:
                            launchActivityForResult(HfwActivity.class, REQUEST_TO_NEW_WORK_ORDER, new Pair<String, Object>("kind", "newWorkOrder"));
                            break;
                        case R.id.iv_filter:
                            workOrderListView.toggleFilter();
                            // Staff skill groups are fetched only on the first filter toggle; the
                            // reply handler sets staffSkillGroupsCalled and, for role 1 or 2,
                            // shows the extra filter controls.
                            if (!workOrderListView.staffSkillGroupsCalled)
                                hfwPresenter.getStaffSkillGroups(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
                            break;
                        case R.id.rl_filter_type:
                            launchActivityForResult(HfwActivity.class,
                                    REQUEST_TO_WORK_ORDER_TYPE, new Pair<String, Object>("kind", "workOrderType"));
                            break;
                        case R.id.rl_filter_receiver_group:
                            // businessType 2 makes the picker load receiver groups, and the same
                            // number comes back in the result so onActivityResult knows which
                            // filter field to fill.
                            launchActivityForResult(HfwActivity.class,
                                    REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 2));
                            break;
                        case R.id.rl_filter_receiver_acc:
                            // The receiver account picker (businessType 3) lists the staff of one
                            // group, so it needs receiverGroupId; with no group chosen yet, only a
                            // toast is shown and nothing is launched.
                            if (TextUtils.isEmpty(workOrderListView.receiverGroupId)) {
                                Utils_alert.showToast(HfwActivity.this, "请先选择工单受理组");
                            } else {
                                launchActivityForResult(HfwActivity.class,
                                        REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"),
                                        new Pair<String, Object>("businessType", 3), new Pair<String, Object>("groupId", workOrderListView.receiverGroupId));
                            }
                            break;
                        case R.id.rl_filter_input_acc:
                            launchActivityForResult(HfwActivity.class,
                                    REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 4));
                            break;
                        case R.id.tv_search:
                            // Search is started without a result code, so a selection made there
                            // never returns to this list; the search screen gets this screen's
                            // kind as its type.
                            launchActivity(HfwActivity.class, new Pair<String, Object>("kind", "search"), new Pair<String, Object>("type", kind));
                            break;
                    }
                }
            });
            // First page load, using the view's current filter values; the two nulls are the
            // search condition and keyword, which only the search screen fills.
            hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                    workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                    workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                    workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                    workOrderListView.currentPage, workOrderListView.pageSize);
            workOrderListView.setCallback(new WorkOrderListView.Callback() {
                @Override
                public void workOrderItemClick(int position) {
                    // Opens a new details instance for the tapped order; only its id is passed,
                    // and the details screen loads everything else.
                    launchActivity(HfwActivity.class, new Pair<String, Object>("kind", "workOrderDetails"),
                            new Pair<String, Object>("id", ((WorkOrderBeanResponse) workOrderListView.getWorkOrderList().get(position)).getId()));
                }

                @Override
                public void acceptOrder(final int position) {
                    Utils_alert.shownoticeview(HfwActivity.this, "", "是否接单？", "取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String result) {
                            // The listener gets the label of the button pressed, so the order is
                            // accepted only when it matches the confirm label passed just above;
                            // cancel does nothing.
                            if (result.equals("确定")) {
                                hfwPresenter.operateWorkOrder(2, FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), ((WorkOrderBeanResponse) workOrderListView.getWorkOrderList().get(position)).getId());
                            }
                        }
                    });
                }

                @Override
                public void loadMore() {
                    // loadMore and refresh send the same request; which page is fetched depends
                    // only on the currentPage the view holds when it calls back, so the view must
                    // update it before calling.
                    hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                            workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                            workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                            workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                            workOrderListView.currentPage, workOrderListView.pageSize);
                }

                @Override
                public void refresh() {
                    hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                            workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                            workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                            workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                            workOrderListView.currentPage, workOrderListView.pageSize);
                }
            });

        } else if (kind.equals("workOrderDetails")) {
            workOrderDetailsView = new WorkOrderDetailsView(this, receivedIntent.getStringExtra("id"));
            setContentView(workOrderDetailsView.getContentView());
            workOrderDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_left) {
                        ActivityManager.finishCurrentActivity();
                    }
                }
            });
            workOrderDetailsView.setCallback(new WorkOrderDetailsView.Callback() {
                @Override
                public void load() {
                    // Tabs 1 and 2 share one request; the reply handler chooses which sub-view to
                    // update by reading currentTab again when the reply arrives.
                    switch (workOrderDetailsView.currentTab) {
                        case 1:
                        case 2: //加载第一、第二页
                            hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
                            break;
                        case 3: //加载第三页
                            hfwPresenter.getWorkOrderRecordList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
                            break;
                        case 4: //加载第四页
                            // Older messages are paged by time: the end of the window is the time
                            // of the last message already shown, and getMessageTime is in seconds,
                            // so it is multiplied by 1000L to get milliseconds in long arithmetic
                            // before formatting.
                            if (workOrderDetailsView.advisoryRecordView.getImMessageList().size() != 0) {
                                //时间戳要毫秒
                                workOrderDetailsView.advisoryRecordView.msgTimeEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format
                                        (new Date(((IMMessage) workOrderDetailsView.advisoryRecordView.getImMessageList().get(workOrderDetailsView.advisoryRecordView.getImMessageList().size() - 1)).getMessageTime() * 1000L));
                            } else {
                                // With no messages shown yet, the window ends at the current time
                                // in the same millisecond format.
                                workOrderDetailsView.advisoryRecordView.msgTimeEnd = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                            }
                            // The start of the window is left null, so only the end time limits
                            // the query.
                            hfwPresenter.getAdvisoryRecordList(null, workOrderDetailsView.advisoryRecordView.msgTimeEnd, FQUtils.myselfInformation.getImAccount(), FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
                            break;
                    }
                }
            });
            // Initial load for the first two tabs; tabs 3 and 4 load only when the view asks
            // through load().
            hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);

        } else if (kind.equals("workOrderRecordDetails")) {
            // The record arrives fully serialized in the intent, so this screen sends no request
            // and only the back button is wired.
            workOrderRecordDetailsView = new WorkOrderRecordDetailsView(this, (WorkOrderRecordBeanResponse) receivedIntent.getSerializableExtra("data"));
            setContentView(workOrderRecordDetailsView.getContentView());
            workOrderRecordDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_left) {
                        ActivityManager.finishCurrentActivity();
                    }
                }
            });

        } else if (kind.equals("newWorkOrder")) {
            // Pans the window instead of resizing it when the keyboard opens, so the long form
            // keeps its layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            newWorkOrderView = new NewWorkOrderView(this);
            setContentView(newWorkOrderView.getNewWorkOrderView());
            // Gives the form view to FormCommitBaseActivity, which this class extends.
            setView(newWorkOrderView);
            newWorkOrderView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_commit:
                            // The presenter receives both the collected order and the view, so it
                            // can check the form against the view before submitting; a successful
                            // submit returns action newWorkOrder.
                            hfwPresenter.newWorkOrderPrepare(newWorkOrderView.getNewWorkOrder(), newWorkOrderView);
                            break;
                        case R.id.rl_level:
                            launchActivityForResult(HfwActivity.class,
                                    REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 1));
                            break;
                        case R.id.rl_type:
                            launchActivityForResult(HfwActivity.class, REQUEST_TO_WORK_ORDER_TYPE, new Pair<String, Object>("kind", "workOrderType"));
                            break;
                        case R.id.rl_receiver_group:
                            launchActivityForResult(HfwActivity.class,
                                    REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 2));
                            break;
                        case R.id.rl_receiver_acc:
                            // Same rule as in the list filter: the receiver group must be chosen
                            // first, because the account picker needs its groupId.
                            if (TextUtils.isEmpty(newWorkOrderView.receiverGroupId)) {
                                Utils_alert.showToast(HfwActivity.this, "请先选择工单受理组");
                            } else {
                                launchActivityForResult(HfwActivity.class,
                                        REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"),
                                        new Pair<String, Object>("businessType", 3), new Pair<String, Object>("groupId", newWorkOrderView.receiverGroupId));
                            }
                            break;
                        case R.id.rl_customer:
                            // The customer picker returns customerId and customerName directly or
                            // forwards the choice from its own search screen.
                            launchActivityForResult(HfwActivity.class, REQUEST_TO_CUSTOMER_LIST, new Pair<String, Object>("kind", "customerList"));
                            break;
                    }
                }
            });

        } else if (kind.equals("customerList")) {
            customerListView = new CustomerListView(this);
            setContentView(customerListView.getContentView());
            customerListView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_right_1:
                            // Launched for a result so a customer chosen in search can be passed
                            // up through this screen to the new-order form.
                            launchActivityForResult(HfwActivity.class, REQUEST_TO_SEARCH, new Pair<String, Object>("kind", "search"), new Pair<String, Object>("type", kind));
                            break;
                    }
                }
            });
            // The two nulls are the search condition and keyword; paging comes from the view.
            hfwPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), null, null,
                    customerListView.currentPage, customerListView.pageSize);
            customerListView.setCallback(new CustomerListView.Callback() {
                @Override
                public void customerItemClick(int position) {
                    // A tap returns the customer's id and name to the caller and closes the picker
                    // at once.
                    CustomerBeanResponse data = (CustomerBeanResponse) customerListView.getCustomerList().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("customerId", data.getCustomerId());
                    intent.putExtra("customerName", data.getCustomerName());
                    HfwActivity.this.setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }

                @Override
                public void refresh() {
                    hfwPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), null, null,
                            customerListView.currentPage, customerListView.pageSize);
                }

                @Override
                public void loadMore() {
                    hfwPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), null, null,
                            customerListView.currentPage, customerListView.pageSize);
                }
            });

        } else if (kind.equals("listSelect")) {
            // businessType defaults to 0 when the extra is missing, in which case none of the
            // loading branches below fire and the list stays empty.
            int businessType = receivedIntent.getIntExtra("businessType", 0);
            boolean isMultiChoose = receivedIntent.getBooleanExtra("isMultiChoose", false);
            listSelectView = new ListSelectView(this, businessType, isMultiChoose);
            setContentView(listSelectView.getContentView());
            listSelectView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_right:
                            Intent intent = new Intent();
                            // Items are joined with the 「、」 character, e.g. ids x and y become
                            // 「x、y、」 before the trailing separator is cut.
                            StringBuilder ids = new StringBuilder(); //选中项的id 拼接
                            StringBuilder names = new StringBuilder(); //选中项的名字 拼接
                            // selectedMap is keyed by position, so entries come out in the map's
                            // own iteration order, not necessarily the order in which they were
                            // tapped.
                            if (listSelectView.listSelectAdapter.selectedMap.size() > 0) {
                                for (Map.Entry<Integer, SelectBean> entry : listSelectView.listSelectAdapter.selectedMap.entrySet()) {
                                    SelectBean item = entry.getValue();
                                    ids.append(item.getId()).append("、");
                                    names.append(item.getName()).append("、");
                                }
                                // Cuts the last character, the trailing 「、」, so 「x、y、」 becomes
                                // 「x、y」.
                                intent.putExtra("itemId", ids.subSequence(0, ids.length() - 1));
                                intent.putExtra("itemName", names.subSequence(0, names.length() - 1));
                            } else {
                                // With nothing selected the picker still returns RESULT_OK with
                                // empty strings, so callers get an empty id rather than a missing
                                // extra.
                                intent.putExtra("itemId", "");
                                intent.putExtra("itemName", "");
                            }
                            // Echoes businessType so the caller can tell which field this result
                            // belongs to.
                            intent.putExtra("businessType", businessType);
                            HfwActivity.this.setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            listSelectView.listSelectAdapter.setCallback(new ListSelectAdapter.Callback() {
                @Override
                public void onItemClick(int position) {
                    // A single item tap returns that item alone and closes the picker, without
                    // going through the selection map.
                    String id = listSelectView.itemList.get(position).getId();
                    String name = listSelectView.itemList.get(position).getName();
                    Intent intent = new Intent();
                    intent.putExtra("itemId", id);
                    intent.putExtra("itemName", name);
                    intent.putExtra("businessType", businessType);
                    HfwActivity.this.setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
            // Source of the rows by businessType: 2 loads receiver groups, 3 loads the staff of
            // the groupId passed in, 4 loads the staff skill groups that the reply handler
            // flattens into one staff list.
            if (businessType == 2) {
                hfwPresenter.getWorkOrderReceiverGroupList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
            } else if (businessType == 3) {
                String groupId = receivedIntent.getStringExtra("groupId"); //受理组id
                hfwPresenter.getGroupStaffList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), groupId);
            } else if (businessType == 4) {
                hfwPresenter.getStaffSkillGroups(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
            }

        } else if (kind.equals("workOrderType")) {
            workOrderTypeView = new WorkOrderTypeView(this);
            setContentView(workOrderTypeView.getContentView());
            // Loads the whole type tree; the reply handler builds nested WorkOrderType objects
            // that the view walks one level at a time.
            hfwPresenter.getWorkOrderTypeList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), null);

        } else if (kind.equals("customerDetails")) {
            customerDetailsView = new CustomerDetailsView(this, receivedIntent.getStringExtra("customerId"));
            setContentView(customerDetailsView.getContentView());
            customerDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_left) {
                        ActivityManager.finishCurrentActivity();
                    }
                }
            });
            // The id is read back from the view, which took it from the intent extra customerId.
            hfwPresenter.getTheCustomerDetails(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), customerDetailsView.customerId);

        } else if (kind.equals("search")) {
            // type is the kind of the screen that opened search, either workOrderList or
            // customerList, and decides both the request and how results are returned.
            searchView = new SearchView(this, receivedIntent.getStringExtra("type"));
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
            searchView.setCallback(new SearchView.Callback() {
                @Override
                public void search() {
                    switch (searchView.type) {
                        case "workOrderList":
                            // Search ignores the list's filters: type, receiver and date arguments
                            // are null, and status and level are -1, while condition and keyword
                            // come from the search box.
                            hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), null,
                                    -1, -1, null, null, null, null, null,
                                    searchView.getCondition(), searchView.getKeyword(),
                                    searchView.currentPage, searchView.pageSize);
                            break;

                        case "customerList":
                            hfwPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                                    searchView.getCondition(), searchView.getKeyword(),
                                    searchView.currentPage, searchView.pageSize);
                            break;
                    }
                }
            });
            // Only customer search returns a choice to its caller; work order search results have
            // no item callback here.
            switch (searchView.type) {
                case "customerList":
                    // Returns the chosen customer like the customer list does; the customer list
                    // then forwards it from its REQUEST_TO_SEARCH branch.
                    searchView.customerAdapter.setCallback(new CustomerAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            CustomerBeanResponse data = searchView.customerList.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("customerId", data.getCustomerId());
                            intent.putExtra("customerName", data.getCustomerName());
                            HfwActivity.this.setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                        }
                    });
                    break;
            }

        } else if (kind.equals("newHfwWorkOrderRecord")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // recordType defaults to 0 when missing; it later decides whether the staff picker
            // allows several choices.
            newWorkOrderRecordView = new NewWorkOrderRecordView(this, receivedIntent.getStringExtra("workOrderId"), receivedIntent.getIntExtra("recordType", 0));
            setContentView(newWorkOrderRecordView.getNewWorkOrderRecordView());
            setView(newWorkOrderRecordView);
            newWorkOrderRecordView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_commit:
                            // Shares the prepare call with the new-order form, passing the record
                            // and its view.
                            hfwPresenter.newWorkOrderPrepare(newWorkOrderRecordView.getWorkOrderRecord(), newWorkOrderRecordView);
                            break;
                        case R.id.rl_service_staff:
                            // Only record type 3 lets the user choose several service staff; any
                            // other type gets single choice.
                            boolean isMultiChoose = newWorkOrderRecordView.recordType == 3;
                            launchActivityForResult(HfwActivity.class, REQUEST_TO_SERVICE_STAFF_SELECT,
                                    new Pair<String, Object>("kind", "serviceStaffSelect"), new Pair<String, Object>("isMultiChoose", isMultiChoose));
                            break;
                    }
                }
            });
        } else if (kind.equals("serviceStaffSelect")) {
            serviceStaffSelectView = new ServiceStaffSelectView(this, receivedIntent.getBooleanExtra("isMultiChoose", false));
            setContentView(serviceStaffSelectView.getContentView());
            // Sent before the listeners are set; the reply arrives later and is handled by the
            // serviceStaffSelect branch of the staffSkillGroups reply.
            hfwPresenter.getStaffSkillGroups(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
            serviceStaffSelectView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_confirm:
                            Intent intent = new Intent();
                            // Same join as the list picker: names and ids joined with 「、」 and the
                            // trailing separator cut off, but in selectedList order.
                            if (serviceStaffSelectView.selectedList.size() > 0) {
                                StringBuilder itemNames = new StringBuilder();
                                StringBuilder itemIds = new StringBuilder();
                                for (int i = 0; i < serviceStaffSelectView.selectedList.size(); i++) {
                                    SelectBean item = serviceStaffSelectView.selectedList.get(i);
                                    itemNames.append(item.getName()).append("、");
                                    itemIds.append(item.getId()).append("、");
                                }
                                intent.putExtra("itemName", itemNames.subSequence(0, itemNames.length() - 1));
                                intent.putExtra("itemId", itemIds.subSequence(0, itemIds.length() - 1));
                            } else {
                                intent.putExtra("itemName", "");
                                intent.putExtra("itemId", "");
                            }
                            HfwActivity.this.setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            // In single-choice mode a tap returns at once; in multi-choice mode nothing returns
            // until tv_confirm is pressed.
            if (!serviceStaffSelectView.isMultiChoose) {
                serviceStaffSelectView.setCallback(new ServiceStaffSelectView.Callback() {
                    @Override
                    public void onItemSingleChoose(SelectBean bean) {
                        Intent intent = new Intent();
                        intent.putExtra("itemName", bean.getName());
                        intent.putExtra("itemId", bean.getId());
                        HfwActivity.this.setResult(RESULT_OK, intent);
                        ActivityManager.finishCurrentActivity();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a refresh that another screen asked for while this one was hidden; the flag is
        // cleared before the request so it runs only once.
        if (kind.equals("workOrderDetails")) {
            if (needRefreshWorkOrderInfo) {
                needRefreshWorkOrderInfo = false;
                hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
            }
        } else if (kind.equals("workOrderList")) {
            if (needRefreshWorkOrderList) {
                needRefreshWorkOrderList = false;
                // Back to page 1 so the reload replaces the list instead of adding another page.
                workOrderListView.currentPage = 1;
                hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                        workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                        workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                        workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                        workOrderListView.currentPage, workOrderListView.pageSize);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new order was saved, so the list reloads from page 1 with the current filters.
        if (requestCode == REQUEST_TO_NEW_WORK_ORDER && resultCode == RESULT_OK) { //新建工单
            workOrderListView.currentPage = 1;
            hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                    workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                    workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                    workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                    workOrderListView.currentPage, workOrderListView.pageSize);
        } else if (requestCode == REQUEST_TO_LIST_SELECT && resultCode == RESULT_OK) {
            // Picker results are applied according to the screen that opened the picker and the
            // businessType it echoes back.
            String itemId = data.getStringExtra("itemId");
            String itemName = data.getStringExtra("itemName");
            int businessType = data.getIntExtra("businessType", 0);
            if (kind.equals("newWorkOrder")) {
                switch (businessType) {
                    case 1:
                        // Level ids must be numeric strings; Integer.parseInt throws
                        // NumberFormatException for any other value.
                        newWorkOrderView.level = Integer.parseInt(itemId);
                        ((TextView) (newWorkOrderView.rl_level.getChildAt(1))).setText(itemName);
                        ((TextView) (newWorkOrderView.rl_level.getChildAt(1))).setTextColor(getResources().getColor(R.color.light_black));
                        break;
                    case 2:
                        // Only the chosen group id is stored here; the account picker reads it as
                        // its groupId.
                        newWorkOrderView.receiverGroupId = itemId;
                        ((TextView) (newWorkOrderView.rl_receiver_group.getChildAt(1))).setText(itemName);
                        ((TextView) (newWorkOrderView.rl_receiver_group.getChildAt(1))).setTextColor(getResources().getColor(R.color.light_black));
                        break;
                    case 3:
                        newWorkOrderView.receiverAcc = itemId;
                        ((TextView) (newWorkOrderView.rl_receiver_acc.getChildAt(1))).setText(itemName);
                        ((TextView) (newWorkOrderView.rl_receiver_acc.getChildAt(1))).setTextColor(getResources().getColor(R.color.light_black));
                        break;
                }
            } else if (kind.equals("workOrderDetails")) {
                if (businessType == 1) {
                    // The name is kept aside and the level is sent as an int with the type
                    // argument left null; the view shows the name only after the
                    // modifyWorkOrderLevel reply calls setLevel.
                    workOrderDetailsView.workOrderPropertyView.tempLevelName = itemName;
                    hfwPresenter.modifyWorkOrder(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId, null, Integer.parseInt(itemId));
                }
            } else if (kind.equals("workOrderList")) {
                switch (businessType) {
                    case 2:
                        // The new filter values are stored and shown, but no request is sent here;
                        // they take effect on the next list load.
                        workOrderListView.receiverGroupId = itemId;
                        workOrderListView.tv_filter_receiver_group.setText(itemName);
                        workOrderListView.tv_filter_receiver_group.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        workOrderListView.receiverAcc = itemId;
                        workOrderListView.tv_filter_receiver_acc.setText(itemName);
                        workOrderListView.tv_filter_receiver_acc.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        workOrderListView.inputAcc = itemId;
                        workOrderListView.tv_filter_input_acc.setText(itemName);
                        workOrderListView.tv_filter_input_acc.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if (requestCode == REQUEST_TO_CUSTOMER_LIST && resultCode == RESULT_OK) {
            // Only the new-order form uses a customer result; other screens ignore it.
            String customerId = data.getStringExtra("customerId");
            String customerName = data.getStringExtra("customerName");
            if (kind.equals("newWorkOrder")) {
                newWorkOrderView.customerId = customerId;
                ((TextView) (newWorkOrderView.rl_customer.getChildAt(1))).setText(customerName);
                ((TextView) (newWorkOrderView.rl_customer.getChildAt(1))).setTextColor(getResources().getColor(R.color.light_black));
            }
        } else if (requestCode == REQUEST_TO_WORK_ORDER_TYPE && resultCode == RESULT_OK) {
            // The type picker returns its choice under the same itemId and itemName keys as the
            // list picker.
            String typeId = data.getStringExtra("itemId");
            String typeName = data.getStringExtra("itemName");
            if (kind.equals("newWorkOrder")) {
                newWorkOrderView.typeId = typeId;
                ((TextView) (newWorkOrderView.rl_type.getChildAt(1))).setText(typeName);
                ((TextView) (newWorkOrderView.rl_type.getChildAt(1))).setTextColor(getResources().getColor(R.color.light_black));
            } else if (kind.equals("workOrderList")) {
                workOrderListView.workOrderTypeId = typeId;
                workOrderListView.tv_filter_type.setText(typeName);
                workOrderListView.tv_filter_type.setVisibility(View.VISIBLE);
            } else if (kind.equals("workOrderDetails")) {
                workOrderDetailsView.workOrderPropertyView.tempTypeName = typeName;
                // Sends the type id with level -1 and keeps the name in tempTypeName until the
                // modifyWorkOrderType reply calls setType.
                hfwPresenter.modifyWorkOrder(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId, typeId, -1);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) { //拍摄
            // Handles a captured photo saved at the inherited photopath: it is reloaded at a
            // reduced size, stamped with the current time and written back to the same path.
            FileOutputStream output = null;
            try {
                // Decoded with 85 dp by 80 dp converted to pixels as the target size, so the image
                // kept is much smaller than the camera file.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(photopath, (int) UiUtils.dpToPx(this, 85), (int) UiUtils.dpToPx(this, 80));

                //加水印
                bitmap = WaterMarkerUtils.addWatermark(bitmap, TimeUtils.getDateFormat(new Date(), "yyyy.MM.dd HH:mm:ss"), this, 100, 200);
                Image i = new Image();
                i.setBitmap(bitmap);
                File f = new File(photopath);
                // The original file is deleted and the same path is reopened for writing, so after
                // this point only the stamped, reduced image exists there.
                f.delete();
                output = new FileOutputStream(photopath);
                // Written as PNG, which is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                i.setAbsolutePath(photopath);
                // Only the new-record screen takes photos into its image list; on any other screen
                // the file is rewritten but not shown.
                if (kind.equals("newHfwWorkOrderRecord")) {
                    newWorkOrderRecordView.getImageList().add(i);
                    newWorkOrderRecordView.updateImageList();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released even when decoding, stamping or
                // writing throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_TO_SERVICE_STAFF_SELECT && resultCode == RESULT_OK) {
            String itemId = data.getStringExtra("itemId");
            // The joined id string is stored as-is, so for multi-choice records serviceStaffId
            // holds several ids joined with 「、」.
            newWorkOrderRecordView.serviceStaffId = itemId;
            String itemName = data.getStringExtra("itemName");
            // Shows at most two names: for 「A、B、C」 split gives three items, so the label becomes
            // 「A、B等3人」; with one or two names the full string is shown.
            String[] items = itemName.split("、");
            if (items.length > 2) {
                ((TextView) (newWorkOrderRecordView.rl_service_staff.getChildAt(2))).setText(items[0] + "、" + items[1] + "等" + items.length + "人");
            } else {
                ((TextView) (newWorkOrderRecordView.rl_service_staff.getChildAt(2))).setText(itemName);
            }
        } else if (requestCode == REQUEST_TO_SEARCH && resultCode == RESULT_OK) {
            // A customer chosen in search is passed through unchanged to this list's own caller,
            // and this list closes too.
            setResult(RESULT_OK, data);
            ActivityManager.finishCurrentActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The type picker walks a tree one level at a time, so back first climbs one level and
        // only closes the screen at level 0.
        if (kind.equals("workOrderType")) {
            if (workOrderTypeView.level == 0) {
                super.onBackPressed();
            } else {
                // After level is decreased, the list saved at that index is shown again and then
                // removed, e.g. at level 2 with two saved lists, lists[1] is shown and one list
                // remains.
                workOrderTypeView.level--;
                workOrderTypeView.update(workOrderTypeView.lists.get(workOrderTypeView.level));
                workOrderTypeView.lists.remove(workOrderTypeView.level);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void networkInteractionSuccess(Map<String, Object> data) {
        // Every reply carries the request's action and raw body; the body is parsed as JSON and
        // its result field decides whether it succeeded.
        String action = (String) data.get("action");
        JSONObject json = JSONObject.parseObject((String) data.get("responseBody"));
        if (json.getIntValue("result") == 1) {
            if (action.equals("workOrderList")) { //工单列表
                // List replies wrap rows in pager.list; totalPage from the same pager tells the
                // view when to stop loading more.
                List<WorkOrderBeanResponse> list = json.getJSONObject("pager").getJSONArray("list").toJavaList(WorkOrderBeanResponse.class);
                // The same action serves the list screen and work order search, so the rows go to
                // whichever view this kind created.
                if (kind.equals("workOrderList")) {
                    workOrderListView.srl.setRefreshing(false);
                    workOrderListView.totalPage = json.getJSONObject("pager").getIntValue("totalPage");
                    workOrderListView.update(list);
                } else if (kind.equals("search")) {
                    searchView.totalPage = json.getJSONObject("pager").getIntValue("totalPage");
                    searchView.update(list, false);
                }

            } else if (action.equals("workOrderInfoAndProperty")) { //工单信息、工单属性
                JSONObject data0 = json.getJSONObject("data");
                // Tabs 1 and 2 share this reply; if the user switched to tab 3 or 4 while it was
                // loading, it updates nothing.
                if (workOrderDetailsView.currentTab == 1) {
                    workOrderDetailsView.workOrderInformationView.update(data0);
                } else if (workOrderDetailsView.currentTab == 2) {
                    workOrderDetailsView.workOrderPropertyView.update(data0);
                }
            } else if (action.equals("workOrderRecordList")) { //工单处理记录
                List<WorkOrderRecordBeanResponse> list = json.getJSONObject("data").getJSONArray("list").toJavaList(WorkOrderRecordBeanResponse.class);
                workOrderDetailsView.workOrderRecordView.update(list);
            } else if (action.equals("advisoryRecordList")) { //工单咨询记录
                List<AdvisoryRecordBeanResponse> list = json.getJSONObject("data").getJSONArray("list").toJavaList(AdvisoryRecordBeanResponse.class);
                // Advisory records are converted into the chat message model before being shown,
                // and that model's last message time feeds the next page's msgTimeEnd.
                workOrderDetailsView.advisoryRecordView.update(workOrderDetailsView.advisoryRecordView.convertModel(list));
            } else if (action.equals("newWorkOrder")) { //新建工单
                Utils_alert.showToast(this, getString(R.string.commit_success));
                // RESULT_OK sends the list screen into its REQUEST_TO_NEW_WORK_ORDER branch, which
                // reloads from page 1.
                setResult(RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("customerList")) { //客户列表
                List<CustomerBeanResponse> list = json.getJSONObject("pager").getJSONArray("list").toJavaList(CustomerBeanResponse.class);
                if (kind.equals("customerList")) {
                    customerListView.srl.setRefreshing(false);
                    customerListView.totalPage = json.getJSONObject("pager").getIntValue("totalPage");
                    customerListView.update(list);
                } else if (kind.equals("search")) {
                    searchView.totalPage = json.getJSONObject("pager").getIntValue("totalPage");
                    searchView.update(list, false);
                }
            } else if (action.equals("groupList")) { //受理组、服务组列表
                // Receiver groups become picker rows with groupId as id and groupName as name.
                JSONArray arr = json.getJSONArray("data");
                List<SelectBean> list = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    String groupId = object.getString("groupId");
                    String groupName = object.getString("groupName");
                    SelectBean bean = new SelectBean();
                    bean.setId(groupId);
                    bean.setName(groupName);
                    list.add(bean);
                }
                listSelectView.update(list);
            } else if (action.equals("groupStaffList")) { //受理人员、服务人员列表
                JSONArray arr = json.getJSONArray("data");
                List<SelectBean> list = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    // The account name userAccount becomes the row id, so the value returned as
                    // receiverAcc is that account, not a numeric user id.
                    String userId = object.getString("userAccount");
                    String userName = object.getString("userName");
                    SelectBean bean = new SelectBean();
                    bean.setId(userId);
                    bean.setName(userName);
                    list.add(bean);
                }
                listSelectView.update(list);
            } else if (action.equals("acceptWorkOrder")) { //接单
                Utils_alert.showToast(this, "接单成功");
                // After accepting, the screen that sent the request reloads its data: the list
                // from page 1, or the details.
                if (kind.equals("workOrderList")) {
                    workOrderListView.currentPage = 1;
                    hfwPresenter.getWorkOrderList(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(),
                            workOrderListView.workOrderTypeId, workOrderListView.workOrderStatus,
                            workOrderListView.workOrderLevel, workOrderListView.beginDate, workOrderListView.endDate,
                            workOrderListView.receiverGroupId, workOrderListView.receiverAcc, workOrderListView.inputAcc, null, null,
                            workOrderListView.currentPage, workOrderListView.pageSize);
                } else if (kind.equals("workOrderDetails")) {
                    hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
                }
            } else if (action.equals("theCustomerDetails")) { //客户信息
                // The customer object is read from the data field into a CustomerBeanResponse for
                // the details view.
                CustomerBeanResponse customerBean = (CustomerBeanResponse) JSONObject.parseObject(json.getJSONObject("data"), CustomerBeanResponse.class);
                customerDetailsView.update(customerBean);
            } else if (action.equals("modifyWorkOrderType")) { //修改工单类型
                if (kind.equals("workOrderDetails")) {
                    workOrderDetailsView.workOrderPropertyView.setType();
                    // The details view updates itself, and the list below is flagged so its
                    // onResume reloads it.
                    needRefreshWorkOrderList = true;
                }
            } else if (action.equals("modifyWorkOrderLevel")) { //修改工单等级
                if (kind.equals("workOrderDetails")) {
                    workOrderDetailsView.workOrderPropertyView.setLevel();
                    needRefreshWorkOrderList = true;
                }
            } else if (action.equals("staffSkillGroups")) { //技能组列表
                JSONObject data0 = json.getJSONObject("data");
                if (kind.equals("workOrderList")) {
                    workOrderListView.staffSkillGroupsCalled = true;
                    // Only role 1 or 2 reveals the extra filter controls; any other role leaves
                    // them hidden.
                    int role = data0.getIntValue("role");
                    if (role == 1 || role == 2) {
                        workOrderListView.showControlView();
                    }
                } else if (kind.equals("listSelect")) {
                    // Flattens staffs from every group into one list using value as id and name as
                    // name, so a person in two groups appears twice.
                    List<SelectBean> list = new ArrayList<>();
                    JSONArray arr = data0.getJSONArray("data");
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject object = arr.getJSONObject(i);
                        JSONArray arr2 = object.getJSONArray("staffs");
                        for (int j = 0; j < arr2.size(); j++) {
                            JSONObject object2 = arr2.getJSONObject(j);
                            SelectBean bean = new SelectBean();
                            bean.setId(object2.getString("value"));
                            bean.setName(object2.getString("name"));
                            list.add(bean);
                        }
                    }
                    listSelectView.update(list);
                } else if (kind.equals("serviceStaffSelect")) {
                    serviceStaffSelectView.init(data0.getJSONArray("data"));
                }
            } else if (action.equals("workOrderTypeList")) { //工单类型列表
                // Top-level types are parsed here and their children by
                // recursionParseWorkTypeJson, giving a full tree before the view gets it.
                JSONArray arr = json.getJSONArray("data");
                List<WorkOrderType> list = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    WorkOrderType bean = new WorkOrderType();
                    String id = object.getString("id");
                    String pid = object.getString("pid");
                    String name = object.getString("name");
                    String inputAcc = object.getString("inputAcc");
                    bean.setId(id);
                    bean.setPid(pid);
                    bean.setName(name);
                    bean.setInputAcc(inputAcc);
                    list.add(bean);
                    recursionParseWorkTypeJson(object, bean);
                }
                if (kind.equals("workOrderType")) {
                    workOrderTypeView.update(list);
                }
            } else if (action.equals("commentWorkOrder") || action.equals("deliverToWorkOrder")
                    || action.equals("restartWorkOrder") || action.equals("cooperationWorkOrder")) { //评论、转交、重启、协助
                // Sets the flag and closes this screen, so the details screen below reloads when
                // it resumes; the toast text depends on which of the four actions succeeded.
                needRefreshWorkOrderInfo = true;
                String text = "";
                switch (action) {
                    case "commentWorkOrder":
                        text = "评论成功";
                        break;
                    case "deliverToWorkOrder":
                        text = "转交成功";
                        break;
                    case "restartWorkOrder":
                        text = "重启成功";
                        break;
                    case "cooperationWorkOrder":
                        text = "邀请协助成功";
                        break;
                }
                Utils_alert.showToast(this, text);
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("doneWorkOrder")) { //完成工单
                Utils_alert.showToast(this, "工单已完成");
                // The details are reloaded on this screen so the new status shows at once; closing
                // an order below does the same.
                hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
            } else if (action.equals("closeWorkOrder")) { //关闭工单
                Utils_alert.showToast(this, "工单已关闭");
                hfwPresenter.getWorkOrderInfoAndProperty(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId(), workOrderDetailsView.workOrderId);
            }
        } else if (json.getIntValue("result") == 403) {
            Utils_alert.showToast(this, "登录信息失效，请重新登录");
            logout("login");
        } else {
            // Any other result code shows the server's msg field.
            Utils_alert.showToast(this, json.getString("msg"));
        }
    }

    /**
     * Lets the views built by this activity send requests through the same presenter, so their
     * replies also come back to networkInteractionSuccess.
     */
    public HfwPresenter getHfwPresenter() {
        return hfwPresenter;
    }

    /**
     * Builds the children depth first: each node gets a new child list, filled from its childList
     * array, and the recursion stops at nodes whose array is empty, so a leaf ends with an empty
     * list.
     */
    private void recursionParseWorkTypeJson(JSONObject object, WorkOrderType bean) {
        JSONArray arr = object.getJSONArray("childList");
        List<WorkOrderType> list = new ArrayList<>();
        bean.setChildList(list);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject object2 = arr.getJSONObject(i);
            WorkOrderType bean2 = new WorkOrderType();
            String id = object2.getString("id");
            String pid = object2.getString("pid");
            String name = object2.getString("name");
            String inputAcc = object2.getString("inputAcc");
            bean2.setId(id);
            bean2.setPid(pid);
            bean2.setName(name);
            bean2.setInputAcc(inputAcc);
            list.add(bean2);
            recursionParseWorkTypeJson(object2, bean2);
        }
    }
}
