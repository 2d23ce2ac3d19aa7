package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This class manages the display of a callout, which is a region or box
 * associated with a point in a chart.
 *
**/

public final class Callout {

  // text padding and border
  
  private int padding = 5;
  private int borderWidth = 1;

  // font state
  
  private FontMetrics metrics;
  private Font font = new Font("Times", Font.BOLD, 11);
  private boolean metricsReady = false;

  // text size info
  
  private int textHeight = 0;
  private int ascent = 0;
  
  private Vector lines = new Vector();
  private int wrapWidth = 20;

  public final void setFont(Font font) {
    this.font = font;
    metricsReady = false;
  }

  /**
   * The metrics stay null until this runs, and maxLineWidth and totalHeight read them, so call
   * this or prepare first.
   */
  public final void updateMetrics(Graphics g) {
  
    if (metricsReady) { return; }

    metrics = g.getFontMetrics(font);
    metricsReady = true;
  }

  /**
   * This is the widest line plus padding on both sides, e.g. lines of 60 and 80 px with padding 5
   * give 90.
   */
  public final int maxLineWidth() {
  
    int width = 0;
    int lineWidth = 0;
    
    for (int i = 0; i < lines.size(); i++) {
      lineWidth = metrics.stringWidth((String)lines.elementAt(i));
      if (lineWidth > width) {
        width = lineWidth;
      }
    }
    
    return width + 2 * padding;
  }

  public final int totalHeight() {
  
    int lineHeight = metrics.getHeight();
    int lineAscent = metrics.getAscent();
    
    // The first line counts its full height and each further line only its ascent, e.g. height 14,
    // ascent 11, three lines and border 1 give 38.
    return lineHeight + (lines.size()-1) * lineAscent + 2 * borderWidth;
  }

  // 0 if value < than, else 2
  private static short compareLessCode(int value, int than) {
  
    if (value >= than) {
      return 2;
    } else {
      return 0;
    }
  } 

  // 0 if value >= than, else 2
  private static short compareGreaterCode(int value, int than) {
  
    if (value < than) { 
      return 2;
    } else {
      return 0;
    }
  } 

  /**
   * Text is wrapped only when no lines are held; otherwise the lines already held are measured.
   * Styles 0 and 3 put the box left of anchorX, the others start at anchorX.
   */
  public final int labelLeft(String text, int anchorX, int style) {

    if (lines.size() <= 0) {
      wrapText(text);
    }
    int width = maxLineWidth();

    switch (style) {
      case 0:
      case 3:
        return anchorX - width;
      case 1:
      case 4:
        return anchorX;
      case 2:
        return anchorX;
      default:
        break;
    }
    return anchorX;
  }

  public final int labelRight(String text,
                              int anchorX, int style) {

    if (lines.size() <= 0) {
      wrapText(text);
    }
    int width = maxLineWidth();

    switch (style) {
      case 0:
      case 3:
        return anchorX;
      case 1:
      case 4:
        return anchorX + width;
      case 2:
        return anchorX + width;
      default:
        break;
    }
    return anchorX + width;
  }

  /**
   * The result depends only on right versus anchor: anchor - height when right < anchor, else
   * anchor.
   */
  public final int labelTop(String text, int left, int right,
                            int offsetY, int anchor) {
    
    if (lines.size() <= 0) {
      wrapText(text);
    }
    int height = totalHeight();

    switch (compareGreaterCode(right, anchor)) {
      case 0:
        return anchor;
      case 2:
        return anchor - height;
    }
    return anchor;
  }

  public final int labelBottom(String text, int left, int right,
                               int offsetY, int anchor) {
    
    if (lines.size() <= 0) {
      wrapText(text);
    }
    int height = totalHeight();
    switch (compareGreaterCode(right, anchor)) {
      case 0:
        return anchor + height;
      case 2:
        return anchor;
    }
    return anchor;
  }

  /**
   * Every path ends in the no-more-spaces branch, which adds the rest of the text. A line breaks
   * after the last space before the limit and keeps that space. The limit advances by wrapWidth
   * from limitStart, not from the line start. A 30-character text with spaces at 10 and 21 gives
   * lines of 11 and 19 characters.
   */
  private void wrapText(String text) {
    // splits the text into lines, wrapping only at spaces
    
    lines.removeAllElements();
    
    // Text of 20 characters or fewer stays one line, and null text throws here.
    if (text.length() <= wrapWidth) {
      lines.addElement(text);
      return;
    } else { // parse text looking for spaces
      int lineStart = 0;
      int limitStart, breakPos;
      limitStart = breakPos = 0;
      while (limitStart < text.length()) {
        while (true) {
          if (text.indexOf(" ", breakPos) != -1) {
            if (text.indexOf(" ", breakPos) >= limitStart + wrapWidth) {
              lines.addElement(text.substring(lineStart, breakPos));
              lineStart = breakPos;
              limitStart += wrapWidth;
              break;
            } else {
              breakPos = text.indexOf(" ", breakPos);
              breakPos++;
            }
          } else { // text is long, but no more spaces to wrap at;
                   // put the rest of the text on one line
            lines.addElement(text.substring(lineStart));
            return;
          }
        }
      } // end while <text>
    }
  }

  public final void prepare(Graphics g, String text) {
  
    updateMetrics(g);
    ascent = metrics.getAscent();
    textHeight = metrics.getHeight();
    
    wrapText(text);
  }

