/*
 * Keeps a sequence as a chain of ListCell objects linked by next and prev, and every insert and
 * remove updates head, tail and count together. Callers can hold on to the cells that addLast,
 * insertBefore or insertAfter return, then pass them to removeCell or to the insert methods, which
 * relink the neighbours without a search. The java.util.List view comes from
 * AbstractSequentialList through the listIterator below. CellCursor walks the same cells for code
 * that uses ConstraintCursor. Sorting and reversing keep the cells, so held cells stay valid,
 * although after sort a cell may hold a different element.
 */
package app.graph;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list whose cells ({@link ListCell}) can be kept and used to remove or insert
 * elements in constant time.
 */
public class ChangeList extends AbstractSequentialList {
  /**
   * head and tail are both null exactly when the list is empty; the insert and remove methods keep
   * head.prev and tail.next null.
   */
  private ListCell head;
  private ListCell tail;
  /**
   * Number of linked cells, updated by each insert and remove so that size() needs no walk.
   */
  private int count;

  /** Creates an empty list. */
  public ChangeList() {
  }

  /** Creates a list holding the elements of the given collection, in its order. */
  public ChangeList(Collection c) {
    // AbstractList.addAll goes through listIterator(size()).add, which ends in insertBefore(o,
    // null), so each element is appended in the collection's order.
    addAll(c);
  }

  /** Creates a list holding the elements the cursor passes, from its current position. */
  public ChangeList(ConstraintCursor c) {
    // Uses up the cursor: afterwards it points past the end.
    for (; c.ok(); c.next()) {
      addLast(c.current());
    }
  }

  /** Creates a list holding the given elements. */
  public ChangeList(Object[] elements) {
    for (int i = 0; i < elements.length; i++) {
      addLast(elements[i]);
    }
  }

  /** Returns the first cell, or null for an empty list. */
  public ListCell firstCell() { return head; }

  /** Same as {@link #firstCell()}. */
  public ListCell headCell() { return head; }

  /** Returns the last cell, or null for an empty list. */
  public ListCell lastCell() { return tail; }

  /** Replaces the first element: the source point of an edge path from LayoutGraph.createChangeList. */
  public void setSourcePoint(Object p) { head.value = p; }

  /** Replaces the last element: the target point of an edge path from LayoutGraph.createChangeList. */
  public void setTargetPoint(Object p) { tail.value = p; }

  /** Returns the cell after c, or the first cell after the last one: the list read as a cycle. */
  public ListCell pairedCell(ListCell c) { return c.next != null ? c.next : head; }

  /** Returns the first element; the list must not be empty. */
  public Object first() {
    if (head == null) {
      throw new NoSuchElementException();
    }
    return head.value;
  }

  /** Returns the last element; the list must not be empty. */
  public Object last() {
    if (tail == null) {
      throw new NoSuchElementException();
    }
    return tail.value;
  }

  /** Same as {@link #first()}. */
  public Object firstValue() { return first(); }

  /** Same as {@link #last()}. */
  public Object lastValue() { return last(); }

  /** Inserts the element at the front and returns its cell. */
  public ListCell addFirst(Object o) {
    // On an empty list head is null, so insertBefore falls through to insertAfter(o, null), which
    // makes the cell both head and tail.
    return insertBefore(o, head);
  }

  /** Appends the element and returns its cell. */
  public ListCell addLast(Object o) {
    return insertAfter(o, tail);
  }

  /** Same as {@link #addLast(Object)}. */
  public ListCell append(Object o) {
    return addLast(o);
  }

  /** Returns the elements in order as a new ArrayList. */
  public java.util.ArrayList toList() { return new java.util.ArrayList(this); }

  /** Appends every element of the collection. */
  public void appendAll(Collection c) {
    for (Iterator it = c.iterator(); it.hasNext(); ) {
      addLast(it.next());
    }
  }

  /** Appends every element the cursor passes. */
  public void appendAll(ConstraintCursor c) {
    for (; c.ok(); c.next()) {
      addLast(c.current());
    }
  }

  /** Same as {@link #appendAll(ConstraintCursor)}. */
  public void addAll(ConstraintCursor c) { appendAll(c); }

