/*
 * Holds two ChartStyle references, a BufferedImage and a public zoom that starts at 1.
 */
package unnamed;

import java.awt.image.BufferedImage;

public final class TileImage
{

	private ChartStyle primary = null;
	private BufferedImage image = null;
	private ChartStyle secondary = null;
	public int zoom = 1;
	
}
