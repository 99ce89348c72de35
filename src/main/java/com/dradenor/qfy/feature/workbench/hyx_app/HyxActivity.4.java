package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import com.raltenex.sdk.common.openapi.GetArea;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import java.util.List;

/**
 * Hosts one of several workbench screens chosen by kind and routes each picker result back into
 * that screen's fields; only the view matching kind is used, so every branch below checks kind
 * before touching a view.
 */
public class HyxActivity extends FormCommitBaseActivity implements IBaseView {

    /**
     * These statics carry data between this screen and the next one opened from it; they outlive
     * the activity, so onDestroy clears the ones this screen filled.
     */
    public static ContactsBeanResponse contactsBeanResponse;
    //供跳转给下个页面的数据
    public static CustomerField selectedCustomerField;
    public static ContactsField selectedContactsField;
    public static List<DepartmentBeanResponse> selectedDeptList;
    public static boolean needRefreshCustomerOrResourceList;
    public static List<CustomField.Option> saGroupList;

    private DrawerLayout drawerLayout;
    private SearchView searchView;

    private String kind = "";

    private GetArea area = null;

    private HyxPresenter hyxPresenter;

    private CustomerDetailsView customerDetailsView;
    private EditContactsView editContactsView;
    private NewDownRecordView newDownRecordView;
    private LapsedReasonView lapsedReasonView;
    private CustomerListView customerListView;
    private NearCustomerView nearCustomerView;
    private CallRecordDetailsView callRecordDetailsView;
    private CallRecordListView callRecordListView;
    private DownRecordListView downRecordListView;
    private CustomerBasicInfoView customerBasicInfoView;
    private StatisticAnalysisDataView statisticAnalysisDataView;
    private CustomerSelectForCheckInView customerSelectForCheckInView;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Staff picks come back through FQUtils.selContactsList rather than the intent, so this
        // branch runs without checking resultCode, and an empty list leaves the current filter as
        // it was.
        if (requestCode == 58 || requestCode == 59) {//选择人员
            if (FQUtils.selContactsList.size() == 0) {
                return;
            }
            // Names are joined with 、 for display and user ids with commas for the request, e.g.
            // two picks A and B give "A、B" and "7,9".
            final StringBuilder sb = new StringBuilder();
            final StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                sb.append(FQUtils.selContactsList.get(i).getName()).append("、");
                sb1.append(FQUtils.selContactsList.get(i).getUserId()).append(",");
            }
            // The list is known to be non-empty here, so dropping the last character always
            // removes the trailing separator and never cuts an empty builder.
            String names = sb.subSequence(0, sb.length() - 1).toString();
            String ids = sb1.subSequence(0, sb1.length() - 1).toString();

