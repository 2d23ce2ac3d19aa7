/*
 * Holds caption text, an 11-point italic sans-serif font and a black colour, and the getters
 * return those same fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Caption text starts empty rather than null.
 */
public final class CaptionStyle
{
	/**
	 * The field is public, so text can still be set to null, and getText then returns null.
	 */
	public String text = "";
	public Font  font = new Font("sansserif", Font.ITALIC, 11);
	public Color color = Color.black;

	// --------------------------------------------------------------------

	public final String getText() { return text; }

	// --------------------------------------------------------------------

	public final Font getFont() { return font; }

}
