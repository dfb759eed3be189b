/*
 * Stand-in for the priority queue that LayoutSolver of app.labeling uses: a list whose smallest
 * entry, by the comparator over the entries' data, is found by a scan.
 */
package app.labeling;

import java.util.ArrayList;
import java.util.Comparator;

/** Entries ordered by their data. */
class Queue {
  private final ArrayList handles;
  private final Comparator comparator;

  Queue(int capacity, Comparator comparator) {
    this.handles = new ArrayList(capacity);
    this.comparator = comparator;
  }

  QueueHandle insert(Object data, Object item) {
    QueueHandle handle = new QueueHandle(data);
    handles.add(handle);
    return handle;
  }

  boolean isEmpty() { return handles.isEmpty(); }

  /** Returns the entry with the smallest data. */
  QueueHandle first() {
    QueueHandle best = null;
    for (int i = 0; i < handles.size(); i++) {
      QueueHandle h = (QueueHandle) handles.get(i);
      if (best == null || comparator.compare(h.getData(), best.getData()) < 0) {
        best = h;
      }
    }
    return best;
  }

  void remove(QueueHandle handle) { handles.remove(handle); }

  /** Gives the entry new data, which moves it in the order. */
  void update(QueueHandle handle, Object data) { handle.setData(data); }
}
