/*
 * Tick label settings: a dark grey text colour, a depth, an angle and a TextRenderer. The
 * constructor creates a new renderer for each label, and getLabelRenderer returns it.
 */
package unnamed;

import java.awt.Color;

public final class TickLabel
{
	public Color textColor = new Color(51, 51, 51);
	public int depth;
	private double angle;
	public TextRenderer labelRenderer;

	public TickLabel() 
	{
		depth = 1;
		angle = 0.0;
		labelRenderer = new TextRenderer();
	}

	// --------------------------------------------------------------------

	public final TextRenderer getLabelRenderer() { return labelRenderer; }

}
