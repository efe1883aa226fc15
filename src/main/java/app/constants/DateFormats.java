package app.constants;

/**
 * Interface containing common date format patterns used throughout the application
 */
public interface DateFormats {
  /**
   * ISO 8601 style date-time without offset
   * Example: 2024-01-01T12:30:45
   */
  String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss";

  /**
   * ISO 8601 style date-time followed by a space and a literal 05:30 offset
   * Example: 2024-01-01T12:30:45 05:30
   */
  String DATE_FORMAT_ISO_SPACE = "yyyy-MM-dd'T'HH:mm:ss 05:30";

  /**
   * ISO 8601 style date-time with a literal +05:30 offset
   * Example: 2024-01-01T12:30:45+05:30
   */
  String DATE_FORMAT_ISO_OFFSET = "yyyy-MM-dd'T'HH:mm:ss+05:30";

  /**
   * Date-time with a general time zone
   * Example: 2024-01-01 12:30:45 IST
   */
  String DATE_FORMAT_ZONE = "yyyy-MM-dd HH:mm:ss z";

  /**
   * Long format date with full month name and 12-hour time
   * Example: 01 January 2024, 12:30 PM
   */
  String DATE_FORMAT_LONG = "dd MMMM yyyy, h:mm a";

  /**
   * Year, day, month order with 12-hour time
   * Example: 2024-01-01 12:30:45 PM
   */
  String DATE_FORMAT_DAY_FIRST = "yyyy-dd-MM hh:mm:ss a";
}
