/*
 * Base line settings, a dark blue colour with width 1.25 and style 0, that BorderStyle extends.
 */
package unnamed;

import java.awt.Color;

public class LineStyle
{
	public Color lineColor = new Color(0, 0, 153);
	public double lineWidth = 1.25;
	public int lineStyle  = 0;
}
