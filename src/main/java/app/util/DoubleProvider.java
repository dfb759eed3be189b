/*
 * Gives every DataMap getter and setter a body that throws UnsupportedOperationException, so a
 * subclass overrides only what it supports and any other call fails at once instead of returning a
 * default; ValueWrapper, for one, overrides the four getters and leaves every setter throwing.
 */
package app.util;

import app.graph.DataMap;

/**
 * Base of data maps that override only the accessors they serve; every other accessor throws
 * {@link UnsupportedOperationException}.
 */
public abstract class DoubleProvider implements DataMap {
  public Object get(Object key) {
    throw new UnsupportedOperationException();
  }

  public int getInt(Object key) {
    throw new UnsupportedOperationException();
  }

  public double getDouble(Object key) {
    throw new UnsupportedOperationException();
  }

  public boolean getBool(Object key) {
    throw new UnsupportedOperationException();
  }

  public void set(Object key, Object value) {
    throw new UnsupportedOperationException();
  }

  public void setInt(Object key, int value) {
    throw new UnsupportedOperationException();
  }

  public void setDouble(Object key, double value) {
    throw new UnsupportedOperationException();
  }

  public void setBool(Object key, boolean value) {
    throw new UnsupportedOperationException();
  }
}
