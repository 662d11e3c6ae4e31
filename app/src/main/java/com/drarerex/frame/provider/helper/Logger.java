/*
 * Thin static wrapper over android.util.Log with one method per level.
 */
package com.drarerex.frame.provider.helper;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf makes a null message print as the text null instead of reaching Log as
        // null.
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Verbose.
     */
    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    /**
     * Notice.
     */
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Warning.
     */
    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
