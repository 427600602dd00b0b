/*
 * Formats dates in the Chinese locale: two shared formatters for the day and the hour, and now()
 * for the current time to the second.
 */
package com.my.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final DateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final DateFormat yyyy_MM_dd_HH = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        // A new formatter on each call keeps now() independent of the shared formatters.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
