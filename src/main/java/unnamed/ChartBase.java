package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

/**
 * The part of a chart that holds its series and axis model and draws them: the title, the Y axis
 * with its ticks and grid, the date labels of the X axis, one line per series and the legend.
 * paint draws into the window and drawTo into an image, the same way.
 *
**/

public class ChartBase extends ChartPanel {

  // the series and the state of the Y axis
  static final class SeriesModel {
    ChartState state = new ChartState();
    Vector series = new Vector();
    boolean hasKindOne = false;
    boolean hasKindTwo = false;
  }

  // what is drawn beside the plot
  static final class ChartView {
    Legend legend;
  }

  protected AxisModel axisModel = new AxisModel();
  SeriesModel model = new SeriesModel();
  ChartView view = new ChartView();
  protected TimeSpan timeSpan;
  // the date labels of the last drawing
  DateAxisLabels dateLabels;

  private BasicStroke majorPen = new BasicStroke(1);
  private BasicStroke minorPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {2, 2}, 0);
  private BasicStroke subPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 3}, 0);

  // constructors

  public ChartBase() {
    super();

    // The legend is the one whose style getLegendStyle() returns, set to the right of the plot.
    view.legend = chartLegend;
    view.legend.rightAligned = true;
    view.legend.style.alignment = 11;
    model.state.ticks.locale = locale;
  }

  // returns the index of the series with this name, or -1
  protected final int indexOfSeries(String name) {
    for (int i = 0; i < model.series.size(); i++) {
      if (((DataSeries)model.series.elementAt(i)).name.equals(name)) {
        return i;
      }
    }
    return -1;
  }

  // points every series at the current X dates
  protected final void rebuildSeries() {
    for (int i = 0; i < model.series.size(); i++) {
      ((DataSeries)model.series.elementAt(i)).times = axisModel.times;
    }
  }

  // derives the point count and steps of the X axis from its dates
  protected final void refreshLayout() {
    axisModel.count = axisModel.pointCount;
    axisModel.extent = Math.max(1, axisModel.pointCount - 1);
  }

  // adds an axis item of this name, sharing the chart's state, unless there is one
  protected final void ensureAxisItem(String method, String name) {
    for (int i = 0; i < axisModel.items.size(); i++) {
      if (((ChartItem)axisModel.items.elementAt(i)).name.equals(name)) {
        return;
      }
    }
    axisModel.items.addElement(new ChartItem(name, model.state));
  }

  // the series is drawn as a line in the style's shadow colour; the style object is not kept
  protected final void applyBorderStyle(DataSeries series, BorderStyle style) {
    series.color = style.shadowColor;
    series.lineColor = style.shadowColor;
    series.lineWidth = style.lineWidth;
    series.stroke = new BasicStroke((float)style.lineWidth);
  }

  // type 1 is a line; other types are shown in the legend as a filled box
  protected final boolean isFlatStyle(int type) {
    return type != 1;
  }

  // a fixed minimum or maximum pins that end of the Y axis
  protected final void applyAttributes(ChartState state, NumericAxis axis) {
    AxisRange range = state.range;
    range.autoMin = axis.autoMinimum;
    range.autoMax = axis.autoMaximum;
    if (!axis.autoMinimum) {
      range.dataMin = axis.minimum;
    }
    if (!axis.autoMaximum) {
      range.dataMax = axis.maximum;
    }
    range.resetToData();
    state.labels.style = axis;
  }

  public void setSize(int width, int height) {
    super.setSize(width, height);
    setDimensions(width, height);
  }

  public final void setBackgroundColor(Color color) {
    setBackground(color);
  }

  public void paint(Graphics g) {
    try {
      drawTo((Graphics2D)g);
    } catch (ChartException e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Draws the whole chart with its top left corner at 0, 0.
   */
  public final void drawTo(Graphics2D g) throws ChartException {
    int w = getWidth();
    int h = getHeight();
    ChartState state = model.state;

    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);

    ChartLabel title = getTitleText();
    title.measure(g);
    title.setLocation(0, 0);
    title.paint(g);
    ChartLabel footnote = getFootnoteText();
    footnote.measure(g);
    footnote.setLocation(0, h - footnote.getHeight());
    footnote.paint(g);

    if (axisModel.pointCount == 0) {
      return;
    }

    // Y ticks over the data range, or the pinned range
    AxisRange range = state.range;
    double interval = niceStep((range.dataMax - range.dataMin) / 5);
    state.ticks.computeTicks(model.series, range, interval, false, interval == Math.floor(interval),
      state.labels.style, null, 50, 0, 0, false, false, new FitOptions(), false);
    double low = range.min;
    double high = range.max;
    if (high <= low) {
      high = low + interval;
    }
    FontMetrics yMetrics = getFontMetrics(state.labels.style.font);
    state.labels.fontMetrics = yMetrics;
    int labelsWidth = 0;
    for (int i = 0; i < state.ticks.tickLabels.size(); i++) {
      labelsWidth = Math.max(labelsWidth, yMetrics.stringWidth((String)state.ticks.tickLabels.elementAt(i)));
    }

    // plot edges: Y labels on the left, the legend on the right
    axisModel.plotTop = title.getHeight() + topMargin / 2;
    axisModel.plotLeft = leftMargin + labelsWidth + 3 * axisModel.labelPad;
    axisModel.labelColumnWidth = labelsWidth + 2 * axisModel.labelPad;
    axisModel.plotStart = axisModel.plotLeft;
    axisModel.totalHeight = h;
    Legend legend = view.legend;
    axisModel.plotRight = w - rightMargin;
    // the legend holds entries only while it is shown
    boolean showLegend = legend.entries.size() > 0;
    if (showLegend) {
      legend.setContentSize(w - rightMargin, h);
      legend.setMargins(leftMargin, rightMargin, topMargin, bottomMargin);
      legend.measureLineHeight(g);
      legend.layoutLabels(g);
      axisModel.plotRight = legend.originX - rightMargin;
    }
    int plotW = axisModel.plotRight - axisModel.plotLeft;

    // x of each date
    int[] xs = new int[axisModel.count];
    for (int i = 0; i < axisModel.count; i++) {
      timeSpan.calendar.setTime(axisModel.times[i]);
      xs[i] = axisModel.plotLeft + (int)Math.round(timeSpan.getFraction() * plotW);
    }

    // date label rows, which set how much room is left under the plot
    DateAxisLabels xLabels = new DateAxisLabels(locale);
    dateLabels = xLabels;
    Vector fields = dateFields();
    xLabels.setModel(axisModel);
    xLabels.setFields(fields);
    xLabels.setXPositions(xs);
    xLabels.setScale(axisModel.extent);
    xLabels.setWidth(plotW, w);
    xLabels.fontMetrics = getFontMetrics(xLabels.labelStyle.font);
    int timeWidth = xLabels.fontMetrics.stringWidth("00:00:00");
    // room right of a tick for a label centred on it, so the last label fits before the plot's edge
    axisModel.edgeGap = timeWidth / 2;
    chooseDateField(xLabels, fields, timeWidth + 2 * DateAxisLabels.padX);
    xLabels.computeLabels();
    xLabels.mergeIntoSecondRow(0);
    xLabels.mergeIntoMinuteRow(0);
    xLabels.mergeRows(state.grid);
    xLabels.buildRows();
    int rows = Math.max(1, xLabels.rows.size());
    axisModel.bottomMargin = rows * xLabels.fontMetrics.getHeight() + footnote.getHeight();
    axisModel.plotBottom = h - axisModel.bottomMargin;
    int plotH = axisModel.plotBottom - axisModel.plotTop;

    // horizontal grid lines and Y labels
    Vector positions = new Vector();
    g.setColor(state.grid.color);
    for (int i = 0; i < state.ticks.tickValues.size(); i++) {
      double v = ((Double)state.ticks.tickValues.elementAt(i)).doubleValue();
      int y = axisModel.plotBottom - (int)Math.round((v - low) / (high - low) * plotH);
      positions.addElement(new Double(y));
      g.drawLine(axisModel.plotLeft, y, axisModel.plotRight, y);
    }
    state.labels.drawLabels(g, svg, axisModel, new AxisInfo(), leftMargin, positions, state.ticks.tickLabels, labelsWidth);

    // vertical grid lines, then the date labels
    xLabels.paint(g, svg, false, state.grid, majorPen, minorPen, subPen);
    g.setStroke(majorPen);
    xLabels.paint(g, svg, true, state.grid, majorPen, minorPen, subPen);
    g.setColor(foregroundColor);
    g.drawRect(axisModel.plotLeft, axisModel.plotTop, plotW, plotH);

    // one line per series, broken at missing values
    g.setClip(axisModel.plotLeft, axisModel.plotTop, plotW + 1, plotH + 1);
    for (int s = 0; s < model.series.size(); s++) {
      DataSeries series = (DataSeries)model.series.elementAt(s);
      if (series.hidden) {
        continue;
      }
      g.setColor(series.color);
      g.setStroke(series.stroke);
      int[] px = new int[series.count];
      int[] py = new int[series.count];
      int n = 0;
      for (int i = 0; i <= series.count; i++) {
        if (i == series.count || Double.isNaN(series.values[i])) {
          g.drawPolyline(px, py, n);
          n = 0;
          continue;
        }
        px[n] = xs[i];
        py[n] = axisModel.plotBottom - (int)Math.round((series.values[i] - low) / (high - low) * plotH);
        n++;
      }
    }
    g.setClip(null);
    g.setStroke(majorPen);

    if (showLegend) {
      legend.paintEntries(g, svg, false);
    }
  }

  // a step of 1, 2, 5 or 10 times a power of ten, at least raw
  private static double niceStep(double raw) {
    if (!(raw > 0)) {
      return 1;
    }
    double magnitude = Math.pow(10, Math.floor(GraphicsUtil.logBase10(raw)));
    return DateAxisLabels.valueSteps[(int)Math.ceil(raw / magnitude)] * magnitude;
  }

  // the date fields of the X axis, finest first
  private Vector dateFields() {
    DateFormatSymbols symbols = new DateFormatSymbols(locale);
    Vector fields = new Vector();
    fields.addElement(new DateField("SECOND", Calendar.SECOND, 1, null, null));
    fields.addElement(new DateField("MINUTE", Calendar.MINUTE, 2, null, null));
    fields.addElement(new DateField("HOUR", Calendar.HOUR_OF_DAY, 3, null, symbols.getAmPmStrings()));
    fields.addElement(new DateField("DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4, symbols.getShortMonths(), null));
    fields.addElement(new DateField("MONTH", Calendar.MONTH, 6, symbols.getShortMonths(), null));
    fields.addElement(new DateField("YEAR", Calendar.YEAR, 81, null, null));
    return fields;
  }

  /**
   * Labels the finest field that changes one unit at a time and whose units, taken a step at a
   * time, leave labelWidth pixels for each label. The steps come from DateAxisLabels' tables.
   */
  private void chooseDateField(DateAxisLabels xLabels, Vector fields, int labelWidth) {
    int[][] steps = {DateAxisLabels.secondSteps, DateAxisLabels.secondSteps, DateAxisLabels.hourSteps,
      DateAxisLabels.shortSteps, DateAxisLabels.shortSteps, DateAxisLabels.valueSteps};
    int field = Math.max(xLabels.firstChangedField(), xLabels.firstField);
    // A field that moves more than one unit from one date to the next is left for a coarser one.
    while (field < xLabels.lastField && xLabels.fieldStep(field) > 1) {
      field++;
    }
    int period = 1;
    while (true) {
      double span = xLabels.averageSpan(field);
      double need = labelWidth / span + 1;
      if (span < labelWidth && need < steps[field].length) {
        period = steps[field][(int)need];
      }
      if (span >= labelWidth || need < steps[field].length || field == xLabels.lastField) {
        break;
      }
      field++;
    }
    xLabels.firstField = field;
    ((DateField)fields.elementAt(field)).period = period;
  }
}
