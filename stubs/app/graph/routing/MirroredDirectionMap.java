/*
 * Stand-in for the port direction map CompactLayout registers for reversed edges: a reversed edge
 * reads the opposite direction's map, the others their own.
 */
package app.graph.routing;

import app.graph.DataProvider;
import app.util.DoubleProvider;

/** Stand-in direction map. */
class MirroredDirectionMap extends DoubleProvider {
  private final DataProvider reversed;
  private final DataProvider mirrored;
  private final DataProvider original;

  MirroredDirectionMap(DataProvider reversed, DataProvider mirrored, DataProvider original) {
    this.reversed = reversed;
    this.mirrored = mirrored;
    this.original = original;
  }

  private DataProvider source(Object edge) {
    return reversed.getBool(edge) ? mirrored : original;
  }

  public Object get(Object edge) {
    DataProvider p = source(edge);
    return p == null ? null : p.get(edge);
  }

  public boolean getBool(Object edge) {
    DataProvider p = source(edge);
    return p != null && p.getBool(edge);
  }
}
