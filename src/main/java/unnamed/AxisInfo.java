package unnamed;

import java.awt.FontMetrics;

/**
 * The caption of an axis and the metrics of its font. An empty caption takes no room.
 */
public final class AxisInfo
{
	public CaptionStyle caption = new CaptionStyle();
	public FontMetrics captionMetrics;
}
