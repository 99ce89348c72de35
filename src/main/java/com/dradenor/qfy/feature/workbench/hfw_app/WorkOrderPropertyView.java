/*
 * Shows one work order's properties as label and value rows and lets the type, level and customer
 * rows open further screens. The constructor only inflates the layout, so init must run before
 * update, setLevel or setType, because it binds the rows and sets the init flag. update fills each
 * row's value text from a JSON object and keeps the customerId for the customer row. The type and
 * level rows launch HfwActivity for a result, and setType and setLevel copy the public
 * tempTypeName or tempLevelName into their rows.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;

public class WorkOrderPropertyView extends HfwBaseView {
    private RelativeLayout rl_number;
    private RelativeLayout rl_create_time;
    private RelativeLayout rl_author;
    private RelativeLayout rl_status;
    private RelativeLayout rl_type;
    private RelativeLayout rl_level;
    private RelativeLayout rl_receiver_group;
    private RelativeLayout rl_receiver_acc;
    private RelativeLayout rl_customer;

    /**
     * These are not set anywhere in this class; setType and setLevel only display what is already
     * stored here.
     */
    public String tempTypeName;
    public String tempLevelName;
    private String customerId;

    /**
     * Becomes true once init has bound the rows, so the owner can avoid binding them twice.
     */
    public boolean init;

    public WorkOrderPropertyView(Context context) {
        super();
        this.context = context;
        contentView = initializeView(context, R.layout.app_hfw_work_order_property);
    }

    public void init() {
        rl_number = contentView.findViewById(R.id.rl_number);
        rl_create_time = contentView.findViewById(R.id.rl_create_time);
        rl_author = contentView.findViewById(R.id.rl_author);
        rl_status = contentView.findViewById(R.id.rl_status);
        rl_type = contentView.findViewById(R.id.rl_type);
        rl_level = contentView.findViewById(R.id.rl_level);
        rl_receiver_group = contentView.findViewById(R.id.rl_receiver_group);
        rl_receiver_acc = contentView.findViewById(R.id.rl_receiver_acc);
        rl_customer = contentView.findViewById(R.id.rl_customer);
        init = true;

        // Assumes the context is a BaseActivity; any other context makes the cast throw
        // ClassCastException when a row is tapped.
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The type and level rows start HfwActivity for a result with their own request
                // codes, while the customer row only opens it.
                if (id == R.id.rl_type) {
                    ((BaseActivity) WorkOrderPropertyView.this.context).launchActivityForResult
                            (HfwActivity.class, 54,
                                    new Pair<String, Object>("kind", "workOrderType"));
                } else if (id == R.id.rl_level) {
                    ((BaseActivity) WorkOrderPropertyView.this.context).launchActivityForResult
                            (HfwActivity.class, 53,
                                    new Pair<String, Object>("kind", "listSelect"),
                                    new Pair<String, Object>("businessType", 1));
                } else if (id == R.id.rl_customer) {
                    ((BaseActivity) WorkOrderPropertyView.this.context).launchActivity(
                            HfwActivity.class,
                            new Pair<String, Object>("kind", "customerDetails"),
                            new Pair<String, Object>("customerId", customerId));
                }
            }
        });
    }

    /**
     * Each row is a RelativeLayout whose child 1 is the value TextView, and the rows are bound
     * only after init has run.
     */
    public void update(JSONObject object) {
        ((TextView) rl_number.getChildAt(1)).setText(object.getString("code"));
        ((TextView) rl_create_time.getChildAt(1)).setText(object.getString("inputTime"));
        ((TextView) rl_author.getChildAt(1)).setText(object.getString("inputAccName"));
        // Only statuses 0, 1 and 2 have text, so any other value leaves the row showing its
        // previous text.
        switch (object.getIntValue("status")) {
            case 0:
                ((TextView) rl_status.getChildAt(1)).setText("待受理");
                break;
            case 1:
                ((TextView) rl_status.getChildAt(1)).setText("受理中");
                break;
            case 2:
                ((TextView) rl_status.getChildAt(1)).setText("已完成");
                break;
            default:
                break;
        }
        ((TextView) rl_type.getChildAt(1)).setText(object.getString("typeName"));
        // Levels outside 0..2 likewise leave the row's text unchanged.
        switch (object.getIntValue("level")) {
            case 0:
                ((TextView) rl_level.getChildAt(1)).setText("低");
                break;
            case 1:
                ((TextView) rl_level.getChildAt(1)).setText("中");
                break;
            case 2:
                ((TextView) rl_level.getChildAt(1)).setText("高");
                break;
            default:
                break;
        }
        ((TextView) rl_receiver_group.getChildAt(1)).setText(object.getString("receiverGroupName"));
        ((TextView) rl_receiver_acc.getChildAt(1)).setText(object.getString("receiverAccName"));

        // Stored for the customer row's click; before the first update the click sends a null
        // customerId.
        customerId = object.getString("customerId");
        ((TextView) rl_customer.getChildAt(1)).setText(object.getString("customerName"));
    }

    /**
     * Only these three rows react to taps; the other rows are display-only.
     */
    private void setClickListener(View.OnClickListener clickListener) {
        rl_type.setOnClickListener(clickListener);
        rl_level.setOnClickListener(clickListener);
        rl_customer.setOnClickListener(clickListener);
    }

    /**
     * Shows tempLevelName as it stands, so the caller must set it first.
     */
    public void setLevel() {
        ((TextView) rl_level.getChildAt(1)).setText(tempLevelName);
    }

    /**
     * Shows tempTypeName as it stands, so the caller must set it first.
     */
    public void setType() {
        ((TextView) rl_type.getChildAt(1)).setText(tempTypeName);
    }
}
