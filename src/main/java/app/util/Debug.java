/*
 * Static debug sink: trace drops its arguments without any output, while error prints its message
 * as one line to standard error.
 */
package app.util;

/**
 * Debug output of the layout code. Trace messages are off; errors go to standard error.
 */
public final class Debug {
  /**
   * Private, so the class is used only through its static methods.
   */
  private Debug() {
  }

  /** Traces a message of the given object; trace output is off, so nothing is written. */
  public static void trace(Object source, String message) {
  }

  /** Writes an error message to standard error. */
  public static void error(String message) {
    System.err.println(message);
  }
}
