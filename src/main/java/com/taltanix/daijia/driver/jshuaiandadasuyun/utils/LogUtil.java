/*
 * Wraps Android's Log at info, error, debug and warn levels; each call is gated by isDeBug, which
 * is fixed to true, so every call logs.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.util.Log;

public class LogUtil {
    private static final boolean isDeBug = true;

    public static void i(String tag, String msg){
        if (isDeBug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg){
        if(isDeBug) Log.e(tag, msg);
    }

    public static void d(String tag, String msg) { if (isDeBug) Log.d(tag, msg); }

    public static void w(String tag, String msg) { if (isDeBug) Log.w(tag, msg); }
}
