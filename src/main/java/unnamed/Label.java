package unnamed;

import java.util.Vector;

/**
 * The title is set to the given value. children and monthTags start empty.
 */
final class Label
{
	int fieldIndex;
	Vector children;
	Vector monthTags;
	String title;
	boolean expanded = false;
	boolean hidden = false;
	
	public Label(DateAxisLabels owner, int fieldIndex, String title)
	{
		super();
		this.children = new Vector();
		this.monthTags = new Vector();
		this.fieldIndex = fieldIndex;
		this.title = title;
	}
}
