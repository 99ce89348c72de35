/*
 * Lets the user write a remark on a resource, with an optional next-contact time, and posts it to
 * the server as an addResRemark action. Tapping the time row opens a date-time picker; the chosen
 * time is kept in selDate and shown in the row. The title-bar back icon and the confirm button
 * share one click listener. Confirm validates the text and time, builds a nested JSON body from
 * FQUtils ids and customerId, and on a result of 1 closes the current activity and shows the
 * server's message.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.network.HttpHelper;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 资源添加备注界面
 */
public class ResourceAddMark extends EditBaseView {

    private LinearLayout time_next_contact_view;
    private TextView time_next_contact;

    /**
     * Because it is declared here, this field hides the base view's btn_save inside this class and
     * is bound to the R.id.btn_sure view.
     */
    private TextView btn_save;

    private EditText txt_mark;

    /**
     * Stays null until the picker returns a time; while it is null, no next-contact time is
     * checked or sent.
     */
    private Date selDate = null;

    public ResourceAddMark(Context context,String editType) {
        super(context, editType, R.layout.resource_mark);
        // Whatever customerId holds at confirm is sent as resId; right after construction that is
        // an empty string.
        customerId = "";
        titleBar.setViewVisible(true, false, false, false, false)
                .setTitleTvText("资源备注")
                .setLeftImage(R.drawable.back);
        time_next_contact_view = (LinearLayout) contentView.findViewById(R.id.time_next_contact);
        time_next_contact = (TextView) contentView.findViewById(R.id.tv_time_val);
        txt_mark = (EditText) contentView.findViewById(R.id.txt_resource_mark);
        time_next_contact_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        selDate = date;

                        // Uses the same pattern as the request body, so the shown text matches
                        // what is sent.
                        time_next_contact.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selDate));
                    }
                });

                // The six flags are year, month, day, hour, minute and second, so seconds cannot
                // be picked.
                builder.setType(new boolean[]{true, true, true, true, true, false});
                builder.setCancelColor(context.getResources().getColor(R.color.gray));
                builder.setSubmitColor(context.getResources().getColor(R.color.blue));

                // Empty labels drop the unit text beside each wheel.
                builder.setLabel("", "", "", "", "", "");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Each opening starts the wheels at the current moment, not at the last chosen
                // time.
                builder.setDate(calendar);

                builder.build().show();
            }
        });
        // clickListener is a field initializer, and field initializers run before this constructor
        // body, so it is already set when registered here and on the button below.
        titleBar.setClickListener(clickListener);
        btn_save = (TextView) contentView.findViewById(R.id.btn_sure);
        btn_save.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()){
                case R.id.iv_left:
                    ActivityManager.finishCurrentActivity();
                    break;
                case R.id.btn_sure:
                    String content = txt_mark.getText().toString();
                    if(content.isEmpty()){
                        Utils_alert.showToast(mContext,"备注不能为空");
                        return;
                    }
                    // length() counts UTF-16 code units, so a 100-unit remark passes and a
                    // 101-unit one is rejected.
                    if(content.length() > 100){
                        Utils_alert.showToast(mContext,"备注不能多余100字");
                        return;
                    }
                    // Compared against the moment of the tap, so a time picked earlier that has
                    // since passed is rejected too; with no time picked, the check is skipped.
                    if(selDate != null && selDate.getTime() < new Date().getTime()){
                        Utils_alert.showToast(mContext,"下次联系时间要晚于当前时间");
                        return;
                    }

                    // The body is nested as action plus a data object holding compid, userId,
                    // resId, remark and, only when a time was picked, nextContactTime.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "addResRemark");

                    JSONObject object = new JSONObject();
                    object.put("compid", FQUtils.companyId);
                    object.put("userId", FQUtils.userId);
                    object.put("resId", customerId);
                    object.put("remark", content);
                    if(selDate != null){
                        object.put("nextContactTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selDate));
                    }

                    jsonObject.put("data", object);
                    HttpHelper.getInstance().post(ResourceAddMark.this.mContext, 4, true, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> parameters) {

                            String str;

                            str = (String) parameters.get("responseBody");
                            // A null response body ends the callback with no toast, and the screen
                            // stays open.
                            if (str == null) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(str);

                            // On result 1, the toast shows the response's data string if present,
                            // or else a fixed success message; the activity is finished before the
                            // toast is shown.
                            if(jsonObject.getInt("result")==1){
                                String msg = "";
                                if(jsonObject.has("data")){
                                    msg = jsonObject.getString("data");
                                } else{
                                    msg = "备注成功";
                                }
                                Utils.println(parameters);
                                ActivityManager.finishCurrentActivity();
                                Utils_alert.showToast(ResourceAddMark.this.mContext, msg);
                            } else {
                                // Any other result shows the server's msg or a fixed unknown-error
                                // text, and the screen stays open for another try.
                                if(jsonObject.has("msg")){
                                    Utils_alert.showToast(ResourceAddMark.this.mContext, jsonObject.getString("msg"));
                                } else{
                                    Utils_alert.showToast(ResourceAddMark.this.mContext, "未知错误");
                                }
                            }
                        }

                        @Override
                        public void error() {

                        }
                    }, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,"addResRemark", jsonObject.toString());
                    break;
            }
        }
    };
}
