/*
 * Gate screen for pay slips. init reads the record id and year-month from the page arguments and
 * asks PaySlipPresenter whether a pay slip password is set. The queryPasswordSetStatus reply in
 * HandlerNet calls the second init, which inflates either a six-digit entry layout or a first-time
 * layout into cl_content. Typing the sixth digit sends checkPassword, and a passing reply closes
 * this screen and opens PaySlipHomeView with the saved year-month. The set-password and
 * forgot-password links both open SetPasswordView; only the set link passes the year-month.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

public class EnterPreviewView extends BaseView {

    /**
     * Filled from the queryPasswordSetStatus reply and forwarded to SetPasswordView. It stays null
     * if a link is tapped before that reply arrives.
     */
    public String mobilePhone;
    private String id,yearMonth;
    private EditText et_number;
    public boolean passwordHaveSet;
    private ConstraintLayout cl_content;

    @Override
    public void init(Context context, View layout, Obj_page_view obj_page_view) {
        super.init(context, layout, obj_page_view);

        // Returns before reading arguments or requesting the status. In that case id, yearMonth
        // and cl_content stay unset, and no reply will call the second init.
        if (context == null || obj_page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // Arguments are positional: index 0 is the id and index 1 the year-month. A one-element
        // array leaves yearMonth null, and that null is passed on to later screens.
        if (obj_page_view.getArgs().length > 0) {
            id = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            yearMonth = (String) obj_page_view.getArgs()[1];
        }
        cl_content=layout.findViewById(R.id.cl_content);
        // Must come after cl_content is found, because the reply handler inflates into it.
        PaySlipPresenter.queryPasswordSetStatus(context);
    }

    @Override
    public void HandlerClick(int res) {
        super.HandlerClick(res);
        if(res == R.id.iv_back){
            ActivityManager.finishCurrentActivity();
        }
        else if(res == R.id.tv_set_pay_slip_password){
            ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new SetPasswordView(),R.layout.app_pay_slip_set_password,new Object[]{mobilePhone,yearMonth}));
        }
        else if(res == R.id.tv_forget_password){
            /*找回密码*/
            ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new SetPasswordView(),R.layout.app_pay_slip_set_password,new Object[]{mobilePhone,""}));

        }

    }

    /**
     * Called from HandlerNet with the reply's phone number and password status. The chosen layout
     * is attached into cl_content.
     */
    public void init(String mobilePhone,boolean passwordHaveSet) {
        this.mobilePhone=mobilePhone;
        this.passwordHaveSet=passwordHaveSet;
        if (passwordHaveSet) {
            // With a non-null root, inflate attaches the layout and returns the root, cl_content
            // itself. et_number is therefore looked up inside the container.
            View not_first_layout=LayoutInflater.from(context).inflate(R.layout.layout_pay_slip_enter_not_first,cl_content);
            et_number=not_first_layout.findViewById(R.id.et_number);
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only at exactly six characters, so the check is sent when the sixth
                    // digit arrives. For example, "12345" sends nothing, and one more digit sends
                    // "123456".
                    if(!TextUtils.isEmpty(s)&&s.length()==6){
                        PaySlipPresenter.checkPassword(context,et_number.getText().toString());
                    }
                    // Longer input is cut back to its first six characters, with the cursor placed
                    // at the end. That setText runs this listener again with length six, which
                    // sends the check once more.
                    if(!TextUtils.isEmpty(s)&&s.length()>6){
                        et_number.setText(s.subSequence(0,6));
                        et_number.setSelection(6);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else {
            LayoutInflater.from(context).inflate(R.layout.layout_pay_slip_enter_first,cl_content);
        }

    }

    @Override
    public void HandlerNet(String tag, JSONObject obj) {
        super.HandlerNet(tag, obj);
        // Both replies read their fields from the response's "data" object.
        JSONObject object=obj.getJSONObject("data");
        if(tag.equals("queryPasswordSetStatus")){
            init(object.getString("mobilephone"),object.getBooleanValue("status"));
        }
        else if(tag.equals("checkPassword")){
            // On a true status, the current activity is closed through ActivityManager before
            // PaySlipHomeView opens with yearMonth as its only argument.
            if(object.getBooleanValue("status")){
                //验证通过
                ActivityManager.finishCurrentActivity();
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new PaySlipHomeView(),R.layout.app_pay_slip_home,new Object[]{yearMonth}));
            }
            else {
                // On failure the reply's msg is shown, and the entered digits stay in the field.
                Utils_alert.showToast(context,object.getString("msg"));
            }
        }
    }

}
