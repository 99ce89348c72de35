package com.dradenor.qfy.feature.workbench.hyx_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.HyxContactsListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HyxActivity extends FormCommitBaseActivity implements IBaseView {

    // Objects
    //呼叫的电话号码
    private String currentCallPhoneNum;                     //呼叫的电话号码
    // View
    private CustomerSelectForCheckInView customerSelectForCheckInView;
    private SearchView searchView;


    // Lists
    //通讯录中的所有联系人
    List<com.dradenor.qfy.bean.ContactsBeanResponse> hyxAllSalesmanList;
    //通讯录中的所有部门
    List<DepartmentBeanResponse> hyxSalesmanDepartmentList;








    /*****************  通讯录模块  *****************/
    private void parseHyxSalesman(JSONArray jsonArray,String parentDepartmentId){
        // Walks one level of the address-book tree. "G" nodes are departments and their children
        // are walked recursively; "M" nodes are people. Nodes of any other type are skipped.
        // parentDepartmentId is the id of the enclosing "G" node, so each entry keeps a link to
        // its parent.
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
                // Recursion uses this node's id as the parent, so nested people and departments
                // point at the nearest "G" ancestor.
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

    /**
     * Unlike parseHyxSalesman, every node here is recorded as a department whatever its type, and
     * there is no authority check, so the whole tree is flattened into hyxSalesmanDepartmentList.
     */
    private void parseHyxGroup(JSONArray jsonArray,String parentDepartmentId){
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
        // Status 3 and the "call" type are what both call paths in executeCall pass in.
        HyxContactsListDialog contactsListDialog = new HyxContactsListDialog(HyxActivity.this, R.style.FirstDialogAnimationStyle, status);
        contactsListDialog.setType(ele);
        contactsListDialog.init(data);
        contactsListDialog.show();
        contactsListDialog.hyxContactsAdapter.setCallback(new HyxContactsAdapter.Callback() {
            @Override
            public void call(String... args) {
                // The number is kept in currentCallPhoneNum before dialing, so it is still
                // available after the dialer returns to this activity.
                currentCallPhoneNum = args[0];
                // 拨打电话
                FQTel.make_call(HyxActivity.this, currentCallPhoneNum);
            }

            @Override
            public void sendMessage(String... args) {
                // ACTION_SENDTO with an smsto: URI hands the number to a messaging app rather than
                // sending anything from here.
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
        // The contact source depends on the company's line type. For "2" the customer's contacts
        // are fetched from the server by customer id. For "1" only the numbers passed in are
        // offered. Any other value does nothing.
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
                            // Only result == 1 is treated as success. Otherwise the server's msg
                            // is shown as a toast.
                            if(jsonObject1.getIntValue("result")==1){
                                com.raltenex.sdk.json.JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                List<ContactsBeanResponse> contactsBeanResponses = jsonArray.toJavaList(ContactsBeanResponse.class);
                                // An empty list shows the "no contact way" toast instead of
                                // opening an empty dialog.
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
            // With line type "1", the dialog opens if at least one of the two numbers is
            // non-empty. The single entry carries both numbers, and either may be empty.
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
        // The selected customer is copied into whichever view raised the click, so that view's
        // selected fields are filled before the line-type branch below reads them.
        // "customerSelectForCheckIn" reads from the check-in view's list and "search" from the
        // search view's list, and position indexes that list.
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
                if (customerSelectForCheckInView.selectedCustomerContactsIsExist){
                    // This reopens this same activity in "contactsList" mode with choose=true and
                    // fromCheckIn=true for this customer. Request code 57 identifies its result.
                    // The current screen stays open until that result comes back.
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
                // Same as the check-in branch above, but the customer id comes from the search
                // view's list at the same position.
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
        // The caller reads customerId, customerName, customerAddress and isLocation from this
        // intent, so these extra keys must match on the receiving side.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("customerId",customerId);
        returnIntent.putExtra("customerName",customerName);
        returnIntent.putExtra("customerAddress",customerAddress);        //客户地址
        returnIntent.putExtra("isLocation",isLocation);                  //客户地址是否有位置信息
        // The result is set before the activity is finished so that it reaches the caller. If it
        // were set after finishing, the caller would not receive it.
        setResult(Activity.RESULT_OK, returnIntent);
        // 销毁页面
        ActivityManager.finishCurrentActivity();
    }
}
