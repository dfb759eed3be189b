/*
 * Tests GridAlignedLayout around RowCore, which records the node count of each run and lines nodes
 * up in a row far from the grid. The grid and the per-node ClassGroup cells are registered as data
 * providers. The layout must call the core once per cell with only that cell's nodes, widen
 * columns to fit, move nodes into their cells and keep the node and edge counts. The last two
 * tests cover how aligned nodes and group nodes pick their cell.
 */
package layout.force;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.ElementMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupingLayoutWrapperTest;
import app.layout.partition.ClassGroup;
import app.layout.partition.EdgeInfo;
import app.layout.partition.GraphClassifier;
import app.layout.partition.NodeInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GridAlignedLayoutTest {
  /** A core that puts the nodes it sees in a row, 10 apart, far away from the grid. */
  static class RowCore implements LayoutStage {
    final List runs = new ArrayList();

    public void doLayout(LayoutGraph graph) {
      runs.add(graph.nodeCount());
      double x = 1000;
      for (Node v : graph.getNodeArray()) {
        // Starting at (1000, 500) puts every node well outside these grids, so a node found inside
        // a cell was moved there by the layout.
        graph.setLocation(v, x, 500);
        x += graph.getWidth(v) + 10;
      }
    }

    public boolean canLayout(LayoutGraph graph) {
      return true;
    }
  }

  static Node node(LayoutGraph g, double cx, double cy) {
    Node v = g.createNode();
    g.setCenter(v, cx, cy);
    return v;
  }

  /** Hands the grid and the cells of the nodes to the layout. */
  static void register(Comparators g, GraphClassifier grid, ElementMap cells) {
    ElementMap gridMap = new ElementMap();
    // The grid is keyed by the graph itself, while the cells are keyed per node.
    gridMap.set(g, grid);
    g.addDataProvider(GraphClassifier.classifierKey, gridMap);
    g.addDataProvider(GraphClassifier.GROUP_KEY, cells);
  }

  static void assertInCell(LayoutGraph g, Node v, NodeInfo column, EdgeInfo row) {
    // The node box must lie within the column's x range and the row's y range; touching the edges
    // is allowed.
    assertTrue(g.getX(v) >= column.getX() && g.getX(v) + g.getWidth(v) <= column.getX() + column.getWidth(), v + " column");
    assertTrue(g.getY(v) >= row.getY() && g.getY(v) + g.getHeight(v) <= row.getY() + row.getHeight(), v + " row");
  }

  @Test
  void eachCellIsLaidOutAloneAndTheGridGrowsToFitIt() {
    Comparators g = new Comparators();
    GraphClassifier grid = new GraphClassifier();
    NodeInfo left = grid.addColumn(0, 50);
    NodeInfo right = grid.addColumn(50, 50);
    EdgeInfo top = grid.addRow(0, 40);
    EdgeInfo bottom = grid.addRow(40, 40);
    Node a = node(g, 0, 0);
    Node b = node(g, 0, 0);
    Node c = node(g, 0, 0);
    Node d = node(g, 0, 0);
    // no class: its cell follows from its position, right column, top row
    Node e = node(g, 75, 20);
    g.createEdge(a, b);
    g.createEdge(a, c);
    ElementMap cells = new ElementMap();
    cells.set(a, new ClassGroup(grid, 0, 0));
    cells.set(b, new ClassGroup(grid, 0, 0));
    // ClassGroup takes the column, then the row: c goes to the right column, d to the bottom row.
    cells.set(c, new ClassGroup(grid, 1, 0));
    cells.set(d, new ClassGroup(grid, 0, 1));
    register(g, grid, cells);
    RowCore core = new RowCore();

    new GridAlignedLayout(core).doLayout(g);

    // one run per cell, each with that cell's nodes only
    assertEquals(List.of(2, 2, 1), core.runs);
    assertEquals(5, g.nodeCount());
    assertEquals(2, g.edgeCount());
    // the left column grows to the row of a and b: 30 + 10 + 30
    assertEquals(70, left.getWidth());
    // The right column starts where the widened left one ends, and it grows to 70 itself to fit c
    // and e.
    assertEquals(70, right.getX());
    assertEquals(70, right.getWidth());
    assertEquals(40, bottom.getY());
    assertInCell(g, a, left, top);
    assertInCell(g, b, left, top);
    assertInCell(g, c, right, top);
    assertInCell(g, e, right, top);
    assertInCell(g, d, left, bottom);
  }

  @Test
  void anAlignedNodeTakesTheCellUnderItsPositionInsteadOfItsAssignedOne() {
    Comparators g = new Comparators();
    GraphClassifier grid = new GraphClassifier();
    NodeInfo left = grid.addColumn(0, 50);
    NodeInfo right = grid.addColumn(50, 50);
    EdgeInfo top = grid.addRow(0, 40);
    Node a = node(g, 75, 20);
    Node b = node(g, 75, 20);
    ElementMap cells = new ElementMap();
    ClassGroup aligned = new ClassGroup(grid, 0, 0);
    // setAligned lets a's position choose its cell: (75, 20) lies in the right column and top row,
    // not in the assigned (0, 0).
    aligned.setAligned(true);
    cells.set(a, aligned);
    cells.set(b, new ClassGroup(grid, 0, 0));
    register(g, grid, cells);

    new GridAlignedLayout(new RowCore()).doLayout(g);

    assertInCell(g, a, right, top);
    assertInCell(g, b, left, top);
  }

  @Test
  void aGroupTakesTheCellOfItsFirstChildThatHasOne() {
    Comparators g = new Comparators();
    GraphClassifier grid = new GraphClassifier();
    grid.addColumn(0, 50);
    NodeInfo right = grid.addColumn(50, 50);
    EdgeInfo top = grid.addRow(0, 40);
    Node group = node(g, 0, 0);
    Node plain = node(g, 0, 0);
    Node assigned = node(g, 0, 0);
    // group, plain and assigned go to the helper; only assigned has a cell, the right column in
    // the top row.
    GroupingLayoutWrapperTest.group(g, group, plain, assigned);
    ElementMap cells = new ElementMap();
    cells.set(assigned, new ClassGroup(grid, 1, 0));
    register(g, grid, cells);

    new GridAlignedLayout(new RowCore()).doLayout(g);

    assertInCell(g, assigned, right, top);
  }
}
