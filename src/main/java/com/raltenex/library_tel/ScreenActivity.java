package com.raltenex.library_tel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.raltenex.library_tel.adapter.DialPadAdapter;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.library_tel.phone.FQ_PCManager;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.sdk.common.Utils;

/**
 * The in-call screen, opened by QF_service (SIP calls), FQ_PCService (the phone's calls while the
 * app is the default dialer) and FQTel (callback calls). It shows Config.current_call: the other
 * party, the line, the state and the talk time, and lets the user hang up, answer a ringing call,
 * switch the speaker, mute and send tones. Call states use the numbering of android.telecom.Call,
 * which QF_service follows for SIP calls. A SIP call is recorded while connected; when it ends its
 * record is stored and handed to Handler_upload_timer.
 */
public class ScreenActivity extends Activity implements View.OnClickListener {
    private TextView tv_main_text, tv_secondary_text, call_status, tv_on_speakerphone, tv_tel_microphone;
    private View cv_ok, ll_relevant_operate;
    private GridView gv_dial_pad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Obj_call obj_call;
    private boolean ended = false, speaker = false, mute = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (!ended) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_call);
        tv_main_text = findViewById(R.id.tv_main_text);
        tv_secondary_text = findViewById(R.id.tv_secondary_text);
        call_status = findViewById(R.id.call_status);
        tv_on_speakerphone = findViewById(R.id.tv_on_speakerphone);
        tv_tel_microphone = findViewById(R.id.tv_tel_microphone);
        ll_relevant_operate = findViewById(R.id.ll_relevant_operate);
        cv_ok = findViewById(R.id.cv_ok);
        gv_dial_pad = findViewById(R.id.gv_dial_pad);
        cv_ok.setOnClickListener(this);
        findViewById(R.id.cv_no).setOnClickListener(this);
        findViewById(R.id.tv_dial).setOnClickListener(this);
        tv_on_speakerphone.setOnClickListener(this);
        tv_tel_microphone.setOnClickListener(this);
        final DialPadAdapter adapter = new DialPadAdapter(this, 1);
        gv_dial_pad.setAdapter(adapter);
        gv_dial_pad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendTone(adapter.getList().get(position).getMainText());
            }
        });
        obj_call = Config.current_call;
        if (obj_call == null) {
            finish();
            return;
        }
        tick.run();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new call after the last one ended starts the screen over.
        if (ended && Config.current_call != null && Config.current_call != obj_call) {
            handler.removeCallbacksAndMessages(null);
            obj_call = Config.current_call;
            ended = false;
            tick.run();
        } else if (!ended) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the current state; FQ_PCService may have replaced the callback placeholder by the
     * phone's own call, so Config.current_call is followed while it is set.
     */
    private void refresh() {
        if (Config.current_call != null) {
            obj_call = Config.current_call;
        }
        Obj_call c = obj_call;
        if (c.getTime() == 0) {
            c.setTime(System.currentTimeMillis());
        }
        // A SIP call's record is kept with the call until it ends (the screen may be opened
        // again for each state change).
        if (c.getFrom() == 1 && c.getObj_call_history() == null) {
            c.setObj_call_history(new Obj_call_history());
        }
        tv_main_text.setText(number(c.getPhone_other()));
        tv_secondary_text.setText(line(c));
        int st = c.getCall_status();
        cv_ok.setVisibility(st == Call.STATE_RINGING && c.getCalltype() == 2 ? View.VISIBLE : View.GONE);
        ll_relevant_operate.setVisibility(st == Call.STATE_ACTIVE ? View.VISIBLE : View.GONE);
        if (st == Call.STATE_ACTIVE) {
            if (c.getTime_connect() == 0) {
                c.setTime_connect(SystemClock.elapsedRealtime());
                if (c.getFrom() == 1 && c.isIsuploadcl()) {
                    c.getObj_call_history().setRecord_path(Utils_pjsip.record_start(this, c.getMyCall()));
                }
            }
            long sec = talkSeconds(c);
            call_status.setText(String.format("通话中 %02d:%02d", sec / 60, sec % 60));
        } else if (st == Call.STATE_DISCONNECTED) {
            end(c);
        } else if (st == Call.STATE_RINGING && c.getCalltype() == 2) {
            call_status.setText("来电");
        } else if (st == Call.STATE_HOLDING) {
            call_status.setText("通话保持");
        } else if (st == -2) {
            call_status.setText("等待回呼…");
        } else if (c.getLastStatusCode() == 180 || st == Call.STATE_RINGING) {
            call_status.setText("对方振铃中…");
        } else {
            call_status.setText("正在呼叫…");
        }
    }

    private void end(Obj_call c) {
        if (ended) {
            return;
        }
        ended = true;
        call_status.setText(R.string.call_ended);
        cv_ok.setVisibility(View.GONE);
        gv_dial_pad.setVisibility(View.GONE);
        // Only the first screen to see the end finishes the call off.
        if (Config.current_call == c || FQ_PCManager.list_call.contains(c)) {
            if (c.getFrom() == 1) {
                if (!c.getObj_call_history().getRecord_path().isEmpty()) {
                    Utils_pjsip.record_stop();
                }
                save_history(c);
            }
            FQ_PCManager.list_call.remove(c);
            if (Config.current_call == c) {
                Config.current_call = null;
            }
            Handler_upload_timer timer = Handler_upload_timer.getHandler_upload_timer();
            if (timer != null && !timer.iswork) {
                timer.iswork = true;
                timer.check_call_log();
            }
        }
        if (speaker) {
            FQ_PCManager.switchSpeaker(this, false);
        }
        if (mute) {
            mute = false;
            if (c.getFrom() == 1) {
                Utils_pjsip.setTxLevel(1f);
            } else {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(false);
            }
            tv_tel_microphone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tel_microphone, 0, 0);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    /**
     * Stores the record of an ended SIP call for the upload.
     */
    private void save_history(Obj_call c) {
        Obj_call_history h = c.getObj_call_history();
        h.setCallId(c.getCallid());
        h.setCh_num(number(c.getPhone_other()));
        h.setCh_type(c.getCalltype());
        h.setCh_time_date((long) c.getTime());
        h.setConnect(c.getTime_connect() > 0);
        h.setCh_len((int) talkSeconds(c));
        if (Config.obj_login != null) {
            h.setAccount(Config.obj_login.getAccount());
        }
        if (Config.obj_entp != null) {
            h.setTfPcUrl(Config.obj_entp.getTfPcUrl());
            h.setQfyAppId(Config.obj_entp.getQfyAppId());
            h.setAppAcct(Config.obj_entp.getAppAcct());
            h.setQfyEntpAcctId(Config.obj_entp.getQfyEntpAcctId());
            h.setEntpId(Config.obj_entp.getEntpId());
        }
        Obj_sip sip = c.getObj_sip();
        if (sip != null) {
            h.setSipAccount(sip.getSipAccount());
            h.setSipPhone(sip.getSipPhone());
            h.setSipSvrCode(sip.getSipSvrCode());
            h.setOwnPhoneId(sip.getOwnPhoneId());
            h.setAttachData(sip.getAttachData());
            h.setOtherData(sip.getOtherData());
            if (!sip.getQfyAppId().isEmpty()) {
                h.setQfyAppId(sip.getQfyAppId());
            }
            if (!sip.getAppAcct().isEmpty()) {
                h.setAppAcct(sip.getAppAcct());
            }
        }
        Handler_sql.setRecord(h);
    }

    @Override
    public void onClick(View view) {
        Obj_call c = obj_call;
        int id = view.getId();
        if (id == R.id.cv_no) {
            if (c.getFrom() == 1) {
                Utils_pjsip.handler_call_end(c.getMyCall());
            } else if (c.getCall() != null) {
                FQ_PCManager.hangup(c.getCall());
            } else {
                // A callback that has not rung yet has nothing to hang up here.
                c.setCall_status(Call.STATE_DISCONNECTED);
                refresh();
            }
        } else if (id == R.id.cv_ok) {
            if (c.getFrom() == 1) {
                Utils_pjsip.handler_call_answer(c.getMyCall(), 200);
            } else {
                FQ_PCManager.answer(c.getCall());
            }
        } else if (id == R.id.tv_on_speakerphone) {
            speaker = !speaker;
            FQ_PCManager.switchSpeaker(this, speaker);
            tv_on_speakerphone.setCompoundDrawablesWithIntrinsicBounds(0, speaker ? R.drawable.on_speakerphone_highlight : R.drawable.on_speakerphone, 0, 0);
        } else if (id == R.id.tv_tel_microphone) {
            mute = !mute;
            if (c.getFrom() == 1) {
                Utils_pjsip.setTxLevel(mute ? 0f : 1f);
            } else {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(mute);
            }
            tv_tel_microphone.setCompoundDrawablesWithIntrinsicBounds(0, mute ? R.drawable.tel_microphone_highlight : R.drawable.tel_microphone, 0, 0);
        } else if (id == R.id.tv_dial) {
            gv_dial_pad.setVisibility(gv_dial_pad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void sendTone(String key) {
        Obj_call c = obj_call;
        if (c.getFrom() == 1) {
            try {
                c.getMyCall().dialDtmf(key);
            } catch (Exception e) {
                Utils.println("DTMF发送失败：" + e);
            }
        } else {
            FQ_PCManager.playDtmfTone(c.getCall(), key.charAt(0));
        }
    }

    /**
     * Seconds since the call connected (time_connect holds the talk clock, elapsedRealtime).
     */
    private static long talkSeconds(Obj_call c) {
        return c.getTime_connect() > 0 ? (SystemClock.elapsedRealtime() - (long) c.getTime_connect()) / 1000 : 0;
    }

    /**
     * The number in "sip:number@host:port" (a SIP remote URI) or the number itself.
     */
    private static String number(String other) {
        String s = other == null ? "" : other;
        int a = s.indexOf("sip:");
        if (a >= 0) {
            s = s.substring(a + 4);
            int b = s.indexOf('@');
            if (b >= 0) {
                s = s.substring(0, b);
            }
        }
        return s;
    }

    private static String line(Obj_call c) {
        if (c.getFrom() == 1) {
            return "固话 " + (c.getObj_sip() == null ? c.getPhone_self() : c.getObj_sip().getSipPhone());
        } else if (c.getFrom() == 2 || !c.getPhone_middle().isEmpty()) {
            return "回拨 " + c.getPhone_self();
        }
        return c.getSimindex() > 0 ? "本机 卡" + c.getSimindex() : "本机";
    }
}
