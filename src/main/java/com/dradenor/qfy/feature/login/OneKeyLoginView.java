/*
 * Builds the one-tap login panel from a layout. It shows the given phone number partly masked.
 * When the SIM's operator code matches one of three known carriers, it also shows a two-line
 * consent text naming that carrier, with the terms title in blue. The inflated root is returned by
 * getOneKeyLoginView, and setClickListener wires the login and switch buttons to one listener
 * supplied by the caller.
 */
package com.dradenor.qfy.feature.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;

public class OneKeyLoginView extends BaseView {

    private ViewGroup oneKeyLoginView;

    private TextView tv_mobile_phone_num;
    private TextView tv_one_key_login;
    private TextView tv_mobile_operator;
    private TextView tv_switch;

    public OneKeyLoginView(Context context, String phoneNum) {
        this.context = context;
        oneKeyLoginView = (ViewGroup) View.inflate(context, R.layout.module_one_key_login, null);
        tv_mobile_phone_num = oneKeyLoginView.findViewById(R.id.tv_mobile_phone_num);
        tv_one_key_login = oneKeyLoginView.findViewById(R.id.tv_one_key_login);
        tv_mobile_operator = oneKeyLoginView.findViewById(R.id.tv_mobile_operator);
        tv_switch = oneKeyLoginView.findViewById(R.id.tv_switch);
        // Only an 11-character number is masked: the pattern keeps the first three and last four
        // digits, so "12345678901" shows as "123****8901", and any other length leaves the
        // layout's own text in place.
        if (phoneNum.length() == 11) {
            tv_mobile_phone_num.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        String operatorName = null;
        if (operator != null) {
            //中国移动
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                operatorName = "中国移动";
            }
            //中国联通
            else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                operatorName = "中国联通";
            }
            //中国电信
            else if (operator.equals("46003")) {
                operatorName = "中国电信";
            }
        }
        // An unrecognised operator code leaves operatorName null, so the consent text is never set
        // and the view keeps its layout text.
        if (operatorName != null) {
            String authTitle = operatorName + "提供认证服务";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(authTitle).append("\n").append("登录即同意《").append(operatorName).append("认证服务条款》\n并授权获得本机号码");
            // The blue range starts after the title, the newline and five more characters, which
            // lands on the opening bracket, and it ends twelve characters later, just past the
            // closing bracket. This holds only because each of the three carrier names is four
            // characters; a 10-character title, for example, gives the range 16 to 28.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), authTitle.length() + 1 + 5, authTitle.length() + 1 + 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_mobile_operator.setText(ssb);
        }
    }

    public View getOneKeyLoginView() {
        return oneKeyLoginView;
    }

    /**
     * Both buttons share one listener, so the listener has to tell them apart by the clicked view.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        tv_one_key_login.setOnClickListener(clickListener);
        tv_switch.setOnClickListener(clickListener);
    }

}
