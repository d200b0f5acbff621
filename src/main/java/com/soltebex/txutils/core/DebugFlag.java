/*
 * Exposes the package-private debug switch held by AppContext as read-only.
 */
package com.soltebex.txutils.core;

public final class DebugFlag {

    public static boolean isDebug() {
        return AppContext.debug;
    }
}
