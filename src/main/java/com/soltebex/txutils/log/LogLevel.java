/*
 * FULL lets Logger.log print debug output; NONE, the default, silences it.
 */
package com.soltebex.txutils.log;

public enum LogLevel {
    FULL, NONE
}
