package app.layout.order;

import app.layout.LayoutGraph;
import app.layout.EdgeSide;
import app.geom.Point;
import app.util.Comparisons;
import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

/**
 * This comparator provides various orderings of nodes and edges.
 */
class SortModeComparator implements Comparator
{
  /**
   * Indexed by node index; every mode except MODE_NODE_VALUE reads it through the source or target
   * node of an edge, so it must cover every node those edges touch.
   */
  protected int[] values;
  protected byte mode;

  public final static byte MODE_NODE_ORDER = 0;
  public final static byte MODE_EDGE_ORDER = 1;
  public final static byte MODE_NODE_VALUE = 2;

  public final static byte MODE_PORT_ORDER = 3;
  public final static byte MODE_PORT_VALUE = 4;

  public final static byte MODE_LABEL_ORDER = 5;
  public final static byte MODE_LABEL_VALUE = 6;

  /**
   * Creates a sort mode comparator.
   * @param values an array of values indexed by node index.
   * @param mode the sort mode to use.
   * Valid values are:
   * <dl>
   * <dt><code>MODE_NODE_ORDER</code></dt>
   * <dd>edges are sorted according to the values of their target nodes, then their source ports,
   *     then the values of their source nodes and then their target ports</dd>
   * <dt><code>MODE_EDGE_ORDER</code></dt>
   * <dd>edges are sorted according to the values of their source nodes, then their target ports,
   *     then the values of their target nodes and then their source ports</dd>
   * <dt><code>MODE_NODE_VALUE</code></dt>
   * <dd>nodes are sorted according to the value of the <code>values</code> array</dd>
   * <dt><code>MODE_PORT_ORDER</code></dt>
   * <dd>edges are sorted according to the coordinates of the target ports</dd>
   * <dt><code>MODE_PORT_VALUE</code></dt>
   * <dd>edges are sorted according to the coordinates of the source ports</dd>
   * <dt><code>MODE_LABEL_ORDER</code></dt>
   * <dd>edges are sorted according to the values of their target nodes;
   *     then according to the y-coordinates of their source ports and then of their target ports</dd>
   * <dt><code>MODE_LABEL_VALUE</code></dt>
   * <dd>edges are sorted according to the values of their source nodes;
   *     then according to the y-coordinates of their target ports and then of their source ports</dd>
   * </dl>
   */
  public SortModeComparator(int[] values, byte mode)
  {
    this.values = values;
    this.mode = mode;
  }

