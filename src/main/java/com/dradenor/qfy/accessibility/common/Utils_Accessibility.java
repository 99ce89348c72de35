package com.dradenor.qfy.accessibility.common;

import android.view.accessibility.AccessibilityNodeInfo;

import com.raltenex.sdk.common.Utils;

/**
 * Reading the node trees the accessibility service gets.
 */
public class Utils_Accessibility {

    /**
     * Logs the tree under node, one line per node indented by depth: class, text and description.
     */
    public static void Analysis_All_node(int depth, AccessibilityNodeInfo node) {
        if (node == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        Utils.println(sb + String.valueOf(node.getClassName()) + " text=" + node.getText() + " desc=" + node.getContentDescription());
        for (int i = 0; i < node.getChildCount(); i++) {
            Analysis_All_node(depth + 1, node.getChild(i));
        }
    }

    /**
     * All texts and descriptions under node, one per line, in tree order.
     */
    public static String trun_node_to_td(AccessibilityNodeInfo node) {
        StringBuilder sb = new StringBuilder();
        collect(node, sb);
        return sb.toString();
    }

    private static void collect(AccessibilityNodeInfo node, StringBuilder sb) {
        if (node == null) {
            return;
        }
        if (node.getText() != null && node.getText().length() > 0) {
            sb.append(node.getText()).append('\n');
        }
        if (node.getContentDescription() != null && node.getContentDescription().length() > 0) {
            sb.append(node.getContentDescription()).append('\n');
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collect(node.getChild(i), sb);
        }
    }
}
