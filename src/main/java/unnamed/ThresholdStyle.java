/*
 * Adds private count, cache and threshold fields to the inherited LabelStyle settings.
 */
package unnamed;

import java.util.Map;

public final class ThresholdStyle extends LabelStyle
{
	
	private int count = 0;
	private Map cache = null;
	private double threshold = 0;

}
