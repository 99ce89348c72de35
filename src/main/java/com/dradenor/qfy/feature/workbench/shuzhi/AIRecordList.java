/*
 * Shows the current user's saved quick notes in a pull-to-refresh list and lets the user add, edit
 * or delete them. Every load and delete goes through handler_net, which posts a JSON body shaped
 * as {action, data:{compid, userId, ...}} to ConfigInformationUtils.qfsz_url and then routes the
 * reply by its action name. The list field is shared by the adapter and by each AIDiagRecord
 * dialog. It is cleared in initData and refilled only inside the network callback. The notes are
 * reloaded on each resume, after each dialog closes and after each successful delete.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AIRecordList extends BaseView {

    private PullToRefreshListView rv;
    private Adapter_Record adapter;
    /**
     * Placeholder added to rv's parent when a load returns no notes. It is null while not
     * attached, which keeps it from being added twice.
     */
    private LinearLayout view_null;

    /**
     * Backing list for the adapter. The same reference is handed to the dialogs, and each load
     * replaces its contents.
     */
    private List<Bean_xj> list = new ArrayList<>();

    @Override
    public void init(Context context, View root, Obj_page_view obj_page_view) {
        super.init(context, root, obj_page_view);
        PublicActivity activiy = (PublicActivity) context;
        // Reuses the host activity's right header button as the add button; its taps arrive in
        // HandlerClick under R.id.btn_right_1.
        activiy.head_btn_rt_1 = (ImageView) root.findViewById(R.id.btn_right_1);
        activiy.head_btn_rt_1.setVisibility(View.VISIBLE);
        activiy.head_btn_rt_1.setImageResource(R.drawable.add_4);

        rv = (PullToRefreshListView) root.findViewById(R.id.rv_list);
        adapter = new Adapter_Record(context, list);
        rv.setAdapter(adapter);
        // An item tap reports a delete flag and the row index. Delete asks for confirmation first;
        // any other tap opens the dialog on that row with the flag false.
        adapter.setClickEvent(new Adapter_Record.OnClickEvent() {
            @Override
            public void onSelectItem(boolean delete, int position) {
                if (delete) {
                    final String id = list.get(position).getId();
                    Utils_alert.shownoticeview(context, null, "确认要删除当前的常用小记吗？", "取消", "删除", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String result) {
                            // The callback receives the label of the pressed button, so only the
                            // label passed as the confirm option starts the delete; cancel does
                            // nothing.
                            if (result.equals("删除")) {
                                // The id is captured when the item is tapped, so a reload before
                                // the user confirms does not change which note is deleted.
                                delData(id);
                            }
                        }
                    });
                } else {
                    AIDiagRecord dialog = new AIDiagRecord(context, R.style.FirstDialogAnimationStyle);
                    dialog.show_add(false, list, position);
                    dialog.show();
                    // Closing the dialog always reloads, whether or not anything was saved.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            initData();
                        }
                    });
                }
            }
        });
        rv.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        rv.setDividerPadding(Utils.dp2px(context, 20.0F));
    }

    @Override
    public void OnResume() {
        super.OnResume();
        initData();
    }

    @Override
    public void HandlerClick(int res_id) {
        super.HandlerClick(res_id);
        if (res_id == R.id.btn_right_1) {
            AIDiagRecord dialog = new AIDiagRecord(context, R.style.FirstDialogAnimationStyle);
            // Opens the same dialog as an item tap, but with the flag true and position 0, and
            // reloads when it closes.
            dialog.show_add(true, list, 0);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    initData();
                }
            });
        }
    }

    private void initData() {
        // The reply handler appends to this list, so clearing it first keeps a reload from
        // doubling the rows.
        list.clear();
        JSONObject jo = new JSONObject();
        jo.put("action", "fastNoduleListJson");
        JSONObject jo1 = new JSONObject();
        jo1.put("compid", FQUtils.companyId);
        jo1.put("userId", FQUtils.qfyEntpAcctId);
        jo.put("data", jo1);
        handler_net(jo, "fastNoduleListJson");
    }

    /**
     * Sends the delete request; the list is reloaded only after the server answers with result 1.
     */
    private void delData(String id) {
        JSONObject jo = new JSONObject();
        jo.put("action", "fastNoduleDelJson");
        JSONObject jo1 = new JSONObject();
        jo1.put("compid", FQUtils.companyId);
        jo1.put("userId", FQUtils.qfyEntpAcctId);
        jo1.put("id", id);
        jo.put("data", jo1);
        handler_net(jo, "fastNoduleDelJson");
    }

    @Override
    public void clean() {
        super.clean();
    }

    /**
     * Both requests share one callback, which reads the action name back from the result map to
     * tell a list reply from a delete reply.
     */
    private void handler_net(JSONObject jo, String action) {
        try {
            String url = ConfigInformationUtils.qfsz_url;
            AsyncTaskLibrary mAsyncTaskLibrary = new AsyncTaskLibrary(context, 4, new ICallBack() {

                @Override
                public void complete(Map<String, Object> obj) {
                    try {
                        String action = (String) obj.get("action");
                        String data = (String) obj.get("responseBody");
                        // A reply with no body ends handling without any message.
                        if (data == null) {
                            return;
                        }
                        JSONObject jo = new JSONObject(data);
                        int code = jo.getInt("result");
                        // A result of 1 means success and 403 logs the user out; any other code
                        // shows the server's msg, or a generic error when msg is absent.
                        if (code == 1) {
                            if (action.equals("fastNoduleListJson")) {
                                List<Bean_xj> tmp = FQJsonToObj.JsonToObj(jo.getJSONArray("data"), Bean_xj.class);
                                list.addAll(tmp);
                                adapter.notifyDataSetChanged();
                                // Example: an empty data array leaves the list at size 0, so rv is
                                // hidden and the placeholder is attached once. A later non-empty
                                // reply removes it and resets view_null so it can be built again.
                                if (list.size() == 0) {
                                    rv.setVisibility(View.GONE);
                                    if (view_null == null) {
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
                            } else if (action.equals("fastNoduleDelJson")) {
                                Utils_alert.showToast(context, "删除成功");
                                initData();
                            }
                        } else {
                            if (code == 403) {
                                Utils_alert.showToast(context, "登录信息失效，请重新登录");
                                ((PublicActivity) context).logout("login");
                            } else {
                                if (jo.has("msg")) {
                                    Utils_alert.showToast(context, jo.getString("msg"));
                                } else {
                                    Utils_alert.showToast(context, "未知错误");
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {
                }

            }, false);
            mAsyncTaskLibrary.execute(url, action, jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
