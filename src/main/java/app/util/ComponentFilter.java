package app.util;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;

/**
 * Shows one component of a graph at a time: {@link #select(Object)} hides every node whose
 * component number differs, {@link #restore()} shows them again.
 */
public class ComponentFilter {
  private final EdgeLike graph;
  private final NodeIntMap componentIds;
  private final NodeBuffer buffer;

  /** Creates a filter for the graph with a component number per node. */
  public ComponentFilter(EdgeLike graph, NodeIntMap componentIds) {
    this.graph = graph;
    this.componentIds = componentIds;
    this.buffer = new NodeBuffer(graph);
  }

  /** Shows only the nodes whose component number is the given Integer. */
  public void select(Object component) {
    buffer.unhideAll();
    int id = ((Integer) component).intValue();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      if (componentIds.getInt(v) != id) {
        buffer.hide(v);
      }
    }
  }

  /** Shows every node again. */
  public void restore() {
    buffer.unhideAll();
  }
}
