/*
 * Bundles a tick generator, axis range, label painter and grid style, and starts hidden and not
 * customized.
 */
package unnamed;

public final class ChartState
{
	public TickGenerator ticks = new TickGenerator();
	public AxisRange range = new AxisRange();
	public LabelPainter labels = new LabelPainter();
	public GridStyle grid = new GridStyle();
	public boolean visible = false;
	public boolean customized = false;
}
