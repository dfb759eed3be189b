/*
 * Marks fixed port candidates whose location falls outside their node's bounds by adding a small
 * square highlight to the obstacle index for each one. For every edge, candidates for each end
 * come from one source only, chosen in order: port constraints on the edge, then candidate
 * collections stored for the edge, then candidate sets stored for the end nodes. Every candidate
 * location is the node center shifted by the candidate's offsets. The shared anchorPoint and
 * overlapsNode helpers compute this location in the same way.
 */
package app.labeling;

import app.layout.CandidateEntry;
import app.layout.EdgeLabel;
import app.layout.EdgeSide;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.PortCandidateSet2;
import app.layout.PortConstraintKeys;
import app.geom.NodeBox;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Highlights fixed port candidates whose location lies outside their node.
 */
class ConflictHighlighter extends LabelPainterBase {

  private static final double CELL_SIZE = 1d;

  /**
   * Tolerance added on every side of a node's bounds, so a candidate lying exactly on the border
   * still counts as inside.
   */
  private static final double EPSILON = 1.0E-6;

  public void highlightConflicts(RouterContext context, ObstacleIndex side) {
    super.highlightConflicts(context, side);

    LayoutGraph graph = context.getGraph();

    DataMap sources = graph.getDataProvider(PortCandidateSet2.CANDIDATE_SET_KEY);

    DataMap mandatory = graph.getDataProvider(EdgeLabel.SOURCE_CANDIDATES_KEY);
    DataMap optional = graph.getDataProvider(EdgeLabel.TARGET_CANDIDATES_KEY);

    // When none of the five providers is registered, no edge can yield a candidate, so the whole
    // edge walk is skipped.
    if (graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey) == null
        && graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey) == null
        && sources == null && mandatory == null && optional == null) {
      return;
    }

    EdgeCursor edges = graph.edges();
    // The cursor advances only at the end of the body, so any early skip added inside this loop
    // must also call edges.next() or the loop never ends.
    for (boolean hasMore = edges.ok(); hasMore; hasMore = edges.ok()) {
      Edge edge = edges.edge();

      Node source = edge.source();
      Node target = edge.target();

      List sourceAnchors = new ArrayList();
      List targetAnchors = new ArrayList();

      // The branches are exclusive: once an edge has port constraints, its stored candidate
      // collections and node candidate sets are ignored.
      if (hasPriority(graph, edge)) {
        EdgeSide sourcePort = EdgeSide.getSourceConstraint(graph, edge);

        if (sourcePort != null) {
          sourceAnchors.add(createLabelAnchor(sourcePort, graph, edge, true));
        }

        EdgeSide targetPort = EdgeSide.getTargetConstraint(graph, edge);

        if (targetPort != null) {
          targetAnchors.add(createLabelAnchor(targetPort, graph, edge, false));
        }

      } else if (hasCandidateLabels(graph, edge)) {
        if (mandatory != null && mandatory.get(edge) != null) {
          // The collection's elements are later cast to EdgeLabel, so only candidates of that type
          // may be stored under these keys.
          Collection labels = (Collection) mandatory.get(edge);

          if (!labels.isEmpty()) {
            sourceAnchors.addAll(labels);
          }
        }

        if (optional != null && optional.get(edge) != null) {
          Collection labels = (Collection) optional.get(edge);

          if (!labels.isEmpty()) {
            targetAnchors.addAll(labels);
          }
        }

      } else if (hasEdgeLabels(graph, edge)) {
        // Each end takes the candidates of its own node's set, unwrapped from their CandidateEntry
        // holders.
        if (sources != null && sources.get(source) != null) {
          for (Iterator it = ((PortCandidateSet2) sources.get(source)).iterator(); it
              .hasNext();) {
            CandidateEntry p = (CandidateEntry) it.next();
            sourceAnchors.add(p.getCandidate());
          }
        }

        if (sources != null && sources.get(target) != null) {
          for (Iterator it = ((PortCandidateSet2) sources.get(target))
              .iterator(); it.hasNext();) {
            CandidateEntry p = (CandidateEntry) it.next();
            targetAnchors.add(p.getCandidate());
          }
        }
      }

      // mark fixed source candidates lying outside the source node
      for (int i = 0; i < sourceAnchors.size(); i++) {
        EdgeLabel anchor = (EdgeLabel) sourceAnchors.get(i);
        // Non-fixed candidates are skipped, because only fixed ones must keep their position.
        boolean mandatory1 = anchor.isFixed();

        if (mandatory1) {
          if (overlapsNode(graph, source, anchor)) {
            Point ap = anchorPoint(anchor, source);
            // A 1 by 1 box centered on the anchor; for an anchor at (4, 7) this is the box (3.5,
            // 6.5, 1, 1).
            NodeBox bounds = new NodeBox(ap.getX() - 0.5d, ap.getY()
                - 0.5d, 1d, 1d);
            getObstacles().add(bounds, new Highlight(null));
          }
        }
      }

      // mark fixed target candidates lying outside the target node
      for (int i = 0; i < targetAnchors.size(); i++) {
        EdgeLabel anchor = (EdgeLabel) targetAnchors.get(i);
        boolean mandatory1 = anchor.isFixed();

        if (mandatory1) {
          if (overlapsNode(graph, target, anchor)) {
            Point ap = anchorPoint(anchor, target);
            NodeBox bounds = new NodeBox(ap.getX() - 0.5d, ap.getY()
                - 0.5d, 1d, 1d);
            getObstacles().add(bounds, new Highlight(null));
          }
        }
      }

      // Must stay the last statement, after both ends have been processed.
      edges.next();
    }
  }

  /**
   * @return <code>true</code> if this edge has port constraints.
   */
  private boolean hasPriority(LayoutGraph graph, Edge edge) {
    return EdgeSide.hasConstraints(graph, edge);
  }

  /**
   * @return <code>true</code> if source or target candidates are registered
   *         for this edge.
   */
  private boolean hasCandidateLabels(LayoutGraph graph, Edge edge) {
    DataMap mandatory = graph.getDataProvider(EdgeLabel.SOURCE_CANDIDATES_KEY);
    DataMap optional = graph.getDataProvider(EdgeLabel.TARGET_CANDIDATES_KEY);

    // True even when the stored collection is empty; such an edge then gets no anchors at all, and
    // the node candidate sets are not consulted.
    return (mandatory != null && mandatory.get(edge) != null)
        || (optional != null && optional.get(edge) != null);
  }

  /**
   * @return <code>true</code> if a candidate set is registered for either end
   *         node of this edge.
   */
  private boolean hasEdgeLabels(LayoutGraph graph, Edge edge) {
    DataMap sources = graph.getDataProvider(PortCandidateSet2.CANDIDATE_SET_KEY);

    return sources != null
        && (sources.get(edge.source()) != null || sources.get(edge
            .target()) != null);
  }

  /**
   * Returns the absolute location of <code>labelCandidate</code> relative to
   * the center of <code>node</code>.
   */
  static Point anchorPoint(EdgeLabel labelCandidate, Node node) {
    // Offsets are relative to the node center: with center (10, 20) and offsets (-5, 0) the result
    // is (5, 20).
    Point n1 = ((LayoutGraph) node.getGraph()).getCenter(node);
    double x = n1.getX() + labelCandidate.getXOffset();
    double y = n1.getY() + labelCandidate.getYOffset();

    return new Point(x, y);
  }

  /**
   * Determines whether the location of the given candidate lies outside the
   * slightly enlarged bounds of the given node.
   */
  private boolean overlapsNode(LayoutGraph graph, Node node, EdgeLabel anchor) {
    NodeLayout l = graph.getNodeLayout(node);
    // For a node at (0, 0) of size 10 by 10, the bounds become (-1e-6, -1e-6, 10 + 2e-6, 10 +
    // 2e-6), so an anchor at offset (5, 0) from center (5, 5) lands on (10, 5) and counts as
    // inside.
    NodeBox bounds = new NodeBox(l.getX() - EPSILON,
        l.getY() - EPSILON, l.getWidth() + 2 * EPSILON, l.getHeight() + 2
            * EPSILON);

    Point absLoc = graph.getCenter(node);
    Point location = new Point(absLoc.getX() + anchor.getXOffset(), absLoc
        .getY()
        + anchor.getYOffset());
             
    // The containment result is negated, so true means the location lies outside the node and
    // should be highlighted.
    return !NodeBox.contains(bounds.getX(), bounds.getY(), bounds.getWidth(),
        bounds.getHeight(), location.getX(), location.getY(), true);
  }

  /**
   * Creates a candidate for the given edge end from the given constraint;
   * strong constraints keep the current end point.
   */
  private EdgeLabel createLabelAnchor(EdgeSide query, LayoutGraph graph,
      Edge edge, boolean start) {
    // start selects the edge's current absolute source point, otherwise its target point.
    Point location = start ? graph.getSourcePointAbs(edge) : graph.getTargetPointAbs(edge);

    // A strong constraint pins the candidate to the current end point on the constrained side. A
    // weak one keeps only the constraint itself.
    if (query.isStrong()) {
      return EdgeLabel.create(location.getX(), location.getY(),
          query.getSide());
    } else {
      return EdgeLabel.create(query);
    }
  }

}
