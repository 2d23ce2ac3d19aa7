package unnamed;

import java.util.Date;

/**
 * Pairs a date with one boolean. The date starts null and the flag false.
 */
public final class ParsedTimestamp {
	
  public Date date;
  public boolean flag;
}
