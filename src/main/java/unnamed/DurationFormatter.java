package unnamed;

import java.text.MessageFormat;

public final class DurationFormatter {
    
    private static int SECONDS_PER_MINUTE = 60;
    private static int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    
    public static String formatDuration(String positiveFormatString, String negativeFormatString, double n) {
      String result = "";
            
      // Rounds to whole seconds, half up: 2.5 gives 3, -2.5 gives -2.
      long seconds = Math.round(n);
      
      // Java's % keeps the dividend's sign, so every part of a negative duration is negative.
      // Math.abs strips that sign and a single "-" is added in front: -3725 gives "-01:02:05".
      long s = seconds % (SECONDS_PER_DAY);
      
      StringBuffer clockFormat = new StringBuffer();
      long hours = s / SECONDS_PER_HOUR;
      
      // hh:mm:ss format
      if (Math.abs(hours) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(hours))); // doesn't have negative sign
      
      s = s % SECONDS_PER_HOUR;
      long minutes = s / SECONDS_PER_MINUTE;
      clockFormat.append(":");
      if (Math.abs(minutes) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(minutes)));
      
      s = s % SECONDS_PER_MINUTE;
      long isoSeconds = s;
      clockFormat.append(":");
      if (Math.abs(isoSeconds) <= 9)
        clockFormat.append("0");
      clockFormat.append(Long.toString(Math.abs(isoSeconds)));
      
      String s2 = clockFormat.toString();
      
      // Days appear only from one full day on: 90061 gives day "1" and clock "01:01:01". A format
      // string gets them as {0} and {1}.
      if (Math.abs(seconds) >= SECONDS_PER_DAY) {
          long days = seconds / SECONDS_PER_DAY;
          String d2 = Long.toString(Math.abs(days));
          
          String format = (seconds < 0) ? negativeFormatString : positiveFormatString;
          if (format == null) {
              // "[-]days hh:mm:ss"
              result = ((seconds < 0) ? "-" : "") + d2 + " " + s2;
          } else {
              Object[] args = {d2, s2};
              MessageFormat mf = new MessageFormat(format);
              result = mf.format(args);
          }
          
      } else {
          result = ((seconds < 0) ? "-" : "") + s2;
      }
      
      return result;
    }
    
}
