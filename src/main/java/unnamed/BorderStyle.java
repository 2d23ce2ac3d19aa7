/*
 * Adds a gap, a dash length and a shadow colour to the line settings of LineStyle.
 */
package unnamed;

import java.awt.Color;

public final class BorderStyle extends LineStyle
{
	public int gap = 1;
	public double dashLength = 3;
	public Color shadowColor = Color.black;
}
