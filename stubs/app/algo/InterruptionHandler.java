/*
 * Stand-in for the handler that lets a long layout be stopped; CompactLayout polls it. Nothing
 * here stops a layout.
 */
package app.algo;

import app.graph.EdgeLike;

/** Stand-in interruption handler. */
public final class InterruptionHandler {
  private InterruptionHandler() {
  }

  /** Returns the handler for the graph. */
  public static InterruptionHandler forGraph(EdgeLike g) {
    return new InterruptionHandler();
  }

  /** Returns whether the layout is to stop; no one asks it to. */
  public boolean check() {
    return false;
  }
}
