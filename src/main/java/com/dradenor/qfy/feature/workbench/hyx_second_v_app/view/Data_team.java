/*
 * Shows today's call and customer figures for a department rather than a single user, using the
 * same two-step request chain: todayCallData fills the call grid, and its success triggers
 * groupTodayCustData for the customer grid. The selected department id lives in groupId. init
 * seeds it from the user's own group, and tapping the avatar label opens a group picker whose
 * result replaces it and reruns the chain. Every request sends groupId as groupIds, so a change
 * reaches the grids only through a new handler_net call.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class Data_team extends BaseView {
    //定义变量
    private TextView tv_avatar;
    private GridView_noscroll tb_call,tb_cust;

    /**
     * Department id sent with each request; it starts empty, is set in init before the first call,
     * and is then changed only by a successful picker result.
     */
    private String groupId = "";

    @Override
    public void init(Context context, View v, Obj_page_view info_page) {
        super.init(context, v, info_page);
        //赋值
        tv_avatar = (TextView) v.findViewById(R.id.tv_avatar);
        tb_call = (GridView_noscroll) v.findViewById(R.id.tb_call);
        tb_cust = (GridView_noscroll) v.findViewById(R.id.tb_cust);

        // The trailing arrow drawable sits on the label that HandlerClick treats as the department
        // selector; this label shows only the group name.
        tv_avatar.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.avatar_blue,0,R.drawable.arrow_down_3,0);
        tv_avatar.setText(FQUtils.groupName);

        groupId = FQUtils.groupId;
        // groupId must be assigned before this call, since handler_net reads the field when it
        // builds the body.
        handler_net("todayCallData");
    }

    /**
     * Only the avatar label is handled here. It opens the department picker with request code 87,
     * which onActivityResult matches, passing a Sel_Group page with the department title and
     * getGroupJson in its argument array.
     */
    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        //按钮点击
        if (viewId == R.id.tv_avatar) {//选择部门
            ((PublicActivity)context).launchActivityForResult(PublicActivity.class, 87, new Obj_page_view(new Sel_Group(),-1,"选择部门",new Object[]{"getGroupJson"}));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves groupId and the grids untouched.
        if (resultCode == Activity.RESULT_OK && requestCode==87) {
            // The picker returns the display name in itemName and the id in itemId; the label and
            // the field are updated before reloading, so the new request carries the new id.
            String name = data.getStringExtra("itemName");
            groupId = data.getStringExtra("itemId");//部门ID
            tv_avatar.setText(name);
            // Restarts from the call data so that both grids are refreshed for the chosen
            // department.
            handler_net("todayCallData");
        }
    }

    public void handler_net(String action){
        JSONObject json = new JSONObject();
        json.put("action",action);

        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId",FQUtils.userId);
        // groupIds goes with both actions, while Data_one sends no group.
        data.put("groupIds",groupId);

        if(action.equals("todayCallData")){
            // groupTodayCustData is sent without searchType, relying on the action and groupIds
            // alone.
            data.put("searchType",1); //类型 0 个人 1 部门
        }

        json.put("data",data);

        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> temp) {
                try{
                    // The action is taken from the result map and shadows the parameter here.
                    String action = (String)temp.get("action");
                    String json_string = (String)temp.get("responseBody");
                    // A null body returns without a toast and leaves both grids as they were.
                    if(json_string==null){ return;}
                    JSONObject json = new JSONObject(json_string);
                    int result = json.getInt("result");
                    // On result 1 each branch builds rows of {label, empty string, value}, and the
                    // new adapter replaces the grid's old one.
                    if(result==1){
                        if(action.equals("todayCallData")){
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
                            // The order of adds sets the grid order: totals come first and
                            // effective calls last, the reverse of the declarations.
                            row_totalcall[2] = data.getString("totalCallNum");items.add(row_totalcall);
                            row_callOutTotal[2] = data.getString("totalCallOut");items.add(row_callOutTotal);
                            row_callInTotal[2] = data.getString("totalCallIn");items.add(row_callInTotal);
                            row_calltotalTime[2] = data.getString("totalSecTime");items.add(row_calltotalTime);
                            row_callOutTime[2] = data.getString("callOutTimeStr");items.add(row_callOutTime);
                            row_callInTime[2] = data.getString("callInTimeStr");items.add(row_callInTime);
                            row_effeciveTime[2] = data.getString("effectiveTime");items.add(row_effeciveTime);
                            row_effeciveCall[2] = data.getString("effectiveCall");items.add(row_effeciveCall);

                            ChartGridAdapter adapter = new ChartGridAdapter(context, items);
                            adapter.planc = true;
                            tb_call.setAdapter(adapter);

                            // Second step of the chain. If the call reply fails or is not 1, the
                            // customer grid keeps its earlier contents, which after a department
                            // change means the previous department's figures.
                            handler_net("groupTodayCustData");
                        }else if(action.equals("groupTodayCustData")){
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
                        // Other results show the server msg when there is one, otherwise a generic
                        // error toast.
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
