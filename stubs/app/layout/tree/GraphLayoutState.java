// Stand-in: the node id map the package-private EdgeBundler registers while a dummy parent exists
// (unreached): every node is its own id.
package app.layout.tree;

import app.util.DoubleProvider;

/**
 * Gives every node itself as its id.
 */
class GraphLayoutState extends DoubleProvider {
  GraphLayoutState(EdgeBundler owner) {
  }

  public Object get(Object node) {
    return node;
  }
}
