/*
 * Writes error-level log lines only when BuildConfig.DEBUG is true, and String.valueOf turns a
 * null message into "null" before it reaches Log.e.
 */
package com.prilero.legend.utils.common;

import android.util.Log;

import com.prilero.legend.BuildConfig;

/**
 * 日志，只在 debug 包输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
