/*
 * Produces short weekday and month names in the locale given at construction, using the display
 * names of GregorianCalendar. The weekday overload builds a date that falls on the requested
 * weekday and hands it to the date overload.
 */
package com.teldanix.qhabits.util;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * LocalDateFormatter based on Java's GregorianCalendar.
 */
public class JavaLocalDateFormatter implements LocalDateFormatter {
  private Locale locale;
  
  public JavaLocalDateFormatter(Locale locale) {
    this.locale = locale;
  }
  
  @Override public String shortWeekdayName(LocalDate.DayOfWeek weekday) {
    GregorianCalendar calendar = new GregorianCalendar();
    // Calendar DAY_OF_WEEK counts Sunday as 1, so daysSinceSunday 0 maps to 1 and 6 maps to 7;
    // setting it moves today's date within its week. Calendar months are zero-based, hence the +1
    // below.
    calendar.set(GregorianCalendar.DAY_OF_WEEK, weekday.daysSinceSunday + 1);
    return shortWeekdayName(new LocalDate(calendar.get(GregorianCalendar.YEAR),
                                                     calendar.get(GregorianCalendar.MONTH) + 1,
                                                     calendar.get(GregorianCalendar.DAY_OF_MONTH)));
  }
  
  @Override public String shortWeekdayName(LocalDate date) {
    return date.toGregorianCalendar().getDisplayName(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.SHORT, locale);
  }
  
  @Override public String shortMonthName(LocalDate date) {
    GregorianCalendar calendar = date.toGregorianCalendar();
    String name = calendar.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.LONG, locale);
    String shortName = calendar.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.SHORT, locale);
    // A long month name of three characters or fewer, such as "May" in English, is returned as it
    // is; otherwise the short form is used.
    if (name != null && name.length() <= 3) {
      return name;
    }
    return shortName;
  }
}
