/*
 * Lets the user write a contact note for one resource, optionally pick a next-contact time, and
 * submit both. init takes the resource id from the first page argument and finds the time label
 * and note field. HandlerClick routes taps by view id. The time button opens a date-time picker
 * that fills selDate and the label; btn_xj opens a DiagRecord list whose chosen text replaces the
 * note. btn_assign validates and posts an addResRemark request; on success it sets static flags,
 * finishes the current activity and shows the server's message.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.DiagRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ResourceAddMark extends BaseView
{
    /**
     * Null means no next-contact time was picked. Submit then skips the time check and leaves out
     * nextContactTime.
     */
    private Date selDate = null;
    private String custId = "";
    private TextView time_next_contact;
    private EditText txt_mark;
    @Override
    public void init(Context p_context,View p_view, Obj_page_view p_args){
        super.init(p_context, p_view, p_args);
        if (p_args != null) {
            // Only the first argument is read, and it is sent as resId.
            custId = String.valueOf(p_args.getArgs()[0]);
            time_next_contact = (TextView)p_view.findViewById(R.id.tv_time_val);
            txt_mark = (EditText)p_view.findViewById(R.id.et_content);
        } else
            Utils_alert.showToast(p_context, "数据异常");
    }
    @Override
    public void HandlerClick(int id)
    {
        super.HandlerClick(id);
        if (id == R.id.time_next_contact)
        {
            TimePickerBuilder pvTime = new TimePickerBuilder (context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    selDate = date;
                    // Submit formats with the same pattern, so the label shows exactly the text
                    // that will be sent.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time_next_contact.setText(dateFormat.format(selDate));
                }
            });
            // The six flags cover year, month, day, hour, minute and second, with seconds hidden.
            pvTime.setType(new boolean[]{true, true, true, true, true, false});
            pvTime.setCancelColor(context.getResources().getColor(R.color.gray));
            pvTime.setSubmitColor(context.getResources().getColor(R.color.blue));
            pvTime.setLabel("", "", "", "", "", "");
            // The picker opens on the current date and time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            pvTime.setDate(calendar);
            pvTime.build().show();
        }else if(id==R.id.btn_xj){
            // show_list is called before show. The chosen item replaces the note text rather than
            // adding to it.
            DiagRecord diag = new DiagRecord(context, R.style.FirstDialogAnimationStyle);
            diag.show_list();
            diag.show();
            diag.setClickEvent(new DiagRecord.OnClickEvent() {
                @Override
                public void onSelectItem(String text) {
                    txt_mark.setText(text);
                }
            });
        }else if(id == R.id.btn_assign){
            // Checks run in order: empty note, then length, then time. The first failure shows a
            // toast and returns before any request is built.
            String checkText=txt_mark.getText().toString();
            if(checkText.isEmpty())
            {
                Utils_alert.showToast(context,"联系小记内容不能为空");
                return;
            }
            // Length counts Java chars, so a 2000-char note passes and a 2001-char note is
            // rejected.
            if(checkText.length()> 2000)
            {
                Utils_alert.showToast(context,"联系小记不能多余2000字");
                return;
            }
            // The time is compared with the clock at tap time. A time picked one minute ahead
            // fails if the user waits longer than that before submitting.
            if(selDate!=null && selDate.getTime()<new Date().getTime())
            {
                Utils_alert.showToast(context,"下次联系时间要晚于当前时间");
                return;
            }
            JSONObject request = new JSONObject();
            request.put("action", "addResRemark");
            JSONObject data = new JSONObject();
            // Company and user come from FQUtils.companyId and FQUtils.userId, not from the
            // selected company object the report pages use.
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("resId", custId);
            data.put("remark", checkText);
            // The nextContactTime key is present only when a time was picked.
            if(selDate!=null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                data.put("nextContactTime", dateFormat.format(selDate));
            }
            request.put("data", data);
            AsyncTaskLibrary asyncInstance = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> result) {
                    String responseBody = (String) result.get("responseBody");
                    if (responseBody == null) {
                        return;
                    }
                    JSONObject response = new JSONObject(responseBody);
                    int resultCode = response.getInt("result");
                    String msg="";
                    // On success the toast text is the response's data field when present,
                    // otherwise a fixed success message.
                    if (resultCode == 1) {
                        if(response.has("data"))
                        {
                            msg = response.getString("data");
                        }else{
                            msg="备注成功";
                        }
                        Utils.println(result);
                        // Sets the static WaitHome.Refresh flag before this screen closes.
                        // Cust_Info.isHandlerNext is set too, but only when the autocall
                        // preference is true.
                        WaitHome.Refresh = true;
                        // 如果是自动呼叫打开了，再执行下一个
                        if(App.appInfoSP.getBoolean("autocall",false))
                        {
                            Cust_Info.isHandlerNext=true;
                        }
                        ActivityManager.finishCurrentActivity();
                    }else{
                        if(response.has("msg"))
                        {
                            msg = response.getString("msg");
                        }
                        else{
                            msg="未知错误";
                        }
                    }
                    // Runs for both outcomes. After success the activity has already been asked to
                    // finish; on failure it stays open so the note can be sent again.
                    Utils_alert.showToast(context, msg);
                }

                @Override
                public void error() {
                }
            },true);
            // The arguments are the URL, the action and the JSON body, the same three values the
            // report pages pass as an array.
            asyncInstance.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, "addResRemark", request.toString());
        }
    }
}
