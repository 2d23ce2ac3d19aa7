package unnamed;

import java.util.ArrayList;

/**
 * Up to three device names and their untyped series lists. count starts at zero and is not tied to
 * the lists.
 */
public final class SeriesInfo {

  public String firstName;
  public String secondName;
  public String thirdName;
  public ArrayList firstSeries = new ArrayList();
  public ArrayList secondSeries = new ArrayList();
  public ArrayList thirdSeries = new ArrayList();
  public int count = 0;
}
