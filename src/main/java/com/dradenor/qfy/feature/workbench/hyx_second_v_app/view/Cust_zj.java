/*
 * Lets the user request that a customer be handed over to a colleague. The user types a reason of
 * up to 100 characters with a live counter, and after confirming, the screen posts an
 * applyTransfer request. The target colleague is the first entry of the shared
 * FQUtils.selWorkerList, and the customer id is arg 0 of the hosting PublicActivity's page args.
 * On success it sets the refresh flags on Cust and SearchViewSecondV, clears the selection and
 * closes two activities.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

public class Cust_zj extends BaseView {

    private EditText txt_info=null;
    private TextView txt_info_num=null;
    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        txt_info_num= (TextView) view.findViewById(R.id.custzj_info_num);
        txt_info = (EditText) view.findViewById(R.id.custzj_info);
        txt_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // handler_limit_word is given a limit of 100. The counter is set after it runs, so
                // it shows the length of the text left in the field, for example "37/100".
                FQUtils.handler_limit_word(context, txt_info,s,100,start,count,"");
                txt_info_num.setText(txt_info.getText().toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void HandlerClick(int btnid) {
        super.HandlerClick(btnid);
        if(btnid==R.id.btn_next){
            // Without a selected colleague the dialog is never shown, so hand_zj is only reached
            // from this button when at least one worker is selected.
            if(FQUtils.selWorkerList.size()==0){
                Utils_alert.showToast(context,"数据异常！请先选择同事");
                return;
            }

            Utils_alert.shownoticeview(context, "", "是否向"+ FQUtils.selWorkerList.get(0).getName()+"发起客户转交", "取消", "确定", new OnAlertClickListener() {
                @Override
                public void OnClick(String btn) {
                    // Only the confirm button label starts the request. Cancel just closes the
                    // dialog.
                    if (btn.equals("确定")) {
                        hand_zj();
                    }

                }
            });
        }
    }

    public void hand_zj(){
        if(context==null){
            Utils_alert.showToast(context,"数据异常");
            return;
        }

        if(((PublicActivity)context).obj_page_view==null){
            Utils_alert.showToast(context,"数据异常");
            return;
        }

        // Arg 0 is read below as the customer id, so an empty args array stops the request.
        if(((PublicActivity)context).obj_page_view.getArgs().length==0){
            Utils_alert.showToast(context,"数据异常 args=0");
            return;
        }

        String action = "applyTransfer";
        JSONObject jo = new JSONObject();
        jo.put("action", action);
        JSONObject jo_data = new JSONObject();
        jo_data.put("compid", FQUtils.companyId);
        jo_data.put("userId", FQUtils.userId);
        jo_data.put("reason", txt_info.getText().toString());
        // Only the first selected worker is used, even when several are in the list.
        jo_data.put("ownerAcc", FQUtils.selWorkerList.get(0).getId());
        // Arg 0 is cast to String, so the page args must hold the customer id as a String.
        jo_data.put("resCustId",(String) ((PublicActivity)context).obj_page_view.getArgs()[0]);

        jo.put("data", jo_data);
        AsyncTaskLibrary async = new AsyncTaskLibrary(this.context,
                4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {

                try {
                    String action = (String) map.get("action");
                    String body = (String) map.get("responseBody");
                    // A null body is ignored with no message shown.
                    if (body == null) {

                    } else {
                        JSONObject json = new JSONObject(body);
                        int result = json.getInt("result");
                        if (result == 1) {

                            Utils_alert.showToast(Cust_zj.this.context, "已提交客户转交，待对方处理");
                            // These static flags tell the customer list and the search screen to
                            // reload when they are next shown.
                            Cust.Refresh = true;
                            SearchViewSecondV.Refresh = true;

                            // Clearing the shared selection stops a later transfer or picker from
                            // starting with this colleague.
                            FQUtils.selWorkerList.clear();
                            ActivityManager.finishTwoActivity();
                        } else if (result == 403) {
                            Utils_alert.showToast(Cust_zj.this.context, "登录信息失效，请重新登录");
                            ((PublicActivity) Cust_zj.this.context).logout("login");
                        } else {
                            if (json.has("msg")) {
                                Utils_alert.showToast(Cust_zj.this.context, json.getString("msg"));
                            } else {
                                Utils_alert.showToast(Cust_zj.this.context, "未知错误");
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void error() {

            }
        }, false);
        async.execute(new String[]{
                ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,
                action, jo.toString()});
    }

    @Override
    public void clean() {
        super.clean();
    }
}
