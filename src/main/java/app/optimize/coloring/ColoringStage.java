/*
 * Runs the label placement as a layout stage. doLayout walks the nodes and then the edges, keeps
 * the labels flagged by the data provider stored under key (all labels when no key is set), and
 * hands the two lists to the inherited optimize. The constructor turns on both label kinds, and
 * setEnabled(false) makes doLayout return at once.
 */
package app.optimize.coloring;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.labeling.ColoringOptimizer;

/**
 * The conflict-graph label placement run as a layout stage: it places the node and edge labels
 * that the data under its key flags (all labels without such data) as {@link ColoringOptimizer}
 * does.
 */
public class ColoringStage extends ColoringOptimizer implements LayoutStage {
  private boolean enabled = true;
  private Object key;

  /** Creates the stage; it places node and edge labels. */
  public ColoringStage() {
    // Both label kinds are placed unless a caller turns one of them off later.
    setOptimizeNodes(true);
    setOptimizeEdges(true);
  }

  /** Same as {@link #setStrategy(byte)}. */
  public void setMode(byte mode) { setStrategy(mode); }

  /** Sets whether labels are placed compactly; the conflict-graph placement has one way only. */
  public void setCompact(boolean compact) {
  }

  /** Sets whether the stage places labels at all. */
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Sets the key of the label data that flags the labels to place. */
  public void setKey(Object key) { this.key = key; }

  /**
   * Always true: the stage accepts any graph.
   */
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  /** Places the flagged labels of the graph. */
  public void doLayout(LayoutGraph graph) {
    if (!enabled) {
      return;
    }
    // With no key set, flags is null and addFlagged keeps every label.
    DataMap flags = key == null ? null : graph.getDataProvider(key);
    ChangeList nodeLabels = new ChangeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      addFlagged(graph.getNodeLabelLayouts(nc.node()), flags, nodeLabels);
    }
    ChangeList edgeLabels = new ChangeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      addFlagged(graph.getEdgeLabelLayouts(ec.edge()), flags, edgeLabels);
    }
    // Runs even when both lists are empty; label order follows the node and edge cursor order.
    optimize(graph, nodeLabels, edgeLabels);
  }

  /** Adds the labels that the flags mark, all of them without flags. */
  private static void addFlagged(Object[] labels, DataMap flags, ChangeList result) {
    for (int i = 0; i < labels.length; i++) {
      // Once flags is set, only labels for which getBool is true are added.
      if (flags == null || flags.getBool(labels[i])) {
        result.add(labels[i]);
      }
    }
  }
}
