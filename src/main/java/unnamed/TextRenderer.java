/*
 * Holds an 11-point bold sans-serif font and a black colour for drawing text, plus a public
 * FontMetrics that stays null until it is assigned.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Map;

public final class TextRenderer
{
	public Font  font = new Font("sansserif", Font.BOLD, 11);
	public Color color = Color.black;

	// --------------------------------------------------------------------

	private String label = null;
	public FontMetrics metrics;
	private Map properties = null;

	// --------------------------------------------------------------------

	public final Font getFont() { return font; }
}
