package com.teldanix.qhabits.util;

/**
 * Interface to produce local specific date formats.
 */
public interface LocalDateFormatter {
  /**
   * @param weekday The day of week
   * @return According to the current locale, a short name for the given DayOfWeek (like 'Mon' or 'Tue')
   */
  String shortWeekdayName(LocalDate.DayOfWeek weekday);
  
  /**
   * @param date The LocalDate to format
   * @return According to the current locale, a short name for the given LocalDate (like 'Mon' or 'Tue')
   */
  String shortWeekdayName(LocalDate date);
  
  /**
   * @param date The LocalDate to format
   * @return According to the current locale, a short name for the month of the given LocalDate (like 'Jan' or 'Feb')
   */
  String shortMonthName(LocalDate date);
}
