package app.layout.order;

/**
 * Entry holding a value together with its type, index and count.
 */
class TypedEntry {
  public int getCount() {
    return count;
  }

  public byte getType() {
    return type;
  }

  private static final byte KIND_NONE = 0;
  private static final byte KIND_PREV = -1;
  private static final byte KIND_NEXT = 1;
  private static final byte KIND_SELF = 2;
  private static final byte KIND_PARENT = -2;

  private Object value;
  private int index;
  private byte type;

  private int count = 0;

  /**
   * Creates a new entry with a count of zero.
   */
  public TypedEntry(byte t, Object o, int idx) {
    this(t, o, idx, 0);
  }

  /**
   * All values are stored as given. The type is not checked against the kind constants, and the
   * count is not range-checked.
   */
  public TypedEntry(byte t, Object value, int idx, int count) {
    this.value = value;
    index = idx;
    type = t;
    this.count = count;
  }

  public Object getValue() {
    return value;
  }

  public int getIndex() {
    return index;
  }

}
