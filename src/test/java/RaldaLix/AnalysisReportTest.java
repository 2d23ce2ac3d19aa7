package RaldaLix;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -A: one run on archives/sunos, its report checked section by section. The archive has
 * 2 CPUs, a 30 s interval and six samples; sample 4 (10:03:00) comes 90 s after sample 3.
 *
 * <pre>
 * sample   r  w  sr  sy  id | sd0 %b asvc_t kr/s kw/s | sd1 %b kr/s kw/s | top
 * 10:00:00  1  0   0   2  93 |    10    6    100  200  |   5   10   20     |
 * 10:00:30  7  0  50  40  30 |    55   12    500 1000  |   5   10   20     | oracle ora_smon_DB 60%
 * 10:01:00 12  6   0  50   0 |    95   30    900 1800  |  50  300  100     |
 * 10:01:30  6  4   0  29  51 |    40    8    100  200  |   5   10   20     |
 * 10:03:00  9  5 250  35   0 |    60   25    600 1200  |   5   10   20     | root fsflush 70%
 * 10:03:30  2  0   0   2  93 |    92    3    700 1400  |   5   10   20     |
 * </pre>
 */
public class AnalysisReportTest {

  @ClassRule
  public static TemporaryFolder temp = new TemporaryFolder();

  private static ProgramRun run;
  private static String report;

  @BeforeClass
  public static void analyze() throws Exception {
    run = new ProgramRun(temp.newFolder()).run("", "-i", ProgramRun.archive("sunos"), "-A");
    String[] reports = run.list("analysis");
    assertEquals(1, reports.length);
    report = ProgramRun.squeeze(run.read("analysis/" + reports[0]));
  }

  /** The report's form of a sample time, Date.toString(). */
  private static String at(String time) throws Exception {
    return ProgramRun.date("Dec 14 " + time + " 2026").toString();
  }

  @Test
  public void headerAndOverallStatus() throws Exception {
    assertThat(run.out, containsString("New analysis file created in the analysis directory."));
    assertThat(report, containsString("Input Archive: " + ProgramRun.archive("sunos") + "\n"
        + "Hostname: SUNBOX\nOS Version: SunOS\nSnapshot Freq: 30\nCPU COUNT: 2\n"));
    // CPU: a high run queue in 3 of 6 samples (more than 20 %, not more than 50 %, one very high);
    // MEMORY: processes on the swap queue and a scan rate; I/O: sd0 very busy in 2 of 6 samples
    assertThat(report, containsString("CPU WARNING\nMEMORY CRITICAL\nI/O WARNING\n"));
    assertThat(report, containsString("""
        Section 3: Other General Findings

        WARNING : CPU Run Queue observed to be high over 50% of the time.

        CRITICAL: Memory swapped processes observed.

        CRITICAL: Memory scan rate observed.

        WARNING : Disk heavy utilization observed.
        """));
  }

  @Test
  public void onlyTheLateSampleIsASlowdown() throws Exception {
    // 90 s is 3.0 intervals. Flags: run queue 9 high (1), idle 0 very high (2), sys 35 high (1),
    // root process (2) - memory: scan rate 250 very high (2), swap queue 5 (1) - disk: sd0 60 %
    // busy (1), 25 ms (2). Memory is the last subsystem checked, so it is named.
    assertThat(report, containsString("""
        SnapTime Variance Secs Flags SubSystem
        -----------------------------------------------------------------
        Mon Dec 14 10:03:00 3.0 90 1212-21-12 Memory

        #####"""));
    assertThat(report, containsString("""
        Mon Dec 14 10:03:00 3.0 90 1212-21-12 1: System running out of memory
        2: Root Processes High CPU
        """));
    assertThat(report, containsString(">>>Cause 2: Root Processes High CPU\n\nChecking top processes...\n"));
    assertThat(report, containsString(at("10:03:00") + " 3 70.0 fsflush\n"));

    // with the CPU, memory and top at rest and sd0 40 % busy at 10:03:00, its 25 ms service time
    // is the cause
    File calm = temp.newFolder();
    for (String part : new String[] {"oswvmstat/sunbox_vmstat", "oswtop/sunbox_top", "oswiostat/sunbox_iostat"}) {
      String name = part + "_26.12.14.1000.dat";
      String text = ProgramRun.squeeze(new String(Files.readAllBytes(new File(ProgramRun.archive("sunos"), name).toPath())));
      new File(calm, part).getParentFile().mkdir();
      Files.write(new File(calm, name).toPath(), text.replace("9 0 5 1980000 90000 0 0 0 0 0 0 250 ",
          "1 0 0 1980000 90000 0 0 0 0 0 0 0 ").replace("1200 65 35 0", "1200 5 2 93")
          .replace("70.00% fsflush", "1.00% fsflush").replace("0 60 sd0", "0 40 sd0").getBytes());
    }
    ProgramRun calmRun = new ProgramRun(temp.newFolder()).run("", "-i", calm.getPath(), "-A");
    assertThat(ProgramRun.squeeze(calmRun.read("analysis/" + calmRun.list("analysis")[0])),
        containsString("Mon Dec 14 10:03:00 3.0 90 0000-00-02 1: High Disk Service Time\n"));
  }

