/*
 * Shows a landscape table of team members' achievement figures for one group and query date. init
 * forces landscape and reads the group id and date from the page arguments. It then finds the
 * table and calls handler_net, which posts a getTeamAchievementDetail request built from the
 * shared company selection. The asynchronous callback flattens each group's children into one
 * string row apiece and gives the rows to a ChartAdapter on the table. A 403 result logs the user
 * out, and other failures show a toast.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Report_team_info extends BaseView
{
	private ListView_noscroll tb_table;		//列表信息
	/**
	 * Set from the first two page arguments in init and sent in every request. The empty defaults
	 * are only replaced once init gets past its argument checks.
	 */
	private String groupId = "";
	private String queryDate = "";

	@Override
	public void init(Context p_context,View p_view, Obj_page_view p_args){
		super.init(p_context, p_view, p_args);
		((PublicActivity)p_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (p_args != null) {
			// An empty argument array stops setup here, so the table is not looked up and no
			// request is sent.
			if (p_args.getArgs().length == 0)
			{
				Utils_alert.showToast(p_context, "数据异常 args=0");
				return;
			}
			// String.valueOf turns any argument type into text, so an Integer 12 is sent as "12".
			groupId = String.valueOf(p_args.getArgs()[0]);
			queryDate = String.valueOf(p_args.getArgs()[1]);

			// The table is looked up before the request starts, so the callback has a view to set
			// the adapter on.
			tb_table = (ListView_noscroll)p_view.findViewById(R.id.tb_table);
			//加载数据
			handler_net("getTeamAchievementDetail");
		} else {
			Utils_alert.showToast(p_context, "数据异常");
		}
	}
	/**
	 * The act string is used both as the request's action field and as the second execute
	 * argument. The callback fills the table only when the returned action equals
	 * getTeamAchievementDetail.
	 */
	public void handler_net(String act)
	{
		String[] requesJSON = new String[3];
		JSONObject request = new JSONObject();
		request.put("action", act);
		JSONObject data = new JSONObject();
		data.put("compid", FQUtils.selectedCompanyBeanResponse.getCompanyId());
		data.put("userId", FQUtils.selectedCompanyBeanResponse.getHyxAcct());
		data.put("queryDate", queryDate);
		data.put("groupId", groupId);
		// The same group id is sent under both groupId and groupIds.
		data.put("groupIds", groupId);
		data.put("searchType", 1);
		request.put("data", data);
		AsyncTaskLibrary asyncInstance = new AsyncTaskLibrary(context, 4, new ICallBack() {
			@Override
			public void complete(Map<String, Object> result) {
				try {
					String action = (String) result.get("action");
					String responseBody = (String) result.get("responseBody");
					if (responseBody == null) {
						return;
					}
					JSONObject response = new JSONObject(responseBody);
					int resultCode = response.getInt("result");
					if (resultCode == 1) {
						if (action.equals("getTeamAchievementDetail"))
						{
							JSONArray daatArray = response.getJSONArray("data");
							List<List<String>> mList = new ArrayList<>();
							// Rows are flattened from groups. Two groups with three children each
							// give six rows, each holding member name, group name, then six
							// figures in fixed column order, with no header row.
							for(int i=0;i<daatArray.length();i++)
							{
								JSONObject obj = daatArray.getJSONObject(i);
								String groupName = obj.getString("name");
								JSONArray subList = obj.getJSONArray("children");
								for(int j=0;j<subList.length();j++)
								{
									JSONObject subObj = subList.getJSONObject(j);
									List<String> subLst = new ArrayList<>();
									subLst.add(subObj.getString("name"));
									subLst.add(groupName);
									subLst.add(subObj.getString("todayOrderMoney"));
									subLst.add(subObj.getString("todaySaleMoney"));
									subLst.add(subObj.getString("thisMonthOrderMoney"));
									subLst.add(subObj.getString("thisMonthSaleMoney"));
									subLst.add(subObj.getString("planMoney"));
									subLst.add(subObj.getString("compareMoneyRate"));
									mList.add(subLst);
								}
							}
							ChartAdapter data_table = new ChartAdapter(context, mList);
							tb_table.setAdapter(data_table);
						}
					}else if(resultCode == 403)
					{
						// A 403 result shows a toast first and then logs out through the hosting
						// PublicActivity with "login".
						Utils_alert.showToast(context,"登录信息失效，请重新登录");
						((PublicActivity)context).logout("login");
					}else{
						if (response.has("msg"))
							Utils_alert.showToast(context,response.getString("msg"));
						else
							Utils_alert.showToast(context,"未知错误");
					}
				} catch (Exception ex) {
				}
			}

			@Override
			public void error() {
			}
		}, false);
		// execute receives the URL, the action and the JSON body in this order.
		requesJSON[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
		requesJSON[1] = act;
		requesJSON[2] = request.toString();
		asyncInstance.execute(requesJSON);
	}

	@Override
	public void clean(){
		super.clean();
	}
}
