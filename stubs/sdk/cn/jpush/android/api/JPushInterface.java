// Stand-in for the JPush SDK's JPushInterface: no push server; gives a registration id kept for the process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    /**
     * A random id made once per process, unlike JPush, which gets its id by registering with its
     * server.
     */
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");

    /** Session statistics hook; nothing to record without the server. */
    public static void onResume(Context context) {
    }

    /** Session statistics hook; nothing to record without the server. */
    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }
}
