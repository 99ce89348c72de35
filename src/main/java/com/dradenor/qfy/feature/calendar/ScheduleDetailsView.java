package com.dradenor.qfy.feature.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.adpter.CommentAdapter;
import com.dradenor.qfy.adpter.ScheduleOperateAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.CommentResponse;
import com.dradenor.qfy.bean.ScheduleBeanResponse;
import com.dradenor.qfy.bean.ScheduleOperateBeanResponse;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.common.DetailsBaseView;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;
import com.dradenor.qfy.widget.dialog.ItemChooseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程详情：参数 0 为日程 id，参数 1 为日程所在日期（yyyy-MM-dd）
 */
public class ScheduleDetailsView extends DetailsBaseView {

    /**
     * Both stay "" until init reads the page args, and both are sent with the requests below.
     */
    public String scheduleId = "";
    public String date = "";

    public ScheduleBeanResponse scheduleBeanResponse;

    public ImageView iv_fun;
    private TextView tv_theme, tv_time, tv_address, tv_description, tv_author, tv_reminder_time, tv_repetitive_mode;
    private RelativeLayout rl_participant;
    public TextView tv_accept, tv_refuse;
    public LinearLayout ll_bottom_tab;
    public View bottom_divider;
    public ScrollView sv;
    public View cl_blank;
    private TextView tv_schedule_comment, tv_schedule_record;
    public RecyclerView rv;
    public ProgressBar pb;

    public List<CommentResponse> scheduleCommentResponseList = new ArrayList<>();
    public CommentAdapter scheduleCommentAdapter;
    public List<ScheduleOperateBeanResponse> scheduleOperateBeanResponseList = new ArrayList<>();
    public ScheduleOperateAdapter scheduleOperateAdapter;

    private int currentTabId;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Args are read by position; each one must be a String or the cast throws.
        if (obj_page_view.getArgs().length > 0) {
            scheduleId = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            date = (String) obj_page_view.getArgs()[1];
        }

        iv_fun = view.findViewById(R.id.iv_fun);
        tv_theme = view.findViewById(R.id.tv_theme);
        tv_time = view.findViewById(R.id.tv_time);
        tv_address = view.findViewById(R.id.tv_address);
        tv_description = view.findViewById(R.id.tv_description);
        tv_author = view.findViewById(R.id.tv_author);
        tv_reminder_time = view.findViewById(R.id.tv_reminder_time);
        tv_repetitive_mode = view.findViewById(R.id.tv_repetitive_mode);
        rv_accessory = view.findViewById(R.id.rv_accessory);
        rl_participant = view.findViewById(R.id.rl_participant);
        tv_accept = view.findViewById(R.id.tv_accept);
        tv_refuse = view.findViewById(R.id.tv_refuse);
        ll_bottom_tab = view.findViewById(R.id.ll_bottom_tab);
        bottom_divider = view.findViewById(R.id.bottom_divider);
        sv = view.findViewById(R.id.sv);
        cl_blank = view.findViewById(R.id.cl_blank);
        tv_schedule_comment = view.findViewById(R.id.tv_schedule_comment);
        tv_schedule_record = view.findViewById(R.id.tv_schedule_record);
        rv = view.findViewById(R.id.rv);
        pb = view.findViewById(R.id.pb);
        rv.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(decoration);

