/*
 * Logcat wrapper with one global switch. While logging is on, each call passes to android.util.Log
 * at the same level. While it is off, calls return without logging.
 */
package com.zensatra.common.log;

import android.content.Context;
import android.util.Log;

/**
 * 描述 : 日志工具，关闭后不输出
 */
public class JLog {
    /**
     * Static, so setLogOn affects every caller in the process. Logging starts enabled.
     */
    private static boolean mLogOn = true;

    /**
     * Kept for callers that pass a context, but it stores nothing.
     */
    public static void setContext(Context context) {
        // 日志只写入 Logcat，不需要保留 Context
    }

    public static void setLogOn(boolean logOn) {
        mLogOn = logOn;
    }

    public static void v(String tag, String msg) {
        if (mLogOn) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to Log.
            Log.v(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mLogOn) {
            Log.d(tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mLogOn) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mLogOn) {
            Log.e(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mLogOn) {
            Log.e(tag, "" + msg, tr);
        }
    }
}
