/*
 * Layout settings for a panel: a public background colour and private origin, scale, colour and
 * grid-size fields, with bound and image accessors. All four bound getters return 0 and both image
 * getters return null. The class and its methods are not final, so a subclass can override them.
 */
package unnamed;

import java.awt.Color;

public class PanelLayout
{

	private int originX = 0;
	private double scaleX = 0, scaleY = 0;
	public Color background  = new Color(240, 240, 240);
	private Color border  = new Color(240, 240, 240);
	private Color foreground  = new Color(240, 240, 240);
	private int rows = 0, columns = 0;

	// --------------------------------------------------------------------

	public int getLeft() { return 0; }

	// --------------------------------------------------------------------

	public int getRight() { return 0; }

	// --------------------------------------------------------------------

	public int getTop() { return 0; }

	// --------------------------------------------------------------------

	public int getBottom() { return 0; }

	// --------------------------------------------------------------------

	public TileImage getHeaderImage() { return null; }

	// --------------------------------------------------------------------

	public TileImage getFooterImage() { return null; }
}
