package unnamed;

import java.util.Vector;

/**
 * Starts with no items, period 1 and phase 0.
 */
final class LabelRow
{
	Vector items;
	int period;
	int phase;
	
	public LabelRow(DateAxisLabels owner, int order)
	{
		super();
		this.items = new Vector();
		this.period = 1;
		this.phase = 0;
	}
}
