package com.teldanix.qhabits.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A calendar day without time or zone, used for locale-aware names.
 */
public class LocalDate {

    public enum DayOfWeek {
        SUNDAY(0), MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6);

        public final int daysSinceSunday;

        DayOfWeek(int daysSinceSunday) {
            this.daysSinceSunday = daysSinceSunday;
        }
    }

    private final int year;
    /**
     * 1 to 12, unlike GregorianCalendar.MONTH.
     */
    private final int month;
    private final int day;

    public LocalDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public GregorianCalendar toGregorianCalendar() {
        // GMT matches DateUtils.getCalendar, so no zone offset can move the day.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
