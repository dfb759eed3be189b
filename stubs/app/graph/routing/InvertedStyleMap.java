/*
 * Stand-in for the label style map CompactLayout registers for reversed edges: the copied styles
 * for reversed edges, the original ones for the others.
 */
package app.graph.routing;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.util.DoubleProvider;

/** Stand-in style map. */
class InvertedStyleMap extends DoubleProvider {
  private final DataProvider inverted;
  private final DataProvider copies;
  private final DataProvider styles;

  InvertedStyleMap(CompactLayout owner, DataProvider inverted, DataProvider copies, DataMap styles) {
    this.inverted = inverted;
    this.copies = copies;
    this.styles = styles;
  }

  public Object get(Object edge) {
    return inverted.getBool(edge) ? copies.get(edge) : styles.get(edge);
  }
}
