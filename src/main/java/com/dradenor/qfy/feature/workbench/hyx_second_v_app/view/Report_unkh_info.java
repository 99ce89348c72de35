/*
 * Shows, in landscape, the team members who have not met today's check targets, with one column
 * for each check the server defines. init forces landscape, reads the group id and query date,
 * sets the title and calls handler_net with getTeamTodayNoCompleteAchievement. The callback builds
 * a header from two fixed labels plus the check titles, then one row per member with name, group
 * name and each check's value. It shows the rows through a ChartAdapter with background colour on
 * and a fixed grid width.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Report_unkh_info extends BaseView
{
	private TextView lb_title;
	private ListView_noscroll tb_table;		//列表信息
	private String groupId = "";
	private String queryDate = "";

	@Override
	public void init(Context p_context,View p_view, Obj_page_view p_args){
		super.init(p_context, p_view, p_args);
		((PublicActivity)p_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (p_args != null) {
			// An empty argument array stops setup before the title, table and request.
			if (p_args.getArgs().length == 0)
			{
				Utils_alert.showToast(p_context, "数据异常 args=0");
				return;
			}
			groupId = String.valueOf(p_args.getArgs()[0]);
			queryDate = String.valueOf(p_args.getArgs()[1]);

			lb_title = (TextView)p_view.findViewById(R.id.lb_title);
			tb_table = (ListView_noscroll)p_view.findViewById(R.id.tb_table);
			lb_title.setText("以下学员未完成今日考核要求");
			//加载数据
			handler_net("getTeamTodayNoCompleteAchievement");
		} else {
			Utils_alert.showToast(p_context, "数据异常");
		}
	}
	private void makelist(List<List<String>> mList)
	{
		if(mList==null || mList.size()==0)
		{
			return;
		}
		int len = mList.get(0).size();
		for(int i=0;i<len;i++)
		{

		}
	}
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
						if (action.equals("getTeamTodayNoCompleteAchievement"))
						{
							// Here data is an object, not an array as in the other reports. Its
							// data array holds the members and its title array holds the check
							// definitions.
							JSONObject dataObj = response.getJSONObject("data");
							JSONArray daatArray = dataObj.getJSONArray("data");
							JSONArray titleArray = dataObj.getJSONArray("title");
							List<List<String>> mList = new ArrayList<>();
							// The header list is added to mList before it is complete. Labels
							// appended later still show, because mList holds this same list
							// object.
							List<String> lst = new ArrayList<>();  //title
							lst.addAll(Arrays.asList("员工姓名", "部门名称"));
							mList.add(lst);
							for(int i=0;i<daatArray.length();i++)
							{
								JSONObject obj = daatArray.getJSONObject(i);
								List<String> rowList = new ArrayList<>();
								rowList.add(obj.getString("name"));
								rowList.add(obj.getString("groupName"));
								for(int j=0;j<titleArray.length();j++)
								{
									JSONObject checkObj = titleArray.getJSONObject(j);
									// Check labels are appended only while building the first
									// member's row, so the header gets each check once. With an
									// empty data array the header keeps just its two fixed
									// columns.
									if(i==0) {
										// Each label is the show name followed by the unit in
										// parentheses; for example, show name Calls with unit
										// times gives Calls(times).
										lst.add(checkObj.getString("checkShowName")+"("+checkObj.getString("checkUnit")+")");
									}
									// The cell is read as an int from the member object under the
									// check's checkName key. For example, checkName callCount with
									// value 5 adds "5". The title array's order sets the column
									// order.
									rowList.add(String.valueOf(obj.getInt(checkObj.getString("checkName"))));
								}
								mList.add(rowList);
							}
							ChartAdapter data_table = new ChartAdapter(context, mList);
							data_table.showBgColor = true;
							// Sets gridWidth to 120, which neither of the other two report pages
							// sets.
							data_table.gridWidth = 120;
							tb_table.setAdapter(data_table);
						}
					}else if(resultCode == 403)
					{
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
