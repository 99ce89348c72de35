/*
 * Shows a server-provided list of tag groups as toggleable chips, then returns or saves the chosen
 * ones. init reads a customer id from the page arguments and requests the group list. The reply
 * replaces list_mark, and show_mark draws one title, chip row and divider per group. Chip clicks
 * flip the selected flag on the beans themselves, so HandlerClick later reads the choices straight
 * from list_mark. On confirm, an empty custId hands the joined names and ids back to the calling
 * activity; otherwise the ids are posted through saveCustomerPortrait, whose success reply closes
 * the page.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_mark;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class FQMark extends BaseView {

    private LinearLayout ll_parent = null;
    /**
     * Top-level entries are groups; their child lists hold the selectable options and carry the
     * selection state.
     */
    private List<Bean_mark> list_mark = new ArrayList<>();
    /**
     * Set by reset and never cleared in this class; once true, show_mark stops re-applying the
     * preset selection.
     */
    private boolean presetCleared = false;
    /**
     * Empty means the picker returns its result to the caller; any other value means the selection
     * is saved for this customer.
     */
    public String custId;

    @Override
    public void init(Context context, View v, Obj_page_view page_view) {
        super.init(context, v, page_view);

        // Both checks return before custId and ll_parent are set, so the page shows only a toast
        // and no request is sent.
        if (context == null || page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }

        if (page_view.getArgs().length < 1) {
            Utils_alert.showToast(context, "数据异常 args");
            return;
        }

        // String.valueOf turns a null argument into the text "null", which is not empty and so
        // leads to the save path on confirm.
        custId = String.valueOf(page_view.getArgs()[0]);

        ll_parent = v.findViewById(R.id.ll_parent);

        // The list arrives asynchronously; nothing is drawn until the callback in handler_net
        // calls show_mark.
        getCustomerPortraitList();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        if (id == R.id.btn_reset) {
            // Unselects every option in every group; groups without children are skipped.
            for (Bean_mark bean_mark_out : list_mark) {
                if (bean_mark_out.getChildList() == null || bean_mark_out.getChildList().isEmpty()) {
                    continue;
                }

                for (Bean_mark bean_mark_in : bean_mark_out.getChildList()) {
                    bean_mark_in.setSelected(false);
                }
            }
            // Must be set before redrawing, or show_mark would select the preset names again.
            presetCleared = true;
            show_mark();
        } else if (id == R.id.btn_sure) {
            String ids = "";
            String names = "";
            // Collects selected options in group order, then option order; e.g. picking options
            // with ids 3 and 7 named A and B gives ids "3,7" and names "A,B". With nothing picked,
            // both stay empty.
            for (Bean_mark bean_mark_out : list_mark) {
                if (bean_mark_out.getChildList() == null || bean_mark_out.getChildList().isEmpty()) {
                    continue;
                }

                for (Bean_mark bean_mark_in : bean_mark_out.getChildList()) {
                    if (bean_mark_in.isSelected()) {
                        if (names.isEmpty()) {
                            ids = bean_mark_in.getId();
                            names = bean_mark_in.getOptionName();
                        } else {
                            ids += "," + bean_mark_in.getId();
                            names += "," + bean_mark_in.getOptionName();
                        }
                    }
                }
            }

            if (custId.isEmpty()) {
                // 传值
                Intent intent = new Intent();
                intent.putExtra("marks", names);
                intent.putExtra("labels", ids);
                ((PublicActivity) context).setResult(Activity.RESULT_OK, intent);
                ActivityManager.finishCurrentActivity();
            } else {
                saveCustomerPortrait(ids);
            }
        }
    }

    /**
     * Rebuilds every chip of one group from its beans, so each bean's selected flag is the only
     * state; selected chips get white text on the blue background, the others dark text on light
     * gray.
     */
    private void showTag(WrapView wrapView, List<Bean_mark> selectBeanList) {
        wrapView.removeAllViews();
        for (Bean_mark bean : selectBeanList) {

            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tv_tag = new TextView(context);
            tv_tag.setLayoutParams(ll);
            tv_tag.setPadding(Utils.dp2px(context, 15), Utils.dp2px(context, 10), Utils.dp2px(context, 15), Utils.dp2px(context, 10));
            tv_tag.setText(bean.getOptionName());

            if (!bean.isSelected()) {
                tv_tag.setTextColor(0xff333333);
                tv_tag.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                tv_tag.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            wrapView.addView(tv_tag);

            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared bean and redraws the whole group, which is how
                    // HandlerClick later sees the choice.
                    bean.setSelected(!bean.isSelected());

                    showTag(wrapView, selectBeanList);
                }
            });

        }
    }

    private void show_mark() {
        // Before the list has loaded there is nothing to draw, and any views already in ll_parent
        // are left as they are.
        if (list_mark.isEmpty()) {
            return;
        }

        // Cleared first because reset calls this again and would otherwise append a second copy of
        // every group.
        ll_parent.removeAllViews();

        int int_padding = Utils.dp2px(context, 12);

        for (Bean_mark bean_mark_out : list_mark) {

            // 群组名
            TextView tv_group = new TextView(context);
            LinearLayout.LayoutParams ll_tv = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_group.setLayoutParams(ll_tv);
            tv_group.setPadding(0, int_padding, 0, int_padding);
            tv_group.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_group.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_group.setText(bean_mark_out.getGroupName());
            ll_parent.addView(tv_group);

            // 组内标签
            if (bean_mark_out.getChildList() != null && !bean_mark_out.getChildList().isEmpty()) {
                ListIterator<Bean_mark> listIterator = bean_mark_out.getChildList().listIterator();
                // Pre-selects options whose name matches an entry in FQUtils.sPortraitIdList; this
                // is skipped once reset has been pressed, so reset really clears those tags.
                if (!presetCleared && FQUtils.sPortraitIdList != null && !FQUtils.sPortraitIdList.isEmpty()) {
                    while (listIterator.hasNext()) {
                        Bean_mark bean_mark_in = listIterator.next();
                        // Each option is compared by its option name with every entry; a match
                        // only sets the flag and never clears it.
                        for (int i = 0; i < FQUtils.sPortraitIdList.size(); i++) {
                            if (FQUtils.sPortraitIdList.get(i).equals(bean_mark_in.getOptionName())) {
                                bean_mark_in.setSelected(true);
                            }
                        }
                    }
                }

                WrapView wrapView = new WrapView(context);
                LinearLayout.LayoutParams ll_wrapView = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_wrapView.bottomMargin = Utils.dp2px(context, 15);
                // Horizontal and vertical gaps between chips in the wrapping row.
                wrapView.space_hor = 20;
                wrapView.space_ver = 20;
                wrapView.setLayoutParams(ll_wrapView);
                ll_parent.addView(wrapView);

                showTag(wrapView, bean_mark_out.getChildList());
            }

            // A 1dp light divider closes every group, including groups that have no options.
            ImageView line = new ImageView(context);
            LinearLayout.LayoutParams ll_line = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1));
            line.setLayoutParams(ll_line);
            line.setBackgroundColor(0xfff5f5f5);
            ll_parent.addView(line);
        }
    }

    /**
     * Requests the tag groups for the current company and user; the reply is dispatched by the
     * action name.
     */
    public void getCustomerPortraitList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCustomerPortraitList");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        jsonObject.put("data", data);

        handler_net(jsonObject, "getCustomerPortraitList");
    }

    /**
     * ids is the comma-joined string built in HandlerClick and may be empty.
     */
    public void saveCustomerPortrait(String ids) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "saveCustomerPortrait");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("custId", custId);
        data.put("custPortraitIds", ids);
        jsonObject.put("data", data);

        handler_net(jsonObject, "saveCustomerPortrait");
    }

    /**
     * Posts the JSON to the business URL with the action passed as a separate argument; the
     * callback reads the action back from the response map to choose which branch handles the
     * reply.
     */
    private void handler_net(JSONObject sendString, String action) {
        try {
            new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> responseMaps) {

                    try {
                        String responseAction = (String) responseMaps.get("action");
                        String responseSuccess = (String) responseMaps.get("responseBody");

                        // Without a response body the callback ends without any message.
                        if (responseSuccess == null) {
                            return;
                        }

                        JSONObject json_backs = new JSONObject(responseSuccess);

                        int result = json_backs.getInt("result");

                        // A result of 1 is success and 403 forces a logout; any other value shows
                        // the server's msg, or a generic toast when there is none.
                        if (result == 1) {
                            // 成功
                            if (responseAction.equals("getCustomerPortraitList")) {
                                JSONArray dataArray = json_backs.getJSONArray("data");
                                // Replaces list_mark outright, so selections made before a reload
                                // are dropped.
                                list_mark = FQJsonToObj.JsonToObj(dataArray, Bean_mark.class);

                                Utils.println(list_mark);

                                show_mark();
                            } else if (responseAction.equals("saveCustomerPortrait")) {
                                Utils_alert.showToast(context, "保存成功");

                                ((PublicActivity) context).setResult(Activity.RESULT_OK);

                                // Flags WaitHome to refresh before this page is closed.
                                WaitHome.Refresh = true;
                                ActivityManager.finishCurrentActivity();
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            // 失败
                            if (json_backs.has("msg")) {
                                Utils_alert.showToast(context, json_backs.getString("msg"));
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
            }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, sendString.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
