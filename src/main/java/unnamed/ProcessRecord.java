package unnamed;

import java.util.Date;

/**
 * One dated amount with its category and unit. Fields start null or zero.
 */
public final class ProcessRecord {
	
  public Date date;
  public String category;
  public String unit;
  public double amount;
}
