/*
 * Keeps a single app-wide stack of live activities so the app can count them or close them all at
 * once. Activities register themselves with addActivity and deregister with finishActivity;
 * finishAllActivity and appExit finish every one still open and empty the stack.
 */
package com.bm.sleep.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity stack management.
 */
public class ActivityManager {

    /**
     * Created eagerly when the class loads, so getAppManager needs no locking to return it.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not filtered, so adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /** Removes it from the stack (called from onDestroy). */
    public void finishActivity(Activity activity) {
        // Removes only the first matching entry, and does nothing if the activity is absent.
        activityStack.remove(activity);
    }

    public int getActivitySize() {
        return activityStack.size();
    }

    public void finishAllActivity() {
        // Loops over a copy so that any removal from activityStack during the loop cannot disturb
        // the iteration; activities already finishing are skipped to avoid a second finish call.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clears the stack right away instead of waiting for each activity's own deregistration.
        activityStack.clear();
    }

    /** Exits the app: finishes every Activity. */
    public void appExit() {
        finishAllActivity();
    }
}
