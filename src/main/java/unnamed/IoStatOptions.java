package unnamed;

/**
 * Options parsed from one input line; every field starts null or false.
 */
public final class IoStatOptions {
	
  public String label=null;
  public String path=null;
  public String beginRange=null;
  public String endRange=null;  
  public boolean verbose = false;
  public boolean hasPath = false;
  public boolean sixColumn = false;
  public boolean sevenColumn = false;
  public boolean eightColumn = false;  
}
