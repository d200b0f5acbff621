/*
 * One shared instance whose setHandler makes the given handler the process-wide default for
 * uncaught exceptions, replacing any earlier one.
 */
package com.soltebex.txutils;

/**
 * 崩溃处理的注册入口
 */
public class CrashManager {

    private static final CrashManager instance = new CrashManager();

    public static CrashManager getInstance() {
        return instance;
    }

    public void setHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
