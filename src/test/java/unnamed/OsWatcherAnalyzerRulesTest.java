/*
 * Runs the analyzer's private rules directly and checks the index lists, per-sample flag objects,
 * disk buckets and gap maps they leave in static fields. Before each test a reset gives every
 * static List or Map field a fresh instance and fixes the CPU count, interval and heavy-disk
 * switch, so no test sees another's data. The get, set and call helpers reach members by name;
 * values, indexes, times and tokens build the raw arguments, and flags reads back one sample's set
 * booleans. One test writes a small archive to a temporary folder and runs the public analyze
 * entry point end to end.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The parser rules the analysis rests on, called in this JVM. The rules are private static methods
 * working on static fields, so they are reached by reflection, and every test starts from empty
 * lists and maps with 2 CPUs and a 30 s interval.
 */
public class OsWatcherAnalyzerRulesTest {

  /**
   * Each test gets its own folder, removed afterwards, so the archive written for the device test
   * never carries over.
   */
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Before
  public void resetParser() throws Exception {
    // Each field gets a new instance from the no-argument constructor of its declared type, so
    // this reset needs those fields declared with concrete classes; an interface type would make
    // getDeclaredConstructor throw.
    for (Field field : OsWatcherAnalyzer.class.getDeclaredFields()) {
      Class type = field.getType();
      if (Modifier.isStatic(field.getModifiers()) && (List.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type))) {
        field.setAccessible(true);
        field.set(null, type.getDeclaredConstructor().newInstance());
      }
    }
    set("cpuCount", 2);
    set("intervalSeconds", 30);
    set("diskHeavyUtilization", false);
  }

  @Test
  public void runQueueBandsAreThreeAndSixTimesTheCpuCount() throws Exception {
    // With 2 CPUs: 6 is not above 6, 7 and 11.9 are high, 12 and 13 very high, and 1 is nothing.
    // Sample 5 is missing from the span list because sample 4 before it was unflagged.
    call("indexRunQueue", values(6, 7, 11.9, 12, 1, 13));
    assertEquals(indexes(1, 2), get("runQueueHighIndexes"));     // above 6, below 12
    assertEquals(indexes(3, 5), get("runQueueVeryHighIndexes"));    // 12 or more
    assertEquals(indexes(2, 3), get("runQueueSpanIndexes"));    // flagged right after a flagged sample
    assertEquals("[]", flags(0));
    assertEquals("[runQueueHigh]", flags(1));
    assertEquals("[runQueueVeryHigh]", flags(3));
  }

  @Test
  public void idleCpuBelowFiveIsBusyAndZeroIsFullyBusy() throws Exception {
    // 5 is not below 5, 4.9 and 0.1 are busy, and 0 goes only into the very-high list, so the two
    // bands never share an index.
    call("indexCpuIdle", values(5, 4.9, 0, 0.1, 50));
    assertEquals(indexes(1, 3), get("cpuBusyHighIndexes"));
    assertEquals(indexes(2), get("cpuBusyVeryHighIndexes"));
    assertEquals(indexes(2, 3), get("cpuBusySpanIndexes"));
    assertEquals("[]", flags(0));
    assertEquals("[cpuHigh]", flags(1));
    assertEquals("[cpuVeryHigh]", flags(2));
  }

  @Test
  public void sysCpuAbove29IsHighAnd50IsVeryHigh() throws Exception {
    // 29 is not above 29; 29.5 and 49.9 are high and 50 is very high.
    call("indexSysCpu", values(29, 29.5, 50, 49.9, 10));
    assertEquals(indexes(1, 3), get("sysHighIndexes"));
    assertEquals(indexes(2), get("sysVeryHighIndexes"));
    assertEquals(indexes(2, 3), get("sysSpanIndexes"));
    assertEquals("[]", flags(0));
    assertEquals("[sysCpuHigh]", flags(1));
    assertEquals("[sysCpuVeryHigh]", flags(2));
  }

  @Test
  public void anyScanRateIsLowMemoryAnd200IsVeryLow() throws Exception {
    set("scanRate", values(0, 1, 199, 200, 0, 250));
    // indexScanRate takes no argument and reads the scanRate field, so the field must be set
    // first. 1 and 199 are low and 200 and 250 very low; sample 5 follows an unflagged 0 and so
    // gets no span.
    call("indexScanRate");
    assertEquals(indexes(1, 2), get("scanRateHighIndexes"));
    assertEquals(indexes(3, 5), get("scanRateVeryHighIndexes"));
    assertEquals(indexes(2, 3), get("scanRateSpanIndexes"));
    assertEquals("[]", flags(0));
    assertEquals("[memoryLow]", flags(1));
    assertEquals("[memoryVeryLow]", flags(3));
  }

  @Test
  public void swapQueueIsHighAboveTheCpuCountPerCpu() throws Exception {
    // Only one band exists here; 4.5 / 2 = 2.25 is also above 2, and sample 4 has no span because
    // the 0 before it is unflagged.
    call("indexWaitQueue", values(4, 5, 9, 0, 4.5));
    assertEquals(indexes(1, 2, 4), get("swapQueueHighIndexes"));  // 5 / 2 > 2; 4 / 2 is not
    assertEquals(indexes(2), get("swapQueueSpanIndexes"));
    assertEquals("[]", flags(0));
    assertEquals("[swapQueueHigh]", flags(1));
  }

  @Test
  public void deviceBusyAndServiceTimeBands() throws Exception {
    // The bucket rules read the diskSamples map, so the device must be registered there before
    // they run.
    DiskSample disk = disk("sda");
    disk.percentBusy.addAll(values(50, 51, 89.9, 90, 10));
    disk.serviceTime.addAll(values(10, 10.5, 19.9, 20, 3));
    call("bucketUtilization");
    call("bucketServiceTimes");
    // Both maps are keyed by device name, and the busy and service values sit at matching
    // positions, so one set of expected indexes fits both.
    for (String buckets : new String[] {"utilBuckets", "serviceTimeBuckets"}) {
      BucketIndexes sda = (BucketIndexes) ((Map) get(buckets)).get("sda");
      assertEquals(buckets, indexes(1, 2), sda.highIndexes);     // above 50 / 10, below 90 / 20
      assertEquals(buckets, indexes(3), sda.veryHighIndexes);       // 90 / 20 or more
      assertEquals(buckets, indexes(2, 3), sda.spanIndexes);    // spanning
    }
    assertEquals("[]", flags(0));
    assertEquals("[diskBusyHigh, diskServiceHigh]", flags(1));
    assertEquals("[diskBusyVeryHigh, diskServiceVeryHigh]", flags(3));
  }

  @Test
  public void heavyDiskLoadTakesMoreThan30PercentVeryBusySamples() throws Exception {
    DiskSample disk = disk("sdb");
    // 3 very busy samples out of 10 is exactly 30 percent, which is not more than 30.
    disk.percentBusy.addAll(values(95, 95, 95, 10, 10, 10, 10, 10, 10, 10));
    call("bucketUtilization");
    assertEquals(false, get("diskHeavyUtilization"));   // 3 of 10
    // 95.0 keeps the element a Double like the others; the rerun then finds 4 of 10.
    disk.percentBusy.set(3, 95.0);
    call("bucketUtilization");
    assertEquals(true, get("diskHeavyUtilization"));    // 4 of 10
  }

  @Test
  public void throughputBandsOfReadAndWrittenKilobytes() throws Exception {
    DiskSample sda = disk("sda");
    // 49.9 falls below every band; 50 and 59.9 land in band 50, while 100 and 120 both land in
    // band 100.
    sda.percentBusy.addAll(values(49.9, 50, 59.9, 100, 120));
    sda.readKb.addAll(values(1, 100, 300, 40, 60));
    sda.writeKb.addAll(values(1, 10, 30, 400, 600));
    DiskSample sdb = disk("sdb");
    sdb.percentBusy.addAll(values(49.9));
    sdb.readKb.addAll(values(1));
    sdb.writeKb.addAll(values(1));
    call("computeBucketStats");
    Map bands = (Map) ((Map) get("bucketStats")).get("sda");
    // Every band from 50 to 100 in steps of 10 is present even when empty, as band 70's all-zero
    // row shows, whereas sdb, whose only sample is below 50, gets no entry.
    assertEquals("[50, 60, 70, 80, 90, 100]", bands.keySet().toString());
    // count, min / max / mean read kB, min / max / mean written kB
    assertArrayEquals(new double[] {2, 100, 300, 200, 10, 30, 20}, row(bands.get(50)), 0);
    assertArrayEquals(new double[] {0, 0, 0, 0, 0, 0, 0}, row(bands.get(70)), 0);
    assertArrayEquals(new double[] {2, 40, 60, 50, 400, 600, 500}, row(bands.get(100)), 0);
    assertFalse(((Map) get("bucketStats")).containsKey("sdb"));
  }

  @Test
  public void aSampleMoreThanATenthLateIsASlowdown() throws Exception {
    // 33 s after the sample before is 1.1 intervals and not late; 34 s and 90 s are
    call("indexGaps", times("10:00:00", "10:00:30", "10:01:03", "10:01:37", "10:03:07"));
    // With a 30 s interval the gaps are 30, 33, 34 and 90 s, ratios 1.0, 1.1, about 1.13 and 3.0;
    // samples 4 and 3 pass, and 4 comes first with the larger ratio.
    assertEquals("[4, 3]", ((Map) get("sortedGapRatios")).keySet().toString());   // largest first
    SampleFlags late = (SampleFlags) ((Map) get("gapSampleFlags")).get(4);
    assertEquals(90, late.seconds);
    assertEquals(3.0, late.variance, 1e-9);
    // The slowdown entry carries the late sample's own time, not the time of the sample before it.
    assertEquals(times("10:03:07").get(0), late.snapTime);
    // a later pass flags the very object that the slowdown report reads
    call("indexRunQueue", values(1, 1, 1, 1, 13));
    assertTrue(late.runQueueVeryHigh);
  }

  @Test
  public void aOneSecondIntervalDetectsNoGaps() throws Exception {
    set("intervalSeconds", 1);
    // A 300 s gap is 300 intervals here, far past the limit, so the empty maps show gap checks are
    // skipped for a 1 s interval rather than failed.
    call("indexGaps", times("10:00:00", "10:05:00"));
    assertTrue(((Map) get("gapSampleFlags")).isEmpty());
    assertTrue(((Map) get("sortedGapRatios")).isEmpty());
  }

  @Test
  public void topRowsAt50PercentFlagRootAndOracleBackgroundProcesses() throws Exception {
    set("osName", "Linux");
    // The parser finds columns by header name, so this map of name to position stands in for what
    // it builds from a real header.
    Map header = columns("PID USER PR NI VIRT RES SHR S %CPU %MEM TIME+ COMMAND");
    String time = "Dec 14 10:01:00 2026";
    assertEquals(true, call("processTopRow", header, tokens("1234 root 20 0 0 0 0 R 75.0 0.0 1:00.00 kswapd0"), time, 1));
    // 50.0 sits exactly on the threshold and still counts, while 49.9 in the fourth row does not.
    assertEquals(true, call("processTopRow", header, tokens("2345 oracle 20 0 2g 1g 1g R 50.0 9.0 0:30.00 ora_pmon_DB"), time, 2));
    assertEquals(true, call("processTopRow", header, tokens("2346 oracle 20 0 2g 1g 1g R 90.0 9.0 0:30.00 pmon_DB"), time, 3));
    assertEquals(false, call("processTopRow", header, tokens("3456 alice 20 0 1m 1m 1m S 49.9 0.3 0:00.10 bash"), time, 4));
    assertEquals("[rootCpuHigh]", flags(1));
    assertEquals("[oracleCpuHigh]", flags(2));
    assertEquals("[]", flags(3));   // a name at the very start of the command does not count
    ProcessRecord root = (ProcessRecord) ((List) get("rootProcesses")).get(0);
    // The row's date is parsed from the time string and equals the same instant that times builds.
    assertEquals("1234 75.0 kswapd0 " + times("10:01:00").get(0), root.pid + " " + root.cpuPercent + " " + root.command + " " + root.date);
    // Three rows returned true but only one lands in this list, so the return value alone does not
    // decide membership.
    assertEquals(1, ((List) get("busyProcesses")).size());
  }

  @Test
  public void devicesAreTheRowsOfTheFirstSamplesSecondLinuxBlock() throws Exception {
    String header = "Device: rrqm/s wrqm/s r/s w/s rkB/s wkB/s avgrq-sz avgqu-sz await svctm %util\n";
    File archive = temp.newFolder("archive");
    new File(archive, "oswiostat").mkdir();
    // Each sample is a timestamp line followed by two header blocks; only the second block of the
    // first sample fixes the device set.
    Files.write(new File(archive, "oswiostat/lx_iostat.dat").toPath(), ("Linux OSWbb v4.0 lx\n"
        + "zzz ***Mon Dec 14 10:00:00 UTC 2026\n" + header
        + "sdz 0 0 1 1 8 8 16 0 9 9.00 9\n\n" + header
        + "sda 0 0 1 2 10 20 16 0 5 2.00 10\n"
        + "VolGroup00-LogVol00\n"
        + " 0 0 3 4 30 40 16 0 5 4.00 30\n\n"
        + "zzz ***Mon Dec 14 10:00:30 UTC 2026\n" + header
        + "sdz 0 0 1 1 8 8 16 0 9 9.00 9\n\n" + header
        + "sda 0 0 1 2 10 20 16 0 5 4.00 10\n"
        + "VolGroup00-LogVol00\n"
        + " 0 0 3 4 30 40 16 0 5 6.00 30\n"
        + "sdn 0 0 1 2 10 20 16 0 5 7.00 10\n\n"
        + "zzz ***Mon Dec 14\n").getBytes());
    AnalysisResult result = OsWatcherAnalyzer.analyze(archive.getPath(), true);
    // sdz is only in the since-boot blocks and sdn only in a later sample; a long name stands on
    // its own line with its values on the next; the cut-off timestamp line at the end is skipped
    assertEquals("{VolGroup00-LogVol00=5.0, sda=3.0}", result.serviceTimeAverages.toString());
    // The volume's values come from the indented line after its name, one per complete sample.
    assertEquals(values(4, 6), ((DiskSample) result.diskSamples.get("VolGroup00-LogVol00")).serviceTime);
  }

  // ---- reflection on the parser's static members

  private static Object get(String name) throws Exception {
    // getDeclaredField sees only fields declared on the analyzer itself, and the null receiver
    // works because they are static.
    Field field = OsWatcherAnalyzer.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  private static void set(String name, Object value) throws Exception {
    Field field = OsWatcherAnalyzer.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /**
   * Methods are matched by name alone and the first match is invoked, so an overloaded rule would
   * be picked arbitrarily; an exception thrown by the rule arrives wrapped in
   * InvocationTargetException.
   */
  private static Object call(String name, Object... args) throws Exception {
    for (Method method : OsWatcherAnalyzer.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        return method.invoke(null, args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  /** The names of the flags set on sample i, sorted, e.g. "[runQueueHigh]". */
  private static String flags(int i) throws Exception {
    // A sample with no entry yields null and therefore "[]", and getFields limits the result to
    // public boolean fields.
    SampleFlags flags = (SampleFlags) ((Map) get("sampleFlags")).get(i);
    List<String> names = new ArrayList<String>();
    for (Field field : SampleFlags.class.getFields()) {
      if (flags != null && field.getType() == boolean.class && field.getBoolean(flags)) {
        names.add(field.getName());
      }
    }
    Collections.sort(names);
    return names.toString();
  }

  private static DiskSample disk(String name) throws Exception {
    DiskSample disk = new DiskSample();
    ((Map) get("diskSamples")).put(name, disk);
    return disk;
  }

  private static double[] row(Object band) {
    UtilStats s = (UtilStats) band;
    // The order matches the expected arrays: count, then read minimum, maximum and mean, then the
    // same for written kilobytes.
    return new double[] {s.count, s.minReadKb, s.maxReadKb, s.meanReadKb, s.minWriteKb, s.maxWriteKb, s.meanWriteKb};
  }

  /**
   * Values are boxed as Double so list equality with the analyzer's lists holds; an Integer 6
   * would not equal a Double 6.0.
   */
  private static ArrayList values(double... values) {
    ArrayList list = new ArrayList();
    for (double value : values) {
      list.add(value);
    }
    return list;
  }

  private static ArrayList indexes(int... indexes) {
    ArrayList list = new ArrayList();
    for (int index : indexes) {
      list.add(index);
    }
    return list;
  }

  private static ArrayList times(String... times) throws Exception {
    ArrayList list = new ArrayList();
    for (String time : times) {
      // Each clock time is put on one fixed day and year, so only the differences between times
      // matter to the gap rule.
      list.add(new SimpleDateFormat("MMM dd HH:mm:ss yyyy").parse("Dec 14 " + time + " 2026"));
    }
    return list;
  }

  private static ArrayList tokens(String line) {
    ArrayList list = new ArrayList();
    StringTokenizer tokenizer = new StringTokenizer(line);
    while (tokenizer.hasMoreTokens()) {
      list.add(tokenizer.nextToken());
    }
    return list;
  }

  /** A header's column positions, as the parser keeps them. */
  private static Map columns(String header) {
    // A header name that appears twice keeps its later position.
    Map map = new HashMap();
    List names = tokens(header);
    for (int i = 0; i < names.size(); i++) {
      map.put(names.get(i), i);
    }
    return map;
  }
}
