package app.util;

/**
 * Stand-in for the leveled debug log: trace output is off, so nothing is written.
 */
public final class DebugLog {
  /** Traces a message at the given level; nothing is written. */
  public static void trace(int level, String message) {
  }
}
