/*
 * Builds the add-or-edit form for a log submission rule and keeps one LogRuleBeanRequest in step
 * with the visible rows. init fills in daily-report defaults and, when a rule id is passed, asks
 * LogFunctionPresenter for that rule's details; HandlerNet then hands the reply to setData, which
 * loads it into the request and the rows. Each row opens a ListSelectView under request code 87
 * with a businessType number, and onActivityResult routes the picked item back by that number to
 * the matching setter. The people row goes through SelectParticipantHomeView and the shared
 * FQUtils.selContactsList instead. Save sends the request through LogFunctionPresenter.addLogRule,
 * and the "addLogRule" reply closes the page.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanBase;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanDetailsResponse;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanRequest;
import com.dradenor.qfy.dradenor_library.util.NumberUtils;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row view keeps its value in child index 1, cast to TextView, so the row layouts must keep
 * that child order.
 */
public class AddLogRuleView extends FormCommitView {

    /**
     * Holds the rule id passed as the page's first argument; empty or null means a new rule is
     * being added.
     */
    private String mLogRuleId;

    private TitleBar titleBar;
    private EditText et_name;
    private RelativeLayout rl_commit_type;
    private RelativeLayout rl_commit_date;
    private RelativeLayout rl_begin_commit_time;
    private RelativeLayout rl_end_commit_time;
    private RelativeLayout rl_reminder_time;

    private TextView tv_commit_people;
    private TextView tv_skip;
    private TextView tv_commit_remind;

    /**
     * Holds the single request object that every setter writes into and that save sends, so it is
     * the form's source of truth rather than the row texts.
     */
    private LogRuleBeanRequest logRuleBeanRequest;

    @Override
    public void init(Context context, View p_view, Obj_page_view obj_page_view) {
        super.init(context, p_view, obj_page_view);
        // super.init has already run with these arguments; this check only stops the rest of
        // set-up and shows a toast.
        if (context == null || obj_page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // The first argument picks edit mode, and it also picks the title between add_rule and
        // edit_rule just below.
        if (obj_page_view.getArgs().length > 0) {
            mLogRuleId = (String) obj_page_view.getArgs()[0];
        }
        titleBar = p_view.findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, true)
                .setTitleTvText(context.getString(TextUtils.isEmpty(mLogRuleId) ? R.string.add_rule : R.string.edit_rule))

                .setLeftTvText(context.getString(R.string.cancel))
                .setLeftTvTextColor(context.getResources().getColor(R.color.light_gray_6)).setRightTvText(context.getString(R.string.save))
                .setRightTvTextColor(context.getResources().getColor(R.color.blue));

        et_name = p_view.findViewById(R.id.et_name);
        rl_commit_type = p_view.findViewById(R.id.rl_commit_type);
        rl_commit_date = p_view.findViewById(R.id.rl_commit_date);
        rl_begin_commit_time = p_view.findViewById(R.id.rl_begin_commit_time);
        rl_end_commit_time = p_view.findViewById(R.id.rl_end_commit_time);
        rl_reminder_time = p_view.findViewById(R.id.rl_reminder_time);

        // The shared selection list is cleared first, so people picked on another screen (the log
        // list's filter) don't carry into this rule.
        FQUtils.selContactsList.clear();
        tv_commit_people = p_view.findViewById(R.id.tv_commit_people);
        tv_skip = p_view.findViewById(R.id.tv_skip);
        tv_commit_remind = p_view.findViewById(R.id.tv_commit_remind);
        gv_contacts = p_view.findViewById(R.id.gv_commit_people);
        contactsInit(context, true, 12);

        // These defaults match the daily strings that setLogType writes for type 0, so a new rule
        // sends 当日18 and 次日07 even if the time rows are never touched.
        logRuleBeanRequest = new LogRuleBeanRequest();
        logRuleBeanRequest.setType(0);    //日报
        logRuleBeanRequest.setStartCommitTime("当日18");           //当日18时
        logRuleBeanRequest.setEndCommitTime("次日07");         //次日7时
        logRuleBeanRequest.setHolidayCommit(true);  //节假日跳过
        logRuleBeanRequest.setIsRemind(false);


        // The details reply arrives later through HandlerNet and overwrites these defaults in
        // setData.
        if (!TextUtils.isEmpty(mLogRuleId)){
            LogFunctionPresenter.getTheLogRuleDetails(context, mLogRuleId);
        }
    }

