/*
 * Answers every get with the one value given to of, whatever the key; the setters, inherited from
 * DoubleProvider, still throw.
 */
package app.util;

import app.graph.DataMap;

/**
 * A read-only data map that gives the same value for every key.
 */
public class ValueWrapper extends DoubleProvider {
  private final Object value;

  private ValueWrapper(Object value) {
    this.value = value;
  }

  /** Returns a data map that gives the value for every key. */
  public static DataMap of(Object value) {
    return new ValueWrapper(value);
  }

  /** Same as {@link #of(Object)}. */
  public static DataMap wrap(Object value) { return of(value); }

  /** Same as {@link #of(Object)}. */
  public static DataMap constant(Object value) { return of(value); }

  /** Same as {@link #of(Object)}. */
  public static DataMap create(Object value) { return of(value); }

  public Object get(Object key) {
    return value;
  }

  public int getInt(Object key) {
    // The value must be a Number, or this throws ClassCastException; of(2.7).getInt(k) gives 2,
    // because intValue truncates a Double.
    return ((Number) value).intValue();
  }

  public double getDouble(Object key) {
    return ((Number) value).doubleValue();
  }

  public boolean getBool(Object key) {
    // Needs a Boolean value; with a null value, each typed getter throws NullPointerException.
    return ((Boolean) value).booleanValue();
  }
}
