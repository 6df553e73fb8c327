/*
 * UTC time helpers: current epoch seconds, formatting the current date, parsing a date string, and
 * turning a parsed time into an Android relative-time phrase. The shared formatters get UTC once
 * in the static block, while the methods build a fresh formatter per call.
 */
package com.calsalix.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    private static final String className = DateHelper.class.getName() ;
    public static SimpleDateFormat dayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ROOT);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(AppConstants.SIMPLE_DATE_FORMAT_PATTERN, Locale.ROOT);
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    static {
        dateTimeFormat.setTimeZone(AppConstants.UTC_TIME_ZONE);
        dayDateFormat.setTimeZone(AppConstants.UTC_TIME_ZONE);
    }

    /**
     * Current Time in Seconds
     */
    public static long currentTimeSeconds() {
        // Integer division truncates, so 12999 ms gives 12.
        return System.currentTimeMillis() / 1000L;
    }

    public static String formatCurrentDate(String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        sdf.setTimeZone(utcZone);
        return sdf.format(new Date());
    }

    /**
     * Relative time string, with a resolution of one minute
     */
    public static String getRelativeTime(String time, String formatString) throws ParseException {
        // A parse failure reaches the caller as ParseException, and a time after now gives a
        // future phrase.
        Date timeDate = parseDate(time, formatString);
        Date now = new Date();
        // Minute resolution means gaps under a minute are reported in minutes, not seconds.
        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timeDate.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS);

        return relativeTime != null ? relativeTime.toString() : null;
    }

    public static Date parseDate(String time, String formatString) throws ParseException {
        // Uses the default locale, unlike the shared Locale.ROOT formatters, so month names are
        // read in the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        sdf.setTimeZone(utcZone);
        return sdf.parse(time);
    }
}
