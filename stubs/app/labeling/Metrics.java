/*
 * Stand-in for the path-search edge router of app.labeling and its settings, a whole engine: it is
 * the orthogonal edge router stand-in, routing all edges, or in mode 2 the edges marked under its
 * data key.
 */
package app.labeling;

import a.e.router.OrthogonalEdgeRouter;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Graph;
import app.layout.LayoutGraph;

/**
 * The edge router of the labeling plug-ins.
 */
public class Metrics extends OrthogonalEdgeRouter {
  /** Returns the key of the edge data that marks the edges routed in mode 2. */
  public Object getDataKey() { return getSelectedEdgesKey(); }

  /** Sets the key of the edge data that marks the edges routed in mode 2. */
  public void setDataKey(Object key) { setSelectedEdgesKey(key); }

  /** Whether the router stops early; never set. */
  public static boolean halted;

  /** Key of the edge data that holds the group of edges at one node side of each edge. */
  public static final Object GROUP_DPKEY = "app.labeling.Metrics.GROUP_DPKEY";

  /** Key of the node data that holds the edges at the port sides of each node. */
  public static final Object PORT_SIDES_KEY = "app.labeling.Metrics.PORT_SIDES_KEY";

  /** Key of the edge data that holds the label sweep registrations of each edge. */
  public static final Object SWEEP_KEY = "app.labeling.Metrics.SWEEP_KEY";

  private final EdgeLayoutDescriptor defaultEdgeLayoutDescriptor = new EdgeLayoutDescriptor(0, 0);

  /** Returns whether the edge may share its route with parallel edges: any edge but a self-loop. */
  public static boolean isGroupable(Edge edge, LayoutGraph graph) {
    return edge.source() != edge.target();
  }

  /** Returns the time the router may take, in milliseconds: no limit. */
  public long getMaximumDuration() { return Long.MAX_VALUE; }

  /** Returns the grid that routes are snapped to: none. */
  Boundary getBoundary() { return null; }

  /** Returns the extent of the label along its side. */
  Bounds getLabelSize(AbstractLabel label) { return label.box; }

  /** Returns the descriptor of the edge's route: the default one. */
  EdgeLayoutDescriptor getEdgeLayoutDescriptor(Edge edge) { return getDefaultEdgeLayoutDescriptor(); }

  /** Returns the descriptor of routes that have none of their own. */
  EdgeLayoutDescriptor getDefaultEdgeLayoutDescriptor() { return defaultEdgeLayoutDescriptor; }

  /** Returns whether the edge is left out of routing: in mode 2, an edge not marked under the data key. */
  public boolean isExcluded(Edge edge, Graph graph) {
    if (getOrientation() != 2) {
      return false;
    }
    DataMap marks = graph.getDataProvider(getDataKey());
    return marks == null || !marks.getBool(edge);
  }

  /** Same as {@link #isExcluded(Edge, Graph)}. */
  public boolean isExcludedFromGrouping(Edge edge, Graph graph) { return isExcluded(edge, graph); }

  /** Returns the penalties of the router: this router. */
  public Metrics getPenalties() { return this; }

  /** Returns the distances of the router: this router. */
  public Metrics getDistances() { return this; }

  /** Returns the cost of one crossing of two edges. */
  public double getEdgeCrossingPenalty() { return 1; }

  /** Returns the cost of one crossing of an edge and an edge label. */
  public double getLabelCrossingPenalty() { return 1; }

  /** Returns the cost of one crossing of an edge and a node label. */
  public double getNodeLabelCrossingPenalty() { return 1; }

  /** Returns the cost of an edge running closer to a node than the minimum node distance. */
  public double getNodeToEdgeDistancePenalty() { return 1; }

  /** Returns the distance edges keep from nodes: the gap. */
  public double getMinimumNodeDistance() { return getGap(); }

  /** Returns the distance edges keep from each other: the spacing. */
  public double getMinimumDistance() { return getSpacing(); }

  /** Returns whether crossings with node labels are counted. */
  public boolean isConsiderLabelCrossings() { return true; }

  /** Returns whether node labels that lie inside their node are left out. */
  public boolean isIgnoreLabelsInsideNodes() { return false; }
}