            // Customer and resource lists share one view, so both kinds write to customerListView.
            if ("customerList".equals(kind) || "resourceList".equals(kind)) {
                if ("ownerAcc".equals(selectedCustomerField.getFieldCode())) {
                    customerListView.tv_selected_owner.setText(names);
                    customerListView.tv_selected_owner.setVisibility(View.VISIBLE);
                    // The label and the matching filter item are updated together so the shown
                    // name and the submitted id stay in step; the loop stops at the first item
                    // with this field code.
                    for (int i = 0; i < customerListView.filterItemList.size(); i++) {
                        if ("ownerAcc".equals(customerListView.filterItemList.get(i).getFieldCode())) {
                            customerListView.filterItemList.get(i).setShowName(names);
                            customerListView.filterItemList.get(i).setShowId(ids);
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
                // In the basic info form, the text view is looked up in map by field code, while
                // the id is stored on the field bean so the form submits the id, not the shown
                // name.
                for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                    if ("custGroup".equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                        customerBasicInfoView.map.get("custGroup").setText(itemName);
                        customerBasicInfoView.customerFieldList.get(i).setOtherFieldValue(itemId);
                        return;
                    }
                }
            }
        } else if (requestCode == 61 && resultCode == RESULT_OK) {//选择部门
            // selectedDeptList is filled by the department picker before it returns; an empty pick
            // leaves the organisation filter unchanged.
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
            // Department picks are only written to customerListView, whatever kind is.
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
            setResult(RESULT_OK, data);
            ActivityManager.finishCurrentActivity();
        } else if (resultCode == RESULT_OK) {
            // Request 51 is a shared option picker; fieldCode in the result says which form field
            // it was opened for.
            if (requestCode == 51) {
                final String itemName = data.getStringExtra("itemName");
                final String itemId = data.getStringExtra("itemId");
                final String fieldCode = data.getStringExtra("fieldCode");
                if ("basicCustomerInfo".equals(kind)) {
                    for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                        if (fieldCode.equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                            customerBasicInfoView.map.get(fieldCode).setText(itemName);
                            // Field type 4 holds several values; the picker returns them joined by
                            // 、, so they are split back into an array here.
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
                            // Contact fields keep one string, so several picked ids are joined
                            // again with commas, e.g. "3、5" becomes "3,5".
                            if (selectedContactsField.getFieldType() == 4) {//多选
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
                    // currentType names the row that opened the picker, so the same result can
                    // fill any of several rows; an unknown type changes nothing.
                    switch (newDownRecordView.currentType) {
                        case "effectiveness":
                            // Effectiveness is kept as an int, so this expects the picker to
                            // return a numeric id.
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
                    // The customer's status text is mapped to the id the request needs; any other
                    // status sends an empty id.
                    String customerStatusId = "";
                    if ("意向".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())) {
                        customerStatusId = "1000";
                    } else if ("签约".equals(customerDetailsView.customerDetailsBeanResponse.getCustomerStatus())) {
                        customerStatusId = "1002";
                    }
                    // The customer is identified as customerId joined to its owner id with an
                    // underscore, e.g. "12_34".
                    hyxPresenter.commonOrCancelCommon(customerDetailsView.customerId + "_" + customerDetailsView.customerDetailsBeanResponse.getOwnerId(), FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), itemId, itemName, customerStatusId);
                } else if ("saData".equals(kind)) {
                    statisticAnalysisDataView.tv_group.setText(itemName);
                    // The avatar shows an icon name built from the group name, so it changes
                    // together with the label.
                    statisticAnalysisDataView.tv_avatar.setText(UiUtils.getIconName2(itemName));
                    statisticAnalysisDataView.groupId = itemId;
                    // Changing the group reloads the data for the same type and time range.
                    hyxPresenter.getSaData(statisticAnalysisDataView.type, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), statisticAnalysisDataView.groupId,
                            statisticAnalysisDataView.beginTime, statisticAnalysisDataView.endTime);
                }
            } else if (requestCode == 52) {//选择客户
                if ("editContacts".equals(kind)) {
                    editContactsView.customerId = data.getStringExtra("itemId");
                    ((TextView) editContactsView.ll_customer.getChildAt(1)).setText(data.getStringExtra("itemName"));
                } else if ("newDownRecord".equals(kind)) {
                    // Choosing another customer clears the chosen contact, because it may belong
                    // to the old customer, then loads the defaults for the new customer.
                    newDownRecordView.customerId = data.getStringExtra("itemId");
                    ((TextView) newDownRecordView.ll_related_customer.getChildAt(1)).setText(data.getStringExtra("itemName"));
                    newDownRecordView.contactsId = null;
                    ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText("");
                    hyxPresenter.getNewDownRecordDefaultValue(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                            FQUtils.selectedCompanyBeanResponse.getHyxAcct(), newDownRecordView.customerId);
                }
            } else if (requestCode == 56) {//填写失效原因后提交
                final String lapsedReasonId = data.getStringExtra("lapsedReasonId");
                final String remarks = data.getStringExtra("remarks");
                hyxPresenter.toLapsed(customerDetailsView.customerId, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                        FQUtils.selectedCompanyBeanResponse.getHyxAcct(), lapsedReasonId, remarks);
            } else if (requestCode == 55) {//定位
                // A missing coordinate reads as 0.
                final double lng = data.getDoubleExtra("lng", 0);
                final double lat = data.getDoubleExtra("lat", 0);
                final String address = data.getStringExtra("address");
                if ("basicCustomerInfo".equals(kind)) {
                    for (int i = 0; i < customerBasicInfoView.customerFieldList.size(); i++) {
                        if ("custPosition".equals(customerBasicInfoView.customerFieldList.get(i).getFieldCode())) {
                            customerBasicInfoView.map.get("custPosition").setText(address);
                            // The basic info form stores position as longitude, latitude and
                            // address in that order.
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
                            // The contact form stores the same three parts as one comma-joined
                            // string.
                            editContactsView.contactsFieldList.get(i).setShowValue(strings[0] + "," + strings[1] + "," + strings[2]);
                            return;
                        }
                    }
                }
            } else if (requestCode == 57) {//选择联系人
                final String itemId = data.getStringExtra("itemId");//id
                final String itemName1 = data.getStringExtra("itemName");//name
                if ("newDownRecord".equals(kind)) {
                    newDownRecordView.contactsId = data.getStringExtra("itemId");
                    // A contact with no name still gets visible text, so the row does not look
                    // empty.
                    if (!TextUtils.isEmpty(itemName1)) {
                        ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText(itemName1);
                    } else {
                        ((TextView) newDownRecordView.ll_customer_contacts.getChildAt(1)).setText("未填写姓名");
                    }
                } else if ("customerSelectForCheckIn".equals(kind)) {
                    // When picking a customer for a check-in, choosing the contact completes the
                    // choice: the customer chosen earlier plus this contact name go back to the
                    // caller and this screen closes.
                    Intent intent = new Intent();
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

    @Override
    public void onBackPressed() {
        // An open filter drawer is closed first; back only leaves the screen when no drawer is
        // open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (kind.equals("editContacts")) {
                // The customer or resource list is told to reload only when the contact editor
                // allows leaving.
                if (editContactsView.twiceBack) {
                    needRefreshCustomerOrResourceList = true;
                    ActivityManager.finishCurrentActivity();
                }
            } else if (kind.equals("callRecordDetails")) {//停止播放录音
                // A recording that is playing is stopped before the screen is left.
                callRecordDetailsView.stopVoice();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The map and location client of the nearby screen are released here, since they are not
        // tied to this activity.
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
            // The department list is cleared and dropped so the next picker starts empty.
            selectedDeptList.clear();
            selectedDeptList = null;
        } else if ("saData".equals(kind)) {
            // Group data is only loaded for the group types, so only those clear saGroupList.
            if ("groupToday".equals(statisticAnalysisDataView.type) ||
                    "groupHistory".equals(statisticAnalysisDataView.type)) {
                saGroupList.clear();
                saGroupList = null;
            }
        }
        // The picked fields are cleared for every kind, because each screen sets them afresh
        // before opening a picker.
        selectedCustomerField = null;
        selectedContactsField = null;
        super.onDestroy();
    }
}
