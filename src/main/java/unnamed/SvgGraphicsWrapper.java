/*
 * Accepts an SvgGraphics2D in its constructor but keeps no reference to it.
 */
package unnamed;

public final class SvgGraphicsWrapper
{
	public SvgGraphicsWrapper(SvgGraphics2D svg)
	{
		super();
	}
}
