package unnamed;

/**
 * Adds SVG elements to the inherited elements list; isOpaque always returns false.
 */
public final class SvgGraphics2D extends RecordingGraphics
{

	private boolean closed = false;

	// --------------------------------------------------------------------

	public boolean isOpaque() { return false; }

	// --------------------------------------------------------------------

	/**
	 * No SVG file is ever written, so this is as false as isRecording.
	 */
	public boolean isEnabled() { return isRecording(); }

	public void beginGroup(String label) { addGroupStart(label); }

	public void endGroup() { addGroupEnd(); }

	public void write(String text) { elements.addElement(text); }

	// --------------------------------------------------------------------

	public void addLink(String reference)
	{
		SvgLinkStart p = new SvgLinkStart();
		StringBuffer b = new StringBuffer();

		b.append("xlink:href=").append("\"").append(reference).append("\"");
		p.reference = b.toString();
		elements.addElement(p);
	}

	// --------------------------------------------------------------------

	public void addAnchorEnd() { elements.addElement(new SvgLinkEnd()); }

	public void addShape(int width,
						 int height,
						 int direction,
						 int corners)
	{
		SvgShape svgShape = new SvgShape();
		svgShape.setCenter(width, height, direction, corners,
						   GraphicsUtil.toHexColor(getColor()),
						   GraphicsUtil.opacityValue(getColor()), lineWidth);
		elements.addElement(svgShape);
	}

	// --------------------------------------------------------------------

	public static String createClipPath(String id,
										int x, int y,
										int width, int height)
	{
		// Wraps a single rectangle in a clipPath element. The id is inserted as given, and the
		// inner rect's id is always "rect1".
		StringBuffer buffer = new StringBuffer();

		buffer.append("\n<clipPath id=\"");
		buffer.append(id);
		buffer.append("\">");

		StringBuffer svgBuffer = new StringBuffer();

		svgBuffer.append("\n<rect id=\"rect1\" x=\"").append(x);
		svgBuffer.append("\" y=\"").append(y);
		svgBuffer.append("\" width=\"").append(width);
		svgBuffer.append("\" height=\"").append(height).append("\"/>");
		buffer.append(svgBuffer.toString());
		buffer.append("\n</clipPath>\n\n");

		return buffer.toString();
	}
}
