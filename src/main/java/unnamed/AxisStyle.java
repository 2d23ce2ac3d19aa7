/*
 * Public drawing settings for an axis: line width and colours, label font, grid colour, a
 * visibility flag and a limit that starts at -1.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class AxisStyle
{
	private double offset = 0.0;
	private int count = 0;

	public double lineWidth = 0.75;
	public Color lineColor = Color.black;
	public Color highlightColor = new Color(200, 0, 0);
	/**
	 * fillColor starts as the same Color object as lineColor, so assigning lineColor later leaves
	 * fillColor unchanged.
	 */
	public Color fillColor = lineColor;

	private boolean dirty = false;
	public Font labelFont = new Font("sansserif", Font.PLAIN, 11);
	public Color gridColor = Color.gray;

	public boolean visible = true;
	public double limit = -1;

}
