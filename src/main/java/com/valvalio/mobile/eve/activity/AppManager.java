/*
 * One process-wide stack of activities: addActivity pushes, currentActivity returns the top one
 * that is still alive while dropping destroyed ones above it, finishActivity finishes and removes
 * that top one, and AppExit finishes and forgets all of them.
 */
package com.valvalio.mobile.eve.activity;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 当前Activity（栈顶未销毁的）
	 */
	public Activity currentActivity() {
		// Trims from the top: a stack [A, B] with B destroyed returns A and leaves [A]; an
		// all-destroyed stack ends empty and returns null.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.lastElement();
			if (!activity.isDestroyed()) {
				return activity;
			}
			activityStack.remove(activity);
		}
		return null;
	}

	/**
	 * 结束当前Activity
	 */
	public void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity并退出应用
	 */
	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// Cleared after the loop because removing from the stack inside the for-each would throw
		// ConcurrentModificationException.
		activityStack.clear();
	}
}
