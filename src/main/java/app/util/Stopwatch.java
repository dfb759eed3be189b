/*
 * Reports the wall-clock time elapsed since construction as text such as "250 ms"; the start time
 * is final, so the watch cannot be reset.
 */
package app.util;

/**
 * Measures the time since it was created.
 */
public class Stopwatch {
  private final long start = System.currentTimeMillis();

  /** Starts the stopwatch. */
  public Stopwatch() {
  }

  /** Returns the milliseconds since the start. */
  public String toString() {
    return (System.currentTimeMillis() - start) + " ms";
  }
}
