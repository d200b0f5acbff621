/*
 * Writes error logs only while debug is on, each tagged with the calling class, method and line.
 */
package com.soltebex.txutils.core.log;

import android.text.TextUtils;
import android.util.Log;

import com.soltebex.txutils.core.DebugFlag;

public class LogUtil {

    public static String tagPrefix = "x_log";

    private static String buildTag() {
        StackTraceElement[] sts = new Throwable().getStackTrace();
        StackTraceElement st = sts[2];
        String clsName = st.getClassName();
        int endIdx = clsName.lastIndexOf(".");
        String shortClass = String.format("%s.%s(L:%d)", clsName.substring(endIdx + 1), st.getMethodName(), st.getLineNumber());
        if (!TextUtils.isEmpty(tagPrefix)) {
            return tagPrefix + ":" + shortClass;
        }
        return shortClass;
    }

    public static void logError(String msg) {
        if (!DebugFlag.isDebug())
            return;

        Log.e(buildTag(), msg);
    }
}
