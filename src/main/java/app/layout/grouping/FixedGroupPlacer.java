/*
 * Moves the contents of fixed groups back to where they sat relative to their group node. accept
 * admits a group when its flag in the fixed-groups data is set, falling back to a ChangeEvent
 * built on this placer when the graph has no such data. visit reads the offset that
 * GroupPositionVisitor stored in the outer stage's groupOffsets and shifts all descendants by one
 * common delta.
 */
package app.layout.grouping;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

final class FixedGroupPlacer implements GroupVisitor
{
  private final DataMap fixedFlags;
  private final LayoutGraph graph;
  private final ConnectivityHelper grouping;
  private final FixedGroupLayoutStage outer;

  FixedGroupPlacer(FixedGroupLayoutStage outer, LayoutGraph graph, ConnectivityHelper grouping)
  {
    this.outer = outer;
    this.graph = graph;
    this.grouping = grouping;
    DataMap flagMap = graph.getDataProvider(FixedGroupLayoutStage.FIXED_GROUPS_KEY);
    fixedFlags = flagMap != null ? flagMap : new ChangeEvent(this);
  }

  public boolean accept(Node group)
  {
    return fixedFlags.getBool(group);
  }

  public void visit(Node group)
  {
    NodeList nodes =  grouping.getDescendants(group);
    Point loc = (Point) FixedGroupLayoutStage.groupOffsets(outer).get(group);
    Rectangle2D b = LabelBoundsChecker.getNodeBounds(graph, nodes.nodes());
    // Example: group at (100, 50), stored offset (30, 20) and descendants' box now at (10, 10)
    // give dx = 120 and dy = 60, which puts the box at (130, 70).
    double dx = graph.getX(group) + loc.x - b.getX();
    double dy = graph.getY(group) + loc.y - b.getY();
    LabelBoundsChecker.moveNodes(graph, nodes.nodes(), dx, dy);
  }
}
