/*
 * Stand-in for the order memo of LayoutSolver of app.labeling: which item stands at each position
 * (here the item order itself) and the items too close before and after an item, read from the
 * solver's proximity graph.
 */
package app.labeling;

import app.graph.EdgeCursor;
import app.graph.Node;

import java.util.ArrayList;
import java.util.List;

/** The positions of the items and their close neighbours. */
class Memo {
  private final LayoutSolver solver;

  Memo(LayoutSolver solver) {
    this.solver = solver;
  }

  LayoutSolver getSolver() { return solver; }

  /** Returns the index of the item at the position. */
  int indexAt(int position) { return position; }

  /** Returns the position of the item with the index. */
  int positionOf(int index) { return index; }

  /** Returns the indices of the earlier items too close to the item at the position. */
  List getPredecessors(int position) {
    List result = new ArrayList();
    Node node = LayoutSolver.getNodes(solver)[indexAt(position)];
    for (EdgeCursor ec = node.inEdges(); ec.ok(); ec.next()) {
      result.add(Integer.valueOf(LayoutSolver.getIndex(solver).getInt(ec.edge().source())));
    }
    return result;
  }

  /** Returns the indices of the later items too close to the item at the position. */
  List getSuccessors(int position) {
    List result = new ArrayList();
    Node node = LayoutSolver.getNodes(solver)[indexAt(position)];
    for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
      result.add(Integer.valueOf(LayoutSolver.getIndex(solver).getInt(ec.edge().target())));
    }
    return result;
  }
}
