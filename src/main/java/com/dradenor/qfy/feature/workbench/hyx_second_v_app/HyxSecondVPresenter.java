/*
 * Turns screen actions on customers, business opportunities, contracts, orders, follow records,
 * calls, portraits and reports into JSON requests sent to BUSINESS_APPLICATION_URL_2_2 through the
 * inherited callNetworkLibrary. Every body has the same shape: a top-level action name plus a data
 * object that carries compid and userId along with the method's own keys. The third argument to
 * callNetworkLibrary is a tag string, and some overloads also pass a dialog flag and an ICallBack
 * from the caller. Many detail and customer-tab requests read shared static state from FQUtils
 * (companyId, userId, currentCustInfo, searchItemList) instead of taking it as parameters. Order
 * and opportunity saves run in a fixed sequence: a Prepare method hides the keyboard, validates
 * with checkout, uploads local attachments through FQOSS, writes the returned URLs back onto those
 * attachments, and only then builds and sends the save body.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static com.dradenor.qfy.util.ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declares no fields of its own; the view and context come from BasePresenter. Saves and
 * publishComment cast context to BaseActivity to hide the keyboard, so those paths require a
 * BaseActivity context or the cast throws.
 */
public class HyxSecondVPresenter extends BasePresenter {

    public HyxSecondVPresenter(IBaseView iBaseView, Context context) {
        super(iBaseView, context);
    }

