/*
 * Builds JSON request bodies for a set of named server actions and hands each one to the calling
 * activity's HandlerNet, which sends it. Most public methods fill a JSONObject with fields, then
 * call one of the two private handlerSend overloads. These wrap the fields as {"action": ...,
 * "data": ...}, stamp the company and user ids from FQUtils into data, and send with mode 4 to
 * BUSINESS_APPLICATION_URL_2_2. Many list queries also copy filter pairs from a HyxSearchItem
 * list, either passed in or the shared FQUtils.searchItemList, and turn the caller's zero-based
 * page index into a one-based pageNum. Each send casts the Context to BaseActivity, so callers
 * must pass a BaseActivity.
 */
package com.dradenor.qfy.network;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Only static methods and no fields of its own; the shared inputs (FQUtils.companyId, userId,
 * searchItemList, currentCustInfo) are read at call time, so they must already hold the intended
 * values when a method runs.
 */
public class HandlerNet_hyx {

    /**
     * Uses action both as the server action inside the body and as the tag HandlerNet receives, so
     * the reply comes back under the same name that was sent. The data object is changed in place
     * by the stamping. A null data skips the stamping but is still put under "data".
     */
    private static void handlerSend(Context context, String action, JSONObject data, String msgTitle) {
        JSONObject param = new JSONObject();
        param.put("action", action);
        if (data != null) {
            // Stamping happens after the caller has filled data. Methods that already put compid
            // and userId themselves, such as findCallListPage, updateOrder and delOrder, have
            // those keys written again here with the same FQUtils values.
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
        }
        param.put("data", data);
        ((BaseActivity) context).HandlerNet(action, param, 4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, msgTitle);
    }

    /**
     * Same body as the other overload, but the first HandlerNet argument is tag instead of action,
     * so the reply is routed under a name that can differ from the server action. getUserData
     * sends its caller's type as the action with the fixed tag "getUserData"; updateContract and
     * updateOrder send a fixed action with a tag chosen from the status.
     */
    private static void handlerSend(Context context, String action, String tag, JSONObject data, String msgTitle) {
        JSONObject param = new JSONObject();
        param.put("action", action);
        if (data != null) {
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
        }
        param.put("data", data);
        ((BaseActivity) context).HandlerNet(tag, param, 4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, msgTitle);
    }

    /**
     * Sends param exactly as given, with no action wrapper and no compid or userId stamping. The
     * caller must build the full body, and action serves only as the reply tag.
     */
    public static void handler_net(Context context, String action, JSONObject param) {
        ((BaseActivity) context).HandlerNet(action, param, 4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "正在加载数据");
    }

    //获取所有用户信息
    public static void getAllGroupUserJson(Context context) {
        // The empty JSONObject is not null, so handlerSend still stamps it and the data sent is
        // just {compid, userId}.
        handlerSend(context, "getAllGroupUserJson", new JSONObject(), "正在加载数据");
    }

    //获取组织机构
    public static void getGroupJson(Context context) {
        handlerSend(context, "getGroupJson", new JSONObject(), "正在加载数据");
    }

