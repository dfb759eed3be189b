/*
 * Stand-in for an entry of the priority queue that LayoutSolver of app.labeling uses.
 */
package app.labeling;

/** An entry of a {@link Queue}: its data and the item it stands for. */
class QueueHandle {
  private Object data;
  private final Object item;

  QueueHandle(Object data, Object item) {
    this.data = data;
    this.item = item;
  }

  Object getData() { return data; }

  void setData(Object data) { this.data = data; }
}
