/*
 * Reads monitoring snapshot files from the oswiostat, oswvmstat and oswtop subdirectories of a
 * base directory, turns their columns into numeric lists and per-disk samples, flags samples that
 * cross fixed thresholds, and returns everything in an AnalysisResult. analyze runs the steps in a
 * fixed order: iostat detection, iostat parsing with per-disk averages, vmstat, gap detection,
 * top, then the threshold and disk banding passes. All state sits in static fields. The lists are
 * never cleared, so a second analyze call in one JVM adds to the first run's data. Every pass
 * writes to sampleFlags, keyed by a sample's position, so equal indexes from different sources
 * share one entry.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

public final class OsWatcherAnalyzer {
   
    /**
     * Overwritten by bucketUtilization, bucketServiceTimes and computeBucketStats with the current
     * disk's list length. It ends up holding the count of whichever disk was visited last, not a
     * total, and stays 0 when diskSamples is empty.
     */
    private static int sampleCount = 0;

    /**
     * Set from the first token of a file's first line: first by detectIoStatConfig, then by
     * parseVmstat, then by parseTop, each reading its own files. It chooses the AIX iostat path in
     * analyze and the CPU column in processTopRow, and parseTop reads no rows while it equals
     * "AIX".
     */
    private static String osName = "UNKNOWN";

    /**
     * Fourth token of the first line of a vmstat or top file. It is upper-cased only when copied
     * into the result.
     */
    private static String hostName = "UNKNOWN";

    /**
     * Written only by detectIoStatConfig from the first iostat file. It picks between the
     * SunOS/Linux scan and the AIX check, and it stays "UNKNOWN" when that file is missing or
     * empty.
     */
    private static String ioPlatform = "UNKNOWN";

    /**
     * Third token of a first line. detectIoStatConfig reports no iostat data unless this starts
     * with "v4.", so in a fresh run an iostat directory without a readable first line leaves
     * "UNKNOWN" and turns iostat parsing off.
     */
    private static String kernelVersion = "UNKNOWN";

    /**
     * Read once from the vmstat header lines, and 1 when absent or non-numeric. indexRunQueue
     * multiplies it into its limits and indexWaitQueue divides by it.
     */
    private static int cpuCount = 1;

    /**
     * Sampling interval in seconds, from the second token of the second vmstat line. It is 1 both
     * when absent and when the file says 1, and indexGaps skips gap detection for that value.
     */
    private static int intervalSeconds = 1;

    /**
     * Set by either bucket pass when more than 30% of one disk's samples fall in its top band.
     * Utilisation and service time share it, so the result cannot tell which one set it.
     */
    private static boolean diskHeavyUtilization = false;

    /**
     * True when the vmstat CPU count could not be read and cpuCount fell back to 1. analyze copies
     * it to the static AnalysisResult.cpuCountMissing.
     */
    private static boolean cpuCountMissing = false;

    /**
     * Index of the line being parsed within the current file, starting at 0 and restarting with
     * each file. It only appears in printed messages.
     */
    private static int lineNumber;

    /**
     * One Date per vmstat data row whose time parsed. The value lists are filled independently, so
     * a row with an unparseable time still adds values, and this list can then be shorter than
     * they are.
     */
    private static ArrayList vmstatTimes = new ArrayList();

    /**
     * Times of iostat samples, filled through addIostatTime by the text iostat loop in analyze and
     * by both AIX readers.
     */
    private static ArrayList iostatTimes = new ArrayList();

    /**
     * Run queue from the vmstat "r" column, one Double per accepted data row. indexRunQueue reads
     * it.
     */
    private static ArrayList runQueue = new ArrayList();

    private static ArrayList blockedProcs = new ArrayList();

    /**
     * Values of the vmstat "w" column. indexWaitQueue compares them against cpuCount.
     */
    private static ArrayList waitQueue = new ArrayList();

    private static ArrayList userCpu = new ArrayList();

    private static ArrayList sysCpu = new ArrayList();

    /**
     * Idle percentage from the "id" column. indexCpuIdle treats low values here as a busy CPU.
     */
    private static ArrayList idleCpu = new ArrayList();

    /**
     * Filled from whichever of "swap", "avm" or "swpd" the first header has. When several are
     * present the later check in parseVmstat wins, so "swpd" beats "avm", which beats "swap".
     */
    private static ArrayList swapUsed = new ArrayList();

    /**
     * Filled from "free" or "fre". When both are present, "fre" wins.
     */
    private static ArrayList freeMemory = new ArrayList();

    /**
     * Scan rate from the "sr" column. A header without that column leaves it empty, and
     * indexScanRate then flags nothing.
     */
    private static ArrayList scanRate = new ArrayList();

    private static ArrayList interrupts = new ArrayList();

    private static ArrayList contextSwitches = new ArrayList();

    /**
     * ProcessRecord for each top row owned by root at 50% CPU or more.
     */
    private static ArrayList rootProcesses = new ArrayList();

    /**
     * ProcessRecord for each non-root top row at 50% CPU or more whose command contains one of the
     * substrings processTopRow tests, at a position after the first character.
     */
    private static ArrayList busyProcesses = new ArrayList();

    /**
     * Device to mean service time, highest first, built by sortByValueDesc. The next three maps
     * hold read rate, write rate and utilisation the same way.
     */
    private static LinkedHashMap serviceTimeAverages = new LinkedHashMap();

    private static LinkedHashMap readRateAverages = new LinkedHashMap();

    private static LinkedHashMap writeRateAverages = new LinkedHashMap();

    private static LinkedHashMap utilAverages = new LinkedHashMap();

    /**
     * Sample index to gap ratio, largest first, built from gapRatios by indexGaps.
     */
    private static LinkedHashMap sortedGapRatios = new LinkedHashMap();

    /**
     * Unsorted per-device means. sortByValueDesc removes every entry it sorts, so after the
     * compute methods run these four maps are empty and only the sorted maps hold the values.
     */
    private static HashMap serviceTimeMeans = new HashMap();

    private static HashMap readRateMeans = new HashMap();

    private static HashMap writeRateMeans = new HashMap();

    private static HashMap utilMeans = new HashMap();

    /**
     * Device name to DiskSample. Only names registered by addDisk receive rows, and addDisk is
     * called only from detectIoStatConfig. The device set therefore comes from the first sample of
     * the first iostat file.
     */
    private static HashMap diskSamples = new HashMap();

    /**
     * Integer sample index to the SampleFlags for that sample. Every threshold pass and
     * processTopRow add flags here, creating the entry on first use.
     */
    private static HashMap sampleFlags = new HashMap();

    /**
     * Holds only the indexes where indexGaps found a gap. Its values are the same objects stored
     * in sampleFlags.
     */
    private static HashMap gapSampleFlags = new HashMap();

    /**
     * Sample index to gap ratio, unsorted. sortByValueDesc drains it into sortedGapRatios.
     */
    private static HashMap gapRatios = new HashMap();

    /**
     * Device to BucketIndexes, only for disks with at least one sample in a flagged band. Disks
     * with none get no key.
     */
    private static HashMap serviceTimeBuckets = new HashMap();

    private static HashMap utilBuckets = new HashMap();

    /**
     * Device to a LinkedHashMap from band keys 50 to 100 to UtilStats, filled by
     * computeBucketStats.
     */
    private static HashMap bucketStats = new HashMap();

    /**
     * Sample indexes from the threshold passes. Each metric has a mid list, a high list and a span
     * list. An index enters the span list when the sample before it was flagged in either band, so
     * the first index of a run never does: flags at 3, 4 and 5 give span [4, 5].
     */
    private static ArrayList runQueueHighIndexes = new ArrayList();

    private static ArrayList runQueueVeryHighIndexes = new ArrayList();

    private static ArrayList runQueueSpanIndexes = new ArrayList();

    private static ArrayList cpuBusyHighIndexes = new ArrayList();

    private static ArrayList cpuBusyVeryHighIndexes = new ArrayList();

    private static ArrayList cpuBusySpanIndexes = new ArrayList();

    private static ArrayList sysHighIndexes = new ArrayList();

    private static ArrayList sysVeryHighIndexes = new ArrayList();

    private static ArrayList sysSpanIndexes = new ArrayList();

    /**
     * Wait-queue indexes from indexWaitQueue. That pass has only one level, so there is no
     * very-high list.
     */
    private static ArrayList swapQueueSpanIndexes = new ArrayList();

    private static ArrayList swapQueueHighIndexes = new ArrayList();

    private static ArrayList scanRateSpanIndexes = new ArrayList();

    private static ArrayList scanRateHighIndexes = new ArrayList();

    private static ArrayList scanRateVeryHighIndexes = new ArrayList();
    
    /**
     * Runs command and returns its standard output lines. Output is read to the end before waitFor,
     * so the child cannot stall on a full output pipe. A nonzero exit status is only reported on
     * stderr, and the lines are still returned. An IOException from exec, such as when the program
     * does not exist, propagates to the caller.
     */
    public static String[] runCommand(String command, int i) throws IOException{
        String line;
        BufferedReader bufferedreader;
        int exitValue;
        ArrayList lines = 
              new ArrayList();
        Runtime runtime = 
              Runtime.getRuntime();
        // Runtime.exec(String) splits the command on whitespace, so an argument that contains
        // spaces cannot be passed through this method.
        Process process = 
              runtime.exec(command);
        InputStream inputstream = 
              process.getInputStream();
        InputStreamReader inputstreamreader = 
              new InputStreamReader(inputstream);
        bufferedreader = 
              new BufferedReader(inputstreamreader);
        while ((line = bufferedreader.readLine()) != null){
            lines.add(line);
        }
        try{
            process.waitFor();
        } catch (InterruptedException interruptedexception){
            System.err.println("process was interrupted");
        }
        // exitValue is read after waitFor. A nonzero status is printed together with the command
        // text.
        if ((exitValue = process.exitValue()) != 0){
            System.err.println(new StringBuffer("exit value was ").append(exitValue).toString());
            System.err.println(new StringBuffer("cmd was ").append(command).toString());
            if (exitValue == 2)
                System.err.println("This directory already exists. Rewriting...");
        }
        bufferedreader.close();
        return (String[])lines.toArray(new String[0]);
    }

    /**
     * Returns the non-hidden entries of dirPath sorted by name, so files are parsed in name order.
     * A path that is missing or is not a directory gives an empty array.
     */
    private static String[] listNames(String dirPath){
        // listFiles returns null when the path is not a directory or cannot be read, and that is
        // mapped to an empty array.
        File files[] = new File(dirPath).listFiles();
        if (files == null)
            return new String[0];
        ArrayList names = new ArrayList();
        // Hidden entries are left out. On Unix-like systems these are names starting with a dot.
        for (int i = 0; i < files.length; i++)
            if (!files[i].isHidden())
                names.add(files[i].getName());
        // Plain String order, so "file10" sorts before "file2". The order in which files are
        // parsed, and therefore sample order, follows these names.
        Collections.sort(names);
        return (String[])names.toArray(new String[0]);
    }

    private static String[] readLines(String path) throws IOException{
        File file = new File(path);
        // A missing or unreadable file is treated as empty rather than as an error. An IOException
        // can still come from the read itself.
        if (!file.isFile() || !file.canRead())
            return new String[0];
        ArrayList lines = new ArrayList();
        // Bytes are decoded with the platform default charset.
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try{
            String line;
            while ((line = bufferedreader.readLine()) != null)
                lines.add(line);
        } finally {
            // The reader is closed in finally, so a failed read does not leave the file open.
            bufferedreader.close();
        }
        return (String[])lines.toArray(new String[0]);
    }
    
    /**
     * Appends one vmstat data row to the static lists in this order: time, r, b, w, id, us, sy,
     * swap, free, sr, in, cs. Each text value goes through Double.valueOf and a null value is
     * skipped, so a column absent from the header adds nothing to its list. A non-numeric value
     * throws NumberFormatException out of this method. Values appended before it stay, and the
     * caller prints a message.
     */
    private static void addVmstatRow(String time, String runQueueText, String blockedText, String waitQueueText, String swapText, String freeText, String scanRateText, String interruptsText, String contextSwitchesText, String userText, String sysText, String idleText){
        // A new formatter is made for each call. Its pattern matches the text formatTimestamp
        // builds, and MMM is parsed with the default locale's month names.
        SimpleDateFormat simpledateformat = 
              new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
        Date date;
        try{
            date = simpledateformat.parse(time);
            vmstatTimes.add(date);
        } catch (ParseException parseexception){
            // A failed time parse only prints a message. The values below are still appended.
            System.out.println(new StringBuffer("An exception occured in insertVmstatLists on line ").append(lineNumber).toString());
        }
        if (runQueueText != null)
            runQueue.add(Double.valueOf(runQueueText));
        if (blockedText != null)
            blockedProcs.add(Double.valueOf(blockedText));
        if (waitQueueText != null)
            waitQueue.add(Double.valueOf(waitQueueText));
        if (idleText != null)
            idleCpu.add(Double.valueOf(idleText));
        if (userText != null)
            userCpu.add(Double.valueOf(userText));
        if (sysText != null)
            sysCpu.add(Double.valueOf(sysText));
        if (swapText != null)
            swapUsed.add(Double.valueOf(swapText));
        if (freeText != null)
            freeMemory.add(Double.valueOf(freeText));
        if (scanRateText != null)
            scanRate.add(Double.valueOf(scanRateText));
        if (interruptsText != null)
            interrupts.add(Double.valueOf(interruptsText));
        if (contextSwitchesText != null)
            contextSwitches.add(Double.valueOf(contextSwitchesText));
    }
    
    /**
     * Maps the name to a fresh empty DiskSample and replaces any earlier one, so registering a
     * device a second time discards the rows already stored for it.
     */
    private static void addDisk(String deviceName){
        diskSamples.put(deviceName, new DiskSample());
    }

    
    /**
     * valid is false, and date is not set, when timestamp does not match "MMM dd HH:mm:ss yyyy".
     */
    public static ParsedTimestamp parseTimestamp(String timestamp){
        ParsedTimestamp parsedtimestamp = new ParsedTimestamp();
        // A fresh formatter per call, with the same pattern and default locale as the row parsers.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
        Date date;
        try{
            date = simpledateformat.parse(timestamp);
            parsedtimestamp.valid = true;
            parsedtimestamp.date = date;
        } catch (ParseException parseexception){
            parsedtimestamp.valid = false;
            System.out.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
            System.out.println(new StringBuffer("Timestamp Error. Found format: ").append(timestamp).toString());
        }
        return parsedtimestamp;
    }
    
    /**
     * Appends to iostatTimes using the same pattern as the vmstat rows. The iostat parsers call
     * this, so iostatTimes holds iostat sample times. A failed parse, or a null time from a short
     * timestamp line, only prints a message.
     */
    private static void addIostatTime(String timestamp){
        Date date;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
        try{
            date = simpledateformat.parse(timestamp);
            iostatTimes.add(date);
        } catch (Exception exception){
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println(new StringBuffer("Timestamp Error. Found format: ").append(timestamp).toString());
        }
    }

    
    /**
     * startIndex becomes the first vmstatTimes index at or after begin, and endIndex the first at
     * or after end. Either stays 0 when no entry qualifies. Example: times 10:00, 10:01 and
     * 10:02 with begin 10:00:30 and end 10:05 give startIndex 1 and endIndex 0.
     */
    public static AnalysisResult applyTimeRange(Date begin, Date end, AnalysisResult result){
        boolean startPending = true;
        boolean endPending = true;
        int startIndex = 0;
        int endIndex = 0;
        for(int k = 0; k < vmstatTimes.size(); k++){
            Date time = (Date)vmstatTimes.get(k);
            // The pending flags make each index the first match only. Entries are scanned in list
            // order, so the index found is the earliest time only when vmstatTimes is in time
            // order.
            if((time.after(begin) || time.equals(begin)) && (startPending))
            {
                startIndex = k;
                startPending = false;
            }
            if((time.after(end) || time.equals(end)) && (endPending))
            {
                endIndex = k;
                endPending = false;
            }
        }

        // The passed result is changed in place and returned.
        result.startIndex = startIndex;
        result.endIndex = endIndex;
        return result;
    }
    
    /**
     * Parameters are read rate, write rate, service time, utilisation, device name, read kB and
     * write kB. Rows for a device never registered through addDisk are dropped. A null or
     * non-numeric value is stored as 0.0, so all six lists of a DiskSample always grow together.
     * computeBucketStats relies on this to read read kB and write kB at a utilisation index.
     */
    private static void addDiskRow(String readRate, String writeRate, String serviceTime, String utilization, String deviceName, String readKb, String writeKb){
        if (diskSamples.containsKey(deviceName)){
            DiskSample disksample = (DiskSample)diskSamples.get(deviceName);
            try{
                disksample.readsPerSecond.add(Double.valueOf(readRate));
            } catch(Exception exception){
                disksample.readsPerSecond.add(new Double(0.0D));
            }
            try{
                disksample.writesPerSecond.add(Double.valueOf(writeRate));
            } catch(Exception exception){
                disksample.writesPerSecond.add(new Double(0.0D));
            }
            try{
                disksample.serviceTime.add(Double.valueOf(serviceTime));
            } catch(Exception exception){
                disksample.serviceTime.add(new Double(0.0D));
            }
            try{
                disksample.percentBusy.add(Double.valueOf(utilization));
            } catch(Exception exception){
                disksample.percentBusy.add(new Double(0.0D));
            }
            try{
                disksample.readKb.add(Double.valueOf(readKb));
            } catch(Exception exception){
                disksample.readKb.add(new Double(0.0D));
            }
            try{
                disksample.writeKb.add(Double.valueOf(writeKb));
            } catch(Exception exception){
                disksample.writeKb.add(new Double(0.0D));
            }
            // The object is already the mapped value, so this put only stores it again.
            diskSamples.put(deviceName, disksample);
        }
    }
    
    /**
     * True when /bin/uname can be started. runCommand only prints the exit status, so the answer
     * depends solely on whether exec throws IOException. The call waits for the command to finish.
     */
    public static boolean isUnixPlatform(){
        boolean started = true;
        String command = "/bin/uname";
        try{
            runCommand(command, 0);
        } catch(IOException ioexception){
            started = false;
        }
        return started;
    }
    
    /**
     * Builds a name from the month, day and time fields of Date.toString(), followed by the
     * current epoch seconds. Example: a date printing as "Wed May 03 16:11:12 PDT 2006" at current
     * time 1146697872 gives "May03161112_1146697872". When startTime is null, element startIndex of
     * sampleTimes is used, so startIndex must be a valid index. If toString() yields fewer than
     * four tokens, the epoch seconds alone are returned.
     */
    public static String buildArchiveName(boolean unixPlatform, ArrayList sampleTimes, int startIndex, Date startTime, boolean flag1){
        long epochSeconds = System.currentTimeMillis() / 1000L;
        String epochText = Long.toString(epochSeconds);
        String name = null;
        Date time = null;
        String clock = null;
        StringTokenizer stringtokenizer = null;
        String month = null;
        String day = null;
        if (startTime == null){
            time = (Date)sampleTimes.get(startIndex);
        } else {
            time = startTime;
        }
        String dateText = time.toString();
        try{
            stringtokenizer = new StringTokenizer(dateText);
            stringtokenizer.nextToken();
            month = stringtokenizer.nextToken();
            day = stringtokenizer.nextToken();
            clock = stringtokenizer.nextToken();
            // Date.toString always writes the clock as HH:mm:ss, so these fixed offsets take the
            // hour, minute and second digits without the colons.
            String hours = clock.substring(0, 2);
            String minutes = clock.substring(3, 5);
            String seconds = clock.substring(6, 8);
            String stamp = new StringBuffer().append(month).append(day).append(hours).append(minutes).append(seconds).toString();
            name = new StringBuffer().append(stamp).append("_").append(epochText).toString();
        } catch (NoSuchElementException nosuchelementexception){
            name = epochText;
        }
        return name;
    }
    
    /**
     * Rebuilds a Date as "MMM dd HH:mm:ss yyyy", the pattern parseTimestamp and the row parsers
     * accept. It takes tokens 2, 3, 4 and 6 of Date.toString() and drops the weekday and time
     * zone. It returns null only when fewer than six tokens are present.
     */
    public static String formatDate(Date date){
        String formatted = null;
        String dateText = date.toString();
        try{
            StringTokenizer stringtokenizer = new StringTokenizer(dateText);
            stringtokenizer.nextToken();
            String month = stringtokenizer.nextToken();
            String day = stringtokenizer.nextToken();
            String clock = stringtokenizer.nextToken();
            stringtokenizer.nextToken();
            String year = stringtokenizer.nextToken();
            formatted = new StringBuffer().append(month).append(" ").append(day).append(" ").append(clock).append(" ").append(year).toString();
        } catch (NoSuchElementException nosuchelementexception){}
        return formatted;
    }
    
    /**
     * Creates gif/<subdir> when unixPlatform is true, or gif\<subdir> otherwise, relative to the
     * working directory. An existing directory counts as success. A failure is printed, not thrown.
     */
    public static void makeGifDir(boolean unixPlatform, String subdir){
        String dirPath = null;
        try{
            if (unixPlatform){
                dirPath = new StringBuffer("gif/").append(subdir).toString();
            } else {
                dirPath = new StringBuffer("gif\\").append(subdir).toString();
            }
            File file = new File(dirPath);
            // mkdirs returns false when the directory already exists, so isDirectory separates
            // that case from a real failure.
            if (!file.mkdirs() && !file.isDirectory())
                throw new IOException(dirPath);
        } catch(IOException ioexception){
            System.out.println(new StringBuffer("Create directory ").append(dirPath).append(" failed.").toString());
            return;
        }
    }
    
    /**
     * unixPlatform true creates only the last path element, so the parent must already exist.
     * unixPlatform false also creates missing parents. An existing directory counts as success,
     * and a failure is printed, not thrown.
     */
    public static void makeDir(boolean unixPlatform, String dirPath){
        try{
            File file = new File(dirPath);
            boolean created;
            if (unixPlatform){
                created = file.mkdir();
            } else {
                created = file.mkdirs();
            }
            if (!created && !file.isDirectory())
                throw new IOException(dirPath);
        } catch(IOException ioexception){
            System.out.println(new StringBuffer("Create directory ").append(dirPath).append(" failed.").toString());
            return;
        }
    }
    
    /**
     * Turns a timestamp line into the "MMM dd HH:mm:ss yyyy" text the parsers give to
     * SimpleDateFormat. It skips two leading tokens, takes month, day and clock, skips one more
     * token and takes the year. A line of tokens "zzz", "x", month, day, clock, zone, year
     * therefore gives "month day clock year". A line with fewer than seven tokens prints a message
     * and returns null.
     */
    private static String formatTimestamp(String line){
        StringTokenizer stringtokenizer = null;
        String month = null;
        String day = null;
        String clock = null;
        String year = null;
        String formatted = null;
        try
        {
            stringtokenizer = new StringTokenizer(line);
            stringtokenizer.nextToken();
            stringtokenizer.nextToken();
            month = stringtokenizer.nextToken();
            day = stringtokenizer.nextToken();
            clock = stringtokenizer.nextToken();
            stringtokenizer.nextToken();
            year = stringtokenizer.nextToken();
            formatted = new StringBuffer().append(month).append(" ").append(day).append(" ").append(clock).append(" ").append(year).toString();
        } catch (NoSuchElementException nosuchelementexception){
            System.out.println(new StringBuffer("An invalid timeStamp was found on line ").append(lineNumber).toString());
        }
        return formatted;
    }
    
    /**
     * A shallow copy is needed because the parsers clear and refill their line map for every line.
     * Keeping the reference would make the saved header change with each later line.
     */
    private static Map copyMap(Map map){
        Map copy = new HashMap();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }
    
    /**
     * Parses every file in oswvmstat, in name order, into the vmstat lists. Host fields, cpuCount
     * and intervalSeconds come from the first nonempty file only. Every file's rows are split at
     * the column positions of the first "r" header of all files, so a file with another column
     * layout is read at those same positions.
     */
    private static void parseVmstat(String baseDir, boolean unixPlatform){
        Map headerColumns = null;
        Map lineColumns = null;
        String dirPath = null;
        String sampleTime = null;
        String fileName = null;
        String filePath = null;
        String idleText = null;
        String sysText = null;
        String userText = null;
        String contextSwitchesText = null;
        String interruptsText = null;
        String freeText = null;
        String swapText = null;
        String cpuCountText = null;
        String waitQueueText = null;
        String blockedText = null;
        String runQueueText = null;
        // True until the first "r" header is copied. Later headers in this or any other file do
        // not change the column map.
        boolean headerPending = true;
        boolean hostPending = true;
        boolean cpuCountPending = true;
        boolean intervalPending = true;
        try
        {
            System.out.println();
            headerColumns = new HashMap();
            lineColumns = new HashMap();
            ArrayList rowTokens = new ArrayList();
            if (unixPlatform)
                dirPath = new StringBuffer().append(baseDir).append("/oswvmstat").toString();
            else
                dirPath = new StringBuffer().append(baseDir).append("\\oswvmstat").toString();
            String fileNames[] = listNames(dirPath);
            for (int j = 0; j < fileNames.length; j++){
                fileName = fileNames[j];
                System.out.println(new StringBuffer("Parsing file ").append(fileName).append(" ...").toString());
                if (fileName != null){
                    if (unixPlatform)
                        filePath = new StringBuffer().append(baseDir).append("/oswvmstat/").append(fileName).toString();
                    else
                        filePath = new StringBuffer().append(baseDir).append("\\oswvmstat\\").append(fileName).toString();
                    String lines[] = readLines(filePath);
                    // Starts at -1 so the first line of each file counts as 0. A header resets it
                    // to 0.
                    int linesSinceHeader = -1;
                    // Tokens 1, 3 and 4 of the first line give osName, kernelVersion and hostName,
                    // and the second token is skipped. On a short first line osName may already be
                    // overwritten when the exception stops the rest, and hostPending stays true so
                    // the next file tries again.
                    if (hostPending && lines.length > 0){
                        try{
                            StringTokenizer firstLineTokenizer = new StringTokenizer(lines[0]);
                            osName = firstLineTokenizer.nextToken();
                            firstLineTokenizer.nextToken();
                            kernelVersion = firstLineTokenizer.nextToken();
                            hostName = firstLineTokenizer.nextToken();
                            hostPending = false;
                        } catch (NoSuchElementException nosuchelementexception){}
                    }
                    // cpuCountPending is cleared before parsing, so only the first nonempty file is
                    // tried. The CPU count is the second token of line 2. A missing line or token,
                    // or a non-numeric value, leaves cpuCount at 1 and sets cpuCountMissing.
                    if (cpuCountPending && lines.length > 0){
                        try{
                            cpuCountPending = false;
                            StringTokenizer cpuLineTokenizer = new StringTokenizer(lines[2]);
                            cpuLineTokenizer.nextToken();
                            cpuCountText = cpuLineTokenizer.nextToken();
                            cpuCount = Integer.parseInt(cpuCountText);
                        } catch (NoSuchElementException ex){
                            cpuCount = 1;
                            cpuCountMissing = true;
                        } catch (Exception ex){
                            cpuCount = 1;
                            cpuCountMissing = true;
                        }
                    }
                    // intervalPending is cleared before parsing, as with the CPU count. The value
                    // is the second token of lines[1]. Example: a second line "x 30" sets
                    // intervalSeconds to 30. A missing or non-numeric token leaves 1, which turns
                    // gap detection off.
                    if (intervalPending && lines.length > 0){
                        try{
                            intervalPending = false;
                            StringTokenizer intervalLineTokenizer = new StringTokenizer(lines[1]);
                            intervalLineTokenizer.nextToken();
                            String intervalText = intervalLineTokenizer.nextToken();
                            intervalSeconds = Integer.parseInt(intervalText);
                        } catch (NoSuchElementException ex){
                            intervalSeconds = 1;
                        } catch (Exception ex){
                            intervalSeconds = 1;
                        }
                    }
                    boolean headerSeen = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++){
                        linesSinceHeader++;
                        lineNumber = lineIndex;
                        try{
                            StringTokenizer lineTokenizer = new StringTokenizer(lines[lineIndex]);
                            lineColumns.clear();
                            // Each token maps to its column position. A token that appears twice
                            // keeps its last position, so "a b a" maps a to 2.
                            for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
                                lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

                        } catch (NoSuchElementException ex){
                            System.out.println(new StringBuffer("An exception occured in parseVmstat on line ").append(lineNumber).toString());
                        }
                        // The sample time from a "zzz" line stays in sampleTime and is used for
                        // every data row until the next such line.
                        if (lineColumns.containsKey("zzz"))
                            sampleTime = formatTimestamp(lines[lineIndex]);
                        // headerSeen marks that a header was seen. It is cleared after the one data
                        // row, so each header yields at most one sample.
                        if (lineColumns.containsKey("r")){
                            headerSeen = true;
                            linesSinceHeader = 0;
                            if (headerPending){
                                headerColumns = copyMap(lineColumns);
                                headerPending = false;
                            }
                        }
                        // the data row is the third line after the column header
                        if (linesSinceHeader == 3 && headerSeen){
                            try{
                                rowTokens.clear();
                                StringTokenizer rowTokenizer = new StringTokenizer(lines[lineIndex]);
                                for (; rowTokenizer.hasMoreTokens(); rowTokens.add(rowTokenizer.nextToken()));
                                // Every field is reset to null. A column missing from the header
                                // then passes null, which addVmstatRow skips, instead of a value
                                // left from the previous row.
                                runQueueText = null;
                                blockedText = null;
                                waitQueueText = null;
                                swapText = null;
                                freeText = null;
                                interruptsText = null;
                                contextSwitchesText = null;
                                userText = null;
                                sysText = null;
                                idleText = null;
                                String scanRateText = null;
                                try{
                                    // A header position past the end of this row throws
                                    // IndexOutOfBoundsException before addVmstatRow is reached, so
                                    // the whole row is dropped with the message below.
                                    if (headerColumns.containsKey("r"))
                                        runQueueText = (String)rowTokens.get(((Integer)headerColumns.get("r")).intValue());
                                    if (headerColumns.containsKey("b"))
                                        blockedText = (String)rowTokens.get(((Integer)headerColumns.get("b")).intValue());
                                    if (headerColumns.containsKey("w"))
                                        waitQueueText = (String)rowTokens.get(((Integer)headerColumns.get("w")).intValue());
                                    // These three checks overwrite one another, so the last
                                    // present column in this order wins.
                                    if (headerColumns.containsKey("swap"))
                                        swapText = (String)rowTokens.get(((Integer)headerColumns.get("swap")).intValue());
                                    if (headerColumns.containsKey("avm"))
                                        swapText = (String)rowTokens.get(((Integer)headerColumns.get("avm")).intValue());
                                    if (headerColumns.containsKey("swpd"))
                                        swapText = (String)rowTokens.get(((Integer)headerColumns.get("swpd")).intValue());
                                    if (headerColumns.containsKey("free"))
                                        freeText = (String)rowTokens.get(((Integer)headerColumns.get("free")).intValue());
                                    if (headerColumns.containsKey("fre"))
                                        freeText = (String)rowTokens.get(((Integer)headerColumns.get("fre")).intValue());
                                    if (headerColumns.containsKey("in"))
                                        interruptsText = (String)rowTokens.get(((Integer)headerColumns.get("in")).intValue());
                                    if (headerColumns.containsKey("cs"))
                                        contextSwitchesText = (String)rowTokens.get(((Integer)headerColumns.get("cs")).intValue());
                                    if (headerColumns.containsKey("us"))
                                        userText = (String)rowTokens.get(((Integer)headerColumns.get("us")).intValue());
                                    if (headerColumns.containsKey("sy"))
                                        sysText = (String)rowTokens.get(((Integer)headerColumns.get("sy")).intValue());
                                    if (headerColumns.containsKey("id"))
                                        idleText = (String)rowTokens.get(((Integer)headerColumns.get("id")).intValue());
                                    if (headerColumns.containsKey("sr"))
                                        scanRateText = (String)rowTokens.get(((Integer)headerColumns.get("sr")).intValue());
                                    addVmstatRow(sampleTime, runQueueText, blockedText, waitQueueText, swapText, freeText, scanRateText, interruptsText, contextSwitchesText, userText, sysText, idleText);
                                }
                                catch(Exception exception)
                                {
                                    System.out.println(new StringBuffer("Invalid data found on line ").append(lineNumber).toString());
                                }
                            } catch (NoSuchElementException ex){
                                System.out.println(new StringBuffer("An exception occured in parseVmstat on line ").append(lineNumber).toString());
                            }
                            // Cleared even when the row failed, so the next data row needs a new
                            // header.
                            headerSeen = false;
                        }
                    }
                }
            }   
        } catch(IOException exception){
            System.out.println(new StringBuffer("An IOexception occured in parseVmstat on line ").append(lineNumber).toString());
            return;
        }
    }
    
    /**
     * Reads every file in oswtop in name order. Nothing is parsed when osName is AIX. sampleIndex
     * numbers samples across all files, starting at 0 with the first timestamp line, and is the key
     * processTopRow uses in sampleFlags. Column positions come from the first "PID" header of all
     * files.
     */
    private static void parseTop(String baseDir, boolean unixPlatform){
        Map headerColumns = null;
        Map lineColumns = null;
        String dirPath = null;
        String sampleTime = null;
        String timestampText = null;
        String fileName = null;
        String filePath = null;
        boolean headerPending = true;
        boolean hostPending = true;
        // Starts at -1 so the first timestamp line makes the first sample index 0, the same start
        // as the vmstat row index the other passes use.
        int sampleIndex = -1;
        try
        {
            System.out.println();
            headerColumns = new HashMap();
            lineColumns = new HashMap();
            ArrayList rowTokens = new ArrayList();
            if (unixPlatform)
                dirPath = new StringBuffer().append(baseDir).append("/oswtop").toString();
            else
                dirPath = new StringBuffer().append(baseDir).append("\\oswtop").toString();
            String fileNames[] = listNames(dirPath);
            for (int j = 0; j < fileNames.length; j++){
                fileName = fileNames[j];
                System.out.println(new StringBuffer("Parsing file ").append(fileName).append(" ...").toString());
                if (fileName != null){
                   
                   if (unixPlatform)
                       filePath = new StringBuffer().append(baseDir).append("/oswtop/").append(fileName).toString();
                   else
                       filePath = new StringBuffer().append(baseDir).append("\\oswtop\\").append(fileName).toString();
                   String lines[] = readLines(filePath);
                   int linesSinceHeader = -1;
                   if (hostPending && lines.length > 0){
                       try{
                           StringTokenizer firstLineTokenizer = new StringTokenizer(lines[0]);
                           osName = firstLineTokenizer.nextToken();
                           firstLineTokenizer.nextToken();
                           kernelVersion = firstLineTokenizer.nextToken();
                           hostName = firstLineTokenizer.nextToken();
                           hostPending = false;
                       } catch (NoSuchElementException nosuchelementexception){}
                   }
                   // Row reading restarts for each file. Rows are read only between a "PID" header
                   // and either the next timestamp line or the first row processTopRow rejects.
                   boolean readingRows = false;
                   if (!osName.equals("AIX")){
                       for (int lineIndex = 0; lineIndex < lines.length; lineIndex++){
                           linesSinceHeader++;
                           lineNumber = lineIndex;
                           try{
                               StringTokenizer lineTokenizer = new StringTokenizer(lines[lineIndex]);
                               lineColumns.clear();
                               for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
                                   lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

                           } catch (NoSuchElementException ex){
                               System.out.println(new StringBuffer("An exception occured in parseVmstat on line ").append(lineNumber).toString());
                           }
                           // A timestamp line opens a new sample and stops row reading until the
                           // next "PID" header.
                           if (lineColumns.containsKey("zzz")){
                               sampleTime = formatTimestamp(lines[lineIndex]);
                               sampleIndex++;
                               readingRows = false;
                           }
                           // A line containing this token is also a timestamp line. Its text from
                           // the eighth character on, with a fixed year appended, is formatted,
                           // and it opens a new sample just as a "zzz" line does.
                           if (lineColumns.containsKey("dxp26hxd")){
                               String line = lines[lineIndex];
                               timestampText = line.substring(7, line.length());
                               timestampText = new StringBuffer().append(timestampText).append(" 2011").toString();
                               sampleTime = formatTimestamp(timestampText);
                               sampleIndex++;
                               readingRows = false;
                           }
                           if (lineColumns.containsKey("PID")){
                               readingRows = true;
                               // Resetting to 0 on the header keeps the header line itself out of
                               // row processing, which needs linesSinceHeader above 0.
                               linesSinceHeader = 0;
                               if (headerPending){
                                   headerColumns = copyMap(lineColumns);
                                   headerPending = false;
                               }
                           }
                           // The non-short-circuit & gives the same result here, since both sides
                           // are plain booleans.
                           if (readingRows & linesSinceHeader > 0)
                               try{
                                   rowTokens.clear();
                                   StringTokenizer rowTokenizer = new StringTokenizer(lines[lineIndex]);
                                   for (; rowTokenizer.hasMoreTokens(); rowTokens.add(rowTokenizer.nextToken()));
                                   // A false return, for a row under 50% CPU, an empty row or a
                                   // row that threw, ends row reading for this sample. Rows below
                                   // it in the same block are not examined.
                                   boolean busy = processTopRow(headerColumns, rowTokens, sampleTime, sampleIndex);
                                   if (!busy)
                                       readingRows = false;
                               } catch (NoSuchElementException ex){
                                   System.out.println(new StringBuffer("An exception occured in parseVmstat on line ").append(lineNumber).toString());
                               }
                       }
                  }
              }
          }
      }   catch(IOException exception){
          System.out.println(new StringBuffer("An IOexception occured in parseVmstat on line ").append(lineNumber).toString());
          return;
      }
    }
    
    /**
     * Reads the first iostat file to decide whether iostat data can be parsed, and registers its
     * device names with addDisk. SunOS and Linux files are scanned for the device block of their
     * first sample, an AIX file goes to detectAixIoStat, and any other platform gives false. The
     * result is also false unless kernelVersion, read from the same first line, starts with "v4.".
     * That check runs after the AIX branch, so it applies there too.
     */
    private static boolean detectIoStatConfig(String baseDir, boolean unixPlatform) {
    	boolean detected = false;
    	boolean afterNameOnlyRow = false;
    	String device = null;
    	String path = null;
    	Map headerColumns = new HashMap();
    	Map lineColumns = new HashMap();
    	ArrayList rowTokens = new ArrayList();
    	int sampleNumber = 0;
    	int headersSeen = 0;
    	boolean readingDevices = false;
    	boolean collectionDone = false;
    	boolean headerPending = true;
    	try{
    		boolean supported = false;
    		String fileName;
    		if (unixPlatform)
    			path = new StringBuffer().append(baseDir).append("/oswiostat").toString();
    		else
    			path = new StringBuffer().append(baseDir).append("\\oswiostat").toString();
    		String fileNames[] = listNames(path);
    		if (fileNames.length > 0){
    			// Only the first file in name order is examined. Devices that appear only in later
    			// files are never registered, so addDiskRow drops their rows.
    			fileName = fileNames[0];
    			if (fileName != null){

    				if (unixPlatform)
    					path = new StringBuffer().append(baseDir).append("/oswiostat/").append(fileName).toString();
    				else
    					path = new StringBuffer().append(baseDir).append("\\oswiostat\\").append(fileName).toString();
    				String lines[] = readLines(path);

    				if (lines.length > 0)
    					try{
    						StringTokenizer firstLineTokenizer = new StringTokenizer(lines[0]);
    						osName = firstLineTokenizer.nextToken();
    						// A first line with fewer than three tokens ends in the catch, which
    						// sets ioPlatform back to "UNKNOWN" even though osName keeps the first
    						// token.
    						ioPlatform = osName;
    						firstLineTokenizer.nextToken();
    						kernelVersion = firstLineTokenizer.nextToken();
    					} catch (NoSuchElementException ex){
    						ioPlatform = "UNKNOWN";
    					}
    				if (ioPlatform.equals("SunOS") || ioPlatform.equals("Linux")){
    					supported = true;
    					for (int j = 0; j < lines.length; j++){
    						try{
    							StringTokenizer lineTokenizer = new StringTokenizer(lines[j]);
    							lineColumns.clear();
    							for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
    								lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

    						} catch (NoSuchElementException ex){
    							System.out.println(new StringBuffer("An exception occured in determineIOStatConfig on line ").append(lineNumber).toString());
    						}
    						// Each "zzz" line opens a sample. headersSeen restarts at 1 on Linux and 0
    						// otherwise, so device rows are read after the second "r/s" header on
    						// Linux and after the third on SunOS.
    						if (lineColumns.containsKey("zzz")){
    							sampleNumber++;
    							if (ioPlatform.equals("Linux"))
    								headersSeen = 1;
    							else
    								headersSeen = 0;
    						}
    						// Once device rows have started and a second sample begins, collection
    						// stops for good, so only the first sample's block registers devices.
    						if (readingDevices && sampleNumber == 2 && !collectionDone)
    							collectionDone = true;
    						if (readingDevices && !collectionDone){
    							try{
    								rowTokens.clear();
    								StringTokenizer rowTokenizer = new StringTokenizer(lines[j]);
    								for (; rowTokenizer.hasMoreTokens(); rowTokens.add(rowTokenizer.nextToken()));
    							} catch (NoSuchElementException ex){
    								System.out.println(new StringBuffer("An exception occured in determineIOStatConfig on line ").append(lineNumber).toString());
    							}
    							// An empty row ends the block. readingDevices turns on again only
    							// at a later qualifying header.
    							if (rowTokens.size() == 0){
    								readingDevices = false;
    							} else {
    								device = null;
    								// The device column is found through the first "r/s" header's
    								// positions, named either "device" or "Device:".
    								if (headerColumns.containsKey("device"))
    									device = (String)rowTokens.get(((Integer)headerColumns.get("device")).intValue());
    								if (headerColumns.containsKey("Device:"))
    									device = (String)rowTokens.get(((Integer)headerColumns.get("Device:")).intValue());
    								// A row with one token is a device name on its own line, and
    								// the next row holds its values. afterNameOnlyRow keeps that next row's
    								// first token from being registered as a device.
    								if (!afterNameOnlyRow)
    									addDisk(device);
    								if (rowTokens.size() == 1)
    									afterNameOnlyRow = true;
    								else
    									afterNameOnlyRow = false;
    							}
    						}
    						// The header test comes after the row test, so a header line is not
    						// itself read as a device row.
    						if (lineColumns.containsKey("r/s") && !collectionDone){
    							if (headerPending) {
    								headerColumns = copyMap(lineColumns);
    								headerPending = false;
    							}
    							if (headersSeen == 2)
    								readingDevices = true;
    							headersSeen++;
    						}
    					}
    				} else {
    					supported = false;
    				}
    			}
    		}
    		if (ioPlatform.equals("AIX"))
    			supported = detectAixIoStat(baseDir, unixPlatform);
    		detected = supported;
    	} catch(IOException ioexception){
    		detected = false;
    	}
    	// Applied last, so it overrides a true from any platform branch.
    	if (!kernelVersion.startsWith("v4."))
    		detected = false;
    	return detected;
    }
    /**
     * Checks an AIX iostat file by reading the first file line by line while bytes remain. It
     * looks further only if the first token of the first line is "AIX". The first token of the
     * first "bread" line becomes a marker, reading stops at the next line containing it, and the
     * first token of each "bread" line goes to addIostatTime. It returns false only on an
     * IOException, so a missing directory or a non-AIX file still gives true.
     */
    private static boolean detectAixIoStat(String baseDir, boolean unixPlatform){
        String dirPath = null;
        String filePath = null;
        String firstToken = "UNKNOWN";
        Map lineColumns = null;
        String markerToken = null;
        boolean markerSeenAgain = false;
        boolean readOk = true;
        boolean breadPending = true;
        boolean markerPending = true;
        String timestamp = null;
        try{
            lineColumns = new HashMap();
            int lineCount = 0;
            if (unixPlatform)
                dirPath = new StringBuffer().append(baseDir).append("/oswiostat").toString();
            else
                dirPath = new StringBuffer().append(baseDir).append("\\oswiostat").toString();
            String fileNames[] = listNames(dirPath);
            if (fileNames.length > 0){
                filePath = fileNames[0];
                if (unixPlatform)
                    filePath = new StringBuffer().append(baseDir).append("/oswiostat/").append(filePath).toString();
                else
                    filePath = new StringBuffer().append(baseDir).append("\\oswiostat\\").append(filePath).toString();
                if (filePath != null){
                    File file = null;
                    if (unixPlatform)
                        file = new File(filePath);
                    else
                        file = new File(filePath);
                    FileInputStream fileinputstream = new FileInputStream(file);
                    BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream);
                    DataInputStream datainputstream = new DataInputStream(bufferedinputstream);
                    // available() reports the bytes readable without blocking, which for a local
                    // file is the remaining length. The loop runs to end of file or until the
                    // marker appears a second time.
                    for (; datainputstream.available() != 0 & !markerSeenAgain;){
                        // DataInputStream.readLine turns each byte into one char without a
                        // charset.
                        String line = datainputstream.readLine();
                        lineCount++;
                        if (lineCount == 1)
                            try{
                                StringTokenizer firstLineTokenizer = new StringTokenizer(line);
                                firstToken = firstLineTokenizer.nextToken();
                            } catch (NoSuchElementException nosuchelementexception){
                                firstToken = "UNKNOWN";
                            }
                        if (firstToken.equals("AIX")){
                            readOk = true;
                            try{
                                StringTokenizer lineTokenizer = new StringTokenizer(line);
                                lineColumns.clear();
                                for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
                                    lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

                            } catch (NoSuchElementException ex){
                                System.out.println(new StringBuffer("An exception occured in determineIOStatConfig on line ").append(lineNumber).toString());
                            }
                            if (lineColumns.containsKey("bread") && breadPending)
                                try{
                                    breadPending = false;
                                    StringTokenizer markerTokenizer = new StringTokenizer(line);
                                    markerToken = markerTokenizer.nextToken();
                                } catch (NoSuchElementException ex){
                                    System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                                }
                            // The first "bread" line contains the marker itself, so markerPending
                            // is cleared on that same line and the next marker line ends the loop.
                            if (lineColumns.containsKey(markerToken))
                                if (markerPending){
                                    markerPending = false;
                                } else{
                                    markerSeenAgain = true;
                                }
                            if (lineColumns.containsKey("bread"))
                                try{
                                    StringTokenizer timeTokenizer = new StringTokenizer(line);
                                    timestamp = timeTokenizer.nextToken();
                                    addIostatTime(timestamp);
                                } catch (NoSuchElementException ex){
                                    System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                                }
                        }
                    }

                    fileinputstream.close();
                    bufferedinputstream.close();
                    datainputstream.close();
                }
            }
        } catch(IOException ioexception){
            readOk = false;
        }
        return readOk;
    }
    
    /**
     * Parses every AIX iostat file, in name order, with a small state machine. A line naming a
     * column (rps, wps, bread, bwrtn, avgserv, %tm_act) arms a flag, and the next nonempty line
     * supplies that value from a fixed token position. Values are kept as text, and a "queue:"
     * line sends the current values for deviceName to addDiskRow. Flags and values are not reset
     * between files, so a sample that runs across two files continues.
     */
    private static void parseAixIoStat(String baseDir, boolean unixPlatform){
        String dirPath = null;
        String filePath = null;
        int markerLines = 0;
        Map lineColumns = null;
        ArrayList rowTokens = null;
        String markerToken = null;
        boolean writeKbNext = false;
        boolean readKbNext = false;
        boolean writeRateNext = false;
        boolean readRateNext = false;
        // Text defaults of "0" mean that a field whose header line never appeared is recorded as
        // 0.0.
        String readRate = "0";
        String writeRate = "0";
        String serviceTime = "0";
        String utilization = "0";
        String readKb = "0";
        String writeKb = "0";
        String deviceName = "0";
        boolean readingValues = false;
        boolean firstBreadPending = true;
        boolean serviceTimeNext = false;
        boolean headerPending = true;
        boolean breadPending = true;
        boolean utilizationNext = false;
        try
        {
            lineColumns = new HashMap();
            rowTokens = new ArrayList();
            if (unixPlatform)
                dirPath = new StringBuffer().append(baseDir).append("/oswiostat").toString();
            else
                dirPath = new StringBuffer().append(baseDir).append("\\oswiostat").toString();
            String  fileNames[] = listNames(dirPath);
            for (int k = 0; k < fileNames.length; k++)
            {
                int column = 0;
                filePath = fileNames[k];
                if (unixPlatform)
                    filePath = new StringBuffer().append(baseDir).append("/oswiostat/").append(filePath).toString();
                else
                    filePath = new StringBuffer().append(baseDir).append("\\oswiostat\\").append(filePath).toString();
                System.out.println(new StringBuffer("Parsing file ").append(filePath).append(" ...").toString());
                File file = null;
                if (unixPlatform)
                    file = new File(filePath);
                else
                    file = new File(filePath);
                FileInputStream fileinputstream = new FileInputStream(file);
                BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream);
                DataInputStream datainputstream = new DataInputStream(bufferedinputstream);
                while (datainputstream.available() != 0) 
                {
                    String line = datainputstream.readLine();
                    try
                    {
                        StringTokenizer lineTokenizer = new StringTokenizer(line);
                        lineColumns.clear();
                        for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
                            lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

                    } catch (NoSuchElementException ex){
                        System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                    }
                    if (lineColumns.containsKey("zzz")){
                        String timestamp = formatTimestamp(line);
                        addIostatTime(timestamp);
                        readingValues = false;
                        markerLines = 0;
                    }
                    // The first token of the first "bread" line is kept in markerToken. Lines
                    // holding that token are counted per sample, and reading starts at the third
                    // one (markerLines == 2).
                    if (lineColumns.containsKey("bread") && breadPending)
                        try{
                            breadPending = false;
                            StringTokenizer markerTokenizer = new StringTokenizer(line);
                            markerToken = markerTokenizer.nextToken();
                        } catch (NoSuchElementException ex){
                            System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                        }
                    if (lineColumns.containsKey(markerToken))
                    {
                        if (headerPending){
                            headerPending = false;
                        }
                        if (markerLines == 2)
                            readingValues = true;
                        markerLines++;
                    }
                    if (readingValues)
                        try{
                            rowTokens.clear();
                            StringTokenizer rowTokenizer = new StringTokenizer(line);
                            for (; rowTokenizer.hasMoreTokens(); rowTokens.add(rowTokenizer.nextToken()));
                        } catch (NoSuchElementException ex){
                            System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                        }
                    if (readingValues)
                    {
                        // An empty line stops reading for the rest of the sample, since markerLines
                        // has already passed 2.
                        if (rowTokens.size() == 0){
                            readingValues = false;
                        } else {
                            // a value line follows the header line that named its column
                            if (readKbNext){
                                // Flags armed by the previous line are consumed before this line's
                                // column names arm new ones, so a header line's value is always
                                // taken from the line after it. Example: after a line containing
                                // "bread", a value line "a b c 12.5 8.0" gives readKb "12.5", and
                                // if that header also had "bwrtn", writeKb "8.0".
                                readKb = (String)rowTokens.get(3);
                                readKbNext = false;
                            }
                            if (writeKbNext){
                                writeKb = (String)rowTokens.get(4);
                                writeKbNext = false;
                            }
                            if (readRateNext){
                                readRate = (String)rowTokens.get(0);
                                readRateNext = false;
                            }
                            if (writeRateNext)
                            {
                                writeRate = (String)rowTokens.get(0);
                                writeRateNext = false;
                            }
                            if (serviceTimeNext){
                                serviceTime = (String)rowTokens.get(0);
                                serviceTimeNext = false;
                            }
                            if (utilizationNext){
                                utilization = (String)rowTokens.get(0);
                                utilizationNext = false;
                            }
                            // The current values are stored for deviceName. This includes values
                            // left from an earlier device until the next "bread" line resets them.
                            if (lineColumns.containsKey("queue:"))
                                addDiskRow(readRate, writeRate, serviceTime, utilization, deviceName, readKb, writeKb);
                            // On the first "bread" line the device name is markerToken. On every
                            // later one all values reset to "0", and the line's first token becomes
                            // the device name for the next row.
                            if (lineColumns.containsKey("bread"))
                                if (firstBreadPending){
                                    deviceName = markerToken;
                                    firstBreadPending = false;
                                } else{
                                    readRate = "0";
                                    writeRate = "0";
                                    serviceTime = "0";
                                    utilization = "0";
                                    deviceName = "0";
                                    readKb = "0";
                                    writeKb = "0";
                                    try{
                                        StringTokenizer deviceTokenizer = new StringTokenizer(line);
                                        deviceName = deviceTokenizer.nextToken();
                                    } catch(NoSuchElementException nosuchelementexception){
                                        System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                                    }
                            }
                            if (lineColumns.containsKey("rps"))
                            {
                                column = ((Integer)lineColumns.get("rps")).intValue();
                                readRateNext = true;
                            }
                            if (lineColumns.containsKey("wps")){
                                column = ((Integer)lineColumns.get("wps")).intValue();
                                writeRateNext = true;
                            }
                            if (lineColumns.containsKey("bread")){
                                column = ((Integer)lineColumns.get("bread")).intValue();
                                readKbNext = true;
                            }
                            if (lineColumns.containsKey("bwrtn")){
                                column = ((Integer)lineColumns.get("bwrtn")).intValue();
                                writeKbNext = true;
                            }
                            if (lineColumns.containsKey("avgserv")){
                               column = ((Integer)lineColumns.get("avgserv")).intValue();
                                serviceTimeNext = true;
                            }
                            if (lineColumns.containsKey("%tm_act")){
                                column = ((Integer)lineColumns.get("%tm_act")).intValue();
                                utilizationNext = true;
                            }
                        }
                    }
                }
                fileinputstream.close();
                bufferedinputstream.close();
                datainputstream.close();
            }
        } catch(IOException ioexception){
            System.out.println(new StringBuffer("A IO exception occured in parseIOstat on line ").append(lineNumber).toString());
            return;
        }
    }
    
    /**
     * Reads one top row using the positions of the first "PID" header, and returns true when its
     * CPU share is 50% or more. Root rows at that level go to rootProcesses and set rootCpuHigh.
     * Other rows go to busyProcesses and set oracleCpuHigh only when their command matches one of
     * the substrings below. Any exception, such as an index past the row end or a non-numeric CPU
     * value, prints a message and returns false.
     */
    private static boolean processTopRow(Map headerColumns, ArrayList rowTokens, String sampleTime, int sampleIndex){
        boolean busy = false;
        String user = null;
        String pid = null;
        String command = null;
        double cpuPercent = 0.0D;
        int oracleMatch = 0;
        if (rowTokens.size() > 0)
            try{
                if (headerColumns.containsKey("PID"))
                    pid = (String)rowTokens.get(((Integer)headerColumns.get("PID")).intValue());
                if (headerColumns.containsKey("USER"))
                    user = (String)rowTokens.get(((Integer)headerColumns.get("USER")).intValue());
                // The CPU column depends on osName: "%CPU" on HP-UX and Linux, and "CPU" with a
                // trailing % on SunOS. On any other platform cpuPercent stays 0, so every row
                // returns false.
                if (osName.equals("HP-UX") || osName.equals("Linux"))
                    if (headerColumns.containsKey("%CPU")){
                        String cpuText = (String)rowTokens.get(((Integer)headerColumns.get("%CPU")).intValue());
                        cpuPercent = Double.parseDouble(cpuText);
                    }
                // When both column names exist, the later check wins: USERNAME over USER, and
                // PROCESS/NLWP over COMMAND.
                if (headerColumns.containsKey("USERNAME"))
                    user = (String)rowTokens.get(((Integer)headerColumns.get("USERNAME")).intValue());
                if (headerColumns.containsKey("COMMAND"))
                    command = (String)rowTokens.get(((Integer)headerColumns.get("COMMAND")).intValue());
                if (headerColumns.containsKey("PROCESS/NLWP"))
                    command = (String)rowTokens.get(((Integer)headerColumns.get("PROCESS/NLWP")).intValue());
                if (osName.equals("SunOS"))
                    if (headerColumns.containsKey("CPU")){
                        String cpuText = (String)rowTokens.get(((Integer)headerColumns.get("CPU")).intValue());
                        // Example: "55.3%" is cut to "55.3" and parsed as 55.3.
                        int percentAt = cpuText.indexOf("%");
                        if (percentAt >= 0)
                            cpuText = cpuText.substring(0, percentAt);
                        cpuPercent = Double.parseDouble(cpuText);
                    }
                if (cpuPercent >= 50d)
                {
                    // With neither USER nor USERNAME in the header, user is null and this call
                    // throws, which the catch turns into a false return.
                    if (user.equals("root")){
                    	ProcessRecord processrecord = new ProcessRecord();
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                        try{
                            processrecord.date = simpledateformat.parse(sampleTime);
                            processrecord.cpuPercent = cpuPercent;
                            processrecord.pid = pid;
                            processrecord.command = command;
                        } catch (ParseException parseexception){
                            System.out.println(new StringBuffer("An exception occured in processTopData on line ").append(lineNumber).toString());
                        }
                        rootProcesses.add(processrecord);
                        SampleFlags sampleflags = new SampleFlags();
                        // The entry for this sample is created if no earlier pass made one. Flags
                        // already set on it are kept.
                        if (sampleFlags.containsKey(new Integer(sampleIndex))){
                            sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                            sampleflags.rootCpuHigh = true;
                            sampleFlags.put(new Integer(sampleIndex), sampleflags);
                        } else{
                            sampleflags.rootCpuHigh = true;
                            sampleFlags.put(new Integer(sampleIndex), sampleflags);
                        }
                        if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                        {
                            sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                            sampleflags.rootCpuHigh = true;
                            sampleFlags.put(new Integer(sampleIndex), sampleflags);
                        }
                    } else{
                        // Each test needs a position above 0, so the substring must follow at
                        // least one character. Example: "ora_pmon_x" matches at 4, while a command
                        // that starts with "pmon" does not.
                        int position = command.indexOf("pmon");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("smon");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("mmon");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("mmn");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("psp");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("vktm");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("rvwr");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("gen");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("arc");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("dia");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("q00");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("dbrm");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("mman");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("qmnc");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("dbw");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("cjq");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("lgwr");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("ckpt");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("smon");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("reco");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("_lms");
                        if (position > 0)
                            oracleMatch = 1;
                        position = command.indexOf("_lms");
                        if (position > 0)
                            oracleMatch = 1;
                        if (oracleMatch != 0){
                            SampleFlags sampleflags = new SampleFlags();
                            if (sampleFlags.containsKey(new Integer(sampleIndex))){
                                sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                                sampleflags.oracleCpuHigh = true;
                                sampleFlags.put(new Integer(sampleIndex), sampleflags);
                            } else{
                                sampleflags.oracleCpuHigh = true;
                                sampleFlags.put(new Integer(sampleIndex), sampleflags);
                            }
                            if (gapSampleFlags.containsKey(new Integer(sampleIndex))){
                                sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                                sampleflags.oracleCpuHigh = true;
                                sampleFlags.put(new Integer(sampleIndex), sampleflags);
                            }
                            ProcessRecord processrecord = new ProcessRecord();
                            SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try{
                                processrecord.date = simpledateformat.parse(sampleTime);
                                processrecord.cpuPercent = cpuPercent;
                                processrecord.pid = pid;
                                processrecord.command = command;
                            } catch (ParseException parseexception){
                                System.out.println(new StringBuffer("An exception occured in processTopData on line ").append(lineNumber).toString());
                            }
                            busyProcesses.add(processrecord);
                        }
                    }
                    // True for every row at 50% or more, whether or not it was recorded.
                    busy = true;
                }
            } catch(Exception exception){
                System.out.println(new StringBuffer("Invalid data found on line ").append(lineNumber).toString());
            }
        return busy;
    }
    
    /**
     * Maps one iostat device row to addDiskRow's arguments by column name. When two alternative
     * names both exist, the later one wins: svctm over asvc_t, %util over %b, Device: over device,
     * rkB/s over kr/s and wkB/s over kw/s. A column missing from the header leaves its value null,
     * which addDiskRow stores as 0.0. An index past the row's end throws before addDiskRow, so the
     * row is dropped with a message.
     */
    private static void processIoStatRow(Map headerColumns, ArrayList rowTokens, int i){
        String readRate = null;
        String writeRate = null;
        String serviceTime = null;
        String utilization = null;
        String readKb = null;
        String deviceName = null;
        String writeKb = null;
        try{
            if (headerColumns.containsKey("r/s"))
                readRate = (String)rowTokens.get(((Integer)headerColumns.get("r/s")).intValue());
            if (headerColumns.containsKey("w/s"))
                writeRate = (String)rowTokens.get(((Integer)headerColumns.get("w/s")).intValue());
            if (headerColumns.containsKey("asvc_t"))
                serviceTime = (String)rowTokens.get(((Integer)headerColumns.get("asvc_t")).intValue());
            if (headerColumns.containsKey("svctm"))
                serviceTime = (String)rowTokens.get(((Integer)headerColumns.get("svctm")).intValue());
            if (headerColumns.containsKey("%b"))
                utilization = (String)rowTokens.get(((Integer)headerColumns.get("%b")).intValue());
            if (headerColumns.containsKey("%util"))
                utilization = (String)rowTokens.get(((Integer)headerColumns.get("%util")).intValue());
            if (headerColumns.containsKey("device"))
                deviceName = (String)rowTokens.get(((Integer)headerColumns.get("device")).intValue());
            if (headerColumns.containsKey("Device:"))
                deviceName = (String)rowTokens.get(((Integer)headerColumns.get("Device:")).intValue());
            if (headerColumns.containsKey("kr/s"))
                readKb = (String)rowTokens.get(((Integer)headerColumns.get("kr/s")).intValue());
            if (headerColumns.containsKey("rkB/s"))
                readKb = (String)rowTokens.get(((Integer)headerColumns.get("rkB/s")).intValue());
            if (headerColumns.containsKey("kw/s"))
                writeKb = (String)rowTokens.get(((Integer)headerColumns.get("kw/s")).intValue());
            if (headerColumns.containsKey("wkB/s"))
                writeKb = (String)rowTokens.get(((Integer)headerColumns.get("wkB/s")).intValue());
            addDiskRow(readRate, writeRate, serviceTime, utilization, deviceName, readKb, writeKb);
        } catch(Exception exception){
            System.out.println(new StringBuffer("Invalid data found on line ").append(lineNumber).toString());
            return;
        }
    }
    
    /**
     * Mean service time per disk. Example: service times 4, 6 and 8 give 6.0.
     */
    private static void computeServiceTimeAverages()
    {
        Set set = diskSamples.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            double sum = 0.0D;
            for (int i = 0; i < disksample.serviceTime.size(); i++)
            {
                double serviceTime = ((Double)disksample.serviceTime.get(i)).doubleValue();
                sum += serviceTime;
            }

            // A zero sum is stored as 0.0 directly, so a disk with no rows gets 0 instead of the
            // NaN that 0 / 0 would give.
            if (sum == 0.0D)
                serviceTimeMeans.put(device, new Double(0.0D));
            else
                serviceTimeMeans.put(device, new Double(sum / (double)disksample.serviceTime.size()));
        }

        // sortByValueDesc empties serviceTimeMeans while it builds the sorted map.
        serviceTimeAverages = sortByValueDesc(serviceTimeMeans, false);
    }
    
    /**
     * Divides by the service time count. addDiskRow keeps the lists the same length, so this
     * equals the read rate count. A disk with no rows gives NaN. The write and utilisation
     * averages below follow the same rule.
     */
    private static void computeReadRateAverages(){
        Set set = diskSamples.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()){
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            double sum = 0.0D;
            for (int i = 0; i < disksample.readsPerSecond.size(); i++)
                sum += ((Double)disksample.readsPerSecond.get(i)).doubleValue();

            readRateMeans.put(device, new Double(sum / (double)disksample.serviceTime.size()));
        }
        readRateAverages = sortByValueDesc(readRateMeans, false);
    }
    
    private static void computeWriteRateAverages(){
        double sum = 0.0D;
        String device = null;
        DiskSample disksample = null;
        Set set = diskSamples.entrySet();
        java.util.Map.Entry entry;
        // The put in the for header runs after each body pass, so it stores the disk just summed
        // before the next disk is read.
        for (Iterator iterator = set.iterator(); iterator.hasNext(); writeRateMeans.put(device, new Double(sum / (double)disksample.serviceTime.size())))
        {
            entry = (java.util.Map.Entry)iterator.next();
            disksample = (DiskSample)entry.getValue();
            device = (String)entry.getKey();
            sum = 0.0D;
            for (int i = 0; i < disksample.writesPerSecond.size(); i++) {
                sum += ((Double)disksample.writesPerSecond.get(i)).doubleValue();
            }
        }

       writeRateAverages = sortByValueDesc(writeRateMeans, false);
    }
    
    private static void computeUtilAverages(){
        Set set = diskSamples.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()){
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            double sum = 0.0D;
            for (int i = 0; i < disksample.percentBusy.size(); i++)
                sum += ((Double)disksample.percentBusy.get(i)).doubleValue();

            utilMeans.put(device, new Double(sum / (double)disksample.serviceTime.size()));
        }
        utilAverages = sortByValueDesc(utilMeans, false);
    }
    
    /**
     * Flags each disk's utilisation samples. Above 50 and below 90 is high, 90 or more is very
     * high, and 50 or less is neither. A disk's row index is the sampleFlags key, the same key the
     * vmstat and top passes use. Example: 60, 95, 40, 70 give high [0, 3], very high [1] and span
     * [1]. Only disks with a flagged sample are stored in utilBuckets.
     */
    private static void bucketUtilization(){
        Set set = diskSamples.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()){
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            // sampleIndex always equals k. After the loop it is the disk's sample count, which the
            // 30% test uses.
            int sampleIndex = 0;
            boolean previousFlagged = false;
            ArrayList highIndexes = new ArrayList();
            ArrayList spanIndexes = new ArrayList();
            ArrayList veryHighIndexes = new ArrayList();
            sampleCount = disksample.percentBusy.size();
            for (int k = 0; k < disksample.percentBusy.size(); k++)
            {
                double utilization = ((Double)disksample.percentBusy.get(k)).doubleValue();
                if (utilization > 50D && utilization < 90D)
                {
                    if (previousFlagged) {
                        spanIndexes.add(new Integer(sampleIndex));
                    }
                    highIndexes.add(new Integer(sampleIndex));
                    previousFlagged = true;
                    SampleFlags sampleflags = new SampleFlags();
                    if (sampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskBusyHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    } else {
                        sampleflags.diskBusyHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                    if (gapSampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskBusyHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                } else
                if (utilization >= 90D){
                    if (previousFlagged) {
                        spanIndexes.add(new Integer(sampleIndex));
                    }
                    veryHighIndexes.add(new Integer(sampleIndex));
                    previousFlagged = true;
                    SampleFlags sampleflags = new SampleFlags();
                    if (sampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskBusyVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    } else {
                        sampleflags.diskBusyVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                    if (gapSampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskBusyVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                } else{
                    previousFlagged = false;
                }
                sampleIndex++;
            }

            if (highIndexes.size() > 0 || veryHighIndexes.size() > 0)
            {
                BucketIndexes bucketindexes = new BucketIndexes();
                bucketindexes.highIndexes = highIndexes;
                bucketindexes.veryHighIndexes = veryHighIndexes;
                bucketindexes.spanIndexes = spanIndexes;
                // diskHeavyUtilization is set when high samples exceed 30% of this disk's samples,
                // so 4 of 10 qualifies and 3 of 10 does not. Once set it is never cleared.
                if ((double)veryHighIndexes.size() > (double)sampleIndex * 0.29999999999999999D)
                    diskHeavyUtilization = true;
                utilBuckets.put(device, bucketindexes);
            }
        }
    }
    
    /**
     * Applies the same scheme as bucketUtilization to service time: above 10 and below 20 is high,
     * and 20 or more is very high. Example: 5, 25, 15 give high [2], very high [1] and span [2].
     * It shares diskHeavyUtilization, so more than 30% of one disk's samples at 20 or more also
     * sets it.
     */
    private static void bucketServiceTimes()
    {
        Set set = diskSamples.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext())
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            int sampleIndex = 0;
            boolean previousFlagged = false;
            ArrayList highIndexes = new ArrayList();
            ArrayList spanIndexes = new ArrayList();
            ArrayList veryHighIndexes = new ArrayList();
            sampleCount = disksample.serviceTime.size();
            for (int k = 0; k < disksample.serviceTime.size(); k++)
            {
                double serviceTime = ((Double)disksample.serviceTime.get(k)).doubleValue();
                if (serviceTime > 10D && serviceTime < 20D)
                {
                    if (previousFlagged) {
                        spanIndexes.add(new Integer(sampleIndex));
                    }
                    highIndexes.add(new Integer(sampleIndex));
                    previousFlagged = true;
                    SampleFlags sampleflags = new SampleFlags();
                    if (sampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskServiceHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    } else {
                        sampleflags.diskServiceHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                    if (gapSampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskServiceHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                } else
                if (serviceTime >= 20D) {
                    if (previousFlagged) {
                        spanIndexes.add(new Integer(sampleIndex));
                    }
                    veryHighIndexes.add(new Integer(sampleIndex));
                    previousFlagged = true;
                    SampleFlags sampleflags = new SampleFlags();
                    if (sampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskServiceVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    } else {
                        sampleflags.diskServiceVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                    if (gapSampleFlags.containsKey(new Integer(sampleIndex))) {
                        sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                        sampleflags.diskServiceVeryHigh = true;
                        sampleFlags.put(new Integer(sampleIndex), sampleflags);
                    }
                } else{
                    previousFlagged = false;
                }
                sampleIndex++;
            }

            if (highIndexes.size() > 0 || veryHighIndexes.size() > 0)
            {
                BucketIndexes bucketindexes = new BucketIndexes();
                bucketindexes.highIndexes = highIndexes;
                bucketindexes.veryHighIndexes = veryHighIndexes;
                bucketindexes.spanIndexes = spanIndexes;
                if ((double)veryHighIndexes.size() > (double)sampleIndex * 0.29999999999999999D)
                    diskHeavyUtilization = true;
                serviceTimeBuckets.put(device, bucketindexes);
            }
        }
    }
    
    /**
     * Per disk, groups samples by utilisation into bands [50,60), [60,70), [70,80), [80,90),
     * [90,100) and 100 or more, keyed 50 to 100 in that order. Samples below 50 are ignored. Each
     * band keeps a count and the min, max and mean of read kB and write kB at the same index.
     * Example: band 50 with read kB 100 and 300 gives min 100, max 300 and mean 200. A disk with no
     * sample at 50 or above gets no entry in bucketStats.
     */
    private static void computeBucketStats()
    {
        Set set = diskSamples.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext())
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            DiskSample disksample = (DiskSample)entry.getValue();
            String device = (String)entry.getKey();
            // read kB statistics per utilization band
            double minRead50 = 1000000D;
            // 1000000 is the starting minimum, replaced by the first sample. A band still holding
            // it after the loop had no samples and reports 0.
            double maxRead50 = 0.0D;
            double sumRead50 = 0.0D;
            double count50 = 0.0D;
            double minRead60 = 1000000D;
            double maxRead60 = 0.0D;
            double sumRead60 = 0.0D;
            double count60 = 0.0D;
            double minRead70 = 1000000D;
            double maxRead70 = 0.0D;
            double sumRead70 = 0.0D;
            double count70 = 0.0D;
            double minRead80 = 1000000D;
            double maxRead80 = 0.0D;
            double sumRead80 = 0.0D;
            double count80 = 0.0D;
            double minRead90 = 1000000D;
            double maxRead90 = 0.0D;
            double sumRead90 = 0.0D;
            double count90 = 0.0D;
            double minRead100 = 1000000D;
            double maxRead100 = 0.0D;
            double sumRead100 = 0.0D;
            double count100 = 0.0D;
            // write kB statistics per utilization band
            double minWrite50 = 1000000D;
            double maxWrite50 = 0.0D;
            double sumWrite50 = 0.0D;
            double minWrite60 = 1000000D;
            double maxWrite60 = 0.0D;
            double sumWrite60 = 0.0D;
            double minWrite70 = 1000000D;
            double maxWrite70 = 0.0D;
            double sumWrite70 = 0.0D;
            double minWrite80 = 1000000D;
            double maxWrite80 = 0.0D;
            double sumWrite80 = 0.0D;
            double minWrite90 = 1000000D;
            double maxWrite90 = 0.0D;
            double sumWrite90 = 0.0D;
            double minWrite100 = 1000000D;
            double maxWrite100 = 0.0D;
            double sumWrite100 = 0.0D;
            sampleCount = disksample.percentBusy.size();
            for (int l = 0; l < disksample.percentBusy.size(); l++){
                double utilization = ((Double)disksample.percentBusy.get(l)).doubleValue();
                double readKb = ((Double)disksample.readKb.get(l)).doubleValue();
                double writeKb = ((Double)disksample.writeKb.get(l)).doubleValue();
                if (utilization >= 50D && utilization < 60D)
                {
                    count50++;
                    if (readKb > maxRead50)
                        maxRead50 = readKb;
                    if (readKb < minRead50)
                        minRead50 = readKb;
                    sumRead50 += readKb;
                    if (writeKb > maxWrite50)
                        maxWrite50 = writeKb;
                    if (writeKb < minWrite50)
                        minWrite50 = writeKb;
                    sumWrite50 += writeKb;
                } else
                if (utilization >= 60D && utilization < 70D)
                {
                    count60++;
                    if (readKb > maxRead60)
                        maxRead60 = readKb;
                    if (readKb < minRead60)
                        minRead60 = readKb;
                    sumRead60 += readKb;
                    if (writeKb > maxWrite60)
                        maxWrite60 = writeKb;
                    if (writeKb < minWrite60)
                        minWrite60 = writeKb;
                    sumWrite60 += writeKb;
                } else
                if (utilization >= 70D && utilization < 80D)
                {
                    count70++;
                    if (readKb > maxRead70)
                        maxRead70 = readKb;
                    if (readKb < minRead70)
                        minRead70 = readKb;
                    sumRead70 += readKb;
                    if (writeKb > maxWrite70)
                        maxWrite70 = writeKb;
                    if (writeKb < minWrite70)
                        minWrite70 = writeKb;
                    sumWrite70 += writeKb;
                } else
                if (utilization >= 80D && utilization < 90D)
                {
                    count80++;
                    if (readKb > maxRead80)
                        maxRead80 = readKb;
                    if (readKb < minRead80)
                        minRead80 = readKb;
                    sumRead80 += readKb;
                    if (writeKb > maxWrite80)
                        maxWrite80 = writeKb;
                    if (writeKb < minWrite80)
                        minWrite80 = writeKb;
                    sumWrite80 += writeKb;
                } else
                if (utilization >= 90D && utilization < 100D)
                {
                    count90++;
                    if (readKb > maxRead90)
                        maxRead90 = readKb;
                    if (readKb < minRead90)
                        minRead90 = readKb;
                    sumRead90 += readKb;
                    if (writeKb > maxWrite90)
                        maxWrite90 = writeKb;
                    if (writeKb < minWrite90)
                        minWrite90 = writeKb;
                    sumWrite90 += writeKb;
                } else
                if (utilization >= 100D)
                {
                    count100++;
                    if (readKb > maxRead100)
                        maxRead100 = readKb;
                    if (readKb < minRead100)
                        minRead100 = readKb;
                    sumRead100 += readKb;
                    if (writeKb > maxWrite100)
                        maxWrite100 = writeKb;
                    if (writeKb < minWrite100)
                        minWrite100 = writeKb;
                    sumWrite100 += writeKb;
                }
            }

            // Once any band has a sample, all six band entries are stored, and empty bands get
            // count, min, max and mean of 0. Example: samples only at 75 give band 70 real values
            // and five zero entries.
            if (count50 > 0.0D || count60 > 0.0D || count70 > 0.0D || count80 > 0.0D || count90 > 0.0D || count100 > 0.0D)
            {
                LinkedHashMap bands = new LinkedHashMap();
                UtilStats stats50 = new UtilStats();
                stats50.count = count50;
                if (minRead50 == 1000000D)
                    minRead50 = 0.0D;
                stats50.minReadKb = minRead50;
                stats50.maxReadKb = maxRead50;
                if (count50 > 0.0D)
                    stats50.meanReadKb = sumRead50 / count50;
                else
                    stats50.meanReadKb = 0.0D;
                if (minWrite50 == 1000000D)
                    minWrite50 = 0.0D;
                stats50.minWriteKb = minWrite50;
                stats50.maxWriteKb = maxWrite50;
                if (count50 > 0.0D)
                    stats50.meanWriteKb = sumWrite50 / count50;
                else
                    stats50.meanWriteKb = 0.0D;
                bands.put(new Integer(50), stats50);
                UtilStats stats60 = new UtilStats();
                stats60.count = count60;
                if (minRead60 == 1000000D)
                    minRead60 = 0.0D;
                stats60.minReadKb = minRead60;
                stats60.maxReadKb = maxRead60;
                if (count60 > 0.0D)
                    stats60.meanReadKb = sumRead60 / count60;
                else
                    stats60.meanReadKb = 0.0D;
                if (minWrite60 == 1000000D)
                    minWrite60 = 0.0D;
                stats60.minWriteKb = minWrite60;
                stats60.maxWriteKb = maxWrite60;
                if (count60 > 0.0D)
                    stats60.meanWriteKb = sumWrite60 / count60;
                else
                    stats60.meanWriteKb = 0.0D;
                bands.put(new Integer(60), stats60);
                UtilStats stats70 = new UtilStats();
                stats70.count = count70;
                if (minRead70 == 1000000D)
                    minRead70 = 0.0D;
                stats70.minReadKb = minRead70;
                stats70.maxReadKb = maxRead70;
                if (count70 > 0.0D)
                    stats70.meanReadKb = sumRead70 / count70;
                else
                    stats70.meanReadKb = 0.0D;
                if (minWrite70 == 1000000D)
                    minWrite70 = 0.0D;
                stats70.minWriteKb = minWrite70;
                stats70.maxWriteKb = maxWrite70;
                if (count70 > 0.0D)
                    stats70.meanWriteKb = sumWrite70 / count70;
                else
                    stats70.meanWriteKb = 0.0D;
                bands.put(new Integer(70), stats70);
                UtilStats stats80 = new UtilStats();
                stats80.count = count80;
                if (minRead80 == 1000000D)
                    minRead80 = 0.0D;
                stats80.minReadKb = minRead80;
                stats80.maxReadKb = maxRead80;
                if (count80 > 0.0D)
                    stats80.meanReadKb = sumRead80 / count80;
                else
                    stats80.meanReadKb = 0.0D;
                if (minWrite80 == 1000000D)
                    minWrite80 = 0.0D;
                stats80.minWriteKb = minWrite80;
                stats80.maxWriteKb = maxWrite80;
                if (count80 > 0.0D)
                    stats80.meanWriteKb = sumWrite80 / count80;
                else
                    stats80.meanWriteKb = 0.0D;
                bands.put(new Integer(80), stats80);
                UtilStats stats90 = new UtilStats();
                stats90.count = count90;
                if (minRead90 == 1000000D)
                    minRead90 = 0.0D;
                stats90.minReadKb = minRead90;
                stats90.maxReadKb = maxRead90;
                if (count90 > 0.0D)
                    stats90.meanReadKb = sumRead90 / count90;
                else
                    stats90.meanReadKb = 0.0D;
                if (minWrite90 == 1000000D)
                    minWrite90 = 0.0D;
                stats90.minWriteKb = minWrite90;
                stats90.maxWriteKb = maxWrite90;
                if (count90 > 0.0D)
                    stats90.meanWriteKb = sumWrite90 / count90;
                else
                    stats90.meanWriteKb = 0.0D;
                bands.put(new Integer(90), stats90);
                UtilStats stats100 = new UtilStats();
                stats100.count = count100;
                if (minRead100 == 1000000D)
                    minRead100 = 0.0D;
                stats100.minReadKb = minRead100;
                stats100.maxReadKb = maxRead100;
                if (count100 > 0.0D)
                    stats100.meanReadKb = sumRead100 / count100;
                else
                    stats100.meanReadKb = 0.0D;
                if (minWrite100 == 1000000D)
                    minWrite100 = 0.0D;
                stats100.minWriteKb = minWrite100;
                stats100.maxWriteKb = maxWrite100;
                if (count100 > 0.0D)
                    stats100.meanWriteKb = sumWrite100 / count100;
                else
                    stats100.meanWriteKb = 0.0D;
                bands.put(new Integer(100), stats100);
                bucketStats.put(device, bands);
            }
        }
    }

    
    /**
     * Thresholds scale with cpuCount. Values above 3 × cpuCount and below 6 × cpuCount are mid,
     * and 6 × cpuCount or more is high. Example with cpuCount 4: 13 is mid, 24 is high, and 12 is
     * neither. runQueueSpanIndexes gets an index whose predecessor was also flagged.
     */
    private static void indexRunQueue(ArrayList runQueueValues){
        double highLimit = cpuCount * 3;
        double veryHighLimit = cpuCount * 6;
        int sampleIndex = 0;
        boolean previousFlagged = false;
        Iterator iterator = runQueueValues.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            double runQueueLength = ((Double)iterator.next()).doubleValue();
            if (runQueueLength > highLimit && runQueueLength < veryHighLimit)
            {
                if (previousFlagged)
                    runQueueSpanIndexes.add(new Integer(sampleIndex));
                runQueueHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.runQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else
                {
                    sampleflags.runQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.runQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else
            if (runQueueLength >= veryHighLimit) {
                // previousFlagged is set after the flags in this branch rather than before. The
                // next sample sees the same value either way.
                if (previousFlagged)
                    runQueueSpanIndexes.add(new Integer(sampleIndex));
                runQueueVeryHighIndexes.add(new Integer(sampleIndex));
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.runQueueVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.runQueueVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.runQueueVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                previousFlagged = true;
            } else{
                previousFlagged = false;
            }
            sampleIndex++;
        } while (true);
    }
    
    /**
     * For each pair of consecutive timestamps, ratio = elapsed ms / (intervalSeconds × 1000). A
     * ratio above 1.1 flags the later sample's index. Example: with a 30 s interval, samples at
     * 10:00:00 and 10:01:05 give 65000 / 30000 ≈ 2.17, stored with seconds = 65, the whole seconds
     * elapsed. The first sample has nothing before it and is never flagged.
     */
    private static void indexGaps(ArrayList sampleTimes){
        boolean firstSample = true;
        // intervalSeconds is 1 both by default and when read as 1. The maps are replaced by empty
        // ones, and sortedGapRatios keeps its earlier value.
        if (intervalSeconds == 1){
            gapSampleFlags = new HashMap();
            sampleFlags = new HashMap();
            gapRatios = new HashMap();
            return;
        }
        // A placeholder only: the first sample is skipped and sets previousTime before any
        // comparison.
        Date previousTime = new Date();
        Date times[] = (Date[])sampleTimes.toArray(new Date[0]);
        double intervalMillis = intervalSeconds * 1000;
        for (int j = 0; j < times.length; j++){
            Date time = times[j];
            if (firstSample){
                firstSample = false;
            } else{
                long timeMillis = time.getTime();
                long previousMillis = previousTime.getTime();
                long elapsedMillis = timeMillis - previousMillis;
                double gap = elapsedMillis;
                // The cast applies before the division, so this is whole-second integer division:
                // 65500 ms gives 65.
                int seconds = (int)gap / 1000;
                gap /= intervalMillis;
                // The ratio must exceed 1.1. With a 30 s interval, 33 s gives exactly 1.1 and is
                // not flagged, while 34 s gives about 1.13 and is.
                if (gap > 1.1000000000000001D)
                {
                    // The same SampleFlags object goes into both gapSampleFlags and sampleFlags,
                    // so a flag set later through either map shows in both.
                    SampleFlags sampleflags = new SampleFlags();
                    sampleflags.seconds = seconds;
                    sampleflags.variance = gap;
                    sampleflags.snapTime = time;
                    // Keys are positions in sampleTimes. They match the other vmstat lists only
                    // when every row's time parsed.
                    gapSampleFlags.put(new Integer(j), sampleflags);
                    gapRatios.put(new Integer(j), new Double(gap));
                    sampleFlags.put(new Integer(j), sampleflags);
                }
            }
            previousTime = time;
        }

        sortedGapRatios = sortByValueDesc(gapRatios, false);
    }
    
    /**
     * Values above 0 and below 5 are low, exactly 0 is zero, and anything else ends the run of
     * flagged samples. cpuBusySpanIndexes gets an index whose predecessor was also flagged.
     */
    private static void indexCpuIdle(ArrayList idleValues){
        int sampleIndex = 0;
        boolean previousFlagged = false;
        Iterator iterator = idleValues.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            double idle = ((Double)iterator.next()).doubleValue();
            // Negative idle values reach the last branch and are not flagged.
            if (idle < 5D && idle > 0.0D)
            {
                if (previousFlagged)
                    cpuBusySpanIndexes.add(new Integer(sampleIndex));
                cpuBusyHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.cpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.cpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.cpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else
            if (idle == 0.0D)
            {
                if (previousFlagged)
                    cpuBusySpanIndexes.add(new Integer(sampleIndex));
                cpuBusyVeryHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.cpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.cpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.cpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else{
                previousFlagged = false;
            }
            sampleIndex++;
        } while (true);
    }

    /**
     * Above 29 and below 50 is mid, and 50 or more is high. sysSpanIndexes gets an index whose
     * predecessor was also flagged.
     */
    private static void indexSysCpu(ArrayList sysValues){
        int sampleIndex = 0;
        boolean previousFlagged = false;
        Iterator iterator = sysValues.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            double sys = ((Double)iterator.next()).doubleValue();
            if (sys > 29D && sys < 50D)
            {
                if (previousFlagged)
                    sysSpanIndexes.add(new Integer(sampleIndex));
                sysHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.sysCpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.sysCpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.sysCpuHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else
            if (sys >= 50D) {
                if (previousFlagged)
                    sysSpanIndexes.add(new Integer(sampleIndex));
                sysVeryHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.sysCpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.sysCpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.sysCpuVeryHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else{
                previousFlagged = false;
            }
            sampleIndex++;
        } while (true);
    }
    
    /**
     * Flags samples where the wait-queue value divided by cpuCount exceeds cpuCount, that is,
     * where w exceeds cpuCount squared. Example with cpuCount 4: 17 gives 4.25 and is flagged,
     * while 16 gives 4.0 and is not. There is only one band, recorded as swapQueueHigh.
     */
    private static void indexWaitQueue(ArrayList waitQueueValues){
        int sampleIndex = 0;
        boolean previousFlagged = false;
        Iterator iterator = waitQueueValues.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            double waitQueueLength = ((Double)iterator.next()).doubleValue();
            double perCpu = waitQueueLength / (double)cpuCount;
            if (perCpu > (double)cpuCount)
            {
                if (previousFlagged)
                    swapQueueSpanIndexes.add(new Integer(sampleIndex));
                swapQueueHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.swapQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.swapQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.swapQueueHigh = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else{
                previousFlagged = false;
            }
            sampleIndex++;
        } while (true);
    }

    /**
     * Reads scanRate, filled from the vmstat "sr" column. Above 0 and below 200 is mid, 200 or
     * more is high, and 0 is not flagged.
     */
    private static void indexScanRate(){
        int sampleIndex = 0;
        boolean previousFlagged = false;
        Iterator iterator = scanRate.iterator();
        do{
            if (!iterator.hasNext())
                break;
            double rate = ((Double)iterator.next()).doubleValue();
            if (rate > 0.0D && rate < 200D){
                if (previousFlagged)
                    scanRateSpanIndexes.add(new Integer(sampleIndex));
                scanRateHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.memoryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.memoryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.memoryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else
            if (rate >= 200D)
            {
                if (previousFlagged)
                    scanRateSpanIndexes.add(new Integer(sampleIndex));
                scanRateVeryHighIndexes.add(new Integer(sampleIndex));
                previousFlagged = true;
                SampleFlags sampleflags = new SampleFlags();
                if (sampleFlags.containsKey(new Integer(sampleIndex))){
                    sampleflags = (SampleFlags)sampleFlags.get(new Integer(sampleIndex));
                    sampleflags.memoryVeryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                } else{
                    sampleflags.memoryVeryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
                if (gapSampleFlags.containsKey(new Integer(sampleIndex)))
                {
                    sampleflags = (SampleFlags)gapSampleFlags.get(new Integer(sampleIndex));
                    sampleflags.memoryVeryLow = true;
                    sampleFlags.put(new Integer(sampleIndex), sampleflags);
                }
            } else{
                previousFlagged = false;
            }
            sampleIndex++;
        } while (true);
    }
    
    /**
     * Orders the map's entries by value, highest first, and drains the argument: every matched key
     * is removed from map, so the caller's map is empty afterwards. Values are matched back to
     * keys by toString(), and keys are tried in ascending order, so equal values go to keys in
     * ascending key order. Example: {sdb=2.0, sda=5.0, sdc=2.0} becomes sda=5.0, sdb=2.0, sdc=2.0.
     */
    private static LinkedHashMap sortByValueDesc(HashMap map, boolean flag){
        List keys = new ArrayList(map.keySet());
        List values = new ArrayList(map.values());
        // Values are sorted ascending and then reversed. They must be mutually comparable, which
        // holds for the Double values every caller passes.
        Collections.sort(values);
        // Keys are sorted too, which needs comparable keys: Strings for disks and Integers for gap
        // indexes.
        Collections.sort(keys);
        Collections.reverse(values);
        LinkedHashMap sorted = new LinkedHashMap();
        Iterator valueIterator = values.iterator();
        do{
            if (!valueIterator.hasNext())
                break;
            Object value = valueIterator.next();
            Iterator keyIterator = keys.iterator();
            do{
                if (!keyIterator.hasNext())
                    break;
                Object key = keyIterator.next();
                Object keyValue = map.get(key);
                // The match uses toString, so two Doubles match when they print the same.
                if (!keyValue.toString().equals(value.toString()))
                    continue;
                // Removing the key from both the map and the key list stops it matching a later
                // equal value. The break right after means the key iterator is not used once the
                // list has changed.
                map.remove(key);
                keys.remove(key);
                sorted.put(key, value);
                break;
            } while (true);
        } while (true);
        return sorted;
    }

    /**
     * Entry point. baseDir is the base directory holding the oswiostat, oswvmstat and oswtop
     * subdirectories. unixPlatform true joins paths with '/', false with '\\'. Steps run in this
     * order: iostat detection, iostat parsing and disk averages, vmstat, the gap index, top, and
     * then the threshold passes and disk buckets.
     */
    public static AnalysisResult analyze(String baseDir, boolean unixPlatform){
        boolean iostatDetected = detectIoStatConfig(baseDir, unixPlatform);
        if (iostatDetected)
        {
            int headersSeen = 0;
            Map lineColumns = new HashMap();
            Map headerColumns = new HashMap();
            ArrayList rowTokens = new ArrayList();
            // Holds a device name that stood alone on its line until its value line arrives.
            ArrayList splitRowTokens = new ArrayList();
            boolean headerPending = true;
            // osName is still the value detectIoStatConfig read from the first iostat file, since
            // vmstat and top have not been parsed yet.
            if (osName.equals("AIX"))
                parseAixIoStat(baseDir, unixPlatform);
            else
                try
                {
                    String dirPath;
                    if (unixPlatform)
                        dirPath = new StringBuffer().append(baseDir).append("/oswiostat").toString();
                    else
                        dirPath = new StringBuffer().append(baseDir).append("\\oswiostat").toString();
                    String fileNames[] = listNames(dirPath);
                    for (int j = 0; j < fileNames.length; j++){
                        String fileName = fileNames[j];
                        System.out.println(new StringBuffer("Parsing file ").append(fileName).append(" ...").toString());
                        if (fileName != null){
                            String filePath;
                            if (unixPlatform)
                                filePath = new StringBuffer().append(baseDir).append("/oswiostat/").append(fileName).toString();
                            else
                                filePath = new StringBuffer().append(baseDir).append("\\oswiostat\\").append(fileName).toString();
                            String lines[] = readLines(filePath);
                            // Row reading is reset for each file, but headersSeen and
                            // headerColumns carry over from earlier files.
                            boolean readingRows = false;
                            for (int lineIndex = 0; lineIndex < lines.length; lineIndex++){
                                lineNumber = lineIndex;
                                try{
                                    StringTokenizer lineTokenizer = new StringTokenizer(lines[lineIndex]);
                                    lineColumns.clear();
                                    for (int position = 0; lineTokenizer.hasMoreTokens(); position++)
                                        lineColumns.put(lineTokenizer.nextToken(), new Integer(position));

                                } catch (NoSuchElementException ex){
                                    System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                                }
                                // Each timestamp line starts a sample. headersSeen restarts at 1 on
                                // Linux and 0 otherwise, so rows are read after the second "r/s"
                                // header of a sample on Linux and after the third elsewhere.
                                if (lineColumns.containsKey("zzz")){
                                    String timestamp = formatTimestamp(lines[lineIndex]);
                                    addIostatTime(timestamp);
                                    readingRows = false;
                                    if (osName.equals("Linux"))
                                        headersSeen = 1;
                                    else
                                        headersSeen = 0;
                                }
                                if (readingRows){
                                    try{
                                        rowTokens.clear();
                                        StringTokenizer rowTokenizer = new StringTokenizer(lines[lineIndex]);
                                        for (; rowTokenizer.hasMoreTokens(); rowTokens.add(rowTokenizer.nextToken()));
                                    } catch (NoSuchElementException ex){
                                        System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(lineNumber).toString());
                                    }
                                    if (rowTokens.size() == 0){
                                        readingRows = false;
                                    } else if (rowTokens.size() == 1){
                                        // a long device name stands alone; its values follow on the next line
                                        StringTokenizer nameTokenizer = new StringTokenizer(lines[lineIndex]);
                                        for (; nameTokenizer.hasMoreTokens(); splitRowTokens.add(nameTokenizer.nextToken()));
                                    } else if (splitRowTokens.size() == 1){
                                        StringTokenizer valuesTokenizer = new StringTokenizer(lines[lineIndex]);
                                        for (; valuesTokenizer.hasMoreTokens(); splitRowTokens.add(valuesTokenizer.nextToken()));
                                        // headerColumns is the first header of all files, so every
                                        // file is read with that column layout.
                                        processIoStatRow(headerColumns, splitRowTokens, 0);
                                        splitRowTokens.clear();
                                    } else {
                                        processIoStatRow(headerColumns, rowTokens, 0);
                                    }
                                }
                                // Header handling comes after row handling, so the header line is
                                // not processed as a data row.
                                if (lineColumns.containsKey("r/s")){
                                    if (headerPending){
                                        headerColumns = copyMap(lineColumns);
                                        headerPending = false;
                                    }
                                    if (headersSeen == 2)
                                        readingRows = true;
                                    headersSeen++;
                                }
                            }
                        }
                    }
                } catch(IOException ioexception){
                    System.out.println(new StringBuffer("A IO exception occured in parseIOstat on line ").append(lineNumber).toString());
                }
            // Averages are computed only when detection passed. Otherwise the four average maps
            // stay as they were.
            computeServiceTimeAverages();
            computeReadRateAverages();
            computeWriteRateAverages();
            computeUtilAverages();
        }
        // vmstat is parsed whether or not iostat was detected.
        parseVmstat(baseDir, unixPlatform);
        AnalysisResult result = new AnalysisResult();
        // The result holds references to the static lists, not copies, so later changes to the
        // fields show through it.
        result.vmstatTimes = vmstatTimes;
        result.iostatTimes = iostatTimes;
        result.runQueue = runQueue;
        result.blockedProcs = blockedProcs;
        result.waitQueue = waitQueue;
        result.userCpu = userCpu;
        result.sysCpu = sysCpu;
        result.idleCpu = idleCpu;
        result.swapUsed = swapUsed;
        result.freeMemory = freeMemory;
        result.scanRate = scanRate;
        result.interrupts = interrupts;
        result.contextSwitches = contextSwitches;
        result.diskSamples = diskSamples;
        result.serviceTimeAverages = serviceTimeAverages;
        result.readRateAverages = readRateAverages;
        result.writeRateAverages = writeRateAverages;
        result.utilAverages = utilAverages;
        result.iostatDetected = iostatDetected;
        // hostName is upper-cased only in the result. The field keeps the file's case.
        result.hostName = hostName.toUpperCase();
        // Copied after parseVmstat and before parseTop, so the result carries the vmstat file's
        // first token, or the iostat one when no vmstat file set it. parseTop's later change to
        // the field does not reach the result.
        result.osName = osName;
        // Both indexes start at 0. applyTimeRange sets them when it is called.
        result.startIndex = 0;
        result.endIndex = 0;
        result.cpuCount = cpuCount;
        // Runs before parseTop and the threshold passes. With a one-second interval it replaces
        // sampleFlags and gapSampleFlags with empty maps, which would throw away any flag already
        // set.
        indexGaps(vmstatTimes);
        parseTop(baseDir, unixPlatform);
        // Each pass below scans one vmstat list by sample index. indexRunQueue reads runQueue,
        // indexCpuIdle reads idleCpu, indexSysCpu reads sysCpu, indexScanRate reads scanRate and
        // indexWaitQueue reads waitQueue.
        indexRunQueue(runQueue);
        result.runQueueHighIndexes = runQueueHighIndexes;
        result.runQueueVeryHighIndexes = runQueueVeryHighIndexes;
        result.runQueueSpanIndexes = runQueueSpanIndexes;
        indexCpuIdle(idleCpu);
        // These are static fields of AnalysisResult, so every result object shares them rather
        // than holding its own.
        AnalysisResult.cpuCountMissing = cpuCountMissing;
        AnalysisResult.intervalSeconds = intervalSeconds;
        result.cpuBusyVeryHighIndexes = cpuBusyVeryHighIndexes;
        result.cpuBusyHighIndexes = cpuBusyHighIndexes;
        result.cpuBusySpanIndexes = cpuBusySpanIndexes;
        indexSysCpu(sysCpu);
        result.sysVeryHighIndexes = sysVeryHighIndexes;
        result.sysHighIndexes = sysHighIndexes;
        result.sysSpanIndexes = sysSpanIndexes;
        result.rootProcesses = rootProcesses;
        result.busyProcesses = busyProcesses;
        indexScanRate();
        indexWaitQueue(waitQueue);
        result.swapQueueSpanIndexes = swapQueueSpanIndexes;
        result.swapQueueHighIndexes = swapQueueHighIndexes;
        result.scanRateSpanIndexes = scanRateSpanIndexes;
        result.scanRateHighIndexes = scanRateHighIndexes;
        result.scanRateVeryHighIndexes = scanRateVeryHighIndexes;
        // The disk bucket passes run after the vmstat passes and add their flags to the same
        // sampleFlags entries.
        bucketUtilization();
        result.utilBuckets = utilBuckets;
        bucketServiceTimes();
        result.serviceTimeBuckets = serviceTimeBuckets;
        // bucketServiceTimes ran last, so this is the service time count of whichever disk it
        // visited last in HashMap order. It is not a total over disks.
        result.sampleCount = sampleCount;
        result.diskHeavyUtilization = diskHeavyUtilization;
        // computeBucketStats overwrites the sampleCount field again, but result.sampleCount was
        // already copied above.
        computeBucketStats();
        result.bucketStats = bucketStats;
        AnalysisResult.sampleFlags = sampleFlags;
        AnalysisResult.gapSampleFlags = gapSampleFlags;
        AnalysisResult.sortedGapRatios = sortedGapRatios;
        return result;
    }
}
