/*
 * Shows a call record's details from the app_hyx_call_record_details layout and plays its voice
 * recording. The constructor looks up the widgets, setClickListener wires the customer and phone
 * rows, and init fills them from a CallRecordDetailsBeanResponse; both must run after
 * construction. The play button's tag is the shared play state: true means a tap should start
 * playback, false means a tap should pause. The first tap downloads the recording through
 * DownFiles, and playVoice then prepares a MediaPlayer asynchronously. After preparation, the
 * timeRun loop moves the SeekBar every 500 ms until stopVoice releases the player.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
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
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordDetailsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 描述：通信记录细节的View
 */
public class CallRecordDetailsView extends HyxBaseView {
    /* 控件 */
    private TextView tv_name_and_time;  // 姓名 | 时间
    private TextView tv_contacts;   // 客户联系人
    private TextView tv_call_type;  // 呼叫类型
    private RelativeLayout rl_phone_1;  //主叫号码
    private RelativeLayout rl_phone_2;  //被叫号码
    private LinearLayout ll_voice;
    private RelativeLayout rl_related_customer; // 关联客户

    /* View */
    private View view_voice;

    public MediaPlayer mediaPlayer;
    /**
     * Becomes true only in onPrepared and resets when a new player is created; start and pause are
     * called only while it is true.
     */
    private boolean mPrepared = false;// 当前播放器是否已准备完成

    private String file_localpath = "";// 音频文件的本地地址
    /**
     * Non-null while a download is running. It is cleared on error and on completion, so a failed
     * download can be retried with another tap.
     */
    private DownFiles df = null;// 音频下载

    public boolean mEnableJumpTheCusDetails;
    private String mCallRecordId;
    public CallRecordDetailsBeanResponse mCallRecordDetailsBeanResponse;

