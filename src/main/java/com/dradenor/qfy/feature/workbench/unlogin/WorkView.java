/*
 * Builds the unlogged workbench screen by taking five GridViews from the given layout and binding
 * each to an AppAdapter over one of the static FQUtils app lists. It then fills the hyx list with
 * a fixed set of app ids and calls HandlerNet_boss.getApps. The FQUtils lists are replaced with
 * new empty lists on every construction, so a second WorkView discards whatever the previous one
 * held. The remaining overrides pass their events on to BaseView, and clicks are also logged.
 */
package com.dradenor.qfy.feature.workbench.unlogin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AppAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.network.HandlerNet_boss;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;

public class WorkView extends BaseView {
    private static final int REQUEST_TO_EDIT_WORKBENCH_APP = 1;
    private TextView tv_title;

    private GridView gv_basic_application; // 常用应用
    private GridView gv_work_application; // 工作应用
    private GridView gv_recommend_service_application; // 推荐服务
    private GridView gv_hyx_application;
    private GridView gv_hfw_application;

    private AppAdapter commonAppAdapter;
    private AppAdapter workAppAdapter;
    private AppAdapter recommendServiceAdapter;
    private AppAdapter hyxAppAdapter;
    private AppAdapter hfwAppAdapter;

    public WorkView(Context context, View view) {
        this.context = context;
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("示例工作台");

        gv_basic_application = view.findViewById(R.id.gv_basic_application);
        gv_work_application = view.findViewById(R.id.gv_work_application);
        gv_recommend_service_application = view.findViewById(R.id.gv_recommend_service);
        gv_hyx_application = view.findViewById(R.id.gv_hyx_application);
        gv_hfw_application = view.findViewById(R.id.gv_hfw_application);

        // These resets must run before the adapters below are created, because each adapter is
        // handed the list object current at that moment; reassigning a list afterwards would leave
        // its grid on the old one.
        FQUtils.commonAppList = new ArrayList<>();
        FQUtils.workAppList = new ArrayList<>();
        FQUtils.recommendServiceAppList = new ArrayList<>();
        FQUtils.hyxAppList = new ArrayList<>();
        FQUtils.hfwAppList = new ArrayList<>();

        // A single listener instance is shared by all five adapters, so a tap in any grid reaches
        // the same onItemClick.
        AppAdapter.OnClick onClick = new AppAdapter.OnClick() {
            @Override
            public void onItemClick(WorkBenchApp app) {
            }
        };

        commonAppAdapter = new AppAdapter(context, FQUtils.commonAppList);
        commonAppAdapter.setCallback(onClick);
        gv_basic_application.setAdapter(commonAppAdapter);

        workAppAdapter = new AppAdapter(context, FQUtils.workAppList);
        workAppAdapter.setCallback(onClick);
        gv_work_application.setAdapter(workAppAdapter);

        recommendServiceAdapter = new AppAdapter(context, FQUtils.recommendServiceAppList);
        recommendServiceAdapter.setCallback(onClick);
        gv_recommend_service_application.setAdapter(recommendServiceAdapter);

        hyxAppAdapter = new AppAdapter(context, FQUtils.hyxAppList);
        hyxAppAdapter.setCallback(onClick);
        gv_hyx_application.setAdapter(hyxAppAdapter);

        hfwAppAdapter = new AppAdapter(context, FQUtils.hfwAppList);
        hfwAppAdapter.setCallback(onClick);
        gv_hfw_application.setAdapter(hfwAppAdapter);

        // Sixteen ids are added to hyxAppList in this order, each as a WorkBenchApp with only its
        // qfy app id set.
        String[] appIds = {"hyx01", "hyx02", "highSeas", "hyx09", "hyx04", "hyx05", "hyx10", "hyx11", "hyx17", "hyx14", "hyx06", "hyx07", "hyx15", "personalReport", "departReport", "hyx16"};
        for (int i = 0; i < appIds.length; i++) {
            String appId = appIds[i];
            WorkBenchApp workBenchApp = new WorkBenchApp();
            workBenchApp.setQfyAppId(appId);
            FQUtils.hyxAppList.add(workBenchApp);
        }
        // The hyx list is filled after its adapter was attached, so the adapter must be told the
        // data changed for the grid to show the new entries.
        hyxAppAdapter.notifyDataSetChanged();

        // Called last, once all five lists and adapters exist.
        HandlerNet_boss.getApps(context);
    }

    /**
     * 自定义处理 按下事件
     */
    @Override
    public void HandlerClick(int v) {
        super.HandlerClick(v);
        // Logs the pressed view id after BaseView has handled it.
        Utils.println("id==" + v);

    }

    /**
     * 自定义刷新组件
     */
    @Override
    public void OnReflush() {
        super.OnReflush();
    }

    @Override
    public void OnResume() {
        super.OnResume();
    }

    /**
     * 系统回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void HandlerPermission(int requestCode, String[] permissions, boolean isOK) {
        super.HandlerPermission(requestCode, permissions, isOK);
    }


}
