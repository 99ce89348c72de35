package com.dradenor.qfy.feature.workbench.hyx_app;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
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
import com.dradenor.qfy.network.SortHyxOrganizationThread;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hosts many HYX screens in one activity; the "kind" field picks which child view is live, and
 * network results are routed to that view by action name and kind.
 */
public class HyxActivity extends FormCommitBaseActivity implements IBaseView {
    private HyxPresenter hyxPresenter;
    private String kind = "";
    private CustomerListView customerListView;
    private ContactsListView contactsListView;

    private CallRecordListView callRecordListView;
    private CallRecordDetailsView callRecordDetailsView;

    private CustomerAllListView customerAllListView;

    private DownRecordListView downRecordListView;
    private DownRecordDetailsView downRecordDetailsView;

    private ServiceRecordDetailsView serviceRecordDetailsView;
    private CommentDetailsView commentDetailsView;

    private SearchView searchView;

    private NearCustomerView nearCustomerView;
    private CustomerDetailsView customerDetailsView;
    private CustomerBasicInfoView customerBasicInfoView;
    private ListSelectView listSelectView;
    private ResourceGroupSelectView resourceGroupSelectView;
    private NewDownRecordView newDownRecordView;
    private NewCommentView newCommentView;

    private StatisticAnalysisView statisticAnalysisView;
    private StatisticAnalysisDataView statisticAnalysisDataView;

    private ContactsDetailsView contactsDetailsView;
    private EditContactsView editContactsView;

    private CustomerSelectForCheckInView customerSelectForCheckInView;

    /**
     * These static flags are set here after a save or state change and let other HyxActivity
     * instances lower in the back stack know they must reload when they come back to the front.
     */
    public static boolean needRefreshNearCustomerList = false;
    public static boolean needRefreshCustomerOrResourceList = false;
    public static boolean needRefreshCustomerDetails = false;
    public static boolean needRefreshCustomerBasicInfo = false;
    public static boolean needRefreshDownRecordList = false;
    public static boolean needRefreshCommentList = false;
    public static boolean needRefreshContactsDetails = false;
    public static boolean needRefreshContactsList = false;

    /**
     * Static, so the loaded customer details are shared across every HyxActivity instance in the
     * process.
     */
    public static CustomerDetailsBeanResponse customerDetailsBeanResponse;//全局信息

    //sa
    List<com.dradenor.qfy.bean.ContactsBeanResponse> hyxAllSalesmanList;
    List<DepartmentBeanResponse> hyxSalesmanDepartmentList;
    List<CustomField.Option> optionList;
    /**
     * Static group list for the statistics screen; department options are appended to it, never
     * cleared here, so callers must reset it before a fresh load.
     */
    public static List<CustomField.Option> saGroupList;

    private DeptOrganizationView deptOrganizationView;

