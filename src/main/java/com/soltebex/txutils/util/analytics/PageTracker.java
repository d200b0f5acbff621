/*
 * Logs how long a page stayed open, measured with the monotonic elapsed-time clock.
 */
package com.soltebex.txutils.util.analytics;

import android.app.Activity;
import android.os.SystemClock;

import com.soltebex.txutils.log.Logger;

/**
 * 页面统计：记录每个页面的停留时间
 */
public class PageTracker {

    private static final PageTracker instance = new PageTracker();
    /**
     * One value shared by all pages, so onPageEnd measures from the latest onPageStart on any
     * activity.
     */
    private long pageStart;

    public static PageTracker getInstance() {
        return instance;
    }

    public void onPageStart(Activity activity) {
        pageStart = SystemClock.elapsedRealtime();
    }

    public void onPageEnd(Activity activity) {
        // Printed under tag "page" only when Logger's level is FULL.
        Logger.log("page", activity.getClass().getSimpleName() + " " + (SystemClock.elapsedRealtime() - pageStart) + "ms");
    }
}
