/*
 * Shows one service record in read-only form. The constructor binds the layout's views and wires
 * the back button to finish the current activity, and init then fills every field from a
 * ServiceRecordDetailsBeanResponse. Missing text values become empty strings or bare labels, and
 * coded values for contact method and validity are turned into readable labels.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordDetailsBeanResponse;

public class ServiceRecordDetailsView extends HyxBaseView {

    private TextView tv_name_and_time, tv_content;
    private TextView tv_customer_level, tv_contacts, tv_contact_info, tv_contact_validity;
    private LinearLayout ll_voice;
    private RelativeLayout rl_related_customer;

    public ServiceRecordDetailsView (Context context) {
        contentView = initializeView(context, R.layout.app_hyx_service_record_details);
        this.context = context;
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        tv_name_and_time = (TextView) contentView.findViewById(R.id.tv_name_and_time);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_customer_level = (TextView) contentView.findViewById(R.id.tv_customer_level);
        tv_contacts = (TextView) contentView.findViewById(R.id.tv_contacts);
        tv_contact_info = (TextView) contentView.findViewById(R.id.tv_contact_info);
        tv_contact_validity = (TextView) contentView.findViewById(R.id.tv_contact_validity);
        ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);
        // The voice section is hidden at construction, and nothing here shows it again.
        ll_voice.setVisibility(View.GONE);
        rl_related_customer = (RelativeLayout) contentView.findViewById(R.id.rl_related_customer);
    }

    public void init (ServiceRecordDetailsBeanResponse data) {
        // Empty or null parts fall back to "", so a record with neither value shows just " | ".
        String name = "";
        String time = "";
        if (!TextUtils.isEmpty(data.getName())) {
            name = data.getName();
        }
        if (!TextUtils.isEmpty(data.getVisitingDate())) {
            time = data.getVisitingDate();
        }
        tv_name_and_time.setText(name + " | " + time);//姓名 | 时间

        // Setting "" when content is empty clears any text left from an earlier init on the same
        // view.
        if (!TextUtils.isEmpty(data.getContent())) {
            tv_content.setText(data.getContent());//内容
        } else {
            tv_content.setText("");
        }

        // Assumes the second child of the related-customer row is a TextView; changing that row's
        // layout breaks this cast.
        if (!TextUtils.isEmpty(data.getCustomerName())) {//客户名称
            ((TextView)rl_related_customer.getChildAt(1)).setText(data.getCustomerName());
        } else {
            ((TextView)rl_related_customer.getChildAt(1)).setText("");
        }
        if (!TextUtils.isEmpty(data.getServiceLevelName())) {//客户等级
            tv_customer_level.setText("客户等级：" + data.getServiceLevelName());
        } else {
            tv_customer_level.setText("客户等级：");
        }
        if (!TextUtils.isEmpty(data.getVisitingName())) {//客户联系人
            tv_contacts.setText("客户联系人：" + data.getVisitingName());
        } else {
            tv_contacts.setText("客户联系人：");
        }

        // Codes "1" to "7" map to fixed contact-method labels. Any other non-empty code falls to
        // default and leaves whatever text tv_contact_info already had.
        if (!TextUtils.isEmpty(data.getVisitingType())) {
            switch (data.getVisitingType()) {//联系方式
                case "1" :
                    tv_contact_info.setText("联系方式：电话联系");
                    break;
                case "2" :
                    tv_contact_info.setText("联系方式：会客联系");
                    break;
                case "3" :
                    tv_contact_info.setText("联系方式：客户来电");
                    break;
                case "4" :
                    tv_contact_info.setText("联系方式：短信联系");
                    break;
                case "5" :
                    tv_contact_info.setText("联系方式：QQ联系");
                    break;
                case "6" :
                    tv_contact_info.setText("联系方式：邮件联系");
                    break;
                case "7" :
                    tv_contact_info.setText("联系方式：微信联系");
                    break;
                default :
                    break;
            }
        } else {
            tv_contact_info.setText("联系方式：");
        }

        // Only exactly 1 counts as valid; 0 or any other value shows the invalid label.
        if (data.getEffectiveness() == 1) {//联系有效性
            tv_contact_validity.setText("联系有效性：有效联系");
        } else {
            tv_contact_validity.setText("联系有效性：无效联系");
        }
    }
}
