/*
 * Each method checks the flag at the time of the call, so setDebugMode takes effect for all later
 * logs.
 */
package com.vellatec.platform.utils;

import android.util.Log;

/**
 * The platform's one logger: android.util.Log, written only while debug mode is on.
 */
public class LogUtil {
    /**
     * On until setDebugMode(false) is called.
     */
    private static boolean debugMode = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debugMode) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debugMode) Log.e(tag, msg);
    }

    /**
     * Also logs the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (debugMode) Log.e(tag, msg, tr);
    }
}
