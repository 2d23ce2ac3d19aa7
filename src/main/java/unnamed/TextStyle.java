package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Font style 1 is Font.BOLD; text defaults to black on white.
 */
public final class TextStyle
{
	public Font font = new Font("sansserif", 1, 11);
	public Color textColor = Color.black, backgroundColor = Color.white;
}
