package unnamed;

/**
 * Starts neither selected nor visible, and keeps start index, end index and text.
 */
final class Tag
{
	int endIndex;
	int startIndex;
	String text;
	boolean selected = false;
	boolean visible = false;
	
	public Tag(DateAxisLabels owner, int startIndex, int endIndex, String text)
	{
		super();
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.text = text;
	}
}
