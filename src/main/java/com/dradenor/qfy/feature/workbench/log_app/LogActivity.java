/*
 * Runs every log screen of the workbench from one activity class. The inherited kind string picks
 * which view onCreate builds: the home list, the write form, log details, the rule editor, rule
 * commit details or a list picker. Each screen opens the others as new instances of this same
 * class, passing a kind pair. Clicks and view callbacks go to a presenter, whose replies return
 * through networkInteractionSuccess keyed by an action string, and child screens report back
 * through onActivityResult keyed by request code. The static currentLogBeanResponse and the shared
 * FQUtils.selContactsList carry data between instances, so picked contacts are read from that list
 * rather than from the result intent.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.CommentResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.common.ListSelectAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanCommitDetailsResponse;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanDetailsResponse;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanSimpleResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every lifecycle method branches on kind, so a view field such as logHomeView is set only in the
 * instance whose kind built it. Code reached under one kind must touch only that kind's view.
 */
public class LogActivity extends FormCommitBaseActivity implements IBaseView {

    //日志首页视图、写日志视图、日志详情、添加日志规则、列表选择视图、日志规则提交详情
    private LogHomeView logHomeView;
    private WriteLogView writeLogView;
    private LogDetailsView logDetailsView;
    private AddLogRuleView addLogRuleView;
    private ListSelectView listSelectView;
    private LogRuleCommitDetailsView logRuleCommitDetailsView;

    /**
     * Assigned in the logHome, logDetails, addLogRule and logRuleCommitDetails branches. The
     * writeLog branch builds its own local WriteLogPresenter and listSelect builds none, so this
     * stays null in those instances.
     */
    public LogFunctionPresenter logFunctionPresenter;
    /**
     * Static, so it is shared by all LogActivity instances. The home sets it to the tapped entry
     * before opening details or the share picker, the details screen reads it when no id extra was
     * passed, and the share result takes its id. Only a home instance sets it back to null, in
     * onDestroy.
     */
    public static LogBeanResponse currentLogBeanResponse;

