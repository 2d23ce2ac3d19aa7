package unnamed;

import java.util.Date;

/**
 * Plain holder of plot settings. Every flag starts false, scale at 0, index at 0 and startDate
 * null, so callers must set what they use.
 */
public final class PlotOptions {
	
  public double scale = 0.0D;
  public int index = 0;
  public java.util.Date startDate;
  public boolean enabled = false;
  public boolean showGrid = false;
  public boolean showLegend = false;
  public boolean showTitle = false;
  public boolean showLabels = false;
  public boolean showMarkers = false;
  public boolean smooth = false;
  public boolean filled = false;
  public boolean logScale = false;
  public boolean inverted = false;
  public boolean stacked = false;
  public boolean visible = false;
  public boolean bordered = false;
  public boolean rounded = false;
  public boolean shadowed = false;
}
