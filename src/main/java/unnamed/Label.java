package unnamed;

import java.util.Vector;

/**
 * The title is set to the given value. children and values start empty.
 */
final class Label
{
	int order;
	Vector children;
	Vector values;
	String title;
	boolean expanded = false;
	boolean hidden = false;
	
	public Label(DateAxisLabels owner, int order, String title)
	{
		super();
		this.children = new Vector();
		this.values = new Vector();
		this.title = "";
		this.order = order;
		this.title = title;
	}
}
