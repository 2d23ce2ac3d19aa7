/*
 * Adds label, range, tick, limit and format state for a numeric axis to the inherited LabelStyle
 * settings.
 */
package unnamed;

import java.text.NumberFormat;

/**
 * Numeric axis settings built on LabelStyle. Minimum and maximum are chosen automatically until a
 * fix method switches that off.
 */
public final class NumericAxis extends LabelStyle
{
	public boolean showLabels = true;
	private int digits = 0;
	private double tickStep = 0;
	private int tickCount = 0;
	private boolean rounded = false;
	public boolean autoMinimum = true;
	public boolean autoMaximum = true;
	/**
	 * minimum starts at Double.MAX_VALUE, while maximum starts at Double.MIN_VALUE, which is the
	 * smallest positive double and not the most negative one.
	 */
	public double minimum = java.lang.Double.MAX_VALUE;
	public double maximum = java.lang.Double.MIN_VALUE;
	public String labelPrefix = "";
	public String unit = "";
	private NumberFormat formatter = null;
	private AxisScale scale = null;
	private boolean logScale = false;
	/**
	 * The limits start from the same two constants as minimum and maximum above.
	 */
	public double minimumLimit = java.lang.Double.MAX_VALUE;
	public double maximumLimit = java.lang.Double.MIN_VALUE;
	private String dateFormat = null;
	private String timeFormat = null;
	private boolean inverted = false;
	public int tickIndex = -1;

	// --------------------------------------------------------------------

	public final void fixMinimum(double value)
	{
		// Stores 0 and turns off autoMinimum, so fixMinimum(42) leaves minimum at 0.
		minimum = 0;
		autoMinimum = false;
	}

	// --------------------------------------------------------------------

	public final void fixMaximum(double value)
	{
		// Stores 100 and turns off autoMaximum, so fixMaximum(5) leaves maximum at 100.
		maximum = 100;
		autoMaximum = false;
	}
}
