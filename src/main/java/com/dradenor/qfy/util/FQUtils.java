/*
 * Static helper hub for the app: public static fields hold session and screen state, and the
 * methods load area data, build search-filter definitions, check edit rights and create small
 * views for detail screens. The handler_* filter builders write the shared fieldList and
 * filterItemList_SecondV and, depending on the builder, search_topList, currentface or ACType, so
 * whichever ran last decides what the filter screen reads. handler_filter does the same work
 * asynchronously from a server reply, after first resetting that state. initAreaData must run
 * before the province/city/district lists are read, and it fills them only once. The view builders
 * compose: make_one and make_two rows use make_txt for text and make_tag for coloured tag chips,
 * while the permission checks read currentCustInfo and userId, which must be set first.
 */
package com.dradenor.qfy.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.CompanyBeanResponse;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.bean.LoginResponse;
import com.dradenor.qfy.bean.MyselfInformation;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.feature.common.Address;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.AreaBean;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.BeanCommonSet;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_wait;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCustInfo;
import com.dradenor.qfy.network.FQHttpThread;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FQUtils {
    /**
     * Gives the RecyclerView a vertical LinearLayoutManager, a vertical DividerItemDecoration
     * drawn with d, and the adapter. Each call adds one more item decoration, so calling it twice
     * on the same RecyclerView draws two dividers between rows; call it once per list.
     */
    public static void initAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, Drawable d) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(d);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills obj_sip's area phone text from a local .txt file named after the last path segment of
     * the area-code URL, and downloads from that URL when the file is not there yet. For example a
     * URL ending in /codes.zip maps to codes.txt inside the app's external Downloads directory.
     * Nothing happens when the URL is empty. In the cached case the text is set before this method
     * returns; in the download case it is set only when oncomplate runs.
     */
    public static void Handler_area(Context context, final Obj_sip obj_sip) {
        String[] arr = null;
        String url = "";
        if (!obj_sip.getAreaCodeUrl().isEmpty()) {
            Utils.println("obj_sip.getAreaCodeUrl()=" + obj_sip.getAreaCodeUrl());
            arr = obj_sip.getAreaCodeUrl().split("/");
            // The length guard covers a URL made only of slashes, which splits to an empty array
            // and leaves url as the empty string.
            if (arr.length > 0) url = arr[arr.length-1];
            String savePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            // 将.zip 换成 .txt
            final String txtfile = savePath + url.replaceAll(".zip", ".txt");
            File txt_are = new File(txtfile);
            if (txt_are.exists()) {
                // 读取下文件
                String content = readFile(txtfile);
                // Newlines become <b> markers and one more <b> is put in front, so the stored text
                // always starts with <b> when the file has content; an empty file leaves the area
                // phone text untouched.
                if (!content.isEmpty()) obj_sip.setAre_phone("<b>" + content.replaceAll("\n", "<b>"));
            }else{
                // 开始下载
                Utils.println("开始下载区号文件" + obj_sip.getAreaCodeUrl());
                // Only oncomplate does any work; start, progress and error are empty, so a failed
                // download leaves the area phone text unset and no message is shown.
                DownFiles file = new DownFiles(obj_sip.getAreaCodeUrl(), context, new DownFiles.OnListener() {
                    @Override
                    public void onstart(Map<String, List<String>> headers, String filename) {}

                    @Override
                    public void onprogress(int current, int total) {}

                    @Override
                    public void oncomplate(String path) {
                        // 读取下文件
                        String content = readFile(txtfile);
                        if (!content.isEmpty()) {
                            String result = content.replaceAll("\n", "<b>");
                            obj_sip.setAre_phone("<b>" + result);
                        }
                    }

                    @Override
                    public void onerror() {

                    }
                });
                file.startdownload(true, 0);
            }
        }
    }

    /**
     * Returns the file's lines joined with no separator, because readLine drops line terminators.
     * A missing file gives an empty string, and any exception while opening or reading gives null,
     * so callers must handle both empty and null.
     */
    public static String readFile(String file) {
        StringBuilder sb =new StringBuilder();
        File mFile = new File(file);

        if (mFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(mFile);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    sb.append(str);
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return sb.toString();
    }

    /**
     * Loads area.json from the app assets once and parses it into the static province, city and
     * district lists. areaDataHasLoad blocks a second run, which matters because pareAreaJson only
     * appends and never clears, so a second parse would duplicate every entry. The flag is set
     * even when opening the asset throws; the empty string is then parsed (the failure is caught
     * there) and later calls still return at once.
     */
    public static void initAreaData(Context context) {
        if (areaDataHasLoad) return;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        pareAreaJson(stringBuilder.toString());
        areaDataHasLoad = true;
    }

    // 省 -> 市 -> 区县 三级数据
    private static void pareAreaJson(String json) {
        // Builds index-aligned lists: province i is provinceBeanList.get(i), its j-th city is
        // cityList.get(i).get(j), and that city's k-th county is
        // districtList.get(i).get(j).get(k). Each name list mirrors its bean list at the same
        // indices, so a picker can use one set of positions for both. Each province object needs a
        // citys array and each city a countys array.
        try {
            JSONArray provinces = new JSONArray(json);
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject json_province = provinces.getJSONObject(i);
                AreaBean province = (AreaBean) FQJsonToObj.JsonToObj(json_province, AreaBean.class);
                provinceBeanList.add(province);
                provinceNameList.add(province.getName());
                JSONArray citys = json_province.getJSONArray("citys");
                // The static cities, cityNames, districts and districtNames fields get fresh lists
                // for every province, which are then stored into the outer lists. After parsing,
                // these four fields therefore point at the last province's lists, not at all data.
                cities = new ArrayList<>();
                cityNames = new ArrayList<>();
                districts = new ArrayList<>();
                districtNames = new ArrayList<>();
                for (int j = 0; j < citys.length(); j++) {
                    JSONObject json_city = citys.getJSONObject(j);
                    AreaBean city = (AreaBean) FQJsonToObj.JsonToObj(json_city, AreaBean.class);
                    cities.add(city);
                    cityNames.add(city.getName());
                    // district and districtName are likewise replaced for every city, so
                    // afterwards they hold only the last city's counties.
                    district = new ArrayList<>();
                    districtName = new ArrayList<>();
                    JSONArray countys = json_city.getJSONArray("countys");
                    for (int k = 0; k < countys.length(); k++) {
                        AreaBean county = (AreaBean) FQJsonToObj.JsonToObj(countys.getJSONObject(k), AreaBean.class);
                        district.add(county);
                        districtName.add(county.getName());
                    }
                    districts.add(district);
                    districtNames.add(districtName);
                }
                // The per-province city and district lists are added only after all of that
                // province's cities are read, keeping cityList and districtList at the same index
                // as provinceBeanList.
                districtList.add(districts);
                districtNameList.add(districtNames);
                cityList.add(cities);
                cityNameList.add(cityNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public static LoginResponse loginResponse;  // 登入信息

    public static List<HyxSearchItem> searchItemList = new ArrayList<>();   //条件查询的项
    public static ConversationBeanResponse currentConversation;
    public static List<EditItemSecondV> cust_editItemList = null;
    public static Address cust_address = null;
    public static int cust_isAddCust = -1;

    public static List<EditItemSecondV> sEditItemSecondVList;
    public static List<AccessoryFile> sAccessoryFileList;
    public static CompanyBeanResponse selectedCompanyBeanResponse;
    /**
     * Sent as compid and userId in every handler_filter request; userId is also compared with the
     * customer owner in has_edit_power() and preset as the owner in the call-log and parameter
     * filters.
     */
    public static String companyId = "";//单位编码
    public static String userId = "";//用户编码
    public static String qfyEntpAcctId = "";
    public static EditItemSecondV selFilterItem = null;
    public static EditItemSecondV selListEditItem = null;
    public static List<OrderDetailsBeanResponse.Product> sSelectedProductList = new ArrayList<>();
    public static MyselfInformation myselfInformation;
    public static String userName = "";
    public static String groupId = "";//群编码
    public static String groupName = "";//群名称

    public static int index_cust = 0;   //当前客户信息位置
    public static int num_cust = 0;   //当前客户信息数量

    /**
     * Existing comment describes it; nothing in this class reads it.
     */
    public static boolean isSub = false;   //当前默认权限（仅下级、仅组）

    public static List<GroupMemberBeanResponse> groupMemberList = new ArrayList<>();
    public static MainView mainView = null;

    public static Bean_wait.Bean_task bean_task = null;

    public static String oss_url = "";
    public static String oss_url_qfsz = "";
    public static String oss_url_log = "";
    public static OSS oss_source;
    public static OSS oss_source_qfsz;
    public static OSS oss_log;

    /**
     * commonSet's role decides whether handler_calllog adds the contact filter (role 1 only).
     * commonSet_qfsz's role decides whether handler_aiCust adds the owner filter (any role other
     * than 0). Both start as fresh BeanCommonSet objects, so their role is BeanCommonSet's default
     * until replaced.
     */
    public static BeanCommonSet commonSet = new BeanCommonSet();
    public static BeanCommonSet commonSet_qfsz = new BeanCommonSet();

    public static List<WorkBenchApp> commonAppList = new ArrayList<>();//常用功能列表
    public static List<WorkBenchApp> edit_commonAppList = new ArrayList<>();//编辑常用功能列表
    public static List<WorkBenchApp> workAppList = new ArrayList<>();//办公应用列表
    public static List<WorkBenchApp> recommendServiceAppList = new ArrayList<>();//轻应用列表
    public static List<WorkBenchApp> hyxAppList = new ArrayList<>();//增值功能列表
    public static List<WorkBenchApp> hfwAppList = new ArrayList<>();//服务列表

    public static List<String> sPortraitIdList = new ArrayList<>();



    public static List<ContactsBeanResponse> selContactsList = new ArrayList<>();//会话选择员列表

    public static List<Bean_Worker> selWorkerList = new ArrayList<>();//工单

    /*销售阶段*/
    public static List<BusinessOppDetailsBeanResponse.BusinessOppStage> stageList_show = new ArrayList<>();
    public static CustDetailsBeanResponseSecondV currentCustInfo = null;//当前操作客户
    public static Bean_aiCustInfo currentAiCustInfo = null;//当前操作客户
    public static LogBeanResponse currentLogBean =  null;//当前日志详情

    /**
     * Filled only by pareAreaJson through initAreaData: the flat lists hold provinces, the
     * two-level lists hold cities per province, and the three-level lists hold counties per city,
     * all aligned by index.
     */
    public static List<AreaBean> provinceBeanList = new ArrayList<>();
    public static List<String> provinceNameList = new ArrayList<>();
    /**
     * Working lists reassigned while parsing; after initAreaData they hold only the last
     * province's cities or the last city's counties, not the whole tree.
     */
    public static List<AreaBean> cities = new ArrayList<>();
    public static List<String> cityNames = new ArrayList<>();
    public static List<List<AreaBean>> cityList = new ArrayList<>();
    public static List<List<String>> cityNameList = new ArrayList<>();
    public static List<AreaBean> district = new ArrayList<>();
    public static List<String> districtName = new ArrayList<>();
    public static List<List<AreaBean>> districts = new ArrayList<>();
    public static List<List<String>> districtNames = new ArrayList<>();
    public static List<List<List<AreaBean>>> districtList = new ArrayList<>();
    public static List<List<List<String>>> districtNameList = new ArrayList<>();
    /**
     * Set to true by initAreaData after its first run, whether the asset read succeeded or not.
     */
    public static boolean areaDataHasLoad = false;

    /**
     * Shared filter-screen state written by the handler_* builders: fieldList is the raw JSON
     * field definitions, filterItemList_SecondV the same parsed into EditItemSecondV items, and
     * search_topList the top search choices as {label, code} pairs.
     */
    public static List<EditItemSecondV> filterItemList_SecondV = new ArrayList<>();
    /**
     * ACType is set only by handler_auditCenter and cleared by handler_filter; currentface names
     * the builder that ran last, such as calllog or aiCust.
     */
    public static String ACType = "";
    public static String currentface = "";
    public static JSONArray fieldList = null;
    public static List<Object[]> search_topList = new ArrayList<Object[]>();


    /**
     * Sets up the audit-list filters: application date, audit date, audit status with options 1, 2
     * and 3, and applicant loaded via getAllGroupUserJson. type is kept in ACType. currentface is
     * not touched, so it keeps the value the previous builder left.
     */
    public static void handler_auditCenter(String type) {
        String def = "[{\"fieldCode\":\"inputDate\",\"fieldName\":\"申请日期\",\"dataType\":7},{\"fieldCode\":\"authTime\",\"fieldName\":\"审核日期\",\"dataType\":7},{\"fieldCode\":\"status\",\"fieldName\":\"审核状态\",\"dataType\":5,\"options\":[{\"optionName\":\"审核中\",\"optionValue\":\"1\"},{\"optionName\":\"驳回\",\"optionValue\":\"2\"},{\"optionName\":\"通过\",\"optionValue\":\"3\"}]},{\"fieldCode\":\"inputAcc\",\"fieldName\":\"申请人\",\"dataType\":10,\"fetchUrl\":\"getAllGroupUserJson\"}]";
        ACType = type;
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
        // search_topList is cleared before adding so repeated calls do not pile up entries; here
        // the codes are the strings 0, 1 and 2.
        search_topList.clear();
        search_topList.add(new Object[]{"客户名称","0"});
        search_topList.add(new Object[]{"联系人","1"});
        search_topList.add(new Object[]{"联系电话","2"});
    }

    /**
     * Builds the call-log filter JSON piece by piece because the contact filter (inputAccs, loaded
     * via getAllGroupUserJson) is included only when commonSet's role is 1. Every piece except the
     * last call-duration item ends with a comma, so the array stays valid whether or not the
     * optional first item is present.
     */
    public static void handler_calllog() {
        StringBuilder fiter = new StringBuilder();
        fiter.append("[");
        if (commonSet.getRole() == 1) {
            fiter.append("{\"fieldCode\":\"inputAccs\",\"fieldName\":\"联系人\",\"dataType\":10,\"fetchUrl\":\"getAllGroupUserJson\"},");
        }
        fiter.append("{\"fieldCode\":\"custState\",\"fieldName\":\"客户状态\",\"dataType\":4,\"options\":[{\"optionName\":\"资源\",\"optionValue\":0},{\"optionName\":\"客户\",\"optionValue\":1},{\"optionName\":\"访客\",\"optionValue\":2},{\"optionName\":\"公海池\",\"optionValue\":3},{\"optionName\":\"回收站\",\"optionValue\":4}]},");
        fiter.append("{\"fieldCode\":\"callState\",\"fieldName\":\"呼叫类型\",\"dataType\":4,\"options\":[{\"optionName\":\"已接来电\",\"optionValue\":1},{\"optionName\":\"已接去电\",\"optionValue\":2},{\"optionName\":\"未接来电\",\"optionValue\":3},{\"optionName\":\"未接去电\",\"optionValue\":4}]},");
        fiter.append("{\"fieldCode\":\"queryTime\",\"fieldName\":\"通话时间\",\"dataType\":7,\"lb_date\":[\"全部\",\"今日\",\"本周\",\"本月\",\"本季度\",\"自定义时间\"]},");
        // The owner field is preset to the current userId through its fieldValue.
        fiter.append("{\"fieldCode\":\"ownerAcc\",\"fieldName\":\"所有者\",\"dataType\":0,\"fieldValue\":" + userId + "},");
        fiter.append("{\"fieldCode\":\"dataresource\",\"fieldName\":\"通话来源\",\"dataType\":4,\"options\":[{\"optionName\":\"全部\",\"optionValue\":\"\"},{\"optionName\":\"pc客户端\",\"optionValue\":1},{\"optionName\":\"app\",\"optionValue\":5},{\"optionName\":\"微信\",\"optionValue\":6},{\"optionName\":\"钉钉\",\"optionValue\":7},{\"optionName\":\"企微\",\"optionValue\":8}]},");
        fiter.append("{\"fieldCode\":\"rectTime\",\"fieldName\":\"通话时长\",\"dataType\":99,\"options\":[{\"optionName\":\"开始时长\",\"optionValue\":0},{\"optionName\":\"结束时长\",\"optionValue\":0}]}");
        fiter.append("]");
        String def = fiter.toString();
        currentface = "calllog";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
        // The search choices carry the codes 1 through 7 in the order they are added.
        search_topList.clear();
        search_topList.add(new Object[]{"客户名称","1"});
        search_topList.add(new Object[]{"联系号码","2"});
        search_topList.add(new Object[]{"钉钉账号","3"});
        search_topList.add(new Object[]{"微信账号","4"});
        search_topList.add(new Object[]{"钉钉昵称","5"});
        search_topList.add(new Object[]{"微信昵称","6"});
        search_topList.add(new Object[]{"企业微信昵称","7"});
    }

    /**
     * def is left without its closing bracket after the tag item so the optional owner filter and
     * the remaining items can each be appended with a leading comma before the final bracket is
     * added. The owner filter (distAccName, loaded via getAllAcctTreeList) appears only when
     * commonSet_qfsz's role is not 0.
     */
    public static void handler_aiCust() {
        String def =
                "[{\"fieldCode\":\"dataType\",\"fieldName\":\"数据分类\",\"dataType\":4,\"options\":[{\"optionName\":\"全部\",\"optionValue\":0},{\"optionName\":\"今日分配\",\"optionValue\":1},{\"optionName\":\"今日已联系\",\"optionValue\":2},{\"optionName\":\"今日未联系\",\"optionValue\":3},{\"optionName\":\"已联系\",\"optionValue\":4},{\"optionName\":\"未联系\",\"optionValue\":5}]},{\"fieldCode\":\"custPortraitIds\",\"fieldName\":\"客户标签\",\"dataType\":10}";
        if (commonSet_qfsz.getRole() != 0) {
            def += ",{\"fieldCode\":\"distAccName\",\"fieldName\":\"所有者\",\"dataType\":10,\"fetchUrl\":\"getAllAcctTreeList\"}";
        }
        def += ",{\"fieldCode\":\"disTimeStr\",\"fieldName\":\"分配时间\",\"dataType\":7,\"lb_date\":[\"今日\",\"昨日\",\"本周\",\"本月\",\"自定义时间\"]}";
        def += ",{\"fieldCode\":\"contactTimeStr\",\"fieldName\":\"最近联系时间\",\"dataType\":7,\"lb_date\":[\"今日\",\"昨日\",\"本周\",\"本月\",\"自定义时间\"]}";
        def += ",{\"fieldCode\":\"isWechat\",\"fieldName\":\"是否加微信\",\"dataType\":4,\"options\":[{\"optionName\":\"未添加\",\"optionValue\":0},{\"optionName\":\"已添加\",\"optionValue\":1}]}";
        def += "]";
        currentface = "aiCust";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
        search_topList.clear();
        // Here the search codes are field names (name, phone) rather than numeric strings.
        search_topList.add(new Object[]{"客户姓名","name"});
        search_topList.add(new Object[]{"联系电话","phone"});
    }

    /**
     * Public-pool filter: customer tag, original owner, give-up time, person who gave up, last
     * contact time and a days-without-contact range whose two bounds both start at 0. The search
     * choices are the same as in handler_aiCust.
     */
    public static void handler_aiSea() {
        String def =
                "[{\"fieldCode\":\"custPortrait\",\"fieldName\":\"客户标签\",\"dataType\":10}," +
                        "{\"fieldCode\":\"distAcc\",\"fieldName\":\"原所有者\",\"dataType\":10,\"fetchUrl\":\"getAllAcctTreeList\"}," +
                        "{\"fieldCode\":\"giveUpTime\",\"fieldName\":\"放弃时间\",\"dataType\":7,\"lb_date\":[\"今日\",\"昨日\",\"本周\",\"本月\",\"自定义时间\"]}," +
                        "{\"fieldCode\":\"giveUpId\",\"fieldName\":\"放弃人\",\"dataType\":10,\"fetchUrl\":\"getAllAcctTreeList\"}," +
                        "{\"fieldCode\":\"contactTime\",\"fieldName\":\"最近联系时间\",\"dataType\":7,\"lb_date\":[\"今日\",\"昨日\",\"本周\",\"本月\",\"自定义时间\"]}," +
                        "{\"fieldCode\":\"days\",\"fieldName\":\"未联系天数\",\"unit\":\"天\",\"dataType\":19,\"options\":[{\"optionName\":\"\",\"optionValue\":0},{\"optionName\":\"\",\"optionValue\":0}]}]";
        currentface = "aiSea";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
        search_topList.clear();
        search_topList.add(new Object[]{"客户姓名","name"});
        search_topList.add(new Object[]{"联系电话","phone"});
    }

    /**
     * Only fieldList, filterItemList_SecondV and currentface are replaced; search_topList keeps
     * whatever the previous builder left in it.
     */
    public static void handler_log_checkIn() {
        String def = "[{\"fieldCode\":\"time\",\"fieldName\":\"选时间段\",\"dataType\":7,\"lb_date\":[\"昨日\",\"今日\",\"本周\",\"上周\",\"本月\",\"上月\",\"自定义时间\"]},{\"fieldCode\":\"user\",\"fieldName\":\"选人\",\"dataType\":10}]";
        currentface = "log_checkIn";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
    }

    /**
     * A single time-range filter with start and end values both starting at 0; search_topList is
     * left as it was.
     */
    public static void handler_gg() {
        String def = "[{\"fieldCode\":\"time\",\"fieldName\":\"选时间段\",\"dataType\":98,\"options\":[{\"optionName\":\"开始时间\",\"optionValue\":0},{\"optionName\":\"结束时间\",\"optionValue\":0}]}]";
        currentface = "work_gg";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
    }

    /**
     * Adds a sender filter to a time-range filter and reuses the work_gg tag that handler_gg sets,
     * so code keyed on currentface cannot tell the two apart; search_topList is left as it was.
     */
    public static void handler_chathistory() {
        String def = "[{\"fieldCode\":\"user\",\"fieldName\":\"发送人\",\"dataType\":10},{\"fieldCode\":\"time\",\"fieldName\":\"发送时间\",\"dataType\":98,\"options\":[{\"optionName\":\"开始时间\",\"optionValue\":0},{\"optionName\":\"结束时间\",\"optionValue\":0}]}]";
        currentface = "work_gg";
        fieldList = JSONArray.parseObject(def);
        filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);
    }

    /**
     * Loads filter definitions from the server, posting {action, data:{compid, userId, portType or
     * state}} to BUSINESS_APPLICATION_URL_2_2. The shared filter state is reset before sending, so
     * until a reply arrives filterItemList_SecondV and search_topList are empty and fieldList is
     * null. state is sent as portType for findCustParamsList and as state for any other action.
     * context must be a BaseActivity when the reply is 403 or when findCustParamsList runs with
     * state 8, because it is cast to one then.
     */
    public static void handler_filter(final Context context, String action, final int state){
        filterItemList_SecondV.clear();
        fieldList = null;
        search_topList.clear();
        ACType = "";
        currentface = "";
        JSONObject json = new JSONObject();
        json.put("action", action);
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        if (action.equals("findCustParamsList")) {
            data.put("portType", state);
        }else{
            data.put("state", state);
        }

        json.put("data", data);
        new FQHttpThread(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                // A null responseBody, the empty error callback, or any exception in here
                // (including a malformed reply) leaves the state as reset above and shows nothing
                // to the user.
                try {
                    String response = (String) map.get("responseBody");
                    if (response == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if (result == 1) {
                        JSONObject json_data = jsonObject.getJSONObject("data");
                        if (json_data != null) {
                            JSONArray lableList = json_data.getJSONArray("lableList");
                            JSONArray downList = json_data.getJSONArray("downList");
                            // fieldList is lableList, downList and paramsList joined in that
                            // order, with absent parts skipped; for example 2 label items, no down
                            // items and 3 params give a 5-item fieldList.
                            fieldList = new JSONArray();
                            if (lableList != null) {
                                for (int i = 0; i < lableList.length(); i++){
                                    fieldList.put(lableList.get(i));
                                }
                            }
                            if (downList != null) {
                                for (int i = 0; i < downList.length(); i++){
                                    fieldList.put(downList.get(i));
                                }
                            }
                            JSONArray paramsList = json_data.getJSONArray("paramsList");
                            if (paramsList != null) {
                                for (int i = 0; i < paramsList.length(); i++){
                                    fieldList.put(paramsList.get(i));
                                }
                            }
                            JSONArray topList = json_data.getJSONArray("topList");
                            filterItemList_SecondV = FQJsonToObj.JsonToObj(fieldList, EditItemSecondV.class);

                            // For findCustParamsList with state 1, 2, 3 or 7, and for
                            // findParamsList with any state, the ownerAcc field is preselected as
                            // the logged-in user from myselfInformation's username and userId, so
                            // myselfInformation must be set before such a reply arrives.
                            if (
                                    (action.equals("findCustParamsList") &&
                                            (state == 1 || state == 2 || state == 3 || state == 7)) ||
                                            action.equals("findParamsList")
                            ) {
                                for (EditItemSecondV e_item : filterItemList_SecondV) {
                                    if (e_item.getFieldCode().equals("ownerAcc")) {
                                        e_item.setShowName(myselfInformation.getUsername());
                                        e_item.setShowId(userId);
                                    }
                                }
                            }

                            // Each topList entry becomes {fieldName, fieldCode}. The entries are
                            // appended to the list cleared before the request, so two requests
                            // still in flight at once would both add their entries.
                            if (topList != null) {
                                for (int i = 0; i < topList.length(); i++){
                                    JSONObject json_toplist = topList.getJSONObject(i);
                                    search_topList.add(new Object[]{json_toplist.getString("fieldName"), json_toplist.getString("fieldCode")});
                                }
                            }

                            // The duplicate-removal search screen opens only after the lists above
                            // are filled, so it reads the new filters; custRemoveDupli is passed
                            // as its argument.
                            if (action.equals("findCustParamsList") && state == 8) {
                                ((BaseActivity) context).launchActivity(PublicActivity.class,
                                        new Obj_page_view(new SearchViewSecondV(),
                                                R.layout.app_hyx_search, new Object[]{"custRemoveDupli"}));
                            }

                        }
                    } else if (result == 403) {
                        // A 403 result means the login has expired: a toast is shown and the
                        // activity logs out with the login argument.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((BaseActivity)context).logout("login");
                    } else if (jsonObject.has("msg")) {
                        // Any other result shows the server's msg if the reply has one, otherwise
                        // a generic unknown-error toast.
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void error() {

            }
        }, false).handlerSend(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, json.toString());
    }

    /**
     * Formats an amount to two decimals with Utils.roundstr, switching to units of ten thousand
     * marked 万 above 10000. For example 25000 becomes Utils.roundstr(2.5, 2) followed by 万, while
     * exactly 10000 stays in plain units because the test is strictly greater. null gives an empty
     * string, and so does any exception from roundstr.
     */
    public static String handler_money(Double m) {
        if (m == null) return "";
        try {
            if (m > 10000) {
                return Utils.roundstr(m/10000d, 2) + "万";
            }else{
                return Utils.roundstr(m, 2);
            }
        } catch (Exception e) {
            Utils.println(e.toString());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decides whether the field with this data-authority code may be edited on currentCustInfo. No
     * current customer or a subordinate's customer allows it. For a common customer (isCommonCust
     * 1) it is denied when the code is not in the common data authority, or when the code is there
     * but commonEditAuthority is 1. Everything else allows it. Unlike the no-argument version, the
     * current user's own customers get no special case.
     */
    public static Boolean has_edit_power(String dataAuthority) {
        if (FQUtils.currentCustInfo != null) {
            if (FQUtils.currentCustInfo.isUnderling()) return true;
            if (FQUtils.currentCustInfo.getIsCommonCust() == 1) {
                // 是通用字段
                if (!FQUtils.currentCustInfo.getCommonDataAuthority().contains(dataAuthority)) {
                    // 不在可编辑范围
                    return false;
                } else if (FQUtils.currentCustInfo.getCommonEditAuthority() == 1) {
                    // 不允许员工编辑
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Whole-record edit check. The current user's own customer (ownerAcc equals userId) or a
     * subordinate's customer is editable; any other customer is read-only only when it is common
     * (isCommonCust 1) and commonEditAuthority is 1. No current customer counts as editable. The
     * empty branches just fall through to return true.
     */
    public static Boolean has_edit_power() {
        if (FQUtils.currentCustInfo != null) {
            if (FQUtils.currentCustInfo.getOwnerAcc().equals(userId)) {
                // 自己的，可编辑
            }else if (FQUtils.currentCustInfo.isUnderling()) {
                // 下级的，可编辑
            }else{
                // 是通用字段
                if (FQUtils.currentCustInfo.getIsCommonCust() == 1) {
                    if (FQUtils.currentCustInfo.getCommonEditAuthority() == 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Visibility check for one field: the same tests as has_edit_power(String) without the
     * commonEditAuthority one. So on a common customer a field whose code is in the common data
     * authority is visible even when editing is locked.
     */
    public static Boolean has_data_power(String dataAuthority) {
        if (FQUtils.currentCustInfo != null) {
            if (FQUtils.currentCustInfo.isUnderling()) return true;
            if (FQUtils.currentCustInfo.getIsCommonCust() == 1) {
                // 是通用字段
                if (!FQUtils.currentCustInfo.getCommonDataAuthority().contains(dataAuthority)) {
                    // 不在可编辑范围
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets an audit status label and a matching start-side icon on textView for status 0 to 5. Any
     * other status changes nothing, so a recycled view keeps its old text and icon.
     */
    public static void Handler_status(int status, TextView textView, String type) {
        switch (status) {
            case 0:
                textView.setText("未上报");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_uncommitted_2, 0, 0, 0);
                break;
            case 1:
                textView.setText("审核中");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_to_audit_2, 0, 0, 0);
                break;
            case 2:
                textView.setText("驳回");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_rejected_2, 0, 0, 0);
                break;
            case 3:
                // Status 3 depends on the list type: sale-payment lists show a payment-received
                // label with their own icon, contract and order lists show an in-effect label, and
                // any other list shows passed; the last two share one icon.
                if (type.equals("findSaleAuthListPage")) {
                    textView.setText("已回款");
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_salemoney, 0, 0, 0);
                }else {
                    if (type.equals("findContractAuthListPage") || type.equals("findOrderAuthListPage")) {
                        textView.setText("生效中");
                    }else{
                        textView.setText("通过");
                    }
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_take_effect_2, 0, 0, 0);
                }
                break;
            case 4:
                textView.setText("已失效");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_disabled_2, 0, 0, 0);
                break;
            case 5:
                textView.setText("已作废");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.state_obsolete_2, 0, 0, 0);
                break;
        }
    }

    //在Activity中实时获取TextWatcher中改变的文本内容.
    public static void handler_limit_word(Context context, EditText editText, CharSequence s,
                                          int length, int start, int before, String toastinfo) {

        // Meant to be called from a TextWatcher's onTextChanged with its start and before values.
        // If the new text is longer than length, the extra characters are removed and the cursor
        // is moved. temp is how many characters are over the limit.
        String string = s.toString();
        //判断字数超过最大长度
        if (string.length() > length) {
            //获取超出最大长度之后输入的文字的（光标所在位置）长度 temp
            int temp = string.length() - length;

            // More characters over the limit than were replaced means a paste added the surplus,
            // so the text is cut to its first length characters. For example, pasting 13
            // characters into an empty field with a limit of 10 gives temp 3 and before 0, so the
            // first 10 are kept and the cursor goes to the end.
            if (temp > before) {//说明点击了粘贴，则只截取最大长度字符组成的字符串
                string = string.substring(0, length);

                // setText fires the TextWatcher again. That nested call sees text no longer than
                // length and does nothing, which ends the chain.
                editText.setText(string);
                editText.setSelection(string.length());
            }else{
                //取掉超出的当前光标所在位置的值
                //直接取出光标所在位置的值
                String num1 = string.substring(0, start + before - temp);
                //然后取出光标之后的所有值
                String num2 = string.substring(start + before);
                //将取出的值再次拼接起来则就实现取除了粘贴文本时光标处后面的值的功能
                string = num1 + num2;

                // The rebuilt text is always exactly length characters, with the cursor at the end
                // of num1. For example, with length 10, start 2, before 5 and a 13-character
                // result, temp is 3: num1 is the first 4 characters and num2 starts at index 7, so
                // 3 characters are removed and 10 remain. This branch assumes start + before -
                // temp is not negative.
                editText.setText(string);
                editText.setSelection(num1.length());
            }
            Utils.println(start + "   " + temp + "   " + editText.getText().toString());
            // The toast appears only when toastinfo is non-empty, and only after text was actually
            // cut.
            if (!TextUtils.isEmpty(toastinfo)) Utils_alert.showToast(context, toastinfo);
        }
    }

    /**
     * Shows the comma-separated marks as small blue tag chips in view, or hides view when there is
     * nothing to show. line is passed to WrapView.setLine.
     */
    public static void show_marks(WrapView view, Context context, String marks, int line) {
        if (marks != null && !marks.equals(",") && !marks.isEmpty()) {
            String[] marks_str = marks.split(",");
            // A value made only of commas, such as ",,,", splits to an empty array because
            // trailing empty strings are dropped, so it also hides the view. A value such as
            // "a,,b" still gives an empty chip for the middle entry.
            if (marks_str.length != 0) {
                view.removeAllViews();
                view.space_ver = 20;
                view.space_hor = 20;
                view.setLine(line);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView;

                for (String mark_str : marks_str) {
                    textView = new TextView(context);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding((int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5), (int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5));
                    textView.setText(mark_str);
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    textView.setBackgroundResource(R.drawable.shape_light_blue_3);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    view.addView(textView);
                }

                // When line is 1, a trailing "..." chip is always appended and handed to
                // WrapView.setView_rp, whether or not the chips overflow.
                if (line == 1) {
                    textView = new TextView(context);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding((int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5), (int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5));
                    textView.setText("...");
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setBackgroundResource(R.drawable.shape_light_blue_3);
                    view.addView(textView);

                    view.setView_rp(textView);
                }
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Like show_marks but with no line limit. When onClickListener is given, an edit-tags chip
     * with an edit icon is appended, given the listener and passed to setView_rp, so the view
     * stays visible even with no marks. Without a listener, an empty or comma-only value hides the
     * view.
     */
    public static void show_marks_all(WrapView view, Context context, String s_marks, View.OnClickListener onClickListener) {
        String[] marks = new String[]{};
        if (!TextUtils.isEmpty(s_marks) && !s_marks.equals(",")) {
            marks = s_marks.split(",");
        }
        view.setVisibility(View.VISIBLE);
        view.removeAllViews();
        view.space_ver = 20;
        view.space_hor = 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView;

        for (String mark_str : marks) {
            textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setPadding((int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5), (int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5));
            textView.setText(mark_str);
            textView.setTextColor(context.getResources().getColor(R.color.blue));
            textView.setBackgroundResource(R.drawable.shape_light_blue_3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            view.addView(textView);
        }

        if (onClickListener != null) {
            textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setPadding((int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5), (int) UiUtils.dpToPx(context, 8), (int) UiUtils.dpToPx(context, 5));
            textView.setText("编辑标签");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_edit, 0, 0, 0);
            textView.setCompoundDrawablePadding(10);
            textView.setTextColor(context.getResources().getColor(R.color.blue));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setBackgroundResource(R.drawable.box_rc_blue);
            view.addView(textView);
            view.setView_rp(textView);
            textView.setOnClickListener(onClickListener);
        }else{
            if (marks == null || marks.length == 0) view.setVisibility(View.GONE);
        }
    }

    /**
     * One header row: the title takes the remaining width (weight 1, single line, cut at the end)
     * and the items follow as outline tag chips from make_tag with showbg false.
     */
    public static LinearLayout make_one(Context context, String title, Object[][] items) {
        LinearLayout line = new LinearLayout(context);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(l_params);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10));

        TextView txt1 = new TextView(context);
        LinearLayout.LayoutParams l_params_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        txt1.setLayoutParams(l_params_);
        txt1.setPadding(0, 0, Utils.dp2px(context, 15), 0);
        txt1.setText(title);
        txt1.setTextColor(0xFF333333);
        txt1.setSingleLine(true);
        txt1.setEllipsize(TextUtils.TruncateAt.END);
        line.addView(txt1);

        make_tag(context, line, false, items);
        return line;
    }

    /**
     * Same as make_one except that the title only wraps its content and is not limited to one
     * line, so a long title wraps or pushes the tags to the right.
     */
    public static LinearLayout make_one_2(Context context, String title, Object[][] items) {
        LinearLayout line = new LinearLayout(context);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(l_params);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10));

        TextView txt1 = new TextView(context);
        LinearLayout.LayoutParams l_params_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt1.setLayoutParams(l_params_);
        txt1.setPadding(0, 0, Utils.dp2px(context, 15), 0);
        txt1.setText(title);
        txt1.setTextColor(0xFF333333);
        line.addView(txt1);

        make_tag(context, line, false, items);
        return line;
    }

    /**
     * Row of title/value cells with no parent layout params.
     */
    public static LinearLayout make_two(Context context, Object[][] fields) {
        return make_two(context, fields, null);
    }

    //不做"更多"的处理
    //0标题 1文字 2颜色 3权重
    public static LinearLayout make_two(Context context, Object[][] fields, LinearLayout.LayoutParams layoutParams_father) {
        // Each non-null fields entry is an Object array: title and value Strings first, then
        // optional ints for color, weight and further options, cast directly, so wrong types throw
        // ClassCastException. Null entries are skipped.
        LinearLayout line_father = new LinearLayout(context);
        line_father.setOrientation(LinearLayout.HORIZONTAL);
        if (layoutParams_father != null) line_father.setLayoutParams(layoutParams_father);
        for (Object[] o : fields) {
            if (o == null) continue;

            if (o.length > 2) {
                make_two(context, (String) o[0], (String) o[1], (int) o[2]);
            }else{
                make_two(context, (String) o[0], (String) o[1]);
            }

            LinearLayout line_;
            if (o.length > 6) {
                line_ = make_two(context, (String) o[0], (String) o[1], (int) o[2], (int) o[3], (int) o[4], (int) o[5], (o[6] == null? null : (View.OnClickListener) o[6]));
            } else if (o.length > 5) {
                line_ = make_two(context, (String) o[0], (String) o[1], (int) o[2], (int) o[4], (int) o[5]);
            } else if (o.length > 4) {
                line_ = make_two(context, (String) o[0], (String) o[1], (int) o[2], (int) o[4], false);
            } else if (o.length > 2) {
                line_ = make_two(context, (String) o[0], (String) o[1], (int) o[2], 1, false);
            } else {
                line_ = make_two(context, (String) o[0], (String) o[1], 0, 1, false);
            }
            // A weight in o[3] other than -1 replaces the cell's layout params, so cells share the
            // parent's width in that ratio; for example weights 1 and 2 split it one third to two
            // thirds.
            if (o.length > 3 && (int) o[3] != -1) {
                line_.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (int) o[3]));
            }
            line_father.addView(line_);
        }
        return line_father;
    }

    /**
     * Default value color and no line limit.
     */
    public static LinearLayout make_two(Context context, String title, String value) {
        return make_two(context, title, value, 0);
    }

    public static LinearLayout make_two(Context context, String title, String value, int color) {
        return make_two(context, title, value, color, 0, false);
    }

    /**
     * A line limit with the value cut at the end; no expand button.
     */
    public static LinearLayout make_two(Context context, String title, String value, int color, int line) {
        return make_two(context, title, value, color, line, false);
    }

    /**
     * Title/value cell: a grey single-line title and a value in color, or dark grey when color is
     * 0. When title and value are both empty, an empty LinearLayout with no params is returned so
     * callers can still add it. With auto the cell wraps its height; otherwise it takes weight 1
     * in its parent.
     */
    public static LinearLayout make_two(Context context, String title, String value, int color, int line, boolean auto) {
        LinearLayout line1 = new LinearLayout(context);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(value)) return line1;

        if (auto) {
            line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setPadding(Utils.dp2px(context, 10), 0, Utils.dp2px(context, 15), Utils.dp2px(context,10));

        TextView textView = make_txt(context, title, 13, 0xFF888888, null);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        line1.addView(textView);

        final TextView valueView = make_txt(context, value, 13, (color == 0 ? 0xFF333333 : color), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // In auto mode the value starts unlimited, and an expand/collapse button is added but
        // hidden until the text is measured.
        if (auto) {
            valueView.setPadding(0, 0, 0, 10);
            valueView.setMaxLines(9999);

            line1.addView(valueView);

            final TextView btn_all = make_txt(context, "展开", 13, 0xFF2191F9, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            btn_all.setVisibility(View.GONE);
            btn_all.setGravity(Gravity.BOTTOM);
            btn_all.setTag(false);
            line1.addView(btn_all);

            // The tag is set to true on the first click so the posted check below cannot undo the
            // user's choice. The label flips between expand and collapse, and the value switches
            // between unlimited lines and line lines cut at the end.
            btn_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_all.setTag(true);
                    if (btn_all.getText().equals("展开")) {
                        valueView.setMaxLines(9999);
                        valueView.setEllipsize(null);
                    }else{
                        valueView.setMaxLines(line);
                        valueView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    btn_all.setText((btn_all.getText().equals("展开") ? "收起" : "展开"));
                }
            });
            // Posted so that it runs after layout, when getLineCount reflects the real wrapping.
            // If the user has already clicked, it does nothing.
            valueView.post(new Runnable() {
                @Override
                public void run() {
                    if ((Boolean) btn_all.getTag()) return;

                    if (valueView.getLineCount() > line - 1) {
                        valueView.setMaxLines(line);
                        valueView.setEllipsize(TextUtils.TruncateAt.END);

                        btn_all.setVisibility(View.VISIBLE);
                    }else{
                        valueView.setMaxLines(9999);
                        valueView.setEllipsize(null);

                        btn_all.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // Without auto, a positive line fixes the value's height to that many lines and cuts
            // extra text at the end; 0 or less leaves it unlimited.
            if (line > 0) {
                valueView.setLines(line);
                valueView.setEllipsize(TextUtils.TruncateAt.END);
            }
            line1.addView(valueView);
        }
        return line1;
    }

    /**
     * Cell whose value wraps its width and shows icon1 before and icon2 after the text (0 for
     * none), with an optional click listener on the value only. Empty title and value give the
     * same empty layout as the other overloads.
     */
    public static LinearLayout make_two(Context context, String title, String value, int color, int line, int icon1, int icon2, View.OnClickListener onClickListener) {
        LinearLayout line1 = new LinearLayout(context);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(value)) return line1;
        line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setPadding(Utils.dp2px(context, 10), 0, Utils.dp2px(context, 15), Utils.dp2px(context,10));

        TextView textView = make_txt(context, title, 13, 0xFF888888, null);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        line1.addView(textView);

        textView = make_txt(context, value, 13, (color == 0 ? 0xFF333333 : color), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon1, 0, icon2, 0);
        textView.setCompoundDrawablePadding(10);
        // Any positive line gives a single line, whatever its value.
        if (line > 0) {
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (onClickListener != null) textView.setOnClickListener(onClickListener);
        line1.addView(textView);
        return line1;
    }


    //不做"更多"的处理, color : 值的颜色
    public static LinearLayout make_two(Context context, String title, String value, int color, int line, int gravity) {
        // Cell with a value that fills the remaining width, an optional fixed line count (0 or
        // less for none) and a gravity for the value text, where -1 keeps the TextView default.
        LinearLayout line1 = new LinearLayout(context);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(value)) return line1;
        line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setPadding(Utils.dp2px(context, 10), 0, Utils.dp2px(context, 15), Utils.dp2px(context,10));

        TextView textView = make_txt(context, title, 13, 0xFF888888, null);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        line1.addView(textView);

        textView = make_txt(context, value, 13, (color == 0 ? 0xFF333333 : color), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (line > 0) {
            textView.setLines(line);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (gravity != -1) textView.setGravity(gravity);
        line1.addView(textView);
        return line1;
    }

    /**
     * Creates a TextView with the given text, size and color. txt goes through setTextSize(float),
     * so it is in sp. Null layoutParams means wrap content on both sides.
     */
    public static TextView make_txt(Context context, String value, int txt, int color, LinearLayout.LayoutParams layoutParams) {
        TextView textView = new TextView(context);
        textView.setLayoutParams((layoutParams == null? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT): layoutParams));
        textView.setText(value);
        textView.setTextSize(txt);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Adds one chip to view for each info row with non-empty text; empty text rows are skipped.
     * Each row is {text, color} with an optional corner radius in dp and, only when showbg is
     * true, an optional text color. With showbg the chip is filled with color and its text is
     * white unless row[3] sets it; without showbg the chip has a 1-pixel outline in color and text
     * in color.
     */
    public static void make_tag(Context context, LinearLayout view, boolean showbg, Object[][] info) {
        LinearLayout.LayoutParams layoutParams;
        TextView tx_tag;
        String txt;
        int color, color2;
        GradientDrawable drawable;
        // Null or empty info adds nothing. Each row needs at least two entries, or array[1]
        // throws.
        if (info == null || info.length <= 0) return;
        for (int i = 0; i < info.length; i++) {
            Object[] array = info[i];
            txt = (String) array[0];
            color = (int) array[1];
            int radius = 12;
            if (array.length > 2) {// 圆角
                radius = (int) array[2];
            }
            color2 = Color.WHITE;
            if (showbg && array.length > 3) color2 = (int) array[3];
            // Radius -1 picks the default, 10 dp for filled chips and 12 dp for outlined ones; a
            // missing radius is always 12 dp.
            if (radius == -1) {
                radius = 12;
                if (showbg) radius = 10;
            }
            if (!TextUtils.isEmpty(txt)) {
                tx_tag = new TextView(context);
                // Filled chips are 20 dp tall and outlined chips 24 dp, each with an 8-pixel left
                // margin between chips.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(context, (showbg? 20: 24)));
                layoutParams.setMargins(8,0,0,0);
                tx_tag.setLayoutParams(layoutParams);
                tx_tag.setText(txt);
                tx_tag.setTextColor(showbg? color2: color);
                tx_tag.setGravity(Gravity.CENTER);
                tx_tag.setSingleLine(true);
                tx_tag.setPadding(Utils.dp2px(context, 8), 0, Utils.dp2px(context, 8), 0);
                tx_tag.setTextSize(12);
                view.addView(tx_tag);

                drawable = new GradientDrawable();
                if (showbg) {
                    drawable.setCornerRadius(Utils.dp2px(context, radius));
                    drawable.setColor(color);
                }else{
                    drawable.setStroke(1, color);
                    drawable.setCornerRadius(Utils.dp2px(context, radius));
                }
                tx_tag.setBackground(drawable);
            }
        }
    }

    /**
     * Bare LinearLayout with the given orientation and fixed width and height params.
     */
    public static LinearLayout make_llayout(Context context, int orientation, int width, int height) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(orientation);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return linearLayout;
    }

    /**
     * Maps a file extension to its icon, large or small. The match is case-sensitive: only the
     * listed spellings match, so for example PDF or JPEG in capitals fall to the unknown-type
     * icon. A null fileType throws NullPointerException, as any switch on a null String does.
     */
    public static int getAccessoryTypeIconResId(String fileType, boolean isBig) {
        switch (fileType) {
            case "txt":
                return isBig ? R.drawable.txt_type_icon_big : R.drawable.txt_type_icon;
            case "docx":
            case "doc":
                return isBig ? R.drawable.word_type_icon_big : R.drawable.word_type_icon;
            case "xls":
            case "xlsx":
                return isBig ? R.drawable.execl_type_icon_big : R.drawable.excel_type_icon;
            case "ppt":
            case "pptx":
                return isBig ? R.drawable.ppt_type_icon_big : R.drawable.ppt_type_icon;
            case "zip":
                return isBig ? R.drawable.zip_type_icon_big : R.drawable.zip_type_icon;
            case "rar":
                return isBig ? R.drawable.rar_type_icon_big : R.drawable.rar_type_icon;
            case "pdf":
                return isBig ? R.drawable.pdf_type_icon_big : R.drawable.pdf_type_icon;
            case "PNG":
            case "JPG":
            case "GIF":
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "HEIC":
            case "bmp":
                return isBig ? R.drawable.image_type_icon_big : R.drawable.image_type_icon;
            default:
                return isBig ? R.drawable.unknown_type_icon_big : R.drawable.unknown_type_icon;
        }
    }

    //前端的处理格式 标题, 颜色
    public static Object[] Handler_co_status(int status) {
        // Returns {label, ARGB color} for contract status 0 to 5, the same {text, color} layout
        // that make_tag reads as one row. Any other status gives an empty label and color 0, and
        // make_tag skips rows with empty text.
        switch (status) {
            case 0: return new Object[]{"未上报", 0xFF3596FD};
            case 1: return new Object[]{"审核中", 0xFFFE9243};
            case 2: return new Object[]{"驳回", 0xFFFC5656};
            case 3: return new Object[]{"生效中", 0xFF14DA8D};
            case 4: return new Object[]{"已失效", 0xFFA7C8FE};
            case 5: return new Object[]{"已作废", 0xFF999999};
            default: return new Object[]{"", 0};
        }
    }

    /**
     * Same as Handler_co_status except that status 3 reads as payment received instead of in
     * effect.
     */
    public static Object[] Handler_saleMoney_status(int status) {
        switch (status) {
            case 0: return new Object[]{"未上报", 0xFF3596FD};
            case 1: return new Object[]{"审核中", 0xFFFE9243};
            case 2: return new Object[]{"驳回", 0xFFFC5656};
            case 3: return new Object[]{"已回款", 0xFF14DA8D};
            case 4: return new Object[]{"已失效", 0xFFA7C8FE};
            case 5: return new Object[]{"已作废", 0xFF999999};
            default: return new Object[]{"", 0};
        }
    }

    /**
     * Formats o with unit: $ and ￥ go in front, any other unit after. A numeric String or a Double
     * is rounded to two places with Utils.roundstr, a non-numeric String is used as is, and an
     * Integer is used without rounding. For example ("12.345", "￥") gives ￥ followed by
     * Utils.roundstr(12.345, 2). null, an empty String, or any other type such as Long gives an
     * empty string. A null unit throws inside the try and also gives an empty string.
     */
    public static String make_double_str(Object o, String unit) {
        if (o != null) {
            try {
                if (unit.equals("$") || unit.equals("￥")) {
                    if (o instanceof String && !TextUtils.isEmpty(String.valueOf(o))) {
                        if (Utils.isdbnum(String.valueOf(o))) {
                            return unit + Utils.roundstr(Double.parseDouble(String.valueOf(o)), 2);
                        } else {
                            return unit + o;
                        }
                    } else if (o instanceof Double) {
                        return unit + Utils.roundstr(Double.parseDouble(String.valueOf(o)), 2);
                    } else if (o instanceof Integer) {
                        return unit + o;
                    }
                }else{
                    if (o instanceof String && !TextUtils.isEmpty(String.valueOf(o))) {
                        if (Utils.isdbnum(String.valueOf(o))) {
                            return Utils.roundstr(Double.parseDouble(String.valueOf(o)), 2) + unit;
                        } else {
                            return o + unit;
                        }
                    } else if (o instanceof Double) {
                        return Utils.roundstr(Double.parseDouble(String.valueOf(o)), 2) + unit;
                    } else if (o instanceof Integer) {
                        return o + unit;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Utils.println(e.toString());
            }
        }
        return "";
    }

    /**
     * Rounds a numeric string down and appends unit: "3.7" gives 3 plus unit, and "-1.2" gives -2
     * because floor rounds toward negative infinity. Text that does not parse is returned as is
     * without the unit, and an empty or null str gives an empty string.
     */
    public static String make_int_str(String str, String unit) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return ((int)Math.floor(Double.parseDouble(str))) +  unit;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
                return str;
            }
        }
        return "";
    }
}
