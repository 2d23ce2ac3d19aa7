package unnamed;

import java.awt.Color;

/**
 * Base class for chart style settings; every value defaults to null or 0.
 *
**/

public class ChartStyle {

  // basic chart color theme
  public String[] getLabels() { return null; }
  /**
   * Each getter returns null or 0 here, and callers must treat these as unset.
   */
  public Color getPrimaryColor() { return null; }
  public Color getGridColor() { return null; }
  public Color getAxisColor() { return null; }
  public int getLineWidth() { return 0; }
  public Color getFillColor() { return null; }
  public Color getBorderColor() { return null; }

}
