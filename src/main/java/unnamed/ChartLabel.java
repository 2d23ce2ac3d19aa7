/*
 * Draws one line of chart text inside an owning ChartPanel. Font metrics are fetched once by
 * measure() and reused until setFont clears the cached flag. updateMetrics derives the scaled
 * height, the text width and the indent from those metrics. paint measures first, then places the
 * text horizontally by alignment, using the owner's width and margins, and never starts left of
 * the component's x.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * A label for a Chart component.
 *
**/

public final class ChartLabel extends Component {

  /**
   * The owner's width and margins give the horizontal extent used for alignment.
   */
  private final ChartPanel owner;
  
  // fields

  private int height = 0;
  private boolean initialized = false;
  private Font font = new Font("sansserif", Font.PLAIN, 10);
  private int ascent = 1;
  private int indentWidth = 0;
  private double scale = 1.;
  private double offsetRatio = 0.5;
  public String text = "";
  public int alignment = 0;
  public int textWidth;
  public FontMetrics metrics;
  Color color = Color.black;
  private boolean measured = false;

  /**
   * This returns the scaled text height, not the component's size. setWidth passes it to setSize.
   */
  public final int getHeight() { return height; }

  public final void setForeground(Color color) {
    this.color = color;
  }
  
  // constructors

  protected ChartLabel(ChartPanel owner, String text, int alignment,
                       Font font, double scale, double offsetRatio) {
    super();
    
    this.owner = owner;
    
    this.text = text;
    // An unknown alignment throws IllegalArgumentException before the font is set.
    setAlignment(alignment);
    this.scale = scale;
    this.offsetRatio = offsetRatio;

    setFont(font);
  }
  
  // methods

  // accepted alignments: 0 = left, 1 = center, 2 = right, 4 = centered between margins
  private synchronized void setAlignment(int alignment) {
    switch (alignment) {
      case 0:
      case 1:
      case 2:
      case 4:
        this.alignment = alignment;
        break;
      default:
        throw new IllegalArgumentException(
          "improper alignment: " + alignment);
    }
  }

  public final void measure(Graphics2D g) {
    if (measured) {
      return;
    }
    metrics = g.getFontMetrics(font);
    measured = true;
    updateMetrics();
  }

  public final FontMetrics getFontMetrics() {
    return metrics;
  }

  public final void setFont(Font font) {
    this.font = font;
    // Clearing the flag makes the next measure fetch metrics for the new font. Until then,
    // updateMetrics still uses the old metrics.
    measured = false;

    updateMetrics();
  }

  public final Font getFont() {
    return font;
  }

  public final void setWidth(int width) {
    super.setSize(width, getHeight());
  }

  public final String getText() {
    return text;
  }

  public final void setText(String text) {
  
    // A null argument is ignored and the previous text is kept.
    if (text == null) {
      return;
    }
    this.text = text;

    updateMetrics();
  }

  private void updateMetrics() {
    
    // Before the first measure there are no metrics, so the sizes keep their initial values.
    if (metrics == null) {
      return;
    }
    height = metrics.getHeight();
    ascent = metrics.getAscent();

    textWidth = metrics.stringWidth(text);

    // The width of "#" is used as the left indent for alignment 0.
    indentWidth = metrics.stringWidth("#");
    
    // The cast truncates. A line height of 13 with scale 1.5 gives 19.
    height = (int)(height * scale);
  }

  public final void paint(Graphics2D g) {

    measure(g); // ensures font metrics are ready
    
    g.setFont(font);
    
    int lineHeight = metrics.getHeight();

    g.setColor(color);
    
    // The baseline offset uses the unscaled line height, e.g. 12 with ratio 0.5 puts it 6 px below
    // getY().
    int y = getY() + (int)(offsetRatio * lineHeight);
    
    updateMetrics();

    textWidth = metrics.stringWidth(text);

    // Empty text draws nothing.
    if (textWidth > 0) {
      
      int x = 0;

      switch (alignment) {
        case 0: // left
          x = getX() + indentWidth;
          break;
        case 1: // center
          // With an owner width of 200 and text width 50, x is getX() + 75. Text wider than the
          // owner is clamped to getX().
          x = getX() + (owner.width / 2 - textWidth / 2);
          if (x < getX()) x = getX();
          break;
        case 2: // right
          x = getX() + (owner.width - textWidth);
          if (x < getX()) x = getX();
          break;
        case 4: // centered between the owner's margins
          // Centring uses the space between the margins. With width 200, margins 20 and 40, and
          // text width 40, x is getX() + 20 + 50.
          x = getX() + owner.leftMargin
              + ((owner.width - owner.leftMargin - owner.rightMargin) / 2 - textWidth / 2);
          if (x < getX()) x = getX();
          break;
        default:
          break;
      }
      
      g.drawString(text, x, y);
    }
  }
    
}
