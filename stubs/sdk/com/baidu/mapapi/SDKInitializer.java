// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context; nothing else to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        // No native library is loaded and no key is checked.
        SDKInitializer.context = context.getApplicationContext();
    }
}
