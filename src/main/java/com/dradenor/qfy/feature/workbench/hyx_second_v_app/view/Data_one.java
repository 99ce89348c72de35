/*
 * Shows the signed-in user's figures for today in two grids on a page that BaseView sets up
 * through init. init labels the avatar with the user and group names, then handler_net posts a
 * todayCallData request. Its callback fills the call grid and only then posts personTodayCustData,
 * whose reply fills the customer grid. Both requests go to the same endpoint and share one
 * callback that branches on the action echoed back in the result map, so the second request
 * depends on the first returning result 1.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.GridView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartGridAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Data_one extends BaseView {
    //定义变量
    private TextView tv_avatar;
    /**
     * tb_call receives the eight call rows and tb_cust the five customer rows; each stays empty
     * until its own request succeeds.
     */
    private GridView_noscroll tb_call,tb_cust;

    @Override
    public void init(Context context, View v, Obj_page_view info_page) {
        super.init(context, v, info_page);
        //赋值
        tv_avatar = (TextView) v.findViewById(R.id.tv_avatar);
        tb_call = (GridView_noscroll) v.findViewById(R.id.tb_call);
        tb_cust = (GridView_noscroll) v.findViewById(R.id.tb_cust);

        tv_avatar.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.avatar_blue,0,0,0);
        tv_avatar.setText(FQUtils.userName + "\n" + FQUtils.groupName);

        // Starts the chain; only the call request is issued here, and the customer request follows
        // from its callback.
        handler_net("todayCallData");
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
    }

    //网络请求
    public void handler_net(String action){
        // The request body is {action, data:{compid, userId[, searchType]}}, serialized with
        // toString and passed to execute together with the action.
        JSONObject json = new JSONObject();
        json.put("action",action);

        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId",FQUtils.userId);

        // personTodayCustData is sent without searchType.
        if(action.equals("todayCallData")){
            data.put("searchType",0); //类型 0 个人 1 部门
        }

        json.put("data",data);

        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> temp) {
                try{
                    // Branching uses the action stored in the result map, which shadows the method
                    // parameter inside this callback.
                    String action = (String)temp.get("action");
                    String json_string = (String)temp.get("responseBody");
                    // A missing response body ends the callback with no toast and no grid change.
                    if(json_string==null){ return;}
                    JSONObject json = new JSONObject(json_string);
                    int result = json.getInt("result");
                    if(result==1){
                        if(action.equals("todayCallData")){
                            // Each row is {label, empty string, value}, and index 2 is filled from
                            // the reply below.
                            String[] row_effeciveCall = {"有效呼叫","",null};
                            String[] row_effeciveTime = {"有效时长","",null};
                            String[] row_callInTime = {"呼入时长","",null};
                            String[] row_callOutTime = {"呼出时长","",null};
                            String[] row_calltotalTime = {"通话总时长","",null};
                            String[] row_callInTotal = {"呼入总数(个)","",null};
                            String[] row_callOutTotal = {"呼出总数(个)","",null};
                            String[] row_totalcall = {"通话总数(个)","",null};

                            JSONObject data = json.getJSONObject("data");
                            List<String[]> items = new ArrayList<>();
                            // Rows are added in display order, which runs opposite to the
                            // declarations above: total calls come first and effective calls last.
                            row_totalcall[2] = data.getString("totalCallNum");items.add(row_totalcall);
                            row_callOutTotal[2] = data.getString("totalCallOut");items.add(row_callOutTotal);
                            row_callInTotal[2] = data.getString("totalCallIn");items.add(row_callInTotal);
                            row_calltotalTime[2] = data.getString("totalSecTime");items.add(row_calltotalTime);
                            row_callOutTime[2] = data.getString("callOutTimeStr");items.add(row_callOutTime);
                            row_callInTime[2] = data.getString("callInTimeStr");items.add(row_callInTime);
                            row_effeciveTime[2] = data.getString("effectiveTime");items.add(row_effeciveTime);
                            row_effeciveCall[2] = data.getString("effectiveCall");items.add(row_effeciveCall);

                            // A new adapter is built for each reply, so a repeated request
                            // replaces the grid contents rather than appending to them.
                            ChartGridAdapter adapter = new ChartGridAdapter(context, items);
                            adapter.planc = true;
                            tb_call.setAdapter(adapter);

                            // Issued only after the call grid is set, so a call reply that fails
                            // or is not 1 also leaves the customer grid unloaded.
                            handler_net("personTodayCustData");//下一个
                        }else if(action.equals("personTodayCustData")){
                            String[] row_addResCount = {"新增资源(个)","",null};
                            String[] row_acutalContactCount = {"联系数(个)","",null};
                            String[] row_transferCustCount = {"转客户(个)","",null};
                            String[] row_orderMoney = {"订单金额(元)","",null};
                            String[] row_saleMoney = {"回款金额(元)","",null};

                            JSONObject data = json.getJSONObject("data");
                            List<String[]> items = new ArrayList<>();
                            row_addResCount[2] = data.getString("addResCount");items.add(row_addResCount);
                            row_acutalContactCount[2] = data.getString("acutalContactCount");items.add(row_acutalContactCount);
                            row_transferCustCount[2] = data.getString("transferCustCount");items.add(row_transferCustCount);
                            row_orderMoney[2] = data.getString("orderMoney");items.add(row_orderMoney);
                            row_saleMoney[2] = data.getString("saleMoney");items.add(row_saleMoney);

                            ChartGridAdapter adapter = new ChartGridAdapter(context, items);
                            adapter.planc = true;
                            tb_cust.setAdapter(adapter);
                        }
                    } else if(result==403){
                        Utils_alert.showToast(context,"登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    }else{
                        // Any other result shows the server's msg if present, otherwise a generic
                        // unknown-error toast.
                        if (json.has("msg")) {
                            Utils_alert.showToast(context, json.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    }

                }catch (Exception e){}
            }

            @Override
            public void error() {}
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,action,json.toString());
    }

    @Override
    public void clean() {
        super.clean();
    }
}
