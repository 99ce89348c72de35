/*
 * Shows a personal statistics page with two grids of figures, resource conversion and call data,
 * for a date range the user can change. init sets up the title bar and a default range of the last
 * seven days. OnResume calls OnReflush while the static Refresh flag is set, and OnReflush clears
 * the body and sends two report requests. Each reply reaches HandlerNet under its request name,
 * becomes a list of icon, value and label rows, and goes to makeView, which appends a titled
 * section with a two-column grid. handler_date stores a newly chosen range and reloads; queryDate
 * and isDay are read again when a section's detail link is tapped.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.GridView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.shuzhi.adapter.Adapter_aiData;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FQDataAlert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AIData extends BaseView {
    private TitleBar titleBar;
    private TextView lb_date;// 日期
    private LinearLayout ll_body;// 内容

    private String queryDate = "";// 选中的日期
    private String groupIds = "";// 组ids
    private String groupName = "";// 组名
    /**
     * Static, so every instance of this page shares it; init sets it true, and OnResume clears it
     * after one reload, so later resumes keep the current grids unless something sets it again.
     */
    public static boolean Refresh = true;// 标识 true:恢复显示时需要刷新
    private FQDataAlert alert = null;// 日期选择弹窗
    /**
     * makeView reads this to decide whether the detail link is enabled; it stays false until
     * handler_date runs, so the default seven-day range gets an active link.
     */
    private boolean isDay = false;// 标识 true:表示【日】,false:表示【周/月/自定义】
    /**
     * The pattern passed to TimeUtils.calculateDuration for every duration cell built in
     * HandlerNet.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");// 指定日期格式

    @Override
    public void init(Context context, View view, Obj_page_view pageView) {
        super.init(context, view, pageView);
        Refresh = true;

        titleBar = view.findViewById(R.id.titleBar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = Utils.dp2px(context, 15);// 微调顶部距离
        this.titleBar.setLayoutParams(layoutParams);
        // 设置标题栏样式
        this.titleBar.setBackgroundNull().setTitleTvColor(context.getResources().getColor(R.color.white)).setLeftImage(R.drawable.back_2);
        titleBar.setTitleTvText("我的数据");

        // 默认显示最近7天的数据
        String startDate = TimeUtils.getSpecifiedDayTime(-6, "yyyy-MM-dd");
        String endDate = TimeUtils.getSpecifiedDayTime(0, "yyyy-MM-dd");
        queryDate = startDate + "," + endDate;

        lb_date = view.findViewById(R.id.btn_date);
        // The label shows dots instead of dashes, so a yyyy-MM-dd start and end are shown as
        // yyyy.MM.dd~yyyy.MM.dd.
        lb_date.setText(startDate.replaceAll("-", ".") + "~" + endDate.replaceAll("-", "."));

        ll_body = view.findViewById(R.id.box_chart);
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // Clearing comes first because makeView only appends sections and uses the child count to
        // decide on a divider; without it a reload would stack new sections under the old ones.
        ll_body.removeAllViews();// 清空所有的view

        // Both requests use the same queryDate, and each reply adds its own section in HandlerNet,
        // so the sections appear in the order the replies are handled.
        HandlerNet_shuzhi.myDataCustReport(context, queryDate);// 请求资源转化指标
        HandlerNet_shuzhi.myDataCallReport(context, queryDate);// 请求通话数据指标
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // OnReflush runs here rather than in init, so the first display loads data once and later
        // resumes reload only when Refresh is true again.
        if (Refresh) {// 需要刷新时才刷新页面
            OnReflush();
        }
        Refresh = false;// 重置
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_date) {// 顶部【日期】
            if (alert == null) {
                // The popup is created on the first tap and reused on later taps instead of being
                // rebuilt each time.
                alert = new FQDataAlert(this, R.layout.fq_data_date);
                alert.initview(2);// 初始化(2日期)
            }
            alert.showAsDropDown(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * 顶部【日期】
     */
    public void handler_date(String startDate, String endDate, boolean isDay) {
        // An empty start or end leaves the range, the label and the grids unchanged.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) return;// 没有选择日期

        this.isDay = isDay;
        queryDate = startDate + "," + endDate;
        // For a range the label shows both ends with dots, and a range whose two ends are equal is
        // still treated as a single day, which disables the detail link in makeView. In day mode
        // only the raw start date is shown.
        if (!this.isDay) {
            lb_date.setText(startDate.replaceAll("-", ".") + "~" + endDate.replaceAll("-", "."));
            if (startDate.equals(endDate)) this.isDay = true;
        } else {
            lb_date.setText(startDate);
        }
        // Reloads right away, whatever the Refresh flag holds.
        OnReflush();// 重刷
    }

    /**
     * 构造视图 Grid
     */
    private void makeView(List<Object[]> datalist, String title) {
        // The first section added after OnReflush cleared the body gets no divider; every later
        // section gets a 1dp line above it.
        if (ll_body.getChildCount() > 0) {// 避免第一组数据上面也有分割线
            // 分割线
            ImageView iv_line = new ImageView(context);
            iv_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
            iv_line.setBackgroundColor(0xFFF1F2F6);
            ll_body.addView(iv_line);
        }

        // 标题行（蓝线方块 + 标题）
        LinearLayout ll_sub = new LinearLayout(context);
        ll_sub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
        ll_sub.setOrientation(LinearLayout.HORIZONTAL);
        ll_sub.setGravity(Gravity.CENTER_VERTICAL);
        ll_sub.setPadding(Utils.dp2px(context, 5), 0, Utils.dp2px(context, 10), 0);
        ll_body.addView(ll_sub);

        TextView tv_title = new TextView(context);
        // Weight 1 lets the title take the width left over after the detail link, which keeps only
        // the width it needs.
        tv_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50), 1));// 占满宽度，高度50dp，比例为1
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_title.setText(title);
        tv_title.setTextColor(0xFF333333);
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.line_shu_blue, 0, 0, 0);
        tv_title.setCompoundDrawablePadding(10);
        ll_sub.addView(tv_title);

        TextView tv_btn = FQUtils.make_txt(context, "查看详情", 13, 0xFF2191F9, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dp2px(context, 50)));// 高度50dp
        tv_btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_btn.setTag(title);
        ll_sub.addView(tv_btn);
        // In day mode the link stays grey and has no listener, so tapping it does nothing.
        if (isDay) {
            tv_btn.setTextColor(0xFF999999);// 灰色，不可点击
        } else {
            tv_btn.setTextColor(0xFF2191F9);// 蓝色，可点击
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // queryDate is read when the link is tapped, not when the section was built.
                    // The title goes with it and tells AIDataInfo which detail report to request.
                    Class target = PublicActivity.class;
                    ((BaseActivity) context).launchActivity(target, new Obj_page_view(new AIDataInfo(), R.layout.ai_data_info, "数据详情", new Object[]{queryDate, title}));
                }
            });
        }

        // 数据区域 Grid
        GridView_noscroll griddata = new GridView_noscroll(context);
        griddata.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With two columns, the ten conversion cells fill five rows and the eleven call cells fill
        // six, the last row holding one cell.
        griddata.setNumColumns(2);
        griddata.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ll_body.addView(griddata);

        // 数据适配器
        Adapter_aiData adapter = new Adapter_aiData(context, datalist);
        griddata.setAdapter(adapter);
    }

    @Override
    public void HandlerNet(String fun, JSONObject json) {
        super.HandlerNet(fun, json);
        if (fun.equals("myDataCustReport")) {// 资源转化指标
            // Each row holds an icon, a value, a label and an explanation text, in that order.
            // contactRate is read as a string and gets a percent sign, while the counts are read
            // as integers.
            JSONObject data = json.getJSONObject("data");
            List<Object[]> data1 = new ArrayList<>();
            data1.add(new Object[]{R.drawable.ai_data_0, data.getInt("disNum"), "AI资源分配", "当日分配的AI资源数量，这里仅统计从资源库分配过来的数据。不扣除分配后回收的线索数量。同一个客户同一天针对同一个人重复分配的，仅统计一次。"});
            data1.add(new Object[]{R.drawable.ai_data_1, data.getInt("contactNum"), "跟进数", "AI分配的资源，分配当日已跟进的资源数。资源的跟进包含电话联系和填写跟进记录两种（写跟进记录的，按跟进记录提交时间统计）。"});
            data1.add(new Object[]{R.drawable.ai_data_2, data.getInt("callNum"), "电话联系", "AI分配的资源，分配当日拨打电话的资源数量。这里仅统计呼出通话，包含呼出未接和呼出已接。"});
            data1.add(new Object[]{R.drawable.ai_data_3, data.getInt("followNum"), "添加小记", "AI分配的资源，分配当日填写跟进记录的资源的数量，跟进时间按跟进记录提交时间统计。"});
            data1.add(new Object[]{R.drawable.ai_data_4, data.getInt("wechatNum"), "加微信", "AI分配的资源，分配当日添加微信好友的资源数量。反复修改加微信状态的，按当日资源的最终添加状态统计。"});
            data1.add(new Object[]{R.drawable.ai_data_5, data.getInt("uncontactNum"), "未跟进资源", "AI分配的资源，分配当日未跟进的资源数量。未跟进指当天未打电话（这里的未打仅指未呼出），也未填写联系小记。"});
            data1.add(new Object[]{R.drawable.ai_data_6, data.getString("contactRate") + "%", "当日跟进率", "AI分配的资源，分配当日已跟进的资源占分配资源总数的百分比。当日跟进率=跟进资源数/AI资源分配*100%。"});
            data1.add(new Object[]{R.drawable.ai_data_8, data.getInt("giveUpNum"), "放入公海数", "AI分配的资源，分配当日被放入公海的资源数量。"});
            data1.add(new Object[]{R.drawable.ai_data_8, data.getInt("transferCustNum"), "转客户数", "AI分配的资源，分配当日由资源转为客户的数量，按客户的最终状态统计。按分配人统计。"});
            // Converted with the HH:mm:ss pattern instead of being shown as a raw number.
            int avgContactInterval = data.getInt("avgContactInterval");
            data1.add(new Object[]{R.drawable.ai_data_7, TimeUtils.calculateDuration(avgContactInterval, sdf), "平均跟进时长", "AI分配的资源，分配当日已跟进的资源中，资源首次跟进时长的平均值。首次跟进时长：分配时间与首次跟进时间的时间间隔。"});

            makeView(data1, "资源转化");

        } else if (fun.equals("myDataCallReport")) {// 通话数据指标
            JSONObject data = json.getJSONObject("data");
            // Call rows carry only an icon, a value and a label, with no explanation element,
            // unlike the conversion rows.
            List<Object[]> data1 = new ArrayList<>();
            data1.add(new Object[]{R.drawable.ai_datacall_0, data.getInt("totalCallReceived"), "通话已接"});
            data1.add(new Object[]{R.drawable.ai_datacall_1, data.getInt("callOutReceived"), "呼出已接"});
            data1.add(new Object[]{R.drawable.ai_datacall_2, data.getInt("totalCallOut"), "呼出总数"});
            data1.add(new Object[]{R.drawable.ai_datacall_3, data.getString("callThroughRate") + "%", "呼出接通率"});
            int totalCallSectime = data.getInt("totalCallSectime");
            data1.add(new Object[]{R.drawable.ai_datacall_4, TimeUtils.calculateDuration(totalCallSectime, sdf), "通话总时长"});
            // Billing time is shown as the raw integer, labelled in minutes, while the other three
            // durations go through calculateDuration.
            data1.add(new Object[]{R.drawable.ai_datacall_5, data.getInt("billingCallTime"), "计费时长（分）"});
            int callOutTime = data.getInt("callOutTime");
            data1.add(new Object[]{R.drawable.ai_datacall_6, TimeUtils.calculateDuration(callOutTime, sdf), "呼出时长"});
            int callInTime = data.getInt("callInTime");
            data1.add(new Object[]{R.drawable.ai_datacall_7, TimeUtils.calculateDuration(callInTime, sdf), "呼入时长"});
            data1.add(new Object[]{R.drawable.ai_datacall_8, data.getInt("callInReceived"), "呼入已接"});
            data1.add(new Object[]{R.drawable.ai_datacall_9, data.getInt("totalCallIn"), "呼入总数"});
            data1.add(new Object[]{R.drawable.ai_datacall_10, data.getInt("totalCallNum"), "通话总数"});

            makeView(data1, "通话数据");

        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
