// Stand-in for the Baidu SDK logger com.baidu.android.common.logging.Log: hands on to android.util.Log.
package com.baidu.android.common.logging;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
