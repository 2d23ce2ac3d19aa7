package unnamed;

import java.util.Date;

/**
 * Pairs a date with whether it parsed. The date starts null and valid false.
 */
public final class ParsedTimestamp {
	
  public Date date;
  public boolean valid;
}
