package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * <p>Layout stage that takes the place of a layouter's delegate and records
 * whether its own delegate can lay out the graph passed to it.
 * {@link #canLayout(LayoutGraph)} restores the original delegate and
 * returns the recorded result.</p>
 */
class LayoutProbe extends AbstractLayoutStage {
  /**
   * Creates a new LayoutProbe instance.
   * Replaces the delegate of <code>layouter</code> with this instance.
   *
   * @param layouter decorated <code>DelegatingLayouter</code> that
   *                 is about to be probed for its layout capabilities.
   */
  LayoutProbe(DelegatingLayouter layouter) {
    this.original = layouter.getDelegate();
    this.host = layouter;
    // The host keeps this probe as its delegate until canLayout is called.
    layouter.setDelegate(this);
  }

  LayoutStage original;
  DelegatingLayouter host;
  /**
   * Once any delegate call reports false, the result stays false.
   */
  boolean canLayoutResult = true;

  public void doLayout(LayoutGraph graph) {
    boolean canLayout = original.canLayout(graph);
    if (canLayout == false) {
      canLayoutResult = false;
    }
  }

  public boolean canLayout(LayoutGraph graph) {
    // This must be called after probing to give the host its original delegate back.
    host.setDelegate(original);
    return canLayoutResult;
  }
}
