/*
 * Shows one work log (a daily, weekly or monthly report) on a detail page, with comments, praises
 * and sharing. init(Context, View, Obj_page_view) binds the views and either renders a log already
 * held in FQUtils.currentLogBean or requests it by id. HandlerNet receives the
 * LogFunctionPresenter replies and feeds them into init(LogBeanResponse) and the comment list. One
 * RecyclerView serves two tabs, comments and praises, switched by viewStateChange with
 * setDataForCommentList or setDataForPraiseList. Praise toggles change logBeanResponse and
 * favourUserList locally before the server is told, and sharing turns contacts picked in
 * FQUtils.selContactsList into one share request.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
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
import com.dradenor.qfy.adpter.LogPraiseAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.CommentResponse;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.custom_view.CircleImageView;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.common.DetailsBaseView;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Relies on DetailsBaseView for context, obj_page_view, ll_voice, replyUserId, replyUserName,
 * showCommentInputDialog and the voice play and stop helpers, none of which are declared in this
 * class.
 */
public class LogDetailsView extends DetailsBaseView {

    private TextView tv_title, tv_avatar, tv_name, tv_info;
    private CircleImageView iv_avatar;

    private TextView tv_content_key, tv_content_value;
    private TextView tv_summary_key, tv_summary_value;
    private TextView tv_plan_key, tv_plan_value;
    private TextView tv_help_key, tv_help_value;
    private GridView gv_image;
    private RecyclerView rv_accessory;

    private TextView tv_comment_tab;
    private TextView tv_praise_tab;
    private View view_tag;
    private View view_temp;
    private RecyclerView rv;
    private TextView tv_praise, tv_comment, tv_share;

    /**
     * The log being shown, set by init(LogBeanResponse); most later handlers (comment, share,
     * praise, network replies) read its id and counters, so they assume a log has already been
     * loaded.
     */
    public LogBeanResponse logBeanResponse;
    private CommentAdapter logCommentAdapter;
    /**
     * Backing list for the comment adapter; after init it is cleared and refilled in place on each
     * commentList reply, never reassigned.
     */
    public List<CommentResponse> logCommentResponseList;
    private LogPraiseAdapter logPraiseAdapter;
    /**
     * Praise users shown by the praise tab, copied from logBeanResponse; praise() rebuilds it from
     * the bean after every toggle.
     */
    public List<LogBeanResponse.FavourUser> favourUserList;

