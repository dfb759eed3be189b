package app.graph;

/**
 * Write access to values that are attached to objects, mostly nodes and edges.
 */
public interface DataAcceptor {
  /** Sets the value for the key. */
  void set(Object key, Object value);

  /** Same as {@link #set(Object, Object)}. */
  default void put(Object key, Object value) { set(key, value); }

  /** Sets the int value for the key. */
  void setInt(Object key, int value);

  /** Sets the double value for the key. */
  void setDouble(Object key, double value);

  /** Sets the boolean value for the key. */
  void setBool(Object key, boolean value);
}
