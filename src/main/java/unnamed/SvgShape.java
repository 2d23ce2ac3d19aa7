/*
 * Holds radius and centre values as longs plus an optional dash pattern string, and a static
 * method turns any java.awt.Shape into SVG path data text.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.text.DecimalFormat;

public final class SvgShape
{
	public long radiusY,radiusX;
	public long centerX, centerY;

	private String dashArray = null;
	/**
	 * The constructor limits this formatter to two fraction digits.
	 */
	private DecimalFormat formatter = new DecimalFormat();

	public SvgShape()
	{
		formatter.setMaximumFractionDigits(2);
	}

	// --------------------------------------------------------------------

	public final void setCenter(int x, int y,
								int width, int height,
								String color, String opacity, float stroke)
	{
		// Integer division halves the size, so width 7 gives radiusX 3. The centre is set equal to
		// the radii, so width 10 and height 6 give a centre of (5, 3).
		radiusX = width/2;
		radiusY = height/2;
		centerX = radiusX;
		centerY = radiusY;
	}

	// --------------------------------------------------------------------

	public final void setDashArray(float[] dash, float phase)
	{

		// A null dash leaves dashArray as it was. Otherwise the values are joined with commas, so
		// {4f, 2f} gives "4.0,2.0". An empty array reads dash[-1] and throws
		// ArrayIndexOutOfBoundsException.
		if (dash != null) {
			dashArray = "";
			for (int i=0; i<dash.length-1; i++) {
				dashArray += dash[i];
				dashArray += "," ;
			}
			dashArray += dash[dash.length-1];
		}
	}

	// --------------------------------------------------------------------

	public static String toPathData(Shape shape)
	{
		// A null transform yields untransformed coordinates.
		PathIterator path = shape.getPathIterator(null);
		StringBuffer result = new StringBuffer();
		float[] coords = new float[6];

		while (!path.isDone())
		{
			// Each segment appends a command letter and its float coordinates through
			// StringBuffer, not the DecimalFormat. For example, a move to (0,0), a line to (1,2)
			// and a close give " M 0.0 0.0 L 1.0 2.0 Z", with a leading space.
			switch (path.currentSegment(coords))
			{
				case PathIterator.SEG_CLOSE:
					result.append(" Z");
					break;

				case PathIterator.SEG_MOVETO:
					result.append(" M ").append(coords[0]).append(" ").append(coords[1]);
					break;

				case PathIterator.SEG_LINETO:
					result.append(" L ").append(coords[0]).append(" ").append(coords[1]);
					break;

				case PathIterator.SEG_QUADTO:
					result.append(" Q ").append(coords[0]).append(" ").append(coords[1]);
					result.append(" ").append(coords[2]).append(" ").append(coords[3]);
					break;

				case PathIterator.SEG_CUBICTO:
					result.append(" C ").append(coords[0]).append(" ").append(coords[1]);
					result.append(" ").append(coords[2]).append(" ").append(coords[3]);
					result.append(" ").append(coords[4]).append(" ").append(coords[5]);
					break;
			}

			// Without this advance the loop would never reach isDone.
			path.next();
		}

		return result.toString();
	}
}
