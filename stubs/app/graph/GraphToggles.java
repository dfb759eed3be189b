/*
 * Stand-in for the debug counter of the graph package that app.graph.routing.EdgeRouter reads;
 * the code runs as documented with it at 0.
 */
package app.graph;

/** Debug counter; it stays 0. */
public final class GraphToggles {
  /** Debug counter; it stays 0. */
  public static int count;
}
