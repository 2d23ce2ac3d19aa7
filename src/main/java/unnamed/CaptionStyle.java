package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Caption text starts empty rather than null; font style 2 is Font.ITALIC.
 */
public final class CaptionStyle
{
	public String text = "";
	public Font  font = new Font("sansserif", 2, 11);
	public Color color = Color.black;

	// --------------------------------------------------------------------

	public final String getText() { return text; }

	// --------------------------------------------------------------------

	public final Font getFont() { return font; }

}
