/*
 * Looks through the running tasks when the broadcast arrives and brings to the front the first
 * task whose top activity belongs to this app's package.
 */
package com.dradenor.qfy.broadcast_receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 通知栏点击接收类 (用于处理点击通知栏响应事件，将本应用的任务栈移到前台)
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 tasks; on newer Android releases this call returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (int i = 0; i < tasks.size(); i++) {
            // If no task matches, the method ends without doing anything.
            if (tasks.get(i).topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(tasks.get(i).id, 0);
                // Only the first matching task is moved.
                break;
            }
        }
    }
}
