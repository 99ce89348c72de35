/*
 * Shows one month's pay slips and lets the user confirm a slip, expand a row and hide or reveal
 * amounts. The lifecycle init reads an optional month argument, builds the list and adapter, and
 * requests that month's slips. The label in tv_date is the only month source for requests: both
 * init and the picker write the label, then query using its text. Replies come back through
 * HandlerNet by name: "paySlipList" fills the total, name and phone via the three-string init and
 * the rows via update, and "confirmPaySlip" marks the slip last tapped. The Boolean tag on iv_eye
 * holds visibility, shared by the three-string init and switchTvTotalMoney.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.PaySlipAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.pay_slip_app.bean.PaySlipBeanResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class PaySlipHomeView extends BaseView {
    private ImageView iv_back, iv_eye;
    private TextView tv_date, tv_total_money;
    private RecyclerView rv;
    private ViewStub viewStub;

    /**
     * Stays empty unless the page was opened with a first argument; empty means the current month
     * is shown.
     */
    private String yearMonth = "";
    public PaySlipAdapter paySlipAdapter;
    public List<PaySlipBeanResponse> paySlipBeanResponseList;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Last total from the server, kept so switchTvTotalMoney can restore it after the amount has
     * been masked.
     */
    private String finalPayTotalAmount;
    /**
     * Slip whose confirm button was last tapped; the "confirmPaySlip" reply updates this object,
     * so it is set before the request is sent.
     */
    public PaySlipBeanResponse currentPaySlipBeanResponse;

    @Override
    public void init(final Context context, final View v, Obj_page_view obj_page_view) {
        super.init(context, v, obj_page_view);
        if (context == null || obj_page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }

        // Only the first argument is read and cast to String; it is shown as-is and later parsed
        // with the "yyyy-MM" format, so it should have that form.
        if (obj_page_view.getArgs().length > 0) {
            yearMonth = (String) obj_page_view.getArgs()[0];
        }

        //返回键
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        //睁眼闭眼
        iv_eye = (ImageView) v.findViewById(R.id.iv_eye);
        // True means amounts are shown; the tag must be set here because later code casts it to
        // boolean.
        iv_eye.setTag(true);
        //日期
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        //实发合计
        tv_total_money = (TextView) v.findViewById(R.id.tv_total_money);
        //工资单列表
        rv = (RecyclerView) v.findViewById(R.id.rv);
        //空视图展示
        viewStub = (ViewStub) v.findViewById(R.id.viewStub);

        //显示当前日期
        simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        if (TextUtils.isEmpty(yearMonth)) {
            tv_date.setText(simpleDateFormat.format(new Date()));
        } else {
            tv_date.setText(yearMonth);
        }

        paySlipBeanResponseList = new ArrayList<>();
        paySlipAdapter = new PaySlipAdapter(context, paySlipBeanResponseList);
        //回调监听
        paySlipAdapter.setCallback(new PaySlipAdapter.Callback() {
            @Override
            public void onConfirmBtnClick(int position) {
                // Position indexes the same list instance that was handed to the adapter
                // constructor.
                currentPaySlipBeanResponse = paySlipBeanResponseList.get(position);
                PaySlipPresenter.confirmPaySlip(context, currentPaySlipBeanResponse.getId());
            }

            @Override
            public void onExpand(int position) {
                paySlipAdapter.setOperateItem(position);
                // Flips only this row's flag, then redraws every row with a full refresh.
                paySlipBeanResponseList.get(position).setExpanded(!paySlipBeanResponseList.get(position).isExpanded());
                paySlipAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(paySlipAdapter);

        //查询工资单列表
        PaySlipPresenter.getPaySlipList(context, tv_date.getText().toString());
    }

    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        // Click ids are passed in from the base class; only these three views are handled here.
        if (viewId == R.id.iv_back) {//返回键
            ActivityManager.finishCurrentActivity();
        } else if (viewId == R.id.tv_date) {//日期
            showDateChooseDialog();
        } else if (viewId == R.id.iv_eye) {//睁眼闭眼
            switchTvTotalMoney();
        }
    }

    public void showDateChooseDialog() {
        // Arrow points up while the picker is open; onTimeSelect switches it back to arrow_down.
        tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_2, 0, R.drawable.arrow_up, 0);

        //时间选择器
        TimePickerBuilder build = new TimePickerBuilder(context,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only year and month survive the "yyyy-MM" format, and the new label is
                        // what the following query sends.
                        tv_date.setText(simpleDateFormat.format(date));
                        tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_2, 0, R.drawable.arrow_down, 0);
                        //查询工资单列表
                        PaySlipPresenter.getPaySlipList(context, tv_date.getText().toString());
                    }
                });
        // Shows only the year and month wheels; the four false flags hide the smaller units.
        build.setType(new boolean[]{true, true, false, false, false, false});
        build.setCancelColor(context.getResources().getColor(R.color.gray));
        build.setSubmitColor(context.getResources().getColor(R.color.blue));
        build.setLabel("年", "月", "", "", "", "");
        Calendar calendar = Calendar.getInstance();
        try {
            // Opens the picker on the month now shown; if parsing fails the calendar keeps the
            // current time.
            calendar.setTime(simpleDateFormat.parse(tv_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        build.setDate(calendar);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the end of the range is now, so future
        // months cannot be picked.
        startDate.set(1900, 0, 1);
        build.setRangDate(startDate, endDate);
        build.build().show();
    }

    public void update(List<PaySlipBeanResponse> paySlipBeanResponseList) {
        // Refilled in place rather than replaced, so the instance passed to the adapter
        // constructor keeps the new rows.
        this.paySlipBeanResponseList.clear();
        this.paySlipBeanResponseList.addAll(paySlipBeanResponseList);
        paySlipAdapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty view instead.
        if (this.paySlipBeanResponseList.size() == 0) {
            rv.setVisibility(View.GONE);
            viewStub.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            // Jumps to the top so the first row, which HandlerNet expands, is visible.
            rv.scrollToPosition(0);
            if (viewStub.getVisibility() == View.VISIBLE) {
                viewStub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Separate from the lifecycle init: it only applies the totals and the user details. For
     * example, an empty amount with the eye open shows "0.00", and any amount with the eye closed
     * shows "******".
     */
    public void init(String finalPayTotalAmount, String name, String mobilePhone) {
        this.finalPayTotalAmount = finalPayTotalAmount;
        if (!TextUtils.isEmpty(finalPayTotalAmount)) {
            if ((boolean) iv_eye.getTag()) {
                tv_total_money.setText(finalPayTotalAmount);
            } else {
                tv_total_money.setText("******");
            }
        } else {
            if ((boolean) iv_eye.getTag()) {
                tv_total_money.setText("0.00");
            } else {
                tv_total_money.setText("******");
            }
        }
        paySlipAdapter.setName(name);
        paySlipAdapter.setMobilePhone(mobilePhone);
    }

    public void switchTvTotalMoney(){
        // Flips the tag, the icon and the total text together, and tells the adapter to mask or
        // unmask its rows to match.
        if((boolean)iv_eye.getTag()){
            iv_eye.setTag(false);
            iv_eye.setImageResource(R.drawable.eye_close);
            tv_total_money.setText("******");
            paySlipAdapter.setEncryptedDisplay(true);
        }else{
            iv_eye.setTag(true);
            iv_eye.setImageResource(R.drawable.eye_open);
            if (!TextUtils.isEmpty(finalPayTotalAmount)) {
                tv_total_money.setText(finalPayTotalAmount);
            } else {
                tv_total_money.setText("0.00");
            }
            paySlipAdapter.setEncryptedDisplay(false);
        }

        // Redraws every row so the adapter's masking setting takes effect.
        paySlipAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String mothedName, JSONObject responseObject) {
        super.HandlerNet(mothedName, responseObject);

        // Reads "data" before checking the reply name, for both kinds of reply.
        JSONObject data = responseObject.getJSONObject("data");
        if (mothedName.equals("paySlipList")) {
            if (!data.isEmpty()) {
                init(data.getString("finalPayTotalAmount"), data.getString("name"), data.getString("mobilephone"));

                List<PaySlipBeanResponse> list = data.getJSONArray("list").toJavaList(PaySlipBeanResponse.class);
                if (list.size() != 0) {
                    // On each load, only the first slip of the month starts expanded.
                    list.get(0).setExpanded(true);
                }
                update(list);
            } else {
                // An empty payload resets the total to "0.00" or the mask, clears the name and
                // phone, and shows the empty view.
                init("", "", "");
                update(new ArrayList<PaySlipBeanResponse>());
            }
        } else if (mothedName.equals("confirmPaySlip")) {
            // Marks the slip as confirmed locally without reloading the list.
            currentPaySlipBeanResponse.setConfirmStatus(1);
            paySlipAdapter.notifyDataSetChanged();
        }
    }
}
