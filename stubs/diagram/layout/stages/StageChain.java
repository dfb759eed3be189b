/*
 * Stand-in for the chain of router stages that ComponentLayouter runs: it runs its first stage and
 * then its second one, each if set.
 */
package diagram.layout.stages;

import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Runs a first and a second stage one after the other.
 */
public class StageChain implements LayoutStage {
  private LayoutStage first;
  private LayoutStage second;

  /** Returns the first stage, or null. */
  public LayoutStage getFirstStage() { return first; }

  /** Sets the first stage. */
  public void setFirstStage(LayoutStage stage) { first = stage; }

  /** Returns the second stage, or null. */
  public LayoutStage getSecondStage() { return second; }

  public void doLayout(LayoutGraph graph) {
    if (first != null) {
      first.doLayout(graph);
    }
    if (second != null) {
      second.doLayout(graph);
    }
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }
}
