/*
 * Formats and parses times with SimpleDateFormat in the China locale, creating a new formatter on
 * each call. It also builds a timestamp from a day string plus an hour and a minute.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 解析失败时返回当前时间 */
    public static long parseTime(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            // Null text lands here as well, so every bad input gives the current time instead of
            // an exception.
            return System.currentTimeMillis();
        }
    }

    /** day（yyyy-MM-dd）这天 hour:minute 的毫秒时刻 */
    public static long getTime(String day, int hour, int minute) {
        // Hour and minute are not zero-padded, e.g. 9 and 5 give "9:5"; parsing accepts the single
        // digits as 09:05.
        return parseTime("yyyy-MM-dd HH:mm", day + " " + hour + ":" + minute);
    }
}
