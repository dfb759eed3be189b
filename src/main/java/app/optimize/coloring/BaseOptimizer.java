/*
 * Turns the labels given to optimize into one Component2 per label and hands the array to
 * runOptimization, which a subclass implements to select one candidate in each. A node label gets
 * a single candidate, a BoundEditor built from its current box and model parameter. An edge label
 * gets whatever list its stage factory's createMapping returns for the edge and its two end node
 * layouts. The node and edge switches and the cost function are read during optimize, so they must
 * be set before the call; setCostFunction keeps usePathCost in step with whether a function is
 * set.
 */
package app.optimize.coloring;

import app.graph.ChangeList;
import app.graph.Edge;
import app.layout.BaseEditor;
import app.layout.BendPath;
import app.layout.BoundEditor;
import app.layout.LayoutGraph;
import app.layout.PathCostFunction;
import app.layout.StageContext;

/**
 * Base of the label placement strategies: it collects the placement candidates of each label,
 * one component per label, and lets the strategy select one candidate per label.
 */
public abstract class BaseOptimizer {
  /** Guard flag of the label placement code; it stays 0. */
  public static int debugFlag;

  /** Whether the cost function set by the caller takes part in the scoring. */
  protected boolean usePathCost;

  /**
   * Written only by setCostFunction, which keeps usePathCost equal to costFunction != null.
   */
  private PathCostFunction costFunction;
  private boolean active;
  private boolean visible;
  /**
   * Both switches start false, so optimize builds no components until a caller turns one of them
   * on.
   */
  private boolean optimizeNodes;
  private boolean optimizeEdges;

  /** Returns the cost function, or null. */
  public PathCostFunction getCostFunction() { return costFunction; }

  /** Sets the cost function; with one set, it takes part in the scoring. */
  public void setCostFunction(PathCostFunction function) {
    costFunction = function;
    // Passing null turns the scoring off again.
    usePathCost = function != null;
  }

  /** Same as {@link #setCostFunction(PathCostFunction)}. */
  public void setCostModel(PathCostFunction function) { setCostFunction(function); }

  /** Returns the value of the candidate by the cost function, 0 without one; higher is better. */
  public double cost(BaseEditor candidate) {
    // Without a function every candidate scores 0, so all candidates tie on this value.
    return costFunction != null ? costFunction.cost(candidate) : 0;
  }

  /** Returns whether the strategy is active. */
  public boolean isActive() { return active; }

  /** Sets whether the strategy is active. */
  public void setActive(boolean active) { this.active = active; }

  /** Returns whether the strategy is visible. */
  public boolean isVisible() { return visible; }

  /** Sets whether the strategy is visible. */
  public void setVisible(boolean visible) { this.visible = visible; }

  /** Sets whether node labels are placed. */
  public void setOptimizeNodes(boolean optimize) { optimizeNodes = optimize; }

  /** Sets whether edge labels are placed. */
  public void setOptimizeEdges(boolean optimize) { optimizeEdges = optimize; }

  /**
   * Places the labels of the graph: the node labels (BendPath) with their current placement as
   * only candidate, the edge labels (StageContext) with the candidates of their label models.
   */
  public void optimize(LayoutGraph graph, ChangeList nodeLabels, ChangeList edgeLabels) {
    // Node-label components are added first, then edge-label ones, each in list order; the array
    // passed on keeps that order.
    ChangeList components = new ChangeList();
    if (optimizeNodes) {
      for (int i = 0; i < nodeLabels.size(); i++) {
        BendPath label = (BendPath) nodeLabels.get(i);
        // A label for which the graph gives no node gets no component and is not placed by this
        // run.
        if (graph.getNode(label) != null) {
          ChangeList candidates = new ChangeList();
          // The only candidate is built from the label's current box and model parameter; the
          // final false is passed on as it stands.
          candidates.add(new BoundEditor(label.getBox(), label.getModelParameter(), label, false));
          components.add(new Component2(candidates));
        }
      }
    }
    if (optimizeEdges) {
      for (int i = 0; i < edgeLabels.size(); i++) {
        StageContext label = (StageContext) edgeLabels.get(i);
        Edge e = graph.getEdge(label);
        // Skipped when getEdge gives null; otherwise the candidates come from the label's stage
        // factory, given the edge layout and the layouts of both end nodes.
        if (e != null) {
          components.add(new Component2(label.getStageFactory().createMapping(label, graph.getEdgeLayout(e),
              graph.getNodeLayout(e.source()), graph.getNodeLayout(e.target()))));
        }
      }
    }
    // An empty array is passed on when both switches are off or no label matched.
    runOptimization(graph, (Component2[]) components.toArray(new Component2[components.size()]));
  }

  /** Selects one candidate per component. */
  abstract void runOptimization(LayoutGraph graph, Component2[] components);
}
