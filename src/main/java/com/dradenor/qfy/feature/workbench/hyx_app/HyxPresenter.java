/*
 * Builds JSON requests for a customer-management workbench and hands each one to the inherited
 * callNetworkLibrary. Every request method puts an "action" string and a nested "data" object,
 * then calls callNetworkLibrary(4, BUSINESS_APPLICATION_URL_2, tag, json, flag). The tag string is
 * what separates requests that share an action, such as get_thread under "saleProcess" and under
 * "saleStateOptions". Several methods check their input first; on failure they show a toast and
 * return without sending anything. Methods that take search text hide the soft keyboard by casting
 * the shared context to BaseActivity. Saving a follow-up record with pictures takes two steps:
 * editOrNewDownRecordJudge uploads the pictures through FQOSS, then calls editOrNewDownRecord.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Presenter with no fields of its own. It uses only the view and context held by BasePresenter.
 * Each method sends at most one request, except editOrNewDownRecordJudge, which runs an upload
 * before its request.
 */
public class HyxPresenter extends BasePresenter {

    public HyxPresenter(IBaseView view, Context context) {
        // The context passed here is later cast to BaseActivity by the search and comment methods
        // so they can hide the keyboard. A context of any other type makes those calls throw
        // ClassCastException.
        super(view, context);
    }

