/*
 * Runnable that scans every window the accessibility service can see, collects the phone numbers
 * found in each window's node tree, and passes them to OverLay. A non-empty result shows the
 * number panel, and an empty one shows the small round button instead.
 */
package com.dradenor.qfy.accessibility.service;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.dradenor.qfy.accessibility.common.Utils_Accessibility;
import com.dradenor.qfy.accessibility.common.Utils_ai;
import com.dradenor.qfy.accessibility.view.OverLay;

import java.util.ArrayList;
import java.util.List;

public class FQRB_Action implements Runnable {// 获取列表并显示
    private Context context;
    private FQABY_Service fqaby_service;
    /**
     * Holds the list last sent to the overlay.
     */
    ArrayList<String> TphoneList = new ArrayList<>();

    public FQRB_Action(FQABY_Service fqaby_service, Context context) {
        this.fqaby_service = fqaby_service;
        this.context = context;
    }

    @Override
    public void run() {
        List<AccessibilityWindowInfo> windows = fqaby_service.getWindows();
        // Numbers from all windows are merged here in first-seen order with duplicates dropped, so
        // a number visible in two windows appears once.
        ArrayList<String> p_list = new ArrayList<>();

        if (windows.size() > 0) {
            for (AccessibilityWindowInfo inWindow : windows) {
                AccessibilityNodeInfo nodeInfo = inWindow.getRoot();
                // Skips the overlay's own window (content description "悬浮框", set in OverLay) and
                // any package containing "com.dradenor", so numbers shown by this app are not read
                // back.
                if (nodeInfo != null &&
                        (nodeInfo.getContentDescription() == null || !nodeInfo.getContentDescription().equals("悬浮框")) &&
                        (nodeInfo.getPackageName() == null || !nodeInfo.getPackageName().toString().contains("com.dradenor"))

                ) {
                    // Runs Analysis_All_node on the root from depth 0 before the text is
                    // extracted; its result is not used here.
                    Utils_Accessibility.Analysis_All_node(0, nodeInfo);
                    for (String phone : Utils_ai.get_all_telphone(Utils_Accessibility.trun_node_to_td(nodeInfo))) {
                        if (!p_list.contains(phone)) {
                            p_list.add(phone);
                        }
                    }
                }
            }
        }
        if (p_list.size() > 0) {
            if (TphoneList == p_list) {
                return;
            }
            TphoneList = p_list;
            OverLay.show_overlay_sync(context, p_list);
        } else {
            // Passing null makes OverLay remove the number panel and show the round button.
            OverLay.show_overlay_sync(context, null);
        }
    }

}
