/*
 * Prepares groups before their contents are laid out. accept collects fixed groups into the shared
 * fixedGroups list and marks the shared flag false on any group that is not fixed. visit
 * reattaches each edge that crosses the group border so that it ends at the group node itself,
 * recording the original endpoint in the outer stage's originalTargets or originalSources map and
 * keeping the endpoint coordinates. It then stores in groupOffsets the offset of the descendants'
 * bounding box from the group's location, which FixedGroupPlacer later reads.
 */
package app.layout.grouping;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

final class GroupPositionVisitor implements GroupVisitor
{
  private final FixedGroupLayoutStage outer;
  private final DataMap isFixed;
  private final NodeList fixedGroups;
  /**
   * One-element array shared with the caller so that the caller can read the result; accept only
   * ever sets it to false.
   */
  private final boolean[] hasFixedGroupsOnly;
  private final ConnectivityHelper grouping;
  private final LayoutGraph graph;

  GroupPositionVisitor(FixedGroupLayoutStage outer, DataMap isFixed, NodeList fixedGroups, boolean[] hasFixedChildren, ConnectivityHelper grouping, LayoutGraph graph)
  {
    this.outer = outer;
    this.isFixed = isFixed;
    this.fixedGroups = fixedGroups;
    this.hasFixedGroupsOnly = hasFixedChildren;
    this.grouping = grouping;
    this.graph = graph;
  }

  public boolean accept(Node pNode)
  {
    if (isFixed.getBool(pNode)) {
      fixedGroups.add(pNode);
      return true;
    } else {
      // group contains at least one un-fixed groups
      hasFixedGroupsOnly[0] = false;
      return false;
    }
  }

  public void visit(Node pNode)
  {
    // before recursion is left, determine the offset of group position and bounding box
    boolean b = ConnectivityHelper.flag;
    EdgeCursor ec;

    ec = grouping.getEdgesGoingIn(pNode).edges();
    // fix edges that point towards this group node
    while(ec.ok()) {
      Edge e = ec.edge();
      // Edges that already end at the group node are left alone and not recorded.
      if (e.target() != pNode) {
        FixedGroupLayoutStage.originalTargets(outer).put(e, e.target());
        // Saving and restoring the target point keeps the edge's end coordinates after its target
        // becomes the group node.
        Point p0 = graph.getTargetPoint(e);
        graph.changeEdge(e, e.source(), pNode);
        graph.setTargetPoint(e, p0);
      }
      ec.next();
      if(b) break;
    }
    ec = grouping.getEdgesGoingOut(pNode).edges();
    // fix edges that start from this group node
    while(ec.ok()) {
      Edge e = ec.edge();
      if (e.source() != pNode) {
        FixedGroupLayoutStage.originalSources(outer).put(e, e.source());
        Point p0 = graph.getSourcePoint(e);
        graph.changeEdge(e, pNode, e.target());
        graph.setSourcePoint(e, p0);
      }
      ec.next();
      if(b) break;
    }
    NodeList children = grouping.getDescendants(pNode);
    NodeCursor nc = children.nodes();

    Rectangle2D gr = LabelBoundsChecker.getNodeBounds(graph, nc);
    // Example: a descendants' box at (40, 30) and a group at (10, 10) store the offset (30, 20).
    Point location = new Point(gr.getX() - graph.getX(pNode), gr.getY() - graph.getY(pNode));
    FixedGroupLayoutStage.groupOffsets(outer).put(pNode, location);
  }
}