    /**
     * 获取客户排序规则
     *
     * @param type 1 我的客户    2 公海客户
     */
    public void getSortAttribute(int type) {
        // Only the type code is sent (1 or 2, as the Javadoc says). No company or user id is
        // added, unlike getFilterItems.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_sort_code");

        JSONObject dataObject = new JSONObject();
        dataObject.put("type", type);
        jsonObject.put("data", dataObject);
        // The response arrives under the tag "sortAttribute". The final flag is false here, as it
        // is for getFilterItems, getSaleProcess, getSalesOrder and getResourceGroup. Every other
        // call in this class passes true.
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "sortAttribute", jsonObject, false);
    }

    /**
     * 获取客户筛选条件
     *
     * @param type 1 我的客户    2 公海客户
     */
    public void getFilterItems(String compId, String userId, int type) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_search_item");

        JSONObject dataObject = new JSONObject();
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("type", type);
        jsonObject.put("data", dataObject);
        // Uses the same type codes as getSortAttribute. The response is tagged "filterItems".
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "filterItems", jsonObject, false);
    }

    /**
     * 下跟进记录客户过滤范围类型
     */
    public void getDownRecordCusType(String compId) {
        JSONObject jsonObject = new JSONObject();

        // getCustomerTypeOptions sends this same get_cs_type action with the same compid-only
        // data. Only the tag ("downRecordCusTypes" here) and nothing else tells the two responses
        // apart.
        jsonObject.put("action", "get_cs_type");

        JSONObject dataObject = new JSONObject();
        dataObject.put("compid", compId);
        jsonObject.put("data", dataObject);
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "downRecordCusTypes", jsonObject, true);
    }

    /**
     * 销售进程
     */
    public void getSaleProcess(String compId) {
        JSONObject jsonObject = new JSONObject();

        // getSaleStateOptions sends this same get_thread action. The two calls differ only in tag
        // and in the final flag, which is false here and true there.
        jsonObject.put("action", "get_thread");

        JSONObject dataObject = new JSONObject();
        dataObject.put("compid", compId);
        jsonObject.put("data", dataObject);
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "saleProcess", jsonObject, false);
    }

    /**
     * 客户列表
     *
     * @param type        1 我的客户    2 公海客户
     * @param sortCode    排序规则编码
     * @param sortType    排序类型 0 降序  1 升序
     * @param searchItems 筛选条件
     * @param page        页数
     */
    public void getCustomerList(String compId, String userId, int type, String sortCode, int sortType, List<HyxSearchItem> searchItems, int page) {
        // Sends the raw sort code and sort direction (0 or 1) unchanged. getDownRecordList, by
        // contrast, turns them into a single order number.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_qfy_customer");

        JSONObject dataObject = new JSONObject();
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("type", type);
        dataObject.put("sortCode", sortCode);
        dataObject.put("sortType", sortType);
        // The whole searchItems list is placed into data as one value, without null filtering or
        // key mapping. getDownRecordList and getCallRecordList instead spread each item into its
        // own server key.
        dataObject.put("searchItems", searchItems);

        dataObject.put("page", page);
        jsonObject.put("data", dataObject);
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerList", jsonObject, true);
    }

    /**
     * 联系人列表
     *
     * @param customerId 客户id
     * @param queryType  搜索类型
     * @param queryText  搜索内容
     * @param page       页数
     */
    public void getContactsList(String customerId, String compId, String userId, String queryType, String queryText, int page) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_toucher");

        JSONObject dataObject = new JSONObject();

        // A null or empty customerId becomes the string "0". The customerid key is therefore
        // always present; for example, a null id sends "customerid":"0".
        if (!TextUtils.isEmpty(customerId)) {
            dataObject.put("customerid", customerId);
        } else {
            dataObject.put("customerid", "0");
        }

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        // Turns the visible search label into a numeric code: 联系人 gives 0, 客户名称 gives 1, 联系电话
        // gives 2. A null label, or any other label, leaves queryType out of the data.
        if (queryType != null) {
            switch (queryType) {
                case "联系人":
                    dataObject.put("queryType", 0);
                    break;
                case "客户名称":
                    dataObject.put("queryType", 1);
                    break;
                case "联系电话":
                    dataObject.put("queryType", 2);
                    break;
            }
        }

        // A null queryText means a plain list load, so no queryText key is added. An empty string
        // means the user searched with an empty box: a toast is shown and the method returns
        // before sending. The partly built data object is then discarded.
        if (queryText != null) {
            if ("".equals(queryText)) {
                Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
                return;
            } else {
                ((BaseActivity) context).hideSoftInputWindow();

                // Reached only for non-empty text. The keyboard is hidden before the text is
                // added, so the context must be a BaseActivity here.
                dataObject.put("queryText", queryText);
            }
        }

        dataObject.put("page", page);
        jsonObject.put("data", dataObject);

        // The final page value is added after the search check. A rejected empty search therefore
        // never sends a page request either.
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "contactsList", jsonObject, true);
    }

    /**
     * 下跟进记录列表
     *
     * @param sortType    排序类型
     * @param sortCode    排序编码  2  下次跟进时间   3  最后跟进时间
     * @param searchItems 筛选条件
     * @param queryText   搜索内容
     * @param page        页数
     */
    public void getDownRecordList(String compId, String userId, int page, int sortType, String sortCode, List<HyxSearchItem> searchItems, String queryType, String queryText) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_gjjl");

        JSONObject dataObject = new JSONObject();


        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        // The page number is sent as given. Nothing here checks its range.
        dataObject.put("page", page);

        // Folds sort direction and sort code into one "order" value. Direction 0 with code "2"
        // gives 0 and with code "3" gives 2. Direction 1 with code "2" gives 1 and with code "3"
        // gives 3. For example, ascending last-follow time (sortType 1, sortCode "3") sends order
        // 3. Any other direction or code sends no order key.
        if (sortType == 0) {
            if ("2".equals(sortCode)) {
                //下次跟进时间 降序
                dataObject.put("order", 0);
            } else if ("3".equals(sortCode)) {
                //最后跟进时间 降序
                dataObject.put("order", 2);
            }
        } else if (sortType == 1) {
            if ("2".equals(sortCode)) {
                //下次跟进时间 升序
                dataObject.put("order", 1);
            } else if ("3".equals(sortCode)) {
                //最后跟进时间 升序
                dataObject.put("order", 3);
            }
        }

        // Spreads each filter item into its own server key by item code, for example cusState
        // becomes sale_status and saleProcess becomes sale_jc. Items with a null value are
        // skipped. Codes not listed here are ignored. Each item code must be non-null, because
        // switching on a null String throws NullPointerException.
        if (searchItems != null && searchItems.size() != 0) {
            for (int i = 0; i < searchItems.size(); i++) {
                switch (searchItems.get(i).getItemCode()) {
                    case "ownerAcc":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("ownerid", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "cusState":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("sale_status", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "cusType":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("type_cs", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "effectiveness":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("effectiveness", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "saleProcess":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("sale_jc", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "lastFollowTime":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("time_near", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "followPeople":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("faccs", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "nextFollowTime":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("time_next", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "nextContactsWay":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("followType", searchItems.get(i).getItemValue());
                        }
                        break;
                }
            }
        }

        // Here the search label becomes a string key (linkName, company, custName, phone), not the
        // numeric codes used by getContactsList. An unknown or null label adds no queryType.
        if (queryType != null) {
            switch (queryType) {
                case "联系人":
                    dataObject.put("queryType", "linkName");
                    break;
                case "单位名称":
                    dataObject.put("queryType", "company");
                    break;
                case "客户名称":
                    dataObject.put("queryType", "custName");
                    break;
                case "联系电话":
                    dataObject.put("queryType", "phone");
                    break;
            }
        }

        // The empty-text rule is the same as in getContactsList: null means no search, an empty
        // string shows a toast and stops. The filters and order built above are discarded on that
        // return.
        if (queryText != null) {
            if ("".equals(queryText)) {
                Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
                return;
            } else {
                ((BaseActivity) context).hideSoftInputWindow();

                dataObject.put("queryText", queryText);
            }
        }

        // Unlike getContactsList, there is no separate page step here. The page was added before
        // the sort and filter keys.
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "downRecordList", jsonObject, true);
    }

    /**
     * 查找附近客户列表
     *
     * @param type        1 我的客户    2 公海客户
     * @param latitude    纬度
     * @param longitude   经度
     * @param radius      半径
     * @param searchItems 筛选条件
     */
    public void getNearCustomerList(String compId, String userId, int type, double latitude, double longitude, int radius, List<HyxSearchItem> searchItems) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_near_customer");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("type", type);
        // Latitude and longitude are sent as doubles under lat and lon, with no range check.
        dataObject.put("lat", latitude);
        dataObject.put("lon", longitude);
        // The radius goes out under the key "raidus" exactly as spelled. The server reads the
        // value under that key, so renaming it would change the request.
        dataObject.put("raidus", radius);
        dataObject.put("searchItems", searchItems);
        jsonObject.put("data", dataObject);

        // searchItems is attached as one list value, as in getCustomerList. The response is tagged
        // "nearCustomerList".
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "nearCustomerList", jsonObject, true);
    }

    /**
     * 客户去重
     */
    public void customerRemoveDuplication(String compId, String userId, String queryType, String queryText) {
        // This check treats null and empty text alike. Both show the missing-key toast and return
        // before any JSON is built. In getContactsList, by contrast, null text simply means no
        // search.
        if (TextUtils.isEmpty(queryText)) {
            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
            return;
        }

        ((BaseActivity) context).hideSoftInputWindow();

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_customer_check");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        // The user id goes under the camel-case key "userId" here, while most requests in this
        // class use "userid". Each request keeps the spelling it already has.
        dataObject.put("userId", userId);

        // queryType must be non-null; switching on a null String throws NullPointerException. The
        // codes differ from getContactsList: here 客户名称 is 0, 联系人 1, 联系电话 2, 单位名称 3 and 关键字 4. Any
        // other label sends no queryType.
        switch (queryType) {
            case "客户名称":
                dataObject.put("queryType", 0);
                break;
            case "联系人":
                dataObject.put("queryType", 1);
                break;
            case "联系电话":
                dataObject.put("queryType", 2);
                break;
            case "单位名称":
                dataObject.put("queryType", 3);
                break;
            case "关键字":
                dataObject.put("queryType", 4);
                break;
        }

        dataObject.put("queryText", queryText);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "cusRemoveDup", jsonObject, true);
    }

    /**
     * 通话记录列表
     *
     * @param page        页数
     * @param queryType   搜索类型
     * @param queryText   搜索内容
     * @param searchItems 筛选条件
     */
    public void getCallRecordList(String compId, String userId, int page, String queryType, String queryText, List<HyxSearchItem> searchItems) {
        JSONObject jsonObject = new JSONObject();

        // This is the same get_log_call action that getCustomerCallRecordList sends. That method
        // adds customerid and showType and uses its own tag.
        jsonObject.put("action", "get_log_call");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("page", page);

        // The label here is 联系号码, not the 联系电话 used elsewhere. 客户名称 gives 1, 单位名称 2 and 联系号码 3;
        // any other label adds nothing.
        if (queryType != null) {
            switch (queryType) {
                case "客户名称":
                    dataObject.put("queryType", 1);
                    break;
                case "单位名称":
                    dataObject.put("queryType", 2);
                    break;
                case "联系号码":
                    dataObject.put("queryType", 3);
                    break;
            }
        }

        // Spreads filter items into server keys. ownerAcc becomes inputAccs and cusState becomes
        // custState. For cusState, callType and callDate, a value of "-1" is treated like a null
        // value and the key is left out. Item codes must be non-null for the switch.
        if (searchItems != null && searchItems.size() != 0) {
            for (int i = 0; i < searchItems.size(); i++) {
                switch (searchItems.get(i).getItemCode()) {
                    case "ownerAcc":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("inputAccs", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "cusState":
                        if (searchItems.get(i).getItemValue() != null && !"-1".equals(searchItems.get(i).getItemValue())) {
                            dataObject.put("custState", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "saleProcess":
                        if (searchItems.get(i).getItemValue() != null) {
                            dataObject.put("sale_jc", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "callType":
                        if (searchItems.get(i).getItemValue() != null && !"-1".equals(searchItems.get(i).getItemValue())) {
                            dataObject.put("callType", searchItems.get(i).getItemValue());
                        }
                        break;
                    case "callDate":
                        if (searchItems.get(i).getItemValue() != null && !"-1".equals(searchItems.get(i).getItemValue())) {
                            // The callDate value is converted with String.valueOf and split on a
                            // comma: the first part becomes beginDate and the second endDate. For
                            // example, "A,B" sends beginDate A and endDate B. The value must
                            // contain a comma, otherwise dates[1] throws
                            // ArrayIndexOutOfBoundsException.
                            String[] dates = String.valueOf(searchItems.get(i).getItemValue()).split(",");

                            dataObject.put("beginDate", dates[0]);
                            dataObject.put("endDate", dates[1]);
                        }
                        break;
                }
            }
        }

        // Same null-versus-empty rule for queryText as the other list searches. The filters have
        // already been built when an empty string stops the request.
        if (queryText != null) {
            if ("".equals(queryText)) {
                Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
                return;
            } else {
                ((BaseActivity) context).hideSoftInputWindow();
                dataObject.put("queryText", queryText);
            }
        }

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "callRecordList", jsonObject, true);
    }

    /**
     * 销售订单列表
     *
     * @param page 页数
     * @param type 订单类型的标志，1==今日订单列表，2==下属人员订单列表，3==下属部门订单列表
     */
    public void getSalesOrder(String compId, String userId, int page, int type) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_order_sale");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("page", page);
        // The type is passed straight through (1, 2 or 3 per the Javadoc). The final flag is false
        // for this request.
        dataObject.put("type", type);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "salesOrder", jsonObject, false);
    }

    /**
     * 请求图表数据
     *
     * @param dataType  今日数据  personToday  个人历史 personHistory   部门今日 groupToday   部门历史 groupHistory
     * @param fromDate  开始日期 yyyy.MM.dd
     * @param toDate    结束日期 yyyy.MM.dd
     */
    public void getSaData(String dataType, String compId, String userId, String groupId, String fromDate, String toDate) {
        // The action is not set up front. The switch below picks it from dataType, so an
        // unrecognised dataType sends a request with data but no action. A null dataType makes the
        // switch throw NullPointerException.
        JSONObject jsonObject = new JSONObject();

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        switch (dataType) {
            case "personHistory"://个人图表项
                jsonObject.put("action", "get_history_count");
                //历史数据 开始时间和结束时间
                try {
                    // Each date is parsed in dotted year.month.day form and rewritten with
                    // hyphens. A ParseException is caught and printed. If fromDate fails, neither
                    // date key is added; if only toDate fails, fromDateStr is sent without
                    // toDateStr.
                    dataObject.put("fromDateStr", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy.MM.dd").parse(fromDate)));
                    dataObject.put("toDateStr", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy.MM.dd").parse(toDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case "personToday"://今日数据
                jsonObject.put("action", "get_today_count");
                break;
            case "groupHistory"://部门历史
                jsonObject.put("action", "get_group_history_count");
                // Only the two group variants add groupId. The person variants send compid and
                // userid alone.
                dataObject.put("groupId", groupId);
                //历史数据 开始时间和结束时间
                try {
                    // Same date conversion and failure behaviour as the personHistory branch,
                    // applied to the group history request.
                    dataObject.put("fromDateStr", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy.MM.dd").parse(fromDate)));
                    dataObject.put("toDateStr", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy.MM.dd").parse(toDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "groupToday"://部门今日
                // The today variants send no date keys at all. The server works from its own
                // notion of the current day.
                jsonObject.put("action", "get_group_today_count");
                dataObject.put("groupId", groupId);
                break;
        }

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "saData", jsonObject, true);
    }

    /**
     * 设置重点客户
     *
     * @param compId     公司id
     * @param customerId 客户id
     * @param isMajor    是否为重点客户
     */
    public void setMajorCustomer(String compId, String customerId, boolean isMajor) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "edit_cust_major");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("customerid", customerId);
        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        dataObject.put("isMajor", isMajor ? 1 : 0);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "setMajorCustomer", jsonObject, true);
    }

    /**
     * 客户推入公海
     *
     * @param customerId 客户id
     * @param compId     公司id
     */
    public void pushHighSeas(String customerId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        // Needs the customer, company and user ids; no other data goes with this action.
        jsonObject.put("action", "join_public");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "pushHighSeas", jsonObject, true);
    }

    /**
     * 沉睡活跃
     *
     * @param customerId 客户id
     * @param compId     公司id
     */
    public void wakeUp(String customerId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        // Built the same way as pushHighSeas; only the action and the tag "wakeUp" differ.
        jsonObject.put("action", "change_to_weekup");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "wakeUp", jsonObject, true);
    }

    /**
     * 变失联
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param losingId   失联原因id
     */
    public void toLapsed(String customerId, String compId, String userId, String losingId, String losingRemark) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "change_to_losing");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // losingId and losingRemark are sent as given, including null, with no check.
        // getLapsedReason fetches the list of reasons under a separate tag.
        dataObject.put("losingId", losingId);
        dataObject.put("losingRemark", losingRemark);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "toLapsed", jsonObject, true);
    }

    /**
     * 失联原因列表
     *
     * @param compId 公司id
     */
    public void getLapsedReason(String compId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_losing_list");

        JSONObject dataObject = new JSONObject();

        // Only the company id is sent. The response comes back under "lapsedReason".
        dataObject.put("compid", compId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "lapsedReason", jsonObject, true);
    }

    /**
     * 标注、取消标注
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param isSign     是否标注
     */
    public void signOrCancelSign(String customerId, String compId, String userId, boolean isSign) {
        JSONObject jsonObject = new JSONObject();

        // One flag chooses both the action and the tag. true sends change_to_sign tagged "sign";
        // false sends change_to_unsign tagged "cancelSign".
        jsonObject.put("action", isSign ? "change_to_sign" : "change_to_unsign");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, isSign ? "sign" : "cancelSign", jsonObject, true);
    }

    /**
     * 共享、取消共享
     *
     * @param ids        操作的id字符串（多个id之间用#分隔，例如：2#3#4#5）
     * @param compId     公司id
     * @param commonAcc  被分配人账号(取消共享时，传空)
     * @param commonName 被分配人名称(取消共享时，传空)
     * @param moduleId   模块id
     */
    public void commonOrCancelCommon(String ids, String compId, String userId, String commonAcc, String commonName, String moduleId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "set_common_owner");

        JSONObject dataObject = new JSONObject();

        // ids is one '#'-joined string such as "2#3#4". It is sent unsplit, so one call acts on
        // several records.
        dataObject.put("ids", ids);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("commonAcc", commonAcc);
        dataObject.put("commonName", commonName);
        dataObject.put("moduleId", moduleId);

        jsonObject.put("data", dataObject);

        // The action is set_common_owner either way. Only the tag changes: a non-empty commonAcc
        // gives "common", and a null or empty one gives "cancelCommon". commonName plays no part
        // in choosing the tag.
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, !TextUtils.isEmpty(commonAcc) ? "common" : "cancelCommon", jsonObject, true);
    }

    /**
     * 设置为勿扰
     *
     * @param customerId 客户id
     * @param compId     公司id
     */
    public void toQuiet(String customerId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "change_to_silent");

        JSONObject dataObject = new JSONObject();

        // Same id layout as pushHighSeas and wakeUp, sent under change_to_silent.
        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "toQuiet", jsonObject, true);
    }

    /**
     * 搜索客户
     *
     * @param compId      公司id
     * @param userId      用户id
     * @param searchType  搜索类型
     * @param searchValue 搜索关键字
     */
    public void searchCustomer(String compId, String userId, String searchType, String searchValue, String listType) {
        // Null and empty search text both stop here with a toast, before any JSON exists.
        // Otherwise the keyboard is hidden right away, which again needs a BaseActivity context.
        if (TextUtils.isEmpty(searchValue)) {
            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
            return;
        } else {
            ((BaseActivity) context).hideSoftInputWindow();
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "search_qfy_customer");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);

        // searchType must be non-null. 客户名称 gives 1; 联系人 and 单位名称 share 2; 联系电话 gives 3. Any other
        // label sends no searchType.
        switch (searchType) {
            case "客户名称":
                dataObject.put("searchType", 1);
                break;
            case "联系人":
            case "单位名称":
                dataObject.put("searchType", 2);
                break;
            case "联系电话":
                dataObject.put("searchType", 3);
                break;
        }

        dataObject.put("searchValue", searchValue);

        // listType must be non-null, since equals is called on it. "customerList" sends type 1 and
        // "resourceList" sends type 4; any other value sends no type key.
        if (listType.equals("customerList")) {
            dataObject.put("type", 1);
        } else if (listType.equals("resourceList")) {
            dataObject.put("type", 4);
        }

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "searchCustomer", jsonObject, true);
    }

    /**
     * 根据客户id请求该客户的下跟进记录列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     * @param page       页数
     */
    public void getCustomerDownRecordList(String customerId, String compId, String userId, int page) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_cst_gjjl");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // The page number is passed through unchanged for this one customer's follow-up list.
        dataObject.put("page", page);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerDownRecordList", jsonObject, true);
    }

    /**
     * 获取该客户的通话记录列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     * @param showType   显示类别（0：仅显示当前客户通话记录；1：显示关联客户通话记录）
     * @param page       页数
     */
    public void getCustomerCallRecordList(String customerId, String compId, String userId, int page, int showType) {
        JSONObject jsonObject = new JSONObject();

        // Reuses get_log_call from getCallRecordList. Adding customerid and showType narrows it to
        // one customer, and the tag "customerCallRecordList" keeps the responses apart.
        jsonObject.put("action", "get_log_call");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("page", page);
        // Per the Javadoc, showType 0 limits results to this customer and 1 includes related
        // customers. The value is sent unchecked.
        dataObject.put("showType", showType);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerCallRecordList", jsonObject, true);
    }

    /**
     * 获取点评列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     * @param showType   显示类别（0：仅显示当前客户点评；1：显示关联客户点评）
     * @param page       页数
     */
    public void getCustomerCommentList(String customerId, String compId, String userId, int showType, int page) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_dp");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // Same showType meaning as the call-record list. Here it is placed before the page number.
        dataObject.put("showType", showType);
        dataObject.put("page", page);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerCommentList", jsonObject, true);
    }

    /**
     * 获取服务记录列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     * @param page       页数
     */
    public void getCustomerServiceRecordList(String customerId, String compId, String userId, int page) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_fwhf");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // A paged list for one customer, with the same id layout as the follow-up list.
        dataObject.put("page", page);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerServiceRecordList", jsonObject, true);
    }

    /**
     * 获取聊天记录列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     */
    public void getCustomerChatRecordList(String customerId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_ltjl_lxrlb");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        // No page is sent, so the server returns the chat sessions in one response.
        dataObject.put("userid", userId);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerChatRecordList", jsonObject, true);
    }

    /**
     * 获取操作日志列表
     *
     * @param customerId 客户id
     * @param compId     公司id
     * @param userId     用户id
     * @param page       页数
     */
    public void getCustomerLogList(String customerId, String compId, String userId, Object page) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_log_data");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // page is an Object and is put into data exactly as given, so its JSON type depends on
        // what the caller passes.
        dataObject.put("page", page);

        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerLogList", jsonObject, true);
    }

    /**
     * 获取客户详情
     */
    public void getTheCustomerDetails(String compId, String customerId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_customer_info");

        JSONObject dataObject = new JSONObject();

        // Only company and customer ids are sent; no user id goes with this request.
        dataObject.put("compid", compId);
        dataObject.put("customerid", customerId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theCustomerDetails", jsonObject, true);
    }

    /**
     * 获取联系人的详情
     */
    public void getTheContactsDetails(String toucherId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_toucher_info");

        JSONObject dataObject = new JSONObject();

        // The contact id goes under the key "toucherid" with the company and user ids.
        dataObject.put("toucherid", toucherId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theContactsDetails", jsonObject, true);
    }

    /**
     * 获取下跟进记录详情
     */
    public void getTheDownRecordDetails(String gjjlId, String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_gjjl_info");

        JSONObject dataObject = new JSONObject();

        // The record id goes under "gjjlid", matching the get_gjjl_info action.
        dataObject.put("gjjlid", gjjlId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theDownRecordDetails", jsonObject, true);
    }

    /**
     * 获取通话记录详情
     */
    public void getTheCallRecordDetails(String customerId, String compId, String userId, String id) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_log_call_detail");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        // This detail request, like the comment and service-record detail requests below, sends
        // the user under "userId". The list requests send it under "userid".
        dataObject.put("userId", userId);
        dataObject.put("id", id);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theCallRecordDetails", jsonObject, true);
    }

    /**
     * 获取点评详情
     */
    public void getTheCommentDetails(String compId, String userId, String reviewId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_dp_detail");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userId", userId);
        // Only the review id picks the comment; no customer id is sent.
        dataObject.put("reviewId", reviewId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theCommentDetails", jsonObject, true);
    }

    /**
     * 获取服务记录详情
     */
    public void getTheServiceRecordDetails(String customerId, String compId, String userId, String fwhfId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_fwhf_info");

        JSONObject dataObject = new JSONObject();

        dataObject.put("customerid", customerId);
        dataObject.put("compid", compId);
        dataObject.put("userId", userId);
        // Both the customer id and the record id (fwhfId) are sent.
        dataObject.put("fwhfId", fwhfId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theServiceRecordDetails", jsonObject, true);
    }

    /**
     * 获取聊天记录详情
     */
    public void getTheChatRecordDetails(String sessionId, String compId, String userId, long msgLongTime) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_ltjl");

        JSONObject dataObject = new JSONObject();

        dataObject.put("sessionId", sessionId);
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // -1 marks "no timestamp": the msgLongTime key is left out instead of sending -1. Any
        // other value, including 0, is sent.
        if (msgLongTime != -1) {
            dataObject.put("msgLongTime", msgLongTime);
        }
        // path is always 0 for this request.
        dataObject.put("path", 0);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "theChatRecordDetails", jsonObject, true);
    }

    /**
     * 获取编辑客户所需字段
     *
     * @param custId 客户id
     * @param type   操作类型	type=1,客服页进入，必传custId	type=2,下跟进记录页进入，不用传custId 	type=3，新建客户页进入
     */
    public void getCustomerFields(String compId, String userId, String custId, int type) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_qfy_form_field");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // custId is sent even when the Javadoc says type 2 does not need it, so it may be null or
        // empty in that case.
        dataObject.put("custId", custId);
        dataObject.put("type", type);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerFields", jsonObject, true);
    }

    /**
     * 获取自定义字段下拉选项
     *
     * @param fieldCode 字段编码
     */
    public void getCustomerFieldOptions(String compId, String userId, String fieldCode) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_field_options");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // Requests the options of a single field, identified by its field code.
        dataObject.put("fieldCode", fieldCode);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerFieldOptions", jsonObject, true);
    }

    /**
     * 获取所属公海请求
     */
    public void getResourceGroup(String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_res_group_json");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        // The final flag is false here, as for the other false-flag calls listed at
        // getSortAttribute.
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "resGroups", jsonObject, false);
    }

    /**
     * 修改或者新增客户
     *
     * @param custId 客户ID，新建时传0
     * @param type   操作类型	type=1,客服页进入，必传custId	type=2,下跟进记录页进入，不用传custId 	type=3，新建客户页进入
     */
    public void editCustomer(String compId, String userId, String custId, List<CustomerField> fields, int type) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "edit_qfy_customer");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("custId", custId);
        dataObject.put("type", type);

        // Builds one JSON object per field, in list order. The loop stops at the first required
        // field left empty. An empty fields list sends an empty array; a null list throws
        // NullPointerException at fields.size().
        JSONArray jsonArray = new JSONArray();
        // Starts true and is set false only when a required field is empty. Once false, the loop
        // breaks and the method ends with the "required fields" toast instead of a request.
        boolean isTure = true;
        for (int i = 0; i < fields.size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("dataType", fields.get(i).getFieldType());
            jsonObject1.put("fieldCode", fields.get(i).getFieldCode());
            jsonObject1.put("fieldName", fields.get(i).getFieldName());

            // Phone checks apply only to non-empty values and run before the required check for
            // the same field. A bad number shows a toast and returns at once. If an earlier field
            // was required but empty, the loop has already stopped, so only the required-field
            // toast is shown.
            if ("mobilephone".equals(fields.get(i).getFieldCode()) && !TextUtils.isEmpty(fields.get(i).getOtherFieldValue()) && !Utils.check_callnum(fields.get(i).getOtherFieldValue())) {
                Utils_alert.showToast(context, "请输入正确的号码！");
                return;
            }

            if ("telphone".equals(fields.get(i).getFieldCode()) && !TextUtils.isEmpty(fields.get(i).getOtherFieldValue()) && !Utils.check_callnum(fields.get(i).getOtherFieldValue())) {
                Utils_alert.showToast(context, "请输入正确的号码！");
                return;
            }

            // Field types 4, 5 and 6 hold their value in the multiple-value array; a null or
            // zero-length array counts as missing. Every other type uses the string value, where
            // TextUtils.isEmpty treats null and "" as missing.
            if (fields.get(i).getIsRequired() == 1) {
                if (fields.get(i).getFieldType() == 4 || fields.get(i).getFieldType() == 6 || fields.get(i).getFieldType() == 5) {
                    if (fields.get(i).getMultipleFieldValue() == null || fields.get(i).getMultipleFieldValue().length == 0) {
                        isTure = false;
                    }
                } else {
                    if (TextUtils.isEmpty(fields.get(i).getOtherFieldValue())) {
                        isTure = false;
                    }
                }
            }

            // Breaking here leaves jsonArray partly filled, but it is never sent, because isTure
            // is false.
            if (!isTure) {
                break;
            }

            // Multiple-value types are copied element by element into a JSONArray. A null array
            // leaves fieldValue out of the object, while an empty optional array sends an empty
            // JSONArray. Other types send the string value, which may be null.
            if (fields.get(i).getFieldType() == 4 || fields.get(i).getFieldType() == 6 || fields.get(i).getFieldType() == 5) {
                if (fields.get(i).getMultipleFieldValue() != null) {
                    JSONArray jsonArray1 = new JSONArray();

                    for (int j = 0; j < fields.get(i).getMultipleFieldValue().length; j++) {
                        jsonArray1.put(fields.get(i).getMultipleFieldValue()[j]);
                    }

                    jsonObject1.put("fieldValue", jsonArray1);
                }
            } else {
                jsonObject1.put("fieldValue", fields.get(i).getOtherFieldValue());
            }

            // isDefined and isRequired are copied back from the field so the server receives them
            // with each value.
            jsonObject1.put("isDefined", fields.get(i).getIsDefined());
            jsonObject1.put("isRequired", fields.get(i).getIsRequired());

            jsonArray.put(jsonObject1);
        }

        // Reached after the loop finishes or breaks. Only a fully valid list attaches "fields" and
        // sends under the tag "newOrEditCustomer".
        if (isTure) {
            dataObject.put("fields", jsonArray);
            jsonObject.put("data", dataObject);

            callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "newOrEditCustomer", jsonObject, true);
        } else {
            Utils_alert.showToast(context, "有必填项未完成");
        }
    }

    /**
     * 获取编辑联系人所需的自定义字段
     *
     * @param tscidId 操作类型	tscidId=0,新建联系人， tscidId	为选项卡id
     */
    public void getContactsFields(String compId, String userId, String tscidId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_toucher_info_defined");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // tscidId is sent as given; per the Javadoc, "0" asks for the fields of a new contact.
        dataObject.put("tscidId", tscidId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "contactsFields", jsonObject, true);
    }

    /**
     * 编辑或新建联系人
     *
     * @param rciId   联系人id
     * @param tscidId 选项卡id
     * @param isDefault 0 普通联系人，1默认联系人
     */
    public void editContacts(String compId, String userId, String rciId, String tscidId, List<ContactsField> fields, int isDefault) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "edit_toucher_defined");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("rciId", rciId);
        dataObject.put("tscidId", tscidId);

        // Each field's code becomes its own top-level key in data, with the field's display value
        // as the value. Unlike editCustomer, there is no nested array and no required-field check.
        for (int i = 0; i < fields.size(); i++) {
            dataObject.put(fields.get(i).getFieldCode(), fields.get(i).getShowValue());

            // The value is added to data before it is checked. On a failed check the method
            // returns, so the partly built data is discarded. Only non-empty values are checked:
            // email with Utils.isEmail, telphone and telphonebak with Utils.check_callnum.
            if ("email".equals(fields.get(i).getFieldCode()) && !TextUtils.isEmpty(fields.get(i).getShowValue()) && !Utils.isEmail(fields.get(i).getShowValue())) {
                Utils_alert.showToast(context, "邮箱格式不正确");
                return;
            }

            if ("telphone".equals(fields.get(i).getFieldCode()) && !TextUtils.isEmpty(fields.get(i).getShowValue()) && !Utils.check_callnum(fields.get(i).getShowValue())) {
                Utils_alert.showToast(context, "号码格式不正确");
                return;
            }

            if ("telphonebak".equals(fields.get(i).getFieldCode()) && !TextUtils.isEmpty(fields.get(i).getShowValue()) && !Utils.check_callnum(fields.get(i).getShowValue())) {
                Utils_alert.showToast(context, "号码格式不正确");
                return;
            }
        }

        // isDefault is added after all fields, as 0 for an ordinary contact or 1 for the default
        // contact.
        dataObject.put("isDefault", isDefault);

        jsonObject.put("data", dataObject);

        // The tag depends on rciId: a non-empty id gives "editContacts" and a null or empty one
        // gives "newContacts". The action is edit_toucher_defined either way.
        HyxPresenter.this.callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, !TextUtils.isEmpty(rciId) ? "editContacts" : "newContacts", jsonObject, true);
    }

    /**
     * 删除联系人
     *
     * @param targetId 联系人id  (多个联系人以#分隔)
     */
    public void deleteContacts(String compId, String userId, String targetId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "del_toucher");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // targetId may list several contacts joined with '#', such as "4#7". It is sent as one
        // string.
        dataObject.put("targetid", targetId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "deleteContacts", jsonObject, true);
    }

    /**
     * 获取行动标签
     */
    public void getActionTag(String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        // Only company and user ids are sent; the response is tagged "actionTags".
        jsonObject.put("action", "get_label");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "actionTags", jsonObject, true);
    }

    /**
     * 获取销售进程状态列表
     */
    public void getSaleStateOptions(String compId) {
        JSONObject jsonObject = new JSONObject();

        // Same action and data as getSaleProcess, but tagged "saleStateOptions" with the final
        // flag true.
        jsonObject.put("action", "get_thread");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "saleStateOptions", jsonObject, true);
    }

    /**
     * 获取客户类型列表
     */
    public void getCustomerTypeOptions(String compId) {
        JSONObject jsonObject = new JSONObject();

        // Same request as getDownRecordCusType, returned under the tag "customerTypeOptions".
        jsonObject.put("action", "get_cs_type");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "customerTypeOptions", jsonObject, true);
    }

    /**
     * 获取适用产品列表
     */
    public void getProductOptions(String compId) {
        JSONObject jsonObject = new JSONObject();

        // Only the company id is needed to list products.
        jsonObject.put("action", "get_pro");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "productOptions", jsonObject, true);
    }

    /**
     * 新建或编辑下跟进记录，有图片时先上传
     */
    public void editOrNewDownRecordJudge(final String companyId, final String userId, final NewDownRecordView newDownRecordView) {
        // With no selected pictures, the record is saved at once. Otherwise the save waits for the
        // upload callback, which is why the parameters are final: the anonymous callback uses them
        // after this method has returned.
        if (newDownRecordView.selpicarr == null || newDownRecordView.selpicarr.size() == 0) {
            editOrNewDownRecord(companyId, userId, newDownRecordView);
        } else {
            // The callback reads "osspath" from the upload result as a comma-separated list of
            // paths. If it is missing or empty, nothing further happens: no record is saved and no
            // message is shown.
            FQOSS.Callback callback = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> map) {
                    String oss_path = (String) map.get("osspath");
                    if (!TextUtils.isEmpty(oss_path)) {
                        Utils.println("osspath=======" + oss_path);

                        // Path i is paired with picture i, and only pictures with a matching path
                        // get a network URL. For example, three pictures with osspath "a,b" update
                        // only the first two. imgUrls is then oss_url+"a" and oss_url+"b" joined
                        // by a comma.
                        String oss_paths[] = oss_path.split(",");

                        String imgUrls = "";
                        for (int i = 0; i < newDownRecordView.selpicarr.size(); i++) {
                            if (i < oss_paths.length) {
                                newDownRecordView.selpicarr.get(i).setFile_net(FQUtils.oss_url + oss_paths[i]);
                                imgUrls += (FQUtils.oss_url + oss_paths[i] + ",");
                            }
                        }

                        // Each appended URL ends with a comma, so the last one is trimmed. If no
                        // URL was appended the string stays empty.
                        if (imgUrls.endsWith(",")) {
                            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
                        }

                        // The joined URLs are stored on the view so editOrNewDownRecord can send
                        // them as feedbackImg. This must happen before that call.
                        newDownRecordView.imgUrls = imgUrls;

                        editOrNewDownRecord(companyId, userId, newDownRecordView);
                    }
                }
            };

            // FQOSS gets the context and a progress message. execute is given the same
            // selected-picture list whose order the callback relies on.
            FQOSS fqoss = new FQOSS(context, "正在上传媒体资源...", callback);
            fqoss.execute(newDownRecordView.selpicarr);
        }
    }

    /**
     * 新建或编辑下跟进记录
     */
    public void editOrNewDownRecord(String compId, String userId, NewDownRecordView newDownRecordView) {
        // Checks run in a fixed order, and the first failure shows its own toast and stops. The
        // order is: content, customer, sale state, contact (when required), next-contact time set,
        // customer type, products, then next-contact time not in the past.
        if (TextUtils.isEmpty(newDownRecordView.et_content.getText().toString())) {
            Utils_alert.showToast(context, "请输入联系小记");
            return;
        }

        if (TextUtils.isEmpty(newDownRecordView.customerId)) {
            Utils_alert.showToast(context, "请选择关联客户");
            return;
        }

        if (TextUtils.isEmpty(newDownRecordView.saleState)) {
            Utils_alert.showToast(context, "请选择销售进程");
            return;
        }

        // A contact is required only when the selected company's HyxProdContType is "2". Otherwise
        // contactsId may be empty and is sent as is.
        if ("2".equals(FQUtils.selectedCompanyBeanResponse.getHyxProdContType())) {
            if (TextUtils.isEmpty(newDownRecordView.contactsId)) {
                Utils_alert.showToast(context, "请选择客户联系人");
                return;
            }
        }

        // nextContactsTime 0 means no time was chosen. It is compared with
        // System.currentTimeMillis further down, so it holds epoch milliseconds.
        if (newDownRecordView.nextContactsTime == 0) {
            Utils_alert.showToast(context, "请选择下次联系时间");
            return;
        }

        if (TextUtils.isEmpty(newDownRecordView.customerType)) {
            Utils_alert.showToast(context, "请选择客户类型");
            return;
        }

        if (TextUtils.isEmpty(newDownRecordView.productIds)) {
            Utils_alert.showToast(context, "请选择适用产品");
            return;
        }

        // A next-contact time earlier than now is rejected. A time equal to the current
        // millisecond passes.
        if (newDownRecordView.nextContactsTime < System.currentTimeMillis()) {
            Utils_alert.showToast(context, "下次联系时间不得早于当前时间");
            return;
        }

        JSONObject jsonObject = new JSONObject();

        // The getCustomer flag chooses both the action here (taoCust or saveCustFollow) and the
        // tag used when sending. The data layout is the same either way.
        if (newDownRecordView.getCustomer) {
            //领取客户   获取公海资源
            jsonObject.put("action", "taoCust");
        } else {
            //新建或编辑下跟进记录
            jsonObject.put("action", "saveCustFollow");
        }

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        dataObject.put("time", newDownRecordView.time);
        // The note is read again from the EditText, so the text sent is whatever the field holds
        // at this moment.
        dataObject.put("info", newDownRecordView.et_content.getText().toString());
        dataObject.put("customer_id", newDownRecordView.customerId);
        dataObject.put("toucher_id", newDownRecordView.contactsId);
        dataObject.put("level_sale", newDownRecordView.saleState);
        dataObject.put("time_next", newDownRecordView.nextContactsTime);
        dataObject.put("type_cs", newDownRecordView.customerType);
        dataObject.put("product_id", newDownRecordView.productIds);
        dataObject.put("type_nowt", newDownRecordView.currentContactsInfo);
        dataObject.put("type_nextt", newDownRecordView.nextContactsInfo);

        // Collects the ids of selected tags, each followed by '#', then drops the last '#'. For
        // example, selected ids 5 and 9 give "5#9". With no tag selected, or a null list, lbid is
        // left out.
        if (newDownRecordView.actionTagList != null) {
            StringBuilder lbid = new StringBuilder();

            for (int i = 0; i < newDownRecordView.actionTagList.size(); i++) {
                if (newDownRecordView.actionTagList.get(i).isSelected()) {
                    lbid.append(newDownRecordView.actionTagList.get(i).getLbid()).append("#");
                }
            }

            if (lbid.length() > 0) {
                dataObject.put("lbid", lbid.subSequence(0, lbid.length() - 1).toString());
            }
        }

        // imgUrls is whatever the view holds. After an upload it is the comma-joined URLs set by
        // the callback in editOrNewDownRecordJudge.
        dataObject.put("feedbackImg", newDownRecordView.imgUrls);

        dataObject.put("effectiveness", newDownRecordView.effectiveness);

        jsonObject.put("data", dataObject);

        //领取客户   获取公海资源
        String method = newDownRecordView.getCustomer ? "getCustomer" : "newOrEditDownRecord";

        // The tag mirrors the action choice: "getCustomer" for taoCust and "newOrEditDownRecord"
        // for saveCustFollow.
        HyxPresenter.this.callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, method, jsonObject, true);
    }

    /**
     * 发表评论
     */
    public void newComment(String userId, String customerId, String info) {
        // Empty or null text shows the please_input toast and sends nothing. Otherwise the
        // keyboard is hidden first. No company id goes with this request.
        if (!TextUtils.isEmpty(info)) {
            ((BaseActivity) context).hideSoftInputWindow();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("action", "add_dp");

            JSONObject dataObject = new JSONObject();

            dataObject.put("userid", userId);
            dataObject.put("customer_id", customerId);
            dataObject.put("info", info);
            jsonObject.put("data", dataObject);

            callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "newComment", jsonObject, true);
        } else {
            Utils_alert.showToast(context, context.getString(R.string.please_input));
        }
    }

    /**
     * 获取员工
     */
    public void getSalesman(String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        // Lists staff under the tag "getSalesman".
        jsonObject.put("action", "get_group_user_json");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "getSalesman", jsonObject, true);
    }

    /**
     * 获取所有员工
     */
    public void getAllSalesman(String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_all_group_user_json");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        // Uses the same "getSalesman" tag as getSalesman, so the two responses cannot be told
        // apart by tag; only the action differs.
        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "getSalesman", jsonObject, true);
    }

    /**
     * 获取部门
     */
    public void getGroup(String compId, String userId) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "get_group_json");

        JSONObject dataObject = new JSONObject();

        // Departments are requested with company and user ids, under the tag "getGroup".
        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "getGroup", jsonObject, true);
    }

    /**
     * 获取要签到客户列表
     * @param longitude 经度
     * @param latitude 纬度
     * @param searchType 搜索类型
     * @param searchValue 搜索内容
     * @param raidus 获取半径
     */
    public void getCustomerListForCheckIn(String compId, String userId, double longitude, double latitude, String searchType, String searchValue, int raidus) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "get_sign_in_cust");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // The coordinates go under longitude and latitude here, not the lat and lon keys used by
        // getNearCustomerList.
        dataObject.put("longitude", longitude);
        dataObject.put("latitude", latitude);

        // Same label codes as searchCustomer: 客户名称 1, 单位名称 and 联系人 2, 联系电话 3. Unlike
        // searchCustomer, a null searchType is allowed and simply adds nothing.
        if (searchType != null) {
            switch (searchType) {
                case "客户名称":
                    dataObject.put("searchType", 1);
                    break;
                case "单位名称":
                case "联系人":
                    dataObject.put("searchType", 2);
                    break;
                case "联系电话":
                    dataObject.put("searchType", 3);
                    break;
            }
        }

        // A null searchValue means a plain nearby list. An empty string shows the toast and
        // returns. Non-empty text hides the keyboard and is sent.
        if (searchValue != null) {
            if ("".equals(searchValue)) {
                Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
                return;
            } else {
                ((BaseActivity) context).hideSoftInputWindow();
                dataObject.put("searchValue", searchValue);
            }
        }

        // The radius uses the key "raidus", the same spelling as getNearCustomerList.
        dataObject.put("raidus", raidus);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "getCustomerListForCheckIn", jsonObject, true);
    }

    /**
     * 下跟进记录默认值及客户信息请求
     *
     * @param custId id为0,获取默认数据,不为0,则获取指定id的客户默认数据
     */
    public void getNewDownRecordDefaultValue(String compId, String userId, String custId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "get_gjjl_default");

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("userid", userId);
        // The customer id goes under "cstid". Per the Javadoc, "0" requests the default values
        // without a specific customer.
        dataObject.put("cstid", custId);
        jsonObject.put("data", dataObject);

        callNetworkLibrary(4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "getNewDownRecordDefaultValue", jsonObject, true);
    }

    /**
     * 签到网络请求
     *
     * @param custId    客户id
     * @param longitude 经度，为0时不上传
     * @param latitude  纬度，为0时不上传
     * @param address   地址，为空时不上传
     */
    public void saveCustomerLocation(String compId, String custId, double longitude, double latitude, String address, AsyncTaskLibrary library) {
        JSONObject jsonObject = new JSONObject();

        // isHyxIwNew picks the action variant here and the URL below. Both reads come from the
        // same company object, so they agree unless it changes in between.
        if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
            jsonObject.put("action", "add_qd_visittime9");
        } else {
            jsonObject.put("action", "add_qd_visittime");
        }

        JSONObject dataObject = new JSONObject();

        dataObject.put("compid", compId);
        dataObject.put("custid", custId);
        // A coordinate that is exactly 0 is left out, as is a null address. An empty address
        // string is still sent.
        if (longitude != 0) dataObject.put("longitude", longitude);
        if (latitude != 0) dataObject.put("latitude", latitude);
        if (address != null) dataObject.put("address", address);
        jsonObject.put("data", dataObject);

        // Skips callNetworkLibrary and runs the caller's AsyncTaskLibrary directly with the
        // serialised JSON string. The URL switches to BUSINESS_APPLICATION_URL_2_2 when isHyxIwNew
        // is true. The caller owns the library instance and receives its result.
        library.execute(FQUtils.selectedCompanyBeanResponse.isHyxIwNew() ? ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2 : ConfigInformationUtils.BUSINESS_APPLICATION_URL_2,
                "saveCustomerLocation", jsonObject.toJSONString());
    }
}
