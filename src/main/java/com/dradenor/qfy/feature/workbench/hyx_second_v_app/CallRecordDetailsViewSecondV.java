/*
 * Shows the details of one call record and plays its recording. init reads the record id and
 * customer id from the page arguments, binds the views and requests the detail. The
 * "getCallDetail" response arrives in HandlerNet, which converts its data object and hands it to
 * setData to fill the screen. The first tap on the play button downloads the recording to a local
 * file once. After that, playVoice drives a single MediaPlayer whose position feeds the seek bar
 * every 500 ms, and pauseVoice and stopVoice switch the button back; clean marks the view as gone
 * and releases the player.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CallRecordDetailsViewSecondV extends BaseView {
    /**
     * Filled from page argument 0 and sent with the detail request; stays null when no argument is
     * passed.
     */
    public String mCallRecordId;
    /**
     * Filled from page argument 1, which CallRecordView passes as the list row's customer id.
     */
    public String mCustomerId;
    /**
     * Set only by setData, so it is null until the detail response arrives and the call, SMS and
     * customer click handlers do nothing before then.
     */
    public CallRecordBeanResponseSecondV mCallRecordDetailsBeanResponse;
    private TextView tv_name_and_time;
    private TextView tv_contacts;
    private TextView tv_call_type;
    private RelativeLayout rl_phone_1, rl_phone_2;
    private LinearLayout ll_voice;
    private View view_voice;
    private RelativeLayout rl_related_customer;
    /**
     * Created lazily by playVoice and set back to null by stopVoice; null also tells timeRun to
     * stop polling.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Path of the downloaded recording; empty means it has not been fetched yet, and once set,
     * later taps play this file without downloading again.
     */
    private String file_localpath = "";
    /**
     * Non-null only while a download is in progress; used to ignore extra taps until it completes
     * or fails.
     */
    private DownFiles df = null;
    /**
     * Set by clean so that a download finishing after the page is gone does not start playback.
     */
    private boolean cleaned = false;

    @Override
    public void init(Context context, View view, Obj_page_view page_View) {
        super.init(context, view, page_View);

        // Arguments are optional; a missing one leaves the id null, and it is still passed to the
        // request.
        if (page_View != null) {
            if (page_View.getArgs().length > 0) {
                mCallRecordId = (String) page_View.getArgs()[0];
            }
            if (page_View.getArgs().length > 1) {
                mCustomerId = (String) page_View.getArgs()[1];
            }
        }
        tv_name_and_time = view.findViewById(R.id.tv_name_and_time);
        tv_contacts = view.findViewById(R.id.tv_contacts);
        tv_call_type = view.findViewById(R.id.tv_call_type);
        rl_phone_1 = view.findViewById(R.id.rl_phone_1);
        rl_phone_2 = view.findViewById(R.id.rl_phone_2);
        ll_voice = view.findViewById(R.id.ll_voice);
        view_voice = view.findViewById(R.id.view_voice);
        rl_related_customer = view.findViewById(R.id.rl_related_customer);
        // The response comes back asynchronously through HandlerNet with classname
        // "getCallDetail".
        HandlerNet_hyx.getCallDetail(context, mCallRecordId, mCustomerId);
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        switch (viewId) {
            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.iv_call_1:
            case R.id.iv_call_2:
                // Calls also need isFastClick to return false, so a quick second tap is ignored;
                // the message buttons have no such check.
                if (mCallRecordDetailsBeanResponse == null || UiUtils.isFastClick()) {
                    break;
                }
                //拨打电话
                FQTel.make_call(context, viewId == R.id.iv_call_1 ? mCallRecordDetailsBeanResponse.getCallerNum() : mCallRecordDetailsBeanResponse.getCalledNum());
                break;
            case R.id.iv_send_message_1:
            case R.id.iv_send_message_2:
                if (mCallRecordDetailsBeanResponse == null) {
                    break;
                }
                ((BaseActivity) context).startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (viewId == R.id.iv_send_message_1 ? mCallRecordDetailsBeanResponse.getCallerNum() : mCallRecordDetailsBeanResponse.getCalledNum()))));
                break;
            case R.id.rl_related_customer:
                // setData hides the related-customer row when the id is empty; this check also
                // covers taps made before the data arrives.
                if (mCallRecordDetailsBeanResponse != null && !TextUtils.isEmpty(mCallRecordDetailsBeanResponse.getCustomerId())) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{mCallRecordDetailsBeanResponse.getCustomerId()}));
                }
                break;
        }
    }

    public void setData(CallRecordBeanResponseSecondV bean) {

        // A null bean, from a missing or unconvertible data object, only shows a toast and leaves
        // the screen unfilled.
        if (bean == null) {
            Utils_alert.showToast(context, "数据为空");
            return;
        }
        mCallRecordDetailsBeanResponse = bean;
        String name = "";
        if (!TextUtils.isEmpty(bean.getInputName())) {
            name = bean.getInputName();
        }
        // Start times that already begin with "20" are kept as formatted text. Other values made
        // only of digits are parsed as a long and converted with the pattern "yyyy-MM-dd
        // HH:mm:ss", and anything else is shown as received. The bean itself is updated, so the
        // stored record holds the converted string.
        if (!TextUtils.isEmpty(bean.getStartTime()) && !bean.getStartTime().startsWith("20")) {
            if (Utils.isnum(bean.getStartTime())) {
                bean.setStartTime(Utils.getDateToString(Long.parseLong(bean.getStartTime()), "yyyy-MM-dd HH:mm:ss"));

            }
        }
        // With an empty input name the line reads "  |  " followed by the time.
        tv_name_and_time.setText(name + "  |  " + bean.getStartTime());
        //录音地址
        if (!TextUtils.isEmpty(bean.getAllRecordUrl())) {
            ll_voice.setVisibility(View.VISIBLE);
            // The play button's tag holds the next action: true means a tap plays and false means
            // it pauses. playVoice sets it to false, and pauseVoice and stopVoice set it back to
            // true.
            ll_voice.getChildAt(0).setTag(true);
            ll_voice.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Boolean) (ll_voice.getChildAt(0).getTag())) {
                        // Without the storage permission the tap stops here; HandlerPermission is
                        // given request code 4.
                        if (!Utils.HandlerPermission(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4, null)) {
                            return;
                        }
                        //没有录音地址先下载本地
                        if (TextUtils.isEmpty(file_localpath)) {
                            if (df != null) {
                                Utils_alert.showToast(context, "正在缓存,请稍后");
                                return;
                            }
                            Utils_alert.showToast(context, "正在缓存");
                            // The listener only updates file_localpath and df and starts playback;
                            // the start and progress callbacks are left empty.
                            df = new DownFiles(bean.getAllRecordUrl(), context, new DownFiles.OnListener() {


                                @Override
                                public void onstart(Map<String, List<String>> hds, String filename) {

                                }

                                @Override
                                public void onprogress(int cu, int to) {

                                }

                                @Override
                                public void oncomplate(String f) {
                                    file_localpath = f;
                                    Utils.println("播放音频地址：" + file_localpath);
                                    if (!cleaned) {
                                        playVoice(file_localpath);
                                    }
                                    // df is cleared once the download completes, so a later tap
                                    // finds file_localpath set and plays it directly.
                                    df = null;
                                }

                                @Override
                                public void onerror() {
                                    // Clearing df lets the next tap start a fresh download.
                                    df = null;
                                    Utils_alert.shownoticeview(context, null, "下载失败，请重试！", null, "确定", null);

                                }
                            });
                            df.startdownload(true);
                        } else {
                            playVoice(file_localpath);
                        }
                    } else {
                        pauseVoice();
                    }

                }
            });
            ((TextView) ll_voice.getChildAt(2)).setText(bean.getDuration() + "''");
            ((SeekBar) ll_voice.getChildAt(1)).setMax(bean.getDuration());
        } else {
            // Without a recording URL both the player row and its separator are hidden, and no
            // play listener is attached.
            ll_voice.setVisibility(View.GONE);
            view_voice.setVisibility(View.GONE);
        }
        //关联客户信息
        if (!TextUtils.isEmpty(bean.getCustomerId())) {
            if (!TextUtils.isEmpty(bean.getCustomerName())) {
                ((TextView) rl_related_customer.getChildAt(1)).setText(bean.getCustomerName());
            } else {
                ((TextView) rl_related_customer.getChildAt(1)).setText("");
            }
            ((TextView) rl_related_customer.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            ((TextView) rl_related_customer.getChildAt(1)).setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        } else {
            rl_related_customer.setVisibility(View.GONE);
        }
//客户联系人信息
        if (!TextUtils.isEmpty(bean.getContactsName())) {
            tv_contacts.setText("客户联系人：" + bean.getContactsName());

        } else {
            tv_contacts.setVisibility(View.GONE);
        }
        // Types 1 and 2 are answered and missed incoming calls, and 3 and 4 are answered and
        // missed outgoing calls; any other value leaves the text as laid out.
        if (bean.getType() == 1 || bean.getType() == 2) {
            tv_call_type.setText(bean.getType() == 1 ? "呼叫类型：已接来电" : "呼叫类型：未接来电");


        } else if (bean.getType() == 3 || bean.getType() == 4) {
            tv_call_type.setText(bean.getType() == 3 ? "呼叫类型：已接去电" : "呼叫类型：未接去电");
        }
        // An empty number leaves its label untouched. Otherwise the common setting getPhoneHide
        // chooses between the masked form from desensitizeString and the full number.
        if (!TextUtils.isEmpty(bean.getCallerNum())) {
            //号码显示模式 true 显示模糊号码 false 显示正常号码
            if (FQUtils.commonSet.getPhoneHide()) {
                ((TextView) rl_phone_1.getChildAt(0)).setText("主叫号码：" + UiUtils.desensitizeString(bean.getCallerNum()));
            } else {
                ((TextView) rl_phone_1.getChildAt(0)).setText("主叫号码：" + bean.getCallerNum());
            }
        }
        if (!TextUtils.isEmpty(bean.getCalledNum())) {
            if (FQUtils.commonSet.getPhoneHide()) {
                ((TextView) rl_phone_2.getChildAt(0)).setText("被叫号码：" + UiUtils.desensitizeString(bean.getCalledNum()));
            } else {
                ((TextView) rl_phone_2.getChildAt(0)).setText("被叫号码：" + bean.getCalledNum());
            }
        }


    }

    /**
     * Seconds chosen during a drag, applied by onStopTrackingTouch.
     */
    int totalpro = 0;

    // 播放中每 500ms 按当前播放位置（秒）刷新进度条
    private Runnable timeRun = new Runnable() {
        public void run() {
            // The loop ends here once stopVoice has nulled the player, because the repost below is
            // skipped; a pause keeps the loop running.
            if(mediaPlayer==null){
            return;}
            // startdrag stops the loop from moving the thumb under the user's finger. The bar
            // counts whole seconds to match setMax(duration) in setData, so a position of 61500 ms
            // shows as 61.
            if (mediaPlayer.isPlaying() && !startdrag) {
                int seconds = mediaPlayer.getCurrentPosition();
                ((SeekBar) ll_voice.getChildAt(1)).setProgress(seconds / 1000);
            }

            mHandler.postDelayed(timeRun, 500);
        }
    };
    /**
     * Created on the thread that builds the view, so timeRun runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The first call creates the player, loads s, prepares it synchronously, starts it and begins
     * the 500 ms polling loop. Later calls while the player exists only resume it from its paused
     * position, so s is read only on the first call after a stop.
     */
    public void playVoice(String s) {
        ll_voice.getChildAt(0).setTag(false);
        ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.pause_4);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // Completion releases the player, resets the button and returns the bar to 0,
                    // so the next tap reloads the local file.
                    stopVoice();
                }
            });
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, Uri.parse(s));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // A load failure is only logged, and the button still shows pause.
                Utils.println(e.toString());
                e.printStackTrace();
            }
            mHandler.postDelayed(timeRun, 500);
        } else {
            mediaPlayer.start();

        }

        ((SeekBar) ll_voice.getChildAt(1)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (startdrag) {
                        // Only changes made while dragging are recorded, which keeps the updates
                        // from timeRun out of totalpro.
                        totalpro = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startdrag = true;
                totalpro = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startdrag = false;
                if (mediaPlayer != null) {
                    Utils.println("拖拽录音进度条===" + totalpro + "    " + mediaPlayer.getCurrentPosition() + "   " + mediaPlayer.getDuration());
                    // Converts seconds back to milliseconds, so a value of 30 seeks to 30000.
                    mediaPlayer.seekTo(totalpro * 1000);
                }
            }

        });
    }

    /**
     * With no player this only resets the bar to 0, which lets clean call it at any time.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            ll_voice.getChildAt(0).setTag(true);

            ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((SeekBar) ll_voice.getChildAt(1)).setProgress(0);
    }

    /**
     * Keeps the player and its position, so the next play tap resumes through start().
     */
    public void pauseVoice() {
        if (mediaPlayer != null) {
            ll_voice.getChildAt(0).setTag(true);
            ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
            mediaPlayer.pause();
        }
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    boolean startdrag = false;

    @Override
    public void HandlerNet(String classname, JSONObject result) {
        super.HandlerNet(classname, result);
        if (classname.equals("getCallDetail")) {
            // Only the "data" object of the response is converted into the bean.
            setData((CallRecordBeanResponseSecondV) FQJsonToObj.JsonToObj(result.getJSONObject("data"), CallRecordBeanResponseSecondV.class));
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Set before stopVoice, so a download that completes afterwards skips playback.
        cleaned = true;
        stopVoice();

    }
}
