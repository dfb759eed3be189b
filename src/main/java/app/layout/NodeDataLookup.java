/*
 * Resolves keys for DelegatingSetter by looking edges up in the wrapper's edge map.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeBoolMap;

class NodeDataLookup extends DelegatingSetter {
  private final ContextLayoutWrapper wrapper;

  NodeDataLookup(ContextLayoutWrapper wrapper, EdgeBoolMap highlight) {
    super( wrapper, highlight );
    this.wrapper = wrapper;
  }

  Object resolve(Object key) {
    if (key instanceof Edge) {
      return ContextLayoutWrapper.getEdgeMap( wrapper ).get(key);
    }
    // Any key that is not an Edge, null included, resolves to null.
    return null;
  }
}
