/*
 * Keeps the process-wide debug switch and the first Application passed to init.
 */
package com.soltebex.txutils.core;

import android.app.Application;

public class AppContext {

    /**
     * Is debug logs. The default value is false.
     */
    static boolean debug = false;

    private static Application application;

    /**
     * Once an Application is stored it is never replaced, so later calls do nothing.
     */
    public static void init(Application app) {
        if (application == null) {
            application = app;
        }

    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }


}
