/*
 * Runs the program in a child JVM through ProgramRun for two end-to-end checks: the -P profile job
 * on the SunOS archive, and a whole menu session fed through standard input on the Linux archive.
 * Each test takes a fresh working folder from the TemporaryFolder rule, so GIF, profile and
 * analysis folders written by one test never show up in another. The session test checks prompt
 * order with assertInOrder, which walks the squeezed output forward so each expected part must
 * follow the one matched before it.
 */
package RaldaLix;

import static RaldaLix.ProgramRun.archive;
import static RaldaLix.ProgramRun.squeeze;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The profile job and a whole menu session. */
public class ProfileAndMenuTest {

  /**
   * JUnit makes a new folder before each test and deletes it afterwards; newFolder gives each
   * ProgramRun its own working folder inside it.
   */
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void profileDemoHoldsThePageItsImagesTheDataAndTheCharts() throws Exception {
    // an -A after the name leaves the name as it is
    ProgramRun run = new ProgramRun(temp.newFolder()).run("", "-i", archive("sunos"), "-P", "demo", "-A");
    assertEquals(0, run.exitCode);
    String page = run.read("profile/demo/OSW_profile.htm");
    // The page must be a byte-for-byte copy of the repository's src/OSW_profile.htm, which
    // ProgramRun put under the working folder's src/ for the job to copy.
    assertEquals(new String(Files.readAllBytes(new File("src/OSW_profile.htm").toPath())), page);

    // every image the page shows, the logo and the 15 charts of a SunOS archive, is there and decodes
    Matcher image = Pattern.compile("src=\"(OSW_profile_files/[^\"]+)\"").matcher(page);
    // Counts each src attribute that points into OSW_profile_files; group 1 is the path relative
    // to profile/demo.
    int images = 0;
    while (image.find()) {
      // ImageIO.read gives null when no reader recognises the file and throws when it cannot read
      // it, so either way a bad image fails the test, with the relative path as the message.
      assertNotNull(image.group(1), ImageIO.read(run.file("profile/demo/" + image.group(1))));
      images++;
    }
    assertEquals(16, images);
    // These three are not among the 16 images the page refers to, yet they must still be copied
    // and decode.
    for (String copied : new String[] {"missing_graphic.gif", "watch.gif", "tombody.gif"}) {
      assertNotNull(copied, ImageIO.read(run.file("profile/demo/OSW_profile_files/" + copied)));
    }

    // squeeze trims each line and collapses blanks, so the checks below ignore the XML's
    // indentation.
    String data = squeeze(run.read("profile/demo/OSW_profile_files/OSWdata.xml"));
    assertThat(data, containsString("<profile_id>demo</profile_id>\n"));
    assertThat(data, containsString("<hostname>SUNBOX</hostname>\n<OS_version>SunOS</OS_version>\n"));
    // sd0 14.0 is the mean of its six service times, 84 / 6, and the table must be the last
    // element before the closing OSW_data tag.
    assertThat(data, containsString("<device_name_tbl>\nDevice Name Average Service Times in Milliseconds\n"
        + "sd0 14.0\nsd1 1.0\n</device_name_tbl>\n</OSW_data>"));
  }

  @Test
  public void aMenuSessionThroughStandardInput() throws Exception {
    ProgramRun run = new ProgramRun(temp.newFolder());
    File chosen = run.file("chosen");
    chosen.mkdir();
    // Each string is one input line: 1 and 5 are menu choices, nosuch is refused as a device name
    // before sda, T sets the range 10:01:00 to 10:03:30, D returns to the whole archive, L names
    // the chosen folder, and the second T gives a start before the archive that is refused before
    // a valid range; the final empty string ends the input with a newline.
    run.run(String.join("\n", "1", "5", "nosuch", "sda", "6", "T", "Dec 14 10:01:00 2026", "Dec 14 10:03:30 2026", "6", "D", "6",
        "L", chosen.getPath(), "7",
        "T", "Dec 14 09:00:00 2026", "Dec 14 10:01:00 2026", "Dec 14 10:03:30 2026", "D", "R", "Q", ""),
        "-i", archive("linux"));
    assertEquals(0, run.exitCode);
    // The range runs from the archive's first sample at 10:00:00 to its last at 10:03:30.
    String range = "Valid entry between Dec 14 10:00:00 2026 and Dec 14 10:03:30 2026\n";
    // The trailing comments name the input typed at that prompt; since parts match in sequence, a
    // prompt listed twice needs two separate occurrences.
    assertInOrder(squeeze(run.out),
        "Enter 5 to Display Disk IO Graphs\n",
        "Please Select an Option:",                          // 1
        "Please Select an Option:",                          // 5
        "sda 13.0\nsdb 1.0\n",
        "Specify A Case Sensitive Device Name to View (Q to exit):",
        "You Did Not Specify a Valid Device Name.\n",
        "Specify A Case Sensitive Device Name to View (Q to exit):",
        "Please Select an Option:Generating file gif/Dec14100000_",      // 6
        "Please Select an Option:",                          // T
        "Dates accepted. Recalibrating charts...\n",
        "Please Select an Option:Generating file gif/Dec14100100_",      // 6 from 10:01:00
        "Please Select an Option:",                          // D
        "Please Select an Option:Generating file gif/Dec14100000_",      // 6 over all again
        "Please Select an Option:",                          // L
        "Specify A Fully Qualified Path of an Existing Directory to Place Gif Files (Q to exit):",
        "Gif Files Will Be Placed In : " + chosen.getPath() + "\n",
        "Please Select an Option:Generating file " + chosen.getPath() + "/OSWg_OS_Memory_Swap.gif\n", // 7
        "Please Select an Option:",                          // T
        "Specify Chart Start Time. " + range,
        "The Date You Entered Was Not Between the Valid Start and End Times.\n",
        "Specify Chart Start Time. " + range,
        "Specify Chart End Time. " + range,
        "Dates accepted. Recalibrating charts...\n",
        "Please Select an Option:",                          // D
        "Please Select an Option:",                          // R
        "Please Select an Option:");                         // Q
    // assertInOrder alone would not catch an exception trace or an input error message printed
    // between the expected parts.
    assertThat(run.out, not(containsString("Exception")));
    assertThat(run.out, not(containsString("Input Error")));

    // 6 wrote the CPU GIFs under gif/, in folders named after the first sample of the whole
    // archive (twice, in the same folder when within the same second) and of the time range, 7
    // the memory GIFs in the folder given with L
    String[] folders = run.list("gif");
    // list sorts the names, so the 10:00:00 folders come before the 10:01:00 one.
    assertThat(folders[0], startsWith("Dec14100000_"));
    assertThat(folders[folders.length - 1], startsWith("Dec14100100_"));
    // Each folder, including a 10:00:00 folder shared by two runs of 6, must hold exactly the
    // seven CPU GIFs.
    for (String folder : folders) {
      assertArrayEquals(ArchiveJobsTest.CPU_GIFS, run.list("gif/" + folder));
    }
    assertArrayEquals(new String[] {"OSWg_OS_Memory_Free.gif", "OSWg_OS_Memory_Swap.gif"}, run.list("chosen"));
  }

  /** Each part appears in the text after the one before it. */
  private static void assertInOrder(String text, String... parts) {
    // from moves past the end of each match, so a part must appear after the whole previous part;
    // a miss reports that position and the full text.
    int from = 0;
    for (String part : parts) {
      int at = text.indexOf(part, from);
      assertTrue("not found after position " + from + ": " + part + "\nin:\n" + text, at >= 0);
      from = at + part.length();
    }
  }
}
