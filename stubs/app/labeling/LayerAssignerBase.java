/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the source port constraints while edges grouped at their
 * target are reversed: a reversed edge gets the data its target end had, any other edge its own.
 * The other five providers of EdgeRouterLayout extend it with other pairs of saved data.
 */
package app.labeling;

import app.graph.DataMap;
import app.graph.Edge;
import app.util.DoubleProvider;

/** Edge data that mirrors the saved data of the other end for reversed edges. */
class LayerAssignerBase extends DoubleProvider {
  private final EdgeRouterLayout owner;
  private final DataMap own;
  private final DataMap other;

  LayerAssignerBase(EdgeRouterLayout owner) {
    this(owner, EdgeRouterLayout.getSavedDescriptorD(owner), EdgeRouterLayout.getSavedDescriptorC(owner));
  }

  /** Serves the edge's data from own, or from other if the edge was reversed. */
  protected LayerAssignerBase(EdgeRouterLayout owner, DataMap own, DataMap other) {
    this.owner = owner;
    this.own = own;
    this.other = other;
  }

  public Object get(Object edge) {
    DataMap map = EdgeRouterLayout.getSelectedEdges(owner).getBool((Edge) edge) ? other : own;
    return map == null ? null : map.get(edge);
  }
}
