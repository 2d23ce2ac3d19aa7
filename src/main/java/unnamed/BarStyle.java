/*
 * Extends LabelStyle with a placement mode that starts at 1, plus grouped and stacked flags;
 * isReversed and isAnimated return false whatever the state.
 */
package unnamed;

public final class BarStyle extends LabelStyle
{
	private int mode = 1;
	/**
	 * NO_VALUE is static and not final, so it is one shared value that any code can reassign for
	 * every instance.
	 */
	public static int NO_VALUE = -1;
	private boolean grouped = false;
	private boolean stacked = false;

	// --------------------------------------------------------------------

	public final int placement() { return mode; }

	// --------------------------------------------------------------------

	public final boolean isReversed() { return false; }

	// --------------------------------------------------------------------

	public final boolean isAnimated() { return false; }
}
