/*
 * Shows call statistics for the signed-in user or for a group, over today or the current week,
 * chosen by the first page argument. init builds a header of tagged views from descriptor strings,
 * sets the date range, search type and data type, and then requests the figures through
 * HandlerNet_hyx.hbCallData. The same request is sent again when a group is picked (request code
 * 87) or a date range is confirmed in the dialog, each time with the current searchType, groupIds,
 * dataType and queryDate fields. HandlerNet turns the "hbCallData" reply into label, unit and
 * value rows for a three-column grid.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartGridAdapter;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.widget.DatePeriodSelectDialog;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HBData_info extends BaseView {
    private int type = 0; //0-今日 1-本周 2-今日 3-本周
    private LinearLayout ll_body;
    private String[] appArr = {"个人今日数据", "个人历史数据", "小组今日数据", "小组历史数据"};
    private TextView tv_avatar;
    private TextView tv_nick;
    private TextView tv_group;
    /**
     * Null until a group comes back in onActivityResult, so the first request from init sends
     * null.
     */
    private String groupIds; //选中的 多个id
    private TextView tv_date = null;
    private GridView_noscroll gridView = null;
    public String beginTime;
    public String endTime;
    /**
     * Set only in init. Confirming a range in the date dialog changes queryDate but leaves this
     * value as it is.
     */
    private int dataType = 0; // 0-当天 1-本周
    /**
     * Stays empty for the today types until a range is confirmed. For week types init sets it to
     * "begin,end".
     */
    private String queryDate = ""; //yyyy-MM-dd 格式

    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        if (obj_page_view != null) {
            // The argument must be a boxed Integer, because the cast unboxes it.
            type = (int) obj_page_view.getArgs()[0];
            beginTime = Utils.getCurrentTime("yyyy-MM-dd");
            endTime = "";
            // For week types the range comes from TimeUtils.getTheSpecifiedWeek, with element 0 as
            // the start and element 1 as the end. For today types beginTime is today and endTime
            // stays empty.
            if (type == 1 || type == 3) {
                dataType = 1;
                String[] weekStr = TimeUtils.getTheSpecifiedWeek();
                beginTime = weekStr[0];
                endTime = weekStr[1];

                // Joining a String and a char gives a String, so begin "A" and end "B" become
                // "A,B".
                queryDate = beginTime + ',' + endTime;
            } else {
                dataType = 0;
            }
            ll_body = (LinearLayout) view.findViewById(R.id.ll_view);
            ll_body.setBackgroundColor(Color.WHITE);

            LinearLayout linearLayout_top = (LinearLayout) Utils.make_item(context, "{space:true,bgcor:2131034146,width:-1,height:" + Utils.dp150 + "}",
                    1);
            ll_body.addView(linearLayout_top);

            // The back icon carries tag 1000, and the shared listener checks the tag of the view
            // that was clicked.
            LinearLayout linearLayout = (LinearLayout) Utils.make_item(context, "[{res:2131165359,tag:1000}," +
                    "{str:\"" + appArr[type] + "\",cor:0xffffffff,font:15,weight:1,gravity:17}]", 0, Gravity.CENTER_VERTICAL, Utils.dp20,
                    Utils.dp15, Utils.dp15, Utils.dp15, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the back icon reacts here. Other views in this row that reach
                            // the listener do nothing.
                            if ((int) view.getTag() == 1000) {
                                ActivityManager.finishCurrentActivity();
                            }
                        }
                    });
            linearLayout_top.addView(linearLayout);


            String strAvatar = "{str:\"" + UiUtils.getIconName2(FQUtils.userName) + "\",cor:2131034146,bgcor:0xffffffff,width:" + Utils.dp50 + ",height:" + Utils.dp50 + ",radius:" + Utils.dp25 + ",tag:1001}";
            String strNick = ",{str:\"  " + FQUtils.userName + "\",cor:0xffffff,font:15,tag:1002}";
            String strGroup = ",{str:\"  " + FQUtils.groupName + "\",cor:0xffffffff,font:12,weight:1,tag:1003}";
            String strDate = ",{str:\"" + beginTime + "\",cor:0xffffffff,iconl:2131165397,iconp:10,stroke:1,strokecor:0xffffffff,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pt:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pb:" + Utils.dp10 + ",tag:1004}";

            LinearLayout linearLayout_head = (LinearLayout) Utils.make_item(context, "[" + strAvatar + strNick + strGroup + strDate + "]",
                    0, Gravity.CENTER_VERTICAL, Utils.dp20, Utils.dp50,
                    Utils.dp20, Utils.dp20, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = (int) view.getTag();
                            // Tag 1003 is the group label. The chosen group returns through
                            // onActivityResult with request code 87.
                            if (tag == 1003) {
                                //选择部门
                                ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 87,
                                        new Obj_page_view(new Sel_Group(), -1, "选择部门", new Object[]{"getGroupJson"}));
                            } else if (tag == 1004) {
                                // 选择日期
                                DatePeriodSelectDialog mDialog = new DatePeriodSelectDialog(context,
                                        R.style.FirstDialogAnimationStyle, new DatePeriodSelectDialog.Callback() {
                                    @Override
                                    public void confirm(String s, String s1) {
                                        if (tv_date != null) {
                                            tv_date.setText(s + "~" + s1);
                                        }
                                        // Overwrites queryDate with the chosen range and requests
                                        // the figures for it.
                                        queryDate = s + ',' + s1;
                                        // searchType, groupIds and dataType are read when the user
                                        // confirms, so a group picked earlier is still applied.
                                        HandlerNet_hyx.hbCallData(context, searchType, groupIds, dataType, queryDate);
                                    }
                                });

                                // Passes null and the current Calendar as the dialog's range
                                // limits.
                                mDialog.setRangDate(null, Calendar.getInstance());
                                // The dialog opens on the page's own range. For today types
                                // endTime is an empty string.
                                mDialog.init(beginTime, endTime, null);
                                mDialog.show();
                            }
                        }
                    });

            linearLayout_top.addView(linearLayout_head);
            tv_avatar = (TextView) linearLayout_top.findViewWithTag(1001);
            tv_nick = (TextView) linearLayout_top.findViewWithTag(1002);
            tv_group = (TextView) linearLayout_top.findViewWithTag(1003);
            tv_date = (TextView) linearLayout_top.findViewWithTag(1004);

            // The header was first built with the user's name. Group types replace the avatar and
            // nick with the group name and blank out the group label.
            if (type == 2 || type == 3) {
                searchType = 1;
                tv_avatar.setText(UiUtils.getIconName2(FQUtils.groupName));
                tv_nick.setText("  " + FQUtils.groupName);
                tv_group.setText("  ");
            } else {
                searchType = 0;
                tv_avatar.setText(UiUtils.getIconName2(FQUtils.userName));
                tv_nick.setText("  " + FQUtils.userName);
                tv_group.setText("  " + FQUtils.groupName);
            }

            // Week types show "begin~end", which matches the format the date dialog writes on
            // confirm.
            if(type == 1 || type == 3){
                tv_date.setText(beginTime + "~" + endTime);
            }else{
                tv_date.setText(beginTime);
            }

            TextView textView_lineTitle = FQUtils.make_txt(context, "通话数据", 13, 0xFF333333,
                    new LinearLayout.LayoutParams(-1, -2, 1));

            textView_lineTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.line_shu_blue, 0, 0, 0);
            textView_lineTitle.setCompoundDrawablePadding(10);
            ll_body.addView(textView_lineTitle);

            gridView = new GridView_noscroll(context);
            gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // The 14 rows built in HandlerNet fill three columns as four full rows plus one row of
            // two.
            gridView.setNumColumns(3);
            // The transparent selector hides the highlight when a cell is pressed.
            gridView.setSelector(new ColorDrawable(0));
            ll_body.addView(gridView);
            // The first request. Its reply arrives in HandlerNet as "hbCallData".
            HandlerNet_hyx.hbCallData(context, searchType, groupIds, dataType, queryDate);
        }else{
            // Without page arguments no layout is built, and a toast is shown instead.
            Utils_alert.showToast(context,"数据异常");
        }
    }

    @Override
    public void HandlerClick(int i) {
        // Delegates only and adds no click handling.
        super.HandlerClick(i);
    }

    /**
     * Declared here but set in init before any request reads it. 0 means personal and 1 means
     * group.
     */
    private int searchType;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 87 is handled. Any other result falls through to
        // BaseView alone.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 87) {
                String itemName = data.getStringExtra("itemName"); //部门名称
                groupIds = data.getStringExtra("itemId"); //部门id
                if (tv_group != null) {
                    tv_group.setText("  " + itemName);
                }
                if (tv_nick != null) {
                    // The nick line also shows the chosen group's name, so the header reflects the
                    // new selection.
                    tv_nick.setText("  " + itemName);
                }
                // Requests again with the new groupIds while keeping the current searchType,
                // dataType and queryDate.
                HandlerNet_hyx.hbCallData(context, searchType, groupIds, dataType, queryDate);
            }
        }
    }

    @Override
    public void HandlerNet(String netCallBackType, JSONObject jsonObject) {
        super.HandlerNet(netCallBackType, jsonObject);
        // Other callback types are left to BaseView.
        if (netCallBackType.equals("hbCallData")) {
            JSONObject data = jsonObject.getJSONObject("data");
            List<String[]> dataList = new ArrayList<>();
            // Each row is {label, unit, value}, and the value is read by key from the reply's
            // "data" object.
            String[] dataArr = {"通话已接", "次", data.getString("totalCallReceived")};
            dataList.add(dataArr);

            dataArr = new String[]{"通话总数", "次", data.getString("totalCallNum")};
            dataList.add(dataArr);

            dataArr = new String[]{"有效呼叫", "次", data.getString("effectiveCall")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼出已接", "次", data.getString("callOutReceived")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼出总数", "次", data.getString("totalCallOut")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼出接通率", "%", data.getString("callThroughRate")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼入已接", "次", data.getString("callInReceived")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼入总数", "次", data.getString("totalCallIn")};
            dataList.add(dataArr);

            // The duration rows use an empty unit, so the value string is shown as received.
            dataArr = new String[]{"总时长", "", data.getString("totalSecTime")};
            dataList.add(dataArr);

            dataArr = new String[]{"计费时长", "分", data.getString("billingCallTime")};
            dataList.add(dataArr);

            dataArr = new String[]{"有效通话时长", "", data.getString("effectiveTime")};
            dataList.add(dataArr);

            dataArr = new String[]{"平均有效时长", "", data.getString("avgEffectiveTime")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼出时长", "", data.getString("callOutTimeStr")};
            dataList.add(dataArr);

            dataArr = new String[]{"呼入时长", "", data.getString("callInTimeStr")};
            dataList.add(dataArr);

            // A new adapter is built for each reply, which replaces the grid's previous rows.
            ChartGridAdapter adapter = new ChartGridAdapter(context, dataList);
            // The flag is set before the adapter is attached to the grid.
            adapter.planb = true;
            gridView.setAdapter(adapter);

        }
    }

    @Override
    public void clean() {
        // Adds no cleanup of its own beyond BaseView.
        super.clean();
    }
}
