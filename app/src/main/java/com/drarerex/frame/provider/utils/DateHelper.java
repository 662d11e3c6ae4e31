package com.drarerex.frame.provider.utils;

import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Dates of the models, which are timestamps in seconds.
 */
public final class DateHelper {

    private DateHelper() {
    }

    private static DateTimeZone zone(String timezone) {
        if (timezone == null || timezone.isEmpty()) {
            return DateTimeZone.getDefault();
        }
        try {
            return DateTimeZone.forID(timezone);
        } catch (IllegalArgumentException e) {
            return DateTimeZone.getDefault();
        }
    }

    /**
     * Id of the device's time zone.
     */
    public static String getTimeZoneId() {
        return DateTimeZone.getDefault().getID();
    }

    /**
     * Now, in seconds.
     */
    public static long nowInSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The timestamp in the zone.
     */
    public static DateTime toDateTime(long seconds, String timezone) {
        return new DateTime(seconds * 1000L, zone(timezone));
    }

    /**
     * The timestamp in the device's zone.
     */
    public static DateTime toDateTime(long seconds) {
        return new DateTime(seconds * 1000L, DateTimeZone.getDefault());
    }

    public static Date toDate(long seconds) {
        return new Date(seconds * 1000L);
    }

    public static String format(DateTime dateTime, String pattern) {
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault()).print(dateTime);
    }

    /**
     * The timestamp formatted in the zone.
     */
    public static String format(long seconds, String pattern, String timezone) {
        return format(toDateTime(seconds, timezone), pattern);
    }

    /**
     * The device-zone time of an event time, formatted, for "your time" texts.
     */
    public static String formatInDeviceZone(DateTime local, DateTime eventZoned, String pattern) {
        return format(local.withZone(DateTimeZone.getDefault()), pattern);
    }

    /**
     * How long ago "then" was, seen from "now" (e.g. "5 minutes ago").
     */
    public static String getTimeAgo(Date now, Date then) {
        return DateUtils.getRelativeTimeSpanString(then.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Date range of an event in its zone: one date when start and end fall on the same day.
     */
    public static CharSequence formatDateRange(Long start, Long end, String timezone) {
        if (start == null) {
            return "";
        }
        DateTime startDate = toDateTime(start, timezone);
        if (end == null) {
            return format(startDate, "MMM d, yyyy");
        }
        DateTime endDate = toDateTime(end, timezone);
        if (startDate.toLocalDate().equals(endDate.toLocalDate())) {
            return format(startDate, "MMM d, yyyy");
        }
        if (startDate.getYear() == endDate.getYear()) {
            return format(startDate, "MMM d") + " - " + format(endDate, "MMM d, yyyy");
        }
        return format(startDate, "MMM d, yyyy") + " - " + format(endDate, "MMM d, yyyy");
    }
}
