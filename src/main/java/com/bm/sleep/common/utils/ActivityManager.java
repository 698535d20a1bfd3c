package com.bm.sleep.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 从栈中移除（由 onDestroy 调用） */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public int getActivitySize() {
        return activityStack.size();
    }

    public void finishAllActivity() {
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** 退出应用：关闭全部 Activity */
    public void appExit() {
        finishAllActivity();
    }
}
