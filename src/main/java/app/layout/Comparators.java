/*
 * Default LayoutGraph that keeps node layouts, edge paths and label arrays in node and edge maps
 * created by the graph itself. Layouts and paths are created on first access and stored, so
 * repeated calls return the same mutable object. Label arrays are stored only by setNodePorts()
 * and setEdgeBends().
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The default layout graph: it keeps a box for every node, a path for every edge and the label
 * layouts of both. A new node is a 30 x 30 box at (0, 0); a new edge runs from centre to centre
 * without bends.
 */
public class Comparators extends LayoutGraph {
  /**
   * Neither owner map is read or written in this class.
   */
  final Map nodeLabelOwners = new HashMap();
  final Map edgeLabelOwners = new HashMap();
  final NodeMap nodeLabelLayouts = createNodeMap();
  final EdgeMap edgeLabelLayouts = createEdgeMap();
  private final NodeMap nodeLayouts = createNodeMap();
  private final EdgeMap edgePaths = createEdgeMap();

  /** Creates an empty layout graph. */
  public Comparators() {
  }

  public NodeLayout getNodeLayout(Node v) {
    NodeLayout l = (NodeLayout) nodeLayouts.get(v);
    if (l == null) {
      // A node queried for the first time gets a 30 x 30 box at (0, 0). The box is stored at once,
      // so later changes to it last.
      l = new BoundingBox(0, 0, 30, 30);
      nodeLayouts.set(v, l);
    }
    return l;
  }

  public EdgePath getEdgeLayout(Edge e) {
    EdgePath p = (EdgePath) edgePaths.get(e);
    if (p == null) {
      // An edge queried for the first time gets a new, empty path that is stored at once.
      p = new EdgePath();
      edgePaths.set(e, p);
    }
    return p;
  }

  public BendPath[] getNodeLabelLayouts(Node v) {
    BendPath[] labels = (BendPath[]) nodeLabelLayouts.get(v);
    // A node without labels gets a new empty array on each call, never null, and that empty array
    // is not stored.
    return labels == null ? new BendPath[0] : labels;
  }

  public StageContext[] getEdgeLabelLayouts(Edge e) {
    StageContext[] labels = (StageContext[]) edgeLabelLayouts.get(e);
    return labels == null ? new StageContext[0] : labels;
  }

  /** Sets the label layouts of the node. */
  public void setNodePorts(Node v, BendPath[] labels) {
    nodeLabelLayouts.set(v, labels);
  }

  /** Sets the label layouts of the edge. */
  public void setEdgeBends(Edge e, StageContext[] labels) {
    edgeLabelLayouts.set(e, labels);
  }
}
