// Stand-in: the type of the connector helpers of the tree layouter (only the package-private
// ChildPortAssigner implements it, and nothing calls it).
package app.layout.tree;

import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Positions the connectors of a node's tree edges.
 */
interface ChildArranger {
  /** Positions the connectors of the node's tree edges. */
  void arrangeChildren(LayoutGraph context, Node node);
}
