/*
 * Shows, for one log rule and one chosen day, which users submitted their log on time, late or not
 * at all, and lets the user send a reminder, open a user's contact card, edit the rule or delete
 * it. init reads the page arguments, wires the views and sets the date to today, but loads no data
 * itself. OnResume and a date pick both ask LogFunctionPresenter for the commit details, and the
 * reply comes back through HandlerNet, which calls setData. setData and the adapter callbacks
 * share userList, the one list the adapter draws. Editing or deleting the rule tells the opening
 * view or activity to refresh and then closes this page.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.address_book.ContactsInformationView;
import com.dradenor.qfy.feature.workbench.log_app.adpter.LogRuleCommitUserAdapter;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanBase;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanCommitDetailsResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;
import com.dradenor.qfy.widget.dialog.LogCommitRemindDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogRuleCommitDetailsView extends BaseView {
    /**
     * Taken from page argument 0 and passed to every presenter call; it stays null when no
     * arguments are given.
     */
    private String mLogRuleId;
    /**
     * Taken from page argument 1; 0, 1 and 2 pick the title and reminder text, and it stays 0 when
     * the argument is missing.
     */
    private int mLogType;
    /**
     * Always set to the same day, so each request asks for a single day's details.
     */
    private String mStartDate, mEndDate;
    private TitleBar titleBar;
    private TextView tv_date, tv_filter_on_time, tv_filter_on_late, tv_filter_not_submit;
    private LogRuleCommitUserAdapter userAdapter;
    private RecyclerView rv;

    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced;
     * the positions the adapter callbacks pass in index into it.
     */
    private List<LogRuleBeanBase.User> userList;//当前展示的list, 点击不同的过滤项，展示不同list
    @Override
    public void init(final Context context, final View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Without both a context and a page object nothing is set up and only a toast is shown.
        if(context != null && obj_page_view != null) {
            if (obj_page_view.getArgs().length > 0) {
                mLogRuleId = (String) obj_page_view.getArgs()[0];
            }
            if (obj_page_view.getArgs().length > 1) {
                // The argument must be a boxed Integer for this cast to unbox; any other type
                // throws ClassCastException.
                mLogType = (int) obj_page_view.getArgs()[1];
            }

            titleBar = view.findViewById(R.id.titleBar);
            rv = view.findViewById(R.id.rv);
            tv_date = view.findViewById(R.id.tv_date);
            tv_filter_on_time = view.findViewById(R.id.tv_filter_on_time);
            tv_filter_on_late = view.findViewById(R.id.tv_filter_on_late);
            tv_filter_not_submit = view.findViewById(R.id.tv_filter_not_submit);

            //默认当前时间
            String currentDate = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
            tv_date.setText(currentDate);
            mStartDate = currentDate;
            mEndDate = currentDate;

            userList = new ArrayList<>();
            // The list must exist before the adapter is built, because the adapter is handed this
            // reference.
            userAdapter = new LogRuleCommitUserAdapter(context, userList);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            rv.setLayoutManager(manager);
            rv.setAdapter(userAdapter);

            CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, 1);
            decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
            rv.addItemDecoration(decoration);

            userAdapter.setCallback(new LogRuleCommitUserAdapter.Callback() {
                @Override
                public void remind(final int position) {
                    final LogCommitRemindDialog logCommitRemindDialog = new LogCommitRemindDialog(context, R.style.DialogNoAnimationStyle);
                    String content = "";
                    // Any mLogType other than 0, 1 or 2 leaves the reminder text empty.
                    switch (mLogType) {
                        case 0:
                            //日报
                            content = "请及时填写日报";
                            break;
                        case 1:
                            //周报
                            content = "请及时填写周报";
                            break;
                        case 2:
                            //月报
                            content = "请及时填写月报";
                            break;
                    }
                    // The dialog shows the user's name; confirming dismisses it and sends the
                    // reminder for this rule and that user's id, and the reply arrives in
                    // HandlerNet as "remindCommit".
                    logCommitRemindDialog.init(userList.get(position).getUserName(), content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logCommitRemindDialog.dismiss();
                            LogFunctionPresenter.remindCommit(context, mLogRuleId, userList.get(position).getUserId());
                        }
                    });
                    logCommitRemindDialog.show();
                }

                @Override
                public void jumpToContactsInfo(int position) {
                    String userId = userList.get(position).getUserId();
                    // The full contact is found by a linear search of the selected company's
                    // contacts, stopping at the first id match; an empty id or no match does
                    // nothing.
                    if (!TextUtils.isEmpty(userId)) {
                        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                            if (userId.equals(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).getUserId())) {
                                ContactsBeanResponse contactsBeanResponses = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information,
                                        new Object[]{true, contactsBeanResponses.getUserId(), contactsBeanResponses.getImAccount(), contactsBeanResponses.getName(), contactsBeanResponses.getHeadImg(), contactsBeanResponses.getCompanyName(), contactsBeanResponses.getDepartmentName(), contactsBeanResponses.getPositionName(), contactsBeanResponses.getPhone()}));
                                break;
                            }
                        }
                    }
                }
            });


            String title = "";
            // Same mapping as the reminder text; any other type leaves the title empty.
            switch (mLogType) {
                case 0:
                    //日报
                    title = "日报";
                    break;
                case 1:
                    //周报
                    title = "周报";
                    break;
                case 2:
                    //月报
                    title = "月报";
                    break;
            }

            titleBar.setViewVisible(true, true, false, false, false)
                    .setTitleTvText(title).setLeftImage(R.drawable.back).setRight1Image(R.drawable.more)
                    .setLeftIvBackground(R.drawable.touch_ripple_has_board).setRightIv1Background(R.drawable.touch_ripple_has_board);
            titleBar.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The left icon closes the page; the right icon opens the rule menu, sized to
                    // this view's width and placed at the bottom right.
                    if (id == R.id.iv_left) {
                        ActivityManager.finishCurrentActivity();
                    }
                    else if (id == R.id.iv_right_1) {
                        //弹出dialog
                        String[] menu = new String[]{"编辑规则", "删除规则"};
                        Utils_alert.showAlert(Utils_alert.getDialogListView(context, menu, false, null, 10, new Int_itemselect() {

                            @Override
                            public void itemselect(int selectposition) {
                                Utils_alert.hidealert();
                                // -1 means no item was chosen, so the menu is only hidden.
                                if (selectposition == -1) {
                                    return;
                                }
                                // Items are matched by their label text, so these literals must
                                // stay identical to the entries in menu.
                                if (menu[selectposition].equals("编辑规则")) {
                                    //编辑规则
                                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 56,
                                            new Obj_page_view(new AddLogRuleView(), R.layout.app_log_add_rule, new Object[]{mLogRuleId}));
                                }
                                else if (menu[selectposition].equals("删除规则")) {
                                    //删除规则
                                    Utils_alert.shownoticeview(context, "", "删除后无法统计日志提交情况，确定要删除？", "取消", "确定", new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String button) {
                                            // Only the confirm button deletes; the reply is
                                            // handled under "deleteLogRule".
                                            if (button.equals("确定")) {
                                                LogFunctionPresenter.deleteLogRule(context, mLogRuleId);
                                            }
                                        }
                                    });
                                }
                            }
                        }), view.getWidth(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }
                }
            });

            tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDate(tv_date);
                }
            });
        }
        else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Runs on every resume, including the first one, so this is where the first load happens;
        // it reuses mStartDate and mEndDate, so a date picked earlier still applies after
        // returning from another page.
        LogFunctionPresenter.getTheRuleCommitDetails(context, mLogRuleId, mStartDate, mEndDate);
    }

    /**
     * Writes the three counts into the tab labels, shows the on-time list, and installs a new
     * click listener bound to this response, so each reply replaces the tabs' data source.
     */
    public void setData(final LogRuleBeanCommitDetailsResponse logRuleBeanCommitDetailsResponse) {
        tv_filter_on_time.setText("按时提交(" + logRuleBeanCommitDetailsResponse.getOnTimeNum() + ")");
        tv_filter_on_late.setText("迟交(" + logRuleBeanCommitDetailsResponse.getOnLateNum() + ")");
        tv_filter_not_submit.setText("未提交(" + logRuleBeanCommitDetailsResponse.getNotSubmitNum() + ")");
        // The filter tabs are reset here, so after a refresh the list shows on-time users
        // with the on-time tab selected.
        resetState();
        tv_filter_on_time.setTextColor(context.getResources().getColor(R.color.blue));
        tv_filter_on_time.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
        // The type tells the adapter which of the three lists it is drawing, as in the tab
        // listener below.
        userAdapter.setCommitUserType(1);
        userList.clear();
        userList.addAll(logRuleBeanCommitDetailsResponse.getOnTimeUserList());
        userAdapter.notifyDataSetChanged();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab click first greys all tabs and empties the list, then highlights only
                // the clicked tab and refills from the matching list; with 5 on time, 2 late and 3
                // not submitted, tapping the late tab shows 2 rows with type 2.
                resetState();
                userList.clear();
                int id = v.getId();
                if (id == R.id.tv_filter_on_time) {
                    tv_filter_on_time.setTextColor(context.getResources().getColor(R.color.blue));
                    tv_filter_on_time.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    userList.addAll(logRuleBeanCommitDetailsResponse.getOnTimeUserList());
                    //1,按时提交
                    userAdapter.setCommitUserType(1);
                }
                else if (id == R.id.tv_filter_on_late) {
                    tv_filter_on_late.setTextColor(context.getResources().getColor(R.color.blue));
                    tv_filter_on_late.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    userList.addAll(logRuleBeanCommitDetailsResponse.getOnLateUserList());
                    //2,延后提交
                    userAdapter.setCommitUserType(2);
                }
                else if (id == R.id.tv_filter_not_submit) {
                    tv_filter_not_submit.setTextColor(context.getResources().getColor(R.color.blue));
                    tv_filter_not_submit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    userList.addAll(logRuleBeanCommitDetailsResponse.getNotSubmitUserList());
                    //3,未提交
                    userAdapter.setCommitUserType(3);
                }
                // A single full refresh follows whichever branch ran, since the list contents were
                // wholly replaced.
                userAdapter.notifyDataSetChanged();
            }
        };
        // One listener serves all three tabs and tells them apart by view id.
        tv_filter_on_time.setOnClickListener(listener);
        tv_filter_on_late.setOnClickListener(listener);
        tv_filter_not_submit.setOnClickListener(listener);

    }

    /**
     * Puts all three tabs back to grey with no underline; each caller then highlights one tab.
     */
    private void resetState() {
        tv_filter_on_time.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_filter_on_time.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        tv_filter_on_late.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_filter_on_late.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        tv_filter_not_submit.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_filter_not_submit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Opens a day picker that starts on the date now shown and, on pick, updates the label and
     * both range bounds and refetches at once.
     */
    private void chooseDate(final TextView tv_date) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String format = simpleDateFormat.format(date);
                tv_date.setText(format);
                mStartDate = format;
                mEndDate = format;
                LogFunctionPresenter.getTheRuleCommitDetails(context, mLogRuleId, mStartDate, mEndDate);
            }
        });

        // The flags follow the picker's year, month, day, hour, minute, second order, so only
        // year, month and day can be chosen.
        builder.setType(new boolean[] {true, true, true, false, false, false});
        builder.setCancelColor(context.getResources().getColor(R.color.gray));
        builder.setSubmitColor(context.getResources().getColor(R.color.blue));
        builder.setLabel("年", "月","日", "", "", "");
        Calendar calendar = Calendar.getInstance();
        try {
            // If the label cannot be parsed, the exception is printed and the calendar keeps the
            // current time, so the picker opens on today.
            Date currentDate = simpleDateFormat.parse(tv_date.getText().toString());
            calendar.setTime(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        builder.setDate(calendar);

        builder.build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 56 is handled; a cancelled edit leaves this page
        // open.
        if (requestCode == 56) {
            if (resultCode == Activity.RESULT_OK) {
                //通知上个页面进行刷新[直接写死在activity上]
                if (obj_page_view.getRequestView() != null) {
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
                }
                else {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                }
                // The page closes after an edit, so its details are loaded again only when it is
                // opened again.
                ActivityManager.finishCurrentActivity();
            }
        }
    }

    @Override
    public void HandlerNet(String action, JSONObject result) {
        super.HandlerNet(action, result);
        // Replies are told apart by action name after the base class has handled them; the "data"
        // object is converted into the response bean that setData reads.
        if (action.equals("ruleCommitDetails")) {
            //规则的提交详情
            setData(result.getJSONObject("data").toJavaObject(LogRuleBeanCommitDetailsResponse.class));
        }
        else if (action.equals("deleteLogRule")) {
            //删除规则
            Utils_alert.showToast(context, "删除成功");
            //通知上个页面进行刷新[直接写死在activity上]
            if (obj_page_view.getRequestView() != null) {
                // Same notify-then-finish path as a successful edit, so the earlier page refreshes
                // either way.
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            }
            else {
                ((Activity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        }
        else if (action.equals("remindCommit")) {
            // A successful reminder only shows a toast; the lists are not reloaded.
            Utils_alert.showToast(context, "发送成功");
        }
    }
}
