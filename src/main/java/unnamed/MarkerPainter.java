package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Draws marker shapes centred on (x, y), scaled by the scale argument.
 */
public final class MarkerPainter
{
	/* render marker shapes on graph */
	private BasicStroke thickStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	private BasicStroke normalStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	private BasicStroke mediumStroke = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	/**
	 * Computed from the default 2.0 stroke, which gives 6. Field initialisers run before the
	 * constructor body, so a stroke passed in does not change it.
	 */
	public final double markerSize = 5 * this.thickStroke.getLineWidth() / 2 + 1;
	private double circleAreaFactor = 0.7854;
	/**
	 * sideLength is about 5.32 and diagonal about 6.93.
	 */
	private double sideLength = Math.sqrt(this.markerSize * this.markerSize * this.circleAreaFactor);
	private double diagonal = Math.sqrt(this.markerSize * this.markerSize * this.circleAreaFactor * 1.7);
	
	public MarkerPainter(BasicStroke stroke) {
		thickStroke = stroke;
	}
	
	public MarkerPainter() {
		
	}
	
	/**
	 * Cross (5) and x (6) use the 1.5 stroke. Every other shape uses 1.0.
	 */
	public final BasicStroke strokeFor(int markerType)
	{
		switch (markerType) {
		case 5: // cross
		case 6: // x
			return this.mediumStroke;
		default:
			return this.normalStroke;
		}
	}
	
	/**
	 * Codes other than 1 to 6, 10 and 11 draw nothing. The new MarkerShape is always returned.
	 */
	public final MarkerShape drawMarker(Graphics2D g, int markerType, double scale, int x, int y) {
		
		/* render pixels */
		MarkerShape marker = new MarkerShape();
		switch (markerType) {
		
		case 2: { // square
			// At scale 1, width is 5 and the half size is 3, so the square spans x-3 to x+2.
			int width = (int) Math.round(this.sideLength * scale);
			int sizeX = (int) Math.round(this.sideLength * scale * 0.5);
			int sizeY = Math.round(sizeX);
			int x1 = x - sizeX, y1 = y - sizeY;
			g.fillRect(x1, y1, width, width);
			break;
		}
		
		case 1: { // circle
			// At scale 1, the circle is 6 across, with its top-left at (x-3, y-3).
			int width = (int) Math.round(this.markerSize * scale);
			int sizeX = (int) Math.round(this.markerSize * scale * 0.5);
			int sizeY = Math.round(sizeX);
			int x1 = x - sizeX, y1 = y - sizeY;
			g.fill(new Ellipse2D.Double(x1, y1, width, width));
			break;
		}
		
		case 5: { // cross
			int sizeX = (int) Math.round(this.markerSize * scale * 0.5);
			int sizeY = Math.round(sizeX);
			g.setStroke(this.thickStroke);
			g.drawLine(x, y - sizeY, x, y + sizeY);
			g.drawLine(x - sizeX, y, x + sizeX, y);
			// Leaves g with normalStroke, not whatever stroke it held before.
			g.setStroke(this.normalStroke);
			break;
		}
		
		case 6: { // x
			int sizeX = (int) Math.round(this.sideLength * scale * 0.5);
			int sizeY = Math.round(sizeX);
			int x1 = x - sizeX, y1 = y - sizeY, x2 = x + sizeX, y2 = y + sizeY;
			// Both lines use g's current stroke.
			g.drawLine(x1, y1, x2, y2);
			g.drawLine(x1, y2, x2, y1);
			break;
		}
		
		case 3: { // diamond
			int[] xPoints = new int[5];
			int[] yPoints = new int[5];
			// At scale 1, the radius is round(3.47), which is 3.
			int radius = (int) Math.round(this.diagonal * scale * 0.5);
			xPoints[0] = x;
			yPoints[0] = y - radius;
			xPoints[1] = x - radius;
			yPoints[1] = y;
			xPoints[2] = x;
			yPoints[2] = y + radius;
			xPoints[3] = x + radius;
			yPoints[3] = y;
			xPoints[4] = xPoints[0];
			yPoints[4] = yPoints[0];
			g.fillPolygon(xPoints, yPoints, 5);
			break;
		}
		
		case 4: { // triangle
			int[] xPoints = new int[4];
			int[] yPoints = new int[4];
			int radius = (int) Math.round(this.diagonal * scale * 0.5);
			xPoints[0] = x - radius;
			yPoints[0] = y + radius;
			xPoints[1] = x + radius;
			yPoints[1] = y + radius;
			xPoints[2] = x;
			yPoints[2] = y - radius;
			xPoints[3] = xPoints[0];
			yPoints[3] = yPoints[0];
			// Only the first three points are filled. The apex is at y - radius, so it points up
			// on screen.
			g.fillPolygon(xPoints, yPoints, 3);
			break;
		}
		
		case 10: // five-point star
		case 11: { // eight-point star
			if (markerType == 10) {
				drawStar(g, x, y, 5, scale);
			}
			if (markerType == 11) {
				drawStar(g, x, y, 8, scale);
			}
			break;
		}
		
		default:
			break;
		}
		return marker;
	}
	
	/**
	 * Alternates outer and inner vertices, starting straight up at -90°. At scale 1 the radii are
	 * 4.68 and 1.8. A five-point star steps 72°, with its inner points at 36°.
	 */
	private void drawStar(Graphics2D g, int x, int y, int points, double scale)
	{
		int[] xValues = new int[2 * points + 1];
		int[] yValues = new int[2 * points + 1];
		double rOuter = this.markerSize * scale * 0.78;
		double rInner = this.markerSize * scale * 0.3;
		double theta = -90;
		double angleStep = 360.0 / points;
		for (int i = 0; i < 2 * points; i += 2) {
			double xOuter = Math.cos(Math.toRadians(theta)) * rOuter;
			double yOuter = Math.sin(Math.toRadians(theta)) * rOuter;
			xValues[i] = x + (int) Math.round(xOuter);
			yValues[i] = y + (int) Math.round(yOuter);
			double xInner = Math.cos(Math.toRadians(theta + angleStep * 0.5)) * rInner;
			double yInner = Math.sin(Math.toRadians(theta + angleStep * 0.5)) * rInner;
			xValues[i + 1] = x + (int) Math.round(xInner);
			yValues[i + 1] = y + (int) Math.round(yInner);
			theta += angleStep;
		}
		xValues[2 * points] = xValues[0];
		yValues[2 * points] = yValues[0];
		g.fillPolygon(xValues, yValues, 2 * points + 1);
	}
}
