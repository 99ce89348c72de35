/*
 * Lets the user edit the workbench's common apps, at most seven, on a screen with one grid for the
 * current picks and four grids of candidate apps. init makes a working copy of
 * FQUtils.commonAppList in FQUtils.edit_commonAppList and marks each candidate as selected when
 * its QfyAppId is in that copy. Candidate clicks add or remove the app in the copy, and
 * common-grid clicks remove it and clear the matching candidate flags. Each change refreshes the
 * common grid and its count title. Save sends the copy to the server, and HandlerNet closes the
 * screen with RESULT_OK when the reply code is success.
 */
package com.dradenor.qfy.feature.workbench;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AppAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.network.HandlerNet_boss;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;

/**
 * Items match across lists by QfyAppId rather than by object identity. The selected flags live on
 * the WorkBenchApp objects held in the static FQUtils lists, so they persist on those objects
 * after this view is gone.
 */
public class EditWorkbenchAppView extends BaseView {

    private TextView tv_cancel;
    private TextView tv_save;
    private TextView tv_basic_application;
    private GridView gv_basic_application;
    private GridView gv_work_application;
    private GridView gv_recommend_service;
    private GridView gv_hyx_application;
    private GridView gv_hfw_application;
    /**
     * The common adapter shows FQUtils.edit_commonAppList, and each of the other four shows one
     * FQUtils candidate list directly. Every list change below must therefore be followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private AppAdapter commonAppAdapter;
    private AppAdapter workAppAdapter;
    private AppAdapter recommendServiceAdapter;
    private AppAdapter hyxAppAdapter;
    private AppAdapter hfwAppAdapter;


    /**
     * Listeners set here read adapter fields that are assigned further down this method. That
     * works because no click can be delivered until init has returned.
     */
    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_basic_application = (TextView) view.findViewById(R.id.tv_basic_application);
        gv_basic_application = (GridView) view.findViewById(R.id.gv_basic_application);
        gv_work_application = (GridView) view.findViewById(R.id.gv_work_application);
        gv_recommend_service = (GridView) view.findViewById(R.id.gv_recommend_service);
        gv_hyx_application = (GridView) view.findViewById(R.id.gv_hyx_application);
        gv_hfw_application = (GridView) view.findViewById(R.id.gv_hfw_application);
        // A fresh list holding the same WorkBenchApp references, so the edits below change
        // membership without touching FQUtils.commonAppList until the server confirms the save.
        FQUtils.edit_commonAppList = new ArrayList<WorkBenchApp>();
        FQUtils.edit_commonAppList.addAll(FQUtils.commonAppList);
        // drop the "add" placeholder entry from the editable copy
        for (WorkBenchApp app : FQUtils.edit_commonAppList) {
            if (app.getQfyAppId().equals("btn_add")) {
                // The break is required, because removing while a for-each is still iterating
                // would make its iterator throw on the next step. Only the first placeholder is
                // dropped.
                FQUtils.edit_commonAppList.remove(app);
                break;
            }
        }
        // The common grid is given action button status 1, unlike the four candidate grids, which
        // use 2.
        commonAppAdapter = new AppAdapter(context, FQUtils.edit_commonAppList);
        commonAppAdapter.setActionButtonStatus(1);
        gv_basic_application.setAdapter(commonAppAdapter);
        // Tapping a current pick removes it, then clears the selected flag on any candidate entry
        // with the same QfyAppId so the candidate grids stop showing it as chosen.
        gv_basic_application.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < FQUtils.workAppList.size(); i++) {
                    if (FQUtils.edit_commonAppList.get(position).getQfyAppId().equals(FQUtils.workAppList.get(i).getQfyAppId())) {
                        FQUtils.workAppList.get(i).setSelected(false);
                        workAppAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int i = 0; i < FQUtils.recommendServiceAppList.size(); i++) {
                    if (FQUtils.edit_commonAppList.get(position).getQfyAppId().equals(FQUtils.recommendServiceAppList.get(i).getQfyAppId())) {
                        FQUtils.recommendServiceAppList.get(i).setSelected(false);
                        recommendServiceAdapter.notifyDataSetChanged();
                    }
                }
                for (int i = 0; i < FQUtils.hyxAppList.size(); i++) {
                    if (FQUtils.edit_commonAppList.get(position).getQfyAppId().equals(FQUtils.hyxAppList.get(i).getQfyAppId())) {
                        FQUtils.hyxAppList.get(i).setSelected(false);
                        hyxAppAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int i = 0; i < FQUtils.hfwAppList.size(); i++) {
                    if (FQUtils.edit_commonAppList.get(position).getQfyAppId().equals(FQUtils.hfwAppList.get(i).getQfyAppId())) {
                        FQUtils.hfwAppList.get(i).setSelected(false);
                        hfwAppAdapter.notifyDataSetChanged();
                    }
                }
                // Removal comes after the flag loops because they read
                // edit_commonAppList.get(position). Removing first would shift the list and clear
                // flags for the wrong app.
                FQUtils.edit_commonAppList.remove(position);
                updateBasicApplication();
            }
        });

        // Flags are reset to false before matching, so stale selections left on these shared
        // objects from an earlier visit cannot survive. The same pattern repeats for the other
        // three candidate lists.
        for (int i = 0; i < FQUtils.workAppList.size(); i++) {
            FQUtils.workAppList.get(i).setSelected(false);
            for (int j = 0; j < FQUtils.edit_commonAppList.size(); j++) {
                if (FQUtils.workAppList.get(i).getQfyAppId().equals(FQUtils.edit_commonAppList.get(j).getQfyAppId())) {
                    FQUtils.workAppList.get(i).setSelected(true);
                    break;
                }
            }
        }
        workAppAdapter = new AppAdapter(context, FQUtils.workAppList);
        workAppAdapter.setActionButtonStatus(2);
        gv_work_application.setAdapter(workAppAdapter);
        gv_work_application.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enforces the seven-app cap. With seven picks, tapping an unselected app only
                // shows a toast, while tapping a selected one still proceeds and brings the count
                // down to six.
                if (FQUtils.edit_commonAppList.size() == 7 && !FQUtils.workAppList.get(position).isSelected()) {
                    Utils_alert.showToast(EditWorkbenchAppView.this.context, "已达最大数目");
                    return;
                }
                // The flag is flipped first, and its new value decides whether the app leaves or
                // joins the edit list.
                FQUtils.workAppList.get(position).setSelected(!FQUtils.workAppList.get(position).isSelected());
                workAppAdapter.notifyDataSetChanged();
                // On deselect, the pick is found by QfyAppId, because the entry in the edit list
                // may be a different object copied from commonAppList.
                if (!FQUtils.workAppList.get(position).isSelected()) {
                    for (int i = 0; i < FQUtils.edit_commonAppList.size(); i++) {
                        if (FQUtils.workAppList.get(position).getQfyAppId().equals(FQUtils.edit_commonAppList.get(i).getQfyAppId())) {
                            FQUtils.edit_commonAppList.remove(i);
                            break;
                        }
                    }
                } else {
                    // Appends the candidate object itself, so a later deselect on either grid
                    // clears the flag on that same object.
                    FQUtils.edit_commonAppList.add(FQUtils.workAppList.get(position));
                }
                updateBasicApplication();
            }
        });

        for (int i = 0; i < FQUtils.recommendServiceAppList.size(); i++) {
            FQUtils.recommendServiceAppList.get(i).setSelected(false);
            for (int j = 0; j < FQUtils.edit_commonAppList.size(); j++) {
                if (FQUtils.recommendServiceAppList.get(i).getQfyAppId().equals(FQUtils.edit_commonAppList.get(j).getQfyAppId())) {
                    FQUtils.recommendServiceAppList.get(i).setSelected(true);
                    break;
                }
            }
        }
        recommendServiceAdapter = new AppAdapter(context, FQUtils.recommendServiceAppList);
        recommendServiceAdapter.setActionButtonStatus(2);
        gv_recommend_service.setAdapter(recommendServiceAdapter);
        gv_recommend_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same cap and toggle logic as the work grid, applied to the recommended-service
                // list and its adapter.
                if (FQUtils.edit_commonAppList.size() == 7 && !FQUtils.recommendServiceAppList.get(position).isSelected()) {
                    Utils_alert.showToast(EditWorkbenchAppView.this.context, "已达最大数目");
                    return;
                }
                FQUtils.recommendServiceAppList.get(position).setSelected(!FQUtils.recommendServiceAppList.get(position).isSelected());
                recommendServiceAdapter.notifyDataSetChanged();
                if (!FQUtils.recommendServiceAppList.get(position).isSelected()) {
                    for (int i = 0; i < FQUtils.edit_commonAppList.size(); i++) {
                        if (FQUtils.recommendServiceAppList.get(position).getQfyAppId().equals(FQUtils.edit_commonAppList.get(i).getQfyAppId())) {
                            FQUtils.edit_commonAppList.remove(i);
                            break;
                        }
                    }
                } else {
                    FQUtils.edit_commonAppList.add(FQUtils.recommendServiceAppList.get(position));
                }
                updateBasicApplication();
            }
        });

        // Same initial flag matching and click toggle, here for FQUtils.hyxAppList.
        for (int i = 0; i < FQUtils.hyxAppList.size(); i++) {
            FQUtils.hyxAppList.get(i).setSelected(false);
            for (int j = 0; j < FQUtils.edit_commonAppList.size(); j++) {
                if (FQUtils.hyxAppList.get(i).getQfyAppId().equals(FQUtils.edit_commonAppList.get(j).getQfyAppId())) {
                    FQUtils.hyxAppList.get(i).setSelected(true);
                    break;
                }
            }
        }
        hyxAppAdapter = new AppAdapter(context, FQUtils.hyxAppList);
        hyxAppAdapter.setActionButtonStatus(2);
        gv_hyx_application.setAdapter(hyxAppAdapter);
        gv_hyx_application.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FQUtils.edit_commonAppList.size() == 7 && !FQUtils.hyxAppList.get(position).isSelected()) {
                    Utils_alert.showToast(EditWorkbenchAppView.this.context, "已达最大数目");
                    return;
                }
                FQUtils.hyxAppList.get(position).setSelected(!FQUtils.hyxAppList.get(position).isSelected());
                hyxAppAdapter.notifyDataSetChanged();
                if (!FQUtils.hyxAppList.get(position).isSelected()) {
                    for (int i = 0; i < FQUtils.edit_commonAppList.size(); i++) {
                        if (FQUtils.hyxAppList.get(position).getQfyAppId().equals(FQUtils.edit_commonAppList.get(i).getQfyAppId())) {
                            FQUtils.edit_commonAppList.remove(i);
                            break;
                        }
                    }
                } else {
                    FQUtils.edit_commonAppList.add(FQUtils.hyxAppList.get(position));
                }
                updateBasicApplication();
            }
        });

        // Same initial flag matching and click toggle, here for FQUtils.hfwAppList.
        for (int i = 0; i < FQUtils.hfwAppList.size(); i++) {
            FQUtils.hfwAppList.get(i).setSelected(false);
            for (int j = 0; j < FQUtils.edit_commonAppList.size(); j++) {
                if (FQUtils.hfwAppList.get(i).getQfyAppId().equals(FQUtils.edit_commonAppList.get(j).getQfyAppId())) {
                    FQUtils.hfwAppList.get(i).setSelected(true);
                    break;
                }
            }
        }
        hfwAppAdapter = new AppAdapter(context, FQUtils.hfwAppList);
        hfwAppAdapter.setActionButtonStatus(2);
        gv_hfw_application.setAdapter(hfwAppAdapter);
        gv_hfw_application.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FQUtils.edit_commonAppList.size() == 7 && !FQUtils.hfwAppList.get(position).isSelected()) {
                    Utils_alert.showToast(EditWorkbenchAppView.this.context, "已达最大数目");
                    return;
                }
                FQUtils.hfwAppList.get(position).setSelected(!FQUtils.hfwAppList.get(position).isSelected());
                hfwAppAdapter.notifyDataSetChanged();
                if (!FQUtils.hfwAppList.get(position).isSelected()) {
                    for (int i = 0; i < FQUtils.edit_commonAppList.size(); i++) {
                        if (FQUtils.hfwAppList.get(position).getQfyAppId().equals(FQUtils.edit_commonAppList.get(i).getQfyAppId())) {
                            FQUtils.edit_commonAppList.remove(i);
                            break;
                        }
                    }
                } else {
                    FQUtils.edit_commonAppList.add(FQUtils.hfwAppList.get(position));
                }
                updateBasicApplication();
            }
        });
    }

    /**
     * Handles the cancel and save buttons. Cancel closes without saving, so FQUtils.commonAppList
     * keeps its old contents.
     */
    @Override
    public void HandlerClick(int actionId) {
        super.HandlerClick(actionId);
        switch (actionId) {
            case R.id.tv_cancel:
                ActivityManager.finishCurrentActivity();
                return;
            case R.id.tv_save:
                // Only starts the request. The outcome arrives later through HandlerNet with the
                // method name setCommonApps.
                HandlerNet_boss.setCommonApps(context, FQUtils.edit_commonAppList);
                return;
            default:
                return;
        }
    }

    /**
     * Called after every change to the edit list, so the grid and the count title stay consistent
     * with it.
     */
    private void updateBasicApplication() {
        commonAppAdapter.notifyDataSetChanged();
        // For example, three picks give the basic_application string followed by " (3/7) ".
        tv_basic_application.setText(context.getString(R.string.basic_application) + " (" + FQUtils.edit_commonAppList.size() + "/7) ");
    }

    /**
     * Reacts only to the setCommonApps reply, and leaves other methods to the base class.
     */
    @Override
    public void HandlerNet(String method, JSONObject j) {
        super.HandlerNet(method, j);
        if (method.equals("setCommonApps")) {
            // Putting the literal first means a null code counts as failure rather than throwing.
            // Success sets RESULT_OK so the calling activity can tell that the apps changed.
            if ("00000".equals(j.getString("code"))) {
                ((BaseActivity)context).setResult(Activity.RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else {
                // On failure the screen stays open with the edits intact, and the server's desc
                // text is shown so the user can retry.
                Utils_alert.showToast(context, j.getString("desc"));
            }
        }
    }
}
