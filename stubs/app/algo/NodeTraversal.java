/*
 * Stand-in for the node traversal base that the package-private order2 LayerBinder and
 * ConditionalLayerBinder extend (nothing creates them): it only declares the visit hook they
 * implement.
 */
package app.algo;

import app.graph.Node;

/**
 * A walk over the nodes of a graph; subclasses say what happens at each node.
 */
public abstract class NodeTraversal {
  /** Called once for each visited node with its distance from the start nodes. */
  protected abstract void visit(Node node, int depth);
}
