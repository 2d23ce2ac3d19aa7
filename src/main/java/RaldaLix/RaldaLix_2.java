/*
 * Drives a command-line analyzer for archived performance logs. main parses the arguments, has
 * OsWatcherAnalyzer parse the archive directory once into an AnalysisResult, and then loops over
 * either menu choices typed on standard input or numbered requests held in the requests map. Each
 * pass loads one request's flags into static fields and may narrow the result to a time window
 * with applyTimeRange. It then dispatches to ChartRenderer for on-screen charts or gif files,
 * writes a plain-text report under analysis/, or builds a profile directory with copied assets,
 * charts and an XML summary. All state is static and shared across passes, so settings persist
 * into later passes unless the batch branch clears them. selectTopDevices supplies the profile's
 * multi-device I/O charts, and padRight and padLeft align the report columns.
 */
package RaldaLix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AnalysisResult;
import unnamed.BucketIndexes;
import unnamed.ChartRenderer;
import unnamed.DiskSample;
import unnamed.IoStatOptions;
import unnamed.IoStatParser;
import unnamed.OsWatcherAnalyzer;
import unnamed.ParsedTimestamp;
import unnamed.ProcessRecord;
import unnamed.SampleFlags;
import unnamed.SeriesInfo;
import unnamed.UtilStats;

public class RaldaLix_2 {
    private static boolean debugMode = false;
    /**
     * Passed to every render call. It is set to true only while the profile branch renders into
     * the profile directory, and set back to false once the profile XML has been written.
     */
    private static boolean profiling = false;
    /**
     * Loop-exit flag. It is set by the Q option, by the batch branch once requestIndex has no
     * matching request, or before the loop starts when the archive yields no vmstat timestamps.
     */
    private static boolean quit = false;
    /**
     * Exit flag shared by the nested prompt loops of options 5, L and T. Each of those branches
     * resets it to false before it starts prompting.
     */
    private static boolean promptDone = false;
    /**
     * Chooses between forward-slash and backslash paths and between plain and cmd /c shell
     * commands. main overwrites it from OsWatcherAnalyzer.isUnixPlatform before any path or
     * command is built.
     */
    private static boolean unixPlatform = true;
    /**
     * In interactive mode this holds the upper-cased menu choice. It is also reused to hold the
     * shell command strings passed to runCommand: the version check and the profile mkdir and copy
     * commands. In batch mode it is never read from input, so it keeps whichever of these values
     * it last had, and none of them equals a menu key. A null value is turned into "S", which also
     * matches no branch.
     */
    private static String option = null;
    /**
     * One reader over standard input, shared by the menu and every nested prompt, so all prompts
     * consume lines from the same stream in the order they are asked.
     */
    private static BufferedReader input;
    /**
     * First and last vmstat timestamps of the current result. They are refreshed before each
     * time-window validation and bound valid begin and end times inclusively.
     */
    private static Date firstSnap;
    private static Date lastSnap;
    /**
     * The accepted time window. beginTime is also passed to buildArchiveName when gif and profile
     * directories are named after a window is chosen. endTime must be strictly later than
     * beginTime.
     */
    private static Date beginTime;
    private static Date endTime;
    private static Date pendingDate;
    /**
     * Directory handed to every render call. It stays null until a gif option or a custom
     * directory sets it, and it is temporarily swapped to the profile's files directory while a
     * profile is built.
     */
    private static String gifDirectory;
    /**
     * Comes from the -P argument or from the current request. When it is set in batch mode it is
     * used verbatim as the profile directory name.
     */
    private static String profileName;
    /**
     * Gif location chosen through -L, the current request, or the L prompt. When non-null it
     * replaces the generated gif/<subdir> path in the gif branches.
     */
    private static String customGifDir;
    /**
     * Second command-line argument. It is printed in the report header and is also the source for
     * the src_data element of the profile XML.
     */
    private static String archiveDir;
    /**
     * Value of the -F argument. When it is set, no request is built from the other flags, and the
     * requests map is replaced by IoStatParser.readRequests after the archive has been parsed.
     */
    private static String batchFile;
    /**
     * Four-token time strings joined with single spaces, taken from the arguments after -B and -E
     * or from a request. They are only honoured in batch mode, and only when both are present.
     */
    private static String beginArg;
    private static String endArg;
    /**
     * Name from buildArchiveName for the default gif/<name> directory. It is recomputed on each
     * interactive pass and whenever a new time window or request is applied.
     */
    private static String gifSubdir;
    /**
     * Per-request actions. Setting any of them from the command line also switches on batchMode,
     * and the batch branch reloads all of them from the current request on every pass.
     */
    private static boolean analyzeRequested;
    private static boolean profileRequested;
    private static boolean cpuGifRequested;
    private static boolean memGifRequested;
    private static boolean diskGifRequested;
    /**
     * True when any of -6, -7, -8, -F, -P or -A is given. It suppresses the banner and the menu,
     * and it makes the loop walk the requests map instead of reading standard input.
     */
    private static boolean batchMode;
    /**
     * When true, the next gif option (6, 7 or 8) creates its target directory and sets
     * gifDirectory, then clears the flag. It starts true, so the first gif generation always
     * creates its directory.
     */
    private static boolean gifStale;
    /**
     * Maps an Integer request index to IoStatOptions. Key 0 holds the request built from the
     * command line, unless a batch file supplies the whole map.
     */
    private static Map requests;
    /**
     * Key of the request handled on the current pass. It is incremented at the end of every pass
     * in both modes but read only in batch mode, where the first missing key ends the loop.
     */
    private static int requestIndex;
    
    static {
        // Every static field is set explicitly here. requests starts as an empty HashMap so main
        // can add the command-line request at key 0, and gifStale starts true so the first gif
        // option creates its directory.
        RaldaLix_2.input = new BufferedReader(new InputStreamReader(System.in));
        RaldaLix_2.pendingDate = null;
        RaldaLix_2.gifDirectory = null;
        RaldaLix_2.profileName = null;
        RaldaLix_2.customGifDir = null;
        RaldaLix_2.archiveDir = null;
        RaldaLix_2.batchFile = null;
        RaldaLix_2.beginArg = null;
        RaldaLix_2.endArg = null;
        RaldaLix_2.gifSubdir = null;
        RaldaLix_2.requests = new HashMap();
        RaldaLix_2.analyzeRequested = false;
        RaldaLix_2.profileRequested = false;
        RaldaLix_2.cpuGifRequested = false;
        RaldaLix_2.memGifRequested = false;
        RaldaLix_2.diskGifRequested = false;
        RaldaLix_2.batchMode = false;
        RaldaLix_2.gifStale = true;
        RaldaLix_2.requestIndex = 0;
    }