    /**
     * Requests the field list for an editable form. state and businessId are passed through
     * unchanged, and the request goes out under the tag fields with the dialog flag fixed to true.
     */
    public void findFields(String compid, String userId, int state, String businessId) {//业务2.2 获取字段列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findFieldList");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("state", state);
            parameter.put("businessId", businessId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "fields", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Fetches the opportunity form fields. id is only added when non-empty, so a null or empty id
     * produces a body with just compid and userId.
     */
    public void editBusinessOppFields(String compid, String userId, String id) {//编辑商机 获取字段列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "businessFieldList");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            if (!TextUtils.isEmpty(id)) {
                parameter.put("id", id);
            }
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "editBusinessOppFields", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The action name comes from the caller, so this one builder can serve different user lookups.
     * All of them are sent under the getSalesman tag.
     */
    public void getUserData(String compid, String userId, String action) {//获取用户
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "getSalesman", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Same body as getUserData but sent under the resGroups tag, with the dialog always shown and
     * no ICallBack.
     */
    public void getResGroup(String compid, String userId, String action) {//查询团队列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "resGroups", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Overload with an identical body that lets the caller decide whether a dialog is shown and
     * pass an ICallBack.
     */
    public void getResGroup(String compid, String userId, String action, boolean isShowDialog, ICallBack iCallBack) {//查询团队列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "resGroups", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Builds a paged contract list request. Sort code and type are always sent. Each search item
     * then becomes its own key in data, named by its item code and holding its value unchanged.
     */
    public void getContractList(String compid, String userId, String sortCode, int sortType, List<HyxSearchItem> itemList, int pageNum) {//获取合同列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findContractListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("sortCode", sortCode);
            parameter.put("sortType", sortType);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            // The page is zero-based for the caller and one-based in the body. Passing 0 sends
            // pageNum 1, and passing 2 sends pageNum 3.
            parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "contractList", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Unlike the other list builders, this one treats -1 as "not set". A sortType of -1 or a
     * pageNum of -1 is left out, as is a null or empty sortCode. state is always fixed at 6.
     */
    public void getSaleMoneyList(String compid, String userId, String sortCode, int sortType, List<HyxSearchItem> itemList, int pageNum) {      //回款
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findSaleMoneyListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("state", 6);
            if (sortCode != null && !sortCode.isEmpty()) parameter.put("sortCode", sortCode);
            if (sortType != -1) parameter.put("sortType", sortType);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            // pageNum 0 becomes 1 in the body; -1 sends no pageNum key at all.
            if (pageNum != -1) parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findSaleMoneyListPage", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Same layout as getContractList with a different action and the orderList tag. sortCode and
     * sortType are sent without the -1 and empty checks used by getSaleMoneyList.
     */
    public void getOrderList(String compid, String userId, String sortCode, int sortType, List<HyxSearchItem> itemList, int pageNum) {      //获取订单
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findOrderListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("sortCode", sortCode);
            parameter.put("sortType", sortType);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "orderList", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * Follow-record list, built the same way as the contract and order lists, with the same
     * zero-to-one page shift.
     */
    public void getDownRecordList(String compid, String userId, String sortCode, int sortType, List<HyxSearchItem> itemList, int pageNum) {//获取下记录列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findFollowListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("sortCode", sortCode);
            parameter.put("sortType", sortType);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "downRecordList", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Adds the caller's stageId ahead of the sort keys; otherwise the body matches the other paged
     * lists.
     */
    public void getBusinessOppList(String compid, String userId, String stageId, String sortCode, int sortType, List<HyxSearchItem> itemList, int pageNum) {//获取商机列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findBusinessInfoListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("stageId", stageId);
            parameter.put("sortCode", sortCode);
            parameter.put("sortType", sortType);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "businessOppList", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Chart data for the opportunity list. selectType, findStr and dateStr are sent exactly as
     * given, with no checks.
     */
    public void getBusinessOppChartData(String compid, String userId, int selectType, String findStr, String dateStr) {  //获取商机列表图表部分数据
        try {
            JSONObject json = new JSONObject();
            json.put("action", "funnelListJson");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("selectType", selectType);
            parameter.put("findStr", findStr);
            parameter.put("dateStr", dateStr);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "businessOppChart", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The body carries only compid and userId. The caller's dialog flag and ICallBack decide how
     * the request is run.
     */
    public void getLoseReasonList(String compid, String userId, boolean isShowDialog, ICallBack iCallBack) {//查询丢单原因列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findLoseList");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "loseReasonList", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Takes its search filters from the shared FQUtils.searchItemList instead of a parameter, so
     * whatever was last stored there is applied here. No try block wraps this builder, so a
     * runtime exception reaches the caller.
     */
    public void getCustomerList(String compid, String userId, int portType, String sortCode, int sortType, int pageNum) {//获取客户列表
        JSONObject json = new JSONObject();
        json.put("action", "findCustListPage");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("portType", portType);
        parameter.put("sortCode", sortCode);
        parameter.put("sortType", sortType);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                parameter.put(item.getItemCode(), item.getItemValue());
            }
        }
        // Same zero-based to one-based page shift as the other lists.
        parameter.put("pageNum", pageNum + 1);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "customerList", json, true);
    }

    /**
     * Call records take filters and a page but no sort keys.
     */
    public void getCallRecordList(String compid, String userId, List<HyxSearchItem> itemList, int pageNum) {//获取通话记录列表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findCallListPage");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            if (itemList != null && itemList.size() > 0) {
                for (HyxSearchItem item : itemList) {
                    parameter.put(item.getItemCode(), item.getItemValue());
                }
            }
            parameter.put("pageNum", pageNum + 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "callRecordList", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * groupIds is sent as a single string. The dialog flag and ICallBack come from the caller.
     */
    public void getSaleReport(String compid, String userId, String groupIds, boolean isShowDialog, ICallBack iCallBack) {//获取销售情况
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getSaleReportData");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("groupIds", groupIds);
            json.put("data", parameter);
            callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "getSaleReportData", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * searchType is sent alongside groupIds, unchanged.
     */
    public void getMonthRank(String compid, String userId, String groupIds, int searchType, boolean isShowDialog, ICallBack iCallBack) { //月度排行
        try {
            JSONObject json = new JSONObject();
            json.put("action", "monthRank");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("groupIds", groupIds);
            parameter.put("searchType", searchType);
            json.put("data", parameter);
            callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "monthRank", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * This form takes compid and userId from FQUtils. isSensitive is copied from
     * FQUtils.currentCustInfo and falls back to 1 when that is null. The other detail requests
     * below use the same rule.
     */
    public void getTheContractDetails(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getContractInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("id", id);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theContractDetails", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Callback form of the contract detail request. compid and userId come from the caller instead
     * of FQUtils, but isSensitive still follows FQUtils.currentCustInfo.
     */
    public void getTheContractDetails(String compid, String userId, String id, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getContractInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theContractDetails", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Order detail request, built like the single-argument getTheContractDetails and sent under
     * theOrderDetails.
     */
    public void getTheOrderDetails(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getOrderInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("id", id);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theOrderDetails", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * The follow record is keyed as followId rather than id.
     */
    public void getTheDownRecordDetails(String followId) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "findFollowInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            parameter.put("followId", followId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theDownRecordDetails", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * The call id goes under id. custId is optional: a null or empty value leaves the key out.
     */
    public void getTheCallRecordDetails(String callId, String custId) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getCallDetail");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("id", callId);
            if (custId != null && !custId.isEmpty()) parameter.put("custId", custId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theCallRecordDetails", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * The contact id is sent under the key tscidId.
     */
    public void getTheContactsDetails(String contactsId) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getContactsInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("tscidId", contactsId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theContactsDetails", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * The opportunity id goes under id. The caller's ICallBack and dialog flag are passed along.
     */
    public void getTheBusinessOppDetails(String businessId, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "businessInfo");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("id", businessId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "theBusinessOppDetails", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * Unlike the other customer tabs, this request sends the isSensitive argument itself instead
     * of reading FQUtils.currentCustInfo.
     */
    public void getCustInfoBase(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "custInfoBase");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("custId", custId);
            parameter.put("isSensitive", isSensitive);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoBase", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The argument named isSensitive is sent under the key type. The isSensitive key itself comes
     * from FQUtils.currentCustInfo, falling back to 1. Most of the customer-tab requests that
     * follow use the same split.
     */
    public void getCustInfoContacts(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "custInfoContacts");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("custId", custId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            parameter.put("type", isSensitive);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoContacts", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Also sends businessId as given, next to custId.
     */
    public void getCustInfoFollow(String custId, String businessId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "custBusinessFollow");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("custId", custId);
            parameter.put("businessId", businessId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            parameter.put("type", isSensitive);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoFollow", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Opportunities of one customer, with the same type and isSensitive split as
     * getCustInfoContacts.
     */
    public void getCustInfoBusiness(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "custInfoBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", FQUtils.companyId);
            parameter.put("userId", FQUtils.userId);
            parameter.put("custId", custId);
            parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
            parameter.put("type", isSensitive);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoBusiness", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Neither this builder nor the customer-tab builders after it have a try block, so runtime
     * failures propagate to the caller instead of being logged.
     */
    public void getCustInfoContract(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoContract");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        parameter.put("type", isSensitive);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoContract", json, isShowDialog, iCallBack);
    }

    /**
     * Orders of one customer. businessId is sent as given, as in getCustInfoFollow.
     */
    public void getCustInfoOrder(String custId, String businessId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoOrder");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("businessId", businessId);
        parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        parameter.put("type", isSensitive);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoOrder", json, isShowDialog, iCallBack);
    }

    /**
     * Takes no sensitivity argument: type is fixed at 6 and no isSensitive key is sent.
     */
    public void getCustInfoSaleMoney(String custId, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoSaleMoney");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("type", 6);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoSaleMoney", json, isShowDialog, iCallBack);
    }


    public void getCustInfoCall(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoCall");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        parameter.put("type", isSensitive);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoCall", json, isShowDialog, iCallBack);
    }

    /**
     * Same keys as the other tabs: the argument goes under type and isSensitive follows
     * FQUtils.currentCustInfo.
     */
    public void getCustInfoReview(String custId, int isSensitive, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoReview");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("type", isSensitive);
        parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoReview", json, isShowDialog, iCallBack);
    }

    /**
     * Paging arrives as a ready-made JSONObject. When page is null the key is left out; otherwise
     * the result of JSONObject.repair(page) is sent under page.
     */
    public void getCustInfoLog(String custId, int isSensitive, JSONObject page, boolean isShowDialog, ICallBack iCallBack) {
        JSONObject json = new JSONObject();
        json.put("action", "custInfoLogList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", FQUtils.companyId);
        parameter.put("userId", FQUtils.userId);
        parameter.put("custId", custId);
        parameter.put("type", isSensitive);
        parameter.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        if (page != null) {
            parameter.put("page", JSONObject.repair(page));
        }
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custInfoLog", json, isShowDialog, iCallBack);
    }

    /**
     * The dialog flag is the caller's choice. No ICallBack is passed.
     */
    public void getCustNormalBusinessOppList(String compid, String userId, String custId, boolean isShowDialog) {//进行中的商机列表
        JSONObject json = new JSONObject();
        json.put("action", "findNormalBusinessList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custNormalBusinessOpp", json, isShowDialog);
    }

    /**
     * Candidate opportunities for one customer, sent under custAvailableBusinessOpp with the
     * dialog shown.
     */
    public void getCustAvailableBusinessOppList(String compid, String userId, String custId) {//确定可用的商机列表
        JSONObject json = new JSONObject();
        json.put("action", "findBusinessTreeList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "custAvailableBusinessOpp", json, true);
    }

    /**
     * queryDate and reportAcc are sent as given. No try block wraps this builder.
     */
    public void getPersonalReport(String compid, String userId, int searchType, String queryDate, String reportAcc) {//个人报表
        JSONObject json = new JSONObject();
        json.put("action", "getPersonalReport");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("searchType", searchType);
        parameter.put("queryDate", queryDate);
        parameter.put("reportAcc", reportAcc);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "getPersonalReport", json, true);
    }

    /**
     * The body differs from the personal report only by groupIds in place of reportAcc. It is sent
     * under the same getPersonalReport tag.
     */
    public void getTeamReport(String compid, String userId, int searchType, String queryDate, String groupIds) { //团队报表
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getTeamReport");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("searchType", searchType);
            parameter.put("queryDate", queryDate);
            parameter.put("groupIds", groupIds);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "getPersonalReport", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Entry point for saving an order. The steps run in a fixed order, and the first failing check
     * stops the save: hide the keyboard, validate the fields with checkout, require at least one
     * product, then upload any local attachments before calling editOrder. itemList must not be
     * null, because checkout iterates it outside any try.
     */
    public void editOrderPrepare(String companyId, String userId, String id, String custId, String ownerAcc, int status, List<EditItemSecondV> itemList, JSONObject signatureData, List<AccessoryFile> attachmentList, List<OrderDetailsBeanResponse.Product> productList) {//准备编辑订单
        ((BaseActivity) context).hideSoftInputWindow();
        //先检查非空字段
        if (!checkout(itemList, attachmentList)) {
            return;
        }
        // A null or empty product list stops the save with a toast. editOrder sums the order total
        // from these products.
        if (productList == null || productList.size() == 0) {
            Utils_alert.showToast(context, "请至少添加一个产品");
            return;
        }
        // With no attachment list the order is sent at once with a null file list. If a required
        // fileList field exists, checkout has already rejected this case.
        if (attachmentList == null) {
            editOrder(companyId, userId, id, custId, ownerAcc, status, signatureData, itemList, null, productList);
        } else {
            // availableList holds only the attachments being uploaded, in the same order as the
            // paths in list. This lets the callback pair each returned URL with its file by index.
            List<AccessoryFile> availableList = new ArrayList<>();
            FQOSS.Callback mCallBack = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> map) {
                    // resourceUrls is read as one comma-separated string ending in a separator. An
                    // empty string returns early, and then no order is sent.
                    String urls = (String) map.get("resourceUrls");
                    if (urls.length() == 0) return;
                    // Dropping the last character removes the trailing separator before splitting,
                    // so "a.jpg,b.png," yields a.jpg and b.png. Suppose three attachments were
                    // given and only the first and third had local paths. Then the first gets
                    // FQUtils.oss_url plus a.jpg, and the third gets FQUtils.oss_url plus b.png.
                    String[] array = urls.substring(0, urls.length() - 1).split(",");
                    // The loop stops at the shorter of the two lists, so surplus URLs or surplus
                    // files are left untouched.
                    for (int i = 0; i < availableList.size() && i < array.length; i++) {
                        availableList.get(i).setUrl(FQUtils.oss_url + array[i]);
                    }
                    // The whole attachmentList is sent, so entries without a local path keep
                    // whatever URL they already had, beside the newly uploaded ones.
                    editOrder(companyId, userId, id, custId, ownerAcc, status, signatureData, itemList, attachmentList, productList);
                }
            };
            List<String> list = new ArrayList<>();
            // Only entries with a non-empty absolute path are treated as local files to upload.
            for (int i = 0; i < attachmentList.size(); i++) {//上传本地已選擇的素材，收集素材路径
                if (!TextUtils.isEmpty(attachmentList.get(i).getAbsolutePath())) {
                    list.add(attachmentList.get(i).getAbsolutePath());
                    availableList.add(attachmentList.get(i));
                }
            }
            // When nothing local was chosen, no upload happens and the order is saved straight
            // away.
            if (list.size() > 0) {
                // In this branch editOrder is reached only from the callback above, after the
                // upload reports its URLs.
                new FQOSS(context, "正在上传媒体资源...", mCallBack).execute(list, 1);
            } else {
                editOrder(companyId, userId, id, custId, ownerAcc, status, signatureData, itemList, attachmentList, productList);
            }
        }
    }

    /**
     * Builds the saveOrder body from the checked fields, the attachments and the products. A null
     * itemList throws inside the try; that exception is only logged and nothing is sent.
     */
    public void editOrder(String compid, String userId, String id, String custId, String ownerAcc, int status, JSONObject signatureData, List<EditItemSecondV> itemList, List<AccessoryFile> attachmentList, List<OrderDetailsBeanResponse.Product> productList) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "saveOrder");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            // id is sent only when it is neither null nor empty, so a blank id produces a body
            // without it.
            if (id != null && !id.equals("")) {
                parameter.put("id", id);
            }
            parameter.put("custId", custId);
            parameter.put("ownerAcc", ownerAcc);
            parameter.put("status", status);
            parameter.put("businessFormData", signatureData);
            // The order total is the sum of each product's order money. For example, products of
            // 120.5 and 30 give 150.5; with no products the total stays 0.
            double money = 0;
            if (productList != null && productList.size() != 0) {
                for (OrderDetailsBeanResponse.Product product : productList) {
                    money += product.getOrderMoney();
                }
            }
            for (EditItemSecondV item : itemList) {
                // A field whose code is money always takes that computed total, replacing whatever
                // the form held. Every other field is sent under its own code with its value
                // unchanged.
                if ("money".equals(item.getFieldCode())) {
                    parameter.put(item.getFieldCode(), money);
                } else {
                    parameter.put(item.getFieldCode(), item.getFieldValue());
                }
            }
            // Each attachment becomes an object with fileName, fileUrl and fileSize. A null or
            // empty list leaves fileList out.
            if (attachmentList != null && attachmentList.size() != 0) {
                JSONArray array = new JSONArray();
                for (AccessoryFile file : attachmentList) {
                    JSONObject object = new JSONObject();
                    object.put("fileName", file.getName());
                    object.put("fileUrl", file.getUrl());
                    object.put("fileSize", file.getSize());
                    array.put(object);
                }
                parameter.put("fileList", array);
            }
            //订单明细
            parameter.put("productList", productList);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "editOrder", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Follows the same validate, upload and save order as editOrderPrepare, minus the product
     * check, and ends in editBusinessOpp. Hiding the keyboard casts context to BaseActivity.
     */
    public void editBusinessOppPrepare(String companyId, String userId, String id, List<EditItemSecondV> itemList, List<AccessoryFile> attachmentList) {
        ((BaseActivity) context).hideSoftInputWindow();
        //先检查非空字段
        if (!checkout(itemList, attachmentList)) {
            return;
        }
        if (attachmentList == null) {
            editBusinessOpp(companyId, userId, id, itemList, null);
        } else {
            List<AccessoryFile> availableList = new ArrayList<>();
            FQOSS.Callback mCallBack = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> map) {
                    // Same URL handling as the order save. The trailing separator is dropped, URLs
                    // are matched by index to the uploaded attachments, and an empty string ends
                    // the save without a request.
                    String urls = (String) map.get("resourceUrls");
                    if (urls.length() == 0) return;
                    String[] array = urls.substring(0, urls.length() - 1).split(",");
                    for (int i = 0; i < availableList.size() && i < array.length; i++) {
                        availableList.get(i).setUrl(FQUtils.oss_url + array[i]);
                    }
                    editBusinessOpp(companyId, userId, id, itemList, attachmentList);
                }
            };
            List<String> list = new ArrayList<>();
            // Only attachments with a non-empty local path are collected for upload.
            for (int i = 0; i < attachmentList.size(); i++) {//上传本地已選擇的素材，收集素材路径
                if (!TextUtils.isEmpty(attachmentList.get(i).getAbsolutePath())) {
                    list.add(attachmentList.get(i).getAbsolutePath());
                    availableList.add(attachmentList.get(i));
                }
            }
            // With no local files, the save is sent without any upload.
            if (list.size() > 0) {
                new FQOSS(context, "正在上传媒体资源...", mCallBack).execute(list, 1);
            } else {
                editBusinessOpp(companyId, userId, id, itemList, attachmentList);
            }
        }
    }

    /**
     * Unlike editOrder, id is always put. Every field value is sent unchanged with no money
     * override, and fileList is the attachment list object itself rather than a built array of
     * name, URL and size.
     */
    public void editBusinessOpp(String companyId, String userId, String id, List<EditItemSecondV> itemList, List<AccessoryFile> attachmentList) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "saveBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", companyId);
            parameter.put("userId", userId);
            parameter.put("id", id);
            for (EditItemSecondV item : itemList) {
                parameter.put(item.getFieldCode(), item.getFieldValue());
            }
            parameter.put("fileList", attachmentList);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "editBusinessOpp", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Validates a form before a save and shows a toast for the first problem found. Items are
     * checked in list order, each one first for its required flag and then for its regex, and the
     * first failure returns false. Effective and invalid dates are only remembered during the loop
     * and compared after it. itemList must not be null.
     */
    public boolean checkout(List<EditItemSecondV> itemList, List<AccessoryFile> attachmentList) {//非空、正则及日期检查
        String value1 = null, value2 = null;
        SimpleDateFormat dateFormat1 = null, dateFormat2 = null;
        for (EditItemSecondV item : itemList) {
            //非空
            if (item.getIsRequired() == 1) {
                // A required fileList field is judged by the attachment list, not by its own
                // value. A null or empty attachment list fails it.
                if ("fileList".equals(item.getFieldCode())) {
                    if (attachmentList == null || attachmentList.size() == 0) {
                        Utils_alert.showToast(context, item.getFieldName() + "必填！");
                        return false;
                    }
                } else {
                    // A String value counts as missing when empty or null. Other values, including
                    // null, fail only when null.
                    if (item.getFieldValue() instanceof String) {
                        if (TextUtils.isEmpty((String) item.getFieldValue())) {
                            Utils_alert.showToast(context, item.getFieldName() + "必填！");
                            return false;
                        }
                    } else {
                        if (item.getFieldValue() == null) {
                            Utils_alert.showToast(context, item.getFieldName() + "必填！");
                            return false;
                        }
                    }
                }
            }
            //正则
            if (!TextUtils.isEmpty(item.getRegex()) && item.getFieldValue() instanceof String && !TextUtils.isEmpty((String) item.getFieldValue())) {
                byte[] base64 = Base64.decode(item.getRegex());
                String regex = new String(base64);
                Utils.println("正则表达式：" + regex);
                // Pattern.compile throws on an invalid pattern, and nothing in checkout catches
                // that.
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher((String) item.getFieldValue());
                if (!matcher.matches()) {
                    Utils_alert.showToast(context, item.getFieldName() + "格式错误！");
                    return false;
                }
            }
            //订单：生效时间失效时间检查
            if ("effectiveDate".equals(item.getFieldCode())) {
                value1 = (String) item.getFieldValue();
                if (item.getDateType() == 1) {
                    dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                } else {
                    dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                }
            } else if ("invalidDate".equals(item.getFieldCode())) {
                value2 = (String) item.getFieldValue();
                if (item.getDateType() == 1) {
                    dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                } else {
                    dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
        }
        //订单：生效时间失效时间检查
        if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
            try {
                Date date1 = dateFormat1.parse(value1);
                Date date2 = dateFormat2.parse(value2);
                long num1 = date1.getTime();
                long num2 = date2.getTime();
                // Equal instants pass; only an effective time strictly later than the invalid time
                // fails. Each side is parsed with its own pattern, so a date-only value counts as
                // the start of that day when compared with a value that has a time.
                if (num1 > num2) {
                    Utils_alert.showToast(context, "生效日期不能大于失效日期");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The tag is chosen from status: 0 sends under revokeContract and 5 under invalidContract. Any
     * other status goes out with an empty tag, while the body still carries that status.
     */
    public void updateContract(String compid, String userId, String id, int status) {//更新合同状态
        try {
            JSONObject json = new JSONObject();
            json.put("action", "updateContract");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("status", status);
            json.put("data", parameter);
            String actionName = "";
            switch (status) {
                case 0:
                    actionName = "revokeContract";  //撤回
                    break;
                case 5:
                    actionName = "invalidContract";  //置为无效
                    break;
            }
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, actionName, json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Deletes by id with the dialog shown; the body has no other keys.
     */
    public void delContract(String compid, String userId, String id) { //删除合同
        try {
            JSONObject json = new JSONObject();
            json.put("action", "delContract");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "delContract", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Same status-to-tag mapping as updateContract: 0 gives revokeOrder, 5 gives invalidOrder, and
     * any other value gives an empty tag.
     */
    public void updateOrder(String compid, String userId, String id, int status) {//更新订单状态
        try {
            JSONObject json = new JSONObject();
            json.put("action", "updateOrder");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("status", status);
            json.put("data", parameter);
            String actionName = "";
            switch (status) {
                case 0:
                    actionName = "revokeOrder";
                    break;
                case 5:
                    actionName = "invalidOrder";  //置为无效
                    break;
            }
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, actionName, json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public void delOrder(String compid, String userId, String id) {//删除订单
        try {
            JSONObject json = new JSONObject();
            json.put("action", "delOrder");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "delOrder", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * isUpdate is sent as a boolean, unchanged.
     */
    public void winBusinessOpp(String compid, String userId, String id, boolean isUpdate, boolean isShowDialog, ICallBack iCallBack) {//赢单
        try {
            JSONObject json = new JSONObject();
            json.put("action", "winBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("isUpdate", isUpdate);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "winBusinessOpp", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * stageId and remark are sent unchanged, with the caller's dialog flag and ICallBack.
     */
    public void winChange(String compid, String userId, String id, String stageId, String remark, boolean isShowDialog, ICallBack iCallBack) {//赢单修改
        try {
            JSONObject json = new JSONObject();
            json.put("action", "winChange");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("stageId", stageId);
            parameter.put("remark", remark);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "winChange", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public void loseBusinessOpp(String compid, String userId, String id, String loseOrderId, boolean isShowDialog, ICallBack iCallBack) {//丢单
        try {
            JSONObject json = new JSONObject();
            json.put("action", "loseBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("loseOrderId", loseOrderId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "loseBusinessOpp", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The target stageId is sent as given; no check against the stages from findStageList happens
     * here.
     */
    public void changeBusinessOppStage(String compid, String userId, String id, String stageId, boolean isShowDialog, ICallBack iCallBack) {//商机阶段变更
        try {
            JSONObject json = new JSONObject();
            json.put("action", "changeBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("stageId", stageId);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "changeBusinessOppStage", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * reasonVoid is sent without an empty check, unlike the comment in publishComment.
     */
    public void cancelBusinessOpp(String compid, String userId, String id, String reasonVoid) {//作废
        try {
            JSONObject json = new JSONObject();
            json.put("action", "voidBusiness");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("id", id);
            parameter.put("reasonVoid", reasonVoid);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "cancelBusinessOpp", json, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * isMajor is sent as an int, unchanged.
     */
    public void updateCustomerMajor(String compid, String userId, String custId, int isMajor, boolean isShowDialog, ICallBack iCallBack) {//更新是否为重要客户
        try {
            JSONObject json = new JSONObject();
            json.put("action", "updateCustMajor");
            JSONObject parameter = new JSONObject();
            parameter.put("compid", compid);
            parameter.put("userId", userId);
            parameter.put("custId", custId);
            parameter.put("isMajor", isMajor);
            json.put("data", parameter);
            callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "updateCustMajor", json, isShowDialog, iCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


    /**
     * custIds is passed as one string, exactly as the caller built it. No try block wraps this
     * builder.
     */
    public void removeCustomer(String compid, String userId, String custIds) { //移除客户
        JSONObject json = new JSONObject();
        json.put("action", "removeCust");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("custIds", custIds);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "removeCust", json, true);
    }

    /**
     * authType and authStatus are sent under the keys type and status.
     */
    public void saveAuthInfo(String compid, String userId, String id, int authType, int authStatus, String remark) {
        JSONObject json = new JSONObject();
        json.put("action", "saveAuthCenterInfo");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("id", id);
        parameter.put("type", authType);
        parameter.put("status", authStatus);
        parameter.put("remark", remark);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "saveAuthInfo", json, true);
    }

    public void findContractTreeList(String companyId, String userId, String custId) {//可用合同列表
        JSONObject json = new JSONObject();
        json.put("action", "findContractTreeList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "contractTreeList", json, true);
    }

    /**
     * An empty comment stops with a toast before anything else, so the keyboard is hidden only
     * once the comment passes. The text is sent under revComment.
     */
    public void publishComment(String compid, String userId, String custId, String comment) {
        if (TextUtils.isEmpty(comment)) {
            Utils_alert.showToast(context, "请先填写点评");
            return;
        }
        ((BaseActivity) context).hideSoftInputWindow();
        JSONObject json = new JSONObject();
        json.put("action", "saveReview");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", compid);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        parameter.put("revComment", comment);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "publishComment", json, true);
    }

    public void findStageList(String companyId, String userId) { //获取商机所能变动的阶段
        JSONObject json = new JSONObject();
        json.put("action", "findStageList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findStageList", json, true);
    }

    /**
     * Same request as the two-argument form, with the dialog shown and the caller's ICallBack
     * passed along.
     */
    public void findStageList(String companyId, String userId, ICallBack iCallBack) { //获取商机所能变动的阶段，带回调
        JSONObject json = new JSONObject();
        json.put("action", "findStageList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findStageList", json, true, iCallBack);
    }

    public void findProductList(String companyId, String userId) { //查询所有的CRM产品列表
        JSONObject json = new JSONObject();
        json.put("action", "findProductList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findProductList", json, true);
    }

    public void findCustomerPortraitList(String companyId, String userId, String custId) {
        JSONObject json = new JSONObject();
        json.put("action", "findCustomerPortraitList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findCustomerPortraitList", json, true);
    }

    /**
     * The action getCustomerPortraitList differs from the tag findCompanyPortraitList. Only compid
     * and userId are sent.
     */
    public void findCompanyPortraitList(String companyId, String userId) {
        JSONObject json = new JSONObject();
        json.put("action", "getCustomerPortraitList");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "findCompanyPortraitList", json, true);
    }

    /**
     * custPortraitIds is one string built by the caller and sent with the customer's id.
     */
    public void saveCustomerPortrait(String companyId, String userId, String custId, String custPortraitIds) {
        JSONObject json = new JSONObject();
        json.put("action", "saveCustomerPortrait");
        JSONObject parameter = new JSONObject();
        parameter.put("compid", companyId);
        parameter.put("userId", userId);
        parameter.put("custId", custId);
        parameter.put("custPortraitIds", custPortraitIds);
        json.put("data", parameter);
        callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2_2, "saveCustomerPortrait", json, true);
    }

}
