/*
 * Sends the two workbench home requests: one fetches the app list with an empty JSON body, and the
 * other saves the user's chosen common apps as an array of ids. Both go through callNetworkLibrary
 * with the tags "apps" and "setCommonApps".
 */
package com.dradenor.qfy.feature.workbench;

import android.content.Context;

import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.List;

public class WorkbenchHomePresenter extends BasePresenter {

    public WorkbenchHomePresenter(IBaseView iBaseView, Context context) {

        super(iBaseView, context);
    }

    public void getApps() {

        JSONObject data = new JSONObject();

        callNetworkLibrary(2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/work/getApps", "apps", data, false);
    }

    public void setCommonApps(List<WorkBenchApp> commonWorkBenchAppList) {

        JSONArray qfyAppIds = new JSONArray();

        for (int i = 0; i < commonWorkBenchAppList.size(); i++) {

            // Entries whose id is "btn_add" are left out, so a list with ids [a, btn_add, b] sends
            // appIds [a, b].
            if (!commonWorkBenchAppList.get(i).getQfyAppId().equals("btn_add")) {

                qfyAppIds.put(commonWorkBenchAppList.get(i).getQfyAppId());
            }
        }

        JSONObject data = new JSONObject();
        data.put("appIds", qfyAppIds);

        callNetworkLibrary(2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/work/commApp", "setCommonApps", data, true);

    }
}
