/*
 * Shows a graph one part at a time through a NodeBuffer. add first restores everything and then
 * hides each node whose map value differs from the part, so successive calls do not stack. finish
 * restores everything, and enter and leave are aliases of add and finish.
 */
package app.util;

import app.graph.DataMap;
import app.graph.EdgeLike;
import app.graph.Node;

/**
 * Shows the nodes of a graph one part at a time: the parts are given by a node map, and
 * {@link #add(Object)} hides every node whose value in the map is not the given part, with its
 * edges. {@link #finish()} puts every hidden node and edge back.
 */
public class AbstractNodePlacer {
  private final EdgeLike graph;
  private final DataMap parts;
  private final NodeBuffer buffer;

  /** Creates the placer for the graph and the map that gives each node its part. */
  public AbstractNodePlacer(EdgeLike graph, DataMap parts) {
    this.graph = graph;
    this.parts = parts;
    this.buffer = new NodeBuffer(graph);
  }

  /** Shows exactly the nodes of the given part and the edges between them. */
  public void add(Object part) {
    // Unhiding first makes each call start from the full graph, so moving to another part needs no
    // finish in between.
    buffer.unhideAll();
    Node[] nodes = graph.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      Object p = parts.get(nodes[i]);
      // A null part shows exactly the nodes with no value; otherwise a node's value must be equal
      // to the part under equals.
      if (p == null ? part != null : !p.equals(part)) {
        buffer.hide(nodes[i]);
      }
    }
  }

  /** Puts back every node and edge hidden by this placer. */
  public void finish() {
    buffer.unhideAll();
  }

  /** Same as {@link #add(Object)}. */
  public void enter(Object part) { add(part); }

  /** Same as {@link #finish()}. */
  public void leave() { finish(); }
}
