/*
 * A Graphics2D that passes every call on to a delegate and, for most shape, text and rectangle
 * calls, then appends a matching element to the elements vector in call order. The delegate comes
 * from setDelegate, and the public constructor leaves it null, so setDelegate must be called
 * before any drawing or state call. Values for the custom rendering hint keys are caught in fields
 * by setRenderingHint or setRenderingHints and held as pending values. Many draw calls reset them
 * afterwards, so each pending value applies to one recorded element. Arcs, clearRect and all but
 * one drawImage overload only paint, and clear() empties the recording without touching the
 * delegate.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;

/**
 * Graphics2D wrapper that forwards all painting to a delegate and records
 * an element for many of the drawing calls.
 */
public class RecordingGraphics extends Graphics2D {
	
	/**
	 * Recorded elements in the order the calls arrived, holding several node types: shapes, text
	 * nodes, group markers and TextSpec records.
	 */
	protected Vector<Object> elements = new Vector<Object>();
	
	/**
	 * Pending font hint; it is used and then reset only by the ten-argument drawImage.
	 */
	private String fontName = null;
	private String sizeHint = null;
	private String decorationHint = null;
	
	/**
	 * Width of the last stroke given to setStroke; it starts at 1 and is passed to drawOval's
	 * recorded shape.
	 */
	protected float lineWidth = 1;
	private boolean active = false;
	private int defaultLevel = 13;

	private Graphics2D delegate = null;
	
	/**
	 * All five keys are matched by reference in setRenderingHint, so only these exact instances
	 * are caught; equal but distinct keys go only to the delegate.
	 */
	static private RenderingHints.Key fontKey = new TextHintKey(0);
  public static final RenderingHints.Key sizeHintKey = new TextValueKey(1);
  public static final RenderingHints.Key decorationHintKey = new LabelHintKey(2);
  public static final RenderingHints.Key dashHintsKey = new ArrayHintKey(3);
  public static final RenderingHints.Key dashValuesKey = new DoubleArrayHintKey(4);

  /**
   * Dash pattern and phase copied from the last BasicStroke; drawLine passes them to its recorded
   * shape. The array is null for a solid stroke.
   */
  private float[] dashArray;
  private float dashPhase;
  private double[] dashHints;
  private double[] dashValues;

	/**
	 * Leaves the delegate null, so setDelegate must be called before any other method.
	 */
	public RecordingGraphics() {
		this(null);
	}
	
	private RecordingGraphics(Graphics2D delegate) {
		this.delegate = delegate;
	}
	
	public final void setDelegate(Graphics2D delegate) {
		this.delegate = delegate;
	}
	
	public final boolean isRecording() {
		return false;
	}
	
	public final void setHintLevel(int svgTimedAttributes,  int jpegCompressionQuality, int movieCompressionQuality) {
	}
	
	/**
	 * Empties only the recording; the delegate and the pending hints are left as they are.
	 */
	public final void clear() {
		elements.clear();
	}
	
	public final void setLabel(String label) {
	}
	
	public final void addGroupStart(String label) {
		// Appends a group marker node at the current position in the recording.
		SvgImageNode scope = new SvgImageNode();
		elements.addElement(scope); 
	}
	
	public final void addGroupEnd() {
		elements.addElement(new SvgDefinitions());
	}
	
	public final void addTimedElement(String label, int input, int magnitude, long start, long end) {
		// The start and end times are stored in the shape's centerX and centerY fields.
		SvgShape timedElement = new SvgShape();
		timedElement.centerX = start;
		timedElement.centerY = end;

		elements.addElement(timedElement);
	}
	
	public void draw(Shape shape) {
		// The delegate paints first, so the call is painted even if building the element fails.
		delegate.draw(shape);
		
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		SvgShape.toPathData(shape);
		
		// Size and decoration hints are cleared after each recorded shape, so they must be set
		// again before the next draw they should affect.
		decorationHint = null;
		sizeHint = null;
		
		elements.addElement(shapePath);
		
	}

