/*
 * Links a DateRange with a TileImage icon; each new event builds its own icon.
 */
package unnamed;

public final class RangeEvent
{
	public DateRange range = null;
	public TileImage icon = new TileImage();

	// --------------------------------------------------------------------

	public RangeEvent(DateRange range) { this.range = range; }
}
