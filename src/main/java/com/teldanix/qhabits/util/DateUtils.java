package com.teldanix.qhabits.util;

import com.teldanix.qhabits.models.Timestamp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class to handle common operations with dates.
 */
public class DateUtils {
    public static final long HOUR_LENGTH = 60 * 60 * 1000;
    public static final long DAY_LENGTH = HOUR_LENGTH * 24;
    public static final long MINUTE_LENGTH = 60 * 1000;

    public static Timestamp getTodayTimestamp() {
        return new Timestamp(getStartOfTodayCalendar());
    }

    public static GregorianCalendar getStartOfTodayCalendar() {
        return getCalendar(getStartOfToday());
    }

    /**
     * Returns a calendar in UTC time zone set to the passed in timestamp
     */
    public static GregorianCalendar getCalendar(final long timestamp) {
        // GMT on purpose: callers pass the zone-shifted value from getLocalTime, and a
        // default-zone calendar would apply the offset a second time.
        GregorianCalendar result = new GregorianCalendar(
                TimeZone.getTimeZone("GMT"),
                Locale.ENGLISH
        );
        result.setTimeInMillis(timestamp);
        return result;
    }

    /**
     * Returns timestamp in UTC equal to today's start (00:00:00 +00:00)
     */
    public static long getStartOfToday() {
        return getStartOfDay(getLocalTime());
    }

    /**
     * Returns date start in UTC (00:00:00 +00:00)
     */
    public static long getStartOfDay(final long currentTimestamp) {
        // Integer division floors to a multiple of one day, e.g. 90,000,000 ms gives 86,400,000.
        // Negative timestamps truncate toward zero, so they round up to the following day start.
        return (currentTimestamp / DAY_LENGTH) * DAY_LENGTH;
    }

    public static boolean isTimestampBeforeToday(final long timestamp) {
        // Compares local day starts, so any time earlier today is not "before today".
        return getStartOfToday() > getStartOfDay(timestamp + TimeZone.getDefault().getOffset(timestamp));
    }

    public static long getLocalTime() {
        TimeZone tz = TimeZone.getDefault();
        long localTime = new Date().getTime();
        // Shifts UTC millis by the zone offset in force at that instant, DST included, so that
        // flooring in UTC yields the local calendar day. For example, 20:00 UTC in UTC+7 becomes
        // 03:00 the next day.
        return localTime + tz.getOffset(localTime);
    }

    public static String formatHeaderDate(GregorianCalendar timestamp) {
        String dayOfMonth = String.valueOf(timestamp.get(GregorianCalendar.DAY_OF_MONTH));
        String name = timestamp.getDisplayName(
                GregorianCalendar.DAY_OF_WEEK,
                GregorianCalendar.SHORT,
                Locale.ENGLISH
        );
        return name + "\n" + dayOfMonth;
    }

    public static String formatDateForPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