    /**
     * The layout is inflated first, because every later lookup goes through contentView.
     */
    public CallRecordDetailsView(Context context, boolean enableJumpTheCusDetails, String callRecordId) {
        contentView = initializeView(context, R.layout.app_hyx_call_record_details);
        this.context = context;
        this.mEnableJumpTheCusDetails = enableJumpTheCusDetails;
        this.mCallRecordId = callRecordId;

        /* 设置导航栏 */
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });

        /* 初始化控件 */
        tv_name_and_time = (TextView) contentView.findViewById(R.id.tv_name_and_time);
        tv_contacts = (TextView) contentView.findViewById(R.id.tv_contacts);
        tv_call_type = (TextView) contentView.findViewById(R.id.tv_call_type);
        rl_phone_1 = (RelativeLayout) contentView.findViewById(R.id.rl_phone_1);
        rl_phone_2 = (RelativeLayout) contentView.findViewById(R.id.rl_phone_2);
        ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);
        view_voice = contentView.findViewById(R.id.view_voice);
        rl_related_customer = (RelativeLayout) contentView.findViewById(R.id.rl_related_customer);

        TextView tv_related_customer_name = (TextView) contentView.findViewById(R.id.tv_related_customer_name);
        // When jumping to customer details is allowed, the customer name gets a right arrow with
        // 10 dp padding. Otherwise the whole related-customer row is disabled and will not react
        // to taps.
        if (mEnableJumpTheCusDetails) {
            tv_related_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            tv_related_customer_name.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        } else {
            rl_related_customer.setEnabled(false);
        }
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        // One listener serves the customer row and children 1 and 2 of both phone rows, so it has
        // to tell them apart by the view it receives. The child indices follow the layout's order.
        rl_related_customer.setOnClickListener(onClickListener);
        rl_phone_1.getChildAt(1).setOnClickListener(onClickListener);
        rl_phone_1.getChildAt(2).setOnClickListener(onClickListener);
        rl_phone_2.getChildAt(1).setOnClickListener(onClickListener);
        rl_phone_2.getChildAt(2).setOnClickListener(onClickListener);
    }

    /**
     * 初始化通话记录详情界面
     */
    public void init(final CallRecordDetailsBeanResponse callRecordDetailsBeanResponse) {
        mCallRecordDetailsBeanResponse = callRecordDetailsBeanResponse;
        String userName = "";
        String timeStr = "";
        // A missing user name or a time of 0 becomes an empty string. Both parts are still joined
        // with " | ", so a record with neither shows just " | ".
        if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getUserName())) {
            userName = callRecordDetailsBeanResponse.getUserName();
        }
        if (callRecordDetailsBeanResponse.getTime() != 0) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeStr = sd.format((new Date(callRecordDetailsBeanResponse.getTime())));
        }
        tv_name_and_time.setText(userName + " | " + timeStr);

        /* 初始化语音 */
        if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getVoiceUrl())) {
            // The tag starts as true, so the first tap plays. The duration is shown as seconds
            // with a '' suffix and is also the SeekBar maximum; for example, 45 gives "45''" and a
            // bar of 0 to 45, which matches the seconds set by timeRun.
            ll_voice.setVisibility(View.VISIBLE);
            ll_voice.getChildAt(0).setTag(true);
            ll_voice.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View voiceView) {
                    if ((boolean) ll_voice.getChildAt(0).getTag()) {
                        // If storage permission is not yet granted, the tap does nothing more;
                        // permission is requested with code 4.
                        if (!Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4, "存储权限：将文件保存到手机目录里"))
                            return;
                        // Before any local file exists, a running download turns a second tap into
                        // a toast instead of a second download.
                        if (TextUtils.isEmpty(file_localpath)) {
                            if (df != null) {
                                Utils_alert.showToast(context, "正在下载,请稍后");
                            } else {
                                Utils_alert.showToast(context, "正在下载");
                                df = new DownFiles(callRecordDetailsBeanResponse.getVoiceUrl(), context, new DownFiles.OnListener() {

                                    @Override
                                    public void onerror() {
                                        df = null;
                                        Utils_alert.shownoticeview(context, null, "下载失败，请重试！",
                                                null, "确定", null);
                                    }

                                    @Override
                                    public void onstart(Map<String, List<String>> headers, String filetype) {
                                    }

                                    @Override
                                    public void oncomplate(String localpath) {
                                        // The local path is kept, so later taps play the file
                                        // directly without downloading it again.
                                        file_localpath = localpath;
                                        Utils.println("播放音频地址：" + file_localpath);
                                        playVoice(file_localpath);
                                        df = null;
                                    }

                                    @Override
                                    public void onprogress(int max, int progress) {
                                    }
                                });
                                df.startdownload(true);
                            }
                        } else {
                            playVoice(file_localpath);
                        }
                    } else {
                        pauseVoice();
                    }
                }
            });
            ((TextView) ll_voice.getChildAt(2)).setText(callRecordDetailsBeanResponse.getDuration() + "''");
            ((SeekBar) ll_voice.getChildAt(1)).setMax(callRecordDetailsBeanResponse.getDuration());
        } else {
            // Without a voice URL, both the player row and its separator view are hidden.
            ll_voice.setVisibility(View.GONE);
            view_voice.setVisibility(View.GONE);
        }

        /* 初始化关联客户 */
        if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getCustomerName())) {
            ((TextView) rl_related_customer.getChildAt(1)).setText(callRecordDetailsBeanResponse.getCustomerName());
        } else {
            ((TextView) rl_related_customer.getChildAt(1)).setText("");
        }

        /* 客户联系人 */
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
            // The contact line is shown only when the selected company's contact type is "2"; a
            // missing contact name is shown as "-".
            if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getContactsName())) {
                tv_contacts.setText("客户联系人：" + callRecordDetailsBeanResponse.getContactsName());
            } else {
                tv_contacts.setText("客户联系人：" + "-");
            }
        } else {
            tv_contacts.setVisibility(View.GONE);
        }

        // Type codes 0 to 3 map to answered and missed incoming and outgoing calls; any other
        // value leaves the label as the layout sets it.
        switch (callRecordDetailsBeanResponse.getType()) {
            case 0:
                tv_call_type.setText("呼叫类型：已接来电");
                break;
            case 1:
                tv_call_type.setText("呼叫类型：未接来电");
                break;
            case 2:
                tv_call_type.setText("呼叫类型：已接去电");
                break;
            case 3:
                tv_call_type.setText("呼叫类型：未接去电");
                break;
        }

        // Numbers are masked with desensitizeString when the phone-hide setting is on. An empty
        // number leaves that row's text as the layout sets it.
        if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getCallerNum())) {
            if (FQUtils.commonSet.getPhoneHide()) {
                ((TextView) rl_phone_1.getChildAt(0)).setText("主叫号码：" + UiUtils.desensitizeString(callRecordDetailsBeanResponse.getCallerNum()));
            } else {
                ((TextView) rl_phone_1.getChildAt(0)).setText("主叫号码：" + callRecordDetailsBeanResponse.getCallerNum());
            }
        }
        if (!TextUtils.isEmpty(callRecordDetailsBeanResponse.getCalledNum())) {
            if (FQUtils.commonSet.getPhoneHide()) {
                ((TextView) rl_phone_2.getChildAt(0)).setText("被叫号码：" + UiUtils.desensitizeString(callRecordDetailsBeanResponse.getCalledNum()));
            } else {
                ((TextView) rl_phone_2.getChildAt(0)).setText("被叫号码：" + callRecordDetailsBeanResponse.getCalledNum());
            }
        }
    }

    /**
     * Created together with the view, so timeRun and its reposts run on the looper of the thread
     * that built it.
     */
    private Handler mHandler = new Handler();

    /**
     * The tag is set to false first, which tells onPrepared that playback is wanted. The first
     * call builds and prepares a player. Later calls resume only once it is prepared; while
     * preparation is still running, onPrepared starts playback itself, unless a pause has set the
     * tag back to true.
     */
    public void playVoice(final String voiceUrl) {
        ll_voice.getChildAt(0).setTag(false);
        ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.pause_4);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mPrepared = false;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // The player is prepared asynchronously and started on the thread that built this
            // view, only if play is still wanted. The progress updates are posted through mHandler.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (!(boolean) ll_voice.getChildAt(0).getTag()) {
                        mp.start();
                    }
                    // Each preparation starts a timeRun loop, which keeps itself going until the
                    // player is released.
                    mHandler.postDelayed(timeRun, 500);
                }
            });
            try {
                mediaPlayer.setDataSource(voiceUrl);
                mediaPlayer.prepareAsync();// 进行缓冲
            } catch (IOException e) {
                e.printStackTrace();
                // If the data source cannot be set, the player is released and the play button is
                // reset, so the next tap starts over.
                stopVoice();
            }
        } else if (mPrepared) {
            mediaPlayer.start();
        }
    }

    // 每 500 毫秒刷新一次播放进度
    private Runnable timeRun = new Runnable() {
        public void run() {
            // Once stopVoice has cleared the player, the loop returns without reposting and so
            // ends.
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying()) {
                // Converts milliseconds to whole seconds to match the SeekBar maximum; for
                // example, 12500 ms sets progress 12.
                int time = mediaPlayer.getCurrentPosition() / 1000;
                ((SeekBar) ll_voice.getChildAt(1)).setProgress(time);
            }
            mHandler.postDelayed(timeRun, 500);
        }
    };

    @Override
    public void stopVoice() {
        if (mediaPlayer != null) {
            ll_voice.getChildAt(0).setTag(true);
            ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((SeekBar) ll_voice.getChildAt(1)).setProgress(0);
    }

    /**
     * Only a prepared player is paused. Before preparation, flipping the tag to true is enough to
     * keep onPrepared from starting playback.
     */
    public void pauseVoice() {
        if (mediaPlayer != null) {
            ll_voice.getChildAt(0).setTag(true);
            ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
            if (mPrepared) {
                mediaPlayer.pause();
            }
        }
    }
}