    @Override
    public void HandlerClick(int id){
        super.HandlerClick(id);

        if (id == R.id.tv_left) {     //取消
            ActivityManager.finishCurrentActivity();

        } else if (id == R.id.tv_right) {  //保存
            // isFastClick filters out repeated taps so one press cannot send addLogRule twice.
            if (!UiUtils.isFastClick()) {
                LogFunctionPresenter.addLogRule(context, getFinalLogRuleBeanRequest());
            }
        } else if (id == R.id.rl_commit_type) { //日志类型

            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,new Obj_page_view(new ListSelectView(),R.layout.module_list_select, new Object[]{1}));

        } else if (id == R.id.tv_commit_people) { //添加提交人员
            // The picker ticks the rule's current people again and adds them back to the shared list.
            String[] ids = getReceiverUserIds().toArray(new String[0]);
            FQUtils.selContactsList.clear();
            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 68,
                    new Obj_page_view(new SelectParticipantHomeView(),R.layout.module_select_participant_home, new Object[]{"", 0, false, 0, ids}));

        } else if (id == R.id.rl_commit_date) { //提交日期

            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,
                    new Obj_page_view(new ListSelectView(),R.layout.module_list_select, new Object[]{2, true, getLogRuleBeanRequest().getDayCommitDate()}));

        } else if (id == R.id.rl_begin_commit_time) { //提交时间

            // Start-time pickers use businessType 4, 6 or 8 for daily, weekly or monthly; a type
            // outside 0 to 2 leaves it at 0, which onActivityResult ignores.
            int type = getLogRuleBeanRequest().getType();
            int businessType = 0;
            switch (type){
                case 0: //日报
                    businessType = 4;
                    break;
                case 1: //周报
                    businessType = 6;
                    break;
                case 2: //月报
                    businessType = 8;
                    break;
            }
            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,new Obj_page_view(new ListSelectView(),R.layout.module_list_select
                    , new Object[]{businessType}));

        } else if (id == R.id.rl_end_commit_time) { //提交时间 结束

            int type = getLogRuleBeanRequest().getType();
            // End-time pickers use 5, 7 or 9, one above the matching start code, and also pass the
            // current start text so the list can work from it.
            int businessType = 0;
            switch (type){
                case 0: //日报
                    businessType = 5;
                    break;
                case 1: //周报
                    businessType = 7;
                    break;
                case 2: //月报
                    businessType = 9;
                    break;
            }

            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,
                    new Obj_page_view(new ListSelectView(),R.layout.module_list_select, new Object[]{businessType, false, getBeginCommitTime()}));

        } else if (id == R.id.tv_skip) { //节假日是否提交
            toggleSkip();

        } else if (id == R.id.tv_commit_remind) { //提交是否提醒
            toggleCommitRemind();

        } else if (id == R.id.rl_reminder_time) {
            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,
                    new Obj_page_view(new ListSelectView(),R.layout.module_list_select, new Object[]{3}));
        }
    }

    /**
     * Request code 87 covers every ListSelectView picker, so the businessType extra sent back, not
     * the request code, decides which field changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 68 || requestCode == 69) {

            // An empty shared list after the contact picker leaves the current grid as it is, so
            // clearing all people is not redrawn here.
            if (FQUtils.selContactsList.size() != 0) {
                updateContactsGridView(context, 12);
            }

        } else if (requestCode == 87 ){
            // -1 is Activity.RESULT_OK; a cancelled picker changes nothing.
            if (resultCode == -1) {
                String itemId = data.getStringExtra("itemId");
                String itemName = data.getStringExtra("itemName");
                int businessType = data.getIntExtra("businessType", 0);
                // The six time codes all go to setCommitTime, which splits them again by
                // businessType; the default 0 matches no case and is dropped.
                switch (businessType){
                    case 6:
                    case 8:
                    case 4:
                    case 7:
                    case 9:
                    case 5:
                        Utils.println(itemName);
                        setCommitTime(businessType, itemName);
                        break;
                    // itemId must be a plain integer here and for code 3, or parseInt throws
                    // NumberFormatException.
                    case 1:
                        setLogType(Integer.parseInt(itemId), itemName);
                        break;
                    case 2:
                        setCommitDate(itemId, itemName);
                        break;
                    case 3:
                        setReminderTime(Integer.parseInt(itemId), itemName);
                        break;
                }
            }
        }
    }

    @Override
    public void HandlerNet(String requestName, JSONObject jo) {
        super.HandlerNet(requestName, jo);
        if (requestName.equals("addLogRule")){   //添加规则
            Utils_alert.showToast(context, "保存成功");
            // The page that opened this one is told first, with result -1 and no data, and only
            // then is the current activity finished.
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), -1, null);
            } else {
                ((BaseActivity) context).setResult(-1);
            }
            ActivityManager.finishCurrentActivity();

        } else if (requestName.equals("theLogRuleDetails")){ //日志详情
            // The reply's "data" object is mapped straight onto LogRuleBeanDetailsResponse before
            // setData loads it.
            LogRuleBeanDetailsResponse logRuleBeanDetailsResponse = jo.getJSONObject("data").toJavaObject(LogRuleBeanDetailsResponse.class);
            setData(logRuleBeanDetailsResponse);

        }
    }

    public LogRuleBeanRequest getLogRuleBeanRequest() {
        return logRuleBeanRequest;
    }

    /**
     * Rebuilds the people list from getReceiverUserIds on every call, each entry with type 1 and
     * fixed name and head fields, then returns the same shared request instance rather than a
     * copy.
     */
    public LogRuleBeanRequest getFinalLogRuleBeanRequest() {
        logRuleBeanRequest.setName(et_name.getText().toString());
        List<String> receiverUserIds = getReceiverUserIds();
        List<LogRuleBeanBase.User> needCommitUsers = new ArrayList<>();
        for (int i = 0; i < receiverUserIds.size(); i++) {
            LogRuleBeanBase.User user = new LogRuleBeanBase.User();
            user.setUserId(receiverUserIds.get(i));
            user.setType(1);
            user.setHeadUrl("明远");
            user.setUserName("王明远");
            needCommitUsers.add(user);
        }
        logRuleBeanRequest.setNeedCommitUsers(needCommitUsers);
        return logRuleBeanRequest;
    }

    /**
     * Reads the start time as shown in the row, for example "当日 18:00", not the packed request
     * value.
     */
    public String getBeginCommitTime(){
        return ((TextView)rl_begin_commit_time.getChildAt(1)).getText().toString();
    }



    /**
     * Changing the type always resets both commit times to that type's defaults, so times picked
     * earlier are lost; the date row and holiday toggle only show for daily reports.
     */
    public void setLogType(int logType, String logTypeString){
        logRuleBeanRequest.setType(logType);
        //更新内容以及页面
        ((TextView)rl_commit_type.getChildAt(1)).setText(logTypeString);

        switch (logRuleBeanRequest.getType()){
            case 0: //日报
                rl_commit_date.setVisibility(View.VISIBLE);
                tv_skip.setVisibility(View.VISIBLE);
                //更新默认上报时间 修改内容
                ((TextView)rl_begin_commit_time.getChildAt(1)).setText("当日 18:00");
                ((TextView)rl_end_commit_time.getChildAt(1)).setText("次日 07:00");
                //记录默认上报时间
                logRuleBeanRequest.setStartCommitTime("当日18");
                logRuleBeanRequest.setEndCommitTime("次日07");
                break;
            case 1: //周报
                rl_commit_date.setVisibility(View.GONE);
                tv_skip.setVisibility(View.GONE);
                //更新默认上报时间 修改内容
                ((TextView)rl_begin_commit_time.getChildAt(1)).setText("周五 00:00");
                //修改默认结束时间的内容
                ((TextView)rl_end_commit_time.getChildAt(1)).setText("次周一 09:00");
                // Weekly values pack 本周 or 次周, a weekday digit and a two-digit hour, so 本周500 is
                // Friday at 00 and 次周109 is Monday at 09.
                logRuleBeanRequest.setStartCommitTime("本周500");
                logRuleBeanRequest.setEndCommitTime("次周109");

                break;
            case 2: //月报
                rl_commit_date.setVisibility(View.GONE);
                tv_skip.setVisibility(View.GONE);
                //更新默认上报时间 修改内容
                ((TextView)rl_begin_commit_time.getChildAt(1)).setText("本月15日 00:00");
                //修改默认结束时间的内容
                ((TextView)rl_end_commit_time.getChildAt(1)).setText("次月5日 24:00");
                // Monthly values pack 本月 or 次月, a two-digit day and a two-digit hour: 本月1500 is
                // the 15th at 00, 次月0524 the 5th at 24.
                logRuleBeanRequest.setStartCommitTime("本月1500");
                logRuleBeanRequest.setEndCommitTime("次月0524");
                break;
        }

    }

    /**
     * itemIds joins day numbers with "、", so "1、3、5" becomes {1, 3, 5}; each part must parse as an
     * integer.
     */
    public void setCommitDate(String itemIds, String valueString){
        //重新获取一遍提交日期
        if (!TextUtils.isEmpty(itemIds)) {
            String[] split = itemIds.split("、");
            Integer[] dayCommitDate = new Integer[split.length];
            for (int i = 0; i < split.length; i++) {
                dayCommitDate[i] = Integer.parseInt(split[i]);
            }
            logRuleBeanRequest.setDayCommitDate(dayCommitDate);
        } else {
            // An empty pick stores null rather than an empty array.
            logRuleBeanRequest.setDayCommitDate(null);
        }
        //更新内容
        ((TextView)rl_commit_date.getChildAt(1)).setText(valueString);
    }

    /**
     * The picked hour count goes into remindEndTime; setData later shows it as "提交截止前N小时".
     */
    public void setReminderTime(int hour, String hourString){

        logRuleBeanRequest.setRemindEndTime(hour);
        //更新内容
        ((TextView)rl_reminder_time.getChildAt(1)).setText(hourString);
    }

    /**
     * Turns a picked item name into both the row text and the packed request value, choosing the
     * format by businessType.
     */
    public void setCommitTime(int businessType, String dateString){


        StringBuilder contentText = new StringBuilder();
        StringBuilder contentRequest = new StringBuilder();


        // The first two characters are taken as the hour, so a name like "18:00" gives "18"; names
        // of two characters or fewer leave it empty.
        String substring = "";
        if (dateString != null && dateString.length() > 2) {
            substring = dateString.substring(0, 2);
        }

        switch (businessType) {
            case 4:
                //更新内容
                contentText.append("当日").append(" ").append(dateString);
                ((TextView) rl_begin_commit_time.getChildAt(1)).setText(contentText);
                //保存上报时间
                contentRequest.append("当日").append(substring);
                logRuleBeanRequest.setStartCommitTime(contentRequest.toString());

                break;
            // For example "18:00" gives the text "当日 18:00" and the value "当日18", while "次日 07:00"
            // loses its space and is cut to "次日07".
            case 5:
                if (!dateString.contains("次日")) {
                    contentText.append("当日").append(" ");
                    contentRequest.append("当日");
                    contentRequest.append(substring);
                } else {
                    // A 次日 name of four characters or fewer after the check leaves the end value
                    // empty.
                    if (dateString != null && dateString.length() > 4) {
                        contentRequest.append(dateString.replace(" ", "").substring(0, 4));
                    }
                }
                contentText.append(dateString);
                ((TextView) rl_end_commit_time.getChildAt(1)).setText(contentText);
                logRuleBeanRequest.setEndCommitTime(contentRequest.toString());
                break;
            // The weekday name goes through TimeUtils.weekStringToIndex, and the value gets 本周
            // before it and 00 after it.
            case 6:
                contentText
                        .append(dateString).append(" ").append("00:00");
                contentRequest
                        .append("本周").append(TimeUtils.weekStringToIndex(dateString)).append("00");
                ((TextView) rl_begin_commit_time.getChildAt(1)).setText(contentText);
                logRuleBeanRequest.setStartCommitTime(contentRequest.toString());
                break;
            case 7:
                contentText
                        .append(dateString)
                        .append(" ")
                        .append("09:00");
                // The first character is dropped before weekStringToIndex, so a name like "次周一" is
                // looked up as "周一".
                contentRequest.append("次周").append(TimeUtils.weekStringToIndex(dateString.substring(1))).append("09");
                ((TextView) rl_end_commit_time.getChildAt(1)).setText(contentText);
                logRuleBeanRequest.setEndCommitTime(contentRequest.toString());
                break;
            case 8:
                contentText
                        .append(dateString)
                        .append(" ")
                        .append("00:00");
                // Characters 2 and 3 are taken as the day, so a name like "本月15日" gives 本月1500;
                // the name needs at least four characters or substring throws.
                contentRequest.append("本月").append(dateString.substring(2, 4)).append("00");
                ((TextView) rl_begin_commit_time.getChildAt(1)).setText(contentText);
                logRuleBeanRequest.setStartCommitTime(contentRequest.toString());  //本月1500
                break;
            case 9:
                contentText
                        .append(dateString)
                        .append(" ")
                        .append("24:00");
                // Same slicing as the start case, with hour 24 added to give the 次月 value.
                contentRequest.append("次月").append(dateString.substring(2, 4)).append("24");
                ((TextView) rl_end_commit_time.getChildAt(1)).setText(contentText);
                logRuleBeanRequest.setEndCommitTime(contentRequest.toString());
                break;
        }
    }

    /**
     * Turning reminders off hides the row but keeps the stored hour count.
     */
    public void toggleCommitRemind(){
        //改变内容
        logRuleBeanRequest.setIsRemind(!logRuleBeanRequest.getIsRemind());
        tv_commit_remind.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,logRuleBeanRequest.getIsRemind() ? R.drawable.switch_on : R.drawable.switch_off
                ,0);
        rl_reminder_time.setVisibility(logRuleBeanRequest.getIsRemind() ? View.VISIBLE : View.GONE);
        // The first time reminders are switched on with no hour set, it defaults to 1 hour so a
        // zero is never sent with reminders on.
        if (logRuleBeanRequest.getIsRemind() && logRuleBeanRequest.getRemindEndTime() == 0) {
            logRuleBeanRequest.setRemindEndTime(1);
            ((TextView)rl_reminder_time.getChildAt(1)).setText("提交截止前1小时");
        }
    }

    public void toggleSkip(){
        logRuleBeanRequest.setHolidayCommit(!logRuleBeanRequest.getHolidayCommit());
        tv_skip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, logRuleBeanRequest.getHolidayCommit() ? R.drawable.switch_on : R.drawable.switch_off, 0);
    }

    //提交开始结束时间处理
    private void setForStartAndEndCommitTime(int type, int forStartOrEnd, String forContent, TextView textView){
        //处理提交时间的显示
        StringBuilder startCommitTimeSb = new StringBuilder();
        // Unpacks a stored start or end value into row text; a length that doesn't fit the type
        // leaves the builder empty, which clears the row.
        switch (type){
            case 0: //日报
                // Daily: "当日18" becomes "当日 18:00".
                if (forContent.length() == 4) {
                    startCommitTimeSb.append(forContent.substring(0, 2));
                    startCommitTimeSb.append(" ");
                    startCommitTimeSb.append(forContent.substring(2));
                    startCommitTimeSb.append(":00");
                }
                break;
            case 1: //周报

                if (forContent.length() == 5) {
                    try {
                        // Weekly: in "本周500" the digit at index 2 goes through
                        // NumberUtils.intToChineseNum; if parseInt fails, nothing has been
                        // appended yet and the row ends up blank.
                        String weekDay = NumberUtils.intToChineseNum(Integer.parseInt(forContent.substring(2, 3)));
                        // The start keeps only 周 at index 1, while the end keeps 次周, so "次周109"
                        // becomes 次周, the weekday, " 09:00".
                        if (forStartOrEnd == 1) { //开始时间
                            startCommitTimeSb.append(forContent.substring(1, 2));
                        } else if (forStartOrEnd == 2) { //结束时间
                            startCommitTimeSb.append(forContent.substring(0, 2));
                        }
                        startCommitTimeSb.append(weekDay);
                        startCommitTimeSb.append(" ");
                        startCommitTimeSb.append(forContent.substring(3, 5));
                        startCommitTimeSb.append(":00");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2: //月报

                // Monthly: "次月0524" becomes "次月05日 24:00".
                if (forContent.length() == 6) {
                    startCommitTimeSb.append(forContent.substring(0, 2));
                    startCommitTimeSb.append(forContent.substring(2, 4)).append("日").append(" ");
                    startCommitTimeSb.append(forContent.substring(4, 6)).append(":00");
                }
                break;
        }
        textView.setText(startCommitTimeSb);
    }

    //设置详情的
    public void setData(LogRuleBeanDetailsResponse logRuleBeanDetailsResponse) {
        //日志类别
        logRuleBeanRequest.setId(logRuleBeanDetailsResponse.getId());
        // Loads a fetched rule; setLogType runs before the times are copied because it overwrites
        // them with defaults. The id is copied so the later save refers to this rule.
        String type = "";
        switch (logRuleBeanDetailsResponse.getType()) {
            case 0: //日报
                type = "日报";
                break;
            case 1: //周报
                type = "周报";
                break;
            case 2: //月报
                type = "月报";
                break;
        }
        //设置日志类别
        setLogType(logRuleBeanDetailsResponse.getType(), type);

        //禁用日志类别
        rl_commit_type.setEnabled(false);
        // The type row is locked in edit mode, and removing its end drawable hides the cue that it
        // can be tapped.
        TextView textView = (TextView) rl_commit_type.getChildAt(1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        //日志名称
        if (!TextUtils.isEmpty(logRuleBeanDetailsResponse.getName())) {
            logRuleBeanRequest.setName(logRuleBeanDetailsResponse.getName());
            et_name.setText(logRuleBeanRequest.getName());
        }
        //提交人员
        if (logRuleBeanDetailsResponse.getNeedCommitUsers() != null && logRuleBeanDetailsResponse.getNeedCommitUsers().size() != 0) {
            // Each user is matched by userId against the company's full contact list; a user with
            // no match is left out of the grid and the shared selection.
            logRuleBeanRequest.setNeedCommitUsers(logRuleBeanDetailsResponse.getNeedCommitUsers());
            FQUtils.selContactsList.clear();
            for (int i = 0; i < logRuleBeanRequest.getNeedCommitUsers().size(); i++) {
                LogRuleBeanBase.User user = logRuleBeanRequest.getNeedCommitUsers().get(i);
                // Matched contacts are marked selected so the picker shows them ticked when it is
                // opened again.
                for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); j++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(j);
                    if (!TextUtils.isEmpty(user.getUserId()) && user.getUserId().equals(contactsBeanResponse.getUserId())) {
                        contactsBeanResponse.setSelected(true);
                        FQUtils.selContactsList.add(contactsBeanResponse);
                        break;
                    }
                }
            }
            updateContactsGridView(context, 12);
        }
        //提交日期
        if (logRuleBeanDetailsResponse.getDayCommitDate() != null && logRuleBeanDetailsResponse.getDayCommitDate().length > 0) {
            // Day numbers 1 to 7 are shown as 周一 to 周日 joined by "、"; a number outside that range
            // adds only the separator.
            logRuleBeanRequest.setDayCommitDate(logRuleBeanDetailsResponse.getDayCommitDate());
            StringBuilder forDayCommitDatesb = new StringBuilder();
            for (int i = 0; i < logRuleBeanRequest.getDayCommitDate().length; i++) {
                switch (logRuleBeanDetailsResponse.getDayCommitDate()[i]) {
                    case 1:
                        forDayCommitDatesb.append("周一");
                        break;
                    case 2:
                        forDayCommitDatesb.append("周二");
                        break;
                    case 3:
                        forDayCommitDatesb.append("周三");
                        break;
                    case 4:
                        forDayCommitDatesb.append("周四");
                        break;
                    case 5:
                        forDayCommitDatesb.append("周五");
                        break;
                    case 6:
                        forDayCommitDatesb.append("周六");
                        break;
                    case 7:
                        forDayCommitDatesb.append("周日");
                        break;
                }
                if (i != logRuleBeanRequest.getDayCommitDate().length - 1) {
                    forDayCommitDatesb.append("、");
                }
            }
            ((TextView)rl_commit_date.getChildAt(1)).setText(forDayCommitDatesb);
        }
        //提交开始时间
        if (!TextUtils.isEmpty(logRuleBeanDetailsResponse.getStartCommitTime())) {
            // The stored value keeps its packed form, and only the row text is unpacked; the end
            // time below is handled the same way.
            logRuleBeanRequest.setStartCommitTime(logRuleBeanDetailsResponse.getStartCommitTime());
            setForStartAndEndCommitTime(
                    logRuleBeanRequest.getType(),
                    1,
                    logRuleBeanRequest.getStartCommitTime(),
                    (TextView)rl_begin_commit_time.getChildAt(1));
        }
        //提交结束时间
        if (!TextUtils.isEmpty(logRuleBeanDetailsResponse.getEndCommitTime())) {
            logRuleBeanRequest.setEndCommitTime(logRuleBeanDetailsResponse.getEndCommitTime());
            setForStartAndEndCommitTime(
                    logRuleBeanRequest.getType(),
                    2,
                    logRuleBeanRequest.getEndCommitTime(),
                    (TextView)rl_end_commit_time.getChildAt(1));

        }
        //设置跳过节假日
        logRuleBeanRequest.setHolidayCommit(logRuleBeanDetailsResponse.getHolidayCommit());
        // The holiday and reminder switches are set from the reply directly instead of toggled, so
        // their icons match the loaded values.
        tv_skip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, logRuleBeanRequest.getHolidayCommit() ? R.drawable.switch_on : R.drawable.switch_off, 0);
        //设置提交是否提醒
        logRuleBeanRequest.setIsRemind(logRuleBeanDetailsResponse.getIsRemind());
        tv_commit_remind.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !logRuleBeanRequest.getIsRemind() ? R.drawable.switch_off : R.drawable.switch_on, 0);
        rl_reminder_time.setVisibility(!logRuleBeanRequest.getIsRemind() ? View.GONE : View.VISIBLE);
        // The hour count is only copied when reminders are on, so a disabled rule keeps whatever
        // hour the request already had.
        if (logRuleBeanRequest.getIsRemind()) {
            logRuleBeanRequest.setRemindEndTime(logRuleBeanDetailsResponse.getRemindEndTime());

            ((TextView)rl_reminder_time.getChildAt(1)).setText(new StringBuilder().append("提交截止前").append(logRuleBeanRequest.getRemindEndTime()).append("小时"));
        }
    }

}