        // 底部输入框弹出时，不改变布局
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 操作记录随页面一起加载，评论在切到评论标签时加载
        currentTabId = R.id.tv_schedule_record;
        // The details request and the log request go out together. Their replies reach HandlerNet
        // in any order, and each reply fills only its own part of the page.
        SchedulePresenter.infoScheduleInfo(context, scheduleId, date);
        SchedulePresenter.listScheduleLog(context, scheduleId);
    }

    public void init(ScheduleBeanResponse scheduleBeanResponse) {
        this.scheduleBeanResponse = scheduleBeanResponse;
        tv_theme.setText(scheduleBeanResponse.getTitle());
        // A status of -1 marks the schedule as expired. It also keeps the accept and refuse
        // buttons hidden below.
        if (scheduleBeanResponse.getStatus() == -1) {
            tv_theme.append("（已失效）");
        }
        // Times must arrive as "yyyy-MM-dd HH:mm:ss". A missing or differently shaped time leaves
        // the time line empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date begin = sdf.parse(scheduleBeanResponse.getBeginTime());
            Date end = sdf.parse(scheduleBeanResponse.getEndTime());
            // switchAllDay 0 shows both ends to the minute. Any other value shows only the begin
            // date, followed by 全天.
            if (scheduleBeanResponse.getSwitchAllDay() == 0) {
                SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tv_time.setText(out.format(begin) + " ~ " + out.format(end));
            } else {
                tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(begin) + " 全天");
            }
        } catch (ParseException | NullPointerException e) {
            tv_time.setText("");
        }
        tv_address.setText(scheduleBeanResponse.getAddress());
        // An empty address or description hides its line.
        tv_address.setVisibility(TextUtils.isEmpty(scheduleBeanResponse.getAddress()) ? View.GONE : View.VISIBLE);
        tv_description.setText(scheduleBeanResponse.getContent());
        tv_description.setVisibility(TextUtils.isEmpty(scheduleBeanResponse.getContent()) ? View.GONE : View.VISIBLE);
        // userType 0 hides the creator line and gives the edit menu. Any other value names the
        // creator, and a null name shows as empty.
        if (scheduleBeanResponse.getUserType() == 0) {
            tv_author.setVisibility(View.GONE);
        } else {
            tv_author.setVisibility(View.VISIBLE);
            tv_author.setText("由" + (scheduleBeanResponse.getUserName() == null ? "" : scheduleBeanResponse.getUserName()) + "创建");
        }
        // Timed and all-day schedules have different reminder lists, so the same remindType reads
        // differently in each.
        tv_reminder_time.setText(remindText(scheduleBeanResponse.getSwitchAllDay(), scheduleBeanResponse.getRemindType()));
        tv_repetitive_mode.setText(repeatText(scheduleBeanResponse.getRepeatType()));

        if (scheduleBeanResponse.getAccessoryList() != null && scheduleBeanResponse.getAccessoryList().size() != 0) {
            List<AccessoryFile> accessoryFiles = new ArrayList<>();
            for (int i = 0; i < scheduleBeanResponse.getAccessoryList().size(); i++) {
                AccessoryFile accessoryFile = new AccessoryFile();
                accessoryFile.setId(scheduleBeanResponse.getAccessoryList().get(i).getId());
                // The accessory's extension becomes the file's type.
                accessoryFile.setType(scheduleBeanResponse.getAccessoryList().get(i).getExtension());
                accessoryFile.setName(scheduleBeanResponse.getAccessoryList().get(i).getName());
                accessoryFile.setSize(scheduleBeanResponse.getAccessoryList().get(i).getSize());
                accessoryFile.setUrl(scheduleBeanResponse.getAccessoryList().get(i).getUrl());
                accessoryFiles.add(accessoryFile);
            }
            AccessoryAdapter adapter = new AccessoryAdapter(context, accessoryFiles);
            // On the details page a file cannot be deleted, but tapping it opens its own page.
            adapter.setEnableDelete(false);
            adapter.setEnableViewDetails(true);
            adapter.setCallback(new AccessoryAdapter.Callback() {
                @Override
                public void delete(int position) {
                }

                @Override
                public void viewDetails(int position) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details, new Object[]{accessoryFiles.get(position)}));
                }
            });
            rv_accessory.setLayoutManager(new LinearLayoutManager(context));
            rv_accessory.setAdapter(adapter);
            rv_accessory.setVisibility(View.VISIBLE);
        } else {
            rv_accessory.setVisibility(View.GONE);
        }

        // All three user lists must be non-null here. contains() tolerates null, but these size()
        // calls do not.
        setTextForParticipant(scheduleBeanResponse.getAcceptUsers().size(),
                scheduleBeanResponse.getRefuseUsers().size(),
                scheduleBeanResponse.getNeverConfirmUsers().size());

        // 参与人（非创建者）可接受或拒绝；失效的日程不能再操作
        String myId = FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId();
        // Membership is matched by user id against the current company account id.
        boolean accepted = contains(scheduleBeanResponse.getAcceptUsers(), myId);
        boolean refused = contains(scheduleBeanResponse.getRefuseUsers(), myId);
        boolean neverConfirm = contains(scheduleBeanResponse.getNeverConfirmUsers(), myId);
        // The buttons show only for someone other than the creator, who is in one of the three
        // lists, on a schedule that has not expired.
        if (scheduleBeanResponse.getUserType() != 0 && scheduleBeanResponse.getStatus() != -1 && (accepted || refused || neverConfirm)) {
            tv_accept.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            // If the user appears in both lists, accepted is checked before refused.
            setConfirmState(accepted ? 1 : refused ? 2 : 0);
        } else {
            tv_accept.setVisibility(View.GONE);
            tv_refuse.setVisibility(View.GONE);
        }
        // 创建者或参与人打开操作菜单，其他人只能分享
        iv_fun.setTag(scheduleBeanResponse.getUserType() == 0 || accepted || refused || neverConfirm ? "menu" : "share");
        iv_fun.setVisibility(View.VISIBLE);
    }

    private static boolean contains(List<SimpleUserBeanResponse> users, String userId) {
        if (users == null) {
            return false;
        }
        for (SimpleUserBeanResponse user : users) {
            // A null user id matches nobody.
            if (userId != null && userId.equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 未响应，1 已接受，2 已拒绝
     */
    private void setConfirmState(int state) {
        // The button for the current answer is disabled so that answer can't be sent again. The
        // other button stays enabled so the answer can change.
        tv_accept.setText(state == 1 ? "已接受" : "接受");
        tv_accept.setEnabled(state != 1);
        tv_refuse.setText(state == 2 ? "已拒绝" : "拒绝");
        tv_refuse.setEnabled(state != 2);
    }

    private static String remindText(int switchAllDay, int remindType) {
        String[] timed = {"无提醒", "开始时", "5分钟前", "15分钟前", "30分钟前", "1小时前", "1天前"};
        String[] allDay = {"无提醒", "当天(9:00)", "一天前（9:00）", "两天前（9：00）", "一周前（9:00）"};
        String[] texts = switchAllDay == 0 ? timed : allDay;
        // A remindType outside the list shows as empty text.
        return remindType >= 0 && remindType < texts.length ? texts[remindType] : "";
    }

    private static String repeatText(int repeatType) {
        String[] texts = {"不重复", "每天重复", "每周重复", "每月重复", "每年重复", "每个工作日(周一至周五)重复"};
        // A repeatType outside the list shows as empty text.
        return repeatType >= 0 && repeatType < texts.length ? texts[repeatType] : "";
    }

    public void setTextForParticipant(int acceptNum, int refuseNum, int neverConfirmNum) {
        ((TextView) rl_participant.getChildAt(1)).setText(acceptNum + "人接受，" + refuseNum + "人拒绝，" + neverConfirmNum + "人未响应");
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_schedule_comment) {
            viewStateChange(id);
            // The first switch to comments shows the spinner and loads them. Later switches reuse
            // the loaded list.
            if (scheduleCommentAdapter == null) {
                rv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                SchedulePresenter.replyDetail(context, currentPage, scheduleId, date);
            } else {
                setDataForCommentList();
            }
        } else if (id == R.id.tv_schedule_record) {
            viewStateChange(id);
            setDataForScheduleOperateHistory();
        } else if (id == R.id.rl_participant) {
            if (scheduleBeanResponse != null) {
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new ScheduleParticipantView(), R.layout.module_schedule_participant, new Object[]{scheduleBeanResponse}));
            }
        } else if (id == R.id.tv_comment) {
            // Clearing the reply target makes this a plain comment rather than a reply.
            replyUserId = null;
            replyUserName = null;
            showCommentInputDialog(context, 1, scheduleId);
        } else if (id == R.id.tv_share) {
            share();
        } else if (id == R.id.iv_fun) {
            // The tag is set in init. Before the details arrive neither string matches, so a tap
            // does nothing.
            if ("menu".equals(iv_fun.getTag())) {
                ItemChooseDialog dialog = new ItemChooseDialog(context);
                // The creator gets edit, share and delete, while a participant gets share and
                // delete only.
                String[] arr = scheduleBeanResponse.getUserType() == 0 ?
                        new String[]{context.getString(R.string.edit), context.getString(R.string.share), context.getString(R.string.delete)} :
                        new String[]{context.getString(R.string.share), context.getString(R.string.delete)};
                dialog.init(context, arr);
                dialog.setCallback4(new ItemChooseDialog.Callback4() {
                    @Override
                    public void edit() {
                        // This screen finishes before the editor opens. The editor receives true
                        // and the schedule.
                        ActivityManager.finishCurrentActivity();
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new NewScheduleView(), R.layout.module_new_schedule, new Object[]{true, scheduleBeanResponse}));
                    }

                    @Override
                    public void share() {
                        ScheduleDetailsView.this.share();
                    }

                    @Override
                    public void delete() {
                        SchedulePresenter.delScheduleInfo(context, scheduleId);
                    }
                });
                dialog.show();
            } else if ("share".equals(iv_fun.getTag())) {
                share();
            }
        } else if (id == R.id.tv_accept) {
            // 1 means accept and 2 means refuse, the same codes setConfirmState uses.
            SchedulePresenter.statusScheduleInfo(context, scheduleId, 1);
        } else if (id == R.id.tv_refuse) {
            SchedulePresenter.statusScheduleInfo(context, scheduleId, 2);
        }
    }

    /**
     * 日程评论带上日程所在日期
     */
    @Override
    public void sendComment(Context context, int type, String id, String content) {
        // The type argument is not passed on. A replyUserId set by the comment callback turns the
        // comment into a reply to that user.
        SchedulePresenter.saveLogReplay(context, id, replyUserId, content, date);
    }

    private void share() {
        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 68, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Whatever is in the shared FQUtils.selContactsList is
        // sent, and an empty list sends nothing.
        if (requestCode == 68 || requestCode == 69) {
            if (FQUtils.selContactsList.size() == 0) {
                return;
            }
            List<String> userIds = new ArrayList<>();
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                userIds.add(FQUtils.selContactsList.get(i).getUserId());
                // The selection flags are reset and the shared list is emptied, so the next picker
                // starts blank.
                FQUtils.selContactsList.get(i).setSelected(false);
            }
            FQUtils.selContactsList.clear();
            SchedulePresenter.shareSchedule(context, scheduleId, userIds, date);
        }
    }

    public void viewStateChange(int tabId) {
        // currentTabId decides which reply in HandlerNet may fill rv.
        currentTabId = tabId;
        tv_schedule_comment.setTextColor(context.getResources().getColor(tabId == R.id.tv_schedule_comment ? R.color.blue : R.color.light_gray_6));
        tv_schedule_record.setTextColor(context.getResources().getColor(tabId == R.id.tv_schedule_record ? R.color.blue : R.color.light_gray_6));
    }

    public void setDataForCommentList() {
        if (scheduleCommentAdapter == null) {
            // The adapter is built once over the same list object that HandlerNet refills. Setting
            // it on rv again rebinds the fresh contents.
            scheduleCommentAdapter = new CommentAdapter(context, scheduleCommentResponseList, 1);
            scheduleCommentAdapter.setCallback(new CommentAdapter.Callback() {
                @Override
                public void praise(int position) {
                }

                @Override
                public void comment(int position) {
                    replyUserId = scheduleCommentResponseList.get(position).getUserId();
                    replyUserName = scheduleCommentResponseList.get(position).getUserName();
                    showCommentInputDialog(context, 1, scheduleId);
                }

                @Override
                public void delete(int position) {
                    Utils_alert.shownoticeview(context, "", "确定删除吗？", "取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String res) {
                            // The chosen button's label comes back in res, so this must match the
                            // confirm text above.
                            if (res.equals("确定")) {
                                SchedulePresenter.deleteReply(context, scheduleCommentResponseList.get(position).getReplyId());
                            }
                        }
                    });
                }
            });
        }
        rv.setAdapter(scheduleCommentAdapter);
        // The count covers only the comments loaded so far.
        tv_schedule_comment.setText("评论（" + scheduleCommentResponseList.size() + "）");
    }

    public void setDataForScheduleOperateHistory() {
        if (scheduleOperateAdapter == null) {
            scheduleOperateAdapter = new ScheduleOperateAdapter(context, scheduleOperateBeanResponseList);
        }
        rv.setAdapter(scheduleOperateAdapter);
        scheduleOperateAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String action, JSONObject jo) {
        super.HandlerNet(action, jo);
        if (action.equals("infoScheduleInfo")) {
            init(JSONObject.parseObject(jo.getJSONObject("data"), ScheduleBeanResponse.class));
        } else if (action.equals("listScheduleLog")) {
            scheduleOperateBeanResponseList.clear();
            scheduleOperateBeanResponseList.addAll(jo.getJSONArray("data").toJavaList(ScheduleOperateBeanResponse.class));
            // Log data is always stored, but it is shown only while its tab is selected. Otherwise
            // it waits until the tab is chosen.
            if (currentTabId == R.id.tv_schedule_record) {
                pb.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                setDataForScheduleOperateHistory();
            }
        } else if (action.equals("replyDetail")) {
            scheduleCommentResponseList.clear();
            scheduleCommentResponseList.addAll(jo.getJSONObject("data").getJSONArray("list").toJavaList(CommentResponse.class));
            // Comments are stored, but they are shown only while their tab is selected.
            if (currentTabId == R.id.tv_schedule_comment) {
                pb.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                setDataForCommentList();
            }
        } else if (action.equals("saveLogReplay") || action.equals("deleteReply")) {
            // After a comment is sent or deleted, the comments tab is selected and both lists
            // reload.
            viewStateChange(R.id.tv_schedule_comment);
            SchedulePresenter.replyDetail(context, currentPage, scheduleId, date);
            SchedulePresenter.listScheduleLog(context, scheduleId);
        } else if (action.equals("acceptSchedule") || action.equals("refuseSchedule")) {
            // The current user is moved into the accepted or refused list locally, without
            // reloading the details.
            boolean accept = action.equals("acceptSchedule");
            setConfirmState(accept ? 1 : 2);
            String myId = FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId();
            SimpleUserBeanResponse me = null;
            List<List<SimpleUserBeanResponse>> lists = new ArrayList<>();
            lists.add(scheduleBeanResponse.getNeverConfirmUsers());
            lists.add(scheduleBeanResponse.getAcceptUsers());
            lists.add(scheduleBeanResponse.getRefuseUsers());
            // break ends only the inner loop, so every list is searched and the user is removed
            // from each list that holds them.
            for (List<SimpleUserBeanResponse> users : lists) {
                for (int i = 0; i < users.size(); i++) {
                    // myId must not be null here.
                    if (myId.equals(users.get(i).getUserId())) {
                        me = users.remove(i);
                        break;
                    }
                }
            }
            // If the user is in no list, a new entry is built from the own profile with an empty
            // face url.
            if (me == null) {
                me = new SimpleUserBeanResponse();
                me.setUserId(myId);
                me.setUserName(FQUtils.myselfInformation.getUsername());
                me.setFaceUrl("");
            }
            (accept ? scheduleBeanResponse.getAcceptUsers() : scheduleBeanResponse.getRefuseUsers()).add(me);
            setTextForParticipant(scheduleBeanResponse.getAcceptUsers().size(),
                    scheduleBeanResponse.getRefuseUsers().size(),
                    scheduleBeanResponse.getNeverConfirmUsers().size());
            SchedulePresenter.listScheduleLog(context, scheduleId);
        } else if (action.equals("shareSchedule")) {
            Utils_alert.showToast(context, context.getString(R.string.share_success));
            SchedulePresenter.listScheduleLog(context, scheduleId);
        } else if (action.equals("delScheduleInfo")) {
            Utils_alert.showToast(context, context.getString(R.string.delete_success));
            // After a delete the details screen closes.
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * 405、406：日程已删除或无权查看，整页换成空白提示
     */
    @Override
    public boolean HandlerNetErr(String action, JSONObject json, int state) {
        // Only a failed details request replaces the page. Other errors go to the base handling.
        if (action.equals("infoScheduleInfo") && (state == 405 || state == 406)) {
            ll_bottom_tab.setVisibility(View.GONE);
            bottom_divider.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            iv_fun.setVisibility(View.GONE);
            cl_blank.setVisibility(View.VISIBLE);
            ((TextView) ((android.view.ViewGroup) cl_blank).getChildAt(0)).setText(json.getString("message"));
            // Returning true marks the error as handled here.
            return true;
        }
        return super.HandlerNetErr(action, json, state);
    }
}
