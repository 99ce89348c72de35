/*
 * Hosts three screens picked by the base-class value `kind`: creating or editing a schedule,
 * viewing one schedule's details, and showing its participants' responses. Each branch of onCreate
 * builds its view object and wires one click listener whose switch on view ids opens dialogs,
 * launches child screens or calls a presenter. Presenter results come back through
 * networkInteractionSuccess, keyed by an "action" string, and either update the details view or
 * navigate. Chosen participants travel through the shared static FQUtils.selContactsList, and the
 * loaded schedule is held in the static currentScheduleBeanResponse, which the accept and refuse
 * handlers edit in place.
 */
package com.dradenor.qfy.feature.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.CommentResponse;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.ScheduleBeanResponse;
import com.dradenor.qfy.bean.ScheduleOperateBeanResponse;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInActivity;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.ItemChooseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 日程
 */
public class CalendarActivity extends FormCommitBaseActivity implements IBaseView {
    
    /**
     * Request codes sort results in onActivityResult: 51 and 53 take the same participant path
     * there, and 54 takes the address path.
     */
    private static final int REQUEST_TO_ORGANIZATION = 52;    //去组织
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 51;  //去选择参与人
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 53;  //去已选择参与人
    private static final int REQUEST_TO_ADDRESS_LIST = 54;  //去地址列表
    /**
     * Set when the details response arrives, updated in place on accept or refuse, and set to null
     * in onDestroy only by a details-kind instance, so other kinds leave it untouched.
     */
    public static ScheduleBeanResponse currentScheduleBeanResponse;
    /**
     * newScheduleView is only built for the "newSchedule" kind; scheduleDetailsView and
     * scheduleListPresenter are only built for "scheduleDetails", so each stays null under the
     * other kinds.
     */
    private NewScheduleView newScheduleView;
    private ScheduleDetailsView scheduleDetailsView;
    private ScheduleListPresenter scheduleListPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // kind and receivedIntent are read after super.onCreate, so the base class must have set
        // them by then; kind must be non-null, and an unmatched value leaves the activity with no
        // content view.
        if (kind.equals("newSchedule")) {
            boolean isEdit = receivedIntent.getBooleanExtra("isEdit", false);
            newScheduleView = new NewScheduleView(this, isEdit);
            setContentView(newScheduleView.getNewScheduleView());
            // Kept as a local variable; the click listener below captures it for the save button.
            NewSchedulePresenter newSchedulePresenter=new NewSchedulePresenter(this, this,newScheduleView);
            setView(newScheduleView);
            newScheduleView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_begin_time:
                            // One time dialog serves both rows; the argument 1 marks the begin row
                            // and 2 the end row.
                            newScheduleView.showTimeDialog(1);
                            break;
                        case R.id.rl_end_time:
                            newScheduleView.showTimeDialog(2);
                            break;
                        case R.id.tv_all_day:
                            newScheduleView.switchAllDay();
                            break;
                        case R.id.rl_reminder_time:
                            List<String> list = new ArrayList<>();
                            // The reminder choices depend on the all-day flag: 0 gives offsets
                            // before the start time, and any other value gives day-based choices
                            // at 9:00.
                            if (newScheduleView.switchAllDay == 0) {
                                list.add("无提醒");
                                list.add("开始时");
                                list.add("5分钟前");
                                list.add("15分钟前");
                                list.add("30分钟前");
                                list.add("1小时前");
                                list.add("1天前");
                            } else {
                                list.add("无提醒");
                                list.add("当天(9:00)");
                                list.add("一天前（9:00）");
                                list.add("两天前（9：00）");
                                list.add("一周前（9:00）");
                            }
                            // The second argument 1 marks the reminder list; the repeat list below
                            // passes 2 to the same dialog.
                            newScheduleView.showReminderTimeDialog(list, 1);
                            break;
                        case R.id.rl_repetitive_mode:
                            // When repeat is disabled, a notice says that only schedules shorter
                            // than 24 hours can repeat, and no dialog opens.
                            if (newScheduleView.repeatTypeEnable) {
                                List<String> list1 = new ArrayList<>();
                                list1.add("不重复");
                                list1.add("每天");
                                list1.add("每周");
                                list1.add("每月");
                                list1.add("每年");
                                list1.add("每个工作日(周一至周五)");
                                newScheduleView.showReminderTimeDialog(list1, 2);
                            } else {
                                Utils_alert.shownoticeview(CalendarActivity.this, "", "仅支持时长在24小时内的日程重复", "", "知道了", null);
                            }
                            break;
                        case R.id.iv_address:
                            String permissions[] = {Manifest.permission.ACCESS_FINE_LOCATION};
                            // If this returns false, request code 6 is handed over, and
                            // onRequestPermissionsResult makes the same launch once the permission
                            // is granted.
                            if (Utils.HandlerPermission(CalendarActivity.this, permissions, 6, null)) {
                                // The coordinates come from the GetArea callback below; until it
                                // delivers a location they keep whatever values newScheduleView
                                // starts with.
                                launchActivityForResult(CheckInActivity.class, REQUEST_TO_ADDRESS_LIST,
                                        new Pair<>("kind", "addressList"),
                                        new Pair<>("lat", newScheduleView.currentLat),
                                        new Pair<>("lng", newScheduleView.currentLng));
                            }
                            break;
                        case R.id.tv_receiver:
                            // Removes the current user's own entry, at most the first match, from
                            // the shared selection before the picker opens; onActivityResult puts
                            // it back at index 0. Example: [me, A, B] becomes [A, B] for the
                            // picker.
                            if (FQUtils.selContactsList != null) {
                                for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                                    // FQUtils.selectedCompanyBeanResponse must be non-null here;
                                    // each entry's user id is compared with the company account
                                    // id.
                                    if (FQUtils.selContactsList.get(i).getUserId().equals(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId())) {
                                        FQUtils.selContactsList.remove(FQUtils.selContactsList.get(i));
                                        break;
                                    }
                                }
                            }
                            // The result comes back under REQUEST_TO_SELECT_PARTICIPANT, and
                            // onActivityResult reads FQUtils.selContactsList rather than the
                            // returned intent.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT,
                                    new Pair<>("kind", "selectParticipantHome")
                            );
                            break;
                        case R.id.tv_cancel:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_save:
                            // The presenter gets the schedule assembled by the view; on success
                            // the response arrives here as the "newSchedule" action.
                            newSchedulePresenter.newSchedulePrepare(newScheduleView.getSchedule());
                            break;
                    }
                }
            });
            // Fetches the location asynchronously to seed the coordinates sent to the address
            // picker. A null location leaves them unchanged, and an error only shows a toast with
            // the code.
            new GetArea(this, new GetArea.OnGetArea() {
                @Override
                public void oncomple(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        newScheduleView.currentLng = aMapLocation.getLongitude();
                        newScheduleView.currentLat = aMapLocation.getLatitude();
                    }
                }
                
                @Override
                public void onerror(int code) {
                    Utils_alert.showToast(CalendarActivity.this, "获取定位错误:code=" + code);
                }
                
            });
        } else if (kind.equals("scheduleDetails")) {
            // Both extras are passed to the view and to every presenter call on this screen, so
            // the same id and date stay paired throughout.
            String scheduleId = receivedIntent.getStringExtra("scheduleId");
            String date = receivedIntent.getStringExtra("date");
            scheduleDetailsView = new ScheduleDetailsView(this, scheduleId, date);
            // Created before the listener is attached because almost every handler below calls it.
            scheduleListPresenter = new ScheduleListPresenter(this, this);
            setContentView(scheduleDetailsView.getScheduleDetailsView());
            scheduleDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_schedule_comment:
                            scheduleDetailsView.viewStateChange(v.getId());
                            // A null adapter means comments have not been shown yet: the list is
                            // hidden behind the spinner while the first page loads, and the
                            // "commentList" handler reverses that. Later taps re-render the cached
                            // list with no request.
                            if (scheduleDetailsView.scheduleCommentAdapter == null) {
                                scheduleDetailsView.rv.setVisibility(View.GONE);
                                scheduleDetailsView.pb.setVisibility(View.VISIBLE);
                                scheduleListPresenter.getCommentList(scheduleDetailsView.currentPage,
                                        scheduleId, date);
                            } else {
                                scheduleDetailsView.setDataForCommentList();
                            }
                            break;
                        case R.id.tv_schedule_record:
                            scheduleDetailsView.viewStateChange(v.getId());
                            // Same lazy pattern as comments, for the operation record; the
                            // "operateHistory" handler restores the list's visibility.
                            if (scheduleDetailsView.scheduleOperateAdapter == null) {
                                scheduleDetailsView.rv.setVisibility(View.GONE);
                                scheduleDetailsView.pb.setVisibility(View.VISIBLE);
                                scheduleListPresenter.getOperateHistory(scheduleId);
                            } else {
                                scheduleDetailsView.setDataForScheduleOperateHistory();
                            }
                            break;
                        case R.id.rl_participant:
                            // Only kind is passed, so the participant screen gets no schedule data
                            // through the intent.
                            launchActivity(CalendarActivity.class,
                                    new Pair<>("kind", "scheduleParticipant"));
                            break;
                        case R.id.tv_comment:
                            // Clearing the reply target makes the next comment a top-level one;
                            // sendComment forwards whatever replyUserId the view holds.
                            scheduleDetailsView.replyUserId = null;
                            scheduleDetailsView.replyUserName = null;
                            scheduleDetailsView.showCommentInputDialog(CalendarActivity.this, scheduleDetailsView.getCallback());
                            break;
                        // Uses the same picker request code; for this kind, onActivityResult turns
                        // the selection into a share request.
                        case R.id.tv_share:
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT,
                                    new Pair<>("kind", "selectParticipantHome")
                            );
                            break;
                        case R.id.iv_fun:
                            // The icon's tag sets its role: "menu" opens a choice dialog and
                            // "share" goes straight to the picker; any other tag does nothing.
                            if ("menu".equals((String) scheduleDetailsView.iv_fun.getTag())) {
                                ItemChooseDialog dialog = new ItemChooseDialog(CalendarActivity.this);
                                // user type 0: the current user created the schedule and may edit it
                                String arr[] = scheduleDetailsView.scheduleBeanResponse.getUserType() == 0 ?
                                        new String[]{getString(R.string.edit), getString(R.string.share), getString(R.string.delete)} :
                                        new String[]{getString(R.string.share), getString(R.string.delete)};
                                dialog.init(CalendarActivity.this, arr);
                                // Edit opens the new-schedule screen in edit mode without passing
                                // a schedule id in the intent; share repeats the picker launch;
                                // delete calls the presenter.
                                dialog.setCallback4(new ItemChooseDialog.Callback4() {
                                    @Override
                                    public void edit() {
                                        launchActivity(CalendarActivity.class,
                                                new Pair<>("kind", "newSchedule"),
                                                new Pair<>("isEdit", true));
                                    }
                                    
                                    @Override
                                    public void share() {
                                        launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT,
                                                new Pair<>("kind", "selectParticipantHome")
                                        );
                                    }
                                    
                                    @Override
                                    public void delete() {
                                        // Success arrives as "deleteSchedule", which shows a toast
                                        // and closes this screen.
                                        scheduleListPresenter.deleteSchedule(scheduleId);
                                    }
                                });
                                dialog.show();
                            } else if ("share".equals((String) scheduleDetailsView.iv_fun.getTag())) {
                                launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT,
                                        new Pair<>("kind", "selectParticipantHome")
                                );
                            }
                            break;
                        case R.id.tv_accept:
                            // The status argument is 1 for accept and 2 for refuse; their results
                            // are handled as "acceptSchedule" and "refuseSchedule".
                            scheduleListPresenter.confirmForSchedule(scheduleId, 1);
                            break;
                        case R.id.tv_refuse:
                            scheduleListPresenter.confirmForSchedule(scheduleId, 2);
                            break;
                    }
                }
            });
            // Details and operation history are requested together on open; each result is handled
            // on its own, by action name, in networkInteractionSuccess.
            scheduleListPresenter.getTheScheduleDetails(scheduleId, date);
            scheduleListPresenter.getOperateHistory(scheduleId);
            // Forwards comment actions from the view to the presenter with this screen's id and
            // date; confirm is left empty, so accept and refuse only go through the tv_accept and
            // tv_refuse click ids.
            scheduleDetailsView.setCallback(new ScheduleDetailsView.Callback() {
                @Override
                public void sendComment(String content, String replyUserId) {
                    scheduleListPresenter.sendComment(scheduleId, replyUserId, content, date);
                }
                
                @Override
                public void deleteComment(String commentId) {
                    scheduleListPresenter.deleteComment(commentId);
                }
                
                @Override
                public void confirm(String scheduleId, int status) {
                
                }
            });
            
        } else if (kind.equals("scheduleParticipant")) {
            // The participant screen only handles back and three response tabs.
            ScheduleParticipantView scheduleParticipantView = new ScheduleParticipantView(this);
            setContentView(scheduleParticipantView.getScheduleParticipantView());
            scheduleParticipantView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_accepted:
                        // All three tabs share one handler; viewStateChange receives the clicked
                        // id and switches the visible group.
                        case R.id.tv_refused:
                        case R.id.tv_not_responding:
                            scheduleParticipantView.viewStateChange(v.getId());
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only when every requested permission is now granted; code 6 comes only from
        // the address button, so newScheduleView is set whenever this case runs.
        if(Utils.CheckPermission(this,permissions)){
            switch (requestCode){
                case 6:
                    launchActivityForResult(CheckInActivity.class, REQUEST_TO_ADDRESS_LIST,
                            new Pair<>("kind", "addressList"),
                            new Pair<>("lat", newScheduleView.currentLat),
                            new Pair<>("lng", newScheduleView.currentLng));
                    break;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked on this path, so returning from the picker by any means still
        // runs the handling below.
        if (requestCode == REQUEST_TO_SELECT_PARTICIPANT || requestCode == REQUEST_TO_SELECTED_PARTICIPANT) {
            if (kind.equals("newSchedule")) {
                
                // Finds the current user's contact by account id among all company contacts and
                // puts it back at the front of the selection. Example: picker result [A, B]
                // becomes [me, A, B]; if no contact matches, nothing is added.
                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                    ContactsBeanResponse item = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                    if (FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId().equals(item.getUserId())) {
                        FQUtils.selContactsList.add(0, item);
                        break;
                    }
                }
                newScheduleView.updateContactsGridView(this, 12);
            } else if (kind.equals("scheduleDetails")) {
                // An empty selection sends nothing; otherwise the user ids are collected in
                // selection order and shared.
                if (FQUtils.selContactsList.size() == 0) return;
                List<String> userIds=new ArrayList<>();
                for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                    userIds.add(FQUtils.selContactsList.get(i).getUserId());
                }
                scheduleListPresenter.shareSchedule(scheduleDetailsView.scheduleId, userIds, scheduleDetailsView.date);
            }
        } else if (requestCode == REQUEST_TO_ADDRESS_LIST && resultCode == Activity.RESULT_OK) {
            newScheduleView.selectedLng = data.getDoubleExtra("lng", 0);
            newScheduleView.selectedLat = data.getDoubleExtra("lat", 0);
            newScheduleView.selectedAddress = data.getStringExtra("address");
            newScheduleView.et_address.setText(newScheduleView.selectedAddress);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a details screen clears the shared schedule, because only that kind sets it.
        if(kind.equals("scheduleDetails")){
            currentScheduleBeanResponse=null;
        }
    }
    
    @Override
    public void networkInteractionSuccess(Map<String, Object> data) {
        // The map carries the action name and the raw response body; the body's "code" picks the
        // branch: 200 runs the action's handler, 403 or 500 logs out, and any other code shows the
        // server message.
        String action = (String) data.get("action");
        JSONObject response = JSONObject.parseObject((String) data.get("responseBody"));
        int code = response.getIntValue("code");
        if (code == 200) {
            if (action.equals("newSchedule")) {
                Utils_alert.showToast(this, getString(R.string.save_success));
                // The shared selection is reset, every activity except the main one is finished,
                // and then the new schedule's details open, using the id from data.id and the
                // view's date.
                resetSelectedContacts();
                ActivityManager.finishAllActivityExcludeMainActivity();
                launchActivity(CalendarActivity.class,
                        new Pair<>("kind", "scheduleDetails"),
                        new Pair<>("scheduleId", response.
                                getJSONObject("data").getString("id")
                        ), new Pair<>("date", newScheduleView.getDate()));
            
            } else if (action.equals("theScheduleDetails")) {
                ScheduleBeanResponse scheduleBeanResponse = JSONObject.parseObject(response.getJSONObject("data"), ScheduleBeanResponse.class);
                // Stored in the static field so the accept and refuse handlers below can adjust
                // its participant lists.
                currentScheduleBeanResponse=scheduleBeanResponse;
                scheduleDetailsView.init(scheduleBeanResponse);
            } else if (action.equals("operateHistory")) {
                scheduleDetailsView.pb.setVisibility(View.GONE);
                scheduleDetailsView.rv.setVisibility(View.VISIBLE);
                List<ScheduleOperateBeanResponse> responses = response.getJSONArray("data").
                        toJavaList(ScheduleOperateBeanResponse.class);
                // Clear followed by addAll replaces the contents, so repeated loads never
                // duplicate records.
                scheduleDetailsView.scheduleOperateBeanResponseList.clear();
                scheduleDetailsView.scheduleOperateBeanResponseList.addAll(responses);
                scheduleDetailsView.setDataForScheduleOperateHistory();
            } else if (action.equals("commentList")) {
                scheduleDetailsView.pb.setVisibility(View.GONE);
                scheduleDetailsView.rv.setVisibility(View.VISIBLE);
                // Comments are read from data.list; the list is replaced, so only the page just
                // fetched is kept.
                List<CommentResponse> responses =
                        response.getJSONObject("data").getJSONArray("list").toJavaList(CommentResponse.class);
                scheduleDetailsView.scheduleCommentResponseList.clear();
                scheduleDetailsView.scheduleCommentResponseList.addAll(responses);
                scheduleDetailsView.setDataForCommentList();
            } else if (action.equals("sendComment") || action.equals("deleteComment")) {
                // After sending or deleting, the comment tab is shown and its current page is
                // fetched again.
                scheduleDetailsView.viewStateChange(R.id.tv_schedule_comment);
                scheduleListPresenter.getCommentList(scheduleDetailsView.currentPage,
                        scheduleDetailsView.scheduleId, scheduleDetailsView.date);
            } else if (action.equals("acceptSchedule")) {
                // The two buttons swap state, so accepting again is blocked while refusing is
                // allowed.
                scheduleDetailsView.tv_accept.setText("已接受");
                scheduleDetailsView.tv_accept.setEnabled(false);
                scheduleDetailsView.tv_refuse.setText("拒绝");
                scheduleDetailsView.tv_refuse.setEnabled(true);
                // A local entry for the current user, with an empty face URL, stands in for the
                // server's record in the in-memory lists.
                SimpleUserBeanResponse userBeanResponse=new SimpleUserBeanResponse();
                userBeanResponse.setUserId(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
                userBeanResponse.setUserName(FQUtils.myselfInformation.getUsername());
                userBeanResponse.setFaceUrl("");
                currentScheduleBeanResponse.getAcceptUsers().add(userBeanResponse);
                // isHave stays true only when the user was not in the never-confirmed list, and
                // only then is the user removed from the refused list, at most once.
                boolean isHave=true;
                for (int i = 0; i < currentScheduleBeanResponse.getNeverConfirmUsers().size(); i++) {
                    if(currentScheduleBeanResponse.getNeverConfirmUsers().get(i).getUserId().equals(userBeanResponse.getUserId())){
                        currentScheduleBeanResponse.getNeverConfirmUsers().remove(i);
                        isHave=false;
                        break;
                    }
                }
                if(isHave){
                    for (int i = 0; i < currentScheduleBeanResponse.getRefuseUsers().size(); i++) {
                        if(currentScheduleBeanResponse.getRefuseUsers().get(i).getUserId().equals(userBeanResponse.getUserId())){
                            currentScheduleBeanResponse.getRefuseUsers().remove(i);
                            break;
                        }
                    }
                }
                // Counts are read after the moves. Example: accept 2, refuse 1, pending 3 with the
                // user pending gives 3, 1, 2; with the user refused it gives 3, 0, 3.
                scheduleDetailsView.setTextForParticipant(currentScheduleBeanResponse.getAcceptUsers().size(),
                        currentScheduleBeanResponse.getRefuseUsers().size(),
                        currentScheduleBeanResponse.getNeverConfirmUsers().size());
            } else if (action.equals("refuseSchedule")) {
                // Mirrors the accept handler with the lists swapped: the user is added to the
                // refused list and removed from never-confirmed, or else from accepted.
                scheduleDetailsView.tv_refuse.setText("已拒绝");
                scheduleDetailsView.tv_refuse.setEnabled(false);
                scheduleDetailsView.tv_accept.setText("接受");
                scheduleDetailsView.tv_accept.setEnabled(true);
                SimpleUserBeanResponse userBeanResponse=new SimpleUserBeanResponse();
                userBeanResponse.setUserId(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
                userBeanResponse.setUserName(FQUtils.myselfInformation.getUsername());
                userBeanResponse.setFaceUrl("");
                currentScheduleBeanResponse.getRefuseUsers().add(userBeanResponse);
                // As above, isHave stays true only when the user was not in the never-confirmed
                // list.
                boolean isHave=true;
                for (int i = 0; i < currentScheduleBeanResponse.getNeverConfirmUsers().size(); i++) {
                    if(currentScheduleBeanResponse.getNeverConfirmUsers().get(i).getUserId().equals(userBeanResponse.getUserId())){
                        currentScheduleBeanResponse.getNeverConfirmUsers().remove(i);
                        isHave=false;
                        break;
                    }
                }
                if(isHave){
                    for (int i = 0; i < currentScheduleBeanResponse.getAcceptUsers().size(); i++) {
                        if(currentScheduleBeanResponse.getAcceptUsers().get(i).getUserId().equals(userBeanResponse.getUserId())){
                            currentScheduleBeanResponse.getAcceptUsers().remove(i);
                            break;
                        }
                    }
                }
                // Example: accept 3, refuse 0, pending 2 with the user accepted gives 2, 1, 2.
                scheduleDetailsView.setTextForParticipant(currentScheduleBeanResponse.getAcceptUsers().size(),
                        currentScheduleBeanResponse.getRefuseUsers().size(),
                        currentScheduleBeanResponse.getNeverConfirmUsers().size());
            } else if (action.equals("shareSchedule")) {
                Utils_alert.showToast(this, getString(R.string.share_success));
                // Clears the shared selection so later picker sessions start empty.
                resetSelectedContacts();
            } else if (action.equals("deleteSchedule")) {
                Utils_alert.showToast(this, getString(R.string.delete_success));
                ActivityManager.finishCurrentActivity();
            }
        } else if (code == 403 || code == 500) {
            // Codes 403 and 500 are both treated as an expired login and lead to logout.
            Utils_alert.showToast(this, "登录信息失效，请重新登录");
            logout("login");
        } else {
            // A details fetch answered with 405 or 406 hides the tabs, divider and scroll view and
            // shows the blank layout; its first child must be a TextView, which gets the server
            // message.
            if (action.equals("theScheduleDetails") && (code == 405 || code == 406)) {
                scheduleDetailsView.ll_bottom_tab.setVisibility(View.GONE);
                scheduleDetailsView.bottom_divider.setVisibility(View.GONE);
                scheduleDetailsView.sv.setVisibility(View.GONE);
                scheduleDetailsView.cl_blank.setVisibility(View.VISIBLE);
                TextView tv = (TextView) scheduleDetailsView.cl_blank.getChildAt(0);
                tv.setText(response.getString("message"));
            } else {
                // Every other failure only shows the server message as a toast.
                Utils_alert.showToast(this, response.getString("message"));
            }
        }
    }
}
