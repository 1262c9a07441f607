/*
 * Small string helpers: blank checks where null or whitespace-only text counts as blank, and
 * lookup of a string resource by id.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