	public boolean drawImage(Image image, AffineTransform transform, ImageObserver observer) {
		return delegate.drawImage(image, transform, observer);
	}
	public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y) {
		
		delegate.drawImage(image, op, x, y);
		
	}
	public void drawRenderedImage(RenderedImage image, AffineTransform transform) {
		delegate.drawRenderedImage(image, transform);
	}
	public void drawRenderableImage(RenderableImage image, AffineTransform transform) {
		delegate.drawRenderableImage(image, transform);
	}
	public void drawString(String text, int x, int y) {
		// The delegate's color and font are read without a null check, so both must be set before
		// text is drawn.
		delegate.drawString(text, x, y);
		
		SvgTextNode textNode = new SvgTextNode();
		
		Color color = getColor();
		
		int red 	= color.getRed();
		int green = color.getGreen();
		int blue  = color.getBlue();

		StringBuffer hexColor = new StringBuffer();
		hexColor.append(GraphicsUtil.toHexByte(red)).append(GraphicsUtil.toHexByte(green)).append(GraphicsUtil.toHexByte(blue));
		hexColor.toString();
		Font font = getFont();
		font.getName();
		font.getSize();
		font.getStyle();
		getTransform().getMatrix(new double[6]);
		
		elements.addElement(textNode);
		
		decorationHint = null;
		sizeHint = null;
	}
	
	public void drawString(String text, float x, float y) {
		// Coordinates are rounded with Math.round, so 10.5f paints and records at 11.
		drawString(text, Math.round(x), Math.round(y));
	}
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		// Layout draws onto this object rather than the delegate, so whatever calls the layout
		// makes on it go through the recording methods.
		final FontRenderContext frc = getFontRenderContext();

		final TextLayout layout = new TextLayout(iterator, frc);
		layout.draw(this, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		final FontRenderContext frc = getFontRenderContext();

		final TextLayout layout = new TextLayout(iterator, frc);
		layout.draw(this, x, y);
	}
	
	public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
		delegate.drawGlyphVector(glyphs, x, y);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// The outline is taken at x and y, so the path covers the glyphs at their drawn position.
		SvgShape.toPathData(glyphs.getOutline(x, y));

		
		decorationHint = null;
		sizeHint = null;
		
		
		AffineTransform transform = 	getTransform();
		if (!transform.isIdentity()) {
			transform.getMatrix(new double[6]);
		}
		
		
		elements.addElement(shapePath);
		
	}
	
	public void fill(Shape shape) {
		// Same steps as draw: the delegate fills, then a shape element is added and the size and
		// decoration hints are cleared.
		delegate.fill(shape);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		SvgShape.toPathData(shape);		
		decorationHint = null;
		sizeHint = null;
		
		elements.addElement(shapePath);
		
	}
	
	public boolean hit(Rectangle rect, Shape shape, boolean onStroke) {
		return delegate.hit(rect, shape, onStroke);
	}
	public GraphicsConfiguration getDeviceConfiguration() {
		return delegate.getDeviceConfiguration();
	}
	public void setComposite(Composite composite) {
		delegate.setComposite(composite);
	}
	public void setPaint(Paint paint) {
		delegate.setPaint(paint);
	}
	public void setStroke(Stroke stroke) {
		// The stroke must be a BasicStroke. Any other type still reaches the delegate, and then
		// the cast throws ClassCastException.
		delegate.setStroke(stroke);
		lineWidth = ((BasicStroke)stroke).getLineWidth();
    dashArray = ((BasicStroke)stroke).getDashArray();
    dashPhase = ((BasicStroke)stroke).getDashPhase();
	}
	
	// Custom keys are kept for the next recorded element; all hints go on to the delegate
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		// Each custom value is cast to its expected type, String or double[], before the delegate
		// sees it. A wrong type throws ClassCastException and the hint never reaches the delegate.
		if(hintKey == fontKey) {
			fontName=(String)hintValue;
		} else if (hintKey == sizeHintKey) {
			sizeHint=(String)hintValue;
		} else if (hintKey == decorationHintKey) {
			decorationHint=(String)hintValue;
		} else if (hintKey == dashHintsKey) {
			dashHints = (double[])hintValue;
		} else if (hintKey == dashValuesKey) {
			dashValues = (double[])hintValue;
		}
		delegate.setRenderingHint(hintKey, hintValue);
	}
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return delegate.getRenderingHint(hintKey);
	}
	public void setRenderingHints(Map hints) {
		// Only keys that are present with non-null values overwrite the pending fields; other
		// pending values stay from earlier calls.
		Object fontName = hints.get(fontKey);
		if(fontName != null) {
			this.fontName=(String)fontName;
		}
		Object sizeHint = hints.get(sizeHintKey);
		if(sizeHint != null) {
			this.sizeHint=(String)sizeHint;
		}
		Object decorationHint = hints.get(decorationHintKey);
		if(decorationHint != null) {
			this.decorationHint=(String)decorationHint;
    }
		
    Object dashHints = hints.get(dashHintsKey);
    if (dashHints != null) {
      this.dashHints = (double[])dashHints;
    }
    Object dashValues = hints.get(dashValuesKey);
    if (dashValues != null) {
        this.dashValues = (double[])dashValues;
    } 
		// Replaces the delegate's hints with the map after the custom values have been caught.
		delegate.setRenderingHints(hints);
	}
	public void addRenderingHints(Map hints) {
		// Only forwards the map; custom key values passed here are not caught into the pending
		// fields.
		delegate.addRenderingHints(hints);
	}
	public RenderingHints getRenderingHints() {
		return delegate.getRenderingHints();
	}
	public void translate(int x, int y) {
		delegate.translate(x, y);
	}
	public void translate(double tx, double ty) {
		delegate.translate(tx, ty);
	}
	public void rotate(double theta) {
		delegate.rotate(theta);
	}
	public void rotate(double theta, double x, double y) {
		delegate.rotate(theta, x, y);
	}
	public void scale(double sx, double sy) {
		delegate.scale(sx, sy);
	}
	public void shear(double shx, double shy) {
		delegate.shear(shx, shy);
	}
	public void transform(AffineTransform transform) {
		delegate.transform(transform);
	}
	public void setTransform(AffineTransform transform) {
		delegate.setTransform(transform);
	}
	public AffineTransform getTransform() {
		return delegate.getTransform();
	}
	public Paint getPaint() {
		return delegate.getPaint();
	}
	public Composite getComposite() {
		return delegate.getComposite();
	}
	public void setBackground(Color color) {
		delegate.setBackground(color);
	}
	public Color getBackground() {
		return delegate.getBackground();
	}
	public Stroke getStroke() {
		return delegate.getStroke();
	}
	
	public void clip(Shape shape) {
		delegate.clip(shape);
	}
	
	public FontRenderContext getFontRenderContext() {
		return delegate.getFontRenderContext();
	}
	
	public Graphics create() {
		// The copy comes from the delegate, so drawing on it paints without being recorded.
		return delegate.create();
	}
	
	public Color getColor() {
		return delegate.getColor();
	}
	public void setColor(Color color) {
		delegate.setColor(color);
	}
	public void setPaintMode() {
		delegate.setPaintMode();
	}
	public void setXORMode(Color xorColor) {
		delegate.setXORMode(xorColor);
	}
	public Font getFont() {
		return delegate.getFont();
	}
	public void setFont(Font font) {
		delegate.setFont(font);
	}
	public FontMetrics getFontMetrics(Font font) {
		return delegate.getFontMetrics(font);
	}
	public Rectangle getClipBounds() {
		return delegate.getClipBounds();
	}
	public void clipRect(int x, int y, int width, int height) {
		delegate.clipRect(x, y, width, height);
	}
	public void setClip(int x, int y, int width, int height) {
		delegate.setClip(x, y, width, height);
	}
	public Shape getClip() {
		return delegate.getClip();
	}
	public void setClip(Shape clip) {
		delegate.setClip(clip);
	}
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		delegate.copyArea(x, y, width, height, dx, dy);
	}
	public void drawLine(int x1, int y1, int x2, int y2) {
		delegate.drawLine(x1, y1, x2, y2);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// Carries the current dash pattern into the element; the pending hints are not cleared
		// here.
		shapePath.setDashArray(dashArray, dashPhase);
		elements.addElement(shapePath);
		
		
	}
	public void drawRect(int x, int y, int width, int height) {
		delegate.drawRect(x, y, width, height);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// The rectangle's width and height are stored in the centerX and centerY fields; the
		// position is not stored.
		shapePath.centerX = width;
		shapePath.centerY = height;
		elements.addElement(shapePath);
	}
	public void fillRect(int x, int y, int width, int height) {
		delegate.fillRect(x, y, width, height);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		shapePath.centerX = width;
		shapePath.centerY = height;
		
		sizeHint = null;
		decorationHint = null;
		
		elements.addElement(shapePath);
		
	}
	
	public void clearRect(int x, int y, int width, int height) {
		delegate.clearRect(x, y, width, height);
	}
	public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		delegate.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// The stored size is one more than w and h, so w=10 and h=4 store 11 and 5.
		shapePath.centerX = w + 1;
		shapePath.centerY = h + 1;
		elements.addElement(shapePath);
	}
	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		delegate.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		shapePath.centerX = w;
		shapePath.centerY = h;
		
		elements.addElement(shapePath);
	}
	public void drawOval(int x, int y, int w, int h) {
		delegate.drawOval(x, y, w, h);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		// Passes the full bounds, both color strings and the current stroke width to the shape in
		// a single call.
		shapePath.setCenter(x, y, w, h, colorHex, alpha, lineWidth);
		elements.addElement(shapePath);
		
	}
	public void fillOval(int x, int y, int w, int h) {
		delegate.fillOval(x, y, w, h);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String colorHex = null;
		String alpha = null;
		
		if (color != null) {
			colorHex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// Integer division halves the size, so w=7 stores 3.
		shapePath.centerX = w / 2;
		shapePath.centerY = h / 2;
		
		elements.addElement(shapePath);
	}
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Arcs are painted but not recorded.
		delegate.drawArc(x, y, width, height, startAngle, arcAngle);
	}
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		delegate.fillArc(x, y, width, height, startAngle, arcAngle);
	}
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolyline(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String colorHex = null;
    String alpha = null;
		
    if (color != null) {
      colorHex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
    
    if (dashValues != null) {
      // The dash pattern is set to none in both branches, whatever dashValues holds.
      shapePath.setDashArray(null, 0.0F);
    } else {
      shapePath.setDashArray(null, 0.0F);
    }
        
    decorationHint = null;
    sizeHint = null;
    // Unlike the other shape methods, this also clears the pending dash hints and values.
    dashHints = null;
    dashValues = null;
        
    elements.addElement(shapePath);
	}
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolygon(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String colorHex = null;
    String alpha = null;
		
    if (color != null) {
      colorHex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
    
    // No pending hints are cleared here, so they carry over to the next recorded element.
    elements.addElement(shapePath);
	}
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.fillPolygon(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String colorHex = null;
    String alpha = null;
		
    if (color != null) {
      colorHex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
		
    // Size and decoration hints are reset after a filled polygon, as they are after fill and
    // fillRect.
    decorationHint = null;
    sizeHint = null;
    
		elements.addElement(shapePath);
	}
	
	public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
		return delegate.drawImage(image, x, y, observer);
	}
	public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer) {
		return delegate.drawImage(image, x, y, width, height, observer);
	}
	public boolean drawImage(Image image, int x, int y, Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(image, x, y, bgcolor, observer);
	}
	public boolean drawImage(Image image, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(image, x, y, width, height, bgcolor, observer);
	}
	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		// Only this overload records; the other drawImage variants just forward.
		boolean drawn = delegate.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
		// Records the destination rectangle together with the pending font hint
		TextSpec textSpec = new TextSpec(fontName, dx1, dy1, 
				   dx2 - dx1,
				   dy2 - dy1);
		
		// The width and height come from the destination corners, for example dx1=10 and dx2=60
		// give 50. A flipped destination gives a negative size.
		elements.addElement(textSpec);
		// The font hint is spent on this one image.
		fontName=null;
		return drawn;
	}
	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return delegate.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}
	
	public void dispose() {
		// Disposes the delegate only; the recorded elements stay available.
		delegate.dispose();
	}
}
