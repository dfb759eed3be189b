// Stand-in: the base of the package-private tree StageWrapper, which nothing creates: it runs
// the decorated stage, then its hook on all edges.
package app.layout.grouping;

import app.graph.EdgeList;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Runs the decorated stage, then {@link #layoutNodes(LayoutGraph, EdgeList)} on all edges.
 */
public abstract class StageDecorator implements LayoutStage {
  private final LayoutStage stage;

  /** Creates a decorator of the stage. */
  protected StageDecorator(LayoutStage stage) {
    this.stage = stage;
  }

  /** The hook run after the decorated stage. */
  protected abstract void layoutNodes(LayoutGraph graph, EdgeList edges);

  public boolean canLayout(LayoutGraph graph) {
    return stage.canLayout(graph);
  }

  public void doLayout(LayoutGraph graph) {
    stage.doLayout(graph);
    layoutNodes(graph, new EdgeList(graph.edges()));
  }
}
