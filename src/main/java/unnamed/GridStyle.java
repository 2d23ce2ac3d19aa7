package unnamed;

import java.awt.Color;

/**
 * Grid defaults are enabled, gray, size 1 and level 2. The fields are public, so the getters are
 * not the only access.
 */
public final class GridStyle
{
	public int level = 2;
	public int   size = 1;
	public boolean enabled = true;

	// --------------------------------------------------------------------

	public Color color = Color.gray;

	// --------------------------------------------------------------------

	public final boolean isEnabled() { return enabled; }

	// --------------------------------------------------------------------

	public final Color getColor() { return color; }
}
