package unnamed;

import java.util.Date;

/**
 * One top row: its sample time, PID, command and CPU percent. Fields start null or zero.
 */
public final class ProcessRecord {
	
  public Date date;
  public String pid;
  public String command;
  public double cpuPercent;
}
