package com.vellator.quchuan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server's millisecond times as the screens show them, in the device's time zone.
 */
public class DateFormatter {

    /** The day, e.g. "2025-12-17"; screens compare it with a stored day. */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** Month and day, e.g. "12-17". */
    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    /** The time of day, e.g. "09:05:30". */
    public static String formatTime(long millis) {
        return format("HH:mm:ss", millis);
    }

    /** The day of the month, e.g. "17日", for the chart's labels. */
    public static String formatDayOfMonth(long millis) {
        return format("d日", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
