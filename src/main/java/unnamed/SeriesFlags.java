package unnamed;

/**
 * This struct class contains information about a series.
**/

final class SeriesFlags {

  // storage
  public boolean[] enabled;
  public int[] indices;
  public boolean[] selected;

  private SeriesFlags(ChartBase chart) {}

  // entry point for the owning chart
  SeriesFlags(ChartBase chart, byte tag) {
    // The tag is ignored, and the arrays stay null until they are assigned.
    this(chart);
  }
}