  /**
   * Both objects are cast to Edge in every mode except MODE_NODE_VALUE, where they are cast to
   * Node. The graph is taken from the first edge only, so both edges must belong to the same
   * LayoutGraph.
   */
  public int compare(Object o1, Object o2)
  {
    Edge edge1, edge2;
    Node node1, node2;
    LayoutGraph graph;

    int c0;

    switch (mode)
    {
      case MODE_NODE_ORDER:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        node1 = edge1.target(); node2 = edge2.target();
        c0 = Comparisons.compare(values[node1.index()],values[node2.index()]);
        if (c0 == 0)
        {
          // The source port key only decides ties in the target node value; the source node value
          // and then the target port key follow.
          c0 = Comparisons.compare(leftSortKey(EdgeSide.getSourceSide(graph,edge1),graph.getSourcePointRel(edge1)), leftSortKey(EdgeSide.getSourceSide(graph,edge2),graph.getSourcePointRel(edge2)));
          if (c0 == 0)
          {
            c0 = Comparisons.compare(values[edge1.source().index()], values[edge2.source().index()]);
            if (c0 == 0)
            {
              return Comparisons.compare(rightSortKey(EdgeSide.getTargetSide(graph,edge1),graph.getTargetPointRel(edge1)), rightSortKey(EdgeSide.getTargetSide(graph,edge2),graph.getTargetPointRel(edge2)));
            }
          }
        }
        return c0;
      case MODE_EDGE_ORDER:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        Node source1 = edge1.source(); Node source2 = edge2.source();
        c0 = Comparisons.compare(values[source1.index()],values[source2.index()]);
        if (c0 == 0)
        {
          // This mode mirrors MODE_NODE_ORDER with source and target swapped, so target ports
          // break ties before target node values.
          c0 = Comparisons.compare(rightSortKey(EdgeSide.getTargetSide(graph,edge1),graph.getTargetPointRel(edge1)), rightSortKey(EdgeSide.getTargetSide(graph,edge2),graph.getTargetPointRel(edge2)));
          if (c0 == 0)
          {
            c0 = Comparisons.compare(values[edge1.target().index()], values[edge2.target().index()]);
            if (c0 == 0)
            {
              return Comparisons.compare(leftSortKey(EdgeSide.getSourceSide(graph,edge1),graph.getSourcePointRel(edge1)), leftSortKey(EdgeSide.getSourceSide(graph,edge2),graph.getSourcePointRel(edge2)));
            }
          }
        }
        return c0;
      case MODE_NODE_VALUE:
        node1 = (Node)o1; node2 = (Node)o2;
        return Comparisons.compare(values[node1.index()],values[node2.index()]);
      case MODE_PORT_ORDER:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        return Comparisons.compare(rightSortKey(EdgeSide.getTargetSide(graph,edge1),graph.getTargetPointRel(edge1)), rightSortKey(EdgeSide.getTargetSide(graph,edge2),graph.getTargetPointRel(edge2)));
      case MODE_PORT_VALUE:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        return Comparisons.compare(leftSortKey(EdgeSide.getSourceSide(graph,edge1),graph.getSourcePointRel(edge1)), leftSortKey(EdgeSide.getSourceSide(graph,edge2),graph.getSourcePointRel(edge2)));
      case MODE_LABEL_ORDER:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        node1 = edge1.target(); node2 = edge2.target();
        c0 = Comparisons.compare(values[node1.index()],values[node2.index()]);
        if (c0 == 0)
        {
          // Label modes compare raw y coordinates of the relative port points, without the side
          // bands used by the port keys.
          c0 = Comparisons.compare(graph.getSourcePointRel(edge1).y, graph.getSourcePointRel(edge2).y);
          if (c0 == 0)
          {
            return Comparisons.compare(graph.getTargetPointRel(edge1).y, graph.getTargetPointRel(edge2).y);
          }
        }
        return c0;
      case MODE_LABEL_VALUE:
        edge1 = (Edge)o1; edge2 = (Edge)o2;
        graph = (LayoutGraph)edge1.getGraph();
        node1 = edge1.source(); node2 = edge2.source();
        c0 = Comparisons.compare(values[node1.index()],values[node2.index()]);
        if (c0 == 0)
        {
          c0 = Comparisons.compare(graph.getTargetPointRel(edge1).y, graph.getTargetPointRel(edge2).y);
          if (c0 == 0)
          {
            return Comparisons.compare(graph.getSourcePointRel(edge1).y, graph.getSourcePointRel(edge2).y);
          }
        }
        return c0;
      default:
        // A mode outside 0..6 fails on the first comparison, not at construction.
        throw new IllegalStateException("Unknown mode "+mode);
    }
  }

  /**
   * A null side yields 0. Coordinates count only for strong sides; weak ports on the same side all
   * tie. Coordinates are truncated to int. A strong north port at x=5 gives 9995, a south one
   * gives -9995, an east one at y=5 gives -20005, and any other side gives y.
   */
  public final static int rightSortKey(EdgeSide p, Point port)
  {
    if (p == null) return 0;
    int x = p.isStrong()?(int)port.x:0;
    int y = p.isStrong()?(int)port.y:0;
    if (p.isAtNorth()) return 10000 - x;
    else if (p.isAtSouth()) return -10000 + x;
    else if (p.isAtEast()) return -20000 - y;
    else return y;
  }

  /**
   * Mirror of rightSortKey: north adds x, south subtracts it, and west instead of east gets the
   * -20000 band. A strong north port at x=5 gives 10005.
   */
  public final static int leftSortKey(EdgeSide p, Point port)
  {
    if (p == null) return 0;
    int x = p.isStrong()?(int)port.x:0;
    int y = p.isStrong()?(int)port.y:0;
    if (p.isAtNorth()) return 10000 + x;
    else if (p.isAtSouth()) return -10000 - x;
    else if (p.isAtWest()) return -20000 - y;
    else return y;
  }

  /**
   * Equality needs the very same values array (reference, not contents) and the same mode.
   */
  public boolean equals(Object o)
  {
    return ((o instanceof SortModeComparator) &&
      (this == o || (values == ((SortModeComparator)o).values && (mode == ((SortModeComparator)o).mode))));
  }
  public int hashCode()
  {
    // Uses the array's identity hash, which matches the reference comparison in equals.
    return 31*((values!=null)?(values.hashCode()):0)+mode;
  }
}
