/*
 * Builds and submits a day, week or month work log from one form screen, with the first page
 * argument choosing the variant. init shows and wires only that variant's rows, and a touch
 * listener highlights the label of the field being edited. A commit click first runs getCommitLog,
 * then commitLogPrepare checks the text and receivers. judge then uploads any picked images,
 * attachments and voice clip through FQOSS, and commitLog sends the saveLog request after the last
 * upload returns, provided none failed. HandlerNet reports success and closes the screen when a
 * response arrives under the "writeLog" tag, and clean empties the contact selection held on
 * FQUtils.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.bean.SimpleUser;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.workbench.log_app.bean.DayLog;
import com.dradenor.qfy.feature.workbench.log_app.bean.Log;
import com.dradenor.qfy.feature.workbench.log_app.bean.MonthLog;
import com.dradenor.qfy.feature.workbench.log_app.bean.WeekLog;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Form for one log variant; the media lists, limits, receiver views, voice duration and upload
 * counter it uses are inherited from FormCommitView, and logType decides which of the three field
 * groups is bound.
 */
public class WriteLogView extends FormCommitView implements View.OnTouchListener {
    private TextView tv_title, tv_commit,tv_cancel;
    /**
     * Each edit text is child 1 of its ll_ row, whose child 0 is the label that onTouch and
     * resetInputState restyle; only the rows of the current logType are ever assigned, the others
     * stay null.
     */
    private EditText et_today_summary, et_tomorrow_plan;
    private LinearLayout ll_today_summary, ll_tomorrow_plan;
    private EditText et_week_content, et_week_summary, et_next_week_plan, et_week_help;
    private LinearLayout ll_week_content, ll_week_summary, ll_next_week_plan, ll_week_help;
    private EditText et_month_content, et_month_summary, et_next_month_plan, et_month_help;
    private LinearLayout ll_month_content, ll_month_summary, ll_next_month_plan, ll_month_help;
    /**
     * 0 for the day log, 1 for the week log, 2 for the month log; it is read once in init and
     * every later method branches on it.
     */
    private int logType;

