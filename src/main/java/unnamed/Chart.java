/*
 * Builds a chart from one date X series and any number of named numeric Y series. setXSeries must
 * run first, on a configured axis model that has no points yet. It checks that the dates are
 * present and in non-decreasing order, stores them in axisModel, and sets the chart's time span.
 * Each setYSeries call then checks the value count against the stored point count and the name
 * against existing series before addSeries runs. addSeries finds the series' value range, widens
 * the shared axis range, appends the series and records it in the legend. setSeriesGraphic and
 * setChartAttributes change styling once series and axis items exist.
 */
package unnamed;

import java.util.Date;

/**
 * A chart with a date-based X series and named Y series.
 *
**/

public final class Chart extends ChartBase {

  // constructors

  public Chart() {
    super();
  }

  // set X series
  public final void setXSeries(java.util.Date[] dates) throws ChartException {
    // The null check has to come first because dates.length is read just below.
    if (dates == null) {
      GraphicsUtil.throwError("setXSeries", Messages.message("CHT-150"));
    }

    int count = dates.length;
    String method = "setXSeries()";

    if (!axisModel.configured) {
      GraphicsUtil.throwError(method, Messages.message("CHT-162"));
    }

    // A nonzero pointCount means an X series is already stored, so this method works only once per
    // axis model.
    if (axisModel.pointCount != 0) {
      GraphicsUtil.throwError(method, Messages.message("CHT-149"));
    }

    if (dates.length == 0) {
      GraphicsUtil.throwError(method, Messages.message("CHT-150"));
    }

    if (dates[0] == null) {
      GraphicsUtil.throwError(method, Messages.message("CHT-146"));
    }
    
    // The array is new but holds the caller's Date objects, so later changes to those Date
    // instances also change the stored times.
    axisModel.times = new Date[count];
    axisModel.times[0] = dates[0];

    // dates must be present and in ascending order
    for (int i = 1; i < count; i++) {
      if (dates[i] == null) {
        GraphicsUtil.throwError(method, Messages.message("CHT-146"));
      }
      // before() is strict, so equal neighbouring dates pass; the reported position is 1-based, so
      // a bad third date shows as "#3".
      if (dates[i].before(dates[i-1])) {
        GraphicsUtil.throwError(method,
          Messages.message("CHT-148") + " #" + (i + 1) +
            "  (" + dates[i - 1] + ", " + dates[i] + ")");    
      }
      axisModel.times[i] = dates[i];
    }
    
    axisModel.pointCount = count;
    axisModel.xSet = true;

    // maxPoints only grows. For example, maxPoints 5 with 8 dates becomes 8, while maxPoints 10
    // with 8 dates stays 10.
    if (axisModel.maxPoints == 0 || axisModel.maxPoints < axisModel.pointCount) {
      axisModel.maxPoints = count;
    }
    
    rebuildSeries();

    // The order check above makes the first date the earliest and the last date the latest, so the
    // span covers every stored time.
    timeSpan = new TimeSpan(dates[0], dates[count - 1]);

    refreshLayout();
  }

  // adds a named Y series
  public final void setYSeries(
    String name, double[] values) throws ChartException {
      
    String method = "setYSeries()";
      
    if (values == null) {
      GraphicsUtil.throwError(method, Messages.message("CHT-140"));
    }
    checkYCount(values.length);
    
    // This branch handles the normal case, where an X series already exists.
    if (axisModel.pointCount != 0) {
      Date first = axisModel.times[0];
      int count = values.length;

      if (values == null) {
        GraphicsUtil.throwError(method, Messages.message("CHT-140"));
      }
      checkYCount(values.length);
      checkSeriesName(method, name);

      // A Y series may be shorter than the X series but not longer. With 8 dates, 5 values are
      // accepted and 9 are rejected.
      if (count > axisModel.pointCount) {
        GraphicsUtil.throwError(method,
          Messages.message("CHT-100") +
          " \"" + name + "\" " + Messages.message("CHT-230") +
          " (" + count + " > " + axisModel.pointCount + ")");
      }

      // The series shares axisModel.times and is anchored at the first date.
      addSeries(name,
        new DataSeries(name, axisModel.times, false, values, first, count));
      axisModel.ySet = true;
      return;
    }
    
    int count = values.length;

    GraphicsUtil.throwError(method, Messages.message("CHT-115"));

    if (values == null) {
      GraphicsUtil.throwError(method, Messages.message("CHT-140"));
    }
    if (values.length == 0) {
      GraphicsUtil.throwError(method, Messages.message("CHT-140"));
    }

    checkSeriesName(method, name);
    
    if (count > 0) {
      GraphicsUtil.throwError(method,
        Messages.message("CHT-100") +
        " \"" + name + "\" " + Messages.message("CHT-231") +
        " (" + count + " > " + 0 + ")");
    }

    DataSeries series =
      new DataSeries(name, 0, false, values, 0, count);
    
    addSeries(name, series);
  }

