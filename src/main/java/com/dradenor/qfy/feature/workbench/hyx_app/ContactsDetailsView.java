/*
 * Shows one contact's details: name and position, a main-contact badge, last contact time, related
 * customer, two phone numbers with call and message icons, sex, birthday, QQ and email. The
 * constructor looks up the views and, based on enableJumpTheCusDetails, makes the related-customer
 * row look tappable or disables it. setClickListener() wires one shared listener to every action.
 * init() fills the views and keeps the response so click handlers can read it later. An empty
 * field shows "-" or a fixed placeholder text.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsDetailsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Date;

public class ContactsDetailsView extends HyxBaseView {
    public String contactsId;
    public ContactsDetailsBeanResponse contactsDetailsBeanResponse;
    /**
     * When true, the related-customer row gets a right arrow; when false, the row is disabled, so
     * a listener attached later does not fire on a tap.
     */
    public boolean enableJumpTheCusDetails;
    private TextView tv_edit;
    private TextView tv_name ;
    private TextView tv_position;
    private TextView tv_last_contact;
    private TextView tv_name_2;
    private TextView tv_main_phone_num;
    private TextView tv_secondary_phone_num;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_qq;
    private TextView tv_email;
    private TextView tv_related_customer_name;
    private ImageView iv_main_contacts;
    private RelativeLayout rl_related_customer;
    private ImageView iv_main_call;
    private ImageView iv_main_send_message;
    private ImageView iv_secondary_call;
    private ImageView iv_secondary_send_message;

    public ContactsDetailsView(Context context, String contactsId,boolean enableJumpTheCusDetails) {
        contentView = initializeView(context, R.layout.app_hyx_contacts_details);
        this.context = context;
        this.contactsId = contactsId;
        this.enableJumpTheCusDetails = enableJumpTheCusDetails;
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.finishCurrentActivity();
            }
        });
        iv_main_contacts = contentView.findViewById(R.id.iv_main_contacts);
        iv_main_call = contentView.findViewById(R.id.iv_main_call);
        iv_main_send_message = contentView.findViewById(R.id.iv_main_send_message);
        iv_secondary_call = contentView.findViewById(R.id.iv_secondary_call);
        iv_secondary_send_message = contentView.findViewById(R.id.iv_secondary_send_message);
        rl_related_customer = contentView.findViewById(R.id.rl_related_customer);
        tv_edit = contentView.findViewById(R.id.tv_edit);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_position = contentView.findViewById(R.id.tv_position);
        tv_last_contact = contentView.findViewById(R.id.tv_last_contact);
        tv_related_customer_name = contentView.findViewById(R.id.tv_related_customer_name);
        if (enableJumpTheCusDetails) {
            // Puts the arrow at the end edge with 10dp of padding, converted to pixels and cut to
            // an int.
            tv_related_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            tv_related_customer_name.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        } else {
            rl_related_customer.setEnabled(false);
        }
        tv_name_2 = contentView.findViewById(R.id.tv_name_2);
        tv_main_phone_num = contentView.findViewById(R.id.tv_main_phone_num);
        tv_secondary_phone_num = contentView.findViewById(R.id.tv_secondary_phone_num);
        tv_sex = contentView.findViewById(R.id.tv_sex);
        tv_birthday = contentView.findViewById(R.id.tv_birthday);
        tv_qq = contentView.findViewById(R.id.tv_qq);
        tv_email = contentView.findViewById(R.id.tv_email);
    }

    /**
     * One listener serves the edit text, the customer row and the four call and message icons, so
     * the listener must tell them apart by which view it receives.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        tv_edit.setOnClickListener(onClickListener);
        rl_related_customer.setOnClickListener(onClickListener);
        iv_main_call.setOnClickListener(onClickListener);
        iv_main_send_message.setOnClickListener(onClickListener);
        iv_secondary_call.setOnClickListener(onClickListener);
        iv_secondary_send_message.setOnClickListener(onClickListener);
    }

    /**
     * Stores the response in the public field first, so click handlers can use the phone numbers
     * and customer afterwards.
     */
    public void init(ContactsDetailsBeanResponse contactsDetailsBeanResponse) {
        this.contactsDetailsBeanResponse = contactsDetailsBeanResponse;
        String name;
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getName())) {
            name = contactsDetailsBeanResponse.getName();
        } else {
            name = "未填写姓名";
        }
        String position;
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getPosition())) {
            // The separator is part of the position string, so tv_name_2 reads as "name |
            // position". For example, name N with an empty position gives "N | " followed by the
            // missing-position placeholder.
            position = " | " + contactsDetailsBeanResponse.getPosition();
        } else {
            position = " | 未填写职位";
        }
        tv_name.setText(name);
        tv_position.setText(position);
        tv_name_2.setText(name + position);
        // Only the value 1 shows the main-contact badge; any other value hides it.
        if (contactsDetailsBeanResponse.getIsMainContacts() == 1) {
            iv_main_contacts.setVisibility(View.VISIBLE);
        } else {
            iv_main_contacts.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getLatestContactTime())) {
            tv_last_contact.setText("最近联系：" + contactsDetailsBeanResponse.getLatestContactTime());
        } else {
            tv_last_contact.setText("最近联系：-");
        }
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getCustomerName())) {
            tv_related_customer_name.setText(contactsDetailsBeanResponse.getCustomerName());
        } else {
            tv_related_customer_name.setText("");
        }
        // The call icon depends only on whether a number is present. When the phone-hide setting
        // is on, the number passes through UiUtils.desensitizeString before display, and the
        // message icon is only made visible in the unmasked branch.
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getPhoneNum())) {
            iv_main_call.setVisibility(View.VISIBLE);
            if (FQUtils.commonSet.getPhoneHide()) {
                tv_main_phone_num.setText("常用电话：" + UiUtils.desensitizeString(contactsDetailsBeanResponse.getPhoneNum()));
            } else {
                tv_main_phone_num.setText("常用电话：" + contactsDetailsBeanResponse.getPhoneNum());
                iv_main_send_message.setVisibility(View.VISIBLE);
            }
        } else {
            tv_main_phone_num.setText("常用电话：-");
            iv_main_call.setVisibility(View.GONE);
            iv_main_send_message.setVisibility(View.GONE);
        }
        // Follows the same rules as the main number, using the secondary number and its own pair
        // of icons.
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getSecondaryPhoneNum())) {
            iv_secondary_call.setVisibility(View.VISIBLE);
            if (FQUtils.commonSet.getPhoneHide()) {
                tv_secondary_phone_num.setText("备用电话：" + UiUtils.desensitizeString(contactsDetailsBeanResponse.getSecondaryPhoneNum()));
            } else {
                tv_secondary_phone_num.setText("备用电话：" + contactsDetailsBeanResponse.getSecondaryPhoneNum());
                iv_secondary_send_message.setVisibility(View.VISIBLE);
            }
        } else {
            tv_secondary_phone_num.setText("备用电话：-");
            iv_secondary_call.setVisibility(View.GONE);
            iv_secondary_send_message.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getSex())) {
            tv_sex.setText("性别：" + contactsDetailsBeanResponse.getSex());
        } else {
            tv_sex.setText("性别：-");
        }
        // A birthday of 0 means unset and shows "-". Any other value is read as epoch milliseconds
        // and shown as yyyy-MM-dd.
        if (contactsDetailsBeanResponse.getBirthday() != 0L) {
            tv_birthday.setText("生日：" + TimeUtils.getDateFormat(new Date(contactsDetailsBeanResponse.getBirthday()), "yyyy-MM-dd"));
        } else {
            tv_birthday.setText("生日：-");
        }
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getQq())) {
            tv_qq.setText("QQ：" + contactsDetailsBeanResponse.getQq());
        } else {
            tv_qq.setText("QQ：-");
        }
        if (!TextUtils.isEmpty(contactsDetailsBeanResponse.getEmail())) {
            tv_email.setText("邮箱：" + contactsDetailsBeanResponse.getEmail());
        } else {
            tv_email.setText("邮箱：-");
        }
    }
}