    /**
     * Filter items whose value is null are left out. If two items share a code, the later one
     * overwrites the earlier. No pageSize is sent here, unlike getCallRecordList, which also uses
     * findCallListPage but fixes pageSize at 20.
     */
    public static void findCallListPage(Context context, List<HyxSearchItem> searchList, int pageNum) {
        JSONObject param = new JSONObject();
        param.put("compid", FQUtils.companyId);
        param.put("userId", FQUtils.userId);
        if (searchList != null && searchList.size() > 0) {
            Iterator<HyxSearchItem> iterator = searchList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                if (item.getItemValue() != null) {//如果这个标签有值，就将标签拼接到参数里重传给服务器
                    param.put(item.getItemCode(), item.getItemValue());
                }
            }
        }
        // The caller counts pages from zero and the server from one, so page 0 is sent as 1 and
        // page 2 as 3. It is put after the filters, so a filter item coded pageNum cannot replace
        // it.
        param.put("pageNum", pageNum + 1);
        handlerSend(context, "findCallListPage", param, "正在加载数据");
    }

    //跟进记录列表
    public static void getDownRecordList(Context context, String sort, int key, int pageNum) {

        // Requests findFollowListPage sorted by the given sort code and type. Filters come from
        // the shared FQUtils.searchItemList, not from a parameter.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("sortCode", sort);
        jsonObject.put("sortType", key);

        // Unlike findCallListPage, every shared filter item is copied, including ones whose value
        // is null.
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem hyxSearchItem = iterator.next();
                jsonObject.put(hyxSearchItem.getItemCode(), hyxSearchItem.getItemValue());
            }
        }

        jsonObject.put("pageNum", pageNum + 1);

        handlerSend(context, "findFollowListPage", jsonObject, "正在加载数据");
    }

    //获取跟进详情--跟进记录列表--进入详情
    public static void getTheDownRecordDetails(Context context, String id) {

        JSONObject jsonObject = new JSONObject();

        // Without a current customer in FQUtils, isSensitive falls back to 1. The same rule is
        // used by every detail request below that sends isSensitive.
        jsonObject.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        jsonObject.put("followId", id);

        handlerSend(context, "findFollowInfo", jsonObject, "正在加载数据");
    }

    //通话记录接口
    public static void getCallRecordList(Context context, int pageNum) {

        // Sends the same findCallListPage action as findCallListPage, but takes filters from the
        // shared FQUtils.searchItemList and fixes the page size at 20.
        JSONObject object = new JSONObject();

        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem hyxSearchItem = iterator.next();
                if (hyxSearchItem.getItemValue() != null) {
                    object.put(hyxSearchItem.getItemCode(), hyxSearchItem.getItemValue());
                } else {
                    object.put(hyxSearchItem.getItemCode(), hyxSearchItem.getItemValue());
                }
            }
        }

        object.put("pageNum", pageNum + 1);
        object.put("pageSize", 20);

        handlerSend(context, "findCallListPage", object, "正在加载数据");
    }

    /**
     * 获取通话记录详情
     *
     * @param context
     * @param id
     * @param custId
     */
    public static void getCallDetail(Context context, String id, String custId) {
        JSONObject object = new JSONObject();
        object.put("id", id);

        // custId is added only when it is non-null and non-empty, so a call with no customer sends
        // just id and isSensitive.
        if (custId != null && !custId.isEmpty()) {
            object.put("custId", custId);
        }

        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);


        handlerSend(context, "getCallDetail", object, "正在加载数据");

    }


    /**
     * 获取电子对象详情
     *
     * @param context
     * @param contId
     * @param businessId
     * @param type
     */
    public static void custBusinessFollow(Context context, String contId, String businessId, int type) {
        JSONObject object = new JSONObject();
        // The contId argument is sent under the custId key.
        object.put("custId", contId);
        object.put("businessId", businessId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("type", type);
        handlerSend(context, "custBusinessFollow", object, "正在加载数据");
    }

    /**
     * 审核权限申请
     *
     * @param context
     * @param id
     * @param type
     * @param status
     * @param remark
     */
    public static void saveAuthCenterInfo(Context context, String id, int type, int status, String remark) {
        // Sends the caller's type, status and remark unchanged; no check is made on their values
        // here.
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("type", type);
        object.put("status", status);
        object.put("remark", remark);
        handlerSend(context, "saveAuthCenterInfo", object, "正在加载数据");
    }

    /**
     * 获取资料组
     *
     * @param context
     * @param action
     */
    public static void getResGroup(Context context, String action) {
        // The caller picks the action, which also becomes the reply tag, so the same empty-body
        // request can serve any resource-group endpoint.
        handlerSend(context, action, new JSONObject(), "正在加载数据");
    }

    /**
     * 根据查询条件搜索列表
     *
     * @param queryType
     * @param queryText
     * @param pageNum
     */
    public static void handlerSearch(Context context, String action, String queryType, String queryText, int portType, int pageNum) {
        // Builds a keyword search whose shape depends on action. Filters come from the shared
        // FQUtils.searchItemList (null values skipped), paging is converted to one-based and the
        // page size is fixed at 10. Both action and queryType are used directly, so action must
        // not be null.
        JSONObject object = new JSONObject();
        if (action.equals("findCallListPage")) {
            if (queryType == null) queryType = "";
            // Only findCallListPage gets queryType as a number. For example "3" becomes 3, while
            // null or "" becomes 0. A non-numeric string makes Integer.parseInt throw
            // NumberFormatException before anything is sent.
            object.put("queryType", queryType.isEmpty() ? 0 : Integer.parseInt(queryType));
        } else {
            object.put("queryType", queryType);
        }
        object.put("queryText", queryText);
        // Customer searches also carry portType, and electronic-order searches carry the fixed
        // state 6, the same value findSaleMoneyListPage sends. Any other action ignores portType.
        if (action.equals("findCustListPage")) {
            object.put("portType", portType);
        } else if (action.equals("findSaleMoneyListPage")) {
            object.put("state", 6);
        }
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem hyxSearchItem = iterator.next();
                if (hyxSearchItem.getItemValue() != null) {
                    object.put(hyxSearchItem.getItemCode(), hyxSearchItem.getItemValue());
                }
            }
        }
        object.put("pageNum", pageNum + 1);
        object.put("pageSize", 10);
        handlerSend(context, action, object, "正在加载数据");
    }

    /***
     * 获取消息详情
     * @param context
     * @param id
     */
    public static void theImMsgDetails(Context context, String id) {
        // Skips handlerSend entirely. The body has no action wrapper and carries orgId rather than
        // compid and userId. It is sent with mode 7 to a separate fixed endpoint, and the reply is
        // tagged "theImMsgDetails".
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("orgId", FQUtils.companyId);
        ((BaseActivity) context).HandlerNet("theImMsgDetails", object, 7, "http://203.0.113.10/qfy/im/getMsgDetail", "正在加载数据");
    }

    public static void findBusinessInfoListPage(Context context, String businessStage, String sort, int sortKey, List<HyxSearchItem> list, int pageNum) {
        // compid and userId are put here and stamped again by handlerSend. Filters come from the
        // passed list, and every item is copied including null values.
        JSONObject param = new JSONObject();
        param.put("compid", FQUtils.companyId);
        param.put("userId", FQUtils.userId);
        param.put("stageId", businessStage);
        param.put("sortCode", sort);
        param.put("sortType", sortKey);
        if (list != null && list.size() > 0) {
            Iterator<HyxSearchItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                param.put(item.getItemCode(), item.getItemValue());
            }
        }
        param.put("pageNum", pageNum + 1);
        handlerSend(context, "findBusinessInfoListPage", param, "");
    }

    public static void winBusiness(Context context, String businssId, boolean isOrder) {
        JSONObject param = new JSONObject();
        // isOrder is sent as the boolean isUpdate.
        param.put("id", businssId);
        param.put("isUpdate", isOrder);
        handlerSend(context, "winBusiness", param, "正在发送数据");
    }

    public static void winChange(Context context, String businssId, String quotationId, String wincas) {
        JSONObject param = new JSONObject();
        param.put("id", businssId);
        // quotationId is sent as the stage id and wincas as the remark.
        param.put("stageId", quotationId);
        param.put("remark", wincas);
        handlerSend(context, "winChange", param, "正在发送数据");
    }

    public static void loseBusiness(Context context, String id, String text) {
        JSONObject param = new JSONObject();
        param.put("id", id);
        // text is sent as loseOrderId. Given findLoseList, it is expected to be an entry from that
        // list rather than free text.
        param.put("loseOrderId", text);
        handlerSend(context, "loseBusiness", param, "正在发送数据");
    }

    public static void changeBusiness(Context context, String businssId, String quotationId) {
        JSONObject param = new JSONObject();
        param.put("id", businssId);
        param.put("stageId", quotationId);
        handlerSend(context, "changeBusiness", param, "正在发送数据");
    }

    public static void voidBusiness(Context context, String id, String text) {
        JSONObject param = new JSONObject();
        // text is sent as the void reason.
        param.put("id", id);
        param.put("reasonVoid", text);
        handlerSend(context, "voidBusiness", param, "正在发送数据");
    }

    //获取输单原因集合
    public static void findLoseList(Context context) {
        handlerSend(context, "findLoseList", new JSONObject(), "正在请求数据");
    }

    //业务阶段信息
    public static void businessInfo(Context context, String businessId) {
        JSONObject param = new JSONObject();
        param.put("id", businessId);
        // Fetches stage information for one business, with isSensitive taken from the current
        // customer or defaulting to 1.
        param.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        handlerSend(context, "businessInfo", param, "");
    }

    //电子订单详情
    public static void custInfoOrder(Context context, String custId, String businessId, int type) {
        // type is passed through unchanged next to the customer and business ids.
        JSONObject param = new JSONObject();
        param.put("custId", custId);
        param.put("businessId", businessId);
        param.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        param.put("type", type);
        handlerSend(context, "custInfoOrder", param, "");
    }

    public static void loseChange(Context context, String businessId, String quotationId) {
        JSONObject param = new JSONObject();
        param.put("id", businessId);
        param.put("stageId", quotationId);
        handlerSend(context, "loseChange", param, "");
    }

    public static void commonSet(Context context) {
        handlerSend(context, "commonSet", new JSONObject(), "");
    }

    //获取待跟进数量--跟进目标详情--客户跟进
    public static void toBeContactedCounts(Context context) {
        handlerSend(context, "toBeContactedCounts", new JSONObject(), "");
    }

    /**
     * 获取用户信息，待批准查看详情，保全管理审批人……
     *
     * @param context
     * @param type
     */
    public static void getUserData(Context context, String type) {
        // type is the server action and "getUserData" the fixed reply tag, so replies to any of
        // these user-data actions reach the activity under one name.
        handlerSend(context, type, "getUserData", new JSONObject(), "");
    }

    /**
     * type:
     * 0 公池 1私池 2放弃树
     * 根据排序规则获取客户列表
     *
     * @param type
     * @param sort
     * @param key
     * @param pageNum
     * @param pool
     */
    public static void findCustListPage(Context context, int type, String pool, String sort, int key, int pageNum) {

        // The list kind goes out as portType, and the sort code and sort type as given. Filters
        // come from the shared FQUtils.searchItemList, and all items are copied including null
        // values.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("portType", type);
        jsonObject.put("sortCode", sort);
        jsonObject.put("sortType", key);
        // TextUtils.isEmpty covers both null and "", so poolId is sent only when a pool is chosen.
        if (!TextUtils.isEmpty(pool)) jsonObject.put("poolId", pool);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem hyxSearchItem = iterator.next();
                jsonObject.put(hyxSearchItem.getItemCode(), hyxSearchItem.getItemValue());
            }
        }

        jsonObject.put("pageNum", pageNum + 1);

        handlerSend(context, "findCustListPage", jsonObject, "");
    }

    /**
     * 获取公海池ID
     *
     * @param context
     */
    public static void getPoolList(Context context) {
        handlerSend(context, "getPoolList", new JSONObject(), "正在加载数据");
    }

    /**
     * 获取归属于客户的资料组
     *
     * @param context
     * @param custId
     */
    public static void seaResDecide(Context context, String custId) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        handlerSend(context, "seaResDecide", object, "");
    }

    /**
     * 客户放弃树
     *
     * @param context
     * @param type
     */
    public static void giveupTree(Context context, int type) {
        JSONObject object = new JSONObject();
        // type is sent as a string, for example 2 becomes "2", while most other methods send type
        // as a number.
        object.put("type", String.valueOf(type));
        handlerSend(context, "giveupTree", object, "正在加载数据");
    }

    /**
     * 放弃客户
     *
     * @param context
     * @param type
     * @param custId
     * @param reason
     * @param giveResultId
     */
    public static void removeCust(Context context, int type, String custId, String reason, String giveResultId, int isPutRecycle, String poolId) {

        JSONObject object = new JSONObject();

        // The single custId string is sent under the plural key custIds.
        object.put("custIds", custId);

        // Type 2 is sent as 0, and other types pass through. So 0 stays 0, 1 stays 1 and 2 becomes
        // 0.
        object.put("type", type == 2 ? 0 : type);

        // reason must not be null because isEmpty is called on it directly. An empty reason leaves
        // the key out.
        if (!reason.isEmpty()) {
            object.put("reason", reason);
        }

        object.put("giveUpType", giveResultId);
        // -1 means no recycle choice, so the key is omitted. Any other value, including 0, is
        // sent.
        if (isPutRecycle != -1)
            object.put("isPutRecycle", isPutRecycle);
        if (!TextUtils.isEmpty(poolId)) {
            object.put("poolId", poolId);
        }

        handlerSend(context, "removeCust", object, "正在加载数据");

    }

    //电子单管理列表
    public static void findSaleMoneyListPage(Context context, String sort, int order, List<HyxSearchItem> searchItems, int pageNum) {
        // Electronic-order list with state fixed at 6. The sort code is left out when null or
        // empty, and -1 for order or pageNum leaves out sortType or pageNum. For example, pageNum
        // -1 sends no paging at all, while pageNum 0 sends pageNum 1.
        JSONObject param = new JSONObject();
        param.put("state", 6);
        if (sort != null && !sort.isEmpty()) {
            param.put("sortCode", sort);
        }
        if (order != -1) {
            param.put("sortType", order);
        }

        if (searchItems != null && searchItems.size() > 0) {
            Iterator<HyxSearchItem> iterator = searchItems.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                param.put(item.getItemCode(), item.getItemValue());
            }
        }
        if (pageNum != -1) {
            param.put("pageNum", pageNum + 1);
        }

        handlerSend(context, "findSaleMoneyListPage", param, "");
    }

    //订单管理列表
    public static void findOrderListPage(Context context, String sort, int order, List<HyxSearchItem> searchItems, int pageNum) {
        // Unlike findSaleMoneyListPage, there are no -1 sentinels: sortCode and sortType are
        // always put, even when sort is null. Filters are copied from the passed list including
        // null values.
        JSONObject param = new JSONObject();
        param.put("sortCode", sort);
        param.put("sortType", order);
        if (searchItems != null && searchItems.size() > 0) {
            Iterator<HyxSearchItem> iterator = searchItems.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                param.put(item.getItemCode(), item.getItemValue());
            }
        }
        param.put("pageNum", pageNum + 1);

        handlerSend(context, "findOrderListPage", param, "");
    }

    //合同列表
    public static void findContractListPage(Context context, String sort, int order, int pageNum) {
        // Same shape as findOrderListPage, but filters are read from the shared
        // FQUtils.searchItemList.
        JSONObject param = new JSONObject();
        param.put("sortCode", sort);
        param.put("sortType", order);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                param.put(item.getItemCode(), item.getItemValue());
            }
        }
        param.put("pageNum", pageNum + 1);

        handlerSend(context, "findContractListPage", param, "");
    }

    /**
     * 获取客户重名列表
     *
     * @param context
     * @param name
     * @param type
     * @param pageNum
     */
    public static void findCustMergeList(Context context, String name, int type, int pageNum) {
        JSONObject object = new JSONObject();
        object.put("orderKey", name);
        // type 1 is sent as orderKeyType 0, and any other type, for example 0 or 2, is sent as 1.
        object.put("orderKeyType", type == 1 ? 0 : 1);//客户重名1 客户名称 0 客户代码
        object.put("pageNum", pageNum + 1);
        object.put("pageSize", 10);
        // Paging is put before the shared filters here, so a filter item whose code is pageNum or
        // pageSize would replace those values.
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                object.put(item.getItemCode(), item.getItemValue());
            }
        }
        handlerSend(context, "findCustMergeList", object, "");
    }

    public static void getAuditList(Context context, String code, String sort, int order, int pageNum) {
        // code is both the server action and the reply tag, so one builder serves several audit
        // lists. As in findCustMergeList, paging (size 10) is put before the filters and can be
        // overwritten by a filter with the same code.
        JSONObject object = new JSONObject();
        object.put("sortCode", sort);
        object.put("sortType", order);
        object.put("pageNum", pageNum + 1);
        object.put("pageSize", 10);

        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            Iterator<HyxSearchItem> iterator = FQUtils.searchItemList.iterator();
            while (iterator.hasNext()) {
                HyxSearchItem item = iterator.next();
                object.put(item.getItemCode(), item.getItemValue());
            }
        }
        handlerSend(context, code, object, "");

    }

    public static void findProductList(Context context) {
        handlerSend(context, "findProductList", new JSONObject(), "");
    }

    //获取合同详情--根据cid
    public static void getContractInfo(Context context, String contId) {
        JSONObject object = new JSONObject();
        object.put("id", contId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        handlerSend(context, "getContractInfo", object, "");
    }

    //修改合同状态
    public static void updateContract(Context context, String contId, int type) {
        JSONObject object = new JSONObject();
        object.put("id", contId);
        // status carries the raw type, while the switch below picks only the reply tag.
        object.put("status", type);//0：创建 5：废弃
        String action = "";
        switch (type) {
            case 0:
                action = "revokeContract";//重新提交
                break;
            case 5:
                action = "invalidContract";//废弃合同
                break;
        }

        // The server action is "updateContract" and the reply comes back under revokeContract or
        // invalidContract; a type other than 0 or 5 leaves that tag empty and the request is still sent.
        handlerSend(context, "updateContract", action, object, "");
    }

    //移除合同
    public static void delContract(Context context, String contId) {
        JSONObject object = new JSONObject();
        object.put("id", contId);
        handlerSend(context, "delContract", object, "");
    }

    //合同跟进提醒
    public static void findContractTreeList(Context context, String custId) {

        JSONObject object = new JSONObject();

        // Sends only the customer id.
        object.put("custId", custId);

        // the picker (ListSelectViewSecondV) reads the reply under "contractTreeList"
        handlerSend(context, "findContractTreeList", "contractTreeList", object, "");
    }

    //获取订单详情--根据cid
    public static void getOrderInfo(Context context, String orderId) {
        JSONObject object = new JSONObject();
        object.put("id", orderId);
        // Same isSensitive fallback of 1 as the contract detail request.
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);

        handlerSend(context, "getOrderInfo", object, "");
    }

    //修改订单状态 0:重新提交  5:废弃
    public static void updateOrder(Context context, String contId, int type) {
        JSONObject object = new JSONObject();

        // These two keys are put again by handlerSend with the same FQUtils values.
        object.put("compid", FQUtils.companyId);
        object.put("userId", FQUtils.userId);
        object.put("id", contId);
        object.put("status", type);
        String action = "";
        switch (type) {
            case 0://重新提交
                action = "revokeOrder";
                break;
            case 5://废弃
                action = "invalidOrder";
                break;
        }

        // The server action is "updateOrder" and the reply comes back under revokeOrder or
        // invalidOrder by type; any type other than 0 or 5 leaves that tag empty.
        handlerSend(context, "updateOrder", action, object, "");
    }

    //移除订单
    public static void delOrder(Context context, String contId) {
        JSONObject object = new JSONObject();

        // As in updateOrder, compid and userId are set here and again by handlerSend.
        object.put("compid", FQUtils.companyId);
        object.put("userId", FQUtils.userId);
        object.put("id", contId);

        handlerSend(context, "delOrder", object, "");
    }

    //获取阶段集合
    public static void findStageList(Context context) {
        handlerSend(context, "findStageList", new JSONObject(), "");
    }

    public static void getContactsInfo(Context context, String id) {

        JSONObject object = new JSONObject();
        // The contact id is sent under the key tscidId.
        object.put("tscidId", id);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);

        handlerSend(context, "getContactsInfo", object, "");
    }

    public static void getPersonalReport(Context context, int searchType, String date, String acc) {
        JSONObject object = new JSONObject();

        // searchType, date and acc are passed through unchanged as searchType, queryDate and
        // reportAcc.
        object.put("searchType", searchType);

        object.put("queryDate", date);

        object.put("reportAcc", acc);

        handlerSend(context, "getPersonalReport", object, "");
    }

    public static void getTeamReport(Context context, int searchType, String time, String acc) {
        JSONObject object = new JSONObject();
        // Team variant of getPersonalReport: acc is sent as groupIds instead of reportAcc.
        object.put("searchType", searchType);
        object.put("queryDate", time);
        object.put("groupIds", acc);
        handlerSend(context, "getTeamReport", object, "");
    }

    public static void saveReview(Context context, String custId, String review) {
        // A null or empty review shows a toast and returns. Nothing is sent, and the soft keyboard
        // is left as it is.
        if (TextUtils.isEmpty(review)) {
            Utils_alert.showToast(context, "请先填写点评");
            return;
        }
        ((BaseActivity) context).hideSoftInputWindow();
        JSONObject object = new JSONObject();

        object.put("custId", custId);
        object.put("revComment", review);

        handlerSend(context, "saveReview", object, "");
    }

    /**
     * 获取客户关联数据--联系人
     *
     * @param context
     * @param custId
     */
    public static void custInfoContacts(Context context, String custId, int pageNum) {
        JSONObject object = new JSONObject();
        // The pageNum argument is sent unchanged under the key type, not as a one-based pageNum.
        // The same holds for the other custInfo requests below that take pageNum.
        object.put("custId", custId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("type", pageNum);
        handlerSend(context, "custInfoContacts", object, "");
    }

    /**
     * 获取客户关联数据--业务
     *
     * @param context
     * @param custId
     */
    public static void custInfoBusiness(Context context, String custId, int pageNum) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("type", pageNum);
        handlerSend(context, "custInfoBusiness", object, "");
    }

    /**
     * 获取客户关联数据--联系记录
     *
     * @param context
     * @param custId
     */
    public static void custInfoCall(Context context, String custId, int pageNum) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("type", pageNum);
        handlerSend(context, "custInfoCall", object, "");
    }

    /**
     * 获取客户关联数据--点评
     *
     * @param context
     * @param custId
     */
    public static void custInfoReview(Context context, String custId, int pageNum) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("type", pageNum);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        handlerSend(context, "custInfoReview", object, "");
    }

    /**
     * 获取客户关联数据--操作日志
     *
     * @param context
     * @param custId
     */
    public static void custInfoLogList(Context context, String custId, int pageNum, JSONObject pageJson) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("type", pageNum);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        // page is added only when pageJson is non-null, and it is passed through JSONObject.repair
        // first.
        if (pageJson != null)
            object.put("page", JSONObject.repair(pageJson));
        handlerSend(context, "custInfoLogList", object, "");
    }

    /**
     * 获取客户关联数据--合同
     *
     * @param context
     * @param custId
     */
    public static void custInfoContract(Context context, String custId, int pageNum) {
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("type", pageNum);
        handlerSend(context, "custInfoContract", object, "");
    }

    /**
     * 获取客户关联数据--回款记录
     *
     * @param context
     * @param custId
     */
    public static void custInfoSaleMoney(Context context, String custId) {
        // Unlike the other custInfo requests, this one sends no isSensitive and fixes type at 6.
        JSONObject object = new JSONObject();
        object.put("custId", custId);
        object.put("type", 6);
        handlerSend(context, "custInfoSaleMoney", object, "");
    }

    public static void getMonthRank(Context context, String acc, int time) {
        JSONObject object = new JSONObject();
        // The server action is monthRank, not the method name. A time of -1 leaves out searchType.
        object.put("groupIds", acc);
        if (time != -1) {
            object.put("searchType", time);
        }
        handlerSend(context, "monthRank", object, "");
    }

    public static void getSaleReportData(Context context, String acc) {
        // Sends only the group ids.
        JSONObject object = new JSONObject();
        object.put("groupIds", acc);
        handlerSend(context, "getSaleReportData", object, "");
    }

    public static void findBusinessTreeList(Context context, String cid) {
        // When cid is null or empty, nothing is sent, so no reply arrives for the caller to
        // handle.
        if (cid != null && !cid.isEmpty()) {
            JSONObject object = new JSONObject();
            object.put("custId", cid);
            object.put("type", 1);
            handlerSend(context, "findBusinessTreeList", object, "");
        }
    }

    /**
     * 消息
     *
     * @param context
     * @param countResolveState
     */
    public static void findFieldList(Context context, int countResolveState) {
        JSONObject object = new JSONObject();
        // countResolveState is sent unchanged as state.
        object.put("state", countResolveState);
        handlerSend(context, "findFieldList", object, "");
    }

    /**
     * 获取签订合同详情
     *
     * @param context
     * @param orderId
     */
    public static void infoOrderJson(Context context, String orderId) {
        JSONObject object = new JSONObject();
        // state is fixed at 5 for this order lookup.
        object.put("state", 5);
        object.put("orderId", orderId);
        handlerSend(context, "infoOrderJson", object, "");
    }

    public static void getCustInfoByOrder(Context context, String custId) {
        JSONObject object = new JSONObject();
        // Sends only the customer id.
        object.put("custId", custId);
        handlerSend(context, "getCustInfoByOrder", object, "");
    }

    /**
     * 客户签到
     * custId == custId 客户相关
     * custId == busId 商机相关
     *
     * @param context
     * @param id
     * @param businessId
     * @param type
     */
    public static void custSign(Context context, String id, String businessId, int type) {
        JSONObject object = new JSONObject();
        object.put("custId", id);
        object.put("businessId", businessId);
        // type 2 sends moduleId "0201", and every other type, for example 1, sends "06". id always
        // goes under custId, whatever the type.
        object.put("moduleId", type == 2 ? "0201" : "06");
        handlerSend(context, "custSign", object, "");
    }

    public static void findOwnerAccByCustId(Context context, String custId) {
        JSONObject object = new JSONObject();
        // Sends only the customer id.
        object.put("custId", custId);
        handlerSend(context, "findOwnerAccByCustId", object, "");
    }

    public static void hbCallData(Context context, int searchType, String groupIds, int dataType, String queryDate) {
        // searchType and dataType are always sent. groupIds and queryDate are sent only when
        // non-null and non-empty.
        JSONObject object = new JSONObject();
        object.put("searchType", searchType);
        if (!TextUtils.isEmpty(groupIds)) object.put("groupIds", groupIds);
        object.put("dataType", dataType);
        if (!TextUtils.isEmpty(queryDate)) object.put("queryDate", queryDate);
        handlerSend(context, "hbCallData", object, "");
    }

    //月份排行
    public static void hbMonthRank(Context context, String time) {
        JSONObject object = new JSONObject();
        // With a null or empty time, the body holds only the stamped compid and userId.
        if (!TextUtils.isEmpty(time)) object.put("queryTime", time);
        handlerSend(context, "hbMonthRank", object, "");
    }

}
