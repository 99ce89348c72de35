/*
 * Lists team members who have not reached the month's guaranteed-minimum achievement, as a table
 * with a header row. init reads the group id and query date from the page arguments, sets the
 * title text, finds the table and calls handler_net with getTeamNoCompleteAchievement. The
 * callback turns each entry of the response's flat data array into a four-cell row under a fixed
 * header. It hands the rows to a ChartAdapter with showBgColor set. Unlike the team detail page,
 * it leaves the screen orientation unchanged.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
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

public class Report_unbk_info extends BaseView
{
	private TextView lb_title;
	private ListView_noscroll tb_table;		//列表信息
	private String groupId = "";
	private String queryDate = "";

	@Override
	public void init(Context p_context,View p_view, Obj_page_view p_args){
		super.init(p_context, p_view, p_args);
		if (p_args != null) {
			// Returning here skips the title, the table lookup and the request.
			if (p_args.getArgs().length == 0)
			{
				Utils_alert.showToast(p_context, "数据异常 args=0");
				return;
			}
			groupId = String.valueOf(p_args.getArgs()[0]);
			queryDate = String.valueOf(p_args.getArgs()[1]);

			lb_title = (TextView)p_view.findViewById(R.id.lb_title);
			tb_table = (ListView_noscroll)p_view.findViewById(R.id.tb_table);
			lb_title.setText("以下学员未完成保底业绩要求");
			//加载数据
			handler_net("getTeamNoCompleteAchievement");
		} else {
			Utils_alert.showToast(p_context, "数据异常");
		}
	}
	/**
	 * Builds the same request shape as the other report pages; only the action name and the way
	 * the callback builds rows differ.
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
					// Result 1 fills the table, 403 logs out, and any other code shows the
					// server's msg or a fallback toast.
					if (resultCode == 1) {
						if (action.equals("getTeamNoCompleteAchievement"))
						{
							JSONArray daatArray = response.getJSONArray("data");
							List<List<String>> mList = new ArrayList<>();
							// The header is row 0, so n entries in data give n+1 rows, and an
							// empty data array still shows the header.
							mList.add(Arrays.asList("员工姓名", "本月业绩(元)", "离保底差(元)", "当前排名"));
							for(int i=0;i<daatArray.length();i++)
							{
								JSONObject obj = daatArray.getJSONObject(i);
								List<String> rowList = new ArrayList<>();
								rowList.add(obj.getString("name"));
								rowList.add(obj.getString("thisMonthMoney"));
								rowList.add(obj.getString("noCompleteMoney"));
								// The rank is read as an int and appended to an empty string, so 3
								// becomes "3".
								rowList.add(obj.getInt("rankNum")+"");
								mList.add(rowList);
							}
							ChartAdapter data_table = new ChartAdapter(context, mList);
							// Unlike the team detail table, this one turns on showBgColor.
							data_table.showBgColor = true;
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
