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
   * Reads every line. The reader is closed even when reading fails.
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

  /**
   * Builds one IoStatOptions per line of the file, keyed by its zero-based line index.
   */
  public static Map readRequests(String fileName, boolean isUnix) {
    String ai[] = null;
    String gifDir = null;
    String s4 = null;
    String s5 = null;
    String s6 = null;
    ArrayList arraylist = new ArrayList();
    int l = 0;
    int i1 = 0;
    int j1 = 0;
    int k1 = 0;

    String s;

    parsedLines = new HashMap();
    try {
      ai = readLines(fileName);
    } catch (IOException ioexception) {
      System.out.println("Error. File not found. FileName = " + fileName);
      return parsedLines;
    }

    boolean flag = false;
    boolean flag1 = false;
    boolean flag2 = false;
    boolean flag3 = false;

    for (int k = 0; k < ai.length; k++) {
      IoStatOptions iostatoptions = new IoStatOptions();
      iostatoptions.cpuGifRequested = false;
      iostatoptions.memGifRequested = false;
      iostatoptions.diskGifRequested = false;
      // Options are read per line, so every flag and value starts over
      flag = false;
      flag1 = false;
      flag2 = false;
      flag3 = false;
      s4 = null;
      s5 = null;
      s6 = null;
      gifDir = null;
      try {
        // Tokens are split on whitespace only.
        StringTokenizer stringtokenizer1 = new StringTokenizer(ai[k]);
        arraylist.clear();
        for (; stringtokenizer1.hasMoreTokens(); arraylist.add(stringtokenizer1.nextToken()))
          ;

      } catch (NoSuchElementException nosuchelementexception) {
        System.out.println("An exception occured in parseIOstat on line ");
      }
      try {
        for (int l1 = 0; l1 < arraylist.size(); l1++) {
          // Matching is case-insensitive, so "-p" and "-P" both count. Every token is tested,
          // including those already taken as an option's value.
          s = ((String) arraylist.get(l1)).toUpperCase();
          if (s.equals("-6"))
            flag1 = true;
          if (s.equals("-7"))
            flag2 = true;
          if (s.equals("-8"))
            flag3 = true;
          if (s.equals("-A"))
            iostatoptions.analyzeRequested = true;
          // profileRequested is set even when no token follows, in which case profileName is null.
          if (s.equals("-P")) {
            flag = true;
            try {
              s5 = (String) arraylist.get(l1 + 1);
            } catch (Exception exception1) {

              s5 = null;
            }

          }
          if (s.equals("-L")) {
            try {
              s4 = (String) arraylist.get(l1 + 1);
            } catch (Exception exception2) {
              s4 = null;
            }
          }
          // Joins the next four tokens with single spaces, so "-B a b c d" gives "a b c d". With
          // fewer than four left, the exception below ends scanning of this line. Options found so
          // far are still stored.
          if (s.equals("-B"))
            s6 = (String) arraylist.get(l1 + 1) + " " + (String) arraylist.get(l1 + 2) + " " + (String) arraylist.get(l1 + 3) + " " + (String) arraylist.get(l1 + 4);
          // The four tokens after -E end up in endArg.
          if (s.equals("-E"))
            gifDir = (String) arraylist.get(l1 + 1) + " " + (String) arraylist.get(l1 + 2) + " " + (String) arraylist.get(l1 + 3) + " " + (String) arraylist.get(l1 + 4);
        }

      } catch (Exception exception) {
        System.out.println(">>> Failure to process input file parameters. Please check syntax.");
        System.out.println(">>> Input Error: " + exception.getMessage());
      }

      iostatoptions.beginArg = s6;
      iostatoptions.endArg = gifDir;
      iostatoptions.cpuGifRequested = flag1;
      iostatoptions.profileRequested = flag;
      iostatoptions.diskGifRequested = flag3;
      iostatoptions.memGifRequested = flag2;
      iostatoptions.profileName = s5;
      iostatoptions.customGifDir = s4;
      parsedLines.put(new Integer(k), iostatoptions);

    }

    return parsedLines;
  }
}
