package app.layout.placement;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the flexible node placer of the orthogonal layout (which places nodes by
 * iterated balancing): it puts the nodes into the cells of a square grid, each cell as large as
 * the largest node rounded up to the grid spacing plus one spacing, so that no two nodes overlap.
 */
public class FlexibleNodePlacer implements NodePlacer {
  private boolean enabled;
  private boolean ordered;
  private boolean balanced;

  /** Sets whether the placer moves the nodes at all. */
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Sets whether the nodes keep their order by current position (else by index). */
  public void setOrdered(boolean ordered) { this.ordered = ordered; }

  /** Sets whether each node is centred in its cell (else put at its corner). */
  public void setBalanced(boolean balanced) { this.balanced = balanced; }

  /** Sets the limit of balancing iterations; the stand-in does not iterate and ignores it. */
  public void setIterationLimit(int iterationLimit) { }

  public void placeNodes(final LayoutGraph graph, int gridSpacing) {
    if (!enabled) {
      return;
    }
    Node[] nodes = graph.getNodeArray();
    if (ordered) {
      Arrays.sort(nodes, new Comparator() {
        public int compare(Object a, Object b) {
          Node v = (Node) a;
          Node w = (Node) b;
          int c = Double.compare(graph.getY(v), graph.getY(w));
          return c != 0 ? c : Double.compare(graph.getX(v), graph.getX(w));
        }
      });
    }
    double cellW = 0;
    double cellH = 0;
    for (int i = 0; i < nodes.length; i++) {
      cellW = Math.max(cellW, graph.getWidth(nodes[i]));
      cellH = Math.max(cellH, graph.getHeight(nodes[i]));
    }
    cellW = (Math.ceil(cellW / gridSpacing) + 1) * gridSpacing;
    cellH = (Math.ceil(cellH / gridSpacing) + 1) * gridSpacing;
    int columns = (int) Math.ceil(Math.sqrt(nodes.length));
    for (int i = 0; i < nodes.length; i++) {
      double x = (i % columns) * cellW;
      double y = (i / columns) * cellH;
      if (balanced) {
        graph.setCenter(nodes[i], x + cellW / 2, y + cellH / 2);
      } else {
        graph.setLocation(nodes[i], x, y);
      }
    }
  }
}