    /**
     * Page index passed to every getCommentList call; nothing in this class assigns it, so it
     * stays at its default of 0.
     */
    public int currentPage;
    public int totalPage;
    /**
     * Resource id of the visible tab, reset to R.id.tv_comment_tab by init(LogBeanResponse);
     * viewStateChange compares against it so a tap on the active tab does not replay the
     * animation.
     */
    public int currentTabId;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        if (context != null && obj_page_view != null) {
            String id = "";
            boolean isComment = false;
            // Args are positional: index 0 is the log id as a String, index 1 a boolean that opens
            // the comment input at once; absent entries leave the defaults of an empty id and
            // false.
            if (obj_page_view.getArgs().length > 0) {
                id = (String) obj_page_view.getArgs()[0];
            }
            if (obj_page_view.getArgs().length > 1) {
                isComment = (boolean) obj_page_view.getArgs()[1];
            }

            tv_title = view.findViewById(R.id.tv_title);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_avatar = view.findViewById(R.id.tv_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            tv_info = view.findViewById(R.id.tv_info);

            tv_content_key = view.findViewById(R.id.tv_content_key);
            tv_content_value = view.findViewById(R.id.tv_content_value);
            tv_summary_key = view.findViewById(R.id.tv_summary_key);
            tv_summary_value = view.findViewById(R.id.tv_summary_value);
            tv_plan_key = view.findViewById(R.id.tv_plan_key);
            tv_plan_value = view.findViewById(R.id.tv_plan_value);
            tv_help_key = view.findViewById(R.id.tv_help_key);
            tv_help_value = view.findViewById(R.id.tv_help_value);
            gv_image = view.findViewById(R.id.gv_image);
            rv_accessory = view.findViewById(R.id.rv_accessory);
            ll_voice = view.findViewById(R.id.ll_voice);

            tv_comment_tab = view.findViewById(R.id.tv_comment_tab);
            tv_praise_tab = view.findViewById(R.id.tv_praise_tab);
            view_tag = view.findViewById(R.id.view_tag);
            view_temp = view.findViewById(R.id.view_temp);
            rv = view.findViewById(R.id.rv);
            tv_praise = view.findViewById(R.id.tv_praise);
            tv_comment = view.findViewById(R.id.tv_comment);
            tv_share = view.findViewById(R.id.tv_share);

            // Created before any request is sent, so a commentList reply always has a list to
            // fill.
            logCommentResponseList = new ArrayList<>();

            // 底部输入框弹出时，不改变布局
            ((Activity) context).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            // A cached log is rendered at once and its id replaces the argument id; otherwise a
            // non-empty id requests the details, whose reply arrives in HandlerNet as
            // theLogDetails. The comment list is requested in both cases, and with neither a
            // cached log nor an id nothing is loaded.
            if (FQUtils.currentLogBean != null) {
                init(FQUtils.currentLogBean);
                LogFunctionPresenter.getCommentList(context, currentPage, logBeanResponse.getId());
                id = logBeanResponse.getId();
            } else if (!id.isEmpty()) {
                LogFunctionPresenter.getTheLogDetails(context, id);
                LogFunctionPresenter.getCommentList(context, currentPage, id);
            }
            // Uses the id resolved above, so it is the cached log's id whenever one exists.
            if (isComment) {
                showCommentInputDialog(context, 0, id); // 评论
            }
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * Renders a log into the bound views, so the views must be bound first; called for a cached
     * log from the other init and for a fetched one from HandlerNet. Sections are only ever made
     * visible here, never hidden, so anything absent depends on the layout's initial visibility.
     */
    public void init(LogBeanResponse logBeanResponse) {
        this.logBeanResponse = logBeanResponse;
        StringBuilder sb = new StringBuilder();
        // Types 0, 1 and 2 give a daily, weekly or monthly report title after the user name; any
        // other type leaves the title empty.
        switch (logBeanResponse.getType()) {
            case 0:
                sb.append(logBeanResponse.getUserName()).append("的日报");
                break;
            case 1:
                sb.append(logBeanResponse.getUserName()).append("的周报");
                break;
            case 2:
                sb.append(logBeanResponse.getUserName()).append("的月报");
                break;
        }
        tv_title.setText(sb);

        // Shows the text avatar built from the user name and hides the image avatar; INVISIBLE
        // keeps its space in the layout.
        tv_avatar.setVisibility(View.VISIBLE);
        iv_avatar.setVisibility(View.INVISIBLE);
        tv_avatar.setText(UiUtils.getIconName2(logBeanResponse.getUserName()));

        tv_name.setText(logBeanResponse.getUserName());
        // Commit time is parsed in the full yyyy-MM-dd HH:mm:ss form and redisplayed in one of the
        // two shorter forms.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf_default = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf_md_hhmm = new SimpleDateFormat("MM-dd HH:mm");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf_yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf_default.parse(logBeanResponse.getCommitTime());
            Calendar calender = Calendar.getInstance();
            calender.setTime(date);
            int year = calender.get(Calendar.YEAR);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            StringBuilder sb_time = new StringBuilder();
            // A log from an earlier year shows only yyyy-MM-dd; one from the current year shows
            // MM-dd HH:mm, dropping the year but keeping the time.
            if (year < currentYear) {
                sb_time.append(sdf_yyyymmdd.format(date));
            } else {
                sb_time.append(sdf_md_hhmm.format(date));
            }
            // Device codes 0, 1 and 2 each append a source label after two spaces; any other code
            // appends nothing.
            switch (logBeanResponse.getDevice()) {
                case 0:
                    sb_time.append("  来自Android设备");
                    break;
                case 1:
                    sb_time.append("  来自iPhone");
                    break;
                case 2:
                    sb_time.append("  来自PC端");
                    break;
            }
            tv_info.setText(sb_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Daily reports show only summary and plan; weekly and monthly ones also show content and
        // need-help sections, with the labels switching between week and month wording by type.
        if (logBeanResponse.getType() == 0) { // 日报
            if (!TextUtils.isEmpty(logBeanResponse.getSummary())) {
                tv_summary_key.setVisibility(View.VISIBLE);
                tv_summary_key.setText("今日总结");
                tv_summary_value.setVisibility(View.VISIBLE);
                tv_summary_value.setText(logBeanResponse.getSummary());
            }

            if (!TextUtils.isEmpty(logBeanResponse.getPlan())) {
                tv_plan_key.setVisibility(View.VISIBLE);
                tv_plan_key.setText("明日计划");
                tv_plan_value.setVisibility(View.VISIBLE);
                tv_plan_value.setText(logBeanResponse.getPlan());
            }
        } else if (logBeanResponse.getType() == 1 || logBeanResponse.getType() == 2) { // 周报、月报
            if (!TextUtils.isEmpty(logBeanResponse.getContent())) {
                tv_content_key.setVisibility(View.VISIBLE);
                if (logBeanResponse.getType() == 1) {
                    tv_content_key.setText("本周工作内容");
                } else {
                    tv_content_key.setText("本月工作内容");
                }
                tv_content_value.setVisibility(View.VISIBLE);
                tv_content_value.setText(logBeanResponse.getContent());
            }

            if (!TextUtils.isEmpty(logBeanResponse.getSummary())) {
                tv_summary_key.setVisibility(View.VISIBLE);
                if (logBeanResponse.getType() == 1) {
                    tv_summary_key.setText("本周工作总结");
                } else {
                    tv_summary_key.setText("本月工作总结");
                }
                tv_summary_value.setVisibility(View.VISIBLE);
                tv_summary_value.setText(logBeanResponse.getSummary());
            }

            if (!TextUtils.isEmpty(logBeanResponse.getPlan())) {
                tv_plan_key.setVisibility(View.VISIBLE);
                if (logBeanResponse.getType() == 1) {
                    tv_plan_key.setText("下周工作计划");
                } else {
                    tv_plan_key.setText("下月工作计划");
                }
                tv_plan_value.setVisibility(View.VISIBLE);
                tv_plan_value.setText(logBeanResponse.getPlan());
            }

            if (!TextUtils.isEmpty(logBeanResponse.getNeedHelp())) {
                tv_help_key.setVisibility(View.VISIBLE);
                tv_help_key.setText("需要协调和帮助");
                tv_help_value.setVisibility(View.VISIBLE);
                tv_help_value.setText(logBeanResponse.getNeedHelp());
            }
        }

        // Each image becomes an Image with only its large URL set; tapping a cell opens a preview
        // starting at that position over the same list.
        if (logBeanResponse.getImageList() != null && logBeanResponse.getImageList().size() != 0) { // 图片列表
            List<Image> imageList = new ArrayList<>();
            for (int i = 0; i < logBeanResponse.getImageList().size(); i++) {
                Image image = new Image();
                image.setLargeImageUrl(logBeanResponse.getImageList().get(i).getUrl());
                imageList.add(image);
            }
            ImageAdapter adapter = new ImageAdapter(context, imageList);
            adapter.setLoadNetworkImage(true);
            adapter.setGoneDeleteButton(true);
            gv_image.setAdapter(adapter);
            gv_image.setVisibility(View.VISIBLE);

            gv_image.setOnItemClickListener((parent, view, position, id) -> {
                ImagePreviewComponents components = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                components.init(imageList, position);
                components.show();
            });
        }

        // Server attachments are mapped field by field into AccessoryFile, with the file extension
        // stored as its type; the adapter allows viewing details but not deleting, so the delete
        // callback does nothing.
        if (logBeanResponse.getAccessoryList() != null && logBeanResponse.getAccessoryList().size() != 0) { // 附件列表
            List<AccessoryFile> accessoryList = new ArrayList<>();
            for (int i = 0; i < logBeanResponse.getAccessoryList().size(); i++) {
                AccessoryFile accessoryFile = new AccessoryFile();
                accessoryFile.setId(logBeanResponse.getAccessoryList().get(i).getId());
                accessoryFile.setType(logBeanResponse.getAccessoryList().get(i).getExtension());
                accessoryFile.setName(logBeanResponse.getAccessoryList().get(i).getName());
                accessoryFile.setSize(logBeanResponse.getAccessoryList().get(i).getSize());
                accessoryFile.setUrl(logBeanResponse.getAccessoryList().get(i).getUrl());
                accessoryList.add(accessoryFile);
            }
            AccessoryAdapter accessoryAdapter = new AccessoryAdapter(context, accessoryList);
            accessoryAdapter.setEnableDelete(false);
            accessoryAdapter.setEnableViewDetails(true);
            accessoryAdapter.setCallback(new AccessoryAdapter.Callback() {
                @Override
                public void delete(int position) {

                }

                // Opens AccessoryDetailsView for the tapped file, passed as that page's only
                // argument.
                @Override
                public void viewDetails(int position) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details, new Object[]{accessoryList.get(position)}));
                }
            });
            rv_accessory.setLayoutManager(new LinearLayoutManager(context));
            rv_accessory.setAdapter(accessoryAdapter);
            CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            //        设置drawable
            decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
            rv_accessory.addItemDecoration(decoration);
            rv_accessory.setVisibility(View.VISIBLE);
        }

        if (logBeanResponse.getVoiceRecordList() != null && logBeanResponse.getVoiceRecordList().size() != 0) { // 语音
            // Only the first voice record is used; its attributes string is parsed as JSON and its
            // duration is shown in the second child of ll_voice followed by two single quotes, so
            // 12 shows as 12''.
            int duration = JSONObject.parseObject(logBeanResponse.getVoiceRecordList().get(0).getAttributes()).getIntValue("duration");
            ((TextView) ll_voice.getChildAt(1)).setText(duration + "''");
            ll_voice.setVisibility(View.VISIBLE);
            // The tag is read on every tap to choose between playVoice and stopVoice; this class
            // only ever sets it to true.
            ll_voice.setTag(true); // true时点击播放，false时点击停止
            ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean) ll_voice.getTag()) {
                        // Reads the URL from the field at tap time, so if the field is replaced by
                        // a later load, that log's first record is played.
                        playVoice(LogDetailsView.this.logBeanResponse.getVoiceRecordList().get(0).getUrl(), context);
                    } else {
                        stopVoice();
                    }
                }
            });
        }

        // Resets the tab state to comments and copies the praise users; addAll needs
        // getFavourUserList to be non-null.
        currentTabId = R.id.tv_comment_tab;
        favourUserList = new ArrayList<>();
        favourUserList.addAll(logBeanResponse.getFavourUserList());

        // Only the liked state is styled here; a log not yet liked keeps the layout's default
        // praise icon and color.
        if (logBeanResponse.getIsLike() == 1) {
            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.praise_highlight, 0, 0);
            tv_praise.setTextColor(context.getResources().getColor(R.color.orange));
        }

        // The praise tab count comes from the log's favourNum, not from the size of the user list.
        tv_praise_tab.setText("点赞（" + logBeanResponse.getFavourNum() + "）");
    }

    @Override
    public void HandlerClick(int res) {
        super.HandlerClick(res);
        // Reports RESULT_OK either to the requesting page view with its request code or to the
        // hosting Activity, then finishes the current activity.
        if (res == R.id.iv_back) {
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            } else {
                ((Activity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        } else if (res == R.id.iv_more) {

        } else if (res == R.id.tv_comment_tab) {
            // Both tab branches rebind the shared RecyclerView even when the tapped tab is already
            // active.
            viewStateChange(res);
            setDataForCommentList();
        } else if (res == R.id.tv_praise_tab) {
            viewStateChange(res);
            setDataForPraiseList();
        } else if (res == R.id.tv_praise) {
            praise();
        } else if (res == R.id.tv_comment) {
            // Clears the reply target that a comment item's callback may have set, so it does not
            // carry over into this comment.
            replyUserId = null;
            replyUserName = null;
            showCommentInputDialog(context, 0, logBeanResponse.getId()); // 评论
        } else if (res == R.id.tv_share) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 68, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 68 || requestCode == 69) {
            // With no contacts picked nothing is shared.
            if (FQUtils.selContactsList.size() == 0) {
                return;
            }
            // Collects each picked user id, unselects every contact and clears the shared list, so
            // the next pick starts empty; all ids go out in one share request.
            List<String> sendId = new ArrayList<>();
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                sendId.add(FQUtils.selContactsList.get(i).getUserId());
                FQUtils.selContactsList.get(i).setSelected(false);
            }
            FQUtils.selContactsList.clear();
            LogFunctionPresenter.shareLog(context, logBeanResponse.getId(), sendId);
        }
    }

    /**
     * Moves the indicator view_tag between tabs: to praise it slides translationX from 0 to the
     * comment tab width plus 40dp, back to comments from the praise tab width plus 40dp to 0, over
     * 500 ms. If the comment tab is 120px wide and 40dp converts to 120px, the slide is 240px.
     */
    public void viewStateChange(int tabId) { // 切换标签的动画效果
        // A tap on the active tab changes nothing here.
        if (currentTabId != tabId) {
            currentTabId = tabId;
            if (tabId == R.id.tv_comment_tab) { // 评论列表
                tv_comment_tab.setTextColor(context.getResources().getColor(R.color.blue));
                tv_praise_tab.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                float transX = tv_praise_tab.getWidth() + UiUtils.dpToPx(context, 40);
                // 设置移动【水平】到 transX 平移长度
                ObjectAnimator.ofFloat(view_tag, "translationX", transX, 0).setDuration(500).start();
                // 改变长度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_tag.getLayoutParams();
                // The indicator takes the width of the tab it moves under; getWidth returns 0
                // before layout.
                params.width = tv_comment_tab.getWidth();
                view_tag.setLayoutParams(params);
            } else if (tabId == R.id.tv_praise_tab) { // 点赞列表
                // view_temp is hidden on the first switch to praise; nothing in this class shows
                // it again.
                view_temp.setVisibility(View.GONE);
                tv_praise_tab.setTextColor(context.getResources().getColor(R.color.blue));
                tv_comment_tab.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                float transX = tv_comment_tab.getWidth() + UiUtils.dpToPx(context, 40);
                // 设置移动【水平】到 transX 平移长度
                ObjectAnimator.ofFloat(view_tag, "translationX", 0, transX).setDuration(500).start();
                // 改变长度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_tag.getLayoutParams();
                params.width = tv_praise_tab.getWidth();
                view_tag.setLayoutParams(params);
            }
        }
    }

    /**
     * The comment adapter is created once and reused; the layout manager and adapter are set on
     * each call because the same RecyclerView also shows the praise list; the divider is added once.
     */
    public void setDataForCommentList() {
        if (logCommentAdapter == null) {
            logCommentAdapter = new CommentAdapter(context, logCommentResponseList, 0);
            logCommentAdapter.setCallback(new CommentAdapter.Callback() {
                @Override
                public void praise(int position) {
                    // The comment's like flag and count change and the list redraws before the
                    // server is told, so a count of 3 becomes 4 on like and returns to 3 on
                    // unlike.
                    if (logCommentResponseList.get(position).getIsLike() == 0) { // 未点赞
                        logCommentResponseList.get(position).setIsLike(1);
                        logCommentResponseList.get(position).setFavourNum(logCommentResponseList.get(position).getFavourNum() + 1);
                    } else { // 已点赞
                        logCommentResponseList.get(position).setIsLike(0);
                        logCommentResponseList.get(position).setFavourNum(logCommentResponseList.get(position).getFavourNum() - 1);
                    }
                    logCommentAdapter.notifyDataSetChanged();
                    // Passes the comment's reply id, where praise() passes null for the log
                    // itself.
                    LogFunctionPresenter.praise(context, logCommentResponseList.get(position).getReplyId(), logBeanResponse.getId());
                }

                @Override
                public void comment(int position) {
                    // Stores the tapped comment's author as the reply target before the input
                    // dialog opens.
                    replyUserId = logCommentResponseList.get(position).getUserId();
                    replyUserName = logCommentResponseList.get(position).getUserName();
                    showCommentInputDialog(context, 0, logBeanResponse.getId()); // 评论
                }

                @Override
                public void delete(int position) {
                    // The dialog reports the label of the tapped button, so only the confirm label
                    // sends the delete; the list refreshes when the deleteComment reply arrives.
                    Utils_alert.shownoticeview(context, "", "确定删除吗？", "取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String res) {
                            if (res.equals("确定")) {
                                LogFunctionPresenter.deleteComment(context, logCommentResponseList.get(position).getReplyId());
                            }
                        }
                    });
                }
            });
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(logCommentAdapter);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        //        设置drawable
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        // Both tab methods build a divider on every call and share rv, so only the first one is
        // added.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(decoration);
        }
        if (logCommentResponseList.size() > 0) {
            rv.smoothScrollToPosition(0); // 滑动至顶部
        }
        // The comment tab count is the size of the loaded list, not the log's commentNum.
        tv_comment_tab.setText("评论（" + logCommentResponseList.size() + "）");
    }

    public void updateForCommentList() {

    }

    /**
     * Unlike the comment adapter, a new praise adapter is built on every call over the current
     * favourUserList, and updateForPraise notifies the one built last.
     */
    public void setDataForPraiseList() {
        logPraiseAdapter = new LogPraiseAdapter(context, favourUserList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(logPraiseAdapter);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        //        设置drawable
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(decoration);
        }
        if (favourUserList.size() > 0) {
            rv.smoothScrollToPosition(0); // 滑动至顶部
        }
        // Uses favourNum from the log, which praise() changes in step with the user list.
        tv_praise_tab.setText("点赞（" + logBeanResponse.getFavourNum() + "）");
    }

    /**
     * Refreshes the praise list and praise button styling from logBeanResponse; the list part is
     * skipped if the praise tab has never been bound.
     */
    public void updateForPraise() {
        if (logPraiseAdapter != null) {
            logPraiseAdapter.notifyDataSetChanged();
        }
        tv_praise_tab.setText("点赞（" + logBeanResponse.getFavourNum() + "）");
        if (logBeanResponse.getIsLike() == 1) { // 已点赞
            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.praise_highlight, 0, 0);
            tv_praise.setTextColor(context.getResources().getColor(R.color.orange));
        } else { // 未点赞
            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.praise, 0, 0);
            tv_praise.setTextColor(context.getResources().getColor(R.color.light_black));
        }
    }

    /**
     * Toggles the current user's like on the log locally, then shows the praise tab and tells the
     * server. Liking adds a FavourUser keyed by the selected company account id and raises
     * favourNum, so 5 becomes 6; unliking lowers it and removes the first user with that same id,
     * which is what ties the two paths together.
     */
    public void praise() {
        if (logBeanResponse.getIsLike() == 0) { // 未点赞
            tv_praise.setTextColor(context.getResources().getColor(R.color.orange));
            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.praise_highlight, 0, 0);
            logBeanResponse.setIsLike(1);
            logBeanResponse.setFavourNum(logBeanResponse.getFavourNum() + 1);
            LogBeanResponse.FavourUser favourUser = new LogBeanResponse.FavourUser();
            favourUser.setId(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
            favourUser.setUserName(FQUtils.myselfInformation.getUsername());
            favourUser.setFaceUrl(FQUtils.myselfInformation.getHeadImg());
            // A log with no praise list yet gets a new one holding just this user.
            if (logBeanResponse.getFavourUserList() != null) {
                logBeanResponse.getFavourUserList().add(favourUser);
            } else {
                List<LogBeanResponse.FavourUser> favourUsers = new ArrayList<>();
                favourUsers.add(favourUser);
                logBeanResponse.setFavourUserList(favourUsers);
            }
        } else { // 已点赞，取消点赞
            tv_praise.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.praise, 0, 0);
            logBeanResponse.setIsLike(0);
            logBeanResponse.setFavourNum(logBeanResponse.getFavourNum() - 1);
            // Needs getFavourUserList to be non-null; the loop breaks at the first match, so only
            // one matching entry is removed.
            for (int i = 0; i < logBeanResponse.getFavourUserList().size(); i++) { // 移除取消点赞的点赞用户
                if (logBeanResponse.getFavourUserList().get(i).getId()
                        .equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                    logBeanResponse.getFavourUserList().remove(i);
                    break;
                }
            }
        }
        // favourUserList is rebuilt from the bean before rebinding, so the new praise adapter sees
        // the change.
        favourUserList.clear();
        favourUserList.addAll(logBeanResponse.getFavourUserList());
        setDataForPraiseList();
        // Runs after the rebind, so the list is refreshed even when the praise tab was already
        // active.
        viewStateChange(R.id.tv_praise_tab);
        LogFunctionPresenter.praise(context, null, logBeanResponse.getId());
    }

    @Override
    public void HandlerNet(String types, JSONObject res) {
        super.HandlerNet(types, res);
        if (types.equals("theLogDetails")) {
            // The fetched log replaces the field and is rendered through init(LogBeanResponse),
            // which also resets favourUserList and the current tab.
            logBeanResponse = JSONObject.parseObject(res.getJSONObject("data"), LogBeanResponse.class);
            init(logBeanResponse);
        } else if (types.equals("commentList")) {
            JSONObject pageInfo = res.getJSONObject("data");
            // The page's list replaces the whole comment list rather than being appended, so only
            // the results for currentPage are shown.
            List<CommentResponse> logCommentResponses = pageInfo.getJSONArray("list").toJavaList(CommentResponse.class);
            logCommentResponseList.clear();
            logCommentResponseList.addAll(logCommentResponses);
            setDataForCommentList();
        } else if (types.equals("sendComment")) {
            // After a comment is sent the view moves to the comment tab and refetches; commentNum
            // is kept in step locally, while the tab label uses the refetched list size.
            viewStateChange(R.id.tv_comment_tab);
            logBeanResponse.setCommentNum(logBeanResponse.getCommentNum() + 1);
            LogFunctionPresenter.getCommentList(context, currentPage, logBeanResponse.getId());
        } else if (types.equals("deleteComment")) {
            // A deleted comment lowers commentNum and refetches the list, which also updates the
            // comment tab count.
            logBeanResponse.setCommentNum(logBeanResponse.getCommentNum() - 1);
            LogFunctionPresenter.getCommentList(context, currentPage, logBeanResponse.getId());
        } else if (types.equals("shareLog")) {
            Utils_alert.showToast(context, "分享成功");
        }
    }
}
