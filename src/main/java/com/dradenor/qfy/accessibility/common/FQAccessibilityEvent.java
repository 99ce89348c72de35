/*
 * Copies the event type, package name and source node out of an AccessibilityEvent into a mutable
 * holder with plain getters and setters.
 */
package com.dradenor.qfy.accessibility.common;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class FQAccessibilityEvent {
    //监听的类型
    private int mEventType = -1;
    //包名
    private String mPackageName = "";
    //从哪个节点获取到数据
    private AccessibilityNodeInfo source = null;

    /**
     * A null event leaves the defaults: type -1, an empty package name and a null source. A null
     * package name on a real event also becomes an empty string, so getPackageName returns null
     * only after setPackageName(null).
     */
    public FQAccessibilityEvent(AccessibilityEvent event) {
        if (event != null) {
            mEventType = event.getEventType();
            mPackageName = event.getPackageName() != null ? event.getPackageName().toString() : "";
            source = event.getSource();
        }
    }

    public int getEventType() {
        return mEventType;
    }

    public void setEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public AccessibilityNodeInfo getSource() {
        return source;
    }

    public void setSource(AccessibilityNodeInfo source) {
        this.source = source;
    }

}
