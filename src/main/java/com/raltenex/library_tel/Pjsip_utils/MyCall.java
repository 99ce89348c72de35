/*
 * Reacts to pjsua2 events for one call. onCallState notifies the observer first, then logs the
 * last SIP status code and deletes the native call once it is disconnected, so the observer still
 * gets a live object. onCallMediaState connects each active or remote-held audio stream to the
 * capture and playback devices and records the window and preview for active video. Only then does
 * it notify the observer.
 */
package com.raltenex.library_tel.Pjsip_utils;

import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.sdk.common.Utils;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class MyCall extends Call {
    public VideoWindow vidWin = null;
    public VideoPreview vidPrev;

    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        Utils_pjsip.observer.notifyCallState(this);
        try {
            CallInfo ci = getInfo();
            Utils.println("sip协议状态码："+ci.getLastStatusCode());
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // After delete the native call is gone, so getInfo and other calls on this object
                // must not follow.
                delete();
            }
        } catch (Exception e) {return;}
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;

        try {
            ci = getInfo();
        } catch (Exception e) {return;}

        CallMediaInfoVector cmiv = ci.getMedia();

        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Remote hold also counts, so audio stays connected while the far end holds the call.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
            {
                // Connect the call audio to the capture and playback devices
                try {
                    AudioMedia am = getAudioMedia(i);
                    // Two directions: the microphone feeds the call, then the call audio feeds the
                    // speaker; both need MyApp.ep initialized.
                    MyApp.ep.audDevManager().getCaptureDevMedia().startTransmit(am);
                    am.startTransmit(MyApp.ep.audDevManager().getPlaybackDevMedia());
                } catch (Exception e) {
                    System.out.println("Failed connecting media ports" + e.getMessage());
                }
            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID)
            {
                // Reassigned on each such media event, replacing any earlier window and preview
                // objects.
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }
        }

        Utils_pjsip.observer.notifyCallMediaState(this);
    }
}