  /** Inserts the element before the given cell (at the end if the cell is null). */
  public ListCell insertBefore(Object o, ListCell ref) {
    // A null ref means the end here, while insertAfter reads a null ref as the front, so each
    // method sends its null case to the opposite end of the list.
    if (ref == null) {
      return insertAfter(o, tail);
    }
    ListCell c = new ListCell(o);
    // The new cell is wired to its neighbours before they change, so ref.prev still names the old
    // predecessor. Example: inserting x before b in a,b gives a.next = x, x.prev = a, x.next = b,
    // b.prev = x.
    c.next = ref;
    c.prev = ref.prev;
    if (ref.prev != null) {
      ref.prev.next = c;
    } else {
      // ref was the head, so the new cell takes its place; tail never changes here because the new
      // cell always has ref after it.
      head = c;
    }
    ref.prev = c;
    count++;
    // modCount is AbstractList's counter of structural changes; each method here that changes the
    // list raises it.
    modCount++;
    return c;
  }

  /** Same as {@link #insertAfter(Object, ListCell)}. */
  public ListCell assign(Object o, ListCell ref) { return insertAfter(o, ref); }

  /** Inserts the element after the given cell (at the front if the cell is null). */
  public ListCell insertAfter(Object o, ListCell ref) {
    ListCell c = new ListCell(o);
    // A null ref inserts at the front; on an empty list the new cell becomes head and tail at
    // once.
    if (ref == null) {
      c.next = head;
      if (head != null) {
        head.prev = c;
      } else {
        tail = c;
      }
      head = c;
    } else {
      c.prev = ref;
      c.next = ref.next;
      if (ref.next != null) {
        ref.next.prev = c;
      } else {
        // Inserting after the old tail makes the new cell the tail.
        tail = c;
      }
      ref.next = c;
    }
    count++;
    modCount++;
    return c;
  }

  /** Removes the given cell and returns its element. */
  public Object removeCell(ListCell c) {
    // c must be a cell of this list. Its neighbours are bridged, or head or tail moves when c is
    // at an end. Example: removing b from a,b,c leaves a.next = c and c.prev = a.
    if (c.prev != null) {
      c.prev.next = c.next;
    } else {
      head = c.next;
    }
    if (c.next != null) {
      c.next.prev = c.prev;
    } else {
      tail = c.prev;
    }
    // c keeps its own next and prev, so a cursor still on c can step on to its old successor.
    count--;
    modCount++;
    return c.value;
  }

  /** Same as {@link #removeCell(ListCell)}. */
  public Object remove(ListCell c) { return removeCell(c); }

  /** Removes the element the cursor (one of this list's) points to; the cursor can still move on. */
  public void removeAt(ConstraintCursor c) {
    // The cursor must come from cursor() or the cast fails. The removed cell keeps its links, so
    // next() still moves to the following element.
    removeCell(((CellCursor) c).cell);
  }

  /** Appends a cell that was removed from a list; it becomes this list's last cell. */
  public void addCell(ListCell c) {
    // The old links are overwritten so the cell brings no stale neighbours from the list it left.
    c.next = null;
    c.prev = tail;
    if (tail != null) {
      tail.next = c;
    } else {
      head = c;
    }
    tail = c;
    count++;
    modCount++;
  }

  /** Removes and returns the first element. */
  public Object pop() {
    if (head == null) {
      throw new NoSuchElementException();
    }
    return removeCell(head);
  }

  /** Same as {@link #pop()}. */
  public Object popFirst() {
    return pop();
  }

  /** Removes and returns the last element. */
  public Object popLast() {
    if (tail == null) {
      throw new NoSuchElementException();
    }
    return removeCell(tail);
  }

  /** Returns the cell holding the element, or null. */
  public ListCell cellOf(Object o) {
    // Linear scan from the head using equals, with null matching null; when elements repeat, the
    // first match wins.
    for (ListCell c = head; c != null; c = c.next) {
      if (o == null ? c.value == null : o.equals(c.value)) {
        return c;
      }
    }
    return null;
  }

  /** Returns the cell at the given position. */
  public ListCell getCell(int index) {
    // The valid range is 0 to count - 1; the walk from head takes index steps.
    if (index < 0 || index >= count) {
      throw new IndexOutOfBoundsException("" + index);
    }
    ListCell c = head;
    for (int i = 0; i < index; i++) {
      c = c.next;
    }
    return c;
  }