  /**
   * Styles 0 and 3 put the box left of x2, styles 1 and 4 right of it, and style 2 centers it on
   * x2. Styles 3 and 4 always sit above y2; the others sit above when y1 >= y2, else below.
   */
  public final void drawCallout(Graphics g,
                                String text, int x1, int y1,
                                int x2, int y2,
                                Color lineColor, Color fillColor,
                                short style) {

    updateMetrics(g);
    
    ascent = metrics.getAscent();
    textHeight = metrics.getHeight();
    
    wrapText(text);
    
    int width = maxLineWidth();
    int height = totalHeight();

    int textLeft = x2;
    int textTop = y2;
    if ((style == 4) || (style == 3)) {
      textTop = y2 - height;
    } else {
      switch (compareLessCode(y1, y2)) {
        case 0:
          // y1 < y2
          textTop = y2;
          break;
        case 2:
          // y1 >= y2
          textTop = y2 - height;
          break;
      }
    }

    int offsetX = 0;
    int offsetY = 0;

    switch (style) {
      case 0:
      case 3:
        textLeft = x2 - width;
        offsetX = -width;
        break;
      case 1:
      case 4:
        textLeft = x2;
        offsetX = width;
        break;
      case 2:
        textLeft = x2 - width / 2;
        break;
      default:
        break;
    }

    // horizontal offset of the pointer's base, relative to x2
    int left = labelLeft(text, x2, style);
    int right = labelRight(text, x2, style);
    int pointerX = 0;
    // The pointer follows x1 only when x1 lies more than 10 px inside the box; otherwise its base
    // is pinned near the nearer edge.
    if (x1 > left + 10 && x1 < right - 10) {
      switch (style) {
        case 0:
        case 3:
          pointerX = x1 - right;
          break;
        case 1:
        case 4:
          pointerX = x1 - left;
          break;
        case 2:
          pointerX = width / 2;
          break;
        default:
          break;
      }
    } else if (x1 >= right - 10) {
      pointerX = (style == 1) ? width - 10 - 10 : -10;
    } else if (x1 <= left + 10) {
      pointerX = (style == 1) ? 10 : -width + 20;
    }

    // width of the pointer's base
    int pointerBaseWidth;
    switch (style) {
      case 0:
      case 3:
        pointerBaseWidth = -10;
        break;
      case 1:
      case 4:
        pointerBaseWidth = 10;
        break;
      case 2:
        pointerBaseWidth = 10;
        break;
      default:
        pointerBaseWidth = 10;
        break;
    }

    switch (compareLessCode(y1,y2)) {
      case 0:
        offsetY = height;
        break;
      case 2:
        offsetY = -height;
        break;
    }

    // The last point repeats the first so drawPolyline closes the outline; any other style leaves
    // all eight points at 0.
    int polyX[] = new int[8];
    int polyY[] = new int[8];
    
    switch (style) {
      case 0:
      case 1:
        polyX[0] = x2;
        polyY[0] = y2;
        polyX[1] = x2 + pointerX;
        polyY[1] = y2;
        polyX[2] = x1;
        polyY[2] = y1;
        polyX[3] = x2 + pointerX + pointerBaseWidth;
        polyY[3] = y2;
        polyX[4] = x2 + offsetX;
        polyY[4] = y2;
        polyX[5] = x2 + offsetX;
        polyY[5] = y2 + offsetY;
        polyX[6] = x2;
        polyY[6] = y2 + offsetY;
        polyX[7] = x2;
        polyY[7] = y2;
        break;
      case 2: {
        int centerX = x2 + width / 2; // center of area
        polyX[0] = textLeft;
        polyY[0] = y2;
        polyX[1] = textLeft + width / 2 - 3;
        polyY[1] = y2;
        polyX[2] = x1;
        polyY[2] = y1;
        polyX[3] = textLeft + width / 2 + 3;
        polyY[3] = y2;
        polyX[4] = centerX;
        polyY[4] = y2;
        polyX[5] = centerX;
        polyY[5] = y2 + offsetY;
        polyX[6] = textLeft;
        polyY[6] = y2 + offsetY;
        polyX[7] = textLeft;
        polyY[7] = y2;
        break;
      }
      case 3:
      case 4:
        polyX[0] = x2;
        polyY[0] = y2;
        polyX[1] = x2 + offsetX;
        polyY[1] = y2;
        polyX[2] = x2 + offsetX;
        polyY[2] = y2 - height;
        polyX[3] = x2;
        polyY[3] = y2 - height;
        polyX[4] = x2;
        // For styles 3 and 4 the pointer leaves the side edge through a 6 px gap centered on the
        // box's middle.
        polyY[4] = y2 - height / 2 - 3;
        polyX[5] = x1;
        polyY[5] = y1;
        polyX[6] = x2;
        polyY[6] = y2 - height / 2 + 3;
        polyX[7] = x2;
        polyY[7] = y2;
        break;
      default:
        break;
    }

    g.setColor(fillColor);
    g.fillPolygon(polyX, polyY, 8);
    g.setColor(lineColor);
    g.drawPolyline(polyX, polyY, 8);

    g.setFont(font);
    g.setColor(lineColor);

    int textX = textLeft + padding; // first line
    // For example, textTop 100, border 1, ascent 11 and height 14 give a first baseline of 112.
    // Lines then step by ascent, as totalHeight assumes.
    int baselineY = textTop + borderWidth + ascent + (textHeight - ascent) / 2 - 1;
    
    for (int i = 0; i < lines.size(); i++) {
      g.drawString((String)lines.elementAt(i), textX, baselineY);
      baselineY += ascent;
    }
  }

}
