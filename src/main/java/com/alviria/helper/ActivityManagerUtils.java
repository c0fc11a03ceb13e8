/*
 * Holds one process-wide list of activities that callers add and remove, so that a single exit
 * call can finish them all.
 */
package com.alviria.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理: the live activities, oldest first.
 */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();
    /**
     * Removal takes the first matching entry only, so an activity added twice stays listed until
     * it is removed twice.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Removes the activity and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void remove(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 退出应用: finishes every tracked activity. The process is left running (no kill, no
     * System.exit).
     */
    public void exit(Context context) {
        // Copied and cleared before finishing, so a finish that calls remove on this list cannot
        // disturb the loop.
        List<Activity> activities = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