    /**
     * Request codes tell onActivityResult which child screen has returned. 51 and 53 go through
     * the same branch, and what that branch does also depends on this instance's kind.
     */
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 51; //请求选择参与人
    private static final int REQUEST_TO_ORGANIZATION = 52; //打开组织架构
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 53; //传递已选择的参与人
    private static final int REQUEST_TO_WRITE_LOG = 54; //请求写日志
    private static final int REQUEST_TO_LOG_DETAILS = 55; //请求详情
    private static final int REQUEST_TO_LIST_SELECT = 56; //请求列表选择
    private static final int REQUEST_TO_ADD_RULE = 57; //请求添加规则
    /**
     * Public while the other codes are private, so code outside this class can launch with it. No
     * case in this class's onActivityResult names it, so it falls to the default there.
     */
    public static final int REQUEST_TO_EDIT_RULE = 58; //请求编辑规则
    private static final int REQUEST_TO_RULE_DETAILS = 59; //请求规则详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the home view because the view takes it in its
        // constructor, and the view's drawer layout is handed to setDrawerLayout.
        if (kind.equals("logHome")) {
            logFunctionPresenter = new LogFunctionPresenter(this, this);
            logHomeView = new LogHomeView(this, logFunctionPresenter);
            setContentView(logHomeView.getLogHomeView());
            setDrawerLayout(logHomeView.drawerLayout);
            logHomeView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three tab texts go to viewStateChange with the clicked id, and the view
                    // picks the pane from that id. The back icon closes through ActivityManager
                    // rather than calling finish() directly.
                    switch (v.getId()) {
                        case R.id.tv_read_log:
                        case R.id.tv_write_log:
                        case R.id.tv_statistic_log:
                            logHomeView.viewStateChange(v.getId());
                            break;
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_filter:
                            logHomeView.toggleFilter();
                            break;
                    }
                }
            });

            logHomeView.setCallback(new LogHomeView.Callback() {
                @Override
                public void share(int pos) {
                    // The flag is set before the picker opens so that, when the picker returns
                    // under REQUEST_TO_SELECT_PARTICIPANT, onActivityResult treats the picked
                    // contacts as share targets. With the flag false, the same result updates the
                    // filter instead.
                    logHomeView.executeShare = true;
                    currentLogBeanResponse = logHomeView.logBeanResponseList.get(pos);
                    launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                }

                @Override
                public void praise(int pos) {
                    // Praising a whole log from the list sends a null comment id, while the
                    // details callback forwards whatever comment id its view supplies.
                    logFunctionPresenter.praise(null, logHomeView.logBeanResponseList.get(pos).getId());
                }

                @Override
                public void onLogDetails(int pos, boolean showInputDialog) {
                    // The static is set before launching because the new details instance gets no
                    // id extra and shows this entry straight from it. showInputDialog makes that
                    // screen open the comment box at once.
                    currentLogBeanResponse = logHomeView.logBeanResponseList.get(pos);
                    launchActivityForResult(LogActivity.class, REQUEST_TO_LOG_DETAILS, new Pair<String, Object>("kind", "logDetails"), new Pair<String, Object>("showInputDialog", showInputDialog));
                }

                @Override
                public void loadLog() {
                    // The page and filter values all live on the home view. The reply comes back
                    // as the logList action.
                    logFunctionPresenter.getLogList(logHomeView.currentPage, logHomeView.queryType, logHomeView.beginDate, logHomeView.endDate, logHomeView.sendUserIds);
                }

                @Override
                public void cvDayLogClick() {
                    // The day, week and month cards differ only in the type extra (0, 1 or 2),
                    // which the write branch reads with 0 as its default.
                    launchActivityForResult(LogActivity.class, REQUEST_TO_WRITE_LOG, new Pair<String, Object>("kind", "writeLog"), new Pair<String, Object>("type", 0));
                }

                @Override
                public void cvWeekLogClick() {
                    launchActivityForResult(LogActivity.class, REQUEST_TO_WRITE_LOG, new Pair<String, Object>("kind", "writeLog"), new Pair<String, Object>("type", 1));
                }

                @Override
                public void cvMonthLogClick() {
                    launchActivityForResult(LogActivity.class, REQUEST_TO_WRITE_LOG, new Pair<String, Object>("kind", "writeLog"), new Pair<String, Object>("type", 2));
                }

                @Override
                public void loadLogRule() {
                    logFunctionPresenter.getLogRuleList();
                }

                @Override
                public void addRuleClick() {
                    launchActivityForResult(LogActivity.class, REQUEST_TO_ADD_RULE, new Pair<String, Object>("kind", "addLogRule"));
                }

                @Override
                public void onLogRuleDetails(int pos) {
                    LogRuleBeanSimpleResponse logRuleBeanSimpleResponse = logHomeView.logRuleBeanSimpleResponseList.get(pos);
                    // Sends the rule's id and type, which the logRuleCommitDetails branch reads
                    // back with getStringExtra("id") and getIntExtra("logType", 0).
                    launchActivityForResult(LogActivity.class, REQUEST_TO_RULE_DETAILS, new Pair<String, Object>("kind", "logRuleCommitDetails"), new Pair<String, Object>("id", logRuleBeanSimpleResponse.getId()), new Pair<String, Object>("logType", logRuleBeanSimpleResponse.getType()));
                }
            });
        } else if (kind.equals("writeLog")) {
            // The type from the home cards (0, 1 or 2) sets up the form. writeLogPresenter is a
            // local captured by the click listener below, so no field holds it.
            writeLogView = new WriteLogView(this, receivedIntent.getIntExtra("type", 0));
            setContentView(writeLogView.getWriteLogView());
            WriteLogPresenter writeLogPresenter = new WriteLogPresenter(this, this, writeLogView);
            setView(writeLogView);
            writeLogView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_receiver:
                            // Picked receivers come back through FQUtils.selContactsList, and
                            // onActivityResult refreshes this form's contact grid from that list.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                            break;
                        case R.id.tv_commit:
                            // The presenter gets the form's current content. A success reply
                            // arrives as the writeLog action, which returns RESULT_OK so the home
                            // switches back to its read pane.
                            writeLogPresenter.commitLogPrepare(writeLogView.getCommitLog());
                            break;
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        } else if (kind.equals("logDetails")) {
            //软键盘弹出时平移窗口
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            // Defaults to false, so the comment box opens on entry only when the home's
            // onLogDetails asked for it.
            boolean showInputDialog = receivedIntent.getBooleanExtra("showInputDialog", false);
            String logId = receivedIntent.getStringExtra("id");
            logDetailsView = new LogDetailsView(this);
            logFunctionPresenter = new LogFunctionPresenter(this, this);
            setContentView(logDetailsView.getLogDetailsView());
            // No "id" extra and a non-null static log means the screen was opened from the home
            // list, so its data is shown at once. Otherwise the "id" extra is used and the details
            // come from the server. If the static is null and no id was sent, both requests go out
            // with a null id.
            if (logId == null && currentLogBeanResponse != null) {
                logDetailsView.init(currentLogBeanResponse);

                // The id is read from logBeanResponse after init, so init must run before this
                // request.
                logFunctionPresenter.getCommentList(logDetailsView.currentPage, logDetailsView.logBeanResponse.getId());
            } else {
                // Both the details and the comments are requested with the extra id. The view is
                // filled only when the theLogDetails reply arrives.
                logFunctionPresenter.getTheLogDetails(logId);

                logFunctionPresenter.getCommentList(logDetailsView.currentPage, logId);
            }
            logDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            // The back icon sets RESULT_OK, as onBackPressed does for this kind,
                            // so both ways of leaving report the same result.
                            LogActivity.this.setResult(Activity.RESULT_OK);
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_share:
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                            break;
                        case R.id.tv_praise:
                            logDetailsView.praise();
                            break;
                        case R.id.tv_comment:
                            // Clearing the reply target before opening the box makes the next
                            // comment a top-level one rather than a reply to the last user picked
                            // in the view.
                            logDetailsView.replyUserId = null;
                            logDetailsView.replyUserName = null;
                            logDetailsView.showCommentInputDialog(LogActivity.this, logDetailsView.getCallback());
                            break;
                        case R.id.tv_comment_tab:
                            // Both tab clicks only switch the pane and refill it from lists the
                            // view already holds. No request is sent.
                            logDetailsView.viewStateChange(v.getId());
                            logDetailsView.setDataForCommentList();
                            break;
                        case R.id.tv_praise_tab:
                            logDetailsView.viewStateChange(v.getId());
                            logDetailsView.setDataForPraiseList();
                            break;
                    }
                }
            });
            logDetailsView.setCallback(new LogDetailsView.Callback() {
                @Override
                public void sendComment(String content, String replyUserId) {
                    // The comment is posted against the displayed log's id. On success, the
                    // sendComment action adds one to the local count and reloads the comments.
                    logFunctionPresenter.sendComment(logDetailsView.logBeanResponse.getId(), replyUserId, content);
                }

                @Override
                public void praise(String commentId, String logId) {
                    logFunctionPresenter.praise(commentId, logId);
                }

                @Override
                public void deleteComment(String commentId) {
                    // On success, the deleteComment action lowers the local count by one and
                    // reloads the comments.
                    logFunctionPresenter.deleteComment(commentId);
                }
            });

            //点击评论
            if (showInputDialog) {
                // Opened only after setCallback above, since the dialog is given
                // logDetailsView.getCallback().
                logDetailsView.showCommentInputDialog(this, logDetailsView.getCallback());
            }
        } else if (kind.equals("addLogRule")) {
            //日志规则，如果logRuleId不为空，则是规则编辑
            String logRuleId = receivedIntent.getStringExtra("logRuleId");
            // A null or empty logRuleId leaves an empty form for a new rule. Otherwise the rule is
            // requested at the end of this branch and fills the form through the theLogRuleDetails
            // action.
            addLogRuleView = new AddLogRuleView(this, logRuleId);
            logFunctionPresenter = new LogFunctionPresenter(this, this);
            setContentView(addLogRuleView.getAddLogRuleView());
            addLogRuleView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_right:
                            // The save is sent only when UiUtils.isFastClick() returns false. A
                            // success reply returns RESULT_OK, so the opener reloads its rule
                            // list.
                            if (!UiUtils.isFastClick()) {
                                logFunctionPresenter.addLogRule(addLogRuleView.getFinalLogRuleBeanRequest());
                            }
                            break;
                        case R.id.rl_commit_type:
                            // businessType tells the picker which list to show and comes back
                            // unchanged in the result. onActivityResult routes 1 to setLogType, 2
                            // to setCommitDate, 3 to setReminderTime, and 4 to 9 to setCommitTime.
                            launchActivityForResult(LogActivity.class, REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 1));
                            break;
                        case R.id.tv_commit_remind:
                            addLogRuleView.toggleCommitRemind();
                            break;
                        case R.id.tv_skip:
                            addLogRuleView.toggleSkip();
                            break;
                        case R.id.rl_commit_date:
                            // Commit dates are multi-choice, and the current dayCommitDate array
                            // is passed so the picker can apply it through setForDayCommitTime.
                            launchActivityForResult(LogActivity.class, REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 2), new Pair<String, Object>("isMultiChoose", true), new Pair<String, Object>("dayCommitDate", addLogRuleView.getLogRuleBeanRequest().getDayCommitDate()));
                            break;
                        case R.id.rl_begin_commit_time:
                            int type = addLogRuleView.getLogRuleBeanRequest().getType();
                            //4:日报 5:日报 6:周报 7:周报 8:月报 9:月报
                            launchActivityForResult(LogActivity.class, REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", type == 0 ? 4 : (type == 1 ? 6 : (type == 2 ? 8 : 0))));
                            break;
                        case R.id.rl_end_commit_time:
                            int type1 = addLogRuleView.getLogRuleBeanRequest().getType();
                            //4:日报 5:日报 6:周报 7:周报 8:月报 9:月报
                            launchActivityForResult(LogActivity.class, REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", type1 == 0 ? 5 : (type1 == 1 ? 7 : (type1 == 2 ? 9 : 0))), new Pair<String, Object>("beginCTime", addLogRuleView.getBeginCommitTime()));
                            break;
                        case R.id.rl_reminder_time:
                            launchActivityForResult(LogActivity.class, REQUEST_TO_LIST_SELECT, new Pair<String, Object>("kind", "listSelect"), new Pair<String, Object>("businessType", 3));
                            break;
                        case R.id.tv_commit_people:
                            // As on the write screen, picked people come back in
                            // FQUtils.selContactsList. The grid is refreshed only when that list
                            // is not empty.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));
                            break;
                    }
                }
            });
            if (!TextUtils.isEmpty(logRuleId)) {
                //查询规则详情
                logFunctionPresenter.getTheLogRuleDetails(logRuleId);
            }
        } else if (kind.equals("logRuleCommitDetails")) {
            logFunctionPresenter = new LogFunctionPresenter(this, this);
            // The id and logType come from the home's onLogRuleDetails. The view's data is set
            // later, when the ruleCommitDetails reply arrives.
            logRuleCommitDetailsView = new LogRuleCommitDetailsView(this, receivedIntent.getStringExtra("id"), receivedIntent.getIntExtra("logType", 0));
            setContentView(logRuleCommitDetailsView.getLogRuleDetailsView());
        } else if (kind.equals("listSelect")) {
            // businessType is 0 when no extra was sent.
            int businessType = receivedIntent.getIntExtra("businessType", 0);
            boolean isMultiChoose = receivedIntent.getBooleanExtra("isMultiChoose", false);
            listSelectView = new ListSelectView(this, businessType, isMultiChoose);
            setContentView(listSelectView.getListSelectView());
            // The end-time lists (5, 7, 9) need the chosen begin time, and the commit-date list
            // (2) gets the current selection. The other lists get no setup here.
            if (businessType == 5 || businessType == 7 || businessType == 9) {
                listSelectView.initEndCommitTime(receivedIntent.getStringExtra("beginCTime"));
            } else if (businessType == 2) {
                listSelectView.setForDayCommitTime(receivedIntent.getIntArrayExtra("dayCommitDate"));
            }
            listSelectView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    switch (v1.getId()) {
                        case R.id.iv_left:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_right:
                            Intent intent = new Intent();
                            // This is the confirm path: selected entries are joined with 、 and the
                            // trailing separator is dropped. Ids 1 and 3 build 1、3、, which is sent
                            // as 1、3 in the map's iteration order. The size check keeps
                            // subSequence(0, length - 1) from running on an empty builder, and
                            // with nothing selected both extras are empty strings.
                            if (listSelectView.listSelectAdapter.selectedMap.size() > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                StringBuilder stringBuilder1 = new StringBuilder();
                                Iterator<Map.Entry<Integer, SelectBean>> entrySet = listSelectView.listSelectAdapter.selectedMap.entrySet().iterator();
                                while (entrySet.hasNext()) {
                                    Map.Entry<Integer, SelectBean> next = entrySet.next();
                                    SelectBean selectBean = next.getValue();
                                    stringBuilder.append(selectBean.getId()).append("、");
                                    stringBuilder1.append(selectBean.getName()).append("、");
                                }
                                intent.putExtra("itemId", stringBuilder.subSequence(0, stringBuilder.length() - 1)); //id直接往下传
                                intent.putExtra("itemName", stringBuilder1.subSequence(0, stringBuilder1.length() - 1)); //名称直接往下传
                            } else {
                                intent.putExtra("itemId", ""); //id直接往下传
                                intent.putExtra("itemName", ""); //名称直接往下传
                            }
                            // businessType goes back with the result so the caller can route the
                            // values without tracking which picker it opened.
                            intent.putExtra("businessType", businessType); //businessType直接往下传
                            LogActivity.this.setResult(Activity.RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            listSelectView.listSelectAdapter.setCallback(new ListSelectAdapter.Callback() {
                @Override
                public void onItemClick(int pos) {
                    // A tapped row returns its own id and name and closes at once, with the same
                    // three extras as the confirm path.
                    String itemId = listSelectView.itemList.get(pos).getId();
                    String itemName = listSelectView.itemList.get(pos).getName();

                    Intent intent = new Intent();
                    intent.putExtra("itemId", itemId); //id直接往下传
                    intent.putExtra("itemName", itemName); //名称直接往下传
                    intent.putExtra("businessType", businessType); //businessType直接往下传
                    LogActivity.this.setResult(Activity.RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the details screen plays sound. Leaving it stops any voice that is still playing.
        if (kind.equals("logDetails")) {
            if (logDetailsView.isSoundPlaying) {
                logDetailsView.stopVoice();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks this instance's kind as well as the request code, because several
        // screens open the same children with the same code.
        switch (requestCode) {
            case REQUEST_TO_ADD_RULE: //添加规则
                if (resultCode == Activity.RESULT_OK) {
                    // A rule saved from the home reloads the list. Under logRuleCommitDetails, the
                    // screen passes RESULT_OK on and closes, so the home's REQUEST_TO_RULE_DETAILS
                    // branch does the reload.
                    if (kind.equals("logHome")) {
                        logFunctionPresenter.getLogRuleList();
                    } else if (kind.equals("logRuleCommitDetails")) {
                        setResult(Activity.RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    }
                }
                break;
            case REQUEST_TO_SELECTED_PARTICIPANT: //请求从组织架构返回后转发
            case REQUEST_TO_SELECT_PARTICIPANT: //请求从发起分享转发
                // Picked contacts are not in data but in the static FQUtils.selContactsList, and
                // this branch runs whatever the result code. The write form refreshes its grid
                // from that list and leaves it uncleared.
                if (kind.equals("writeLog")) { //写日志
                    writeLogView.updateContactsGridView(this, 12);
                } else if (kind.equals("logHome")) { //日志首页
                    // executeShare is reset at once so that a later picker return from the filter
                    // is not taken for a share.
                    if (logHomeView.executeShare) { //执行分享
                        logHomeView.executeShare = false;
                        // Each picked contact adds its user id and is deselected, then the list is
                        // cleared so the next picker starts with no one chosen. With an empty
                        // list, no share request is sent.
                        if (FQUtils.selContactsList.size() != 0) {
                            List<String> sendUserIds = new ArrayList<>();
                            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                                sendUserIds.add(FQUtils.selContactsList.get(i).getUserId());
                                //恢复默认状态
                                FQUtils.selContactsList.get(i).setSelected(false);
                            }
                            FQUtils.selContactsList.clear();

                            //分享
                            logFunctionPresenter.shareLog(currentLogBeanResponse.getId(), sendUserIds);
                        }
                    } else { //筛选
                        logHomeView.updateContactsFilterItemGridView();
                    }
                } else if (kind.equals("logDetails")) { //日志详情
                    // Uses the same collect, deselect and clear steps as the home share, but with
                    // the id of the log shown on this screen. A success reply arrives as the
                    // shareLog action and shows a toast.
                    if (FQUtils.selContactsList.size() != 0) {
                        List<String> sendUserIds = new ArrayList<>();
                        for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                            sendUserIds.add(FQUtils.selContactsList.get(i).getUserId());
                            //恢复默认状态
                            FQUtils.selContactsList.get(i).setSelected(false);
                        }
                        FQUtils.selContactsList.clear();

                        //分享
                        logFunctionPresenter.shareLog(logDetailsView.logBeanResponse.getId(), sendUserIds);
                    }
                } else if (kind.equals("addLogRule")) {
                    // The rule form reads the list itself when refreshing its grid, so the list is
                    // not cleared here.
                    if (FQUtils.selContactsList.size() != 0) {
                        addLogRuleView.updateContactsGridView(this, 12);
                    }
                }
                break;
            case REQUEST_TO_LOG_DETAILS: //详情返回
                // Runs on any result code and only redraws the existing list adapter. No new
                // request is sent.
                logHomeView.logLoadMoreWrapper.notifyDataSetChanged();
                break;
            case REQUEST_TO_WRITE_LOG:
                if (resultCode == Activity.RESULT_OK) {
                    // After a committed log, the home switches to the same pane as tapping
                    // tv_read_log.
                    logHomeView.viewStateChange(R.id.tv_read_log);
                }
                break;
            case REQUEST_TO_LIST_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // Only addLogRule instances act on this result. Types 1 and 3 carry numeric
                    // ids parsed with Integer.parseInt, while type 2 keeps the joined id string.
                    String itemId = data.getStringExtra("itemId");
                    String itemName = data.getStringExtra("itemName");
                    int businessType = data.getIntExtra("businessType", 0);
                    if (kind.equals("addLogRule")) {
                        switch (businessType) {
                            case 1:
                                addLogRuleView.setLogType(Integer.parseInt(itemId), itemName);
                                break;
                            case 2:
                                //日报日期
                                addLogRuleView.setCommitDate(itemId, itemName);
                                break;
                            case 3:
                                addLogRuleView.setReminderTime(Integer.parseInt(itemId), itemName);
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                //4:日报 5:日报 6:周报 7:周报 8:月报 9:月报
                                Utils.println(itemName);
                                addLogRuleView.setCommitTime(businessType, itemName);
                                break;
                        }
                    }
                }
                break;
            case REQUEST_TO_RULE_DETAILS:
                if (resultCode == Activity.RESULT_OK) {
                    // The rule details screen returns RESULT_OK after passing on a saved edit, and
                    // the home then reloads its rules.
                    logFunctionPresenter.getLogRuleList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only the home clears the shared entry, so a details instance closing leaves it set for
        // the home's next use.
        if (kind.equals("logHome")) {
            currentLogBeanResponse = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back button reports RESULT_OK on details, as the back icon does.
        if (kind.equals("logDetails")) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void networkInteractionSuccess(Map<String, Object> resultData) {
        // Every reply carries an action naming the request and the raw body. The body's code
        // selects success (200), expired login (403), or any other value, which shows the server's
        // message.
        String action = (String) resultData.get("action");
        String responseBody = (String) resultData.get("responseBody");
        JSONObject jsonObject = JSONObject.parseObject(responseBody);
        int code = jsonObject.getIntValue("code");
        if (code == 200) {
            // The actions are matched one by one, and an unmatched action with code 200 does
            // nothing.
            if (action.equals("writeLog")) {
                Utils_alert.showToast(this, getString(R.string.commit_success));
                LogActivity.this.setResult(Activity.RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("logList")) {
                // Stops the pull-to-refresh spinner, stores totalPage for paging, and turns each
                // element into a LogBeanResponse before handing the page to the view.
                logHomeView.srl_log.setRefreshing(false);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                logHomeView.totalLogPage = data.getIntValue("totalPage");
                List<LogBeanResponse> logBeanResponseList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    logBeanResponseList.add(JSONObject.parseObject(list.getJSONObject(i), LogBeanResponse.class));
                }
                logHomeView.updateLogList(logBeanResponseList);
            } else if (action.equals("theLogDetails")) {
                JSONObject data = jsonObject.getJSONObject("data");
                logDetailsView.init(JSONObject.parseObject(data, LogBeanResponse.class));
            } else if (action.equals("commentList")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                List<CommentResponse> commentResponseList = list.toJavaList(CommentResponse.class);
                // The comment list is replaced rather than appended, so each reload shows only the
                // page just fetched.
                logDetailsView.logCommentResponseList.clear();
                logDetailsView.logCommentResponseList.addAll(commentResponseList);

                logDetailsView.setDataForCommentList();
            } else if (action.equals("sendComment")) {
                // Switches to the comment tab and adds one to the local count, so the new total
                // shows without reloading the log, then fetches the comments again.
                logDetailsView.viewStateChange(R.id.tv_comment_tab);

                logDetailsView.logBeanResponse.setCommentNum(logDetailsView.logBeanResponse.getCommentNum() + 1);

                logFunctionPresenter.getCommentList(logDetailsView.currentPage, logDetailsView.logBeanResponse.getId());
            } else if (action.equals("deleteComment")) {
                // Mirrors sendComment: the count drops by one locally and the comments are fetched
                // again.
                logDetailsView.logBeanResponse.setCommentNum(logDetailsView.logBeanResponse.getCommentNum() - 1);

                logFunctionPresenter.getCommentList(logDetailsView.currentPage, logDetailsView.logBeanResponse.getId());
            } else if (action.equals("shareLog")) {
                Utils_alert.showToast(this, getString(R.string.share_success));
            } else if (action.equals("logRuleList")) {
                logHomeView.srl_log_rule.setRefreshing(false);

                // Rule data is a bare array. A null or empty one still reaches the view as an
                // empty list, so stale rules are cleared.
                JSONArray data = jsonObject.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    List<LogRuleBeanSimpleResponse> logRuleBeanSimpleResponses = data.toJavaList(LogRuleBeanSimpleResponse.class);
                    logHomeView.updateLogRuleList(logRuleBeanSimpleResponses);
                } else {
                    logHomeView.updateLogRuleList(new ArrayList<LogRuleBeanSimpleResponse>());
                }
            } else if (action.equals("addLogRule")) {
                Utils_alert.showToast(this, getString(R.string.save_success));
                // RESULT_OK lets the opener react, and the home's REQUEST_TO_ADD_RULE branch
                // reloads its rule list.
                LogActivity.this.setResult(Activity.RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("theLogRuleDetails")) {
                JSONObject data = jsonObject.getJSONObject("data");
                LogRuleBeanDetailsResponse logRuleBeanDetailsResponse = data.toJavaObject(LogRuleBeanDetailsResponse.class);
                // Fills the editor with the fetched rule so it can be edited.
                addLogRuleView.setData(logRuleBeanDetailsResponse);
            } else if (action.equals("ruleCommitDetails")) {
                JSONObject data = jsonObject.getJSONObject("data");
                LogRuleBeanCommitDetailsResponse logRuleBeanCommitDetailsResponse = data.toJavaObject(LogRuleBeanCommitDetailsResponse.class);
                logRuleCommitDetailsView.setData(logRuleBeanCommitDetailsResponse);
            } else if (action.equals("deleteLogRule")) {
                // Deleting closes with RESULT_OK so the opener reloads its rules.
                Utils_alert.showToast(this, getString(R.string.delete_success));
                LogActivity.this.setResult(Activity.RESULT_OK);
                ActivityManager.finishCurrentActivity();
            } else if (action.equals("remindCommit")) {
                Utils_alert.showToast(this, getString(R.string.send_success));
            }
        } else if (code == 403) {
            Utils_alert.showToast(this, "登录信息失效，请重新登录");
            // The toast asks the user to log in again, and the inherited logout is then called
            // with "login".
            logout("login");
        } else {
            Utils_alert.showToast(this, jsonObject.getString("message"));
        }
    }
}
