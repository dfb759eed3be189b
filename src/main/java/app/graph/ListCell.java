/*
 * Holds one element of a doubly linked list together with links to its two neighbours. The many
 * getters and setters are aliases over the same three fields. The fields and the constructor are
 * package-private, so only code in app.graph creates cells and relinks them.
 */
package app.graph;

/**
 * A cell of a {@link ChangeList}: holds one element and links to its neighbours.
 */
public class ListCell {
  Object value;
  ListCell next;
  ListCell prev;

  /**
   * A new cell starts with both links null, so it is unlinked until list code in this package sets
   * next and prev.
   */
  ListCell(Object value) {
    this.value = value;
  }

  /** Returns the next cell, or null at the end. */
  public ListCell next() { return next; }

  /** Returns the previous cell, or null at the start. */
  public ListCell prev() { return prev; }

  /** Same as {@link #prev()}. */
  public ListCell previous() { return prev; }

  /** Returns the element held by this cell. */
  public Object getInfo() { return value; }

  /** Same as {@link #getInfo()}. */
  public Object getValue() { return value; }

  /** Same as {@link #getInfo()}. */
  public Object value() { return value; }

  /** Same as {@link #getInfo()}. */
  public Object info() { return value; }

  /** Same as {@link #getInfo()}. */
  public Object content() { return value; }

  /** Same as {@link #getInfo()}. */
  public Object getData() { return value; }

  /** Replaces the element held by this cell. */
  public void setInfo(Object value) { this.value = value; }

  /** Same as {@link #setInfo(Object)}. */
  public void setValue(Object value) { this.value = value; }

  /** Same as {@link #next()}. */
  public ListCell succ() { return next; }

  /** Same as {@link #next()}. */
  public ListCell following() { return next; }

  /** Same as {@link #prev()}. */
  public ListCell pred() { return prev; }
}
