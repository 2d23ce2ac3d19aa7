/*
 * Holds a panel background colour and a legend flag. getRanges and getEvents return null and
 * isEmpty returns false, so callers must handle null arrays.
 */
package unnamed;

import java.awt.Color;

public final class CalendarPanel
{
	/**
	 * The default background is light grey, with all three channels at 240.
	 */
	public Color background  = new Color(240, 240, 240);
	private PanelLayout layout = null;
	public boolean showLegend = true;
	private boolean dirty = false;

	// --------------------------------------------------------------------

	public final DateRange[] getRanges() { return null; }

	// --------------------------------------------------------------------

	public final RangeEvent[] getEvents() { return null; }

	// --------------------------------------------------------------------

	public final boolean isEmpty() { return false; }
}
