package unnamed;

import java.util.Date;

/**
 * Holder of one sample's flags. Every flag starts false, variance at 0, seconds at 0 and snapTime
 * null, so callers must set what they use.
 */
public final class SampleFlags {
	
  public double variance = 0.0D;
  public int seconds = 0;
  public java.util.Date snapTime;
  public boolean runQueueHigh = false;
  public boolean runQueueVeryHigh = false;
  public boolean cpuHigh = false;
  public boolean cpuVeryHigh = false;
  public boolean sysCpuHigh = false;
  public boolean sysCpuVeryHigh = false;
  public boolean oracleCpuHigh = false;
  public boolean rootCpuHigh = false;
  public boolean memoryLow = false;
  public boolean memoryVeryLow = false;
  public boolean swapQueueHigh = false;
  public boolean diskBusyHigh = false;
  public boolean diskBusyVeryHigh = false;
  public boolean diskServiceHigh = false;
  public boolean diskServiceVeryHigh = false;
}