  /**
   * The range scan covers only the first series.count values. NaN values count as missing and are
   * left out of the minimum and maximum.
   */
  private void addSeries(String name, DataSeries series) throws ChartException {
    
    if (series.values.length > 0) {
      // compute the value range, skipping missing (NaN) values
      double[] values = series.values;
      if (values.length > 0) {
        int i = 0;
        series.zeroRange = false;
        series.hasMissing = false;
        series.allMissing = false;
        series.minValue = Double.MAX_VALUE;
        // Both starting values are always replaced below, either by the first non-NaN value or by
        // 0.0 when no such value exists.
        series.maxValue = Double.MIN_VALUE;
        // Leading NaN values are skipped. Each one sets hasMissing.
        while (i < series.count && Double.isNaN(values[i])) {
          i++;
          series.hasMissing = true;
        }
        if (i < series.count) {
          series.minValue = values[i];
          series.maxValue = values[i];
          while (true) {
            i++;
            if (i >= series.count) {
              break;
            }
            if (!Double.isNaN(values[i])) {
              // After a new minimum the max check can be skipped, because a value below the
              // minimum is also below the maximum.
              if (values[i] < series.minValue) {
                series.minValue = values[i];
                continue;
              }
              if (values[i] > series.maxValue) {
                series.maxValue = values[i];
              }
              continue;
            }
            // Only a NaN value reaches this line.
            series.hasMissing = true;
          }
        } else {
          // When every value is NaN, the range becomes 0..0 and the series is marked allMissing
          // and zeroRange.
          series.minValue = 0.0;
          series.maxValue = 0.0;
          series.allMissing = true;
          series.zeroRange = true;
        }
        // Real data can also give a zero range. For example, {0, NaN, 0} gives min and max of 0.0.
        if (series.minValue == 0.0 && series.maxValue == 0.0) {
          series.zeroRange = true;
        }
      }
      // Infinite values are not NaN, so they enter the minimum and maximum and are rejected here.
      if (series.minValue == Double.POSITIVE_INFINITY
          || series.maxValue == Double.POSITIVE_INFINITY) {
        GraphicsUtil.throwError("setYSeries()", Messages.message("CHT-155"));
      }
      if (series.minValue == Double.NEGATIVE_INFINITY
          || series.maxValue == Double.NEGATIVE_INFINITY) {
        GraphicsUtil.throwError("setYSeries()", Messages.message("CHT-156"));
      }
    }
    
    // widen the axis range to include the new data
    
    AxisRange range = model.state.range;
    
    double newMin = series.minValue;
    double newMax = series.maxValue;
    
    // In both modes dataMax only grows to cover the new data. A fixed maximum that the data
    // exceeds switches to auto: a fixed dataMax of 10 with a new max of 12 becomes auto with 12.
    // The minimum works the same way.
    if (range.autoMax) {
      if (range.dataMax < newMax) {
        range.dataMax = newMax;
      }
    }
    if (range.autoMin) {
      if (range.dataMin > newMin) {
        range.dataMin = newMin;
      }
    }
    if (!range.autoMax) {
      if (range.dataMax < newMax) {
        range.autoMax = true;
        range.dataMax = newMax;
      }
    }
    if (!range.autoMin) {
      if (range.dataMin > newMin) {
        range.autoMin = true;
        range.dataMin = newMin;
      }
    }

    // The range is reset only after both bounds have been widened.
    range.resetToData(); // flush axis state based on new data
    
    model.series.addElement(series);
    // Every new series gets a default border style; setSeriesGraphic replaces it.
    applyBorderStyle(series, new BorderStyle());
    
    if (!axisModel.configured) {
      
      // apply the default axis style to a series that has no graphic yet
      if (!series.graphicSet) {

        AxisStyle axisStyle = new AxisStyle();

        series.kind = 0;
        if (series.kind == 2) {
          model.hasKindTwo = true;
        } else if (series.kind == 1) {
          model.hasKindOne = true;
        }
        
        if (!axisStyle.visible) {
          series.labelVisible = false;
          series.gridColor = axisStyle.gridColor;
        }
        
        series.color = axisStyle.lineColor;
        series.highlightColor = axisStyle.highlightColor;

        series.opacity = 0.0;
        if (series.opacity == 0.0) {
          series.transparent = false;
          series.lineWidth = axisStyle.lineWidth;
        } else {
          series.transparent = true;
        }
        
        series.limit = axisStyle.limit;
        series.pointsVisible = false;
        series.fillColor = axisStyle.fillColor;
        series.labelFont = axisStyle.labelFont;
        
        view.legend.setEntryColor(name, series.color); 
      }

      // when more than one series has type 4, none of them is exclusive
      int count = 0;
      // The count includes the series just appended.
      for (int i = 0; i < model.series.size(); i++) {
        DataSeries check = (DataSeries)model.series.elementAt(i);
        if (check.type == 4) {
          ++count;
        }
      }
      if (count > 1) {
        for (int i = 0; i < model.series.size(); i++) {
          DataSeries check = (DataSeries)model.series.elementAt(i);
          if (check.type == 4) {
            check.exclusive = false;
          }
        }
      }
    }
    
    // No legend entry is added while the legend style is hidden.
    if (!view.legend.style.isHidden()) {
      view.legend.entries.addElement(
        new LegendEntry(view.legend, name, series.color));
    }
  }

