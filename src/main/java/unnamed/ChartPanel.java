package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.util.Locale;

/**
 * Base component for charts, holding the size, margins, colors and text labels.
 */
public class ChartPanel extends Component {

  /**
   * Antialiasing is off by default. The getter returns this same object, so changes to it affect
   * this chart.
   */
  private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  private boolean dirty = false;
  protected SvgGraphics2D svg = new SvgGraphics2D();
  protected Legend chartLegend = new Legend();

  /**
   * Returns the live style object. ChartRenderer sets its font and underline directly.
   */
  public LegendStyle getLegendStyle() {
    return chartLegend.style;

  }

  public final RenderingHints getRenderingHints() {
    return this.renderingHints;
  }

  /**
   * Always false; this panel offers no zoom.
   */
  public final boolean isZoomable() {
    return false;
  }

  public ChartPanel() {
  }

  /*****************************************************************************
   * CHARTPANEL-SPECIFIC ATTRIBUTES
   ****************************************************************************/

  /** The <code>Locale</code> associated with this chart. */
  protected Locale locale = Locale.getDefault();

  /** The top margin value. */
  public int topMargin = 20;

  /** The bottom margin value. */
  public int bottomMargin = 20;

  /** The left margin value. */
  public int leftMargin = 10;

  /** The <b>default</b> right margin. */
  public int defaultRightMargin = 10;

  /** The right margin value. */
  public int rightMargin = defaultRightMargin;

  private boolean layoutDone = false;

  private boolean repaintNeeded = false;

  /*****************************************************************************
   * AWT AND VISIBILITY ATTRIBUTES
   ****************************************************************************/

  private boolean hovering = false;

  private boolean enabled = false;

  /** The background color of the chart. */
  private Color backgroundColor = new Color(200, 200, 240);

  /** The foreground color of the chart. */
  public Color foregroundColor = Color.black;

  /** The width in pixels. */
  protected int width = 200;

  /** The height in pixels. */
  private int height = 100;

  /*****************************************************************************
   * TEXT LABEL ATTRIBUTES
   ****************************************************************************/

  /** The title label's font. */
  private Font titleFont = new Font("sansserif", Font.BOLD, 14);
  /** The title text label. */
  private ChartLabel titleText = new ChartLabel(this, "", 4, titleFont, 1.8, 1.3);

  /** The second label's font. */
  private Font labelFont = new Font("sansserif", Font.PLAIN, 11);
  /** The second text label. */
  private ChartLabel labelText = new ChartLabel(this, "", 4, labelFont, 1.5, 0.5);
  /** The third label's font. */
  private Font footnoteFont = new Font("sansserif", Font.PLAIN, 10);
  /** The third text label. */
  private ChartLabel footnoteText = new ChartLabel(this, "", 0, footnoteFont, 1.0, 1.0);

  /**
   * These getters return the live labels, so setText or color changes apply to this chart.
   */
  public final ChartLabel getTitleText() {
    return this.titleText;
  }

  public final ChartLabel getFootnoteText() {
    return footnoteText;
  }

  public final ChartLabel getLabelText() {
    return this.labelText;
  }

  /**
   * Height and width come from the stored fields, not from the AWT bounds.
   */
  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /** Resets the dimensions of the chart. The chart is <b>not</b> repainted by this method. */
  public final void setDimensions(int newWidth, int newHeight) {
    // No check is made here, unlike the margin setters, so zero or negative sizes are kept.
    this.width = newWidth;
    this.height = newHeight;
  }

  /** Resets the width of the chart. The chart is <b>not</b> repainted by this method. */
  protected final void setWidth(int newWidth) {
    this.width = newWidth;
  }

  /** Resets the height of the chart. The chart is <b>not</b> repainted by this method. */
  protected final void setHeight(int newHeight) {
    this.height = newHeight;
  }

  /** Returns the size of the chart. */
  public Dimension getSize() {
    // Size, preferred size and minimum size all report the same stored size, so layout managers
    // are steered to exactly width by height.
    return new Dimension(width, height);
  }

  /** Returns the preferred size of the chart. */
  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  /** Returns the minimal size of the chart. */
  public Dimension getMinimumSize() {
    return new Dimension(width, height);
  }

  public final Color getForegroundColor() {
    return foregroundColor;
  }

  /**
   * Uses this class's own field. Component's background is neither read nor set, so no property
   * change is fired.
   */
  public Color getBackground() {
    return backgroundColor;
  }

  public void setBackground(Color color) {
    this.backgroundColor = color;

  }

  public final void setTextColor(Color color) {
    // One call sets all three labels to the same color.
    titleText.color = color;
    labelText.color = color;
    footnoteText.color = color;

  }

  /**
   * Resets the left margin of the plot to leftMargin pixels. Negative values are ignored.
   *
   * @param leftMargin
   */
  public final void setLeftMargin(int leftMargin) {
    if (leftMargin >= 0) {
      this.leftMargin = leftMargin;
    }
  }

  /**
   * Resets the right margin of the plot to rightMargin pixels. Negative values are ignored.
   *
   * @param rightMargin
   */
  public final void setRightMargin(int rightMargin) {
    if (rightMargin >= 0) {
      this.rightMargin = rightMargin;
    }
  }

  /**
   * Resets the top margin of the plot to topMargin pixels. Negative values are ignored.
   *
   * @param topMargin
   */
  public final void setTopMargin(int topMargin) {
    if (topMargin >= 0) {
      this.topMargin = topMargin;
    }
  }

  /** Returns the left margin in pixels. */
  public final int getLeftMargin() {
    return leftMargin;
  }

  /** Returns the right margin in pixels. */
  public final int getRightMargin() {
    return rightMargin;
  }

}
