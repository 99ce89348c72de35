/*
 * Runs the form for creating or editing a calendar schedule, with title, description, address,
 * attachments, participants, an all-day switch, start and end time, a reminder and a repeat mode.
 * init reads an edit flag and an existing schedule from the page arguments. It clears and refills
 * the shared selected-contacts list, with the current user first, then fills the form from that
 * schedule. Click handlers open time and option pickers that keep the Date fields, the formatted
 * time strings, remindType, repeatType and the visible labels in step. Saving goes through
 * getSchedule to SchedulePresenter.newSchedulePrepare, and a "saveScheduleInfo" network reply
 * opens the details page of the saved schedule.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.Schedule;
import com.dradenor.qfy.bean.ScheduleBeanResponse;
import com.dradenor.qfy.bean.SimpleUser;
import com.dradenor.qfy.feature.common.AddressListView;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新建日程
 */
public class NewScheduleView extends FormCommitView {

    /**
     * Request code accepted by onActivityResult for an address result; the address icon itself
     * launches the address list with request code 59, which is handled by the same case.
     */
    private static final int REQUEST_TO_ADDRESS_LIST = 54;

    private RelativeLayout rl_begin_time;// 开始时间
    private RelativeLayout rl_end_time;// 结束时间
    private RelativeLayout rl_reminder_time;// 提醒时间
    private RelativeLayout rl_repetitive_mode;// 重复模式

    /**
     * Set only from an address-list result in onActivityResult, together with the coordinates
     * below; getSchedule sends the address field's text instead of this value.
     */
    public String selectedAddress;// 选中地址
    /**
     * Both stay 0.0 until an address result arrives, and getSchedule sends them as they are, so a
     * typed address with no picked place goes out with 0.0 coordinates.
     */
    public double selectedLng, selectedLat;// 选中坐标

    private TextView tv_all_day;
    /**
     * 0 means a timed schedule and 1 means all-day; reminder labels, the end-time row, the picker
     * columns and the submitted times all depend on it.
     */
    public int switchAllDay;

    /**
     * Code of the chosen reminder, read through the label set of the current all-day mode: timed
     * mode uses 0 to 6, all-day mode uses 0 to 4, and 0 is no reminder in both.
     */
    private int remindType;
    /**
     * Repeat code from 0 to 5 in the order of the repeat picker list, 0 being no repeat; it is
     * forced back to 0 when the span goes over 24 hours.
     */
    private int repeatType;

    private TextView tv_title, tv_cancel, tv_save;
    private EditText et_theme, et_description;
    public EditText et_address;
    private ImageView iv_address;// 选择地址

    /**
     * Each Date is paired with the string field below and both are always assigned together: the
     * Date is used for span checks and display, the string in "yyyy-MM-dd HH:mm:ss" form is what a
     * timed schedule submits.
     */
    private Date beginDate, endDate;
    private String beginTime, endTime;

    /**
     * False while endDate lies more than 24 hours after beginDate; the repeat row then shows a
     * notice instead of the picker.
     */
    public boolean repeatTypeEnable = true;

    /**
     * Taken from page argument 0 and gates every prefill step and the reuse of existing
     * participant ids in getSchedule.
     */
    private boolean isEdit = false;

    /**
     * Existing schedule from page argument 1; it stays null when only the edit flag is passed.
     */
    private ScheduleBeanResponse scheduleBeanResponse = null;

    public NewScheduleView() {
        // Index 3 in the timed reminder list, matching the label set in init.
        this.remindType = 3;// 默认15分钟前提醒
    }

