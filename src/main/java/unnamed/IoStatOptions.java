/*
 * Per-line request settings filled by IoStatParser: the string arguments start null and every
 * requested flag starts false.
 */
package unnamed;

public final class IoStatOptions {
	
  public String customGifDir=null;
  public String profileName=null;
  public String beginArg=null;
  public String endArg=null;  
  public boolean analyzeRequested = false;
  public boolean profileRequested = false;
  public boolean cpuGifRequested = false;
  public boolean memGifRequested = false;
  public boolean diskGifRequested = false;  
}
