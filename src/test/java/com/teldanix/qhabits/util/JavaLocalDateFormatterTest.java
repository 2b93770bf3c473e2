/*
 * Checks that an English JavaLocalDateFormatter gives three-letter weekday and month names, both
 * from each DayOfWeek and from dates.
 */
package com.teldanix.qhabits.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class JavaLocalDateFormatterTest {

    @Test
    public void englishShortNames() {
        JavaLocalDateFormatter formatter = new JavaLocalDateFormatter(Locale.ENGLISH);
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (LocalDate.DayOfWeek day : LocalDate.DayOfWeek.values()) {
            // The array is indexed by daysSinceSunday, so Sunday must be 0 and Saturday 6.
            assertEquals(names[day.daysSinceSunday], formatter.shortWeekdayName(day));
        }
        // 15 January 2024 was a Monday and 31 May 2024 a Friday.
        assertEquals("Mon", formatter.shortWeekdayName(new LocalDate(2024, 1, 15)));
        assertEquals("Jan", formatter.shortMonthName(new LocalDate(2024, 1, 15)));
        assertEquals("Fri", formatter.shortWeekdayName(new LocalDate(2024, 5, 31)));
        assertEquals("May", formatter.shortMonthName(new LocalDate(2024, 5, 31)));
    }
}
