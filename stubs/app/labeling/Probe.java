/*
 * Stand-in for the trial order of LayoutSolver of app.labeling: the item order as it would be with
 * the item at one position moved to another.
 */
package app.labeling;

import java.util.ArrayList;
import java.util.List;

/** The item order with one item moved. */
class Probe extends Memo {
  private final int from;
  private final int to;
  private List order;

  Probe(LayoutSolver solver, int from, int to) {
    super(solver);
    this.from = from;
    this.to = to;
  }

  private List order() {
    if (order == null) {
      order = new ArrayList();
      for (int i = 0; i < LayoutSolver.getGraph(getSolver()).getItemCount(); i++) {
        order.add(Integer.valueOf(i));
      }
      order.add(to, order.remove(from));
    }
    return order;
  }

  int indexAt(int position) { return ((Integer) order().get(position)).intValue(); }

  int positionOf(int index) { return order().indexOf(Integer.valueOf(index)); }
}
