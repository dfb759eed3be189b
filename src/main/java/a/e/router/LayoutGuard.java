package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Temporarily replaces the delegate of a layouter to find out whether that
 * delegate can lay out the graph. The result is returned by
 * {@link LayoutGuard#canLayout(LayoutGraph)}, which also puts the original
 * delegate back.
 */
class LayoutGuard extends AbstractLayoutStage {

  /**
   * Construct the guard and install it as delegate of the given layouter.
   * It is used by {@link GroupFrameLayouter#canLayout(LayoutGraph)}.
   * @param parent  the layouter which must be inspected.
   */
  LayoutGuard(final DelegatingLayouter parent) {
    // The current delegate is saved before the guard installs itself. Until canLayout is called on
    // the guard, the guard stays the parent's delegate.
    core = parent.getDelegate();
    this.parent = parent;
    parent.setDelegate(this);
  }

  /** Ask the delegate whether it can lay out the graph.
   *
   * @param graph  the graph.
   */
  public void doLayout(final LayoutGraph graph) {
    // valid only ever goes from true to false. One failed check over several calls therefore gives
    // false.
    if (!core.canLayout(graph)) {
      valid = false;
    }
  }

  /**
   * Reset the delegate of the parent and give the result.
   * @see GroupFrameLayouter#canLayout(LayoutGraph)
   */
  public boolean canLayout(final LayoutGraph graph) {
    // The parent's delegate is reset whatever graph is passed. The result reflects only the
    // earlier doLayout calls.
    parent.setDelegate(core);
    return valid;
  }

  /** Fields of referenced layouters. */
  DelegatingLayouter parent;
  LayoutStage core;
  boolean valid = true;
}