    /**
     * Reads the variant, binds the shared header, attachment and receiver views, shows and wires
     * only the rows of that variant, and runs the inherited part initialisers last, after the
     * views and limits have been assigned.
     */
    @Override
    public void init(Context context, View content_view, Obj_page_view obj_page_view) {
        super.init(context, content_view, obj_page_view);
        // A missing context or page object ends setup with a toast, so no view field of this class
        // gets bound.
        if (context == null || obj_page_view == null){
            Utils_alert.showToast(context,"数据异常");
            return;
        }
        // Without at least one argument there is no variant to read, so setup stops here as well.
        if(obj_page_view.getArgs().length < 1){
            Utils_alert.showToast(context,"数据异常 args");
            return;
        }
        // The first page argument selects the variant used by every later branch in this class.
        logType = (int) obj_page_view.getArgs()[0];

        tv_cancel = content_view.findViewById(R.id.tv_cancel);
        tv_title = content_view.findViewById(R.id.tv_title);
        tv_commit = content_view.findViewById(R.id.tv_commit);

        // These targets are inherited form fields, filled here before the part initialisers at the
        // end of init run.
        tv_image = content_view.findViewById(R.id.tv_image);
        tv_accessory = content_view.findViewById(R.id.tv_accessory);
        tv_voice = content_view.findViewById(R.id.tv_voice);
        tv_contacts = content_view.findViewById(R.id.tv_receiver);
        gv_contacts = content_view.findViewById(R.id.gv_receiver);
        init_click();

        gv_image = content_view.findViewById(R.id.gv_image);
        imageLimit = 4;

        rv_accessory = content_view.findViewById(R.id.rv_accessory);
        accessoryLimit = 4;

        rl_voice = content_view.findViewById(R.id.rl_voice);
        ll_voice = content_view.findViewById(R.id.ll_voice);
        iv_voice_delete = content_view.findViewById(R.id.iv_voice_delete);
        voiceLimit = 1;

        // Only the branch matching logType binds its rows, so rows of the other two variants stay
        // null for this instance and must not be reached.
        if (logType == 0) {
            tv_title.setText(context.getString(R.string.day_log));
            ll_today_summary = content_view.findViewById(R.id.ll_today_summary);
            ll_tomorrow_plan = content_view.findViewById(R.id.ll_tomorrow_plan);
            // The edit text is found by position, child 1 of the row, not by id; reordering the
            // row's children breaks this cast and the label lookups at child 0.
            et_today_summary = (EditText) ll_today_summary.getChildAt(1);
            et_tomorrow_plan = (EditText) ll_tomorrow_plan.getChildAt(1);

            ll_today_summary.setVisibility(View.VISIBLE);
            ll_tomorrow_plan.setVisibility(View.VISIBLE);

            // Touches on each field go to onTouch, which restyles that field's label and brings up
            // the keyboard.
            et_today_summary.setOnTouchListener(this);
            et_tomorrow_plan.setOnTouchListener(this);

        } else if (logType == 1) {
            tv_title.setText(context.getString(R.string.week_log));
            ll_week_content = content_view.findViewById(R.id.ll_week_content);
            ll_week_summary = content_view.findViewById(R.id.ll_week_summary);
            ll_next_week_plan = content_view.findViewById(R.id.ll_next_week_plan);
            ll_week_help = content_view.findViewById(R.id.ll_week_help);
            et_week_content = (EditText) ll_week_content.getChildAt(1);
            et_week_summary = (EditText) ll_week_summary.getChildAt(1);
            et_next_week_plan = (EditText) ll_next_week_plan.getChildAt(1);
            et_week_help = (EditText) ll_week_help.getChildAt(1);

            ll_week_content.setVisibility(View.VISIBLE);
            ll_week_summary.setVisibility(View.VISIBLE);
            ll_next_week_plan.setVisibility(View.VISIBLE);
            ll_week_help.setVisibility(View.VISIBLE);

            et_week_content.setOnTouchListener(this);
            et_week_summary.setOnTouchListener(this);
            et_next_week_plan.setOnTouchListener(this);
            et_week_help.setOnTouchListener(this);

        } else if (logType == 2) {
            tv_title.setText(context.getString(R.string.month_log));
            ll_month_content = content_view.findViewById(R.id.ll_month_content);
            ll_month_summary = content_view.findViewById(R.id.ll_month_summary);
            ll_next_month_plan = content_view.findViewById(R.id.ll_next_month_plan);
            ll_month_help = content_view.findViewById(R.id.ll_month_help);
            et_month_content = (EditText) ll_month_content.getChildAt(1);
            et_month_summary = (EditText) ll_month_summary.getChildAt(1);
            et_next_month_plan = (EditText) ll_next_month_plan.getChildAt(1);
            et_month_help = (EditText) ll_month_help.getChildAt(1);

            ll_month_content.setVisibility(View.VISIBLE);
            ll_month_summary.setVisibility(View.VISIBLE);
            ll_next_month_plan.setVisibility(View.VISIBLE);
            ll_month_help.setVisibility(View.VISIBLE);

            et_month_content.setOnTouchListener(this);
            et_month_summary.setOnTouchListener(this);
            et_next_month_plan.setOnTouchListener(this);
            et_month_help.setOnTouchListener(this);
        }

        // The image, attachment and voice parts are set up only after their views and limits above
        // are assigned.
        imagePartInit(context);
        accessoryPartInit(context);
        voicePartInit(context);
        contactsInit(context, true, 12);
    }

