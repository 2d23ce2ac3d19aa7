/*
 * Wraps a single integer index, which the constructor sets.
 */
package unnamed;

final class Index
{
	int index;
	
	public Index(DateAxisLabels owner, int index)
	{
		super();
		this.index = index;
	}
}
