/*
 * Keeps one static stack of activities: pushActivity adds to the top, currentActivity peeks at the
 * top or returns null when empty, and finishCurrentActivity pops the top and finishes it, doing
 * nothing when empty.
 */
package com.raltenex.library_tel;

import android.app.Activity;

import java.util.Stack;

/**
 * @类名:ActivityManager
 * @功能:Activity管理类
 *
 */

public class ActivityManager {
	
	private static Stack<Activity> activityStack = new Stack<Activity>();
	
	/**
	 * 把activity加入到管理中
	 * @param activity
	 */
	public static void pushActivity(Activity activity){
		activityStack.push(activity);
	}
	
	/**
	 * 获取管理的最后一个Activity
	 * @return Activity
	 */
	public static Activity currentActivity(){
		Activity activity = null;
		if(activityStack.size() > 0){
			activity = activityStack.lastElement();
		}
		return activity;
	}
	
	/**
	 * 从管理的Activity中删除最后一个
	 */
	public static void finishCurrentActivity(){
		if(activityStack.size() > 0){
			Activity activity = activityStack.pop();
			activity.finish();
		}
	}
	
}