  // make sure that a series with this name is not already defined
  private void checkSeriesName(String method, String name) throws ChartException {
    // An index of -1 means no series has this name. Any other index is a duplicate and is
    // rejected.
    int index = indexOfSeries(name);
    if (index != -1) {
      throw new ChartException(Messages.message("CHT-500") + method + " " + 
                               Messages.message("CHT-111")
                               + "\"" + name + "\"");
    }
  }
  
  // check value count of Y series for errors
  private void checkYCount(int count) throws ChartException {

    // Together these checks require an X series first and a non-empty Y series.
    if (axisModel.pointCount == 0) {
      GraphicsUtil.throwError("setYSeries()", Messages.message("CHT-114"));
    }
    if (count == 0) {
      GraphicsUtil.throwError("setYSeries()", Messages.message("CHT-140"));
    }    
  }
  
  public final void setSeriesGraphic(
    String name, BorderStyle style) throws ChartException {
    
    String method = "setSeriesGraphic()";

    // The series must already exist, so this method is called after setYSeries.
    int index = indexOfSeries(name);
    
    // throws exception if a series of this name does not exist yet
    if (index < 0) {
      throw new ChartException(Messages.message("CHT-500") + method + ": " + 
                               Messages.message("CHT-100") + " \"" + name + "\" " +
      Messages.message("CHT-101"));
    }
    
    if (style == null) {
      GraphicsUtil.throwError(method, Messages.message("CHT-240"));
    }

    if (index >= 0) {
      DataSeries series = (DataSeries)model.series.elementAt(index);
      applyBorderStyle(series, style);
      series.graphicSet = true;
      series.type = 1;
      
      // For a flat style only the legend colour is updated. Otherwise the legend also gets the
      // symbol, line colour and stroke.
      if (isFlatStyle(series.type)) {
        view.legend.setEntryColor(name, series.color);
        return;
      }
      view.legend.setEntryStyle(name, series.color, series.symbolType, 
                                series.lineColor, series.stroke);
    }
  }

  public final void setChartAttributes(NumericAxis axis) throws ChartException {
    
    if (axisModel.items.size() <= 0) {
    
      ensureAxisItem("setChartAttributes()", "");
    }
    
    // The name comes from item 0, so the search below matches at index 0.
    String name = ((ChartItem)axisModel.items.elementAt(0)).name;
    
    // find the item with this name
    int index = -1;
    for (int i = 0; i < axisModel.items.size(); i++) {
      if (((ChartItem)axisModel.items.elementAt(i)).name.equals(name)) {
        index = i;
        break;
      }
    }
    
    if (index < 0) {
      ensureAxisItem("setChartAttributes()", name);
    }
    
    ChartItem item = (ChartItem)axisModel.items.elementAt(index);
    // The item is marked customized before the axis attributes are copied into its state.
    item.state.customized = true;
    applyAttributes(item.state, axis);
  }

}
