/*
 * Builds the workbench home screen: the company title and five grids of app tiles, each grid
 * backed by an AppAdapter over a list kept in FQUtils. The constructor fills the grids from the
 * company bean. OnResume then starts the config and app-list requests, and HandlerNet turns their
 * replies into tile lists, OSS clients and flags in FQUtils. A tile tap goes through one shared
 * callback to jump, which opens the page for that app id. jump refuses to open anything until
 * FQUtils.commonSet or FQUtils.commonSet_qfsz is set. The editor result returns through
 * onActivityResult and rebuilds the common grid.
 */
package com.dradenor.qfy.feature.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AppAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.feature.workbench.announcement_app.AnnouncementHomeView;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInHomeView;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.AuditCenterView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.CallRecordView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.DataBoardView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.DownRecordView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.OrderFormView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_near;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_one;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_team;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.SaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.BeanCommonSet;
import com.dradenor.qfy.feature.workbench.log_app.LogHomeView;
import com.dradenor.qfy.feature.workbench.pay_slip_app.EnterPreviewView;
import com.dradenor.qfy.feature.workbench.shuzhi.AIView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.SmartPhoneHomeView;
import com.dradenor.qfy.network.HandlerNet_boss;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.network.HandlerNet_hyx8;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WorkbenchHomeView extends BaseView {
    /**
     * Request code for the common-app editor that the "btn_add" tile opens; onActivityResult acts
     * only on this code.
     */
    private static final int REQUEST_TO_EDIT_WORKBENCH_APP = 1;
    private TextView tv_title;
    private GridView gv_basic_application;
    private GridView gv_work_application;
    private GridView gv_recommend_service_application;
    private GridView gv_hyx_application;
    private GridView gv_hfw_application;
    private View divider_hyx;
    private TextView tab_hyx;
    /**
     * One adapter per grid; each is built over the matching FQUtils list, and code that changes
     * that list then calls notifyDataSetChanged on it.
     */
    private AppAdapter commonAppAdapter;
    private AppAdapter workAppAdapter;
    private AppAdapter recommendServiceAdapter;
    private AppAdapter hyxAppAdapter;
    private AppAdapter hfwAppAdapter;


    public WorkbenchHomeView(Context context, View view) {
        this.context = context;
        // Both globals are needed below. When either is null the view shows an exit prompt and
        // returns with every field still null, which OnResume tests through gv_work_application.
        if (FQUtils.myselfInformation == null || FQUtils.selectedCompanyBeanResponse == null) {
            Utils_alert.shownoticeview(context, "", "应用可能被手机系统重启已无法继续运行，请退出重新打开!", "退出", null, new OnAlertClickListener() {
                @Override
                public void OnClick(String btn_msg) {
                    System.exit(0);
                }
            });
            return;
        }
        tv_title = view.findViewById(R.id.tv_title);
        // With no selected company id, the title falls back to the first company in the user's
        // list; otherwise it shows the selected company's name.
        if (TextUtils.isEmpty(FQUtils.myselfInformation.getSelectedCompanyId())) {
            tv_title.setText(FQUtils.myselfInformation.getCompanyBeanResponseList().get(0).getCompanyName());
        } else {
            tv_title.setText(FQUtils.selectedCompanyBeanResponse.getCompanyName());
        }
        gv_basic_application = view.findViewById(R.id.gv_basic_application);
        gv_work_application = view.findViewById(R.id.gv_work_application);
        gv_recommend_service_application = view.findViewById(R.id.gv_recommend_service);
        gv_hyx_application = view.findViewById(R.id.gv_hyx_application);
        gv_hfw_application = view.findViewById(R.id.gv_hfw_application);
        divider_hyx = view.findViewById(R.id.divider_hyx);
        tab_hyx = view.findViewById(R.id.tab_hyx);
        // All five shared lists are replaced with new empty lists on each construction, so tiles
        // left from an earlier workbench instance are not shown.
        FQUtils.commonAppList = new ArrayList<>();
        FQUtils.workAppList = new ArrayList<>();
        FQUtils.recommendServiceAppList = new ArrayList<>();
        FQUtils.hyxAppList = new ArrayList<>();
        FQUtils.hfwAppList = new ArrayList<>();
        // One callback serves all five grids. The "btn_add" id opens the editor for a result, and
        // any other id goes to jump.
        AppAdapter.OnClick callback = new AppAdapter.OnClick() {
            @Override
            public void onItemClick(WorkBenchApp workBenchApp) {
                if (workBenchApp.getQfyAppId().equals("btn_add")) {
                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, REQUEST_TO_EDIT_WORKBENCH_APP, new Obj_page_view(new EditWorkbenchAppView(), R.layout.module_edit_workbench_app));
                } else {
                    jump(workBenchApp.getQfyAppId());
                }
            }
        };
        commonAppAdapter = new AppAdapter(context, FQUtils.commonAppList);
        commonAppAdapter.setCallback(callback);
        gv_basic_application.setAdapter(commonAppAdapter);
        workAppAdapter = new AppAdapter(context, FQUtils.workAppList);
        workAppAdapter.setCallback(callback);
        gv_work_application.setAdapter(workAppAdapter);
        recommendServiceAdapter = new AppAdapter(context, FQUtils.recommendServiceAppList);
        recommendServiceAdapter.setCallback(callback);
        gv_recommend_service_application.setAdapter(recommendServiceAdapter);
        hyxAppAdapter = new AppAdapter(context, FQUtils.hyxAppList);
        hyxAppAdapter.setCallback(callback);
        gv_hyx_application.setAdapter(hyxAppAdapter);
        hfwAppAdapter = new AppAdapter(context, FQUtils.hfwAppList);
        hfwAppAdapter.setCallback(callback);
        gv_hfw_application.setAdapter(hfwAppAdapter);
        // Without an hyx account the hyx divider and tab are hidden and the hyx list stays empty.
        // Otherwise its tiles depend on the product code and the isHyxIwNew flag.
        if (TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
            divider_hyx.setVisibility(View.GONE);
            tab_hyx.setVisibility(View.GONE);
        } else {
            String[] hyx_list;
            // Product code "7001" gets exactly two tiles, hyx07 and hyx08.
            if (FQUtils.selectedCompanyBeanResponse.getHyxProdCode().equals("7001")) {
                hyx_list = new String[]{"hyx07", "hyx08"};
                for (int i = 0; i < hyx_list.length; i++) {
                    String hyx = hyx_list[i];
                    WorkBenchApp workBenchApp = new WorkBenchApp();
                    workBenchApp.setQfyAppId(hyx);
                    FQUtils.hyxAppList.add(workBenchApp);
                }
            } else {
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    // This list has 16 ids; the commonSet reply can later remove hyx14 and
                    // departReport, leaving 14.
                    hyx_list = new String[]{"hyx01", "hyx02", "highSeas", "hyx09", "hyx04", "hyx05", "hyx10", "hyx11", "hyx17", "hyx14", "hyx06", "hyx07", "hyx15", "personalReport", "departReport", "hyx16"};
                    for (int i = 0; i < hyx_list.length; i++) {
                        String hyx = hyx_list[i];
                        WorkBenchApp workBenchApp = new WorkBenchApp();
                        workBenchApp.setQfyAppId(hyx);
                        FQUtils.hyxAppList.add(workBenchApp);
                    }
                } else {
                    // Eight ids. hyx03 is kept only when getHyxProdContType equals "2", so this
                    // branch gives 8 tiles or 7.
                    hyx_list = new String[]{"hyx01", "hyx02", "hyx03", "hyx04", "hyx05", "hyx06", "hyx07", "hyx08"};
                    for (int i = 0; i < hyx_list.length; i++) {
                        String hyx = hyx_list[i];
                        WorkBenchApp workBenchApp = new WorkBenchApp();
                        workBenchApp.setQfyAppId(hyx);
                        if (hyx.equals("hyx03")) {
                            if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
                                FQUtils.hyxAppList.add(workBenchApp);
                            }
                        } else {
                            FQUtils.hyxAppList.add(workBenchApp);
                        }
                    }
                }
            }
            // Tiles were added straight to FQUtils.hyxAppList, so the adapter must be told before
            // the grid shows them.
            hyxAppAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        // Only logs the clicked id after the base class has handled it.
        Utils.println("id==" + viewId);
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // A null grid means the constructor returned early, so the steps below, which read
        // selectedCompanyBeanResponse, must not run.
        if (gv_work_application != null) {
            gv_work_application.setFocusable(true);
        } else {
            // Setup was skipped in the constructor, so only the exit prompt is shown.
            return;
        }
        // A value of 0 means the app list has not been fetched. The getApps reply changes it to 1
        // or 2, so later resumes do not fetch again.
        if (FQUtils.selectedCompanyBeanResponse.getHasQfsz() == 0) {
            HandlerNet_boss.getApps(context);
        }
        // Both config replies create oss_source, so this block runs until one of them has been
        // handled.
        if (FQUtils.oss_source == null) {
            // For product code "7001" no config is requested. An empty BeanCommonSet is created
            // instead so that the guard in jump lets taps through.
            if (FQUtils.selectedCompanyBeanResponse.getHyxProdCode().equals("7001")) {
                FQUtils.commonSet = new BeanCommonSet();
            } else {
                // New-version accounts request commonSet and older ones request get_sys_config.
                // With no hyx account neither is sent.
                if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
                    if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                        HandlerNet_hyx.commonSet(context);
                    } else {
                        HandlerNet_hyx8.get_sys_config(context);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor leaves its result in FQUtils.edit_commonAppList. Once it is saved (RESULT_OK)
        // that list is copied in here, and then the add tile is appended again.
        if (requestCode == REQUEST_TO_EDIT_WORKBENCH_APP && resultCode == Activity.RESULT_OK) {
            Utils.println("edit_commonAppList=" + FQUtils.edit_commonAppList);
            // Clearing first stops the edited list from being added on top of the old tiles;
            // updateCommonApp then adds the "btn_add" tile back.
            FQUtils.commonAppList.clear();
            FQUtils.commonAppList.addAll(FQUtils.edit_commonAppList);
            updateCommonApp();
        }
    }

    @Override
    public void HandlerPermission(int requestCode, String[] permissions, boolean permission) {
        super.HandlerPermission(requestCode, permissions, permission);
        // The warning appears only when one or more of the requested permissions is still not
        // granted after the base class has handled the result.
        if (!Utils.CheckPermission(context, permissions)) {
            Utils_alert.shownoticeview(context, "警告", "缺少必要权限，程序可能无法运行", "重新授权", "退出", new OnAlertClickListener() {
                @Override
                public void OnClick(String btn_msg) {
                    if (btn_msg.equals("重新授权")) {
                        // The re-grant button opens the system settings page for this app's own
                        // package, started with request code 8.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        ((BaseActivity) context).startActivityForResult(intent, 8);
                    }
                }
            });
        }
    }

    /**
     * Maps a tile id to the page it opens. Many ids pick between a PublicActivity hosting a view
     * object with its layout and a HyxActivity that gets a "kind" extra, depending on isHyxIwNew.
     * An id with no case does nothing, since there is no default branch.
     */
    private void jump(String appId) {
        // Taps are refused with a toast until one of the config objects exists. For a "7001"
        // company OnResume creates commonSet at once; other companies wait for a config reply.
        if (FQUtils.commonSet == null && FQUtils.commonSet_qfsz == null) {
            Utils_alert.showToast(context, "正在初始化应用，请稍后");
            return;
        }
        switch (appId) {
            case "my_t5":
                Utils.println("暂不支持T5");
                Utils_alert.shownoticeview(context, "提示", "暂不支持T5", "确定", null, null);
                break;
            case "hyx01":
                // New-version accounts open the Cust view with argument 2, and older ones open the
                // customer list in HyxActivity.
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust(), R.layout.fq_base_common, "", new Object[]{2}));
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "customerList"));
                }
                break;
            case "hyx02":
                // Same Cust view as hyx01 but with argument 1; older accounts get the resource
                // list instead.
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust(), R.layout.fq_base_common, "", new Object[]{1}));
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "resourceList"));
                }
                break;
            // hyx03 opens only the HyxActivity contacts list, since the constructor adds this tile
            // only on the older-version path.
            case "hyx03":
                ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "contactsList"));
                break;
            case "hyx04":
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new DownRecordView(), R.layout.fq_base_common, ""));
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "downRecordList"));
                }
                break;
            case "hyx05":
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_near(), R.layout.fq_cust_near, "附近客户"));
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "nearCustomer"));
                }
                break;
            case "hyx06":
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    // On new-version accounts this tile opens no page directly; it calls
                    // FQUtils.handler_filter with "findCustParamsList" and 8.
                    FQUtils.handler_filter(context, "findCustParamsList", 8);
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "search"), new Pair<>("type", "customerRemoveDuplication"));
                }
                break;
            case "hyx07":
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CallRecordView(), R.layout.fq_base_common, ""));
                } else {
                    ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "callRecordList"));
                }
                break;
            // hyx08 always goes to HyxActivity. The constructor adds this tile for "7001" products
            // and on the older-version path.
            case "hyx08":
                ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<>("kind", "statisticAnalysis"));
                break;
            case "personalReport":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Report_one(), R.layout.fq_report_one, "个人报告"));
                break;
            case "departReport":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Report_team(), R.layout.fq_report_team, "部门报告"));
                break;
            case "hyx09":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new BusinessOppView(), R.layout.fq_base_common, ""));
                break;
            case "hyx10":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContractView(), R.layout.fq_base_common, ""));
                break;
            case "hyx11":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new OrderFormView(), R.layout.fq_base_common, ""));
                break;
            case "hyx14":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AuditCenterView(), R.layout.fq_base_common, ""));
                break;
            case "hyx15":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new DataBoardView(), R.layout.app_hyx_data_board, "数据看板"));
                break;
            case "hyx16":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new WaitHome(), R.layout.fq_wait_home, "我的待办"));
                break;
            case "hyx17":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SaleMoney(), R.layout.fq_base_common, ""));
                break;
            // The ids from here on come from the getApps reply ("a" ids) or from the hyx list
            // ("highSeas"), and each opens its page in PublicActivity with no version check.
            case "a320":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new LogHomeView(), R.layout.app_log_home));
                break;
            case "a323":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CheckInHomeView(), R.layout.app_check_in_home));
                break;
            case "a325":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AnnouncementHomeView(), R.layout.app_announcement_home));
                break;
            // The pay-slip entry view is given an empty argument array.
            case "a327":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EnterPreviewView(), R.layout.app_pay_slip_enter_preview, new Object[0]));
                break;
            case "a370":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SmartPhoneHomeView(), R.layout.app_smart_phone_home, "智能电话"));
                break;
            case "a232":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIView(), R.layout.ai, ""));
                break;
            // highSeas appears only in the new-version hyx list and opens the same Cust view as
            // hyx01 and hyx02, with argument 7.
            case "highSeas":
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust(),  R.layout.fq_base_common,"", new Object[]{7}));
                break;
        }
    }

    /**
     * Adds the "btn_add" tile at the end of the common list and redraws. Callers refill the list
     * first, because calling this twice without a refill would leave two add tiles.
     */
    public void updateCommonApp() {
        WorkBenchApp workBenchApp = new WorkBenchApp();
        workBenchApp.setQfyAppId("btn_add");
        FQUtils.commonAppList.add(workBenchApp);
        commonAppAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the shared work list instead of the list itself, so the adapter
     * built over it sees the new tiles.
     */
    public void updateWorkApp(List<WorkBenchApp> workBenchAppList) {
        FQUtils.workAppList.clear();
        FQUtils.workAppList.addAll(workBenchAppList);
        workAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String testFlag, JSONObject jSONObject) {
        super.HandlerNet(testFlag, jSONObject);
        if (testFlag.equals("getApps")) {
            jSONObject = jSONObject.getJSONObject("data");
            JSONArray jSONArray = jSONObject.getJSONArray("basicApps");
            JSONObject jSONObject2;
            WorkBenchApp workBenchApp;
            // Set to 2 before the loop so that the app list counts as fetched even without "a232";
            // finding "a232" below changes it to 1.
            FQUtils.selectedCompanyBeanResponse.setHasQfsz(2);
            List<WorkBenchApp> workBenchAppList = new ArrayList<>();
            for (int i = 0; i < jSONArray.size(); i++) {
                jSONObject2 = jSONArray.getJSONObject(i);
                String qfyAppId = jSONObject2.getString("qfyAppId");
                // Basic apps are kept by a substring test of their id against this fixed
                // slash-separated string.
                if ("/a232/a320/a360/a323/a325/a327".contains(qfyAppId)) {
                    workBenchApp = new WorkBenchApp();
                    workBenchApp.setQfyAppId(qfyAppId);
                    // "a232" records its id on both the company bean and Config.obj_entp, and
                    // starts the HandlerNet_shuzhi.commonSet request.
                    if (workBenchApp.getQfyAppId().equals("a232")) {
                        FQUtils.selectedCompanyBeanResponse.setHasQfsz(1);
                        FQUtils.selectedCompanyBeanResponse.setQfszAppId(workBenchApp.getQfyAppId());
                        Config.obj_entp.setQfszAppId(workBenchApp.getQfyAppId());
                        HandlerNet_shuzhi.commonSet(context);
                    }
                    // "a360" passes the filter but is never shown. For example, basicApps [a320,
                    // a360, a232] becomes the work list [a320, a232, a370].
                    if (!workBenchApp.getQfyAppId().equals("a360")) {
                        workBenchAppList.add(workBenchApp);
                    }
                }
            }
            // "a370" is added to the work list every time, whatever the server returned.
            workBenchApp = new WorkBenchApp();
            workBenchApp.setQfyAppId("a370");
            workBenchAppList.add(workBenchApp);

            // Common apps are copied in server order with no filtering. The "btn_add" tile is
            // added after them by updateCommonApp.
            JSONArray jSONArray2 = jSONObject.getJSONArray("commApps");
            FQUtils.commonAppList.clear();
            for (int i = 0; i < jSONArray2.size(); i++) {
                jSONObject2 = jSONArray2.getJSONObject(i);
                WorkBenchApp workBenchApp2 = new WorkBenchApp();
                workBenchApp2.setQfyAppId(jSONObject2.getString("qfyAppId"));
                FQUtils.commonAppList.add(workBenchApp2);
            }

            updateWorkApp(workBenchAppList);
            updateCommonApp();
        } else if (testFlag.equals("get_sys_config")) {
            jSONObject = jSONObject.getJSONObject("data");
            // The server sends these flags as ints, and only the value 1 counts as granted.
            FQUtils.selectedCompanyBeanResponse.setHasHyxManagerSignPermission(jSONObject.getIntValue("signAuthSet") == 1);
            FQUtils.selectedCompanyBeanResponse.setHasHyxManagerGiveUpPermission(jSONObject.getIntValue("giveUpAuthSet") == 1);
            FQUtils.selectedCompanyBeanResponse.setHyxCommonSet(jSONObject.getIntValue("commonSet"));
            // A new BeanCommonSet replaces any earlier one. Its role, common-set switch and
            // phone-hiding flag come from this reply.
            FQUtils.commonSet = new BeanCommonSet();
            FQUtils.commonSet.setRole(jSONObject.getIntValue("isManager"));
            FQUtils.commonSet.setCommonSetOnOff(jSONObject.getIntValue("isCommonOpen"));
            FQUtils.commonSet.setPhoneHide(jSONObject.getIntValue("isDesensitize") == 1);
            // The phone-hiding flag is also copied to a global in Config, so that other code can
            // read it without FQUtils.
            Config.sIsHyxPhoneNumDesensitize = FQUtils.commonSet.getPhoneHide();
            // If the new bean has no recording bucket, all four recording fields are taken from
            // Config.obj_oss so that the OSS client below can be built.
            if (TextUtils.isEmpty(FQUtils.commonSet.getRecBucket())) {
                FQUtils.commonSet.setRecAddr(Config.obj_oss.getRecAddr());
                FQUtils.commonSet.setRecBucket(Config.obj_oss.getRecBucket());
                FQUtils.commonSet.setRecKeyId(Config.obj_oss.getRecKeyId());
                FQUtils.commonSet.setRecKeySecret(Config.obj_oss.getRecKeySecret());
            }
            FQUtils.oss_url = FQUtils.commonSet.getRecAddr().replaceAll("http://", "http://" + FQUtils.commonSet.getRecBucket() + ".") + "/";
            // The OSS client uses the recording address and the key pair as plain-text
            // credentials. Once it is set, OnResume stops requesting config.
            FQUtils.oss_source = new OSSClient(context, FQUtils.commonSet.getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.commonSet.getRecKeyId(), FQUtils.commonSet.getRecKeySecret()));
        } else if (testFlag.equals("commonSet")) {
            // In this reply the whole data object maps onto BeanCommonSet, and the base URL comes
            // from relUrl instead of being built from the bucket.
            FQUtils.commonSet = JSONObject.parseObject(jSONObject.getJSONObject("data"), BeanCommonSet.class);
            FQUtils.oss_url = FQUtils.commonSet.getRelUrl() + "/";
            FQUtils.oss_source = new OSSClient(context, FQUtils.commonSet.getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.commonSet.getRecKeyId(), FQUtils.commonSet.getRecKeySecret()));
            Utils.println("commonSet.toString()========" + FQUtils.commonSet.toString());
            Config.sIsHyxPhoneNumDesensitize = FQUtils.commonSet.getPhoneHide();
            // Any role other than 1 loses the hyx14 and departReport tiles. The iterator's remove
            // deletes them from the list while it is being walked.
            if (FQUtils.commonSet.getRole() != 1) {
                for (ListIterator<WorkBenchApp> listIterator = FQUtils.hyxAppList.listIterator(); listIterator.hasNext(); ) {
                    WorkBenchApp workBenchApp = listIterator.next();
                    if (workBenchApp.getQfyAppId().equals("hyx14") || workBenchApp.getQfyAppId().equals("departReport")) {
                        listIterator.remove();
                    }
                }
                hyxAppAdapter.notifyDataSetChanged();
            }

            // The to-do count is asked for only after commonSet exists, because the
            // toBeContactedCounts branch writes into FQUtils.commonSet.
            if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    HandlerNet_hyx.toBeContactedCounts(context);
                }
            }
        } else if (testFlag.equals("commonSet_qfsz")) {
            // Builds a second, separate config, URL and OSS client in the qfsz fields, so the hyx
            // config is never overwritten.
            FQUtils.commonSet_qfsz = JSONObject.parseObject(jSONObject.getJSONObject("data"), BeanCommonSet.class);
            FQUtils.oss_url_qfsz = FQUtils.commonSet_qfsz.getRelUrl() + "/";
            FQUtils.oss_source_qfsz = new OSSClient(context, FQUtils.commonSet_qfsz.getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.commonSet_qfsz.getRecKeyId(), FQUtils.commonSet_qfsz.getRecKeySecret()));
            Utils.println("commonSet_qfsz.toString()========" + FQUtils.commonSet_qfsz.toString());
            // The qfsz numberHidden setting controls phone hiding only while no hyx commonSet
            // exists; when one does, its own setting wins.
            if (FQUtils.commonSet == null) {
                Config.sIsHyxPhoneNumDesensitize = FQUtils.commonSet_qfsz.getNumberHidden();
            }
        } else if (testFlag.equals("toBeContactedCounts")) {
            // A result of 1 is success and 403 means the login has expired. Any other value shows
            // the server's desc, or the flag name followed by a fixed message when desc is absent.
            int result = jSONObject.getIntValue("result");
            if (result == 1) {
                jSONObject = jSONObject.getJSONObject("data");
                int todoCount = jSONObject.getInt("todoCount");

                // Each of the three flags is written only when its key is present, so a missing
                // key leaves the earlier value in commonSet unchanged.
                if (jSONObject.has("todoAuth")) {
                    FQUtils.commonSet.setTodoAuth(jSONObject.getboolean("todoAuth"));
                }
                if (jSONObject.has("marketDistribute")) {
                    FQUtils.commonSet.setMarketDistribute(jSONObject.getboolean("marketDistribute"));
                }
                if (jSONObject.has("aiDistribute")) {
                    FQUtils.commonSet.setAiDistribute(jSONObject.getboolean("aiDistribute"));
                }

                for (ListIterator<WorkBenchApp> listIterator = FQUtils.hyxAppList.listIterator(); listIterator.hasNext(); ) {
                    WorkBenchApp workBenchApp = listIterator.next();
                    // The count goes only on the hyx16 tile, and the adapter then draws it. If
                    // hyx16 is not in the list the count is dropped.
                    if (workBenchApp.getQfyAppId().equals("hyx16")) {
                        workBenchApp.setNum(todoCount);
                    }
                }
                hyxAppAdapter.notifyDataSetChanged();
            } else if (result == 403) {
                // This path casts context to PublicActivity, then shows a toast and logs out to
                // "login".
                Utils_alert.showToast((PublicActivity) context, "登录信息失效，请重新登录");
                ((PublicActivity) context).logout("login");
            } else {
                // The fallback message starts with the flag name, so the toast shows which request
                // failed.
                String desc = testFlag + ":未知错误";
                if (jSONObject.containsKey("desc")){
                    desc = jSONObject.getString("desc");
                }

                Utils_alert.showToast((PublicActivity) context, desc);
            }
        }
    }
}
