/*
 * Extends RecordingGraphics by adding SVG items to the inherited elements list: raw text, group
 * start and end markers, link start and end objects, and SvgShape objects built from the current
 * colour and line width. createClipPath is static and returns clipPath markup as a string rather
 * than adding it to the list.
 */
package unnamed;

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
		// addLink and addAnchorEnd add separate start and end elements, so the caller pairs them.
		// A reference of page.svg gives the attribute text xlink:href="page.svg".
		SvgLinkStart linkStart = new SvgLinkStart();
		StringBuffer href = new StringBuffer();

		href.append("xlink:href=").append("\"").append(reference).append("\"");
		linkStart.reference = href.toString();
		elements.addElement(linkStart);
	}

	// --------------------------------------------------------------------

	public void addAnchorEnd() { elements.addElement(new SvgLinkEnd()); }

	public void addShape(int x,
						 int y,
						 int width,
						 int height)
	{
		SvgShape svgShape = new SvgShape();
		// GraphicsUtil supplies the colour as hex text and a separate opacity value, lineWidth
		// comes from the inherited state, and the position and size are forwarded as given.
		svgShape.setCenter(x, y, width, height,
						   GraphicsUtil.toHexColor(getColor()),
						   GraphicsUtil.opacityValue(getColor()), lineWidth);
		elements.addElement(svgShape);
	}

	// --------------------------------------------------------------------

	public static String createClipPath(String id,
										int x, int y,
										int width, int height)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("\n<clipPath id=\"");
		buffer.append(id);
		buffer.append("\">");

		StringBuffer rectBuffer = new StringBuffer();

		// For id c1, position (0,0) and size 10 by 20, the result wraps <rect id="rect1" x="0"
		// y="0" width="10" height="20"/> in <clipPath id="c1">.
		rectBuffer.append("\n<rect id=\"rect1\" x=\"").append(x);
		rectBuffer.append("\" y=\"").append(y);
		rectBuffer.append("\" width=\"").append(width);
		rectBuffer.append("\" height=\"").append(height).append("\"/>");
		buffer.append(rectBuffer.toString());
		buffer.append("\n</clipPath>\n\n");

		return buffer.toString();
	}
}
