package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds chart data in public, mutable, untyped collections. Callers use the fields directly, and
 * nothing here keeps the lists in step with one another.
 */
public final class AnalysisResult {
  
  public ArrayList labels = new ArrayList();
  public ArrayList values = new ArrayList();
  public ArrayList colors = new ArrayList();
  public ArrayList strokes = new ArrayList();
  public ArrayList markers = new ArrayList();
  public ArrayList tooltips = new ArrayList();
  public ArrayList categories = new ArrayList();
  public ArrayList axes = new ArrayList();
  public ArrayList legendItems = new ArrayList();
  public ArrayList ticks = new ArrayList();
  public ArrayList gridLines = new ArrayList();
  public ArrayList annotations = new ArrayList();
  public ArrayList series = new ArrayList();
  
  public Map fonts = new HashMap();
  
  /**
   * These maps keep keys in insertion order, unlike the HashMaps.
   */
  public LinkedHashMap properties = new LinkedHashMap();
  public LinkedHashMap attributes = new LinkedHashMap();
  public LinkedHashMap options = new LinkedHashMap();
  
  public LinkedHashMap extras = new LinkedHashMap();
  
  public HashMap hintsByName = new HashMap();
  public HashMap hintsByKey = new HashMap();
  
  public HashMap cache = new HashMap();
  
  public boolean animated;
  public int maxRows;
  public int textColorIndex;
  
  public String title;
  public String subtitle;
  public boolean diskHeavyUtilization = false;
  public int scale = 1;
  public int offset = 0;
  
  public ArrayList bars = new ArrayList();
  public ArrayList lines = new ArrayList();
  public ArrayList areas = new ArrayList();
  public ArrayList pies = new ArrayList();
  public ArrayList bubbles = new ArrayList();
  public ArrayList scatters = new ArrayList();
  public ArrayList stocks = new ArrayList();
  public ArrayList candles = new ArrayList();
  public ArrayList ranges = new ArrayList();
  public ArrayList notes = new ArrayList();
  public ArrayList callouts = new ArrayList();
  public ArrayList dataPoints = new ArrayList();
  public ArrayList gauges = new ArrayList();
  public ArrayList trendlines = new ArrayList();
  public ArrayList errorBars = new ArrayList();
  public ArrayList signals = new ArrayList();
  
  static HashMap registry;
  
  /**
   * Static state is shared by every instance. HashMap and LinkedHashMap are unsynchronized, so
   * concurrent use needs outside locking.
   */
  public static HashMap sharedCache;
  
  public static LinkedHashMap sharedOrder;
  
  public static boolean initialized;
  
  public static int instanceCount;
  
  static {
    // allocated but never assigned to the registry
    new HashMap();
    sharedCache = new HashMap();
    sharedOrder = new LinkedHashMap();
    initialized = false;
    instanceCount = 0;
  }
  
  public AnalysisResult() {
  }
  
}
