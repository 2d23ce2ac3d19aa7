package RaldaLix;

import static RaldaLix.ProgramRun.archive;
import static RaldaLix.ProgramRun.date;
import static RaldaLix.ProgramRun.squeeze;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import unnamed.ChartRenderer;
import unnamed.IoStatParser;

/**
 * Parsing both layouts, -B/-E and -F. archives/linux has 2 CPUs and six samples, 10:00:00 to
 * 10:03:30, with run queues 1, 3, 8, 14, 4, 2; it has no w or sr column.
 */
public class ArchiveJobsTest {

  static final String[] CPU_GIFS = {"OSWg_OS_Block_Queue.gif", "OSWg_OS_Context_Switches.gif", "OSWg_OS_Cpu_Idle.gif",
      "OSWg_OS_Cpu_Interrupts.gif", "OSWg_OS_Cpu_System.gif", "OSWg_OS_Cpu_User.gif", "OSWg_OS_Run_Queue.gif"};

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private ProgramRun run(String stdin, String... args) throws Exception {
    return new ProgramRun(temp.newFolder()).run(stdin, args);
  }

  @Test
  public void linuxDevicesAreListedWithTheirAverageServiceTime() throws Exception {
    // svctm of sda 2, 4, 12, 25, 30, 5 in the second block of each sample; the first
    // (since boot) block says 99 and is skipped
    ProgramRun run = run("5\nQ\nQ\n", "-i", archive("linux"));
    assertThat(squeeze(run.out), containsString("Device Name Average Service Times in Milliseconds\n\n"
        + "sda 13.0\nsdb 1.0\n\nSpecify A Case Sensitive Device Name"));
  }

  @Test
  public void sunosDevicesAreListedWithTheirAverageServiceTime() throws Exception {
    // asvc_t of sd0 6, 12, 30, 8, 25, 3 in the third block of each sample; sd9 is only in a
    // first block
    ProgramRun run = run("5\nQ\nQ\n", "-i", archive("sunos"));
    assertThat(squeeze(run.out), containsString("Device Name Average Service Times in Milliseconds\n\n"
        + "sd0 14.0\nsd1 1.0\n\nSpecify A Case Sensitive Device Name"));
  }

  @Test
  public void beginAndEndChartOnlyTheSamplesBetween() throws Exception {
    ProgramRun run = run("", "-i", archive("linux"), "-6",
        "-B", "Dec", "14", "10:01:00", "2026", "-E", "Dec", "14", "10:03:30", "2026");
    assertThat(run.out, containsString("Dates accepted. Recalibrating charts..."));
    String[] folders = run.list("gif");
    assertEquals(1, folders.length);
    assertThat(folders[0], startsWith("Dec14100100_"));
    assertArrayEquals(CPU_GIFS, run.list("gif/" + folders[0]));

    // the charted samples run from the begin time up to, not including, the end sample
    File expected = temp.newFolder();
    ArrayList times = new ArrayList(Arrays.asList(date("Dec 14 10:01:00 2026"), date("Dec 14 10:01:30 2026"),
        date("Dec 14 10:03:00 2026")));
    ArrayList runQueue = new ArrayList(Arrays.asList(8.0, 14.0, 4.0));
    ChartRenderer.renderChart(null, "OSWg_OS_Run_Queue.gif", times, runQueue, "RunQueue",
        "OSWatcher CPU: Process Run Queue", false, true, 0, 0, expected.getPath(), false, false, true);
    ChartRenderer.removeCharts();
    assertSamePixels(new File(expected, "OSWg_OS_Run_Queue.gif"),
        run.file("gif/" + folders[0] + "/OSWg_OS_Run_Queue.gif"));
  }

  @Test
  public void aBeginBeforeTheArchiveIsRejected() throws Exception {
    ProgramRun run = run("", "-i", archive("linux"), "-6",
        "-B", "Dec", "14", "09:00:00", "2026", "-E", "Dec", "14", "10:03:30", "2026");
    assertThat(run.out, containsString("Invalid Begin Time!"));
    assertThat(run.out, not(containsString("Dates accepted")));
    // the whole archive is charted, in a folder named after its first sample
    String[] folders = run.list("gif");
    assertThat(folders[0], startsWith("Dec14100000_"));
    assertArrayEquals(CPU_GIFS, run.list("gif/" + folders[0]));
  }

  @Test
  public void aBatchFileRunsEachLineAsItsOwnRequest() throws Exception {
    ProgramRun run = new ProgramRun(temp.newFolder());
    File memory = run.file("memory");
    Files.write(run.file("requests.txt").toPath(), ("-7 -L " + memory.getPath() + "\n"
        + "-6 -B Dec 14 10:01:00 2026 -E Dec 14 10:03:30 2026\n"
        + "-P fromfile -A\n").getBytes());
    run.run("", "-i", archive("linux"), "-F", "requests.txt");
    assertEquals(0, run.exitCode);
    // line 1: the memory GIFs (swap used and free; no scan rate on Linux), in its -L folder, which
    // the run makes
    assertArrayEquals(new String[] {"OSWg_OS_Memory_Free.gif", "OSWg_OS_Memory_Swap.gif"}, run.list("memory"));
    // line 2: the CPU GIFs, under gif/ in a folder named after its begin time
    String[] folders = run.list("gif");
    assertEquals(1, folders.length);
    assertThat(folders[0], startsWith("Dec14100100_"));
    assertArrayEquals(CPU_GIFS, run.list("gif/" + folders[0]));
    // line 3: a profile and an analysis report
    assertArrayEquals(new String[] {"fromfile"}, run.list("profile"));
    assertTrue(run.file("profile/fromfile/OSW_profile_files/OSWdata.xml").isFile());
    assertEquals(1, run.list("analysis").length);
    assertThat(run.list("analysis")[0], startsWith("analysis_"));
    // a shorter file read after it gives only its own line, and the first map keeps its three
    Map first = IoStatParser.readRequests(run.file("requests.txt").getPath(), true);
    Files.write(run.file("one.txt").toPath(), "-A\n".getBytes());
    assertEquals(1, IoStatParser.readRequests(run.file("one.txt").getPath(), true).size());
    assertEquals(3, first.size());

    // a missing batch file ends the run with its message
    run.run("", "-i", archive("linux"), "-F", "nosuch.txt");
    assertThat(run.out, containsString("Error. File not found. FileName = nosuch.txt"));
    assertThat(run.out, not(containsString("Exception")));
  }

  private static void assertSamePixels(File expected, File actual) throws Exception {
    BufferedImage want = ImageIO.read(expected);
    BufferedImage got = ImageIO.read(actual);
    assertEquals(want.getWidth(), got.getWidth());
    assertEquals(want.getHeight(), got.getHeight());
    for (int y = 0; y < want.getHeight(); y++) {
      for (int x = 0; x < want.getWidth(); x++) {
        assertEquals("pixel " + x + "," + y, want.getRGB(x, y), got.getRGB(x, y));
      }
    }
  }
}
