/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds, with hours not wrapped at
 * 24; for example 3,723,000 ms gives 01:02:03.
 */
package com.my.app.utils;

public class DateUtils {
    public static String formatHHmmss(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    }
}
