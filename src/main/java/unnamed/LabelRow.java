package unnamed;

import java.util.Vector;

/**
 * Starts with no items, depth 1 and index 0.
 */
final class LabelRow
{
	Vector items;
	int depth;
	int index;
	
	public LabelRow(DateAxisLabels owner, int order)
	{
		super();
		this.items = new Vector();
		this.depth = 1;
		this.index = 0;
	}
}
