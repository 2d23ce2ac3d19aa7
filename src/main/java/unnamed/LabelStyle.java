/*
 * Base label settings inherited by BarStyle, NumericAxis and ThresholdStyle: an enabled flag, an
 * 11-point bold sans-serif font and a black colour. The getters are final, so subclasses cannot
 * override them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class LabelStyle
{
	public boolean enabled = true;
	public Font font = new Font("sansserif", Font.BOLD, 11);

	// --------------------------------------------------------------------

	public Color color = Color.black;

	// --------------------------------------------------------------------

	public final boolean isEnabled() { return enabled; }

	// --------------------------------------------------------------------

	public final Font getFont() { return font; }
}
