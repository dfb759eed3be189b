/*
 * Defines a forward cursor whose only abstract methods are ok, next, toFirst, current and size;
 * every default method forwards to one of them. hasNext reports whether there is a current
 * element, not whether a further one follows.
 */
package app.graph;

/**
 * A cursor over a sequence of objects. It points to one element at a time or, past either end, to
 * none.
 */
public interface ConstraintCursor {
  /** Returns whether the cursor points to an element. */
  boolean ok();

  /** Moves the cursor to the next element. */
  void next();

  /** Moves the cursor to the first element. */
  void toFirst();

  /** Returns the element the cursor points to. */
  Object current();

  /** Returns the number of elements in the sequence. */
  int size();

  /** Same as {@link #ok()}. */
  default boolean valid() { return ok(); }

  /** Same as {@link #ok()}. */
  default boolean hasCurrent() { return ok(); }

  /** Same as {@link #ok()}. */
  default boolean isValid() { return ok(); }

  /** Same as {@link #next()}. */
  default void advance() { next(); }

  /** Same as {@link #ok()}. */
  default boolean hasNext() { return ok(); }

  /** Same as {@link #toFirst()}. */
  default void rewind() { toFirst(); }

  /** Same as {@link #current()}. */
  default Object value() { return current(); }

  /** Same as {@link #current()}. */
  default Object get() { return current(); }

  /** Moves to the next element, or to the first one past the end. */
  default void cyclicNext() {
    // Moving on from the last element wraps to the first; on an empty sequence toFirst leaves ok()
    // false. Example: on a,b,c at c, next() goes past the end and toFirst() lands on a.
    next();
    if (!ok()) {
      toFirst();
    }
  }
}
