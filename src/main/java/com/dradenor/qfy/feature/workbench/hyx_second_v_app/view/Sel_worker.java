/*
 * Shows the coworkers returned by the server as a list the user can pick from and search, then
 * hands the picks back in a way that depends on the mode string in args[0]. init reads the page
 * args, clears the shared static FQUtils.selWorkerList and calls getWorker. The response callback
 * flattens the group tree into list_member, sorts it and pre-marks any ids passed in args[3]. It
 * then copies the result into list_show, which is the list the adapter displays. Picks live in
 * FQUtils.selWorkerList, so callers such as WaitResAssign read that list after this screen
 * finishes with RESULT_OK.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.WorkerAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class Sel_worker extends BaseView {

    /**
     * list_worker holds the parsed tree, list_member holds only the flattened "M" entries, and
     * list_show is the subset on screen; list_show is the list given to the adapter, and it is
     * only cleared and refilled, never reassigned.
     */
    private List<Bean_Worker> list_worker, list_member, list_show;
    private RecyclerView rv;
    /**
     * Ids to show as already selected, taken from args[3]; stays null when fewer than four args
     * are passed.
     */
    private String[] accArr;
    public WorkerAdapter contactsAdapter;
    private EditText et;
    /**
     * The empty defaults let the fromtype.equals checks run without a null pointer when init
     * returned early and never set them.
     */
    private String custId = "", fromtype = "";

    /**
     * The lists are created here so list_show exists when init builds the adapter around it.
     */
    public Sel_worker() {
        list_worker = new ArrayList<>();
        list_member = new ArrayList<>();
        list_show = new ArrayList<>();
    }

    @Override
    public void init(Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        et = (EditText) view.findViewById(R.id.et);

        contactsAdapter = new WorkerAdapter(context, list_show);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(contactsAdapter);

        if (page_view != null) {
            // Expected args are [0] mode, [1] an Integer for the adapter, [2] the request action,
            // and optionally [3] a String[] of preselected ids and [4] a customer id. With fewer
            // than three, nothing is cleared or requested.
            if (page_view.getArgs().length < 3) {
                Utils_alert.showToast(context, "数据异常 args<3");
                return;
            }

            // The selection is static and shared across screens, so it is emptied before the
            // response callback adds preselected entries to it.
            FQUtils.selWorkerList.clear();

            fromtype = (String) page_view.getArgs()[0];
            if (page_view.getArgs().length > 3) {
                accArr = (String[]) page_view.getArgs()[3];
            }
            if (page_view.getArgs().length > 4) {
                custId = (String) page_view.getArgs()[4];
            }

            // args[1] is cast to Integer, so any other type throws a ClassCastException here.
            contactsAdapter.setEnableChoose(true, (Integer) page_view.getArgs()[1]);
            getWorker((String) page_view.getArgs()[2]);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }


        TextView btn_next = (TextView) view.findViewById(R.id.btn_next);
        // In these four modes the button confirms and closes the screen, so it is relabelled. For
        // cust_zj it opens the next page and keeps the layout's label.
        if (fromtype.equals("cust_share") || fromtype.equals("signAcc") || fromtype.equals("res_assign") || fromtype.equals("dynamicForFilter")) {
            btn_next.setText("确定");
        }

    }

    @Override
    public void HandlerClick(int btnId) {
        super.HandlerClick(btnId);
        // The button's behaviour is chosen by fromtype; any mode not listed here does nothing.
        if (btnId == R.id.btn_next) {
            if (fromtype.equals("cust_zj")) {
                if (FQUtils.selWorkerList.size() == 0) {
                    Utils_alert.showToast(context, "请选择转交同事");
                    return;
                }

                // Entries that are null or have a null id are skipped, and any pick equal to the
                // logged-in user stops the handoff with a toast.
                for (Bean_Worker worker : FQUtils.selWorkerList) {
                    if (worker != null && worker.getId() != null && worker.getId().equals(FQUtils.userId)) {
                        Utils_alert.showToast(context, "接收不可是本人");
                        return;
                    }
                }

                ((PublicActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new Cust_zj(), R.layout.fq_cust_zj, "客户转交", new Object[]{custId}));
            } else if (fromtype.equals("res_assign")) {
                if (FQUtils.selWorkerList.size() == 0) {
                    Utils_alert.showToast(context, "请选择接收资源的同事");
                    return;
                }

                for (Bean_Worker worker : FQUtils.selWorkerList) {
                }

                ((PublicActivity) context).setResult(Activity.RESULT_OK);
                // No Intent is attached; the caller reads the picks from FQUtils.selWorkerList, as
                // WaitResAssign does for request code 55.
                ActivityManager.finishCurrentActivity();
            } else if (fromtype.equals("cust_share") || fromtype.equals("signAcc")) {
                ((PublicActivity) context).setResult(Activity.RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else if (fromtype.equals("dynamicForFilter")) {
                // The ids are joined with commas and the names with "、", and entries with a null
                // id are skipped. Example: picks A (id 7) and B (id 9) give id "7,9" and name
                // "A、B".
                String name = "";
                String id = "";
                for (Bean_Worker worker : FQUtils.selWorkerList) {
                    if (worker != null && worker.getId() != null) {

                        if (id.isEmpty()) {
                            id = worker.getId();
                            name = worker.getName();
                        } else {
                            id = id + "," + worker.getId();
                            name = name + "、" + worker.getName();
                        }
                    }
                }

                // The joined strings go back under itemName and itemId for the calling screen.
                Intent aIntent = new Intent();
                aIntent.putExtra("itemName", name);
                aIntent.putExtra("itemId", id);
                ((PublicActivity) context).setResult(Activity.RESULT_OK, aIntent);
                ActivityManager.finishCurrentActivity();
            }
        } else if (btnId == R.id.btn_search) {
            // Search rebuilds list_show in place from list_member. An empty keyword restores
            // everyone; otherwise String.contains gives a case-sensitive substring match on the
            // name, so "Li" matches "Li Ming" but not "li".
            list_show.clear();
            String key_word = et.getText().toString();
            if (key_word.isEmpty()) {
                list_show.addAll(list_member);
            } else {
                for (Bean_Worker bean_worker : list_member) {
                    if (bean_worker.getName().contains(key_word)) {
                        list_show.add(bean_worker);
                    }
                }
            }

            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按 action 请求同事列表
     */
    private void getWorker(String action) {
        try {
            // The request body is {"action": action, "data": {"compid", "userId"}}; the action
            // name is also passed to execute.
            JSONObject parameters = new JSONObject();
            parameters.put("action", action);

            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);

            parameters.put("data", data);

            // 调用线程
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context,
                    4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> result) {
                    try {
                        String action = (String) result.get("action");
                        String body = (String) result.get("responseBody");
                        // With no response body the list stays empty and no message is shown.
                        if (body == null) {
                            return;
                        }

                        JSONObject json = new JSONObject(body);
                        int status = json.getInt("result");
                        // A result of 1 means success, 403 logs the user out, and any other value
                        // shows the server's msg or a generic toast.
                        if (status == 1) {
                            // 成功
                            JSONArray datalist = json.getJSONArray("data");
                            list_worker = FQJsonToObj.JsonToObj(datalist, Bean_Worker.class);

                            // list_member is cleared before handler_data appends to it, so a
                            // repeated response does not duplicate entries.
                            list_member.clear();
                            handler_data(list_worker, null);
                            SortManager.sortAsLetters(list_member);

                            // For cust_zj and cust_share the logged-in user is taken out of the
                            // list; the break stops after the first matching entry.
                            if (fromtype.equals("cust_zj") || fromtype.equals("cust_share")) {
                                ListIterator listIterator = list_member.listIterator();
                                while (listIterator.hasNext()) {
                                    Bean_Worker bean_worker = (Bean_Worker) listIterator.next();
                                    if (bean_worker.getId().equals(FQUtils.userId)) {
                                        listIterator.remove();
                                        break;
                                    }
                                }
                            }

                            // Each member whose id appears in accArr is flagged and added to the
                            // shared selection. The inner break means a member is added at most
                            // once even if accArr repeats its id. Example: accArr {"7","9"}
                            // selects members 7 and 9.
                            if (accArr != null && accArr.length != 0 && list_member.size() > 0) {
                                for (Bean_Worker bean_with_sel : list_member) {
                                    for (int i = 0; i < accArr.length; i++) {
                                        if (accArr[i].equals(bean_with_sel.getId())) {
                                            bean_with_sel.setSel(true);
                                            FQUtils.selWorkerList.add(bean_with_sel);
                                            break;
                                        }
                                    }
                                }
                            }

                            // list_show is filled only after the self-removal and preselection, so
                            // the screen and later searches both start from the final list_member.
                            list_show.addAll(list_member);
                            contactsAdapter.list_source = list_member;
                            contactsAdapter.notifyDataSetChanged();
                        } else if (status == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            if (json.has("msg")) {
                                Utils_alert.showToast(context, json.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {

                }
            }, false);

            asyncTaskLibrary.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, parameters.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Walks the group tree depth first. Entries of type "M" are appended to list_member and tagged
     * with the nearest enclosing group, while "G" entries with children are recursed into.
     * Example: G Sales{M a, G East{M b}} tags a with Sales and b with East. Top-level members get
     * no group, and other types are ignored.
     */
    private void handler_data(List<Bean_Worker> list, Bean_Worker group) {
        for (Bean_Worker bean_worker : list) {
            if (bean_worker.getType().equals("M")) {
                if (group != null) {
                    bean_worker.setGroupId(group.getId());
                    bean_worker.setGroupName(group.getName());
                }

                list_member.add(bean_worker);
            } else if (bean_worker.getType().equals("G") && bean_worker.getChildren() != null && bean_worker.getChildren().size() > 0) {
                handler_data(bean_worker.getChildren(), bean_worker);
            }
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
