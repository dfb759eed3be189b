package a.e.router;

import app.graph.ObjectMap;

/**
 * This helper class wraps another ObjectMap. For a key it returns the
 * offset plus the amount by which the delegate's value falls below the
 * highest value recorded through this map, or 0.0 if the delegate's value
 * is NaN or infinite.
 */
class OffsetDataProvider implements ObjectMap {
  /**
   * The delegate
   */
  private final ObjectMap delegate;
  /**
   * The highest value, or -Double.MAX_VALUE
   */
  private double maxValue;
  /**
   * The offset that is added to the results.
   */
  private final double offset;

  private OffsetDataProvider(final ObjectMap delegate,
      final double offset) {
    this.delegate = delegate;
    this.offset = offset;
    // Starting at -Double.MAX_VALUE lets the first finite value become the maximum.
    maxValue = -Double.MAX_VALUE;
  }

  /**
   * Gets delegate object of this ObjectMap.
   * 
   * @return delegate object of this ObjectMap
   */
  public ObjectMap getDelegate() {
    return delegate;
  }

  /**
   * Records Double values; other values are ignored.
   */
  public void set(Object dataHolder, Object value) {
    // Values that are not Double are dropped without storing anything in the delegate.
    if (value instanceof Double) {
      setDouble(dataHolder, ((Double) value).doubleValue());
    }
  }

  /**
   * Sets a new value to the specified key. Finite values also update the
   * highest value.
   * 
   * @param dataHolder
   *           the data holder key to store data on
   * @param value
   *           the value to be associated with the specified key
   */
  public void setDouble(Object dataHolder, double value) {
    delegate.setDouble(dataHolder, value);
    // Infinite and NaN values still reach the delegate but never change maxValue.
    if (!Double.isInfinite(value) && !Double.isNaN(value)) {
      if (value > maxValue)
        maxValue = value;
    }
  }

  /**
   * Gets the adjusted value associated with the specified key as an object.
   * 
   * @param dataHolder
   *           the data holder key to retrieve data from
   * @return the data object associated with the specified key
   */
  public Object get(Object dataHolder) {
    return (new Double(getDouble(dataHolder)));
  }

  /**
   * Gets the double data associated with the specified key.
   * 
   * @param dataHolder
   *           the data holder key to retrieve data from
   * @return the double data associated with the specified key
   */
  public double getDouble(Object dataHolder) {
    double value = delegate.getDouble(dataHolder);
    // For example, with offset 2 and maximum 10, a stored 7 gives 5. A value above the maximum, or
    // any value before a finite one is recorded, gives just the offset.
    return (Double.isNaN(value) || Double.isInfinite(value)) ? 0.0 : (offset + Math
        .max(maxValue - value, 0));
  }

  /**
   * Gets the data object from the delegate provider.
   */
  public Object getRaw(Object dataHolder) {
    return delegate.get(dataHolder);
  }

  /**
   * Gets the double data from the delegate provider.
   */
  public double getRawDouble(Object dataHolder) {
    return delegate.getDouble(dataHolder);
  }

  /**
   * Unsupported.
   */
  public void setInt(Object dataHolder, int value) {
    // This map supports only double values; the int and boolean accessors always throw.
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported.
   */
  public void setBool(Object dataHolder, boolean value) {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported.
   */
  public int getInt(Object dataHolder) {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported.
   */
  public boolean getBool(Object dataHolder) {
    throw new UnsupportedOperationException();
  }
}