    // Picks up to three devices in ranking order and attaches the series selected by chartType
    // (1 = service time, 2 = reads, 3 = writes, 4 = percent busy).
    private static SeriesInfo selectTopDevices(final int chartType, final LinkedHashMap rankedAverages, final Map diskSamples) {
        final SeriesInfo seriesInfo = new SeriesInfo();
        final Iterator iterator = rankedAverages.entrySet().iterator();
        int i = 0;
        // deviceLimit is the smaller of 3 and the number of ranked entries: 5 entries give 3, and
        // 2 entries give 2.
        int deviceLimit;
        if (rankedAverages.size() > 3) {
            deviceLimit = 3;
        }
        else {
            deviceLimit = rankedAverages.size();
        }
        // Walks the ranked map in its iteration order, so slot 0 receives the first-ranked device.
        // A device missing from diskSamples leaves its slot's name and series unset but still uses
        // up that slot.
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final String device = (String) entry.getKey();
            if (diskSamples.containsKey(device)) {
                final DiskSample diskSample = (DiskSample) diskSamples.get(device);
                if (i < deviceLimit) {
                    // The three slot blocks are identical apart from the target fields. chartType
                    // picks the series; any value other than 1 to 4 leaves the series null while
                    // still setting the name.
                    if (i == 0) {
                        seriesInfo.firstName = device;
                        if (chartType == 1) {
                            seriesInfo.firstSeries = diskSample.serviceTime;
                        }
                        else if (chartType == 2) {
                            seriesInfo.firstSeries = diskSample.readsPerSecond;
                        }
                        else if (chartType == 3) {
                            seriesInfo.firstSeries = diskSample.writesPerSecond;
                        }
                        else if (chartType == 4) {
                            seriesInfo.firstSeries = diskSample.percentBusy;
                        }
                    }
                    else if (i == 1) {
                        seriesInfo.secondName = device;
                        if (chartType == 1) {
                            seriesInfo.secondSeries = diskSample.serviceTime;
                        }
                        else if (chartType == 2) {
                            seriesInfo.secondSeries = diskSample.readsPerSecond;
                        }
                        else if (chartType == 3) {
                            seriesInfo.secondSeries = diskSample.writesPerSecond;
                        }
                        else if (chartType == 4) {
                            seriesInfo.secondSeries = diskSample.percentBusy;
                        }
                    }
                    else if (i == 2) {
                        seriesInfo.thirdName = device;
                        if (chartType == 1) {
                            seriesInfo.thirdSeries = diskSample.serviceTime;
                        }
                        else if (chartType == 2) {
                            seriesInfo.thirdSeries = diskSample.readsPerSecond;
                        }
                        else if (chartType == 3) {
                            seriesInfo.thirdSeries = diskSample.writesPerSecond;
                        }
                        else if (chartType == 4) {
                            seriesInfo.thirdSeries = diskSample.percentBusy;
                        }
                    }
                }
            }
            // The counter advances for every entry until it reaches 3, whether or not the device
            // had samples. count therefore ends as min(3, map size): 5 entries give 3, 2 give 2,
            // and an empty map gives 0. Callers choose the one-, two- or three-series renderer
            // from this count and render nothing for 0.
            if (i < 3) {
                ++i;
            }
        }
        seriesInfo.count = i;
        return seriesInfo;
    }
    
    /**
     * Appends spaces until the text is 15 characters long. The target is the literal 15, and every
     * call in this class passes 15 as width. Example: "Hostname:" (9 characters) gets 6 spaces.
     * Text of 15 characters or more comes back unchanged, because the padding count is then zero
     * or negative.
     */
    private static String padRight(String text, final int width) {
        int padding = 15 - text.length();
        for (int i = 0; i < padding; ++i) {
            text = new StringBuffer().append(text).append(" ").toString();
        }
        return text;
    }
    
    /**
     * Right-aligns text in a field of width characters by prefixing spaces; padLeft("42", 5) gives
     * "   42". When the text is already width characters or longer the loop does not run and the
     * text is returned as is. That is why calls passing the text's own length add no padding.
     */
    private static String padLeft(final String text, final int width) {
        final int padding = width - text.length();
        String spaces = "";
        for (int i = 0; i < padding; ++i) {
            spaces = new StringBuffer().append(spaces).append(" ").toString();
        }
        return new StringBuffer().append(spaces).append(text).toString();
    }
    
    /**
     * Validates the arguments, parses the archive once, then runs the request loop until quit is
     * set. Each pass is wrapped in a try block whose handler prints the error and returns from
     * main. Every other way out calls System.exit(0), so the exit status is 0 even after argument
     * errors.
     */
    public static void main(final String[] args) {
        final int argCount = args.length;
        // At least two arguments are required, and args[1] is always taken as the archive
        // directory. The archive path must therefore directly follow the first argument.
        if (argCount > 1) {
            final String firstArg = args[0].toUpperCase();
            RaldaLix_2.archiveDir = args[1];
            // The check is a substring test on the upper-cased first argument, so -i and -I both
            // pass, as does any longer token that contains -I.
            final int inputOptionIndex = firstArg.indexOf("-I");
            if (inputOptionIndex >= 0) {
                RaldaLix_2.archiveDir = args[1];
            }
            else {
                System.out.println();
                System.out.println("You must run the program with the -i option.");
                System.out.println("Usage java -jar OSWbba.jar -i <input archive directory containing the oswatcher log files>");
                System.out.println("Program aborting...");
                System.out.println();
                System.exit(0);
            }
            try {
                // Scans every argument, including the values consumed by other options, so a value
                // that happens to equal a flag is also treated as that flag. Example: "-P -A" sets
                // profileName to "-A" and also sets analyzeRequested.
                for (int i = 0; i < args.length; ++i) {
                    final String arg = args[i].toUpperCase();
                    if (arg.equals("-6")) {
                        RaldaLix_2.cpuGifRequested = true;
                        RaldaLix_2.batchMode = true;
                    }
                    if (arg.equals("-7")) {
                        RaldaLix_2.memGifRequested = true;
                        RaldaLix_2.batchMode = true;
                    }
                    if (arg.equals("-8")) {
                        RaldaLix_2.diskGifRequested = true;
                        RaldaLix_2.batchMode = true;
                    }
                    if (arg.equals("-F")) {
                        // If -F is the last argument, reading args[i + 1] throws
                        // ArrayIndexOutOfBoundsException. The catch below reports that as a syntax
                        // failure and exits.
                        RaldaLix_2.batchFile = args[i + 1];
                        RaldaLix_2.batchMode = true;
                    }
                    if (arg.equals("-L")) {
                        RaldaLix_2.customGifDir = args[i + 1];
                    }
                    if (arg.equals("-B")) {
                        // -B joins the next four tokens with single spaces into one string for
                        // parseTimestamp; -E works the same way. Fewer than four following tokens
                        // throw, and the program ends through the catch below.
                        RaldaLix_2.beginArg = new StringBuffer().append(args[i + 1]).append(" ").append(args[i + 2]).append(" ").append(args[i + 3]).append(" ").append(args[i + 4]).toString();
                    }
                    if (arg.equals("-E")) {
                        RaldaLix_2.endArg = new StringBuffer().append(args[i + 1]).append(" ").append(args[i + 2]).append(" ").append(args[i + 3]).append(" ").append(args[i + 4]).toString();
                    }
                    if (arg.equals("-P")) {
                        RaldaLix_2.profileRequested = true;
                        RaldaLix_2.batchMode = true;
                        // The profile name is optional. When -P is the last argument the index
                        // error is swallowed here, and a generated name is built later in the
                        // profile branch.
                        try {
                            RaldaLix_2.profileName = args[i + 1];
                        }
                        catch (Exception ex) {
                            RaldaLix_2.profileName = null;
                        }
                    }
                    if (arg.equals("-A")) {
                        RaldaLix_2.analyzeRequested = true;
                        RaldaLix_2.batchMode = true;
                    }
                }
                // Without a batch file the flags collected above become a single request at key 0.
                // The batch loop then does its work in one pass and sets quit on the next pass,
                // when key 1 is missing.
                if (RaldaLix_2.batchFile == null) {
                    final IoStatOptions commandLineRequest = new IoStatOptions();
                    commandLineRequest.beginArg = RaldaLix_2.beginArg;
                    commandLineRequest.endArg = RaldaLix_2.endArg;
                    commandLineRequest.cpuGifRequested = RaldaLix_2.cpuGifRequested;
                    commandLineRequest.profileRequested = RaldaLix_2.profileRequested;
                    commandLineRequest.analyzeRequested = RaldaLix_2.analyzeRequested;
                    commandLineRequest.diskGifRequested = RaldaLix_2.diskGifRequested;
                    commandLineRequest.memGifRequested = RaldaLix_2.memGifRequested;
                    commandLineRequest.profileName = RaldaLix_2.profileName;
                    commandLineRequest.customGifDir = RaldaLix_2.customGifDir;
                    RaldaLix_2.requests.put(new Integer(0), commandLineRequest);
                }
            }
            catch (Exception ex) {
                // Any parsing error, typically a missing option value, prints its message and
                // exits with status 0.
                System.out.println(">>> Failure to process input parameters. Please check syntax.");
                System.out.println(new StringBuffer().append(">>> Input Error: ").append(ex.getMessage()).toString());
                System.exit(0);
            }
        }
        else {
            // Fewer than two arguments: the same usage text as a missing -i, then exit.
            System.out.println();
            System.out.println("You must run the program with the -i option.");
            System.out.println("Usage java -jar OSWbba.jar -i <input archive directory containing the oswatcher log files>");
            System.out.println("Program aborting...");
            System.out.println();
            System.exit(0);
        }
        // Platform detection happens after argument parsing and before anything else, so every
        // separator and shell command below follows this value.
        RaldaLix_2.unixPlatform = OsWatcherAnalyzer.isUnixPlatform();
        // Batch runs print nothing before parsing; the banner and progress lines are shown only in
        // interactive mode.
        if (!RaldaLix_2.batchMode) {
            System.out.println();
            System.out.println("Starting OSW Black Box Analyzer V4.0");
            System.out.println("OSWatcher Black Box Analyzer Written by Example Diagnostics Team");
            System.out.println("Copyright (c)  2012 by Example Systems Inc.");
            System.out.println();
            System.out.println("Parsing Data. Please Wait...");
            System.out.println();
        }
        // On Unix only, runs the version command and stops with status 0 if any output line
        // contains the substring "free". An IOException from the command prints a message and
        // parsing continues.
        if (RaldaLix_2.unixPlatform) {
            RaldaLix_2.option = "java -version";
            try {
                final String[] versionLines = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                for (int i = 0; i < versionLines.length; ++i) {
                    if (versionLines[i].indexOf("free") >= 0) {
                        System.out.println();
                        System.out.println("ERROR. You do not have a legitimate version of java in your PATH.");
                        System.out.println("Linux users please download and install java from java.sun.com or ");
                        System.out.println("see the OSWbba README for instructions on how to use the version of java");
                        System.out.println("that comes shipped with the Oracle database.");
                        System.out.println();
                        System.exit(0);
                    }
                }
            }
            catch (IOException ex) {
                System.out.println("Exception encountered when trying to create new subdirectory under profile.");
            }
        }
        // The archive is parsed exactly once. Later window changes derive new results from this
        // one through applyTimeRange instead of re-reading the log files.
        AnalysisResult result = OsWatcherAnalyzer.analyze(RaldaLix_2.archiveDir, RaldaLix_2.unixPlatform);
        if (RaldaLix_2.batchFile != null) {
            // The batch file is read after parsing, and the map it returns replaces the default
            // map that was built from the command line.
            RaldaLix_2.requests = IoStatParser.readRequests(RaldaLix_2.batchFile, RaldaLix_2.unixPlatform);
        }
        // No vmstat timestamps means there is nothing to chart or analyse. quit is set so the loop
        // body never runs and main falls through to System.exit(0). The other series are not
        // checked here.
        if (result.vmstatTimes.isEmpty()) {
            System.out.println();
            System.out.println(new StringBuffer().append("No data found in input archive directory ").append(RaldaLix_2.archiveDir).toString());
            System.out.println("Please rerun OSWbba with proper input directory containing OSW archive data.");
            System.out.println("Program aborting...");
            System.out.println();
            RaldaLix_2.quit = true;
        }
        else if (!RaldaLix_2.batchMode) {
            System.out.println();
            System.out.println("Parsing Completed.");
            System.out.println();
        }
        RaldaLix_2.requestIndex = 0;
        // One pass per menu choice or batch request. The order inside a pass matters: the batch
        // branch loads a request, the optional window is applied, then every action branch is
        // tested in turn. One request can therefore trigger several actions in a single pass, such
        // as gifs, analysis and a profile.
        while (!RaldaLix_2.quit) {
            try {
                if (!RaldaLix_2.batchMode) {
                    System.out.println();
                    System.out.println();
                    System.out.println();
                    System.out.println();
                    System.out.println("Enter 1 to Display CPU Process Queue Graphs");
                    System.out.println("Enter 2 to Display CPU Utilization Graphs");
                    System.out.println("Enter 3 to Display CPU Other Graphs");
                    System.out.println("Enter 4 to Display Memory Graphs");
                    // Disk options are offered only when iostat output was detected and at least
                    // one device was parsed. On HP-UX a not-available line is printed instead.
                    if (!result.diskSamples.isEmpty() && result.iostatDetected) {
                        System.out.println("Enter 5 to Display Disk IO Graphs");
                    }
                    if (result.osName.equals("HP-UX")) {
                        System.out.println("Enter 5 to Display Disk IO Graphs (NOT AVAILABLE ON HP-UX)");
                    }
                    System.out.println();
                    System.out.println("Enter 6 to Generate All CPU Gif Files");
                    System.out.println("Enter 7 to Generate All Memory Gif Files");
                    if (!result.diskSamples.isEmpty() && result.iostatDetected) {
                        System.out.println("Enter 8 to Generate All Disk Gif Files");
                    }
                    if (result.osName.equals("HP-UX")) {
                        System.out.println("Enter 8 to Generate All Disk Gif Files (NOT AVAILABLE ON HP-UX)");
                    }
                    System.out.println();
                    System.out.println("Enter L to Specify Alternate Location of Gif Directory");
                    System.out.println("Enter T to Specify Different Time Scale");
                    System.out.println("Enter D to Return to Default Time Scale");
                    System.out.println("Enter R to Remove Currently Displayed Graphs");
                    System.out.println("Enter P to Generate A Profile");
                    System.out.println("Enter A to Analyze Data");
                    System.out.println("Enter Q to Quit Program");
                    System.out.println();
                    System.out.print("Please Select an Option:");
                    // readLine returns null at end of input, so toUpperCase then throws
                    // NullPointerException. The outer handler prints it and main returns.
                    RaldaLix_2.option = RaldaLix_2.input.readLine();
                    RaldaLix_2.option = RaldaLix_2.option.toUpperCase();
                    // Recomputed on every interactive pass from the current startIndex with no
                    // begin time. A T choice later in the same pass replaces it with a name built
                    // from beginTime.
                    RaldaLix_2.gifSubdir = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, null, true);
                }
                // Every batch pass first clears all request fields so nothing leaks from the
                // previous request. When the next key is missing, quit is set and the rest of the
                // pass runs with every action flag false.
                if (RaldaLix_2.batchMode) {
                    RaldaLix_2.analyzeRequested = false;
                    RaldaLix_2.profileRequested = false;
                    RaldaLix_2.cpuGifRequested = false;
                    RaldaLix_2.memGifRequested = false;
                    RaldaLix_2.diskGifRequested = false;
                    RaldaLix_2.customGifDir = null;
                    RaldaLix_2.profileName = null;
                    RaldaLix_2.beginArg = null;
                    RaldaLix_2.endArg = null;
                    if (RaldaLix_2.requests.containsKey(new Integer(RaldaLix_2.requestIndex))) {
                        final IoStatOptions request = (IoStatOptions) RaldaLix_2.requests.get(new Integer(RaldaLix_2.requestIndex));
                        // Puts the range back to the same values the D option restores, so the
                        // previous request's window does not carry over. A new window is applied
                        // below only if this request has both times.
                        result.startIndex = 0;
                        result.endIndex = 0;
                        RaldaLix_2.beginArg = request.beginArg;
                        RaldaLix_2.endArg = request.endArg;
                        RaldaLix_2.cpuGifRequested = request.cpuGifRequested;
                        RaldaLix_2.diskGifRequested = request.diskGifRequested;
                        RaldaLix_2.memGifRequested = request.memGifRequested;
                        RaldaLix_2.analyzeRequested = request.analyzeRequested;
                        RaldaLix_2.profileRequested = request.profileRequested;
                        RaldaLix_2.profileName = request.profileName;
                        RaldaLix_2.customGifDir = request.customGifDir;
                        // A custom directory is used directly; otherwise a fresh subdirectory name
                        // is built from index 0. In both cases gifStale is set, so the next gif
                        // option creates the directory.
                        if (RaldaLix_2.customGifDir != null) {
                            RaldaLix_2.gifStale = true;
                            RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                        }
                        else {
                            RaldaLix_2.gifSubdir = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, 0, null, true);
                            RaldaLix_2.gifStale = true;
                        }
                    }
                    else {
                        RaldaLix_2.quit = true;
                    }
                }
                // A batch window needs both time strings; with only one, no window is applied.
                // Begin must lie within the archive inclusively. End must be strictly after begin
                // and no later than the last snapshot. Example: with snapshots from 10:00 to
                // 12:00, a begin of 12:00 is accepted, but every end is then rejected. A rejected
                // time prints a message and the request continues on its current range.
                if (RaldaLix_2.batchMode && RaldaLix_2.beginArg != null && RaldaLix_2.endArg != null) {
                    RaldaLix_2.firstSnap = (Date) result.vmstatTimes.get(0);
                    RaldaLix_2.lastSnap = (Date) result.vmstatTimes.get(result.vmstatTimes.size() - 1);
                    final ParsedTimestamp begin = OsWatcherAnalyzer.parseTimestamp(RaldaLix_2.beginArg);
                    if (begin.valid) {
                        if ((begin.date.after(RaldaLix_2.firstSnap) || begin.date.equals(RaldaLix_2.firstSnap)) && (begin.date.before(RaldaLix_2.lastSnap) || begin.date.equals(RaldaLix_2.lastSnap))) {
                            RaldaLix_2.beginTime = begin.date;
                            final ParsedTimestamp end = OsWatcherAnalyzer.parseTimestamp(RaldaLix_2.endArg);
                            if (end.valid) {
                                if (end.date.after(RaldaLix_2.beginTime) && (end.date.before(RaldaLix_2.lastSnap) || end.date.equals(RaldaLix_2.lastSnap))) {
                                    RaldaLix_2.endTime = end.date;
                                    System.out.println("Dates accepted. Recalibrating charts...");
                                    // The returned result replaces the current one for the rest of
                                    // this pass and for later passes. The next request resets its
                                    // indices before applying its own window.
                                    result = OsWatcherAnalyzer.applyTimeRange(RaldaLix_2.beginTime, RaldaLix_2.endTime, result);
                                    if (RaldaLix_2.customGifDir != null) {
                                        RaldaLix_2.gifStale = true;
                                        RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                                    }
                                    else {
                                        // The default directory name is built with beginTime here,
                                        // so charts for a window go to a directory named for that
                                        // window.
                                        RaldaLix_2.gifSubdir = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, RaldaLix_2.beginTime, true);
                                        RaldaLix_2.gifStale = true;
                                    }
                                }
                                else {
                                    System.out.println("Invalid End Time!");
                                }
                            }
                            else {
                                System.out.println("Invalid End Time!");
                            }
                        }
                        else {
                            System.out.println("Invalid Begin Time!");
                        }
                    }
                    else {
                        System.out.println("Invalid Begin Time!");
                    }
                }
                // Keeps the equals tests below from hitting null. "S" matches no branch, so when
                // option is still null in batch mode, only the request flags drive the actions.
                if (RaldaLix_2.option == null) {
                    RaldaLix_2.option = "S";
                }
                // Options 1 to 5 pass false as the second boolean after the chart title, while
                // options 6 to 8 and the profile pass true there. Block and wait queue charts are
                // skipped when their series are empty.
                if (RaldaLix_2.option.equals("1")) {
                    ChartRenderer.renderChart(null, "OSWg_OS_Run_Queue.gif", result.vmstatTimes, result.runQueue, "RunQueue", "OSWatcher CPU: Process Run Queue", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    if (result.blockedProcs.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Block_Queue.gif", result.vmstatTimes, result.blockedProcs, "BlockQueue", "OSWatcher CPU: Process Block Queue", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.waitQueue.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Wait_Queue.gif", result.vmstatTimes, result.waitQueue, "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                }
                if (RaldaLix_2.option.equals("2")) {
                    // The first boolean after the title is true only for the CPU idle, system and
                    // user charts and for the percent-busy disk charts.
                    ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Idle.gif", result.vmstatTimes, result.idleCpu, "CpuIdle", "OSWatcher CPU Utilization: Idle", true, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    ChartRenderer.renderChart(null, "OSWg_OS_Cpu_System.gif", result.vmstatTimes, result.sysCpu, "CpuSystem", "OSWatcher CPU Utilization: System", true, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    ChartRenderer.renderChart(null, "OSWg_OS_Cpu_User.gif", result.vmstatTimes, result.userCpu, "CpuUser", "OSWatcher CPU Utilization: User", true, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                }
                if (RaldaLix_2.option.equals("3")) {
                    ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.vmstatTimes, result.interrupts, "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    ChartRenderer.renderChart(null, "OSWg_OS_Context_Switches.gif", result.vmstatTimes, result.contextSwitches, "CS", "OSWatcher CPU: Context Switches Per Second", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                }
                if (RaldaLix_2.option.equals("4")) {
                    // On SunOS the swap series is titled as available swap, and elsewhere as swap
                    // used; the data and the file name are the same either way.
                    if (result.osName.equals("SunOS")) {
                        if (result.swapUsed.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Available Swap (K Bytes)", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                    }
                    else if (result.swapUsed.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Swap Used (K Bytes)", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.freeMemory.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Free.gif", result.vmstatTimes, result.freeMemory, "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.scanRate.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Scan_Rate.gif", result.vmstatTimes, result.scanRate, "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                }
                // Lists each device with its average service time, then prompts until q, Q or an
                // exact, case-sensitive device key is entered. Names shorter than 29 characters
                // are padded to 29 columns; longer names get two trailing spaces.
                if (RaldaLix_2.option.equals("5") && !result.diskSamples.isEmpty()) {
                    System.out.println();
                    System.out.println("The Following Devices and Average Service Times Are Ready to Display:   ");
                    System.out.println();
                    System.out.println("Device Name                  Average Service Times in Milliseconds   ");
                    System.out.println();
                    final Iterator averageIterator = result.serviceTimeAverages.entrySet().iterator();
                    while (averageIterator.hasNext()) {
                        final Map.Entry averageEntry = (Map.Entry) averageIterator.next();
                        final Double averageServiceTime = (Double) averageEntry.getValue();
                        final String deviceName = (String) averageEntry.getKey();
                        final int nameLength = deviceName.length();
                        String paddedName;
                        if (nameLength < 29) {
                            // substring(1, 30 - n) of a 30-space string yields 29 - n spaces, so
                            // the name and its padding total exactly 29 characters; a 3-character
                            // name gets 26 spaces.
                            paddedName = new StringBuffer().append(deviceName).append("                              ".substring(1, 30 - nameLength)).toString();
                        }
                        else {
                            paddedName = new StringBuffer().append(deviceName).append("  ").toString();
                        }
                        System.out.println(new StringBuffer().append(paddedName).append(averageServiceTime).toString());
                    }
                    RaldaLix_2.promptDone = false;
                    // An unknown name prints a notice and prompts again. An accepted name renders
                    // four charts for that device against the iostat timestamps rather than the
                    // vmstat ones.
                    while (!RaldaLix_2.promptDone) {
                        System.out.println();
                        System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                        final String device = RaldaLix_2.input.readLine();
                        if (device.equals("q") || device.equals("Q")) {
                            RaldaLix_2.promptDone = true;
                            continue;
                        }
                        if (result.diskSamples.containsKey(device)) {
                            RaldaLix_2.promptDone = true;
                            final DiskSample diskSample = (DiskSample) result.diskSamples.get(device);
                            final String readsTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Reads Per Second").toString();
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.iostatTimes, diskSample.readsPerSecond, new StringBuffer().append(device).append("_ReadsPerSecs").toString(), readsTitle, false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            final String writesTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Writes Per Second").toString();
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.iostatTimes, diskSample.writesPerSecond, new StringBuffer().append(device).append("_WritesPerSecs").toString(), writesTitle, false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            final String serviceTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Service Time In Milliseconds").toString();
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.iostatTimes, diskSample.serviceTime, new StringBuffer().append(device).append("_ST").toString(), serviceTitle, false, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            final String busyTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Percent Busy").toString();
                            ChartRenderer.renderChart(null, "OSWg_OS_IO_PB.gif", result.iostatTimes, diskSample.percentBusy, new StringBuffer().append(device).append("_Busy").toString(), busyTitle, true, false, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        else {
                            System.out.println();
                            System.out.println("You Did Not Specify a Valid Device Name.");
                            System.out.println();
                        }
                    }
                }
                // Option 6, or a request with the CPU flag, writes all CPU charts. Directory setup
                // runs only while gifStale is true. The default path is gif/<gifSubdir> (backslash
                // off Unix), created by makeGifDir; a custom path is created by makeDir. The flag
                // is then cleared, so later passes reuse the directory until a new window, request
                // or D marks it stale.
                if (RaldaLix_2.option.equals("6") || RaldaLix_2.cpuGifRequested) {
                    if (RaldaLix_2.gifStale) {
                        if (RaldaLix_2.customGifDir == null) {
                            OsWatcherAnalyzer.makeGifDir(RaldaLix_2.unixPlatform, RaldaLix_2.gifSubdir);
                            if (RaldaLix_2.unixPlatform) {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif/").append(RaldaLix_2.gifSubdir).toString();
                            }
                            else {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif\\").append(RaldaLix_2.gifSubdir).toString();
                            }
                        }
                        else {
                            OsWatcherAnalyzer.makeDir(RaldaLix_2.unixPlatform, RaldaLix_2.customGifDir);
                        }
                        RaldaLix_2.gifStale = false;
                    }
                    // In interactive mode the custom directory is assigned here, because the stale
                    // block above only creates it. In batch mode it was already assigned when the
                    // request was loaded.
                    if (!RaldaLix_2.batchMode && RaldaLix_2.customGifDir != null) {
                        RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                    }
                    // Each series is written only when it has samples, so an archive that lacks a
                    // column produces no gif for it.
                    if (result.runQueue.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Run_Queue.gif", result.vmstatTimes, result.runQueue, "RunQueue", "OSWatcher CPU: Process Run Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.blockedProcs.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Block_Queue.gif", result.vmstatTimes, result.blockedProcs, "BlockQueue", "OSWatcher CPU: Process Block Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.waitQueue.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Wait_Queue.gif", result.vmstatTimes, result.waitQueue, "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.idleCpu.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Idle.gif", result.vmstatTimes, result.idleCpu, "CpuIdle", "OSWatcher CPU Utilization: Idle", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.sysCpu.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Cpu_System.gif", result.vmstatTimes, result.sysCpu, "CpuSystem", "OSWatcher CPU Utilization: System", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.userCpu.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Cpu_User.gif", result.vmstatTimes, result.userCpu, "CpuUser", "OSWatcher CPU Utilization: User", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.interrupts.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.vmstatTimes, result.interrupts, "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.contextSwitches.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Context_Switches.gif", result.vmstatTimes, result.contextSwitches, "CS", "OSWatcher CPU: Context Switches Per Second", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                }
                // Same directory handling as option 6, except that the custom path is also
                // assigned inside the stale block.
                if (RaldaLix_2.option.equals("7") || RaldaLix_2.memGifRequested) {
                    if (RaldaLix_2.gifStale) {
                        if (RaldaLix_2.customGifDir == null) {
                            OsWatcherAnalyzer.makeGifDir(RaldaLix_2.unixPlatform, RaldaLix_2.gifSubdir);
                            if (RaldaLix_2.unixPlatform) {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif/").append(RaldaLix_2.gifSubdir).toString();
                            }
                            else {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif\\").append(RaldaLix_2.gifSubdir).toString();
                            }
                        }
                        else {
                            OsWatcherAnalyzer.makeDir(RaldaLix_2.unixPlatform, RaldaLix_2.customGifDir);
                            RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                        }
                        RaldaLix_2.gifStale = false;
                    }
                    if (!RaldaLix_2.batchMode && RaldaLix_2.customGifDir != null) {
                        RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                    }
                    if (result.osName.equals("SunOS")) {
                        if (result.swapUsed.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Available Swap (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                    }
                    else if (result.swapUsed.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Swap Used (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.freeMemory.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Free.gif", result.vmstatTimes, result.freeMemory, "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                    if (result.scanRate.size() > 0) {
                        ChartRenderer.renderChart(null, "OSWg_OS_Memory_Scan_Rate.gif", result.vmstatTimes, result.scanRate, "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                }
                // Disk gifs need at least one parsed device. Each device gets four files named
                // OSWg_<device>_OS_IO_ with the suffixes RPS, WPS, ST and PB. The device name is
                // echoed to standard output as it is processed.
                if ((RaldaLix_2.option.equals("8") || RaldaLix_2.diskGifRequested) && !result.diskSamples.isEmpty()) {
                    if (RaldaLix_2.gifStale) {
                        if (RaldaLix_2.customGifDir == null) {
                            OsWatcherAnalyzer.makeGifDir(RaldaLix_2.unixPlatform, RaldaLix_2.gifSubdir);
                            if (RaldaLix_2.unixPlatform) {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif/").append(RaldaLix_2.gifSubdir).toString();
                            }
                            else {
                                RaldaLix_2.gifDirectory = new StringBuffer().append("gif\\").append(RaldaLix_2.gifSubdir).toString();
                            }
                        }
                        else {
                            OsWatcherAnalyzer.makeDir(RaldaLix_2.unixPlatform, RaldaLix_2.customGifDir);
                            RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                        }
                        RaldaLix_2.gifStale = false;
                    }
                    if (!RaldaLix_2.batchMode && RaldaLix_2.customGifDir != null) {
                        RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                    }
                    final Iterator deviceIterator = result.diskSamples.entrySet().iterator();
                    while (deviceIterator.hasNext()) {
                        final Map.Entry deviceEntry = (Map.Entry) deviceIterator.next();
                        final DiskSample diskSample = (DiskSample) deviceEntry.getValue();
                        final String device = (String) deviceEntry.getKey();
                        System.out.println(new StringBuffer().append("device=").append(device).toString());
                        final String readsTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Reads Per Second").toString();
                        ChartRenderer.renderChart(null, new StringBuffer().append("OSWg_").append(device).append("_OS_IO_RPS.gif").toString(), result.iostatTimes, diskSample.readsPerSecond, new StringBuffer().append(device).append("ReadsPerSecs").toString(), readsTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        final String writesTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Writes Per Second").toString();
                        ChartRenderer.renderChart(null, new StringBuffer().append("OSWg_").append(device).append("_OS_IO_WPS.gif").toString(), result.iostatTimes, diskSample.writesPerSecond, new StringBuffer().append(device).append("_WritesPerSecs").toString(), writesTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        final String serviceTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Service Time in Milliseconds").toString();
                        ChartRenderer.renderChart(null, new StringBuffer().append("OSWg_").append(device).append("_OS_IO_ST.gif").toString(), result.iostatTimes, diskSample.serviceTime, new StringBuffer().append(device).append("_ST").toString(), serviceTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        final String busyTitle = new StringBuffer().append("OSWatcher IOstat: ").append(device).append(" Percent Busy").toString();
                        ChartRenderer.renderChart(null, new StringBuffer().append("OSWg_").append(device).append("_OS_IO_PB.gif").toString(), result.iostatTimes, diskSample.percentBusy, new StringBuffer().append(device).append("_Busy").toString(), busyTitle, true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                    }
                }
                // Both 9 and R clear the rendered charts; only R is listed in the menu.
                if (RaldaLix_2.option.equals("9")) {
                    ChartRenderer.removeCharts();
                }
                // The typed path is stored as given and is used by the next gif option. q or Q
                // leaves the previous setting in place.
                if (RaldaLix_2.option.equals("L")) {
                    RaldaLix_2.promptDone = false;
                    while (!RaldaLix_2.promptDone) {
                        System.out.println();
                        System.out.print("Specify A Fully Qualified Path of an Existing Directory to Place Gif Files (Q to exit):   ");
                        final String directory = RaldaLix_2.input.readLine();
                        if (directory.equals("q") || directory.equals("Q")) {
                            RaldaLix_2.promptDone = true;
                        }
                        else {
                            RaldaLix_2.customGifDir = directory;
                            RaldaLix_2.promptDone = true;
                            System.out.println();
                            System.out.println(new StringBuffer().append("Gif Files Will Be Placed In :   ").append(RaldaLix_2.customGifDir).toString());
                            System.out.println();
                        }
                    }
                }
                if (RaldaLix_2.option.equals("R")) {
                    ChartRenderer.removeCharts();
                }
                // Prompts for a start and then an end until a window with data is accepted, or q/Q
                // is entered at either prompt. The allowed bounds are the first and last vmstat
                // timestamps of the current result, and these also serve as format examples.
                if (RaldaLix_2.option.equals("T")) {
                    RaldaLix_2.promptDone = false;
                    while (!RaldaLix_2.promptDone) {
                        RaldaLix_2.firstSnap = (Date) result.vmstatTimes.get(0);
                        RaldaLix_2.lastSnap = (Date) result.vmstatTimes.get(result.vmstatTimes.size() - 1);
                        System.out.println();
                        System.out.println(new StringBuffer().append("Specify Chart Start Time. Valid entry between ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.firstSnap)).append(" and ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.lastSnap)).toString());
                        System.out.print(new StringBuffer().append("Example Format To Enter Time: ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.firstSnap)).append("  :").toString());
                        final String startInput = RaldaLix_2.input.readLine();
                        if (startInput.equals("q") || startInput.equals("Q")) {
                            RaldaLix_2.promptDone = true;
                        }
                        else {
                            final ParsedTimestamp start = OsWatcherAnalyzer.parseTimestamp(startInput);
                            if (start.valid) {
                                // Start must fall within the archive, bounds included. The end
                                // must then be strictly after the start and no later than the last
                                // snapshot, so a start equal to the last snapshot can never be
                                // completed.
                                if ((start.date.after(RaldaLix_2.firstSnap) || start.date.equals(RaldaLix_2.firstSnap)) && (start.date.before(RaldaLix_2.lastSnap) || start.date.equals(RaldaLix_2.lastSnap))) {
                                    RaldaLix_2.beginTime = start.date;
                                    System.out.println();
                                    System.out.println(new StringBuffer().append("Specify Chart End Time. Valid entry between ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.firstSnap)).append(" and ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.lastSnap)).toString());
                                    System.out.print(new StringBuffer().append("Example Format To Enter Time: ").append(OsWatcherAnalyzer.formatDate(RaldaLix_2.lastSnap)).append("  :").toString());
                                    final String endInput = RaldaLix_2.input.readLine();
                                    if (endInput.equals("q") || endInput.equals("Q")) {
                                        RaldaLix_2.promptDone = true;
                                        continue;
                                    }
                                    final ParsedTimestamp finish = OsWatcherAnalyzer.parseTimestamp(endInput);
                                    if (finish.valid) {
                                        if (finish.date.after(RaldaLix_2.beginTime) && (finish.date.before(RaldaLix_2.lastSnap) || finish.date.equals(RaldaLix_2.lastSnap))) {
                                            RaldaLix_2.endTime = finish.date;
                                            System.out.println();
                                            System.out.println("Dates accepted. Recalibrating charts...");
                                            // result already holds the new indices when the data
                                            // check below runs. If startIndex equals endIndex, no
                                            // snapshot fell inside the window: the window is
                                            // reported as rejected and the prompt repeats.
                                            result = OsWatcherAnalyzer.applyTimeRange(RaldaLix_2.beginTime, RaldaLix_2.endTime, result);
                                            // With a custom directory gifStale is cleared here,
                                            // whereas the batch branch sets it, so the existing
                                            // directory is reused. The default path gets a new
                                            // name built from beginTime and is created on the next
                                            // gif option.
                                            if (RaldaLix_2.customGifDir != null) {
                                                RaldaLix_2.gifStale = false;
                                                RaldaLix_2.gifDirectory = RaldaLix_2.customGifDir;
                                            }
                                            else {
                                                RaldaLix_2.gifSubdir = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, RaldaLix_2.beginTime, true);
                                                RaldaLix_2.gifStale = true;
                                            }
                                            if (result.startIndex == result.endIndex) {
                                                System.out.println();
                                                System.out.println("Dates REJECTED! The times entered did not have valid data...");
                                                System.out.println("Check archive to see if data during this time was collected. ");
                                                RaldaLix_2.promptDone = false;
                                            }
                                            else {
                                                System.out.println();
                                                RaldaLix_2.promptDone = true;
                                            }
                                        }
                                        else {
                                            System.out.println();
                                            System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                                        }
                                    }
                                    else {
                                        System.out.println();
                                        System.out.println("Invalid date. Please re-enter...");
                                    }
                                }
                                else {
                                    System.out.println();
                                    System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                                }
                            }
                            else {
                                System.out.println();
                                System.out.println("Invalid date. Please re-enter...");
                            }
                        }
                    }
                }
                // Writes a report named analysis/analysis_<millis>.txt (backslash off Unix). If
                // the analysis directory is missing, FileWriter throws an IOException, which is
                // caught at the end with a one-line message. The three statuses start at OK and
                // are only raised by the checks below.
                if (RaldaLix_2.option.equals("A") || RaldaLix_2.analyzeRequested) {
                    String cpuStatus = "OK";
                    String memoryStatus = "OK";
                    String ioStatus = "OK";
                    final long currentTimeMillis = System.currentTimeMillis();
                    final String analysisPath;
                    if (RaldaLix_2.unixPlatform) {
                        analysisPath = new StringBuffer().append("analysis/analysis_").append(currentTimeMillis).append(".txt").toString();
                    }
                    else {
                        analysisPath = new StringBuffer().append("analysis\\analysis_").append(currentTimeMillis).append(".txt").toString();
                    }
                    try {
                        final File file = new File(analysisPath);
                        final FileWriter fileWriter = new FileWriter(file);
                        // Ratios use double division over the number of samples in the matching
                        // series, and the high counts include the very-high snapshots. Example: 15
                        // high and 10 very high out of 100 run-queue samples give 0.25 and 0.10.
                        // An empty series yields NaN or Infinity rather than an exception.
                        final double runQueueHighCount = result.runQueueHighIndexes.size() + result.runQueueVeryHighIndexes.size();
                        final double runQueueHighRatio = runQueueHighCount / result.runQueue.size();
                        final double runQueueVeryHighCount = result.runQueueVeryHighIndexes.size();
                        final double runQueueVeryHighRatio = runQueueVeryHighCount / result.runQueue.size();
                        final double runQueueSpanCount = result.runQueueSpanIndexes.size();
                        final double runQueueSpanRatio = runQueueSpanCount / result.runQueue.size();
                        final double cpuBusyHighCount = result.cpuBusyHighIndexes.size() + result.cpuBusyVeryHighIndexes.size();
                        final double cpuBusyHighRatio = cpuBusyHighCount / result.idleCpu.size();
                        final double cpuBusyVeryHighCount = result.cpuBusyVeryHighIndexes.size();
                        final double cpuBusyVeryHighRatio = cpuBusyVeryHighCount / result.idleCpu.size();
                        final double cpuBusySpanRatio = (double) result.cpuBusySpanIndexes.size() / result.idleCpu.size();
                        final double sysHighCount = result.sysHighIndexes.size() + result.sysVeryHighIndexes.size();
                        final double sysHighRatio = sysHighCount / result.sysCpu.size();
                        final double sysVeryHighCount = result.sysVeryHighIndexes.size();
                        final double sysVeryHighRatio = sysVeryHighCount / result.sysCpu.size();
                        final double sysSpanCount = result.sysSpanIndexes.size();
                        final double sysSpanRatio = sysSpanCount / result.sysCpu.size();
                        // The swap-queue ratios stay 0.0 unless some snapshot had a high swap
                        // queue; both use the wait-queue sample count as their denominator.
                        double swapQueueHighRatio = 0.0;
                        double swapQueueSpanRatio = 0.0;
                        if (result.swapQueueHighIndexes.size() > 0) {
                            final double swapQueueHighCount = result.swapQueueHighIndexes.size();
                            swapQueueHighRatio = swapQueueHighCount / result.waitQueue.size();
                            final double swapQueueSpanCount = result.swapQueueSpanIndexes.size();
                            swapQueueSpanRatio = swapQueueSpanCount / result.waitQueue.size();
                        }
                        // The scan-rate ratios are computed only when a scan-rate series exists,
                        // and their denominator is also the wait-queue sample count.
                        double scanRateHighRatio = 0.0;
                        double scanRateVeryHighRatio = 0.0;
                        double scanRateSpanRatio = 0.0;
                        if (result.scanRate.size() > 0) {
                            final double scanRateHighCount = result.scanRateHighIndexes.size() + result.scanRateVeryHighIndexes.size();
                            scanRateHighRatio = scanRateHighCount / result.waitQueue.size();
                            final double scanRateVeryHighCount = result.scanRateVeryHighIndexes.size();
                            scanRateVeryHighRatio = scanRateVeryHighCount / result.waitQueue.size();
                            final double scanRateSpanCount = result.scanRateSpanIndexes.size();
                            scanRateSpanRatio = scanRateSpanCount / result.waitQueue.size();
                        }
                        // 0/1 markers recording which findings fired. Section 3 reads them again
                        // to decide which sentences to write.
                        int runQueueWarning = 0;
                        int runQueueCritical = 0;
                        int runQueueSpikes = 0;
                        int swappedProcesses = 0;
                        int scanRateObserved = 0;
                        int severeSwapping = 0;
                        int diskHeavy = 0;
                        // The order matters. Over 20% gives WARNING, over 50% replaces it with
                        // CRITICAL, and more than one very-high snapshot forces CRITICAL whatever
                        // the ratio. Example: 25 of 100 high with 10 very high ends CRITICAL
                        // through the spike check. "WARNING " has a trailing space so it is 8
                        // characters, like "CRITICAL".
                        if (runQueueHighRatio > 0.2) {
                            cpuStatus = "WARNING ";
                            runQueueWarning = 1;
                        }
                        if (runQueueHighRatio > 0.5) {
                            cpuStatus = "CRITICAL";
                            runQueueCritical = 1;
                        }
                        if (result.runQueueVeryHighIndexes.size() > 1) {
                            cpuStatus = "CRITICAL";
                            runQueueSpikes = 1;
                        }
                        // Any snapshot in the high swap-queue list or the high scan-rate list
                        // marks memory CRITICAL. Only the high scan-rate list is consulted by this
                        // check.
                        if (result.swapQueueHighIndexes.size() > 0) {
                            memoryStatus = "CRITICAL";
                            swappedProcesses = 1;
                        }
                        if (result.scanRateHighIndexes.size() > 0) {
                            memoryStatus = "CRITICAL";
                            scanRateObserved = 1;
                        }
                        // A root process whose command contains "swap" anywhere also marks memory
                        // CRITICAL. The same substring test selects the rows listed under heavy
                        // swapping in Section 5.
                        if (result.rootProcesses.size() > 0) {
                            for (int rootIndex = 0; rootIndex < result.rootProcesses.size(); ++rootIndex) {
                                final String command = ((ProcessRecord) result.rootProcesses.get(rootIndex)).command;
                                if (command.indexOf("swap") >= 0) {
                                    memoryStatus = "CRITICAL";
                                    severeSwapping = 1;
                                }
                            }
                        }
                        // Heavy disk utilization raises I/O only as far as WARNING.
                        if (result.diskHeavyUtilization) {
                            ioStatus = "WARNING ";
                            diskHeavy = 1;
                        }
                        fileWriter.write("OSWatcher Black Box Analyzer");
                        fileWriter.write("\n");
                        // Header lines: each label is padded to 15 characters so the values line
                        // up one space after it.
                        fileWriter.write(new StringBuffer().append("\n").append(padRight("Input Archive:", 15)).append(" ").append(RaldaLix_2.archiveDir).toString());
                        fileWriter.write(new StringBuffer().append("\n").append(padRight("Hostname:", 15)).append(" ").append(result.hostName).toString());
                        fileWriter.write(new StringBuffer().append("\n").append(padRight("OS Version:", 15)).append(" ").append(result.osName).toString());
                        // intervalSeconds, cpuCountMissing, sortedGapRatios and gapSampleFlags are
                        // read from the AnalysisResult class itself, not from the result instance
                        // used elsewhere.
                        fileWriter.write(new StringBuffer().append("\n").append(padRight("Snapshot Freq:", 15)).append(" ").append(AnalysisResult.intervalSeconds).toString());
                        // When the count is missing, a warning block comes before the value, and
                        // the report prints whatever count the result holds.
                        if (AnalysisResult.cpuCountMissing) {
                            fileWriter.write("\nCPU COUNT: ");
                            fileWriter.write("\n");
                            fileWriter.write("\nWARNING: The cpu count is missing from osw data.");
                            fileWriter.write("\n");
                            fileWriter.write("\nAnalysis will continue with default value of 1 cpu.");
                            fileWriter.write("\nTo correct edit OSWatcher.sh and search for tag (Set CPU Count).");
                            fileWriter.write("\n");
                            fileWriter.write(new StringBuffer().append("\n").append(padRight("CPU COUNT:", 15)).append(" ").append(result.cpuCount).toString());
                        }
                        else {
                            fileWriter.write(new StringBuffer().append("\n").append(padRight("CPU COUNT:", 15)).append(" ").append(result.cpuCount).toString());
                        }
                        // These overrides run after the status checks. On HP-UX, I/O is always
                        // reported UNKNOWN, and an empty wait-queue series reports memory as
                        // UNKNOWN, whatever the checks above found.
                        if (result.osName.equals("HP-UX")) {
                            ioStatus = "UNKNOWN";
                        }
                        if (result.waitQueue.size() == 0) {
                            memoryStatus = "UNKNOWN";
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 1: Overall Status");
                        fileWriter.write("\n");
                        fileWriter.write("\nSubsystem       Status");
                        fileWriter.write("\n------------------------");
                        fileWriter.write(new StringBuffer().append("\nCPU             ").append(cpuStatus).toString());
                        fileWriter.write(new StringBuffer().append("\nMEMORY          ").append(memoryStatus).toString());
                        fileWriter.write(new StringBuffer().append("\nI/O             ").append(ioStatus).toString());
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 2.0: System Slowdown Summary Ordered By Impact");
                        fileWriter.write("\n");
                        // Section 2.0 walks sortedGapRatios in its iteration order, with snapshot
                        // numbers as keys. It prints a row only for keys that also have
                        // SampleFlags in gapSampleFlags. adviceByCause is filled in Section 2.1
                        // and shared across all snapshots there.
                        final Iterator summaryIterator = AnalysisResult.sortedGapRatios.entrySet().iterator();
                        final HashMap adviceByCause = new HashMap();
                        if (AnalysisResult.sortedGapRatios.size() > 0) {
                            fileWriter.write("\nSnapTime        Variance   Secs      Flags    SubSystem");
                            fileWriter.write("\n-----------------------------------------------------------------");
                            while (summaryIterator.hasNext()) {
                                final Map.Entry summaryEntry = (Map.Entry) summaryIterator.next();
                                final Integer snapKey = (Integer) summaryEntry.getKey();
                                if (AnalysisResult.gapSampleFlags.containsKey(snapKey)) {
                                    final SampleFlags flags = (SampleFlags) AnalysisResult.gapSampleFlags.get(snapKey);
                                    String subsystem = "UNKNOWN";
                                    if (flags.cpuVeryHigh || flags.cpuHigh || flags.oracleCpuHigh || flags.rootCpuHigh || flags.runQueueHigh || flags.runQueueVeryHigh || flags.sysCpuHigh || flags.sysCpuVeryHigh) {
                                        subsystem = "CPU   ";
                                    }
                                    String runQueueFlag = "0";
                                    String cpuFlag = "0";
                                    String sysFlag = "0";
                                    String processFlag = "0";
                                    String memoryFlag = "0";
                                    String swapFlag = "0";
                                    String diskBusyFlag = "0";
                                    String diskServiceFlag = "0";
                                    // Each two-level field is 1 for high and 2 for very high; the
                                    // very-high test runs second, so it wins. The process field is
                                    // 1 for the background-process flag and 2 for the root flag.
                                    if (flags.runQueueHigh) {
                                        runQueueFlag = "1";
                                    }
                                    if (flags.runQueueVeryHigh) {
                                        runQueueFlag = "2";
                                    }
                                    if (flags.cpuHigh) {
                                        cpuFlag = "1";
                                    }
                                    if (flags.cpuVeryHigh) {
                                        cpuFlag = "2";
                                    }
                                    if (flags.sysCpuHigh) {
                                        sysFlag = "1";
                                    }
                                    if (flags.sysCpuVeryHigh) {
                                        sysFlag = "2";
                                    }
                                    if (flags.oracleCpuHigh) {
                                        processFlag = "1";
                                    }
                                    if (flags.rootCpuHigh) {
                                        processFlag = "2";
                                    }
                                    if (flags.memoryLow) {
                                        memoryFlag = "1";
                                    }
                                    if (flags.memoryVeryLow) {
                                        memoryFlag = "2";
                                    }
                                    if (flags.swapQueueHigh) {
                                        swapFlag = "1";
                                    }
                                    if (flags.diskBusyHigh) {
                                        diskBusyFlag = "1";
                                    }
                                    if (flags.diskBusyVeryHigh) {
                                        diskBusyFlag = "2";
                                    }
                                    if (flags.diskServiceHigh) {
                                        diskServiceFlag = "1";
                                    }
                                    if (flags.diskServiceVeryHigh) {
                                        diskServiceFlag = "2";
                                    }
                                    // The flag string has four CPU digits (run queue, cpu, sys,
                                    // process), a dash, memory and swap, a dash, then disk busy
                                    // and disk service. Example: a very-high run queue, high cpu
                                    // and a high swap queue give 2100-01-00.
                                    final String flagString = new StringBuffer().append(runQueueFlag).append(cpuFlag).append(sysFlag).append(processFlag).append("-").append(memoryFlag).append(swapFlag).append("-").append(diskBusyFlag).append(diskServiceFlag).toString();
                                    // Keeps the first three characters of Double.toString: 2.4567
                                    // becomes "2.4" and 12.5 becomes "12.". padLeft to width 3
                                    // then adds nothing to these.
                                    String varianceText = Double.toString(flags.variance);
                                    if (varianceText.length() > 3) {
                                        varianceText = varianceText.substring(0, 3);
                                    }
                                    final String varianceColumn = padLeft(varianceText, 3);
                                    String snapTime = "";
                                    // A snapshot time that cannot be formatted leaves the column
                                    // empty instead of aborting the report.
                                    try {
                                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss");
                                        snapTime = simpleDateFormat.format(flags.snapTime);
                                    }
                                    catch (Exception ex) {}
                                    // Later assignments override earlier ones, so low memory wins
                                    // over everything else, then the run-queue, sys and process
                                    // CPU checks, then the swap queue, then cpu, then disk.
                                    // Example: a high swap queue with high cpu reports MEMORY, but
                                    // a high swap queue with a high run queue reports CPU.
                                    if (flags.diskBusyVeryHigh || flags.diskBusyHigh) {
                                        subsystem = "I/O";
                                    }
                                    if (flags.diskServiceHigh || flags.diskServiceVeryHigh) {
                                        subsystem = "I/O";
                                    }
                                    if (flags.cpuVeryHigh || flags.cpuHigh) {
                                        subsystem = "CPU";
                                    }
                                    if (flags.swapQueueHigh) {
                                        subsystem = "MEMORY";
                                    }
                                    if (flags.runQueueVeryHigh || flags.runQueueHigh) {
                                        subsystem = "CPU";
                                    }
                                    if (flags.sysCpuHigh || flags.sysCpuVeryHigh) {
                                        subsystem = "CPU";
                                    }
                                    if (flags.oracleCpuHigh) {
                                        subsystem = "CPU";
                                    }
                                    if (flags.rootCpuHigh) {
                                        subsystem = "CPU";
                                    }
                                    if (flags.memoryLow || flags.memoryVeryLow) {
                                        subsystem = "Memory";
                                    }
                                    // Seconds are right-aligned in 5 columns, so 42 prints as "
                                    // 42".
                                    final String secondsColumn = padLeft(Integer.toString(flags.seconds), 5);
                                    fileWriter.write(new StringBuffer().append("\n").append(snapTime).append("  ").append(varianceColumn).append("  ").append(secondsColumn).append("  ").append(flagString).append("   ").append(subsystem).toString());
                                }
                            }
                        }
                        else {
                            fileWriter.write("\nNo System Wide Slowdowns Detected");
                        }
                        // Section 2.1 revisits the same snapshots to name causes. The column
                        // header is written before every entry, including keys that then have no
                        // SampleFlags.
                        if (AnalysisResult.sortedGapRatios.size() > 0) {
                            fileWriter.write("\n");
                            fileWriter.write("\n############################################################################");
                            fileWriter.write("\nSection 2.1: System Slowdown RCA Ordered By Impact");
                            fileWriter.write("\n");
                            final Iterator causeIterator = AnalysisResult.sortedGapRatios.entrySet().iterator();
                            if (AnalysisResult.sortedGapRatios.size() > 0) {
                                while (causeIterator.hasNext()) {
                                    fileWriter.write("\nSnapTime        Variance   Secs      Flags   Cause(Most Likely)");
                                    fileWriter.write("\n-----------------------------------------------------------------");
                                    final Map.Entry causeEntry = (Map.Entry) causeIterator.next();
                                    final Integer snapKey = (Integer) causeEntry.getKey();
                                    if (AnalysisResult.gapSampleFlags.containsKey(snapKey)) {
                                        final SampleFlags causeFlags = (SampleFlags) AnalysisResult.gapSampleFlags.get(snapKey);
                                        final boolean cpuFlagged = causeFlags.cpuVeryHigh || causeFlags.cpuHigh || causeFlags.oracleCpuHigh || causeFlags.rootCpuHigh || causeFlags.runQueueHigh || causeFlags.runQueueVeryHigh || causeFlags.sysCpuHigh || causeFlags.sysCpuVeryHigh;
                                        final boolean memoryFlagged = causeFlags.memoryLow || causeFlags.memoryVeryLow || causeFlags.swapQueueHigh;
                                        final boolean diskFlagged = causeFlags.diskBusyHigh || causeFlags.diskBusyVeryHigh;
                                        String runQueueFlag = "0";
                                        String cpuFlag = "0";
                                        String sysFlag = "0";
                                        String processFlag = "0";
                                        String memoryFlag = "0";
                                        String swapFlag = "0";
                                        String diskBusyFlag = "0";
                                        String diskServiceFlag = "0";
                                        String primaryCause = "UNKNOWN";
                                        String secondaryCause = "UNKNOWN";
                                        if (causeFlags.runQueueHigh) {
                                            runQueueFlag = "1";
                                        }
                                        if (causeFlags.runQueueVeryHigh) {
                                            runQueueFlag = "2";
                                        }
                                        if (causeFlags.cpuHigh) {
                                            cpuFlag = "1";
                                        }
                                        if (causeFlags.cpuVeryHigh) {
                                            cpuFlag = "2";
                                        }
                                        if (causeFlags.sysCpuHigh) {
                                            sysFlag = "1";
                                        }
                                        if (causeFlags.sysCpuVeryHigh) {
                                            sysFlag = "2";
                                        }
                                        if (causeFlags.oracleCpuHigh) {
                                            processFlag = "1";
                                        }
                                        if (causeFlags.rootCpuHigh) {
                                            processFlag = "2";
                                        }
                                        if (causeFlags.memoryLow) {
                                            memoryFlag = "1";
                                        }
                                        if (causeFlags.memoryVeryLow) {
                                            memoryFlag = "2";
                                        }
                                        if (causeFlags.swapQueueHigh) {
                                            swapFlag = "1";
                                        }
                                        if (causeFlags.diskBusyHigh) {
                                            diskBusyFlag = "1";
                                        }
                                        if (causeFlags.diskBusyVeryHigh) {
                                            diskBusyFlag = "2";
                                        }
                                        if (causeFlags.diskServiceHigh) {
                                            diskServiceFlag = "1";
                                        }
                                        if (causeFlags.diskServiceVeryHigh) {
                                            diskServiceFlag = "2";
                                        }
                                        final String flagString = new StringBuffer().append(runQueueFlag).append(cpuFlag).append(sysFlag).append(processFlag).append("-").append(memoryFlag).append(swapFlag).append("-").append(diskBusyFlag).append(diskServiceFlag).toString();
                                        String varianceText = Double.toString(causeFlags.variance);
                                        if (varianceText.length() > 3) {
                                            varianceText = varianceText.substring(0, 3);
                                        }
                                        final String varianceColumn = padLeft(varianceText, 3);
                                        String snapTime = "";
                                        final ArrayList causes = new ArrayList();
                                        try {
                                            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss");
                                            snapTime = simpleDateFormat.format(causeFlags.snapTime);
                                        }
                                        catch (Exception ex) {}
                                        // Causes are appended in a fixed order: disk busy, disk
                                        // service, CPU, swap queue, run queue, sys CPU,
                                        // background-process CPU, root CPU, low memory. Each cause
                                        // also stores its advice lines in adviceByCause under the
                                        // cause text, replacing the identical lines stored for
                                        // earlier snapshots.
                                        if (causeFlags.diskBusyVeryHigh || causeFlags.diskBusyHigh) {
                                            final String cause = "High Disk Utilization";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check disks to see why utilization is so high.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. Hot disk: I/O distribution should be evaluated");
                                            adviceLines.add("2. The system is undersized with respect to I/O capacity");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.diskServiceVeryHigh || causeFlags.diskServiceHigh) {
                                            final String cause = "High Disk Service Time";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check disks to see why service time is so high.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. Hot disk: I/O distribution should be evaluated");
                                            adviceLines.add("2. Disk may be defective");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.cpuVeryHigh || causeFlags.cpuHigh) {
                                            final String cause = "High CPU utilization";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check top processes to see why cpu utilization is so high.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. Specific processes are consuming large amounts of cpu");
                                            adviceLines.add("2. The system is undersized with respect to CPU capacity");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.swapQueueHigh) {
                                            final String cause = "Large Swap Queue";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check why process swap queue is so large.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. System running low on memory");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.runQueueVeryHigh || causeFlags.runQueueHigh) {
                                            final String cause = "Large Run Queue";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check why run queue is so large.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. Possible login storm");
                                            adviceLines.add("2. Possible mutex issue in database (Examine AWR)");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.sysCpuHigh || causeFlags.sysCpuVeryHigh) {
                                            final String cause = "Kernel(sys) CPU consumption";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check why large amount of cpu is running in kernel mode.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. Check top to see what processes are running and using kernel cpu");
                                            adviceLines.add("2. The system is undersized with respect to CPU capacity");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.oracleCpuHigh) {
                                            final String cause = "Oracle Background Processes High CPU";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check the process listed above.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. The Oracle background process CPU usage should be inspected");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.rootCpuHigh) {
                                            final String cause = "Root Processes High CPU";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("Check the process listed above.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. The system is under stress with respect to system resources");
                                            adviceLines.add("2. The system is undersized with respect to CPU capacity");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        if (causeFlags.memoryLow || causeFlags.memoryVeryLow) {
                                            final String cause = "System running out of memory";
                                            causes.add(cause);
                                            final ArrayList<String> adviceLines = new ArrayList<String>();
                                            adviceLines.add("Advise:");
                                            adviceLines.add("The OS is low on free memory.");
                                            adviceLines.add("");
                                            adviceLines.add("Reasons:");
                                            adviceLines.add("1. The system is under stress with respect to memory");
                                            adviceByCause.put(cause, adviceLines);
                                        }
                                        // The last cause found is reported first, the one before it
                                        // second.
                                        for (int causeIndex = 0; causeIndex < causes.size(); ++causeIndex) {
                                            // Example: high cpu and a high run queue give [High
                                            // CPU utilization, Large Run Queue], so primary is
                                            // Large Run Queue and secondary is High CPU
                                            // utilization. A single cause leaves secondary as
                                            // UNKNOWN; no cause leaves primary as UNKNOWN.
                                            secondaryCause = primaryCause;
                                            primaryCause = (String) causes.get(causeIndex);
                                        }
                                        final String secondsColumn = padLeft(Integer.toString(causeFlags.seconds), 5);
                                        fileWriter.write(new StringBuffer().append("\n").append(snapTime).append("  ").append(varianceColumn).append("  ").append(secondsColumn).append("  ").append(flagString).append("   1: ").append(primaryCause).toString());
                                        // The second cause line is printed only when there are at
                                        // least two causes, and it is indented to sit under the
                                        // first.
                                        if (causes.size() > 1) {
                                            fileWriter.write(new StringBuffer().append("\n                                             2: ").append(secondaryCause).toString());
                                        }
                                        fileWriter.write("\n");
                                        // At most two Cause blocks are written. A snapshot with no
                                        // flags set gets none, only its summary row.
                                        int reportedCauses = causes.size();
                                        if (causes.size() > 2) {
                                            reportedCauses = 2;
                                        }
                                        for (int causeNumber = 0; causeNumber < reportedCauses; ++causeNumber) {
                                            if (causeNumber == 0) {
                                                fileWriter.write(new StringBuffer().append("\n>>>Cause ").append(causeNumber + 1).append(": ").append(primaryCause).toString());
                                            }
                                            else {
                                                fileWriter.write(new StringBuffer().append("\n>>>Cause ").append(causeNumber + 1).append(": ").append(secondaryCause).toString());
                                            }
                                            fileWriter.write("\n");
                                            // The top-process listing repeats inside every Cause
                                            // block whenever a CPU process or sys flag is set. It
                                            // lists root-process records whose date equals the
                                            // snapshot time exactly, including when the
                                            // background-process flag was the trigger. With only
                                            // sys flags set, it says that no process was found.
                                            if (causeFlags.oracleCpuHigh || causeFlags.rootCpuHigh || causeFlags.sysCpuHigh || causeFlags.sysCpuVeryHigh) {
                                                fileWriter.write("\nChecking top processes...");
                                                if (causeFlags.oracleCpuHigh || causeFlags.rootCpuHigh) {
                                                    fileWriter.write("\nSnapTime                          Pid   CPU   Command");
                                                    fileWriter.write("\n-----------------------------------------------------");
                                                    for (int processIndex = 0; processIndex < result.rootProcesses.size(); ++processIndex) {
                                                        final ProcessRecord processRecord = (ProcessRecord) result.rootProcesses.get(processIndex);
                                                        final Date date = processRecord.date;
                                                        if (causeFlags.snapTime.equals(date)) {
                                                            final String pidColumn = padLeft(processRecord.pid, 8);
                                                            final String cpuColumn = padLeft(Double.toString(processRecord.cpuPercent), 5);
                                                            final String command = processRecord.command;
                                                            fileWriter.write(new StringBuffer().append("\n").append(date).append(" ").append(pidColumn).append(" ").append(cpuColumn).append("   ").append(command).toString());
                                                        }
                                                    }
                                                }
                                                else {
                                                    fileWriter.write("\nNo identifiable process found");
                                                }
                                                fileWriter.write("\n");
                                            }
                                            // Advice is looked up by cause text: block 1 prints
                                            // the primary cause's lines and block 2 the
                                            // secondary's. UNKNOWN has no entry, so nothing is
                                            // printed for it.
                                            if (causeNumber == 0 && adviceByCause.containsKey(primaryCause)) {
                                                final ArrayList<String> adviceLines = (ArrayList) adviceByCause.get(primaryCause);
                                                for (int adviceIndex = 0; adviceIndex < adviceLines.size(); ++adviceIndex) {
                                                    final String advice = adviceLines.get(adviceIndex);
                                                    fileWriter.write(new StringBuffer().append("\n").append(advice).toString());
                                                }
                                            }
                                            if (causeNumber == 1 && adviceByCause.containsKey(secondaryCause)) {
                                                final ArrayList<String> adviceLines = (ArrayList) adviceByCause.get(secondaryCause);
                                                for (int adviceIndex = 0; adviceIndex < adviceLines.size(); ++adviceIndex) {
                                                    final String advice = adviceLines.get(adviceIndex);
                                                    fileWriter.write(new StringBuffer().append("\n").append(advice).toString());
                                                }
                                            }
                                            fileWriter.write("\n");
                                        }
                                    }
                                }
                            }
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 3: Other General Findings");
                        fileWriter.write("\n");
                        // The Section 3 sentences come from the markers, and the critical and
                        // warning run-queue lines never both appear.
                        // NumberFormat.getPercentInstance formats with the default locale, so 0.25
                        // prints as 25%.
                        if (runQueueCritical != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(cpuStatus).append(": CPU Run Queue observed to be high ").append(NumberFormat.getPercentInstance().format(runQueueHighRatio)).append(" of the time.").toString());
                            fileWriter.write("\n");
                        }
                        if (runQueueSpikes != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(cpuStatus).append(": CPU Run Queue observed very high spikes.").toString());
                            fileWriter.write("\n");
                        }
                        if (runQueueWarning != 0 && runQueueCritical == 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(cpuStatus).append(": CPU Run Queue observed to be high over ").append(NumberFormat.getPercentInstance().format(runQueueHighRatio)).append(" of the time.").toString());
                            fileWriter.write("\n");
                        }
                        if (swappedProcesses != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(memoryStatus).append(": Memory swapped processes observed.").toString());
                            fileWriter.write("\n");
                        }
                        if (scanRateObserved != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(memoryStatus).append(": Memory scan rate observed.").toString());
                            fileWriter.write("\n");
                        }
                        if (severeSwapping != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(memoryStatus).append(": Memory severe swapping observed.").toString());
                            fileWriter.write("\n");
                        }
                        if (diskHeavy != 0) {
                            fileWriter.write(new StringBuffer().append("\n").append(ioStatus).append(": Disk heavy utilization observed.").toString());
                            fileWriter.write("\n");
                        }
                        // None is written only when none of the critical, spike, memory or disk
                        // markers fired.
                        if (runQueueCritical == 0 && runQueueSpikes == 0 && swappedProcesses == 0 && scanRateObserved == 0 && severeSwapping == 0 && diskHeavy == 0) {
                            fileWriter.write("\nNone");
                            fileWriter.write("\n");
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 4: CPU Detailed Findings");
                        fileWriter.write("\n");
                        fileWriter.write("\nCPU RUN QUEUE:");
                        fileWriter.write("\n                                       NUMBER  PERCENT");
                        fileWriter.write("\n------------------------------------------------------");
                        // snapCount is the run-queue sample count. It is the snaps-captured total
                        // in every CPU and memory table below.
                        final String snapCount = Integer.toString(result.runQueue.size());
                        // The pattern #.## drops trailing zeros and keeps at most two decimals:
                        // 25.0 prints as 25 and 33.3333 as 33.33. Percentages are right-aligned in
                        // 6 columns.
                        final DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        final String runQueueSnapsColumn = padLeft(snapCount, 6);
                        fileWriter.write(new StringBuffer().append("\nSnaps captured in archive              ").append(runQueueSnapsColumn).append("   100.00").toString());
                        final String runQueueHighCountColumn = padLeft(Integer.toString(result.runQueueHighIndexes.size() + result.runQueueVeryHighIndexes.size()), 6);
                        final String runQueueHighPercentColumn = padLeft(decimalFormat.format(runQueueHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh (>3)                              ").append(runQueueHighCountColumn).append("   ").append(runQueueHighPercentColumn).toString());
                        final String runQueueVeryHighCountColumn = padLeft(Integer.toString(result.runQueueVeryHighIndexes.size()), 6);
                        final String runQueueVeryHighPercentColumn = padLeft(decimalFormat.format(runQueueVeryHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nVery High (>6)                         ").append(runQueueVeryHighCountColumn).append("   ").append(runQueueVeryHighPercentColumn).toString());
                        final String runQueueSpanCountColumn = padLeft(Integer.toString(result.runQueueSpanIndexes.size()), 6);
                        final String runQueueSpanPercentColumn = padLeft(decimalFormat.format(runQueueSpanRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps           ").append(runQueueSpanCountColumn).append("   ").append(runQueueSpanPercentColumn).toString());
                        if (result.runQueueVeryHighIndexes.size() > 0) {
                            fileWriter.write("\n");
                            fileWriter.write("\nThe following snaps recorded very high run queues:");
                            fileWriter.write("\nSnapTime                      Value   Value/#CPU");
                            fileWriter.write("\n------------------------------------------------");
                            // The index lists hold positions in the vmstat series, so one index
                            // selects both the timestamp and the value. Value/#CPU is integer
                            // division of the truncated run queue by cpuCount: 13 with 4 CPUs
                            // prints 3.
                            for (int runQueueIndex = 0; runQueueIndex < result.runQueueVeryHighIndexes.size(); ++runQueueIndex) {
                                final int snapIndex = (Integer) result.runQueueVeryHighIndexes.get(runQueueIndex);
                                final Date snapDate = (Date) result.vmstatTimes.get(snapIndex);
                                final int runQueue = ((Double) result.runQueue.get(snapIndex)).intValue();
                                final String runQueueColumn = padLeft(Integer.toString(runQueue), 5);
                                final String runQueuePerCpuColumn = padLeft(Integer.toString(runQueue / result.cpuCount), 11);
                                fileWriter.write(new StringBuffer().append("\n").append(snapDate).append("  ").append(runQueueColumn).append("  ").append(runQueuePerCpuColumn).toString());
                            }
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\nCPU UTILIZATION: PERCENT BUSY");
                        fileWriter.write("\n                                       NUMBER  PERCENT");
                        fileWriter.write("\n------------------------------------------------------");
                        // Padding to the count's own length adds nothing, so these count columns
                        // are exactly as wide as their numbers.
                        final String cpuBusySnapsColumn = padLeft(snapCount, snapCount.length());
                        fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(cpuBusySnapsColumn).append("   100.00").toString());
                        final String cpuBusyHighCountColumn = padLeft(Integer.toString(result.cpuBusyHighIndexes.size() + result.cpuBusyVeryHighIndexes.size()), snapCount.length());
                        final String cpuBusyHighPercentColumn = padLeft(decimalFormat.format(cpuBusyHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh (>95%)                               ").append(cpuBusyHighCountColumn).append("   ").append(cpuBusyHighPercentColumn).toString());
                        final String cpuBusyVeryHighCountColumn = padLeft(Integer.toString(result.cpuBusyVeryHighIndexes.size()), snapCount.length());
                        final String cpuBusyVeryHighPercentColumn = padLeft(decimalFormat.format(cpuBusyVeryHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nVery High (100%)                          ").append(cpuBusyVeryHighCountColumn).append("   ").append(cpuBusyVeryHighPercentColumn).toString());
                        final String cpuBusySpanCountColumn = padLeft(Integer.toString(result.cpuBusySpanIndexes.size()), snapCount.length());
                        final String cpuBusySpanPercentColumn = padLeft(decimalFormat.format(cpuBusySpanRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(cpuBusySpanCountColumn).append("   ").append(cpuBusySpanPercentColumn).toString());
                        fileWriter.write("\n");
                        if (result.cpuBusyVeryHighIndexes.size() > 0) {
                            fileWriter.write("\nCPU UTILIZATION: The following snaps recorded 100% busy:");
                            fileWriter.write("\nSnapTime                      ");
                            fileWriter.write("\n------------------------------");
                            for (int busyIndex = 0; busyIndex < result.cpuBusyVeryHighIndexes.size(); ++busyIndex) {
                                final int snapIndex = (Integer) result.cpuBusyVeryHighIndexes.get(busyIndex);
                                final Date busyDate = (Date) result.vmstatTimes.get(snapIndex);
                                fileWriter.write(new StringBuffer().append("\n").append(busyDate).toString());
                            }
                            fileWriter.write("\n");
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\nCPU UTILIZATION: PERCENT SYS");
                        fileWriter.write("\n                                       NUMBER  PERCENT");
                        fileWriter.write("\n------------------------------------------------------");
                        final String sysSnapsColumn = padLeft(snapCount, snapCount.length());
                        fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(sysSnapsColumn).append("   100.00").toString());
                        final String sysHighCountColumn = padLeft(Integer.toString(result.sysHighIndexes.size() + result.sysVeryHighIndexes.size()), snapCount.length());
                        final String sysHighPercentColumn = padLeft(decimalFormat.format(sysHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh (>30%)                               ").append(sysHighCountColumn).append("   ").append(sysHighPercentColumn).toString());
                        final String sysVeryHighCountColumn = padLeft(Integer.toString(result.sysVeryHighIndexes.size()), snapCount.length());
                        final String sysVeryHighPercentColumn = padLeft(decimalFormat.format(sysVeryHighRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nVery High (50%)                           ").append(sysVeryHighCountColumn).append("   ").append(sysVeryHighPercentColumn).toString());
                        final String sysSpanCountColumn = padLeft(Integer.toString(result.sysSpanIndexes.size()), snapCount.length());
                        final String sysSpanPercentColumn = padLeft(decimalFormat.format(sysSpanRatio * 100.0), 6);
                        fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(sysSpanCountColumn).append("   ").append(sysSpanPercentColumn).toString());
                        fileWriter.write("\n");
                        if (result.sysVeryHighIndexes.size() > 0) {
                            fileWriter.write("\nCPU UTILIZATION: The following snaps recorded very high percent sys cpu:");
                            fileWriter.write("\nSnapTime                      Value");
                            fileWriter.write("\n-----------------------------------");
                            for (int sysIndex = 0; sysIndex < result.sysVeryHighIndexes.size(); ++sysIndex) {
                                final int snapIndex = (Integer) result.sysVeryHighIndexes.get(sysIndex);
                                final Date sysDate = (Date) result.vmstatTimes.get(snapIndex);
                                // Values are truncated to int for display, so 57.9 prints as 57.
                                final String sysColumn = padLeft(Integer.toString(((Double) result.sysCpu.get(snapIndex)).intValue()), 5);
                                fileWriter.write(new StringBuffer().append("\n").append(sysDate).append("  ").append(sysColumn).toString());
                            }
                            fileWriter.write("\n");
                        }
                        // Both process tables list every stored record, with the pid right-aligned
                        // in 8 columns and the CPU percent in 5.
                        if (result.rootProcesses.size() > 0) {
                            fileWriter.write("\nCPU UTILIZATION: The following snaps recorded ROOT processes using high percent cpu:");
                            fileWriter.write("\nSnapTime                          Pid   CPU   Command");
                            fileWriter.write("\n-----------------------------------------------------");
                            for (int rootIndex = 0; rootIndex < result.rootProcesses.size(); ++rootIndex) {
                                final ProcessRecord processRecord = (ProcessRecord) result.rootProcesses.get(rootIndex);
                                final Date date = processRecord.date;
                                final String pidColumn = padLeft(processRecord.pid, 8);
                                final String cpuColumn = padLeft(Double.toString(processRecord.cpuPercent), 5);
                                final String command = processRecord.command;
                                fileWriter.write(new StringBuffer().append("\n").append(date).append(" ").append(pidColumn).append(" ").append(cpuColumn).append("   ").append(command).toString());
                            }
                            fileWriter.write("\n");
                        }
                        if (result.busyProcesses.size() > 0) {
                            fileWriter.write("\nCPU UTILIZATION: The following snaps recorded ORACLE Background processes using high percent cpu:");
                            fileWriter.write("\nSnapTime                          Pid   CPU   Command");
                            fileWriter.write("\n-----------------------------------------------------");
                            for (int backgroundIndex = 0; backgroundIndex < result.busyProcesses.size(); ++backgroundIndex) {
                                final ProcessRecord processRecord = (ProcessRecord) result.busyProcesses.get(backgroundIndex);
                                final Date date = processRecord.date;
                                final String pidColumn = padLeft(processRecord.pid, 8);
                                final String cpuColumn = padLeft(Double.toString(processRecord.cpuPercent), 5);
                                final String command = processRecord.command;
                                fileWriter.write(new StringBuffer().append("\n").append(date).append(" ").append(pidColumn).append(" ").append(cpuColumn).append("   ").append(command).toString());
                            }
                            fileWriter.write("\n");
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 5: Memory Detailed Findings");
                        fileWriter.write("\n");
                        // The swap-queue table uses the wait-queue series. When that series is
                        // empty, the section says the data does not exist on this platform, and
                        // the scan-rate table can still follow.
                        if (result.waitQueue.size() > 0) {
                            fileWriter.write("\nMEMORY: PROCESS SWAP QUEUE");
                            fileWriter.write("\n                                       NUMBER  PERCENT");
                            fileWriter.write("\n------------------------------------------------------");
                            final String swapQueueSnapsColumn = padLeft(snapCount, snapCount.length());
                            fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(swapQueueSnapsColumn).append("   100.00").toString());
                            final String swapQueueHighCountColumn = padLeft(Integer.toString(result.swapQueueHighIndexes.size()), snapCount.length());
                            final String swapQueueHighPercentColumn = padLeft(decimalFormat.format(swapQueueHighRatio * 100.0), 6);
                            fileWriter.write(new StringBuffer().append("\nHigh (>0%)                                ").append(swapQueueHighCountColumn).append("   ").append(swapQueueHighPercentColumn).toString());
                            final String swapQueueSpanCountColumn = padLeft(Integer.toString(result.swapQueueSpanIndexes.size()), snapCount.length());
                            final String swapQueueSpanPercentColumn = padLeft(decimalFormat.format(swapQueueSpanRatio * 100.0), 6);
                            fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(swapQueueSpanCountColumn).append("   ").append(swapQueueSpanPercentColumn).toString());
                            fileWriter.write("\n");
                            if (result.swapQueueHighIndexes.size() > 0) {
                                fileWriter.write("\nThe following snaps recorded processes on swap queue:");
                                fileWriter.write("\nSnapTime                      Value");
                                fileWriter.write("\n-----------------------------------");
                            }
                            for (int swapIndex = 0; swapIndex < result.swapQueueHighIndexes.size(); ++swapIndex) {
                                final int snapIndex = (Integer) result.swapQueueHighIndexes.get(swapIndex);
                                final Date swapDate = (Date) result.vmstatTimes.get(snapIndex);
                                final String swapQueueColumn = padLeft(Integer.toString(((Double) result.waitQueue.get(snapIndex)).intValue()), 5);
                                fileWriter.write(new StringBuffer().append("\n").append(swapDate).append("  ").append(swapQueueColumn).toString());
                            }
                        }
                        else {
                            fileWriter.write("\nScan Rate and Procs(W) data does not exists in this version of unix");
                        }
                        if (result.scanRate.size() > 0) {
                            fileWriter.write("\n");
                            fileWriter.write("\nMEMORY: SCAN RATE");
                            fileWriter.write("\n                                       NUMBER  PERCENT");
                            fileWriter.write("\n------------------------------------------------------");
                            final String scanRateSnapsColumn = padLeft(snapCount, snapCount.length());
                            fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(scanRateSnapsColumn).append("   100.00").toString());
                            final String scanRateHighCountColumn = padLeft(Integer.toString(result.scanRateHighIndexes.size() + result.scanRateVeryHighIndexes.size()), snapCount.length());
                            final String scanRateHighPercentColumn = padLeft(decimalFormat.format(scanRateHighRatio * 100.0), 6);
                            fileWriter.write(new StringBuffer().append("\nHigh (>0)                                 ").append(scanRateHighCountColumn).append("   ").append(scanRateHighPercentColumn).toString());
                            final String scanRateVeryHighCountColumn = padLeft(Integer.toString(result.scanRateVeryHighIndexes.size()), snapCount.length());
                            final String scanRateVeryHighPercentColumn = padLeft(decimalFormat.format(scanRateVeryHighRatio * 100.0), 6);
                            fileWriter.write(new StringBuffer().append("\nVery High (>200)                          ").append(scanRateVeryHighCountColumn).append("   ").append(scanRateVeryHighPercentColumn).toString());
                            final String scanRateSpanCountColumn = padLeft(Integer.toString(result.scanRateSpanIndexes.size()), snapCount.length());
                            final String scanRateSpanPercentColumn = padLeft(decimalFormat.format(scanRateSpanRatio * 100.0), 6);
                            fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(scanRateSpanCountColumn).append("   ").append(scanRateSpanPercentColumn).toString());
                            fileWriter.write("\n");
                            if (result.scanRateVeryHighIndexes.size() > 0) {
                                fileWriter.write("\nThe following snaps recorded very high scan rates:");
                                fileWriter.write("\nSnapTime                      Value");
                                fileWriter.write("\n-----------------------------------");
                            }
                            for (int scanIndex = 0; scanIndex < result.scanRateVeryHighIndexes.size(); ++scanIndex) {
                                final int snapIndex = (Integer) result.scanRateVeryHighIndexes.get(scanIndex);
                                final Date scanDate = (Date) result.vmstatTimes.get(snapIndex);
                                final String scanRateColumn = padLeft(Integer.toString(((Double) result.scanRate.get(snapIndex)).intValue()), 5);
                                fileWriter.write(new StringBuffer().append("\n").append(scanDate).append("  ").append(scanRateColumn).toString());
                            }
                        }
                        // Lists only root processes whose command contains "swap", using the same
                        // test that set the severe-swapping marker.
                        if (severeSwapping != 0) {
                            fileWriter.write("\nThe following snaps recorded heavy swapping:");
                            fileWriter.write("\nSnapTime                          Pid   CPU   Command");
                            fileWriter.write("\n-----------------------------------");
                            for (int swapProcessIndex = 0; swapProcessIndex < result.rootProcesses.size(); ++swapProcessIndex) {
                                final ProcessRecord processRecord = (ProcessRecord) result.rootProcesses.get(swapProcessIndex);
                                if (processRecord.command.indexOf("swap") >= 0) {
                                    final Date date = processRecord.date;
                                    final String pidColumn = padLeft(processRecord.pid, 8);
                                    final String cpuColumn = padLeft(Double.toString(processRecord.cpuPercent), 5);
                                    final String command = processRecord.command;
                                    fileWriter.write(new StringBuffer().append("\n").append(date).append(" ").append(pidColumn).append(" ").append(cpuColumn).append("   ").append(command).toString());
                                }
                            }
                        }
                        fileWriter.write("\n");
                        fileWriter.write("\n############################################################################");
                        fileWriter.write("\nSection 6.1: Device Percent Busy Findings");
                        fileWriter.write("\n(Only Devices With Percent Busy > 50% Reported:)");
                        fileWriter.write("\n");
                        // HP-UX skips all three device sections. Elsewhere the device tables use
                        // sampleCount as their total and denominator instead of snapCount.
                        if (result.osName.equals("HP-UX")) {
                            fileWriter.write("\nThis data not available for HP-UX");
                        }
                        else {
                            final String sampleCountText = Integer.toString(result.sampleCount);
                            final Iterator busyIterator = result.utilBuckets.entrySet().iterator();
                            if (result.utilBuckets.size() > 0) {
                                while (busyIterator.hasNext()) {
                                    final Map.Entry busyEntry = (Map.Entry) busyIterator.next();
                                    final BucketIndexes busyBuckets = (BucketIndexes) busyEntry.getValue();
                                    final String device = (String) busyEntry.getKey();
                                    fileWriter.write(new StringBuffer().append("\nDEVICE: ").append(device).append(" PERCENT BUSY").toString());
                                    fileWriter.write("\n                                       NUMBER  PERCENT");
                                    fileWriter.write("\n------------------------------------------------------");
                                    final String busySnapsColumn = padLeft(sampleCountText, sampleCountText.length());
                                    fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(busySnapsColumn).append("   100.00").toString());
                                    final String busyHighCountColumn = padLeft(Integer.toString(busyBuckets.highIndexes.size() + busyBuckets.veryHighIndexes.size()), sampleCountText.length());
                                    final double busyHighCount = busyBuckets.highIndexes.size() + busyBuckets.veryHighIndexes.size();
                                    // Example: 12 high plus 3 very high out of 300 samples prints
                                    // a count of 15 and a percentage of 5.
                                    final String busyHighPercentColumn = padLeft(decimalFormat.format(busyHighCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nHigh (>50%)                               ").append(busyHighCountColumn).append("   ").append(busyHighPercentColumn).toString());
                                    final String busyVeryHighCountColumn = padLeft(Integer.toString(busyBuckets.veryHighIndexes.size()), sampleCountText.length());
                                    final double busyVeryHighCount = busyBuckets.veryHighIndexes.size();
                                    final String busyVeryHighPercentColumn = padLeft(decimalFormat.format(busyVeryHighCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nVery High (>95%)                          ").append(busyVeryHighCountColumn).append("   ").append(busyVeryHighPercentColumn).toString());
                                    final String busySpanCountColumn = padLeft(Integer.toString(busyBuckets.spanIndexes.size()), sampleCountText.length());
                                    final double busySpanCount = busyBuckets.spanIndexes.size();
                                    final String busySpanPercentColumn = padLeft(decimalFormat.format(busySpanCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(busySpanCountColumn).append("   ").append(busySpanPercentColumn).toString());
                                    fileWriter.write("\n");
                                }
                            }
                            else {
                                fileWriter.write("\n");
                                fileWriter.write("\nNo devices > 50% busy found");
                                fileWriter.write("\n");
                            }
                            final Iterator serviceIterator = result.serviceTimeBuckets.entrySet().iterator();
                            fileWriter.write("\n");
                            fileWriter.write("\n############################################################################");
                            fileWriter.write("\nSection 6.2: Device Service Times Findings");
                            fileWriter.write("\n(Only Devices With Average Service Time > 10msec Reported:)");
                            fileWriter.write("\n");
                            if (result.serviceTimeBuckets.size() > 0) {
                                while (serviceIterator.hasNext()) {
                                    final Map.Entry serviceEntry = (Map.Entry) serviceIterator.next();
                                    final BucketIndexes serviceBuckets = (BucketIndexes) serviceEntry.getValue();
                                    final String device = (String) serviceEntry.getKey();
                                    fileWriter.write(new StringBuffer().append("\nDEVICE: ").append(device).append(" SERVICE TIME").toString());
                                    fileWriter.write("\n                                       NUMBER  PERCENT");
                                    fileWriter.write("\n------------------------------------------------------");
                                    final String serviceSnapsColumn = padLeft(sampleCountText, sampleCountText.length());
                                    fileWriter.write(new StringBuffer().append("\nSnaps captured in archive                 ").append(serviceSnapsColumn).append("   100.00").toString());
                                    final String serviceHighCountColumn = padLeft(Integer.toString(serviceBuckets.highIndexes.size() + serviceBuckets.veryHighIndexes.size()), sampleCountText.length());
                                    final double serviceHighCount = serviceBuckets.highIndexes.size() + serviceBuckets.veryHighIndexes.size();
                                    final String serviceHighPercentColumn = padLeft(decimalFormat.format(serviceHighCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nHigh (>.1%)                               ").append(serviceHighCountColumn).append("   ").append(serviceHighPercentColumn).toString());
                                    final String serviceVeryHighCountColumn = padLeft(Integer.toString(serviceBuckets.veryHighIndexes.size()), sampleCountText.length());
                                    final double serviceVeryHighCount = serviceBuckets.veryHighIndexes.size();
                                    final String serviceVeryHighPercentColumn = padLeft(decimalFormat.format(serviceVeryHighCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nVery High (>.2%)                          ").append(serviceVeryHighCountColumn).append("   ").append(serviceVeryHighPercentColumn).toString());
                                    final String serviceSpanCountColumn = padLeft(Integer.toString(serviceBuckets.spanIndexes.size()), sampleCountText.length());
                                    final double serviceSpanCount = serviceBuckets.spanIndexes.size();
                                    final String serviceSpanPercentColumn = padLeft(decimalFormat.format(serviceSpanCount / result.sampleCount * 100.0), 6);
                                    fileWriter.write(new StringBuffer().append("\nHigh spanning multiple snaps              ").append(serviceSpanCountColumn).append("   ").append(serviceSpanPercentColumn).toString());
                                    fileWriter.write("\n");
                                }
                            }
                            else {
                                fileWriter.write("\n");
                                fileWriter.write("\nNo devices with service time > 10 msec found");
                                fileWriter.write("\n");
                            }
                            fileWriter.write("\n");
                            fileWriter.write("\n############################################################################");
                            fileWriter.write("\nSection 6.3: Device Throughput Findings");
                            fileWriter.write("\n(Only Devices With Percent Busy > 50% Reported:)");
                            fileWriter.write("\n");
                            final Iterator throughputIterator = result.bucketStats.entrySet().iterator();
                            // For each device, buckets follow the iteration order of its inner
                            // LinkedHashMap. Keys 50 to 90 get range labels; any other key is
                            // labelled "100  ", padded to the same 5 characters.
                            if (result.bucketStats.size() > 0) {
                                while (throughputIterator.hasNext()) {
                                    final Map.Entry throughputEntry = (Map.Entry) throughputIterator.next();
                                    final LinkedHashMap statsByBucket = (LinkedHashMap) throughputEntry.getValue();
                                    final String device = (String) throughputEntry.getKey();
                                    final Iterator bucketIterator = statsByBucket.entrySet().iterator();
                                    fileWriter.write(new StringBuffer().append("\nDEVICE: ").append(device).toString());
                                    fileWriter.write("\n%BUSY  NUMBER   MIN_KR/S   MAX_KR/S   AVG_KR/S   MIN_KW/S   MAX_KW/S   AVG_KW/S");
                                    fileWriter.write("\n-------------------------------------------------------------------------------");
                                    while (bucketIterator.hasNext()) {
                                        final Map.Entry bucketEntry = (Map.Entry) bucketIterator.next();
                                        final UtilStats utilStats = (UtilStats) bucketEntry.getValue();
                                        final int bucket = ((Integer) bucketEntry.getKey()).intValue();
                                        String bucketLabel;
                                        if (bucket == 50) {
                                            bucketLabel = "50-59";
                                        }
                                        else if (bucket == 60) {
                                            bucketLabel = "60-69";
                                        }
                                        else if (bucket == 70) {
                                            bucketLabel = "70-79";
                                        }
                                        else if (bucket == 80) {
                                            bucketLabel = "80-89";
                                        }
                                        else if (bucket == 90) {
                                            bucketLabel = "90-99";
                                        }
                                        else {
                                            bucketLabel = "100  ";
                                        }
                                        final String countColumn = padLeft(Integer.toString((int) utilStats.count), 5);
                                        final String minReadColumn = padLeft(Double.toString(utilStats.minReadKb), 10);
                                        final String maxReadColumn = padLeft(Double.toString(utilStats.maxReadKb), 10);
                                        // Means are rounded to one decimal: 123.456 becomes
                                        // Math.round(1234.56) / 10.0 = 123.5. Minima and maxima
                                        // are printed unrounded.
                                        final String meanReadColumn = padLeft(Double.toString(Math.round(utilStats.meanReadKb * 10.0) / 10.0), 10);
                                        final String minWriteColumn = padLeft(Double.toString(utilStats.minWriteKb), 10);
                                        final String maxWriteColumn = padLeft(Double.toString(utilStats.maxWriteKb), 10);
                                        final String meanWriteColumn = padLeft(Double.toString(Math.round(utilStats.meanWriteKb * 10.0) / 10.0), 10);
                                        fileWriter.write(new StringBuffer().append("\n").append(bucketLabel).append("   ").append(countColumn).append(" ").append(minReadColumn).append(" ").append(maxReadColumn).append(" ").append(meanReadColumn).append(" ").append(minWriteColumn).append(" ").append(maxWriteColumn).append(" ").append(meanWriteColumn).toString());
                                    }
                                    fileWriter.write("\n");
                                }
                            }
                            else {
                                fileWriter.write("\n");
                                fileWriter.write("\nNo devices > 50% busy found");
                                fileWriter.write("\n");
                            }
                        }
                        // Closing flushes the report, and the success message is printed only
                        // after that.
                        fileWriter.close();
                        System.out.println("New analysis file created in the analysis directory.");
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to create new analysis file.");
                    }
                }
                // Builds profile/<id> (backslash off Unix) through runCommand: a mkdir, a copy of
                // the HTML template from src, a mkdir of OSW_profile_files, then copies of four
                // gif assets. The sources are taken from src relative to the working directory.
                // Each step's IOException prints a message, and the next step still runs.
                if (RaldaLix_2.option.equals("P") || RaldaLix_2.profileRequested) {
                    RaldaLix_2.profiling = true;
                    String profileId;
                    // Interactive runs prompt for a name, and an empty line picks the generated
                    // one. Batch runs use profileName; otherwise they build a name from beginTime
                    // only when a begin time string was supplied.
                    if (!RaldaLix_2.batchMode) {
                        System.out.print("Enter a unique profile directory name or enter <CR> to accept default name:");
                        final String enteredName = RaldaLix_2.input.readLine();
                        if (enteredName.equals("")) {
                            profileId = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, null, true);
                        }
                        else {
                            profileId = enteredName;
                        }
                    }
                    else if (RaldaLix_2.profileName != null) {
                        profileId = RaldaLix_2.profileName;
                    }
                    else if (RaldaLix_2.beginArg == null) {
                        profileId = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, null, true);
                    }
                    else {
                        profileId = OsWatcherAnalyzer.buildArchiveName(RaldaLix_2.unixPlatform, result.vmstatTimes, result.startIndex, RaldaLix_2.beginTime, true);
                    }
                    String profileDir;
                    if (RaldaLix_2.unixPlatform) {
                        profileDir = new StringBuffer().append("profile/").append(profileId).toString();
                        RaldaLix_2.option = new StringBuffer().append("mkdir ").append(profileDir).toString();
                    }
                    else {
                        profileDir = new StringBuffer().append("profile\\").append(profileId).toString();
                        RaldaLix_2.option = new StringBuffer().append("cmd /c mkdir ").append(profileDir).toString();
                    }
                    String[] commandOutput = null;
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to create new subdirectory under profile.");
                    }
                    if (RaldaLix_2.unixPlatform) {
                        RaldaLix_2.option = new StringBuffer().append("cp src/OSW_profile.htm ").append(profileDir).toString();
                    }
                    else {
                        RaldaLix_2.option = new StringBuffer().append("cmd /c copy src\\OSW_profile.htm ").append(profileDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to copy OSW_profile.htm under profile.");
                    }
                    String profileFilesDir;
                    if (RaldaLix_2.unixPlatform) {
                        profileFilesDir = new StringBuffer().append("profile/").append(profileId).append("/OSW_profile_files").toString();
                        RaldaLix_2.option = new StringBuffer().append("mkdir ").append(profileFilesDir).toString();
                    }
                    else {
                        profileFilesDir = new StringBuffer().append("profile\\").append(profileId).append("\\OSW_profile_files").toString();
                        RaldaLix_2.option = new StringBuffer().append("cmd /c mkdir ").append(profileFilesDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to create new subdirectory OSW_profile_files under profile.");
                    }
                    if (RaldaLix_2.unixPlatform) {
                        RaldaLix_2.option = new StringBuffer().append("cp src/coe_logo.gif ").append(profileFilesDir).toString();
                    }
                    else {
                        RaldaLix_2.option = new StringBuffer().append("cmd /c copy src\\coe_logo.gif ").append(profileFilesDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to copy coe_logo.gif into new subdirectory");
                    }
                    if (RaldaLix_2.unixPlatform) {
                        RaldaLix_2.option = new StringBuffer().append("cp src/missing_graphic.gif ").append(profileFilesDir).toString();
                    }
                    else {
                        RaldaLix_2.option = new StringBuffer().append("cmd /c copy src\\missing_graphic.gif ").append(profileFilesDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to copy missing_graphic.gif into new subdirectory");
                    }
                    if (RaldaLix_2.unixPlatform) {
                        RaldaLix_2.option = new StringBuffer().append("cp src/watch.gif ").append(profileFilesDir).toString();
                    }
                    else {
                        RaldaLix_2.option = new StringBuffer().append("cmd /c copy src\\watch.gif ").append(profileFilesDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to copy watch.gif into new subdirectory");
                    }
                    if (RaldaLix_2.unixPlatform) {
                        RaldaLix_2.option = new StringBuffer().append("cp src/tombody.gif ").append(profileFilesDir).toString();
                    }
                    else {
                        RaldaLix_2.option = new StringBuffer().append("cmd /c copy src\\tombody.gif ").append(profileFilesDir).toString();
                    }
                    try {
                        commandOutput = OsWatcherAnalyzer.runCommand(RaldaLix_2.option, 0);
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to copy tombody.gif into new subdirectory");
                    }
                    // commandOutput is overwritten by every runCommand call, so only the output of
                    // the last copy command is echoed.
                    for (int i = 0; i < commandOutput.length; ++i) {
                        System.out.println(commandOutput[i]);
                    }
                    // The profile's charts go into its files directory. gifDirectory is swapped
                    // here and restored once the XML is complete, and profiling stays true in the
                    // meantime so every render call receives it.
                    final String savedGifDirectory = RaldaLix_2.gifDirectory;
                    RaldaLix_2.gifDirectory = profileFilesDir;
                    String xmlPath = null;
                    if (RaldaLix_2.unixPlatform) {
                        if (RaldaLix_2.gifDirectory != null) {
                            xmlPath = new StringBuffer().append(RaldaLix_2.gifDirectory).append("/OSWdata.xml").toString();
                        }
                    }
                    else if (RaldaLix_2.gifDirectory != null) {
                        xmlPath = new StringBuffer().append(RaldaLix_2.gifDirectory).append("\\OSWdata.xml").toString();
                    }
                    // OSWdata.xml holds the profile id, source data, hostname and OS name, then a
                    // device table. The charts are rendered between the header elements and that
                    // table.
                    try {
                        final File xmlFile = new File(xmlPath);
                        final FileWriter xmlWriter = new FileWriter(xmlFile);
                        String srcData = null;
                        // If the archive path contains a dot, the 20 characters from 16 before the
                        // first dot to 4 after it are kept when they start with "pro". Otherwise
                        // the whole path is used, including when that window runs past either end
                        // and substring throws. Example: a dot at index 20 selects characters 4 to
                        // 23.
                        final int dotIndex = RaldaLix_2.archiveDir.indexOf(".");
                        try {
                            if (dotIndex >= 0) {
                                RaldaLix_2.archiveDir = RaldaLix_2.archiveDir.trim();
                                srcData = RaldaLix_2.archiveDir.substring(dotIndex - 16, dotIndex + 4);
                                final String archivePrefix = srcData.substring(0, 3);
                                if (!archivePrefix.equals("pro")) {
                                    srcData = RaldaLix_2.archiveDir;
                                }
                            }
                            else {
                                srcData = RaldaLix_2.archiveDir;
                            }
                        }
                        catch (Exception ex) {
                            srcData = RaldaLix_2.archiveDir;
                        }
                        xmlWriter.write("\n<OSW_data>");
                        xmlWriter.write(new StringBuffer().append("\n<profile_id>").append(profileId).append("</profile_id>").toString());
                        xmlWriter.write(new StringBuffer().append("\n<src_data>").append(srcData).append("</src_data>").toString());
                        xmlWriter.write(new StringBuffer().append("\n<hostname>").append(result.hostName).append("</hostname>").toString());
                        xmlWriter.write(new StringBuffer().append("\n<OS_version>").append(result.osName).append("</OS_version>").toString());
                        if (result.runQueue.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Run_Queue.gif", result.vmstatTimes, result.runQueue, "RunQueue", "OSW CPU: Process Run Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.blockedProcs.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Block_Queue.gif", result.vmstatTimes, result.blockedProcs, "BlockQueue", "OSW CPU: Process Block Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.waitQueue.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Wait_Queue.gif", result.vmstatTimes, result.waitQueue, "WaitQueue", "OSW CPU: Process Swap Queue", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.idleCpu.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Idle.gif", result.vmstatTimes, result.idleCpu, "CpuIdle", "OSW CPU Utilization: Idle", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.sysCpu.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_System.gif", result.vmstatTimes, result.sysCpu, "CpuSystem", "OSW CPU Utilization: System", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.userCpu.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_User.gif", result.vmstatTimes, result.userCpu, "CpuUser", "OSW CPU Utilization: User", true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.interrupts.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Cpu_Interrupts.gif", result.vmstatTimes, result.interrupts, "Interrupts", "OSW CPU: Interrupts Per Second", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.contextSwitches.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Context_Switches.gif", result.vmstatTimes, result.contextSwitches, "CS", "OSW CPU: Context Switches Per Second", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.osName.equals("SunOS")) {
                            if (result.swapUsed.size() > 0) {
                                ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Available Swap (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                        }
                        else if (result.swapUsed.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Memory_Swap.gif", result.vmstatTimes, result.swapUsed, "MemorySwap", "OSW Memory: Swap Used (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.freeMemory.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Memory_Free.gif", result.vmstatTimes, result.freeMemory, "MemoryFree", "OSW Memory: Free (K Bytes)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        if (result.scanRate.size() > 0) {
                            ChartRenderer.renderChart(null, "OSWg_OS_Memory_Scan_Rate.gif", result.vmstatTimes, result.scanRate, "ScanRate", "OSW Memory: Scan Rate (Pages Per Second)", false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                        }
                        // With device data, four multi-device charts show up to three devices each
                        // from the service-time, read, write and percent-busy rankings. The count
                        // from selectTopDevices decides which renderer is used.
                        if (!result.diskSamples.isEmpty()) {
                            final SeriesInfo serviceTimeDevices = selectTopDevices(1, result.serviceTimeAverages, result.diskSamples);
                            final String serviceTimeTitle = "OSW IO: Devices With Highest Service Time In Milliseconds";
                            if (serviceTimeDevices.count == 1) {
                                ChartRenderer.renderChart(null, "OSWg_OS_IO_ST.gif", result.iostatTimes, serviceTimeDevices.firstSeries, serviceTimeDevices.firstName, serviceTimeTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, true, RaldaLix_2.unixPlatform);
                            }
                            else if (serviceTimeDevices.count == 2) {
                                ChartRenderer.renderTwoDeviceChart(null, "OSWg_OS_IO_ST.gif", result.iostatTimes, serviceTimeDevices.firstSeries, serviceTimeDevices.secondSeries, serviceTimeDevices.firstName, serviceTimeDevices.secondName, serviceTimeTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            else if (serviceTimeDevices.count == 3) {
                                ChartRenderer.renderThreeDeviceChart(null, "OSWg_OS_IO_ST.gif", result.iostatTimes, serviceTimeDevices.firstSeries, serviceTimeDevices.secondSeries, serviceTimeDevices.thirdSeries, serviceTimeDevices.firstName, serviceTimeDevices.secondName, serviceTimeDevices.thirdName, serviceTimeTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            final SeriesInfo readDevices = selectTopDevices(2, result.readRateAverages, result.diskSamples);
                            final String readsTitle = "OSW IO: Devices With Highest Reads Per Second";
                            if (readDevices.count == 1) {
                                ChartRenderer.renderChart(null, "OSWg_OS_IO_RPS.gif", result.iostatTimes, readDevices.firstSeries, readDevices.firstName, readsTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, true, RaldaLix_2.unixPlatform);
                            }
                            else if (readDevices.count == 2) {
                                ChartRenderer.renderTwoDeviceChart(null, "OSWg_OS_IO_RPS.gif", result.iostatTimes, readDevices.firstSeries, readDevices.secondSeries, readDevices.firstName, readDevices.secondName, readsTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            else if (readDevices.count == 3) {
                                ChartRenderer.renderThreeDeviceChart(null, "OSWg_OS_IO_RPS.gif", result.iostatTimes, readDevices.firstSeries, readDevices.secondSeries, readDevices.thirdSeries, readDevices.firstName, readDevices.secondName, readDevices.thirdName, readsTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            final SeriesInfo writeDevices = selectTopDevices(3, result.writeRateAverages, result.diskSamples);
                            final String writesTitle = "OSW IO: Devices With Highest Writes Per Second";
                            if (writeDevices.count == 1) {
                                ChartRenderer.renderChart(null, "OSWg_OS_IO_WPS.gif", result.iostatTimes, writeDevices.firstSeries, writeDevices.firstName, writesTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, true, RaldaLix_2.unixPlatform);
                            }
                            else if (writeDevices.count == 2) {
                                ChartRenderer.renderTwoDeviceChart(null, "OSWg_OS_IO_WPS.gif", result.iostatTimes, writeDevices.firstSeries, writeDevices.secondSeries, writeDevices.firstName, writeDevices.secondName, writesTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            else if (writeDevices.count == 3) {
                                ChartRenderer.renderThreeDeviceChart(null, "OSWg_OS_IO_WPS.gif", result.iostatTimes, writeDevices.firstSeries, writeDevices.secondSeries, writeDevices.thirdSeries, writeDevices.firstName, writeDevices.secondName, writeDevices.thirdName, writesTitle, false, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            final SeriesInfo busyDevices = selectTopDevices(4, result.utilAverages, result.diskSamples);
                            final String busyTitle = "OSW IO: Devices With Highest Percent Busy";
                            if (busyDevices.count == 1) {
                                ChartRenderer.renderChart(null, "OSWg_OS_IO_PB.gif", result.iostatTimes, busyDevices.firstSeries, busyDevices.firstName, busyTitle, true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            else if (busyDevices.count == 2) {
                                ChartRenderer.renderTwoDeviceChart(null, "OSWg_OS_IO_PB.gif", result.iostatTimes, busyDevices.firstSeries, busyDevices.secondSeries, busyDevices.firstName, busyDevices.secondName, busyTitle, true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            else if (busyDevices.count == 3) {
                                ChartRenderer.renderThreeDeviceChart(null, "OSWg_OS_IO_PB.gif", result.iostatTimes, busyDevices.firstSeries, busyDevices.secondSeries, busyDevices.thirdSeries, busyDevices.firstName, busyDevices.secondName, busyDevices.thirdName, busyTitle, true, true, result.startIndex, result.endIndex, RaldaLix_2.gifDirectory, RaldaLix_2.profiling, false, RaldaLix_2.unixPlatform);
                            }
                            // The device table uses the same 29-column name padding as option 5.
                            xmlWriter.write("\n<device_name_tbl>");
                            xmlWriter.write("\nDevice Name                  Average Service Times in Milliseconds");
                            final Iterator averageIterator = result.serviceTimeAverages.entrySet().iterator();
                            while (averageIterator.hasNext()) {
                                final Map.Entry averageEntry = (Map.Entry) averageIterator.next();
                                final Double averageServiceTime = (Double) averageEntry.getValue();
                                final String deviceName = (String) averageEntry.getKey();
                                final int nameLength = deviceName.length();
                                String paddedName;
                                if (nameLength < 29) {
                                    paddedName = new StringBuffer().append(deviceName).append("                              ".substring(1, 30 - nameLength)).toString();
                                }
                                else {
                                    paddedName = new StringBuffer().append(deviceName).append("  ").toString();
                                }
                                xmlWriter.write(new StringBuffer().append("\n").append(paddedName).append(averageServiceTime).toString());
                            }
                            xmlWriter.write("\n</device_name_tbl>");
                        }
                        else {
                            // Without device data the element still appears, holding NA.
                            xmlWriter.write("\n<device_name_tbl>NA</device_name_tbl>");
                        }
                        // Restores the gif directory saved before the profile, so later gif
                        // options write where they did before.
                        RaldaLix_2.gifDirectory = savedGifDirectory;
                        RaldaLix_2.profiling = false;
                        xmlWriter.write("\n</OSW_data>");
                        xmlWriter.close();
                    }
                    catch (IOException ex) {
                        System.out.println("Exception encountered when trying to create new file under profile.");
                    }
                }
                // D restores the default range and forces the next gif option to recreate its
                // directory. gifSubdir is recomputed at the start of the next interactive pass.
                if (RaldaLix_2.option.equals("D")) {
                    result.startIndex = 0;
                    result.endIndex = 0;
                    RaldaLix_2.gifStale = true;
                }
                if (RaldaLix_2.option.equals("Q")) {
                    RaldaLix_2.quit = true;
                }
            }
            catch (Exception ex) {
                // Any exception that escapes a pass prints its message and stack trace, then
                // returns from main without calling System.exit. This includes a null line at end
                // of input.
                System.out.println(new StringBuffer().append(">>> Input Error: ").append(ex.getMessage()).toString());
                ex.printStackTrace();
                return;
            }
            // Incremented after every completed pass; in batch mode this moves the loop to the
            // next request key.
            ++RaldaLix_2.requestIndex;
        }
        // Reached once quit is set; the process exits with status 0.
        System.exit(0);
    }
}
