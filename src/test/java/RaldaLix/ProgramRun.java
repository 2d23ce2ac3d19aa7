package RaldaLix;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the program as a user does, "java -cp target/classes RaldaLix.RaldaLix_2 args", in a child
 * JVM (main ends in System.exit and the parser keeps its data in static fields). The working
 * folder gets analysis/, profile/ and, under src/, the profile page and images the profile job
 * copies.
 */
final class ProgramRun {

  final File dir;
  String out;
  int exitCode;

  ProgramRun(File dir) throws Exception {
    this.dir = dir;
    file("analysis").mkdir();
    file("profile").mkdir();
    file("src").mkdir();
    for (String name : new String[] {"OSW_profile.htm", "coe_logo.gif", "missing_graphic.gif", "watch.gif", "tombody.gif"}) {
      Files.copy(new File("src", name).toPath(), file("src/" + name).toPath());
    }
  }

  /** Runs the program with stdin as its standard input; out gets standard output and error. */
  ProgramRun run(String stdin, String... args) throws Exception {
    File input = file("stdin.txt");
    File output = file("stdout.txt");
    Files.write(input.toPath(), stdin.getBytes());
    List<String> command = new ArrayList<String>();
    command.add(System.getProperty("java.home") + "/bin/java");
    command.add("-cp");
    command.add(new File(RaldaLix_2.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
    command.add("RaldaLix.RaldaLix_2");
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
        .redirectInput(input).redirectOutput(output).start();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    if (!ended) {
      process.destroyForcibly().waitFor();
    }
    out = new String(Files.readAllBytes(output.toPath()));
    if (!ended) {
      throw new AssertionError("the program did not end within 60 s; its output:\n" + out);
    }
    exitCode = process.exitValue();
    return this;
  }

  File file(String path) {
    return new File(dir, path);
  }

  String read(String path) throws Exception {
    return new String(Files.readAllBytes(file(path).toPath()));
  }

  /** The names in a folder of the working folder, sorted; none when it does not exist. */
  String[] list(String path) {
    String[] names = file(path).list();
    if (names == null) {
      return new String[0];
    }
    Arrays.sort(names);
    return names;
  }

  /** The folder of one of the archives under src/test/resources/archives. */
  static String archive(String name) throws Exception {
    return new File(ProgramRun.class.getResource("/archives/" + name).toURI()).getPath();
  }

  /** A time the way the program reads it, e.g. "Dec 14 10:03:00 2026". */
  static Date date(String text) throws Exception {
    return new SimpleDateFormat("MMM dd HH:mm:ss yyyy").parse(text);
  }

  /** The text with each line trimmed and each run of blanks made one space. */
  static String squeeze(String text) {
    StringBuilder lines = new StringBuilder();
    for (String line : text.split("\n", -1)) {
      lines.append(line.trim().replaceAll("\\s+", " ")).append("\n");
    }
    return lines.toString();
  }
}
