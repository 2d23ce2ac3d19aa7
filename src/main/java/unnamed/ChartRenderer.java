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
   * Writes the image as a GIF. If the file cannot be created or the write fails, the whole process
   * exits with status 1 instead of returning an error.
   */
  private static void saveImage(java.awt.image.BufferedImage bufferedImage, String fileName) {
    FileOutputStream fileimageoutputstream = null;
    try {
      File file = new File(fileName);
      fileimageoutputstream = new FileOutputStream(file);
    } catch (IOException ioexception) {
      System.err.println("Cannot create " + fileName);
      System.exit(1);
    }

    try {
      GifEncoder gifencoder = new GifEncoder(fileimageoutputstream);
      gifencoder.writeImage(bufferedImage);
      fileimageoutputstream.close();
    } catch (IOException ioexception) {
      System.err.println("I/O exception");
      System.exit(1);
    }
  }

  /**
   * Plots one series of Double values (arraylist1) against Date times (arraylist). When limit >
   * offset, only indices offset to limit-1 of both lists are used. For example, offset 10 and
   * limit 20 plot 10 points. Otherwise the full lists are used. A limit past either list's size
   * throws IndexOutOfBoundsException.
   */
  public static void renderChart(String echo, String fileName, ArrayList arraylist, ArrayList arraylist1, String units, String header, boolean fixedAxis, boolean savePlot, int offset, int limit, String gifDir,
      boolean smallPlots, boolean underline, boolean unix) {

    ArrayList arraylist2 = new ArrayList();
    ArrayList arraylist3 = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        arraylist2.add(arraylist1.get(i));
        arraylist3.add(arraylist.get(i));
      }

      arraylist1 = arraylist2;
      arraylist = arraylist3;
    }
    // A non-Double element here throws ClassCastException.
    double ad[] = new double[arraylist1.size()];
    Iterator iterator = arraylist1.iterator();
    for (int k = 0; iterator.hasNext(); k++)
      ad[k] = ((Double) iterator.next()).doubleValue();

    // A non-Date element throws ArrayStoreException.
    Date adate[] = (Date[]) arraylist.toArray(new Date[0]);

    // Chart is 1200x300 pixels, or 1000x250 with smallPlots. The frame adds 10 and 40 pixels of
    // room.
    int i1 = 300;
    int j1 = 1200;
    if (smallPlots) {
      i1 = 250;
      j1 = 1000;
    }
    Frame frame = new Frame();
    openFrames.add(frame);

    // Sets up the Plot Size

    frame.setSize(j1 + 10, i1 + 40);

    try {
      Chart chart = new Chart();
      chart.setSize(j1, i1);
      chart.setXSeries(adate);
      chart.setYSeries(units, ad);
      chart.setBackgroundColor(Color.lightGray);

      // Pins the y axis to the range 0 to 100.
      if (fixedAxis) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // The style is attached by the same units string used to name the series.
      BorderStyle borderStyle = new BorderStyle();
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.blue;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units, borderStyle);

      TextLayout2 textLayout2 = chart.getPlot();
      textLayout2.font = new Font("Serif", 0, 16);
      if (underline)
        chart.getPlot().underlined = true;

      // Set plot title and axis label

      chart.getTitleText().setText(header);
      chart.getTickText().setText(echo);
      frame.add(chart);

      if (savePlot) {
        // Type 13 is BufferedImage.TYPE_BYTE_INDEXED, an indexed-color image that suits the GIF
        // encoder.
        BufferedImage bufferedImage = new BufferedImage(j1, i1, 13);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        chart.drawTo(graphics2D);
        graphics2D.dispose();

        // Removes every '/' so the name becomes one file inside the GIF directory. For example,
        // "disk/sda1" becomes "disksda1". Backslashes are left as they are.
        int k1 = fileName.indexOf("/");
        if (k1 >= 0) {
          boolean flag = false;
          int k = 0;
          Object obj = null;
          Object obj1 = null;

          while (!flag) {
            int j2 = fileName.indexOf("/");
            if (j2 >= 0) {
              k = fileName.length();
              String s2 = fileName.substring(0, j2);
              String s3 = fileName.substring(j2 + 1, k);
              fileName = s2 + s3;
            } else {
              flag = true;
            }
          }
        }
        String s;
        // The separator follows the unix flag. Without gifDir a relative "gif" directory is used.
        // The directory must already exist, or saveImage exits.
        if (unix) {
          if (gifDir != null) {
            s = gifDir + "/" + fileName;
          } else {
            s = "gif/" + fileName;
          }
        } else if (gifDir != null) {
          s = gifDir + "\\" + fileName;
        } else {
          s = "gif\\" + fileName;
        }

        System.out.println("Generating file " + s);
        saveImage(bufferedImage, s);

      }

    } catch (ChartException chartexception) {
      // A chart error is only printed. The frame stays tracked and, when not saving, is still
      // shown.
      System.out.println(chartexception.getMessage());
    }

    // Saved plots keep their frame hidden, but it stays in openFrames until removeCharts.
    if (!savePlot)
      frame.show();
  }

  /**
   * Plots two Double series (arraylist1, arraylist2) against the Date list arraylist. The same
   * offset/limit slice is taken from all three lists. Unlike renderChart, this always writes
   * the GIF and never shows the frame.
   */
  public static void renderTwoDeviceChart(String echo, String fileName, ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2, String units1, String units2, String header, boolean flag, boolean flag1, int offset,
      int limit, String gifDir, boolean smallPlots, boolean underline, boolean unix) {
    ArrayList arraylist3 = new ArrayList();
    ArrayList arraylist4 = new ArrayList();
    ArrayList arraylist5 = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        arraylist3.add(arraylist1.get(i));
        arraylist4.add(arraylist2.get(i));
        arraylist5.add(arraylist.get(i));
      }

      arraylist1 = arraylist3;
      arraylist2 = arraylist4;
      arraylist = arraylist5;
    }
    // Each y list is copied separately, so differing lengths are not detected here.
    double ad[] = new double[arraylist1.size()];
    Iterator iterator = arraylist1.iterator();
    for (int k = 0; iterator.hasNext(); k++)
      ad[k] = ((Double) iterator.next()).doubleValue();

    double ad1[] = new double[arraylist2.size()];
    Iterator iterator1 = arraylist2.iterator();
    for (int i1 = 0; iterator1.hasNext(); i1++)
      ad1[i1] = ((Double) iterator1.next()).doubleValue();

    Date adate[] = (Date[]) arraylist.toArray(new Date[0]);

    int k1 = 300;
    int j1 = 1200;
    if (smallPlots) {
      k1 = 250;
      j1 = 1000;
    }
    Frame frame = new Frame();
    openFrames.add(frame);
    frame.setSize(j1 + 10, k1 + 40);

    try {
      Chart chart = new Chart();
      chart.setSize(j1, k1);
      chart.setXSeries(adate);
      chart.setYSeries(units1, ad);
      chart.setYSeries(units2, ad1);
      chart.setBackgroundColor(Color.lightGray);

      // Pins the y axis to 0 to 100.
      if (flag) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // Blue for units1, then green for units2. The one BorderStyle object is reconfigured between
      // the two calls.
      BorderStyle borderStyle = new BorderStyle();
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.blue;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units1, borderStyle);
      borderStyle.lineStyle = 0;
      borderStyle.shadowColor = Color.green;
      borderStyle.dashLength = 2.0D;
      chart.setSeriesGraphic(units2, borderStyle);

      TextLayout2 textLayout2 = chart.getPlot();
      textLayout2.font = new Font("Serif", 0, 16);
      if (underline)
        chart.getPlot().underlined = true;

      chart.getTitleText().setText(header);
      chart.getTickText().setText(echo);

      frame.add(chart);
      BufferedImage bufferedImage = new BufferedImage(j1, k1, 13);
      Graphics2D graphics2D = bufferedImage.createGraphics();
      chart.drawTo(graphics2D);
      graphics2D.dispose();

      // Removes every '/' from the name, as in renderChart.
      int l = fileName.indexOf("/");
      if (l >= 0) {
        boolean flag2 = false;
        int j = 0;
        Object obj = null;
        Object obj1 = null;

        while (!flag2) {
          int i2 = fileName.indexOf("/");
          if (i2 >= 0) {
            j = fileName.length();
            String s2 = fileName.substring(0, i2);
            String s3 = fileName.substring(i2 + 1, j);
            fileName = s2 + s3;
          } else {
            flag2 = true;
          }
        }
      }
      String s;
      if (unix) {
        if (gifDir != null) {
          s = gifDir + "/" + fileName;
        } else {
          s = "gif/" + fileName;
        }
      } else if (gifDir != null) {
        s = gifDir + "\\" + fileName;
      } else {
        s = "gif\\" + fileName;
      }
      System.out.println("Generating file " + s);
      saveImage(bufferedImage, s);

    } catch (ChartException chartexception) {
      System.out.println(chartexception.getMessage());
    }

  }

  /**
   * Plots three Double series against the Date list arraylist. All four lists are sliced by the
   * same offset/limit. The GIF is always written and the frame never shown.
   */
  public static void renderThreeDeviceChart(String echo, String fileName, ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2, ArrayList arraylist3, String units1, String units2, String units3, String header,
      boolean flag, boolean flag1, int offset, int limit, String gifDir, boolean smallPlots, boolean underline, boolean unix) {
    ArrayList arraylist4 = new ArrayList();
    ArrayList arraylist5 = new ArrayList();
    ArrayList arraylist6 = new ArrayList();
    ArrayList arraylist7 = new ArrayList();

    if (limit > offset) {
      for (int i = offset; i < limit; i++) {
        arraylist4.add(arraylist1.get(i));
        arraylist5.add(arraylist2.get(i));
        arraylist6.add(arraylist3.get(i));
        arraylist7.add(arraylist.get(i));
      }

      arraylist1 = arraylist4;
      arraylist2 = arraylist5;
      arraylist3 = arraylist6;
      arraylist = arraylist7;
    }
    double ad[] = new double[arraylist1.size()];
    Iterator iterator = arraylist1.iterator();
    for (int k = 0; iterator.hasNext(); k++)
      ad[k] = ((Double) iterator.next()).doubleValue();

    double ad1[] = new double[arraylist2.size()];
    Iterator iterator1 = arraylist2.iterator();
    for (int i1 = 0; iterator1.hasNext(); i1++)
      ad1[i1] = ((Double) iterator1.next()).doubleValue();

    double ad2[] = new double[arraylist3.size()];
    Iterator iterator2 = arraylist3.iterator();
    for (int k1 = 0; iterator2.hasNext(); k1++)
      ad2[k1] = ((Double) iterator2.next()).doubleValue();

    Date adate[] = (Date[]) arraylist.toArray(new Date[0]);

    int j2 = 300;
    int i2 = 1200;
    if (smallPlots) {
      j2 = 250;
      i2 = 1000;
    }
    Frame frame = new Frame();
    openFrames.add(frame);
    frame.setSize(i2 + 10, j2 + 40);
    try {
      Chart chart = new Chart();
      chart.setSize(i2, j2);
      chart.setXSeries(adate);
      chart.setYSeries(units1, ad);
      chart.setYSeries(units2, ad1);
      chart.setYSeries(units3, ad2);
      chart.setBackgroundColor(Color.lightGray);
      if (flag) {
        NumericAxis numericAxis = new NumericAxis();
        numericAxis.fixMinimum(0.0);
        numericAxis.fixMaximum(100.0);
        chart.setChartAttributes(numericAxis);
      }

      // Blue, green and red for units1, units2 and units3. A single BorderStyle object is
      // reconfigured before each call.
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

      TextLayout2 textLayout2 = chart.getPlot();
      textLayout2.font = new Font("Serif", 0, 16);
      if (underline)
        chart.getPlot().underlined = true;

      chart.getTitleText().setText(header);
      chart.getTickText().setText(echo);

      frame.add(chart);
      BufferedImage bufferedImage = new BufferedImage(i2, j2, 13);
      Graphics2D graphics2D = bufferedImage.createGraphics();

      chart.drawTo(graphics2D);
      graphics2D.dispose();

      // Removes every '/' so the name is a single file in the GIF directory.
      int j1 = fileName.indexOf("/");
      if (j1 >= 0) {
        boolean flag2 = false;
        int j = 0;
        Object obj = null;
        Object obj1 = null;

        while (!flag2) {
          int l1 = fileName.indexOf("/");
          if (l1 >= 0) {
            j = fileName.length();
            String s2 = fileName.substring(0, l1);
            String s3 = fileName.substring(l1 + 1, j);
            fileName = s2 + s3;
          } else {
            flag2 = true;
          }
        }
      }
      String s;
      if (unix) {
        if (gifDir != null) {
          s = gifDir + "/" + fileName;
        } else {
          s = "gif/" + fileName;
        }
      } else if (gifDir != null) {
        s = gifDir + "\\" + fileName;
      } else {
        s = "gif\\" + fileName;
      }
      System.out.println("Generating file " + s);
      saveImage(bufferedImage, s);
    } catch (ChartException chartexception) {
      System.out.println(chartexception.getMessage());
    }
  }

  /**
   * Disposes every tracked frame and empties the list, so the next render starts with none.
   */
  public static void removeCharts() {
    for (int i = 0; i < openFrames.size(); i++) {
      Frame frame = (Frame) openFrames.get(i);
      frame.dispose();
    }

    openFrames.clear();
  }
}
