/*
 * Lays out each connected component alone by hiding every other node and running the core. The
 * result is then shifted so the components line up from left to right. A running x and a fixed top
 * y carry the placement from one component to the next. The node and edge orders are captured
 * first and restored last.
 */
package app.layout.coloring;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.util.NodeBuffer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The component layout: each connected component of the graph is laid out by the core on its
 * own, with the rest of the graph hidden; then the components are placed side by side from left
 * to right, in the order of their first nodes, their tops on one line and a gap between them.
 */
public class ColoringLayouter extends AbstractLayoutStage {
  /** Gap between two neighbouring components. */
  private static final double SPACING = 20;

  /** Creates a component layouter without core. */
  public ColoringLayouter() {
  }

  /** Does nothing: the arrangement side by side does not depend on a seed. */
  public void setSeed(long seed) {
  }

  /** Returns true if the core can lay out the graph. */
  public boolean canLayout(LayoutGraph graph) {
    return canCoreLayout(graph);
  }

  /** Lays out each component alone and places the components side by side. */
  public void doLayout(LayoutGraph graph) {
    // Snapshots of both orders, restored at the end.
    Node[] nodeOrder = graph.getNodeArray();
    Edge[] edgeOrder = graph.getEdgeArray();
    NodeList[] components = components(graph);
    // An empty or connected graph gets one plain core run and is not moved.
    if (components.length <= 1) {
      doCoreLayout(graph);
      return;
    }
    double x = 0;
    double y = 0;
    for (int i = 0; i < components.length; i++) {
      // A set makes the membership test in the loop below constant time.
      Set members = new HashSet(components[i]);
      NodeBuffer others = new NodeBuffer(graph);
      for (int j = 0; j < nodeOrder.length; j++) {
        if (!members.contains(nodeOrder[j])) {
          others.hide(nodeOrder[j]);
        }
      }
      // The core sees only the current component.
      doCoreLayout(graph);
      Rectangle box = graph.getBoundingBox();
      // The first component sets the anchor at its own corner, so it does not move.
      if (i == 0) {
        x = box.x;
        y = box.y;
      }
      // Example: a first box (10, 10, 50, 30) stays put and x becomes 80; a second box (5, 0, 40,
      // 40) moves by (75, 10) and x becomes 140.
      moveAll(graph, x - box.x, y - box.y);
      x += box.width + SPACING;
      // Unhidden before the next component hides its own set of nodes.
      others.unhideAll();
    }
    // hiding and unhiding changed the sequences: bring them back into their old order
    for (int j = 0; j < nodeOrder.length; j++) {
      // Moving each node to the end in snapshot order rebuilds the old sequence.
      graph.moveToLast(nodeOrder[j]);
    }
    for (int j = 0; j < edgeOrder.length; j++) {
      graph.moveToLast(edgeOrder[j]);
    }
  }

  /** Moves every node and bend of the graph by (dx, dy). */
  private static void moveAll(LayoutGraph graph, double dx, double dy) {
    // Only visible nodes are moved, that is, the current component.
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      graph.setLocation(nc.node(), graph.getX(nc.node()) + dx, graph.getY(nc.node()) + dy);
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      EdgePath path = graph.getEdgeLayout(ec.edge());
      for (int i = 0; i < path.pointCount(); i++) {
        path.setPoint(i, path.getPoint(i).x + dx, path.getPoint(i).y + dy);
      }
    }
  }

  /** Returns the connected components, edges taken in both directions, by their first nodes. */
  private static NodeList[] components(LayoutGraph graph) {
    List result = new ArrayList();
    Set seen = new HashSet();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (seen.add(nc.node())) {
        NodeList component = new NodeList(nc.node());
        // Cells added during the walk are visited too, so this is a breadth-first search.
        for (ListCell c = component.firstCell(); c != null; c = c.next()) {
          for (NodeCursor nb = ((Node) c.getInfo()).neighbors(); nb.ok(); nb.next()) {
            if (seen.add(nb.node())) {
              component.add(nb.node());
            }
          }
        }
        result.add(component);
      }
    }
    return (NodeList[]) result.toArray(new NodeList[result.size()]);
  }
}
