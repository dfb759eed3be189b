package app.graph;

/**
 * Read access to values that are attached to objects, mostly nodes and edges.
 */
public interface DataProvider {
  /** Returns the value for the key, or null. */
  Object get(Object key);

  /** Returns the int value for the key. */
  int getInt(Object key);

  /** Returns the double value for the key. */
  double getDouble(Object key);

  /** Returns the boolean value for the key. */
  boolean getBool(Object key);
}
