package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeLayout;

import app.util.NodeBuffer;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * A layouter that restricts the work of the delegate to the area around the
 * marked nodes or edges of the {@link OrthogonalEdgeRouter router} found in the
 * chain of delegates. Edges and nodes outside of that area are hidden and the
 * area is fenced by four helper nodes while the delegate runs.
 */
public class EdgeRouteLayouter extends AbstractLayoutStage {

  /**
   * Create the layouter with the given delegate.
   *
   * @param postprocessor The delegate.
   */
  public EdgeRouteLayouter(final LayoutStage postprocessor) {
    setDelegate(postprocessor);
  }

  /** Calls the delegate. */
  public boolean canLayout(final LayoutGraph graph) {
    return getDelegate().canLayout(graph);
  }

  /** Lays out the area around the marked elements with the delegate. */
  public void doLayout(final LayoutGraph graph) {
    OrthogonalEdgeRouter affected = findRouter();
    if (affected == null) {
      // Unlike GroupFrameLayouter, a missing OrthogonalEdgeRouter is an error here, not a reason to fall
      // back.
      throw new IllegalStateException(
              "No OrthogonalEdgeRouter in coreLayouter");
    }
    // For orientation 0 or a small layout, the delegate gets the whole graph.
    if (!needsRouting(graph, affected)) {
      getDelegate().doLayout(graph);
      return;
    }
    NodeList nmarked = new NodeList();
    // With orientation 4, node flags are read from the map under the edge key. Each flagged node
    // is taken together with its neighbours, and a node may appear more than once.
    if (affected.getOrientation() == 4) {
      DataMap markedNodes = graph.getDataMap(affected.getEdgeKey());
      if (markedNodes != null) {
        for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
          if (markedNodes.getBool(nc.node())) {
            nmarked.add(nc.node());
            // also mark the adjacent nodes
            for (NodeCursor idx = nc.node().adjacentNodes(); idx.valid();
              idx.next()) {
              nmarked.add(idx.node());
            }
          }
        }
      }
    }
    // With orientation 2, edge flags are read from the map under the node key, and both ends of
    // each flagged edge are taken. Any other orientation takes nothing.
    if (affected.getOrientation() == 2) {
      DataMap markedEdges = graph.getDataMap(affected.getNodeKey());
      if (markedEdges != null) {
        for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
          if (markedEdges.getBool(ec.edge())) {
            nmarked.add(ec.edge().source());
            nmarked.add(ec.edge().target());
          }
        }
      }
    }
    // enlarge
    Rectangle2D
      bounds = LabelBoundsChecker.boundsOf(graph, nmarked.cursor());
    // The margin is at least 50. Spacing 20 gives 100 and spacing 5 gives 50. For example, bounds
    // (0,0,200,100) with margin 50 become (-50,-50,300,200).
    double border = Math.max(5 * affected.getSpacing(), 50);
    bounds.setFrame(bounds.getX() - border, bounds.getY() - border,
                    bounds.getWidth() + (2 * border),
                    bounds.getHeight() + (2 * border));
    NodeBuffer buffer = new NodeBuffer(graph);
    Set forceV = new HashSet();
    // Edges touching the area stay, and both their ends are forced visible. All other edges are
    // hidden.
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      Edge act = edges.edge();
      if (LabelBoundsChecker.intersects(graph, act, bounds)) {
        forceV.add(act.source());
        forceV.add(act.target());
      } else {
        buffer.addEdge(act);
      }
    }
    // A node outside the area is hidden unless it ends a kept edge. This way no kept edge loses an
    // end.
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      Node node = nodes.node();
      NodeLayout layoutNode = graph.getLayoutOf(node);
      if (!bounds.intersects(
        layoutNode.getX(), layoutNode.getY(),
        layoutNode.getWidth(), layoutNode.getHeight())) {
        if (!forceV.contains(node)) {
          buffer.addNode(node);
        }
      }
    }

    // Four fence nodes, 10 thick, enclose the area with 10 to spare on each side. For area
    // (-50,-50,300,200), part1 is 10x220 at (-60,-60) and part3 is 320x10 at (-60,-60).
    Node part1, part2, part3, part4;
    part1 = graph.createNode();
    graph.setSize(part1, 10, 20 + bounds.getHeight());
    graph.moveTo(part1, bounds.getX() - 10, bounds.getY() - 10);
    part2 = graph.createNode();
    graph.setSize(part2, 10, 20 + bounds.getHeight());
    graph.moveTo(part2, bounds.getX() + bounds.getWidth(), bounds.getY() - 10);
    part3 = graph.createNode();
    graph.setSize(part3, 20 + bounds.getWidth(), 10);
    graph.moveTo(part3, bounds.getX() - 10, bounds.getY() - 10);
    part4 = graph.createNode();
    graph.setSize(part4, 20 + bounds.getWidth(), 10);
    graph.moveTo(part4, bounds.getX() - 10, bounds.getY() + bounds.getHeight());
    getDelegate().doLayout(graph);
    // put back everything from the routed graph
    graph.removeNode(part1);
    graph.removeNode(part2);
    graph.removeNode(part3);
    graph.removeNode(part4);
    buffer.restore();
  }

  /**
   * The sum of layout width and height below which the delegate is simply
   * called for the whole graph.
   */
  private int distance = 200;

  /**
   * Sets the distance below which the whole graph is passed to the delegate.
   * @param distance   the distance to be set.
   */
  public void setDistance(final int distance) {
    // No check is made. With 0 or less, the restricted layout is always used unless the
    // orientation is 0.
    this.distance = distance;
  }

  /**
   * Retrieve the distance below which the whole graph is passed to the
   * delegate.
   *
   * @return     the currently set distance.
   */
  public int getDistance() {
    return this.distance;
  }

  /**
   * Searches the chain of delegates for a {@link OrthogonalEdgeRouter}.
   *
   * @return  the router or if not found then null.
   */
  OrthogonalEdgeRouter findRouter() {
    LayoutStage stage = this.getDelegate();
    while (stage instanceof DelegatingLayouter) {
      if (stage instanceof OrthogonalEdgeRouter) {
        return (OrthogonalEdgeRouter) stage;
      }
      stage = ((DelegatingLayouter) stage).getDelegate();
    }
    return null;
  }

  /**
   * Return whether the restricted layout is to be used.
   *
   * @param graph      the graph to be laid out.
   * @param affected   the router found in the chain of delegates.
   * @return           false if the orientation is 0 or the sum of layout
   *                   width and height is below the distance.
   */
  boolean needsRouting(final LayoutGraph graph, final OrthogonalEdgeRouter affected) {
    if (affected.getOrientation() == 0) {
      return false;
    }
    // For example, a layout of 120x70 sums to 190. That is below the default 200, so the whole
    // graph is passed on.
    if (graph.getLayoutWidth() + graph.getLayoutHeight() < getDistance()) {
      return false;
    }
    return true;
  }
}
