/*
 * Turns parallel lists of Date times and Double values into a chart, draws it into an
 * indexed-color image and writes that image as a GIF; the one-series method instead shows it in a
 * window when savePlot is false. Each render method slices its lists by offset and limit, copies
 * the values into double arrays, and configures a Chart with series, an optional fixed axis,
 * per-series styles, legend and labels. It then strips every slash from the file name and joins it
 * to a directory. Every frame created is kept in the static openFrames list until removeCharts
 * disposes it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class ChartRenderer {

  /**
   * Every frame built by the render methods is kept here, shown or not, until removeCharts
   * disposes it.
   */
  private static ArrayList openFrames = new ArrayList();

  /**
   * Writes the image through GifEncoder to fileName. An IOException while opening or writing
   * prints a message and calls System.exit(1), so callers get no exception and the process ends;
   * close is only reached after a successful write.
   */
  private static void saveImage(java.awt.image.BufferedImage bufferedImage, String fileName) {
    FileOutputStream out = null;
    try {
      File file = new File(fileName);
      out = new FileOutputStream(file);
    } catch (IOException e) {
      System.err.println("Cannot create " + fileName);
      System.exit(1);
    }

    try {
      GifEncoder encoder = new GifEncoder(out);
      encoder.writeImage(bufferedImage);
      out.close();
    } catch (IOException e) {
      System.err.println("I/O exception");
      System.exit(1);
    }
  }

  /**
   * Plots one series of Double values (values) against Date times (times). When limit >
   * offset, only indices offset to limit-1 of both lists are used. For example, offset 10 and
   * limit 20 plot 10 points. Otherwise the full lists are used. A limit past either list's size
   * throws IndexOutOfBoundsException.
   */
  public static void renderChart(String footnote, String fileName, ArrayList times, ArrayList values, String units, String header, boolean fixedAxis, boolean savePlot, int offset, int limit, String gifDir,
      boolean smallPlots, boolean underline, boolean unix) {

    // Slices start empty and are used only when limit exceeds offset; with offset 10 and limit 5,
    // for example, the whole lists are plotted.
    ArrayList valueSlice = new ArrayList();
    ArrayList timeSlice = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        valueSlice.add(values.get(i));
        timeSlice.add(times.get(i));
      }

      // Rebinding the parameters leaves the caller's lists untouched; later steps read only these
      // local names.
      values = valueSlice;
      times = timeSlice;
    }
    // Array length comes from values alone; every element must be a Double or the cast throws
    // ClassCastException, and the length of times is never compared with it.
    double yValues[] = new double[values.size()];
    Iterator iterator = values.iterator();
    for (int k = 0; iterator.hasNext(); k++)
      yValues[k] = ((Double) iterator.next()).doubleValue();

    // Passing an empty Date[] lets toArray allocate one of the right size; a non-Date element
    // would raise ArrayStoreException.
    Date dates[] = (Date[]) times.toArray(new Date[0]);

    // The plot is 1200 by 300 pixels, or 1000 by 250 with smallPlots; the frame adds 10 and 40,
    // giving 1210 by 340 or 1010 by 290.
    int height = 300;
    int width = 1200;
    if (smallPlots) {
      height = 250;
      width = 1000;
    }
    Frame frame = new Frame();
    // The frame is recorded before the chart is built, so removeCharts can dispose it even if a
    // ChartException follows.
    openFrames.add(frame);

    // Sets up the Plot Size

    frame.setSize(width + 10, height + 40);

    try {
      Chart chart = new Chart();
      chart.setSize(width, height);
      chart.setXSeries(dates);
      chart.setYSeries(units, yValues);
      chart.setBackgroundColor(Color.lightGray);

      // With fixedAxis, the NumericAxis range is pinned to 0.0 through 100.0 before it is handed
      // to the chart.
      if (fixedAxis) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // The style is attached under the units string, the same key given to setYSeries, so both
      // calls refer to one series.
      BorderStyle borderStyle = new BorderStyle();
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.blue;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units, borderStyle);

      // The legend style is fetched from the chart and changed in place; underlined is set only
      // when underline is true and is otherwise left as the chart had it.
      LegendStyle legendStyle = chart.getLegendStyle();
      legendStyle.font = new Font("Serif", Font.PLAIN, 16);
      if (underline)
        chart.getLegendStyle().underlined = true;

      // Set plot title and axis label

      chart.getTitleText().setText(header);
      chart.getFootnoteText().setText(footnote);
      frame.add(chart);

      if (savePlot) {
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        chart.drawTo(graphics2D);
        // Disposing the Graphics2D releases its resources; the image keeps the drawn pixels.
        graphics2D.dispose();

        // Each pass removes the first remaining '/', ending when none is left, so 'a/b/c.gif'
        // becomes 'abc.gif'; backslashes are not touched.
        int firstSlash = fileName.indexOf("/");
        if (firstSlash >= 0) {
          boolean done = false;
          int length = 0;

          while (!done) {
            int slash = fileName.indexOf("/");
            if (slash >= 0) {
              length = fileName.length();
              String before = fileName.substring(0, slash);
              String after = fileName.substring(slash + 1, length);
              fileName = before + after;
            } else {
              done = true;
            }
          }
        }
        // Unix joins with '/' and other systems with a backslash; a null gifDir falls back to the
        // relative gif directory, so unix false, gifDir null and 'cpu.gif' give gif\cpu.gif.
        String path;
        if (unix) {
          if (gifDir != null) {
            path = gifDir + "/" + fileName;
          } else {
            path = "gif/" + fileName;
          }
        } else if (gifDir != null) {
          path = gifDir + "\\" + fileName;
        } else {
          path = "gif\\" + fileName;
        }

        System.out.println("Generating file " + path);
        saveImage(bufferedImage, path);

      }

    } catch (ChartException e) {
      // A ChartException only prints its message; nothing is saved, since saveImage is the last
      // step of the try, yet the frame is still shown below when savePlot is false.
      System.out.println(e.getMessage());
    }

    // Saved plots keep their frame hidden, but it stays in openFrames until removeCharts.
    if (!savePlot)
      frame.show();
  }

  /**
   * Plots two Double series (values1, values2) against the Date list times. The same
   * offset/limit slice is taken from all three lists. Unlike renderChart, this always writes
   * the GIF and never shows the frame.
   */
  public static void renderTwoDeviceChart(String footnote, String fileName, ArrayList times, ArrayList values1, ArrayList values2, String units1, String units2, String header, boolean fixedAxis, boolean savePlot, int offset,
      int limit, String gifDir, boolean smallPlots, boolean underline, boolean unix) {
    // All three lists are read at each index from offset to limit-1, so each must hold at least
    // limit elements.
    ArrayList valueSlice1 = new ArrayList();
    ArrayList valueSlice2 = new ArrayList();
    ArrayList timeSlice = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        valueSlice1.add(values1.get(i));
        valueSlice2.add(values2.get(i));
        timeSlice.add(times.get(i));
      }

      values1 = valueSlice1;
      values2 = valueSlice2;
      times = timeSlice;
    }
    // values1 and values2 are converted separately; their lengths are not compared with each other
    // or with times.
    double yValues1[] = new double[values1.size()];
    Iterator iterator1 = values1.iterator();
    for (int k = 0; iterator1.hasNext(); k++)
      yValues1[k] = ((Double) iterator1.next()).doubleValue();

    double yValues2[] = new double[values2.size()];
    Iterator iterator2 = values2.iterator();
    for (int k = 0; iterator2.hasNext(); k++)
      yValues2[k] = ((Double) iterator2.next()).doubleValue();

    Date dates[] = (Date[]) times.toArray(new Date[0]);

    int height = 300;
    int width = 1200;
    if (smallPlots) {
      height = 250;
      width = 1000;
    }
    Frame frame = new Frame();
    openFrames.add(frame);
    // Same sizes as renderChart; the frame is tracked but never shown, so only removeCharts
    // disposes it.
    frame.setSize(width + 10, height + 40);

    try {
      Chart chart = new Chart();
      chart.setSize(width, height);
      chart.setXSeries(dates);
      chart.setYSeries(units1, yValues1);
      chart.setYSeries(units2, yValues2);
      chart.setBackgroundColor(Color.lightGray);

      if (fixedAxis) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // One BorderStyle instance is passed for both series, with shadowColor blue for units1 and
      // then green for units2.
      BorderStyle borderStyle = new BorderStyle();
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.blue;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units1, borderStyle);
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.green;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units2, borderStyle);

      LegendStyle legendStyle = chart.getLegendStyle();
      legendStyle.font = new Font("Serif", Font.PLAIN, 16);
      if (underline)
        chart.getLegendStyle().underlined = true;

      chart.getTitleText().setText(header);
      chart.getFootnoteText().setText(footnote);

      frame.add(chart);
      // The image has the same width and height given to chart.setSize and an indexed color model,
      // as in renderChart.
      BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
      Graphics2D graphics2D = bufferedImage.createGraphics();
      chart.drawTo(graphics2D);
      graphics2D.dispose();

      // Removes every '/' from the name, as in renderChart.
      int firstSlash = fileName.indexOf("/");
      if (firstSlash >= 0) {
        boolean done = false;
        int length = 0;

        while (!done) {
          int slash = fileName.indexOf("/");
          if (slash >= 0) {
            length = fileName.length();
            String before = fileName.substring(0, slash);
            String after = fileName.substring(slash + 1, length);
            fileName = before + after;
          } else {
            done = true;
          }
        }
      }
      // The path is built as in renderChart: '/' on unix, a backslash elsewhere, and gif as the
      // directory when gifDir is null.
      String path;
      if (unix) {
        if (gifDir != null) {
          path = gifDir + "/" + fileName;
        } else {
          path = "gif/" + fileName;
        }
      } else if (gifDir != null) {
        path = gifDir + "\\" + fileName;
      } else {
        path = "gif\\" + fileName;
      }
      System.out.println("Generating file " + path);
      saveImage(bufferedImage, path);

    } catch (ChartException e) {
      System.out.println(e.getMessage());
    }

  }

  /**
   * Plots three Double series against the Date list times. All four lists are sliced by the
   * same offset/limit. The GIF is always written and the frame never shown.
   */
  public static void renderThreeDeviceChart(String footnote, String fileName, ArrayList times, ArrayList values1, ArrayList values2, ArrayList values3, String units1, String units2, String units3, String header,
      boolean fixedAxis, boolean savePlot, int offset, int limit, String gifDir, boolean smallPlots, boolean underline, boolean unix) {
    // Four lists are read at every index from offset to limit-1, so times and all three value
    // lists need at least limit elements each.
    ArrayList valueSlice1 = new ArrayList();
    ArrayList valueSlice2 = new ArrayList();
    ArrayList valueSlice3 = new ArrayList();
    ArrayList timeSlice = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        valueSlice1.add(values1.get(i));
        valueSlice2.add(values2.get(i));
        valueSlice3.add(values3.get(i));
        timeSlice.add(times.get(i));
      }

      values1 = valueSlice1;
      values2 = valueSlice2;
      values3 = valueSlice3;
      times = timeSlice;
    }
    // Each value list becomes its own double array; a non-Double element throws
    // ClassCastException.
    double yValues1[] = new double[values1.size()];
    Iterator iterator1 = values1.iterator();
    for (int k = 0; iterator1.hasNext(); k++)
      yValues1[k] = ((Double) iterator1.next()).doubleValue();

    double yValues2[] = new double[values2.size()];
    Iterator iterator2 = values2.iterator();
    for (int k = 0; iterator2.hasNext(); k++)
      yValues2[k] = ((Double) iterator2.next()).doubleValue();

    double yValues3[] = new double[values3.size()];
    Iterator iterator3 = values3.iterator();
    for (int k = 0; iterator3.hasNext(); k++)
      yValues3[k] = ((Double) iterator3.next()).doubleValue();

    Date dates[] = (Date[]) times.toArray(new Date[0]);

    int height = 300;
    int width = 1200;
    if (smallPlots) {
      height = 250;
      width = 1000;
    }
    Frame frame = new Frame();
    openFrames.add(frame);
    frame.setSize(width + 10, height + 40);
    try {
      Chart chart = new Chart();
      chart.setSize(width, height);
      chart.setXSeries(dates);
      // Three series are keyed by units1, units2 and units3, the same names the styles below are
      // attached by.
      chart.setYSeries(units1, yValues1);
      chart.setYSeries(units2, yValues2);
      chart.setYSeries(units3, yValues3);
      chart.setBackgroundColor(Color.lightGray);
      if (fixedAxis) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // The one BorderStyle instance is passed three times, with its shadowColor set in turn to
      // blue, green and red.
      BorderStyle borderStyle = new BorderStyle();
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.blue;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units1, borderStyle);
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.green;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units2, borderStyle);
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.red;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units3, borderStyle);

      LegendStyle legendStyle = chart.getLegendStyle();
      legendStyle.font = new Font("Serif", Font.PLAIN, 16);
      if (underline)
        chart.getLegendStyle().underlined = true;

      chart.getTitleText().setText(header);
      chart.getFootnoteText().setText(footnote);

      frame.add(chart);
      BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
      Graphics2D graphics2D = bufferedImage.createGraphics();

      chart.drawTo(graphics2D);
      graphics2D.dispose();

      // Same slash removal as the other methods: 'logs/run1.gif' becomes 'logsrun1.gif'.
      int firstSlash = fileName.indexOf("/");
      if (firstSlash >= 0) {
        boolean done = false;
        int length = 0;

        while (!done) {
          int slash = fileName.indexOf("/");
          if (slash >= 0) {
            length = fileName.length();
            String before = fileName.substring(0, slash);
            String after = fileName.substring(slash + 1, length);
            fileName = before + after;
          } else {
            done = true;
          }
        }
      }
      String path;
      if (unix) {
        if (gifDir != null) {
          path = gifDir + "/" + fileName;
        } else {
          path = "gif/" + fileName;
        }
      } else if (gifDir != null) {
        path = gifDir + "\\" + fileName;
      } else {
        path = "gif\\" + fileName;
      }
      System.out.println("Generating file " + path);
      saveImage(bufferedImage, path);
    } catch (ChartException e) {
      // The ChartException is reported on stdout and the method returns without writing.
      System.out.println(e.getMessage());
    }
  }

  /**
   * Disposes every tracked frame, shown or hidden, then clears openFrames so a later call does not
   * dispose the same frames again.
   */
  public static void removeCharts() {
    for (int i = 0; i < openFrames.size(); i++) {
      Frame frame = (Frame) openFrames.get(i);
      frame.dispose();
    }

    openFrames.clear();
  }
}