    @Override
    public void networkInteractionSuccess(Map<String, Object> params) {
        String action = (String) params.get("action");
        String responseBody = (String) params.get("responseBody");
        JSONObject jsonObject = JSONObject.parseObject(responseBody);
        int result = jsonObject.getIntValue("result");
        if (result == 1) {//成功
            // The customer list loads in a chain: sort attributes, then filter items, then the
            // list itself. Each step is started only when the previous one succeeds, so a failure
            // stops the chain.
            if (action.equals("sortAttribute")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                customerListView.sortItemList = jsonArray.toJavaList(SortItem.class);
                //获取筛选项
                hyxPresenter.getFilterItems(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), customerListView.customerType);
            } else if (action.equals("filterItems")) {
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
                        // Assumes every filter item carries an "options" array; an item without
                        // one would fail here.
                        for (int j = 0; j < jsonArray1.size(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            // Contact label options are nested one level deeper. Each option holds
                            // an "opCode" array of name/value pairs, and each pair becomes its own
                            // option that inherits the parent's opType.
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
                // Filter items are loaded for the customer, resource and nearby screens; the kind
                // decides which view stores them and which list is requested next.
                if (kind.equals("customerList") || kind.equals("resourceList")) {
                    customerListView.filterItemList = filterItemList;
                    // The activity may be closing by the time the chained response arrives, so the
                    // follow-up list request is skipped then.
                    if (!isFinishing()) {
                        hyxPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), customerListView.customerType, customerListView.sortCode, customerListView.sortType, FQUtils.searchItemList, customerListView.currentPage);
                    }
                } else if (kind.equals("nearCustomer")) {
                    nearCustomerView.filterItemList = filterItemList;
                    if (!isFinishing()) {
                        // Requests page 1 around the view's current location and radius, using the
                        // shared search conditions.
                        hyxPresenter.getNearCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), 1, nearCustomerView.currentRealLatLng.latitude, nearCustomerView.currentRealLatLng.longitude, nearCustomerView.radius, FQUtils.searchItemList);
                    }
                }
            } else if (action.equals("downRecordCusTypes")) {//拜访下拉中的客户类型
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<FilterItem.Option> optionList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    FilterItem.Option option = new FilterItem.Option();
                    option.setOpName(jsonObject1.getString("cstype"));
                    option.setOpCode(jsonObject1.getString("id"));
                    optionList.add(option);
                }
                // Only the first filter item with field code "cusType" gets the options; if none
                // exists, the loaded types are dropped without notice.
                for (int i = 0; i < downRecordListView.filterItemList.size(); i++) {
                    if ("cusType".equals(downRecordListView.filterItemList.get(i).getFieldCode())) {
                        downRecordListView.filterItemList.get(i).setOptionList(optionList);
                        break;
                    }
                }
                //获取销售进程
                hyxPresenter.getSaleProcess(FQUtils.selectedCompanyBeanResponse.getCompanyId());
            } else if (action.equals("saleProcess")) {//销售进程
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
                    // Mark the options as loaded before building the filter UI so the view knows
                    // every option source is filled in.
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
                // Stop the pull-to-refresh spinner before updating, so it also stops when the page
                // comes back empty.
                customerListView.srl.setRefreshing(false);
                List<CustomerBeanResponse> customerBeanResponseList = jsonObject.getJSONArray("data").toJavaList(CustomerBeanResponse.class);
                customerListView.update(customerBeanResponseList);
            } else if (action.equals("contactsList")) {//通讯录list
                List<ContactsBeanResponse> contactsBeanResponseList = jsonObject.getJSONArray("data").toJavaList(ContactsBeanResponse.class);
                // The same "contactsList" action feeds three screens; the kind says which one
                // asked, and any other kind drops the result.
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
                // Unlike the other lists, log entries sit under data.beans rather than directly in
                // data.
                List<CustomerLogBeanResponse> customerLogBeanResponseList = jsonObject.getJSONObject("data").getJSONArray("beans").toJavaList(CustomerLogBeanResponse.class);
                customerAllListView.update(customerLogBeanResponseList);
            } else if (action.equals("setMajorCustomer")) {//设置主要客户
                // The server only confirms success, so the major flag is toggled locally, starting
                // from its current value, and the star icon follows the new value.
                customerDetailsView.customerDetailsBeanResponse.setIsMajor(customerDetailsView.customerDetailsBeanResponse.getIsMajor() == 0 ? 1 : 0);
                if (customerDetailsView.customerDetailsBeanResponse.getIsMajor() == 1) {
                    customerDetailsView.iv_attention.setImageResource(R.drawable.solid_star);
                } else {
                    customerDetailsView.iv_attention.setImageResource(R.drawable.empty_star);
                }
            } else if (action.equals("pushHighSeas") || action.equals("wakeUp")
                    || action.equals("toLapsed") || action.equals("sign") || action.equals("cancelSign")
                    || action.equals("common") || action.equals("cancelCommon") || action.equals("toQuiet")) {
                // Every customer state change shares one path: show its own toast, flag the
                // customer/resource list for reload, then close this screen.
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
                // A visit-record details screen that cannot jump to customer details was opened
                // over another screen, so an extra screen is closed here to return past both.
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
                List<CustomerField> customerFieldList = new ArrayList<>();
                JSONArray customerFieldJSONArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < customerFieldJSONArray.size(); i++) {
                    CustomerField customerField = new CustomerField();
                    customerField.setFieldType(customerFieldJSONArray.getJSONObject(i).getIntValue("dataType"));
                    customerField.setFieldCode(customerFieldJSONArray.getJSONObject(i).getString("fieldCode"));
                    customerField.setFieldName(customerFieldJSONArray.getJSONObject(i).getString("fieldName"));
                    // Field types 4, 5 and 6 carry arrays in fieldValue and showValue; every other
                    // type carries plain strings. A missing array leaves that value unset.
                    if (customerField.getFieldType() == 4 || customerField.getFieldType() == 6 || customerField.getFieldType() == 5) {//这些类型的值为数组
                        JSONArray multipleFieldValueJSONArray = customerFieldJSONArray.getJSONObject(i).getJSONArray("fieldValue");
                        if (multipleFieldValueJSONArray != null) {
                            String[] multipleFieldValue = new String[multipleFieldValueJSONArray.size()];
                            for (int j = 0; j < multipleFieldValueJSONArray.size(); j++) {
                                // Each array element is cast to String, so a non-string element in
                                // the response would throw here.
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
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                // A saved customer can appear in the list, nearby, details and basic-info screens,
                // so all four are marked for reload.
                needRefreshCustomerOrResourceList = true;
                needRefreshNearCustomerList = true;
                needRefreshCustomerDetails = true;
                needRefreshCustomerBasicInfo = true;
                // The "new contacts" view's tag holds a Boolean saying whether to go on and add a
                // contact. If so, the contact editor opens for the customer just saved, with
                // twiceBack set so that saving there closes both screens.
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
                // Contact fields are nested under data.concatFieldSets, and each entry is mapped
                // straight onto ContactsField.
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
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("editContacts")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshContactsList = true;
                needRefreshContactsDetails = true;
                needRefreshCustomerDetails = true;
                needRefreshNearCustomerList = true;
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("deleteContacts")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.delete_success));
                needRefreshContactsList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
                // Deleting a contact closes both the details screen and the screen beneath it,
                // because the deleted contact's details no longer exist.
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("newOrEditDownRecord")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshDownRecordList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("getCustomer")) {//领取客户
                Utils_alert.showToast(HyxActivity.this, getString(R.string.save_success));
                needRefreshCustomerOrResourceList = true;
                ActivityManager.finishCurrentActivity();
                // Closes two screens so the user returns to the list after claiming the customer.
                ActivityManager.finishCurrentActivity();
            } else if (action.endsWith("newComment")) {
                Utils_alert.showToast(HyxActivity.this, getString(R.string.publish_success));
                needRefreshCommentList = true;
                needRefreshCustomerDetails = true;
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("actionTags")) {
                newDownRecordView.initTag(jsonObject.getJSONArray("data").toJavaList(ActionTag.class));
                // Default values for a new visit record are fetched only after the action tags
                // load and only when a customer is preset, because the defaults mark tags as
                // selected by id.
                if (!TextUtils.isEmpty(newDownRecordView.customerId)) {
                    hyxPresenter.getNewDownRecordDefaultValue(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), newDownRecordView.customerId);
                }
            } else if (action.equals("saleStateOptions") || action.equals("customerTypeOptions") || action.equals("productOptions")) {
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
                int hyxAvgNum = subJSONObject.getIntValue("avg");
                JSONObject jsonObjectMyself = subJSONObject.getJSONObject("palyerobj");
                RankingData myself = jsonObjectMyself.toJavaObject(RankingData.class);
                myself.setAverage(hyxAvgNum);
                JSONArray jsonArray = subJSONObject.getJSONArray("list");
                List<RankingData> rankingDataList = jsonArray.toJavaList(RankingData.class);
                boolean noMoreData = false;
                // An empty page counts as the end only past page 0; an empty first page is passed
                // on as a normal, empty, first-page result.
                if (statisticAnalysisView.currentPage > 0) {
                    if (rankingDataList.size() == 0) {//没有更多了
                        noMoreData = true;
                    }
                }
                // currentRankingType is 1-based and indexes the ranking list views; for example,
                // type 1 updates the view at index 0. Page 0 tells the view to replace its rows
                // rather than append.
                statisticAnalysisView.statisticAnalysisRankingListViewList.get(statisticAnalysisView.currentRankingType - 1).update(rankingDataList, myself, noMoreData, statisticAnalysisView.currentPage == 0);
            } else if (action.equals("saData")) {
                StatisticAnalysisDataBeanResponse statisticAnalysisDataBeanResponse = JSONObject.parseObject(jsonObject.getJSONObject("data"), StatisticAnalysisDataBeanResponse.class);
                statisticAnalysisDataView.init(statisticAnalysisDataBeanResponse);
            } else if (action.equals("theCallRecordDetails")) {
                callRecordDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), CallRecordDetailsBeanResponse.class));
            } else if (action.equals("theServiceRecordDetails")) {
                serviceRecordDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), ServiceRecordDetailsBeanResponse.class));
            } else if (action.equals("theCommentDetails")) {
                commentDetailsView.init(JSONObject.parseObject(jsonObject.getJSONObject("data"), CommentDetailsBeanResponse.class));
            } else if (action.equals("getSalesman")) {
                // Fresh lists for every response, so entries from an earlier load are not mixed
                // in. Parsing starts from the root parent id "0".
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
                    // For statistics, the salesman list is stored on the selected company and the
                    // departments are sorted on a background thread; the handler continues once
                    // sorting posts back.
                    FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Personal statistics show the current user's own name and group and
                            // need no department choice.
                            if (statisticAnalysisDataView.type.equals("personToday") || statisticAnalysisDataView.type.equals("personHistory")) {
                                statisticAnalysisDataView.tv_name.setText(FQUtils.myselfInformation.getHyxUsername());
                                statisticAnalysisDataView.tv_avatar.setText(UiUtils.getIconName2(FQUtils.myselfInformation.getHyxUsername()));
                                statisticAnalysisDataView.tv_department.setText(FQUtils.myselfInformation.getHyxGroupName());
                                hyxPresenter.getSaData(statisticAnalysisDataView.type, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), statisticAnalysisDataView.groupId, statisticAnalysisDataView.beginTime, statisticAnalysisDataView.endTime);
                            } else {
                                for (int i = 0; i < hyxSalesmanDepartmentList.size(); i++) {
                                    CustomField.Option option = new CustomField.Option();
                                    option.setOptionValue(hyxSalesmanDepartmentList.get(i).getDepartmentId());
                                    option.setOptionName(hyxSalesmanDepartmentList.get(i).getDepartmentName());
                                    optionList.add(option);
                                }
                                // Otherwise the first sorted department is selected by default,
                                // and data is requested only when at least one department exists.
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
                hyxAllSalesmanList = new ArrayList<>();
                hyxSalesmanDepartmentList = new ArrayList<>();
                // The company gets this list object before parsing fills it, so it sees the parsed
                // salesmen through the same list.
                FQUtils.selectedCompanyBeanResponse.setAllHyxSalesmanList(hyxAllSalesmanList);
                parseHyxGroup(jsonObject.getJSONArray("data"), "0");
                // The organization view is built only after the background sort finishes, so it
                // always sees the departments in sorted order.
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
                    // The check-in customer list sits under data.list and serves both the picker
                    // and the search screen.
                    customerSelectForCheckInView.update(jsonObject.getJSONObject("data").getJSONArray("list").toJavaList(CustomerBeanResponse.class));
                } else if (kind.equals("search")) {
                    searchView.update(jsonObject.getJSONObject("data").getJSONArray("list").toJavaList(CustomerBeanResponse.class));
                }
            } else if (action.equals("getNewDownRecordDefaultValue")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                newDownRecordView.saleState = jsonObject1.getString("threadid");
                newDownRecordView.customerType = jsonObject1.getString("ctypeid");
                newDownRecordView.productIds = jsonObject1.getString("productid");
                if (!TextUtils.isEmpty(jsonObject1.getString("lbid"))) {
                    // "lbid" holds '#'-separated tag ids; each matching tag is marked selected,
                    // and ids with no matching tag are ignored.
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
                    // Product names arrive '#'-separated and are shown joined by "、"; the trailing
                    // separator is trimmed. For example, "A#B" is shown as "A、B".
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
            Utils_alert.showToast(HyxActivity.this, "登录信息失效，请重新登录");
            logout("login");
        } else {
            // Shows the server message when there is one; the branches after it undo UI state left
            // waiting, such as the spinner or the disabled publish button.
            Utils_alert.showToast(HyxActivity.this, jsonObject.has("msg") ? jsonObject.getString("msg") : "未知错误");
            if (action.equals("salesOrder")) {
                statisticAnalysisView.progressBar.setVisibility(View.GONE);
            } else if (action.equals("newComment")) {
                // Publishing is disabled while a comment is sent; it is enabled again on failure
                // so the user can retry.
                newCommentView.tv_publish.setEnabled(true);
            } else if (action.equals("downRecordCusTypes")) {
            } else if (action.equals("downRecordSaleProcess")) {
            }
        }
    }

}
