// Stand-in: the position helper of the package-private EdgeBundler (unreached): a node's position
// is the upper left corner of its box.
package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Positions of nodes within a subtree.
 */
class ConstrainedLayout {
  /** Returns the upper left corner of the node's box. */
  static Point computePosition(Node node, Node source, LayoutGraph graph, NodeProxy info, DataMap constraints,
                               EdgeBundler bundler) {
    return new Point(graph.getX(node), graph.getY(node));
  }
}
