/*
 * Builds the new-work-order form: it inflates the layout, sets up the title bar, finds the
 * selector rows and text fields, and cuts the title and content length as the user types. One
 * click listener, passed to setClickListener, gets taps from the title bar, the commit button and
 * every selector row, so the caller tells them apart by view. The caller writes the picked values
 * into the public customerId, receiverGroupId, receiverAcc, typeId and level fields.
 * getNewWorkOrder then merges those values with the current text of both fields and the selected
 * company account into a new WorkOrder.
 */
package com.dradenor.qfy.feature.workbench.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;

public class NewWorkOrderView extends FormCommitView {
    private ViewGroup newWorkOrderView;
    private Context context;
    private TextView tv_commit;
    public RelativeLayout rl_customer;
    public RelativeLayout rl_level;
    public RelativeLayout rl_receiver_group;
    public RelativeLayout rl_receiver_acc;
    public RelativeLayout rl_type;
    private EditText et_title;
    private EditText et_content;
    public String customerId;
    public String receiverGroupId;
    public String receiverAcc;
    public String typeId;
    /**
     * Starts at 0 and stays there until the caller stores a picked level, so an untouched form
     * submits level 0.
     */
    public int level;

    public NewWorkOrderView(Context context) {
        this.context = context;
        // The inflated root is cast to ViewGroup because every later lookup in this constructor
        // runs findViewById on it.
        newWorkOrderView = (ViewGroup) initializeView(context, R.layout.app_hfw_new_work_order);

        titleBar = newWorkOrderView.findViewById(R.id.titleBar);
        // The left slot shows a cancel text in a grey colour instead of a back image, so closing
        // the form goes through the same click listener as the other taps.
        titleBar
                .setViewVisible(false, false, false, true,false)
                .setTitleTvText(this.context.getString(R.string.new_work_order))
                .setLeftTvText(this.context.getString(R.string.cancel))
                .setLeftTvTextColor(this.context.getResources().getColor(R.color.light_gray_6));

        tv_commit = newWorkOrderView.findViewById(R.id.tv_commit);
        rl_customer = newWorkOrderView.findViewById(R.id.rl_customer);
        rl_level = newWorkOrderView.findViewById(R.id.rl_level);
        rl_receiver_group = newWorkOrderView.findViewById(R.id.rl_receiver_group);
        rl_receiver_acc = newWorkOrderView.findViewById(R.id.rl_receiver_acc);
        rl_type = newWorkOrderView.findViewById(R.id.rl_type);
        et_title = newWorkOrderView.findViewById(R.id.et_title);
        et_content = newWorkOrderView.findViewById(R.id.et_content);
        // tv_accessory, rv_accessory and accessoryLimit are inherited fields; they are all
        // assigned before accessoryPartInit is called with the context.
        tv_accessory = newWorkOrderView.findViewById(R.id.tv_accessory);
        rv_accessory = newWorkOrderView.findViewById(R.id.rv_accessory);

        accessoryLimit = 5;
        accessoryPartInit(this.context);

        // Both fields get the same required hint at text size 16.
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.required),16,et_title);
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.required),16,et_content);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit with the change's start and count, so the shared helper can
                // enforce the 40-character title cap and show the limit-reached message.
                FQUtils.handler_limit_word(context,et_title,s,40,start,count,"已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the title, but the content cap is 256 characters.
                FQUtils.handler_limit_word(context,et_content,s,256,start,count,"已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public View getNewWorkOrderView() {
        return newWorkOrderView;
    }

    /**
     * A single listener is shared by all seven views, so it must switch on the clicked view's id
     * to tell the commit button from each picker row.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
        tv_commit.setOnClickListener(clickListener);
        rl_customer.setOnClickListener(clickListener);
        rl_level.setOnClickListener(clickListener);
        rl_receiver_group.setOnClickListener(clickListener);
        rl_receiver_acc.setOnClickListener(clickListener);
        rl_type.setOnClickListener(clickListener);
    }

    /**
     * Builds a new WorkOrder on each call. Selector ids the user never picked stay null in it.
     */
    public WorkOrder getNewWorkOrder() {
        WorkOrder workOrder = new WorkOrder();
        // Reads the static selected company from FQUtils, so a company must already be selected
        // before this method is called.
        workOrder.setUserId(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
        workOrder.setCustomerId(customerId);
        workOrder.setTitle(et_title.getText().toString());
        workOrder.setLevel(level);
        workOrder.setContent(et_content.getText().toString());
        workOrder.setReceiverGroupId(receiverGroupId);
        workOrder.setReceiverAcc(receiverAcc);
        workOrder.setTypeId(typeId);
        return workOrder;
    }
}
