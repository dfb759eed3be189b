package app.layout.order;

import app.graph.Edge;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Comparator defining a pseudo ordering on edges.
 */
class NodeIndexComparator implements Comparator {

  private final GraphLayoutState state;
  
  /**
   * Creates a new node index comparator.
   */
  NodeIndexComparator(GraphLayoutState state) {
    this.state = state;
  }
  
  /**
   * Compares two edges by the rank stored for their target nodes.
   */
  public int compare(Object o1, Object o2) {
    // Edges whose targets have equal ranks compare as equal.
    return Comparisons.compare(
      (int) GraphLayoutState.ranksOf(this.state)[((Edge) o1).getTarget().index()],
      (int) GraphLayoutState.ranksOf(this.state)[((Edge) o2).getTarget().index()]
    );
  }
  
}
