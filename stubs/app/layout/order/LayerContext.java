package app.layout.order;

// Stand-in for the layer index lookup of the package-private LayerOrderComparator: a map from
// keys to layer indices and the key of each element.

import java.util.HashMap;
import java.util.Map;

class LayerContext {
  /** The layer index of each key. */
  final Index layerIndex = new Index();

  /** Returns the key of the element: the element itself. */
  Object keyOf(Object element) {
    return element;
  }

  static class Index {
    final Map map = new HashMap();
  }
}
