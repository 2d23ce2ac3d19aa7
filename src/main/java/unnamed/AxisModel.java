package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The X series of a chart, its axis items, and the plot geometry that the axis painters read.
 * The pixel fields are set by the chart's layout each time it draws.
 */
public final class AxisModel
{
	// X series
	public boolean configured = true;
	public Date[] times;
	public int pointCount = 0;
	public int maxPoints = 0;
	public boolean xSet = false;
	public boolean ySet = false;
	public Vector items = new Vector();
	/**
	 * count is the number of points on the axis and extent the number of steps between them.
	 */
	public int count = 0;
	public int extent = 1;

	// plot geometry, in pixels
	public int plotLeft;
	public int plotRight;
	public int plotTop;
	public int plotBottom;
	/**
	 * Width of the column left of the plot that holds the Y labels.
	 */
	public int labelColumnWidth;
	/**
	 * x where the plot starts, which the date labels measure from.
	 */
	public int plotStart;
	public int totalHeight;
	/**
	 * From the bottom of the plot to the bottom of the chart.
	 */
	public int bottomMargin;
	public int labelPad = 4;
	public int axisOffset = 0;
	public int edgeGap = 0;
	public boolean showConnectors = false;
	public boolean repeatLabels = false;
	public boolean multiField = false;

	// SVG text written so far
	public StringBuffer buffer = new StringBuffer();

	// --------------------------------------------------------------------

	public final boolean isMultiField() { return multiField; }
}
