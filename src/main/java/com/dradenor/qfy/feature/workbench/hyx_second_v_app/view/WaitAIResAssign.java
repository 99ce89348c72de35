/*
 * Shows the detail of one AI-made call record inside a PublicActivity page: caller name and phone,
 * call length, score and level, area, tags, the chat transcript and a player for the full
 * recording. init reads the record id and optional paging and filter arguments, and OnResume loads
 * the detail through handler_net. The single response callback inside handler_net fills the views
 * and decides which actions appear. For portType 4 an assign button opens a colleague picker whose
 * result comes back through onActivityResult as a distAiRes request; other types get a tab bar of
 * customer actions instead. The last and next arrows fetch a neighbouring record id by position,
 * stopping any playback first, and then reload the detail.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Bean_player;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContactsAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_AIChat;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.HyxContactsListDialogSecondV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AI未分配通话详情
 */
public class WaitAIResAssign extends BaseView {
    public static boolean Refresh = true;
    /**
     * Record id sent with the detail, assign, retrieve and contacts requests; it is replaced by
     * the id the server returns from getRecordPageMove when the user pages.
     */
    private String id = "";
    /**
     * Zero-based position of this record in the list it came from; getRecordPageMove sends it plus
     * one, and -1 makes handler_btn hide both arrows.
     */
    private int locationIndex = -1;//列表操作状态<0只显示详情>
    private int totalNum = 0;//记录总条数
    public TitleBar titleBar;
    private LinearLayout view_null;
    private TextView tv_name, tv_yx, tv_calllen, tv_callscore, tv_area, tv_time;
    private TextView tv_time_current, tv_time_left;
    private WrapView wrapView;
    private TextView btn_assign;
    private ImageView iv_play, iv_btn_next, iv_btn_last;
    private SeekBar seekBar;
    /**
     * Indexed by intentionResults minus one, so result 1 shows the A entry and result 10 shows the
     * X entry; results 7 to 9 land on empty strings and clear the label.
     */
    private String[] levels = {"A级(有明确意向)", "B级(可能有意向)", "C级(无意向)", "D级(用户在忙)", "E级(其他)", "F级(智能助理)", "", "", "", "X级(拉黑)"};
    /**
     * The same list instance is handed to Adapter_AIChat, so it is only cleared and refilled in
     * place, never reassigned, and the adapter is notified after each change.
     */
    private List<JSONObject> listarr = new ArrayList<>();
    private ListView listView;
    private ConstraintLayout view_sound;
    private Adapter_AIChat aiChat = null;
    private int portType = 4;//1AI已分配  2意向客户  3已放弃  4AI未分配  5A级完成
    /**
     * Status filter sent with getRecordPageMove only when portType is 3; -1 means the filter is
     * left out.
     */
    private int status = 0;
    /**
     * Resource filter sent as "resource" with getRecordPageMove only when portType is 3; -1 means
     * the filter is left out.
     */
    private int res_resource = 0;
    private LinearLayout tab_view, more_item_view, more_item_cardview;

    //判断是否是用户拖动进度条，避免播放时更新进度也触发跳转
    private boolean drag = false;
    /**
     * Null until the first tap on the play button creates it; getRecordPageMove stops it and sets
     * it back to null so the next record starts a fresh player.
     */
    private Bean_player player = null;
    /**
     * Full recording URL taken from buttonDto; an empty value hides the whole playback panel, and
     * the play button plays whatever value it holds when tapped.
     */
    private String allRecordUrl = "";
    /**
     * Polling loop that mirrors playback state into the play icon, seek bar and the two time
     * labels.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            // The loop keeps itself alive only while a player exists, so setting player to null
            // ends it after the next run; getRecordPageMove and clean also remove any pending run.
            if (player != null && player.getMediaPlayer() != null) {
                if (player.getMediaPlayer().isPlaying()) {
                    // While playing, the icon shows the stop image, so the same button reads as
                    // pause.
                    iv_play.setBackgroundResource(R.drawable.aicallinfo_stop);
                    //获得录音的总时间
                    seekBar.setMax(player.getMediaPlayer().getDuration());
                    //获得录音的当前位置
                    seekBar.setProgress(player.getMediaPlayer().getCurrentPosition());
                    //将当前播放位置格式化为mm:ss并更新UI
                    tv_time_current.setText(DateFormat.format("mm:ss", player.getMediaPlayer().getCurrentPosition()).toString());

                    //获取录音的总时长并更新UI
                    tv_time_left.setText(DateFormat.format("mm:ss", player.getMediaPlayer().getDuration()).toString());
                } else {
                    // Paused or finished playback restores the play icon, but the loop keeps
                    // polling so a later resume is picked up.
                    iv_play.setBackgroundResource(R.drawable.aicallinfo_play);
                }
                // Re-posts itself every 500 ms, which sets how often the progress and labels
                // refresh.
                mHandler.postDelayed(timeRun, 500);
            }
        }
    };


    /**
     * Schedules timeRun; the play button starts it, and getRecordPageMove and clean remove its
     * pending callbacks.
     */
    private Handler mHandler = new Handler();


