/*
 * Maps select onto the inherited add and restore onto the inherited finish, so the hiding and
 * showing work lives in AbstractNodePlacer; the constructor only hands it the graph and the
 * component number of each node.
 */
package app.util;

import app.graph.EdgeLike;
import app.graph.NodeIntMap;

/**
 * Shows one component of a graph at a time: {@link #select(Object)} hides every node whose
 * component number differs, {@link #restore()} shows them again.
 */
public class ComponentFilter extends AbstractNodePlacer {
  /** Creates a filter for the graph with a component number per node. */
  public ComponentFilter(EdgeLike graph, NodeIntMap componentIds) {
    super(graph, componentIds);
  }

  /** Shows only the nodes whose component number is the given Integer. */
  public void select(Object component) { add(component); }

  /** Shows every node again. */
  public void restore() { finish(); }
}
