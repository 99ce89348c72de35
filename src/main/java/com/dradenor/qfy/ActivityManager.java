/*
 * Keeps a process-wide stack of open activities in a static list, with the most recently pushed
 * activity at the end. The finish methods close activities from the top, two at a time, all at
 * once, or all except a PublicActivity that shows a MainView. Entries are removed from the list as
 * they are finished, so the list stays in step with what has been closed.
 */
package com.dradenor.qfy;

import android.app.Activity;

import com.dradenor.qfy.base.Obj_page_view;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 功能：ACT管理类
 */

public class ActivityManager {

    /**
     * The top of the stack is the last element, and every method indexes it as size()-1.
     */
    public static ArrayList<Activity> activityarr = new ArrayList<>();
    public static ArrayList<Obj_page_view> pagearr = new ArrayList<>();

    //入栈
    public static void pushActivity(Activity tActivity) {
        activityarr.add(tActivity);
    }
    //获取当前界面
    public static Activity currentActivity() {
        // Returns null when the stack is empty rather than throwing.
        Activity activity = null;
        if (activityarr.size() > 0) {
            activity = activityarr.get(activityarr.size() - 1);
        }
        return activity;
    }
    //关闭当前界面
    public static void finishCurrentActivity() {
        if (activityarr.size() > 0) {
            Activity tActivity = activityarr.remove(activityarr.size() - 1);
            tActivity.finish();
        }
    }
    //关闭两个界面
    public static void finishTwoActivity() {
        // Needs at least two entries; with only one, nothing is closed, not even the top. For
        // example, [A,B,C] leaves [A].
        if (activityarr.size() > 1) {
            Activity tActivity1 = activityarr.remove(activityarr.size() - 1);
            Activity tActivity2 = activityarr.remove(activityarr.size() - 1);
            tActivity1.finish();
            tActivity2.finish();
        }
    }
    //关闭所有界面
    public static void finishAllActivity() {
        // Skips null entries and ones already finishing. The list is cleared only after the loop,
        // because removing inside a for-each loop would throw.
        for (Activity temp : activityarr) {
            if (temp != null && !temp.isFinishing()) {
                temp.finish();
            }
        }
        activityarr.clear();
    }


    /**
     * 功能:关闭除mainActivity外的所有界面
     */
    public static void finishAllActivityExcludeMainActivity() {
        ListIterator<Activity> it = activityarr.listIterator(); //同Iterator
        while (it.hasNext()) { //hasNext()判断是否到列表结尾
            Activity temp = it.next();
            // An entry is kept only if its exact class is PublicActivity (subclasses fail equals)
            // and its page's base view is a MainView. For example, [Main, A, B] leaves [Main].
            if (null != temp && temp.getClass().equals(PublicActivity.class)) {
                PublicActivity publicActivity = (PublicActivity) temp;
                if (null != publicActivity.obj_page_view) {
                    if (publicActivity.obj_page_view.getBaseView() instanceof MainView) {
                        continue;
                    }
                }
            }
            it.remove(); //删除列表中当前元素
            if (temp != null && !temp.isFinishing()) {
                temp.finish();
            }
        }

    }
}
