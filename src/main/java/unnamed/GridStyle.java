package unnamed;

import java.awt.Color;

/**
 * Grid defaults are enabled, gray, strong line style 1 and line style 2. The fields are public, so
 * the getters are not the only access.
 */
public final class GridStyle
{
	public int lineStyle = 2;
	public int   strongLineStyle = 1;
	public boolean enabled = true;

	// --------------------------------------------------------------------

	public Color color = Color.gray;

	// --------------------------------------------------------------------

	public final boolean isEnabled() { return enabled; }

	// --------------------------------------------------------------------

	public final Color getColor() { return color; }
}
