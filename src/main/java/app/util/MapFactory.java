/*
 * Every factory method, whatever its name, ends in create and returns a new, empty ElementMap, so
 * the typed variants differ only by name and two calls never share a map. The Object parameter of
 * createNodeMap, createIndexMap and nodeMap is ignored: the map is neither sized nor filled from
 * it.
 */
package app.util;

import app.graph.ElementMap;

/**
 * Creates data maps that are not bound to a graph. Each map serves as node map, edge map, int map,
 * boolean map and object map.
 */
public final class MapFactory {
  /**
   * Private, so the class serves only as a holder of static factories.
   */
  private MapFactory() {
  }

  /** Creates an empty map. */
  public static ElementMap create() { return new ElementMap(); }

  /** Creates an empty map for nodes. */
  public static ElementMap createNodeMap() { return create(); }

  /** Creates an empty map for nodes; the array only tells the expected value type. */
  public static ElementMap createNodeMap(Object values) { return create(); }

  /** Creates an empty map for edges. */
  public static ElementMap createEdgeMap() { return create(); }

  /** Creates an empty map for node ints. */
  public static ElementMap createNodeIntMap() { return create(); }

  /** Creates an empty map for edge booleans. */
  public static ElementMap createEdgeBoolMap() { return create(); }

  /** Creates an empty map for node indices; the array only tells the expected value type. */
  public static ElementMap createIndexMap(Object values) { return create(); }

  /** Creates an empty map for any objects. */
  public static ElementMap createObjectMap() { return create(); }

  /** Same as {@link #createNodeMap(Object)}. */
  public static ElementMap nodeMap(Object values) { return create(); }

  /** Same as {@link #createEdgeMap()}. */
  public static ElementMap edgeMap() { return create(); }

  /** Same as {@link #createNodeIntMap()}. */
  public static ElementMap nodeIntMap() { return create(); }

  /** Same as {@link #createEdgeBoolMap()}. */
  public static ElementMap edgeBoolMap() { return create(); }
}
