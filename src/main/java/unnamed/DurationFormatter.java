/*
 * Formats a number of seconds, rounded to whole seconds, as hh:mm:ss, and adds a day count once
 * the magnitude reaches one day. The day form uses the caller's MessageFormat pattern chosen by
 * sign, or "[-]days hh:mm:ss" when that pattern is null.
 */
package unnamed;

import java.text.MessageFormat;

public final class DurationFormatter {
    
    private static int SECONDS_PER_MINUTE = 60;
    private static int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    
    public static String formatDuration(String positiveFormatString, String negativeFormatString, double duration) {
      String result = "";
            
      long totalSeconds = Math.round(duration);
      
      // Java's % keeps the sign of totalSeconds, so each part is printed through Math.abs and the
      // sign is added only once. For example, -90061 gives rest -3661, clock 01:01:01 and days -1,
      // so the result is "-1 01:01:01".
      long rest = totalSeconds % (SECONDS_PER_DAY);
      
      StringBuffer clockFormat = new StringBuffer();
      long hours = rest / SECONDS_PER_HOUR;
      
      // hh:mm:ss format
      if (Math.abs(hours) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(hours))); // doesn't have negative sign
      
      rest = rest % SECONDS_PER_HOUR;
      long minutes = rest / SECONDS_PER_MINUTE;
      clockFormat.append(":");
      if (Math.abs(minutes) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(minutes)));
      
      rest = rest % SECONDS_PER_MINUTE;
      long seconds = rest;
      clockFormat.append(":");
      if (Math.abs(seconds) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(seconds)));
      
      String clock = clockFormat.toString();
      
      if (Math.abs(totalSeconds) >= SECONDS_PER_DAY) {
          long days = totalSeconds / SECONDS_PER_DAY;
          String dayText = Long.toString(Math.abs(days));
          
          String format = (totalSeconds < 0) ? negativeFormatString : positiveFormatString;
          if (format == null) {
              // "[-]days hh:mm:ss"
              result = ((totalSeconds < 0) ? "-" : "") + dayText + " " + clock;
          } else {
              // In the pattern, argument {0} is the unsigned day count and {1} is the clock text.
              Object[] args = {dayText, clock};
              MessageFormat mf = new MessageFormat(format);
              result = mf.format(args);
          }
          
      } else {
          result = ((totalSeconds < 0) ? "-" : "") + clock;
      }
      
      return result;
    }
    
}
