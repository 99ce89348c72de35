/*
 * Shows one report section as a landscape table of per-date rows, opened from the detail link in
 * AIData. init reads the date range and the section title from the page arguments, then sends
 * either the call detail request or the conversion detail request, depending on the title.
 * HandlerNet turns the returned array into a list of string rows, one per record, and hands it to
 * an AIChartAdapter on the table.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.shuzhi.adapter.AIChartAdapter;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AIDataInfo extends BaseView {// 数据详情
    private LinearLayout vtitle;// 标题
    private ListView_noscroll tb_table;// 表格

    private String reportDate = "";// 查询日期范围（开始,结束）
    private String title = "";// 标题 (通话数据,资源转化)

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");// 指定日期格式

    @Override
    public void init(Context context, View view, Obj_page_view pageView) {
        super.init(context, view, pageView);

        // 横屏显示
        BaseActivity activity = ((BaseActivity) context);
        // The activity switches to landscape as soon as the page opens, before any arguments are
        // checked.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        if (pageView != null) {
            // When arguments are missing, a toast is shown and init returns before the views are
            // found or any request is sent.
            if (pageView.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            // Index 0 is the comma-joined date range and index 1 the section title, in the order
            // AIData passes them. String.valueOf turns a null element into the text null.
            reportDate = String.valueOf(pageView.getArgs()[0]);
            title = String.valueOf(pageView.getArgs()[1]);
        } else {
            Utils_alert.showToast(context, "数据异常");
            return;
        }

        vtitle = view.findViewById(R.id.lv_title);
        tb_table = view.findViewById(R.id.tb_table);

        // Only the exact call-data title takes this branch; any other title, including the
        // conversion one, requests the conversion detail. The title view is hidden here because
        // the call table carries its own header row.
        if (title.equals("通话数据")) {// 通话数据
            vtitle.setVisibility(View.GONE);// 标题整体隐藏
            HandlerNet_shuzhi.myDataCallReportDetail(context, reportDate);// 请求通话详情
        } else {// 资源转化
            HandlerNet_shuzhi.myDataCustReportDetail(context, reportDate);// 请求资源转化详情
        }

    }

    @Override
    public void HandlerNet(String fun, JSONObject json) {
        super.HandlerNet(fun, json);
        if (fun.equals("myDataCustReportDetail")) {// 资源转化详情
            JSONArray dataArray = json.getJSONArray("data");
            // No header row is added here, unlike the call branch. Each record becomes eleven
            // strings: the date, six counts, the rate, the average duration, then transferCustNum
            // before giveUpNum.
            List<List<String>> data1 = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // 每条记录一组数据
                List<String> data2 = new ArrayList<>();
                data2.add(data.getString("reportDateStr"));
                data2.add(data.getInt("disNum") + "");
                data2.add(data.getInt("contactNum") + "");
                data2.add(data.getInt("callNum") + "");
                data2.add(data.getInt("followNum") + "");
                data2.add(data.getInt("wechatNum") + "");
                data2.add(data.getInt("uncontactNum") + "");
                // getDouble makes whole numbers show a decimal, so a rate of 12 becomes 12.0%
                // while 12.5 stays 12.5%.
                data2.add(data.getDouble("contactRate") + "%");// 当日跟进率
                int avgContactInterval = data.getInt("avgContactInterval");
                data2.add(TimeUtils.calculateDuration(avgContactInterval, new SimpleDateFormat("HH:mm:ss")));// 平均跟进时长
                data2.add(data.getInt("transferCustNum") + "");
                data2.add(data.getInt("giveUpNum") + "");
                data1.add(data2);
            }
            AIChartAdapter chartAdapter = new AIChartAdapter(context, data1);
            tb_table.setAdapter(chartAdapter);

        } else if (fun.equals("myDataCallReportDetail")) {// 通话详情
            JSONArray dataArray = json.getJSONArray("data");
            List<List<String>> data1 = new ArrayList<>();

            // 表头
            data1.add(Arrays.asList("日期", "通话已接", "呼出已接", "呼出总数", "呼出接通率", "通话总时长", "计费时长（分）", "呼出时长", "呼入时长", "呼入已接", "呼入总数", "通话总数"));

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                // 每条记录一组数据
                List<String> data2 = new ArrayList<>();
                data2.add(data.getString("reportDateStr"));
                data2.add(data.getInt("totalCallReceived") + "");
                data2.add(data.getInt("callOutReceived") + "");
                data2.add(data.getInt("totalCallOut") + "");
                // As with contactRate, a whole-number rate gains a .0 before the percent sign.
                data2.add(data.getDouble("callThroughRate") + "%");
                int totalCallSectime = data.getInt("totalCallSectime");
                data2.add(TimeUtils.calculateDuration(totalCallSectime, sdf));// 通话总时长
                // Billing time stays a raw integer, while the three durations around it are
                // formatted with the HH:mm:ss pattern.
                data2.add(data.getInt("billingCallTime") + "");
                int callOutTime = data.getInt("callOutTime");
                data2.add(TimeUtils.calculateDuration(callOutTime, sdf));// 呼出时长
                int callInTime = data.getInt("callInTime");
                data2.add(TimeUtils.calculateDuration(callInTime, sdf));// 呼入时长
                data2.add(data.getInt("callInReceived") + "");
                data2.add(data.getInt("totalCallIn") + "");
                data2.add(data.getInt("totalCallNum") + "");
                data1.add(data2);
            }

            AIChartAdapter chartAdapter = new AIChartAdapter(context, data1);
            // The check repeats the one in init that chose this request. bw and line_first are
            // changed only for this header-first table.
            if (title.equals("通话数据")) {// 通话数据
                chartAdapter.bw = 0;
                chartAdapter.line_first = true;
            }
            tb_table.setAdapter(chartAdapter);
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
