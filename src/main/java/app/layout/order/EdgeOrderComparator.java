package app.layout.order;

import app.graph.Edge;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Comparator defining an ordering on edges.
 */
class EdgeOrderComparator implements Comparator {
  
  private final GraphLayoutState state;
  
  /**
   * Creates a comparator that reads the values of the given layout state.
   */
  EdgeOrderComparator(GraphLayoutState state) {
    this.state = state;
  }
  
  /**
   * Compares two edges by the values the layout state stores for them
   * and for their source nodes.
   */
  public int compare(Object o1, Object o2) {
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;
    int i1 = e1.index();
    int i2 = e2.index();
    // Edges are ordered first by layer. Among edges with a positive runLength, the shorter run
    // comes first, and all of them sort before edges with zero or negative values.
    int l1 = state.layerOf[i1];
    int l2 = state.layerOf[i2];
    int cmp = Comparisons.compare(l1, l2);
    if (cmp != 0) return cmp;
    
    int r1 = state.runLength[i1];
    int r2 = state.runLength[i2];
    
    if (r1 > 0) {
      if (r2 > 0) return Comparisons.compare(r1, r2);
      else return -1;
    } else if (r2 > 0) {
      return 1;
    }
    
    int s1 = e1.getSource().index();
    int s2 = e2.getSource().index();
    
    // nodeRank is indexed by source node index; the other arrays are indexed by edge index.
    s1 = state.nodeRank[s1];
    s2 = state.nodeRank[s2];
    cmp = Comparisons.compare(s1, s2);
    if (cmp != 0) return cmp;
    
    int order1 = state.nodeOrder[i1];
    int order2 = state.nodeOrder[i2];
    cmp = Comparisons.compare(order1, order2);
    if (cmp != 0) return cmp;
    
    l1 = state.sideIndex[i1];
    l2 = state.sideIndex[i2];
    
    // As with runLength, a positive sideIndex sorts first. Edges with zero or negative values
    // compare equal.
    if (l1 > 0) {
      if (l2 > 0) return Comparisons.compare(l1, l2);
      else return -1;
    } else if (l2 > 0) {
      return 1;
    }
    
    return 0;
  }
  
}
