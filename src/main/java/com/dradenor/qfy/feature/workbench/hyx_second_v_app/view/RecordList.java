/*
 * Lists the user's saved quick notes (常用小记) in a pull-to-refresh list with add, edit and delete.
 * init turns the host PublicActivity's right header button into the add action and registers the
 * adapter callback that either confirms a delete or opens DiagRecord to edit. Both dialogs work on
 * the shared list and reload it when dismissed. initData and delData build JSON requests that
 * handler_net posts through AsyncTaskLibrary. Its callback refills the list, reloads after a
 * delete, logs out on 403 or shows the server message, and the list also reloads on every resume.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Record;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_xj;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.DiagRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常用小记列表
 * */
public class RecordList extends BaseView {

    private PullToRefreshListView rv;
    private Adapter_Record adapter;
    /**
     * Shared by reference with the adapter and the dialogs, so it is only cleared and refilled in
     * place and never reassigned.
     */
    private List<Bean_xj> list = new ArrayList<>();
    /**
     * Empty-state placeholder; it is non-null exactly while it is attached to the list's parent.
     */
    private LinearLayout view_null;

    @Override
    public void init(final Context context, View view, Obj_page_view args) {
        super.init(context, view, args);
        // The context must be a PublicActivity: its header button field is pointed at this page's
        // btn_right_1 and shown with the add icon.
        PublicActivity pub = (PublicActivity) context;

        pub.head_btn_rt_1 = view.findViewById(R.id.btn_right_1);
        pub.head_btn_rt_1.setVisibility(View.VISIBLE);
        pub.head_btn_rt_1.setImageResource(R.drawable.add_4);

        rv = view.findViewById(R.id.rv_list);

        adapter = new Adapter_Record(context, list);
        rv.setAdapter(adapter);
        adapter.setClickEvent(new Adapter_Record.OnClickEvent() {
            @Override
            public void onSelectItem(boolean isdel, final int ix) {
                // isdel chooses between delete confirmation and the edit dialog; ix indexes the
                // list as currently shown.
                if (isdel) {
                    final String delId = list.get(ix).getId();
                    Utils_alert.shownoticeview(context, null, "确认要删除当前的常用小记吗？", "取消", "删除", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String key) {
                            // Only the 删除 button key deletes; 取消 closes the dialog with no effect.
                            if (key.equals("删除")) {
                                // The id is captured when the item was tapped, so a reload
                                // finishing before the confirm does not change which note is deleted.
                                delData(delId);
                            }
                        }
                    });
                } else {
                    // Edit mode opens the dialog on the tapped note; whatever it saved is picked
                    // up by the reload on dismiss.
                    DiagRecord ds = new DiagRecord(context,R.style.FirstDialogAnimationStyle);
                    ds.show_add(false,list,ix);
                    ds.show();
                    ds.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            initData();
                        }
                    });
                }
            }
        });

        rv.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        rv.setDividerPadding(Utils.dp2px(context, 20));
    }

    @Override
    public void OnResume() {
        super.OnResume();
        initData();
    }

    @Override
    public void HandlerClick(int ios) {
        super.HandlerClick(ios);
        if (ios == R.id.btn_right_1){
            // Add mode opens the same dialog with the add flag set and reloads on dismiss, like
            // the edit path.
            DiagRecord ds = new DiagRecord(context,R.style.FirstDialogAnimationStyle);
            ds.show_add(true,list,0);
            ds.show();
            ds.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    initData();
                }
            });
        }

    }

    private void initData(){
        // The list is cleared and refilled only when the response succeeds, so the current rows
        // stay while waiting or after a failed request. The adapter is notified on success.

        JSONObject jo = new JSONObject();
        // Request shape is {"action", "data": {"compid", "userId"}}; delData uses the same shape
        // with an added id.
        jo.put("action", "fastNoduleListJson");
        JSONObject jo_data = new JSONObject();
        jo_data.put("compid", FQUtils.companyId);
        jo_data.put("userId", FQUtils.userId);
        jo.put("data", jo_data);
        handler_net(jo,"fastNoduleListJson");
    }

    /**
     * On success the callback shows a toast and calls initData, so the row disappears through a
     * fresh server load rather than a local removal.
     */
    private void delData(String id){
        JSONObject jo = new JSONObject();
        jo.put("action", "fastNoduleDelJson");
        JSONObject jo_data = new JSONObject();
        jo_data.put("compid", FQUtils.companyId);
        jo_data.put("userId", FQUtils.userId);
        jo_data.put("id",id);
        jo.put("data", jo_data);
        handler_net(jo,"fastNoduleDelJson");
    }


    @Override
    public void clean() {
        super.clean();
    }



    /**
     * Posts the JSON text with the action name to BUSINESS_APPLICATION_URL_2_2. The reply is
     * routed by the action the task puts in its result map, not by the captured parameter.
     */
    private void handler_net(JSONObject jo, final String action) {
        try {
            AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    try {
                        String action = (String) map.get("action");
                        //  解析返回结果
                        String responseBody = (String) map.get("responseBody");
                        // A missing body ends here silently: no toast, and the list stays as it
                        // was.
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject jo = new JSONObject(responseBody);
                        int result = jo.getInt("result");
                        // result 1 is success, 403 is an expired login that logs out, and any
                        // other value shows the server msg or "未知错误".
                        if (result == 1) {
                            if (action.equals("fastNoduleListJson")) {
                                List<Bean_xj> l = FQJsonToObj.JsonToObj(jo.getJSONArray("data"),Bean_xj.class);
                                list.clear();
                                list.addAll(l);
                                adapter.notifyDataSetChanged();

                                // Empty state: hide the list and attach the placeholder once to
                                // the list's parent, which must be a LinearLayout. A non-empty
                                // reply removes it and nulls the field so it can be added again
                                // later.
                                if (list.size() == 0) {
                                    rv.setVisibility(View.GONE);
                                    if (null == view_null) {
                                        view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无常用小记\r\n请先点击右上角“+”添加内容");
                                        ((LinearLayout) rv.getParent()).addView(view_null);
                                    }
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    if (view_null != null) {
                                        ((LinearLayout) rv.getParent()).removeView(view_null);
                                        view_null = null;
                                    }
                                }
                            }else if (action.equals("fastNoduleDelJson")){
                                Utils_alert.showToast(context,"删除成功");
                                initData();
                            }

                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            // 注销并跳转至登录界面
                            ((PublicActivity) context).logout("login");
                        } else {
                            if (jo.has("msg")) {
                                Utils_alert.showToast(context, jo.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                // Transport failures end here with no message, and the list keeps its current
                // rows.
                @Override
                public void error() {

                }
            }, false);
            task.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }


}
