/*
 * Holds a count plus the lowest, highest and mean read and write kilobytes, each starting at zero.
 */
package unnamed;

public final class UtilStats {
	
  public double count = 0.0D;
  public double minReadKb = 0.0D;
  public double maxReadKb = 0.0D;
  public double meanReadKb = 0.0D;
  public double minWriteKb = 0.0D;
  public double maxWriteKb = 0.0D;
  public double meanWriteKb = 0.0D;
}
