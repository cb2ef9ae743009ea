/*
 * Stand-in for OkGo's logger (see com.lzy.okgo.OkGo).
 */
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    public static void printStackTrace(Throwable t) {
        if (t != null) Log.w("OkGo", t);
    }
}
