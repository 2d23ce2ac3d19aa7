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
	 * Each recording call appends one element; clear() empties the list and dispose() leaves it
	 * intact.
	 */
	protected Vector<Object> elements = new Vector<Object>();
	
	private String fontName = null;
	private String sizeHint = null;
	private String decorationHint = null;
	
	/**
	 * Starts at 1 and is replaced by every setStroke call.
	 */
	protected float lineWidth = 1;
	private boolean active = false;
	private int defaultLevel = 13;

	/**
	 * Stays null after the no-argument constructor; nearly every method dereferences it, so
	 * setDelegate must run before any painting or state call.
	 */
	private Graphics2D delegate = null;
	
	/**
	 * The custom keys are matched by identity in setRenderingHint, so only these exact instances
	 * are picked up.
	 */
	static private RenderingHints.Key fontKey = new TextHintKey(0);
  public static final RenderingHints.Key sizeHintKey = new TextValueKey(1);
  public static final RenderingHints.Key decorationHintKey = new LabelHintKey(2);
  public static final RenderingHints.Key dashHintsKey = new ArrayHintKey(3);
  public static final RenderingHints.Key dashValuesKey = new DoubleArrayHintKey(4);

  private float[] dashArray;
  private float dashPhase;
  private double[] dashHints;
  private double[] dashValues;

	public RecordingGraphics() {
		this(null);
	}
	
	private RecordingGraphics(Graphics2D delegate) {
		this.delegate = delegate;
		new SvgImageNode();
		new SvgDefinitions();
	}
	
	public final void setDelegate(Graphics2D delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Always returns false, whatever has been recorded.
	 */
	public final boolean isRecording() {
		return false;
	}
	
	public final void setHintLevel(int svgTimedAttributes,  int jpegCompressionQuality, int movieCompressionQuality) {
	}
	
	public final void clear() {
		elements.clear();
	}
	
	public final void setLabel(String label) {
	}
	
	/**
	 * Starts and ends are only matched by their order in the list.
	 */
	public final void addGroupStart(String label) {
		SvgImageNode scope = new SvgImageNode();
		elements.addElement(scope); 
	}
	
	public final void addGroupEnd() {
		elements.addElement(new SvgDefinitions());
	}
	
	/**
	 * The start time goes into centerX and the end time into centerY; the label, input and
	 * magnitude are not stored.
	 */
	public final void addTimedElement(String label, int input, int magnitude, long start, long end) {
		SvgShape timedElement = new SvgShape();
		timedElement.centerX = start;
		timedElement.centerY = end;

		elements.addElement(timedElement);
	}
	
	/**
	 * Paints through the delegate first, then records one path element.
	 */
	public void draw(Shape s) {
		delegate.draw(s);
		
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		SvgShape.toPathData(s);
		
		// Size and decoration hints apply to one element only and are cleared after it is
		// recorded.
		decorationHint = null;
		sizeHint = null;
		
		elements.addElement(shapePath);
		
	}

	public boolean drawImage(Image arg0, AffineTransform arg1, ImageObserver arg2) {
		return delegate.drawImage(arg0, arg1, arg2);
	}
	public void drawImage(BufferedImage arg0, BufferedImageOp arg1, int arg2, int arg3) {
		
		delegate.drawImage(arg0, arg1, arg2, arg3);
		
	}
	public void drawRenderedImage(RenderedImage arg0, AffineTransform arg1) {
		delegate.drawRenderedImage(arg0, arg1);
	}
	public void drawRenderableImage(RenderableImage arg0, AffineTransform arg1) {
		delegate.drawRenderableImage(arg0, arg1);
	}
	/**
	 * Requires a non-null current color and font; a null color throws here after the delegate has
	 * already painted.
	 */
	public void drawString(String s, int x, int y) {
		delegate.drawString(s, x, y);
		
		SvgTextNode textNode = new SvgTextNode();
		
		Color color = getColor();
		
		int red 	= color.getRed();
		int green = color.getGreen();
		int blue  = color.getBlue();

		StringBuffer sb = new StringBuffer();
		sb.append(GraphicsUtil.toHexByte(red)).append(GraphicsUtil.toHexByte(green)).append(GraphicsUtil.toHexByte(blue));
		sb.toString();
		Font font = getFont();
		font.getName();
		font.getSize();
		font.getStyle();
		getTransform().getMatrix(new double[6]);
		
		elements.addElement(textNode);
		
		decorationHint = null;
		sizeHint = null;
	}
	
	/**
	 * Coordinates are rounded, so 2.5 becomes 3 and -2.5 becomes -2.
	 */
	public void drawString(String s, float x, float y) {
		drawString(s, Math.round(x), Math.round(y));
	}
	/**
	 * The layout draws back through this object, so the text is recorded by whichever drawing
	 * methods it calls and not as one text element.
	 */
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		final FontRenderContext frc = getFontRenderContext();

		final TextLayout layout = new TextLayout(iterator, frc);
		layout.draw(this, x, y);
	}

	public void drawString(AttributedCharacterIterator arg0, float arg1, float arg2) {
		final FontRenderContext frc = getFontRenderContext();

		final TextLayout layout = new TextLayout(arg0, frc);
		layout.draw(this, arg1, arg2);
	}
	
	public void drawGlyphVector(GlyphVector v, float x, float y) {
		delegate.drawGlyphVector(v, x, y);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// The outline is taken at the drawing position, so the path holds absolute coordinates.
		SvgShape.toPathData(v.getOutline(x, y));

		
		decorationHint = null;
		sizeHint = null;
		
		
		AffineTransform at = 	getTransform();
		if (!at.isIdentity()) {
			at.getMatrix(new double[6]);
		}
		
		
		elements.addElement(shapePath);
		
	}
	
	public void fill(Shape s) {
		delegate.fill(s);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		SvgShape.toPathData(s);		
		decorationHint = null;
		sizeHint = null;
		
		elements.addElement(shapePath);
		
	}
	
	public boolean hit(Rectangle arg0, Shape arg1, boolean arg2) {
		return delegate.hit(arg0, arg1, arg2);
	}
	public GraphicsConfiguration getDeviceConfiguration() {
		return delegate.getDeviceConfiguration();
	}
	public void setComposite(Composite arg0) {
		delegate.setComposite(arg0);
	}
	public void setPaint(Paint arg0) {
		delegate.setPaint(arg0);
	}
	/**
	 * Any stroke other than BasicStroke throws ClassCastException here, after the delegate has
	 * already taken it.
	 */
	public void setStroke(Stroke arg0) {
		delegate.setStroke(arg0);
		lineWidth = ((BasicStroke)arg0).getLineWidth();
    // A null dash array means a solid line.
    dashArray = ((BasicStroke)arg0).getDashArray();
    dashPhase = ((BasicStroke)arg0).getDashPhase();
	}
	
	// Custom keys are kept for the next recorded element; all hints go on to the delegate
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		if(hintKey == fontKey) {
			// Values for the custom keys must be Strings or double arrays, or the cast throws.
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
		// The delegate receives the custom keys as well.
		delegate.setRenderingHint(hintKey, hintValue);
	}
	public Object getRenderingHint(RenderingHints.Key arg0) {
		return delegate.getRenderingHint(arg0);
	}
	/**
	 * Only keys present with non-null values replace the pending values; absent keys keep what was
	 * set earlier.
	 */
	public void setRenderingHints(Map arg0) {
		Object fontName = arg0.get(fontKey);
		if(fontName != null) {
			this.fontName=(String)fontName;
		}
		Object sizeHint = arg0.get(sizeHintKey);
		if(sizeHint != null) {
			this.sizeHint=(String)sizeHint;
		}
		Object decorationHint = arg0.get(decorationHintKey);
		if(decorationHint != null) {
			this.decorationHint=(String)decorationHint;
    }
		
    Object dashhints = arg0.get(dashHintsKey);
    if (dashhints != null) {
      this.dashHints = (double[])dashhints;
    }
    Object dashvalues = arg0.get(dashValuesKey);
    if (dashvalues != null) {
        this.dashValues = (double[])dashvalues;
    } 
		delegate.setRenderingHints(arg0);
	}
	/**
	 * Custom keys passed here reach only the delegate; the pending values are left unchanged.
	 */
	public void addRenderingHints(Map arg0) {
		delegate.addRenderingHints(arg0);
	}
	public RenderingHints getRenderingHints() {
		return delegate.getRenderingHints();
	}
	public void translate(int arg0, int arg1) {
		delegate.translate(arg0, arg1);
	}
	public void translate(double arg0, double arg1) {
		delegate.translate(arg0, arg1);
	}
	public void rotate(double arg0) {
		delegate.rotate(arg0);
	}
	public void rotate(double arg0, double arg1, double arg2) {
		delegate.rotate(arg0, arg1, arg2);
	}
	public void scale(double arg0, double arg1) {
		delegate.scale(arg0, arg1);
	}
	public void shear(double arg0, double arg1) {
		delegate.shear(arg0, arg1);
	}
	public void transform(AffineTransform arg0) {
		delegate.transform(arg0);
	}
	public void setTransform(AffineTransform arg0) {
		delegate.setTransform(arg0);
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
	public void setBackground(Color arg0) {
		delegate.setBackground(arg0);
	}
	public Color getBackground() {
		return delegate.getBackground();
	}
	public Stroke getStroke() {
		return delegate.getStroke();
	}
	
	public void clip(Shape arg0) {
		delegate.clip(arg0);
	}
	
	public FontRenderContext getFontRenderContext() {
		return delegate.getFontRenderContext();
	}
	
	/**
	 * The copy comes from the delegate and is not a RecordingGraphics, so drawing on it is not
	 * recorded.
	 */
	public Graphics create() {
		return delegate.create();
	}
	
	public Color getColor() {
		return delegate.getColor();
	}
	public void setColor(Color arg0) {
		delegate.setColor(arg0);
	}
	public void setPaintMode() {
		delegate.setPaintMode();
	}
	public void setXORMode(Color arg0) {
		delegate.setXORMode(arg0);
	}
	public Font getFont() {
		return delegate.getFont();
	}
	public void setFont(Font arg0) {
		delegate.setFont(arg0);
	}
	public FontMetrics getFontMetrics(Font arg0) {
		return delegate.getFontMetrics(arg0);
	}
	public Rectangle getClipBounds() {
		return delegate.getClipBounds();
	}
	public void clipRect(int arg0, int arg1, int arg2, int arg3) {
		delegate.clipRect(arg0, arg1, arg2, arg3);
	}
	public void setClip(int arg0, int arg1, int arg2, int arg3) {
		delegate.setClip(arg0, arg1, arg2, arg3);
	}
	public Shape getClip() {
		return delegate.getClip();
	}
	public void setClip(Shape arg0) {
		delegate.setClip(arg0);
	}
	public void copyArea(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		delegate.copyArea(arg0, arg1, arg2, arg3, arg4, arg5);
	}
	public void drawLine(int x1, int y1, int x2, int y2) {
		delegate.drawLine(x1, y1, x2, y2);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// The dash settings are taken from the last setStroke call; pending size and decoration
		// hints are not reset here.
		float lineWidth_ = lineWidth;
		float[] dashArray_ = dashArray;
		float dashPhase_ = dashPhase;
		
		shapePath.setDashArray(dashArray_, dashPhase_);
		elements.addElement(shapePath);
		
		
	}
	public void drawRect(int arg0, int arg1, int arg2, int arg3) {
		delegate.drawRect(arg0, arg1, arg2, arg3);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// Width and height go into centerX and centerY; the position is not stored.
		shapePath.centerX = arg2;
		shapePath.centerY = arg3;
		elements.addElement(shapePath);
	}
	public void fillRect(int arg0, int arg1, int arg2, int arg3) {
		delegate.fillRect(arg0, arg1, arg2, arg3);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		shapePath.centerX = arg2;
		shapePath.centerY = arg3;
		
		sizeHint = null;
		decorationHint = null;
		
		elements.addElement(shapePath);
		
	}
	
	public void clearRect(int arg0, int arg1, int arg2, int arg3) {
		delegate.clearRect(arg0, arg1, arg2, arg3);
	}
	public void drawRoundRect(int x, int y, int w, int h, int radius1, int radius2) {
		delegate.drawRoundRect(x, y, w, h, radius1, radius2);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// A stroked outline spans w + 1 pixels, so w = 10 records 11; the filled variant below
		// records w as is.
		shapePath.centerX = w + 1;
		shapePath.centerY = h + 1;
		elements.addElement(shapePath);
	}
	public void fillRoundRect(int x, int y, int w, int h, int radius1, int radius2) {
		delegate.fillRoundRect(x, y, w, h, radius1, radius2);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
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
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		shapePath.setCenter(x, y, w, h, color_hex, alpha, lineWidth);
		elements.addElement(shapePath);
		
	}
	public void fillOval(int x, int y, int w, int h) {
		delegate.fillOval(x, y, w, h);
		SvgShape shapePath = new SvgShape();
		Color color = getColor();
		String color_hex = null;
		String alpha = null;
		
		if (color != null) {
			color_hex = GraphicsUtil.toHexColor(color);
			alpha = GraphicsUtil.opacityValue(color);
		}
		
		// Integer division: w = 7 records 3.
		shapePath.centerX = w / 2;
		shapePath.centerY = h / 2;
		long x0 = shapePath.centerX;
		long y0 = shapePath.centerY;
		
		elements.addElement(shapePath);
	}
	public void drawArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		delegate.drawArc(arg0, arg1, arg2, arg3, arg4, arg5);
	}
	public void fillArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		delegate.fillArc(arg0, arg1, arg2, arg3, arg4, arg5);
	}
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolyline(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String color_hex = null;
    String alpha = null;
		
    if (color != null) {
      color_hex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
    
    float lineWidth_ = lineWidth;

    if (dashValues != null) {
      shapePath.setDashArray(null, 0.0F);
    } else {
      shapePath.setDashArray(null, 0.0F);
    }
        
    // All pending hints, the dash hints included, are cleared after a polyline.
    decorationHint = null;
    sizeHint = null;
    dashHints = null;
    dashValues = null;
        
    elements.addElement(shapePath);
	}
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.drawPolygon(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String color_hex = null;
    String alpha = null;
		
    if (color != null) {
      color_hex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
    
    elements.addElement(shapePath);
	}
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		delegate.fillPolygon(xPoints, yPoints, nPoints);
    SvgShape shapePath = new SvgShape();
    Color color = getColor();
    String color_hex = null;
    String alpha = null;
		
    if (color != null) {
      color_hex = GraphicsUtil.toHexColor(color);
      alpha = GraphicsUtil.opacityValue(color);
    }
		
    decorationHint = null;
    sizeHint = null;
    
		elements.addElement(shapePath);
	}
	
	public boolean drawImage(Image arg0, int arg1, int arg2, ImageObserver arg3) {
		return delegate.drawImage(arg0, arg1, arg2, arg3);
	}
	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, ImageObserver arg5) {
		return delegate.drawImage(arg0, arg1, arg2, arg3, arg4, arg5);
	}
	public boolean drawImage(Image arg0, int arg1, int arg2, Color arg3, ImageObserver arg4) {
		return delegate.drawImage(arg0, arg1, arg2, arg3, arg4);
	}
	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, Color arg5, ImageObserver arg6) {
		return delegate.drawImage(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
	}
	/**
	 * Only this drawImage overload records an element.
	 */
	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, ImageObserver arg9) {
		boolean bool = delegate.drawImage(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
		// Records the destination rectangle together with the pending font hint
		TextSpec textSpec = new TextSpec(fontName, arg1, arg2, 
				   arg3 - arg1,
				   arg4 - arg2);
		
		// Width and height come from the destination corners: dx1 = 10 and dx2 = 50 give 40, and a
		// flipped destination gives a negative size.
		elements.addElement(textSpec);
		// The font hint is consumed by this one image and does not carry over.
		fontName=null;
		return bool;
	}
	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, Color arg9, ImageObserver arg10) {
		return delegate.drawImage(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10);
	}
	
	public void dispose() {
		delegate.dispose();
	}
}
