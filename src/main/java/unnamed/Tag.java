package unnamed;

/**
 * Starts neither selected nor visible, and keeps level, order and text.
 */
final class Tag
{
	int order;
	int level;
	String text;
	boolean selected = false;
	boolean visible = false;
	
	public Tag(DateAxisLabels owner, int level, int order, String text)
	{
		super();
		this.level = level;
		this.order = order;
		this.text = text;
	}
}
