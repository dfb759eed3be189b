/*
 * Resolves keys for DelegatingSetter by looking nodes up in the wrapper's node map.
 */
package app.layout;

import app.graph.Node;
import app.graph.NodeIntMap;

class EdgeDataLookup extends DelegatingSetter {
  private final ContextLayoutWrapper wrapper;

  EdgeDataLookup(ContextLayoutWrapper wrapper, NodeIntMap externalRank) {
    super( wrapper, externalRank );
    this.wrapper = wrapper;
  }

  Object resolve(Object key) {
    if (key instanceof Node) {
      return ContextLayoutWrapper.getNodeMap( wrapper ).get(key);
    }
    // Any key that is not a Node, null included, resolves to null.
    return null;
  }
}
