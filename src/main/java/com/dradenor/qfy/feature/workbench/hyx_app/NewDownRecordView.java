/*
 * Builds the form for a new follow-up record. The constructor inflates the layout, stamps the
 * current user and time, caps the note at 2000 characters, sets up images with a limit of 4, and
 * configures the related-customer row from its arguments. The hosting screen reads and writes the
 * public row layouts and value fields, wires one shared click handler through setClickListener,
 * and fills the tag area with initTag. Tag toggling and the next-contact-time picker update state
 * inside this view, and handlerphoto refreshes the image grid when a pick returns.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ActionTag;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewDownRecordView extends HyxBaseView {

    /**
     * Root of the inflated layout: every findViewById below searches inside it, and
     * getNewDownRecordView hands it to the host.
     */
    private ViewGroup newDownRecordView;

    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_save;

    private TextView tv_name_and_time;
    /**
     * Creation time in epoch milliseconds, taken from the same Date that is formatted into the
     * header, so the shown minute and the stored value describe one instant.
     */
    public long time;
    public EditText et_content;

    public LinearLayout ll_related_customer;
    public LinearLayout ll_sale_state;
    public LinearLayout ll_customer_contacts;
    public LinearLayout ll_next_contact_time;
    public LinearLayout ll_customer_type;
    public LinearLayout ll_product;
    public LinearLayout ll_effectiveness;
    public LinearLayout ll_current_contacts_info;
    public LinearLayout ll_next_contacts_info;

    private WrapView tagView;

    private boolean enableCustomer;

    /**
     * Customer the record belongs to; it comes from the constructor and is public so the host can
     * replace it when another customer is picked.
     */
    public String customerId;
    public boolean getCustomer;

    public String currentType;
    public String saleState;
    public String contactsId;
    /**
     * Epoch milliseconds of the chosen next contact; stays 0 until a time is confirmed in
     * chooseTime.
     */
    public long nextContactsTime;
    public String customerType;
    public String productIds;
    /**
     * Starts at 1, so a record saved without touching the effectiveness row carries 1.
     */
    public int effectiveness = 1;
    public String currentContactsInfo;
    public String nextContactsInfo;
    public String imgUrls;

    /**
     * Tags drawn by showTag; each tag's own selected flag is the only selection state, so the host
     * reads choices from this list.
     */
    public List<ActionTag> actionTagList;

    /**
     * getCustomer only swaps the title text, while enableCustomer false locks the customer row to
     * show customerName instead of letting the user pick.
     */
    public NewDownRecordView(Context context, boolean enableCustomer, String customerId, String customerName, boolean getCustomer) {
        newDownRecordView = (ViewGroup) initializeView(context, R.layout.app_hyx_new_down_record);
        this.context = context;
        this.enableCustomer = enableCustomer;
        this.customerId = customerId;
        this.getCustomer = getCustomer;

        tv_cancel = newDownRecordView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });

        tv_title = newDownRecordView.findViewById(R.id.tv_title);
        if (getCustomer) {
            tv_title.setText(context.getString(R.string.get_customer));
        }

        tv_save = newDownRecordView.findViewById(R.id.tv_save);

        tv_name_and_time = newDownRecordView.findViewById(R.id.tv_name_and_time);
        Date date = new Date();
        time = date.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + sdf.format(date));

        et_content = newDownRecordView.findViewById(R.id.et_content);
        String hintText = "请输入联系小记，字数不超过2000字";
        UiUtils.setEditTextHintTextSize(hintText, 16, et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit passes the insertion start and inserted count to the helper along with
                // the 2000 limit and the message to show, so the cap is checked as text arrives.
                FQUtils.handler_limit_word(context, et_content, charSequence, 2000, i, i2, "最多不能超过2000字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The image fields and imageLimit are inherited and are assigned before imagePartInit
        // runs, so it works on this layout's views with a limit of 4.
        tv_image = newDownRecordView.findViewById(R.id.tv_image);
        gv_image = newDownRecordView.findViewById(R.id.gv_image);
        imageLimit = 4;
        imagePartInit(context);

        ll_related_customer = newDownRecordView.findViewById(R.id.ll_related_customer);
        if (enableCustomer) {
            ll_related_customer.setVisibility(View.VISIBLE);
            ll_related_customer.setEnabled(true);
        } else {
            // The name goes into the row's second child, which has to be a TextView; an empty name
            // or the placeholder string leaves that text blank.
            if (!TextUtils.isEmpty(customerName) && !"未填写客户名称".equals(customerName)) {
                ((TextView) ll_related_customer.getChildAt(1)).setText(customerName);
            } else {
                ((TextView) ll_related_customer.getChildAt(1)).setText("");
            }
            // With the row locked, the trailing drawable is also removed from its value text so it
            // no longer looks selectable.
            ll_related_customer.setEnabled(false);
            ((TextView) ll_related_customer.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        ll_sale_state = newDownRecordView.findViewById(R.id.ll_sale_state);
        ll_customer_contacts = newDownRecordView.findViewById(R.id.ll_customer_contacts);
        // When the company's setting equals "1" the contacts row is hidden from the form.
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")) {
            ll_customer_contacts.setVisibility(View.GONE);
        }

        ll_next_contact_time = newDownRecordView.findViewById(R.id.ll_next_contact_time);
        ll_customer_type = newDownRecordView.findViewById(R.id.ll_customer_type);
        ll_product = newDownRecordView.findViewById(R.id.ll_product);
        ll_effectiveness = newDownRecordView.findViewById(R.id.ll_effectiveness);
        ll_current_contacts_info = newDownRecordView.findViewById(R.id.ll_current_contacts_info);
        ll_next_contacts_info = newDownRecordView.findViewById(R.id.ll_next_contacts_info);

        tagView = newDownRecordView.findViewById(R.id.tagView);
        actionTagList = new ArrayList<>();

        // Called last, so every view lookup and actionTagList are already assigned when it runs.
        init_click();

    }

    public View getNewDownRecordView() {
        return newDownRecordView;
    }

    /**
     * After the base class handles the result, code 12 also shows the grid with the current
     * selection, or hides it when the selection is empty.
     */
    @Override
    public void handlerphoto(int resultcode) {
        super.handlerphoto(resultcode);
        if (resultcode == 12) {
            if (selpicarr.size() != 0) {
                gv_image.setVisibility(View.VISIBLE);
                imageAdapter.updata(selpicarr);
            } else {
                gv_image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends rather than replaces, so calling it twice shows every tag twice; then redraws.
     */
    public void initTag(List<ActionTag> actionList) {
        actionTagList.addAll(actionList);
        showTag();
    }

    /**
     * Rebuilds the whole tag area from actionTagList on each call, so the drawn colors always
     * follow the tags' selected flags.
     */
    public void showTag() {
        tagView.removeAllViews();
        for (int i = 0; i < actionTagList.size(); i++) {
            ActionTag actionTag = actionTagList.get(i);
            // One params object is shared by the wrapper and its text; both wrap their content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(layoutParams);
            // Right and bottom padding of 10dp on each wrapper spaces the tags apart inside the
            // wrapping container.
            linearLayout.setPadding(0, 0, (int) UiUtils.dpToPx(context, 10), (int) UiUtils.dpToPx(context, 10));
            tagView.addView(linearLayout);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setPadding((int) UiUtils.dpToPx(context, 6), (int) UiUtils.dpToPx(context, 3), (int) UiUtils.dpToPx(context, 6), (int) UiUtils.dpToPx(context, 3));
            textView.setText(actionTag.getLbname());
            if (!actionTag.isSelected()) {
                textView.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                textView.setBackgroundResource(R.drawable.shape_light_gray_6_stroke_normal);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                textView.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            linearLayout.addView(textView);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this tag's flag and redraws everything, e.g. a gray unselected tag
                    // comes back blue with the blue outline.
                    actionTag.setSelected(!actionTag.isSelected());
                    showTag();
                }
            });
        }
    }

    /**
     * One listener serves all nine rows and the save button, so it has to tell them apart by the
     * clicked view; call it after construction.
     */
    public void setClickListener(View.OnClickListener listener) {
        ll_related_customer.setOnClickListener(listener);
        ll_sale_state.setOnClickListener(listener);
        ll_customer_contacts.setOnClickListener(listener);
        ll_next_contact_time.setOnClickListener(listener);
        ll_customer_type.setOnClickListener(listener);
        ll_product.setOnClickListener(listener);
        ll_effectiveness.setOnClickListener(listener);
        ll_current_contacts_info.setOnClickListener(listener);
        ll_next_contacts_info.setOnClickListener(listener);
        tv_save.setOnClickListener(listener);
    }

    /**
     * Opens a year-to-second picker; confirming writes the formatted time into the row's second
     * child and stores its milliseconds in nextContactsTime.
     */
    public void chooseTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(java.util.Date date, View v) {
                ((TextView) ll_next_contact_time.getChildAt(1)).setText(simpleDateFormat.format(date));
                nextContactsTime = date.getTime();
            }
        });
        // Six flags turn on every column from year to second, matching the six labels set below.
        builder.setType(new boolean[]{true, true, true, true, true, true});
        builder.setCancelColor(context.getResources().getColor(R.color.gray));
        builder.setSubmitColor(context.getResources().getColor(R.color.blue));
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at the time already shown in the row; if that text does not parse,
        // e.g. it is still empty before any pick, the exception is printed and the picker opens at
        // the current time.
        try {
            calendar.setTime(simpleDateFormat.parse(((TextView) ll_next_contact_time.getChildAt(1)).getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        builder.setDate(calendar);
        builder.build().show();
    }

}
