package unnamed;

/**
 * Summary values for a series. All start at zero until a caller fills them.
 */
public final class Statistics {
	
  public double minimum = 0.0D;
  public double maximum = 0.0D;
  public double mean = 0.0D;
  public double median = 0.0D;
  public double variance = 0.0D;
  public double stdDev = 0.0D;
  public double sum = 0.0D;
}