  /** Reverses the order of the elements. */
  public void reverse() {
    // Each cell's links are swapped, so after the swap prev holds the old next and the loop keeps
    // moving forward in the old order. Example: for a,b, a becomes (prev b, next null), then b
    // becomes (prev null, next a), and swapping head and tail gives b,a.
    for (ListCell c = head; c != null; c = c.prev) {
      ListCell t = c.next;
      c.next = c.prev;
      c.prev = t;
    }
    ListCell t = head;
    head = tail;
    tail = t;
    modCount++;
  }

  /** Sorts the elements by the given comparator (null: natural order); the sort is stable. */
  public void sort(Comparator comp) {
    // Copies the elements out and sorts them with Arrays.sort, which is stable and uses natural
    // order for a null comparator (the elements must then be Comparable). It writes them back into
    // the existing cells in order, so every cell stays in place but may now hold another element.
    Object[] a = toArray();
    java.util.Arrays.sort(a, comp);
    ListCell c = head;
    for (int i = 0; i < a.length; i++, c = c.next) {
      c.value = a[i];
    }
    modCount++;
  }

  /** Returns a cursor over the elements. */
  public ConstraintCursor cursor() {
    // The cursor starts at the head and follows cell links live, so changes made during the walk
    // show up.
    return new CellCursor(this);
  }

  public int size() { return count; }

  public boolean isEmpty() { return count == 0; }

  public boolean add(Object o) {
    addLast(o);
    return true;
  }

  public void clear() {
    // Only head, tail and count are reset; the dropped cells keep their links to one another.
    head = tail = null;
    count = 0;
    modCount++;
  }

  public ListIterator listIterator(final int index) {
    return new ListIterator() {
      // An index equal to count is allowed and means past the end (nextCell is null); any other
      // out-of-range value makes getCell throw.
      ListCell nextCell = index == count ? null : getCell(index);
      // The cell returned by the last next() or previous(); remove() and add() clear it.
      ListCell last;
      // pos is the index of nextCell, or count when nextCell is null.
      int pos = index;

      public boolean hasNext() { return nextCell != null; }

      public Object next() {
        if (nextCell == null) {
          throw new NoSuchElementException();
        }
        last = nextCell;
        nextCell = nextCell.next;
        pos++;
        return last.value;
      }

      public boolean hasPrevious() { return nextCell == null ? tail != null : nextCell.prev != null; }

      public Object previous() {
        nextCell = nextCell == null ? tail : nextCell.prev;
        if (nextCell == null) {
          throw new NoSuchElementException();
        }
        last = nextCell;
        pos--;
        return last.value;
      }

      public int nextIndex() { return pos; }

      public int previousIndex() { return pos - 1; }

      public void remove() {
        // After previous(), last is nextCell, so the cursor moves to the cell after it and pos
        // stays. After next(), the removed cell lay before the cursor, so pos drops by one.
        // Example: in a,b,c, once next() has returned a, removing it takes pos from 1 to 0 and b
        // is still next.
        if (last == nextCell) {
          nextCell = last.next;
        } else {
          pos--;
        }
        removeCell(last);
        last = null;
      }

      public void set(Object o) { last.value = o; }

      public void add(Object o) {
        // Inserts before nextCell, or at the end when it is null, so the new element lies just
        // before the cursor and pos moves past it.
        insertBefore(o, nextCell);
        pos++;
        last = null;
      }
    };
  }

  /** A cursor over the cells of a list; it serves as node cursor and edge cursor too. */
  static class CellCursor implements NodeCursor, EdgeCursor {
    private final ChangeList list;
    /**
     * removeAt reads this field directly and unlinks the cell without moving the cursor.
     */
    private ListCell cell;

    CellCursor(ChangeList list) {
      this.list = list;
      this.cell = list.head;
    }

    public boolean ok() { return cell != null; }

    /**
     * Past the end, next() leaves the cursor where it is instead of throwing.
     */
    public void next() { cell = cell == null ? null : cell.next; }

    public void toFirst() { cell = list.head; }

    public Object current() { return cell == null ? null : cell.value; }

    /**
     * Reads the list's current count, not a value fixed when the cursor was made.
     */
    public int size() { return list.count; }
  }
}
