package app.layout;

/**
 * A layout algorithm or a step of one: it computes a layout for a layout graph and writes it into
 * the graph.
 */
public interface LayoutStage {
  /** Key of the edge data that marks the selected edges. */
  Object SELECTED_EDGES_KEY = "app.layout.LayoutStage.SELECTED_EDGES_KEY";

  /** Key of the node data that holds a stage's per-node wrappers. */
  Object STAGE_KEY = "app.layout.LayoutStage.STAGE_KEY";

  /** Key of the data that gives each bend its default. */
  Object DEFAULT_BEND_KEY = "app.layout.LayoutStage.DEFAULT_BEND_KEY";

  /** Key of the node and edge data that marks the elements to be laid out. */
  Object defaultFallback = "app.layout.LayoutStage.defaultFallback";

  /** Default key under which a stage hands its edge selection to the stage it runs. */
  Object DEFAULT_KEY = "app.layout.LayoutStage.DEFAULT_KEY";

  /** Key of the node data that gives each node a stable id. */
  Object NODE_ID_KEY = "app.layout.LayoutStage.NODE_ID_KEY";

  /** Key of the edge data that gives each edge a stable id. */
  Object EDGE_ID_KEY = "app.layout.LayoutStage.EDGE_ID_KEY";

  /** Computes the layout of the graph. */
  void doLayout(LayoutGraph graph);

  /** Returns whether this stage can lay out the graph. */
  boolean canLayout(LayoutGraph graph);
}
