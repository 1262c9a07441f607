/*
 * Passes info messages to Android's Log; isDeBug is fixed to true, so every call logs.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.util.Log;

public class DeBug {
    private static final boolean isDeBug = true;

    public static void i(String tag, String msg){
        if (isDeBug) Log.i(tag, msg);
    }
}
