package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Text defaults to black on white.
 */
public final class TextStyle
{
	public Font font = new Font("sansserif", Font.BOLD, 11);
	public Color textColor = Color.black, backgroundColor = Color.white;
}
