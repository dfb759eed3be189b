/*
 * Backs every map kind with one HashMap keyed by equals, so a single instance serves node and edge
 * maps of any value type.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * The data map that graphs and map factories create: a hash map from objects to values. Missing
 * values read as null, 0 or false.
 */
public class ElementMap implements NodeMap, EdgeMap, NodeIntMap, EdgeBoolMap, ObjectMap {
  private final Map values = new HashMap();

  public Object get(Object key) {
    return values.get(key);
  }

  public int getInt(Object key) {
    Object v = values.get(key);
    // A Number of any kind is converted, so a stored 2.7 reads as 2; a value that is not a Number
    // throws ClassCastException.
    return v == null ? 0 : ((Number) v).intValue();
  }

  public double getDouble(Object key) {
    Object v = values.get(key);
    return v == null ? 0 : ((Number) v).doubleValue();
  }

  public boolean getBool(Object key) {
    Object v = values.get(key);
    // A stored value that is not a Boolean throws ClassCastException.
    return v != null && ((Boolean) v).booleanValue();
  }

  public void set(Object key, Object value) {
    values.put(key, value);
  }

  public void setInt(Object key, int value) {
    values.put(key, Integer.valueOf(value));
  }

  public void setDouble(Object key, double value) {
    values.put(key, Double.valueOf(value));
  }

  public void setBool(Object key, boolean value) {
    values.put(key, Boolean.valueOf(value));
  }

  /** Removes every value. */
  public void clear() {
    values.clear();
  }
}
