/*
 * Holds legend alignment, font, colours, offsets and flags, mostly in public fields. Alignment is
 * the one value with a checking setter: setAlignment stores only codes from a fixed set and hands
 * any other value to GraphicsUtil.throwError. isHighlighted returns false whatever the state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

public final class LegendStyle
{
	/**
	 * Starts at -1, which is an accepted code. Because the field is public, it can still be
	 * assigned any int without the check in setAlignment.
	 */
	public int alignment = -1;
	private boolean clipped = false;
	public Font font = new Font("times", Font.PLAIN, 11);

	// --------------------------------------------------------------------

	public boolean underlined = false;
	public double xOffset = 0.5;
	public double yOffset = 0.5;
	private boolean autoWrap = true;
	public int horizontalOffset = 0;
	public int verticalOffset  = 0;
	private boolean hidden = false;
	private boolean selected = false;

	// --------------------------------------------------------------------

	public Color backgroundColor = Color.white;
	public Color foregroundColor = Color.black;
	/**
	 * borderColor starts as the same Color object as foregroundColor, so reassigning
	 * foregroundColor later leaves it unchanged.
	 */
	public Color borderColor = foregroundColor;
	private boolean locked = false;
	private boolean frozen = false;

	// --------------------------------------------------------------------

	private Map attributes = null;
	/**
	 * Has no initializer, so entryBounds is null until it is assigned.
	 */
	public int[][] entryBounds;
	private String tooltip = null;

	// --------------------------------------------------------------------

	public final boolean isHighlighted() { return false; }

	// --------------------------------------------------------------------

	public final synchronized void setAlignment(int value) throws ChartException
	{
		// The accepted values are -1, 2, 3, 4, 7, 10 and 11. Any other value, such as 5, reaches
		// default, where this method leaves alignment unchanged and passes the CHT-301 message
		// from Messages to GraphicsUtil.throwError.
		switch (value)
		{
			case -1:
			case 2:
			case 3:
			case 4:
			case 7:
			case 10:
			case 11:
			{
				alignment = value;
				break;
			}

			default : GraphicsUtil.throwError("setAlignment()", Messages.message("CHT-301"));
		}
	}

	// --------------------------------------------------------------------

	public final int getAlignment() { return alignment; }

	// --------------------------------------------------------------------

	public final boolean isUnderlined() { return underlined; }

	// --------------------------------------------------------------------

	public final boolean isHidden() { return hidden; }

	// --------------------------------------------------------------------

	public final boolean isAutoWrap() { return !autoWrap; }
}
