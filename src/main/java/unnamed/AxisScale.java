package unnamed;

/**
 * A named scale for axis values; its label stands in place of the number.
 */
public final class AxisScale
{
	public String label = "";

	// --------------------------------------------------------------------

	public final String getLabel() { return label; }
}
