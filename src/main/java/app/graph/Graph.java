package app.graph;

import java.util.Iterator;

/**
 * Read access to a graph whose nodes and edges may be any objects.
 */
public interface Graph {
  /** Returns an iterator over the nodes. */
  Iterator nodeIterator();

  /** Returns an iterator over the edges. */
  Iterator edgeIterator();

  /** Returns the source node of the edge. */
  Object getSource(Object edge);

  /** Returns the target node of the edge. */
  Object getTarget(Object edge);

  /** Returns the data provider registered under the key, or null. */
  DataMap getDataProvider(Object key);
}
