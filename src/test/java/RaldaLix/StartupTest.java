/*
 * Checks the two ways a run stops before any menu appears: without -i the program prints its usage
 * text, and with an empty archive folder it reports that no data was found. Both cases must still
 * end with exit code 0.
 */
package RaldaLix;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How a run starts, or stops before it starts. */
public class StartupTest {

  private static final String USAGE = "You must run the program with the -i option.\n"
      + "Usage java -jar OSWbba.jar -i <input archive directory containing the oswatcher log files>\n"
      + "Program aborting...\n";

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void withoutDashIItPrintsTheUsageAndStops() throws Exception {
    ProgramRun noArguments = new ProgramRun(temp.newFolder()).run("");
    assertThat(noArguments.out, containsString(USAGE));
    assertEquals(0, noArguments.exitCode);

    // An archive path after -A does not stand in for -i, so the run must stop at the usage text
    // before parsing any file.
    ProgramRun archiveWithoutDashI = new ProgramRun(temp.newFolder()).run("", "-A", ProgramRun.archive("linux"));
    assertThat(archiveWithoutDashI.out, containsString(USAGE));
    assertThat(archiveWithoutDashI.out, not(containsString("Parsing file")));
    // ProgramRun creates analysis/ empty, so any file there would be a report written by the run.
    assertEquals(0, archiveWithoutDashI.list("analysis").length);
  }

  @Test
  public void anEmptyArchiveFolderEndsWithNoDataFound() throws Exception {
    File empty = temp.newFolder("empty");
    ProgramRun run = new ProgramRun(temp.newFolder()).run("", "-i", empty.getPath());
    assertThat(run.out, containsString("No data found in input archive directory " + empty.getPath() + "\n"
        + "Please rerun OSWbba with proper input directory containing OSW archive data.\n"
        + "Program aborting...\n"));
    assertThat(run.out, not(containsString("Please Select an Option")));
    assertEquals(0, run.exitCode);
  }
}
