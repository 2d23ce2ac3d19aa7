/*
 * Static helpers for chart drawing: the width of a segment along an axis grid, text width
 * measurement, base-10 logs, number and axis value formatting, SVG clip output, error raising,
 * ceiling division, and turning AWT colors into SVG hex and opacity strings. Color conversion runs
 * toHexColor through toHexByte down to toHexDigit, and measureStringWidth asks toAttributedString
 * whether to measure with a text layout or with plain font metrics. Every method is static and
 * keeps no state between calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GraphicsUtil {
	
	public ArrayList readsPerSecond = new ArrayList();
	public ArrayList writesPerSecond = new ArrayList();
	public ArrayList serviceTime = new ArrayList();
	public ArrayList percentBusy = new ArrayList();
	ArrayList readKb = new ArrayList();
	ArrayList writeKb = new ArrayList();
		
	
	public GraphicsUtil() {}
	
	/**
	 * Returns the pixel width from the segment start indices[i] to the next start indices[j], or
	 * to the right edge of the grid when i is the last index or j runs past the array. For
	 * example, indices {10, 30, 50} with i=0 and j=1 give 20.
	 */
	public static int segmentLength(int[] indices, int i, int j, int length, int startX,
			int gridWidth, double gridPixels) {
		int xlen;

		// i is tested first, so indices[j] is read only when j is inside the array. With
		// startX=10, gridWidth=100 and i=2, the segment is 110-50=60 wide.
		if (i == indices.length - 1 || j >= indices.length) {
			xlen = startX + gridWidth - indices[i];

			// More entries than indices: scale the end position to the grid
			if (length > indices.length) {
				// With length 5, gridPixels 5 and the values above, endX = round(3*100/5 + 10) =
				// 70, so the last segment becomes 70-50=20 instead of reaching the grid edge.
				int endX = (int) Math.round((double) indices.length * gridWidth
						/ gridPixels + startX);
				xlen = endX - indices[i];
			}
		} else
			xlen = indices[j] - indices[i];

		return xlen;
	}

	// No styled text is built, so callers fall back to plain font metrics
	public static AttributedString toAttributedString(String text, ThresholdStyle style) {
		return null;
	}

	/**
	 * A null text measures 0 without touching fontMetrics. Otherwise fontMetrics must be non-null
	 * when no styled text comes back, and frc is needed only on the TextLayout path.
	 */
	public static int measureStringWidth(String text,
			ThresholdStyle style, FontRenderContext frc,
			FontMetrics fontMetrics) {
		int labelWidth = 0;

		if (text != null) {
			AttributedString styledText = toAttributedString(text, style);
			if (styledText == null) {
				labelWidth = fontMetrics.stringWidth(text);
			} else {
				TextLayout layout = new TextLayout(styledText.getIterator(), frc);
				labelWidth = (int) Math.round(layout.getBounds().getWidth());
			}
		}
		return labelWidth;
	}

	/**
	 * Zero maps to 0 rather than negative infinity, and a negative input returns the negated log
	 * of its magnitude. For example, -100 gives -2 and 1000 gives about 3.
	 */
	public static double logBase10(double x) {
		if (x == 0)
			return 0;
		else if (x < 0)
			return -Math.log(Math.abs(x)) / Math.log(10);
		else
			return Math.log(x) / Math.log(10);

	}
	
	/**
	 * A format with no fraction digits, used on a value whose long part fits in an int, is
	 * replaced by the locale's integer format. In the US locale, 1234.6 then prints as "1,235";
	 * any other case uses the given format unchanged.
	 */
	public static String formatNumber(Locale locale, NumberFormat format,
			Double value) {
		if (format.getMaximumFractionDigits() == 0
				&& value.longValue() <= Integer.MAX_VALUE
				&& value.longValue() >= Integer.MIN_VALUE)
			return NumberFormat.getIntegerInstance(locale).format(value);
		else
			return format.format(value);
	}

	/**
	 * Branches are tried in a fixed order: duration, axis scale label, number format, then plain
	 * text. The last branch truncates to a long before converting, so 3.7 becomes "3.0".
	 */
	public static String formatValue(Locale locale, NumericAxis axis, Double value) {
		NumberFormat numberFormatter = null;

		AxisScale axisScale = null;
		int axisType = 0;
		String annotation;

		if (axisType == 1) {
			annotation = DurationFormatter.formatDuration(null, null, value);
		} else if (axisScale != null) {
			value.doubleValue();
			
			annotation = axisScale.getLabel();
		} else if (numberFormatter != null) {
			annotation = formatNumber(locale, numberFormatter,
					value);

		} else {
			annotation = Double.toString(value.longValue());
		}
		return annotation;
	}
	
	/**
	 * Writes nothing unless svg is enabled. The buffer keeps earlier content, so each write
	 * passes everything appended so far.
	 */
	public static void defineClip(SvgGraphics2D svg, AxisModel axis, String clipId,
			int x, int y, int width,
			int height) {

		if (svg.isEnabled()) {
			String clipPath = SvgGraphics2D.createClipPath(clipId, x,
					y, width, height);

			axis.buffer.append(clipPath);
			svg.write(axis.buffer.toString());
		}
	}

	/**
	 * Never returns normally. The message is the text Messages returns for its fixed key, followed
	 * by id, ": " and msg.
	 */
	public static void throwError(String id, String msg) throws ChartException {
		throw new ChartException(Messages.message("CHT-500") + id + ": " + msg); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A zero denominator returns 0 instead of throwing. For positive operands, 7/2 gives 3 and the
	 * nonzero remainder raises it to 4, while 8/2 stays 4.
	 */
	public static int ceilDiv(int numer, int denom) {
		if (denom == 0)
			return 0;

		int result = numer / denom;
		if (numer % denom != 0)
			result++;

		return result;
	}
  
  /**
   * Fully opaque colors return null so that no opacity value is emitted. Otherwise alpha is scaled
   * to 0..1, for example alpha 51 gives "0.2".
   */
  public static String opacityValue(Color color) {
    int alpha = color.getAlpha();
    if (alpha == 255)
      return null;
    return String.valueOf (alpha / 255.0);
  }

  /** Convert a color value to a SVG color string */
  public static String toHexColor(Color color)
  {
    // Alpha is not part of the string. Color(255, 128, 0) gives "#ff8000".
    StringBuffer buf = new StringBuffer("#");
    buf.append(toHexByte(color.getRed()))
       .append(toHexByte(color.getGreen()))
       .append(toHexByte(color.getBlue()));
    return buf.toString();
  }


    // Hex conversion utilities
  public static String toHexByte (int num)
  {
    // The high digit is (num/16)%16 and the low digit is num%16, so 200 gives "c8". Only the low 8
    // bits count, so 256 gives "00".
    StringBuffer buf = new StringBuffer();
    buf.append(toHexDigit((num / 16) % 16))
       .append(toHexDigit(num % 16));
    return buf.toString();
  }

  /**
   * Convert an int to hex digit representation
   * param num Value to be converted
   * return num as hex digit
   */
  public static String toHexDigit (int num)
  {
    // Any value outside 0..15, negative values included, falls to the default and yields "0".
    switch (num) {
      case 0:
        return "0";
      case 1:
        return "1";
      case 2:
        return "2";
      case 3:
        return "3";
      case 4:
        return "4";
      case 5:
        return "5";
      case 6:
        return "6";
      case 7:
        return "7";
      case 8:
        return "8";
      case 9:
        return "9";
      case 10:
        return "a";
      case 11:
        return "b";
      case 12:
        return "c";
      case 13:
        return "d";
      case 14:
        return "e";
      case 15:
        return "f";
      default:
        return "0";
    } // switch
  }
}
