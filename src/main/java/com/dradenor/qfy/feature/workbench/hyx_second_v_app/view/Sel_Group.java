/*
 * Shows a department tree for picking one group and hands the pick back to the calling activity as
 * its result. init lays out a scroll container, clears FQUtils.selWorkerList and posts one
 * request. The callback parses the data array into Bean_Worker objects, sorts a copy with
 * SortManager.sortAsLetters and renders it through init_view. init_view and make_child call each
 * other: a row with children carries an arrow that re-runs init_view on them when opened and
 * strips them when closed, and the open flag stored on each bean decides what is drawn. Tapping a
 * permitted name finishes the activity with the group's name and an id string made of its own id
 * plus the ids of its nested groups.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：部门选择窗口 <br>
 */
public class Sel_Group extends BaseView {
    /**
     * Vertical container inside the scroll view. Top-level rows are added here, while nested rows
     * go into their parent row's own container.
     */
    private LinearLayout listview;

    /**
     * Whole parsed response, replaced by each successful load.
     */
    private List<Bean_Worker> list_worker = new ArrayList<Bean_Worker>();
    /**
     * Sorted copy of list_worker that is drawn. It is cleared before refilling, so it holds only
     * the latest response.
     */
    private List<Bean_Worker> list_group = new ArrayList<Bean_Worker>();

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        //组件布局
        ScrollView scrollView = new ScrollView(context);
        // Weight 1 lets the scroll view take the space left in the page root, which the next line
        // casts to LinearLayout.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout) view).addView(scrollView);
        listview = new LinearLayout(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listview.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listview);
        //获取业务数据
        if (obj_page_view != null) {
            // args[0] supplies the request action, so an empty array stops here before any request
            // is sent.
            if (obj_page_view.getArgs().length == 0) {
                Utils_alert.showToast(context, "数据异常 args<3");
                return;
            }
            //清空已选择的数据
            FQUtils.selWorkerList.clear();
            getUserData((String) obj_page_view.getArgs()[0]);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * Posts one request whose JSON body holds the given action plus company and user ids. The
     * callback below draws the tree only for result 1 with reported action getGroupJson.
     */
    private void getUserData(final String action) {
        try {
            String[] url = new String[3];
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject data_json = new JSONObject();
            data_json.put("compid", FQUtils.companyId);
            data_json.put("userId", FQUtils.userId);
            json.put("data", data_json);
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    try {
                        String httpAction = (String) map.get("action");
                        String response = (String) map.get("responseBody");
                        // A missing body ends the callback with nothing drawn.
                        if (response == null) {
                            return;
                        }
                        JSONObject result_json = new JSONObject(response);
                        // result 1 is success and 403 means the login expired. Any other code
                        // shows the server's msg, or a generic error when msg is absent.
                        int result = result_json.getInt("result");
                        if (result == 1) {
                            if (httpAction.equals("getGroupJson")) {
                                JSONArray array = result_json.getJSONArray("data");
                                list_worker = FQJsonToObj.JsonToObj(array, Bean_Worker.class);
                                // Copying into list_group keeps list_worker in server order after
                                // the sort below.
                                list_group.clear();
                                list_group.addAll(list_worker);
                                SortManager.sortAsLetters(list_group);
                                init_view(list_group, listview, false);
                            }
                        } else if (result == 403) {
                            // The logout call that follows requires the context to be a
                            // PublicActivity.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (result_json.has("msg")) {
                            Utils_alert.showToast(context, result_json.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {
                }
            }, false);
            // The url slots are endpoint, action name and JSON body. The name is fixed to
            // getGroupJson, the value the callback checks, whatever action the page argument put
            // in the body.
            url[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            url[1] = "getGroupJson";
            url[2] = json.toString();
            asyncTaskLibrary.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Draws each bean as a row in the given container and recurses into the children of open
     * beans, placing them inside that row's vertical container. Every row adds 10dp of left
     * padding and children sit inside their parent's padded row, so indentation accumulates: top
     * level at 10dp, a child at 20dp, a grandchild at 30dp. isChild only decides whether dividers
     * are drawn.
     */
    private void init_view(final List<Bean_Worker> list, LinearLayout listview, boolean isChild) {
        for (final Bean_Worker bean_worker : list) {
            LinearLayout ptview = make_child(bean_worker, 14);
            ptview.setPadding(Utils.dp2px(context, 10), 0, 0, 0);
            listview.addView(ptview);
            // Only open beans with a non-empty children list expand now. Closed ones expand later
            // through the arrow click wired in make_child.
            if (bean_worker.getChildren() != null && bean_worker.getChildren().size() > 0 && bean_worker.isOpen() == true) {
                init_view(bean_worker.getChildren(), ptview, true);
            } else {
                // A 1dp divider follows a top-level row only when it is not expanded. Nested rows
                // and expanded top-level rows get none.
                if (!isChild) {
                    ImageView gg = new ImageView(context);
                    gg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
                    gg.setBackgroundColor(0xffe6e6e6);
                    listview.addView(gg);
                }
            }
        }
    }

    /**
     * Builds one node: a vertical container whose child at index 0 is the header row, holding the
     * name and, for beans with children, an expand arrow. Drawn children are appended from index 1
     * on. size is the name's text size in dp.
     */
    private LinearLayout make_child(final Bean_Worker bean_worker, int size) {
        final LinearLayout ptview = new LinearLayout(context);
        ptview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ptview.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout1 = new LinearLayout(context);
        layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.setGravity(Gravity.CENTER_VERTICAL);
        ptview.addView(layout1);
        TextView name_view = new TextView(context);
        // Fixed 50dp height, and weight 1 so the name fills the width left beside the 40dp arrow
        // box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50), 1);
        name_view.setLayoutParams(params);
        name_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        name_view.setTextColor(context.getResources().getColor(R.color.light_black));
        name_view.setText(bean_worker.getName());
        name_view.setGravity(Gravity.CENTER_VERTICAL);
        int paddding = (int) UiUtils.dpToPx(context, 15);
        name_view.setPadding(paddding, 0, paddding, 0);
        layout1.addView(name_view);
        name_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An authority of 2 blocks picking this group. Null or any other value is allowed.
                if (bean_worker.getAuthority() != null && bean_worker.getAuthority() == 2) {
                    Utils_alert.showToast(context, "您没有部门管辖权限，请重新选择");
                    return;
                }
                Intent intent1 = new Intent();
                intent1.putExtra("itemName", bean_worker.getName());
                String itemId = bean_worker.getId();
                // Picking a group also selects its nested groups. For id 1 with group children 2
                // and 3, itemId becomes 1,2,3.
                if (bean_worker.getChildren() != null && bean_worker.getChildren().size() > 0) {
                    itemId += getChildId(bean_worker);
                }
                intent1.putExtra("itemId", itemId);
                ((PublicActivity) context).setResult(Activity.RESULT_OK, intent1);
                // The result is set on the hosting PublicActivity before the current activity is
                // finished.
                ActivityManager.finishCurrentActivity();

            }
        });

        // Only beans with children get the arrow and its toggle. Leaf rows are just the name.
        if (bean_worker.getChildren() != null && bean_worker.getChildren().size() > 0) {
            LinearLayout layout11 = new LinearLayout(context);
            layout11.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 40), Utils.dp2px(context, 40)));
            layout11.setGravity(Gravity.CENTER);
            layout1.addView(layout11);
            final ImageView sel_icon = new ImageView(context);
            LinearLayout.LayoutParams params_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_icon.setMargins(0, 0, Utils.dp2px(context, 10), 0);
            sel_icon.setLayoutParams(params_icon);
            // The arrow points down when open and right when closed, matching what init_view drew.
            sel_icon.setBackgroundResource(bean_worker.isOpen() ? R.drawable.sel_jt_down : R.drawable.sel_jt_right);
            layout11.addView(sel_icon);
            layout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open flag lives on each bean, so nested beans keep their own flags
                    // across a collapse. Re-expanding redraws any descendant that was left open.
                    bean_worker.setOpen(!bean_worker.isOpen());
                    if (bean_worker.isOpen()) {
                        init_view(bean_worker.getChildren(), ptview, true);
                        sel_icon.setBackgroundResource(R.drawable.sel_jt_down);
                    } else {
                        // Removes everything after the header row at index 0, which drops all
                        // drawn descendants at once.
                        while (ptview.getChildCount() > 1) {
                            ptview.removeViewAt(1);
                        }
                        sel_icon.setBackgroundResource(R.drawable.sel_jt_right);
                    }
                }
            });
        }
        return ptview;
    }

    /**
     * Collects the ids of nested groups depth-first, each prefixed by a comma. Only children of
     * type G are added and descended into, so a non-G child and everything under it are left out.
     * For children G:2 (with child G:4) and non-G:3, the result is ,2,4. An empty children list
     * gives an empty string.
     */
    private String getChildId(Bean_Worker worker) {
        String itemId = "";
        for (Bean_Worker bean_worker : worker.getChildren()) {
            if (bean_worker.getType().equals("G")) {
                itemId += ("," + bean_worker.getId());
                if (bean_worker.getChildren() != null && bean_worker.getChildren().size() > 0) {
                    itemId += getChildId(bean_worker);
                }
            }
        }
        return itemId;
    }

    /**
     * Adds nothing beyond the base cleanup.
     */
    @Override
    public void clean() {
        super.clean();
    }
}