  @Test
  public void cpuFindings() throws Exception {
    // run queue above 6 (3 x 2 CPUs): 7, 12, 9; 12 or more (6 x 2 CPUs): 12; spanning: 12 after 7
    assertThat(report, containsString("""
        Snaps captured in archive 6 100.00
        High (>3) 3 50
        Very High (>6) 1 16.67
        High spanning multiple snaps 1 16.67

        The following snaps recorded very high run queues:
        SnapTime Value Value/#CPU
        ------------------------------------------------
        """ + at("10:01:00") + " 12 6\n\n"));
    // idle below 5: two 0s, not one after the other
    assertThat(report, containsString("""
        High (>95%) 2 33.33
        Very High (100%) 2 33.33
        High spanning multiple snaps 0 0
        """));
    assertThat(report, containsString("------------------------------\n" + at("10:01:00") + "\n" + at("10:03:00") + "\n\n"));
    // sys above 29: 40, 50, 35 (29 is not); 50 or more: one; spanning: 50 after 40
    assertThat(report, containsString("""
        High (>30%) 3 50
        Very High (50%) 1 16.67
        High spanning multiple snaps 1 16.67
        """));
    assertThat(report, containsString(at("10:01:00") + " 50\n"));
    assertThat(report, containsString("ROOT processes using high percent cpu:\nSnapTime Pid CPU Command\n"
        + "-----------------------------------------------------\n" + at("10:03:00") + " 3 70.0 fsflush\n"));
    assertThat(report, containsString("ORACLE Background processes using high percent cpu:\nSnapTime Pid CPU Command\n"
        + "-----------------------------------------------------\n" + at("10:00:30") + " 4567 60.0 ora_smon_DB\n"));
  }

  @Test
  public void memoryFindings() throws Exception {
    // swap queue w above 2 per CPU: 6 and 5 (4 is not), not one after the other
    assertThat(report, containsString("""
        MEMORY: PROCESS SWAP QUEUE
        NUMBER PERCENT
        ------------------------------------------------------
        Snaps captured in archive 6 100.00
        High (>0%) 2 33.33
        High spanning multiple snaps 0 0
        """));
    assertThat(report, containsString(at("10:01:00") + " 6\n" + at("10:03:00") + " 5\n"));
    // scan rate: 50 and 250 above 0, 250 at 200 or more
    assertThat(report, containsString("""
        MEMORY: SCAN RATE
        NUMBER PERCENT
        ------------------------------------------------------
        Snaps captured in archive 6 100.00
        High (>0) 2 33.33
        Very High (>200) 1 16.67
        High spanning multiple snaps 0 0
        """));
    assertThat(report, containsString(at("10:03:00") + " 250\n"));
    assertThat(report, not(containsString("heavy swapping")));
  }

  @Test
  public void deviceFindings() throws Exception {
    // sd0 busy: 55 and 60 above 50, 95 and 92 at 90 or more; 95 follows 55 and 92 follows 60.
    // sd1 at exactly 50 % is not busy.
    assertThat(report, containsString("""
        DEVICE: sd0 PERCENT BUSY
        NUMBER PERCENT
        ------------------------------------------------------
        Snaps captured in archive 6 100.00
        High (>50%) 4 66.67
        Very High (>95%) 2 33.33
        High spanning multiple snaps 2 33.33
        """));
    assertThat(report, not(containsString("DEVICE: sd1 PERCENT BUSY")));
    // sd0 service time: 12 above 10, 30 and 25 at 20 or more; 30 follows 12
    assertThat(report, containsString("""
        DEVICE: sd0 SERVICE TIME
        NUMBER PERCENT
        ------------------------------------------------------
        Snaps captured in archive 6 100.00
        High (>.1%) 3 50
        Very High (>.2%) 2 33.33
        High spanning multiple snaps 1 16.67
        """));
    assertThat(report, not(containsString("DEVICE: sd1 SERVICE TIME")));
    // throughput by busy band: kB/s read and written at 55, 60, 95 and 92 % (sd0), 50 % (sd1)
    assertThat(report, containsString("""
        DEVICE: sd0
        %BUSY NUMBER MIN_KR/S MAX_KR/S AVG_KR/S MIN_KW/S MAX_KW/S AVG_KW/S
        -------------------------------------------------------------------------------
        50-59 1 500.0 500.0 500.0 1000.0 1000.0 1000.0
        60-69 1 600.0 600.0 600.0 1200.0 1200.0 1200.0
        70-79 0 0.0 0.0 0.0 0.0 0.0 0.0
        80-89 0 0.0 0.0 0.0 0.0 0.0 0.0
        90-99 2 700.0 900.0 800.0 1400.0 1800.0 1600.0
        100 0 0.0 0.0 0.0 0.0 0.0 0.0
        """));
    assertThat(report, containsString("""
        DEVICE: sd1
        %BUSY NUMBER MIN_KR/S MAX_KR/S AVG_KR/S MIN_KW/S MAX_KW/S AVG_KW/S
        -------------------------------------------------------------------------------
        50-59 1 300.0 300.0 300.0 100.0 100.0 100.0
        """));
  }
}
