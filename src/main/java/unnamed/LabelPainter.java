/*
 * Draws axis tick labels in the font, colour, prefix and unit of a NumericAxis style. Both methods
 * return at once when the style is disabled. Both also read the fontMetrics field, which the
 * constructor leaves null, so the caller must set it first. drawLabels right-aligns a column of
 * labels at given y positions inside a clip region. drawBottomAxis centres labels under x
 * positions and then draws the axis line and one vertical line. In both methods only the last
 * label gets the prefix and unit.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Vector;

public final class LabelPainter
{
	public NumericAxis style = new NumericAxis();
	public FontMetrics fontMetrics;
	
	public LabelPainter()
	{
	}
	
	public final void drawLabels(Graphics2D g, SvgGraphics2D svg, AxisModel axis, AxisInfo axisInfo, int left, Vector positions, Vector labels, int labelsWidth)
	{
		int height = this.fontMetrics.getHeight();
		// Lowers each baseline by a third of the line height, so a 15-pixel line shifts text down
		// 5, which places it around its tick's y.
		int labelOffset = height / 3;
		int labelXAnchorOffset = 0;
		int labelsXAnchorAdd = 0;
		if (!this.style.enabled)
			return;
		
		g.setFont(this.style.font);
		g.setColor(this.style.color);
		int unitWidth = this.fontMetrics.stringWidth(this.style.unit);
		int prefixWidth = this.fontMetrics.stringWidth(this.style.labelPrefix);
		
		int additionalSpace = 0;
		// A caption adds its own height to the column, and half of that height shifts the labels
		// right.
		if (axisInfo.caption.text != "") {
			additionalSpace = axisInfo.captionMetrics.getHeight();
		}
		
		// the alignment mode is fixed to 0, so only the default branch runs
		int labelsX;
		switch (0) {
		case 1:
			labelsX = axis.plotRight - axis.plotLeft + ((axis.plotLeft - axis.labelPad - labelsWidth) / 2 - unitWidth);
			break;
		case 2:
			labelsX = additionalSpace / 2 + axis.labelColumnWidth / 2 - labelsWidth / 2 - unitWidth / 2;
			labelsXAnchorAdd = axis.plotRight - axis.plotLeft + ((axis.plotLeft - axis.labelPad - labelsWidth) / 2 - unitWidth);
			break;
		default:
			// With no caption, column width 60, labelsWidth 30 and unit width 10, the labels start
			// at 0 + 30 - 15 - 5 = 10.
			labelsX = additionalSpace / 2 + axis.labelColumnWidth / 2 - labelsWidth / 2 - unitWidth / 2;
			break;
		}
		
		int adjustedVerticalSpace = axis.plotBottom - axis.axisOffset - axis.plotTop;
		int halfLineHeight = height / 2;
		
		// The clip starts half a line above plotTop and ends half a line below plotBottom minus
		// axisOffset, so the first and last labels are not cut.
		GraphicsUtil.defineClip(svg, axis, "cb_YAxisClip", 0, axis.plotTop - halfLineHeight, axis.labelColumnWidth, adjustedVerticalSpace + height);
		
		for (int i = 0; i < labels.size(); ++i) {
			String label = (String)labels.elementAt(i);
			// Right-aligns each label within labelsWidth, so a 20-pixel label in a 30-pixel column
			// starts 10 pixels in.
			int labelGap = labelsWidth - this.fontMetrics.stringWidth(label);
			int labelXOffset = labelsX + labelGap;
			if (0 == 2)
				labelXAnchorOffset = labelsXAnchorAdd + labelGap;
			// Each y position is truncated toward zero before drawing.
			long yPos = ((java.lang.Double)positions.elementAt(i)).longValue();
			int anchorPosition = 0;
			String text;
			int textX;
			// The prefix is drawn left of the column by its own width, so the number part stays
			// right-aligned with the others.
			if (i == labels.size() - 1 && (this.style.labelPrefix.length() > 0 || this.style.unit.length() > 0)) {
				text = this.style.labelPrefix + label + this.style.unit;
				textX = left + labelXOffset - prefixWidth;
				if (0 == 2)
					anchorPosition = left + labelXAnchorOffset - prefixWidth;
			}
			else {
				text = label;
				textX = left + labelXOffset;
				if (0 == 2)
					anchorPosition = left + labelXAnchorOffset;
			}
			g.drawString(text, textX, yPos + labelOffset);
			if (0 == 2)
				g.drawString(text, anchorPosition, yPos + labelOffset);
		}
	}
	
	/**
	 * Centres each label under its x position one line below the axis, then draws the axis line.
	 * values, xPositions and labels must all be non-empty.
	 */
	public final void drawBottomAxis(Graphics2D g, AxisModel axis, int left, Vector values, Vector xPositions, Vector labels)
	{
		if (!this.style.enabled)
			return;
		
		int lineHeight = this.fontMetrics.getHeight();
		
		g.setFont(this.style.font);
		g.setColor(this.style.color);
		this.fontMetrics.stringWidth(this.style.unit);
		this.fontMetrics.stringWidth(this.style.labelPrefix);
		// top is the y of the axis line, and label baselines sit one line height below it.
		int top = axis.plotBottom - axis.axisOffset;
		int labelY = top + lineHeight;
		for (int i = 0; i < labels.size(); ++i) {
			String label = (String)labels.elementAt(i);
			int labelWidth = this.fontMetrics.stringWidth(label);
			long xPosition = ((java.lang.Double)xPositions.elementAt(i)).longValue();
			if (i == labels.size() - 1 && (this.style.labelPrefix.length() > 0 || this.style.unit.length() > 0)) {
				label = this.style.labelPrefix + label + this.style.unit;
			}
			// The width is measured again after the prefix and unit are added, so the whole string
			// is centred.
			labelWidth = this.fontMetrics.stringWidth(label);
			int halfLabelWidth = labelWidth / 2;
			g.drawString(label, xPosition - halfLabelWidth, labelY);
		}
		
		int lastIndex = labels.size() - 1;
		// The first and last x positions bound the horizontal axis line.
		int firstPos = ((java.lang.Double)xPositions.elementAt(0)).intValue();
		int lastPos = ((java.lang.Double)xPositions.elementAt(lastIndex)).intValue();
		
		g.drawLine(firstPos, top, lastPos, top);
		
		double firstValue = ((java.lang.Double)values.elementAt(0)).doubleValue();
		double lastValue = ((java.lang.Double)values.elementAt(lastIndex)).doubleValue();
		
		// When showConnectors is set, no vertical line is drawn.
		if (axis.showConnectors)
			return;
		
		// The vertical line goes at the first tick when all values are non-negative, at the last
		// tick when all are non-positive, and at left otherwise.
		if (firstValue >= 0) {
			g.drawLine(firstPos, top, firstPos, axis.plotTop);
		}
		else if (lastValue <= 0) {
			g.drawLine(lastPos, top, lastPos, axis.plotTop);
		}
		else {
			g.drawLine(left, top, left, axis.plotTop);
		}
	}
}
