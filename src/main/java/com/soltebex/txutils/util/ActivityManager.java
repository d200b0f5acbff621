/*
 * One shared stack of activities: add pushes onto the top and remove deletes only the first
 * matching entry, so an activity added twice still appears once after one remove; removing an
 * absent one changes nothing.
 */
package com.soltebex.txutils.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开中的 Activity 栈
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
