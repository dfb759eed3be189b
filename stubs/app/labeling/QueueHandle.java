/*
 * Stand-in for an entry of the priority queue that LayoutSolver of app.labeling uses.
 */
package app.labeling;

/** An entry of a {@link Queue}: its data. */
class QueueHandle {
  private Object data;

  QueueHandle(Object data) {
    this.data = data;
  }

  Object getData() { return data; }

  void setData(Object data) { this.data = data; }
}
