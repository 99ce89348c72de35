/*
 * Shows the form for committing a check-in and submits it. `init` binds the views, sets up the
 * image part (up to 4), the voice part (1) and the receiver part inherited from `FormCommitView`,
 * then fills the address, time and customer from `CheckInHomeView.checkIn`. A commit click copies
 * the form into that same `CheckIn` and hands it to `CheckInListPresenter`. When the
 * "checkInCommit" response arrives, a check-in tied to a customer with no stored location first
 * offers to save the current location. Every path that finishes the page first reports `RESULT_OK`
 * to the requesting view if there is one, otherwise to the activity.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckIn;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckInCommitView extends FormCommitView {
    private EditText et_content;
    private TextView tv_time, tv_address, tv_visit_object;
    private CheckIn checkIn;

    @Override
    public void init(final Context context, View contentView, Obj_page_view obj_page_view) {
        super.init(context, contentView, obj_page_view);
        // `FQUtils.selContactsList` is static and shared with other screens, so it is emptied here
        // before this form's receiver part is set up.
        FQUtils.selContactsList.clear();
        tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        tv_visit_object = (TextView) contentView.findViewById(R.id.tv_visit_object);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        tv_image = (TextView) contentView.findViewById(R.id.tv_image);
        tv_voice = (TextView) contentView.findViewById(R.id.tv_voice);
        tv_contacts = (TextView) contentView.findViewById(R.id.tv_receiver);
        gv_contacts = (GridView) contentView.findViewById(R.id.gv_receiver);
        gv_image = (GridView) contentView.findViewById(R.id.gv_image);
        // Both limits are assigned before the `imagePartInit` and `voicePartInit` calls below.
        imageLimit = 4;
        rl_voice = (RelativeLayout) contentView.findViewById(R.id.rl_voice);
        ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);
        iv_voice_delete = (ImageView) contentView.findViewById(R.id.iv_voice_delete);
        voiceLimit = 1;

        UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 16, et_content);
        imagePartInit(context);
        voicePartInit(context);
        contactsInit(context, true, 12);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit and passes the start and count of the changed span, so
                // `FQUtils.handler_limit_word` can hold the content to 200 characters and show the
                // given message when the limit is exceeded.
                FQUtils.handler_limit_word(context, et_content, charSequence, 200, start, count, "签到内容不能超过200个字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        init_click();

        // Reads the check-in from a static field on `CheckInHomeView`, which must be non-null
        // here; otherwise `init(CheckIn)` fails on its first getter.
        init(CheckInHomeView.checkIn);
    }

    /**
     * Keeps the passed object as the single `CheckIn` that `getCheckIn` later fills and returns.
     * `getTime()` goes into `new Date`, so it is read as milliseconds since the epoch and shown as
     * hours, minutes and seconds in the device time zone, for example 14:05:09.
     */
    public void init(CheckIn checkIn) {
        this.checkIn = checkIn;
        tv_address.setText(checkIn.getAddress());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(checkIn.getTime());
        tv_time.setText(formatter.format(date));
        tv_visit_object.setText(checkIn.getCustomer());
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_cancel) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_commit) {
            // `getCheckIn()` writes the current text and receivers into the check-in before the
            // presenter prepares the commit.
            CheckInListPresenter.checkInCommitPrepare(context, this, getCheckIn());
        } else if (id == R.id.tv_receiver) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 62, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
        }
    }

    @Override
    public void HandlerNet(String tag, com.raltenex.sdk.json.JSONObject responseData) {
        super.HandlerNet(tag, responseData);
        if (tag.equals("checkInCommit")) {
            Utils_alert.showToast(context, "提交成功");
            // Returns the same object that was submitted, re-filled from the current form fields.
            final CheckIn checkIn = getCheckIn();
            // A check-in without a customer id skips the location prompt and finishes directly.
            if (!TextUtils.isEmpty(checkIn.getHyxCustId())) {
                if (checkIn.isHyxLocationAddress() && !TextUtils.isEmpty(checkIn.getHyxCustomerAddress())) { // 客户已有定位地址
                    // A requesting view gets `onActivityResult` called directly with its own
                    // request code. Without one, the hosting activity's result is set instead, and
                    // that must happen before the activity finishes.
                    if (obj_page_view.getRequestView() != null) {
                        obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
                    } else {
                        ((Activity) context).setResult(Activity.RESULT_OK);
                    }
                    ActivityManager.finishCurrentActivity();
                } else {
                    // The listener receives the label of the pressed button. Only the second label
                    // starts a location save; any other tag finishes the page as a success.
                    Utils_alert.shownoticeview(context, "", "当前客户没有定位地址，是否保存当前定位？", "取消", "保存", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String tag) {
                            if (tag.equals("保存")) {
                                double lng = checkIn.getLng(), lat = checkIn.getLat();
                                String address = checkIn.getAddress();
                                // Sends the check-in's own coordinates and address with the
                                // selected company id. The page stays open until the
                                // "saveCustomerLocation" response below finishes it.
                                CheckInListPresenter.saveCustomerLocation(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                                        checkIn.getHyxCustId(), lng, lat, address);
                            } else {
                                if (obj_page_view.getRequestView() != null) {
                                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
                                } else {
                                    ((Activity) context).setResult(Activity.RESULT_OK);
                                }
                                ActivityManager.finishCurrentActivity();
                            }
                        }
                    });
                }
            } else {
                if (obj_page_view.getRequestView() != null) {
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
                } else {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                }
                ActivityManager.finishCurrentActivity();
            }
        } else if (tag.equals("saveCustomerLocation")) {
            Utils_alert.showToast(context, "保存成功");
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            } else {
                ((Activity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Mutates and returns the stored object rather than a new one. A device value of 0 is the one
     * `CheckInDetailsView` labels as an Android device.
     */
    public CheckIn getCheckIn() {
        checkIn.setContent(et_content.getText().toString());
        checkIn.setSendUserIds(getReceiverUserIds());
        checkIn.setDevice(0);
        return checkIn;
    }
}
