package unnamed;

import java.util.ArrayList;

/**
 * Chart title, axis labels and untyped series lists. seriesCount starts at zero and is not tied to
 * the lists.
 */
public final class SeriesInfo {

  public String title;
  public String xLabel;
  public String yLabel;
  public ArrayList times = new ArrayList();
  public ArrayList values = new ArrayList();
  public ArrayList labels = new ArrayList();
  public int seriesCount = 0;
}
