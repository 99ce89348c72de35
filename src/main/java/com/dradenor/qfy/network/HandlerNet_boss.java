/*
 * Builds request bodies for two work-bench calls and sends them through the calling BaseActivity's
 * HandlerNet. Each call passes an action name, a JSON body, the value 2, a URL under
 * ConfigInformationUtils.BOSS_BUSINESS_URL and a message string, which is empty for getApps.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.List;

public class HandlerNet_boss {

	/**
	 * 获取boss开放的应用
	 *
	 * @param context
	 */
	public static void getApps(Context context) {

		JSONObject jsonObj = new JSONObject();

		((BaseActivity) context).HandlerNet("getApps", jsonObj,
				2,
				ConfigInformationUtils.BOSS_BUSINESS_URL + "/work/getApps", "");

	}

	/**
	 * 修改常用应用配置
	 *
	 * @param context
	 * @param list
	 */
	public static void setCommonApps(Context context,
                                     List<WorkBenchApp> list) {

		JSONArray jsonAry = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			// The "btn_add" entry is left out, so a list of a, btn_add and b sends appIds [a, b].
			if (!list.get(i).getQfyAppId().equals("btn_add")) {
				jsonAry.put(list.get(i).getQfyAppId());
			}
		}

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("appIds", jsonAry);

		((BaseActivity) context).HandlerNet("setCommonApps", jsonObj,
				2,
				ConfigInformationUtils.BOSS_BUSINESS_URL + "/work/commApp",
				"正在保存数据");

	}

}
