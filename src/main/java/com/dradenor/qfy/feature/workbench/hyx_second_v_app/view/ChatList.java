/*
 * Shows one customer's chat records as a pull-to-refresh list and opens a chat detail page when a
 * row is tapped. init takes the customer id from the page arguments, binds an adapter to list_bean
 * (the list the network callback also fills) and sends one "custInfoContacts" request. The
 * callback replaces list_bean's contents, tells the adapter, and shows an empty-state view instead
 * of the list when nothing came back. A result of 403 logs the user out, and other non-1 results
 * show the server message.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Toucher;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录列表
 * 继承BaseView
 */
public class ChatList extends BaseView {
    /**
     * Customer id sent as "custId" in the request; it is the text form of the first page argument
     * and stays "" if init returns early.
     */
    private String custid = "";
    public Adapter_Toucher adapter;
    /**
     * The adapter holds this same list, so the callback changes it in place with clear and addAll
     * and never reassigns it.
     */
    private List<ContactsBeanResponseSecondV> list_bean = new ArrayList<>();

    private PullToRefreshListView rv;
    /**
     * Empty-state view, created at most once and attached to the list's parent; it is non-null
     * only while it is shown.
     */
    private LinearLayout view_null = null;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        if (obj_page_view != null) {
            // With no arguments, init stops here, before rv and adapter are set, so no request is
            // sent.
            if(obj_page_view.getArgs().length == 0){
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            custid = String.valueOf(obj_page_view.getArgs()[0]);
            rv = view.findViewById(R.id.rv_list);
            adapter = new Adapter_Toucher(context, list_bean);

            rv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's tscidId and rciId become the two arguments of the ChatInfo
                    // page.
                    ContactsBeanResponseSecondV bean = list_bean.get(position);
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ChatInfo(), R.layout.fq_list, "聊天记录", new Object[]{bean.getTscidId(), bean.getRciId()}));
                }

            });
            rv.setAdapter(adapter);

            // Only one request is sent here.
            handler_net("custInfoContacts");
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * 联系人列表接口
     */
    private void handler_net(String action){
        // Request shape: {"action": action, "data": {compid, userId, custId, type: 1}}.
        JSONObject param = new JSONObject();
        param.put("action", action);
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("custId", custid);
        data.put("type", 1);

        param.put("data", data);

        AsyncTaskLibrary commUtil = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> response) {
                try{
                    // The callback reads the echoed action and the raw body from the response map;
                    // a null body ends it early, but the finally block still stops the refresh
                    // indicator.
                    String action_respone = (String)response.get("action");
                    String responseBody = (String)response.get("responseBody");
                    if(responseBody==null) return;
                    JSONObject root = new JSONObject(responseBody);
                    int result = root.getInt("result");
                    if(result == 1){
                        // Rows are only parsed when the action is "custInfoContacts" and "data" is
                        // an object; any other shape leaves the list as it was.
                        if(action_respone.equals("custInfoContacts")){
                            Object obj_data = root.get("data");
                            if(obj_data instanceof JSONObject){
                                JSONObject data = (JSONObject)obj_data;
                                JSONArray list = data.getJSONArray("list");
                                List<ContactsBeanResponseSecondV> temp  = FQJsonToObj.JsonToObj(list, ContactsBeanResponseSecondV.class);
                                // Replacing rather than appending means a repeated response shows
                                // the same rows once, not twice.
                                list_bean.clear();
                                list_bean.addAll(temp);
                                adapter.notifyDataSetChanged();
                                // An empty result hides the list and adds the empty view to the
                                // list's parent, which must be a LinearLayout for the cast; the
                                // null check keeps a second empty response from adding a second
                                // view.
                                if(list_bean.size() == 0){
                                    rv.setVisibility(View.GONE);
                                    if(view_null == null){
                                        view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无数据");
                                        ((LinearLayout)rv.getParent()).addView(view_null);
                                    }
                                }else{
                                    // Rows came back, so the list is shown again and any empty
                                    // view is taken off and forgotten.
                                    rv.setVisibility(View.VISIBLE);
                                    if(view_null != null){
                                        ((LinearLayout)rv.getParent()).removeView(view_null);
                                        view_null = null;
                                    }
                                }
                            }
                        }
                    }else if(result == 403){
                        // A 403 result shows a toast and then logs out through the hosting
                        // PublicActivity.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity)context).logout("login");
                    }else{
                        // For any other result, the server's "msg" is shown if present, otherwise
                        // a generic error text.
                        if(root.has("msg")){
                            String msg = root.getString("msg");
                            Utils_alert.showToast(context, msg);
                        }else{
                            Utils_alert.showToast(context, "未知错误");
                        }
                    }
                }catch (Exception e){
                }finally {
                    // Runs on every path through the try, including the early return and any
                    // swallowed exception, so the pull-to-refresh spinner always stops.
                    rv.onRefreshComplete();
                }
            }

            @Override
            public void error() {

            }
        }, false);
        // Sends the JSON text to BUSINESS_APPLICATION_URL_2_2 with the action as a separate
        // argument; the callback above receives the result.
        commUtil.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, param.toString());
    }
}
