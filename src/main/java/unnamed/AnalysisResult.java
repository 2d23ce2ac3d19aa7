/*
 * Collects everything one analysis produces in a single object with no behaviour of its own: time
 * and metric series as lists, per-disk samples, ordered averages, unordered buckets and lists of
 * sample indexes. Instance fields start empty for each new object, while the static fields are
 * shared by all instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the parsed samples and the findings of one analysis in public, mutable, untyped
 * collections. Callers use the fields directly, and nothing here keeps the lists in step with one
 * another.
 */
public final class AnalysisResult {
  
  /**
   * Each list is a raw ArrayList, so any element type can be added and readers must cast what they
   * take out.
   */
  public ArrayList vmstatTimes = new ArrayList();
  public ArrayList iostatTimes = new ArrayList();
  public ArrayList runQueue = new ArrayList();
  public ArrayList blockedProcs = new ArrayList();
  public ArrayList waitQueue = new ArrayList();
  public ArrayList userCpu = new ArrayList();
  public ArrayList sysCpu = new ArrayList();
  public ArrayList idleCpu = new ArrayList();
  public ArrayList swapUsed = new ArrayList();
  public ArrayList freeMemory = new ArrayList();
  public ArrayList scanRate = new ArrayList();
  public ArrayList interrupts = new ArrayList();
  public ArrayList contextSwitches = new ArrayList();
  
  public Map diskSamples = new HashMap();
  
  /**
   * LinkedHashMap keeps keys in insertion order, so iterating these averages returns them in the
   * order they were put.
   */
  public LinkedHashMap serviceTimeAverages = new LinkedHashMap();
  public LinkedHashMap readRateAverages = new LinkedHashMap();
  public LinkedHashMap writeRateAverages = new LinkedHashMap();
  
  public LinkedHashMap utilAverages = new LinkedHashMap();
  
  /**
   * These are plain HashMaps, so iteration order over the buckets is unspecified, unlike the
   * averages above.
   */
  public HashMap utilBuckets = new HashMap();
  public HashMap serviceTimeBuckets = new HashMap();
  
  public HashMap bucketStats = new HashMap();
  
  public boolean iostatDetected;
  public int startIndex;
  public int endIndex;
  
  public String osName;
  public String hostName;
  public boolean diskHeavyUtilization = false;
  /**
   * cpuCount starts at 1 and sampleCount at 0 for every new object.
   */
  public int cpuCount = 1;
  public int sampleCount = 0;
  
  public ArrayList runQueueHighIndexes = new ArrayList();
  public ArrayList runQueueVeryHighIndexes = new ArrayList();
  public ArrayList runQueueSpanIndexes = new ArrayList();
  public ArrayList cpuBusyHighIndexes = new ArrayList();
  public ArrayList cpuBusyVeryHighIndexes = new ArrayList();
  public ArrayList cpuBusySpanIndexes = new ArrayList();
  public ArrayList sysHighIndexes = new ArrayList();
  public ArrayList sysVeryHighIndexes = new ArrayList();
  public ArrayList sysSpanIndexes = new ArrayList();
  public ArrayList rootProcesses = new ArrayList();
  public ArrayList busyProcesses = new ArrayList();
  public ArrayList swapQueueSpanIndexes = new ArrayList();
  public ArrayList swapQueueHighIndexes = new ArrayList();
  public ArrayList scanRateSpanIndexes = new ArrayList();
  public ArrayList scanRateVeryHighIndexes = new ArrayList();
  public ArrayList scanRateHighIndexes = new ArrayList();
  
  /**
   * This field is package-private and is not set in the static block, so it stays null until some
   * code assigns it.
   */
  static HashMap sampleFlags;
  
  public static HashMap gapSampleFlags;
  
  public static LinkedHashMap sortedGapRatios;
  
  public static boolean cpuCountMissing;
  
  public static int intervalSeconds;
  
  static {
    // This block runs once, when the class is initialised, so every instance shares these maps and
    // values, and constructing a new object does not reset them.
    gapSampleFlags = new HashMap();
    sortedGapRatios = new LinkedHashMap();
    cpuCountMissing = false;
    intervalSeconds = 0;
  }
  
  public AnalysisResult() {
  }
  
}
