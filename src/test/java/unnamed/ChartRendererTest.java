/*
 * Tests the chart code directly in this JVM. It renders GIFs with ChartRenderer into a temporary
 * folder and reads them back to check size, title, scaling and series colours; it checks the error
 * messages printed for bad input; and it builds Chart objects by hand to inspect their date
 * labels, axis model and weekly ticks. The helper times makes evenly spaced dates from a fixed
 * start, ramp makes evenly spaced values, and rowsOf finds the top and bottom rows where an exact
 * colour is drawn within a column range. After each test the charts are removed and the folder is
 * emptied and deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

public class ChartRendererTest {

  /**
   * JUnit 4 makes a new instance for each test, so each test gets its own folder; because this
   * initializer can throw IOException, the constructor must declare it.
   */
  private final File dir = Files.createTempDirectory("charts").toFile();

  public ChartRendererTest() throws Exception {
  }

  @After
  public void closeFrames() {
    ChartRenderer.removeCharts();
    // The folder holds only files, never subfolders, so deleting each file leaves it empty for
    // dir.delete to succeed.
    for (File file : dir.listFiles()) {
      file.delete();
    }
    dir.delete();
  }

  private static ArrayList times(int count, long stepMillis) {
    long start = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 58, 0).getTimeInMillis();
    ArrayList times = new ArrayList();
    for (int i = 0; i < count; i++) {
      // i * stepMillis is long arithmetic, so 300 steps of 30 minutes cannot overflow; times(12,
      // 30000) runs from 9:58:00 to 10:03:30.
      times.add(new Date(start + i * stepMillis));
    }
    return times;
  }

  private static ArrayList ramp(int count, double from, double to) {
    ArrayList values = new ArrayList();
    for (int i = 0; i < count; i++) {
      // ramp(12, 20, 40) steps by 20/11 from 20 to 40; count must be at least 2, since with count
      // 1 the first value is 0.0 / 0, which is NaN.
      values.add(Double.valueOf(from + (to - from) * i / (count - 1)));
    }
    return values;
  }

  private BufferedImage read(String name) throws Exception {
    return ImageIO.read(new File(dir, name));
  }

  // rows (top, bottom) where the colour appears, or null
  private static int[] rowsOf(BufferedImage image, Color color, int fromX, int toX) {
    int top = -1;
    int bottom = -1;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = fromX; x < toX; x++) {
        // Compares exact RGB values, so anti-aliased pixels of a nearby shade are not counted.
        if (image.getRGB(x, y) == color.getRGB()) {
          if (top < 0) {
            top = y;
          }
          bottom = y;
        }
      }
    }
    return top < 0 ? null : new int[] {top, bottom};
  }

  @Test
  public void singleSeriesGifIsSizedTitledAndScaled() throws Exception {
    ArrayList times = times(12, 30000);
    // The two calls differ in two flags: the first pins the y axis to 0-100 and draws at 1200 by
    // 300, the second lets the axis follow the data and draws at 1000 by 250.
    ChartRenderer.renderChart(null, "pinned.gif", times, ramp(12, 20, 40), "CpuUser", "CPU User", true, true, 0, 0,
        dir.getPath(), false, false, true);
    ChartRenderer.renderChart(null, "free.gif", times, ramp(12, 20, 40), "CpuUser", "CPU User", false, true, 0, 0,
        dir.getPath(), true, false, true);

    BufferedImage pinned = read("pinned.gif");
    assertEquals(1200, pinned.getWidth());
    assertEquals(300, pinned.getHeight());
    BufferedImage small = read("free.gif");
    assertEquals(1000, small.getWidth());
    assertEquals(250, small.getHeight());

    // the title row holds more than the background
    boolean titled = false;
    for (int x = 0; x < pinned.getWidth(); x++) {
      // Row 16 crosses the title; any pixel there that is not the light grey background counts as
      // title ink.
      titled |= pinned.getRGB(x, 16) != Color.lightGray.getRGB();
    }
    assertTrue(titled);

    // 20..40 fills a fifth of a 0-100 axis, and most of an axis that follows the data
    int[] inPinned = rowsOf(pinned, Color.blue, 100, 1000);
    // Each search stays inside the plot, left of the legend at the right edge.
    int[] inFree = rowsOf(small, Color.blue, 100, 850);
    int pinnedHeight = inPinned[1] - inPinned[0];
    int freeHeight = inFree[1] - inFree[0];
    assertTrue("pinned " + pinnedHeight, pinnedHeight > 30 && pinnedHeight < 60);
    // On an axis fitted to the data, the same line must rise more than twice as far as on the
    // 0-100 axis.
    assertTrue("free " + freeHeight, freeHeight > 2 * pinnedHeight);
  }

  @Test
  public void eachSeriesHasItsColourAndLegendEntry() throws Exception {
    ArrayList times = times(20, 30000);
    ChartRenderer.renderTwoDeviceChart(null, "two.gif", times, ramp(20, 1, 5), ramp(20, 5, 1), "sda", "sdb", "Two",
        false, true, 0, 0, dir.getPath(), false, true, true);
    ChartRenderer.renderThreeDeviceChart(null, "three.gif", times, ramp(20, 1, 5), ramp(20, 5, 1), ramp(20, 2, 3),
        "sda", "sdb", "sdc", "Three", false, true, 0, 0, dir.getPath(), false, true, true);

    BufferedImage two = read("two.gif");
    BufferedImage three = read("three.gif");
    // plot and legend each show blue and green; red only where there is a third series
    for (int side = 0; side < 2; side++) {
      // Columns 100 to 1000 cover the plot and 1135 to 1200 the legend of a 1200-pixel-wide chart.
      int fromX = side == 0 ? 100 : 1135;
      int toX = side == 0 ? 1000 : 1200;
      assertTrue(rowsOf(two, Color.blue, fromX, toX) != null);
      assertTrue(rowsOf(two, Color.green, fromX, toX) != null);
      assertTrue(rowsOf(two, Color.red, fromX, toX) == null);
      assertTrue(rowsOf(three, Color.red, fromX, toX) != null);
    }
    // the legend entries stand one under the other
    int[] blue = rowsOf(three, Color.blue, 1135, 1200);
    int[] green = rowsOf(three, Color.green, 1135, 1200);
    int[] red = rowsOf(three, Color.red, 1135, 1200);
    // Each colour's rows must end above the next one's first row: blue, then green, then red.
    assertTrue(blue[1] < green[0] && green[1] < red[0]);
  }

  @Test
  public void chartErrorsAreReportedFromTheBundle() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The errors are printed to System.out, so it is swapped for a buffer and restored in finally
    // even if a call throws.
    System.setOut(new PrintStream(printed, true));
    try {
      ArrayList backwards = times(3, 30000);
      // Moving the third date to index 1 gives the order first, third, second; the order breaks at
      // index 2, reported as date #3.
      backwards.add(1, backwards.remove(2));
      ChartRenderer.renderChart(null, "order.gif", backwards, ramp(3, 1, 2), "RunQueue", "Order", false, true, 0, 0,
          dir.getPath(), false, false, true);
      // Two series both named sda trigger the duplicate-name message.
      ChartRenderer.renderTwoDeviceChart(null, "twice.gif", times(3, 30000), ramp(3, 1, 2), ramp(3, 1, 2), "sda",
          "sda", "Twice", false, true, 0, 0, dir.getPath(), false, false, true);
      ArrayList longer = ramp(5, 1, 2);
      ArrayList shorter = times(3, 30000);
      Chart chart = new Chart();
      chart.setXSeries((Date[]) shorter.toArray(new Date[0]));
      try {
        // Five values against three dates; printing the ChartException's message lets one text
        // check cover all three errors.
        chart.setYSeries("RunQueue", new double[] {1, 2, 3, 4, 5});
      } catch (ChartException e) {
        System.out.println(e.getMessage());
      }
    } finally {
      System.setOut(out);
    }
    String text = printed.toString();
    assertTrue(text, text.contains("Chart error in setXSeries(): The X dates are not in ascending order at date #3"));
    assertTrue(text, text.contains("A series of this name already exists: \"sda\""));
    assertTrue(text, text.contains("Series \"RunQueue\" has more values than the X series has dates (5 > 3)"));
    // The rejected X series must leave no GIF behind.
    assertFalse(new File(dir, "order.gif").exists());
    // a 16-bit grey image has no GIF form
    try {
      // Reaching fail() would mean the encoder accepted the image; the message is compared
      // exactly.
      new GifEncoder(new ByteArrayOutputStream()).writeImage(new BufferedImage(4, 4, BufferedImage.TYPE_USHORT_GRAY));
      fail();
    } catch (RuntimeException e) {
      assertEquals("Non-encodable rendered image", e.getMessage());
    }
  }

  // a chart over these times, drawn into the image
  private static Chart drawn(ArrayList times, BufferedImage image) throws Exception {
    Chart chart = new Chart();
    chart.setSize(1200, 300);
    chart.setXSeries((Date[]) times.toArray(new Date[0]));
    // The values are all zero, since only the date axis is looked at.
    chart.setYSeries("RunQueue", new double[times.size()]);
    chart.drawTo((Graphics2D) image.getGraphics());
    return chart;
  }

  // the first row of date labels after the chart is drawn over these times
  private static Vector labelRows(ArrayList times) throws Exception {
    return drawn(times, new BufferedImage(1200, 300, BufferedImage.TYPE_INT_RGB)).dateLabels.rows;
  }

  private static void assertLabels(ArrayList times, String pattern) throws Exception {
    Vector rows = labelRows(times);
    // Two rows: the times or hours, then a single date in the locale's medium format taken from
    // the first sample.
    assertEquals(2, rows.size());
    Vector first = ((Label) rows.elementAt(0)).children;
    assertTrue(first.size() > 3);
    for (int i = 0; i < first.size(); i++) {
      Tag tag = (Tag) first.elementAt(i);
      // With 30-second steps, index 2 is 9:59:00, so its tag must read 9:59.
      assertEquals(new SimpleDateFormat(pattern).format((Date) times.get(tag.startIndex)), tag.text);
    }
    String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format((Date) times.get(0));
    assertEquals(date, ((Tag) ((Label) rows.elementAt(1)).children.elementAt(0)).text);
  }

  @Test
  public void dateLabelsReadAsTheTimesAndDatesOfTheData() throws Exception {
    // minutes, every 30 seconds
    assertLabels(times(12, 30000), "H:mm");
    // hours, every 5 minutes: hour numbers over the date
    assertLabels(times(200, 300000), "H");
    // days, every 30 minutes: days of the month
    Vector days = labelRows(times(300, 1800000));
    Vector first = ((Label) days.elementAt(0)).children;
    // The first tag is skipped; each later one must be the day of the month of its start sample.
    for (int i = 1; i < first.size(); i++) {
      Tag tag = (Tag) first.elementAt(i);
      assertEquals(new SimpleDateFormat("d").format((Date) times(300, 1800000).get(tag.startIndex)), tag.text);
    }
    // samples 15 minutes apart inside one hour keep their hour
    ArrayList quarter = times(4, 900000);
    // Dropping 9:58:00 leaves 10:13:00, 10:28:00 and 10:43:00, all inside hour 10, so a single row
    // whose first tag starts with the hour and a space.
    quarter.remove(0);
    Vector hour = labelRows(quarter);
    assertEquals(1, hour.size());
    assertTrue(((Tag) ((Label) hour.elementAt(0)).children.elementAt(0)).text.startsWith("10 "));
    // the last label, 10:03 of 9:58:00 to 10:03:30, is drawn under its tick
    BufferedImage image = new BufferedImage(1200, 300, BufferedImage.TYPE_INT_RGB);
    Chart chart = drawn(times(12, 30000), image);
    Tag last = (Tag) ((Label) chart.dateLabels.rows.elementAt(0)).children.lastElement();
    AxisModel axis = chart.axisModel;
    // 11 is the index of the last of the twelve samples, so the 10:03:00 tag at index 10 lands ten
    // elevenths of the way from plotLeft to plotRight.
    int x = axis.plotLeft + (int) Math.round(last.startIndex * (axis.plotRight - axis.plotLeft) / 11.0);
    int ink = 0;
    // Counts pixels that differ from the background in a band from just below the plot down one
    // font height, 8 pixels each side of the tick.
    for (int y = axis.plotBottom + 2; y < axis.plotBottom + chart.dateLabels.fontMetrics.getHeight(); y++) {
      for (int dx = -8; dx <= 8; dx++) {
        ink += image.getRGB(x + dx, y) != chart.getBackground().getRGB() ? 1 : 0;
      }
    }
    assertTrue(ink > 0);
    // weekend ticks of a span from a Saturday morning fall on the midnights that end and start a weekend
    long from = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 10, 30, 15).getTimeInMillis() + 500;
    long to = new GregorianCalendar(2026, Calendar.DECEMBER, 23).getTimeInMillis();
    Vector weekend = new DateTickIterator(new TimeSpan(new Date(from), new Date(to))).generateWeeklyTicks(null);
    // Tick 0 is not checked; ticks 1 to 3 must match the three midnights.
    assertEquals(4, weekend.size());
    int[] edges = {14, 19, 21};
    for (int i = 0; i < edges.length; i++) {
      long midnight = new GregorianCalendar(2026, Calendar.DECEMBER, edges[i]).getTimeInMillis();
      // Each tick is a fraction of the span: the midnight's distance from the start divided by the
      // span's length, compared within 1e-12.
      assertEquals((midnight - from) / (double) (to - from), (Double) weekend.elementAt(i + 1), 1e-12);
    }
  }
}
