package unnamed;

/**
 *
 * This struct class contains a callout for the points
 * of a series.
**/

final class SeriesState {
  String name;
  int xOffset;
  int yOffset;
  int position;
  int rank;
  short style;
  Callout callout;
  final ChartBase owner;

  private SeriesState(ChartBase chart) {
    super();
    owner = chart;
    
    // Each state owns its own Callout, so wrapped lines and font metrics are never shared between
    // series.
    this.callout = new Callout();
  }

  // entry point for the owning chart
  SeriesState(ChartBase chart, byte tag) {
    this(chart);
  }
}
