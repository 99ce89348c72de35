/*
 * Edits how a customer is shared with co-owners: it picks the colleagues, which record types they
 * may see, and whether they may only read or also edit. init reads the page args and fills three
 * bean lists, which three grid adapters show and whose click handlers change them in place. When
 * csId is empty the screen adds a new share (setCommonOwner); when six args supply a csId it edits
 * that share (editCommonOwner) and hides the colleague picker. HandlerClick either opens the
 * worker picker, whose result onActivityResult copies from FQUtils.selWorkerList, or turns the
 * selections into strings and passes them to addCs or saveCs. Both of those send their request
 * through handler_net.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.GridView_noscroll;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ShareGridAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_share_edit;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cust_share_edit extends BaseView {

    private GridView_noscroll gridview_shaper, gridview_datapower, gridview_editpower;
    private ShareGridAdapter adapter_shaper, adapter_data, adapter_eidt;
    /**
     * Every field starts empty, so when the page gives fewer than six args, each csId.isEmpty()
     * check puts the screen in add-new-share mode.
     */
    private String custId = "", csId = "", commonName = "", commonAcc = "", dataAuthority = "", editAuthority = "";
    /**
     * These lists are the adapters' backing data. They are changed in place and then
     * notifyDataSetChanged is called, so they must not be replaced with new list objects.
     */
    private List<Bean_share_edit> list_shaper = new ArrayList<>(), list_data = new ArrayList<>(), list_edit = new ArrayList<>();

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        if (obj_page_view != null) {
            // With no args the method returns before any grid gets an adapter, so the screen stays
            // empty apart from the toast.
            if (((Obj_page_view) obj_page_view).getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args");
                return;
            }

            this.custId = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[0]);
            // Only exactly six args describe an existing share. With any other count above zero,
            // args 1 to 5 are ignored and only custId is read.
            if (((Obj_page_view) obj_page_view).getArgs().length == 6) {
                this.csId = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[1]);
                this.commonAcc = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[2]);
                this.commonName = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[3]);
                this.dataAuthority = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[4]);
                this.editAuthority = String.valueOf(((Obj_page_view) obj_page_view).getArgs()[5]);
            }

            // commonAcc and commonName are parallel comma lists. For example "a,b" with "Ann,Bob"
            // gives two beans, while "a,b" with "Ann" gives none because the counts differ.
            if (!commonAcc.isEmpty() && !commonName.isEmpty()) {
                String[] array_commonAcc = commonAcc.split(",");
                String[] array_commonName = commonName.split(",");
                if (array_commonAcc.length > 0 && array_commonAcc.length == array_commonName.length) {
                    for (int i = 0; i < array_commonAcc.length; i++) {
                        list_shaper.add(new Bean_share_edit(array_commonAcc[i], array_commonName[i]));
                    }
                }
            }

            // Index 0 is a placeholder, so each authority id i from 1 to 5 maps straight to
            // datarStr[i].
            String[] datarStr = new String[]{"", "客户信息", "跟进记录", "商机", "合同", "订单"};
            for (int i = 1; i < 6; i++) {
                Bean_share_edit bean = new Bean_share_edit(1, i, datarStr[i]);
                // Id 1 is always selected and disabled, which matches the position-0 guard in the
                // click listener below.
                if (i == 1) {
                    bean.setEnable(false);
                    bean.setSel(true);
                }

                // This is a substring test on the stored string, so "2,4" selects ids 2 and 4.
                if (this.dataAuthority.contains(String.valueOf(i))) {
                    bean.setSel(true);
                }

                list_data.add(bean);
            }

            String[] editStr = new String[]{"", "只读", "可编辑"};
            for (int i = 1; i < 3; i++) {
                Bean_share_edit bean = new Bean_share_edit(2, i, editStr[i]);

                if (editAuthority.contains(String.valueOf(i))) {
                    bean.setSel(true);
                }
                // A new share defaults to read-only (id 1). An existing share is preselected only
                // from its stored editAuthority.
                if (i == 1 && this.csId.isEmpty()) {
                    bean.setSel(true);
                }

                list_edit.add(bean);
            }

            gridview_shaper = (GridView_noscroll) view.findViewById(R.id.gridView_sharer);
            // The last argument tells the adapter whether an existing share is being edited.
            adapter_shaper = new ShareGridAdapter(context, list_shaper, !this.csId.isEmpty());
            adapter_shaper.setOnClickListener(new ShareGridAdapter.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // The adapter's callback position indexes list_shaper directly, so removing at
                    // that position and refreshing keeps the grid and the list in step.
                    list_shaper.remove(position);
                    adapter_shaper.notifyDataSetChanged();
                }
            });
            gridview_shaper.setAdapter(adapter_shaper);

            gridview_datapower = (GridView_noscroll) view.findViewById(R.id.gridView_datapower);
            adapter_data = new ShareGridAdapter(context, list_data, false);
            gridview_datapower.setAdapter(adapter_data);
            gridview_datapower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the first data authority is always granted and cannot be toggled
                    if (position == 0) return;

                    // Toggles a data authority. Only selected beans end up in authStr when
                    // btn_assign is handled.
                    list_data.get(position).setSel(!list_data.get(position).isSel());
                    adapter_data.notifyDataSetChanged();
                }
            });

            gridview_editpower = (GridView_noscroll) view.findViewById(R.id.gridView_editpower);
            adapter_eidt = new ShareGridAdapter(context, list_edit, false);
            gridview_editpower.setAdapter(adapter_eidt);
            gridview_editpower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bean_share_edit bean = list_edit.get(position);
                    // single choice: select the clicked item only
                    if (!bean.isSel()) {
                        for (Bean_share_edit item : list_edit) {
                            item.setSel(false);
                        }
                        bean.setSel(true);
                    }

                    adapter_eidt.notifyDataSetChanged();
                }
            });

            TextView tv_sel_sharer = (TextView) view.findViewById(R.id.tv_sel_sharer);
            // Editing an existing share hides the picker button, so only a new share can change
            // its colleagues here.
            if (!this.csId.isEmpty()) {
                tv_sel_sharer.setVisibility(View.GONE);
            }
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * Handles the picker button and the assign button.
     */
    @Override
    public void HandlerClick(int btnId) {
        super.HandlerClick(btnId);
        if (btnId == R.id.tv_sel_sharer) {
            // This builds a list with a trailing comma, for example "a,b,". split(",") drops the
            // trailing empty entry, giving [a, b], which the picker receives as the current
            // selection. An empty list gives "", which splits to [""].
            String commAccStr = "";
            for (Bean_share_edit bean : list_shaper) {
                commAccStr += bean.getCommonAcc() + ",";
            }

            ((PublicActivity) context).launchActivityForResult(
                    PublicActivity.class,
                    86,
                    new Obj_page_view(new Sel_worker(), R.layout.fq_sel_worker, "选择同事",
                            new Object[]{"cust_share", 0, "getAllGroupUserJson", commAccStr.split(","), this.custId})
            );
        } else if (btnId == R.id.btn_assign) {
            // Joins the selected ids with commas, for example ids 1 and 3 give "1,3". Id 1 cannot
            // be deselected, so the result starts with "1".
            String authStr = "";
            for (Bean_share_edit bean : list_data) {
                if (bean.isSel()) {
                    if (authStr.isEmpty()) {
                        authStr += bean.getAuthority_id();
                    } else {
                        authStr += "," + bean.getAuthority_id();
                    }
                }
            }

            // Starts at read-only (1) and becomes 2 only when the selected bean's label equals the
            // editable label. The label text is compared, not the id.
            int auth = 1;
            for (Bean_share_edit bean : list_edit) {
                if (bean.isSel()) {
                    if (bean.getAuthority().equals("可编辑")) {
                        auth = 2;
                    }
                }
            }

            if (this.csId.isEmpty()) {
                // Adding a share requires at least one co-owner, while editing sends no co-owner
                // list.
                if (list_shaper.isEmpty()) {
                    Utils_alert.showToast(context, "请选择共有者");
                    return;
                }

                String asCommonStr = "";
                for (Bean_share_edit bean : list_shaper) {
                    if (asCommonStr.isEmpty()) {
                        asCommonStr = bean.getCommonAcc();
                    } else {
                        asCommonStr += "," + bean.getCommonAcc();
                    }
                }
                addCs(authStr, auth, asCommonStr);
            } else {
                saveCs(authStr, auth);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 86 matches the request code used when launching the picker.
        // The list is rebuilt entirely from the shared FQUtils.selWorkerList, so removals made
        // before picking are replaced.
        if (resultCode == -1 && requestCode == 86) {
            list_shaper.clear();
            if (FQUtils.selWorkerList.size() > 0) {
                for (Bean_Worker bean : FQUtils.selWorkerList) {
                    list_shaper.add(new Bean_share_edit(bean.getId(), bean.getName()));
                }
            }
            adapter_shaper.notifyDataSetChanged();
        }
    }

    /**
     * Updates only the authorities of the share identified by csId. Co-owners are not sent.
     */
    public void saveCs(String authStr, int auth) {
        JSONObject content = new JSONObject();
        content.put("action", "editCommonOwner");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("id", this.csId);
        data.put("dataAuthority", authStr);
        data.put("editAuthority", auth);
        content.put("data", data);

        handler_net(content, "editCommonOwner");
    }

    /**
     * Creates a share for custId with the comma-joined co-owner accounts and the chosen
     * authorities.
     */
    public void addCs(String authStr, int auth, String asCommonStr) {
        JSONObject content = new JSONObject();
        content.put("action", "setCommonOwner");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("custId", this.custId);
        data.put("commonAcc", asCommonStr);
        data.put("dataAuthority", authStr);
        data.put("editAuthority", auth);
        content.put("data", data);

        handler_net(content, "setCommonOwner");
    }

    /**
     * Sends the JSON body asynchronously to the business URL under the given action. The callback
     * picks its success message from the action echoed in the result map.
     */
    private void handler_net(JSONObject object, final String action) {
        try {
            AsyncTaskLibrary async = new AsyncTaskLibrary(this.context, 4, new ICallBack() {

                @Override
                public void complete(Map<String, Object> map) {
                    try {
                        String action_ = (String) map.get("action");
                        String body = (String) map.get("responseBody");
                        // A missing response body ends the callback with no message shown.
                        if (body == null) {
                            return;
                        }

                        JSONObject json = new JSONObject(body);
                        int result = json.getInt("result");
                        // Result 1 closes the current activity after the toast. Result 403 logs
                        // the user out. Any other result shows the server's msg if there is one,
                        // otherwise a generic error.
                        if (result == 1) {
                            if (action_.equals("editCommonOwner")) {
                                Utils_alert.showToast(Cust_share_edit.this.context, "修改成功");
                                ActivityManager.finishCurrentActivity();
                            } else if (action_.equals("setCommonOwner")) {
                                Utils_alert.showToast(Cust_share_edit.this.context, "添加成功");
                                ActivityManager.finishCurrentActivity();
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(Cust_share_edit.this.context, "登录信息失效，请重新登录");
                            ((PublicActivity) Cust_share_edit.this.context).logout("login");
                        } else {
                            if (json.has("msg")) {
                                Utils_alert.showToast(Cust_share_edit.this.context, json.getString("msg"));
                            } else {
                                Utils_alert.showToast(Cust_share_edit.this.context, "未知错误");
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure or a missing result field is dropped without a message.
                        return;
                    }
                }

                @Override
                public void error() {

                }
            }, false);
            async.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, object.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
