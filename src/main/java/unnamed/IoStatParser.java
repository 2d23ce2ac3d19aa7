/*
 * Reads a request file and turns each line's whitespace-separated options into an IoStatOptions,
 * stored in a fresh map under the line's zero-based index as an Integer. readRequests gets the
 * lines from readLines and tokenizes each one. It scans the tokens case-insensitively for flags
 * and their following values, then copies what it found into that line's options. The map is also
 * kept in the static parsedLines field and replaced on every call.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class IoStatParser {

  /**
   * The requests of the last file read. Each call starts a new map, so a map returned earlier
   * keeps its own lines.
   */
  private static Map parsedLines = new HashMap();

  /**
   * Closes the reader in the finally block even when a read fails; any IOException, including
   * FileNotFoundException, goes to the caller.
   */
  private static String[] readLines(String fileName) throws IOException {
    ArrayList lines = new ArrayList();
    BufferedReader reader = new BufferedReader(new FileReader(fileName));
    try {
      String line;
      while ((line = reader.readLine()) != null)
        lines.add(line);
    } finally {
      reader.close();
    }
    return (String[]) lines.toArray(new String[0]);
  }

  public static Map readRequests(String fileName, boolean isUnix) {
    String lines[] = null;
    String endArg = null;
    String customGifDir = null;
    String profileName = null;
    String beginArg = null;
    ArrayList tokens = new ArrayList();

    String option;

    // The new map is made before reading, so a read failure returns it empty instead of the
    // previous call's entries.
    parsedLines = new HashMap();
    try {
      lines = readLines(fileName);
    } catch (IOException ioexception) {
      System.out.println("Error. File not found. FileName = " + fileName);
      return parsedLines;
    }

    boolean profileRequested = false;
    boolean cpuGifRequested = false;
    boolean memGifRequested = false;
    boolean diskGifRequested = false;

    for (int k = 0; k < lines.length; k++) {
      IoStatOptions options = new IoStatOptions();
      options.cpuGifRequested = false;
      options.memGifRequested = false;
      options.diskGifRequested = false;
      // Options are read per line, so every flag and value starts over
      profileRequested = false;
      cpuGifRequested = false;
      memGifRequested = false;
      diskGifRequested = false;
      customGifDir = null;
      profileName = null;
      beginArg = null;
      endArg = null;
      try {
        StringTokenizer tokenizer = new StringTokenizer(lines[k]);
        // tokens is one list shared by all lines and must be cleared, or a line would also see the
        // previous line's tokens.
        tokens.clear();
        for (; tokenizer.hasMoreTokens(); tokens.add(tokenizer.nextToken()))
          ;

      } catch (NoSuchElementException nosuchelementexception) {
        System.out.println("An exception occured in parseIOstat on line ");
      }
      try {
        for (int tokenIndex = 0; tokenIndex < tokens.size(); tokenIndex++) {
          // Upper-casing lets -a, -p, -l, -b and -e match; values are taken from tokens, so they
          // keep their case. Tokens after a flag are not skipped, so a value such as -7 is also
          // read as a flag.
          option = ((String) tokens.get(tokenIndex)).toUpperCase();
          if (option.equals("-6"))
            cpuGifRequested = true;
          if (option.equals("-7"))
            memGifRequested = true;
          if (option.equals("-8"))
            diskGifRequested = true;
          if (option.equals("-A"))
            options.analyzeRequested = true;
          // profileRequested is set even when no token follows, in which case profileName is null.
          if (option.equals("-P")) {
            profileRequested = true;
            try {
              profileName = (String) tokens.get(tokenIndex + 1);
            } catch (Exception exception1) {

              profileName = null;
            }

          }
          if (option.equals("-L")) {
            try {
              customGifDir = (String) tokens.get(tokenIndex + 1);
            } catch (Exception exception2) {
              customGifDir = null;
            }
          }
          // For -B, fewer than four following tokens throws IndexOutOfBoundsException, which the
          // outer catch reports, and scanning of that line stops; '-B 1 2 -6' leaves beginArg null
          // and cpuGifRequested false.
          if (option.equals("-B"))
            beginArg = (String) tokens.get(tokenIndex + 1) + " " + (String) tokens.get(tokenIndex + 2) + " " + (String) tokens.get(tokenIndex + 3) + " " + (String) tokens.get(tokenIndex + 4);
          // The four tokens after -E end up in endArg.
          if (option.equals("-E"))
            endArg = (String) tokens.get(tokenIndex + 1) + " " + (String) tokens.get(tokenIndex + 2) + " " + (String) tokens.get(tokenIndex + 3) + " " + (String) tokens.get(tokenIndex + 4);
        }

      } catch (Exception exception) {
        // Whatever was gathered before the failure is still copied into options and stored below.
        System.out.println(">>> Failure to process input file parameters. Please check syntax.");
        System.out.println(">>> Input Error: " + exception.getMessage());
      }

      options.beginArg = beginArg;
      options.endArg = endArg;
      options.cpuGifRequested = cpuGifRequested;
      options.profileRequested = profileRequested;
      options.diskGifRequested = diskGifRequested;
      options.memGifRequested = memGifRequested;
      options.profileName = profileName;
      options.customGifDir = customGifDir;
      // Keys run from 0 to lines.length-1, one per line; a blank line is included with every flag
      // false.
      parsedLines.put(new Integer(k), options);

    }

    return parsedLines;
  }
}
