/*
 * Builds JSON request bodies for customer-related actions and sends them through the hosting
 * activity's network handler to ConfigInformationUtils.qfsz_url. Each public method fills its own
 * JSONObject and passes it to handlerSend, which wraps it as an envelope with "action" and "data"
 * and adds company and account ids from FQUtils before handler_net sends it. Several builders also
 * read shared FQUtils state: searchItemList supplies extra filter keys and index_cust supplies the
 * scroll position, so callers must set these first. Every call needs a Context that is a
 * BaseActivity.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HandlerNet_shuzhi {

    /**
     * Wraps the body under "data" next to the action name, and uses the same action as the key
     * passed to handler_net. compid and userId are written into the caller's own data object, so
     * the builder's JSONObject is changed in place.
     */
    private static void handlerSend(Context cxt, String action, JSONObject data, String loadContent) {
        JSONObject json = new JSONObject();
        json.put("action", action);
        // A null body skips the id stamping. No builder in this class passes null, because each
        // one creates its own object.
        if (data != null) {
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.qfyEntpAcctId);
        }
        json.put("data", data);
        handler_net(cxt, action, json, loadContent);
    }

    /**
     * Builds the same envelope as the other overload, but the action written into the envelope and
     * the key given to handler_net can differ. For example, getUserData(cxt, "x") sends action "x"
     * under the key "getUserData".
     */
    private static void handlerSend(Context cxt, String action, String netAction, JSONObject data, String loadContent) {
        JSONObject json = new JSONObject();
        json.put("action", action);
        if (data != null) {
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.qfyEntpAcctId);
        }
        json.put("data", data);
        handler_net(cxt, netAction, json, loadContent);
    }

    /**
     * Casts cxt to BaseActivity, so any other kind of Context throws ClassCastException. The fixed
     * 4 and qfsz_url are passed along with every request this class makes.
     */
    public static void handler_net(Context cxt, String action, JSONObject data, String loadContent) {
        ((BaseActivity) cxt).HandlerNet(action, data, 4, ConfigInformationUtils.qfsz_url, loadContent);
    }

    /**
     * 客户列表
     */
    public static void custPageList(Context cxt, String orderColumnName, int orderRule, int portType, int pageIndex) {
        // The fixed sort keys go in first. The active search filters are then added as extra
        // top-level keys, one for each HyxSearchItem code.
        JSONObject json = new JSONObject();
        json.put("orderKey", orderColumnName);
        json.put("orderKeyType", orderRule);
        // A value of -1 means no port filter, so the portType key is left out completely.
        if (portType != -1) json.put("portType", portType);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                json.put(item.getItemCode(), item.getItemValue());
            }
        }
        // pageIndex counts from zero on the client, while pageNum counts from one, so pageIndex 0
        // requests pageNum 1.
        json.put("pageNum", pageIndex + 1);
        handlerSend(cxt, "custPageList", json, "正在加载数据");
    }

    /**
     * 上下滑动列表
     */
    public static void custPageMove(Context cxt, String orderColumnName, int orderRule, int portType) {
        // Unlike custPageList, this sends no page number. It sends a locationIndex taken from the
        // shared FQUtils.index_cust, which must already hold the current zero-based position.
        JSONObject json = new JSONObject();
        json.put("orderKey", orderColumnName);
        json.put("orderKeyType", orderRule);
        if (portType != -1) json.put("portType", portType);
        // Example: index_cust 9 sends locationIndex 10.
        json.put("locationIndex", FQUtils.index_cust + 1);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                json.put(item.getItemCode(), item.getItemValue());
            }
        }
        handlerSend(cxt, "custPageMove", json, "正在加载数据");
    }

    /**
     * 上下滑动列表（公海）
     */
    public static void seaCustPageMove(Context cxt, String orderColumnName, int orderRule) {
        // Builds the same body as custPageMove, but without portType and under the seaCustPageMove
        // action.
        JSONObject json = new JSONObject();
        json.put("orderKey", orderColumnName);
        json.put("orderKeyType", orderRule);
        json.put("locationIndex", FQUtils.index_cust + 1);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                json.put(item.getItemCode(), item.getItemValue());
            }
        }
        handlerSend(cxt, "seaCustPageMove", json, "正在加载数据");
    }

    /**
     * 搜索
     */
    public static void handlerSearch(Context cxt, String action, String queryType, String txt, int portType, int pageIndex) {
        // The caller chooses the action name, so this one builder serves several search endpoints.
        // The page size is fixed at 10.
        JSONObject json = new JSONObject();
        json.put("queryType", queryType);
        json.put("queryText", txt);
        if (portType != -1) json.put("portType", portType);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                json.put(item.getItemCode(), item.getItemValue());
            }
        }
        json.put("pageNum", pageIndex + 1);
        json.put("pageSize", 10);
        handlerSend(cxt, action, json, "正在加载数据");
    }

    /**
     * 客户信息
     */
    public static void custInfoBase(Context cxt, String custId, int custStatus, int isSensitive) {
        // custStatus is sent under the key "module". Either argument set to -1 is left out of the
        // request.
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        if (custStatus != -1) json.put("module", custStatus);
        if (isSensitive != -1) json.put("isSensitive", isSensitive);
        handlerSend(cxt, "custInfoBase", json, "正在加载数据");
    }

    /**
     * 客户跟进记录
     */
    public static void findFollowList(Context cxt, String custId) {
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        handlerSend(cxt, "findFollowList", json, "");
    }

    /**
     * 客户跟进记录分页
     */
    public static void findFollowListPage(Context cxt, String custId, int pageIndex) {
        // Paged version of findFollowList, with the same zero-based to one-based page conversion
        // and a fixed page size of 10.
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        json.put("pageNum", pageIndex + 1);
        json.put("pageSize", 10);
        handlerSend(cxt, "findFollowListPage", json, "");
    }

    /**
     * 拨打记录
     */
    public static void findCallRecordList(Context cxt, String custId) {
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        handlerSend(cxt, "findCallRecordList", json, "");
    }

    /**
     * 拨打记录分页
     */
    public static void findCallRecordListPage(Context cxt, String custId, int pageIndex) {
        // Paged version of findCallRecordList; pageIndex 2 requests pageNum 3 with 10 records per
        // page.
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        json.put("pageNum", pageIndex + 1);
        json.put("pageSize", 10);
        handlerSend(cxt, "findCallRecordListPage", json, "");
    }

    /**
     * 获取客户日志
     */
    public static void getCustLog(Context cxt, String custId, JSONObject page) {
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        // The page object is only added when one is given, and it is first passed through
        // JSONObject.repair.
        if (page != null) json.put("page", JSONObject.repair(page));
        handlerSend(cxt, "getCustLog", json, "");
    }

    /**
     * 公海客户列表
     */
    public static void seaCustList(Context cxt, String orderColumnName, int orderRule, int pageIndex) {
        // Sends sort keys, search filters and page number like custPageList, but without portType
        // and with no loading text.
        JSONObject json = new JSONObject();
        json.put("orderKey", orderColumnName);
        json.put("orderKeyType", orderRule);
        if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {
            for (HyxSearchItem item : FQUtils.searchItemList) {
                json.put(item.getItemCode(), item.getItemValue());
            }
        }
        json.put("pageNum", pageIndex + 1);
        handlerSend(cxt, "seaCustList", json, "");
    }

    /**
     * 客户录入量
     */
    public static void myDataCustReport(Context cxt, String selectDate) {
        // reportDate is the string the caller chose, sent unchanged.
        JSONObject json = new JSONObject();
        json.put("reportDate", selectDate);
        handlerSend(cxt, "myDataCustReport", json, "");
    }

    public static void myDataCallReport(Context cxt, String selectDate) {
        JSONObject json = new JSONObject();
        json.put("reportDate", selectDate);
        handlerSend(cxt, "myDataCallReport", json, "");
    }

    /**
     * 客户录入详情
     */
    public static void myDataCustReportDetail(Context cxt, String selectMonth) {
        // The month argument is sent under the same reportDate key that the other report builders
        // use.
        JSONObject json = new JSONObject();
        json.put("reportDate", selectMonth);
        handlerSend(cxt, "myDataCustReportDetail", json, "");
    }

    public static void myDataCallReportDetail(Context cxt, String selectDate) {
        JSONObject json = new JSONObject();
        json.put("reportDate", selectDate);
        handlerSend(cxt, "myDataCallReportDetail", json, "");
    }

    /**
     * 客户详情
     */
    public static void custInfo(Context cxt, String id) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        handlerSend(cxt, "custInfo", json, "");
    }

    /**
     * 获取合作列表
     */
    public static void findCooperList(Context cxt) {
        // Sends only the envelope with the stamped compid and userId, with no fields of its own.
        JSONObject json = new JSONObject();
        handlerSend(cxt, "findCooperList", json, "");
    }

    /**
     * 获取客户最近一次合作id
     */
    public static void getLastCustCooperId(Context cxt, String custId) {
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        handlerSend(cxt, "getLastCustCooperId", json, "");
    }

    /**
     * 客户跟进
     */
    public static void addFollow(Context cxt, int buttonType, List<EditItemSecondV> editItemBeanList, List<Obj_File> fileList) {
        // Each edited field becomes a top-level key named by its field code, and the network paths
        // of uploaded files are joined into feedbackImg.
        JSONObject json = new JSONObject();
        // A value of -1 leaves buttonType out.
        if (buttonType != -1) json.put("buttonType", buttonType);
        // Both lists must be non-null, because the loop and fileList.size() run without checks.
        for (EditItemSecondV item : editItemBeanList) {
            json.put(item.getFieldCode(), item.getFieldValue());
        }
        // When there are no files, feedbackImg is left out instead of being sent empty.
        if (fileList.size() > 0) {
            String imgUrl = "";
            for (Obj_File file : fileList) {
                imgUrl += file.getFile_net() + ",";
            }
            // Each path is followed by a comma, so the last comma is cut off: files a and b give
            // "a,b," and then "a,b".
            json.put("feedbackImg", imgUrl.endsWith(",") ? imgUrl.substring(0, imgUrl.length() - 1) : imgUrl);
        }
        handlerSend(cxt, "addFollow", json, "正在提交数据");
    }

    /**
     * 获取客户画像列表
     */
    public static void getCustPortraitList(Context cxt) {
        // Sends only the envelope with the stamped ids.
        JSONObject json = new JSONObject();
        handlerSend(cxt, "getCustPortraitList", json, "");
    }

    /**
     * 获取客户画像
     */
    public static void getCustPortrait(Context cxt, String custId) {
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        handlerSend(cxt, "getCustPortrait", json, "");
    }

    /**
     * 保存客户画像
     */
    public static void saveCustPortrait(Context cxt, String custId, String custPortraitIds) {
        // custPortraitIds is sent as a single string, exactly as the caller passes it.
        JSONObject json = new JSONObject();
        json.put("custId", custId);
        json.put("custPortraitIds", custPortraitIds);
        handlerSend(cxt, "saveCustPortrait", json, "");
    }

    public static void fastNoduleListJson(Context cxt) {
        JSONObject json = new JSONObject();
        handlerSend(cxt, "fastNoduleListJson", json, "");
    }

    /**
     * 跟进信息
     */
    public static void findFollowInfo(Context cxt, String followId) {
        // The follow-up id is sent under the plain key "id".
        JSONObject json = new JSONObject();
        json.put("id", followId);
        handlerSend(cxt, "findFollowInfo", json, "正在加载数据");
    }

    /**
     * 放弃类型列表
     */
    public static void giveUpTree(Context cxt, int g_m1_type) {
        // The request body has no fields of its own, so only the stamped ids are sent.
        JSONObject json = new JSONObject();
        handlerSend(cxt, "giveUpTree", json, "正在加载数据");
    }

    /**
     * 放弃客户
     */
    public static void giveUp(Context cxt, String custIds, String cancelDesc, String pcode, String code) {
        // custIds is sent as one string under custIdList, and pcode and code are always included.
        JSONObject json = new JSONObject();
        json.put("compid", FQUtils.companyId);
        json.put("userId", FQUtils.userId);
        json.put("custIdList", custIds);
        // cancelDesc must be non-null because isEmpty is called on it directly. An empty string
        // leaves giveUpRemark out.
        if (!cancelDesc.isEmpty()) json.put("giveUpRemark", cancelDesc);
        json.put("pcode", pcode);
        json.put("code", code);
        handlerSend(cxt, "giveUp", json, "正在加载数据");
    }

    /**
     * 取回客户
     */
    public static void retrieveSeaCust(Context cxt, String custId) {
        // The customer id is sent under the key "id", not "custId".
        JSONObject json = new JSONObject();
        json.put("id", custId);
        handlerSend(cxt, "retrieveSeaCust", json, "正在取回");
    }

    /**
     * Sends the given isWechat int together with the record id.
     */
    public static void saveIsWechat(Context cxt, String id, int isWechat) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("isWechat", isWechat);
        handlerSend(cxt, "saveIsWechat", json, "正在取回");
    }

    /**
     * 保存客户
     */
    public static void saveCust(Context cxt, List<EditItemSecondV> editItemBeanList) {
        // Each edited field becomes a top-level key named by its field code, so the list must be
        // non-null.
        JSONObject json = new JSONObject();
        for (EditItemSecondV item : editItemBeanList) {
            json.put(item.getFieldCode(), item.getFieldValue());
        }
        handlerSend(cxt, "saveCust", json, "正在提交数据");
    }

    /**
     * 获取用户数据
     */
    public static void getUserData(Context cxt, String action) {
        JSONObject json = new JSONObject();
        // The caller's action goes into the envelope, while "getUserData" is the key passed to
        // handler_net.
        handlerSend(cxt, action, "getUserData", json, "");
    }

    /**
     * Sends a contact entry for the customer with timeLength fixed at 1.
     */
    public static void setContact(Context cxt, String custId) {
        JSONObject json = new JSONObject();
        json.put("compid", FQUtils.companyId);
        json.put("userId", FQUtils.userId);
        json.put("custId", custId);
        json.put("timeLength", 1);
        handlerSend(cxt, "setContact", json, "正在提交数据");
    }

    /**
     * 获取通用设置
     */
    public static void commonSet(Context cxt) {
        JSONObject json = new JSONObject();
        // The envelope action stays "commonSet", while "commonSet_qfsz" is the key passed to
        // handler_net.
        handlerSend(cxt, "commonSet", "commonSet_qfsz", json, "");
    }

}
