package unnamed;

import java.util.Vector;

/**
 * Starts with no items, depth 1 and index 0.
 */
final class LabelGroup
{
	Vector items;
	int depth;
	int index;
	
	public LabelGroup(DateAxisLabels owner, int order)
	{
		super();
		this.items = new Vector();
		this.depth = 1;
		this.index = 0;
	}
}
