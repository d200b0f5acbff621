/*
 * Installs a handler that logs an uncaught exception under the package name, then passes it on to
 * whichever default handler existed before.
 */
package com.soltebex.txutils.crash.handler;

import android.content.Context;
import android.util.Log;

import com.soltebex.txutils.CrashManager;

/**
 * 默认的崩溃处理：记录异常后交给系统原有的处理器
 */
public class DefaultCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured while the constructor runs, before init installs this object, so it holds the
     * earlier default; calling init twice chains the second handler to the first.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final String appName;

    private DefaultCrashHandler(Context context) {
        appName = context.getPackageName();
    }

    public static void init(Context context) {
        CrashManager.getInstance().setHandler(new DefaultCrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e(appName, "crash in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