    @Override
    public void init(Context context, View r_view, Obj_page_view args) {
        super.init(context, r_view, args);

        // Without arguments there is no record id, so the page stops after a toast and no views
        // are bound.
        if (args == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        if (args.getArgs().length < 1) {
            Utils_alert.showToast(context, "数据异常 args");
            return;
        }
        // String.valueOf accepts an id passed as a number or as a string.
        id = String.valueOf(args.getArgs()[0]);
        if (args.getArgs().length > 1) {
            // The casts unbox the argument, so from index 1 onward each passed value must be an
            // Integer or the cast throws.
            locationIndex = (int) args.getArgs()[1];
        }
        if (args.getArgs().length > 2) {
            totalNum = (int) args.getArgs()[2];
        }
        if (args.getArgs().length > 3) {
            portType = (Integer) args.getArgs()[3];
        }
        if (args.getArgs().length > 4) {
            status = (Integer) args.getArgs()[4];
        }
        if (args.getArgs().length > 5) {
            res_resource = (Integer) args.getArgs()[5];
        }


        // The hosting context must be a PublicActivity; its shared header is hidden because this
        // page draws its own TitleBar.
        PublicActivity activity = (PublicActivity) context;

        activity.head_view.setVisibility(View.GONE);
        titleBar = (TitleBar) r_view.findViewById(R.id.titleBar);
        titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false)
                .setTitleTvColor(0xFF333333).setLeftImage(R.drawable.back);
        // Back-arrow clicks go to the activity, not to this view.
        titleBar.setClickListener(activity);
        titleBar.setTitleTvText("通话详情");

        // Clears the shared selection before the colleague picker can be opened, so
        // onActivityResult only sees workers chosen from this page.
        FQUtils.selWorkerList.clear();//清空选择总数据

        view_null = (LinearLayout) r_view.findViewById(R.id.default_img);

        tv_name = (TextView) r_view.findViewById(R.id.tv_name);
        tv_yx = (TextView) r_view.findViewById(R.id.tv_yx);
        tv_calllen = (TextView) r_view.findViewById(R.id.tv_calllen);
        tv_callscore = (TextView) r_view.findViewById(R.id.tv_callscore);
        tv_area = (TextView) r_view.findViewById(R.id.tv_area);
        tv_time = (TextView) r_view.findViewById(R.id.tv_time);
        // portType 5 hides the whole row that holds the time label, not just the text.
        if (portType == 5) {//只针对A级完成先做处理
            if (tv_time.getParent() != null) {
                ((View) tv_time.getParent()).setVisibility(View.GONE);
            }
        }

        wrapView = (WrapView) r_view.findViewById(R.id.view_mark);
        btn_assign = (TextView) r_view.findViewById(R.id.btn_assign);
        iv_play = (ImageView) r_view.findViewById(R.id.iv_close);
        tv_time_current = (TextView) r_view.findViewById(R.id.tv_time_current);
        tv_time_left = (TextView) r_view.findViewById(R.id.tv_time_left);
        tab_view = (LinearLayout) r_view.findViewById(R.id.tab_view);

        more_item_view = (LinearLayout) r_view.findViewById(R.id.zy_bottom_menu);
        more_item_cardview = (LinearLayout) r_view.findViewById(R.id.more_item_cardview);
        more_item_cardview.setVisibility(View.GONE);


        listView = (ListView) r_view.findViewById(R.id.listView);
        view_sound = (ConstraintLayout) r_view.findViewById(R.id.view_sound);
        iv_btn_next = (ImageView) r_view.findViewById(R.id.btn_next);
        iv_btn_last = (ImageView) r_view.findViewById(R.id.btn_last);
        // The seek bar's maximum and progress are both in milliseconds, taken from the MediaPlayer
        // by timeRun.
        seekBar = r_view.findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //拖住进度条，根据当前进度跳转到对应进度
                if (drag && player != null && player.getMediaPlayer() != null) {
                    // Seeks only while the drag flag is set, so the setProgress calls from timeRun
                    // do not loop back into seekTo.
                    player.getMediaPlayer().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                drag = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drag = false;
            }
        });

        // Kept hidden until a detail response carries a non-empty allRecordUrl.
        view_sound.setVisibility(View.GONE);
        aiChat = new Adapter_AIChat(context, listarr);
        listView.setAdapter(aiChat);

        // portType 3 hides the same time row as portType 5.
        if (portType == 3) {//已放弃隐藏时间
            if (tv_time.getParent() != null) {
                ((View) tv_time.getParent()).setVisibility(View.GONE);
            }
        }

        // Sets the arrows' initial look from the arguments before any data arrives; with
        // locationIndex -1 both arrows disappear.
        handler_btn();

    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Reloads the detail on every resume, so changes made on pages launched from the tabs show
        // up on return.
        getYfRobotCallRecordInfo();
    }

    @Override
    public void HandlerClick(int i) {
        super.HandlerClick(i);
        // Opens the colleague picker for result code 55, the code onActivityResult checks; the
        // record id is the last picker argument.
        if (i == R.id.btn_assign) {
            ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 55, new Obj_page_view(new Sel_worker(), R.layout.fq_sel_worker, "选择同事", new Object[]{"res_assign", 1, "getGroupUserJson", new String[]{}, id}));
        } else if (i == R.id.view_mark) {
            // Shows every tag gathered from the last detail response.
            show_allMarks(context, tag);
        } else if (i == R.id.iv_close) {
            if (player == null) {
                // The first tap creates and starts the player for the current allRecordUrl; on
                // completion the sound is stopped but the field keeps the player, so later taps go
                // to pauseOrplay.
                player = Utils.playSound((Activity) context, allRecordUrl, false, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Utils.stopSound(player);
                    }
                });
                // Starts the polling loop once, together with the player.
                mHandler.postDelayed(timeRun, 500);
            } else {
                player.pauseOrplay();
            }

        } else if (i == R.id.btn_last) {
            // Moves back only while not on the first record; handler_btn still runs so the arrow
            // images match the index.
            if (locationIndex > 0) {
                locationIndex--;
                getRecordPageMove();
            }
            handler_btn();
        } else if (i == R.id.btn_next) {
            // While isSub is set the index is not advanced: after an assignment totalNum was
            // lowered by one, and the same position is requested again.
            if (locationIndex < totalNum - 1) {//未到最后一条才翻页；分配后不加1，刷新当前位置
                if (!isSub) {
                    locationIndex++;
                }
                getRecordPageMove();
            }
            handler_btn();
        }

    }


    /**
     * Shows the last arrow dimmed at index 0 and the next arrow dimmed at the last index. For
     * example, with totalNum 5, index 4 dims next and index 0 dims last.
     */
    private void handler_btn() {
        if (locationIndex == -1) {
            iv_btn_last.setVisibility(View.GONE);
            iv_btn_next.setVisibility(View.GONE);
        } else {
            if (locationIndex >= totalNum - 1) {
                iv_btn_next.setBackgroundResource(R.drawable.aicallinfo_next_un);
            } else {
                iv_btn_next.setBackgroundResource(R.drawable.aicallinfo_next);
            }

            if (locationIndex > 0) {
                iv_btn_last.setBackgroundResource(R.drawable.aicallinfo_last);
            } else {
                iv_btn_last.setBackgroundResource(R.drawable.aicallinfo_last_un);
            }

        }
    }

    /**
     * Builds a popup holding one blue pill per comma-separated tag and shows it through
     * Utils_alert; the close icon hides that alert.
     */
    public static void show_allMarks(Context context, String tag) {
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_aicall_tag, null);

        view.setBackground(null);

        WrapView wrapView = view.findViewById(R.id.view_mark);
        // Each comma-separated piece becomes its own pill, in the order the detail callback
        // appended them.
        String[] marks = tag.split(",");
        if (marks.length != 0) {
            wrapView.removeAllViews();
            // Sets the vertical and horizontal spacing between pills before they are added.
            wrapView.space_ver = 20;
            wrapView.space_hor = 20;
            LinearLayout.LayoutParams params_mark = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String mark : marks) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(params_mark);
                textView.setPadding((int) (UiUtils.dpToPx(context, 10)), (int) (UiUtils.dpToPx(context, 7)), (int) (UiUtils.dpToPx(context, 10)), (int) (UiUtils.dpToPx(context, 7)));
                textView.setText(mark);
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                textView.setBackgroundResource(R.drawable.shape_light_blue_3);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                wrapView.addView(textView);
            }
        }

        ImageView iv_btn_close = view.findViewById(R.id.iv_btn_close);
        iv_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils_alert.hidealert();
            }
        });

        Utils_alert.shownoticeview(context, view);
    }

    /**
     * Requests the detail of the current id; the callback fills the page, and isSub is reset
     * there.
     */
    private void getYfRobotCallRecordInfo() {
        JSONObject msg = new JSONObject();
        msg.put("portType", portType);
        msg.put("id", id);
        handler_net(msg, "getYfRobotCallRecordInfo");
    }

    /**
     * Moves to the record at locationIndex. The server answers with that record's id, and the
     * callback then requests its detail.
     */
    private void getRecordPageMove() {
        // Stops the progress loop and the old recording first, so no audio or seek updates from
        // the previous record remain.
        mHandler.removeCallbacks(timeRun);
        if (player != null) {
            Utils.stopSound(player);
            player = null;
        }
        // Empties the transcript at once so the old chat is not shown while the new record loads.
        listarr.clear();
        aiChat.notifyDataSetChanged();
        JSONObject msg = new JSONObject();
        // The server expects a one-based position, so index 0 is sent as 1.
        msg.put("locationIndex", locationIndex + 1);
        msg.put("portType", portType);
        // Only the portType 3 list is filtered by status and resource here; -1 in either field
        // means that filter is omitted.
        if (portType == 3) {
            if (status != -1) {
                msg.put("status", status);
            }
            if (res_resource != -1) {
                msg.put("resource", res_resource);
            }
        }
        handler_net(msg, "getRecordPageMove");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 55 && FQUtils.selWorkerList.size() > 0) {
            JSONObject msg = new JSONObject();
            msg.put("id", id);
            String userAccs = "";
            // Joins the worker ids with commas and no trailing comma; ids 12 and 34 give "12,34".
            for (Bean_Worker worker : FQUtils.selWorkerList) {
                if (userAccs.isEmpty()) {
                    userAccs = worker.getId();
                } else {
                    userAccs += "," + worker.getId();
                }
            }
            msg.put("userAcc", userAccs);
            handler_net(msg, "distAiRes");
        }
    }


    /**
     * Each entry holds a tab label and a drawable resource id. It is rebuilt on every detail load,
     * and the 更多 popup reads the entries from index 4 on.
     */
    private List<Object[]> list_tab = new ArrayList<>();
    /**
     * Points to the 更多 tab when the last build created one; show_more_item and the popup handlers
     * restyle it.
     */
    private TextView tab_more = null;
    /**
     * Comma-joined, de-duplicated tag names collected from the transcript records of the last
     * detail load.
     */
    private String tag = "";
    /**
     * Row chosen in the 取回 dialog, held until seaResDecide succeeds and then sent as retrieveType.
     */
    private int position_cust = -1;

    /**
     * Fills the dropdown card with one full-width row per overflow entry, each followed by a 1 dp
     * divider, and marks the 更多 tab as selected.
     */
    private void show_more_item(List<Object[]> list_info) {

        more_item_view.removeAllViews();
        more_item_cardview.setVisibility(View.VISIBLE);
        tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more_sel, 0, 0);
        tab_more.setTextColor(0xFF3E7BF8);

        for (Object[] data : list_info) {
            TextView tab_item = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50));
            tab_item.setLayoutParams(params);
            tab_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tab_item.setTextColor(0xFF333333);
            tab_item.setGravity(Gravity.CENTER_VERTICAL);
            tab_item.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            tab_item.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10));
            more_item_view.addView(tab_item);

            ImageView iv_line = new ImageView(context);
            LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1));
            iv_line.setLayoutParams(params_line);
            iv_line.setBackgroundColor(0xFFE6E6E6);
            more_item_view.addView(iv_line);

            tab_item.setText(String.valueOf(data[0]));
            // Overflow rows put the icon at the start of the text, while the bottom tabs put it on
            // top.
            tab_item.setCompoundDrawablesRelativeWithIntrinsicBounds((int) data[1], 0, 0, 0);
            tab_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the tab dispatcher, which works from the row text, then closes the
                    // card and restores the 更多 tab's normal icon and colour.
                    txtClickListener.onClick(v);
                    more_item_cardview.setVisibility(View.GONE);
                    if (tab_more != null) {
                        tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
                        tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the clicked TextView's text, so every label put into list_tab must match one
     * of these cases exactly; an unknown label does nothing.
     */
    private View.OnClickListener txtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;

            switch (textView.getText().toString()) {
                // Requests the customer's phone contacts; the custInfoContacts response opens the
                // dialer list.
                case "电话":
                    JSONObject msgs = new JSONObject();
                    msgs.put("custId", id);
                    msgs.put("type", 1);
                    handler_net(msgs, "custInfoContacts");
                    break;
                // Same page as 快速签约, opened with 0 instead of 1 as its second argument.
                case "淘到客户":
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_qy(), R.layout.fq_cust_qy, "淘到客户", new Object[]{id, 0, ""}));
                    break;
                case "公海":
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new PubRes_add(), R.layout.fq_pubres_add, "放入公海", new Object[]{id, 1}));
                    break;
                case "快速签约":
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_qy(), R.layout.fq_cust_qy, "快速签约", new Object[]{id, 1, ""}));
                    break;
                case "取回":
                    // Asks which destination to retrieve to, keeps the chosen row in
                    // position_cust, then checks with seaResDecide before the retrieve itself is
                    // sent.
                    View view_item = Utils_alert.getDialogListView(context, new String[]{"取回到我的资源", "取回到我的客户"}, true, null, 10, new Int_itemselect() {
                        @Override
                        public void itemselect(int position) {
                            Utils_alert.hidealert();
                            position_cust = position;
                            JSONObject msgs = new JSONObject();
                            msgs.put("custId", id);
                            handler_net(msgs, "seaResDecide");
                        }
                    });
                    Utils_alert.showDialogView(context, view_item, Gravity.BOTTOM);
                    break;
                case "资源小记":
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ResourceAddMark(), R.layout.resource_mark, "资源小记", new Object[]{id}));
                    break;


                // Toggles the overflow card, restoring the tab's normal look when it closes.
                case "更多":
                    if (more_item_cardview.getVisibility() == View.VISIBLE) {
                        more_item_cardview.setVisibility(View.GONE);
                        if (tab_more != null) {
                            tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
                            tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                        }
                    } else {
                        // Entries from index 4 on are the ones the bottom bar did not show,
                        // because 更多 itself sits at index 3.
                        show_more_item(list_tab.subList(4, list_tab.size()));
                    }
                    break;

            }
        }
    };

    /**
     * Wraps the caller's data with the action name and sends it on a background task. It writes
     * compid and userId into the passed object first, so callers hand over a fresh JSONObject.
     * Every reply is handled in the one callback below, branching on the action name.
     */
    private void handler_net(JSONObject data, String action) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("action", action);
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            msg.put("data", data);
            AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {

                @Override
                public void error() {

                }

                @Override
                public void complete(Map<String, Object> args) {
                    try {
                        // The action is read back from the task result, so the branch follows the
                        // request this reply belongs to.
                        String action = (String) args.get("action");
                        String responseBody = (String) args.get("responseBody");
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject data = new JSONObject(responseBody);
                        // Result 1 is success, 403 means the login has expired, and any other
                        // value is an error reported per action.
                        int resultJS = data.getInt("result");
                        if (resultJS == 1) {
                            JSONObject obj = data.getJSONObject("data");
                            if (action.equals("getYfRobotCallRecordInfo")) {
                                // Clears the after-assignment flag so the next arrow advances
                                // normally again.
                                isSub = false;
                                view_null.setVisibility(View.GONE);
                                // buttonDto can be null; every use below checks it, and a null
                                // value blanks the time and recording URL.
                                JSONObject buttonDto = obj.getJSONObject("buttonDto");
                                JSONObject result = obj.getJSONObject("obj");
                                // A missing inner object or a code other than 200 replaces the
                                // page content with the empty view and stops before any field is
                                // filled.
                                if (result == null) {
                                    view_null.setVisibility(View.VISIBLE);
                                    view_null.removeAllViews();
                                    view_null.addView(Utils.getNullView(context, R.drawable.qfy_null, "[obj=null]数据获取失败"));
                                    return;
                                }
                                int code = result.getInt("code");
                                if (code != 200) {
                                    String message = result.getString("message");
                                    if (message == null || message.isEmpty()) {
                                        // With no message from the server, the code itself is
                                        // shown in brackets before the failure text.
                                        message = "【" + code + "】" + "数据获取失败";
                                    }
                                    view_null.setVisibility(View.VISIBLE);
                                    view_null.removeAllViews();
                                    view_null.addView(Utils.getNullView(context, R.drawable.qfy_null, message));
                                    return;
                                }

                                // The record sits under data.obj.data: info holds the record and
                                // the task, record holds crm_customer, and records is the
                                // transcript.
                                JSONObject rs = result.getJSONObject("data");
                                JSONObject info = rs.getJSONObject("info");
                                String group_type = "";
                                JSONObject mobile_info = rs.getJSONObject("mobile_info");
                                JSONObject record = null;
                                if (info != null) {
                                    record = info.getJSONObject("record");
                                    JSONObject task = info.getJSONObject("task");
                                    if (task != null) {
                                        group_type = task.getString("group_type");
                                    }
                                }
                                JSONObject crm_customer = record != null ? record.getJSONObject("crm_customer") : null;

                                JSONArray records = rs.getJSONArray("records");
                                String name = "";
                                String phone = "";
                                if (crm_customer != null) {
                                    name = crm_customer.getString("name");
                                    phone = crm_customer.getString("phone");
                                }
                                // An empty name becomes the placeholder first, so when a phone
                                // exists the result is always name, a bar, then the phone, masked
                                // when the phone-hide setting is on.
                                name = TextUtils.isEmpty(name) ? "姓名未填写" : name;
                                name = !TextUtils.isEmpty(phone) ? (name + (name.isEmpty() ? "" : "|")) + (FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(phone) : phone) : name;
                                tv_name.setText(name);

                                double bill = 0;
                                String level = "", score = "";
                                if (record != null) {
                                    bill = record.getdouble("bill");
                                    level = record.getString("level_name");
                                    score = record.getString("score");
                                }
                                String calllen = "";
                                // bill is in milliseconds and is rounded up to whole seconds;
                                // 125400 gives 126.
                                double callTime = Math.ceil(bill / 1000);
                                // Under one minute the length shows as 00 and the seconds. Under
                                // an hour, 126 s gives minutes 2 and seconds 6. From an hour up,
                                // 3725 s gives hour 1, minute 2 and second 5, with the hour left
                                // unpadded.
                                if (callTime < 60) {
                                    calllen = "00:" + Utils.formatAA((int) callTime);
                                } else if (callTime >= 60 && callTime < 3600) {
                                    int seconds = (int) (callTime);
                                    int minute = (int) (seconds / 60);
                                    int secondint = (int) (seconds % 60);
                                    calllen = Utils.formatAA(minute) + ":" + Utils.formatAA(secondint);
                                } else if (callTime >= 3600) {
                                    int seconds = (int) (callTime);
                                    int hour = (int) (seconds / 3600);
                                    int minute = (int) (seconds % 3600 / 60);
                                    int secondint = (int) (seconds % 3600 % 60);
                                    calllen = hour + ":" + Utils.formatAA(minute) + ":" + Utils.formatAA(secondint);
                                }
                                tv_calllen.setText(calllen);
                                // The level is bracketed and appended after the score only when
                                // present, for example score 80 with level A gives 80(A).
                                level = !TextUtils.isEmpty(level) ? ("(" + level + ")") : level;
                                tv_callscore.setText(score + level);

                                if (mobile_info != null) {
                                    tv_area.setText(mobile_info.getString("province") + mobile_info.getString("city"));
                                } else {
                                    tv_area.setText("");
                                }

                                int intentionResults = 0;
                                if (buttonDto != null) {
                                    tv_time.setText(buttonDto.getString("disTime"));
                                    allRecordUrl = buttonDto.getString("allRecordUrl");
                                    intentionResults = buttonDto.getInt("intentionResults");
                                } else {
                                    tv_time.setText("");
                                    allRecordUrl = "";
                                }
                                // Accepts 1 to levels.length, the only values whose index minus
                                // one lies in the array; 0, negatives and larger values clear the
                                // label.
                                if (intentionResults > 0 && intentionResults < levels.length + 1) {
                                    tv_yx.setText(levels[intentionResults - 1]);
                                } else {
                                    tv_yx.setText("");
                                }

                                if (!TextUtils.isEmpty(allRecordUrl)) {
                                    view_sound.setVisibility(View.VISIBLE);
                                } else {
                                    view_sound.setVisibility(View.GONE);
                                }

                                // The to-be-assigned view shows only the assign button, and only
                                // when buttonDto's groupDisButton is set; with no buttonDto the
                                // button keeps its layout visibility.
                                if (portType == 4) {//待分配
                                    //此状态只有待分配，没有已放弃
                                    tab_view.setVisibility(View.GONE);
                                    if (buttonDto != null) {
                                        btn_assign.setVisibility(buttonDto.getboolean("groupDisButton") ? View.VISIBLE : View.GONE);
                                    }
                                } else {
                                    tab_view.setVisibility(View.VISIBLE);
                                    btn_assign.setVisibility(View.GONE);
                                    //界面显示的电话，淘到客户，更多
                                    tab_view.removeAllViews();
                                    // Rebuilds the tab list from scratch; 电话 is always first, and
                                    // the rest follow buttonDto's flags in a fixed order.
                                    list_tab.clear();
                                    list_tab.add(new Object[]{"电话", R.drawable.phone_5});
                                    if (buttonDto != null) {
                                        if (buttonDto.getboolean("taoCustomerButton")) {
                                            list_tab.add(new Object[]{"淘到客户", R.drawable.get_customer});
                                        }
                                        if (buttonDto.getboolean("removeCustButton")) {
                                            list_tab.add(new Object[]{"公海", R.drawable.sailboat});
                                        }
                                        if (buttonDto.getboolean("fastSignButton")) {
                                            list_tab.add(new Object[]{"快速签约", R.drawable.sign_fast});
                                        }
                                        if (buttonDto.getboolean("retrieveButton")) {
                                            //取回
                                            list_tab.add(new Object[]{"取回", R.drawable.pubsource_qh});
                                        }
                                        if (buttonDto.getboolean("resRemarkButton")) {
                                            //资源小记
                                            list_tab.add(new Object[]{"资源小记", R.drawable.resource_zybz});
                                        }
                                    }
                                    // With more than four actions, 更多 is inserted at index 3. For
                                    // example, six actions become seven entries: three actions
                                    // plus 更多 on the bar, and the last three in the overflow card.
                                    // Exactly four actions are all shown with no 更多.
                                    if (list_tab.size() > 4) {
                                        list_tab.add(3, new Object[]{"更多", R.drawable.cst_more});
                                    }
                                    // At most four tabs, indices 0 to 3, are added; each gets
                                    // equal weight so they split the bar's width.
                                    for (int i = 0; i < list_tab.size() && i <= 3; i++) {
                                        Object[] data_item = list_tab.get(i);

                                        TextView tab_item = new TextView(context);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.weight = 1;
                                        tab_item.setLayoutParams(params);
                                        tab_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                        tab_item.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                                        tab_item.setGravity(Gravity.CENTER_HORIZONTAL);
                                        tab_item.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
                                        tab_item.setPadding(0, (int) UiUtils.dpToPx(context, 5), 0, (int) UiUtils.dpToPx(context, 5));
                                        tab_item.setBackgroundResource(R.drawable.touch_ripple);
                                        tab_view.addView(tab_item);

                                        tab_item.setText(String.valueOf(data_item[0]));
                                        tab_item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, (int) data_item[1], 0, 0);
                                        tab_item.setOnClickListener(txtClickListener);

                                        // Keeps a reference to the 更多 tab so its icon and colour
                                        // can switch when the overflow card opens or closes.
                                        if (data_item[0].equals("更多")) {
                                            tab_more = tab_item;
                                        }
                                    }

                                }

                                //界面显示的具体聊天内容
                                tag = "";
                                // The tag string and the transcript are rebuilt from scratch on
                                // each load.
                                listarr.clear();
                                if (records != null && records.length() > 0) {
                                    for (int i = 0; i < records.length(); i++) {
                                        JSONObject obj_record = records.getJSONObject(i);
                                        obj_record.getBoolean("bridge_status");
                                        String notif = obj_record.getString("notify");
                                        //过滤识别进度和等待结果的通知
                                        if (!notif.equals("asrprogress_notify") && !notif.equals("wait_result")) {
                                            Utils.println("正式对话：" + obj_record);
                                            listarr.add(obj_record);
                                        } else {
                                            Utils.println("过滤对话：" + obj_record);
                                        }

                                        // Tags are collected from every record, including the
                                        // filtered progress and wait notices.
                                        JSONArray tags_ja = obj_record.getJSONArray("tags");
                                        if (tags_ja.length() > 0) {
                                            for (int j = 0; j < tags_ja.length(); j++) {
                                                JSONObject tag_obj = tags_ja.getJSONObject(j);
                                                String name_item = tag_obj.getString("name");

                                                if (tag.isEmpty()) {
                                                    tag = name_item;
                                                } else {
                                                    if (!tag.equals(name_item)) {//过滤重复标签
                                                        // Skips a name already present as a whole item: with
                                                        // tag "a,b", name "b" matches the ",b" ending and is
                                                        // dropped, while "bc" is appended.
                                                        if (!tag.startsWith(name_item + ",") && !tag.endsWith("," + name_item) && !tag.contains("," + name_item + ",")) {
                                                            tag += "," + name_item;
                                                        }
                                                    }
                                                }
                                            }
                                            Utils.println(tag);
                                        }
                                    }
                                    // The adapter receives the task's group type along with the
                                    // refreshed list.
                                    aiChat.group_type = group_type;
                                    aiChat.notifyDataSetChanged();
                                }

                                ((View) wrapView.getParent()).setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);

                                FQUtils.show_marks(wrapView, context, tag, 1);
                            } else if (action.equals("distAiRes")) {
                                // After a successful assignment the record leaves this list: the
                                // count drops by one and the home list is flagged for refresh
                                // before this page closes.
                                isSub = true;
                                totalNum--;
                                WaitHome.Refresh = true;
                                Utils_alert.shownoticeview(context, "", "分配成功", "确定", null, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String tag) {
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            } else if (action.equals("seaResDecide")) {
                                JSONObject data_ds = data.getJSONObject("data");
                                int code = data_ds.getInt("code");
                                // Code 0 allows the retrieve, which is sent with the row picked in
                                // the dialog as retrieveType; any other code shows the server's
                                // msg, or the default text, and closes the page.
                                if (code == 0) {
                                    JSONObject msgs = new JSONObject();
                                    msgs.put("custId", id);
                                    msgs.put("retrieveType", position_cust);
                                    msgs.put("module", 2);
                                    handler_net(msgs, "seaResRetrieve");
                                } else {
                                    String msg = "已被取回";
                                    if (data_ds.containsKey("msg")) {
                                        msg = data_ds.getString("msg");
                                    }
                                    Utils_alert.shownoticeview(context, "", msg, "返回列表", null, new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String tag) {
                                            WaitHome.Refresh = true;
                                            ActivityManager.finishCurrentActivity();
                                        }
                                    });
                                }
                            } else if (action.equals("seaResRetrieve")) {
                                Utils_alert.shownoticeview(context, "提示", "取回成功", null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String tag) {
                                        WaitHome.Refresh = true;
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            } else if (action.equals("getRecordPageMove")) {
                                // The page-move reply carries only the id at the target position;
                                // the detail is then loaded for it.
                                id = data.getString("data");
                                getYfRobotCallRecordInfo();
                            } else if (action.equals("custInfoContacts")) {
                                // Turns the contacts list into beans; an empty list gives a toast
                                // instead of the dialog.
                                List<ContactsBeanResponseSecondV> contactsBeanList = FQJsonToObj.JsonToObj(data.getJSONObject("data").getJSONArray("list"),ContactsBeanResponseSecondV.class);
                                if(contactsBeanList.size() != 0){
                                    HyxContactsListDialogSecondV contactsListDialogSecondV = new HyxContactsListDialogSecondV(context,R.style.FirstDialogAnimationStyle);
                                    contactsListDialogSecondV.setType("call");
                                    contactsListDialogSecondV.init(contactsBeanList);
                                    contactsListDialogSecondV.show();
                                    contactsListDialogSecondV.hyxContactsAdapter.setCallback(new HyxContactsAdapterSecondV.Callback() {
                                        @Override
                                        public void onItemClick(int position) {

                                        }

                                        @Override
                                        public void call(String... args) {
                                            // A call needs exactly two values from the dialog;
                                            // they are passed to FQTel.make_call together with
                                            // customerId, and any other count shows a missing-data
                                            // notice.
                                            if (args.length == 2) {
                                                FQTel.make_call(context, args[0], customerId, args[1]);
                                            }else {
                                                Utils_alert.shownoticeview(context,"提示","数据缺失","确定",null,null);
                                            }
                                        }

                                        @Override
                                        public void toT5(String partnerCode) {

                                        }
                                    });
                                }else {
                                    Utils_alert.showToast(context,"该客户尚未添加联系方式");
                                }
                            }
                        } else if (resultJS == 403) {
                            // An expired login shows a toast and logs out through the hosting
                            // activity.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            // A failed detail load replaces the page with the empty view and the
                            // server message; other actions only show a toast.
                            if (action.equals("getYfRobotCallRecordInfo")) {
                                String msg = "";
                                if (data.has("msg")) {
                                    msg = data.getString("msg");
                                } else {
                                    msg = "数据获取失败";
                                }
                                view_null.setVisibility(View.VISIBLE);
                                view_null.removeAllViews();
                                view_null.addView(Utils.getNullView(context, R.drawable.qfy_null, msg));
                                return;
                            }
                            if (data.has("msg")) {
                                Utils_alert.showToast(context, data.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, false);
            // Posts the action name and the wrapped JSON to the business URL; the reply arrives in
            // complete above.
            task.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void clean() {
        // Beyond the base cleanup, this clears the shared current customer, stops the progress
        // loop and stops sound playback.
        super.clean();

        FQUtils.currentCustInfo = null;
        mHandler.removeCallbacks(timeRun);
        Utils.stopSound();
    }
}
