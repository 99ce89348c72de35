/*
 * Shows the details of one follow-up record and plays its attached call recording. init reads the
 * record id from the page arguments, binds the views and requests the details. HandlerNet receives
 * the "findFollowInfo" reply, converts its "data" object and hands it to setData, which fills the
 * text fields, the voice row and the image grid. The first child of the voice row carries a
 * Boolean tag that switches each tap between play (true) and pause (false). The recording is
 * downloaded once into file_localpath and played by a lazily created MediaPlayer, while timeRun
 * copies its position into the seek bar every 500 ms. clean sets closed and stops playback.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordDetailsBeanResponseSecondV;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownRecordDetailsViewSecondV extends BaseView {
    private LinearLayout flrecord_body=null;
    private LinearLayout flrecord_mark_view=null;
    /**
     * Local path of the downloaded recording. It stays empty until a download completes; after
     * that, taps play this file without downloading again.
     */
    private String file_localpath="";
    /**
     * The download in progress. While it is non-null, a second tap only shows a "please wait"
     * toast instead of starting another download; it is reset to null on completion or error.
     */
    private DownFiles df = null;
    /**
     * Set by clean and checked when a download completes, so a page that has already been closed
     * does not start playback.
     */
    private boolean closed=false;
    private TextView tv_name_and_time, tv_content,ll_customer_level,ll_customer_type,ll_contact_way,ll_contact_time,ll_contact_effectiveness,ll_next_contact_way,ll_next_contact_time,flr_cooper,flr_mark;
    private RelativeLayout rl_related_business;
    private LinearLayout ll_voice;
    //其他相关
    private GridView gv;
    /**
     * First page argument, passed as-is to the details request; it stays null when the page is
     * opened without arguments.
     */
    public String downRecordId;
    /**
     * Set by setData. HandlerClick reads its business id and ignores clicks that arrive before the
     * details have loaded.
     */
    public DownRecordDetailsBeanResponseSecondV downRecordDetailsBeanResponse;
    //图片
    private ImageAdapter imageAdapter;
    @Override
    public void init(Context context, View contentView, Obj_page_view objpage) {


        super.init(context, contentView, objpage);
        // Only the first argument is read, and it is cast to String, so a non-String argument
        // throws ClassCastException.
        if(objpage!=null&&objpage.getArgs().length>0){
            downRecordId = (String)objpage.getArgs()[0];
        }

        tv_name_and_time =  contentView.findViewById(R.id.tv_name_and_time);
        tv_content = contentView.findViewById(R.id.tv_content);
        ll_voice = contentView.findViewById(R.id.ll_voice);
        rl_related_business = contentView.findViewById(R.id.rl_related_business);
        ll_customer_level = contentView.findViewById(R.id.ll_customer_level);
        ll_customer_type = contentView.findViewById(R.id.ll_customer_type);
        ll_contact_way = contentView.findViewById(R.id.ll_contact_way);
        ll_contact_time = contentView.findViewById(R.id.ll_contact_time);
        ll_contact_effectiveness = contentView.findViewById(R.id.ll_contact_effectiveness);
        ll_next_contact_way = contentView.findViewById(R.id.ll_next_contact_way);
        ll_next_contact_time = contentView.findViewById(R.id.ll_next_contact_time);
        flr_cooper=contentView.findViewById(R.id.ll_contact_cooper);
        flr_mark=contentView.findViewById(R.id.ll_flr_mark);
        gv=(GridView)contentView.findViewById(R.id.gv);
        flrecord_body=contentView.findViewById(R.id.flrecord_body);
        flrecord_mark_view=contentView.findViewById(R.id.ll_flr_mark_view);

        // The reply comes back through HandlerNet under the message "findFollowInfo".
        HandlerNet_hyx.getTheDownRecordDetails(context,downRecordId);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if(id==R.id.rl_related_business) {
            // The data-power check runs before the null check on the bean, so a user without power
            // "3" gets the toast even before the details arrive.
            if(!FQUtils.has_data_power("3")) {
                Utils_alert.showToast(context, "暂无权限");
                return;
            }
            // Opens the business opportunity details page, passing the record's business id as its
            // only argument.
            if(downRecordDetailsBeanResponse!=null) {
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new BusinessOppDetailsView(), R.layout.app_hyx_business_opp_details,"",new Object[]{downRecordDetailsBeanResponse.getBusinessId()}));
            }
        }
    }
    /**
     * Fills every field from the bean. Each text view is set explicitly, to "" when its value is
     * empty, so calling setData a second time leaves no stale text from the first call.
     */
    public void setData(DownRecordDetailsBeanResponseSecondV downRecordDetailsBeanResponse) {
        this.downRecordDetailsBeanResponse=downRecordDetailsBeanResponse;
        String followType="";
        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getFollowAcc())) {
            followType=downRecordDetailsBeanResponse.getFollowAcc();
        }
        String time="";
        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getActionDate())) {
            time =downRecordDetailsBeanResponse.getActionDate();
            ll_contact_time.setText(time);
        }else{
            ll_contact_time.setText("");
        }
        // The header joins follower and action date; with follower "X" and an empty action date it
        // reads "X  |  ".
        tv_name_and_time.setText(followType+"  |  "+time);
        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getFeedbackComment())) {
            // The feedback comment is parsed as HTML, so tags in it are rendered rather than shown
            // as text.
            tv_content.setText(Html.fromHtml(downRecordDetailsBeanResponse.getFeedbackComment()));
        }else{
            tv_content.setText("");
        }

        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getFollowType())) {
            ll_next_contact_way.setText(downRecordDetailsBeanResponse.getFollowType());
        }else{
            ll_next_contact_way.setText("");
        }

        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getFollowDate())) {
            ll_next_contact_time.setText(downRecordDetailsBeanResponse.getFollowDate());
        }else{
            ll_next_contact_time.setText("");
        }
        // A null action type or cooperation id counts as empty here. The record body is hidden
        // only when both are empty.
        if(TextUtils.isEmpty(this.downRecordDetailsBeanResponse.getActionType())&&TextUtils.isEmpty(this.downRecordDetailsBeanResponse.getCooperIntenId())){
            flrecord_body.setVisibility(View.GONE);
            flrecord_mark_view.setVisibility(View.GONE);
        }else {
            flrecord_body.setVisibility(View.VISIBLE);
            flrecord_mark_view.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getRecordUrl())) {
                ll_voice.setVisibility(View.VISIBLE);
            }else{
                ll_voice.setVisibility(View.GONE);
            }
            String linkName = downRecordDetailsBeanResponse.getLinkName();
            if(!TextUtils.isEmpty(linkName)) {
                // The related-business row responds to taps only when a link name is present, and
                // its second child shows that name.
                rl_related_business.setClickable(true);
                ((TextView)rl_related_business.getChildAt(1)).setText(downRecordDetailsBeanResponse.getLinkName());
            }else{
                rl_related_business.setClickable(false);
                ((TextView)rl_related_business.getChildAt(1)).setText("");
                ((TextView)rl_related_business.getChildAt(1)).setCompoundDrawables(null, null, null, null);
            }
            if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getActionType())) {
                ll_contact_way.setText(downRecordDetailsBeanResponse.getActionType());
            }else{
                ll_contact_way.setText("");
            }
            //flr_cooper
            if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getCooperIntenId())) {
                flr_cooper.setText(downRecordDetailsBeanResponse.getCooperIntenId());
            }else{
                flr_cooper.setText("");
            }
            //flr_mark
            if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getRemarks())) {
                flr_mark.setText(downRecordDetailsBeanResponse.getRemarks());
            }else{
                flr_mark.setText("");
            }
            if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getEffectiveness())) {
                ll_contact_effectiveness.setText(downRecordDetailsBeanResponse.getEffectiveness());
            }else{
                ll_contact_effectiveness.setText("");
            }
            // Only the first urlList entry drives the voice row. Its timeLength is used in
            // seconds: a value of 95 gives the label "95''" and a seek bar maximum of 95.
            if(downRecordDetailsBeanResponse.getUrlList()!=null&&downRecordDetailsBeanResponse.getUrlList().size()>0){
                if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getUrlList().get(0).getRecordUrl())) {
                    DownRecordDetailsBeanResponseSecondV.CallRecord callRecord =  downRecordDetailsBeanResponse.getUrlList().get(0);
                    ll_voice.setVisibility(View.VISIBLE);
                    ((LinearLayout)ll_voice).getChildAt(0).setTag(true);
                    (((LinearLayout)ll_voice).getChildAt(0)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if((Boolean)((LinearLayout)ll_voice).getChildAt(0).getTag()) {
                                if(!Utils.HandlerPermission(context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4,null)) {//判断权限
                                    return;
                                }
                                // The first tap downloads the recording; later taps play the
                                // cached path directly.
                                if(TextUtils.isEmpty(file_localpath)) {
                                    if(df!=null) {
                                        Utils_alert.showToast(context, "正在缓存,请稍后");
                                        return;
                                    }
                                    Utils_alert.showToast(context, "正在缓存");
                                    df = new DownFiles(callRecord.getRecordUrl(), context, new DownFiles.OnListener() {
                                        @Override
                                        public void oncomplate(String path) {
                                            // The path is stored even if the page has closed, but
                                            // playback starts only while it is open. df is cleared
                                            // afterwards so the guard above stops blocking.
                                            file_localpath=path;
                                            Utils.println("播放音频地址："+file_localpath);
                                            if(!closed) {
                                                playVoice(file_localpath);
                                            }
                                            df = null;
                                        }

                                        @Override
                                        public void onprogress(int completeBytes, int totalBytes) {
                                        }

                                        @Override
                                        public void onstart(Map<String, List<String>> header_field, String fileName) {
                                        }

                                        @Override
                                        public void onerror() {
                                            // Clearing df lets the next tap retry the download
                                            // from scratch.
                                            df = null;
                                            Utils_alert.shownoticeview(context, null,"下载失败，请重试！", null, "确定", null);
                                        }
                                    });
                                    df.startdownload(true);
                                }else {
                                    playVoice(file_localpath);
                                }
                            }else {
                                pauseVoice();
                            }
                        }
                    });
                    ((TextView)((LinearLayout)ll_voice).getChildAt(2)).setText(callRecord.getTimeLength()+"''");
                    ((SeekBar)((LinearLayout)ll_voice).getChildAt(1)).setMax(callRecord.getTimeLength());
                    ((SeekBar)((LinearLayout)ll_voice).getChildAt(1)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only a change made by the user seeks the player. The programmatic
                            // setProgress from timeRun is ignored here.
                            if(fromUser&&mediaPlayer!=null) {
                                // Progress is in seconds and seekTo takes milliseconds, so
                                // dragging to 30 seeks to 30000 ms.
                                mediaPlayer.seekTo(progress*1000);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }else{
                    ll_voice.setVisibility(View.GONE);
                }
            }else{
                ll_voice.setVisibility(View.GONE);
            }
        }
        //imageSource
        if(!TextUtils.isEmpty(downRecordDetailsBeanResponse.getImageUrls())) {
            String images=downRecordDetailsBeanResponse.getImageUrls();
            String[] split = images.split(",");
            final List<Image> imageUrlList=new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                Image image = new Image();
                image.setLargeImageUrl(split[i]);
                imageUrlList.add(image);
            }
            imageAdapter = new ImageAdapter(context, imageUrlList);
            imageAdapter.setGoneDeleteButton(true);
            imageAdapter.setLoadNetworkImage(true);
            gv.setAdapter(imageAdapter);
            UiUtils.setGridViewHeight(gv,4,0);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The preview gets the whole list and opens at the tapped position, so the
                    // user can page through all images.
                    ImagePreviewComponents ipc = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                    ipc.init(imageUrlList,position);
                    ipc.show();
                }
            });
            gv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Null while nothing is loaded. playVoice creates it, and stopVoice releases and nulls it.
     * pauseVoice keeps it, so the next play resumes from the same position.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Sets the tag to false and shows the pause icon, so the next tap pauses. With no player it
     * creates one and prepares it on a worker thread, because prepare blocks; otherwise it only
     * resumes the existing player.
     */
    public void playVoice(final String voicePath) {
        ((LinearLayout)ll_voice).getChildAt(0).setTag(false);
        ((ImageView)(((LinearLayout)ll_voice).getChildAt(0))).setImageResource(R.drawable.pause_4);

        if(mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            // The worker uses this local reference, so it keeps working on the instance it was
            // given even if stopVoice nulls the field meanwhile.
            final MediaPlayer player = mediaPlayer;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is released and the seek bar reset, so the next tap
                    // builds a new player from the cached file.
                    stopVoice();
                }
            });
            Thread thread = new Thread(){//使用Thread类创建多线程
                @Override
                public void run() {//实现run方法
                    // timeRun is posted only after start succeeds. mHandler delivers it on the
                    // thread that constructed this view, not on this worker.
                    try {
                        //设置文件路径
                        player.setDataSource(voicePath);
                        player.prepare();//准备音频
                        player.start();//开始播放
                        //开始timer
                        mHandler.postDelayed(timeRun, 500);
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }else {
            mediaPlayer.start();//开始播放
        }
    }
    /**
     * Restores the play icon and the true tag, releases the player and nulls it. The seek bar
     * returns to 0 even when there was no player.
     */
    public void stopVoice() {
        if(mediaPlayer!=null) {
            ((LinearLayout)ll_voice).getChildAt(0).setTag(true);
            ((ImageView)(((LinearLayout)ll_voice).getChildAt(0))).setImageResource(R.drawable.play);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        ((SeekBar)(((LinearLayout)ll_voice).getChildAt(1))).setProgress(0);
    }
    /**
     * Keeps the player and its position. The tag goes back to true, so the next tap calls
     * playVoice, which resumes with start.
     */
    public void pauseVoice() {
        if(mediaPlayer!=null) {
            ((LinearLayout)ll_voice).getChildAt(0).setTag(true);
            ((ImageView)(((LinearLayout)ll_voice).getChildAt(0))).setImageResource(R.drawable.play);
            mediaPlayer.pause();
        }
    }
    /**
     * Created at field initialisation, so it is bound to the looper of the thread that constructs
     * this view.
     */
    private  Handler mHandler = new Handler();
    /**
     * Reschedules itself every 500 ms for as long as a player exists, and stops once stopVoice
     * nulls it. While paused it skips the update but keeps polling. A position of 12750 ms sets
     * progress 12.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayer==null) return;
            int time;
            if(mediaPlayer.isPlaying()){
                time=mediaPlayer.getCurrentPosition()/1000;
                ((SeekBar)(((LinearLayout)ll_voice).getChildAt(1))).setProgress(time);
            }
            mHandler.postDelayed(timeRun, 500);
        }
    };

    @Override
    public void HandlerNet(String message, JSONObject jsonObject) {
        super.HandlerNet(message, jsonObject);
        switch (message){
            case "findFollowInfo":
                // Only "findFollowInfo" is handled here. Its "data" object is mapped onto the bean
                // and rendered; other messages get only the base handling.
                DownRecordDetailsBeanResponseSecondV downRecordDetailsBeanResponse = (DownRecordDetailsBeanResponseSecondV) FQJsonToObj.JsonToObj(    jsonObject.getJSONObject("data"), DownRecordDetailsBeanResponseSecondV.class);
                setData(downRecordDetailsBeanResponse);
                break;
            default:
                break;
        }
    }

    @Override
    public void clean() {//界面关闭停止播放
        super.clean();
        closed=true;
        stopVoice();
    }
}