    /**
     * Handles header clicks after the inherited handler has seen them: cancel closes the screen,
     * commit builds and checks a log, and the receiver entry opens participant selection.
     */
    @Override
    public void HandlerClick(int click_id) {
        super.HandlerClick(click_id);
        if (click_id == R.id.tv_cancel){
            ActivityManager.finishCurrentActivity();
        }else if (click_id == R.id.tv_commit) {
            // getCommitLog reads the fields and receivers at tap time, so each commit builds a new
            // log from what is on screen now.
            commitLogPrepare(getCommitLog());
        } else if (click_id == R.id.tv_receiver){
            // Opens SelectParticipantHomeView inside PublicActivity for a result, with request
            // code 62.
            Obj_page_view objPageView = new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home);
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 62, objPageView);
        }
    }

    /**
     * Reacts to the response sent by commitLog under the "writeLog" tag; other tags only reach the
     * inherited handler.
     */
    @Override
    public void HandlerNet(String stringTag, JSONObject jo) {
        super.HandlerNet(stringTag, jo);
        if(stringTag.equals("writeLog")){
            Utils_alert.showToast(context, context.getString(R.string.commit_success));
            // When another view opened this form, its onActivityResult is called directly with the
            // stored request code; otherwise the hosting activity's result is set, so one of the
            // two hears of the success before the screen finishes.
            if (obj_page_view.getRequestView() != null){
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            }else{
                ((BaseActivity)context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Checks the log from getCommitLog before any upload: at least one text field must be filled
     * and at least one receiver picked, else a toast is shown and nothing is sent. Each branch
     * casts to the subtype matching getType(), so the type number and the object's class must
     * agree, as getCommitLog sets them.
     */
    public void commitLogPrepare(Log log) {
        if (log.getType() == 0) {
            DayLog dayLog = (DayLog) log;
            // TextUtils.isEmpty treats null and "" alike and only tests length, so a summary of ""
            // with a plan of "x" passes, and text of only spaces counts as filled.
            if (TextUtils.isEmpty(dayLog.getTodaySummary()) && TextUtils.isEmpty(dayLog.getTomorrowPlan())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }

            // A null or empty receiver list blocks the commit; getCommitLog always sets a list,
            // but it is empty when no receiver was picked.
            if (dayLog.getSendUsers() == null || dayLog.getSendUsers().size() <= 0){
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        } else if (log.getType() == 1) {
            WeekLog weekLog = (WeekLog) log;
            // The week form passes when any one of its four fields has text; the month branch
            // below applies the same rule.
            if (TextUtils.isEmpty(weekLog.getWeekContent()) && TextUtils.isEmpty(weekLog.getWeekSummary())
                    && TextUtils.isEmpty(weekLog.getNextWeekPlan()) && TextUtils.isEmpty(weekLog.getWeekHelp())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }

            if (weekLog.getSendUsers() == null || weekLog.getSendUsers().size() <= 0){
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        } else if (log.getType() == 2) {
            MonthLog monthLog = (MonthLog) log;
            if (TextUtils.isEmpty(monthLog.getMonthContent()) && TextUtils.isEmpty(monthLog.getMonthSummary())
                    && TextUtils.isEmpty(monthLog.getNextMonthPlan()) && TextUtils.isEmpty(monthLog.getMonthHelp())) {
                Utils_alert.showToast(context, context.getString(R.string.please_fill_in_at_least_one));
                return;
            }

            if (monthLog.getSendUsers() == null || monthLog.getSendUsers().size() <= 0){
                Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));
                return;
            }
            judge(log);
        }
    }

    /**
     * Uploads attached media, then commits. With no images, attachments or voice the log goes out
     * at once; otherwise one upload starts for each non-empty media kind, all sharing one
     * callback, and the inherited mediaResourceTypeNum counts the kinds still outstanding.
     */
    public void judge(Log log){
        ((BaseActivity) context).hideSoftInputWindow();
        // Null and empty lists count the same; images, attachments and voice must all be absent to
        // skip uploading.
        if (((selpicarr == null || selpicarr.size() == 0) && (accessoryList == null || accessoryList.size() == 0)) &&
                voiceFile == null) {
            commitLog(log);
        } else {
            // One callback instance serves every upload of this commit, so all completions share
            // its uploadFailed flag and write into the same log object.
            FQOSS.Callback callback = new FQOSS.Callback() {
                // Set by any failed upload and never reset, so one failure stops the commit even
                // when the other uploads succeed; a new tap on commit calls judge again and builds
                // a fresh callback.
                private boolean uploadFailed = false;

                @Override
                public void complete(Map<String, Object> objectMap) {
                    // The switch below treats fileType 0, 1 and 2 as images, attachments and
                    // voice, the same numbers passed to execute for those lists.
                    int fileType = (int) objectMap.get("fileType");
                    String fileUrl = (String) objectMap.get("resourceUrls");
                    // An empty URL string marks the upload as failed. The counter is still
                    // decremented, the user is told, and the save is skipped.
                    if(0 == fileUrl.length()) {
                        mediaResourceTypeNum--;
                        uploadFailed = true;
                        Utils_alert.showToast(context, "媒体资源上传失败");
                        return;
                    }
                    // The URL string loses its last character before splitting, e.g.
                    // "a.jpg,b.jpg," becomes "a.jpg,b.jpg" and then two entries, while "a.jpg,"
                    // gives one.
                    fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
                    String[] urls = fileUrl.split(",");

                    List<SimpleFile> fileList;
                    SimpleFile simpleFile;
                    switch (fileType) {
                        case 0://上传图片
                            fileList = new ArrayList<>();
                            // Each returned path is made a full address by prefixing
                            // FQUtils.oss_url.
                            for (int i = 0; i < urls.length; i++) {
                                simpleFile = new SimpleFile();
                                simpleFile.setType(0);
                                simpleFile.setUrl(FQUtils.oss_url + urls[i]);
                                fileList.add(simpleFile);
                            }
                            // Replaces the log's image list with the uploaded entries; attachments
                            // and voice below do the same for their own lists.
                            log.setImageList(fileList);

                            mediaResourceTypeNum--;
                            break;
                        case 1://上传附件
                            fileList = new ArrayList<>();
                            for (int i = 0; i < urls.length; i++) {
                                simpleFile = new SimpleFile();
                                simpleFile.setType(1);
                                simpleFile.setUrl(FQUtils.oss_url + urls[i]);
                                // Name and size are read from accessoryList by the same index, so
                                // the returned URLs are taken to be in the order the paths were
                                // queued.
                                simpleFile.setName(accessoryList.get(i).getName());
                                simpleFile.setSize(accessoryList.get(i).getSize());
                                fileList.add(simpleFile);
                            }
                            log.setAccessoryList(fileList);
                            mediaResourceTypeNum--;
                            break;
                        case 2://上传语音文件
                            fileList = new ArrayList<>();
                            for (int i = 0; i < urls.length; i++) {
                                simpleFile = new SimpleFile();
                                simpleFile.setType(2);
                                simpleFile.setUrl(FQUtils.oss_url + urls[i]);
                                JSONObject attributes = new JSONObject();
                                // Each voice entry carries the inherited duration value inside a
                                // JSON attributes object.
                                attributes.put("duration",duration);
                                simpleFile.setAttributes(attributes);
                                fileList.add(simpleFile);
                            }
                            log.setVoiceList(fileList);
                            mediaResourceTypeNum--;
                            break;
                    }

                    // The completion that brings the counter to zero commits, and only if no
                    // upload in this round failed; e.g. images plus voice start at 2, the first
                    // completion leaves 1, and the second reaches 0 and commits.
                    if (mediaResourceTypeNum == 0 && !uploadFailed){
                        commitLog(log);
                    }
                }
            };

            // The counter is raised just before each upload is started, one step per media kind
            // rather than per file.
            if (selpicarr != null && selpicarr.size() > 0) {
                mediaResourceTypeNum++;
                List<String> srcs = new ArrayList();
                for (int i = 0; i < selpicarr.size(); i++) {
                    srcs.add(selpicarr.get(i).getFile_path());
                }
                new FQOSS(context, "正在上传媒体资源...",callback).execute(srcs, 0);
            }

            // Attachments upload by absolute path with type 1, after images and before voice.
            if (accessoryList != null && accessoryList.size() > 0) {
                mediaResourceTypeNum++;
                List<String> srcs = new ArrayList();
                for (int i = 0; i < accessoryList.size(); i++) {
                    srcs.add(accessoryList.get(i).getAbsolutePath());
                }
                new FQOSS(context, "正在上传媒体资源...",callback).execute(srcs, 1);
            }

            // The single voice file uploads with type 2, as a one-element list.
            if (voiceFile != null) {
                mediaResourceTypeNum++;
                List<String> srcs = new ArrayList();
                srcs.add(voiceFile.getAbsolutePath());
                new FQOSS(context, "正在上传媒体资源...",callback).execute(srcs, 2);
            }
        }
    }

    /**
     * Wraps the log in a saveLog request stamped with the current time as "yyyy-MM-dd HH:mm:ss",
     * puts the log serialized as its own subtype under "data", and hands it to the activity under
     * the "writeLog" tag that HandlerNet matches.
     */
    public void commitLog(Log log) {
        com.raltenex.sdk.json.JSONObject jo = new JSONObject();
        jo.put("method", "saveLog");
        jo.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (log.getType() == 0) {
            DayLog logdata = (DayLog) log;
            // Only the day log is also printed before sending.
            Utils.println(JSONObject.toJSON(logdata));
            jo.put("data", JSONObject.toJSON(logdata));
        } else if (log.getType() == 1) {

            jo.put("data", JSONObject.toJSON((WeekLog) log));
        } else if (log.getType() == 2) {
            jo.put("data", JSONObject.toJSON((MonthLog) log));
        }
        ((BaseActivity) context).HandlerNet("writeLog", jo, 3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "正在提交数据");
    }

    /**
     * Returns every label of the current variant to its resting style, light_black at 16dip, so
     * onTouch can then highlight just one; rows of the other variants are unbound and skipped.
     */
    public void resetInputState() {
        if (logType == 0) {
            ((TextView) ll_today_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_today_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_tomorrow_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_tomorrow_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else if (logType == 1) {
            ((TextView) ll_week_content.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_week_content.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_week_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_week_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_next_week_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_next_week_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_week_help.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_week_help.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else if (logType == 2) {
            ((TextView) ll_month_content.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_month_content.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_month_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_month_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_next_month_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_next_month_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ((TextView) ll_month_help.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.light_black));
            ((TextView) ll_month_help.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * On finger down, resets all labels, then turns the touched field's label blue at 12dip, gives
     * that field focus and asks the input method to show the soft keyboard.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager imm;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Resetting first means the previously highlighted label returns to normal, so at most
            // one label is highlighted at a time.
            resetInputState();
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (logType == 0) {
                switch (view.getId()) {
                    // Cases match the ids of the edit texts themselves, the views init reached as
                    // child 1 of each row.
                    case R.id.et_today_summary:
                        ((TextView) ll_today_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_today_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_today_summary.requestFocus();
                        imm.showSoftInput(et_today_summary, 0);
                        break;
                    case R.id.et_tomorrow_plan:
                        ((TextView) ll_tomorrow_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_tomorrow_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_tomorrow_plan.requestFocus();
                        imm.showSoftInput(et_tomorrow_plan, 0);
                        break;
                }
            } else if (logType == 1) {
                switch (view.getId()) {
                    case R.id.et_week_content:
                        ((TextView) ll_week_content.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_week_content.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_week_content.requestFocus();
                        imm.showSoftInput(et_week_content, 0);
                        break;
                    case R.id.et_week_summary:
                        ((TextView) ll_week_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_week_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_week_summary.requestFocus();
                        imm.showSoftInput(et_week_summary, 0);
                        break;
                    case R.id.et_next_week_plan:
                        ((TextView) ll_next_week_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_next_week_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_next_week_plan.requestFocus();
                        imm.showSoftInput(et_next_week_plan, 0);
                        break;
                    case R.id.et_week_help:
                        ((TextView) ll_week_help.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_week_help.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_week_help.requestFocus();
                        imm.showSoftInput(et_week_help, 0);
                        break;
                }
            } else if (logType == 2) {
                switch (view.getId()) {
                    case R.id.et_month_content:
                        ((TextView) ll_month_content.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_month_content.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_month_content.requestFocus();
                        imm.showSoftInput(et_month_content, 0);
                        break;
                    case R.id.et_month_summary:
                        ((TextView) ll_month_summary.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_month_summary.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_month_summary.requestFocus();
                        imm.showSoftInput(et_month_summary, 0);
                        break;
                    case R.id.et_next_month_plan:
                        ((TextView) ll_next_month_plan.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_next_month_plan.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_next_month_plan.requestFocus();
                        imm.showSoftInput(et_next_month_plan, 0);
                        break;
                    case R.id.et_month_help:
                        ((TextView) ll_month_help.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                        ((TextView) ll_month_help.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        et_month_help.requestFocus();
                        imm.showSoftInput(et_month_help, 0);
                        break;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself, e.g. placing the cursor.
        return false;
    }

    /**
     * Builds a new log object of the current variant from the on-screen fields and the picked
     * receiver ids, setting status 1 and device 0 on every variant; returns null when logType is
     * not 0, 1 or 2.
     */
    public Log getCommitLog() {
        if (logType == 0) {
            DayLog dayLog = new DayLog();
            dayLog.setType(logType);

            // Text is read again through the row's child 1, the same view that init stored in the
            // et_ field.
            dayLog.setTodaySummary(((EditText) ll_today_summary.getChildAt(1)).getText().toString());
            dayLog.setTomorrowPlan(((EditText) ll_tomorrow_plan.getChildAt(1)).getText().toString());

            // Each receiver id becomes a SimpleUser holding only that id; no picked receivers
            // gives an empty list, which commitLogPrepare rejects.
            List<String> userIds = getReceiverUserIds();
            List<SimpleUser> sendUsers = new ArrayList<>();
            SimpleUser simpleUser;
            for (int i = 0; i < userIds.size(); i++) {
                simpleUser = new SimpleUser();
                simpleUser.setUserId(userIds.get(i));

                sendUsers.add(simpleUser);
            }
            dayLog.setSendUsers(sendUsers);
            // The same status and device values are set in the week and month branches below.
            dayLog.setStatus(1);

            dayLog.setDevice(0);

            return dayLog;

        } else if (logType == 1) {
            WeekLog weekLog = new WeekLog();
            weekLog.setType(logType);

            weekLog.setWeekContent(((EditText) ll_week_content.getChildAt(1)).getText().toString());
            weekLog.setWeekSummary(((EditText) ll_week_summary.getChildAt(1)).getText().toString());
            weekLog.setNextWeekPlan(((EditText) ll_next_week_plan.getChildAt(1)).getText().toString());
            weekLog.setWeekHelp(((EditText) ll_week_help.getChildAt(1)).getText().toString());

            List<String> userIds = getReceiverUserIds();
            List<SimpleUser> sendUsers = new ArrayList<>();
            SimpleUser simpleUser;
            for (int i = 0; i < userIds.size(); i++) {
                simpleUser = new SimpleUser();
                simpleUser.setUserId(userIds.get(i));

                sendUsers.add(simpleUser);
            }
            weekLog.setSendUsers(sendUsers);
            weekLog.setStatus(1);

            weekLog.setDevice(0);

            return weekLog;
        } else if (logType == 2) {
            MonthLog monthLog = new MonthLog();
            monthLog.setType(logType);

            monthLog.setMonthContent(((EditText) ll_month_content.getChildAt(1)).getText().toString());
            monthLog.setMonthSummary(((EditText) ll_month_summary.getChildAt(1)).getText().toString());
            monthLog.setNextMonthPlan(((EditText) ll_next_month_plan.getChildAt(1)).getText().toString());
            monthLog.setMonthHelp(((EditText) ll_month_help.getChildAt(1)).getText().toString());

            List<String> userIds = getReceiverUserIds();
            List<SimpleUser> sendUsers = new ArrayList<>();
            SimpleUser simpleUser;
            for (int i = 0; i < userIds.size(); i++) {
                simpleUser = new SimpleUser();
                simpleUser.setUserId(userIds.get(i));

                sendUsers.add(simpleUser);
            }
            monthLog.setSendUsers(sendUsers);
            monthLog.setStatus(1);

            monthLog.setDevice(0);

            return monthLog;
        }else{
            // No variant matched, so there are no bound rows to read.
            return null;
        }
    }

    /**
     * Besides the inherited cleanup, deselects and empties the receiver selection kept on FQUtils,
     * so a later form does not open with these contacts already picked.
     */
    @Override
    public void clean(){
        super.clean();

        // Each contact's selected flag is cleared before the list is emptied, because emptying the
        // list alone would leave those contact objects marked selected.
        if (FQUtils.selContactsList != null){
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                FQUtils.selContactsList.get(i).setSelected(false);
            }
            FQUtils.selContactsList.clear();
        }
    }
}
