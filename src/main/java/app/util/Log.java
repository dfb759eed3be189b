/*
 * Static logging entry points whose bodies are all empty, so every call discards its arguments and
 * writes nothing anywhere; callers can leave their logging calls in place.
 */
package app.util;

/**
 * Log output of the library. The log is off, so nothing is written.
 */
public final class Log {
  /**
   * Private, so the class is used only through its static methods.
   */
  private Log() {
  }

  /** Writes an information message to the log; the log is off, so nothing is written. */
  public static void info(String message) {
  }

  /** Writes a debug message of the source to the log; the log is off, so nothing is written. */
  public static void debug(Object source, String message) {
  }

  /** Writes a message of the given level to the log; the log is off, so nothing is written. */
  public static void write(int level, String message) {
  }

  /** Writes the text to the log without ending the line; the log is off, so nothing is written. */
  public static void print(String text) {
  }

  /** Writes the text to the log as a line; the log is off, so nothing is written. */
  public static void println(String text) {
  }
}
