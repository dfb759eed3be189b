package app.layout.rennebex.core;

import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.placement.NodePlacer;
import app.rennebex.nodes.DrawingSettings;

/**
 * Stand-in for the orthogonal layouter (orthogonalisation and compaction): it marks every node as
 * placed in a new {@link LayoutContext}, hands the context to the engine, lets the node placer put
 * the nodes on the grid and runs the engine, which commits an orthogonal path for every edge.
 */
public class OrthogonalLayouter {
  private int gridSpacing = 1;
  private NodePlacer nodePlacer;
  private LayoutEngine engine;
  private LayoutResult result;

  /** Sets the spacing of the grid the nodes are placed on. */
  public void setGridSpacing(int gridSpacing) { this.gridSpacing = gridSpacing; }

  /** Sets the node placer; with none the nodes stay where they are. */
  public void setNodePlacer(NodePlacer nodePlacer) { this.nodePlacer = nodePlacer; }

  /** Sets the engine that shapes the edges; with none the edges stay as they are. */
  public void setEngine(LayoutEngine engine) { this.engine = engine; }

  /** Sets the drawing settings; the stand-in ignores them. */
  public void setSettings(DrawingSettings settings) { }

  /** Lays out the graph. */
  public void doLayout(LayoutGraph graph) {
    LayoutContext context = new LayoutContext(graph);
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      context.setPlaced(nc.node(), true);
    }
    if (engine != null) {
      engine.setContext(context);
    }
    if (nodePlacer != null) {
      nodePlacer.placeNodes(graph, gridSpacing);
    }
    if (engine != null) {
      engine.layout();
    }
    result = new LayoutResult();
  }

  /** Returns the result of the last layout, or null before the first one. */
  public LayoutResult getResult() { return result; }
}
