/*
 * Static logging front: log and debug print only when the shared settings level is FULL, while
 * error always prints regardless of level.
 */
package com.soltebex.txutils.log;

import android.util.Log;

/**
 * 框架日志，级别由 {@link #getSettings()} 设置
 */
public class Logger {

    private static final String TAG = "TxLog";
    private static final Settings settings = new Settings();

    public static class Settings {
        /**
         * Starts at NONE, so nothing from log appears until setLogLevel(FULL) is called.
         */
        LogLevel level = LogLevel.NONE;

        public void setLogLevel(LogLevel level) {
            this.level = level;
        }
    }

    public static Settings getSettings() {
        return settings;
    }

    public static void log(String tag, String msg) {
        if (settings.level == LogLevel.FULL) {
            Log.d(tag, msg);
        }
    }

    public static void log(Object msg) {
        // String.valueOf turns a null message into the text "null".
        log(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        log(msg);
    }

    public static void error(String msg) {
        error(msg, null);
    }

    public static void error(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