    @Override
    public void init(Context context, View layoutView, Obj_page_view obj_page_view) {
        super.init(context, layoutView, obj_page_view);
        // The selected-contacts list lives in FQUtils as shared state, so it is emptied first to
        // drop selections left by an earlier form.
        FQUtils.selContactsList.clear();
        // Argument 0 must be a Boolean and argument 1 a ScheduleBeanResponse, otherwise the casts
        // throw; with no arguments the form opens in create mode.
        if (obj_page_view.getArgs().length > 0) {
            isEdit = (boolean) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            scheduleBeanResponse = (ScheduleBeanResponse) obj_page_view.getArgs()[1];
        }
        tv_title = layoutView.findViewById(R.id.tv_title);
        if (isEdit) {
            tv_title.setText(context.getString(R.string.edit_schedule));
        }
        tv_cancel = layoutView.findViewById(R.id.tv_cancel);
        tv_save = layoutView.findViewById(R.id.tv_save);
        et_theme = layoutView.findViewById(R.id.et_theme);
        et_description = layoutView.findViewById(R.id.et_description);

        tv_accessory = layoutView.findViewById(R.id.tv_accessory);
        et_address = layoutView.findViewById(R.id.et_address);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_schedule_address), 16, et_address);
        iv_address = layoutView.findViewById(R.id.iv_address);
        tv_all_day = layoutView.findViewById(R.id.tv_all_day);
        rl_begin_time = layoutView.findViewById(R.id.rl_begin_time);
        rl_end_time = layoutView.findViewById(R.id.rl_end_time);
        // The receiver row and grid use the view ids of the contacts module, so the inherited
        // contact fields are bound to them here.
        tv_contacts = layoutView.findViewById(R.id.tv_receiver);// 与联系人模块共用
        rl_reminder_time = layoutView.findViewById(R.id.rl_reminder_time);
        rl_repetitive_mode = layoutView.findViewById(R.id.rl_repetitive_mode);

        gv_contacts = layoutView.findViewById(R.id.gv_receiver);// 与联系人模块共用
        rv_accessory = layoutView.findViewById(R.id.rv_accessory);

        // Allows at most four attachments through the inherited attachment logic.
        accessoryLimit = 4;
        init_click();

        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_schedule_title), 16, et_theme);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input_schedule_description), 16, et_description);

        // 默认从下一个整点开始，持续一小时
        Calendar calendar = Calendar.getInstance();
        // Moves the clock to the next full hour: at 14:23:40 it adds 20 + 36 * 60 = 2180 seconds,
        // giving 15:00:00; at exactly 14:00:00 it adds 60 + 59 * 60 = 3600 seconds, also giving
        // 15:00:00.
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        calendar.add(Calendar.SECOND, 60 - sec + (59 - min) * 60);
        beginDate = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        beginTime = simpleDateFormat.format(beginDate);

        // The default end is one hour after the rounded start, so the default span is 3600 seconds
        // and repeat stays enabled.
        calendar.add(Calendar.SECOND, 3600);
        endDate = calendar.getTime();
        endTime = simpleDateFormat.format(endDate);
        ((TextView) rl_begin_time.getChildAt(2)).setText(formatTimeString(beginDate));
        ((TextView) rl_end_time.getChildAt(2)).setText(formatTimeString(endDate));
        ((TextView) rl_reminder_time.getChildAt(2)).setText("15分钟前");
        ((TextView) rl_repetitive_mode.getChildAt(2)).setText("不重复");

        accessoryPartInit(context);

        contactsInit(context, true, 12);

        // The callback's second argument is the start of the change and the fourth is the count of
        // inserted characters; both are passed with a limit of 40 for the title.
        et_theme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                FQUtils.handler_limit_word(context, et_theme, charSequence, 40, i, i2, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same handling as the title field, with a limit of 100 for the description.
                FQUtils.handler_limit_word(context, et_description, charSequence, 100, i, i2, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 自己为默认第一个成员
        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
            // Finds the current user in the company contact list by comparing the account id with
            // each userId; the loop stops at the first match.
            ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
            if (FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId().equals(contactsBeanResponse.getUserId())) {
                contactsBeanResponse.setSelected(true);
                // The current user is marked selected and cannot be deselected; in edit mode with
                // a schedule the user is also put first in selContactsList, before the
                // participants read below.
                contactsBeanResponse.setDisEnabled(true);// 自己不可取消选择
                if (isEdit) {
                    if (scheduleBeanResponse != null) {
                        // 编辑状态影响收件人显示
                        FQUtils.selContactsList.add(contactsBeanResponse);
                    }
                }
                break;
            }
        }

        // Prefill runs only in edit mode; in create mode the defaults set above stay.
        if (isEdit) {
            if (scheduleBeanResponse != null) {
                if (!TextUtils.isEmpty(scheduleBeanResponse.getTitle())) {
                    et_theme.setText(scheduleBeanResponse.getTitle());
                }
                if (!TextUtils.isEmpty(scheduleBeanResponse.getContent())) {
                    et_description.setText(scheduleBeanResponse.getContent());
                }
                // Copies each server attachment into an AccessoryFile, mapping the extension to
                // the type, and raises accessoryNum by one per file before refreshing the list
                // once.
                if (null != scheduleBeanResponse.getAccessoryList() && scheduleBeanResponse.getAccessoryList().size() != 0) {
                    for (int i = 0; i < scheduleBeanResponse.getAccessoryList().size(); i++) {
                        AccessoryFile accessoryFile = new AccessoryFile();
                        accessoryFile.setId(scheduleBeanResponse.getAccessoryList().get(i).getId());
                        accessoryFile.setType(scheduleBeanResponse.getAccessoryList().get(i).getExtension());
                        accessoryFile.setName(scheduleBeanResponse.getAccessoryList().get(i).getName());
                        accessoryFile.setSize(scheduleBeanResponse.getAccessoryList().get(i).getSize());
                        accessoryFile.setUrl(scheduleBeanResponse.getAccessoryList().get(i).getUrl());
                        getAccessoryList().add(accessoryFile);
                        accessoryNum++;
                    }
                    updateAccessoryList();
                }
                if (!TextUtils.isEmpty(scheduleBeanResponse.getAddress())) {
                    et_address.setText(scheduleBeanResponse.getAddress());
                }
                // Codes are read before the all-day branch because the same reminder code maps to
                // different labels in each mode.
                remindType = scheduleBeanResponse.getRemindType();
                repeatType = scheduleBeanResponse.getRepeatType();
                // Timed mode: the reminder label is the entry at the same index in the timed list
                // built in HandlerClick, so code 3 shows the 15-minute label; a code outside 0 to
                // 6 leaves the default label in place.
                if (scheduleBeanResponse.getSwitchAllDay() == 0) {
                    tv_all_day.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);// 否（关）
                    switchAllDay = 0;
                    switch (remindType) {
                        case 0:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("无提醒");
                            break;
                        case 1:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("开始时");
                            break;
                        case 2:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("5分钟前");
                            break;
                        case 3:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("15分钟前");
                            break;
                        case 4:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("30分钟前");
                            break;
                        case 5:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("1小时前");
                            break;
                        case 6:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("1天前");
                            break;
                    }
                    rl_end_time.setVisibility(View.VISIBLE);
                    ((TextView) rl_begin_time.getChildAt(0)).setText("开始时间");
                } else {
                    tv_all_day.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                    switchAllDay = 1;
                    // All-day mode uses the five-entry list, so codes 0 to 4 are valid; the end
                    // row is hidden and the start row is relabelled, as in switchAllDay.
                    switch (remindType) {
                        case 0:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("无提醒");
                            break;
                        case 1:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("当天(9:00)");
                            break;
                        case 2:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("一天前（9:00）");
                            break;
                        case 3:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("两天前（9：00）");
                            break;
                        case 4:
                            ((TextView) rl_reminder_time.getChildAt(2)).setText("一周前（9:00）");
                            break;
                    }
                    rl_end_time.setVisibility(View.GONE);
                    ((TextView) rl_begin_time.getChildAt(0)).setText("时间");
                }
            }
            // Repeat labels here carry a suffix that the picker list entries do not have; any code
            // outside 0 to 5 keeps the default no-repeat label.
            switch (repeatType) {
                case 0:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("不重复");
                    break;
                case 1:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("每天重复");
                    break;
                case 2:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("每周重复");
                    break;
                case 3:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("每月重复");
                    break;
                case 4:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("每年重复");
                    break;
                case 5:
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("每个工作日(周一至周五)重复");
                    break;
            }
            // Both server times must be in "yyyy-MM-dd HH:mm:ss" form; when parsing fails the
            // exception is printed and the rounded default times stay.
            try {
                beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(scheduleBeanResponse.getBeginTime());
                beginTime = scheduleBeanResponse.getBeginTime();
                endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(scheduleBeanResponse.getEndTime());
                endTime = scheduleBeanResponse.getEndTime();
                ((TextView) rl_begin_time.getChildAt(2)).setText(formatTimeString(beginDate));
                ((TextView) rl_end_time.getChildAt(2)).setText(formatTimeString(endDate));
                // 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int; a span of exactly 24
                // hours still allows repeating.
                if (endDate.getTime() - beginDate.getTime() > 24 * 60 * 60 * 1000) {
                    repeatTypeEnable = false;
                } else {
                    repeatTypeEnable = true;
                }
            } catch (ParseException e) {
                // beginDate may already hold the parsed value when only the end time fails, so
                // beginTime and beginDate can differ after this point.
                e.printStackTrace();
            }

            // Each participant who has not yet confirmed is matched by userId against the company
            // contacts, marked selected and appended; ids that are not in the contact list are
            // skipped.
            for (int i = 0; i < scheduleBeanResponse.getNeverConfirmUsers().size(); i++) {
                String userId = scheduleBeanResponse.getNeverConfirmUsers().get(i).getUserId();
                for (int i1 = 0; i1 < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i1++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i1);
                    if (userId.equals(contactsBeanResponse.getUserId())) {
                        contactsBeanResponse.setSelected(true);
                        FQUtils.selContactsList.add(contactsBeanResponse);
                        break;
                    }
                }
            }

            // Accepted participants are handled the same way, except the current user, who was
            // already put first above and would otherwise appear twice.
            for (int i = 0; i < scheduleBeanResponse.getAcceptUsers().size(); i++) {
                String userId = scheduleBeanResponse.getAcceptUsers().get(i).getUserId();
                for (int i1 = 0; i1 < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i1++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i1);
                    if (userId.equals(contactsBeanResponse.getUserId())) {
                        contactsBeanResponse.setSelected(true);
                        if (!userId.equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                            FQUtils.selContactsList.add(contactsBeanResponse);
                        }
                        break;
                    }
                }
            }

            // Participants who refused are also shown as selected, so saving keeps them unless
            // they are removed.
            for (int i = 0; i < scheduleBeanResponse.getRefuseUsers().size(); i++) {
                String userId = scheduleBeanResponse.getRefuseUsers().get(i).getUserId();
                for (int i1 = 0; i1 < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i1++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i1);
                    if (userId.equals(contactsBeanResponse.getUserId())) {
                        contactsBeanResponse.setSelected(true);
                        FQUtils.selContactsList.add(contactsBeanResponse);
                        break;
                    }
                }
            }
            // Redraws the participant grid once, after all three groups have been appended.
            updateContactsGridView(context, 12);
        }
    }

    /**
     * The extras "lng", "lat" and "address" are read only when resultCode is -1, the platform's
     * RESULT_OK; a cancelled pick leaves the address field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TO_ADDRESS_LIST:
            case 59:
                // Coordinates default to 0 when an extra is absent, and the address text replaces
                // whatever the user typed.
                if (resultCode == -1) {
                    selectedLng = data.getDoubleExtra("lng", 0);
                    selectedLat = data.getDoubleExtra("lat", 0);
                    selectedAddress = data.getStringExtra("address");
                    et_address.setText(selectedAddress);
                }
                break;
            // The receiver click removes the current user before opening the participant picker,
            // so this step puts that user back at index 0 to keep the user first in the grid.
            case 68:
            case 69:
                // 选择参与人返回后把自己放回第一位
                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                    if (FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId().equals(contactsBeanResponse.getUserId())) {
                        // Inserts at the head and shifts the other selections right; the loop
                        // stops at the first contact whose id equals the account id.
                        FQUtils.selContactsList.add(0, contactsBeanResponse);
                        break;
                    }
                }
                updateContactsGridView(context, 12);
                break;
        }
    }

    /**
     * Each click is first handed to the parent handler, then the view ids owned by this form are
     * dispatched.
     */
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_cancel) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_save) {
            // getSchedule is built at the moment of the click, so it reflects the field values and
            // the picker state as they are then.
            SchedulePresenter.newSchedulePrepare(context, this, getSchedule());
        } else if (id == R.id.iv_address) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 59, new Obj_page_view(new AddressListView(), R.layout.layout_address_list));
        } else if (id == R.id.tv_all_day) {
            switchAllDay();
        } else if (id == R.id.rl_begin_time) {
            showTimeDialog(1);
        } else if (id == R.id.rl_end_time) {
            showTimeDialog(2);
        } else if (id == R.id.tv_receiver) {
            // Removes only the first entry with the current user's id, then stops, because the
            // index would shift after a removal.
            if (FQUtils.selContactsList != null) {
                for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                    if (FQUtils.selContactsList.get(i).getUserId().equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                        FQUtils.selContactsList.remove(FQUtils.selContactsList.get(i));
                        break;
                    }
                }
            }
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 68, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
        } else if (id == R.id.rl_reminder_time) {
            List<String> reminderTimeList = new ArrayList<>();
            if (switchAllDay == 0) {
                reminderTimeList.add("无提醒");
                reminderTimeList.add("开始时");
                reminderTimeList.add("5分钟前");
                reminderTimeList.add("15分钟前");
                reminderTimeList.add("30分钟前");
                reminderTimeList.add("1小时前");
                reminderTimeList.add("1天前");
            } else {
                reminderTimeList.add("无提醒");
                reminderTimeList.add("当天(9:00)");
                reminderTimeList.add("一天前（9:00）");
                reminderTimeList.add("两天前（9：00）");
                reminderTimeList.add("一周前（9:00）");
            }
            // The list order gives the codes: the option at index n maps to remindType n in both
            // modes, through the label switch in showReminderTimeDialog.
            showReminderTimeDialog(reminderTimeList, 1);
        } else if (id == R.id.rl_repetitive_mode) {
            // When the span is over 24 hours no picker opens and only a notice is shown, so
            // repeatType stays 0.
            if (repeatTypeEnable) {
                List<String> repetitiveModeList = new ArrayList<>();
                repetitiveModeList.add("不重复");
                repetitiveModeList.add("每天");
                repetitiveModeList.add("每周");
                repetitiveModeList.add("每月");
                repetitiveModeList.add("每年");
                repetitiveModeList.add("每个工作日(周一至周五)");
                showReminderTimeDialog(repetitiveModeList, 2);
            } else {
                // Notice dialog with an empty title and a single acknowledge button and no click
                // listener.
                Utils_alert.shownoticeview(context, "", "仅支持时长在24小时内的日程重复", "", "知道了", null);
            }
        }
    }

    // 开关 全天
    public void switchAllDay() {
        // Turning all-day on resets the reminder to code 1 with its label and enables repeating,
        // since an all-day entry is submitted as a single day.
        if (switchAllDay == 0) {
            tv_all_day.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
            switchAllDay = 1;// 是（开）
            ((TextView) rl_reminder_time.getChildAt(2)).setText("当天(9:00)");
            remindType = 1;
            rl_end_time.setVisibility(View.GONE);
            ((TextView) rl_begin_time.getChildAt(0)).setText("时间");
            repeatTypeEnable = true;
        } else {
            tv_all_day.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
            switchAllDay = 0;
            ((TextView) rl_reminder_time.getChildAt(2)).setText("15分钟前");
            // Turning all-day off restores code 3, the 15-minute default, and shows the end row
            // again.
            remindType = 3;
            rl_end_time.setVisibility(View.VISIBLE);
            ((TextView) rl_begin_time.getChildAt(0)).setText("开始时间");
            // Only disables repeating; a span of 24 hours or less keeps the earlier flag, and
            // repeatType is not reset here.
            if (endDate.getTime() - beginDate.getTime() > 24 * 60 * 60 * 1000) {
                repeatTypeEnable = false;
            }
        }
        ((TextView) rl_begin_time.getChildAt(2)).setText(formatTimeString(beginDate));
        ((TextView) rl_end_time.getChildAt(2)).setText(formatTimeString(endDate));
    }


    // 1、开始时间；2、结束时间
    public void showTimeDialog(int chooseType) {
        // The callback receives the Date chosen in the picker; chooseType 1 updates the start and
        // 2 the end, each paired with its formatted string.
        TimePickerBuilder chooseTimeBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (chooseType == 1) {
                    ((TextView) rl_begin_time.getChildAt(2)).setText(formatTimeString(date));
                    beginDate = date;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    beginTime = simpleDateFormat.format(beginDate);
                } else if (chooseType == 2) {
                    ((TextView) rl_end_time.getChildAt(2)).setText(formatTimeString(date));
                    endDate = date;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    endTime = simpleDateFormat.format(endDate);
                }
                // Checked after every pick: a span over 24 hours forces the repeat mode back to 0
                // and its label, and a shorter span enables repeating again; an end before the
                // start also counts as a short span.
                if (endDate.getTime() - beginDate.getTime() > 24 * 60 * 60 * 1000) {
                    repeatTypeEnable = false;
                    repeatType = 0;
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText("不重复");
                } else {
                    repeatTypeEnable = true;
                }
            }
        });
        //年月日时分秒 的显示与否，全天时只选年月日
        boolean[] type;
        // Columns are year, month, day, hour, minute and second; timed mode shows everything but
        // seconds, all-day mode shows only the date, so the time part keeps its earlier value.
        if (switchAllDay == 0) {
            type = new boolean[]{true, true, true, true, true, false};
        } else {
            type = new boolean[]{true, true, true, false, false, false};
        }
        chooseTimeBuilder.setType(type);

        chooseTimeBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
        chooseTimeBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
        // 不显示年月日时分秒的单位文字
        chooseTimeBuilder.setLabel("", "", "", "",
                "", "");

        //根据控件设置日期
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the value currently held for the row being edited.
        if (chooseType == 1) {
            calendar.setTime(beginDate);
        } else if (chooseType == 2) {
            calendar.setTime(endDate);
        }
        chooseTimeBuilder.setDate(calendar);

        TimePickerView chooseTimeView = chooseTimeBuilder.build();
        chooseTimeView.show();
    }

    /**
     * The year is shown only when the date is not in the current year, for example "2025年03月05日"
     * against "03月05日" in the same year; a weekday name is appended only in timed mode.
     */
    public String formatTimeString(Date date) {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        DateFormat dateFormat;
        String leanTime, week;
        // nowYear is read before setTime replaces the calendar's date with the one being
        // formatted.
        if (calendar.get(Calendar.YEAR) != nowYear) {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        } else {
            dateFormat = new SimpleDateFormat("MM月dd日");
        }
        leanTime = dateFormat.format(date);
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // indexes 0 to 6 into weeks, Sunday first.
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekIndex < 0) {
            weekIndex = 0;
        }
        week = weeks[weekIndex];
        // Timed mode separates date and weekday with two spaces; all-day mode appends a single
        // space.
        if (switchAllDay == 0) {
            return leanTime + "  " + week;
        } else {
            return leanTime + " ";
        }
    }

    // 1、提醒时间；2、重复模式
    public void showReminderTimeDialog(List<String> options1Items, int chooseType) {

        // options1 is the index in options1Items; the chosen label is shown, and the code is then
        // found by matching that label's text, so any label change must be made in the list, in
        // the switch and in the prefill in init.
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                // chooseType 1 is the reminder and 2 the repeat mode; the reminder labels are
                // matched against the set of the current all-day mode.
                if (chooseType == 1) {
                    ((TextView) rl_reminder_time.getChildAt(2)).setText(tx);
                    if (switchAllDay == 0) {
                        switch (tx) {
                            case "无提醒":
                                remindType = 0;
                                break;
                            case "开始时":
                                remindType = 1;
                                break;
                            case "5分钟前":
                                remindType = 2;
                                break;
                            case "15分钟前":
                                remindType = 3;
                                break;
                            case "30分钟前":
                                remindType = 4;
                                break;
                            case "1小时前":
                                remindType = 5;
                                break;
                            case "1天前":
                                remindType = 6;
                                break;
                        }
                    } else {
                        switch (tx) {
                            case "无提醒":
                                remindType = 0;
                                break;
                            case "当天(9:00)":
                                remindType = 1;
                                break;
                            case "一天前（9:00）":
                                remindType = 2;
                                break;
                            case "两天前（9：00）":
                                remindType = 3;
                                break;
                            case "一周前（9:00）":
                                remindType = 4;
                                break;
                        }
                    }
                } else if (chooseType == 2) {
                    ((TextView) rl_repetitive_mode.getChildAt(2)).setText(tx);
                    // Codes follow the order of the repeat list built in HandlerClick, for example
                    // "每月" at index 3 gives repeatType 3.
                    switch (tx) {
                        case "不重复":
                            repeatType = 0;
                            break;
                        case "每天":
                            repeatType = 1;
                            break;
                        case "每周":
                            repeatType = 2;
                            break;
                        case "每月":
                            repeatType = 3;
                            break;
                        case "每年":
                            repeatType = 4;
                            break;
                        case "每个工作日(周一至周五)":
                            repeatType = 5;
                            break;
                    }
                }
            }
        });
        //初始化
        pvOptions.setCancelColor(context.getResources().getColor(R.color.gray));
        pvOptions.setSubmitColor(context.getResources().getColor(R.color.blue));
        OptionsPickerView pvOptionsView = pvOptions.build();

        //绑定
        String nowTimeString = "";
        // Preselection matches the label shown now against the options by exact text; when nothing
        // matches, the picker keeps its default position.
        if (chooseType == 1) {
            nowTimeString = ((TextView) rl_reminder_time.getChildAt(2)).getText().toString();
        } else if (chooseType == 2) {
            nowTimeString = ((TextView) rl_repetitive_mode.getChildAt(2)).getText().toString();
        }
        for (int i = 0; i < options1Items.size(); i++) {
            if (nowTimeString.equals(options1Items.get(i))) {
                pvOptions.setSelectOptions(i);
                break;
            }
        }
        // The options are handed to the picker after it is built and before it is shown.
        pvOptionsView.setPicker(options1Items);//添加数据源
        pvOptionsView.show();
    }

    /**
     * Collects the form into a Schedule for saving: text fields and coordinates as they stand,
     * times according to the all-day mode, one SimpleUser per receiver id, both codes, and in edit
     * mode the id of the existing schedule.
     */
    public Schedule getSchedule() {
        Schedule schedule = new Schedule();
        schedule.setTitle(et_theme.getText().toString());
        schedule.setContent(et_description.getText().toString());
        schedule.setAddress(et_address.getText().toString());
        schedule.setLng(selectedLng);
        schedule.setLat(selectedLat);
        schedule.setSwitchAllDay(switchAllDay);
        // Timed schedules send the stored strings; all-day schedules span the whole day of
        // beginDate, for example 2024-05-06 00:00:00 to 2024-05-06 23:59:59, so endDate is
        // ignored.
        if (switchAllDay == 0) {
            schedule.setBeginTime(beginTime);
            schedule.setEndTime(endTime);
        } else {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            schedule.setBeginTime(simpleDateFormat2.format(beginDate) + " 00:00:00");
            schedule.setEndTime(simpleDateFormat2.format(beginDate) + " 23:59:59");
        }
        // Receiver ids come from the inherited contact logic; each id becomes a SimpleUser, and in
        // edit mode it also gets the id of its existing participant record when one exists.
        List<String> receiverUserIds = getReceiverUserIds();
        List<SimpleUser> simpleUserList = new ArrayList<>();
        for (int i = 0; i < receiverUserIds.size(); i++) {
            boolean isSame = false;
            SimpleUser simpleUser = new SimpleUser();
            simpleUser.setUserId(receiverUserIds.get(i));
            // Searches the not-yet-confirmed, then the accepted, then the refused participants,
            // and the first match wins; new participants keep no record id.
            if (isEdit) {
                if (scheduleBeanResponse != null) {
                    for (int j = 0; j < scheduleBeanResponse.getNeverConfirmUsers().size(); j++) {
                        if (receiverUserIds.get(i).equals(scheduleBeanResponse.getNeverConfirmUsers().get(j).getUserId())) {
                            simpleUser.setId(scheduleBeanResponse.getNeverConfirmUsers().get(j).getId());
                            isSame = true;
                            break;
                        }
                    }
                    if (!isSame) {
                        for (int j = 0; j < scheduleBeanResponse.getAcceptUsers().size(); j++) {
                            if (receiverUserIds.get(i).equals(scheduleBeanResponse.getAcceptUsers().get(j).getUserId())) {
                                simpleUser.setId(scheduleBeanResponse.getAcceptUsers().get(j).getId());
                                isSame = true;
                                break;
                            }
                        }
                    }
                    if (!isSame) {
                        for (int j = 0; j < scheduleBeanResponse.getRefuseUsers().size(); j++) {
                            if (receiverUserIds.get(i).equals(scheduleBeanResponse.getRefuseUsers().get(j).getUserId())) {
                                simpleUser.setId(scheduleBeanResponse.getRefuseUsers().get(j).getId());
                                break;
                            }
                        }
                    }
                }
            }
            simpleUserList.add(simpleUser);
        }
        schedule.setUserIds(simpleUserList);
        // Both codes are sent as stored; their meaning follows switchAllDay, which is also sent.
        schedule.setRemindType(remindType);
        schedule.setRepeatType(repeatType);
        // A schedule id is set only when editing an existing schedule; otherwise none is set.
        if (isEdit) {
            if (scheduleBeanResponse != null) {
                schedule.setId(scheduleBeanResponse.getId());
            }
        }
        return schedule;
    }

    /**
     * Returns the start day in "yyyy-MM-dd" form, for example "2024-05-06 15:00:00" gives
     * "2024-05-06"; it is passed to the details page after saving.
     */
    public String getDate() {
        SimpleDateFormat simpleDateFormat;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(beginTime);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when beginTime cannot be parsed, so callers receive null then.
        return null;
    }

    /**
     * Network replies go to the parent handler first; only the "saveScheduleInfo" mark is handled
     * here.
     */
    @Override
    public void HandlerNet(String mark, JSONObject jsonObject) {
        super.HandlerNet(mark, jsonObject);
        if (mark.equals("saveScheduleInfo")) {
            Utils_alert.showToast(context, "保存成功");
            // Shows a toast and a confirm dialog; the page changes only when the confirm label is
            // clicked, and the cancel label leaves the form open.
            Utils_alert.shownoticeview(context, "", "保存成功", "确定", "取消",
                    new OnAlertClickListener() {
                        @Override
                        public void OnClick(String txt) {
                            // Closes this form, then opens the details page with the saved id read
                            // from the reply's "data" object and the start day from getDate.
                            if (txt.equals("确定")) {
                                ActivityManager.finishCurrentActivity();
                                ((BaseActivity) context).launchActivity(PublicActivity.class,
                                        new Obj_page_view(new ScheduleDetailsView(), R.layout.module_schedule_details,
                                                new Object[]{jsonObject.getJSONObject("data").getString("id"), getDate()}));
                            }
                        }
                    });
        }
    }

}
