package unnamed;

/**
 * This struct class contains information about a series.
**/

final class IndexArrays {

  // storage
  public int[] xIndices;
  public int[] yIndices;

  private IndexArrays(ChartBase chart) {}

  // entry point for the owning chart
  IndexArrays(ChartBase chart, byte tag) {
    // The tag is ignored, and both arrays stay null until they are assigned.
    this(chart);
  }
}
