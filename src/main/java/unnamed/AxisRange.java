/*
 * Holds an axis's current bounds, the bounds seen in the data, padding for each side, and whether
 * each bound is chosen automatically.
 */
package unnamed;

public final class AxisRange
{
	public double max;
	public double min;
	public double dataMax = Double.NEGATIVE_INFINITY;
	public double dataMin = Double.MAX_VALUE;
	public double minPadding = 0;
	public double maxPadding = 0;
	public boolean autoMin = true;
	public boolean autoMax = true;
	
	public final double getPadding(boolean max) {
		return max ? this.maxPadding : this.minPadding;
	}
	
	public final void resetToData()
	{
		this.max = this.dataMax;
		this.min = this.dataMin;
	}
}
