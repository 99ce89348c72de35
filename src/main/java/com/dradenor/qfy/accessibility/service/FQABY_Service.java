package com.dradenor.qfy.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.dradenor.qfy.accessibility.common.FQAccessibilityEvent;
import com.dradenor.qfy.accessibility.view.OverLay;

/**
 * The accessibility service the user turns on in the system settings. When the screen of another
 * app changes it runs FQRB_Action, which reads the phone numbers on screen into the floating
 * window. Changes are gathered for half a second before a scan.
 */
public class FQABY_Service extends AccessibilityService {
    private static final long DELAY = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FQRB_Action action;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        action = new FQRB_Action(this, this);
        handler.post(action);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        FQAccessibilityEvent fqEvent = new FQAccessibilityEvent(event);
        int type = fqEvent.getEventType();
        if (action == null || fqEvent.getPackageName().equals(getPackageName())) {
            return;
        }
        if (type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || type == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                || type == AccessibilityEvent.TYPE_WINDOWS_CHANGED) {
            handler.removeCallbacks(action);
            handler.postDelayed(action, DELAY);
        }
    }

    @Override
    public void onInterrupt() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        OverLay.hide_overlay_sync();
        super.onDestroy();
    }
}
