/*
 * Callbacks through which the SIP wrappers report registration, call, media and buddy presence
 * changes to the app.
 */
package com.raltenex.library_tel.Pjsip_utils;

public interface MyAppObserver {
    void notifyRegState(int code, String status_text, long expiration);

    void notifyIncomingCall(MyCall call);

    void notifyCallState(MyCall call);

    void notifyCallMediaState(MyCall call);

    void notifyBuddyState(MyBuddy buddy);
}
